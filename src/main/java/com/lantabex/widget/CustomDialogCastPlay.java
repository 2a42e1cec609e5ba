/*
 * Shows the selected media item's image in a title-less dialog; a tap anywhere on it passes the
 * item to ListActionListener.playCast and dismisses the dialog. The item is rebuilt from the
 * fragment arguments in onCreateView, so arguments must be set before the dialog is shown. The
 * listener is set only through the constructor, so an instance made with the no-argument
 * constructor shows a toast instead of playing.
 */
package com.lantabex.widget;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.lantabex.R;
import com.lantabex.model.MediaItem;
import com.squareup.picasso.Picasso;

/**
 * Un dialog para controlar las acciones del chromecast cuando es seleccionado.
 */
@SuppressLint("ValidFragment")
public class CustomDialogCastPlay extends DialogFragment {
    MediaItem mSelectedMedia;
    ListActionListener listActionListener;

    public static final String KEY_ACTION_LISTENER = "listActionListener";

    /**
     * Used when the system recreates the fragment; listActionListener then stays null.
     */
    public CustomDialogCastPlay(){
    }

    public CustomDialogCastPlay(ListActionListener listActionListener){
        this.listActionListener = listActionListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments must hold a bundle in the form MediaItem.fromBundle reads.
        mSelectedMedia = MediaItem.fromBundle(getArguments());
        View v = inflater.inflate(R.layout.dialog_fragment_cast_play,null,false);
        ImageView imagen = v.findViewById(R.id.imageBackground);
        String imageURL = mSelectedMedia.getImage(0);
        // A null or blank first image URL leaves the background as the layout defines it.
        if(imageURL != null && imageURL.trim().length()>0){
            Picasso.with(getActivity().getApplication()).load(imageURL).fit().into(imagen);
        }
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listActionListener == null){
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(),"Chromecast no se ha iniciado correctamente, por favor, reinicie la aplicación e intente nuevamente.",Toast.LENGTH_LONG).show();
                        }
                    });
                }else{
                    listActionListener.playCast(mSelectedMedia);
                }
                dismiss();
            }
        });
        // Must run before the view is returned, since a window feature cannot be requested once
        // content is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
