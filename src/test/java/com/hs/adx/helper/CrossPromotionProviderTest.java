package com.hs.adx.helper;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrossPromotionProviderTest {
    private static final Uri URI = Uri.parse("content://cross.promotion/game");

    /**
     * Reads the game_id column of the query's first row; the cursor is closed after the read.
     */
    private static String readGameId(CrossPromotionProvider provider) {
        try (Cursor cursor = provider.query(URI, null, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndexOrThrow("game_id"));
        }
    }

    @Test
    public void insertedGameIdIsReadOnce() {
        CrossPromotionProvider provider = Robolectric.setupContentProvider(CrossPromotionProvider.class);
        ContentValues values = new ContentValues();
        values.put("game_id", "g-42");

        provider.insert(URI, values);

        assertEquals("g-42", readGameId(provider));
        // The first read consumed the value, so the next query gives "" rather than null.
        assertEquals("", readGameId(provider));
    }

    @Test
    public void insertWithoutGameIdKeepsStoredValue() {
        CrossPromotionProvider provider = Robolectric.setupContentProvider(CrossPromotionProvider.class);
        ContentValues values = new ContentValues();
        values.put("game_id", "g-1");
        provider.insert(URI, values);

        // ContentValues without game_id do not overwrite the stored value.
        provider.insert(URI, new ContentValues());

        assertEquals("g-1", readGameId(provider));
    }
}
