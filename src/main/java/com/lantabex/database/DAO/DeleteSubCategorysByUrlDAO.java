package com.lantabex.database.DAO;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.lantabex.database.SQLFacade;
import com.lantabex.util.Utils;

public class DeleteSubCategorysByUrlDAO extends SQLFacade{

    public DeleteSubCategorysByUrlDAO(String url){
        execute(url);
    }

    public void execute(String url){
        openDB();

        // Prefix match, e.g. url "a/b" removes parents "a/b" and "a/b/c". SQLite LIKE ignores
        // ASCII case.
        setSQLSentence("DELETE FROM " + "cat" +
                " WHERE " + "parent_cat" +
                " LIKE '" + Utils.escapeTextForDB(url)  + "%' ;");

        getDb().execSQL(getSQLSentence());

        closeDB();

        Log.d("DeleteDAO -> subcateg",url);
    }


    @Override
    public Object prepareResult(final Cursor cursor)
            throws SQLiteException {
        return null;
    }
}
