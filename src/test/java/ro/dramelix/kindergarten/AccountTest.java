/*
 * Robolectric tests that drive the login, sign-up and recovery screens and the app's handling of
 * refresh and logout URLs. They check stored preferences, field errors, alert texts and view
 * visibility. Accounts are made directly through ApiClient, and the static helpers are reused to
 * fill fields, read errors and press OK. Requests finish later, so most tests poll with waitFor
 * before asserting. One test points serverUrl() at a local HttpServer through the
 * kindergarten.server property and restores it in finally.
 */
package ro.dramelix.kindergarten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ro.dramelix.kindergarten.activity.AllAppActivity;
import ro.dramelix.kindergarten.activity.ForgotPasswordActivity;
import ro.dramelix.kindergarten.activity.Register;
import ro.dramelix.kindergarten.model.RegisterModel;
import ro.dramelix.kindergarten.service.ApiClient;
import ro.dramelix.kindergarten.service.ApiInterface;

/**
 * Password login, sign-up, password recovery, push token, token refresh on a visited URL and
 * logout against the school-server replacement.
 */
public class AccountTest extends AppTest {

    //makes the account through the app's own client
    static void register(String username, String password) {
        RegisterModel model = new RegisterModel();
        model.setUsername(username);
        model.setEmail(username + "@school.example");
        model.setPassword(password);
        // toBlocking().first() subscribes and waits for the reply, so the account exists before
        // the test goes on; a failed request throws here and fails the test.
        ApiClient.getClient(RuntimeEnvironment.getApplication()).create(ApiInterface.class)
                .registerUser(model).toBlocking().first();
    }

    static AllAppActivity logIn(String username, String password) {
        // setupActivity drives the activity to resumed, so its views exist before the fields are
        // filled.
        AllAppActivity activity = Robolectric.setupActivity(AllAppActivity.class);
        ((EditText) activity.findViewById(R.id.eTxtUsername)).setText(username);
        ((EditText) activity.findViewById(R.id.eTxtPassword)).setText(password);
        // The click starts the login; its result arrives later, so callers wait before checking
        // it.
        activity.findViewById(R.id.btnLogIn).performClick();
        return activity;
    }

    @Test
    public void passwordLoginStoresTokensHomePathAndSendsPushToken() {
        register("maria", "secret1");
        AllAppActivity activity = logIn("maria", "secret1");
        // Waits for both the stored home path and the push-token flag, since the assertions below
        // check both.
        waitFor(() -> !pref("redirectUrl").isEmpty() && pref("isTokenSend").equals("true"));
        // The home path the server gives for maria.
        assertEquals("home/maria", pref("redirectUrl"));
        assertFalse(pref("accessToken").isEmpty());
        assertFalse(pref("refreshtoken").isEmpty());
        // The push token stored under key1 must be the one the server recorded for this user.
        assertEquals(pref("key1"), server.pushTokens.get("maria"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.webViewScreen).getVisibility());
    }

    /**
     * Registers with a fixed password and waits for the same two conditions as the login test, so
     * a test can start from a logged-in activity.
     */
    static AllAppActivity loggedIn(String username) {
        register(username, "secret1");
        AllAppActivity activity = logIn(username, "secret1");
        waitFor(() -> !pref("redirectUrl").isEmpty() && pref("isTokenSend").equals("true"));
        return activity;
    }

    static void fill(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String error(Activity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        // getError is null when no error is set; otherwise it becomes a String so assertEquals
        // compares text.
        return error == null ? null : error.toString();
    }

    static void clickOk() {
        // Presses btnOk on the most recently shown dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
    }

    @Test
    public void loginChecksFieldsAndRefusesWrongPassword() {
        // abcd is rejected for both fields by the screen's own checks, before any request is sent.
        AllAppActivity activity = logIn("abcd", "abcd");
        assertEquals("Enter a valid username", error(activity, R.id.eTxtUsername));
        assertEquals("The password is too short", error(activity, R.id.eTxtPassword));
        register("petra", "secret1");
        // A registered user with a wrong password passes the field checks, so this refusal comes
        // from the server.
        activity = logIn("petra", "secret2");
        waitFor(() -> alertText().equals("Invalid login!"));
        assertEquals("", pref("accessToken"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.logInScreen).getVisibility());
    }

    private static Register openRegister() {
        AllAppActivity activity = Robolectric.setupActivity(AllAppActivity.class);
        activity.findViewById(R.id.newAccount).performClick();
        // Under Robolectric the click only records the intent; the Register activity is then built
        // from it by hand.
        return Robolectric.buildActivity(Register.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    private static void signUp(Register register, String username) {
        fill(register, R.id.eTxtUsername, username);
        fill(register, R.id.eTxtEmail, username + "@mail.example");
        fill(register, R.id.eTxtPassword, "secret1");
        fill(register, R.id.eTxtControlPass, "secret1");
        ((CheckBox) register.findViewById(R.id.checkbox)).setChecked(true);
        // The terms box is ticked first; the other sign-up test shows that an unticked box brings
        // up the terms alert.
        register.findViewById(R.id.btnSignUp).performClick();
    }

    @Test
    public void signUpSucceedsOnceAndItsOkClosesTheScreen() {
        Register register = openRegister();
        signUp(register, "ioana");
        waitFor(() -> alertText().equals("You`ll receive an email to activate your account!"));
        clickOk();
        // OK on the success alert closes the sign-up screen.
        assertTrue(register.isFinishing());
        Register again = openRegister();
        // The same username again is refused, and OK then leaves the screen open.
        signUp(again, "ioana");
        waitFor(() -> alertText().equals("invalid register"));
        clickOk();
        assertFalse(again.isFinishing());
    }

    @Test
    public void signUpChecksFieldsTermsAndOpensTermsLink() {
        Register register = openRegister();
        // Only the confirmation is filled, with a value that differs, so all four field checks
        // fail at once.
        fill(register, R.id.eTxtControlPass, "other");
        register.findViewById(R.id.btnSignUp).performClick();
        assertEquals("Enter a valid username", error(register, R.id.eTxtUsername));
        assertEquals("Enter a valid email address", error(register, R.id.eTxtEmail));
        assertEquals("The password is too short", error(register, R.id.eTxtPassword));
        assertEquals("The password and it`s confirm are not identical!", error(register, R.id.eTxtControlPass));
        // signUp fills valid values and ticks the box; unticking it afterwards makes the next
        // click show the terms alert.
        signUp(register, "dana1");
        ((CheckBox) register.findViewById(R.id.checkbox)).setChecked(false);
        register.findViewById(R.id.btnSignUp).performClick();
        assertEquals("Terms and conditions!", alertText());
        register.findViewById(R.id.text_terms).performClick();
        // The terms link starts an ACTION_VIEW intent, which Robolectric records instead of
        // opening a browser.
        Intent browser = shadowOf(register).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://terms-host.example/terms", browser.getDataString());
    }

    @Test
    public void recoveryAnswersKnownEmailAndRefusesUnknownOrInvalid() {
        register("elena", "secret1");
        AllAppActivity activity = Robolectric.setupActivity(AllAppActivity.class);
        activity.findViewById(R.id.forgotPass).performClick();
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        fill(forgot, R.id.eTxtUsername, "elena");
        forgot.findViewById(R.id.btnSend).performClick();
        // elena has no @, so the email check rejects it before any request.
        assertEquals("Enter a valid email address", error(forgot, R.id.eTxtUsername));
        fill(forgot, R.id.eTxtUsername, "nobody@school.example");
        forgot.findViewById(R.id.btnSend).performClick();
        // A well-formed but unknown address reaches the server and is refused; OK keeps the screen
        // open.
        waitFor(() -> alertText().equals("Invalid request!"));
        clickOk();
        assertFalse(forgot.isFinishing());
        fill(forgot, R.id.eTxtUsername, "elena@school.example");
        forgot.findViewById(R.id.btnSend).performClick();
        waitFor(() -> alertText().equals("You`ll receive an email to change your password!"));
        clickOk();
        // The success alert's OK closes the recovery screen.
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void pushTokenReplyWithoutTrueLeavesItUnsent() throws Exception {
        List<String> paths = new CopyOnWriteArrayList<>();
        // Port 0 lets the system choose a free port, read back with getAddress().getPort().
        HttpServer fake = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        fake.createContext("/", exchange -> {
            paths.add(exchange.getRequestURI().getPath());
            // Every path gets status 200 with the body false; the length 5 given here matches its
            // five bytes.
            exchange.sendResponseHeaders(200, 5);
            exchange.getResponseBody().write("false".getBytes());
            exchange.close();
        });
        fake.start();
        String real = System.getProperty("kindergarten.server");
        // Clients built after this line send their requests to the fake server.
        System.setProperty("kindergarten.server", "http://127.0.0.1:" + fake.getAddress().getPort() + "/");
        try {
            // Seeds the stored access token and home path of a logged-in user.
            save("accessToken", "token");
            save("redirectUrl", "home/x");
            Robolectric.setupActivity(AllAppActivity.class);
            page("refreshTokenOCallScript");
            // The fake records paths, so this waits until the push token was posted to it.
            waitFor(() -> paths.contains("/api/users/addFbToken"));
            int[] rounds = {0};
            // waitFor serves as a fixed delay: the condition first holds on the 31st check, when
            // the counter reaches 31.
            waitFor(() -> ++rounds[0] > 30); //lets the reply reach the app
            assertFalse(pref("key1").isEmpty());
            // A push token exists, yet isTokenSend stays empty because the reply body was false.
            assertEquals("", pref("isTokenSend"));
        } finally {
            // Restores the previous server even when an assertion above fails.
            System.setProperty("kindergarten.server", real);
            fake.stop(0);
        }
    }

    @Test
    public void visitedRefreshUrlStoresNewTokenPairOrTellsItFailed() {
        AllAppActivity activity = loggedIn("sorin");
        // Keeps the current pair so the test can show that both tokens change after the refresh.
        String access = pref("accessToken"), refresh = pref("refreshtoken");
        // Visiting the refresh URL makes the app ask for a new token pair.
        visit(activity, "https://app.example/refresh");
        waitFor(() -> !pref("accessToken").equals(access) && pref("isTokenSend").equals("true"));
        assertFalse(pref("refreshtoken").equals(refresh));
        // A new client sends the new access token and still gets home/sorin, so the new token is
        // accepted.
        assertEquals("home/sorin", ApiClient.getClient(RuntimeEnvironment.getApplication()).create(ApiInterface.class)
                .getUserDetails().toBlocking().first().getUrl());
        // With a refresh token the server does not know, the next refresh fails with an alert and
        // the progress bar is hidden.
        save("refreshtoken", "spent");
        visit(activity, "https://app.example/refresh");
        waitFor(() -> alertText().equals("Error during request"));
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void visitedLogoutUrlClearsTokensAndShowsLogin() {
        AllAppActivity activity = loggedIn("vlad1");
        visit(activity, "https://app.example/logout");
        // Every stored session value, the push token and its flag included, must be empty after
        // logout.
        for (String key : new String[]{"accessToken", "refreshtoken", "redirectUrl", "key1", "isTokenSend"}) {
            assertEquals(key, "", pref(key));
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.logInScreen).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.webViewScreen).getVisibility());
    }
}
