/*
 * Runs a login screen and a WebView that shows the web app, and keeps the user's session in shared
 * preferences between the two. Password, Facebook and Google sign-ins each end in a backend call
 * whose access and refresh tokens are saved and then passed into the page with setAccessToken and
 * a click on a hidden login button. After that the page drives the native side through the URLs it
 * navigates to: upload URLs open the photo picker, a logout URL clears stored state and shows the
 * login screen, and a refresh URL renews the token. The fields accessToken, notification, the
 * upload flags and the shared subscription connect these flows. onCreate must load accessToken
 * through setWebViewClient before splashScreenMethod reads it to choose the screen.
 */
package ro.dramelix.kindergarten.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Observer;
import java.util.UUID;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import ro.dramelix.kindergarten.R;
import ro.dramelix.kindergarten.Observer.ObservableClass;
import ro.dramelix.kindergarten.helper.AppString;
import ro.dramelix.kindergarten.helper.Constants;
import ro.dramelix.kindergarten.helper.CustomClass;
import ro.dramelix.kindergarten.helper.ImageProcess;
import ro.dramelix.kindergarten.model.LogInModel;
import ro.dramelix.kindergarten.model.LogInResponse;
import ro.dramelix.kindergarten.model.RefreshTokenModel;
import ro.dramelix.kindergarten.model.SocialLoginModel;
import ro.dramelix.kindergarten.model.TokenFcm;
import ro.dramelix.kindergarten.model.UploadImageModel;
import ro.dramelix.kindergarten.model.UploadResponse;
import ro.dramelix.kindergarten.model.UserDetails;
import ro.dramelix.kindergarten.service.ApiClient;
import ro.dramelix.kindergarten.service.ApiInterface;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as the click listener for its own buttons and for the photo dialog's buttons, dispatching
 * by view id in onClick. The connection-failure callback is where enableAutoManage reports Google
 * client errors.
 */
public class AllAppActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener,
        View.OnClickListener {
    //camara and file request
    protected static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 0;
    /**
     * These request codes are also used as permission request codes. SELECT_PHOTO and
     * CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE go to both startActivityForResult and
     * requestPermissions, so each must stay distinct from RC_SIGN_IN and
     * REQUEST_WRITE_EXTERNAL_STORAGE for the two result handlers to branch correctly.
     */
    private static final int SELECT_PHOTO = 100;
    /**
     * Matched in onActivityResult before the Facebook fallback, so Google results never reach the
     * callback manager.
     */
    private static final int RC_SIGN_IN = 12;
    //camara dialog
    private Dialog dialog;
    //user input data
    private String username;
    /**
     * Read from the edit texts in login(). Stays null when a view is missing, and validate rejects
     * null without marking any field.
     */
    private String password;
    //edit text
    private AppCompatEditText eTxtUsername;
    private AppCompatEditText eTxtPassword;
    //text buttons
    private TextView newAccount;
    private TextView forgotPass;
    /**
     * Looked up only when onCreate shows the login screen, so it is null on a launch that started
     * logged in; the logout branch checks for that.
     */
    private Button btnLogIn;
    //login and register
    private GoogleApiClient mGoogleApiClient;
    private CallbackManager mCallbackManager;
    private SignInButton signInBtn;
    //dialog
    private Dialog dialogInternet;
    /**
     * Built once in onCreate and reused by every uploadImage call as its wait dialog.
     */
    private Dialog dialogUpload;
    //params
    private String idElementUpload = "";
    Bundle bundle;
    //webview params
    private WebView webView;
    /**
     * Filled by onPause with the WebView's saved state.
     */
    private Bundle webViewBundle;
    RelativeLayout webViewScreen;
    RelativeLayout splashScreen;
    LinearLayout loginScreen;
    //picture
    public static Bitmap image;
    // progres bar
    private ProgressBar progressBar;
    // Storage Permissions
    int REQUEST_WRITE_EXTERNAL_STORAGE = 1;
    /**
     * Captured when the activity is constructed and equal to Build.VERSION.SDK_INT. Used to pick
     * FileProvider URIs on Android 7 and later.
     */
    private int currentapiVersion = android.os.Build.VERSION.SDK_INT;
    // keys params
    private boolean galleryPictureStatic = false;
    private boolean childPictureStatic = false;

    //key1 == app firebaseToken
    private volatile String firebaseToken;
    //accessToken == user token
    private volatile String accessToken;
    //observable and observer
    public static Observer observer;
    /**
     * Constructed with null; setWebViewClient adds the observer to it on each call.
     */
    private ObservableClass observableClass = new ObservableClass(null);
    //retrofit
    private ApiInterface service;
    /**
     * One field shared by the login, social login, upload, token refresh and user-details
     * requests. Each new request overwrites it, and each observer's onCompleted unsubscribes
     * whatever it holds at that moment.
     */
    private Subscription subscription;
    //overflow protection
    private int countRequest = 0;
    //Notification
    private String notification = "";
    //retry
    private Subscription subscriptionFbToken;
    /**
     * Number of failed token sends since the last reply; raised in onError and reset in onNext.
     */
    int retry = 0;

    //pendingIntent
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent. Its extras are read only in
        // onCreate, so an intent arriving here while the activity lives does not change the loaded
        // page.
        setIntent(intent);
    }

    //on create
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_all_app);
        //internet connection status
        createDialog(this);
        //bundle intent Feature
        if (getIntent() != null && getIntent().getExtras() != null) {
            try {
                // The value under the "[Url" extra, passed through removeLastChar, is stored under
                // keyNotification. Any exception here is swallowed and the stored value stays as
                // it was.
                CustomClass.saveTheSelectedValueSP(this, Constants.keyNotification, CustomClass.removeLastChar(getIntent().getExtras().getString("[Url")));
            } catch (Exception ignored) {
            }
        }
        // Read once and then cleared, so the redirect applies to this launch only and a later
        // plain start does not reopen it.
        if (!CustomClass.getTheSelectedValueSP(this, Constants.keyNotification).equals("")) {
            notification = CustomClass.getTheSelectedValueSP(this, Constants.keyNotification);
            CustomClass.saveTheSelectedValueSP(this, Constants.keyNotification, "");
        }
        //retrofit ApiClient
        service = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
        // splash screen
        splashScreen = findViewById(R.id.splashScreen);
        //webView screen component
        webViewScreen = findViewById(R.id.webViewScreen);
        // the login screen
        loginScreen = findViewById(R.id.logInScreen);
        //visibility
        splashScreen.setVisibility(View.VISIBLE);
        webViewScreen.setVisibility(View.GONE);
        loginScreen.setVisibility(View.GONE);
        //progress bar
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
        //web view settings
        // JavaScript enabled on webview
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setAppCachePath(getBaseContext().getCacheDir().getPath());
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        // This later call wins, so the view starts with LOAD_CACHE_ELSE_NETWORK. Only the online
        // branch below switches back to LOAD_DEFAULT, so an offline start serves cached pages
        // where it can.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        //dialog with a wait message
        dialogUpload = new Dialog(this);
        dialogUpload.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogUpload.setContentView(R.layout.dialog_please_wait);
        // Other webview options
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // Every progress step stores the current URL under keyLastUrl. A later online,
                // logged-in start that has a stored redirect path and no notification reopens that
                // URL.
                CustomClass.saveTheSelectedValueSP(AllAppActivity.this, Constants.keyLastUrl, view.getUrl());
                /*
                 * Progress settings
				 */
                progressBar.setProgress(progress);
                // The bar hides at 100 and shows again on the next load's first progress update
                // below 100.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
        //go to webViewScreen if connection is good
        setWebViewClient();
        if (CustomClass.hasActiveInternetConnection(getBaseContext())) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            if (!notification.equals("")) {
                // Opens the login-token page with the notification path and the stored token as
                // encoded query parameters. For example, path news/5 and token abc add
                // ?redirectUrl=news%2F5&token=abc after urlLoginToken.
                String notificationUrl = Uri.parse(Constants.urlLoginToken).buildUpon()
                        .appendQueryParameter("redirectUrl", notification)
                        .appendQueryParameter("token", CustomClass.getTheSelectedValueSP(getBaseContext(), Constants.accessToken))
                        .build().toString();
                webView.loadUrl(notificationUrl);
            } else {
                String redirectPath = CustomClass.getTheSelectedValueSP(this, Constants.redirectUrl);
                // With both a token and a stored redirect path, the last visited URL wins over
                // urlWebView plus the path. If either is missing, the login-token page loads, and
                // onPageFinished injects a token if one exists.
                if (!CustomClass.isEmptyString(accessToken) && !CustomClass.isEmptyString(redirectPath)) {
                    if (!CustomClass.getTheSelectedValueSP(this, Constants.keyLastUrl).equals("")) {
                        webView.loadUrl(CustomClass.getTheSelectedValueSP(this, Constants.keyLastUrl));
                    } else {
                        webView.loadUrl(Constants.urlWebView + redirectPath);
                    }
                } else {
                    webView.loadUrl(Constants.urlLoginToken);
                }
            }
        } else {
            // On an offline start, a dialog without an OK button blocks the screen until the
            // observer's internetConnection case dismisses it and reloads.
            if (!dialogInternet.isShowing()) {
                alertWithoutOkButton(this, AppString.titleNoInternet, AppString.contentNoInternet);
            }
        }
        //login and register integration
        int resultSplashScreenMethod = splashScreenMethod();
        // splashScreenMethod returns 0 only when there is no access token, and only then are the
        // login widgets and the Facebook and Google clients set up. On a logged-in start,
        // mCallbackManager, mGoogleApiClient and these view fields stay null.
        if (resultSplashScreenMethod == 0) {
            // Initialize Facebook Login button
            FacebookSdk.sdkInitialize(this);
            //go to components
            newAccount = findViewById(R.id.newAccount);
            forgotPass = findViewById(R.id.forgotPass);
            eTxtUsername = findViewById(R.id.eTxtUsername);
            eTxtPassword = findViewById(R.id.eTxtPassword);
            btnLogIn = findViewById(R.id.btnLogIn);
            //hash code
            PackageInfo info;
            // For each signing certificate, a SHA digest is Base64-encoded into sig, so with
            // several certificates only the last remains. Any failure leaves sig empty.
            String sig = "";
            try {
                info = getPackageManager().getPackageInfo("ro.dramelix.kindergarten", PackageManager.GET_SIGNATURES);
                for (Signature signature : info.signatures) {
                    MessageDigest md = MessageDigest.getInstance("SHA");
                    md.update(signature.toByteArray());
                    sig = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                }

            } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException ignored) {
            } catch (Exception ignored) {
            }
            // onActivityResult passes any result it does not match itself to this manager, which
            // is how the LoginButton callback below receives the login outcome.
            mCallbackManager = CallbackManager.Factory.create();
            LoginButton loginButton = findViewById(R.id.login_button);
            // email and user_birthday are requested here; the Graph callback reads those fields
            // only if they are present in the reply.
            loginButton.setReadPermissions("email", "public_profile", "user_birthday");
            loginButton.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(final LoginResult loginResult) {
                    // The token is not sent on its own. A Graph me request first fetches the
                    // profile fields, and its callback builds the SocialLoginModel for sendData.
                    GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                            new GraphRequest.GraphJSONObjectCallback() {
                                @Override
                                public void onCompleted(JSONObject object,
                                                        GraphResponse response) {
                                    Log.v("LoginActivity", response.toString());
                                    // Application code
                                    try {
                                        SocialLoginModel socialLoginModel = new SocialLoginModel();
                                        AccessToken accessToken = loginResult.getAccessToken();
                                        String token = accessToken.getToken();
                                        socialLoginModel.setExternalAccessToken(token);
                                        // Profile can be null right after login. In that case id,
                                        // picture URL and names stay unset, and only the token,
                                        // provider and any email or birthday are sent.
                                        Profile profile = Profile.getCurrentProfile();
                                        if (profile != null) {
                                            socialLoginModel.setSocialUserId(profile.getId());
                                            socialLoginModel.setImageUrl(profile.getProfilePictureUri(500, 500).toString());
                                            socialLoginModel.setLastName(profile.getLastName());
                                            socialLoginModel.setFirstName(profile.getFirstName());
                                        }
                                        socialLoginModel.setProvider("Facebook");
                                        // has() guards each field, so a declined email or birthday
                                        // permission just leaves it unset. A JSONException from
                                        // getString drops the whole login with only a log line.
                                        if (object.has("email")) {
                                            String email = object.getString("email");
                                            socialLoginModel.setEmail(email);
                                        }
                                        if (object.has("birthday")) {
                                            String birthday = object.getString("birthday");
                                            socialLoginModel.setBirthday(birthday);
                                        }
                                        sendData(socialLoginModel);
                                    } catch (JSONException ignored) {
                                        Log.v("Error", "error json");
                                    }
                                }
                            });
                    Bundle parameters = new Bundle();
                    // Fields requested from the Graph API; name and gender are fetched but not
                    // copied into the model.
                    parameters.putString("fields", "id,name,email,gender,birthday");
                    request.setParameters(parameters);
                    request.executeAsync();
                }

                @Override
                public void onCancel() {
                    Log.d("succ", "facebook:onCancel");
                }

                @Override
                public void onError(FacebookException error) {
                    Log.d("error", "facebook:onError", error);
                    // The error alert is chosen by connectivity: a no-internet message when
                    // offline, a Facebook login message otherwise.
                    if (!CustomClass.hasActiveInternetConnection(getBaseContext())) {
                        CustomClass.alert(AllAppActivity.this, AppString.titleNoInternet,
                                AppString.contentNoInternet);
                    } else {
                        CustomClass.alert(AllAppActivity.this, AppString.titleLoginErrorFb, AppString.contentLoginErrorFb);
                    }
                }
            });
            // google login
            signInBtn = findViewById(R.id.btn_sign_in);
            // Clicks go to onClick, whose btn_sign_in case starts signInWithGoogle.
            signInBtn.setOnClickListener(this);
            Plus.PlusOptions options = new Plus.PlusOptions.Builder()
                    .addActivityTypes("http://schemas.google.com/AddActivity")
                    .build();
            // requestIdToken makes the signed-in account carry an ID token for the web client id,
            // which handleSignInResult sends as the external access token.
            GoogleSignInOptions mGso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(getString(R.string.default_web_client_id))
                    .requestScopes(new Scope("profile"))
                    .requestScopes(new Scope("https://www.googleapis.com/auth/plus.me"))
                    .requestScopes(new Scope("https://www.googleapis.com/auth/plus.login"))
                    .requestScopes(new Scope("https://www.googleapis.com/auth/user.birthday.read"), new Scope("https://www.googleapis.com/auth/userinfo.profile"))
                    .requestEmail()
                    .requestProfile()
                    .build();
            // Build a GoogleApiClient with access to the Google Sign-In API and the
            // options specified by mGso.
            mGoogleApiClient = new GoogleApiClient.Builder(getBaseContext())
                    .enableAutoManage(this, this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, mGso)
                    .addApi(Plus.API, options)
                    .addOnConnectionFailedListener(this)
                    .addScope(Plus.SCOPE_PLUS_LOGIN)
                    .build();
        }
    }

    //Web View Client
    private void setWebViewClient() {
        // Re-reads the token on every call, so the field reflects what is stored at that moment.
        accessToken = CustomClass.getTheSelectedValueSP(getBaseContext(), Constants.accessToken);
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                // Token injection runs only on the app's loginToken page, only without a pending
                // notification and only with a stored token. The token is set in the page before
                // the hidden login button is clicked.
                if (url.startsWith(Constants.urlLoginToken) && notification.equals("") && !accessToken.equals("")) {
                    // toJsString escapes the token so none of its characters can end the
                    // JavaScript string literal.
                    webView.loadUrl("javascript:setAccessToken(" + toJsString(accessToken) + ")");
                    webView.loadUrl("javascript:document.getElementById('bntHiddenLogin').click()");
                    if (!notification.equals("")) {
                        webView.loadUrl("javascript:setRedirectUrl(" + toJsString(notification) + ")");
                        webView.loadUrl("javascript:document.getElementById('bntHiddenRedirectUrl').click()");
                    }
                }
                super.onPageFinished(view, url);
            }

            // Runs for every navigation, including in-page URL changes, and matches by substring.
            // The checks run in order and later ones overwrite the flags and id, so a URL with
            // both the children and gallery markers ends up as a gallery upload using the third
            // path segment.
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                if (url.contains(Constants.stringUrlPictureUpload)) {
                    if (url.contains(Constants.stringUrlPictureUploadChildren)) {
                        // Children URLs take the id from thirdPathSegment and set only
                        // childPictureStatic, so the crop screen gets the child extra.
                        childPictureStatic = true;
                        galleryPictureStatic = false;
                        idElementUpload = "" + CustomClass.thirdPathSegment(url);
                    }
                    if (url.contains(Constants.stringUrlPictureUploadParent)) {
                        // Parent, user and staff URLs take secondPathSegment and clear both flags,
                        // so their pictures go to the crop screen without the child extra.
                        childPictureStatic = false;
                        galleryPictureStatic = false;
                        idElementUpload = "" + CustomClass.secondPathSegment(url);
                    }
                    if (url.contains(Constants.stringUrlPictureUploadUser)) {
                        childPictureStatic = false;
                        galleryPictureStatic = false;
                        idElementUpload = "" + CustomClass.secondPathSegment(url);
                    }
                    if (url.contains(Constants.stringUrlPictureUploadStaff)) {
                        childPictureStatic = false;
                        galleryPictureStatic = false;
                        idElementUpload = "" + CustomClass.secondPathSegment(url);
                    }
                    if (url.contains(Constants.stringUrlGalleryUpload)) {
                        idElementUpload = "" + CustomClass.thirdPathSegment(url);
                        galleryPictureStatic = true;
                        childPictureStatic = false;
                    }
                    // The picker opens for any URL with the upload marker. If no specific marker
                    // matched, the flags and id keep their earlier values.
                    displayAllert();
                }
                if (url.contains(Constants.stringUserLogout)) {
                    // Logout clears both tokens, the stored web URL key, the Firebase token and
                    // its sent flag, and the redirect path, then the in-memory tokens. The next
                    // checkFirebaseKey therefore fetches and sends a token again.
                    CustomClass.saveTheSelectedValueSP(getBaseContext(), Constants.refreshtoken, "");
                    CustomClass.saveTheSelectedValueSP(getBaseContext(), Constants.accessToken, "");
                    CustomClass.saveTheSelectedValueSP(getBaseContext(), Constants.urlWebViewKey, "");
                    CustomClass.saveTheSelectedValueSP(getBaseContext(), Constants.keyFirebase, "");
                    CustomClass.saveTheSelectedValueSP(getBaseContext(), Constants.isTokenSend, "");
                    CustomClass.saveTheSelectedValueSP(getBaseContext(), Constants.redirectUrl, "");
                    accessToken = "";
                    firebaseToken = "";
                    ((NotificationManager) getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
                    if (webViewScreen != null) {
                        webViewScreen.setVisibility(View.GONE);
                    }
                    if (loginScreen != null) {
                        loginScreen.setVisibility(View.VISIBLE);
                    }
                    // btnLogIn is null when this activity started logged in, because onCreate
                    // skipped the login setup.
                    if (btnLogIn != null) {
                        btnLogIn.setClickable(true);
                    }
                }
                if (url.contains(Constants.stringUserRefresh)) {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    // The progress bar shown here is hidden by refreshToken's onNext or onError.
                    refreshToken(Constants.fromExpiredUrl);
                }
                super.doUpdateVisitedHistory(view, url, isReload);

            }
        });
        // Dispatches on the observed string. internetConnection dismisses the offline dialog and
        // reloads; noInternetConnection shows the dialog only while the web view is on screen;
        // uploadImageObs clicks the page's hidden refresh button; refreshTokenObs re-injects the
        // token. Any other string is treated as a redirect path.
        observer = (o, arg) -> {
            try {
                String s = ((ObservableClass) o).getMyString();
                if (!s.equals(Constants.internetConnection)) {
                    if (s.equals(Constants.noInternetConnection)) {
                        if (webViewScreen != null && webViewScreen.getVisibility() == View.VISIBLE) {
                            if (!dialogInternet.isShowing()) {
                                alertWithoutOkButton(AllAppActivity.this, AppString.titleNoInternet, AppString.contentNoInternet);
                            }
                        }
                    }else if(s.equals(Constants.uploadImageObs)){
                        webView.loadUrl("javascript:document.getElementById('bntHiddenRefresh').click()");
                    }else if(s.equals(Constants.refreshTokenObs)){
                        webView.loadUrl("javascript:setAccessToken(" + toJsString(accessToken) + ")");
                        webView.loadUrl("javascript:document.getElementById('bntHiddenLogin').click()");
                        // refreshToken clears isTokenSend, so this call sends the Firebase token
                        // again with the new access token.
                        checkFirebaseKey();
                    } else {
                        // Anything not matched above is passed to the page as a redirect path
                        // through setRedirectUrl and a hidden button click.
                        webView.loadUrl("javascript:setRedirectUrl(" + toJsString(s) + ")");
                        webView.loadUrl("javascript:document.getElementById('bntHiddenRedirectUrl').click()");
                    }
                }else {
                    try {
                        // Reloads only when the offline dialog was up, so a connectivity event
                        // with no earlier loss does nothing.
                        if (dialogInternet != null && dialogInternet.isShowing()) {
                            dialogInternet.dismiss();
                            // With a token and a stored redirect path, the web app page opens
                            // directly; otherwise the token is re-injected into the current page.
                            // The progress bar shown afterwards is hidden by onProgressChanged at
                            // 100.
                            String redirectPath = CustomClass.getTheSelectedValueSP(AllAppActivity.this, Constants.redirectUrl);
                            if (!CustomClass.isEmptyString(accessToken) && !CustomClass.isEmptyString(redirectPath)) {
                                webView.loadUrl(Constants.urlWebView + redirectPath);
                            } else {
                                webView.loadUrl("javascript:setAccessToken(" + toJsString(accessToken) + ")");
                                webView.loadUrl("javascript:document.getElementById('bntHiddenLogin').click()");
                            }
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }catch (Exception ignored){}
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
        observableClass.addObserver(observer);
    }

    /**
     * Fetches an FCM token only when none is stored and the device is online, and subscribes to
     * the news topic at the same time. The token is sent to the backend only when logged in and
     * isTokenSend is empty. getToken can return null while no token is ready; nothing is stored
     * then, and the next call tries again.
     */
    private void checkFirebaseKey() {
        firebaseToken = CustomClass.getTheSelectedValueSP(getBaseContext(), Constants.keyFirebase);
        //check token
        if (firebaseToken.equals("")) {
            if (CustomClass.hasActiveInternetConnection(getBaseContext())) {
                //token generation
                FirebaseMessaging.getInstance().subscribeToTopic("news");
                firebaseToken = FirebaseInstanceId.getInstance().getToken();
                if (firebaseToken != null) {
                    //sharedPreferences
                    CustomClass.saveTheSelectedValueSP(getBaseContext(), Constants.keyFirebase, firebaseToken);
                }
            }
        }
        // Re-read from preferences, so callers must save a new token before calling this; login,
        // social login and refreshToken do.
        accessToken = CustomClass.getTheSelectedValueSP(getBaseContext(), Constants.accessToken);
        if (!accessToken.equals("")) {
            if (CustomClass.getTheSelectedValueSP(getBaseContext(), Constants.isTokenSend).equals("")) {
                //retrofit ApiClient
                service = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);
                //call method for save firebase token
                sendSavedFirebaseToken();
            }
        }
    }

    //builds a JavaScript string literal from a value
    private static String toJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder("'");
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Non-ASCII letters such as é (hex e9) also fail this test and become the escape with
            // digits 00e9.
            if (c < 128 && Character.isLetterOrDigit(c)) {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                // Pads the hex to four digits: char 0x2e gives 2e, padded to 002e. A char never
                // exceeds ffff, so four digits always suffice, and a surrogate pair is escaped as
                // two separate units.
                for (int j = hex.length(); j < 4; j++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        return sb.append('\'').toString();
    }

    //splash screen
    private int splashScreenMethod() {
        int screenType = 1;
        if (!accessToken.equals("")) {
            if (notification.equals("")) {
                if (CustomClass.hasActiveInternetConnection(getBaseContext())) {
                    String redirectPath = CustomClass.getTheSelectedValueSP(this, Constants.redirectUrl);
                    // Injects the token into the page only when no redirect path is stored yet;
                    // with a path, onCreate has already opened the web app page.
                    if (CustomClass.isEmptyString(accessToken) || CustomClass.isEmptyString(redirectPath)) {
                        webView.loadUrl("javascript:setAccessToken(" + toJsString(accessToken) + ")");
                        webView.loadUrl("javascript:document.getElementById('bntHiddenLogin').click()");
                    }
                } else {
                    // When offline with a token, the web view still shows, without the progress
                    // bar, behind the offline dialog opened in onCreate.
                    progressBar.setVisibility(View.GONE);
                }
            }
            if (webViewScreen != null) {
                webViewScreen.setVisibility(View.VISIBLE);
            }
        } else {
            if (loginScreen != null) {
                loginScreen.setVisibility(View.VISIBLE);
            }
            screenType = 0;
        }
        if (splashScreen != null) {
            splashScreen.setVisibility(View.GONE);
        }
        return screenType;
    }

    //go to register
    private void goToRegister() {
        Intent goToRegisterScreen = new Intent(this, Register.class);
        startActivity(goToRegisterScreen);
    }

    //go to forgot password
    private void goToForgotPass() {
        Intent goForgotPass = new Intent(this, ForgotPasswordActivity.class);
        startActivity(goForgotPass);
    }

    //login
    private void login() {
        // A connection is required before anything else; offline, only an alert is shown.
        if (CustomClass.hasActiveInternetConnection(getBaseContext())) {
            //connect to edit text
            eTxtUsername = findViewById(R.id.eTxtUsername);
            eTxtPassword = findViewById(R.id.eTxtPassword);
            //get username
            if (eTxtUsername != null) {
                username = eTxtUsername.getText().toString();
            }
            //get password
            if (eTxtPassword != null) {
                password = eTxtPassword.getText().toString();
            }
            if (validate(username, password)) {
                // A new local wait dialog for each attempt; the observer closes it on a reply or
                // an error.
                Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_please_wait);
                try {
                    // show() is wrapped because it can throw when the activity window is already
                    // gone; the request still goes out.
                    dialog.show();
                } catch (Exception ignored) {
                }
                //sending log in request data
                LogInModel logInModel = new LogInModel();
                logInModel.setGrantType(Constants.grantType);
                logInModel.setUsername(username);
                logInModel.setPassword(password);
                logInModel.setAppId(Constants.appid);
                //init observer
                rx.Observer<LogInResponse> myObserver = new rx.Observer<LogInResponse>() {
                    @Override
                    public void onCompleted() {
                        subscription.unsubscribe();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every kind of error, including wrong credentials, shows the same login
                        // alert.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        CustomClass.alert(AllAppActivity.this, AppString.titleLogIn, AppString.contentLogIn);
                    }

                    @Override
                    public void onNext(LogInResponse responseBody) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // Tokens are saved before checkFirebaseKey, which re-reads the access
                        // token from preferences. The page then gets the token and a hidden login
                        // click, the fields are cleared, and the web view replaces the login
                        // screen.
                        accessToken = responseBody.getAccessToken();
                        CustomClass.saveTheSelectedValueSP(AllAppActivity.this, Constants.accessToken, accessToken);
                        CustomClass.saveTheSelectedValueSP(AllAppActivity.this, Constants.refreshtoken, responseBody.getRefreshToken());
                        subscription.unsubscribe();
                        webView.loadUrl("javascript:setAccessToken(" + toJsString(accessToken) + ")");
                        checkFirebaseKey();
                        webView.loadUrl("javascript:document.getElementById('bntHiddenLogin').click()");
                        eTxtPassword.setText("");
                        eTxtUsername.setText("");
                        loginScreen.setVisibility(View.GONE);
                        webViewScreen.setVisibility(View.VISIBLE);
                        // Fetches and stores the user's redirect path if none is stored yet.
                        setRedirectUrl();
                    }
                };
                //call service
                subscription = service.logIn(logInModel.getGrantType(), logInModel.getUsername(), logInModel.getPassword(), logInModel.getAppId())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(myObserver);
            }
        } else {
            CustomClass.alert(this, AppString.titleNoInternet, AppString.contentNoInternet);
        }
    }

    //validate log in data
    private boolean validate(String username, String password) {
        // Each field needs more than four characters: abcd fails, abcde passes. Null input fails
        // without marking either field; otherwise each field gets or loses its own error.
        boolean valid = true;
        if (username == null || password == null) {
            valid = false;
        } else {
            if (username.isEmpty() || username.length() <= 4) {
                eTxtUsername.setError(AppString.invalidUsername);
                valid = false;
            } else {
                eTxtUsername.setError(null);
            }
            if (password.isEmpty() || password.length() <= 4) {
                eTxtPassword.setError(AppString.invalidPassword);
                valid = false;
            } else {
                eTxtPassword.setError(null);
            }
        }
        return valid;
    }


    //save log in user data
    private void sendData(SocialLoginModel socialLoginModel) {
        // The provider session is signed out before the backend call, and the token captured in
        // the model is what the backend receives. The Google branch needs mGoogleApiClient, which
        // exists only when the login setup ran.
        if (socialLoginModel.getProvider().equals("Facebook")) {
            LoginManager.getInstance().logOut();
        } else {
            Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                    new ResultCallback<Status>() {
                        @Override
                        public void onResult(@NonNull Status status) {
                        }
                    });
        }
        // The rest of the flow matches login, but it posts the whole model to socialLogin and
        // leaves the text fields alone.
        if (CustomClass.hasActiveInternetConnection(getBaseContext())) {
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_please_wait);
            try {
                dialog.show();
            } catch (Exception ignored) {
            }
            //init observer
            rx.Observer<LogInResponse> myObserver = new rx.Observer<LogInResponse>() {
                @Override
                public void onCompleted() {
                    subscription.unsubscribe();
                }
                @Override
                public void onError(Throwable e) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    CustomClass.alert(AllAppActivity.this, AppString.titleLogInSocial, AppString.contentLogInSocial);
                }

                @Override
                public void onNext(LogInResponse responseBody) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    accessToken = responseBody.getAccessToken();
                    CustomClass.saveTheSelectedValueSP(AllAppActivity.this, Constants.accessToken, accessToken);
                    CustomClass.saveTheSelectedValueSP(AllAppActivity.this, Constants.refreshtoken, responseBody.getRefreshToken());
                    subscription.unsubscribe();
                    webView.loadUrl("javascript:setAccessToken(" + toJsString(accessToken) + ")");
                    checkFirebaseKey();
                    webView.loadUrl("javascript:document.getElementById('bntHiddenLogin').click()");
                    loginScreen.setVisibility(View.GONE);
                    webViewScreen.setVisibility(View.VISIBLE);
                    setRedirectUrl();
                }
            };
            //call service
            subscription = service.socialLogin(socialLoginModel).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(myObserver);
        } else {
            CustomClass.alert(this, AppString.titleNoInternet, AppString.contentNoInternet);
        }
    }

    //google
    //sign in method
    private void signInWithGoogle() {
        // The account chooser's result comes back through onActivityResult under RC_SIGN_IN.
        if (CustomClass.hasActiveInternetConnection(getBaseContext())) {
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
            startActivityForResult(signInIntent, RC_SIGN_IN);
        } else {
            CustomClass.alert(this, AppString.titleNoInternet, AppString.contentNoInternet);
        }
    }

    //handle sign in method
    private void handleSignInResult(GoogleSignInResult result) {
        // On success, a SocialLoginModel is built from the account. The birthday comes from the
        // Plus person when that API is connected and is empty otherwise; the photo URL is null
        // when the account has none. On failure, the picture dialog is dismissed if it is showing,
        // and an alert appears.
        if (result.isSuccess()) {
            // Signed in successfully
            GoogleSignInAccount acct = result.getSignInAccount();
            String birthday = "";
            if (mGoogleApiClient.hasConnectedApi(Plus.API)) {
                Person person = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
                if (person != null) {
                    birthday = person.getBirthday();
                }
            }
            String email = acct.getEmail();
            String firstName = acct.getGivenName();
            String lastName = acct.getFamilyName();
            // The ID token requested in onCreate is sent as the external access token.
            String token = acct.getIdToken();
            String urlImage = acct.getPhotoUrl() != null ? acct.getPhotoUrl().toString() : null;
            String userId = acct.getId();
            SocialLoginModel socialLoginModel = new SocialLoginModel();
            socialLoginModel.setEmail(email);
            socialLoginModel.setProvider("Google");
            socialLoginModel.setExternalAccessToken(token);
            socialLoginModel.setFirstName(firstName);
            socialLoginModel.setLastName(lastName);
            socialLoginModel.setImageUrl(urlImage);
            socialLoginModel.setSocialUserId(userId);
            socialLoginModel.setBirthday(birthday);
            sendData(socialLoginModel);
        } else {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            CustomClass.alert(AllAppActivity.this, AppString.titleLogInSocial, AppString.contentLogInSocial);
        }
    }

    /**
     * Required by enableAutoManage; failures get no handling here.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start of the activity.
        FirebaseApp.initializeApp(getBaseContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a logged-out session releases the Google client. The catch also covers a null
        // client when onCreate skipped the login setup.
        if (accessToken.equals("")) {
            try {
                mGoogleApiClient.stopAutoManage(AllAppActivity.this);
                mGoogleApiClient.disconnect();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onClick(View v) {
        // btn_sign_in is wired in onCreate and the three dialog buttons in displayAllert; each id
        // maps to one method.
        switch (v.getId()) {
            case R.id.btnChoosePhoto:
                choosePhoto();
                break;
            case R.id.btnDismissDialog:
                dismissDialog();
                break;
            case R.id.btnLogIn:
                login();
                break;
            case R.id.btnTakePhoto:
                takePhoto();
                break;
            case R.id.btn_sign_in:
                signInWithGoogle();
                break;
            case R.id.forgotPass:
                goToForgotPass();
                break;
            case R.id.myFAB:
                displayAllert();
                break;
            case R.id.newAccount:
                goToRegister();
                break;
        }
    }

    //allert for get picture
    private void displayAllert() {
        // A fresh dialog replaces the field each time. Its dismiss listener clicks the page's
        // hidden cancel button on every close, including the dismiss after a picture has been
        // handled in onActivityResult.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.camera_popup);
        Button btn_take = dialog.findViewById(R.id.btnTakePhoto);
        Button btn_choose = dialog.findViewById(R.id.btnChoosePhoto);
        Button btn_cancel = dialog.findViewById(R.id.btnDismissDialog);
        btn_cancel.setOnClickListener(this);
        btn_choose.setOnClickListener(this);
        btn_take.setOnClickListener(this);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                webView.loadUrl("javascript:document.getElementById('bntHiddenCancel').click()");
            }
        });
        // show() is wrapped because it can throw when the activity window is already gone.
        try {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception ignored) {
        }
    }

    //dismiss dialog
    private void dismissDialog() {
        // Cancel button; dismissing fires the hidden cancel click set in displayAllert.
        dialog.dismiss();
    }

    //decode photo from file
    public static Bitmap decodeSampledBitmapFromFile(String path) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError ignored) {
        }
        return bitmap;
    }

    // open galery methode
    private void choosePhoto() {
        // From Android 6, the read permission is checked at run time. When it is missing, the
        // request goes out under SELECT_PHOTO, and onRequestPermissionsResult opens the picker
        // once it is granted. Before Android 6, permissions are granted at install, so the picker
        // opens directly.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (getBaseContext().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                i.setType("image/*");
                startActivityForResult(i, SELECT_PHOTO);
            } else {
                // When Android would show a rationale, the picker dialog is closed first.
                if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    dialog.dismiss();
                }
                //request permission if not allert
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, SELECT_PHOTO);
            }
        } else {
            Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            i.setType("image/*");
            startActivityForResult(i, SELECT_PHOTO);
        }
    }

    //take photo methode
    private void takePhoto() {
        // From Android 6, both camera and storage write are needed. A missing camera permission is
        // requested under the capture code and a missing write permission under
        // REQUEST_WRITE_EXTERNAL_STORAGE; onRequestPermissionsResult then checks the other one and
        // launches the camera. If no camera app resolves, nothing happens.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (getBaseContext().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(getBaseContext().getPackageManager()) != null) {
                    if (getBaseContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        //open the camera
                        takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        // onActivityResult reads the same fixed image.jpg path in the external
                        // storage root, so the two must agree; each photo overwrites the previous
                        // one.
                        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "image.jpg");
                        Uri imageUri;
                        //fileProvider for android 7 and above
                        if (currentapiVersion >= android.os.Build.VERSION_CODES.N) {
                            imageUri = FileProvider.getUriForFile(
                                    getBaseContext(),
                                    getApplicationContext().getPackageName() + ".provider", file);
                        } else {
                            imageUri = Uri.fromFile(file);
                        }
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(takePictureIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                    } else {
                        if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            dialog.dismiss();
                        }
                        //request permission if not allert
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_EXTERNAL_STORAGE);
                    }
                }
            } else {
                // The camera permission is asked first; write is asked only once the camera is
                // held, here or in onRequestPermissionsResult.
                if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    dialog.dismiss();
                }
                //request permission if not allert
                requestPermissions(new String[]{Manifest.permission.CAMERA}, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
            }
        } else {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(getBaseContext().getPackageManager()) != null) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(
                                Environment.getExternalStorageDirectory() + File.separator + "image.jpg")));
                startActivityForResult(takePictureIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
            }
        }
    }

    // chose photo methode
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches in order. Camera and gallery results count only with RESULT_OK; Google results
        // are handled whatever the result code. Anything else, including a cancelled camera or
        // gallery result, goes to the Facebook callback manager when it exists.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            //take photo
            File file = new File(Environment.getExternalStorageDirectory()
                    + File.separator + "image.jpg");
            image = decodeSampledBitmapFromFile(
                    file.getAbsolutePath());
            // A null bitmap means the file could not be decoded or memory ran out.
            if (image != null) {
                //scale the image
                image = ImageProcess.scaleDown(image, 1000, true);
                // Gallery pictures go straight to the server; other pictures open CropImage with
                // the element id and, for a child, the child extra.
                if (galleryPictureStatic) {
                    //upload image send picture methode
                    uploadImage(AllAppActivity.this);
                } else {
                    Intent goToCrop = new Intent(AllAppActivity.this, CropImage.class);
                    goToCrop.putExtra("User", idElementUpload);
                    if (childPictureStatic) {
                        goToCrop.putExtra("child", "true");
                    }
                    startActivity(goToCrop);
                }
                // Dismissing also fires the dialog's hidden cancel click on the page.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } else {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                //error take image
                CustomClass.alert(this, AppString.titleOutOfMemory, AppString.contentOutOfMemory);
            }
        } else if (requestCode == SELECT_PHOTO && resultCode == Activity.RESULT_OK) {
            //choose photo
            try {
                // A null data intent or URI throws here and ends in the same alert as a decode
                // failure.
                final Uri imageUri = data.getData();
                final InputStream imageStream = getBaseContext().getContentResolver().openInputStream(imageUri);
                image = BitmapFactory.decodeStream(imageStream);
                imageStream.close();
                //scale the image
                image = ImageProcess.scaleDown(image, 1000, true);
                if (galleryPictureStatic) {
                    //upload image send picture methode
                    uploadImage(AllAppActivity.this);
                } else {
                    Intent goToCrop = new Intent(AllAppActivity.this, CropImage.class);
                    goToCrop.putExtra("User", idElementUpload);
                    if (childPictureStatic) {
                        goToCrop.putExtra("child", "true");
                    }
                    startActivity(goToCrop);
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                //error take image
                CustomClass.alert(this, AppString.titleOutOfMemory, AppString.contentOutOfMemory);
            } catch (OutOfMemoryError error) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                CustomClass.alert(this, AppString.titleOutOfMemory, AppString.contentOutOfMemory);
            }
        } else if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        } else if (mCallbackManager != null) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    //request permission methode
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        // Three permission chains, keyed by the request code used when asking. Granting the camera
        // goes on to check storage write, granting write goes on to check the camera, and either
        // launches the camera once both are held. A grant under SELECT_PHOTO opens the picker. A
        // denial shows a short snackbar and closes the picture dialog.
        Intent i;
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    if (getBaseContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        if (takePictureIntent.resolveActivity(getBaseContext().getPackageManager()) != null) {
                            //open the camera
                            takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            File file = new File(Environment.getExternalStorageDirectory() + File.separator + "image.jpg");
                            Uri imageUri;
                            //fileProvider for android 7 and above
                            if (currentapiVersion >= android.os.Build.VERSION_CODES.N) {
                                imageUri = FileProvider.getUriForFile(
                                        getBaseContext(),
                                        getBaseContext().getApplicationContext().getPackageName() + ".provider", file);
                            } else {
                                imageUri = Uri.fromFile(file);
                            }
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            startActivityForResult(takePictureIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                        }
                    } else {
                        if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            dialog.dismiss();

                        }
                        //request permission if not allert
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_EXTERNAL_STORAGE);
                    }
                }
            } else {
                Snackbar.make(getWindow().getDecorView(), "permission denied", Snackbar.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        } else if (requestCode == SELECT_PHOTO) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                i.setType("image/*");
                startActivityForResult(i, SELECT_PHOTO);
            } else {
                Snackbar.make(getWindow().getDecorView(), "permission denied", Snackbar.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        } else if (requestCode == REQUEST_WRITE_EXTERNAL_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    if (this.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                            //open the camera
                            takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            File file = new File(Environment.getExternalStorageDirectory() + File.separator + "image.jpg");
                            Uri imageUri;
                            //fileProvider for android 7 and above
                            if (currentapiVersion >= android.os.Build.VERSION_CODES.N) {
                                imageUri = FileProvider.getUriForFile(
                                        getBaseContext(),
                                        getApplicationContext().getPackageName() + ".provider", file);
                            } else {
                                imageUri = Uri.fromFile(file);
                            }
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            startActivityForResult(takePictureIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                        }
                    } else {
                        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                            dialog.dismiss();
                        }
                        //request permission if not allert
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_WRITE_EXTERNAL_STORAGE);
                    }
                }
            } else {
                Snackbar.make(getWindow().getDecorView(), "permission denied", Snackbar.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    //send image
    private void uploadImage(final Context context) {
        if (CustomClass.hasActiveInternetConnection(getBaseContext())) {
            if (image != null) {
                //send picture data
                UploadImageModel uploadImageModel = new UploadImageModel();
                uploadImageModel.setType(Constants.galleryPicture);
                uploadImageModel.setObjectId(idElementUpload);
                // Each upload gets a random UUID file name, so repeated uploads do not share a
                // name.
                uploadImageModel.setFileName(UUID.randomUUID().toString());
                // The Base64 text from convertBitmapToBase64 is sent behind a
                // data:image/png;base64, prefix.
                uploadImageModel.setBase64("data:image/png;base64," + CustomClass.convertBitmapToBase64(image));
                try {
                    if (dialogUpload != null && !dialogUpload.isShowing()) {
                        dialogUpload.show();
                    }
                } catch (Exception ignored) {
                }
                //init observer
                rx.Observer<UploadResponse> myObserver = new rx.Observer<UploadResponse>() {
                    @Override
                    public void onCompleted() {
                        subscription.unsubscribe();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Matches when the exception message equals Constants.unauthorized. The
                        // flags are cleared before refreshing; the retry upload in refreshToken
                        // only needs image and idElementUpload, which stay set.
                        if (Constants.unauthorized.equals(e.getMessage())) {
                            countRequest++;
                            subscription.unsubscribe();
                            dialogUpload.dismiss();
                            childPictureStatic = false;
                            galleryPictureStatic = false;
                            refreshToken(Constants.fromSendPicture);
                        } else if (dialogUpload != null && dialogUpload.isShowing()) {
                            // Other errors reset the retry count, and the alert appears only while
                            // the wait dialog is still up.
                            countRequest = 0;
                            CustomClass.alert(context, "Error", "Error during request");
                            dialogUpload.dismiss();
                            childPictureStatic = false;
                            galleryPictureStatic = false;
                        }
                    }

                    @Override
                    public void onNext(UploadResponse responseBody) {
                        if (dialogUpload != null && dialogUpload.isShowing()) {
                            dialogUpload.dismiss();
                        }
                        // Clears the picture so it cannot be sent twice, then clicks the page's
                        // hidden gallery and general refresh buttons so the page shows it.
                        image = null;
                        countRequest = 0;
                        CustomClass.alert(context, "Sucess", "Your picture was successfully added");
                        webView.loadUrl("javascript:document.getElementById('bntHiddenGalleryRefresh').click()");
                        webView.loadUrl("javascript:document.getElementById('bntHiddenRefresh').click()");
                        childPictureStatic = false;
                        galleryPictureStatic = false;
                    }
                };
                //call service
                subscription = service.uploadImage(uploadImageModel).subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(myObserver);
            } else {
                CustomClass.alert(getApplicationContext(), "Error", "Invalid image");
            }
        } else {
            CustomClass.alert(getApplicationContext(), AppString.titleNoInternet, AppString.contentNoInternet);
        }
    }

    //on back press
    @Override
    public void onBackPressed() {
        // On the login screen, back goes straight to the home screen; elsewhere it asks first.
        // Both paths finish this activity and bring up the home screen.
        if (loginScreen.getVisibility() == View.VISIBLE) {
            final Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            finish();
            startActivity(intent);
        } else {
            // Yes finishes the activity and opens home; No only closes the dialog.
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle("Exit")
                    .setMessage("Are you sure you want to exit?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            final Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_HOME);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            AllAppActivity.this.finish();
                            startActivity(intent);

                        }
                    })
                    .setNegativeButton("No", null).show();
        }
    }

    //methode send firebase token
    private void sendSavedFirebaseToken() {
        //sent firebase token
        TokenFcm tokenFcm = new TokenFcm();
        tokenFcm.setToken(firebaseToken);
        tokenFcm.setAccessToken(accessToken);
        //init observer
        rx.Observer<ResponseBody> myObserver = new rx.Observer<ResponseBody>() {
            @Override
            public void onCompleted() {
                subscriptionFbToken.unsubscribe();
            }

            @Override
            public void onError(Throwable e) {
                // A failed send leaves isTokenSend empty, so the next checkFirebaseKey with a
                // token tries again.
                retry++;
                CustomClass.saveTheSelectedValueSP(getBaseContext(), Constants.isTokenSend, "");
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    retry = 0;
                    String reply = responseBody.string();
                    if (reply.toLowerCase().contains(Constants.trueValue)) {
                        CustomClass.saveTheSelectedValueSP(getBaseContext(), Constants.isTokenSend, Constants.trueValue);
                    } else {
                        CustomClass.saveTheSelectedValueSP(getBaseContext(), Constants.isTokenSend, "");
                    }
                } catch (IOException e) {
                    CustomClass.saveTheSelectedValueSP(getBaseContext(), Constants.isTokenSend, "");
                }

            }
        };
        //call service
        subscriptionFbToken = service.sendToken(tokenFcm).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(myObserver);
    }

    //refresh the token
    public void refreshToken(final String from) {
        final Context context = getBaseContext();
        // Clearing isTokenSend first makes the next checkFirebaseKey send the FCM token again
        // under the new access token. Offline, no request is made.
        CustomClass.saveTheSelectedValueSP(getBaseContext(), Constants.isTokenSend, "");
        //check the internet connection
        if (CustomClass.hasActiveInternetConnection(context)) {
            //sending refresh token request data
            RefreshTokenModel refreshTokenModel = new RefreshTokenModel();
            refreshTokenModel.setGrantType("refresh_token");
            // Uses the refresh token stored by the last login or refresh; the separate
            // RefreshToken client below sends it with grant type refresh_token.
            refreshTokenModel.setRefresh_token(CustomClass.getTheSelectedValueSP(context, Constants.refreshtoken));
            //init observer
            rx.Observer<LogInResponse> myObserver = new rx.Observer<LogInResponse>() {
                @Override
                public void onCompleted() {
                    subscription.unsubscribe();
                }

                @Override
                public void onError(Throwable e) {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    // Errors reset the upload retry count, so a failed refresh also ends the
                    // upload retries.
                    countRequest = 0;
                    CustomClass.alert(AllAppActivity.this, "Error", "Error during request");
                }

                @Override
                public void onNext(LogInResponse responseBody) {
                    // Both tokens are replaced and saved before the page gets the new access token
                    // and its hidden login click.
                    accessToken = responseBody.getAccessToken();
                    CustomClass.saveTheSelectedValueSP(context, Constants.accessToken, accessToken);
                    CustomClass.saveTheSelectedValueSP(context, Constants.refreshtoken, responseBody.getRefreshToken());
                    subscription.unsubscribe();
                    // The observer registered in setWebViewClient handles refreshTokenObs by
                    // injecting the token and calling checkFirebaseKey.
                    observableClass.setMyString(Constants.refreshTokenObs);
                    webView.loadUrl("javascript:setAccessToken(" + toJsString(accessToken) + ")");
                    webView.loadUrl("javascript:document.getElementById('bntHiddenLogin').click()");
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    // countRequest goes up on every 401 from the upload, so with the limit 2 the
                    // upload runs at most three times. The first 401 makes it 1 and retries, the
                    // second makes it 2 and retries, and a third makes it 3, stops and resets it.
                    if (from.equals(Constants.fromSendPicture) && countRequest <= 2) {
                        uploadImage(AllAppActivity.this);
                    } else if (from.equals(Constants.fromSendPicture)) {
                        countRequest = 0;
                    }
                }

            };
            //retrofit ApiClient
            ro.dramelix.kindergarten.service.RefreshToken.ApiInterface service =
                    ro.dramelix.kindergarten.service.RefreshToken.ApiClient.getClient(context).create(ro.dramelix.kindergarten.service.RefreshToken.ApiInterface.class);
            //call service
            subscription = service.logIn(refreshTokenModel.getGrantType(), refreshTokenModel.getRefresh_token())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(myObserver);
        }
    }

    /**
     * Asks the backend for the user's web app path only when online and when no path is stored. A
     * non-empty reply is saved under redirectUrl, where onCreate and the observer read it to open
     * urlWebView plus that path.
     */
    public void setRedirectUrl() {
        String redirectPath = CustomClass.getTheSelectedValueSP(this, Constants.redirectUrl);
        if (CustomClass.hasActiveInternetConnection(getBaseContext()) && CustomClass.isEmptyString(redirectPath)) {
            //init observer
            rx.Observer<UserDetails> myObserver = new rx.Observer<UserDetails>() {
                @Override
                public void onCompleted() {
                    subscription.unsubscribe();
                }

                @Override
                public void onError(Throwable e) {
                    CustomClass.alert(AllAppActivity.this, AppString.titleLogIn, AppString.contentLogIn);
                }

                @Override
                public void onNext(UserDetails responseBody) {
                    if (responseBody != null) {
                        String redirectPath = responseBody.getUrl();
                        if (!CustomClass.isEmptyString(redirectPath)) {
                            CustomClass.saveTheSelectedValueSP(AllAppActivity.this, Constants.redirectUrl, redirectPath);
                        }
                    }
                }
            };
            //call service
            subscription = service.getUserDetails().subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(myObserver);
        }
    }

    private void createDialog(Context context) {
        // Not cancelable, and alertWithoutOkButton hides its OK button, so only code can close it;
        // the observer's internetConnection case does.
        dialogInternet = new Dialog(context);
        dialogInternet.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogInternet.setContentView(R.layout.alert_std);
        dialogInternet.setCancelable(false);
    }

    public void alertWithoutOkButton(Context context, String title, String content) {
        // Reuses the single dialog from createDialog and only changes its texts.
        if (dialogInternet != null) {
            TextView txtTitle = dialogInternet.findViewById(R.id.txtTitleAlert);
            TextView txtContent = dialogInternet.findViewById(R.id.txtContentAlert);
            Button btnOk = dialogInternet.findViewById(R.id.btnOk);
            btnOk.setVisibility(View.GONE);
            txtTitle.setText(title);
            txtContent.setText(content);
            try {
                dialogInternet.show();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A new bundle on each pause holds the WebView's current state.
        webViewBundle = new Bundle();
        webView.saveState(webViewBundle);
    }

    /**
     * Public methods taking one View match the signature that android:onClick handlers need; each
     * forwards to the same method that onClick uses.
     */
    public void btnLogin_onClick(View view) {
        login();
    }


    public void forgotPass_onClick(View view) {
        goToForgotPass();
    }

    public void newAccount_onClick(View view) {
        goToRegister();
    }
}
