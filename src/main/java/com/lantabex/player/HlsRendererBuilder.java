/*
 * Builds the ExoPlayer renderers for an HLS stream in two steps: buildRenderers starts a one-shot
 * playlist load, and when the playlist arrives the nested callback assembles video, audio, text
 * and ID3 metadata renderers and hands them to the player. Each HTTP request carries the given
 * user agent plus Referer, Accept and Accept-Encoding headers, and Origin only when it is
 * non-empty. A master playlist that lists alternate audio or subtitle renditions gets separate
 * chunk and sample sources for them; otherwise audio and captions come from the main source.
 * cancel only marks the pending build so that its callbacks do nothing.
 */
package com.lantabex.player;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.android.exoplayer.DefaultLoadControl;
import com.google.android.exoplayer.LoadControl;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.SampleSourceTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.hls.DefaultHlsTrackSelector;
import com.google.android.exoplayer.hls.HlsChunkSource;
import com.google.android.exoplayer.hls.HlsMasterPlaylist;
import com.google.android.exoplayer.hls.HlsPlaylist;
import com.google.android.exoplayer.hls.HlsPlaylistParser;
import com.google.android.exoplayer.hls.HlsSampleSource;
import com.google.android.exoplayer.hls.PtsTimestampAdjusterProvider;
import com.google.android.exoplayer.metadata.MetadataTrackRenderer;
import com.google.android.exoplayer.metadata.id3.Id3Parser;
import com.google.android.exoplayer.text.TextTrackRenderer;
import com.google.android.exoplayer.text.eia608.Eia608TrackRenderer;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;
import com.google.android.exoplayer.util.ManifestFetcher;

import java.io.IOException;

public class HlsRendererBuilder implements DemoPlayer.RendererBuilder {

    /**
     * Allocation unit of the shared allocator, 65,536 bytes; each buffer budget below is a segment
     * count times this, e.g. 254 × 65,536 = 16,646,144 bytes for the main source.
     */
    private static final int BUFFER_SEGMENT_SIZE = 64 * 1024;
    private static final int MAIN_BUFFER_SEGMENTS = 254;
    /**
     * 54 segments give the alternate audio source 3,538,944 bytes, and 2 segments give subtitles
     * 131,072 bytes.
     */
    private static final int AUDIO_BUFFER_SEGMENTS = 54;
    private static final int TEXT_BUFFER_SEGMENTS = 2;

    private final Context context;
    private final String userAgent;
    private final String url;
    private final String referer;
    private final String origin;
    private final String xtra;
    private final String cookie;

    /**
     * The build whose playlist load is pending; each buildRenderers call replaces it and cancel
     * clears it.
     */
    private AsyncRendererBuilder currentAsyncBuilder;

    /**
     * Header strings are set to empty rather than null, because the builder calls equals on origin
     * and xtra; with empty values Origin is left off every request.
     */
    public HlsRendererBuilder(Context context, String userAgent, String url) {
        this.context = context;
        this.userAgent = userAgent;
        this.referer="";
        this.origin="";
        this.xtra="";
        this.cookie="";
        this.url = url;
    }
    /**
     * All header strings must be non-null; an empty origin or xtra leaves that header off the
     * segment requests.
     */
    public HlsRendererBuilder(Context context, String userAgent, String url,String referer, String cookie,String origin, String xtra) {
        this.context = context;
        this.userAgent = userAgent;
        this.referer=referer;
        this.origin=origin;
        this.xtra=xtra;
        this.cookie=cookie;
        this.url = url;
    }

    @Override
    public void buildRenderers(DemoPlayer player) {
        currentAsyncBuilder = new AsyncRendererBuilder(context, userAgent, url, player,referer,cookie,origin,xtra);
        currentAsyncBuilder.init();
    }

    @Override
    public void cancel() {
        if (currentAsyncBuilder != null) {
            currentAsyncBuilder.cancel();
            currentAsyncBuilder = null;
        }
    }

    /**
     * One build attempt: constructed with the header settings, started by init, and finished by
     * one of the two manifest callbacks unless canceled first.
     */
    private static final class AsyncRendererBuilder implements ManifestFetcher.ManifestCallback<HlsPlaylist> {

        private final Context context;
        private final String userAgent;
        private final String url;
        private final String referer;
        private final String origin;
        private final String xtra;
        private final String cookie;
        private final DemoPlayer player;
        private ManifestFetcher<HlsPlaylist> playlistFetcher;

        /**
         * Set by cancel; both callbacks check it first, so a canceled build never reaches the
         * player.
         */
        private boolean canceled;

        public AsyncRendererBuilder(Context context, String userAgent, String url, DemoPlayer player,String referer, String cookie,String origin, String xtra) {
            this.context = context;
            this.userAgent = userAgent;
            this.referer=referer;
            this.origin=origin;
            this.xtra=xtra;
            this.cookie=cookie;
            this.url = url;
            this.player = player;
            HlsPlaylistParser parser = new HlsPlaylistParser();
            Log.v("url",url);
            Log.v("userAgent",userAgent);
            Log.v("Referer",referer);
            Log.v("Origin",origin);
            Log.v("X-Requested-With",xtra);
            try {
                // 8-second connect and read timeouts with redirects allowed across HTTP and HTTPS;
                // no bandwidth listener is attached, so the playlist fetch does not feed the
                // bandwidth estimate.
                DefaultHttpDataSource dataSource=new DefaultHttpDataSource(userAgent, null, null, 8000, 8000, true);
                dataSource.setRequestProperty("Referer", referer);
                if(!origin.equals(""))dataSource.setRequestProperty("Origin", origin);
                // Unlike the segment requests below, this header is sent even when xtra is empty.
                dataSource.setRequestProperty("X-Requested-With", xtra);
                dataSource.setRequestProperty("Accept", "*/*");
                dataSource.setRequestProperty("Accept-Encoding", "gzip, deflate");
                playlistFetcher = new ManifestFetcher<>(url,
                        new DefaultUriDataSource(context, null, dataSource), parser);
            }catch (Exception e){
                Log.d("HlsRenderer","Exception: "+e.getMessage());
            }
        }

        public void init() {
            // Loads the playlist once and delivers the callback on the player's main looper, so
            // both callbacks run on that thread.
            playlistFetcher.singleLoad(player.getMainHandler().getLooper(), this);
        }

        public void cancel() {
            canceled = true;
        }

        @Override
        public void onSingleManifestError(IOException e) {
            // A canceled build swallows the error; otherwise the load failure is reported to the
            // player as a renderer error.
            if (canceled) {
                return;
            }

            player.onRenderersError(e);
        }

        @Override
        public void onSingleManifest(HlsPlaylist manifest) {

            if (canceled) {
                return;
            }

            Handler mainHandler = player.getMainHandler();
            // One load control and allocator are shared by every sample source built below, so
            // they all draw from the same buffer pool.
            LoadControl loadControl = new DefaultLoadControl(new DefaultAllocator(BUFFER_SEGMENT_SIZE));
            // Passed to each segment data source and chunk source so adaptive selection sees all
            // segment traffic, and handed to the player together with the renderers.
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            // Shared by all chunk sources so samples from separate audio or subtitle renditions
            // are timestamped with the same adjusters as the main stream.
            PtsTimestampAdjusterProvider timestampAdjusterProvider = new PtsTimestampAdjusterProvider();

            boolean haveSubtitles = false;
            boolean haveAudios = false;
            // A media playlist has no alternate renditions, so both flags stay false and audio and
            // captions come from the main source.
            if (manifest instanceof HlsMasterPlaylist) {
                HlsMasterPlaylist masterPlaylist = (HlsMasterPlaylist) manifest;
                haveSubtitles = !masterPlaylist.subtitles.isEmpty();
                haveAudios = !masterPlaylist.audios.isEmpty();
            }

            Log.v("url",url);
            Log.v("userAgent",userAgent);
            Log.v("Referer",referer);
            Log.v("Origin",origin);
            Log.v("X-Requested-With",xtra);
            try {
            DefaultHttpDataSource dataSource=new DefaultHttpDataSource(userAgent, null, bandwidthMeter, 8000, 8000, true);
            dataSource.setRequestProperty("Referer", referer);
            if(!origin.equals(""))dataSource.setRequestProperty("Origin", origin);
            if(!xtra.equals(""))dataSource.setRequestProperty("X-Requested-With", xtra);
            dataSource.setRequestProperty("Accept", "*/*");
            dataSource.setRequestProperty("Accept-Encoding", "gzip, deflate");
            DataSource dataSource2 =new DefaultUriDataSource(context, bandwidthMeter, dataSource);
            // The main chunk source (first argument true) chooses among variants with the default
            // selector and splices when it switches variants.
            HlsChunkSource chunkSource = new HlsChunkSource(true, dataSource2, url,
                    manifest, DefaultHlsTrackSelector.newDefaultInstance(context), bandwidthMeter,
                    timestampAdjusterProvider, HlsChunkSource.ADAPTIVE_MODE_SPLICE);
            // The last argument is the event source id, which tells the player which source
            // reported an event; audio uses 1 and text uses 2.
            HlsSampleSource sampleSource = new HlsSampleSource(chunkSource, loadControl,
                    MAIN_BUFFER_SEGMENTS * BUFFER_SEGMENT_SIZE, mainHandler, player,
                    0);
            // Video scaling mode 1, up to 5,000 ms allowed to join a playing stream, and dropped
            // frames reported to the player once 50 accumulate.
            MediaCodecVideoTrackRenderer videoRenderer = new MediaCodecVideoTrackRenderer(context,
                    sampleSource, MediaCodecSelector.DEFAULT, 1,
                    5000, mainHandler, player, 50);
            // Reads ID3 metadata from the main source and delivers it on the main looper.
            MetadataTrackRenderer<?> id3Renderer = new MetadataTrackRenderer<>(
                    sampleSource, new Id3Parser(), player, mainHandler.getLooper());

            // Build the audio chunk sources.
            MediaCodecAudioTrackRenderer audioRenderer;
            if (haveAudios) {
                SampleSource[] audioSamples;

                DefaultHttpDataSource dataSourceAudio=new DefaultHttpDataSource(userAgent, null, bandwidthMeter, 8000, 8000, true);
                    dataSourceAudio.setRequestProperty("Referer", referer);
                    if(!origin.equals(""))dataSourceAudio.setRequestProperty("Origin", origin);
                    if(!xtra.equals(""))dataSourceAudio.setRequestProperty("X-Requested-With", xtra);
                    dataSourceAudio.setRequestProperty("Accept", "*/*");
                    dataSourceAudio.setRequestProperty("Accept-Encoding", "gzip, deflate");
                    DataSource dataSource4 = new DefaultUriDataSource(context, bandwidthMeter, dataSourceAudio);
                    // A non-master chunk source that the audio selector limits to the playlist's
                    // alternate audio renditions.
                    HlsChunkSource audioChunkSource = new HlsChunkSource(false, dataSource4, url,
                            manifest, DefaultHlsTrackSelector.newAudioInstance(),
                            bandwidthMeter, timestampAdjusterProvider,
                            HlsChunkSource.ADAPTIVE_MODE_SPLICE);
                // The renderer gets both the main source and the audio-only source, so audio
                // tracks from either one can be selected.
                audioSamples = new SampleSource[]
                        {sampleSource, new HlsSampleSource(audioChunkSource, loadControl,
                            AUDIO_BUFFER_SEGMENTS * BUFFER_SEGMENT_SIZE, mainHandler, player,
                            1)};

                // Both audio renderer forms use the default codec selector, no DRM session
                // manager, the device's audio capabilities and stream type 3.
                audioRenderer = new MediaCodecAudioTrackRenderer(audioSamples,
                        MediaCodecSelector.DEFAULT, null, true, player.getMainHandler(), player,
                        AudioCapabilities.getCapabilities(context), 3);
            } else {
                // Build the audio renderer.
                audioRenderer = new MediaCodecAudioTrackRenderer(sampleSource,
                        MediaCodecSelector.DEFAULT, null, true, player.getMainHandler(), player,
                        AudioCapabilities.getCapabilities(context), 3);

            }

            // Build the text renderer.
            SampleSourceTrackRenderer textRenderer;
            if (haveSubtitles) {
                DefaultHttpDataSource dataSourceSubtitle=new DefaultHttpDataSource(userAgent, null, bandwidthMeter, 8000, 8000, true);
                    dataSourceSubtitle.setRequestProperty("Referer", referer);
                    if(!origin.equals(""))dataSourceSubtitle.setRequestProperty("Origin", origin);
                    if(!xtra.equals(""))dataSourceSubtitle.setRequestProperty("X-Requested-With", xtra);
                    dataSourceSubtitle.setRequestProperty("Accept", "*/*");
                    dataSourceSubtitle.setRequestProperty("Accept-Encoding", "gzip, deflate");
                    DataSource dataSource5 = new DefaultUriDataSource(context, bandwidthMeter, dataSourceSubtitle);
                HlsChunkSource textChunkSource = new HlsChunkSource(false, dataSource5, url,
                        manifest, DefaultHlsTrackSelector.newSubtitleInstance(),
                        bandwidthMeter, timestampAdjusterProvider, HlsChunkSource.ADAPTIVE_MODE_SPLICE);
                // A 131,072-byte buffer with event source id 2.
                SampleSource textSampleSource = new HlsSampleSource(textChunkSource, loadControl,
                        TEXT_BUFFER_SEGMENTS * BUFFER_SEGMENT_SIZE, mainHandler, player,
                        2);
                textRenderer = new TextTrackRenderer(textSampleSource, player,
                        mainHandler.getLooper());
            } else {
                // Without subtitle renditions, captions are read as CEA-608 data carried in the
                // main source.
                textRenderer = new Eia608TrackRenderer(sampleSource, player, mainHandler.getLooper());
            }

            // Renderer slots: 0 video, 1 audio, 2 text, 3 metadata.
            TrackRenderer[] renderers = new TrackRenderer[4];
            renderers[0] = videoRenderer;
            renderers[1] = audioRenderer;
            renderers[2] = textRenderer;
            renderers[3] = id3Renderer;
            // Delivers the four renderers in the slot order above, along with the meter the
            // segment sources report to.
            player.onRenderers(renderers, bandwidthMeter);
            }catch (Exception e){
                Log.d("HlsRenderer","Exception: "+e.getMessage());
            }
        }

    }

}
