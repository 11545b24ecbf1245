/*
 * Robolectric tests of start-up. They check the application's context and repository, the Facebook
 * button's sign-in URL for each saved venue setting, and the web sign-in screen loading its URL
 * extra.
 */
package prilatia.net.optixapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prilatia.net.optixapp.login.LoginActivity;
import prilatia.net.optixapp.login.LoginSsoV2Activity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Robolectric creates this application and runs its onCreate before each test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void applicationStartsAndBuildsItsRepository() {
        assertSame(app, PrilatiaApplication.getAppContext());
        assertNotNull(((PrilatiaApplication) app).getConnectRepository());
    }

    @Test
    public void facebookButtonOpensSignInForTheVenueKind() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
        preferences.edit().putInt("venue_id", 42).apply();
        // With only venue_id saved, the state carries 42 and the path is social.
        assertEquals("https://auth.example/api/auth/web/social?state=42:facebookV2", clickFacebook());
        preferences.edit().putBoolean("is_network", true).apply();
        // With is_network also set, the state holds 22207 in place of the venue id.
        assertEquals("https://auth.example/api/auth/web/social?state=22207:facebookV2", clickFacebook());
        preferences.edit().putBoolean("is_optix_container", true).apply();
        // is_network stays set; adding is_optix_container switches the path to anonsocial.
        assertEquals("https://auth.example/api/auth/web/anonsocial?state=22207:facebookV2", clickFacebook());
    }

    @Test
    public void signInScreenLoadsItsUrl() {
        Intent intent = new Intent(app, LoginSsoV2Activity.class).putExtra("url", "https://auth.example/sso");
        LoginSsoV2Activity activity = Robolectric.buildActivity(LoginSsoV2Activity.class, intent).setup().get();
        // setContentView placed the WebView as the first child of the content frame.
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://auth.example/sso", shadowOf(webView).getLastLoadedUrl());
    }

    private String clickFacebook() {
        // A new activity is built for each click, so each one starts under the preferences saved
        // so far.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.facebook_login).performClick();
        // The next intent the activity started, taken from Robolectric's record of it.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginSsoV2Activity.class.getName(), started.getComponent().getClassName());
        return started.getStringExtra("url");
    }
}
