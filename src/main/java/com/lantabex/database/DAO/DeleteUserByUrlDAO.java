/*
 * Deletes the row of table_usr whose _id is 1, the fixed id that InsertUSerDAO writes; it takes no
 * argument and runs in the constructor on a writable connection.
 */
package com.lantabex.database.DAO;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.lantabex.database.SQLFacade;

public class DeleteUserByUrlDAO extends SQLFacade{

    public DeleteUserByUrlDAO(){
        execute();
    }

    public void execute(){
        openDB();

        setSQLSentence("DELETE FROM " + "table_usr" +
                " WHERE " + "_id" +
                " = " + 1 +" ;");

        getDb().execSQL(getSQLSentence());

        closeDB();
    }

    @Override
    public Object prepareResult(final Cursor cursor)
            throws SQLiteException {
        return null;
    }
}
