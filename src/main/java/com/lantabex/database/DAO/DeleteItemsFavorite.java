/*
 * Removes one favorite from table_fav by its _id, running the delete in the constructor on a
 * writable connection.
 */
package com.lantabex.database.DAO;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.lantabex.database.SQLFacade;
import com.lantabex.util.Utils;

public class DeleteItemsFavorite extends SQLFacade {

	final private static String TABLE_FAV_ITEN = "table_fav";
	String idEliminacion;

	public DeleteItemsFavorite(String idEliminar) {
		openDB();
		// The id is compared as a quoted text literal after Utils.escapeTextForDB; an id with no
		// matching row deletes nothing.
		setSQLSentence("Delete from "+
        TABLE_FAV_ITEN +" Where _id= '" + Utils.escapeTextForDB(idEliminar) + "';");
		getDb().execSQL(getSQLSentence());
		closeDB();
	}

	@Override
	public Object prepareResult(final Cursor cursor) throws SQLiteException {
		return null;
	}

}
