/*
 * Base for operations on the app's SQLite database. A subclass supplies the SQL text and
 * prepareResult; the base opens the database, binds values, runs the statement and stores the
 * converted result. Writes follow openDB, then prepareStatement with runSentenceInsert or
 * runSentenceUpdate for each row, then closeDB, which commits the transaction openDB began. Reads
 * follow openDBReadable, runSentence, getResult, then closeDBReadable. The open database and the
 * SQL text live in fields shared by all of these calls.
 */
package com.lantabex.database;

import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;

import com.lantabex.AnalyticsApplication;
import com.lantabex.util.Formats;

import java.io.IOException;
import java.util.Date;

public abstract class SQLFacade<TypeIn,TypeOut> implements SQLFacadeRemote<TypeIn,TypeOut,SQLiteStatement>{
    private SQLiteDatabase db;
    private String sentenceSQL;
    private TypeOut result;
    private int resultCount;

    @Override
    public void openDB()throws SQLiteCantOpenDatabaseException{
        // Opens for writing and starts a non-exclusive transaction, which lets readers on other
        // connections go on meanwhile; nothing is kept for good until closeDB commits.
        setDb(new DatabaseHandler(new AnalyticsApplication().getmContext()).getWritableDatabase());
        getDb().beginTransactionNonExclusive();
    }

    @Override
    public void openDBReadable()throws SQLiteCantOpenDatabaseException{
        setDb(new DatabaseHandler(new AnalyticsApplication().getmContext()).getReadableDatabase());
    }

    @Override
    public SQLiteStatement prepareStatement(Object[] dataValues) {
        // Compiles the current SQL text once. dataValues[i] goes to parameter i+1 because SQLite
        // numbers parameters from 1, e.g. {5L, "ana", null, true} binds 5, "ana", NULL and 1 to
        // parameters 1 to 4.
        SQLiteStatement sql = getDb().compileStatement(getSQLSentence());
        for (int i=0; i<dataValues.length; i++){
            // Los tipos no contemplados en el switch no se enlazan
            if (dataValues[i] == null)
                sql.bindNull(i+1);
            else {
                // Matching is on the exact simple class name, so any other List or Map class, such
                // as LinkedList, matches no case.
                String dataType = dataValues[i].getClass().getSimpleName();
                switch (dataType){
                    case "Long":
                        sql.bindLong(i+1, (Long) dataValues[i]);
                        break;
                    case "Integer":
                        // An Integer is widened to long through its text, e.g. 42 becomes "42",
                        // then 42L.
                        sql.bindLong(1+i, Long.valueOf(dataValues[i].toString()));
                        break;
                    case "String":
                        sql.bindString(i+1,(String)dataValues[i]);
                        break;
                    case "Double":
                    case "Float":
                        sql.bindDouble(i+1, ((Number) dataValues[i]).doubleValue());
                        break;
                    case "byte[]":
                        sql.bindBlob(i+1, (byte[]) dataValues[i]);
                        break;
                    case "Date":
                        // Dates are stored as the text Formats.parseDateToStringUI produces, not
                        // as numbers.
                        sql.bindString(i+1, Formats.parseDateToStringUI((Date) dataValues[i]));
                        break;
                    case "Boolean":
                        sql.bindLong(i+1,((Boolean)dataValues[i])?1:0);
                        break;
                    case "ArrayList":
                        // Lists become a Java-serialized blob that byteToArryList reads back; the
                        // map cases below become Gson JSON text.
                        sql.bindBlob(i+1, SQLiteConverter.arrayListToByte(dataValues[i]));
                        break;
                    case "HashMap":
                        try {
                            sql.bindString(i+1, SQLiteConverter.mapTojson(dataValues[i]));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "LinkedTreeMap":
                        try {
                            sql.bindString(i+1, SQLiteConverter.mapTojson(dataValues[i]));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "LinkedHashMap":
                        try {
                            sql.bindString(i+1, SQLiteConverter.mapTojson(dataValues[i]));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
        return sql;
    }

    @Override
    public void runSentence() throws SQLiteException {
        try{
            // Runs the SQL text as a query with no arguments and hands the cursor to the
            // subclass's prepareResult. The cursor is not closed here, so closing it falls to
            // prepareResult.
            setResult(prepareResult(getDb().rawQuery(getSQLSentence(),null)));
        }catch (SQLiteException sqlex){
            // On a query error the database is closed before the exception is rethrown, so it is
            // already closed when the caller sees the exception.
            getDb().close();
            throw sqlex;
        }
    }

    @Override
    public void runSentenceInsert(SQLiteStatement dataToInsert) throws SQLiteException {
        dataToInsert.executeInsert();
        // Clearing the bindings lets the same compiled statement be rebound and run for the next
        // row.
        dataToInsert.clearBindings();
    }

    @Override
    public void runSentenceUpdate(SQLiteStatement dataToUpdate) throws SQLiteException {
        dataToUpdate.execute();
        dataToUpdate.clearBindings();
    }
    @Override
    public void closeDB() throws SQLiteException{
        // The transaction is always marked successful, so every write since openDB is committed.
        // Call this only after openDB, because it ends a transaction that openDBReadable never
        // starts.
        getDb().setTransactionSuccessful();
        getDb().endTransaction();
        getDb().close();
    }

    @Override
    public void closeDBReadable() throws SQLiteException{
        getDb().close();
    }

    /* GETTERS */
    public SQLiteDatabase getDb() {
        return db;
    }

    public String getSQLSentence() {
        return sentenceSQL;
    }

    @Override
    public TypeOut getResult() {
        return result;
    }

    public int getResultCount() {
        return resultCount;
    }

    /* SETTERS */
    public void setDb(SQLiteDatabase db) {
        this.db = db;
    }

    public void setSQLSentence(String sentenceSQL) {
        this.sentenceSQL = sentenceSQL;
    }

    public void setResult(TypeOut result) {
        this.result = result;
    }

    public void setResultCount(int resultCount) {
        this.resultCount = resultCount;
    }
}
