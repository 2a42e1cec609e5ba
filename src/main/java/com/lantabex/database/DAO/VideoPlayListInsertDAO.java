/*
 * Inserts or replaces one VideoPlayList in the list table as soon as it is constructed. Its fields
 * map to the nine placeholders in order, and created_at gets the current time. Errors are logged
 * and swallowed, closeDB runs in finally, and no result is set.
 */
package com.lantabex.database.DAO;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.lantabex.database.SQLFacade;
import com.lantabex.model.VideoPlayList;

import java.util.Date;

/**
 * Insert data access object. Recibe un objeto de tipo VideoPlayList y lo carga a la base de datos.
 */
public class VideoPlayListInsertDAO extends SQLFacade<VideoPlayList, VideoPlayList> {

    /**
     * Column names are literal here, not constants, and the array in execute must follow this
     * order: for example, getAuthor goes to autor and getType to type.
     */
    private final static String SQL_SENTENCE = "INSERT OR REPLACE INTO list ( name ,image ,autor ,url ,editable ,created_at ,version ,count_item,type ) VALUES ( ?, ?,?, ?, ?, ?,?,?,?);";

    public VideoPlayListInsertDAO(VideoPlayList data) {
        setSQLSentence(SQL_SENTENCE);
        execute(data);
    }

    public void execute(VideoPlayList data) {
        try{
            openDB();

            Object[] objects = new Object[]{
                    data.getName(),
                    data.getImage(),
                    data.getAuthor(),
                    data.getUrl(),
                    data.getEditable(),
                    new Date(),
                    data.getVersion(),
                    data.getCountItem(),
                    data.getType()
            };

            // String.valueOf, as Log refuses a null message such as a missing image.
            Log.d("InsertDAO -> lista ", String.valueOf(data.getImage()));

            // The log line above runs before the insert, so it appears even when this statement
            // fails.
            runSentenceInsert(prepareStatement(objects));
        }catch(Exception e){
            Log.i("error", e.toString());
        }finally {
            closeDB();
        }
    }

    @Override
    public VideoPlayList prepareResult(Cursor cursor) throws SQLiteException {
        // The insert yields no result object.
        return null;
    }
}
