/*
 * Static helpers used across the app: they store and read strings in the default shared
 * preferences, report whether an active network is connected, show the alert_std dialog, take path
 * segments out of a URL, encode a bitmap as PNG Base64 and check email syntax. None of them keeps
 * state of its own. Values saved through one helper are read back by the other under the same key,
 * so a key written by saveTheSelectedValueSP is the one getTheSelectedValueSP must be given.
 */
package ro.dramelix.kindergarten.helper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;

import ro.dramelix.kindergarten.R;

/**
 * Shared helpers: stored values, connection state, the standard alert, page URL parts and images.
 */
public class CustomClass {

    //shared preferences; "" when the key was never stored
    public static void saveTheSelectedValueSP(Context context, String key, String value) {
        // apply writes to disk in the background but updates the in-memory map at once, so a get
        // right after sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static String getTheSelectedValueSP(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    public static String removeLastChar(String str) {
        // Drops one trailing character, so "abc," becomes "abc"; an empty string makes
        // substring(0, -1) throw StringIndexOutOfBoundsException.
        return str.substring(0, str.length() - 1);
    }

    public static boolean hasActiveInternetConnection(Context context) {
        // getActiveNetworkInfo returns null when there is no default network, which the null check
        // covers.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isEmptyString(String text) {
        // Whitespace-only text counts as empty, so "   " gives true.
        return text == null || text.trim().isEmpty();
    }

    //standard alert; OK dismisses it
    public static void alert(Context context, String title, String content) {
        final Dialog dialog = new Dialog(context);
        // A window feature must be requested before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_std);
        ((TextView) dialog.findViewById(R.id.txtTitleAlert)).setText(title);
        ((TextView) dialog.findViewById(R.id.txtContentAlert)).setText(content);
        ((Button) dialog.findViewById(R.id.btnOk)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // show can throw when the context's window is gone, for example a finishing activity; the
        // alert is then dropped without a trace.
        try {
            dialog.show();
        } catch (Exception ignored) {
        }
    }

    //2nd and 3rd path segment of a page URL, without its query
    public static String secondPathSegment(String url) {
        return Uri.parse(url).getPathSegments().get(1);
    }

    public static String thirdPathSegment(String url) {
        return Uri.parse(url).getPathSegments().get(2);
    }

    public static String convertBitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 is ignored by compress.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        // NO_WRAP leaves out the line breaks Base64 would add every 76 characters, so the result
        // fits in a single JSON string.
        return Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
    }

    public static boolean isValidEmail(CharSequence mail) {
        // The emptiness check runs first, so null or "" gives false without reaching the matcher.
        return !TextUtils.isEmpty(mail) && Patterns.EMAIL_ADDRESS.matcher(mail).matches();
    }
}
