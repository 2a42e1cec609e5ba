/*
 * Empties table local_video entirely when constructed, using one DELETE with no WHERE clause on a
 * writable connection that is closed right after.
 */
package com.lantabex.database.DAO;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.lantabex.database.SQLFacade;

public class DeleteLocalVideoDAO extends SQLFacade {

    public DeleteLocalVideoDAO(){
        execute();
    }

    public void execute(){
        openDB();
        setSQLSentence("DELETE FROM " + "local_video" + ";");

        getDb().execSQL(getSQLSentence());

        closeDB();
    }


    @Override
    public Object prepareResult(final Cursor cursor)
            throws SQLiteException {
        return null;
    }
}
