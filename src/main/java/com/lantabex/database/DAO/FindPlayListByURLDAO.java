/*
 * Finds a playlist in table list whose url ends with the given url stripped of its scheme,
 * querying in the constructor; prepareResult converts the first row, or returns an empty
 * VideoPlayList when none match.
 */
package com.lantabex.database.DAO;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.lantabex.database.SQLFacade;
import com.lantabex.database.SQLiteConverter;
import com.lantabex.model.VideoPlayList;
import com.lantabex.util.Utils;

public class FindPlayListByURLDAO extends SQLFacade<String, VideoPlayList> {

        public FindPlayListByURLDAO(String url) {
            execute(url);
        }

        public void execute(String url) {
            openDBReadable();            
            setSQLSentence( 
					"select * from "
					+ "list"
					+ " WHERE " + "url" + " like '%"
                            + Utils.escapeTextForDB(url.replaceAll("(http://)|(https://)", "")) + "';");

			runSentence();

			closeDBReadable();

			setResult(getResult());
		}

		@Override
		public VideoPlayList prepareResult(final Cursor cursor)
				throws SQLiteException {
			VideoPlayList result = new VideoPlayList();
            if (cursor.moveToFirst()) {
                result = SQLiteConverter.cursorToVideoPlayList(cursor);
            }
			cursor.close();
			return result;
		}

	}
