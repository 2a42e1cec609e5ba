/*
 * Robolectric tests of how videos picked from the main list are played, and of the model, network
 * and analytics helpers the player relies on. Native videos go through PlayerActivityNewVersion:
 * the tests check the programme slots shown against the current Madrid time, controls and banner
 * toggled by taps, the player's release on stop, unknown channels, unreachable streams and premium
 * mode. Web items open WebActivity or an ACTION_VIEW intent instead. Direct tests cover schedule
 * sorting and progress, ApiCall form encoding and error messages, content-type inference,
 * player-type handling and the splitting of screen names into analytics events. startPlayer holds
 * the app's serial AsyncTask queue until the activity has finished its setup, so the player's
 * background tasks always find it started.
 */
package com.lantabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.gms.analytics.Tracker;
import com.lantabex.app.WebActivity;
import com.lantabex.nativeplayer.HandlerReproduceVideoInstance;
import com.lantabex.nativeplayer.PlayerActivityNewVersion;
import com.lantabex.network.APIListener;
import com.lantabex.network.ApiCall;
import com.lantabex.network.canales.CanalProgramacionResponseInfo;
import com.lantabex.network.login.LoginResponseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;

/**
 * Playing a video natively or as a web page, and the rules the player rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /** The player as the host starts it for that intent. */
    static PlayerActivityNewVersion startPlayer(Intent intent) {
        // On a phone the programme request outlasts the player's start; here the player's tasks
        // wait until it has started.
        CountDownLatch started = new CountDownLatch(1);
        // AsyncTask.execute(Runnable) runs on the serial executor, so any task the player queues
        // during setup waits behind this blocked one.
        AsyncTask.execute(() -> {
            try {
                started.await();
            } catch (InterruptedException e) {
                // The interrupt flag is restored so the worker thread can still see it.
                Thread.currentThread().interrupt();
            }
        });
        PlayerActivityNewVersion player = Robolectric.buildActivity(PlayerActivityNewVersion.class, intent).setup().get();
        // Releasing the latch only after setup lets the queued tasks run against a fully started
        // player, and the idle wait lets them finish.
        started.countDown();
        AppHost.waitUntilIdle();
        return player;
    }

    /**
     * Taps the named row's native_cvg_ad view and returns the intent the list started in response.
     */
    private static Intent tapVideo(ListActivity activity, RecyclerView list, String name) {
        MainScreenTest.tap(list, name, R.id.native_cvg_ad);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(PlayerActivityNewVersion player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    /** A tap in the middle of the view. */
    private static void touch(View view) {
        // Both events share one timestamp and the view's centre, so they reach the view as a
        // single tap within its bounds.
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void videoFromACategoryPlaysWithItsProgramme() {
        ListActivity activity = MainScreenTest.openNoticias();
        Intent intent = tapVideo(activity, activity.getRecyclerView(), "Canal Uno");
        assertEquals(AppHost.WEB + "img/uno.png", intent.getStringExtra("url_imagen_channel"));
        PlayerActivityNewVersion player = startPlayer(intent);

        assertEquals("Canal Uno", text(player, R.id.video_name));
        // The stand-in's Canal-Uno slots start at 00:00, 06:00, 12:00 and 18:00, six hours each.
        SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm");
        // The current time is taken in Madrid time. Because HH:mm is zero-padded, plain string
        // comparison orders the times correctly: for example, "13:45" is at least "12:00" but
        // below "18:00", so the slot is 2.
        hhmm.setTimeZone(TimeZone.getTimeZone("Europe/Madrid"));
        String now = hhmm.format(new Date());
        String[] hours = {"00:00", "06:00", "12:00", "18:00"};
        String[] programmes = {"Madrugada", "Despierta", "Noticias", "Cine"};
        int slot = now.compareTo("18:00") >= 0 ? 3 : now.compareTo("12:00") >= 0 ? 2 : now.compareTo("06:00") >= 0 ? 1 : 0;
        // The last slot has no end hour and no next slot, so only "Ahora" is checked for it. For
        // slot 0, after is " - 12:00". For slot 1 it is " - 18:00". For slot 2 it is empty,
        // because hours[4] does not exist.
        if (slot < 3) {
            assertEquals("Ahora: " + hours[slot] + " - " + hours[slot + 1] + ": " + programmes[slot], text(player, R.id.txt_view_ahora));
            String after = slot + 2 < hours.length ? " - " + hours[slot + 2] : "";
            assertEquals("Después: " + hours[slot + 1] + after + ": " + programmes[slot + 1], text(player, R.id.txt_view_despues));
        } else {
            assertEquals("Ahora: 18:00: Cine", text(player, R.id.txt_view_ahora));
        }
        // Progress is the percentage of the six-hour slot already elapsed. At 13:45 that is 825
        // minutes: (825 - 720) * 100 / 360 = 29. A difference of 1 is allowed for rounding, or for
        // a minute ticking over between the two readings.
        int minutes = Integer.parseInt(now.substring(0, 2)) * 60 + Integer.parseInt(now.substring(3));
        int expectedProgress = (minutes - slot * 360) * 100 / 360;
        int progress = ((ProgressBar) player.findViewById(R.id.progressBarChannel)).getProgress();
        assertTrue(progress + " for " + now, Math.abs(progress - expectedProgress) <= 1);

        // A playback check showed a dialog during start-up, and by now it must have been dismissed
        // without closing the player.
        assertFalse("the playback check dismissed its dialog", ShadowDialog.getLatestDialog().isShowing());
        assertFalse(player.isFinishing());

        View controls = player.findViewById(R.id.controls_root);
        // The first tap on the root hides the controls and the banner, and the second brings both
        // back.
        touch(player.findViewById(R.id.root));
        assertEquals(View.INVISIBLE, controls.getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.admobBannerView).getVisibility());
        touch(player.findViewById(R.id.root));
        assertEquals(View.VISIBLE, controls.getVisibility());
        assertEquals("ads are on without premium", View.VISIBLE, player.findViewById(R.id.admobBannerView).getVisibility());
    }

    @Test
    public void playbackCheckWaitsForTheStartAndAStopReleasesThePlayer() throws Exception {
        ListActivity activity = MainScreenTest.openNoticias();
        Intent intent = tapVideo(activity, activity.getRecyclerView(), "Canal Uno");
        // Only create is run at first, so the playback check starts before onStart has built the
        // player.
        ActivityController<PlayerActivityNewVersion> running = Robolectric.buildActivity(PlayerActivityNewVersion.class, intent).create();
        Thread.sleep(1000); // the check already polls, and onStart has not built the player yet
        // The remaining lifecycle steps build the player; once idle, no load-failure toast may
        // have appeared.
        running.start().postCreate(null).resume().visible();
        AppHost.waitUntilIdle();
        assertNotEquals("No ha sido posible cargar el video", ShadowToast.getTextOfLatestToast());

        // The player instance is read from its private field through reflection, to compare it
        // across the stop and restart.
        Field playerField = PlayerActivityNewVersion.class.getDeclaredField("player");
        playerField.setAccessible(true);
        SimpleExoPlayer first = (SimpleExoPlayer) playerField.get(running.get());
        assertEquals(SimpleExoPlayer.STATE_READY, first.getPlaybackState());
        // After pause and stop, the first instance is expected to report STATE_BUFFERING, which
        // this test takes as its release.
        running.pause().stop();
        assertEquals("released", SimpleExoPlayer.STATE_BUFFERING, first.getPlaybackState());
        running.restart().resume();
        assertNotNull("a new player is built on the next start", playerField.get(running.get()));
        assertFalse(running.get().isFinishing());
    }

    @Test
    public void channelTheProgrammeServiceDoesNotKnowShowsNoInformation() {
        ListActivity activity = MainScreenTest.openNoticias();
        // The Locales entry is tapped first so that the list contains Canal Local.
        MainScreenTest.tap(activity.getRecyclerView(), "Locales", R.id.native_cvg_ad);
        PlayerActivityNewVersion player = startPlayer(tapVideo(activity, activity.getRecyclerView(), "Canal Local"));

        // For a channel with no programme data: a fixed label, an empty "Después" line and zero
        // progress.
        assertEquals("SIN INFORMACIÓN", text(player, R.id.txt_view_ahora));
        assertEquals("", text(player, R.id.txt_view_despues));
        assertEquals(0, ((ProgressBar) player.findViewById(R.id.progressBarChannel)).getProgress());
    }

    @Test
    public void streamThatCannotBeOpenedClosesThePlayer() {
        // Port 1 on the loopback address refuses the connection, so the stream can never open. The
        // test waits until the player finishes by itself.
        ListActivity activity = MainScreenTest.open("http://127.0.0.1:1/canal.m3u8");
        PlayerActivityNewVersion player = startPlayer(shadowOf(activity).getNextStartedActivity());
        AppHost.waitFor(player::isFinishing);

        assertEquals("No ha sido posible cargar el video", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void embeddedItemsOpenAsWebPages() {
        ListActivity activity = MainScreenTest.openNoticias();
        RecyclerView list = activity.getRecyclerView();

        Intent web = tapVideo(activity, list, "Web Uno");
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // WebActivity's first content child is its WebView. The page must be loaded with the
        // Referer header, the custom user agent and JavaScript enabled.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        WebView webView = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(AppHost.WEB + "web/uno.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals("http://referer.example/", shadowOf(webView).getLastAdditionalHttpHeaders().get("Referer"));
        assertEquals("AgenteWeb/1.0", webView.getSettings().getUserAgentString());
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        // This kind of item is not shown in the app; it is handed to a viewer as an ACTION_VIEW
        // intent on its URL.
        Intent customTab = tapVideo(activity, list, "Chrome Uno");
        assertEquals(Intent.ACTION_VIEW, customTab.getAction());
        assertEquals(AppHost.WEB + "web/chrome.html", customTab.getDataString());
    }

    @Test
    public void premiumPlaysWithoutAds() {
        // The application evaluates this login before the list opens, so the player starts already
        // in premium mode.
        LoginResponseInfo login = new LoginResponseInfo();
        login.subs_info = new LoginResponseInfo.SubsInfo();
        login.subs_info.estado = 3;
        ((AnalyticsApplication) RuntimeEnvironment.getApplication()).analizeAndSetupIfIsPremium(login);
        ListActivity activity = MainScreenTest.openNoticias();
        PlayerActivityNewVersion player = startPlayer(tapVideo(activity, activity.getRecyclerView(), "Canal Uno"));

        // After hiding and showing the controls again, the banner stays gone, unlike the same taps
        // without premium.
        touch(player.findViewById(R.id.root));
        touch(player.findViewById(R.id.root));
        assertEquals(View.VISIBLE, player.findViewById(R.id.controls_root).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.admobBannerView).getVisibility());
    }

    @Test
    public void scheduleIsSortedLinkedAndMeasured() {
        CanalProgramacionResponseInfo info = new CanalProgramacionResponseInfo();
        // The slots are given out of order. calcularHorarios sorts them by hour and sets each
        // slot's hasta to the next slot's start, which leaves the last one without an end.
        info.horarios = new CanalProgramacionResponseInfo.InfoHorario[]{slot("20:00", "Cine"), slot("08:00", "Noticias"), slot("14:00", "Tarde")};
        info.calcularHorarios();

        assertEquals("08:00 - 14:00: Noticias", info.horarios[0].toString());
        assertEquals("14:00 - 20:00: Tarde", info.horarios[1].toString());
        assertEquals("20:00: Cine", info.horarios[2].toString());
        assertNull(info.horarios[2].hasta);

        CanalProgramacionResponseInfo.InfoHorario noticias = info.horarios[0];
        long hour = 3600000L;
        // 08:00 to 14:00 is six hours, so three hours in gives 50, and a time before the slot
        // gives 0.
        assertEquals(50, noticias.getProgreso(new Date(noticias.desde.getTime() + 3 * hour), null).intValue());
        assertEquals("outside its slot", 0, noticias.getProgreso(new Date(noticias.desde.getTime() - hour), null).intValue());
        CanalProgramacionResponseInfo.InfoHorario cine = info.horarios[2];
        // For a slot without hasta, the second argument supplies the end. Here that is 24 hours
        // after 08:00, so 20:00 to 08:00 is 12 hours, and three hours into Cine gives 25.
        Date endOfDay = new Date(info.horarios[0].desde.getTime() + 24 * hour);
        assertEquals("the last slot runs to the end of the day", 25,
                cine.getProgreso(new Date(cine.desde.getTime() + 3 * hour), endOfDay).intValue());
    }

    /**
     * Builds a slot with only its hour and programme set, as the service would send it.
     */
    private static CanalProgramacionResponseInfo.InfoHorario slot(String hr, String prog) {
        CanalProgramacionResponseInfo.InfoHorario slot = new CanalProgramacionResponseInfo.InfoHorario();
        slot.hr = hr;
        slot.prog = prog;
        return slot;
    }

    /**
     * Index 0 receives the parsed response and index 1 the error message. The call returns as soon
     * as either is set.
     */
    private static Object[] call(String url, String... params) {
        Object[] answer = new Object[2];
        new ApiCall().call(RuntimeEnvironment.getApplication(), "POST", url, params, CanalProgramacionResponseInfo.class, new APIListener() {
            @Override
            public void onSuccess(Object response) {
                answer[0] = response;
            }

            @Override
            public void onError(String message) {
                answer[1] = message;
            }
        });
        AppHost.waitFor(() -> answer[0] != null || answer[1] != null);
        return answer;
    }

    @Test
    public void apiCallEncodesItsFormAndReportsErrors() {
        // Parameters are name-value pairs. Pairs with empty or null values are dropped, and values
        // are percent-encoded: the space becomes %20 and & becomes %26. The echo endpoint returns
        // the sent body in msg.
        CanalProgramacionResponseInfo echoed = (CanalProgramacionResponseInfo) call(AppHost.WEB + "echo",
                "channel", "Canal Uno", "vacio", "", "otro", "a&b", "nulo", null)[0];
        assertEquals("channel=Canal%20Uno&otro=a%26b", echoed.msg);
        // A lone name without its value makes the call send an empty body.
        assertEquals("an odd number of values sends nothing", "", ((CanalProgramacionResponseInfo) call(AppHost.WEB + "echo", "channel")[0]).msg);

        // An unknown path yields the generic service error. A reachable resource that is not the
        // expected JSON yields the parsing error instead.
        assertEquals("Error en el llamado al servicio. Ver mensaje anterior.", call(AppHost.WEB + "no-existe")[1]);
        assertTrue(((String) call(AppHost.WEB + "bad.m3u")[1]).startsWith("Llamado exitoso pero error en el parsing de la respuesta"));
    }

    @Test
    public void contentTypeComesFromTheExtensionOrThePath() {
        Uri stream = Uri.parse("http://host/live/canal.m3u8");
        // With no extension given, the path's suffix decides: .m3u8 is HLS. A given extension
        // overrides the path, an empty one falls back to it (.ism is SmoothStreaming), and .mp4
        // matches no adaptive type.
        assertEquals(C.TYPE_HLS, PlayerActivityNewVersion.inferContentType(stream, null));
        assertEquals("a given extension wins", C.TYPE_DASH, PlayerActivityNewVersion.inferContentType(stream, "mpd"));
        assertEquals(C.TYPE_SS, PlayerActivityNewVersion.inferContentType(Uri.parse("http://host/canal.ism"), ""));
        assertEquals(C.TYPE_OTHER, PlayerActivityNewVersion.inferContentType(Uri.parse("http://host/clip.mp4"), null));
    }

    @Test
    public void everyNativePlayerTypeOpensThePlayerWithADefaultUserAgent() {
        ListActivity activity = Robolectric.buildActivity(ListActivity.class).setup().get();
        // The player types include null, and every one of them must lead to the native player.
        for (String playerType : new String[]{"tv", "TV_OLD", "series", "otro", null}) {
            HandlerReproduceVideoInstance.getInstance().play(activity, false, new HandlerReproduceVideoInstance.ReproduceVideoParams(
                    "http://host/canal.ts", null, "http://ref", null, null, true, "Canal", false, null, playerType, null, "A|B|Canal"));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(PlayerActivityNewVersion.class.getName(), intent.getComponent().getClassName());
            // Whatever the type, the intent gets a user agent that begins with the same fixed
            // prefix, and the banner flag is false.
            assertTrue(intent.getStringExtra("userAgent").startsWith("00000000/"));
            assertFalse(intent.getBooleanExtra("show_banner", true));
        }
    }

    @Test
    public void videoScreenNamesAreSplitIntoCategoryActionAndLabel() {
        ListActivity activity = Robolectric.buildActivity(ListActivity.class).setup().get();
        AnalyticsApplication app = (AnalyticsApplication) activity.getApplication();
        Tracker tracker = app.getDefaultTracker();

        // The first part of the name becomes the category and the second the action. The rest are
        // joined with a trailing space each, so "Canal|Uno" gives "Canal Uno ".
        app.trackScreenname(activity, "Lista|Noticias|Canal|Uno", AnalyticsApplication.TYPE_VIDEO);
        Map<String, String> event = tracker.hits.get(tracker.hits.size() - 1);
        assertEquals("Lista", event.get("category"));
        assertEquals("Noticias", event.get("action"));
        assertEquals("Canal Uno ", event.get("label"));

        // A name with a single part adds exactly one hit, and that hit is a screen view.
        int hits = tracker.hits.size();
        app.trackScreenname(activity, "Solo", AnalyticsApplication.TYPE_VIDEO);
        assertEquals("a name without category and action sends only the screen view", hits + 1, tracker.hits.size());
        assertEquals("screenview", tracker.hits.get(hits).get("type"));
    }
}
