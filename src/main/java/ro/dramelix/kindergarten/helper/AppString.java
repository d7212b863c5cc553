/*
 * Fixed English texts for dialog titles, dialog messages and form validation hints, grouped by
 * screen: forgot password, register, login, social login and out of memory. It also holds two key
 * strings named for gallery parcelables.
 */
package ro.dramelix.kindergarten.helper;

public class AppString {

    /**
     * Every constant is declared in this single comma-separated statement, so a new entry needs a
     * comma before it and the final semicolon must stay after the last key. Several titles repeat
     * the same value "Error".
     */
    public static final String
            titleNoInternet = "Internet Connection",
            contentNoInternet = "Please check your internet connection!",

    titleForgot = "Error",
            contentForgot = "Invalid request!",
            titleForgotSuccess = "Success",
            contentForgotSuccess = "You`ll receive an email to change your password!",

    titleRegister = "Error",
            contentRegister = "invalid register",
            titleRegisterSuccess = "Success",
            contentRegisterSuccess = "You`ll receive an email to activate your account!",
            contentCheckBox = "Terms and conditions!",
            titleCheckBox = "Error",

    titleLogIn = "Error",
            contentLogIn = "Invalid login!",
            titleLoginErrorFb = "Error",
            contentLoginErrorFb = "Please try again!",
            titleLogInSuccess = "Success",
            contentLogInSuccess = "Success",

    titleLogInSocial = "Error",
            contentLogInSocial = "Invalid social login!",

    invalidUsername = "Enter a valid username",
            invalidEmail = "Enter a valid email address",
            invalidPassword = "The password is too short",
    invalidPasswordNotIdentical = "The password and it`s confirm are not identical!",

    titleOutOfMemory = "Error",
            contentOutOfMemory = "Please try again!",
    galleryParcelableKey = "galleryKey",
    galleryParcelableKeyPictures = "pictureDetailsKey";


}
