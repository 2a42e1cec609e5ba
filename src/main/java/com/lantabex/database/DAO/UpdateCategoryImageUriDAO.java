/*
 * Sets the image_uri column of one row in the cat table, chosen by _id. The constructor runs the
 * update at once, and no result is ever produced.
 */
package com.lantabex.database.DAO;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.lantabex.database.SQLFacade;

/**
 * Update category image_uri
 */
public class UpdateCategoryImageUriDAO extends SQLFacade<Integer, Integer> {

    public UpdateCategoryImageUriDAO(int id, String image_uri) {
        execute(id, image_uri);
    }

    public void execute(int id, String image_uri) {

        openDB();

        try {
            setSQLSentence("UPDATE cat SET image_uri = ?  WHERE _id = ? ;");

            // The array order must match the placeholders from left to right: image_uri is bound
            // first and id second.
            runSentenceUpdate(prepareStatement(new Object[]{image_uri, id}));
        } finally {
            // closeDB sits in finally, so it runs even when the update throws.
            closeDB();
        }
    }


    @Override
    public Integer prepareResult(Cursor cursor) throws SQLiteException {
        // No return object
        return null;
    }
}
