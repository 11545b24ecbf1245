/*
 * Reads and writes the unread chat count in the default shared preferences.
 */
package prilatia.net.optixapp.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Small values kept in the app's preferences.
 */
public class PersistenceUtil {

    private static final String UNREAD_CHAT_MESSAGE_COUNT = "unread_chat_message_count";

    private final SharedPreferences preferences;

    public PersistenceUtil(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void setUnreadChatMessageCount(int count) {
        // apply updates the in-memory value at once and writes it to disk in the background.
        preferences.edit().putInt(UNREAD_CHAT_MESSAGE_COUNT, count).apply();
    }

    public int getUnreadMessageCount() {
        // Shares its key with the setter and reads 0 until a count has been saved.
        return preferences.getInt(UNREAD_CHAT_MESSAGE_COUNT, 0);
    }
}
