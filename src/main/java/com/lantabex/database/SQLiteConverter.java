/*
 * Converts between database rows or stored values and the app's model objects. Single-row methods
 * read named columns from the cursor's current row without moving it. The list methods walk every
 * row through them and then close the cursor. Flags are stored as 1 for true, read either as the
 * text "1" or the integer 1. The general converters turn lists into Java-serialized blobs and
 * back, and maps into Gson JSON and back, matching how SQLFacade.prepareStatement binds those
 * types.
 */
package com.lantabex.database;

import android.database.Cursor;

import com.lantabex.model.InfoUsuario;
import com.lantabex.model.VideoCategory;
import com.lantabex.model.VideoItem;
import com.lantabex.model.VideoPlayList;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SQLiteConverter {

    /**
     * Convierte el cursor a un Objeto VideoPlayList
     */
    public final static VideoPlayList cursorToVideoPlayList(Cursor cursor) {
        VideoPlayList videoPlayList = new VideoPlayList();
        videoPlayList.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        videoPlayList.setName(cursor.getString(cursor.getColumnIndex("name")));
        videoPlayList.setUrl(cursor.getString(cursor.getColumnIndex("url")));
        videoPlayList.setAuthor(cursor.getString(cursor.getColumnIndex("autor")));
        videoPlayList.setType(cursor.getString(cursor.getColumnIndex("type")));
        videoPlayList.setCountItem(cursor.getInt(cursor.getColumnIndex("count_item")));
        // editable must be non-null; only the text "1" sets it, and any other value leaves
        // setEditable uncalled.
        if (cursor.getString(cursor.getColumnIndex("editable")).equals("1")) videoPlayList.setEditable(true);
        // getColumnIndex gives -1 for a column the query did not select, and reading -1 throws.
        // Any such failure on image falls back to a fixed default image URL.
        try {
            videoPlayList.setImage(cursor.getString(cursor.getColumnIndex("image")));
        }catch(Exception e){
            videoPlayList.setImage("http://www.pvhc.net/img204/pbynllvqhhsidkpxdjif.jpg");
        }
        videoPlayList.setVersion(cursor.getInt(cursor.getColumnIndex("version")));
        return videoPlayList;
    }

    /**
     * Convierte el cursor a un Objeto VideoCategory
     *
     * @return regresa un objeto del tipo VideoCategory
     */
    public final static VideoCategory cursorToVideoCategory(Cursor cursor) {
        VideoCategory videoCategory = new VideoCategory();
        videoCategory.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        videoCategory.setName(cursor.getString(cursor.getColumnIndex("name")));
        // The "list" column gives the parent id and "idef" the list URL. The category is parental
        // only when "parent" is exactly 1.
        videoCategory.setParentId(cursor.getInt(cursor.getColumnIndex("list")));
        videoCategory.setParentCatId(cursor.getString(cursor.getColumnIndex("parent_cat")));
        if (cursor.getInt(cursor.getColumnIndex("parent")) == 1)
            videoCategory.setParental(true);
        videoCategory.setImageUrl(cursor.getString(cursor.getColumnIndex("image")));
        videoCategory.setImageUri(cursor.getString(cursor.getColumnIndex("image_uri")));
        videoCategory.setCountItem(cursor.getInt(cursor.getColumnIndex("count_item")));
        videoCategory.setListUrl(cursor.getString(cursor.getColumnIndex("idef")));
        return videoCategory;
    }

    /**
     * Convierte el cursor a un Objeto VideoItem
     */
    public final static VideoItem cursorToVideoItem(Cursor cursor) {
        VideoItem videoItem = new VideoItem();
        videoItem.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        videoItem.setName(cursor.getString(cursor.getColumnIndex("name")));
        videoItem.setImageUrl(cursor.getString(cursor.getColumnIndex("image")));
        videoItem.setImageUri(cursor.getString(cursor.getColumnIndex("image_uri")));
        videoItem.setListUrl(cursor.getString(cursor.getColumnIndex("idef")));
        videoItem.setCategory(cursor.getString(cursor.getColumnIndex("cat")));
        videoItem.setReferer(cursor.getString(cursor.getColumnIndex("referer")));
        videoItem.setUrl(cursor.getString(cursor.getColumnIndex("url")));
        // isHost, elvatro and embed must be non-null. playInNatPlayer may be null, and null
        // counts as false.
        videoItem.setIsHost(cursor.getString(cursor.getColumnIndex("isHost")).equals("1"));
        videoItem.setElvaTroEnabled(cursor.getString(cursor.getColumnIndex("elvatro")).equals("1"));
        videoItem.setIsEmbed(cursor.getString(cursor.getColumnIndex("embed")).equals("1"));
        String playr = cursor.getString(cursor.getColumnIndex("playInNatPlayer"));
        videoItem.setPlayInNativePlayer(playr != null && playr.equals("1"));
        videoItem.setPlayerType(cursor.getString(cursor.getColumnIndex("playerType")));
        videoItem.setWebviewType(cursor.getString(cursor.getColumnIndex("webviewType")));
        String userAgent = cursor.getString(cursor.getColumnIndex("userAgent"));
        // A null user agent becomes an empty string, so this field is never null on the returned
        // item.
        if (userAgent == null) videoItem.setUserAgent("");
        else videoItem.setUserAgent(userAgent);
        return videoItem;
    }

    /**
     * Convierte el cursor a un Objeto InfoUsuario
     */
    public static InfoUsuario cursorToInfoUsuario(Cursor cursor) {
        InfoUsuario infoUsuario = new InfoUsuario();
        infoUsuario.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        // The premium and no-ads flags are true only for the integer 1. The remaining columns are
        // copied as text, null included.
        infoUsuario.setPremium(cursor.getInt(cursor.getColumnIndex("key_prmn")) == 1);
        infoUsuario.setNoSubsToAds(cursor.getInt(cursor.getColumnIndex("key_subs")) == 1);
        infoUsuario.setIdCliBT(cursor.getString(cursor.getColumnIndex("key_usr_id_cli_bt")));
        infoUsuario. setIdSuscBT(cursor.getString(cursor.getColumnIndex("key_usr_id_subs_bt")));
        infoUsuario.setIdStatusSuscBT(cursor.getString(cursor.getColumnIndex("key_usr_status_subs_bt")));
        infoUsuario.setPriceSubsBT(cursor.getString(cursor.getColumnIndex("key_usr_price_subs_bt")));
        infoUsuario.setIdPlanSubsBT(cursor.getString(cursor.getColumnIndex("key_usr_id_plan_subs_bt")));
        infoUsuario.setDateSubsBT(cursor.getString(cursor.getColumnIndex("key_usr_creat_date_subs_BT")));
        return infoUsuario;
    }



    public static List<Map<String, String>> cursoToList(Cursor cursor){
        List<Map<String, String>> videoItems = new ArrayList<>();
        // Deserializes the blob in the "video" column and copies the maps it holds into a new
        // list.
        videoItems.addAll((List<Map<String, String>>) byteToArryList(cursor.getBlob(cursor.getColumnIndex("video"))));
        return videoItems;
    }

    public static List<VideoPlayList> cursorToVideoPlayLists(Cursor cursor) {
        List<VideoPlayList> videoPlayLists = new ArrayList<VideoPlayList>();
        // Every row is converted. The cursor is closed here, so callers must not read from it
        // afterwards.
        if (cursor.moveToFirst()) do videoPlayLists.add(cursorToVideoPlayList(cursor)); while (cursor.moveToNext());
        cursor.close();
        return videoPlayLists;
    }

    public final static List<VideoCategory> cursorToVideoCategorys(Cursor cursor) {
        List<VideoCategory> videoCategories = new ArrayList<VideoCategory>();
        // An empty cursor makes moveToFirst false, so an empty list comes back and the cursor is
        // still closed.
        if (cursor.moveToFirst()) do videoCategories.add(cursorToVideoCategory(cursor)); while (cursor.moveToNext());
        cursor.close();
        return videoCategories;
    }

    public final static List<VideoItem> cursorToVideoItems(Cursor cursor) {
        List<VideoItem> videoItems = new ArrayList<VideoItem>();
        if (cursor.moveToFirst()) do videoItems.add(cursorToVideoItem(cursor)); while (cursor.moveToNext());
        cursor.close();
        return videoItems;
    }

    /* DE AQUI PARA ABAJO SON CONVERTIDORES DE PROPOSITO GENERAL*/
    /**
     * Este Método Convierte el objeto ArrayList a un bytes[] para almacenarlo en SQLite
     */
    public static byte[] arrayListToByte(Object dt) {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ObjectOutputStream so = null;
        try {
            so = new ObjectOutputStream(bo);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // dt must be an ArrayList or the cast throws ClassCastException; the generic element
            // types are not checked at run time.
            so.writeObject((ArrayList<Map<String, String>>) dt);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bo.toByteArray();
    }

    /**
     * Convierte un raw value de tipo Blob a un objeto del tipo ArrayList
     */
    public static List<?> byteToArryList(Object dt) {

        ByteArrayInputStream bais = new ByteArrayInputStream((byte[]) dt);
        ObjectInputStream ins = null;
        try {
            ins = new ObjectInputStream(bais);
        } catch (IOException e) {
            e.printStackTrace();
        }
        List<Map<String, String>> videoItems = new ArrayList<>();
        try {
            Object objects;
            // Each object read is added, so several lists written in a row come back joined.
            // readObject signals the end by throwing EOFException, which is how the loop normally
            // ends. For example, a blob from arrayListToByte holding two maps yields one list of
            // two, then EOFException, and those two maps are returned.
            while ((objects = ins.readObject()) != null) {
                videoItems.addAll((ArrayList<Map<String, String>>) objects);
            }
            ins.close();
            return videoItems;
        } catch (EOFException ex) {
            System.out.println("End of file reached.");
        } catch (ClassNotFoundException ex) {
            // Class or read errors are printed, and the items read before the error are still
            // returned.
            ex.printStackTrace();
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (ins != null) {
                    ins.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return videoItems;
    }

    /**
     * Serializes dt with ObjectOutputStream into an in-memory byte array.
     */
    public static byte[] hashMapToByte(Object dt) {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ObjectOutputStream so = null;
        try {
            so = new ObjectOutputStream(bo);
            so.writeObject(dt);
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            so = new ObjectOutputStream(bo);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            so.writeObject(dt);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bo.toByteArray();
    }

    /**
     * Reads one serialized object and casts it to a map. On a read or class error the trace is
     * printed and null is returned. The cast only checks for a Map, so wrong key or value types
     * fail later, where they are used.
     */
    public static Map<String, String[]> byteTohashMapValueArrayString(Object dt) throws IOException {
        Map<String, String[]> map = null;
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream((byte[]) dt);
            map = (Map<String, String[]>) new ObjectInputStream(bis).readObject();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        System.out.println(map);
        return map;
    }

    public static Map<String, Object[]> byteTohashMapValueArrayObject(Object dt) throws IOException {
        Map<String, Object[]> map = null;
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream((byte[]) dt);
            map = (Map<String, Object[]>) new ObjectInputStream(bis).readObject();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        System.out.println(map);
        return map;
    }
    /**
     * Gson writes maps as JSON objects, e.g. a HashMap with key "a" and value "1" becomes
     * {"a":"1"}; prepareStatement binds this text for map values.
     */
    public static String mapTojson(Object dt) throws IOException {
        Gson gson = new Gson();
        return gson.toJson(dt);
    }

    public static Map<String, String[]> jsonTomapString(String dt) throws IOException {
        Gson gson = new GsonBuilder().create();
        // The anonymous TypeToken subclass keeps the full generic type so Gson builds String[]
        // values, e.g. {"k":["x","y"]} gives key "k" with a two-element array.
        return gson.fromJson(dt,new TypeToken<Map<String, String[]>>(){}.getType());
    }

    public static Map<String, Object[]> jsonTomapObject(String dt) throws IOException {
        Gson gson = new GsonBuilder().create();
        return gson.fromJson(dt,new TypeToken<Map<String, Object[]>>(){}.getType());
    }

    public static Map<Long, Object[]> jsonLongObject(String dt) throws IOException {
        Gson gson = new GsonBuilder().create();
        // JSON object keys are text, and Gson parses them into Long keys; numbers inside Object[]
        // come back as Double, so {"7":[1]} gives key 7L with the value 1.0.
        return gson.fromJson(dt,new TypeToken<Map<Long, Object[]>>(){}.getType());
    }

    public static Map<Long, Boolean> jsonLongBooblen(String dt) throws IOException {
        Gson gson = new GsonBuilder().create();
        // {"3":true} gives key 3L mapped to Boolean.TRUE.
        return gson.fromJson(dt,new TypeToken<Map<Long, Boolean>>(){}.getType());
    }
}
