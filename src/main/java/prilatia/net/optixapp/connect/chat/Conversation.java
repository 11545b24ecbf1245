package prilatia.net.optixapp.connect.chat;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import prilatia.net.optixapp.utilities.OptixDb.ConversationContract;
import prilatia.net.optixapp.utilities.OptixDb.ConversationSummaryContract;

/**
 * A chat conversation, with the summary that came in the same row, if any.
 */
public class Conversation {

    private final ContentValues values = new ContentValues();
    private final ConversationSummary attachedSummary;

    public Conversation(Cursor cursor) {
        for (String column : ConversationContract.SELECTION) {
            DatabaseUtils.cursorStringToContentValuesIfPresent(cursor, values, column);
        }
        // A row joined with conversations_summary carries the summary's columns too.
        attachedSummary = cursor.getColumnIndex(ConversationSummaryContract.COLUMN_LAST_MESSAGE_TIME) == -1
                ? null : new ConversationSummary(cursor);
    }

    public ConversationSummary getAttachedSummary() {
        return attachedSummary;
    }

    public ContentValues toPairs() {
        return new ContentValues(values);
    }
}
