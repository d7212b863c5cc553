package ro.dramelix.kindergarten;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import ro.dramelix.kindergarten.Observer.ObservableClass;
import ro.dramelix.kindergarten.activity.AllAppActivity;
import ro.dramelix.kindergarten.helper.CustomClass;
import school.SchoolServer;

/**
 * Runs the app in Robolectric against the school-server replacement on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static SchoolServer server;

    @BeforeClass
    public static void startServer() {
        server = SchoolServer.start(0, 3600);
        System.setProperty("kindergarten.server", "http://127.0.0.1:" + server.port() + "/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    //lets the main looper run the replies of the app's requests until done holds
    protected static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    protected static String pref(String key) {
        return CustomClass.getTheSelectedValueSP(RuntimeEnvironment.getApplication(), key);
    }

    protected static void save(String key, String value) {
        CustomClass.saveTheSelectedValueSP(RuntimeEnvironment.getApplication(), key, value);
    }

    //text of the latest alert_std dialog, "" when the latest dialog is another one
    protected static String alertText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog == null ? null : (TextView) dialog.findViewById(R.id.txtContentAlert);
        return content == null ? "" : content.getText().toString();
    }

    protected static String lastUrl(AllAppActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    //the page visits url, as the web view reports it to the app
    protected static void visit(AllAppActivity activity, String url) {
        WebView webView = activity.findViewById(R.id.webView);
        shadowOf(webView).getWebViewClient().doUpdateVisitedHistory(webView, url, false);
    }

    //sends a command to AllAppActivity's observer, as the app's own parts do
    protected static void page(String command) {
        ObservableClass observable = new ObservableClass(null);
        observable.addObserver(AllAppActivity.observer);
        observable.setMyString(command);
    }
}
