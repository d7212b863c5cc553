/*
 * Robolectric tests of how AllAppActivity opens. With no saved access token it shows the login
 * screen and loads the loginToken page. With a token it shows the web view at the saved home path,
 * or at the saved last URL once one exists. With no active network it shows the connection dialog.
 * Values are saved with save before setupActivity so that the start already sees them. show prints
 * which screen is visible and the last loaded URL, so a run also reports the start state.
 */
package ro.dramelix.kindergarten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ro.dramelix.kindergarten.activity.AllAppActivity;

/**
 * The start. Also the README's start command: it prints which screen is up.
 */
public class StartTest extends AppTest {

    private static void show(String when, AllAppActivity activity) {
        // The screen is judged by the login screen's visibility alone, so GONE and INVISIBLE are
        // both printed as the web view screen.
        String screen = activity.findViewById(R.id.logInScreen).getVisibility() == View.VISIBLE ? "login screen" : "web view screen";
        System.out.println("Start " + when + ": " + screen + ", web view on " + lastUrl(activity));
    }

    @Test
    public void withoutTokenShowsLoginScreenAndLoadsLoginToken() {
        AllAppActivity activity = Robolectric.setupActivity(AllAppActivity.class);
        show("without a stored token", activity);
        assertEquals(View.GONE, activity.findViewById(R.id.splashScreen).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.logInScreen).getVisibility());
        assertEquals("https://app.example/loginToken", lastUrl(activity));
    }

    @Test
    public void withTokenShowsWebViewAtLastUrlOrHomePathAndHandsTokenToOwnPageOnly() {
        save("accessToken", "token");
        save("redirectUrl", "home/ana");
        AllAppActivity activity = Robolectric.setupActivity(AllAppActivity.class);
        show("with a stored token", activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.webViewScreen).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.logInScreen).getVisibility());
        assertEquals("https://app.example/home/ana", lastUrl(activity));
        //the token goes to the app's own loginToken page alone
        WebViewClient client = shadowOf((WebView) activity.findViewById(R.id.webView)).getWebViewClient();
        // A finished loginToken page on another host must not get the token, so the last URL stays
        // the home path.
        client.onPageFinished(null, "https://other.example/loginToken");
        assertEquals("https://app.example/home/ana", lastUrl(activity));
        // The same path on the app's own host does get it, and the activity then loads the
        // javascript click of the hidden login button.
        client.onPageFinished(null, "https://app.example/loginToken");
        assertTrue(lastUrl(activity).endsWith("('bntHiddenLogin').click()"));
        // A saved keyLastUrl takes over from the home path on the next start.
        save("keyLastUrl", "https://app.example/parentNotifications");
        assertEquals("https://app.example/parentNotifications", lastUrl(Robolectric.setupActivity(AllAppActivity.class)));
    }

    @Test
    public void offlineShowsConnectionDialogWithoutOk() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the test makes the device offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.setupActivity(AllAppActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Internet Connection", alertTitle(dialog));
        // The OK button is GONE, so the dialog offers no button to close it; WatchTest shows it
        // closing when the connection returns.
        assertEquals(View.GONE, dialog.findViewById(R.id.btnOk).getVisibility());
    }

    private static String alertTitle(Dialog dialog) {
        return ((android.widget.TextView) dialog.findViewById(R.id.txtTitleAlert)).getText().toString();
    }
}
