/*
 * Loads favorites from table_fav as maps of column values: all rows at construction, and through
 * getConsulta only the rows for one relationvideo. Both queries fill the same resultado list and
 * numeItems counter, which prepareResult clears and refills. As a result, getListFavorites and
 * getVideosCount reflect the latest query, and a list taken earlier changes when getConsulta runs.
 */
package com.lantabex.database.DAO;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.lantabex.database.SQLFacade;
import com.lantabex.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FindAllFavorites extends SQLFacade<String, ArrayList<Map>>{
	
	private static final String TABLE_FAV_ITEN = "table_fav";
	private static final String sqlStatement = "Select * from " + TABLE_FAV_ITEN;

	/**
	 * This list is shared by every query of this object and is returned by reference; it is filled
	 * in place rather than replaced.
	 */
	private ArrayList<Map> resultado = new ArrayList<Map>();
	private int numeItems = 0;
    
	public FindAllFavorites() {
		openDBReadable();		
		setSQLSentence(sqlStatement);
		runSentence();
		closeDBReadable();
	}
	   
	
	public ArrayList<Map> getListFavorites() {
		return resultado;
	}
	   
	
	public int getVideosCount(){
		return numeItems;
	}

	   
	/**
	 * Returns the same list object as getListFavorites, now holding only the rows for
	 * videoRelation; an unmatched value leaves it empty.
	 */
	public ArrayList<Map> getConsulta(String videoRelation){
		String sql = "Select * from "+ TABLE_FAV_ITEN +" Where relationvideo = '" + Utils.escapeTextForDB(videoRelation) + "'";
		openDB();		
		setSQLSentence(sql);
		runSentence();
		closeDB();
		return resultado;
	}


	@Override
	public ArrayList<Map> prepareResult(final Cursor cursor) throws SQLiteException {
		
		Map<String, String> map;
		// Cleared so each query replaces earlier rows and their count; a fresh cursor sits before
		// the first row, so moveToNext visits every row.
		resultado.clear();
		numeItems = 0;
	       while (cursor.moveToNext()) {
	          map = getData(cursor);
	    	  resultado.add(map);           
	    	  numeItems++;
	        }
	
	return resultado;
	}
	
	
	private Map<String,String> getData(Cursor cursor){
	     Map<String,String> map = new HashMap<String,String>();
	     // Keys follow column positions 0 to 6, so each map is right only while table_fav keeps
	     // this column order.
	     map.put("id",cursor.getString(0));
	     map.put("key_url_favorite",cursor.getString(1));
	     map.put("key_img_url_favorite",cursor.getString(2));
	     map.put("key_name_channel_favorite",cursor.getString(3));
	     map.put("relationvideo",cursor.getString(4));
	     map.put("key_is_embed",cursor.getString(5));
	     map.put("key_is_favorite",cursor.getString(6));
	     return map;
	}
}
