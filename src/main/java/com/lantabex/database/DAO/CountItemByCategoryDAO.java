/*
 * Counts rows of table items that match both a playlist id (idef) and a category (cat), querying
 * in the constructor; prepareResult reports the cursor's row count and closes the cursor.
 */
package com.lantabex.database.DAO;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.lantabex.database.SQLFacade;
import com.lantabex.util.Utils;

public class CountItemByCategoryDAO extends SQLFacade<Integer, Integer> {

	public CountItemByCategoryDAO(String category, String listName) {
		execute(category, listName);
	}

	public void execute(String category, String listName) {

		openDBReadable();
		
		// Both values pass through Utils.escapeTextForDB before being placed inside single-quoted
		// literals; only _id is selected because just the number of rows is used.
		setSQLSentence("SELECT _id"
				+ " FROM "
				+ "items" + " where "
				+ "idef" + " = '"
				+ Utils.escapeTextForDB(listName)
				+ "' and "
				+ "cat" + " = '"
				+ Utils.escapeTextForDB(category) + "';");
		runSentence();

		closeDBReadable();
	}

	@Override
	public Integer prepareResult(final Cursor cursor)
			throws SQLiteException {
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

}
