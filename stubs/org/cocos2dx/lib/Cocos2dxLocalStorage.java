package org.cocos2dx.lib;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Cocos2d-x localStorage backend (what the JS game's localStorage writes to): a
 * key/value table in an SQLite database, as in the engine. It opens itself with the engine's
 * default names on first use if the engine has not called init.
 */
public class Cocos2dxLocalStorage {

    private static String DATABASE_NAME = "jsb.sqlite";
    private static String TABLE_NAME = "data";
    private static final int DATABASE_VERSION = 1;

    private static DBOpenHelper mDatabaseOpenHelper = null;
    private static SQLiteDatabase mDatabase = null;

    public static boolean init(String dbName, String tableName) {
        Context context = Cocos2dxActivity.getContext();
        if (context != null) {
            DATABASE_NAME = dbName;
            TABLE_NAME = tableName;
            mDatabaseOpenHelper = new DBOpenHelper(context);
            mDatabase = mDatabaseOpenHelper.getWritableDatabase();
            return true;
        }
        return false;
    }

    private static boolean ensureOpen() {
        return mDatabase != null || init(DATABASE_NAME, TABLE_NAME);
    }

    public static void destroy() {
        if (mDatabase != null) {
            mDatabase.close();
            mDatabase = null;
        }
    }

    public static void setItem(String key, String value) {
        if (!ensureOpen()) {
            return;
        }
        // Unlike the engine, which wraps each statement in a catch that only prints the exception,
        // a failing statement here, and in the other methods, throws to the caller.
        mDatabase.execSQL("replace into " + TABLE_NAME + "(key,value)values(?,?)", new Object[]{key, value});
    }

    public static String getItem(String key) {
        if (!ensureOpen()) {
            return null;
        }
        String ret = null;
        Cursor c = mDatabase.rawQuery("select value from " + TABLE_NAME + " where key=?", new String[]{key});
        try {
            if (c.moveToNext()) {
                ret = c.getString(c.getColumnIndex("value"));
            }
        } finally {
            c.close();
        }
        return ret;
    }

    public static void removeItem(String key) {
        if (!ensureOpen()) {
            return;
        }
        mDatabase.execSQL("delete from " + TABLE_NAME + " where key=?", new Object[]{key});
    }

    public static void clear() {
        if (!ensureOpen()) {
            return;
        }
        mDatabase.execSQL("delete from " + TABLE_NAME);
    }

    /** Every stored key with its value, or null when there is no store to read. */
    public static JSONObject getAllItems() {
        if (!ensureOpen()) {
            return null;
        }
        JSONObject all = new JSONObject();
        Cursor c = mDatabase.rawQuery("select key, value from " + TABLE_NAME, null);
        try {
            while (c.moveToNext()) {
                all.put(c.getString(0), c.getString(1));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            c.close();
        }
        return all;
    }

    private static class DBOpenHelper extends SQLiteOpenHelper {

        DBOpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(key TEXT PRIMARY KEY,value TEXT);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
