package com.lantabex.database.DAO;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.lantabex.database.SQLFacade;

public class DeleteSubCategorysByUrlDAO extends SQLFacade{

    public DeleteSubCategorysByUrlDAO(String url){
        execute(url);
    }

    public void execute(String url){
        openDB();

        // A subcategory's parent_cat is the url, a dash, then its parent's cleaned name, which
        // holds only letters and digits: url "a/b" removes parents "a/b-Cine" but not
        // "a/b-2-Cine" or "A/b-Cine".
        setSQLSentence("DELETE FROM " + "cat" +
                " WHERE substr(" + "parent_cat" + ", 1, length(?1)) = ?1" +
                " AND instr(substr(" + "parent_cat" + ", length(?1) + 1), '-') = 0 ;");

        getDb().execSQL(getSQLSentence(), new Object[]{url + "-"});

        closeDB();

        Log.d("DeleteDAO -> subcateg",url);
    }


    @Override
    public Object prepareResult(final Cursor cursor)
            throws SQLiteException {
        return null;
    }
}
