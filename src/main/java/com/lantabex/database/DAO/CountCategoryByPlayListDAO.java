/*
 * Counts the rows of table cat whose idef equals a given url, running the query as soon as the
 * object is built; prepareResult turns the query's cursor into its row count and closes it.
 */
package com.lantabex.database.DAO;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.lantabex.database.SQLFacade;
import com.lantabex.util.Utils;

public class CountCategoryByPlayListDAO extends SQLFacade<Integer, Integer> {

	public CountCategoryByPlayListDAO(String url) {
		execute(url);
	}

	public void execute(String url) {

		openDBReadable();
		
		setSQLSentence("SELECT _id"
				+ " FROM "
				+ "cat" + " where "
				+ "idef" + " = '"
				+ Utils.escapeTextForDB(url) + "';");
		
		runSentence();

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
