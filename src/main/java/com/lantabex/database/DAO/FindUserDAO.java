/*
 * Reads the user row from table_usr, querying in the constructor; prepareResult converts the first
 * row into an InfoUsuario, or returns null when the table is empty.
 */
package com.lantabex.database.DAO;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.lantabex.database.SQLFacade;
import com.lantabex.database.SQLiteConverter;
import com.lantabex.model.InfoUsuario;

public class FindUserDAO extends SQLFacade<Integer, InfoUsuario> {

        public FindUserDAO() {
            execute();
        }

		public void execute() {	
			openDBReadable();
			// Only one row is read, even if the table holds more.
			setSQLSentence("select * from "
					+ "table_usr"
					+ " LIMIT 1;");
			runSentence();	
			closeDBReadable();	
			setResult(getResult());
		}		
		
		@Override
		public InfoUsuario prepareResult(final Cursor cursor)
				throws SQLiteException {
			InfoUsuario usr = null;
            if (cursor.moveToFirst()) {
                usr = SQLiteConverter.cursorToInfoUsuario(cursor);
            }       
			cursor.close();

			return usr;
		}
		   
	}
