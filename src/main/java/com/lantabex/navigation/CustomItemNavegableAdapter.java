/*
 * Binds a mixed list of playlists, categories, video items, native ads and null loading
 * placeholders into a RecyclerView, choosing a layout and holder class for each element type. The
 * constructor adds a scroll listener that asks the NavigatorElementsController for more items once
 * the last visible position comes within two of the end, unless the controller is already loading
 * or has nothing more to fetch. Clicks on playlists, categories and videos call the controller's
 * downLevel to go one level deeper; a playlist may first be synchronized through a
 * PlayListHandler. Favorite toggles and playlist deletion also go through the controller, and
 * getItems hands out the very list being rendered.
 */
package com.lantabex.navigation;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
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
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantabex.AnalyticsApplication;
import com.lantabex.ListActivity;
import com.lantabex.R;
import com.lantabex.database.DAO.FindAllFavorites;
import com.lantabex.model.ObjectBasic;
import com.lantabex.model.VideoCategory;
import com.lantabex.model.VideoItem;
import com.lantabex.model.VideoPlayList;
import com.lantabex.service.PlayListHandler;
import com.lantabex.util.UserInterface;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CustomItemNavegableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; 0 is the fallback for objects of any other class.
     */
    private final int PLAYLIST = 1;
    private final int CATEGORY = 2;
    private final int VIDEO = 3;
    private final int ADS = 4;
    private final int PROG = 5;

    /**
     * Held by reference, not copied. A null entry is rendered as a progress row.
     */
    private List<ObjectBasic> items;
    private Context context;
    private NavigatorElementsController controller;
    /**
     * Assigned when a VideoItemViewHolder is created and used while binding video items to pick
     * the favorite icons.
     */
    private Resources resources;

    private FindAllFavorites findAllFavorites;
    /**
     * How many positions before the end the scroll listener starts loading more items.
     */
    private int visibleThreshold = 2;
    /**
     * Overwritten by the scroll listener on every scroll event.
     */
    private int lastVisibleItem, totalItemCount;

    /**
     *
     * @param context the current context
     * @param items list of items to be shown
     */
    public CustomItemNavegableAdapter(Context context, List<ObjectBasic> items, RecyclerView recyclerView, NavigatorElementsController controller){
        this.context = context;
        this.controller = controller;
        this.items = items;
        // Only staggered and plain grid layout managers get the load-more listener; with any other
        // manager, scrolling never triggers loadMoreItems.
        RecyclerView.LayoutManager mLayoutManager = recyclerView.getLayoutManager();
        if ( mLayoutManager instanceof StaggeredGridLayoutManager){
            final StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) mLayoutManager;


            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);


                    totalItemCount = layoutManager.getItemCount();
                    // A staggered grid reports one last position per span, and the largest is
                    // used. Example: spans reporting 17 and 19 with 21 items give 19, and 21 <= 19
                    // + 2, so more items are requested.
                    lastVisibleItem = getLastVisibleItem(layoutManager.findLastVisibleItemPositions(null));
                    // The loading and more-to-fetch checks stop the many scroll events near the
                    // end from requesting another page while one is already loading or when the
                    // controller has no more pages.
                    if (!controller.isLoadingItems() && controller.hashMoreElementsToFetch()
                            && (totalItemCount <= (lastVisibleItem + visibleThreshold))) {
                        // End has been reached's
                        controller.loadMoreItems();
                    }
                }
            });
        }else if (mLayoutManager instanceof GridLayoutManager){
            final GridLayoutManager layoutManager = (GridLayoutManager) mLayoutManager;


            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);


                    totalItemCount = layoutManager.getItemCount();
                    // Example: with 30 items and last visible position 27, 30 <= 29 is false and
                    // nothing loads; at position 28, 30 <= 30 holds and loadMoreItems is called.
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    if (!controller.isLoadingItems() && controller.hashMoreElementsToFetch()
                            && (totalItemCount <= (lastVisibleItem + visibleThreshold))) {
                        // End has been reached's
                        controller.loadMoreItems();
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * This is used to return a custom view type
     * It's very useful when we want to check the view type in onBindViewHolder
     *
     * @param position of the element to be analyzed
     * @return custom view type identifies
     */
    @Override
    public int getItemViewType(int position){
        // Ads are tested first. A null entry fails every instanceof test and so reaches the PROG
        // branch, and any other object class gets 0.
        if(this.items.get(position) instanceof NativeAdObjectBasic)
            return ADS;
        if(this.items.get(position) instanceof VideoPlayList)
            return PLAYLIST;
        else if(this.items.get(position) instanceof VideoCategory)
            return CATEGORY;
        else if(this.items.get(position) instanceof VideoItem)
            return VIDEO;
        else if(this.items.get(position) == null){
            return PROG;
        }else
            return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        RecyclerView.ViewHolder holder;
        // i is the view type from getItemViewType. Categories, videos and the fallback share one
        // layout but get different holder classes, which onBindViewHolder later casts to.
        switch(i){
            case PLAYLIST:
                View tableView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cards_layout, viewGroup, false);
                holder = new TableViewHolder(tableView);
                break;
            case CATEGORY:
                View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_view_layout_item, viewGroup, false);
                holder = new CategoryViewHolder(itemView);
                break;
            case VIDEO:
                View videoView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_view_layout_item, viewGroup, false);
                holder = new VideoItemViewHolder(videoView);
                break;
            case ADS:
                View adView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_view_layout_ad, viewGroup, false);
                holder = new AdViewHolder(adView);
                break;
            case PROG:
                View progressView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.progress_bar, viewGroup, false);
                holder = new ViewHolderProgress(progressView);
                break;
            // Type 0 gets a plain ItemViewHolder. onBindViewHolder's default branch returns early
            // for it, because its element is not a VideoItem.
            default:
                View mView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_view_layout_item, viewGroup, false);
                holder = new ItemViewHolder(mView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Dispatches on the holder's view type, which getItemViewType derived from the element at
        // this position.
        switch (viewHolder.getItemViewType()) {
            case PLAYLIST:
                final TableViewHolder holder = (TableViewHolder) viewHolder;
                // If the element is not a VideoPlayList, the cast throws and the card is hidden
                // instead of bound.
                try {
                    final VideoPlayList playList = (VideoPlayList) this.items.get(i);
                    holder.title.setText(playList.getName().replaceAll("_",  " "));
                    holder.subtitle.setText("Autor: "+ playList.getAuthor());
                    holder.cardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            final VideoPlayList selectedPlayList = (VideoPlayList) items.get(i);
                            final String url = selectedPlayList.getUrl();
                            // When the application reports that the playlist at this URL must be
                            // refreshed, a progress dialog is shown and an UPDATE action runs
                            // through PlayListHandler. Navigation then happens only in onFinish,
                            // after the sync, which also hides the dialog; otherwise it navigates
                            // at once. The context must be a ListActivity for the dialog calls.
                            if (((AnalyticsApplication) context.getApplicationContext()).mustRefreshList(url)){
                                ((ListActivity)context).showProgressDialog(context.getResources().getString(R.string.synchronizing));

                                PlayListHandler playListHandler = new PlayListHandler(context, new PlayListHandler.PlayListHandlerListener() {
                                    @Override
                                    public void onFinish() {
                                        // el objeto ya fue sincronizado
                                        controller.downLevel(selectedPlayList);
                                        ((ListActivity)context).hideProgressDialog();
                                    }
                                });
                                // The action is queued before the task list is started.
                                playListHandler.add(new PlayListHandler.PlayListAction(url, PlayListHandler.EPlayListAction.UPDATE, selectedPlayList.getType()));
                                playListHandler.startTasksList();

                            }else{
                                controller.downLevel(selectedPlayList);
                            }

                        }
                    });

                    // An image string of length 0 or 1 counts as missing, and a bundled drawable
                    // is shown instead.
                    if(playList.getImage() != null && playList.getImage().length() > 1) // si la imagen es correcta
                        Picasso.with(context)
                                .load(playList.getImage())
                                .fit()
                                .centerCrop()
                                .into(holder.playlistImage);
                    else
                        holder.playlistImage.setImageResource(R.drawable.dragon_image);

                    // The options view opens a small popup below itself. Tapping the popup content
                    // removes this playlist as a root element through the controller and then
                    // closes the popup.
                    holder.options.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final PopupWindow optionsMenu = new PopupWindow(context);
                            View viewDialog = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                    .inflate(R.layout.dialog_menu_playlist, null);
                            optionsMenu.setFocusable(true);
                            // Width and height are given in dp and converted to pixels for the
                            // screen density.
                            optionsMenu.setWidth(UserInterface.dp2px(context, 180));
                            optionsMenu.setHeight(UserInterface.dp2px(context, 50));
                            optionsMenu.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_dialog_background_white));
                            
                            viewDialog.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    controller.deleteRootElement(items.get(i));
                                    optionsMenu.dismiss();
                                }
                            });

                            optionsMenu.setContentView(viewDialog);
                            optionsMenu.showAsDropDown(view);

                        }
                    });

                }catch(ClassCastException e){
                    holder.cardView.setVisibility(View.GONE);
                }

                break;
            case ADS:

                final NativeAdObjectBasic ad = (NativeAdObjectBasic) this.items.get(i);
                final AdViewHolder adHolder = (AdViewHolder) viewHolder;

                adHolder.title.setText("Ad: "+ad.getTitle());

                // An empty description hides the text view; getDescription must return non-null,
                // since equals is called on it.
                if(!ad.getDescription().equals("")){
                    adHolder.ad_desc.setVisibility(View.VISIBLE);
                    adHolder.ad_desc.setText(ad.getDescription());
                    adHolder.ad_desc.setEllipsize(TextUtils.TruncateAt.END);
                }else
                    adHolder.ad_desc.setVisibility(View.GONE);

                // A rating of exactly zero counts as no rating: the bar turns INVISIBLE and still
                // takes its space. Otherwise it is a read-only indicator with 0.1 steps, so a
                // rating of 4.3 shows as 4.3 stars.
                if(ad.getRating() == 0.0f)
                    adHolder.rating.setVisibility(View.INVISIBLE);
                else{
                    adHolder.rating.setVisibility(View.VISIBLE);
                    adHolder.rating.setRating(ad.getRating());
                    adHolder.rating.setIsIndicator(true);
                    adHolder.rating.setStepSize(0.1f);
                }
                // Without an icon, the image view is left unchanged.
                if(ad.getIcon() != null)
                    adHolder.image.setImageDrawable(ad.getIcon());

                adHolder.image.getLayoutParams().height = UserInterface.dp2px(context, 70);
                // The button is made visible here because onViewRecycled hides it, along with the
                // rating and the description.
                adHolder.boton.setVisibility(View.VISIBLE);
                adHolder.boton.setText(ad.getCallToAction());
                break;

            case PROG:
                ViewHolderProgress proHolder = (ViewHolderProgress) viewHolder;
                proHolder.loadProgress.setIndeterminate(true);
                break;
            case CATEGORY:
                final CategoryViewHolder catHolder = (CategoryViewHolder) viewHolder;

                // If the element is not a VideoCategory, only a debug message is logged and the
                // holder keeps whatever it showed before.
                if(this.items.size() > 0 && this.items.get(i) instanceof VideoCategory){
                    final VideoCategory category = (VideoCategory) this.items.get(i);
                    catHolder.title.setText(category.getName().replaceAll("_", " "));
                    catHolder.subtitle.setVisibility(View.VISIBLE);
                    // A count of -1 is shown as 0; any other count is shown as is.
                    if(category.getCountItem() == -1)
                        catHolder.subtitle.setText("0");
                    else
                        catHolder.subtitle.setText(""+category.getCountItem());

                    // The image URI is tried before the image URL; with neither the image is cleared.
                    if((category.getImageUri() != null && category.getImageUri() != "" && !category.getImageUri().isEmpty()))
                        Picasso.with(context)
                                .load(category.getImageUri())
                                .fit()
                                .into(catHolder.image);
                    else if((category.getImageUrl() != null && category.getImageUrl() != "" && !category.getImageUrl().isEmpty()))
                        Picasso.with(context)
                                .load(category.getImageUrl())
                                .fit()
                                .into(catHolder.image);
                    else {
                        // Cancelling any pending Picasso load before clearing stops a request from
                        // an earlier binding of this reused view from filling the image
                        // afterwards.
                        Picasso.with(context).cancelRequest(catHolder.image);
                        catHolder.image.setImageDrawable(null);
                    }

                    // Tapping the card passes the category to the controller to descend into it.
                    catHolder.cardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VideoCategory vCategory = (VideoCategory) items.get(i);
                            controller.downLevel(vCategory);
                        }
                    });

                }else{
                    Log.d(ListActivity.class.getName(),"Se recibio un video item y se esperaba un video category");
                }

                break;
            case VIDEO:
            default:
                // Items that are not a VideoItem are left unbound; their holder is not a
                // VideoItemViewHolder.
                if( !(this.items.get(i) instanceof VideoItem))
                    return ;
                final VideoItemViewHolder videoItemViewHolder = (VideoItemViewHolder) viewHolder;

                final VideoItem videoItem = (VideoItem) this.items.get(i);

                // A null name shows an empty title; underscores become spaces.
                videoItemViewHolder.title.setText(videoItem.getName() == null ? "" : videoItem.getName().replaceAll("_", " "));
                // Video cards hide the subtitle and corner view of the shared layout and show the
                // favorite button.
                videoItemViewHolder.subtitle.setVisibility(View.GONE);
                videoItemViewHolder.cornerView.setVisibility(View.GONE);
                videoItemViewHolder.imgBtnFavorite.setVisibility(View.VISIBLE);

                if ((videoItem.getImageUri() != null && videoItem.getImageUri() != "" && !videoItem.getImageUri().isEmpty()))
                    Picasso.with(context)
                            .load(videoItem.getImageUri())
                            .fit()
                            .into(videoItemViewHolder.image);
                else if ((videoItem.getImageUrl() != null && videoItem.getImageUrl() != "" && !videoItem.getImageUrl().isEmpty()))
                    Picasso.with(context)
                            .load(videoItem.getImageUrl())
                            .fit()
                            .into(videoItemViewHolder.image);
                else {
                    // Same as for categories: any earlier load into this reused view is cancelled
                    // before the image is cleared.
                    Picasso.with(context).cancelRequest(videoItemViewHolder.image);
                    videoItemViewHolder.image.setImageDrawable(null);
                }

                // Tapping a video card hands the element to the controller's downLevel, as for the
                // other types.
                videoItemViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        controller.downLevel(items.get(i));
                    }
                });

                // check if the item is favorite
                if(controller.isFav(videoItem.getId()))
                    videoItemViewHolder.imgBtnFavorite.setBackground(resources.getDrawable(R.drawable.ic_favorite_active));
                else
                    videoItemViewHolder.imgBtnFavorite.setBackground(resources.getDrawable(R.drawable.ic_favorite_not_active));

                videoItemViewHolder.imgBtnFavorite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The toggle state is read back from the button's background. If it
                        // matches the not-active drawable's constant state, the video is added as
                        // a favorite and the icon becomes active; otherwise it is removed by id
                        // and the icon becomes not active.
                        if(videoItemViewHolder.imgBtnFavorite.getBackground().getConstantState()
                                .equals(resources.getDrawable(R.drawable.ic_favorite_not_active).getConstantState())){

                            videoItemViewHolder.imgBtnFavorite.setBackground(resources.getDrawable(R.drawable.ic_favorite_active));
                            // The id is turned into a string for addToFavorite, while isFav and
                            // deleteFavorite take it unconverted.
                            controller.addToFavorite(videoItem.getUrl(),videoItem.getImageUrl(), videoItem.getName(), videoItem.getId()+"", videoItem.getIsEmbed(), true);
                        }
                        else {
                            videoItemViewHolder.imgBtnFavorite.setBackground(resources.getDrawable(R.drawable.ic_favorite_not_active));
                            controller.deleteFavorite(videoItem.getId());
                        }
                    }
                });

                break;
        }
    }

    /**
     * Resets the ad views when the holder is recycled
     *
     * @param holder existent holder with problems
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder){
        // Ad holders get their rating, button and description hidden, so a reused holder starts
        // without the previous ad's extras; binding shows again the ones the new ad needs.
        if(holder instanceof AdViewHolder){
            AdViewHolder vHolder = (AdViewHolder) holder;
            vHolder.rating.setVisibility(View.GONE);
            vHolder.boton.setVisibility(View.GONE);
            vHolder.ad_desc.setVisibility(View.GONE);
        }
        super.onViewRecycled(holder);
    }

    /**
     * Utility to get the last visible position
     */
    public int getLastVisibleItem(int[] lastVisibleItemPositions) {
        // Returns the largest value in the array, seeded from the first element so that
        // all-negative positions still come back as they are; an empty array gives 0. Example:
        // {12, 15, 14} gives 15.
        int maxSize = 0;
        for (int i = 0; i < lastVisibleItemPositions.length; i++) {
            if (i == 0) {
                maxSize = lastVisibleItemPositions[i];
            }
            else if (lastVisibleItemPositions[i] > maxSize) {
                maxSize = lastVisibleItemPositions[i];
            }
        }
        return maxSize;
    }

    // ViewHolders Classes

    /**
     * This document represent the view of the item
     * header
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView subtitle;
        ImageView imageVideo;
        ImageView image;
        CardView cardView;
        RelativeLayout textlayout;

        /**
         * Looks up views in the shared item layout, using the same ids as the category and video
         * holders.
         */
        public ItemViewHolder(View v){
            super(v);
            this.title = v.findViewById(R.id.native_ad_title);
            this.cardView = itemView.findViewById(R.id.native_cvg_ad);
            this.image = v.findViewById(R.id.nativa_ad_image);
            this.imageVideo = v.findViewById(R.id.imageVideo);
            this.subtitle = v.findViewById(R.id.native_ad_desc);
            this.textlayout = v.findViewById(R.id.layouttext);
        }
    }

    /**
     * This document represent the view of the item
     * header
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView subtitle;
        ImageView imageVideo;
        ImageView image;
        CardView cardView;
        RelativeLayout textlayout;

        public CategoryViewHolder(View v){
            super(v);

            this.title = v.findViewById(R.id.native_ad_title);
            this.cardView = itemView.findViewById(R.id.native_cvg_ad);
            this.image = v.findViewById(R.id.nativa_ad_image);
            this.subtitle = v.findViewById(R.id.native_ad_desc);
            this.textlayout = v.findViewById(R.id.layouttext);

            // The card is made focusable so it can take focus; on focus it is painted with the
            // highlight color, and white again when focus leaves.
            cardView.setFocusable(true);
            cardView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // Highlight item when it gains focus
                        v.setBackgroundColor(context.getResources().getColor(R.color.highlighted));
                    } else {
                        // Clear highlight when the item loses focus
                        v.setBackgroundColor(Color.WHITE);
                    }
                }
            });
        }
    }

    /**
     * This document represent the view of the item
     * header
     */
    public class VideoItemViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView subtitle;
        ImageView imageVideo;
        ImageView image;
        CardView cardView;
        RelativeLayout textlayout;
        RelativeLayout cornerView;
        ImageButton imgBtnFavorite;

        public VideoItemViewHolder(View v){
            super(v);
            this.title = v.findViewById(R.id.native_ad_title);
            this.cardView = itemView.findViewById(R.id.native_cvg_ad);
            this.image = v.findViewById(R.id.nativa_ad_image);
            this.subtitle = v.findViewById(R.id.native_ad_desc);
            this.cornerView = v.findViewById(R.id.corner_view);
            this.imgBtnFavorite = v.findViewById(R.id.imgbtn_favorite);

            // Captures the Resources that onBindViewHolder uses for the favorite icons. A video is
            // always bound to a holder of this class, so the field is set before it is read.
            resources = v.getResources();

            cardView.setFocusable(true);
            cardView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        v.setBackgroundColor(context.getResources().getColor(R.color.highlighted));
                    } else {
                        v.setBackgroundColor(Color.WHITE);
                    }
                }
            });

        }
    }

    /**
     * View Holder that represents the current register of a native ad
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView ad_desc;
        ImageView image;
        RatingBar rating;
        Button boton;
        LinearLayout adLayout;

        CardView cardView;

        /**
         * Besides the view it shows, the ad layout gives the description its own id,
         * native_ad_desc_2, and adds a rating bar and a call-to-action button.
         */
        public AdViewHolder(View v){
            super(v);
            this.title = v.findViewById(R.id.native_ad_title);
            this.ad_desc = v.findViewById(R.id.native_ad_desc_2);
            this.cardView = itemView.findViewById(R.id.native_cvg_ad);
            this.image = v.findViewById(R.id.nativa_ad_image);
            this.rating = v.findViewById(R.id.ratingBar);
            this.boton = v.findViewById(R.id.button_ad);
            this.adLayout = v.findViewById(R.id.layout_ad);
        }
    }

    /**
     *  Clase para el Holder de un reqister de una Lista
     */
    public class TableViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView subtitle;
        public RoundedImageView playlistImage;
        CardView cardView;
        View options;

        /**
         * Unlike the category and video holders, the highlight on focus goes on the playlist image
         * rather than on the card.
         */
        public TableViewHolder(View v){
            super(v);
            this.title = v.findViewById(R.id.person_name);
            this.subtitle = v.findViewById(R.id.person_age);
            this.cardView = itemView.findViewById(R.id.cv);
            // The options view is the anchor for the delete popup that onBindViewHolder attaches.
            this.options = itemView.findViewById(R.id.image_view_options);
            this.playlistImage = v.findViewById(R.id.cards_imageView);

            this.playlistImage.setFocusable(true);
            this.playlistImage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // Highlight item when it gains focus
                        playlistImage.setBackgroundColor(context.getResources().getColor(R.color.highlighted));
                    } else {
                        // Clear highlight when the item loses focus
                        playlistImage.setBackgroundColor(Color.WHITE);
                    }
                }
            });
        }

    }

    /**
     * View Holder that represents the current progress bar
     */
    public class ViewHolderProgress extends RecyclerView.ViewHolder {

        public ProgressBar loadProgress;

        /**
         * The progress bar is found once here and set to indeterminate on each bind.
         */
        public ViewHolderProgress(View itemView) {
            super(itemView);
            loadProgress = itemView.findViewById(R.id.loadListProgress);
        }
    }


    @Override
    public Filter getFilter() {
        return null;
    }

    /**
     * Returns the same list the adapter renders, so changes made through it show on screen only
     * after the adapter is notified.
     */
    public List<ObjectBasic> getItems() {
        return items;
    }
}
