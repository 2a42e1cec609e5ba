/*
 * Counts every row of table list, querying as soon as the object is built; prepareResult reads the
 * cursor's row count and closes the cursor.
 */
package com.lantabex.database.DAO;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.lantabex.database.SQLFacade;

public class CountPlayListDAO extends SQLFacade<Integer, Integer> {

	public CountPlayListDAO() {
		execute();
	}

	public void execute() {

		openDBReadable();
		// There is no WHERE clause, so the count covers all playlists; an empty table gives 0.
		setSQLSentence("SELECT _id"
				+ " FROM " + "list"
				+ ";");
		runSentence();
	    Log.e("ERRRRR2", String.valueOf(getResult()));
		closeDBReadable();
	}

	@Override
	public Integer prepareResult(final Cursor cursor)
			throws SQLiteException {
		int count;

		count = cursor.getCount();

		cursor.close();
		
		return count;

	}

}
