/*
 * Stores VideoItem rows in the items table with INSERT OR REPLACE, for either one item or a whole
 * list, using the statement set in the constructor. Both paths turn an item into fifteen values
 * through toObjectArray, whose order must match the column list. Exceptions are caught and logged
 * rather than rethrown, and closeDB runs in finally. No result is produced.
 */
package com.lantabex.database.DAO;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.lantabex.database.SQLFacade;
import com.lantabex.model.VideoItem;

import java.util.Date;
import java.util.List;

/**
 * Insert data access object. Receives a object VideoItem.
 */
public class VideoItemInsertDAO extends SQLFacade<VideoItem, Long> {

    /**
     * Column positions here set the index of each value in toObjectArray. Adding a column means
     * adding a placeholder and an array entry at the same position.
     */
    private final static String SQL_SENTENCE = "INSERT OR REPLACE INTO " + VideoItem.TABLE_ITEMS +
            " ( " + VideoItem.KEY_NAME_ITEM + " , " +
                VideoItem.KEY_IDEF + " ," +
                VideoItem.KEY_CAT_ITEM + " ," +
                VideoItem.KEY_IMAGE_ITEM + " ," +
                VideoItem.KEY_URL_ITEM + " ," +
                VideoItem.KEY_HOST_ITEM + " ," +
                VideoItem.KEY_EMBED_ITEM + " ," +
                VideoItem.KEY_USERAGENT_ITEM + " ," +
                VideoItem.KEY_REFERER_ITEM + " ," +
                "elvatro ," +
                "image_uri ," +
                "created_at," +
                VideoItem.KEY_PLAY_NATIVE_ITEM + "," +
                VideoItem.KEY_PLAYER_TYPE_ITEM + "," +
                VideoItem.KEY_WEBVIEW_TYPE_ITEM +
                    " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";

    public VideoItemInsertDAO(VideoItem data) {
        setSQLSentence(SQL_SENTENCE);
        execute(data);
    }

    public VideoItemInsertDAO(List<VideoItem> list) {
        setSQLSentence(SQL_SENTENCE);
        executeBulk(list);
    }

    /**
     * Opens the database once for the whole list. An exception on any row leaves the loop, so
     * later rows are skipped, and it is only logged. An empty list inserts nothing and logs "0
     * items".
     */
    public void executeBulk(List<VideoItem> list) {
        try{
            openDB();

            for(VideoItem data : list){

                runSentenceInsert(prepareStatement(toObjectArray(data)));
            }
            Log.d("InsertDAO -> items",list.size() + " items ");
        }catch(Exception e){
            Log.i("error",e.toString());
        } finally {
            closeDB();
        }
    }

    /**
     * Entry order follows SQL_SENTENCE: the list URL goes to idef, the category to cat, and
     * created_at gets the current Date.
     */
    private Object[] toObjectArray(VideoItem data){
        return new Object[]{
                data.getName(),
                data.getListUrl(),
                data.getCategory(),
                data.getImageUrl(),
                data.getUrl(),
                data.getIsHost(),
                data.getIsEmbed(),
                data.getUserAgent(),
                data.getReferer(),
                data.getElvaTroEnabled(),
                data.getImageUri(),
                new Date(),
                data.getPlayInNativePlayer(),
                data.getPlayerType(),
                data.getWebviewType()
        };
    }

    /**
     * Single-item path, with the same statement, value mapping and error handling as executeBulk.
     */
    public void execute(VideoItem data) {
        try{
            openDB();

            runSentenceInsert(prepareStatement(toObjectArray(data)));
            Log.d("InsertDAO -> item",data.getName());
        }catch(Exception e){
            Log.i("error",e.toString());
        } finally {
            closeDB();
        }

    }

    @Override
    public Long prepareResult(Cursor cursor) throws SQLiteException {
        // Inserts produce no query result, so this returns null.
        return null;
    }
}
