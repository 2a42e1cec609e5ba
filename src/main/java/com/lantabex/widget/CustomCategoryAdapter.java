/*
 * Shows a list of video categories in a RecyclerView with three kinds of row: a null entry becomes
 * a loading spinner, an entry with a null name becomes a native ad card picked by the entry's id,
 * and any other entry becomes a category card with name, item count, image and a click that goes
 * through ListActionListener. When the RecyclerView uses a StaggeredGridLayoutManager, a scroll
 * listener calls LoadMoreListener.onLoadMore near the end of the list and then stops asking until
 * setLoaded is called. So callers must call setLoaded after they append the next page. The
 * adsCount counter is kept for callers through its getter and setters.
 */
package com.lantabex.widget;

import android.content.Context;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appodeal.ads.NativeAd;
import com.lantabex.ListActivity;
import com.lantabex.R;
import com.lantabex.model.VideoCategory;
import com.lantabex.util.UserInterface;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Adaptador customizado.
 */
public class CustomCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * Used to load images with Picasso, convert dp to pixels, show the parental-control toast and
     * read the highlight colour.
     */
    private Context context;

    /**
     * Starts from the count passed to the constructor and changes only through setAdsCount and
     * addAdCount.
     */
    private int adsCount;

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder, so the three values must stay distinct.
     */
    private final int ADS = 4;
    private final int CATEGORY = 2;
    private final int PROG = 5;
    /**
     * Indexed by the id of an ad entry in items, not by the row position.
     */
    private List<NativeAd> nativeAds;
    /**
     * The caller's list itself is held, so rows added or removed by the caller show up after the
     * usual RecyclerView notify calls; null entries are progress placeholders.
     */
    private List<VideoCategory> items;
    private LoadMoreListener loadMoreListener;
    private ListActionListener listActionListener;

    /**
     * Scroll state written by the scroll listener; loading stays true from one onLoadMore call
     * until setLoaded clears it.
     */
    private int totalItemCount;
    private int lastVisibleItem;
    private boolean loading;
    private int visibleThreshold = 3; // The minimum amount of items to have below your current scroll position before loading more.

    /**
     * The layout manager must already be set on recyclerView, because it is checked only here;
     * with any other manager no scroll listener is added and onLoadMore is never called.
     */
    public CustomCategoryAdapter(final Context context, List<VideoCategory> items, List<NativeAd> nativeAds, final int count, RecyclerView recyclerView, final LoadMoreListener loadMoreListener, ListActionListener listActionListener){
        this.context = context;
        this.loadMoreListener = loadMoreListener;
        this.listActionListener = listActionListener;
        this.items = items;
        this.adsCount = count;
        this.nativeAds = nativeAds;

        if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {

            final StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView
                    .getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // The count includes spinner and ad rows, not just categories.
                    totalItemCount = layoutManager.getItemCount();
                    // A staggered grid reports one last-visible position per span, so the largest
                    // of them is taken as the real end of what is visible.
                    lastVisibleItem = getLastVisibleItem(layoutManager
                            .findLastVisibleItemPositions(null));
                    // For example, with 20 rows and a last visible row of 17, 20 <= 17 + 3 holds
                    // and a load starts; at 16 it does not, because 20 > 19.
                    if (!loading
                            && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        // End has been reached
                        // The field is read, so a listener set later through setLoadMoreListener
                        // is called.
                        if (CustomCategoryAdapter.this.loadMoreListener != null) {
                            CustomCategoryAdapter.this.loadMoreListener.onLoadMore();
                        }
                        // Set even when no listener is registered, so later scrolls won't trigger
                        // again until setLoaded runs.
                        loading = true;
                    }
                }
            });
        }
    }

    public void setListActionListener(ListActionListener listActionListener){
        this.listActionListener = listActionListener;
    }

    /**
     * Call after new items (or the end of loading) have been added, or onLoadMore will never fire
     * again.
     */
    public void setLoaded() {
        loading = false;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The null check must come first, because the next branch calls getName on the entry.
        if (items.get(position) == null) {
            return PROG;
        } else if (items.get(position) instanceof VideoCategory && items.get(position).getName() == null) {
            return ADS;
        } else {
            return CATEGORY;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every view type other than ADS and PROG, CATEGORY included, gets the category card
        // layout.
        switch (i) {
            case ADS:
                return new AdViewHolder(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.card_view_layout_ad, viewGroup, false));
            case PROG:
                return new ViewHolderProgress(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.progress_bar, viewGroup, false));
            default:
                return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.card_view_layout_item, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        // Switches on the holder's own type, so each cast below matches the holder built in
        // onCreateViewHolder.
        switch (viewHolder.getItemViewType()) {
            case PROG:
                ViewHolderProgress load = (ViewHolderProgress) viewHolder;
                load.loadProgress.setIndeterminate(true);
                break;
            case ADS:
                AdViewHolder adHolder = (AdViewHolder) viewHolder;
                NativeAd nativeAd;
                // A missing ad (id past the end of nativeAds, or negative) hides the whole card
                // and stops binding this row.
                try {
                    //Obtener anuncios alternados a partir del id del video en el array
                    nativeAd = nativeAds.get(items.get(i).getId());
                }catch (IndexOutOfBoundsException exep){
                    adHolder.cardView.setVisibility(View.GONE);
                    break;
                }
                // A recycled card may have been hidden for a missing ad.
                adHolder.cardView.setVisibility(View.VISIBLE);

                adHolder.title.setText("Ad: " + nativeAd.getTitle());
                // An empty description hides its view so the card doesn't keep a blank line.
                if (!nativeAd.getDescription().equals("")) {
                    adHolder.ad_desc.setVisibility(View.VISIBLE);
                    adHolder.ad_desc.setText(nativeAd.getDescription());
                    adHolder.ad_desc.setEllipsize(TextUtils.TruncateAt.END);

                } else {
                    adHolder.ad_desc.setVisibility(View.GONE);
                }
                // A rating of 0 makes the bar INVISIBLE, which keeps its space in the layout,
                // unlike GONE.
                if (nativeAd.getRating() == 0) {
                    adHolder.rating.setVisibility(View.INVISIBLE);
                } else {
                    adHolder.rating.setVisibility(View.VISIBLE);
                    adHolder.rating.setRating(nativeAd.getRating());
                    adHolder.rating.setIsIndicator(true);
                    adHolder.rating.setStepSize(0.1f);
                }
                adHolder.image.setImageBitmap(nativeAd.getImage());
                // The image height is fixed at 70 dp, converted to pixels for this screen.
                adHolder.image.getLayoutParams().height = UserInterface.dp2px(context, 70);
                adHolder.boton.setVisibility(View.VISIBLE);
                adHolder.boton.setText(nativeAd.getCallToAction());
                break;
            default:
                final ItemViewHolder itemVH = (ItemViewHolder) viewHolder;
                // The subtitle shows the item count, and a count of -1 is shown as "0".
                if( items.size()>0 && items.get(i) instanceof VideoCategory) {
                    final VideoCategory item = items.get(i);
                    itemVH.title.setText(item.getName().replaceAll("_"," "));
                    itemVH.subtitle.setVisibility(View.VISIBLE);

                    if(item.getCountItem() == -1)
                        itemVH.subtitle.setText("0");
                    else
                        itemVH.subtitle.setText("" + item.getCountItem());
                    // A non-empty image URI comes first, then the image URL. With neither, any
                    // Picasso request still pending on this recycled view is cancelled, so an
                    // earlier row's image can't land here later, and the old drawable is cleared.
                    if ((item.getImageUri() != null && item.getImageUri() != "" && !item.getImageUri().isEmpty())) {
                        Picasso.with(context)
                                .load(item.getImageUri())
                                .fit()
                                .into(itemVH.image);
                    }else{
                        if(item.getImageUrl()!= null && item.getImageUrl() != "" && !item.getImageUrl().isEmpty()) {
                            Picasso.with(context)
                                    .load(item.getImageUrl())
                                    .fit()
                                    .into(itemVH.image);
                        } else {
                            Picasso.with(context).cancelRequest(itemVH.image);
                            itemVH.image.setImageDrawable(null);
                        }
                    }
                    // The click reads the entry at position i when the click happens, not the
                    // object that was bound.
                    itemVH.cardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final VideoCategory itemT = items.get(i);
                            // A null parental flag counts as not parental. For a parental category
                            // the listener is asked whether parental control is on, and if it is,
                            // a toast is shown and no navigation happens.
                            if(itemT.getParental() !=null && itemT.getParental()){
                                //Si la categoria es parental se comprueba si esta activo el control parental
                                if(!listActionListener.activeParental()){
                                    listActionListener.goToVideo(itemT,false);
                                }else{
                                    Toast.makeText(context,"Control parental activado, desactivelo para ingresar a esta categoria.", Toast.LENGTH_SHORT).show();
                                }
                            }else{
                                listActionListener.goToVideo(itemT,false);
                            }
                        }
                    });
                }else{
                    // Reached when the list is empty or the entry is not a VideoCategory; the row
                    // is left unbound.
                    Log.d(ListActivity.class.getName(),"Se recibio un video item y se esperaba un video category");
                }
                break;
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Ad rows go back to the pool with rating, button and description GONE; the ad branch of
        // onBindViewHolder shows each one again when the new ad has it.
        if (holder instanceof AdViewHolder) {
            AdViewHolder view = (AdViewHolder) holder;
            view.rating.setVisibility(View.GONE);
            view.boton.setVisibility(View.GONE);
            view.ad_desc.setVisibility(View.GONE);
        }
        super.onViewRecycled(holder);
    }

    /**
     * Holds one category card; it looks up the card layout's views by the same ids the ad layout
     * uses.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView subtitle;
        ImageView image;
        ImageView imageVideo;

        CardView cardView;
        RelativeLayout textlayout;
        public ItemViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.native_ad_title);
            cardView = itemView.findViewById(R.id.native_cvg_ad);
            image = itemView.findViewById(R.id.nativa_ad_image);
            subtitle = itemView.findViewById(R.id.native_ad_desc);

            textlayout = itemView.findViewById(R.id.layouttext);
            // The card can take focus, turning the highlighted colour while focused and white when
            // it loses focus.
            cardView.setFocusable(true);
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
     * Holds the views of one native ad card; the views for rating, button and description are
     * shown or hidden on each bind.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView ad_desc;
        LinearLayout adLayout;
        CardView cardView;
        ImageView image;
        RatingBar rating;
        Button boton;

        public AdViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.native_ad_title);
            ad_desc = itemView.findViewById(R.id.native_ad_desc_2);
            cardView = itemView.findViewById(R.id.native_cvg_ad);
            image = itemView.findViewById(R.id.nativa_ad_image);
            rating = itemView.findViewById(R.id.ratingBar);
            boton = itemView.findViewById(R.id.button_ad);
            adLayout = itemView.findViewById(R.id.layout_ad);
        }
    }

    /**
     * Holds the spinner shown for a null placeholder entry.
     */
    public class ViewHolderProgress extends RecyclerView.ViewHolder {
        public ProgressBar loadProgress;

        public ViewHolderProgress(View v) {
            super(v);
            loadProgress = v.findViewById(R.id.loadListProgress);
        }
    }

    /**
     * Returns the largest position in the array, e.g. [7, 9] gives 9; an empty array gives 0.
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

    @Override
    public Filter getFilter() {
       return null;
    }

    /**
     * Obtiene el proximo anuncio a mostrar
     * @return El indice del proximo anuncio
     */
    public int getAdsCount() {
        return adsCount;
    }

    /**
     * Establece el proximo anuncio a mostrar, no modificar a menos que estes seguro
     * @param adsCount El indice del proximo anuncio
     */
    public void setAdsCount(int adsCount) {
        this.adsCount = adsCount;
    }

    /**
     * Aumenta el contador de anuncios en 1
     */
    public void addAdCount() {
        this.adsCount++;
    }

    /**
     * Replaces the listener at any time; the scroll listener reads this field on each scroll, so
     * the new one takes effect at once.
     */
    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Obtiene un numero aleatorio dentro de un rango.
     * @param minimum El numero minimo del rango.
     * @param maximum El numero maximo del rango.
     */
    public static int getRandomInteger(int minimum, int maximum){
        return (int)(Math.random() * (minimum - maximum)) + maximum;
    }
}
