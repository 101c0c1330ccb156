/*
 * Collects a mobile number, an Aadhaar number, an OTP and a photo, and runs a two-step KYC
 * exchange with the server. In the first step, mobile and Aadhaar are validated and an OTP request
 * is sent; when onResult gets the "SEND" reply it hides the send button and shows the OTP field
 * and the submit button. In the second step, all fields and the photo are checked, the photo is
 * encoded as Base64 JPEG, and everything is uploaded. Both replies come back through onResult,
 * which also dismisses the shared progress dialog. The photo arrives in onActivityResult either as
 * a content Uri or as a file written to imageUri, and imageUri survives activity recreation
 * through the saved instance state.
 */
package com.midalia.ipaydmr.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.midalia.R;
import com.google.firebase.crash.FirebaseCrash;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.AppConfig;
import unnamed.BaseActivity;
import unnamed.KycBackClickListener;
import unnamed.KycFieldWatcher;
import unnamed.KycSendRequest;
import unnamed.KycSuccessListener;
import unnamed.KycUploadRequest;
import unnamed.MessageDialog;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import unnamed.AppHolder;
import unnamed.SessionManager;
import unnamed.ResponseListener;

import static unnamed.AppConstants.ACTION_SEND_KYC_OTP;
import static unnamed.AppConstants.ACTION_SUBMIT_KYC;
import static unnamed.AppConstants.DEBUG;
import static unnamed.AppConstants.ERROR_CREATE_DIRECTORY;
import static unnamed.AppConstants.IMAGE_EXT_JPG;
import static unnamed.AppConstants.IMAGE_EXT_PNG;
import static unnamed.AppConstants.KEY_MOBILE;
import static unnamed.AppConstants.KEY_PHOTO;
import static unnamed.AppConstants.KEY_PHOTO_NAME;
import static unnamed.AppConstants.KEY_REMITTER_MOBILE;
import static unnamed.AppConstants.KEY_SOURCE;
import static unnamed.AppConstants.KEY_USER_ID;
import static unnamed.AppConstants.MESSAGE_PLEASE_WAIT;
import static unnamed.AppConstants.SOURCE_ANDROID;

/**
 * Screen that collects mobile, Aadhaar, OTP and a photo. It first requests an OTP, then submits
 * the KYC data, and gets both server replies through its own onResult.
 */
public class IPayKycActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
    /**
     * Serves both as the log tag and as the breadcrumb passed to FirebaseCrash.log before each
     * crash report.
     */
    public static final String TAG = IPayKycActivity.class.getSimpleName();

    private static final String GENDER_MALE = "MALE";
    /**
     * Every startActivityForResult in onClick uses this code, and onActivityResult treats any
     * other code as a cancelled request, so the camera and gallery paths must both use this value.
     */
    static final int REQUEST_PHOTO_LIBRARY = 102;

    /**
     * Set to this activity in onCreate and used to build the dialogs, toasts, requests and chooser
     * intents.
     */
    public Context context;
    private ProgressDialog progressDialog;
    private String gender = GENDER_MALE;
    Toolbar toolbar;
    /**
     * Set to this in onCreate and handed to every request, so that both the OTP reply and the KYC
     * reply reach onResult.
     */
    ResponseListener responseListener;

    private SessionManager session;
    private CoordinatorLayout rootLayout;
    private EditText mobileInput, aadhaarInput, otpInput;
    private TextView mobileError, aadhaarError, otpError;

    private int birthDay = 1, birthMonth = 1, birthYear = 1980;
    private ImageView photoView;
    /**
     * Holds the bitmap produced in onActivityResult, already stretched to 700x500; hasPhoto
     * refuses a submit while it is null.
     */
    private Bitmap photo = null;

    /**
     * File Uri handed to the camera app as EXTRA_OUTPUT. It is saved under "file_uri" so the photo
     * file can still be found if the activity is recreated while another app is in front.
     */
    private Uri imageUri;

    static {
        AppConfig.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Static accessors for KycFieldWatcher.
     */
    public static EditText getMobileInput(IPayKycActivity a) {
        return a.mobileInput;
    }

    public static EditText getAadhaarInput(IPayKycActivity a) {
        return a.aadhaarInput;
    }

    public static EditText getOtpInput(IPayKycActivity a) {
        return a.otpInput;
    }

    public static TextView getMobileError(IPayKycActivity a) {
        return a.mobileError;
    }

    public static TextView getAadhaarError(IPayKycActivity a) {
        return a.aadhaarError;
    }

    public static TextView getOtpError(IPayKycActivity a) {
        return a.otpError;
    }

    /**
     * Each of these validity checks also sets the matching error label, focus and keyboard state,
     * so a caller gets visible side effects as well as the boolean.
     */
    public static boolean isMobileValid(IPayKycActivity a) {
        return a.validateMobile();
    }

    public static boolean isAadhaarValid(IPayKycActivity a) {
        return a.validateAadhaar();
    }

    public static boolean isOtpValid(IPayKycActivity a) {
        return a.validateOtp();
    }

    /**
     * Appends to intentList one copy of sourceIntent per activity that can handle it, each pinned
     * to that app's package with setPackage. The list passed in is the same object that is
     * returned. With no matching app the list comes back unchanged, and if an exception stops the
     * loop, only the copies added so far are returned.
     */
    private List queryAppIntents(Context context, List intentList,  Intent sourceIntent) {
        List targetedAppIntents = intentList;

        List<ResolveInfo> appList = context.getPackageManager().queryIntentActivities(sourceIntent, 0);
        try {
            for (ResolveInfo resInfo : appList) {
                String packageName = resInfo.activityInfo.packageName;
                Intent targetedAppIntent = new Intent(sourceIntent);
                targetedAppIntent.setPackage(packageName);
                targetedAppIntents.add(targetedAppIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.report(e);
        }
        return targetedAppIntents;
    }

    /**
     * The keyboard mode changes only if the view actually took focus; after that the window stays
     * ALWAYS_VISIBLE, which replaces the HIDDEN mode set in onCreate.
     */
    private void focusAndShowKeyboard(final View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * The reply arrives asynchronously in onResult, which dismisses the progress dialog. Without
     * connectivity no request is sent and only an alert is shown.
     */
    private void sendKycOtp(String aadhaarNumber) {
        try {
            if (AppHolder.networkChecker.isConnected(context)) {
                progressDialog.setMessage(MESSAGE_PLEASE_WAIT);
                showProgress();

                Map<String, String> params = new HashMap<String, String>();
                params.put(KEY_USER_ID, session.getUserId());
                params.put(KEY_MOBILE, session.getMobile());
                // The text in mobileInput is only validated; this request carries the session's
                // mobile and the Aadhaar number.
                params.put(KEY_REMITTER_MOBILE, aadhaarNumber);
                params.put(KEY_SOURCE, SOURCE_ANDROID);

                //  append the parameters to url
                KycSendRequest.getInstance(context).request(responseListener, ACTION_SEND_KYC_OTP, params);
            } else {
                // alert no connectivity
                new MessageDialog(context, 3)
                        .setTitle(getString(R.string.messageOops))
                        .setMessage(getString(R.string.messageNoNetwork)).show();
            }

        } catch (Exception e) {
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
            e.printStackTrace();
        }
    }

    /**
     * The photo goes up as a Base64 string inside the form parameters. The reply is handled in
     * onResult.
     */
    private void submitKyc(String aadhaarNumber, String otp, Bitmap photoImage) {
        try {
            if (AppHolder.networkChecker.isConnected(context)) {
                progressDialog.setMessage(MESSAGE_PLEASE_WAIT);
                showProgress();

                // encodeBitmap returns an empty string on failure; hasPhoto in onClick already
                // guarantees that the bitmap itself is non-null.
                String encodedBitmap = encodeBitmap(photoImage);
                // Joins session name, underscore and session mobile with the IMAGE_EXT_PNG suffix;
                // for example, name N and mobile M give N_M followed by that suffix.
                String photoName = session.getName()+"_"+session.getMobile()+IMAGE_EXT_PNG;
                Map<String, String> params = new HashMap<String, String>();
                params.put(KEY_USER_ID, session.getUserId());
                params.put(KEY_MOBILE, session.getMobile());
                params.put(KEY_REMITTER_MOBILE, aadhaarNumber);
                params.put("otp", otp);
                params.put(KEY_PHOTO, encodedBitmap);
                params.put(KEY_PHOTO_NAME, photoName);
                params.put(KEY_SOURCE, SOURCE_ANDROID);

                //  append the parameters to url
                KycUploadRequest.getInstance(context).request(responseListener, ACTION_SUBMIT_KYC, params);
            } else {
                // alert no connectivity
                new MessageDialog(context, 3)
                        .setTitle(getString(R.string.messageOops))
                        .setMessage(getString(R.string.messageNoNetwork)).show();
            }

        } catch (Exception e) {
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
            e.printStackTrace();
        }
    }

    /**
     * Builds a timestamped File object under .recharge/Images on external storage without creating
     * the file itself, creating the folder first when absent. Only type 1 yields a file; any other
     * type, a failed mkdirs or an exception returns null. For example, a call at 14:05:09 gives a
     * name ending in _140509 followed by IMAGE_EXT_JPG.
     */
    private static File createImageFile(int type) {
        File mediaStorageDir = null;
        try {
            mediaStorageDir = new File(Environment.getExternalStorageDirectory().getPath(), ".recharge/Images");
            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists()){
                if (!mediaStorageDir.mkdirs()){
                    FirebaseCrash.report(new Exception(ERROR_CREATE_DIRECTORY));
                    if (DEBUG)
                        Log.d(TAG, ERROR_CREATE_DIRECTORY);
                    return null;
                }
            }

            // Create a media file name
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            File mediaFile;
            if (type == 1){
                mediaFile = new File(mediaStorageDir.getPath() + File.separator + timeStamp + IMAGE_EXT_JPG);
                return mediaFile;
            } else {
                return null;
            }
        } catch (Exception e) {
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
        }
        return null;
    }

    /**
     * Empty input fails with one message and a trimmed length of 1 to 9 fails with another, so 10
     * or more characters pass. Only the length is checked, so "9876" fails while any 10 characters
     * pass. On failure the field is also focused and the keyboard shown.
     */
    private boolean validateMobile() {
        try {
            if (mobileInput.getText().toString().trim().length() < 1) {
                mobileError.setText(getString(R.string.errorEmptyNumber));
                mobileError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(mobileInput);
                return false;
            } else if (mobileInput.getText().toString().trim().length() <= 9) {
                mobileError.setText(getString(R.string.errorInvalidNumber));
                mobileError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(mobileInput);
                return false;
            }
            mobileError.setVisibility(View.GONE);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.report(e);
            return false;
        }
    }

    /**
     * A trimmed length below 12 fails; for example, 11 characters show errorInvalidAadhaar while
     * 12 or more pass. This method has no catch of its own, so an exception here is caught by the
     * handler around the call in onClick.
     */
    private boolean validateAadhaar() {
        if (aadhaarInput.getText().toString().trim().length() < 1) {
            aadhaarError.setText(getString(R.string.errorEmptyAadhaar));
            aadhaarError.setVisibility(View.VISIBLE);
            focusAndShowKeyboard(aadhaarInput);
            return false;
        } else if (aadhaarInput.getText().toString().trim().length() < 12) {
            aadhaarError.setText(getString(R.string.errorInvalidAadhaar));
            aadhaarError.setVisibility(View.VISIBLE);
            focusAndShowKeyboard(aadhaarInput);
            return false;
        }
        aadhaarError.setVisibility(View.GONE);
        return true;
    }

    /**
     * Only emptiness is checked, so any non-empty OTP passes.
     */
    private boolean validateOtp() {
        try {
            if (otpInput.getText().toString().trim().length() < 1) {
                otpError.setText(getString(R.string.errorEmptyPan));
                otpError.setVisibility(View.VISIBLE);
                focusAndShowKeyboard(otpInput);
                return false;
            }
            otpError.setVisibility(View.GONE);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.report(e);
            return false;
        }
    }

    /**
     * Runs last in the submit chain, so field errors are shown before this check; a missing photo
     * only produces a toast.
     */
    private boolean hasPhoto() {
        if (photo == null) {
            Toast.makeText(context, getString(R.string.message_no_photo), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Both helpers check isShowing, so repeated calls neither stack dialogs nor dismiss one that
     * is not shown.
     */
    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * On API 23 and above, if either storage read or camera permission is missing, both are
     * requested together with request code 1 and false is returned, so this click starts no picker
     * and the user must tap again after granting. Below API 23 it returns true without checking.
     */
    private boolean checkPermissions() {
        try {
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(context, getString(R.string.rationale), Toast.LENGTH_LONG).show();
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
                    return false;
                } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(context, getString(R.string.rationale), Toast.LENGTH_LONG).show();
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.report(e);
            return false;
        }
    }

    /**
     * Decides in onClick whether a chooser is built or a plain ACTION_PICK intent is used; any
     * failure counts as no camera.
     */
    private boolean hasCamera() {
        try {
            return getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.report(e);
            return false;
        }
    }
    /**
     * create a chooser intent over all apps that can take a photo (ACTION_IMAGE_CAPTURE).<br/>
     * The photo is written to a new file in the app's image folder.<br/>
     */
    public Intent createCameraIntent(Context context){
        Intent chooserIntent = null;
        try {
            // imageUri is set before the chooser opens, so that onActivityResult can read the
            // photo file when the result carries no data Uri.
            imageUri = createOutputUri(1);
            List<Intent> intentList = new ArrayList<>();
            Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePhotoIntent.putExtra("return-data", true);
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intentList = queryAppIntents(context, intentList, takePhotoIntent);

            if (intentList.size() > 0) {
                // The last per-app intent becomes the chooser's main target and the rest go into
                // EXTRA_INITIAL_INTENTS, so each app is listed once. Null is returned when no app
                // matches or any step throws, for example when createOutputUri fails.
                chooserIntent = Intent.createChooser(intentList.remove(intentList.size() - 1), context.getString(R.string.fp__pick_source));
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[0]));
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.report(e);
        }
        return chooserIntent;
    }

    /**
     * Compresses at JPEG quality 80 and Base64-encodes with NO_WRAP, so the result has no line
     * breaks inside the form value. A null bitmap or any failure yields an empty string, never
     * null.
     */
    public String encodeBitmap(Bitmap bitmap) {
        try {
            if (bitmap != null) {
                ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayBitmapStream);
                byte[] b = byteArrayBitmapStream.toByteArray();
                return Base64.encodeToString(b, Base64.NO_WRAP);
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.log(TAG);
            FirebaseCrash.report(e);
        }
        return "";
    }

    /**
     * Hides progress for every reply so the screen is usable again. "SEND" and "KYC" are handled
     * as successes that show the OTP step, and only "KYC" attaches KycSuccessListener to the
     * confirm button. Any other request type shows requestStatus under the Oops title.
     */
    @Override
    public void onResult(String requestType, String requestStatus) {
        try {
            hideProgress();
            MessageDialog messageDialog;
            if (requestType.equals("SEND")) {
                findViewById(R.id.button_send).setVisibility(View.GONE);
                findViewById(R.id.labelOtpValue).setVisibility(View.VISIBLE);
                findViewById(R.id.otpLayout).setVisibility(View.VISIBLE);
                findViewById(R.id.button_submit).setVisibility(View.VISIBLE);
                messageDialog = new MessageDialog(context, 2)
                        .setTitle(context.getResources().getString(R.string.messageSuccess))
                        .setMessage(requestStatus);
            } else if (requestType.equals("KYC")) {
                findViewById(R.id.button_send).setVisibility(View.GONE);
                findViewById(R.id.labelOtpValue).setVisibility(View.VISIBLE);
                findViewById(R.id.otpLayout).setVisibility(View.VISIBLE);
                findViewById(R.id.button_submit).setVisibility(View.VISIBLE);
                messageDialog = new MessageDialog(context, 2)
                        .setTitle(context.getResources().getString(R.string.messageSuccess))
                        .setMessage(requestStatus)
                        .setConfirmClickListener(new KycSuccessListener(IPayKycActivity.this));
            } else {
                messageDialog = new MessageDialog(context, 3)
                        .setTitle(context.getResources().getString(R.string.messageOops))
                        .setMessage(requestStatus);
            }
            messageDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.report(e);
        }
    }

    /**
     * create a chooser intent over all apps that can pick an image from the gallery (ACTION_PICK).<br/>
     */
    public Intent createGalleryIntent(Context context) {
        Intent chooserIntent = null;
        try {
            imageUri = createOutputUri(1);
            List<Intent> intentList = new ArrayList<>();
            Intent pickIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intentList = queryAppIntents(context, intentList, pickIntent);

            if (intentList.size() > 0) {
                // Built the same way as the camera chooser; null comes back when no app answers
                // ACTION_PICK on external images or when a step throws.
                chooserIntent = Intent.createChooser(intentList.remove(intentList.size() - 1), context.getString(R.string.fp__pick_source));
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[0]));
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.report(e);
        }
        return chooserIntent;
    }

    /**
     * Uri.fromFile throws on a null file, so when createImageFile returns null this throws, and
     * the chooser builders that call it then return null.
     */
    public Uri createOutputUri(int mediaType){
        return Uri.fromFile(createImageFile(mediaType));
    }

    /**
     * Under REQUEST_PHOTO_LIBRARY, a result with a data Uri is loaded through the content
     * resolver. A RESULT_OK without data is read from the file at imageUri. Either way the bitmap
     * is stretched to exactly 700x500 without filtering, whatever its aspect ratio.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        try {
            if (requestCode == REQUEST_PHOTO_LIBRARY) {
                if (resultCode == RESULT_OK && imageReturnedIntent != null && imageReturnedIntent.getData() != null) {
                    // This local shadows the imageUri field; the else branch below reads the
                    // field.
                    Uri imageUri = imageReturnedIntent.getData();
                    try {
                        photo = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                        photo = Bitmap.createScaledBitmap(photo, 700, 500, false);

                        if (photo != null) {
                            photoView.setVisibility(View.VISIBLE);
                            photoView.setImageBitmap(photo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrash.report(e);
                    }

                } else {
                    // RESULT_OK with no data Uri means the photo is expected in the file the
                    // camera was told to write.
                    if (resultCode == RESULT_OK) {
                        try {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // A sample size of 8 decodes at one eighth of each dimension, so a
                            // 4000x3000 photo becomes 500x375 before being scaled to 700x500,
                            // which keeps memory use low.
                            options.inSampleSize = 8;
                            photo = BitmapFactory.decodeFile(imageUri.getPath(), options);
                            if (photo != null)
                                photo = Bitmap.createScaledBitmap(photo, 700, 500, false);

                            if (photo != null) {
                                photoView.setVisibility(View.VISIBLE);
                                photoView.setImageBitmap(photo);
                            } else {
                                Toast.makeText(context, getString(R.string.message_no_photo), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            FirebaseCrash.report(e);
                        }

                    } else
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.message_request_cancelled), Toast.LENGTH_SHORT).show();
                }
            } else {
                // Any other request code is reported to the user as a cancelled request.
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.message_request_cancelled), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.report(e);
        }
    }

    /**
     * Both photo buttons use the same request code. add_photo prefers the camera chooser and
     * chose_photo the gallery chooser, and each falls back to a plain ACTION_PICK intent when the
     * device has no camera.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.add_photo://  check for permissions before starting camera/gallery
                    Intent photoChooserIntent = null;
                    if (checkPermissions()) {
                        photoChooserIntent = hasCamera() ? createCameraIntent(context) : new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(photoChooserIntent, REQUEST_PHOTO_LIBRARY);
                    }
                    break;

                case R.id.chose_photo://  check for permissions before starting camera/gallery
                    Intent chooserIntent = null;
                    if (checkPermissions()) {
                        chooserIntent = hasCamera() ? createGalleryIntent(context) : new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(chooserIntent, REQUEST_PHOTO_LIBRARY);
                    }
                    break;

                case R.id.button_send:
                    try {
                        // && stops at the first failing check, so at most one error is shown per
                        // tap; sending needs a valid mobile and Aadhaar.
                        if (validateMobile() && validateAadhaar())
                            sendKycOtp(aadhaarInput.getText().toString().trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.button_submit:
                    try {
                        // Submitting repeats the send checks and adds the OTP and photo checks, in
                        // that order.
                        if (validateMobile() && validateAadhaar() && validateOtp() && hasPhoto())
                            submitKyc(aadhaarInput.getText().toString().trim(), otpInput.getText().toString().trim(), photo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.report(e);
        }
    }

    /**
     * Starts the screen in the OTP request state: the send button is shown, while the OTP label,
     * OTP field and submit button stay hidden until onResult reveals them. The mobile field is
     * prefilled from the session.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setContentView(R.layout.activity_remitter_kyc);
        context = IPayKycActivity.this;
        // Must be set before any request is sent, since both request methods pass this listener.
        responseListener = this;

        progressDialog = new ProgressDialog(context);
        // Non-cancelable, so the user cannot dismiss it during a request; only onResult hides it.
        progressDialog.setCancelable(false);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        session = new SessionManager(getApplicationContext());
        toolbar.setTitle(session.getName()+" ( KYC )");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_white));
        toolbar.setNavigationOnClickListener(new KycBackClickListener(IPayKycActivity.this));

        rootLayout = (CoordinatorLayout) findViewById(R.id.rootLayout);

        mobileInput = (EditText) findViewById(R.id.mobile_input);
        mobileInput.setText(session.getMobile());
        mobileError = (TextView) findViewById(R.id.mobile_error_message);

        aadhaarInput = (EditText) findViewById(R.id.aadhaar_input);
        aadhaarError = (TextView) findViewById(R.id.aadhaar_error_message);

        otpInput = (EditText) findViewById(R.id.pan_input);
        findViewById(R.id.labelOtpValue).setVisibility(View.GONE);
        otpError = (TextView) findViewById(R.id.pan_error_message);

        findViewById(R.id.otpLayout).setVisibility(View.GONE);

        photoView = (ImageView) findViewById(R.id.photo);

        mobileInput.addTextChangedListener(new KycFieldWatcher(IPayKycActivity.this, mobileInput, null));
        aadhaarInput.addTextChangedListener(new KycFieldWatcher(IPayKycActivity.this, aadhaarInput, null));
        otpInput.addTextChangedListener(new KycFieldWatcher(IPayKycActivity.this, otpInput, null));


        findViewById(R.id.add_photo).setOnClickListener(this);
        findViewById(R.id.chose_photo).setOnClickListener(this);

        findViewById(R.id.button_send).setOnClickListener(this);
        findViewById(R.id.button_send).setVisibility(View.VISIBLE);

        findViewById(R.id.button_submit).setOnClickListener(this);
        findViewById(R.id.button_submit).setVisibility(View.GONE);
    }

    /**
     * Restores imageUri so that a camera result arriving after recreation can still be read from
     * its file.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Restore the file uri for the camera photo.
        imageUri = savedInstanceState.getParcelable("file_uri");
    }

    /**
     * Stores the camera output Uri under the same "file_uri" key that onRestoreInstanceState
     * reads.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Preserve the file uri for the camera photo.
        outState.putParcelable("file_uri", imageUri);
    }
}
