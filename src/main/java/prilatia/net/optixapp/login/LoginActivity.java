/*
 * Shows the login layout and gives its Facebook button a click listener from
 * FacebookAuthenticator. The authenticator is built with this activity as both host and callback,
 * and with a VenueRepository over the saved preferences.
 */
package prilatia.net.optixapp.login;

import android.app.Activity;
import android.os.Bundle;

import prilatia.net.optixapp.R;
import prilatia.net.optixapp.social.FacebookAuthenticator;
import prilatia.net.optixapp.social.SocialCallback;
import prilatia.net.optixapp.venue.VenueRepository;

/**
 * The launcher screen: sign-in through Facebook for the venue saved on the device.
 */
public class LoginActivity extends Activity implements SocialCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViewById(R.id.facebook_login).setOnClickListener(
                new FacebookAuthenticator(this, this).loginClickListener(new VenueRepository(this)));
    }
}
