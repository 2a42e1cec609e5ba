/*
 * Holds a RecyclerView row for a phone video, looking up its title text and thumbnail image once
 * when the holder is created, so binding can set them without searching the row again.
 */
package com.lantabex.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantabex.R;

/**
 * Row of a phone video: its name and thumbnail.
 */
public class MediaInfoViewHolder extends RecyclerView.ViewHolder {

    public TextView title;
    public ImageView thumbnail;

    public MediaInfoViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.title);
        thumbnail = itemView.findViewById(R.id.thumbnail);
    }
}
