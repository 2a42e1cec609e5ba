/*
 * Binds a list of VideoPlayList entries to RecyclerView cards, shows null entries as a spinner
 * row, and asks for more data when scrolling nears the end. The scroll listener set up in the
 * constructor shares the loading flag with setLoaded: a load request sets it, and the caller must
 * clear it through setLoaded once the new page is in. Tapping a card opens the playlist through
 * ListActionListener. When the application reports that the list needs a refresh, the playlist is
 * first updated through PlayListHandler. The options popup sends delete requests back through the
 * same listener.
 */
package com.lantabex.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lantabex.AnalyticsApplication;
import com.lantabex.ListActivity;
import com.lantabex.R;
import com.lantabex.model.VideoPlayList;
import com.lantabex.service.PlayListHandler;
import com.lantabex.util.UserInterface;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CustomPlayListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * View-type codes; getItemViewType returns PROG for null entries and PLAYLIST for all others.
     */
    private final int ADS = 4;
    private final int PLAYLIST = 1;
    private final int PROG = 5;
    /**
     * Number of rows short of the end at which the scroll listener requests another load.
     */
    private int visibleThreshold = 2;
    /**
     * Written by the scroll listener; loading stays true from one load request until setLoaded is
     * called.
     */
    private int lastVisibleItem, totalItemCount;
    private boolean loading;
    private LoadMoreListener loadMoreListener;
    private Context context;
    /**
     * The caller's list itself, read directly on every bind; a null element marks where the
     * progress row goes.
     */
    private List<VideoPlayList> items;
    private ListActionListener listActionListener;

    public CustomPlayListAdapter(Context context, List<VideoPlayList> items, RecyclerView recyclerView, final LoadMoreListener loadMoreListener, ListActionListener listActionListener) {
        this.context = context;
        this.loadMoreListener = loadMoreListener;
        this.listActionListener = listActionListener;
        this.items = items;

        //Carga dinamica
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager finalLLM = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = finalLLM.getItemCount();
                    lastVisibleItem = finalLLM.findLastVisibleItemPosition();
                    // Example: with 20 items and position 18 the last visible, 20 <= 18 + 2 holds,
                    // so one request fires; further scrolls are ignored until setLoaded clears
                    // loading.
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        // Set even when no listener is present, so no further check passes until
                        // setLoaded.
                        loading = true;
                    }
                }
            });
        }
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setListActionListener(ListActionListener listActionListener) {
        this.listActionListener = listActionListener;
    }

    /**
     * Must be called after each load completes, otherwise the scroll listener never requests more.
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
        //Append progressbar
        if (items.get(position) == null) {
            return PROG;
        } else {
            return PLAYLIST;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the spinner layout for PROG and the card layout for every other type.
        if (viewType == PROG) {
            return new ViewHolderProgress(LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_bar, parent, false));
        } else {
            return new TableViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cards_layout, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder.getItemViewType() != PROG) {
            TableViewHolder viewHolder = (TableViewHolder) holder;

            // A ClassCastException thrown anywhere in this block hides the whole card instead of
            // leaving it half filled.
            try {
                final VideoPlayList i = items.get(position);
                // Underscores in the stored name are shown as spaces, so My_List displays as My
                // List.
                viewHolder.title.setText(i.getName().replaceAll("_", " "));
                viewHolder.subtitle.setText("Autor: " + i.getAuthor());

                viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The entry is fetched again at click time, using the position captured
                        // when the row was bound.
                        final VideoPlayList effectiveFinal = items.get(position);
                        final String urlFinal = effectiveFinal.getUrl();

                        AnalyticsApplication app = (AnalyticsApplication) context.getApplicationContext();
                        // If the application reports the list needs a refresh, it is updated first
                        // and navigation waits for onFinish; that branch casts context to
                        // ListActivity to show and hide the progress dialog.
                        if (app.mustRefreshList(urlFinal)) {
                            ((ListActivity) context).showProgressDialog(context.getResources().getString(R.string.synchronizing));
                            PlayListHandler plh = new PlayListHandler(context, new PlayListHandler.PlayListHandlerListener() {
                                @Override
                                public void onFinish() {
                                    // Navigates, then hides the dialog that was opened before the
                                    // update started.
                                    listActionListener.goToCategory(effectiveFinal,false);
                                    ((ListActivity) context).hideProgressDialog();
                                }
                            });
                            // One UPDATE action for this URL and playlist type is queued, then the
                            // queue is started.
                            plh.add(new PlayListHandler.PlayListAction(urlFinal, PlayListHandler.EPlayListAction.UPDATE,effectiveFinal.getType()));
                            plh.startTasksList();
                        } else {
                            listActionListener.goToCategory(effectiveFinal,false);
                        }
                    }
                });

                // Only a path longer than one character is loaded; null, empty or single-character
                // values fall back to the bundled drawable.
                if (i.getImage() != null && i.getImage().length() > 1) {
                    Log.d("PLAYLISTIMAGE",i.getImage());
                    // fit and centerCrop scale the image to the view's size and crop whatever
                    // overflows.
                    Picasso.with(context).load(i.getImage()).fit().centerCrop().into(viewHolder.playlistImage);
                } else {
                    Log.d("PLAYLISTIMAGE","NONE AVAILABLE");
                    // Setting the fallback explicitly also replaces any image left over from the
                    // recycled row, and a load still pending for it is cancelled.
                    Picasso.with(context).cancelRequest(viewHolder.playlistImage);
                    viewHolder.playlistImage.setImageResource(R.drawable.dragon_image);
                }

                viewHolder.options.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(final View anchor) {
                        // A new popup is built on every tap of the options view.
                        final PopupWindow popup = new PopupWindow(context);
                        LayoutInflater layoutInflaterAndroid = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        final View layout = layoutInflaterAndroid.inflate(R.layout.dialog_menu_playlist, null);

                        popup.setFocusable(true);
                        //Size in density independent pixels
                        popup.setWidth(UserInterface.dp2px(context,180));
                        popup.setHeight(UserInterface.dp2px(context,50));
                        popup.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_dialog_background_white));

                        // The whole menu layout is a single tap target: any tap on it asks the
                        // listener to delete this playlist and closes the popup.
                        layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                listActionListener.deletePlayList(items.get(position),position);
                                popup.dismiss();
                            }
                        });

                        popup.setContentView(layout);
                        // Shown just below the options view that was tapped.
                        popup.showAsDropDown(anchor);
                    }
                });
            } catch (ClassCastException cce) {
                viewHolder.cardView.setVisibility(View.GONE);
            }
        } else {
            ((ViewHolderProgress) holder).loadProgress.setIndeterminate(true);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Returns the largest value in the array; for example, {3, 7, 5} gives 7. An empty array gives
     * 0.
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
     * Holder for the loading row appended while more data is fetched.
     */
    public class ViewHolderProgress extends RecyclerView.ViewHolder {
        public ProgressBar loadProgress;

        public ViewHolderProgress(View v) {
            super(v);
            loadProgress = v.findViewById(R.id.loadListProgress);

        }
    }

    /**
     * Holder for a playlist card; its views are looked up once per inflated layout and reused on
     * each rebind.
     */
    public class TableViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView playlistImage;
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
            playlistImage = itemView.findViewById(R.id.cards_imageView);

            // Made focusable so focus can land on the image and the listener below can highlight
            // it.
            playlistImage.setFocusable(true);

            playlistImage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The focused image gets the highlight color as its background; losing focus
                    // resets it to white.
                    if (hasFocus) {
                        playlistImage.setBackgroundColor(context.getResources().getColor(R.color.highlighted));
                    } else {
                        playlistImage.setBackgroundColor(Color.WHITE);
                    }
                }
            });
        }
    }
}
