package prilatia.net.optixapp.login;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the single sign-on page given in the intent's "url" extra.
 */
public class LoginSsoV2Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
