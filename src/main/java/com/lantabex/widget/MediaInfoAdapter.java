/*
 * Shows media entries as RecyclerView rows, each entry a map of strings, with an HTML-formatted
 * title and a thumbnail decoded from a stored string. Tapping a row passes that row's map to
 * ListActionListener.play. A scroll listener set up in the constructor calls onLoadMore when the
 * last visible row comes within two of the end. The loading flag it sets blocks further calls
 * until setLoaded.
 */
package com.lantabex.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lantabex.R;
import com.lantabex.util.Utils;

import java.util.List;
import java.util.Map;

public class MediaInfoAdapter extends RecyclerView.Adapter<MediaInfoViewHolder> {
    private List<Map<String, String>> itemList;
    private Context mContext;
    private ListActionListener listActionListener;
    private LoadMoreListener loadMoreListener;
    private String searchQuery;
    private int visibleThreshold = 2;
    /**
     * Updated by the scroll listener on every scroll event.
     */
    private int lastVisibleItem, totalItemCount;
    private boolean loading;

    public MediaInfoAdapter(Context context, RecyclerView recyclerView, List<Map<String, String>> itemList,final LoadMoreListener loadMoreListener,ListActionListener listActionListener) {
        this.itemList = itemList;
        this.mContext = context;
        this.loadMoreListener = loadMoreListener;
        this.listActionListener = listActionListener;

        //Carga dinamica
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager finalLLM = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = finalLLM.getItemCount();
                    lastVisibleItem = finalLLM.findLastVisibleItemPosition();
                    // Example: with 10 rows and position 8 the last visible, 10 <= 8 + 2 holds, so
                    // onLoadMore runs once and loading turns true.
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        loading = true;
                    }
                }
            });
        }
    }

    /**
     * Call this after each load finishes, or no further onLoadMore is triggered.
     */
    public void setLoaded() {
        loading = false;
    }

    @Override
    public MediaInfoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_media_info, null);
        return new MediaInfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MediaInfoViewHolder mediaViewHolder,int position) {
        try {
            // The keys file_name and file_image_path supply the row's title and thumbnail.
            final Map<String, String> item = itemList.get(position);

            // file_name is parsed as HTML, so its markup renders as formatting and entities such
            // as &amp; display as &.
            mediaViewHolder.title.setText(Html.fromHtml(item.get("file_name")));

            final Bitmap img = Utils.stringToBitMap(item.get("file_image_path"));
            // If no bitmap decodes, the thumbnail is cleared, so a recycled row shows no other
            // video's image.
            mediaViewHolder.thumbnail.setImageBitmap(img);


            mediaViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the map captured when this row was bound.
                    listActionListener.play(item);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (null != itemList ? itemList.size() : 0);
    }


}
