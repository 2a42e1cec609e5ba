/*
 * Keeps one SQLite database of lists, categories, items, configuration flags, a cp/pass record,
 * local videos, a user/subscription row and favorites, and offers helpers to insert, query, count
 * and delete their rows. SQLiteOpenHelper calls onCreate, which builds every table through
 * inicialiarBd, and onUpgrade, which drops every table through eliminarTablas and then rebuilds
 * it, so a version change discards all stored rows. Category and item rows are grouped by the idef
 * column, which is also the key deleteList uses to remove both groups. The confs and cp tables are
 * treated as single-row tables whose updates carry no WHERE clause. Two static helpers download an
 * image and write it as PNG into private app storage.
 */
package com.lantabex.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.util.Log;

import com.lantabex.AnalyticsApplication;
import com.lantabex.database.DAO.FindUserDAO;
import com.lantabex.model.InfoUsuario;
import com.lantabex.network.response.SubscriptionInfo;
import com.lantabex.network.response.SubscriptionResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class DatabaseHandler extends SQLiteOpenHelper {

    // Database Version
    public static final int DATABASE_VERSION = 3;

    // Database Name
    public static final String DATABASE_NAME = "com.dragos.feeldragons";

    // tabla de listas
    public static final String TABLE = "list";
    /**
     * Every table uses _id as its primary key; all but the user table declare it AUTOINCREMENT.
     */
    public static final String KEY_ID = "_id";
    public static final String KEY_NAME = "name";
    public static final String KEY_URL = "url";
    public static final String KEY_AUTOR = "autor";
    public static final String KEY_EDITABLE = "editable";
    public static final String KEY_IMAGE_ITEM = "image";
    public static final String KEY_TYPE = "type";

    // tabla de items
    public static final String TABLE_ITEMS = "items";
    /**
     * Several item-table keys share their text with list-table keys (name, url, image), so the
     * same column names appear in more than one table.
     */
    public static final String KEY_NAME_ITEM = "name";
    public static final String KEY_URL_ITEM = "url";
    public static final String KEY_HOST_ITEM = "isHost";
    public static final String KEY_USERAGENT_ITEM = "userAgent";
    public static final String KEY_REFERER_ITEM = "referer";
    public static final String KEY_CAT_ITEM = "cat";
    /**
     * Column present in both the cat and items tables; the delete, query and count helpers for
     * both tables filter on it.
     */
    public static final String KEY_IDEF = "idef";
    public static final String KEY_EMBED_ITEM = "embed";
    /**
     * addItem fills this TEXT column from a boolean argument, not from a String.
     */
    public static final String KEY_PLAY_IN_NATIVE = "playInNatPlayer";
    public static final String KEY_PLAYER_TYPE = "playerType";
    public static final String KEY_WEBVIEW_TYPE_ITEM = "webviewType";

    /**
     * Used as a one-row table: saveOrUpdateValueFromTableConf inserts the first row and then
     * updates every row, and getValueFromTableConf reads the first row the cursor returns.
     */
    public static final String TABLE_CONFS = "confs";
    public static final String KEY_OPENSL = "opensl";
    public static final String KEY_HW = "hw";
    public static final String KEY_NOTIFICATION = "notification";

    /**
     * These two are in the CREATE statement and are also added with ALTER TABLE by
     * handleNewColumnsAddedInDataBase when the confs table lacks them.
     */
    public static final String KEY_ANALITYCS = "analitycs";
    public static final String KEY_ANUNCIOS_PERS = "anpers";

    /**
     * createCP only inserts while existeCP finds no row, so rows written through it stay at one.
     */
    public static final String TABLE_CPS = "cp";
    public static final String KEY_CP = "cp";
    public static final String KEY_CP_PASS = "pass";

    public static final String TABLE_CAT = "cat";
    public static final String KEY_NAME_CAT = "name";
    /**
     * addCat stores "1" or "0" in this column and isParent tests it for "1".
     */
    public static final String KEY_PARENT = "parent";
    public static final String KEY_PARENT_CAT = "parent_cat";
    public static final String KEY_LIST_CAT = "list";

    public static final String TABLE_LOCALS = "local_video";
    public static final String KEY_VIDEO_LOCAL = "video";

    /**
     * Built from getDLLCreateTableUser; isSubs reads the row with _id 1, and recreateTableUser
     * drops and rebuilds only this table.
     */
    public static final String TABLE_USR = "table_usr";
    public static final String TABLE_FAVORITE = "table_fav";

    @Override
    public synchronized void close() {
        super.close();
    }

    // constructor
    public DatabaseHandler(Context context) {
        // A null CursorFactory selects the platform's default cursor; the database file is opened
        // and onCreate or onUpgrade run only on the first getReadableDatabase or
        // getWritableDatabase call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        inicialiarBd(db);

    }

    /**
     * Stores the given handle in the db field and runs every CREATE TABLE through it; the
     * statements have no IF NOT EXISTS, so execSQL throws if a table already exists, which is why
     * resetTables drops the tables first.
     */
    private void inicialiarBd(SQLiteDatabase db) {

        // With a null argument the handle cached by an earlier call to this method or
        // eliminarTablas is reused.
        if(db != null)
            this.db = db;

        // add fills only name, autor, url, image and type; the other columns are left NULL by it.
        String CREATE_TABLE = "CREATE TABLE " + TABLE + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "updated_at TEXT," + "created_at TEXT,"
                + KEY_NAME + " TEXT,"
                + KEY_IMAGE_ITEM + " TEXT,"
                + KEY_URL + " TEXT,"
                + KEY_EDITABLE + " TEXT,"
                + "count_item INTEGER," + "version TEXT,"
                + KEY_AUTOR + " TEXT," + KEY_TYPE + " TEXT )";

        // addCat writes name, idef, image, count and parent; count is TEXT, so getCountCat hands
        // it back as a string.
        String CREATE_TABLE_CAT = "CREATE TABLE " + TABLE_CAT + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "updated_at TEXT," + "created_at TEXT,"
                + KEY_NAME_CAT + " TEXT,"
                + KEY_IMAGE_ITEM + " TEXT,"
                + "count TEXT,"
                + "parent TEXT," + KEY_PARENT_CAT + " TEXT,"
                + "list TEXT,"
                + "count_item INTEGER," +
                "image_uri TEXT," + KEY_IDEF + " TEXT )";

        String CREATE_TABLE_ITEMS = "CREATE TABLE " + TABLE_ITEMS + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "updated_at TEXT," + "created_at TEXT,"
                + KEY_NAME_ITEM + " TEXT,"
                + KEY_URL_ITEM + " TEXT,"
                + KEY_HOST_ITEM + " TEXT,"
                + KEY_EMBED_ITEM + " TEXT,"
                + KEY_USERAGENT_ITEM + " TEXT,"
                + KEY_REFERER_ITEM + " TEXT,"
                + KEY_IDEF + " TEXT,"
                + KEY_PLAY_IN_NATIVE + " TEXT,"
                + KEY_PLAYER_TYPE + " TEXT,"
                + KEY_WEBVIEW_TYPE_ITEM + " TEXT,"
                + KEY_CAT_ITEM + " TEXT,"
                + "elvatro TEXT," +
                "image_uri TEXT," + KEY_IMAGE_ITEM + " TEXT )";

        // Every column besides _id is TEXT, so each flag is stored and compared as a string.
        String CREATE_TABLE_CONFS = "CREATE TABLE " + TABLE_CONFS + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "updated_at TEXT," + "created_at TEXT,"
                + KEY_OPENSL + " TEXT,"
                + KEY_ANALITYCS + " TEXT,"
                + KEY_ANUNCIOS_PERS + " TEXT,"
                + KEY_HW + " TEXT,"
                + KEY_NOTIFICATION + " TEXT,"
                + KEY_IMAGE_ITEM + " TEXT )";

        String CREATE_TABLE_CP = "CREATE TABLE " + TABLE_CPS + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "updated_at TEXT," + "created_at TEXT,"
                + KEY_CP + " TEXT, "
                + KEY_CP_PASS + " TEXT )";

        String CREATE_TABLE_LOCALES = "CREATE TABLE " + TABLE_LOCALS + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_VIDEO_LOCAL + " TEXT)";

        // Taken from getDLLCreateTableUser so that recreateTableUser builds the same table.
        String CREATE_TABLE_USERS = getDLLCreateTableUser();

        // The favorite column constants are declared at the end of the class; as compile-time
        // constants their values are already fixed here.
        String CREATE_TABLE_FAVORITE = "CREATE TABLE " + TABLE_FAVORITE + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_URL_FAVORITE +" TEXT,"
                + KEY_IMG_URL_FAVORITE +" TEXT,"
                + KEY_NAME_CHANNEL_FAVORITE +" TEXT,"
                + KEY_RELATION_VIDEO_FAVORITE +" TEXT,"
                + KEY_IS_EMBED +" TEXT,"
                + KEY_IS_FAVORITE +" TEXT)";

        // No table declares a foreign key, so the order of these statements does not matter.
        this.db.execSQL(CREATE_TABLE_ITEMS);
        this.db.execSQL(CREATE_TABLE_CAT);
        this.db.execSQL(CREATE_TABLE);
        this.db.execSQL(CREATE_TABLE_CONFS);
        this.db.execSQL(CREATE_TABLE_CP);
        this.db.execSQL(CREATE_TABLE_LOCALES);
        this.db.execSQL(CREATE_TABLE_USERS);
        this.db.execSQL(CREATE_TABLE_FAVORITE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // oldVersion and newVersion are not consulted: every upgrade drops all eight tables and
        // recreates them empty, while handleNewColumnsAddedInDataBase is the path that adds
        // columns and keeps rows.
        eliminarTablas(db);
        // Create tables again
        onCreate(db);

    }

    /**
     * Inserts one list row only when name and url are both non-null; a null autor is stored as
     * "Sin reconocer", and the database is closed only on the insert path.
     */
    public void add(String name, String autor, String url, String image, String type) {
        // obtenemos la base de datos e insertamos lo
        // usamos el metodo getWritableDatabase() que abre la database para escribir
        SQLiteDatabase db = this.getWritableDatabase();
        //Use ContentValues object
        //to pass key value pair to our query
        ContentValues values = new ContentValues();
        if (name != null && url != null) {
            values.put(KEY_NAME, name); // nombre
            values.put(KEY_AUTOR, (autor == null ? "Sin reconocer" : autor)); // autor
            values.put(KEY_URL, url); // url
            values.put(KEY_IMAGE_ITEM, image);
            values.put(KEY_TYPE, type);
            db.insert(TABLE, null, values); // utilizamos el metodo insert para insertar los datos

            Log.i("Se añadió a la tabla:", TABLE + " values(" + values + ")");

            db.close();
        }
    }
    /**
     * Inserts the pass/cp pair only when both are non-null and existeCP finds no row yet; a later
     * call with a row present does nothing.
     */
    public void createCP(String pass, String cp) {
        // obtenemos la base de datos e insertamos lo
        // usamos el metodo getWritableDatabase() que abre la database para escribir
        SQLiteDatabase db = this.getWritableDatabase();
        //Use ContentValues object
        //to pass key value pair to our query
        ContentValues values = new ContentValues();
        // existeCP opens the database through the same helper, which returns the instance already
        // opened above, so db is still usable afterwards.
        if (pass != null && cp != null && !existeCP()) {
            values.put(KEY_CP_PASS, pass);
            values.put(KEY_CP, cp);
            db.insert(TABLE_CPS, null, values); // utilizamos el metodo insert para insertar los datos

            Log.i("Se añadió a la tabla:", TABLE_CPS + " values(" + values + ")");

            db.close();
        }
    }
    /**
     * True when the cp table has at least one row; the stored values are not examined.
     */
    public Boolean existeCP() {
        String selectString = "SELECT " + KEY_CP + " FROM " + TABLE_CPS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectString, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }
    /**
     * Returns the pass column of the first row, or "" when the table is empty.
     */
    public String getPassCP() {
        String selectString = "SELECT " + KEY_CP_PASS + " FROM " + TABLE_CPS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectString, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            String value = cursor.getString(0);
            cursor.close();
            return value;
        } else {
            cursor.close();
            return "";
        }
    }
    /**
     * Returns the cp column of the first row, or "" when the table is empty; toggleCP compares
     * this value with "1".
     */
    public String getCPstatus() {
        String selectString = "SELECT " + KEY_CP + " FROM " + TABLE_CPS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectString, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            String value = cursor.getString(0);
            cursor.close();
            return value;
        } else {
            cursor.close();
            return "";
        }
    }
    /**
     * Does nothing when the cp table is empty; otherwise writes the flipped value into every row
     * because update is given no WHERE clause.
     */
    public void toggleCP() {
        // obtenemos la base de datos y actualizamos el valor
        // usamos el metodo getWritableDatabase() que abre la database para escribir
        SQLiteDatabase db = this.getWritableDatabase();
        //Use ContentValues object
        //to pass key value pair to our query
        ContentValues values = new ContentValues();
        if (existeCP()) {
            String cp = getCPstatus();
            // Only the exact text "1" becomes "0"; "0", "" or any other text becomes "1", so "1"
            // -> "0" -> "1".
            values.put(KEY_CP, cp.equals("1") ? "0" : "1");
            db.update(TABLE_CPS, values, null, null);

            Log.i("Se updateó a la tabla:", TABLE_CPS + " values(" + values + ")");


        }
    }
    /**
     * Inserts one category only when name and idef are non-null; image and count are stored as
     * given, including null.
     */
    public void addCat(String name, String idef, String image, String count, String parent, String parent_cat) {
        // obtenemos la base de datos e insertamos lo
        // usamos el metodo getWritableDatabase() que abre la database para escribir
        SQLiteDatabase db = this.getWritableDatabase();
        //Use ContentValues object
        //to pass key value pair to our query
        ContentValues values = new ContentValues();
        if (name != null && idef != null) {
            values.put(KEY_NAME_CAT, name); // nombre
            values.put(KEY_IDEF, idef);
            values.put(KEY_IMAGE_ITEM, image);
            values.put("count", count);
            // The test is case-sensitive: "true" gives "1", while "TRUE", "false" or null give
            // "0".
            values.put("parent", (parent == null ? "0" : (parent.equals("true") ? "1" : "0")));// parent
            db.insert(TABLE_CAT, null, values); // utilizamos el metodo insert para insertar los datos

            Log.i("Se añadió a la tabla:", TABLE_CAT + " values(" + values + ")");

            db.close();
        }
    }

    /**
     * Removes every category row with this idef; a null or empty idef deletes nothing, and idef is
     * bound as a parameter instead of being concatenated into the SQL.
     */
    public void deleteCats(String idef) {
        SQLiteDatabase db = this.getWritableDatabase();
        if (idef != null && idef.length() > 0) {
            String query = "DELETE FROM " + TABLE_CAT + " WHERE " +
                    KEY_IDEF + "=?";
            db.execSQL(query, new Object[]{idef});
            db.close();
        }

    }

    /**
     * Same rule as deleteCats, applied to the items table.
     */
    public void deleteItems(String idef) {
        SQLiteDatabase db = this.getWritableDatabase();
        if (idef != null && idef.length() > 0) {
            String query = "DELETE FROM " + TABLE_ITEMS + " WHERE " +
                    KEY_IDEF + "=?";
            db.execSQL(query, new Object[]{idef});
            db.close();
        }

    }

    /**
     * Removes categories first and then items with the same idef; the row in the list table is not
     * touched, and because each delete closes the database the second call reopens it.
     */
    public void deleteList(String idef) {
        deleteCats(idef);
        deleteItems(idef);
    }

    /**
     * Inserts one item only when name and idef are non-null; cat is the value the item queries
     * below match catg against.
     */
    public void addItem(String name, String url, String image, String cat, String idef,
                        String elvatro, String referer, String embed, String userAgent,
                        boolean playInNatPlayer, String playerType, String webviewType) {
        // obtenemos la base de datos e insertamos lo
        // usamos el metodo getWritableDatabase() que abre la database para escribir
        SQLiteDatabase db = this.getWritableDatabase();
        //Use ContentValues object
        //to pass key value pair to our query
        ContentValues values = new ContentValues();
        if (name != null && idef != null) {
            values.put(KEY_NAME_ITEM, name); // nombre
            values.put(KEY_URL_ITEM, url);
            // The isHost column receives the elvatro argument.
            values.put(KEY_HOST_ITEM, elvatro);
            values.put(KEY_EMBED_ITEM, embed);

            values.put(KEY_PLAY_IN_NATIVE, playInNatPlayer);
            values.put(KEY_PLAYER_TYPE, playerType);
            values.put(KEY_WEBVIEW_TYPE_ITEM, webviewType);


            values.put(KEY_USERAGENT_ITEM, userAgent);
            values.put(KEY_REFERER_ITEM, referer);
            values.put(KEY_IMAGE_ITEM, image);
            values.put(KEY_CAT_ITEM, cat);
            values.put(KEY_IDEF, idef);
            db.insert(TABLE_ITEMS, null, values); // utilizamos el metodo insert para insertar los datos

            Log.i("Se añadió a la tabla:", TABLE_ITEMS + " values(" + values + ")");

            db.close();
        }
    }

    /**
     * Each public getter and setter below forwards to the shared confs helpers with a fixed column
     * constant.
     */
    public void setOpenSlFromTableConf(String valor) {
        saveOrUpdateValueFromTableConf(KEY_OPENSL, valor);

    }

    public String getOpenSlFromTAbleConf() {
        return getValueFromTableConf(KEY_OPENSL);
    }

    public void setHWFromTableConf(String valor) {
        saveOrUpdateValueFromTableConf(KEY_HW, valor);
    }

    public String getHWFromTableConf() {
        return getValueFromTableConf(KEY_HW);
    }

    public void setNotification(String valor) {
        saveOrUpdateValueFromTableConf(KEY_NOTIFICATION, valor);
    }

    public String getNotificationValueFromTableConf() {
        return getValueFromTableConf(KEY_NOTIFICATION);
    }

    public String getAnunPersValueFromTableConf() {
        return getValueFromTableConf(KEY_ANUNCIOS_PERS);
    }

    public String getAnalitycsValueFromTableConf() {
        return getValueFromTableConf(KEY_ANALITYCS);
    }

    /**
     * Reads one column of the first confs row; returns null both when the table has no row and
     * when the row has never had that column set. key is concatenated into the SQL, so only column
     * constants belong here.
     */
    private String getValueFromTableConf(String key) {
        String valor = null;
        String selectString = "SELECT " + key + " FROM " + TABLE_CONFS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectString, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            valor = cursor.getString(0);
        }
        cursor.close();
        return valor;
    }

    /**
     * usa el value KEY_ANALITYCS
     *
     * @param valor
     */
    public void setAnalitycsValueFromTableConf(String valor) {
        saveOrUpdateValueFromTableConf(KEY_ANALITYCS, valor);
    }

    public void setAnunPersValueFromTableConf(String valor) {
        saveOrUpdateValueFromTableConf(KEY_ANUNCIOS_PERS, valor);
    }

    /**
     * Uses SELECT * and getCount, so any row counts, whichever columns are filled.
     */
    private boolean existsRecordInTableConf() {
        String selectString = "SELECT * FROM " + TABLE_CONFS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectString, null);
        cursor.moveToFirst();
        boolean existsRecord = cursor.getCount() > 0;
        cursor.close();
        return existsRecord;
    }

    /**
     * value is the column name and valor the data. The first call inserts a row holding just this
     * column; later calls update only this column in every row, so each flag keeps its own value,
     * e.g. setHWFromTableConf("1") on an empty table inserts {hw:"1"} and setNotification("0")
     * then gives {hw:"1", notification:"0"}.
     */
    private void saveOrUpdateValueFromTableConf(String value, String valor) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(value, valor);
        if (existsRecordInTableConf()) {
            db.update(TABLE_CONFS, values, null, null);
        } else {
            db.insert(TABLE_CONFS, null, values); // utilizamos el
            // metodo insert para
            // insertar los datos
        }
    }

    /**
     * Collects the names of items whose cat equals catg and whose idef equals idef, in cursor
     * order; no match gives an empty list.
     */
    public ArrayList<String> getNombreItem(String catg, String idef) {

        //Create an ArrayList that holds String objects
        ArrayList<String> dbstring = new ArrayList<String>();


        String selectQuery = "SELECT " + KEY_NAME_ITEM + " FROM " + TABLE_ITEMS + " WHERE " + KEY_CAT_ITEM + "=?" + " and " + KEY_IDEF + "=?";


        SQLiteDatabase db = this.getReadableDatabase();
        // String.valueOf turns a null argument into the text "null", so a null catg or idef
        // matches only rows holding that text instead of throwing.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(catg), String.valueOf(idef)});


        // nos aseguramos de que existe al menos un registro
        if (cursor != null && cursor.getCount() != 0) {

            cursor.moveToFirst();
            // i counts rows added, so the loop also stops after getCount rows, the same point
            // where isLast becomes true.
            int i = 0;


            do {
                i++;
                //Use cursor column index to specify what value is wanted from the row
                dbstring.add(cursor.getString(0)); //add the item

                if (cursor.isLast() || cursor.getCount() == i)
                    break;


            } while (cursor.moveToNext()); //move to the next item
            // The cursor and the database are closed only when at least one row was found.
            cursor.close();
            db.close();
        }
        return dbstring;

    }

    /**
     * True only when the first category row with this name and idef holds "1" in parent, as addCat
     * writes it; no matching row gives false.
     */
    public Boolean isParent(String catg, String idef) {
        String selectString = "SELECT parent FROM " + TABLE_CAT + " WHERE name=?" + " and " + KEY_IDEF + "=?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectString, new String[]{String.valueOf(catg), String.valueOf(idef)});
        cursor.moveToFirst();
        if (cursor.getCount() > 0 && cursor.getString(0).equals("1")) {
            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }

    /**
     * Applies the same filter as getNombreItem; none of the item queries has ORDER BY, so pairing
     * their lists by index relies on SQLite returning rows in the same order each time.
     */
    public ArrayList<String> getURLItem(String catg, String idef, int id) {
        //create an ArrayList that holds String objects
        ArrayList<String> dbstring = new ArrayList<String>();


        // catg is matched against the cat column; the values returned come from the url column.
        String selectQuery = "SELECT " + KEY_URL_ITEM + " FROM " + TABLE_ITEMS + " WHERE " + KEY_CAT_ITEM + "=?" + " and " + KEY_IDEF + "=?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(catg), String.valueOf(idef)});


        // ahora nos asositamos de que existe al menos un registro
        if (cursor != null && cursor.getCount() != 0) {

            cursor.moveToFirst();


            do {

                dbstring.add(cursor.getString(0)); //add the item

                if (cursor.isLast()) {
                    break;
                }

            } while (cursor.moveToNext()); //move to the next item
            cursor.close();
            db.close();
        }
        return dbstring;

    }

    /**
     * The isHost values returned are whatever addItem received as its elvatro argument.
     */
    public ArrayList<String> getHostsItem(String catg, String idef, int id) {
        //create an ArrayList that holds String objects
        ArrayList<String> dbstring = new ArrayList<String>();


        // catg is matched against the cat column; the values returned come from the isHost column.
        String selectQuery = "SELECT " + KEY_HOST_ITEM + " FROM " + TABLE_ITEMS + " WHERE " + KEY_CAT_ITEM + "=?" + " and " + KEY_IDEF + "=?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(catg), String.valueOf(idef)});


        // ahora nos asositamos de que existe al menos un registro
        if (cursor != null && cursor.getCount() != 0) {

            cursor.moveToFirst();


            do {

                dbstring.add(cursor.getString(0)); //add the item

                if (cursor.isLast()) {
                    break;
                }

            } while (cursor.moveToNext()); //move to the next item
            cursor.close();
            db.close();
        }
        return dbstring;

    }

    /**
     * Same filter and loop as getURLItem, reading the referer column.
     */
    public ArrayList<String> getRefererItem(String catg, String idef, int id) {
        //create an ArrayList that holds String objects
        ArrayList<String> dbstring = new ArrayList<String>();


        // catg is matched against the cat column; the values returned come from the referer
        // column.
        String selectQuery = "SELECT " + KEY_REFERER_ITEM + " FROM " + TABLE_ITEMS + " WHERE " + KEY_CAT_ITEM + "=?" + " and " + KEY_IDEF + "=?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(catg), String.valueOf(idef)});


        // ahora nos asositamos de que existe al menos un registro
        if (cursor != null && cursor.getCount() != 0) {

            cursor.moveToFirst();


            do {

                dbstring.add(cursor.getString(0)); //add the item

                if (cursor.isLast()) {
                    break;
                }

            } while (cursor.moveToNext()); //move to the next item
            cursor.close();
            db.close();
        }
        return dbstring;

    }


    /**
     * Prefix search: "%" is appended to name, so "Spo" matches "Sports" and "Spotlight"; SQLite
     * LIKE ignores ASCII case by default, and any % or _ inside name act as wildcards.
     */
    public ArrayList<String> searchCatName(String name, String idef) {
        ArrayList<String> dbstring = new ArrayList<String>();

        String selectQuery = "SELECT " + KEY_NAME_CAT + " FROM " + TABLE_CAT + " WHERE " + KEY_NAME_CAT
                + " LIKE ?" + " and " + KEY_IDEF + "=?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(name) + "%", String.valueOf(idef)});

        // nos aseguramos de que existe al menos un registro
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();

            do {
                //Use cursor column index to specify what value is wanted from the row
                dbstring.add(cursor.getString(0)); //add the item
                if (cursor.isLast()) {// si es la ultima se devuelve la lista
                    break;
                }

            } while (cursor.moveToNext()); //move to the next item
            cursor.close();
            db.close();
        }
        return dbstring;

    }


    /**
     * Same filter and loop as getURLItem, reading the image column.
     */
    public ArrayList<String> getImageItem(String catg, String idef, int id) {
        //create an ArrayList that holds String objects
        ArrayList<String> dbstring = new ArrayList<String>();


        // catg is matched against the cat column; the values returned come from the image column.
        String selectQuery = "SELECT " + KEY_IMAGE_ITEM + " FROM " + TABLE_ITEMS + " WHERE " + KEY_CAT_ITEM + "=?" + " and " + KEY_IDEF + "=?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(catg), String.valueOf(idef)});

        // ahora nos aseguramos de que existe al menos un registro
        if (cursor != null && cursor.getCount() != 0) {


            cursor.moveToFirst();

            do {

                dbstring.add(cursor.getString(0)); //add the item

                if (cursor.isLast()) {
                    break;
                }

            } while (cursor.moveToNext()); //move to the next item
            cursor.close();
            db.close();
        }
        return dbstring;
    }

    /**
     * parent_name is matched against idef, so this returns the name of every category stored under
     * that idef.
     */
    public ArrayList<String> getName_cat(String parent_name) {
        //create an ArrayList that holds String objects
        ArrayList<String> dbstring = new ArrayList<String>();


        String selectQuery = "SELECT " + KEY_NAME_CAT + " FROM " + TABLE_CAT + " WHERE " + KEY_IDEF + "=?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(parent_name)});

        // nos asositamos de que existe al menos un registro
        if (cursor != null && cursor.getCount() != 0) {

            cursor.moveToFirst();
            int i = 0;

            do {
                i++;
                // Use cursor column index to specify what value is wanted from the row
                dbstring.add(cursor.getString(0)); //add the item

                if (cursor.isLast() || (cursor.getCount() == i)) {
                    break;

                }

            } while (cursor.moveToNext()); //move to the next item
            cursor.close();
            db.close();
        }
        return dbstring;

    }

    /**
     * Uses the same filter as getName_cat, so with a stable row order both lists line up by index.
     */
    public ArrayList<String> getImageCat(String parent_name) {
        //create an ArrayList that holds String objects
        ArrayList<String> dbstring = new ArrayList<String>();


        String selectQuery = "SELECT " + KEY_IMAGE_ITEM + " FROM " + TABLE_CAT + " WHERE " + KEY_IDEF + "=?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(parent_name)});

        // nos aseguramos de que existe al menos un registro
        if (cursor != null && cursor.getCount() != 0) {

            cursor.moveToFirst();


            do {

                //Use cursor column index to specify what value is wanted from the row
                dbstring.add(cursor.getString(0)); //add the item

                if (cursor.isLast()) {
                    break;
                }

            } while (cursor.moveToNext()); //move to the next item
            cursor.close();
            db.close();
        }
        return dbstring;

    }

    /**
     * parentName binds to idef and name to the category name; returns "" when no row matches, or
     * null when the matched row's image is NULL.
     */
    public String getImageFromNameCat(String name, String parentName) {
        String imagen = "";
        String selectQuery = "SELECT " + KEY_IMAGE_ITEM + " FROM " + TABLE_CAT + " WHERE " + KEY_IDEF + "=?" + " and " + KEY_NAME_CAT + "=?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(parentName), String.valueOf(name)});
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            imagen = cursor.getString(0);
        }
        cursor.close();
        db.close();

        return imagen;
    }

    /**
     * The argument order here is (parentName, catName), the reverse of getImageFromNameCat.
     */
    public String getCountCat(String parentName, String catName) {
        String value = "";
        String selectQuery = "SELECT count FROM " + TABLE_CAT + " WHERE " + KEY_IDEF + "=?" + " and " + KEY_NAME_CAT + "=?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(parentName), String.valueOf(catName)});
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            value = cursor.getString(0);
        }
        cursor.close();
        db.close();

        return value;
    }


    /**
     * id is an int concatenated into the SQL; returns "" when no list row has that _id.
     */
    public String getName(int id) {
        String nombre = "";
        String selectQuery = "SELECT " + KEY_NAME + " FROM " + TABLE + " WHERE " + KEY_ID + "=" + id;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            nombre = cursor.getString(0);
        }
        cursor.close();
        db.close();

        return nombre;
    }

    /**
     * Same lookup as getName, reading the autor column.
     */
    public String getAutor(int id) {
        String autor = "";
        String selectQuery = "SELECT " + KEY_AUTOR + " FROM " + TABLE + " WHERE " + KEY_ID + "=" + id;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            autor = cursor.getString(0);
        }
        cursor.close();
        db.close();

        return autor;
    }

    /**
     * When several lists share a name, the url of the first row the cursor returns is used; no
     * match gives "".
     */
    public String getUrl(String name) {
        String url = "";
        String selectQuery = "SELECT " + KEY_URL + " FROM " + TABLE + " WHERE " + KEY_NAME + "=?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(name)});
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            url = cursor.getString(0);
        }
        cursor.close();
        db.close();

        return url;
    }


    /**
     * True when at least one list row has autor equal to the literal inside the query.
     */
    public Boolean yaExistenListasFijas() {


        SQLiteDatabase db = this.getReadableDatabase();

        String countQuery = "SELECT  * FROM " + TABLE + " WHERE " + KEY_AUTOR + "='ExampleAuthor'";

        Cursor cursor = db.rawQuery(countQuery, null);
        int cont = cursor.getCount();

        //Aqui se cierra la conexion a la base
        db.close();
        cursor.close();

        // getCount was read before the database was closed, so closing it first does not change
        // the result.
        if (cont > 0) {

            return true;
        }
        return false;

    }

    /**
     * Counts list rows by loading all of them and calling getCount rather than running COUNT(*).
     */
    public int getRowCount() {

        // The extra braces only open a nested block and do not change scope for db.
        SQLiteDatabase db = this.getReadableDatabase();{
            String countQuery = "SELECT  * FROM " + TABLE;


            Cursor cursor = db.rawQuery(countQuery, null);
            int cont = cursor.getCount();


            //Aqui se cierra la conexion a la base
            db.close();
            cursor.close();

            return cont;
        }

    }

    /**
     * Counts the category rows stored under the given idef.
     */
    public int getRowCountCat(String parente) {
        String countQuery = "SELECT  * FROM " + TABLE_CAT + " WHERE " + KEY_IDEF + "=?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(parente)});
        int cont = cursor.getCount();


        //Aqui se cierra la conexion a la base
        db.close();
        cursor.close();

        return cont;
    }

    /**
     * Uses the same filter as getNombreItem, so the count equals the size of that list.
     */
    public int getRowCountItems(String catg, String idef) {
        String countQuery = "SELECT  * FROM " + TABLE_ITEMS + "  WHERE " + KEY_CAT_ITEM + "=?" + " and " + KEY_IDEF + "=?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(catg), String.valueOf(idef)});
        int cont = cursor.getCount();


        //Aqui se cierra la conexion a la base
        db.close();
        cursor.close();


        return cont;
    }

    /**
     * Set only by inicialiarBd and eliminarTablas; the other methods declare a local db, which
     * shadows this field by name.
     */
    private SQLiteDatabase db;



    /**
     * Elimina todas las tablas
     */
    private void eliminarTablas(SQLiteDatabase db) {
        // DROP TABLE IF EXISTS makes each drop a no-op for a missing table, so this also works on
        // a partly built database.
        if(db != null)
            this.db = db;

        // si queremos modificar el esquema eliminar la tabla y luego
        // llamar a onCreate(database)
        this.db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        this.db.execSQL("DROP TABLE IF EXISTS " + TABLE_CAT);
        this.db.execSQL("DROP TABLE IF EXISTS " + TABLE_ITEMS);
        this.db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONFS);
        this.db.execSQL("DROP TABLE IF EXISTS " + TABLE_CPS);
        this.db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOCALS);
        this.db.execSQL("DROP TABLE IF EXISTS " + TABLE_USR);
        this.db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORITE);
    }

    /**
     * elimina y vuelve a crear todas las tablas
     */
    public void resetTables() {
        // Drops and recreates all eight tables on one writable handle, which leaves every table
        // empty.
        SQLiteDatabase dbs = this.getWritableDatabase();
        eliminarTablas(dbs);

        // volver a crear la las tablas
        inicialiarBd(dbs);



        // vaciar la tabla de listas
        dbs.delete(TABLE, null, null);

        dbs.close();

    }

    /**
     * Builds the response from the FindUserDAO result rather than from a query in this class,
     * copying each field into a new SubscriptionResponse with nested SubscriptionInfo and
     * CreateATInfo objects; a null result gives null.
     */
    public SubscriptionResponse getSubscripcionInfoFromDB(){

        InfoUsuario response = new FindUserDAO().getResult();
        if(response==null){
            return null;
        }
        SubscriptionResponse sb =  new SubscriptionResponse();
        sb.idCliente = response.getIdCliBT(); //info user.

        sb.subscription = new SubscriptionInfo(); //info subscription.
        sb.subscription.id = response.getIdSuscBT();
        sb.subscription.status = response.getIdStatusSuscBT();
        sb.subscription.price = response.getPriceSubsBT();
        sb.subscription.planId = response.getIdPlanSubsBT();

        sb.subscription.createdAt = new SubscriptionInfo.CreateATInfo(); //fecha de creacion
        sb.subscription.createdAt.date = response.getDateSubsBT();

        return sb;
    }

    /**
     * Reads KEY_PREMN from the user row with _id 1; true only for the exact text "1", and a
     * missing row gives false.
     */
    public boolean isSubs(){
        String selectString = "SELECT "+KEY_PREMN+" FROM " + TABLE_USR + " WHERE _id=1";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectString, null);
        cursor.moveToFirst();
        String subs="";
        if (cursor.getCount() > 0) {
            subs = cursor.getString(cursor.getColumnIndex(KEY_PREMN));
        }
        cursor.close();
        db.close();
        if(subs.equals("1"))
            return true;
        return false;
    }

    /**
     * Downloads src, decodes it into a Bitmap and saves it through saveToInternalStorage; any
     * exception, such as a malformed URL or the platform's ban on network calls from the main
     * thread, gives "". If decoding fails the Bitmap is null, compress then throws inside
     * saveToInternalStorage, and that also returns "".
     */
    public static final String saveLocalImage(String src){

        try {
            URL url = new URL(src);
            InputStream input = url.openConnection().getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();

            // The file name is the text after the last "/", e.g. ".../img/logo.png" is saved as
            // logo.png; with no "/" lastIndexOf returns -1 and the whole of src is used.
            return saveToInternalStorage(src.substring(src.lastIndexOf("/")+1, src.length()) , myBitmap, new AnalyticsApplication().getmContext());

        } catch (Exception e) {
            // Log exception

            e.printStackTrace();
            return "";
        }
    }

    /**
     * Writes the bitmap as PNG into a private directory and returns its absolute path, or "" when
     * anything throws; a file with the same name is overwritten.
     */
    public static final String saveToInternalStorage(String nameImage, Bitmap bitmapImage,Context mContext){


        ContextWrapper cw = new ContextWrapper(mContext);

        // getDir creates the directory when missing; the platform stores it with an "app_" prefix,
        // as app_thumbnails.
        File directory = cw.getDir("thumbnails", Context.MODE_PRIVATE);

        File mypath=new File(directory,nameImage);

        FileOutputStream fos = null;
        try {

            fos = new FileOutputStream(mypath);

            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
            // The finally block still closes the stream after this return value is computed; PNG
            // is lossless, so the quality value 100 has no effect.
            return mypath.getAbsolutePath();


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();

            }

        }
        return "";
    }

    /**
     * Drops and rebuilds only the user table, discarding its rows while the other tables keep
     * theirs.
     */
    public void recreateTableUser(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USR);
        String create_table_users = getDLLCreateTableUser();
        db.execSQL(create_table_users);
        db.close();

    }

    /**
     * _id is a plain INTEGER PRIMARY KEY without AUTOINCREMENT, which lets a caller choose the row
     * id, such as the 1 that isSubs reads.
     */
    @NonNull
    private String getDLLCreateTableUser() {
        return "CREATE TABLE "+TABLE_USR+"(_id INTEGER PRIMARY KEY,"+
                KEY_PREMN+" TEXT,"+
                KEY_SUBS+" TEXT,"+
                KEY_USR_ID_CLI_BT+" TEXT,"+
                KEY_USR_ID_SUBS_BT+" TEXT,"+
                KEY_USR_STATUS_SUBS_BT+" TEXT,"+
                KEY_USR_PRICE_SUBS_BT+" TEXT,"+
                KEY_USR_ID_PLAN_SUBS_BT+" TEXT,"+
                KEY_USR_CREAT_DATE_SUBS_BT+" TEXT)";
    }

    /**
     * Adds each missing column in place with ALTER TABLE so existing rows are kept; the tables
     * must already exist. The two confs columns are tested with ||, so both are added only when
     * neither exists, and if only one exists nothing is added.
     */
    public void handleNewColumnsAddedInDataBase(){
        //Column analitycs
        if(isColumnExists(TABLE_CONFS,KEY_ANALITYCS) || isColumnExists(TABLE_CONFS,KEY_ANUNCIOS_PERS)) {
            //nothing.
        }else{
            // getReadableDatabase returns the writable instance unless the database can only be
            // opened read-only, so the ALTER TABLE normally succeeds through it.
            SQLiteDatabase db = this.getReadableDatabase();
            db.execSQL("ALTER TABLE "+ TABLE_CONFS + " ADD COLUMN " + KEY_ANALITYCS + " TEXT");
            db.execSQL("ALTER TABLE "+ TABLE_CONFS + " ADD COLUMN " + KEY_ANUNCIOS_PERS + " TEXT");
        }
        //KEY_PLAY_IN_NATIVE
        if(isColumnExists(TABLE_ITEMS,KEY_PLAY_IN_NATIVE)) {
            //nothing.
        }else{
            SQLiteDatabase db = this.getReadableDatabase();
            db.execSQL("ALTER TABLE "+ TABLE_ITEMS + " ADD COLUMN " + KEY_PLAY_IN_NATIVE + " TEXT");
        }

        if(isColumnExists(TABLE_ITEMS,KEY_PLAYER_TYPE)) {
            //nothing.
        }else{
            SQLiteDatabase db = this.getReadableDatabase();
            db.execSQL("ALTER TABLE "+ TABLE_ITEMS + " ADD COLUMN " + KEY_PLAYER_TYPE + " TEXT");
        }

        if(isColumnExists(TABLE_ITEMS,KEY_WEBVIEW_TYPE_ITEM)) {
            //nothing.
        }else{
            SQLiteDatabase db = this.getReadableDatabase();
            db.execSQL("ALTER TABLE "+ TABLE_ITEMS + " ADD COLUMN " + KEY_WEBVIEW_TYPE_ITEM + " TEXT");
        }

        // KEY_TYPE en list
        if(isColumnExists(TABLE,KEY_TYPE)) {
            //nothing.
        }else{
            SQLiteDatabase db = this.getReadableDatabase();
            db.execSQL("ALTER TABLE "+ TABLE + " ADD COLUMN " + KEY_TYPE + " TEXT");
        }
    }

    public boolean isColumnExists(String tableName, String columnName) {
        boolean isExist = false;
        Cursor res  =  getReadableDatabase().rawQuery( "PRAGMA table_info("+tableName+")", null );
        if(res != null){
            while(res.moveToNext()){
                if(res.getString(res.getColumnIndex("name")).equalsIgnoreCase(columnName)){
                    isExist = true;
                    break;
                }
            }
            res.close();
        }
        return isExist;
    }

    //FAVORITE
    public static final String KEY_URL_FAVORITE = "key_url_favorite";
    /**
     * Column names of the favorite table created in inicialiarBd.
     */
    public static final String KEY_IMG_URL_FAVORITE = "key_img_url_favorite";
    public static final String KEY_NAME_CHANNEL_FAVORITE = "key_name_channel_favorite";
    public static final String KEY_RELATION_VIDEO_FAVORITE = "relationvideo";
    public static final String KEY_IS_EMBED = "key_is_embed";
    public static final String KEY_IS_FAVORITE = "key_is_favorite";

    //Tabla info user - suscripcion.
    public static final String KEY_PREMN = "key_prmn";
    /**
     * Column names of the user table built by getDLLCreateTableUser; isSubs reads KEY_PREMN.
     */
    public static final String KEY_SUBS = "key_subs";
    public static final String KEY_USR_ID_CLI_BT = "key_usr_id_cli_bt";
    public static final String KEY_USR_ID_SUBS_BT = "key_usr_id_subs_bt";
    public static final String KEY_USR_STATUS_SUBS_BT = "key_usr_status_subs_bt";
    public static final String KEY_USR_PRICE_SUBS_BT = "key_usr_price_subs_bt";
    public static final String KEY_USR_ID_PLAN_SUBS_BT = "key_usr_id_plan_subs_bt";
    public static final String KEY_USR_CREAT_DATE_SUBS_BT = "key_usr_creat_date_subs_BT";

    /**
     * Equals the _id value 1 that isSubs writes into its query.
     */
    public static final int KEY_VALUE_ID = 1;
}
