/*
 * Reads the saved venue id and venue kind from the default shared preferences; each getter reads
 * the value afresh.
 */
package prilatia.net.optixapp.venue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The current venue as saved on the device.
 */
public class VenueRepository {

    private final SharedPreferences preferences;

    public VenueRepository(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public int getVenueId() {
        // 0 and false are what the getters return when nothing has been saved.
        return preferences.getInt("venue_id", 0);
    }

    public boolean isNetwork() {
        return preferences.getBoolean("is_network", false);
    }

    public boolean isOptixContainer() {
        return preferences.getBoolean("is_optix_container", false);
    }
}
