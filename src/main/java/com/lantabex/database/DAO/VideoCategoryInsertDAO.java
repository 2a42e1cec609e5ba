/*
 * Writes one VideoCategory into the cat table with INSERT OR REPLACE. It then reads the row back
 * through FindCategoryByNameAndPlaylistDAO and stores that as this object's result. Insert errors
 * are only logged, and the lookup still runs after closeDB.
 */
package com.lantabex.database.DAO;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.lantabex.database.SQLFacade;
import com.lantabex.model.VideoCategory;

import java.util.Date;

/**
 * Insert data access object. Insert object VideoCategory
 */
public class VideoCategoryInsertDAO extends SQLFacade<VideoCategory, VideoCategory> {

    /**
     * Nine columns and nine placeholders, in the order the array in execute fills them. OR REPLACE
     * means a row that clashes on a uniqueness constraint is replaced instead of rejected.
     */
    private final static String SQL_SENTENCE = "INSERT OR REPLACE INTO " + VideoCategory.TABLE_CAT +
            " ( " + VideoCategory.KEY_NAME_CAT + " , " +
            VideoCategory.KEY_IDEF + " ," +
            VideoCategory.KEY_COUNT_ITEM + " ," +
            VideoCategory.KEY_PARENT + " ," +
            VideoCategory.KEY_IMAGE_ITEM + " ," +
            "image_uri ," +
            "created_at ," +
            VideoCategory.KEY_LIST_CAT + " ," +
            VideoCategory.KEY_PARENT_CAT +

            " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?);";

    public VideoCategoryInsertDAO(VideoCategory object) {
        setSQLSentence(SQL_SENTENCE);
        execute(object);
    }

    public void execute(VideoCategory object) {
        try{
            openDB();

            // The list URL fills both the idef column and the list column. created_at gets the
            // current time.
            Object[] objects = new Object[]{
                    object.getName(),
                    object.getListUrl(),
                    object.getCountItem(),
                    object.getParental(),
                    object.getImageUrl(),
                    object.getImageUri(),
                    new Date(),
                    object.getListUrl(),
                    object.getParentCat()
                    };
            runSentenceInsert(prepareStatement(objects));
            Log.d("InsertDAO -> categ", object.getName());
        }catch(Exception e){
            Log.i("error", e.toString());
        }finally {
            closeDB();
        }

        // Runs after the finally block, so it executes even when the insert failed. The result is
        // whatever the lookup finds for the same name, list URL and parent category.
        FindCategoryByNameAndPlaylistDAO daoInsert = new FindCategoryByNameAndPlaylistDAO(object.getName(),object.getListUrl(),object.getParentCat());
        setResult(daoInsert.getResult());
    }

    @Override
    public VideoCategory prepareResult(Cursor cursor) throws SQLiteException {
        // Returns a fresh empty VideoCategory and reads nothing from the cursor.
        return new VideoCategory();
    }
}
