/*
 * Reads one page of table local_video and flattens it into a list of string maps, querying in the
 * constructor.
 */
package com.lantabex.database.DAO;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.lantabex.database.SQLFacade;
import com.lantabex.database.SQLiteConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FindAllLocalVideoOnDemandDAO extends SQLFacade<Integer, List<Map<String,String>>> {
    public FindAllLocalVideoOnDemandDAO(int limit, int offset) {
        execute(limit, offset);
    }

    public void execute(int limit,int offset) {
        openDBReadable();
            // There is no ORDER BY, so page contents follow whatever order SQLite returns; limit
            // 10 and offset 10 skip ten rows and take up to ten.
            setSQLSentence("select * from "+ "local_video"
                    + " LIMIT "+ limit + " OFFSET " + offset + ";");
        runSentence();
        closeDBReadable();
        setResult(getResult());
    }

    @Override
    public List<Map<String,String>> prepareResult(final Cursor cursor)
            throws SQLiteException {
        List<Map<String,String>> container = new ArrayList<Map<String,String>>();
        if (cursor.moveToFirst()) {
            do {
                // This uses addAll, not add, because the converter returns a list for each row, so
                // one row may add several maps.
                container.addAll(SQLiteConverter.cursoToList(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return container;
    }

}
