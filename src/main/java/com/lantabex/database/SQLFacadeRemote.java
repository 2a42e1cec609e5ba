/*
 * Declares the contract SQLFacade fulfils: open the database for reading or writing, bind values
 * into a compiled statement, run queries or writes, read the converted result, then close.
 */
package com.lantabex.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;

public interface SQLFacadeRemote <TypeIn,TypeOut,Statement extends
        SQLiteStatement>{

    /**
     * Turns the cursor from runSentence into the value getResult later returns.
     */
    public TypeOut prepareResult(Cursor cursor)throws SQLiteException;

    public void openDBReadable()throws SQLiteCantOpenDatabaseException;

    public void openDB()throws SQLiteCantOpenDatabaseException;

    public void closeDB()throws SQLiteException;

    public void closeDBReadable()throws SQLiteException;

    public SQLiteStatement prepareStatement(Object[] dataValues);

    public void runSentence()throws SQLiteException;

    /**
     * Only the insert and update runners use the Statement type parameter; prepareStatement
     * returns a plain SQLiteStatement.
     */
    public void runSentenceInsert(Statement dataToInsert)throws SQLiteException;

    public void runSentenceUpdate(Statement dataToUpdate)throws SQLiteException;

    public TypeOut getResult();
}
