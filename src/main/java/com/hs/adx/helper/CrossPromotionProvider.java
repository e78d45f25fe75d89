/*
 * Content provider that hands a single game id from a writer to a reader. insert saves the game_id
 * value in the cross_promotion_config settings. The next query returns it in a one-row cursor and
 * then resets the stored value to empty, so each stored id is read once. Both methods ignore the
 * URI, projection and selection, and delete and update are refused with an exception.
 */
package com.hs.adx.helper;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.log.AdxLogger;

import com.hs.adx.utils.GlobalStore;

import com.hs.adx.utils.setting.SpSetting;

/**
 * ContentProvider for cross-promotion
 * Stores a game_id on insert; query returns the stored game_id and then clears it
 */
public class CrossPromotionProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        // There is nothing to set up, since the settings are opened on each call.
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection,
                        @Nullable String selection, @Nullable String[] selectionArgs,
                        @Nullable String sortOrder) {
        try {
            SpSetting prefs = new SpSetting(getContext(), "cross_promotion_config");

            // When nothing is stored, the row carries the default, an empty string.
            String gameId = prefs.get("cross_promotion_game_id", "");
            MatrixCursor cursor = new MatrixCursor(new String[]{"game_id"});
            cursor.addRow(new Object[]{gameId});
            // The value is cleared only after the cursor is built, so a second query without a new
            // insert returns the empty value.
            prefs.set("cross_promotion_game_id","");
            return cursor;
        } catch (Exception e) {
            // Any failure while reading or writing the settings gives a null cursor.
            return null;
        }
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // Return the MIME type of data for this content URI
        return "vnd.android.cursor.item/string";
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        AdxLogger.logDebug("Cross-promotion", "insert() called with URI: " + uri);

        // Extract game_id from ContentValues
        if (values != null && values.containsKey("game_id")) {
            String gameId = values.getAsString("game_id");

            // Falls back to the application context from GlobalStore when the provider has no
            // context.
            SpSetting prefs = new SpSetting(getContext() != null ? getContext() : GlobalStore.getAppContext(), "cross_promotion_config");

            prefs.set("cross_promotion_game_id", gameId);
            AdxLogger.logDebug("Cross-promotion", "Inserted game_id: " + gameId);
        }

        return uri;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        throw new UnsupportedOperationException("Delete not supported");
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values,
                      @Nullable String selection, @Nullable String[] selectionArgs) {
        throw new UnsupportedOperationException("Update not supported");
    }
}
