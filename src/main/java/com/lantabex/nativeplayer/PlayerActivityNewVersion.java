/*
 * Plays a video stream full screen, taking the stream URI, user agent, content type and channel
 * details from the launching intent. A new ExoPlayer is built in every onStart and released in
 * onStop, while onResume and onPause only toggle play-when-ready. On creation the activity asks a
 * server endpoint for the channel schedule and shows the current and next programme with a
 * progress bar, in an overlay that a touch on the root view toggles and that hides itself after 10
 * s if never touched. A background task shows a spinner and polls the player's position, finishing
 * the activity if playback has not started within about 20 s. Banner and rewarded-video ads are
 * driven by timers held in fields that onStop and onDestroy cancel.
 */
package com.lantabex.nativeplayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lantabex.AnalyticsApplication;
import com.lantabex.R;
import com.lantabex.admob.BannerAds;
import com.lantabex.network.APIListener;
import com.lantabex.network.ApiCall;
import com.lantabex.network.canales.CanalProgramacionResponseInfo;
import com.lantabex.network.canales.ServerSideCanalesEndpoints;
import com.lantabex.util.Utils;
import com.google.android.exoplayer.util.Util;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ts.DefaultTsPayloadReaderFactory;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.hls.DefaultHlsDataSourceFactory;
import com.google.android.exoplayer2.source.hls.DefaultHlsExtractorFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class PlayerActivityNewVersion extends Activity {

    private View root;
    private RelativeLayout controlsRoot;
    private ImageButton backwardsButton;
    private LinearLayout infoProg;
    private ProgressBar progressBarChannel;
    private TextView videoName;
    private TextView txtViewAhora;
    private TextView txtViewDespues;
    /**
     * Channel logo address from the url_imagen_channel extra; Picasso loads it only when it is
     * non-blank.
     */
    private String urlImagenChannel;

    /**
     * Player content type chosen in onCreate; initializePlayer builds an HLS source only for
     * C.TYPE_HLS and an extractor-based source for any other value.
     */
    private int contentType;



    /**
     * Spinner created by GetIsBuffered.onPreExecute; onStop cancels it and onPostExecute dismisses
     * it, whichever comes first while it is showing.
     */
    private ProgressDialog pDialog;

    /**
     * Passed unchanged to the application's screen tracking at the end of onCreate.
     */
    private String chainTracking;
    /**
     * Intent data URI, used as the stream address for both kinds of media source and for content
     * type inference.
     */
    private Uri urlVideo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        urlVideo = intent.getData();
        String userAgent = intent.getStringExtra("userAgent");
        if(userAgent == null){
            // Without a userAgent extra, one is built by Util.getUserAgent from a value obtained
            // through the application object.
            userAgent = Util.getUserAgent(this, new String(((AnalyticsApplication)getApplication()).getX().getATR()));
        }
        this.userAgent = userAgent;
        content_name = intent.getStringExtra("content_name");
        // An int content_type extra wins; otherwise the default from inferContentType is used,
        // which reads the same key as a String extension and falls back to the URI. For example,
        // with no extras and a URI whose last segment ends in .m3u8, the inferred type is HLS.
        contentType = intent.getIntExtra("content_type", inferContentType(urlVideo, intent.getStringExtra("content_type")));
        urlImagenChannel = intent.getStringExtra("url_imagen_channel");

        // Banners are on unless the intent explicitly passes false.
        showAds = intent.getBooleanExtra("show_banner", true);

        chainTracking = intent.getStringExtra("chainTracking");


        // Window features must be requested before setContentView, so this and the fullscreen
        // flags come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.simple_exo_player_2);

        root = findViewById(R.id.root);
        videoName = findViewById(R.id.video_name);
        txtViewAhora = findViewById(R.id.txt_view_ahora);
        txtViewDespues = findViewById(R.id.txt_view_despues);
        progressBarChannel = findViewById(R.id.progressBarChannel);
        controlsRoot = findViewById(R.id.controls_root);
        infoProg = findViewById(R.id.info_prog);
        backwardsButton = findViewById(R.id.back_button);

        mAdView = findViewById(R.id.admobBannerView);

        // Shows an empty title when content_name is missing.
        videoName.setText(getContentName());

        if(urlImagenChannel != null && !urlImagenChannel.trim().isEmpty())
            Picasso.with(this).load(urlImagenChannel).fit().into((ImageView)findViewById(R.id.imageChannel));

        // Every touch is consumed: ACTION_DOWN flips the overlay and ACTION_UP calls performClick
        // so the view still reports a click.
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                    toggleControlsVisibility();
                }else if(motionEvent.getAction() == MotionEvent.ACTION_UP){
                    view.performClick();
                }
                return true;
            }
        });


        // One-shot auto-hide after 10 s, skipped once the user has toggled the overlay. Views may
        // only change on the UI thread, so the TimerTask posts its work there.
        Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                PlayerActivityNewVersion.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(!toggleFirstTime && controlsRoot.getVisibility() == View.VISIBLE)
                            toggleControlsVisibility();
                    }
                });
            }
        }, 10000);



        if(!showAds){
            mAdView.setVisibility(View.GONE);
        }else{

            // First fires after 30 s, then every 30 s, destroying and reloading the banner and
            // making it visible even while the overlay is hidden.
            getTimerAdsBanner().scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    PlayerActivityNewVersion.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdView.destroy();
                            mAdView.setVisibility(View.VISIBLE);
                            AdRequest adRequest = new AdRequest.Builder().build();
                            mAdView.loadAd(adRequest);
                        }
                    });

                }
            }, 30000, 30000);

        }



        setInfoProgramacion();

        // onCreate already runs on the UI thread, so this executes at once; AsyncTask.execute has
        // to be called from that thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new GetIsBuffered(PlayerActivityNewVersion.this).execute();
            }
        });

        ((AnalyticsApplication)getApplication()).trackScreenname(this, chainTracking, "video");

    }

    /**
     * Last schedule response, or null after an error; showHideControls reads it to refresh the
     * progress bar.
     */
    private CanalProgramacionResponseInfo canalProgInfo;

    /**
     * Looks up the channel schedule by the key from prepareKey and fills in the overlay texts and
     * progress bar, or shows the no-information state.
     */
    private void setInfoProgramacion(){
        final String key = prepareKey();

        new ApiCall().call(this, "POST", ServerSideCanalesEndpoints.GET_PROGRAMACION_INFO, new String[]{"channel", key}, CanalProgramacionResponseInfo.class, new APIListener() {
            @Override
            public void onSuccess(Object response) {
                canalProgInfo = (CanalProgramacionResponseInfo) response;
                // The error flag is a Boolean, so null counts as success just like false.
                if(canalProgInfo.error == null || !canalProgInfo.error){
                    canalProgInfo.calcularHorarios();

                    // When no slot matches the current time, the texts keep whatever the layout
                    // holds.
                    CanalProgramacionResponseInfo.InfoHorario current = canalProgInfo.getHorarioActual();
                    if(current != null){
                        txtViewAhora.setText("Ahora: " + current.toString());
                        // The next-programme line is set only when the current slot links to a
                        // following one.
                        if(current.next != null){
                            txtViewDespues.setText("Despu\u00e9s: " + current.next.toString());
                        }
                        updateProgressBar(current);
                    }

                }else{
                    progressBarChannel.setProgress(0);
                    txtViewAhora.setText("SIN INFORMACI\u00d3N");
                    txtViewDespues.setText("");
                }
            }

            @Override
            public void onError(String response) {
                canalProgInfo = null;
                progressBarChannel.setProgress(0);
                txtViewAhora.setText("SIN INFORMACI\u00d3N");
                txtViewDespues.setText("");
            }
        });



    }

    private String content_name;

    /**
     * Never returns null, so callers can use string methods on it directly.
     */
    private String getContentName(){
        return content_name == null ? "" : content_name;
    }

    /**
     * Builds the channel key by turning spaces and ampersands into hyphens and lowercase accented
     * vowels into plain ones; case, uppercase accents and ñ are kept. For example "Cine & Acción"
     * becomes "Cine-&-Acción", then "Cine-&-Accion", then "Cine---Accion".
     */
    private String prepareKey() {
        return getContentName()
                .replaceAll(" ", "-")
                .replaceAll("\u00e1", "a")
                .replaceAll("\u00e9", "e")
                .replaceAll("\u00ed", "i")
                .replaceAll("\u00f3", "o")
                .replaceAll("\u00fa", "u")
                .replaceAll("&", "-");
    }

    /**
     * Measures progress at the current time from Utils.getAhoraInSpainTimeZone, with a bound
     * derived from the first slot's start through Utils.sumar1Dia. The result is truncated to int.
     * Callers invoke it only after getting a non-null current slot from canalProgInfo.
     */
    private void updateProgressBar(CanalProgramacionResponseInfo.InfoHorario current) {
        Date now = Utils.getAhoraInSpainTimeZone();
        progressBarChannel.setProgress(current.getProgreso(now, Utils.sumar1Dia(canalProgInfo.horarios[0].desde)).intValue());
    }

    private Timer timerAdsBanner;

    /**
     * Creates the banner timer lazily, so onDestroy can cancel it whether or not ads ever
     * scheduled it.
     */
    private Timer getTimerAdsBanner(){
        if(timerAdsBanner == null){
            timerAdsBanner = new Timer();
        }
        return timerAdsBanner;
    }

    private boolean showAds = true;

    /**
     * Marks that the user has touched the screen, which stops the 10 s auto-hide, then flips the
     * overlay from its present visibility.
     */
    private void toggleControlsVisibility() {

        toggleFirstTime = true;
        boolean showControls = controlsRoot.getVisibility() != View.VISIBLE;

        showHideControls(showControls);

    }

    /**
     * Hiding uses INVISIBLE so the overlay keeps its layout space, while the banner goes GONE and
     * is destroyed, to be reloaded on the next show.
     */
    private void showHideControls(boolean showControls){
        controlsRoot.setVisibility(showControls ? View.VISIBLE : View.INVISIBLE);
        infoProg.setVisibility(showControls ? View.VISIBLE : View.INVISIBLE);

        if(showAds){
            if(showControls){
                mAdView.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }else {
                mAdView.setVisibility(View.GONE);
                mAdView.destroy();
            }
        }

        // Time has passed since the schedule arrived, so showing the overlay recomputes the
        // progress bar.
        if(showControls){

            if(canalProgInfo != null){
                CanalProgramacionResponseInfo.InfoHorario current = canalProgInfo.getHorarioActual();
                if(current != null){
                    updateProgressBar(current);
                }
            }
        }

    }

    /**
     * Stays false until the first toggle, which is what the 10 s auto-hide checks.
     */
    private boolean toggleFirstTime;

    // Activity lifecycle

    @Override
    public void onNewIntent(Intent intent) {
        // Only stores the intent: the URI, type and names read in onCreate stay as they were, so
        // the current stream keeps playing.
        setIntent(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with the release in onStop, so each visible period has its own player.
        initializePlayer();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new timer is created on every resume, replacing the one of an earlier resume. onStop
        // cancels it, so leaving within 30 s skips the rewarded video.
        if(showAds && AnalyticsApplication.getInstance().mustShowVideo()){
            if (showPublicidadTimer != null)
                showPublicidadTimer.cancel();
            showPublicidadTimer = new Timer();
            showPublicidadTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    PlayerActivityNewVersion.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BannerAds.showRewardedVideo(PlayerActivityNewVersion.this);
                            AnalyticsApplication.getInstance().markVideoShowed();
                        }
                    });

                }
            }, 30000);
        }

        // The player exists here whenever onStart has run, so playback resumes on return from a
        // pause.
        if (player != null) {
            startPlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            pausePlayer();
        }
    }

    /**
     * Pauses without releasing, so buffered media and position are kept for startPlayer.
     */
    private void pausePlayer() {
        player.setPlayWhenReady(false);
        player.getPlaybackState();
    }

    private void startPlayer() {
        player.setPlayWhenReady(true);
        player.getPlaybackState();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (showPublicidadTimer != null)
         showPublicidadTimer.cancel();
        // Cancels the spinner if the activity stops before GetIsBuffered finishes.
        if (pDialog != null && pDialog.isShowing())
            pDialog.cancel();
        // onStart builds a new player, so this one is released.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the recurring banner refresh, which otherwise keeps posting to this activity.
        getTimerAdsBanner().cancel();

        if (showPublicidadTimer != null)
            showPublicidadTimer.cancel();

        if (player != null) {
            player.release();
            player = null;
        }
    }

    // Internal methods

    private void initializePlayer() {

        // The bandwidth meter feeds adaptive track selection, which may switch between tracks of
        // different MIME types because of the parameters set next.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(adaptiveTrackSelectionFactory);
        trackSelector.setParameters(new DefaultTrackSelector.ParametersBuilder().setAllowMixedMimeAdaptiveness(true).build());
        // EXTENSION_RENDERER_MODE_PREFER places extension renderers ahead of the platform ones
        // when both are present.
        DefaultRenderersFactory renderer = new DefaultRenderersFactory(this, DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);
        player = ExoPlayerFactory.newSimpleInstance(
                renderer,
                trackSelector);
        // Set before prepare, so playback starts as soon as enough data is buffered.
        player.setPlayWhenReady(true);

        SimpleExoPlayerView playerView = findViewById(R.id.exoplayer);
        playerView.setPlayer(player);

        // Sends the chosen user agent on every request of either source type.
        DefaultDataSourceFactory mediaDataSourceFactory = new DefaultDataSourceFactory(this, userAgent);

        BaseMediaSource videoSource = null;

        switch (contentType) {
            case C.TYPE_HLS:
                DefaultHlsDataSourceFactory hlsDataSourceFactory = new DefaultHlsDataSourceFactory(mediaDataSourceFactory);

                DefaultHlsExtractorFactory hlsExtractorFactory = new DefaultHlsExtractorFactory();
                videoSource =  new HlsMediaSource.Factory
                    (hlsDataSourceFactory)
                    .setExtractorFactory(hlsExtractorFactory)
                    .createMediaSource
                    (urlVideo);
                break;
            default:
                DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                // Lets the TS extractor use non-IDR keyframes as sync points, so transport streams
                // without IDR frames can start playing.
                extractorsFactory.setTsExtractorFlags(DefaultTsPayloadReaderFactory.FLAG_ALLOW_NON_IDR_KEYFRAMES);

                videoSource = new ExtractorMediaSource.Factory(mediaDataSourceFactory)
                        .setExtractorsFactory(extractorsFactory).createMediaSource(urlVideo);
                break;
        }

        // Starts loading; GetIsBuffered watches the position that this eventually advances.
        player.prepare(videoSource);
    }

    /**
     * Null outside the onStart–onStop window; GetIsBuffered reads it from its background thread.
     */
    private SimpleExoPlayer player;

    /**
     * Delays the rewarded video by 30 s after each resume.
     */
    private Timer showPublicidadTimer;
    private String userAgent;
    private AdView mAdView;

    /**
     * Closes the player; the View parameter gives it the signature Android requires for click
     * handlers declared in layout XML.
     */
    public void onNavBackwards(View view) {
        finish();
    }

    /**
     * Shows a spinner, waits on a background thread for playback to begin, then removes the
     * spinner and, on failure, shows a toast and finishes the activity 2 s later.
     */
    private class GetIsBuffered extends AsyncTask<Integer,Void,Integer>
    {
        /**
         * Counts 500 ms sleeps; THRESHOLD_RETRY of 40 gives the 20 s limit.
         */
        private int retry;
        Context context;
        private final Integer THRESHOLD_RETRY = 40; // 20 sec

        public GetIsBuffered(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown only while the owning activity is not finishing.
            pDialog = new ProgressDialog(PlayerActivityNewVersion.this);
            pDialog.setOwnerActivity(PlayerActivityNewVersion.this);
            if (pDialog.getOwnerActivity() != null && !pDialog.getOwnerActivity().isFinishing()) {
                pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pDialog.setMessage(getResources().getString(R.string.synchronizing));
                pDialog.setIndeterminate(true);
                pDialog.setCancelable(false);
                pDialog.setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        }

        @Override
        protected Integer doInBackground(Integer... arg) {

            // An activity that is already finishing reports failure without polling.
            if (PlayerActivityNewVersion.this == null || PlayerActivityNewVersion.this.isFinishing()){
                return 0;
            }

            try {
                // Polls every 500 ms until playback has advanced at least 1 ms, waiting too while
                // onStart has yet to build the player. It returns 1 once that happens and 0 if all
                // 40 tries run out or the thread is interrupted.
                while ((player == null || player.getCurrentPosition() < 1) && retry < THRESHOLD_RETRY) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return 0;
                    }
                    retry++;
                }
            } catch (NullPointerException e) {
                return 0;
            }

            // Reached when all 40 tries passed with the position still below 1 ms, for example a
            // stream that never delivers a frame.
            if (retry >= THRESHOLD_RETRY) {
                return 0;
            }

            return 1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            try {
                // The dialog may already have been cancelled in onStop, hence the isShowing check.
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // Result 0 means playback never started, and the activity is closed.
            if (result == 0) {
                // meter toast indicando que no pudo cargar el video
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast toast = Toast.makeText(context, "No ha sido posible cargar el video", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                });

                // Finishing 2 s later leaves the short toast on screen before the activity goes
                // away.
                Timer t = new Timer();
                t.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 2000);

            }
        }

    }

    // Misc

    public static int inferContentType(Uri uri, String fileExtension) {
        // An explicit extension wins and gets a leading dot, so "m3u8" becomes ".m3u8"; otherwise
        // the URI's last path segment is used.
        String lastPathSegment = !TextUtils.isEmpty(fileExtension) ? "." + fileExtension
                : uri.getLastPathSegment();
        return Util.inferContentType(lastPathSegment);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // System bars can come back after focus is lost, so the immersive flags are reapplied each
        // time the window regains focus; IMMERSIVE keeps them hidden until the user swipes from an
        // edge.
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            |View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            |View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            |View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                            |View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                            |View.SYSTEM_UI_FLAG_IMMERSIVE);

        }
    }
}
