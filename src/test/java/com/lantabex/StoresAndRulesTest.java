/*
 * Exercises the database stores, the list parsers and the JSON model readers under Robolectric,
 * which gives each test a fresh application and files, so every test starts from empty tables.
 * Inserts go through DAO constructors, with no further call, and are read back through the finder
 * DAOs or through raw SQL turned into models by SQLiteConverter, so each round trip checks both
 * the write and the read side. Parser tests feed in-memory text, while the persister tests
 * download from AppHost.WEB and check what ends up stored and what is left in the app's files.
 */
package com.lantabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lantabex.database.DAO.DeletePlayListDAO;
import com.lantabex.database.DAO.FindAllFavorites;
import com.lantabex.database.DAO.FindAllItemOnDemandDAO;
import com.lantabex.database.DAO.FindAllLocalVideoOnDemandDAO;
import com.lantabex.database.DAO.FindAllPlayListOnDemandDAO;
import com.lantabex.database.DAO.InsertFavoriteVideo;
import com.lantabex.database.DAO.InsertUSerDAO;
import com.lantabex.database.DAO.LocalVideoInsertDAO;
import com.lantabex.database.DAO.UpdateCategoryImageUriDAO;
import com.lantabex.database.DAO.UpdateItemImageUriDAO;
import com.lantabex.database.DAO.VideoCategoryInsertDAO;
import com.lantabex.database.DAO.VideoItemInsertDAO;
import com.lantabex.database.DAO.VideoPlayListInsertDAO;
import com.lantabex.database.DatabaseHandler;
import com.lantabex.database.SQLiteConverter;
import com.lantabex.model.MediaFileInfo;
import com.lantabex.model.VideoCategory;
import com.lantabex.model.VideoItem;
import com.lantabex.model.VideoPlayList;
import com.lantabex.network.response.SubscriptionResponse;
import com.lantabex.parser.ExtM3uParser;
import com.lantabex.parser.JSonM3uParser;
import com.lantabex.parser.NodoM3U;
import com.lantabex.parser.ParserListaException;
import com.lantabex.parser.PersisterListHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The stores, parsers and model rules that the main screen rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class StoresAndRulesTest {

    /**
     * Wraps test text as a UTF-8 byte stream, the input type the parsers take.
     */
    private static ByteArrayInputStream text(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The cast requires the Robolectric application to be an AnalyticsApplication; the persister
     * and decrypt calls below need that type.
     */
    private AnalyticsApplication app() {
        return (AnalyticsApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Three entries make two groups: the two with group-title "Cine" keep their order, and the one
     * with no attributes falls under the key "vacío".
     */
    @Test
    public void extM3uParserChecksTheHeaderAndGroupsEntries() throws Exception {
        Map<String, List<NodoM3U>> groups = new ExtM3uParser(text("#EXTM3U\n"
                + "#EXTINF:-1 tvg-logo=\"http://img/a.png\" group-title=\"Cine\",Canal A\nhttp://a\n"
                + "#EXTINF:-1 tvg-logo=\"b.png\" group-title=\"Cine\",Canal B\nhttp://b\n"
                + "#EXTINF:-1,Canal C\nhttp://c\n")).parse();

        assertEquals(2, groups.size());
        List<NodoM3U> cine = groups.get("Cine");
        assertEquals("Canal A", cine.get(0).getName());
        assertEquals("http://a", cine.get(0).getUrl());
        assertEquals("http://img/a.png", cine.get(0).getUrlImagen());
        // Canal B's logo "b.png" has no http prefix, so it is dropped rather than kept as a
        // relative path.
        assertNull("only an http logo is kept", cine.get(1).getUrlImagen());
        assertEquals("Canal C", groups.get("vacío").get(0).getName());

        try {
            new ExtM3uParser(text("#EXTINF:-1,Canal\nhttp://a\n")).parse();
            fail("a list without the #EXTM3U header is refused");
        } catch (RuntimeException expected) {
            assertEquals("Los datos no tienen el header #EXTM3U", expected.getMessage());
        }
    }

    /**
     * The download case expects the failure wrapped: the ParserListaException's cause carries the
     * message about fetching the URL.
     */
    @Test
    public void malformedOrEmptyListsAreRefused() throws Exception {
        try {
            new JSonM3uParser(text("{\"name\": \"Lista\", \"groups\": [")).parse();
            fail("malformed JSON is refused");
        } catch (ParserListaException expected) {
        }
        try {
            new PersisterListHandler(app(), app()).persistLista(AppHost.WEB + "empty.m3u", null, message -> { });
            fail("an empty download is refused");
        } catch (ParserListaException expected) {
            assertEquals("Hubo un problema al intentar recuperar los datos desde la URL", expected.getCause().getMessage());
        }
    }

    @Test
    public void extM3uListAtAServersRootIsStoredAndItsDownloadRemoved() throws Exception {
        String root = AppHost.WEB.substring(0, AppHost.WEB.length() - 1);
        new PersisterListHandler(app(), app()).persistLista(root, null, message -> { });

        List<VideoPlayList> lists = new FindAllPlayListOnDemandDAO(true).getResult();
        assertEquals(1, lists.size());
        assertEquals(root.substring("http://".length()).replace(":", "_") + "__", lists.get(0).getName());
        assertEquals("the download is not kept", 0, app().fileList().length);
    }

    /**
     * Round-trips each column type: booleans, ints, a null string, a serialized list, and a null
     * image, then image updates by id.
     */
    @Test
    public void storedValuesReadBackByType() {
        VideoPlayList list = new VideoPlayList("Lista", "http://lista", "Ana", true, 3, 2, "http://img", VideoPlayList.TYPE_JSON);
        new VideoPlayListInsertDAO(list);
        VideoPlayList stored = new FindAllPlayListOnDemandDAO(true).getResult().get(0);
        assertTrue("a boolean is stored as 1 and read back", stored.getEditable());
        assertEquals(3, stored.getCountItem());
        assertEquals(2, stored.getVersion());

        VideoItem item = new VideoItem("Canal", "http://canal", false, "http://ref", "7", "http://img", "http://lista", "",
                false, true, true, "tv", "chrome");
        // Null is read back as "", as asserted below, so callers never get a null user agent from
        // the store.
        item.setUserAgent(null);
        new VideoItemInsertDAO(item);
        // Looks the item up by the same "7" and list url given to its constructor.
        VideoItem read = new FindAllItemOnDemandDAO("7", "http://lista", null, 20, 0).getResult().get(0);
        assertTrue(read.getIsEmbed());
        assertFalse(read.getIsHost());
        assertTrue(read.getPlayInNativePlayer());
        assertEquals("", read.getUserAgent());
        assertEquals("http://ref", read.getReferer());
        assertEquals("chrome", read.getWebviewType());

        ArrayList<Map<String, String>> videos = new ArrayList<>();
        videos.add(MediaFileInfo.convertMediaInfoToMap("clip.mp4", "/sdcard/clip.mp4", "video", "img"));
        videos.add(MediaFileInfo.convertMediaInfoToMap("otro.mp4", "/sdcard/otro.mp4", "video", "img"));
        new LocalVideoInsertDAO(videos);
        assertEquals("a list is stored as one blob and read back whole", videos,
                new FindAllLocalVideoOnDemandDAO(1, 0).getResult());

        new VideoPlayListInsertDAO(new VideoPlayList("Sin imagen", "http://otra", "Ana", true, 0, 1, null, VideoPlayList.TYPE_JSON));
        // Raw queries on the tables list, items and cat go straight to SQLiteConverter, checking
        // the cursor readers apart from the finder DAOs.
        SQLiteDatabase db = new DatabaseHandler(app()).getReadableDatabase();
        assertEquals("a playlist without an image is stored too", 2,
                SQLiteConverter.cursorToVideoPlayLists(db.rawQuery("SELECT * FROM list", null)).size());
        VideoItem second = new VideoItem("Otro", "http://otro", false, "", "7", "", "http://lista", "", false, false, false, "", "");
        new VideoItemInsertDAO(second);
        assertEquals(2, SQLiteConverter.cursorToVideoItems(db.rawQuery("SELECT * FROM items", null)).size());

        // Uses the id assigned on insert, which is only known from the row read back.
        new UpdateItemImageUriDAO(read.getId(), "file:///canal.png");
        assertEquals("file:///canal.png", new FindAllItemOnDemandDAO("7", "http://lista", null, 20, 0).getResult().get(0).getImageUri());
        new VideoCategoryInsertDAO(new VideoCategory("Cine", false, 1, "http://lista", "", ""));
        new VideoCategoryInsertDAO(new VideoCategory("Series", false, 1, "http://lista", "", ""));
        List<VideoCategory> categories = SQLiteConverter.cursorToVideoCategorys(db.rawQuery("SELECT * FROM cat", null));
        assertEquals(2, categories.size());
        // Takes the first row as Cine, the first inserted, since the check below looks the row up
        // by name.
        new UpdateCategoryImageUriDAO(categories.get(0).getId(), "file:///cine.png");
        assertEquals("file:///cine.png", SQLiteConverter.cursorToVideoCategorys(
                db.rawQuery("SELECT * FROM cat WHERE name = 'Cine'", null)).get(0).getImageUri());
    }

    /**
     * Only the first parent belongs to the deleted playlist. "aXb" would match if "_" acted as the
     * SQL LIKE single-character wildcard, "a_b-2" shares the playlist's prefix plus "-", and
     * "HTTP" differs only in letter case; all three must survive.
     */
    @Test
    public void deletingAPlaylistLeavesOtherPlaylistsSubcategories() {
        for (String parent : new String[]{"http://x/a_b-Cine", "http://x/aXb-Cine", "http://x/a_b-2-Cine", "HTTP://x/a_b-Cine"}) {
            VideoCategory sub = new VideoCategory("Sub", false, 0, "Cine", "", "");
            sub.setParentCatId(parent);
            new VideoCategoryInsertDAO(sub);
        }
        new DeletePlayListDAO("http://x/a_b");
        List<VideoCategory> left = SQLiteConverter.cursorToVideoCategorys(new DatabaseHandler(app()).getReadableDatabase()
                .rawQuery("SELECT * FROM cat ORDER BY parent_cat", null));
        assertEquals(3, left.size());
        assertEquals("HTTP://x/a_b-Cine", left.get(0).getParentCat());
        assertEquals("http://x/aXb-Cine", left.get(1).getParentCat());
        assertEquals("http://x/a_b-2-Cine", left.get(2).getParentCat());
    }

    /**
     * getVideosCount reports the size of the most recent query: 2 for everything first, then 1
     * after getConsulta("2") matches one video.
     */
    @Test
    public void favouritesAreCountedPerQuery() {
        InsertFavoriteVideo insert = new InsertFavoriteVideo();
        insert.AddVideoToFavorite("http://uno", "", "Uno", "1", false, true);
        insert.AddVideoToFavorite("http://dos", "", "Dos", "2", false, true);
        FindAllFavorites favourites = new FindAllFavorites();
        assertEquals(2, favourites.getVideosCount());
        assertEquals(1, favourites.getConsulta("2").size());
        assertEquals(1, favourites.getVideosCount());
    }

    /**
     * Unset values read as null; later setters overwrite the single confs row, so the second HW
     * write wins and the OpenSL value set in between is kept.
     */
    @Test
    public void settingsStayInOneRow() {
        DatabaseHandler db = new DatabaseHandler(app());
        assertNull(db.getHWFromTableConf());
        db.setHWFromTableConf("1");
        db.setOpenSlFromTableConf("0");
        db.setHWFromTableConf("0");

        assertEquals("0", db.getHWFromTableConf());
        assertEquals("0", db.getOpenSlFromTAbleConf());
        Cursor rows = db.getReadableDatabase().rawQuery("SELECT * FROM confs", null);
        assertEquals(1, rows.getCount());
        rows.close();
    }

    /**
     * Status is "" while no code exists and toggling then does nothing. A second createCP is
     * ignored, keeping "1234" and status "1"; toggleCP flips between "1" and "0".
     */
    @Test
    public void parentalCodeIsKeptOnceAndToggles() {
        DatabaseHandler db = new DatabaseHandler(app());
        assertEquals("", db.getCPstatus());
        db.toggleCP();
        assertEquals("nothing to toggle before a code is stored", "", db.getCPstatus());

        db.createCP("1234", "1");
        db.createCP("9999", "0");
        assertEquals("1234", db.getPassCP());
        assertEquals("1", db.getCPstatus());
        db.toggleCP();
        assertEquals("0", db.getCPstatus());
        db.toggleCP();
        assertEquals("1", db.getCPstatus());
    }

    /**
     * Before any insert there is no record and isSubs is false; after one, each argument comes
     * back in its SubscriptionResponse field and isSubs turns true.
     */
    @Test
    public void subscriberRecordIsReadBack() {
        DatabaseHandler db = new DatabaseHandler(app());
        assertNull(db.getSubscripcionInfoFromDB());
        assertFalse(db.isSubs());

        new InsertUSerDAO(true, false, "cli-1", "subs-1", "Active", "9.99", "plan-1", "2026-01-01");
        SubscriptionResponse info = db.getSubscripcionInfoFromDB();
        assertEquals("cli-1", info.idCliente);
        assertEquals("subs-1", info.subscription.id);
        assertEquals("Active", info.subscription.status);
        assertEquals("9.99", info.subscription.price);
        assertEquals("plan-1", info.subscription.planId);
        assertEquals("2026-01-01", info.subscription.createdAt.date);
        assertTrue(db.isSubs());
    }

    /**
     * Checks the defaults in the JSON readers: "embed":"TRUE" counts as true, and player settings
     * apply only to embedded items.
     */
    @Test
    public void jsonReadersApplyTheirDefaults() throws Exception {
        VideoItem embedded = VideoItem.jsonObjectToVideoItem(app(),
                new JSONObject("{\"name\":\"Web\",\"url\":\"http://web\",\"embed\":\"TRUE\",\"image\":\"http://i\"}"), "L", "3", "uri");
        assertTrue(embedded.getIsEmbed());
        // The image field fills imageUrl, while the last argument, "uri", becomes imageUri.
        assertTrue("a blank playInNatPlayer means the native player", embedded.getPlayInNativePlayer());
        assertEquals("http://i", embedded.getImageUrl());
        assertEquals("uri", embedded.getImageUri());
        VideoItem plain = VideoItem.jsonObjectToVideoItem(app(),
                new JSONObject("{\"name\":\"Tv\",\"url\":\"http://tv\",\"playInNatPlayer\":\"true\",\"playerType\":\"tv\"}"), "L", "3", "");
        assertFalse(plain.getIsEmbed());
        assertFalse("player settings are read only for embedded items", plain.getPlayInNativePlayer());
        assertNull(plain.getPlayerType());
        assertFalse(plain.getElvaTroEnabled());
        // wiseSDK defaults to on only when the list url ends in .w3u; the plain item above, from
        // list "L", has it off.
        assertTrue("a w3u list's item without wiseSDK has it on", VideoItem.jsonObjectToVideoItem(app(),
                new JSONObject("{\"name\":\"W\",\"url\":\"http://w\"}"), "http://x/lista.w3u", "3", "").getElvaTroEnabled());
        // A missing url or, for a playlist, a missing author makes the reader return null instead
        // of a partial model.
        assertNull("a video needs its url", VideoItem.jsonObjectToVideoItem(app(), new JSONObject("{\"name\":\"X\"}"), "L", "3", ""));

        VideoPlayList list = VideoPlayList.jsonObjectToVideoPlaylist(app(),
                new JSONObject("{\"name\":\"Lista\",\"author\":\"Ana\",\"image\":\"http://img\"}"), "http://given", 4, true);
        // The url and item count come from the arguments, not from the JSON.
        assertEquals("http://given", list.getUrl());
        assertEquals("http://img", list.getImage());
        assertEquals(4, list.getCountItem());
        assertNull("a playlist needs its author", VideoPlayList.jsonObjectToVideoPlaylist(app(),
                new JSONObject("{\"name\":\"Lista\"}"), "http://given", 4, true));

        VideoCategory category = VideoCategory.jsonObjectToVideoCategory(
                new JSONObject("{\"name\":\"Adultos\",\"parental\":\"True\"}"), "L", "L-Padre", 2);
        assertTrue(category.getParental());
        assertEquals("L-Padre", category.getParentCat());
        // Parental only accepts the word true in any case; "1" reads as false.
        assertFalse(VideoCategory.jsonObjectToVideoCategory(
                new JSONObject("{\"name\":\"Cine\",\"parental\":\"1\"}"), "L", null, 0).getParental());
    }

    /**
     * Plain text is returned unchanged: http and HTTPS urls, an address with "@", and text that no
     * key decrypts.
     */
    @Test
    public void onlyEncryptedTextIsDecrypted() {
        AnalyticsApplication app = app();
        assertEquals("http://lista", app.decryptIFNeccesary("http://lista"));
        assertEquals("HTTPS://lista", app.decryptIFNeccesary("HTTPS://lista"));
        assertEquals("ana@correo.com", app.decryptIFNeccesary("ana@correo.com"));
        assertEquals("no key opens it, so it stays as it is", "c2VjcmV0bw==", app.decryptIFNeccesary("c2VjcmV0bw=="));
    }
}
