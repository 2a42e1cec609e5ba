/*
 * Specializes the base video controller with its own layout, button ids, play and pause icons and
 * 30-second skip steps. It can also bind the controls to a caller-supplied view instead of
 * inflating one.
 */
package com.lantabex.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lantabex.R;
import com.lantabex.VideoControllerView;

/**
 * Controller view that uses the custom media controller layout, or binds its
 * controls to a given player view.
 */
public class VideoControllerViewForPlayerInsideWV extends VideoControllerView {

    public VideoControllerViewForPlayerInsideWV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoControllerViewForPlayerInsideWV(Context context) {
        super(context,true);
    }

    @Override
    protected View makeControllerView() {
        LayoutInflater inflate = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflates without a parent, so the layout's root parameters are not applied until the
        // view is added somewhere.
        mRoot = inflate.inflate(R.layout.media_controller_custom, null);
        initControllerView(mRoot);
        return mRoot;
    }

    /**
     * Replaces any inflated controls: children are removed and the given player view becomes the
     * root whose controls are bound, with view as the anchor.
     */
    public void setAnchorView(ViewGroup view,View playerView)
    {
        mAnchor = view;
        removeAllViews();
        mRoot = playerView;
        initControllerView(mRoot);
    }

    @Override
    protected int getFastForwardButtonID()
    {
        return R.id.player_fordward;
    }

    @Override
    protected int getRewardButtonId()
    {
        return R.id.player_backward;
    }

    @Override
    protected int getMillisecondesFR(){
        // Both skip steps are 30,000 ms, which is 30 seconds each way.
        return 30000;
    }

    @Override
    protected int getMillisecondsFF() {
        return 30000;
    }

    @Override
    protected int getPlayerPauseButton() {
        return R.drawable.player_pause_new;
    }

    @Override
    protected int getPlayerPlayButton(){
        return R.drawable.player_play_button_new;
    }
}
