package ro.dramelix.kindergarten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ro.dramelix.kindergarten.activity.AllAppActivity;
import ro.dramelix.kindergarten.model.RegisterModel;
import ro.dramelix.kindergarten.service.ApiClient;
import ro.dramelix.kindergarten.service.ApiInterface;

/**
 * Jobs 2, 5, 6, 9, 10 (refresh on a visited URL) and 11 against the school-server replacement.
 */
public class AccountTest extends AppTest {

    //makes the account through the app's own client
    static void register(String username, String password) {
        RegisterModel model = new RegisterModel();
        model.setUsername(username);
        model.setEmail(username + "@school.example");
        model.setPassword(password);
        ApiClient.getClient(RuntimeEnvironment.getApplication()).create(ApiInterface.class)
                .registerUser(model).toBlocking().first();
    }

    static AllAppActivity logIn(String username, String password) {
        AllAppActivity activity = Robolectric.setupActivity(AllAppActivity.class);
        ((EditText) activity.findViewById(R.id.eTxtUsername)).setText(username);
        ((EditText) activity.findViewById(R.id.eTxtPassword)).setText(password);
        activity.findViewById(R.id.btnLogIn).performClick();
        return activity;
    }

    @Test
    public void passwordLoginStoresTokensHomePathAndSendsPushToken() {
        register("maria", "secret1");
        AllAppActivity activity = logIn("maria", "secret1");
        waitFor(() -> !pref("redirectUrl").isEmpty() && pref("isTokenSend").equals("true"));
        assertEquals("home/maria", pref("redirectUrl"));
        assertFalse(pref("accessToken").isEmpty());
        assertFalse(pref("refreshtoken").isEmpty());
        assertEquals(pref("key1"), server.pushToken("maria"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.webViewScreen).getVisibility());
    }
}
