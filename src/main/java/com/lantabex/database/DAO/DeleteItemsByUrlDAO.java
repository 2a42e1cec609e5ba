/*
 * Deletes every row of table items whose idef equals a url: it opens a writable connection, runs
 * one DELETE through execSQL, closes the connection, then logs the url.
 */
package com.lantabex.database.DAO;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.lantabex.database.SQLFacade;
import com.lantabex.util.Utils;

public class DeleteItemsByUrlDAO extends SQLFacade{

    public DeleteItemsByUrlDAO(String url){
        execute(url);
    }

    public void execute(String url){
        openDB();

        setSQLSentence("DELETE FROM " + "items" +
                " WHERE " + "idef" +
                " = '" + Utils.escapeTextForDB(url) +"'" + " ;");

        // The call goes directly to the database rather than through runSentence, so the delete
        // produces no cursor.
        getDb().execSQL(getSQLSentence());

        closeDB();

        Log.d("DeleteDAO -> items",url);
    }


    @Override
    public Object prepareResult(final Cursor cursor)
            throws SQLiteException {
        return null;
    }
}
