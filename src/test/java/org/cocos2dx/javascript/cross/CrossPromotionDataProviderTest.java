package org.cocos2dx.javascript.cross;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrossPromotionDataProviderTest {

    /**
     * The same URI that CrossPromotionJobsTest queries for the game data shared when a sister app
     * is opened.
     */
    private static final Uri URI = Uri.parse("content://c.g/one_id");

    @Test
    public void sisterAppsReadTheGameDataThatWasInserted() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("game_data", "{\"level\":12}");
        resolver.insert(URI, values);

        Cursor cursor = resolver.query(URI, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("{\"level\":12}", cursor.getString(cursor.getColumnIndex("game_data")));
        cursor.close();
    }

    @Test
    public void anInsertWithoutGameDataLeavesTheStoredDataAlone() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("game_data", "{\"level\":3}");
        resolver.insert(URI, values);
        // An empty ContentValues carries no game_data, so the provider keeps the earlier value
        // rather than clearing it.
        resolver.insert(URI, new ContentValues());

        Cursor cursor = resolver.query(URI, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        // Reading column 0 relies on game_data being the cursor's first column.
        assertEquals("{\"level\":3}", cursor.getString(0));
        cursor.close();
    }
}
