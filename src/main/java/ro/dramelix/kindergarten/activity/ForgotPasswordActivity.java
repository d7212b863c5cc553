/*
 * Asks for an email, checks its format, and sends a password-reset request while a wait dialog is
 * shown. forgotPass builds the request and subscribes on a new thread, and the observer handles
 * the boolean reply on the main thread. A true reply shows a success alert and sets
 * successRequest, which the alert's OK button reads to finish the activity. A false reply or an
 * error leaves the user on this screen to try again.
 */
package ro.dramelix.kindergarten.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import ro.dramelix.kindergarten.R;
import ro.dramelix.kindergarten.helper.AppString;
import ro.dramelix.kindergarten.helper.CustomClass;
import ro.dramelix.kindergarten.model.ForgotPassModel;
import ro.dramelix.kindergarten.service.ApiInterface;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ForgotPasswordActivity extends AppCompatActivity {
    private AppCompatButton btnSend;
    AppCompatEditText eTxtMail;
    String mail = "";
    /**
     * The last reset request; onDestroy unsubscribes it so its callbacks stop once the activity is
     * gone.
     */
    private Subscription subscription;
    /**
     * Becomes true only after the server answers true; the alert's OK button checks it to decide
     * whether to close the screen.
     */
    private boolean successRequest = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        btnSend = findViewById(R.id.btnSend);
        eTxtMail = findViewById(R.id.eTxtUsername);

        //button Send method
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forgotPass();
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Back finishes this activity even while a request is running; onDestroy then unsubscribes
        // it.
        finish();
    }

    /**
     * call to send new mail to reset password
     */
    private void forgotPass() {
        //verify if is connected to Internet
        if (CustomClass.hasActiveInternetConnection(getBaseContext())) {
            // The address is read at send time, so edits made after a failed attempt are used on
            // the next press.
            mail = eTxtMail.getText().toString();
            // An invalid format only marks the field with an error; no dialog is shown and no
            // request is sent.
            if(!CustomClass.isValidEmail(mail)){
                eTxtMail.setError(AppString.invalidEmail);
            }else {
                final ForgotPassModel forgotPassModel = new ForgotPassModel();
                forgotPassModel.setEmail(mail);

                //progressDialog
                final Dialog dialog = new Dialog(this);
                // A new wait dialog is made for each request and captured by the observer, so that
                // request's reply closes it.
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
                        // Errors show the failure message through CustomClass.alert and leave
                        // successRequest false.
                        CustomClass.alert(ForgotPasswordActivity.this, AppString.titleForgot, AppString.contentForgot);
                    }

                    @Override
                    public void onNext(Boolean responseBody) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        // Compares with a boxed true, so only a true reply counts as success;
                        // false shows the failure message through this class's alert.
                        if (responseBody.equals(true)) {
                            alert(ForgotPasswordActivity.this, AppString.titleForgotSuccess, AppString.contentForgotSuccess);
                            // Setting the flag after creating the alert still works, because the
                            // OK handler reads it only when clicked.
                            successRequest = true;
                        } else {
                            alert(ForgotPasswordActivity.this, AppString.titleForgot, AppString.contentForgot);
                        }
                    }
                };

                //start observable
                ApiInterface service = ro.dramelix.kindergarten.service.ApiClient.getClient(this).create(ApiInterface.class);

                subscription = service.forgotPass(forgotPassModel)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(myObserver);
            }
        } else {
            CustomClass.alert(ForgotPasswordActivity.this, AppString.titleNoInternet, AppString.contentNoInternet);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null)
            subscription.unsubscribe();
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
                    // Only a successful request closes the screen; after a failure the dialog
                    // closes and the user stays to correct the address.
                    if (successRequest) {
                        ForgotPasswordActivity.this.finish();
                    }
                } catch (Exception e) {

                }
            }
        });
    }
}
