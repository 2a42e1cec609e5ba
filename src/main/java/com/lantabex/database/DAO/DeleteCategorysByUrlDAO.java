/*
 * Deletes every row of table cat whose idef equals a url: it opens a writable connection, runs one
 * DELETE, closes the connection, then logs the url.
 */
package com.lantabex.database.DAO;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.lantabex.database.SQLFacade;
import com.lantabex.util.Utils;

public class DeleteCategorysByUrlDAO extends SQLFacade{

    public DeleteCategorysByUrlDAO(String url){
        execute(url);
    }

    public void execute(String url){
        openDB();

        setSQLSentence("DELETE FROM " + "cat" +
                " WHERE " + "idef" +
                " = '" + Utils.escapeTextForDB(url) +"'" + " ;");

        // This bypasses runSentence and goes straight to the database, so the delete produces no
        // cursor and prepareResult only returns null.
        getDb().execSQL(getSQLSentence());

        closeDB();

        Log.d("DeleteDAO -> categ",url);
    }


    @Override
    public Object prepareResult(final Cursor cursor)
            throws SQLiteException {
        return null;
    }
}
