/*
 * Robolectric tests of what AllAppActivity does after it starts: connectivity changes seen through
 * NetworkStateReceiverService, connection and observer commands sent with page, a start from a
 * notification intent, and the back key. connection fakes an online or offline active network,
 * broadcasts CONNECTIVITY_ACTION and idles the main looper, so receivers and dialogs have run
 * before the asserts. webViewScreen saves a token and a home path so the activity starts on the
 * web view. dialogUp checks whether the newest dialog is showing.
 */
package ro.dramelix.kindergarten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import ro.dramelix.kindergarten.activity.AllAppActivity;
import ro.dramelix.kindergarten.internet.NetworkStateReceiverService;

/**
 * Network watch, notification start, observer commands and back.
 */
public class WatchTest extends AppTest {

    /**
     * This is the URL that clicks the page's hidden login button; the token handover and the token
     * refresh command both end by loading it.
     */
    private static final String LOGIN_CLICK = "javascript:document.getElementById('bntHiddenLogin').click()";

    private static void connection(boolean online) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(online
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling runs the queued broadcast delivery and any UI work it posts; without this step
        // the dialog checks would still see the old state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AllAppActivity webViewScreen() {
        save("accessToken", "token");
        save("redirectUrl", "home/ana");
        return Robolectric.setupActivity(AllAppActivity.class);
    }

    private static boolean dialogUp() {
        // Before any dialog exists the latest one is null, and that counts as no dialog.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void connectivityBroadcastToServiceReceiverShowsThenDismissesDialogAndReloads() {
        AllAppActivity activity = webViewScreen();
        Application app = RuntimeEnvironment.getApplication();
        // Setting up the activity starts NetworkStateReceiverService, and the started intent is
        // kept so the service can be built from it.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NetworkStateReceiverService.class.getName(), started.getComponent().getClassName());
        //above M connectivity broadcasts skip the manifest's receiver, which Robolectric registers
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION))) {
            // After these are removed, only the service built below can answer the connectivity
            // broadcasts.
            app.unregisterReceiver(receiver);
        }
        // Only create is run, and the asserts below show the service reacting to broadcasts from
        // then until destroy.
        ServiceController<NetworkStateReceiverService> service = Robolectric.buildService(NetworkStateReceiverService.class, started).create();
        connection(false);
        assertTrue(dialogUp());
        assertEquals("Please check your internet connection!", alertText());
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).getVisibility());
        connection(true);
        assertFalse(dialogUp());
        // Coming back online dismisses the dialog and reloads the saved home path.
        assertEquals("https://app.example/home/ana", lastUrl(activity));
        // Once the service is destroyed, going offline again raises no dialog, so the reaction
        // belonged to the service.
        service.destroy();
        connection(false);
        assertFalse(dialogUp());
    }

    @Test
    public void connectionCommandsActOnlyOverWebViewAndHandOverTokenWithoutHomePath() {
        // No token is saved, so this activity stays on the login screen, where
        // noInternetConnection shows no dialog.
        Robolectric.setupActivity(AllAppActivity.class);
        page("noInternetConnection");
        assertFalse(dialogUp());
        // A token without a redirectUrl still opens the web view; it is then moved to an arbitrary
        // page to see whether commands reload it.
        save("accessToken", "token");
        AllAppActivity activity = Robolectric.setupActivity(AllAppActivity.class);
        ((WebView) activity.findViewById(R.id.webView)).loadUrl("https://app.example/x");
        page("internetConnection");
        // internetConnection while no dialog is up leaves the page where it is.
        assertEquals("https://app.example/x", lastUrl(activity));
        page("noInternetConnection");
        assertTrue(dialogUp());
        page("internetConnection");
        assertFalse(dialogUp());
        // After the dialog is dismissed with no home path saved, the activity hands the token over
        // with the login click instead of reloading a path.
        assertEquals(LOGIN_CLICK, lastUrl(activity));
    }

    @Test
    public void notificationStartLoadsEncodedRedirectOnce() {
        save("accessToken", "to&k");
        save("redirectUrl", "home/ana");
        // The extra's key and value keep their brackets as written; the expected URL below shows
        // the value without them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllAppActivity.class)
                .putExtra("[Url", "parentNotifications?id=5&x=1]");
        AllAppActivity activity = Robolectric.buildActivity(AllAppActivity.class, intent).setup().get();
        // Worked example: the redirect parentNotifications?id=5&x=1 becomes
        // parentNotifications%3Fid%3D5%26x%3D1, and the token to&k becomes to%26k, both encoded as
        // query values of loginToken.
        assertEquals("https://app.example/loginToken?redirectUrl=parentNotifications%3Fid%3D5%26x%3D1&token=to%26k", lastUrl(activity));
        // A later start without the extra goes back to the saved home path.
        assertEquals("https://app.example/home/ana", lastUrl(Robolectric.setupActivity(AllAppActivity.class)));
    }

    @Test
    public void observerCommandsReachThePage() {
        AllAppActivity activity = webViewScreen();
        page("uploadImageCallScript");
        // uploadImageCallScript clicks the hidden refresh button.
        assertEquals("javascript:document.getElementById('bntHiddenRefresh').click()", lastUrl(activity));
        page("refreshTokenOCallScript");
        assertEquals(LOGIN_CLICK, lastUrl(activity));
        // refreshTokenOCallScript also leaves a non-empty key1 preference besides the login click.
        assertFalse(pref("key1").isEmpty());
        page("parentNotifications");
        // parentNotifications clicks the hidden redirect button.
        assertEquals("javascript:document.getElementById('bntHiddenRedirectUrl').click()", lastUrl(activity));
    }

    @Test
    public void backFromLoginScreenGoesHomeAndFinishes() {
        AllAppActivity activity = Robolectric.setupActivity(AllAppActivity.class);
        // On the login screen, back finishes the activity at once and launches a home-category
        // intent.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void backElsewhereAsksExitFirst() {
        AllAppActivity activity = webViewScreen();
        // Over the web view, back only opens the Exit dialog, and the activity keeps running.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit", shadowOf(exit).getTitle().toString());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // AlertDialog delivers the button's handler through a main-looper message, so the looper
        // is idled before checking for finish.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }
}
