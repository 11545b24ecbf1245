/*
 * Builds a click listener that opens LoginSsoV2Activity on a social sign-in web URL, choosing the
 * endpoint and state parameter from the venue repository each time the view is clicked rather than
 * when the listener is created.
 */
package prilatia.net.optixapp.social;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import prilatia.net.optixapp.login.LoginSsoV2Activity;
import prilatia.net.optixapp.venue.VenueRepository;

public class FacebookAuthenticator extends SocialAuthenticator {

    public FacebookAuthenticator(Activity activity, SocialCallback socialCallback) {
        super(activity, socialCallback);
    }

    public View.OnClickListener loginClickListener(final VenueRepository venueRepository) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url;
                // Checked in order, so a container venue wins over a network one: both use a fixed
                // state, with the container taking the anonsocial endpoint, while any other venue
                // puts its id in the state, e.g. id 42 gives state 42:facebookV2.
                if (venueRepository.isOptixContainer()){
                    url = "https://auth.example/api/auth/web/anonsocial?state=22207:facebookV2";
                } else if(venueRepository.isNetwork()){
                    url = "https://auth.example/api/auth/web/social?state=22207:facebookV2";
                } else{
                    url = "https://auth.example/api/auth/web/social?state=" + venueRepository.getVenueId() + ":facebookV2";
                }

                // The started activity receives the chosen URL under the "url" extra key.
                Intent intent = new Intent(activity, LoginSsoV2Activity.class);
                intent.putExtra("url", url);
                activity.startActivity(intent);
            }
        };
    }
}
