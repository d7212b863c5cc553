/*
 * Collects a username, email, password and its confirmation, validates them and the terms
 * checkbox, then sends a registration request behind a wait dialog. register reads the fields,
 * builds the model and calls the service only when validate passes; the observer handles the
 * boolean reply on the main thread. A true reply sets successRegister, so the alert's OK button
 * finishes the activity, while a false reply or an error keeps the user on the form. A text view
 * opens the terms page in an external viewer.
 */
package ro.dramelix.kindergarten.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import ro.dramelix.kindergarten.R;
import ro.dramelix.kindergarten.helper.AppString;
import ro.dramelix.kindergarten.helper.CustomClass;
import ro.dramelix.kindergarten.model.RegisterModel;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Register extends AppCompatActivity {

    private AppCompatButton btnSignUp;
    private AppCompatEditText eTxtUsername, eTxtMail, eTxtPassword, eTxtConfirmPass;
    private CheckBox checkBox;
    private AppCompatTextView txtTerms;
    /**
     * Copies of the field text taken on each sign-up press, used for validation and for the
     * request model.
     */
    private String username, mail, pass1, pass2;
    private Subscription subscription;
    /**
     * Set only after a true reply; the alert's OK handler reads it to decide whether to leave the
     * screen.
     */
    private boolean successRegister = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        eTxtUsername = findViewById(R.id.eTxtUsername);
        eTxtMail = findViewById(R.id.eTxtEmail);
        eTxtPassword = findViewById(R.id.eTxtPassword);
        eTxtConfirmPass = findViewById(R.id.eTxtControlPass);
        btnSignUp = findViewById(R.id.btnSignUp);
        checkBox = findViewById(R.id.checkbox);
        txtTerms = findViewById(R.id.text_terms);

        //method to Terms & Condition
        txtTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTerms();
            }
        });

        //methodSignUp method
        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                register();
            }
        });
    }

    //method to terms
    private void openTerms() {
        // Opens the terms page through an ACTION_VIEW intent, so another app, such as a browser,
        // handles it.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://terms-host.example/terms"));
        startActivity(browserIntent);
    }


    //call to register user
    private void register() {
        //verify if is connected to Internet
        if (CustomClass.hasActiveInternetConnection(getBaseContext())) {
            // All four values are read raw, without trimming, so leading or trailing spaces count
            // toward the lengths and take part in the password comparison.
            username = eTxtUsername.getText().toString();
            mail = eTxtMail.getText().toString();
            pass1 = eTxtPassword.getText().toString();
            pass2 = eTxtConfirmPass.getText().toString();

            // The model is filled before validation, but it is sent only when validate returns
            // true.
            final RegisterModel registerModel = new RegisterModel();
            registerModel.setEmail(mail);
            registerModel.setPassword(pass1);
            registerModel.setUsername(username);
            // validate also sets or clears the field errors and may show the terms alert, so every
            // press updates the form even when nothing is sent.
            if (validate(username, mail, pass1, pass2)) {

                //progressDialog
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_please_wait);
                try {
                    dialog.show();
                } catch (Exception e) {

                }

                Observer<Boolean> myObserver = new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {
                        subscription.unsubscribe();
                    }

                    @Override
                    public void onError(Throwable e) {

                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // An error shows the failure message through CustomClass.alert and leaves
                        // successRegister false, so the user stays on the form.
                        CustomClass.alert(Register.this, AppString.titleRegister, AppString.contentRegister);

                    }

                    @Override
                    public void onNext(Boolean responseBody) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // Only a true reply counts as success; it shows the success alert and sets
                        // the flag that the alert's OK button reads later.
                        if (responseBody.equals(true)) {
                            alert(Register.this, AppString.titleRegisterSuccess, AppString.contentRegisterSuccess);
                            successRegister = true;

                        } else {
                            alert(Register.this, AppString.titleRegister, AppString.contentRegister);
                        }

                    }
                };

                //start observable
                ro.dramelix.kindergarten.service.ApiInterface service = ro.dramelix.kindergarten.service.ApiClient.getClient(this).create(ro.dramelix.kindergarten.service.ApiInterface.class);

                subscription = service.registerUser(registerModel)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(myObserver);

            }
        } else {
            CustomClass.alert(Register.this, AppString.titleNoInternet, AppString.contentNoInternet);
        }


    }

    //simple method of fields verification
    private boolean validate(String username, String mail, String pass1, String pass2) {
        // Every field is checked without returning early, so all field errors appear together, and
        // valid can only drop to false. Username and password each need at least 5 characters, the
        // email must pass CustomClass.isValidEmail, and the confirmation must be non-empty and
        // equal to the password. For example, username 'abcd' with a valid email and matching
        // 'secret' passwords fails on the username alone, because 4 is below 5.
        boolean valid = true;
        if (username.isEmpty() || username.length() < 5) {
            eTxtUsername.setError(AppString.invalidUsername);
            valid = false;
        } else {
            // A valid field has its error cleared, so an error from an earlier press disappears
            // once the field is corrected.
            eTxtUsername.setError(null);
        }

        if(!CustomClass.isValidEmail(mail)){
            eTxtMail.setError(AppString.invalidEmail);
            valid = false;

        }else {
            eTxtMail.setError(null);
        }

        if (pass1.isEmpty() || pass1.length() < 5) {
            eTxtPassword.setError(AppString.invalidPassword);
            valid = false;
        } else {
            eTxtPassword.setError(null);
        }

        // The check is written as the passing case: an empty confirmation fails even when the
        // password is also empty.
        if (!pass2.isEmpty() && pass1.equals(pass2)) {
            eTxtConfirmPass.setError(null);
        } else {
            eTxtConfirmPass.setError(AppString.invalidPasswordNotIdentical);
            valid = false;
        }

        // The terms checkbox is checked only after all fields pass, so its alert never appears
        // together with field errors.
        if (valid) {
            if (!checkBox.isChecked()) {
                valid = false;
                CustomClass.alert(Register.this, AppString.titleCheckBox, AppString.contentCheckBox);
            }
        }

        return valid;
    }


    //standard alert
    public void alert(Context context, String title, String content) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_std);
        try {
            dialog.show();
        } catch (Exception e) {

        }

        TextView txtTitle = dialog.findViewById(R.id.txtTitleAlert);
        TextView txtContent = dialog.findViewById(R.id.txtContentAlert);
        Button btnOk = dialog.findViewById(R.id.btnOk);

        txtTitle.setText(title);
        txtContent.setText(content);
        //ok button method
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                    // OK closes the form only after a successful registration; otherwise the user
                    // stays to edit the fields.
                    if (successRegister) {
                        Register.this.finish();
                    }
                } catch (Exception e) {

                }
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // subscription is null until the first request is sent; otherwise the running request is
        // unsubscribed with the activity.
        if (subscription != null)
            subscription.unsubscribe();
    }

    //remove register activity when clicked BackButton
    @Override
    public void onBackPressed() {
        // Back finishes the form directly; any running request is then unsubscribed in onDestroy.
        finish();
    }
}
