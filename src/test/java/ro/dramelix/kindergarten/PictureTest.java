/*
 * Drives picture uploads end to end: a page visit with an upload path opens the app's popup, a
 * button press starts the camera or picker, and the answered result leads either straight to an
 * upload or to the crop screen first. Each test starts from a prepared device (storage root, a
 * camera activity, granted permissions) and a baseline count of the server's uploads. That count
 * is shared by the whole class because the server outlives single tests. The helpers must run in
 * order: open, popup, then answer or pick, then crop if the path needs it, then uploaded. The
 * tests also cover token refresh on 401, permission requests and undecodable images.
 */
package ro.dramelix.kindergarten;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Observer;
import java.util.UUID;

import ro.dramelix.kindergarten.Observer.ObservableClass;
import ro.dramelix.kindergarten.activity.AllAppActivity;
import ro.dramelix.kindergarten.activity.CropImage;
import ro.dramelix.kindergarten.model.LogInResponse;
import ro.dramelix.kindergarten.service.ApiClient;
import ro.dramelix.kindergarten.service.ApiInterface;
import school.SchoolServer;
import school.SchoolServer.Upload;

/**
 * Gallery pictures, child or profile pictures through the crop screen, and an upload answered
 * 401 retried after a token refresh, against the school-server replacement.
 */
public class PictureTest extends AppTest {

    private static final String ADDED = "Your picture was successfully added";
    /**
     * Loaded into the web view after a successful upload, so the page reloads.
     */
    private static final String REFRESH = "javascript:document.getElementById('bntHiddenRefresh').click()";
    /**
     * Loaded when the crop screen has uploaded, before its alert's OK triggers REFRESH.
     */
    private static final String CANCEL = "javascript:document.getElementById('bntHiddenCancel').click()";
    /**
     * Uploads from earlier tests stay on the shared server, so each test counts only the uploads
     * past this mark.
     */
    private int before;

    //a camera app, the permissions, and one storage root as on a device (FileProvider keeps the first)
    @Before
    public void setUpDevice() throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(Files.createDirectories(Paths.get("target", "external-storage").toAbsolutePath()));
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Without a registered activity for the capture action, the camera intent would resolve to
        // nothing.
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(camera, filter);
        // Granted up front so the popup buttons go straight to camera or picker; the permission
        // test denies them again.
        shadowOf(app()).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        before = server.uploads.size();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    //stores a new account's tokens, the access token replaced unless null, and starts the app
    private static AllAppActivity open(String accessToken) {
        // A random name keeps accounts from colliding on the server shared by all tests of the
        // class.
        String username = UUID.randomUUID().toString();
        AccountTest.register(username, "secret1");
        // toBlocking().first() waits for the login reply before any token is stored.
        LogInResponse tokens = ApiClient.getClient(app()).create(ApiInterface.class)
                .logIn("password", username, "secret1", "web").toBlocking().first();
        // A bogus value such as "expired" makes the server answer the first upload with 401, which
        // exercises the refresh path.
        save("accessToken", accessToken != null ? accessToken : tokens.getAccessToken());
        save("refreshtoken", tokens.getRefreshToken());
        return Robolectric.setupActivity(AllAppActivity.class);
    }

    //waits for this test's nth upload and the success alert
    private Upload uploaded(int n) {
        // Both conditions are needed: the upload reaches the server before the app receives the
        // reply and shows the alert. With before = 3 and n = 2, it waits for 5 uploads and returns
        // index 4.
        waitFor(() -> server.uploads.size() == before + n && alertText().equals(ADDED));
        return server.uploads.get(before + n - 1);
    }

    //type, object id and picture size
    private static List<Object> seen(Upload upload) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(upload.bytes, 0, upload.bytes.length);
        // The size is read from the decoded bytes, so it shows any scaling or cropping the app
        // applied.
        return List.of(upload.type, upload.objectId, bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    //the page visits path; returns the latest dialog
    private static Dialog popup(AllAppActivity activity, String path) {
        // Only the path and query differ between calls. They choose the target kind and the object
        // id, and without upload=true no popup opens.
        visit(activity, "https://app.example/" + path);
        return ShadowDialog.getLatestDialog();
    }

    private static Intent started(AllAppActivity activity) {
        // Pops the request, so each call returns the next camera, picker or crop launch in order.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    //presses a popup button and answers the camera or picker it started
    private static void answer(AllAppActivity activity, Dialog popup, int button, Intent result) {
        popup.findViewById(button).performClick();
        Intent request = started(activity);
        // The camera or picker launch also sits in the plain started-activities list, so clearing
        // it makes the next getNextStartedActivity call in crop() see the crop screen.
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
    }

    private static void pick(AllAppActivity activity, Dialog popup, File file) {
        // A picker answer carries the file's Uri as data. A camera answer carries nothing, and the
        // app reads the photo from photoFile() instead.
        answer(activity, popup, R.id.btnChoosePhoto, new Intent().setData(Uri.fromFile(file)));
    }

    private static CropImage crop(AllAppActivity activity) {
        // setup() runs the lifecycle through resume, so the crop screen's buttons exist and its
        // intent extras are read.
        return Robolectric.buildActivity(CropImage.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    private static File photoFile() {
        return new File(Environment.getExternalStorageDirectory(), "image.jpg");
    }

    //a PNG, left half red, right half blue
    private static File image(File file, int width, int height) throws IOException {
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            // i % width is the column. For width 400, columns 0 to 199 are red and 200 to 399 are
            // blue.
            pixels[i] = i % width < width / 2 ? Color.RED : Color.BLUE;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static File picked() throws IOException {
        return image(new File(app().getCacheDir(), "picked.png"), 400, 200);
    }

    @Test
    public void galleryUploadsPhotoAndPickedImageWithIdFromUrl() throws Exception {
        AllAppActivity activity = open(null);
        // The camera answer below has no data, so the photo must already be at the path the app
        // handed to the camera.
        image(photoFile(), 1200, 600);
        answer(activity, popup(activity, "classGalleryUpload/3/41?upload=true"), R.id.btnTakePhoto, null);
        // The 1200x600 photo arrives as 1000x500 with its 2:1 ratio kept, while the 400x200 pick
        // below arrives unchanged. The id 41 is the last path segment.
        assertEquals(List.of("gallery", "41", "1000x500"), seen(uploaded(1)));
        assertEquals(REFRESH, lastUrl(activity));
        pick(activity, popup(activity, "classGalleryUpload/3/42?upload=true"), picked());
        assertEquals(List.of("gallery", "42", "400x200"), seen(uploaded(2)));
    }

    //NATIVE: legacy bitmaps lose their pixels when turned. The others stay legacy, as NATIVE's
    //decodeFile (the camera path) needs --add-opens java.base/java.io
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cropScreenUploadsTurnedChildAndUserPictureAndOkRefreshesPage() throws Exception {
        AllAppActivity activity = open(null);
        // A child path goes to the crop screen rather than uploading at once.
        pick(activity, popup(activity, "childrenAdd/5/77?upload=true"), picked());
        CropImage crop = crop(activity);
        crop.findViewById(R.id.btnRotate).performClick();
        crop.findViewById(R.id.btnResult).performClick();
        Upload child = uploaded(1);
        // The 400x200 pick turned becomes 200x400, and the upload is its 200x200 middle, rows 100
        // to 299.
        assertEquals(List.of("child", "77", "200x200"), seen(child));
        // Throws unless the child picture is uploaded under a random UUID file name.
        UUID.fromString(child.fileName);
        Bitmap square = BitmapFactory.decodeByteArray(child.bytes, 0, child.bytes.length);
        //the middle of the turned 200x400 picture: red above, blue below
        assertEquals(List.of(Color.RED, Color.BLUE), List.of(square.getPixel(150, 20), square.getPixel(50, 180)));
        assertEquals(CANCEL, lastUrl(activity));
        // The alert's OK reloads the page and closes the crop screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertEquals(REFRESH, lastUrl(activity));
        assertTrue(crop.isFinishing());

        pick(activity, popup(activity, "parentProfile/12?upload=true"), picked());
        crop(activity).findViewById(R.id.btnResult).performClick();
        Upload user = uploaded(2);
        // For a profile path the type is "User", and the one id fills object id, file name and
        // picture id.
        assertEquals(List.of("User", "12", "12", "12"), List.of(user.type, user.objectId, user.fileName, user.pictureId));
    }

    @Test
    public void expiredTokenIsRefreshedAndUploadRetriedElseCropScreenTells() throws Exception {
        AllAppActivity activity = open("expired");
        // Sent with the "expired" token: the 401 leads to a refresh and a retry, which lands as
        // upload 1 with the id taken from the path.
        pick(activity, popup(activity, "classGalleryUpload/3/50?upload=true"), picked());
        assertEquals("50", uploaded(1).objectId);
        // The refresh stored a new access token.
        assertNotEquals("expired", pref("accessToken"));
        save("accessToken", "expired");
        pick(activity, popup(activity, "userProfile/13?upload=true"), picked());
        // The crop screen path repeats the same refresh-and-retry on 401.
        crop(activity).findViewById(R.id.btnResult).performClick();
        assertEquals("13", uploaded(2).objectId);
        save("accessToken", "expired");
        // With the refresh token also rejected, no retry can succeed, and the crop screen alerts
        // instead of uploading.
        save("refreshtoken", "spent");
        pick(activity, popup(activity, "userProfile/13?upload=true"), picked());
        crop(activity).findViewById(R.id.btnResult).performClick();
        waitFor(() -> alertText().equals("Error during request"));
    }

    @Test
    public void cropUploadStopsAfterThreeUnauthorizedAndAlertsOtherErrors() throws Exception {
        String replacement = System.getProperty("kindergarten.server");
        // Tokens that expire at once make every retry fail again with 401.
        SchoolServer expiring = SchoolServer.start(0, 0); //its access tokens expire at once
        System.setProperty("kindergarten.server", "http://127.0.0.1:" + expiring.port() + "/");
        try {
            AllAppActivity activity = open(null);
            int[] refreshes = {0};
            // Kept so the wrapper below can forward each update; the activity still handles every
            // command while refreshes are counted.
            Observer page = AllAppActivity.observer; //CropImage reports each refresh to it
            AllAppActivity.observer = (o, arg) -> {
                // Adds 1 only for the refresh command; other commands pass through uncounted.
                refreshes[0] += "refreshTokenOCallScript".equals(((ObservableClass) o).getMyString()) ? 1 : 0;
                page.update(o, arg);
            };
            pick(activity, popup(activity, "userProfile/13?upload=true"), picked());
            CropImage crop = crop(activity);
            crop.findViewById(R.id.btnResult).performClick();
            // The crop screen gives up and finishes after its third unauthorized answer.
            waitFor(crop::isFinishing);
            assertEquals(3, refreshes[0]); //one refresh after each of the three uploads
            // No upload was accepted, since every attempt was answered 401.
            assertTrue(expiring.uploads.isEmpty());

            //a server that drops its reply, an error without a message
            HttpServer dropping = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            dropping.createContext("/", exchange -> {
                exchange.getRequestBody().readAllBytes();
                // Length 0 starts a chunked reply of any size. The exception below then ends the
                // exchange with no body, so the app sees a failed request with no message.
                exchange.sendResponseHeaders(200, 0);
                throw new IOException();
            });
            dropping.start();
            System.setProperty("kindergarten.server", "http://127.0.0.1:" + dropping.getAddress().getPort() + "/");
            pick(activity, popup(activity, "userProfile/13?upload=true"), picked());
            crop(activity).findViewById(R.id.btnResult).performClick();
            // The app falls back to this alert when the error carries no message.
            waitFor(() -> alertText().equals("Error during request"));
            dropping.stop(0);
        } finally {
            // Restores the shared server address for later tests even if an assertion above fails.
            System.setProperty("kindergarten.server", replacement);
            expiring.stop();
        }
    }

    @Test
    public void takePhotoAsksCameraAndStorageInEitherOrderChooseAsksReadDenialCancelsPopup() {
        // Denied before the activity starts, so each button press must ask for permissions first.
        shadowOf(app()).denyPermissions(CAMERA, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        AllAppActivity activity = Robolectric.setupActivity(AllAppActivity.class);
        Dialog popup = popup(activity, "classGalleryUpload/3/41?upload=true");
        popup.findViewById(R.id.btnTakePhoto).performClick();
        // Permissions are asked one at a time, camera first. answerPermission asserts each request
        // holds that single permission alone.
        answerPermission(activity, CAMERA, true);
        answerPermission(activity, WRITE_EXTERNAL_STORAGE, true);
        Intent camera = started(activity);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera gets a content Uri from the app's provider for photoFile(), not a plain file
        // path.
        assertEquals(Uri.parse("content://ro.dramelix.kindergarten.provider/external/image.jpg"),
                camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // Storage is now granted, so only the camera is asked for, and the camera starts right
        // after.
        shadowOf(app()).denyPermissions(CAMERA); //now storage is granted before camera
        popup.findViewById(R.id.btnTakePhoto).performClick();
        answerPermission(activity, CAMERA, true);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started(activity).getAction());
        popup.findViewById(R.id.btnChoosePhoto).performClick();
        // Choose Photo asks only for read storage before the picker starts.
        answerPermission(activity, READ_EXTERNAL_STORAGE, true);
        assertEquals(Intent.ACTION_PICK, started(activity).getAction());

        shadowOf(app()).denyPermissions(CAMERA);
        popup.findViewById(R.id.btnTakePhoto).performClick();
        answerPermission(activity, CAMERA, false);
        // Lets the posted snackbar show before its text is read.
        ShadowLooper.idleMainLooper();
        assertEquals("permission denied", ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString());
        // A denial dismisses the popup and cancels the page's upload.
        assertEquals(List.of(false, CANCEL), List.of(popup.isShowing(), lastUrl(activity)));
    }

    //checks that permission alone was asked for last and answers it
    private static void answerPermission(AllAppActivity activity, String permission, boolean granted) {
        // Fails if a test expects a request the app never made.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{permission}, request.requestedPermissions);
        if (granted) {
            // Granted before the callback, so any permission check the app runs inside it sees the
            // new state.
            shadowOf(app()).grantPermissions(permission);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
    }

    @Test
    public void urlKeywordChoosesTargetAndIdOnlyWithUploadTrue() throws Exception {
        AllAppActivity activity = Robolectric.setupActivity(AllAppActivity.class);
        // Without upload=true no new dialog is shown, so the latest dialog is still the earlier
        // one.
        assertSame(ShadowDialog.getLatestDialog(), popup(activity, "userProfile/21"));
        popup(activity, "classGalleryUpload/3/41?upload=true").dismiss();
        // The dismissed popups before each pick show that the last visited path sets the target,
        // not an earlier one.
        pick(activity, popup(activity, "userProfile/21?upload=true"), picked());
        assertEquals(Arrays.asList("21", null), cropExtras(activity));
        popup(activity, "childrenAdd/5/77?upload=true").dismiss();
        // The id is the segment right after staffAdd, not the final "edit". Staff pictures go as
        // User with no child extra.
        pick(activity, popup(activity, "staffAdd/22/edit?upload=true"), picked());
        assertEquals(Arrays.asList("22", null), cropExtras(activity));
    }

    private static List<String> cropExtras(AllAppActivity activity) {
        Intent crop = shadowOf(activity).getNextStartedActivity();
        return Arrays.asList(crop.getStringExtra("User"), crop.getStringExtra("child"));
    }

    @Test
    public void undecodablePictureAsksToTryAgainAndLeavesNothingToRotate() throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(false); //as on a device: garbage decodes to null
        AllAppActivity activity = Robolectric.setupActivity(AllAppActivity.class);
        Files.write(photoFile().toPath(), "not a picture".getBytes());
        Dialog popup = popup(activity, "parentProfile/12?upload=true");
        answer(activity, popup, R.id.btnTakePhoto, null);
        // A camera photo that fails to decode closes the popup and asks the user to try again.
        assertEquals(List.of(false, "Please try again!"), List.of(popup.isShowing(), alertText()));
        pick(activity, popup(activity, "parentProfile/12?upload=true"), photoFile());
        assertEquals("Please try again!", alertText());
        // The undecodable pick also starts no crop screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A crop screen without a picture must take a rotate click without throwing.
        Robolectric.setupActivity(CropImage.class).findViewById(R.id.btnRotate).performClick();
    }
}
