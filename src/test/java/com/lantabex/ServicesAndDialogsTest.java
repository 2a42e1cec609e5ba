/*
 * Robolectric tests of the app's background and auxiliary parts: the playlist download service and
 * the queued playlist actions, the cast settings screen and cast dialog, the payments web page,
 * the password-recovery dialog, the push service, the hours receiver, the external player SDK, and
 * the Utils and resolver helpers. Several tests share the stored playlists in the app database,
 * seeding an old list first so that a replacement can be observed. Services are started through
 * their controllers from the intents the app issued. Asynchronous results are awaited with
 * AppHost.waitFor or waitUntilIdle before anything is asserted.
 */
package com.lantabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.elvatro.sdk.Elvatro;
import com.google.firebase.messaging.RemoteMessage;
import com.lantabex.app.WebViewPaginaPagosActivity;
import com.lantabex.database.DAO.FindAllPlayListOnDemandDAO;
import com.lantabex.database.DAO.VideoPlayListInsertDAO;
import com.lantabex.model.MediaItem;
import com.lantabex.model.VideoPlayList;
import com.lantabex.receiver.HoursReceiverReceiver;
import com.lantabex.resolver.IFrameResolver;
import com.lantabex.resolver.SeekM3u8Resolver;
import com.lantabex.service.DFFirebaseMessagingService;
import com.lantabex.service.PlayListHandler;
import com.lantabex.service.RemoteIntentService;
import com.lantabex.util.Utils;
import com.lantabex.widget.CustomDialogCastPlay;
import com.lantabex.widget.ListActionListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Background download, cast, payments page, dialogs, push service, receiver, the external player
 * SDK, and the helpers they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesAndDialogsTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void backgroundDownloadReplacesTheStoredPlaylistAndSaysWhenItEnds() {
        // An old list named "Vieja" is stored first. Afterwards only the downloaded list may
        // remain.
        new VideoPlayListInsertDAO(new VideoPlayList("Vieja", MainScreenTest.JSON_LIST, "Ana", true, 0, 1, "", "JSON"));
        List<Intent> received = new ArrayList<>();
        // The receiver records every local DOWNLOAD_PLAYLIST broadcast, so the test can check that
        // exactly one is sent.
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(RemoteIntentService.DOWNLOAD_PLAYLIST));

        boolean[] finished = new boolean[1];
        // downloadPlaylist only issues the service intent. The test builds the service from that
        // intent and runs its start command itself.
        RemoteIntentService.downloadPlaylist(app(), MainScreenTest.JSON_LIST, null, () -> finished[0] = true);
        Intent start = shadowOf(app()).getNextStartedService();
        IntentServiceController<RemoteIntentService> service = Robolectric.buildIntentService(RemoteIntentService.class, start).create().startCommand(0, 1);
        // The wait covers the service stopping itself; the idle waits let the broadcast and the
        // caller's callback run before and after destroy.
        AppHost.waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        AppHost.waitUntilIdle();
        service.destroy();
        AppHost.waitUntilIdle();

        List<VideoPlayList> lists = new FindAllPlayListOnDemandDAO(true).getResult();
        assertEquals(1, lists.size());
        assertEquals("Lista_Prueba", lists.get(0).getName());
        assertEquals(1, received.size());
        assertTrue("the caller is told when it ends", finished[0]);
    }

    @Test
    public void queuedActionsOnOneListAllRun() {
        new VideoPlayListInsertDAO(new VideoPlayList("Vieja", MainScreenTest.JSON_LIST, "Ana", true, 0, 1, "", "JSON"));
        boolean[] finished = new boolean[1];
        PlayListHandler handler = new PlayListHandler(app(), () -> finished[0] = true);
        // DELETE and INSERT target the same list and run in the order they were added. Ending with
        // one list shows that the second action was not dropped.
        handler.add(new PlayListHandler.PlayListAction(MainScreenTest.JSON_LIST, PlayListHandler.EPlayListAction.DELETE, null));
        handler.add(new PlayListHandler.PlayListAction(MainScreenTest.JSON_LIST, PlayListHandler.EPlayListAction.INSERT, null));
        handler.startTasksList();
        AppHost.waitFor(() -> finished[0]);

        List<VideoPlayList> lists = new FindAllPlayListOnDemandDAO(true).getResult();
        assertEquals("deleted, then added again", 1, lists.size());
        assertEquals("Lista_Prueba", lists.get(0).getName());
    }

    @Test
    public void castSettingsScreenWritesTheCastPlayFile() throws Exception {
        // The screen's setup writes the extras as JSON to the private file "cast_play". An absent
        // subtitle is written as an empty string.
        Intent intent = new Intent(app(), ConnectSdkMediaPlayer.class)
                .putExtra(ConnectSdkMediaPlayer.VIDEO_URL, "http://host/video.mp4")
                .putExtra(ConnectSdkMediaPlayer.VIDEO_MYME_TYPE, "video/mp4");
        Robolectric.buildActivity(ConnectSdkMediaPlayer.class, intent).setup();

        FileInputStream file = app().openFileInput("cast_play");
        JSONObject settings = new JSONObject(new String(file.readAllBytes(), StandardCharsets.UTF_8));
        file.close();
        assertEquals("http://host/video.mp4", settings.getString(ConnectSdkMediaPlayer.VIDEO_URL));
        assertEquals("video/mp4", settings.getString(ConnectSdkMediaPlayer.VIDEO_MYME_TYPE));
        assertEquals("", settings.getString(ConnectSdkMediaPlayer.VIDEO_SUBTITLE_URL));
    }

    /**
     * The dialog's arguments carry a single image URL under KEY_IMAGES, which it loads into its
     * background and passes on as a MediaItem.
     */
    private static CustomDialogCastPlay showCastDialog(ListActivity host, CustomDialogCastPlay dialog) {
        Bundle media = new Bundle();
        ArrayList<String> images = new ArrayList<>();
        images.add(AppHost.WEB + "img/cast.png");
        media.putStringArrayList(MediaItem.KEY_IMAGES, images);
        dialog.setArguments(media);
        dialog.show(host.getFragmentManager(), "cast");
        AppHost.waitUntilIdle();
        return dialog;
    }

    @Test
    public void castDialogShowsTheMediaAndPlaysItOnTap() {
        ListActivity host = Robolectric.buildActivity(ListActivity.class).setup().get();
        Object[] cast = new Object[1];
        // The dynamic proxy records playCast's first argument. It returns false for boolean
        // methods, because a proxy returning null where a primitive boolean is expected throws on
        // unboxing.
        ListActionListener listener = (ListActionListener) Proxy.newProxyInstance(ListActionListener.class.getClassLoader(),
                new Class<?>[]{ListActionListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("playCast")) {
                        cast[0] = args[0];
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                });
        CustomDialogCastPlay dialog = showCastDialog(host, new CustomDialogCastPlay(listener));
        ImageView image = dialog.getView().findViewById(R.id.imageBackground);
        // The test waits for the background image to load before tapping.
        AppHost.waitFor(() -> image.getDrawable() != null);

        // A tap on the dialog hands the media to playCast with the same image, then dismisses the
        // dialog.
        dialog.getView().performClick();
        AppHost.waitUntilIdle();
        assertTrue(cast[0] instanceof MediaItem);
        assertEquals(AppHost.WEB + "img/cast.png", ((MediaItem) cast[0]).getImage(0));
        assertFalse(dialog.isAdded());

        // A dialog built without a listener shows the Chromecast error toast and dismisses itself.
        CustomDialogCastPlay unready = showCastDialog(host, new CustomDialogCastPlay());
        unready.getView().performClick();
        AppHost.waitUntilIdle();
        assertEquals("Chromecast no se ha iniciado correctamente, por favor, reinicie la aplicación e intente nuevamente.",
                ShadowToast.getTextOfLatestToast());
        assertFalse(unready.isAdded());
    }

    @Test
    public void paymentsPageShowsItsTitleAndLoadsThePage() {
        // The page takes its URL from "urlButton" and its toolbar title from "titulo".
        Intent intent = new Intent(app(), WebViewPaginaPagosActivity.class)
                .putExtra("urlButton", "https://pagos.example/plan").putExtra("titulo", "Suscripción");
        WebViewPaginaPagosActivity page = Robolectric.buildActivity(WebViewPaginaPagosActivity.class, intent).setup().get();

        assertEquals("Suscripción", ((Toolbar) page.findViewById(R.id.toolbar)).getTitle().toString());
        WebView webView = page.findViewById(R.id.fullscreen_content);
        assertEquals("https://pagos.example/plan", shadowOf(webView).getLastLoadedUrl());
        assertEquals("no plain http content on the payment page",
                WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());

        boolean[] confirmed = new boolean[1];
        // The JsResult reports confirm as true and cancel as false. onJsAlert must both handle the
        // alert and confirm it, so the page's script continues.
        JsResult alert = new JsResult(result -> confirmed[0] = result.getResult());
        assertTrue(shadowOf(webView).getWebChromeClient().onJsAlert(webView, "https://pagos.example/plan", "Pago hecho", alert));
        assertTrue("the page's script goes on after an alert", confirmed[0]);
    }

    @Test
    public void passwordRecoveryNeedsAnAddress() {
        ListActivity host = Robolectric.buildActivity(ListActivity.class).setup().get();
        DialogPasswordRecovery dialog = new DialogPasswordRecovery(host);
        dialog.show();
        Button recover = dialog.findViewById(R.id.btnRecuperar);

        // With the address field empty, an alert asks for the email and the dialog stays open.
        recover.performClick();
        assertEquals("Debes ingresar tu correo electrónico",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.editTextMail)).setText("ana@correo.com");
        // Once an address is entered, the same button closes the dialog.
        recover.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pushServiceAndHoursReceiverAreRegisteredAndRun() {
        // Checks that the manifest routes the messaging event to this service. The calls that
        // follow pass as long as neither the new token nor a message holding only "from" throws.
        Intent messagingEvent = new Intent("com.google.firebase.MESSAGING_EVENT");
        assertEquals(DFFirebaseMessagingService.class.getName(),
                app().getPackageManager().queryIntentServices(messagingEvent, 0).get(0).serviceInfo.name);
        DFFirebaseMessagingService service = Robolectric.buildService(DFFirebaseMessagingService.class).create().get();
        service.onNewToken("token-1");
        Bundle message = new Bundle();
        message.putString("from", "123");
        service.onMessageReceived(new RemoteMessage(message));

        // Checks that the receiver is registered, then delivers an explicit broadcast to it.
        Intent hours = new Intent(app(), HoursReceiverReceiver.class);
        assertEquals(HoursReceiverReceiver.class.getName(),
                app().getPackageManager().queryBroadcastReceivers(hours, 0).get(0).activityInfo.name);
        app().sendBroadcast(hours);
        AppHost.waitUntilIdle();
    }

    @Test
    public void externalPlayerIsFoundLaunchedAndOffered() {
        Context context = Robolectric.buildActivity(ListActivity.class).setup().get();
        // Availability depends only on the package being installed: false before installPackage,
        // true after.
        assertFalse(Elvatro.isAvailable(context));
        PackageInfo player = new PackageInfo();
        player.packageName = "com.elvatro";
        player.applicationInfo = new ApplicationInfo();
        player.applicationInfo.packageName = "com.elvatro";
        shadowOf(context.getPackageManager()).installPackage(player);
        assertTrue(Elvatro.isAvailable(context));

        Elvatro.Media media = new Elvatro.Media("http://host/video.mp4");
        media.setReferer("http://ref");
        media.setHardwareAcceleration(true);
        // Only the options that were set become extras, so "opensl" and "subtitle" are absent.
        Elvatro.launch(context, media);
        Intent launched = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.elvatro.activities.ExternalPlayerActivity", launched.getComponent().getClassName());
        assertEquals("http://host/video.mp4", launched.getStringExtra("url"));
        assertEquals("http://ref", launched.getStringExtra("referer"));
        assertTrue(launched.getBooleanExtra("hw", false));
        assertFalse("flags left unset are not sent", launched.hasExtra("opensl"));
        assertFalse(launched.hasExtra("subtitle"));

        // With checkActivities on, starting an unresolvable activity throws. launch catches this
        // and logs it under the "Elvatro" tag.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Elvatro.launch(context, "http://host/otro.mp4");
        assertTrue(ShadowLog.getLogsForTag("Elvatro").get(0).msg.startsWith("Elvatro player could not"));

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        // openStore starts a market details URI for the player's package.
        Elvatro.openStore(context);
        assertEquals("market://details?id=com.elvatro",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void utilsFormatCleanEscapeAndEncode() {
        // 3725000 ms is 1 h 2 min 5 s, giving "1:02:05". 65999 ms truncates to 65 s, which is
        // shown as "1:05" with no hour field.
        assertEquals("1:02:05", Utils.formatMillis(3725000));
        assertEquals("1:05", Utils.formatMillis(65999));
        // The underscore, the space and the non-ASCII ñ are all removed, and null passes through
        // as null.
        assertEquals("Canal1Espaa", Utils.cleanString("Canal_1 España"));
        assertNull(Utils.cleanString(null));
        // A single quote is doubled, as SQL string literals require.
        assertEquals("O''Neil", Utils.escapeTextForDB("O'Neil"));

        // A 4x3 red bitmap is encoded to a string and decoded again; its size and pixel colour
        // must survive the round trip.
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        Bitmap back = Utils.stringToBitMap(Utils.bitMapToString(bitmap));
        assertEquals(4, back.getWidth());
        assertEquals(3, back.getHeight());
        assertEquals(Color.RED, back.getPixel(1, 1));
    }

    @Test
    public void resolversFindTheEmbeddedStream() {
        // The iframe's src is found whatever its attribute order; without an iframe the result is
        // null.
        assertEquals("http://player/embed/1", new IFrameResolver(
                "<div>\t<iframe width=\"600\" src=\"http://player/embed/1\"></iframe></div>").resolve());
        assertNull(new IFrameResolver("<div>sin iframe</div>").resolve());
        assertEquals("http://player/embed/2", new IFrameResolver(
                "<iframe src=\"http://player/embed/2\" width=\"600\" height=\"400\"></iframe>").resolve());

        // The resolver returns the first quoted .m3u8 address, in single or double quotes, keeping
        // any query string and a leading //. A match must not run from one quoted string into the
        // next, and the scheme-less "cdn/tres.m3u8" is not taken either.
        assertEquals("http://cdn/live/index.m3u8?t=1", new SeekM3u8Resolver("var f = 'http://cdn/live/index.m3u8?t=1';").resolve());
        assertEquals("//cdn/live.m3u8", new SeekM3u8Resolver("file: \"//cdn/live.m3u8\" ,").resolve());
        assertNull(new SeekM3u8Resolver("sin stream").resolve());
        assertEquals("the first of several", "http://cdn/uno.m3u8",
                new SeekM3u8Resolver("a('http://cdn/uno.m3u8'); b('http://cdn/dos.m3u8');").resolve());
        assertNull("a URL stays inside its quotes", new SeekM3u8Resolver("p = \"http://web/pagina\"; q = \"cdn/tres.m3u8\";").resolve());
    }
}
