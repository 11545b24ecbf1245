/*
 * Copies one summary row into string pairs, less its _id, and returns a new copy on each call.
 */
package prilatia.net.optixapp.connect.chat;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import prilatia.net.optixapp.utilities.OptixDb.ConversationSummaryContract;

/**
 * The last message and unread count of one conversation.
 */
public class ConversationSummary {

    private final ContentValues values = new ContentValues();

    public ConversationSummary(Cursor cursor) {
        for (String column : ConversationSummaryContract.SELECTION) {
            // Only columns present and non-null in the current row are copied, each in its string
            // form.
            DatabaseUtils.cursorStringToContentValuesIfPresent(cursor, values, column);
        }
        values.remove(ConversationSummaryContract._ID);
    }

    public ContentValues toPairs() {
        return new ContentValues(values);
    }
}
