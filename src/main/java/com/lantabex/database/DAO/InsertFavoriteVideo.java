/*
 * Inserts or replaces one favorite in table_fav. The constructor only stores the parameterised
 * statement. Each AddVideoToFavorite call opens a writable connection, binds six values in column
 * order, runs the insert and closes the connection in finally, even on failure.
 */
package com.lantabex.database.DAO;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.lantabex.database.SQLFacade;
import com.lantabex.widget.CustomItemFavorite;

import java.util.List;

public class InsertFavoriteVideo extends SQLFacade {

	final private static String TABLE_FAV_ITEN = "table_fav";

	/**
	 * Under INSERT OR REPLACE, when the new row conflicts with a unique key of table_fav, the old
	 * row is deleted and this one is stored.
	 */
	private static final String SQL_SENTENCE = 
	            "INSERT OR REPLACE INTO " + TABLE_FAV_ITEN + " ( " 
				+ "key_url_favorite" +" , " 
				+ "key_img_url_favorite" + " , "
				+ "key_name_channel_favorite" +" , "
				+ "relationvideo" + " , "
				+ "key_is_embed" + " , "
				+ "key_is_favorite" 
				+ " ) VALUES ( ? ,? ,? ,? ,? ,?)";

	public InsertFavoriteVideo() {
		setSQLSentence(SQL_SENTENCE);		
	}

	@Override
	public List<CustomItemFavorite> prepareResult(final Cursor cursor) throws SQLiteException {
		return null;
	}

	public void AddVideoToFavorite(final String urlFavorite, 
								   final String imgUrlFavorite, 
			                       final String nameChannelFavorite,
			                       final String relationVideo,
			                       final boolean isEmbed,
			                       final boolean isFavorite) {
		try {
			openDB();

            // Booleans are stored as the strings "true" or "false"; errors are logged and
            // swallowed, so the caller cannot tell whether the row was written.
            runSentenceInsert(prepareStatement(new Object[] {
             		urlFavorite,
              		imgUrlFavorite,
              		nameChannelFavorite,
              		relationVideo,
              		String.valueOf(isEmbed),
              		String.valueOf(isFavorite) 
			}));
		} catch (Exception e) {
            Log.e("Error SQL", e.getMessage());
        } finally {
			closeDB();
		}
	}

}
