/*
 * Single shared access point for the apm_content table, which must be set up by init before any
 * other method runs, since the helper and record store are null until then. Writes either go
 * through ApmRecordStore (plain or delayed) or straight into the database under a lock. Reads page
 * through rows in _id order and return only the rc text. Cleanup removes either the N lowest-id
 * rows or rows whose tr is older than the retention cutoff.
 */
package apm.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import util.ApmLogger;
import util.IoUtils;
import config.ApmConfig;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class ApmStorageManager {

    private static ApmStorageManager instance = null;
    protected Context context;
    private ApmDbHelper dbHelper;
    public final String tag = "StorageManager";
    private ApmRecordStore store;

    // Midnight of today, moved back by the configured number of retention days.
    private long getCutoffTime() {
        Calendar calendar = Calendar.getInstance();
        // Calendar fields 11, 12, 13 and 14 are hour of day, minute, second and millisecond, and
        // field 5 is day of month; with retentionDays 7 at 15:30 on the 10th this yields 00:00 on
        // the 3rd.
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        calendar.add(5, -ApmConfig.getInstance().getSettings().retentionDays);
        return calendar.getTime().getTime();
    }

    /**
     * Double-checked locking creates the instance once, even when the first calls race.
     */
    public static ApmStorageManager getInstance() {
        if (instance == null) {
            synchronized (ApmStorageManager.class) {
                if (instance == null) {
                    instance = new ApmStorageManager();
                }
            }
        }
        return instance;
    }

    /**
     * For offset 0 and limit 50 this builds "select * from apm_content order by _id asc limit 50
     * offset 0", so the oldest rows come first.
     */
    private String buildSelectQuery(int offset, int limit) {
        StringBuffer sql = new StringBuffer();
        sql.append("select * from ");
        sql.append("apm_content");
        sql.append(" order by ");
        sql.append("_id");
        sql.append(" asc");
        sql.append(" limit ");
        sql.append(limit);
        sql.append(" offset ");
        sql.append(offset);
        return sql.toString();
    }

    /**
     * Runs the query and collects the rc column of each row in cursor order; no rows gives an
     * empty list, and an exception is logged and returns whatever was collected so far.
     */
    private List<String> queryRecords(String sql) {
        List<String> records = new LinkedList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                int rcIndex = cursor.getColumnIndex("rc");
                do {
                    records.add(cursor.getString(rcIndex));
                } while (cursor.moveToNext());
            } else {
                IoUtils.closeQuietly(cursor);
                return records;
            }
        } catch (Exception e) {
            ApmLogger.debug("AthenaAPM_debug", "StorageManager", e.toString());
        } finally {
            IoUtils.closeQuietly(cursor);
        }
        return records;
    }

    /**
     * Deletes the limit lowest _id rows, which are the earliest inserted; with 250 rows and limit
     * 100, the 150 newest remain.
     */
    public void cleanByCount(int limit) {
        try {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            StringBuilder whereClause = new StringBuilder();
            whereClause.append("_id in(select _id from ");
            whereClause.append("apm_content");
            whereClause.append(" order by ");
            whereClause.append("_id");
            whereClause.append(" asc");
            whereClause.append(" limit ");
            whereClause.append(limit);
            whereClause.append(")");
            db.delete("apm_content", whereClause.toString(), null);
        } catch (Exception e) {
            ApmLogger.error("StorageManager", "cleanByCount ex : " +
                    Log.getStackTraceString(e));
        }
    }

    public void deleteExpired() {
        long cutoff = getCutoffTime();
        if (cutoff <= 0) {
            return;
        }
        ApmLogger.info("AthenaAPM", "StorageManager", "deleteOld");
        try {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            // Rows whose tr timestamp falls before the cutoff midnight are removed; rows at or
            // after it stay.
            db.delete("apm_content", "tr < ?",
                    new String[]{String.valueOf(cutoff)});
        } catch (Exception e) {
            ApmLogger.error("StorageManager", "cleanByCount ex : " +
                    Log.getStackTraceString(e));
        }
    }

    /**
     * Calling init again replaces the helper and store with new ones bound to the given context.
     */
    public void init(Context context) {
        this.context = context;
        this.dbHelper = new ApmDbHelper(context, false);
        this.store = new ApmRecordStore(this.dbHelper);
    }

    /**
     * Hands the data, wrapped in RecordValues, to the record store, whose return value is passed
     * through.
     */
    public boolean insertData(String data) {
        return this.store.insert(new ApmRecordStore.RecordValues(data));
    }

    public boolean insertDataDelayed(String data) {
        return this.store.insertDelayed(new ApmRecordStore.RecordValues(data));
    }

    /**
     * Bypasses the record store and writes immediately, synchronized on this instance; a null
     * input, an exception or the -1 that insert returns on failure all give false.
     */
    synchronized public boolean insertDataRealTime(String data) {
        boolean success = false;
        if (data == null) {
            ApmLogger.warn("AthenaAPM_debug", "StorageManager",
                    "insertDataRealTime data is null");
            return false;
        }
        long id = -1;
        try {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            id = db.insert("apm_content", null,
                    new ApmRecordStore.RecordValues(data).values);
        } catch (Exception e) {
            ApmLogger.error("StorageManager", "cleanByCount ex : " +
                    Log.getStackTraceString(e));
        }
        if (id >= 0) {
            success = true;
        }
        return success;
    }

    /**
     * Always reads from offset 0, so repeated calls return the same oldest rows until they are
     * deleted, for example by cleanByCount with the same limit.
     */
    public List<String> getRecords(int limit) {
        return queryRecords(buildSelectQuery(0, limit));
    }
}
