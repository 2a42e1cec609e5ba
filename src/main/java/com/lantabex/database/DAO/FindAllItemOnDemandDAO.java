/*
 * Pages through rows of table items that belong to one playlist (idef) and one category (cat),
 * optionally limited to names starting with a query prefix. The constructor runs the query at
 * once, and prepareResult turns each cursor row into a VideoItem, keeping cursor order, then
 * closes the cursor.
 */
package com.lantabex.database.DAO;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.lantabex.database.SQLFacade;
import com.lantabex.database.SQLiteConverter;
import com.lantabex.model.VideoItem;
import com.lantabex.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class FindAllItemOnDemandDAO extends SQLFacade<Long, List<VideoItem>> {

    public FindAllItemOnDemandDAO(String category, String playlist, String query, int limit, int offset) {
        execute(category, playlist, query, limit, offset);
    }

    public void execute(String category, String playlist, String query, int limit,int offset) {
        openDBReadable();
        // The two branches differ only by the name filter; a null or empty query lists every item
        // of that playlist and category. For example, limit 25 and offset 50 return the 51st to
        // 75th matching rows.
        if (query != null && !query.equals(""))
            setSQLSentence("select * from "+ "items"
                    + " where " + "cat" + " = '" + Utils.escapeTextForDB(category) + "' and " + "idef" + " = '"+ Utils.escapeTextForDB(playlist)+"' and " + "name" + " like '" +  Utils.escapeTextForDB(query) + "%' LIMIT "+ limit + " OFFSET " + offset + ";");
        else
            setSQLSentence("select * from "+ "items"
                    + " where " + "idef" +" = '"+Utils.escapeTextForDB(playlist)+"' and " + "cat"
                    + " = '" + Utils.escapeTextForDB(category) + "' LIMIT "+ limit + " OFFSET " + offset + ";");
        runSentence();
        closeDBReadable();
        setResult(getResult());
    }

    @Override
    public List<VideoItem> prepareResult(final Cursor cursor)
            throws SQLiteException {
        // When no rows match, the result is an empty list, never null.
        List<VideoItem> container = new ArrayList<VideoItem>();
        if (cursor.moveToFirst()) {
            do {
                container.add(SQLiteConverter.cursorToVideoItem(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return container;
    }

}
