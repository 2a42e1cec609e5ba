/*
 * Feeds a RecyclerView from one mixed list holding Appodeal native ads, video playlists, video
 * categories, video items and null entries that show a loading spinner. getItemViewType picks a
 * view type from each element's runtime class, onCreateViewHolder inflates the matching layout
 * into one of four holder classes, and onBindViewHolder fills that holder and sends taps to the
 * ListActionListener. The constructor attaches a scroll listener suited to the RecyclerView's
 * layout manager. When the last visible position comes within visibleThreshold of the item count,
 * that listener calls LoadMoreListener.onLoadMore and sets loading, which stays set until the
 * caller calls setLoaded.
 */
package com.lantabex.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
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
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appodeal.ads.NativeAd;
import com.lantabex.R;
import com.lantabex.model.VideoCategory;
import com.lantabex.model.VideoItem;
import com.lantabex.model.VideoPlayList;
import com.lantabex.util.UserInterface;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Filterable is declared, but getFilter supplies no Filter, so the list is shown as given, without
 * filtering.
 */
public class CustomListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
              implements Filterable{
	
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; they only need to be distinct. VIDEO is the fallback for every non-null
     * element that is neither an ad nor a playlist, which covers both VideoCategory and VideoItem.
     */
    private final int ADS = 4;
    private final int PLAYLIST = 1;
    private final int VIDEO = 0;
    private final int PROG = 5;

    private LoadMoreListener loadMoreListener;
    private ListActionListener listActionListener;
    private Context context;
	private List<Object> items = new ArrayList<Object>();
    /**
     * Written by the scroll listener and cleared only by setLoaded; while true, further scrolling
     * cannot trigger another onLoadMore.
     */
    private boolean loading;
    /**
     * How many positions before the end a load is requested; with 20 items, the request fires once
     * the last visible position reaches 18.
     */
    private int visibleThreshold = 2;
    /**
     * Scratch values refreshed on every scroll event by whichever listener the constructor
     * installed.
     */
    private int lastVisibleItem, totalItemCount;
	
	/**
	 * The RecyclerView must already have its layout manager set, because the type of scroll
	 * listener is chosen here. Any manager that is neither staggered nor grid is cast to
	 * LinearLayoutManager.
	 */
	public CustomListAdapter(Context context, Object[] items,
			  RecyclerView recyclerView,
			  final LoadMoreListener loadMoreListener, 
			  final ListActionListener listActionListener) {
		this.context = context;
		this.loadMoreListener = loadMoreListener;
		this.listActionListener = listActionListener;
		// The array's references are copied into the adapter's own list; a null element becomes a
		// progress row.
		this.items.addAll(Arrays.asList(items));
		
		// GridLayoutManager is a subclass of LinearLayoutManager, so it has to be tested before
		// the final branch that treats everything else as linear.
		if(recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
			
			final StaggeredGridLayoutManager layoutManager = 
					(StaggeredGridLayoutManager) recyclerView.getLayoutManager();
			
			recyclerView
				.addOnScrollListener(new RecyclerView.OnScrollListener() {
                 @Override
                 public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                     super.onScrolled(recyclerView, dx, dy);
                     
                     totalItemCount = layoutManager.getItemCount();
                     // A staggered grid reports one last-visible position per span;
                     // getLastVisibleItem reduces them to the largest.
                     lastVisibleItem = getLastVisibleItem(layoutManager.findLastVisibleItemPositions(null));
                     
                     // Example: totalItemCount 20 and lastVisibleItem 18 gives 20 <= 20, so a load
                     // is requested; at lastVisibleItem 17 it is not.
                     if (!loading
                             && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                         if (loadMoreListener != null) {
                        	 loadMoreListener.onLoadMore();
                         }
                         // Set even when no listener is registered, so the next request waits for
                         // setLoaded.
                         loading = true;
                     }
                 }
			});
		}else if(recyclerView.getLayoutManager() instanceof GridLayoutManager) {
			
			final GridLayoutManager layoutManager = 
					(GridLayoutManager) recyclerView.getLayoutManager();
			recyclerView
				.addOnScrollListener(new RecyclerView.OnScrollListener() {
                 @Override
                 public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                     super.onScrolled(recyclerView, dx, dy);
                     
                     totalItemCount = layoutManager.getItemCount();
                     lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                     
                     if (!loading
                             && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                         if (loadMoreListener != null) {
                        	 loadMoreListener.onLoadMore();
                         }
                         loading = true;
                     }
                 }
			});
 
		}else {
			
			final LinearLayoutManager layoutManager = 
					(LinearLayoutManager) recyclerView.getLayoutManager();
			recyclerView
				.addOnScrollListener(new RecyclerView.OnScrollListener() {
                 @Override
                 public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                     super.onScrolled(recyclerView, dx, dy);
                     
                     totalItemCount = layoutManager.getItemCount();
                     lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                     
                     if (!loading
                             && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                         if (loadMoreListener != null) {
                        	 loadMoreListener.onLoadMore();
                         }
                         loading = true;
                     }
                 }
			});
		}
	}
    
    public void setLoadMoreListener(LoadMoreListener loadMoreListener){
		this.loadMoreListener = loadMoreListener;
		
	}
    
    public void setListActionListener(ListActionListener listActionListener){
		this.listActionListener = listActionListener;
	}
    
    /**
     * Must be called after new results are in place; until then the scroll listeners ask for
     * nothing more.
     */
    public void setLoaded(){
		loading = false;
	}

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Checked in this order: ads, then playlists, then null. instanceof is false for null, so
        // a null element falls through to the PROG check. Anything else, such as a VideoCategory
        // or VideoItem, gets VIDEO.
        if(items.get(position) instanceof NativeAd){
            return ADS;
        }else if(items.get(position) instanceof VideoPlayList){
        	return PLAYLIST;
        }else if(items.get(position) == null){
        	return PROG;
        }else
            return VIDEO;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    	
        // Each type inflates its own card layout. Any code not listed, in practice VIDEO, uses the
        // generic item layout and ItemViewHolder.
        switch (viewType) {
            
            case ADS: {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(
                        		R.layout.card_view_layout_ad,
                        		parent, false);
                return new AdViewHolder(v);
            }
            case PLAYLIST: {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(
                        		R.layout.cards_layout,
                        		parent, false);
                return new TableViewHolder(v);
            }
            case PROG: {
            	View v = LayoutInflater.from(parent.getContext())
                        .inflate(
                        		R.layout.progress_bar,
                        		parent, false);
            	return new ViewHolderProgress(v);
            }
            default: {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.card_view_layout_item,
                        		parent, false);
                return new ItemViewHolder(v);
            }
        }
    }
    
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Switches on the holder's type rather than re-testing the element, so every cast below
        // matches the holder onCreateViewHolder built for that position.
        switch (holder.getItemViewType()) {
            
            case ADS:
            	final NativeAd nativeAd = (NativeAd)items.get(position);

                final AdViewHolder adHolder = (AdViewHolder) holder;
                
                // Set the Text.
                adHolder.title.setText("Ad: " + nativeAd.getTitle());

                // An empty description hides its view entirely, so the card shrinks instead of
                // keeping a blank line.
                if(!nativeAd.getDescription().equals("")){
                	adHolder.ad_desc.setVisibility(View.VISIBLE);
                	adHolder.ad_desc.setText(nativeAd.getDescription());
                	adHolder.ad_desc.setEllipsize(TextUtils.TruncateAt.END);
                }else{
                	adHolder.ad_desc.setVisibility(View.GONE);
                }

                // Set the rating of user.
                if(nativeAd.getRating() == 0){
                    // A rating of 0 counts as unrated; INVISIBLE still keeps the bar's space in
                    // the layout.
                    adHolder.rating.setVisibility(View.INVISIBLE);
                }else{
                    adHolder.rating.setVisibility(View.VISIBLE);
                    adHolder.rating.setRating(nativeAd.getRating());
                    adHolder.rating.setIsIndicator(true);
                    adHolder.rating.setStepSize(0.1f); //esto me permite tener valores flotantes
                    
                }
                // Set the Icon Image.
                Bitmap image = nativeAd.getImage();
                adHolder.image.setImageBitmap(image);
                // Fixes the icon height at 70dp, converted to pixels for the screen density.
                adHolder.image.getLayoutParams().height = UserInterface.dp2px(context, 70);
                
                // Set the Button Text.
                adHolder.boton.setVisibility(View.VISIBLE);
                // The button is made visible again here because onViewRecycled hides it when the
                // holder is released.
                adHolder.boton.setText(nativeAd.getCallToAction());
            break;

            case PLAYLIST:
            	final TableViewHolder tableHolder = (TableViewHolder) holder;
            	// Only VideoPlayList elements are given this view type, but the VideoItem branch
            	// also fills the card with the item's name and a play caption.
            	if(items.get(position) instanceof VideoPlayList){
            		
            		final VideoPlayList playlist = (VideoPlayList)items.get(position);
            		// Underscores in stored names are shown as spaces, e.g. "my_list" becomes "my
            		// list".
            		tableHolder.title.setText(playlist.getName().
        					replaceAll("_", " "));
            		tableHolder.subtitle.setText("Autor: " + playlist.getAuthor());
            		// The options menu, which leads to deletion, is offered only for editable
            		// playlists.
            		if(!playlist.getEditable()){
            			tableHolder.options.setVisibility(View.GONE);
                	}else{
            			tableHolder.options.setVisibility(View.VISIBLE);
                	}
            	}else if(items.get(position) instanceof VideoItem){
            		
            		final VideoItem item = (VideoItem)items.get(position);
            		tableHolder.title.setText(item.getName().
        					replaceAll("_", " "));
            		try {
            		      
            		    tableHolder.subtitle.setText("¡Reproducir!");
            		
            		    }catch(Exception e){
            		    	Log.e("Error bitmap", e.getMessage(), e.getCause());
            		}
            	}
            	// The tap handler reads items at the bound position when tapped. Playlists open
            	// through goToCategory, video items play, and categories open through
            	// goToSubCategory, each with false as the second argument.
            	tableHolder.cardView.setOnClickListener(new View.OnClickListener() {
            		
                    @Override
                    public void onClick(View v) {
                    	if(items.get(position) instanceof VideoPlayList){
                    		
                    		VideoPlayList playlist = (VideoPlayList)items.get(position);
                    		listActionListener.goToCategory(playlist, false);
                    	}else if(items.get(position) instanceof VideoItem){
                    		
                    		VideoItem item = (VideoItem)items.get(position);
                    		listActionListener.play(item);
                    	}else if(items.get(position) instanceof VideoCategory){
                    		
                    		VideoCategory category = (VideoCategory)items.get(position);
                    		listActionListener.goToSubCategory(category, false);
                    	}
                    }
                  });
            	
            	tableHolder.options.setOnClickListener(new View.OnClickListener() {
						
				@Override
				public void onClick(View v) {
					
					// Builds a fresh popup on each tap. Its single menu view, tapped anywhere,
					// calls deletePlayList with the element and its position and then closes the
					// popup.
					final PopupWindow popupWindow = new PopupWindow(context);
					
					LayoutInflater layoutInflater 
				    = (LayoutInflater)context
				    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);			
					
					final View menuView = layoutInflater.inflate(R.layout.dialog_menu_playlist, null);
					
					// Focusable lets the popup take input, so it can be dismissed by touching
					// outside it or pressing back.
					popupWindow.setFocusable(true);
					// Fixed 180 by 50 dp popup, converted to pixels so it looks the same size on
					// any density.
					popupWindow.setWidth(UserInterface.dp2px(context, 180));
					popupWindow.setHeight(UserInterface.dp2px(context, 50));
					popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_dialog_background_white));
				
					menuView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							listActionListener.deletePlayList(items.get(position), position);
							popupWindow.dismiss();
						}
					});
					
					popupWindow.setContentView(menuView);
					popupWindow.showAsDropDown(v);
				}
			});
            break;
            
            case PROG:
            	final ViewHolderProgress progressHolder = (ViewHolderProgress) holder;
            	// The spinner has no known progress, so it animates until the null placeholder row
            	// is replaced.
            	progressHolder.loadProgress.setIndeterminate(true);
            break;
            
            default:
            	final ItemViewHolder itemHolder = (ItemViewHolder) holder;
            	// Default holder shared by categories and video items; since holders are reused
            	// between the two, each branch sets the subtitle visibility explicitly.
            	if(items.get(position) instanceof VideoCategory){
            		
            		final VideoCategory category = (VideoCategory)items.get(position);
            		itemHolder.title.setText(category.getName().
        					replaceAll("_", " "));
            		itemHolder.subtitle.setVisibility(View.VISIBLE);
            		itemHolder.imageVideo.setVisibility(View.VISIBLE);
                	// A count of -1 is displayed as "0".
                	if(category.getCountItem() == -1){
                		itemHolder.subtitle.setText("0");
                	}else{
                		itemHolder.subtitle.setText(category.getCountItem() + "");
                	}
                	
                	// A local image URI takes precedence over the remote URL; when both are null
                	// or empty, the image is cleared.
                	if(category.getImageUri() != null
        					&& category.getImageUri() != ""
        					&& !category.getImageUri().isEmpty()){
        				Picasso
        					.with(context)
        					.load(category.getImageUri())
        					.fit()
        					.into(itemHolder.image);
                	}else if(category.getImageUrl() != null 
                			&& category.getImageUrl() != ""
                			&& !category.getImageUrl().isEmpty()){
    					
						Picasso
	    					.with(context)
	    					.load(category.getImageUrl())
	    					.fit()
	    					.into(itemHolder.image);
    				}else{
    					// Cancelling first stops an earlier Picasso load for a reused holder from
    					// finishing later and overwriting the cleared image.
    					Picasso.with(context).cancelRequest(itemHolder.image);
    					itemHolder.image.setImageDrawable(null);
    				}
            	}else if(items.get(position) instanceof VideoItem){
            		
            		final VideoItem item = (VideoItem)items.get(position);
            		itemHolder.title.setText(item.getName().
        					replaceAll("_", " "));
            		// Video items show no count, so the subtitle is hidden; the category branch
            		// makes it visible again.
            		itemHolder.subtitle.setVisibility(View.GONE);
            		if(item.getImageUri() != null 
        					&& item.getImageUri() != ""
        					&& !item.getImageUri().isEmpty()){
                		Picasso
    					.with(context)
    					.load(item.getImageUri())
    					.fit()
    					.into(itemHolder.image);
                	}else if(item.getImageUrl() != null 
                			&& item.getImageUrl() != ""
                			&& !item.getImageUrl().isEmpty()){
                		Picasso
    					.with(context)
    					.load(item.getImageUrl())
    					.fit()
    					.into(itemHolder.image);
                	}else{
                		Picasso.with(context).cancelRequest(itemHolder.image);
                		itemHolder.image.setImageDrawable(null);
                	}
            	}
            	
            	itemHolder.cardView.setOnClickListener(new View.OnClickListener() {
            		
                    @Override
                    public void onClick(View v) {
                    	// A category with a parent always opens. A top-level category opens freely
                    	// unless its parental flag is TRUE; then it opens only while
                    	// activeParental() is false, and otherwise a toast explains why. A null
                    	// flag counts as unrestricted.
                    	if(items.get(position) instanceof VideoCategory){
                    		
                    		VideoCategory category = (VideoCategory)items.get(position);
                    		if(category.getParentCat() != null){
                    			listActionListener.goToVideo(category, false);
                    		}else{
                    			if(category.getParental() != null
                    				&& category.getParental()){
                    				if(!listActionListener.activeParental()){
                            			listActionListener.goToVideo(category, false);
                            		}else{
                            			Toast.makeText(context,
                            					"Control parental activado, desactivelo para ingresar a esta categoria.", 
                            					Toast.LENGTH_SHORT).show();
                            		}
                    			}else{
                    				listActionListener.goToVideo(category, false);
                    			}
                    		}
                    	}else if(items.get(position) instanceof VideoItem){
                    		
                    		VideoItem item = (VideoItem)items.get(position);
                    		listActionListener.play(item);
                    	}
                    }
                  });
        }
    }
    
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Puts ad holders back in their hidden state; the next bind shows the button again and
        // shows the rating and description only when the new ad has them.
        if (holder instanceof AdViewHolder) {
        	AdViewHolder viewHolder = (AdViewHolder) holder;
            viewHolder.rating.setVisibility(View.GONE);
            viewHolder.boton.setVisibility(View.GONE);
            viewHolder.ad_desc.setVisibility(View.GONE);
        }
        super.onViewRecycled(holder);
    }


    /**
     * Looks up the views of card_view_layout_ad once, so binding does no findViewById calls.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder{
        public TextView title;
        public TextView ad_desc;
        CardView cardView;
        ImageView image;
        RatingBar rating;
        Button boton;
        LinearLayout adLayout;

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
     * Holds the views of cards_layout; options is the anchor view for the delete popup.
     */
    public class TableViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView subtitle;
        CardView cardView;
        View options;

        public TableViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.person_name);
            subtitle = itemView.findViewById(R.id.person_age);
            cardView = itemView.findViewById(R.id.cv);
            options = itemView.findViewById(R.id.image_view_options);
            
        }
    }
    public class ViewHolderProgress extends RecyclerView.ViewHolder{
        public ProgressBar loadProgress;

        public ViewHolderProgress(View itemView) {
            super(itemView);
            loadProgress = itemView.findViewById(R.id.loadListProgress);
        }
    }
    /**
     * Holds the views of card_view_layout_item, which reuses the ad layout's id names for its
     * title, card, image and description views.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView subtitle;
        RelativeLayout textlayout;
        CardView cardView;
        ImageView image;
        ImageView imageVideo;

        public ItemViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.native_ad_title);
            cardView = itemView.findViewById(R.id.native_cvg_ad);
            image = itemView.findViewById(R.id.nativa_ad_image);
            imageVideo = itemView.findViewById(R.id.imageVideo);
            subtitle = itemView.findViewById(R.id.native_ad_desc);
            textlayout = itemView.findViewById(R.id.layouttext);
        }
    }
    
    /**
     * Returns the largest entry, e.g. [7, 9, 8] gives 9; an empty array gives 0.
     */
    public int getLastVisibleItem(int[] lastVisiblePositions) {
	    int maxSize = 0;
	    for (int i = 0; i < lastVisiblePositions.length; i++) {
	        if (i == 0) {
	            maxSize = lastVisiblePositions[i];
	        }
	        else if (lastVisiblePositions[i] > maxSize) {
	            maxSize = lastVisiblePositions[i];
	        }
	    }
	    return maxSize;
	}

	@Override
	public Filter getFilter() {
		return null;
	}
}
