// Stand-in for the Facebook SDK's LoginButton: a button that, when clicked, asks its activity
// for a sign-in result with new Intent("com.facebook.LOGIN") and request code REQUEST_CODE.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginResult;

public class LoginButton extends Button {

    public static final int REQUEST_CODE = 64206;
    private static final String ACTION_LOGIN = "com.facebook.LOGIN";

    private CallbackManagerImpl callbackManager;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setText("Log in with Facebook");
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSignIn();
            }
        });
    }

    /** Accepted only; the stand-in sign-in screen decides which fields it returns. */
    public void setReadPermissions(String... permissions) {
    }

    public void registerCallback(CallbackManager manager, FacebookCallback<LoginResult> callback) {
        // When the manager did not come from the Factory, this stub throws
        // IllegalArgumentException, where the SDK throws a FacebookException.
        if (!(manager instanceof CallbackManagerImpl)) {
            throw new IllegalArgumentException("CallbackManager must come from CallbackManager.Factory.create()");
        }
        callbackManager = (CallbackManagerImpl) manager;
        callbackManager.registerLoginCallback(callback);
    }

    private void startSignIn() {
        Activity activity = findActivity(getContext());
        if (activity == null) {
            reportError("LoginButton is not inside an Activity");
            return;
        }
        try {
            // The SDK opens its own login screen. This stub sends only an implicit action intent,
            // so some activity must answer it; when none does, the failure goes to the callback as
            // an error.
            activity.startActivityForResult(new Intent(ACTION_LOGIN), REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            reportError("No sign-in screen answers " + ACTION_LOGIN);
        }
    }

    private void reportError(String message) {
        if (callbackManager != null) {
            callbackManager.reportError(new FacebookException(message));
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
