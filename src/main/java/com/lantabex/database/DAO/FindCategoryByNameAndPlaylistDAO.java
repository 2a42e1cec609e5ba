/*
 * Looks up one category in table cat by exact name and playlist id, optionally also by parent
 * category, querying in the constructor; prepareResult converts the first matching row into a
 * VideoCategory.
 */
package com.lantabex.database.DAO;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.lantabex.database.SQLFacade;
import com.lantabex.database.SQLiteConverter;
import com.lantabex.model.VideoCategory;
import com.lantabex.util.Utils;

public class FindCategoryByNameAndPlaylistDAO extends SQLFacade<String, VideoCategory> {

    public FindCategoryByNameAndPlaylistDAO(String name,String idEF, String parent) {
        execute(name,idEF,parent);
    }

    public void execute(String name,String idEF, String parent) {
        openDBReadable();
        String sql = "SELECT * FROM " + "cat"
                + " WHERE " + "name" + " = '" + Utils.escapeTextForDB(name) + "'"
                + " AND " + "idef" + " = '" + Utils.escapeTextForDB(idEF) + "'"
                + (parent != null ? " AND " + "parent_cat" + " = '" + Utils.escapeTextForDB(parent) + "';" : ";");
        setSQLSentence(sql);
        runSentence();
        closeDBReadable();
        setResult(getResult());
    }

    @Override
    public VideoCategory prepareResult(final Cursor cursor)
            throws SQLiteException {
        // With no match, the result is a freshly built VideoCategory rather than null, so a
        // missing category is not signalled by null.
        VideoCategory result = new VideoCategory();
        if (cursor.moveToFirst()) {
            result = SQLiteConverter.cursorToVideoCategory(cursor);
        }
        cursor.close();
        return result;
    }
}
