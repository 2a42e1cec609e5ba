/*
 * Lists rows of table list as VideoPlayList objects in one of two ways, chosen by the constructor.
 * One way returns all rows, or only those with editable = '0'; the other returns one page ordered
 * by editable. Both run the query during construction and share prepareResult, which converts each
 * row in cursor order.
 */
package com.lantabex.database.DAO;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.lantabex.database.SQLFacade;
import com.lantabex.database.SQLiteConverter;
import com.lantabex.model.VideoPlayList;

import java.util.ArrayList;
import java.util.List;

public class FindAllPlayListOnDemandDAO extends SQLFacade<Long, List<VideoPlayList>> {
	
	/**
	 * This flag is read only by executeAllNonEditableList, so it must be set before that call, as
	 * the constructor does.
	 */
	private boolean showAll;
	
	public FindAllPlayListOnDemandDAO(boolean showAll) {
		this.showAll = showAll;
		executeAllNonEditableList();
	}
	
	private void executeAllNonEditableList() {
		openDBReadable();
		setSQLSentence( 			
				"select * from "
				+ "list"
				+ (showAll ? "" : " WHERE " + "editable" + " = '0'" + ";"));

		runSentence();
		closeDBReadable();
		setResult(getResult());
	}
	
	public FindAllPlayListOnDemandDAO(int limit, int offset) {
		execute(limit, offset);
	}

	public void execute(int limit,int offset) {
		openDBReadable();
			// Rows are sorted by editable ascending before paging; limit 5 and offset 5 give the
			// 6th to 10th rows in that order.
			setSQLSentence("select * from "+
                    "list"
					+ " ORDER BY " + "editable"
					+ " LIMIT "+ limit + " OFFSET " + offset + ";");

		runSentence();
		closeDBReadable();
		setResult(getResult());
	}

	@Override
	public List<VideoPlayList> prepareResult(final Cursor cursor)
			throws SQLiteException {
		List<VideoPlayList> container = new ArrayList<VideoPlayList>();
        if (cursor.moveToFirst()) {
            do {
                container.add(SQLiteConverter.cursorToVideoPlayList(cursor));
            } while (cursor.moveToNext());
        }
		cursor.close();

		return container;
	}



}
