/*
 * Deletes a playlist row by url and then, through three more DAOs, its items, categories and
 * subcategories; each of those opens and closes its own connection.
 */
package com.lantabex.database.DAO;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.lantabex.database.SQLFacade;
import com.lantabex.util.Utils;

public class DeletePlayListDAO extends SQLFacade{

    public DeletePlayListDAO(String url){
        execute(url);
    }

    public void execute(String url){
        // A null url does nothing: neither the playlist row nor any dependent rows are touched.
        if(url!= null)
	    {
            openDB();
	        
            setSQLSentence("DELETE FROM " + "list" + 
                    " WHERE " + "url" +
		            " = '" + Utils.escapeTextForDB(url) +"'" + " ;");	
	        
            getDb().execSQL(getSQLSentence()); 
	        
            closeDB();
	    
            Log.d("DeleteDAO -> playlist",url);
	        
            // Each constructor runs its delete immediately; the last one removes cat rows whose
            // parent_cat begins with this url and a dash.
            new DeleteItemsByUrlDAO(url);
	        new DeleteCategorysByUrlDAO(url);
	        new DeleteSubCategorysByUrlDAO(url);
	    }
    }


    @Override
    public Object prepareResult(final Cursor cursor)
            throws SQLiteException {
        return null;
    }
}
