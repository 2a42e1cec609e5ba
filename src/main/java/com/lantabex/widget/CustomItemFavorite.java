/*
 * Shows the stored favorites as cards, each bound from the row map at the same position in
 * FindAllFavorites, with the row count taken from getVideosCount. Tapping a card's image builds a
 * VideoItem from that row's stored name, url, image and flags, and hands it to the listener to
 * play. The listener is static, so every instance uses the one most recently passed to a
 * constructor.
 */
package com.lantabex.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantabex.R;
import com.lantabex.database.DAO.DeleteItemsFavorite;
import com.lantabex.database.DAO.FindAllFavorites;
import com.lantabex.model.VideoItem;
import com.squareup.picasso.Picasso;

import java.util.Map;

public class CustomItemFavorite extends RecyclerView.Adapter<CustomItemFavorite.ViewHolder> {

    /**
     * Static, so it is shared by all instances and replaced by each new constructor call.
     */
    private static ListActionListener listActionListener;
    private FindAllFavorites findAllFavorites = new FindAllFavorites();
    private DeleteItemsFavorite deleteItemsFavorite;
    private Context ctx;

    public CustomItemFavorite(Context ctx, ListActionListener listActionListener) {
        this.ctx = ctx;
        CustomItemFavorite.listActionListener = listActionListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_view_layout_item, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // The click data comes from getListFavorites while the image and title come from
        // getResult, so the same position has to index the same favorite in both lists.
        final String name = findAllFavorites.getListFavorites().get(position).get("key_name_channel_favorite").toString();
        final String url = findAllFavorites.getListFavorites().get(position).get("key_url_favorite").toString();
        final String imageUrl = (String) findAllFavorites.getListFavorites().get(position).get("key_img_url_favorite");
        // Boolean.valueOf gives true only for "true" in any letter case; any other stored text
        // counts as false.
        final Boolean isEmbed = Boolean.valueOf(findAllFavorites.getListFavorites().get(position).get("key_is_embed").toString());
        // A missing "playInNatPlayer" entry defaults to false instead of being parsed.
        final boolean playInNativePlayer = findAllFavorites.getListFavorites().get(position).get("playInNatPlayer") == null ? false : Boolean.valueOf(findAllFavorites.getListFavorites().get(position).get("playInNatPlayer").toString());
        Picasso.with(ctx).load((String) findAllFavorites.getResult().get(position).get("key_img_url_favorite")).into(viewHolder.imageView);
        // The corner badge of the shared item layout is never used for favorites.
        viewHolder.relativeLayoutCorner.setVisibility(View.GONE);
        viewHolder.txtNameChannel.setText(findAllFavorites.getResult().get(position).get("key_name_channel_favorite").toString());
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built at click time from the values captured when this card was bound.
                VideoItem item = new VideoItem(name, url, false, "", "", imageUrl, "", "", false, isEmbed, playInNativePlayer,null,null);
                if (listActionListener != null) {
                    listActionListener.play(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // This count must agree with the size of both favorite lists read in onBindViewHolder.
        return findAllFavorites.getVideosCount();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private CardView cv;
        private TextView txtNameChannel;
        private RelativeLayout relativeLayoutCorner;
        private ImageButton btnFavoritos;


        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.nativa_ad_image);
            btnFavoritos = itemView.findViewById(R.id.imgbtn_favorite);
            cv = itemView.findViewById(R.id.native_cvg_ad);
            relativeLayoutCorner = itemView.findViewById(R.id.corner_view);
            txtNameChannel = itemView.findViewById(R.id.native_ad_title);
            cv.setFocusable(true);
            // Highlights the focused card and turns it back to white when focus leaves.
            cv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        view.setBackgroundColor(ctx.getResources().getColor(R.color.highlighted));
                    } else {
                        view.setBackgroundColor(Color.WHITE);
                    }
                }
            });
        }
    }
}
