/*
 * Pages through categories in table cat, either those of one playlist (idef) or the children of a
 * parent category (parent_cat), optionally narrowed to names starting with a search prefix. The
 * constructor runs the query at once, and prepareResult converts each row into a VideoCategory in
 * cursor order.
 */
package com.lantabex.database.DAO;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.lantabex.database.SQLFacade;
import com.lantabex.database.SQLiteConverter;
import com.lantabex.model.VideoCategory;
import com.lantabex.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class FindAllCategoryOnDemandDAO extends SQLFacade<Long, List<VideoCategory>> {

    public FindAllCategoryOnDemandDAO(String idEF, String parentCategory, String query, int limit, int offset) {
        execute(idEF, parentCategory, query, limit, offset);
    }

    public void execute(String idEF, String parentCategory, String query, int limit, int offset) {
        openDBReadable();
        String filter;
        // With no playlist id, the parent filter is used instead. The filter leaves its literal
        // open, and both sentences below close it with their leading quote.
        if (idEF == null)
            filter = "parent_cat" + " = '" + Utils.escapeTextForDB(parentCategory);
        else
            filter = "idef" + " = '" + Utils.escapeTextForDB(idEF);

        // A null or empty query skips the name filter. For example, with values the escape keeps
        // unchanged, idEF "u", query "ro", limit 10 and offset 20 give rows 21 to 30 of cat where
        // idef = 'u' and name like 'ro%'.
        if (query != null && !query.equals(""))
            setSQLSentence("select * from " + "cat"
                    + " where " + filter + "' AND "
                    + "name" + " like '" + Utils.escapeTextForDB(query) + "%' LIMIT " + limit + " OFFSET " + offset + ";");
        else
            setSQLSentence("select * from " + "cat"
                    + " where " + filter +
                    "' LIMIT " + limit + " OFFSET " + offset + ";");
        runSentence();
        closeDBReadable();
        setResult(getResult());
    }

    @Override
    public List<VideoCategory> prepareResult(final Cursor cursor)
            throws SQLiteException {
        List<VideoCategory> container = new ArrayList<VideoCategory>();
        if (cursor.moveToFirst()) {
            do {
                container.add(SQLiteConverter.cursorToVideoCategory(cursor));
            } while (cursor.moveToNext());
        }

        cursor.close();

        return container;

    }
}
