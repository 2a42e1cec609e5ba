/*
 * Drives a RecyclerView whose list mixes three kinds of row: null entries show a loading spinner,
 * a VideoItem with a null name is a slot for a native ad, and any other VideoItem shows as a video
 * card with a favorite toggle. getItemViewType picks the row kind, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills it. When the RecyclerView uses a
 * StaggeredGridLayoutManager, the constructor adds a scroll listener that asks LoadMoreListener
 * for more items near the end of the list. It then blocks further requests until the caller calls
 * setLoaded. Favorite state is read from FindAllFavorites, written through InsertFavoriteVideo and
 * DeleteItemsFavorite, and playback goes through ListActionListener.
 */
package com.lantabex.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appodeal.ads.NativeAd;
import com.lantabex.R;
import com.lantabex.database.DAO.DeleteItemsFavorite;
import com.lantabex.database.DAO.FindAllFavorites;
import com.lantabex.database.DAO.InsertFavoriteVideo;
import com.lantabex.model.VideoItem;
import com.lantabex.util.UserInterface;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    private Context context;
    private List<VideoItem> items;
    private LoadMoreListener loadMoreListener;
    private ListActionListener listActionListener;
    /**
     * Stored and changed only through the getter, the setter and addAdCount; binding never reads
     * it.
     */
    private int adsCount;
    private List<NativeAd> nativeAds;
    /**
     * The three view-type codes only need to differ from each other, because getItemViewType
     * returns them and both onCreateViewHolder and onBindViewHolder switch on them.
     */
    private final int ADS = 4;
    private final int ITEM = 3;
    private final int PROG = 5;
    private int lastVisibleItem;
    private int totalItemCount;
    /**
     * With 20 items and a last visible position of 17, the check 20 <= 17 + 3 passes and a load is
     * requested.
     */
    private int visibleThreshold = 3;
    /**
     * True from the moment a load is requested until setLoaded is called, so continued scrolling
     * does not call onLoadMore again and again.
     */
    private boolean loading;
    private InsertFavoriteVideo insertFavoriteVideo = new InsertFavoriteVideo();
    private FindAllFavorites findAllFavorites;
    /**
     * Assigned in the ItemViewHolder constructor, so it is set before any video card is bound; it
     * supplies the favorite drawables.
     */
    private Resources ref;


    /**
     * The RecyclerView must already have its layout manager; if it has none, or it is not a
     * StaggeredGridLayoutManager, no load-more listener is attached.
     */
    public CustomItemAdapter(Context context, List<VideoItem> items, List<NativeAd> nativeAds, int adsCount, RecyclerView rv, LoadMoreListener loadMoreListener, ListActionListener listActionListener) {
        this.context = context;
        this.loadMoreListener = loadMoreListener;
        this.listActionListener = listActionListener;
        this.items = items;
        this.nativeAds = nativeAds;
        this.adsCount = adsCount;
        this.findAllFavorites = new FindAllFavorites();

        // pedir mas elementos al acercarse al final de la lista
        if (rv.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            final StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) rv.getLayoutManager();

            rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = layoutManager.getItemCount();
                    // A staggered grid reports one last-visible position per span, and
                    // getLastVisibleItem reduces them to the largest.
                    lastVisibleItem = getLastVisibleItem(layoutManager.findLastVisibleItemPositions(null));
                    if (!loading && totalItemCount <= lastVisibleItem + visibleThreshold) {
                        if (loadMoreListener != null) {
                            Log.d("CI", "call onLoadMore, items :" + lastVisibleItem);
                            loadMoreListener.onLoadMore();
                        }
                        // Set even when there is no listener, so nothing is requested until
                        // setLoaded clears it.
                        loading = true;
                    }
                }
            });
        }
    }

    public void setLoadMoreListener(LoadMoreListener loadListener) {
        this.loadMoreListener = loadListener;
    }

    public void setListActionListener(ListActionListener listActionListener) {
        this.listActionListener = listActionListener;
    }

    /**
     * Callers call this after appending the requested items, to re-arm the scroll check.
     */
    public void setLoaded() {
        loading = false;
    }

    @Override
    public int getItemCount() {
        // The count includes spinner and ad placeholder entries, not just videos.
        return items.size();
    }

    public int getAdsCount() {
        return adsCount;
    }

    public void setAdsCount(int adsCount) {
        this.adsCount = adsCount;
    }

    public void addAdCount() {
        this.adsCount += 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The null check must come first, because a spinner placeholder has no object to call
        // getName on.
        if (items.get(position) == null) {
            return PROG;
        }
        if (items.get(position) instanceof VideoItem) {
            if (((VideoItem) items.get(position)).getName() == null) {
                return ADS;
            }
        }
        return ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ADS:
                View adView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_layout_ad, parent, false);
                return new AdViewHolder(adView);
            case PROG:
                View progressView = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_bar, parent, false);
                return new ViewHolderProgress(progressView);
            default:
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_layout_item, parent, false);
                return new ItemViewHolder(v);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case ADS:
                AdViewHolder adViewHolder = (AdViewHolder) holder;
                NativeAd nativeAd;
                try {
                    // The placeholder's id is the index into nativeAds; when that index is out of
                    // range, the card is hidden instead of bound.
                    nativeAd = nativeAds.get(items.get(position).getId());
                } catch (IndexOutOfBoundsException e) {
                    adViewHolder.cardView.setVisibility(View.GONE);
                    return;
                }
                // A recycled card may have been hidden for a missing ad.
                adViewHolder.cardView.setVisibility(View.VISIBLE);
                adViewHolder.title.setText("Ad: " + nativeAd.getTitle());
                if (!nativeAd.getDescription().equals("")) {
                    adViewHolder.ad_desc.setVisibility(View.VISIBLE);
                    adViewHolder.ad_desc.setText(nativeAd.getDescription());
                    adViewHolder.ad_desc.setEllipsize(TextUtils.TruncateAt.END);
                } else {
                    adViewHolder.ad_desc.setVisibility(View.GONE);
                }
                // A rating of zero counts as no rating; INVISIBLE keeps the bar's space so the
                // card does not change height.
                if (nativeAd.getRating() == 0.0f) {
                    adViewHolder.rating.setVisibility(View.INVISIBLE);
                } else {
                    adViewHolder.rating.setVisibility(View.VISIBLE);
                    adViewHolder.rating.setRating(nativeAd.getRating());
                    adViewHolder.rating.setIsIndicator(true);
                    adViewHolder.rating.setStepSize(0.1f);
                }
                adViewHolder.image.setImageBitmap(nativeAd.getImage());
                // Fixes the image height at 70 dp, converted to pixels for this context.
                adViewHolder.image.getLayoutParams().height = UserInterface.dp2px(context, 70);
                // The button and the description may have been hidden by onViewRecycled, so they
                // are shown again here.
                adViewHolder.boton.setVisibility(View.VISIBLE);
                adViewHolder.boton.setText(nativeAd.getCallToAction());
                break;
            case PROG:
                ViewHolderProgress holderProgress = (ViewHolderProgress) holder;
                // The spinner has no real progress value, so it is set to indeterminate on every
                // bind.
                holderProgress.loadProgress.setIndeterminate(true);
                break;
            default:
                final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                if (items.get(position) instanceof VideoItem) {
                    final VideoItem videoItem = items.get(position);
                    // Underscores in the stored name show as spaces, so "Canal_Uno" becomes "Canal
                    // Uno".
                    itemViewHolder.title.setText(videoItem.getName().replaceAll("_", " "));
                    itemViewHolder.subtitle.setVisibility(View.GONE);
                    itemViewHolder.cornerView.setVisibility(View.GONE);
                    itemViewHolder.imgBtnFavorite.setVisibility(View.VISIBLE);


                    // getImageUri is preferred and getImageUrl is the fallback; if both are empty,
                    // the image is cleared.
                    if (videoItem.getImageUri() != null && videoItem.getImageUri() != "" && !videoItem.getImageUri().isEmpty()) {
                        Picasso.with(this.context).load(videoItem.getImageUri()).fit().into(itemViewHolder.image);
                    } else if (videoItem.getImageUrl() != null && videoItem.getImageUrl() != "" && !videoItem.getImageUrl().isEmpty()) {
                        Picasso.with(this.context).load(videoItem.getImageUrl()).fit().into(itemViewHolder.image);
                    } else {
                        // Cancelling stops a pending load from this view's earlier binding from
                        // filling the image after it has been cleared.
                        Picasso.with(this.context).cancelRequest(itemViewHolder.image);
                        itemViewHolder.image.setImageDrawable(null);
                    }

                    itemViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Plays the item at the position captured when this card was bound.
                            listActionListener.play(items.get(position));
                        }
                    });

                    // marcar item como favorito verificando si el video pertenece al listado de favoritos
                    if (isFav(videoItem.getId())) {
                        // The background drawable is the only record of the toggle state that the
                        // click handler reads later.
                        itemViewHolder.imgBtnFavorite.setBackground(ref.getDrawable(R.drawable.ic_favorite_active));
                    } else {
                        itemViewHolder.imgBtnFavorite.setBackground(ref.getDrawable(R.drawable.ic_favorite_not_active));
                    }
                    // boton para marcar video a favoritos
                    itemViewHolder.imgBtnFavorite.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // agregar is true when the button currently shows the inactive
                            // drawable; drawables are compared by constant state because
                            // getDrawable returns a new instance each time.
                            boolean agregar = (itemViewHolder.imgBtnFavorite.getBackground().getConstantState().equals(ref.getDrawable(R.drawable.ic_favorite_not_active).getConstantState()));
                            // While parental control is active, both adding and removing are
                            // refused and only a toast is shown.
                            boolean parental = listActionListener.activeParental();
                            if (parental) {
                                Toast.makeText(view.getContext(), "Control parental activado", Toast.LENGTH_LONG).show();
                            } else if (agregar) {
                                itemViewHolder.imgBtnFavorite.setBackground(ref.getDrawable(R.drawable.ic_favorite_active));
                                // The video id is stored as a string; it is the same form isFav
                                // later compares against "relationvideo".
                                insertFavoriteVideo.AddVideoToFavorite(videoItem.getUrl(), videoItem.getImageUrl(), videoItem.getName(), String.valueOf(videoItem.getId()), videoItem.getIsEmbed(), true);
                            } else {
                                itemViewHolder.imgBtnFavorite.setBackground(ref.getDrawable(R.drawable.ic_favorite_not_active));
                                // Removes the favorite by passing the "id" of the first row that
                                // getConsulta returns for this video id to a new
                                // DeleteItemsFavorite.
                                new DeleteItemsFavorite(findAllFavorites.getConsulta(String.valueOf(videoItem.getId())).get(0).get("id").toString());
                            }
                        }
                    });
                } else {
                    return;
                }
        }
    }


    /**
     * Scans findAllFavorites.getResult() in order and stops at the first row whose "relationvideo"
     * equals the id as a string; for example, id 42 matches "42". It runs once per bound card, so
     * its cost grows with the number of favorites.
     */
    private boolean isFav(int id_video) {
        boolean existe = false;
        ArrayList r = (ArrayList) this.findAllFavorites.getResult();
        for (int i = 0; i < r.size(); i++) {
            Map map = (Map) r.get(i);
            if (map.get("relationvideo").equals(String.valueOf(id_video))) {
                existe = true;
                break;
            }
        }
        return existe;
    }

    /**
     * Holds the progress bar for null placeholder rows.
     */
    public class ViewHolderProgress extends RecyclerView.ViewHolder {
        public ProgressBar loadProgress;

        public ViewHolderProgress(View v) {
            super(v);
            loadProgress = v.findViewById(R.id.loadListProgress);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof AdViewHolder) {
            // Ocultar las vistas opcionales del anuncio
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            adViewHolder.rating.setVisibility(View.GONE);
            adViewHolder.boton.setVisibility(View.GONE);
            adViewHolder.ad_desc.setVisibility(View.GONE);
        }
        super.onViewRecycled(holder);
    }

    /**
     * Holds the views of card_view_layout_ad; cardView is hidden as a whole when an ad index has
     * no ad.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView ad_desc;
        CardView cardView;
        ImageView image;
        RatingBar rating;
        Button boton;
        LinearLayout adLayout;

        public AdViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.native_ad_title);
            ad_desc = v.findViewById(R.id.native_ad_desc_2);
            cardView = itemView.findViewById(R.id.native_cvg_ad);
            image = v.findViewById(R.id.nativa_ad_image);
            rating = v.findViewById(R.id.ratingBar);
            boton = v.findViewById(R.id.button_ad);
            adLayout = v.findViewById(R.id.layout_ad);
        }
    }

    /**
     * Holds the views of card_view_layout_item for a video card; it shares view ids with the ad
     * layout.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout textlayout;
        public TextView title;
        public TextView subtitle;
        ImageView image;
        ImageView imageVideo;
        CardView cardView;
        RelativeLayout cornerView;
        ImageButton imgBtnFavorite;

        public ItemViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.native_ad_title);
            cardView = itemView.findViewById(R.id.native_cvg_ad);
            image = v.findViewById(R.id.nativa_ad_image);
            subtitle = v.findViewById(R.id.native_ad_desc);
            cornerView = v.findViewById(R.id.corner_view);
            imgBtnFavorite = v.findViewById(R.id.imgbtn_favorite);
            // Every new item holder reassigns the adapter-wide ref from its view's resources.
            ref = v.getResources();

            // colorear layout si el item esta en foco
            cardView.setFocusable(true);
            // The card can take focus and shows the highlighted color while it has focus, and
            // white once focus leaves.
            cardView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        view.setBackgroundColor(context.getResources().getColor(R.color.highlighted));
                    } else {
                        view.setBackgroundColor(Color.WHITE);
                    }
                }
            });
        }
    }

    /**
     * Returns the largest position in the array; [7, 9] gives 9, and [-1] gives -1 because the
     * first element seeds the maximum, while an empty array gives 0.
     */
    public int getLastVisibleItem(int[] lastVisibleItemPositions) {
        int maxSize = 0;
        for (int i = 0; i < lastVisibleItemPositions.length; i++) {
            if (i == 0) {
                maxSize = lastVisibleItemPositions[i];
            } else if (lastVisibleItemPositions[i] > maxSize) {
                maxSize = lastVisibleItemPositions[i];
            }
        }
        return maxSize;
    }

    /**
     * The result lies in [minimum, maximum), so (10, 5) gives 5 to 9; when both are equal it
     * returns minimum.
     */
    public static int getRandomInteger(int maximum, int minimum) {
        return ((int) (Math.random() * (maximum - minimum))) + minimum;
    }


    @Override
    public Filter getFilter() {
        return null;
    }

}
