/*
 * Inserts one row into table local_video per call, binding the whole videos list as the single
 * value of column video; the work runs in the constructor.
 */
package com.lantabex.database.DAO;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.lantabex.database.SQLFacade;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LocalVideoInsertDAO extends SQLFacade<List<Map<String,String>>, List<Map<String,String>>> {
		private static final String SQL_SENTENCE =

		"INSERT INTO " + "local_video" + " ( "
		+ "video" + " ) VALUES ( ? );";

		public LocalVideoInsertDAO(final List<Map<String,String>> videos) {
			setSQLSentence(SQL_SENTENCE);
            execute(videos);
		}

		public void execute(final List<Map<String,String>> videos) {
			try {
				openDB();

				// Exceptions are logged at info level and swallowed, and the connection is closed
				// in finally either way.
				runSentenceInsert(prepareStatement(new Object[] { videos }));
			} catch (Exception e) {
				Log.i("error", e.toString());
			} finally {
				closeDB();
			}
		}

		@Override
		public List<Map<String,String>> prepareResult(final Cursor cursor)
				throws SQLiteException {
			// This class runs no query, so the override just supplies an empty list.
			return new ArrayList<Map<String,String>>();
		}

	}
