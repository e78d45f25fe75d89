/*
 * Creates and maintains the local SQLite database "athena_apm.db" at schema version 1, holding one
 * table, apm_content. Any change of schema version, up or down, drops that table and recreates it
 * empty, so stored rows are lost rather than migrated.
 */
package apm.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ApmDbHelper extends SQLiteOpenHelper {
    private boolean debug;
    private final String tag = "DbHelper";
    private Context context;
    private String dbPath;

    public ApmDbHelper(Context context, boolean useExternal) {
        super(context, "athena_apm.db", null, 1);
        this.debug = useExternal;
        this.context = context;
        this.dbPath = resolveDbPath();
    }

    private String resolveDbPath() {
        return this.context.getDatabasePath("athena_apm.db").getAbsolutePath();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The _id AUTOINCREMENT key gives rows increasing ids in insert order, tr holds a
        // millisecond timestamp that is compared against the retention cutoff, and rc holds the
        // record text that reads return.
        db.execSQL("CREATE TABLE IF NOT EXISTS apm_content(_id INTEGER PRIMARY KEY AUTOINCREMENT,tr INTEGER,rc TEXT,ext TEXT)");
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper's default downgrade throws, so downgrades are routed through the same
        // drop-and-recreate path as upgrades.
        onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS apm_content");
        onCreate(db);
    }
}
