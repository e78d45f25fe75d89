/*
 * Exposes one string kept in MMKV under cross_promotion_game_data to ContentResolver clients:
 * insert overwrites it and query reads it back. delete and update always throw
 * UnsupportedOperationException.
 */
package org.cocos2dx.javascript.cross;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.zaldetec.juggle.common.utils.ConfigManager;

public class CrossPromotionDataProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        // Ignores the uri, projection, selection and sort order. The result is always a one-row
        // cursor with the column game_data, holding an empty string when nothing was stored, or
        // null if reading fails.
        try {
            String gameData = ConfigManager.getInstance().getMmkv().getString("cross_promotion_game_data","");
            MatrixCursor cursor = new MatrixCursor(new String[]{"game_data"});

            cursor.addRow(new Object[]{gameData});
            return cursor;
        } catch (Exception e) {
            return null;
        }

    }

    @Override
    public String getType(@NonNull Uri uri) {
        return "vnd.android.cursor.item/string";
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        // Values without a game_data key change nothing, yet the same uri is still returned.
        if (values != null && values.containsKey("game_data")) {
            String gameData = values.getAsString("game_data");

            ConfigManager.getInstance().getMmkv().putString("cross_promotion_game_data",gameData);

        }
        return uri;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Delete not supported");
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Update not supported");
    }
}
