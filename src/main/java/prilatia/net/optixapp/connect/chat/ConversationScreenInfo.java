/*
 * Turns one screen-info row into string pairs, dropping _id, and hands out a fresh copy each time.
 */
package prilatia.net.optixapp.connect.chat;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import prilatia.net.optixapp.utilities.OptixDb.ConversationScreenInfoContract;

/**
 * The unread totals shown on the conversations screen.
 */
public class ConversationScreenInfo {

    private final ContentValues values = new ContentValues();

    public ConversationScreenInfo(Cursor cursor) {
        for (String column : ConversationScreenInfoContract.SELECTION) {
            // Columns absent from the cursor or null in its row are skipped, and every value is
            // kept as a string.
            DatabaseUtils.cursorStringToContentValuesIfPresent(cursor, values, column);
        }
        values.remove(ConversationScreenInfoContract._ID);
    }

    public ContentValues toPairs() {
        return new ContentValues(values);
    }
}
