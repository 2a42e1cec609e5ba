/*
 * Counts favorites in table_fav whose relationvideo matches an int, with the whole query run
 * inside the constructor; prepareResult gives the cursor's row count.
 */
package com.lantabex.database.DAO;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.lantabex.database.SQLFacade;

public class CountItemFavorites extends SQLFacade<String, Integer> {

    private static final String  TABLE_FAV_ITEN = "table_fav";

	public CountItemFavorites(int relacion) {
        openDBReadable();
        // The int is written as a quoted text literal, so 7 becomes relationvideo = '7'.
        setSQLSentence("SELECT * FROM " + TABLE_FAV_ITEN + " WHERE relationvideo = '"+ relacion + "';");

        runSentence();

        closeDBReadable();
        setResult(getResult());
	}

	@Override
	public Integer prepareResult(final Cursor cursor) throws SQLiteException {
	    int count= cursor.getCount();

	    return count ;
	}
}
