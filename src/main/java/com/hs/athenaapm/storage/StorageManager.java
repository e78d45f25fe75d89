/*
 * Queues APM records as text in one SQLite table and hands them back oldest first for upload. All
 * database work goes through synchronized methods on one lazily opened helper. The small cache has
 * its own lock, so insertData never waits on the database. An upload is expected to call
 * readDataFromStorage(n), then deleteDataFromStorage with the same n. Delete removes rows by their
 * place in id order, not by the records that were read.
 */
package com.hs.athenaapm.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.hs.athenaapm.manager.Manager;
import com.hs.athenaapm.utils.AsyncThreadTask;
import com.hs.athenaapm.utils.LogX;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The APM records waiting for upload, oldest first, in a SQLite table. insertData keeps a few
 * records in memory and writes them together; insertDataNoCache writes at once on the APM thread;
 * insertDataRealTime writes on the calling thread (for a crash, before the process dies).
 */
public class StorageManager {
    private static final String SUB_TAG = "StorageManager";
    private static final String DB_NAME = "athena_apm.db";
    private static final String TABLE = "apm_record";
    /**
     * insertData holds records until this many are cached, then writes them all in one batch. For
     * example, the fifth call writes records one to five together.
     */
    private static final int CACHE_SIZE = 5;

    private static final StorageManager INSTANCE = new StorageManager();

    /**
     * Guarded by its own monitor, not the instance lock, so adding to the cache does not block on
     * a database write.
     */
    private final List<String> mCache = new LinkedList<>();
    private DbHelper mDbHelper;

    public static StorageManager getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the helper on first use with the APM context. While no context is available it returns
     * null and tries again on the next call, so every caller must handle a null database.
     */
    private synchronized SQLiteDatabase getDb() {
        if (mDbHelper == null) {
            Context context = Manager.getInstance().getContext();
            if (context == null) {
                return null;
            }
            mDbHelper = new DbHelper(context);
        }
        return mDbHelper.getWritableDatabase();
    }

    public void insertData(String data) {
        List<String> toWrite = null;
        synchronized (mCache) {
            mCache.add(data);
            // Copies and clears the cache under the lock, so each batch is handed off exactly once
            // and the next record starts a fresh cache.
            if (mCache.size() >= CACHE_SIZE) {
                toWrite = new ArrayList<>(mCache);
                mCache.clear();
            }
        }
        if (toWrite != null) {
            final List<String> records = toWrite;
            // The write runs on the APM thread, so the caller returns before the database is
            // touched.
            AsyncThreadTask.execute(new Runnable() {
                @Override
                public void run() {
                    write(records);
                }
            });
        }
    }

    /**
     * Cached records are not written with this one, so this record can get a lower id than older
     * records still in the cache.
     */
    public void insertDataNoCache(final String data) {
        AsyncThreadTask.execute(new Runnable() {
            @Override
            public void run() {
                List<String> records = new ArrayList<>();
                records.add(data);
                write(records);
            }
        });
    }

    /**
     * Runs on the caller's thread, so the record is in the table when this returns true. It
     * returns false when no database is available or the insert threw. Records still in the cache
     * are not written.
     */
    public synchronized boolean insertDataRealTime(String data) {
        List<String> records = new ArrayList<>();
        records.add(data);
        return write(records);
    }

    /**
     * The oldest count records, the cached ones written first.
     */
    public synchronized List<String> readDataFromStorage(int count) {
        // Flushes first, so cached records get ids after everything already stored and the
        // oldest-first order still holds.
        flushCache();
        List<String> result = new ArrayList<>();
        SQLiteDatabase db = getDb();
        if (db == null || count <= 0) {
            return result;
        }
        Cursor cursor = null;
        try {
            // The limit is count, ordered by id. With 12 stored records and count 10, the ten
            // smallest ids come back in rising order.
            cursor = db.query(TABLE, new String[]{"data"}, null, null, null, null, "id ASC", String.valueOf(count));
            while (cursor.moveToNext()) {
                result.add(cursor.getString(0));
            }
        } catch (Exception e) {
            // On failure it returns the records read so far, which may be an empty list, never
            // null.
            LogX.e("AthenaAPM_debug", SUB_TAG, "readDataFromStorage error:" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Deletes the oldest count records (the ones the last read returned).
     */
    public synchronized void deleteDataFromStorage(int count) {
        SQLiteDatabase db = getDb();
        if (db == null || count <= 0) {
            return;
        }
        try {
            // Deletes the count smallest ids. Since new rows always get higher ids, these are the
            // rows the previous read of the same count returned. For example, with ids 5 to 20
            // stored and count 10, ids 5 to 14 go.
            db.delete(TABLE, "id IN (SELECT id FROM " + TABLE + " ORDER BY id ASC LIMIT ?)", new String[]{String.valueOf(count)});
        } catch (Exception e) {
            LogX.e("AthenaAPM_debug", SUB_TAG, "deleteDataFromStorage error:" + e);
        }
    }

    /**
     * Not synchronized itself. Its only caller, readDataFromStorage, holds the instance lock.
     */
    private void flushCache() {
        List<String> records;
        synchronized (mCache) {
            records = new ArrayList<>(mCache);
            mCache.clear();
        }
        if (!records.isEmpty()) {
            write(records);
        }
    }

    private synchronized boolean write(List<String> records) {
        SQLiteDatabase db = getDb();
        if (db == null) {
            return false;
        }
        try {
            // One transaction per batch. An exception before setTransactionSuccessful rolls back
            // the whole list, not just the failing record.
            db.beginTransaction();
            for (String record : records) {
                ContentValues values = new ContentValues();
                values.put("data", record);
                // The time is when the record is written, not when it was produced, so a cached
                // batch shares nearly one time.
                values.put("time", System.currentTimeMillis());
                db.insert(TABLE, null, values);
            }
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            LogX.e("AthenaAPM_debug", SUB_TAG, "write error:" + e);
            return false;
        } finally {
            try {
                // endTransaction commits only if setTransactionSuccessful was reached. Its own
                // failure is swallowed so the return value already chosen stands.
                db.endTransaction();
            } catch (Exception ignore) {
            }
        }
    }

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // AUTOINCREMENT keeps ids rising even after deletes, which the oldest-first read and
            // the delete by id order rely on.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT, time INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
