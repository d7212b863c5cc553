/*
 * Runs Facebook and Google sign-in from the login screen. A button press starts the sign-in
 * request, the test hands back a result built from key/value pairs, and the app posts a social
 * login to the server and then switches from the login screen to the web view. The server's
 * recorded request bodies show what the app sent, and the stored preferences and screen visibility
 * show the outcome. Failed, cancelled, refused and offline sign-ins must send nothing, or be
 * refused, and leave the login screen showing.
 */
package ro.dramelix.kindergarten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.facebook.Profile;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

import ro.dramelix.kindergarten.activity.AllAppActivity;

/**
 * Facebook and Google sign-in from the login screen through the stand-ins, against the
 * school-server replacement.
 */
public class SocialLoginTest extends AppTest {

    //clicks the sign-in button, returns the sign-in request the activity started
    private static Intent startSignIn(AllAppActivity activity, int button) {
        activity.findViewById(button).performClick();
        // Pops the launch, so the next click yields the next request.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    //hands the sign-in screen's result back the way the host does
    private static void signIn(AllAppActivity activity, int button, int resultCode, String... extras) {
        Intent request = startSignIn(activity, button);
        Intent data = new Intent();
        // Extras come as name-value pairs: index i is the key and i + 1 the value. An odd count
        // throws on the last key.
        for (int i = 0; i < extras.length; i += 2) {
            data.putExtra(extras[i], extras[i + 1]);
        }
        shadowOf(activity).receiveResult(request, resultCode, data);
        // Runs the work the result handler posted to the main looper, so alerts and requests have
        // started.
        shadowOf(Looper.getMainLooper()).idle();
    }

    //body of the latest social login the server received
    @SuppressWarnings("unchecked")
    private static Map<String, String> lastSocialLogin() {
        // Parses the newest request body into a map. Keys the app left out are simply absent.
        return new Gson().fromJson(server.socialLogins.get(server.socialLogins.size() - 1), Map.class);
    }

    private static void assertLoggedInAs(AllAppActivity activity, String username) {
        // The redirect preference is written only after the server's answer, so its presence marks
        // the end of login.
        waitFor(() -> !pref("redirectUrl").isEmpty());
        // The server's user name is the provider name, a colon and the social id.
        assertEquals("home/" + username, pref("redirectUrl"));
        assertFalse(pref("accessToken").isEmpty());
        assertFalse(pref("refreshtoken").isEmpty());
        // After login the app clicks the page's hidden login button by script.
        assertEquals("javascript:document.getElementById('bntHiddenLogin').click()", lastUrl(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.webViewScreen).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.logInScreen).getVisibility());
    }

    private static void assertOnLoginScreen(AllAppActivity activity) {
        assertEquals("", pref("accessToken"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.logInScreen).getVisibility());
    }

    @Test
    public void facebookButtonLogsInWithTokenAndProfileAndSignsOut() {
        AllAppActivity activity = Robolectric.setupActivity(AllAppActivity.class);
        signIn(activity, R.id.login_button, Activity.RESULT_OK, "access_token", "fb-token", "id", "fb1",
                "first_name", "Ana", "last_name", "Pop", "email", "ana@mail.example", "birthday", "05/14/1990");
        assertLoggedInAs(activity, "Facebook:fb1");
        assertEquals(Map.of("Provider", "Facebook", "ExternalAccessToken", "fb-token", "SocialUserId", "fb1",
                "FirstName", "Ana", "LastName", "Pop", "Email", "ana@mail.example", "Birthday", "05/14/1990",
                "ImageUrl", "https://graph.facebook.invalid/fb1/picture?width=500&height=500"), lastSocialLogin());
        // After sending the login the app clears the Facebook profile.
        assertNull(Profile.getCurrentProfile());
    }

    @Test
    public void googleButtonLogsInWithIdTokenAndProfile() {
        AllAppActivity activity = Robolectric.setupActivity(AllAppActivity.class);
        signIn(activity, R.id.btn_sign_in, Activity.RESULT_OK, "id_token", "g-token", "id", "g1",
                "email", "ion@mail.example", "given_name", "Ion", "family_name", "Rus", "photo_url", "https://photo.example/ion.png");
        assertLoggedInAs(activity, "Google:g1");
        Map<String, String> sent = lastSocialLogin();
        // Google results carry no birthday, so whatever the app sends under that key is left
        // unchecked.
        sent.remove("Birthday");
        assertEquals(Map.of("Provider", "Google", "ExternalAccessToken", "g-token", "SocialUserId", "g1",
                "Email", "ion@mail.example", "FirstName", "Ion", "LastName", "Rus",
                "ImageUrl", "https://photo.example/ion.png"), sent);
    }

    @Test
    public void facebookResultWithOnlyTokenSendsOnlyTokenAndRefusalAlerts() {
        AllAppActivity activity = Robolectric.setupActivity(AllAppActivity.class);
        signIn(activity, R.id.login_button, Activity.RESULT_OK, "access_token", "bare-token");
        // Only the access token was given, and the server refuses such a login.
        waitFor(() -> alertText().equals("Invalid social login!"));
        // Missing profile fields are left out of the body rather than sent as nulls.
        assertEquals(Map.of("Provider", "Facebook", "ExternalAccessToken", "bare-token"), lastSocialLogin());
        assertOnLoginScreen(activity);
    }

    @Test
    public void failedSignInsOnlyLogOrAlert() {
        int sent = server.socialLogins.size();
        AllAppActivity activity = Robolectric.setupActivity(AllAppActivity.class);
        signIn(activity, R.id.login_button, Activity.RESULT_CANCELED);
        // A cancelled Facebook sign-in shows no dialog and only writes a log entry.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowLog.getLogsForTag("succ").stream().anyMatch(log -> log.msg.equals("facebook:onCancel")));
        signIn(activity, R.id.login_button, Activity.RESULT_OK);
        // A successful result without a token alerts before any request goes out.
        assertEquals("Please try again!", alertText());
        signIn(activity, R.id.btn_sign_in, Activity.RESULT_CANCELED);
        assertEquals("Invalid social login!", alertText());
        Intent request = startSignIn(activity, R.id.login_button);
        // With no active network the app alerts instead of calling the server.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent());
        assertEquals("Please check your internet connection!", alertText());
        // None of these four sign-ins reached the server.
        assertEquals(sent, server.socialLogins.size());
        assertOnLoginScreen(activity);
    }
}
