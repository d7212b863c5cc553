/*
 * Lets the user crop a bitmap handed over through AllAppActivity.image to a fixed aspect ratio,
 * rotate it by quarter turns, and upload the crop as a base64 PNG data string. The upload path
 * runs sendCroppedPicture, then uploadImage, which posts on a new thread and handles results on
 * the main thread. An unauthorized error sends control to refreshToken, which stores new tokens
 * and calls uploadImage again. countRequest, subscription, croppedBitmap and the single wait
 * dialog are shared by both paths. Results reach AllAppActivity's observer through
 * observableClass, and the activity finishes after a confirmed upload or after too many
 * unauthorized attempts.
 */
package ro.dramelix.kindergarten.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.theartofdev.edmodo.cropper.CropImageView;

import java.util.UUID;

import ro.dramelix.kindergarten.Observer.ObservableClass;
import ro.dramelix.kindergarten.R;
import ro.dramelix.kindergarten.helper.AppString;
import ro.dramelix.kindergarten.helper.Constants;
import ro.dramelix.kindergarten.helper.CustomClass;
import ro.dramelix.kindergarten.model.LogInResponse;
import ro.dramelix.kindergarten.model.RefreshTokenModel;
import ro.dramelix.kindergarten.model.UploadImageModel;
import ro.dramelix.kindergarten.model.UploadResponse;
import ro.dramelix.kindergarten.service.ApiClient;
import ro.dramelix.kindergarten.service.ApiInterface;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CropImage extends Activity {

    private CropImageView cropImageView;
    /**
     * bitmap is the full image shown in the crop view and is replaced by each rotation;
     * croppedBitmap holds the crop being uploaded and is cleared after a successful upload.
     */
    private Bitmap bitmap,croppedBitmap;
    private Button btnRotate, btnResult;
    /**
     * idUser and child come from the launching intent; an empty child selects a profile-picture
     * upload, and any other value selects a child-picture upload.
     */
    private String idUser = "";
    private String child = "";
    /**
     * One wait dialog is reused across the first upload, the token refresh and the retries, so it
     * stays visible until a final success or failure dismisses it.
     */
    private Dialog dialogUpload;
    /**
     * Holds whichever request is currently running, upload or refresh; each new request overwrites
     * it, and onDestroy unsubscribes the latest one.
     */
    private Subscription subscription;
    /**
     * Counts unauthorized upload failures in a row; it is reset to zero on success or on any other
     * failure, and refreshToken retries only while it is at most 2.
     */
    private int countRequest=0;


    //notifies AllAppActivity's observer about upload and token refresh

    ObservableClass observableClass = new ObservableClass(null);


    public String image;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cropping_screen);
        cropImageView = findViewById(R.id.cropImageView);

        //use the image passed from AllAppActivity as the base bitmap
        bitmap = AllAppActivity.image;
        // Without a passed image the crop view stays empty and rotation does nothing.
        if (bitmap != null) {
            cropImageView.setImageBitmap(bitmap);
        }
        cropImageView = findViewById(R.id.cropImageView);
        // Locks the crop rectangle to a fixed aspect ratio, so the user can resize it but not
        // change its proportions.
        cropImageView.setFixedAspectRatio(true);
        cropImageView.setScaleX(1.0f);
        cropImageView.setScaleY(1.0f);
        btnRotate = findViewById(R.id.btnRotate);
        btnResult = findViewById(R.id.btnResult);
        btnResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendCroppedPicture();
            }
        });
        btnRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnRotate_onClick();
            }
        });
        //get the params from intention
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            idUser = extras.getString("User");
            child = extras.getString("child");
            // A missing child extra becomes empty, so uploadImage can call equals on it and treat
            // the request as a profile upload.
            if(child==null)
                child="";

        }
        // Built once here and only shown or dismissed later, so repeated uploads and retries do
        // not stack new dialogs.
        dialogUpload = new Dialog(this);
        dialogUpload.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogUpload.setContentView(R.layout.dialog_please_wait);

        // Registers AllAppActivity's static observer so that later setMyString calls on
        // observableClass reach it.
        observableClass.addObserver(AllAppActivity.observer);
    }

    /**
     * Rotates the working bitmap a quarter turn by drawing it through a 90 degree matrix into a
     * new bitmap, then shows the result. For a 400 by 300 image the result is 300 by 400, because
     * the rotation swaps width and height.
     */
    public void btnRotate_onClick() {
        if (bitmap == null)
            return;
        Matrix mat = new Matrix();
        mat.postRotate(90);
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(),
                mat, true);
        // The old bitmap is recycled only after the rotated copy exists, because createBitmap
        // reads its pixels; from here on only the new bitmap is used.
        bitmap.recycle();
        bitmap = rotatedBitmap;

        cropImageView.setImageBitmap(bitmap);
    }

    private void sendCroppedPicture() {
        // The crop is taken from the currently shown, possibly rotated, bitmap; a null result
        // means there is nothing to send and no request is made.
        croppedBitmap = cropImageView.getCroppedImage();
        if(croppedBitmap!=null){
            uploadImage(this);
        }
    }


    /**
     * Builds the upload model from the current crop and starts the request. It is also the retry
     * entry point called by refreshToken, so it cannot assume the dialog is hidden or that
     * countRequest is zero.
     */
    private void uploadImage(final Context context) {
        if(CustomClass.hasActiveInternetConnection(getBaseContext())) {
            if(croppedBitmap != null
                    ) {
                UploadImageModel uploadImageModel = new UploadImageModel();

                //sets the model
                if (!child.equals("")) {
                    // Child pictures get a random UUID file name, so every upload creates a
                    // separate file under the user's id.
                    uploadImageModel.setType(Constants.childPicture);
                    uploadImageModel.setObjectId(idUser);
                    uploadImageModel.setFileName(UUID.randomUUID().toString());
                } else {
                    // Profile pictures use idUser as both file name and picture id, so each upload
                    // for a user targets the same name.
                    uploadImageModel.setType(Constants.profilePicture);
                    uploadImageModel.setObjectId(idUser);
                    uploadImageModel.setFileName(idUser);
                    uploadImageModel.setPictureId(idUser);
                }
                // The crop is sent as a PNG data URI: the fixed prefix followed by the base64 text
                // of the bitmap.
                uploadImageModel.setBase64("data:image/png;base64," + CustomClass.convertBitmapToBase64(croppedBitmap));

                try {
                    // Shown only when hidden, because a retry after a token refresh arrives here
                    // while the dialog from the first attempt is still up.
                    if (dialogUpload != null && !dialogUpload.isShowing())
                        dialogUpload.show();
                } catch (Exception e) {

                }

                Observer<UploadResponse> myObserver = new Observer<UploadResponse>() {
                    @Override
                    public void onCompleted() {
                        subscription.unsubscribe();

                    }

                    @Override
                    public void onError(Throwable e) {


                        // An unauthorized error keeps the dialog open and hands off to
                        // refreshToken; the counter is raised first so refreshToken can decide
                        // whether to retry.
                        if (Constants.unauthorized.equals(e.getMessage())) {
                            countRequest++;
                            subscription.unsubscribe();
                            refreshToken();
                        } else {
                            // The error alert depends on the dialog being visible, so a failure
                            // that arrives after the dialog is gone shows nothing.
                            if (dialogUpload != null && dialogUpload.isShowing()) {
                                countRequest=0;
                                CustomClass.alert(context, "Error", "Error during request");
                                dialogUpload.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onNext(UploadResponse responseBody) {
                        countRequest=0;
                        if (dialogUpload != null && dialogUpload.isShowing())
                            dialogUpload.dismiss();

                            // Clearing the crop after success means the next upload needs a fresh
                            // crop, which sendCroppedPicture takes on each press.
                            CropImage.this.croppedBitmap=null;
                            alertUpload(context, "Sucess", "Your picture was successfully added");
                    }
                };

                //start observable
                ApiInterface service = ApiClient.getClient(getBaseContext()).create(ApiInterface.class);

                // The request runs on a new thread and the callbacks run on the main thread, so
                // the observer can touch the dialog and alerts directly.
                subscription = service.uploadImage(uploadImageModel)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(myObserver);
            }
            else{
                CustomClass.alert(getApplicationContext(), "Error", "Invalid image");
            }
        }else {
            CustomClass.alert(getApplicationContext(), AppString.titleNoInternet, AppString.contentNoInternet);
        }
    }


    //refresh the access token, then retry the upload
    public void refreshToken() {

        final Context context = getBaseContext();
        // The isTokenSend preference is cleared to an empty string before anything else, even when
        // there is no connection.
        CustomClass.saveTheSelectedValueSP(getBaseContext(), Constants.isTokenSend, "");

        // Without a connection, no refresh and no retry happen, and the user is told.
        if (CustomClass.hasActiveInternetConnection(context)) {

            // Builds a refresh_token grant from the refresh token kept in shared preferences.
            final RefreshTokenModel refreshTokenModel = new RefreshTokenModel();
            refreshTokenModel.setGrantType("refresh_token");
            String refreshToken = CustomClass.getTheSelectedValueSP(context, Constants.refreshtoken);
            refreshTokenModel.setRefresh_token(refreshToken);


            Observer<LogInResponse> myObserver = new Observer<LogInResponse>() {
                @Override
                public void onCompleted() {
                    subscription.unsubscribe();
                }

                @Override
                public void onError(Throwable e) {
                    // A failed refresh ends the attempt: the counter resets, an alert is shown and
                    // the wait dialog closes without a retry.
                    countRequest=0;
                    CustomClass.alert(CropImage.this, "Error", "Error during request");
                    dialogUpload.dismiss();
                }

                @Override
                public void onNext(LogInResponse responseBody) {
                    subscription.unsubscribe();


                    // The new tokens are saved before the retry, so the retried upload starts only
                    // after the stored pair has been replaced.
                    CustomClass.saveTheSelectedValueSP(context, Constants.accessToken, responseBody.getAccessToken());
                    CustomClass.saveTheSelectedValueSP(context, Constants.refreshtoken, responseBody.getRefreshToken());
                    // Trace: the first unauthorized reply makes countRequest 1 and the second
                    // makes it 2, and both lead to a retry. The third makes it 3, so the tokens
                    // are still saved and observers told, but no upload is sent and the activity
                    // finishes. One crop therefore gets at most three upload attempts.
                    if (countRequest <= 2) {
                        uploadImage(CropImage.this);

                    }
                    // Observers are told about every successful refresh, whether or not a retry
                    // was started.
                    observableClass.setMyString(Constants.refreshTokenObs);
                    if (countRequest > 2) {
                        CropImage.this.finish();
                    }
                }
            };

            //start observable
            ro.dramelix.kindergarten.service.RefreshToken.ApiInterface service = ro.dramelix.kindergarten.service.RefreshToken.ApiClient.getClient(context).create(ro.dramelix.kindergarten.service.RefreshToken.ApiInterface.class);

            subscription = service.logIn(refreshTokenModel.getGrantType(), refreshTokenModel.getRefresh_token())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(myObserver);
        } else {
            // Without a connection the counter resets and the wait dialog closes, ending the
            // attempt.
            countRequest=0;
            CustomClass.alert(CropImage.this, AppString.titleNoInternet, AppString.contentNoInternet);
            dialogUpload.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is null until the first request; unsubscribing here stops callbacks from
        // reaching this activity's dialogs after it is destroyed.
        if (subscription != null)
            subscription.unsubscribe();
    }

    /**
     * Shows the success message in a dialog that cannot be cancelled, so the user must press OK.
     * OK closes the dialog, tells observers about the upload and finishes the activity.
     */
    public void alertUpload(Context context, String title, String content) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_std);
        dialog.setCancelable(false);

        // Any exception from show is swallowed; the title, text and button are still set up
        // afterwards.
        try {
            dialog.show();
        } catch (Exception e) {

        }

        TextView txtTitle = dialog.findViewById(R.id.txtTitleAlert);
        TextView txtContent = dialog.findViewById(R.id.txtContentAlert);
        Button btnOk = dialog.findViewById(R.id.btnOk);

        txtTitle.setText(title);
        txtContent.setText(content);

        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                    observableClass.setMyString(Constants.uploadImageObs);
                    CropImage.this.finish();
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Unlike alertUpload, this dialog can be cancelled, and only its OK button finishes the
     * activity, without notifying observers.
     */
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

        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    CropImage.this.finish();
                    dialog.dismiss();
                } catch (Exception e) {

                }
            }
        });
    }
}
