/*
 * Writes the user's premium and subscription details into table_usr with INSERT OR REPLACE during
 * construction. The constructor stores the statement and then calls execute. execute opens a
 * writable connection, binds nine values, inserts the row, and closes the connection in finally.
 * Any exception is logged at info level and swallowed, so the caller gets no signal of failure.
 */
package com.lantabex.database.DAO;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.lantabex.database.SQLFacade;

public class InsertUSerDAO extends SQLFacade<Boolean, Long> {

         /**
          * Nine columns match nine placeholders, and the bound array must list its values in
          * exactly this column order.
          */
         private static final String SQL_SENTENCE =
         "INSERT OR REPLACE INTO " + "table_usr" + " ( " +             
                 "_id" + " , " +
                 "key_prmn" + " , " +
                 "key_subs" + " , " +
                 "key_usr_id_cli_bt" + " , " +
                 "key_usr_id_subs_bt" + " , " +
                 "key_usr_status_subs_bt" + " , " +
                 "key_usr_price_subs_bt" + " , " +
                 "key_usr_id_plan_subs_bt" + " , " +
                 "key_usr_creat_date_subs_BT" +
                 	" ) VALUES ( ? , ? ," +                 	
                 	"?," +
                 	" ?," +
                 	" ?," +
                 	" ?," +
                 	" ?," +
                 	" ?," +
                 	" ? )";


	public InsertUSerDAO(
	        final boolean premium, 
	        final boolean subscription,
			final String idClienteBT,
			final String idSubscripcionBT, 
			final String estadoSubscripcionBT,
			final String precioSubscripcionBT,
			final String idPlanSubscripcionBT,
			final String createdAtSubscripcionBT) {
		// The statement is set first; execute only supplies the values.
		setSQLSentence(SQL_SENTENCE);
		execute(premium, 
				subscription,
				idClienteBT,
				idSubscripcionBT, 
				estadoSubscripcionBT, 
				precioSubscripcionBT, 
				idPlanSubscripcionBT,
				createdAtSubscripcionBT);
	}

	public void execute(final boolean premium, 
			final boolean subscription,
			final String idClienteBT,
			final String idSubscripcionBT, 
			final String estadoSubscripcionBT,
			final String precioSubscripcionBT, 
			final String idPlanSubscripcionBT,
			final String createdAtSubscripcionBT) {
		try {
			openDB();
			// _id is bound to the constant 1, so when _id is the key, each call replaces the same
			// single user row, which is the row DeleteUserByUrlDAO deletes.
			runSentenceInsert(prepareStatement(new Object[] { 
					1,							
					premium,
					subscription,
					idClienteBT,
					idSubscripcionBT, 
					estadoSubscripcionBT,
					precioSubscripcionBT,
					idPlanSubscripcionBT,
					createdAtSubscripcionBT
					}));
		} catch (Exception e) {
			Log.i("error", e.toString());
		} finally {
			closeDB();
		}
	}

	@Override
	public Long prepareResult(final Cursor cursor) throws SQLiteException {
		return null;
	}


}
