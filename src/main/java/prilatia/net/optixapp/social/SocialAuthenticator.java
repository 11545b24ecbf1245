/*
 * Base for social sign-in helpers, keeping the host activity and its callback for subclasses.
 */
package prilatia.net.optixapp.social;

import android.app.Activity;

public abstract class SocialAuthenticator {

    protected final Activity activity;
    protected final SocialCallback socialCallback;

    public SocialAuthenticator(Activity activity, SocialCallback socialCallback) {
        this.activity = activity;
        this.socialCallback = socialCallback;
    }
}
