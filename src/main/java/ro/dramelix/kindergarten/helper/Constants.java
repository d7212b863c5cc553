/*
 * Shared string table covering keys for intent extras, shared preferences and observer messages,
 * complete web addresses, relative endpoint paths, query fragments, and bottom-navigation titles
 * and tags. Several values differ from their field names, so stored or sent data shows the value,
 * not the name.
 */
package ro.dramelix.kindergarten.helper;

public class Constants {

    //base params

    public static final String internetConnection = "internetConnection";
    /**
     * This and internetConnection are the two values NetworkBroadcastReceiver passes to
     * setMyString, chosen by whether an active connection was found.
     */
    public static final String noInternetConnection = "noInternetConnection";

    public static final String fromExpiredUrl = "fromExpiredUrl";

    public static final String keyNotification = "keyNotification";

    //base url

    public static final String rootUrl = "https://app.example/api/";
    public static final String urlWebView = "https://app.example/";
    public static final String urlLoginToken = "https://app.example/loginToken";

    /**
     * From here the endpoints are relative paths with no host and no leading slash, unlike the
     * complete addresses above.
     */
    public static final String urlForgotPass = "sendRecoveryPasswordMail";
    public static final String urlRegister = "sendActivationMail";
    public static final String urlLogIn = "api/Token";
    public static final String urlGetUserDetails = "user/auth";
    public static final String urlSocialLogin = "facebook";
    public static final String urlGetGalleries = "class/getClassGalleryByChildIdFilter";
    public static final String appid = "web";
    public static final String urlSendToken = "users/addFbToken";
    /**
     * This and urlDeleteImage end in an open query parameter, so the id is appended directly:
     * urlDeleteImage + "42" gives "class/deletePicture?pictureId=42".
     */
    public static final String urlDeleteToken = "users/deleteFbToken?token=";
    public static final String urlDeleteImage = "class/deletePicture?pictureId=";
    /**
     * Ends with a slash so a picture file name can be appended as the last path segment.
     */
    public static final String urlPictureNotif = "https://app.example/images/450x450/";

    public static final String urlKeyIntent = "url";
    /**
     * Both redirect fragments end in "token=", so the token text must be the last thing appended.
     */
    public static final String stringRedirectLogin = "login?token=";
    public static final String stringRedirectLogin2 = "loginToken?token=";

    public static final String falseValue = "false";
    public static final String trueValue = "true";
    //headers params
    public static final String keyLastUrl = "keyLastUrl";
    public static final String refreshtoken = "refreshtoken";
    public static final String grantType = "password";
    /**
     * Holds the full status text, not just the number, so only an exact whole-string match equals
     * it.
     */
    public static final String unauthorized = "HTTP 401 Unauthorized";
    //shared pref
    public static final String accessToken = "accessToken";
    public static final String isTokenSend = "isTokenSend";
    public static final String redirectUrl = "redirectUrl";
    public static final String username = "username";
    public static final String rememberMe = "rememberMe";
    /**
     * The field name and the stored key differ: the key written is "userLogout".
     */
    public static final String isLogOutPressed = "userLogout";
    public static final String isFirstTime = "isFirstTime";
    public static final String refreshTokenJustScript = "refreshTokenJustScript";

    //Notification
    public static final String keyFirebase = "key1";

    public static final String refreshTokenObs = "refreshTokenOCallScript";
    public static final String sendTokenFbObs = "sendTokenFbObs";

    public static final String stringUserLogout = "logout";
    public static final String stringUserRefresh = "refresh";
    /**
     * Carries the redirect path before the token parameter, so the token is appended at the end,
     * as with the login fragments.
     */
    public static final String stringRedirectNotif = "loginToken?redirectUrl=/parentNotifications&token=";
    public static final String stringUrlLogin = "login";

    /**
     * urlEditGallery and urlAddGallery hold the same path.
     */
    public static final String urlEditGallery = "class/addClassGallery";
    public static final String urlAddGallery = "class/addClassGallery";
    public static final String stringUrlGalleryUpload = "classGalleryUpload";
    public static final String urlUploadImage = "file/uploadImage";
    public static final String stringUrlPictureUploadChildren = "childrenAdd";
    public static final String stringUrlPictureUploadParent = "parentProfile";
    public static final String stringUrlPictureUploadUser = "userProfile";
    public static final String stringUrlPictureUploadStaff = "staffAdd";
    /**
     * A bare query pair with no leading question mark or ampersand, so the separator must come
     * from the string it is joined to.
     */
    public static final String stringUrlPictureUpload = "upload=true";
    public static final String childPicture = "child";
    public static final String profilePicture = "User";
    public static final String galleryPicture = "gallery";
    public static final String uploadImageObs = "uploadImageCallScript";
    public static final String photos = "PhotosList";
    public static final String photoIds = "PhotosListIds";
    public static final String fromSendPicture = "fromSendPicture";
    public static final String fromLogout = "fromLogout";


    //bottom navigation help
    public static final String titleHome = "Home";
    public static final String tagHome = "home";

    public static final String titleGalleries = "Galleries";
    public static final String tagGalleries = "galleries";

    public static final String titleAboutUs = "About us";
    public static final String tagAboutUs = "aboutus";

    public static final String urlWebViewKey = "urlWebViewKey";







}
