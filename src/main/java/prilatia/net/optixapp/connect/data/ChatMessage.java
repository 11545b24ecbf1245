/*
 * Keeps a message's row as string pairs; a row id can be set after an insert but is left out of
 * the pairs returned for writing.
 */
package prilatia.net.optixapp.connect.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import prilatia.net.optixapp.utilities.OptixDb.ChatMessageContract;

/**
 * One chat message: the chat_messages columns of one row, its row id included.
 */
public class ChatMessage {

    private final ContentValues values = new ContentValues();

    public ChatMessage(Cursor cursor) {
        for (String column : ChatMessageContract.SELECTION) {
            DatabaseUtils.cursorStringToContentValuesIfPresent(cursor, values, column);
        }
    }

    public void setMessageId(long id) {
        // Stored as a long, unlike the string values read from the cursor; toString shows it.
        values.put(ChatMessageContract._ID, id);
    }

    public ContentValues toPair() {
        ContentValues pairs = new ContentValues(values);
        pairs.remove(ChatMessageContract._ID);
        return pairs;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
