/*
 * Lets the signed-in user view and edit a profile held in SessionManager, attach two document
 * photos and send everything to the server. onCreate fills the fields from the session and locks
 * the Aadhaar, PAN and GSTIN fields the session marks as verified. Photos come back through
 * onActivityResult under request codes 101 and 102, and the capture branch reads the file named by
 * cameraFileUri, which buildImageChooser sets. onClick picks the validators from which fields are
 * still editable, then submitProfile sends the trimmed texts and the Base64 JPEG photos. Server
 * replies return through onResult, where "UPDATE" triggers a profile fetch and "SUCCESS" refills
 * the fields and, when returnToCustom is set, moves on to CustomActivity.
 */
package com.midalia.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.midalia.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import android.support.v7.app.AlertDialog;
import unnamed.BaseActivity;
import unnamed.AppConfig;
import unnamed.ProfileBackListener;
import unnamed.ProfilePictureTouchListener;
import unnamed.ProfileAltPictureTouchListener;
import unnamed.ProfileSettingsListener;
import unnamed.ProfileFieldWatcher;
import unnamed.SessionManager;
import unnamed.AppConstants;
import unnamed.RechargeUtils;
import unnamed.AppHolder;
import unnamed.ActionCallback;
import unnamed.ResponseListener;
import unnamed.BalanceRequest;
import unnamed.UpdateResponseHandler;
import unnamed.InputValidator;
import unnamed.ImageLoaderHelper;
import unnamed.ErrorLogger;
import unnamed.MessageDialog;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Covers the deprecated calls used here, such as ProgressDialog, Resources.getDrawable(int) and
 * Environment.getExternalStorageDirectory.
 */
@SuppressWarnings({"ConstantConditions", "deprecation"})

public class ProfileActivity extends BaseActivity
        implements View.OnClickListener, ResponseListener {

    // Used as the log tag, and passed to ErrorLogger.logMessage before each logged exception.
    private static final String TAG = "ProfileActivity";

    static {
        // A static initializer runs once, when the class is loaded, so this setting is in place
        // before any instance inflates its layout.
        AppConfig.setCompatVectorFromResourcesEnabled(true);
    }

    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;
    // Set to this in onCreate. Used for dialogs, toasts, permission checks and network checks.
    Context context;
    // Also set to this in onCreate and handed to BalanceRequest and UpdateResponseHandler, so both
    // fetch and update replies arrive in onResult.
    ResponseListener responseListener;
    // Copied from AppConstants.mainCallback in onCreate. It may be null, so onResult checks it
    // before calling onAction.
    ActionCallback profileUpdater;
    // Source of every value the screen shows, and of the account id and token that requestProfile
    // sends.
    private SessionManager session;
    // Used only for its isValidDate check in validateDob.
    private RechargeUtils numberValidator;

    // UI elements
    private ImageView previewImage;
    // The two status views become visible when a photo is attached locally or stored on the
    // server, and they also act as the preview buttons. skipButton ends up visible only when the
    // session enables skipping and returnToCustom is true.
    private TextView firstPhotoStatus, secondPhotoStatus, skipButton;

    // Input fields
    private EditText aadhaarEdit, panEdit, gstinEdit,
             emailEdit, nameEdit, addressEdit, dobEdit,accountIdEdit,referralIdEdit;

    // Input labels
    private TextInputLayout aadhaarLayout, panLayout, emailLayout, nameLayout, addressLayout,
            dobLayout, gstinLayout, accountIdLayout, referralIdLayout;

    // Progress
    private ProgressDialog progressDialog;

    // Read from the launching intent's extras. When true, onCreate skips the initial fetch, the
    // UPDATE reply shows no dialog, and the next SUCCESS reply opens CustomActivity.
    private boolean returnToCustom = false;
    // Camera image Uri
    private Uri cameraFileUri;

    // Null until the user picks or captures an image. Once set, each holds a 700x500 bitmap that
    // the photo validators check and submitProfile encodes.
    private Bitmap firstPhoto= null,secondPhoto=null;

    // The keyboard is forced open only when focus actually moved. The ALWAYS_VISIBLE mode then
    // stays on the window and replaces the ALWAYS_HIDDEN mode set in onCreate.
    private void focusAndShowKeyboard(View focusedView) {
        if (focusedView.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    // These static accessors let code outside the class that holds an activity reference reach its
    // private fields and checks.
    public static EditText getAadhaarEdit(ProfileActivity activity) {
        return activity.aadhaarEdit;
    }

    public static TextInputLayout getAadhaarLayout(ProfileActivity activity) {
        return activity.aadhaarLayout;
    }

    public static EditText getPanEdit(ProfileActivity activity) {
        return activity.panEdit;
    }

    public static TextInputLayout getPanLayout(ProfileActivity activity) {
        return activity.panLayout;
    }

    public static boolean isCameraAvailable(ProfileActivity activity) {
        return activity.hasCameraFeature();
    }

    // Can have side effects: on Android M and later it may show a toast and start the permission
    // request, in which case it returns false.
    public static boolean hasPermissions(ProfileActivity activity) {
        return activity.checkPermissions();
    }

    // Runs the full check, so on failure it also sets the error and moves focus to the Aadhaar
    // field.
    public static boolean isAadhaarValid(ProfileActivity activity) {
        return activity.validateAadhaar();
    }

    // Same as isAadhaarValid, but for the PAN field.
    public static boolean isPanValid(ProfileActivity activity) {
        return activity.validatePan();
    }

    // Passes only when a bitmap is held in memory. A photo path already stored in the session does
    // not count.
    private boolean validatePhoto() {
        // The photo error is shown on the Aadhaar field's layout and focuses the Aadhaar field,
        // since the photo has no input of its own.
        if (firstPhoto == null) {
            aadhaarLayout.setError(getString(R.string.err_msg_photo));
            focusAndShowKeyboard(aadhaarEdit);
            return false;
        } else {
            aadhaarLayout.setErrorEnabled(false);
        }
        return true;
    }

    // Blank text gets err_msg_primary. Any other text must pass InputValidator.isValidAadhaar and
    // be at least 12 characters after trimming.
    private boolean validateAadhaar() {
        if (aadhaarEdit.getText().toString().trim().length() < 1) {
            aadhaarLayout.setError(getString(R.string.err_msg_primary));
            focusAndShowKeyboard(aadhaarEdit);
            return false;
        } else if (!InputValidator.isValidAadhaar(aadhaarEdit.getText().toString().trim()) || aadhaarEdit.getText().toString().trim().length() < 12) {
            aadhaarLayout.setError(getString(R.string.err_msg_phone));
            focusAndShowKeyboard(aadhaarEdit);
            return false;
        } else {
            aadhaarLayout.setErrorEnabled(false);
        }
        return true;
    }

    // Passes only when secondPhoto has been set by onActivityResult under request code 102.
    private boolean validateSecondaryPhoto() {
        // As with the first photo, the error lands on the PAN field's layout.
        if (secondPhoto == null) {
            panLayout.setError(getString(R.string.err_msg_phone_photo));
            focusAndShowKeyboard(panEdit);
            return false;
        } else {
            panLayout.setErrorEnabled(false);
        }
        return true;
    }

    // Blank text gets err_msg_secondary. Otherwise only InputValidator.isValidPan decides the
    // format, and this method does no length check of its own.
    private boolean validatePan() {
        if (panEdit.getText().toString().trim().length() < 1) {
            panLayout.setError(getString(R.string.err_msg_secondary));
            focusAndShowKeyboard(panEdit);
            return false;
        } else if (!InputValidator.isValidPan(panEdit.getText().toString().trim())) {
            panLayout.setError(getString(R.string.err_msg_invalid_secondary));
            focusAndShowKeyboard(panEdit);
            return false;
        } else {
            panLayout.setErrorEnabled(false);
        }
        return true;
    }

    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    // The text is trimmed first, so an address with spaces at its ends is judged without them.
    private boolean validateEmail() {
        String email = emailEdit.getText().toString().trim();
        if (email.isEmpty() || !isValidEmail(email)) {
            emailLayout.setError(getString(R.string.err_msg_email));
            focusAndShowKeyboard(emailEdit);
            return false;
        } else {
            emailLayout.setErrorEnabled(false);
        }
        return true;
    }

    // Any text that is not blank after trimming is accepted, with no length or character rules.
    private boolean validateName() {
        if (nameEdit.getText().toString().trim().length() < 1) {
            nameLayout.setError(getString(R.string.err_msg_name));
            focusAndShowKeyboard(nameEdit);
            return false;
        } else {
            nameLayout.setErrorEnabled(false);
        }
        return true;
    }

    // Same rule as validateName: anything that is not blank after trimming passes.
    private boolean validateAddress() {
        if (addressEdit.getText().toString().trim().length() < 1) {
            addressLayout.setError(getString(R.string.err_msg_address));
            focusAndShowKeyboard(addressEdit);
            return false;
        } else {
            addressLayout.setErrorEnabled(false);
        }
        return true;
    }

    // Blank text gets err_msg_pincode. Text under 10 characters gets err_msg_pincode_ without
    // calling isValidDate, because the OR stops early; for example, "1/2/2000" has 8 characters
    // and fails on length alone.
    private boolean validateDob() {
        if (dobEdit.getText().toString().trim().length() < 1) {
            dobLayout.setError(getString(R.string.err_msg_pincode));
            focusAndShowKeyboard(dobEdit);
            return false;
        } else if ((dobEdit.getText().toString().trim().length() < 10) || !numberValidator.isValidDate(dobEdit.getText().toString().trim())) {
            dobLayout.setError(getString(R.string.err_msg_pincode_));
            focusAndShowKeyboard(dobEdit);
            return false;
        } else {
            dobLayout.setErrorEnabled(false);
        }
        return true;
    }

    // The guard makes repeated calls harmless: a dialog already showing is not shown again.
    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    // Likewise, dismiss is skipped when the dialog is not showing, so onResult can call this for
    // replies that never opened it.
    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @SuppressWarnings("ConstantConditions")
    private boolean checkPermissions() {
        boolean hasPermissions = true;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Because of the else-if, the camera is checked only once storage is granted.
                // Either missing permission leads to the same request for both.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    hasPermissions = false;
                    Toast.makeText(context, getString(R.string.grant_permissions), Toast.LENGTH_LONG).show();
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA},
                            1);
                } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    hasPermissions = false;
                    Toast.makeText(context, getString(R.string.grant_permissions), Toast.LENGTH_LONG).show();
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA},
                            1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.logException(e);
            // An exception during the check is reported as not permitted.
            hasPermissions = false;
        }
        return hasPermissions;
    }
    private boolean hasCameraFeature() {
        return getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    @SuppressWarnings({"ResultOfMethodCallIgnored", "deprecation"})
    private static File createImageFile(int type) {
        try {
            File folder = new File(
                    Environment.getExternalStorageDirectory().getPath(),
                    ".recharge/Images");
            // exists() is tried first, so mkdirs runs only when the folder is missing. Only when
            // both fail is the failure logged and null returned.
            if (!(folder.exists() || folder.mkdirs())) {
                ErrorLogger.logException(new Exception(AppConstants.MSG_UPLOAD_DIR_FAILED));
                if (AppConstants.DEBUG_LOGGING) {
                    Log.d(TAG, AppConstants.MSG_UPLOAD_DIR_FAILED);
                }
                return null;
            }

            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());

            if (type == 1) {
                return new File(folder.getPath() + File.separator + timeStamp + AppConstants.IMAGE_EXT_JPG);
            } else {
                return null;
            }
        } catch (Exception e) {
            ErrorLogger.logMessage(TAG);
            ErrorLogger.logException(e);
            return null;
        }
    }

    public Uri getImageUri(int type) {
        // Converts the path from createImageFile into a file-scheme Uri. onActivityResult later
        // reads it back with getPath().
        return Uri.fromFile(createImageFile(type));
    }

    // Adds one copy of the intent per matching activity, each pinned to that activity's package.
    // It appends to the given list and returns that same list. Every match is logged, whether or
    // not DEBUG_LOGGING is set.
    private List addPackageIntents(Context context, List cameraPackageIntents, Intent intent) {
        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resInfo) {
            String packageName = resolveInfo.activityInfo.packageName;
            Intent cameraIntent = new Intent(intent);
            cameraIntent.setPackage(packageName);
            cameraPackageIntents.add(cameraIntent);
            Log.d(TAG, "Intent: " + intent.getAction() + " package: " + packageName);
        }
        return cameraPackageIntents;
    }

    // Sets cameraFileUri before anything else, since the capture branch of onActivityResult
    // decodes that file. Gallery targets are added first and camera targets last. The final entry
    // becomes the chooser's main intent and the rest become extra initial intents. For example,
    // two gallery apps and one camera app give a chooser wrapping the camera intent, with the two
    // gallery intents as extras. It returns null when no app handles either intent.
    public Intent buildImageChooser(Context context) {
        cameraFileUri = getImageUri(1);
        List<Intent> cameraPackageIntents = new ArrayList();
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        cameraPackageIntents = addPackageIntents(context, cameraPackageIntents, galleryIntent);
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureIntent.putExtra("return-data", true);
        // EXTRA_OUTPUT directs the camera app to write the full image to cameraFileUri rather than
        // return it in the result.
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraFileUri);
        cameraPackageIntents = addPackageIntents(context, cameraPackageIntents, captureIntent);
        if (cameraPackageIntents.size() > 0) {
            // remove takes the entry out of the list, so it does not also show up among the
            // initial intents built on the next line.
            Intent chooserIntent = Intent.createChooser(cameraPackageIntents.remove(cameraPackageIntents.size() - 1), context.getString(R.string.select_image));
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraPackageIntents.toArray(new Parcelable[cameraPackageIntents.size()]));
            return chooserIntent;
        }
        return null;
    }

    // Compresses to JPEG at quality 80 and encodes with Base64.DEFAULT, which wraps lines every 76
    // characters. A null bitmap or any failure yields "", so a missing photo is sent as an empty
    // field.
    public String encodeBitmap(Bitmap bitmapImage) {
        try {
            if (bitmapImage != null) {
                ByteArrayOutputStream bao = new ByteArrayOutputStream();
                bitmapImage.compress(Bitmap.CompressFormat.JPEG, 80, bao);
                byte[] ba = bao.toByteArray();
                return Base64.encodeToString(ba, Base64.DEFAULT);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.logMessage(TAG);
            ErrorLogger.logException(e);
        }
        return "";
    }

    // Sends the session's account id, token, country and state plus the Android channel to
    // PATH_BALANCE. The reply reaches onResult, where "SUCCESS" refills the screen from the
    // session. With no connection, only a dialog is shown and nothing is sent. No progress dialog
    // is opened here.
    private void requestProfile() {
        try {
            if (AppHolder.networkChecker.isConnected(context)) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_UID, session.getAccountId());
                params.put(AppConstants.KEY_PWD, session.getAccountToken());
                params.put(AppConstants.KEY_COUNTRY, session.getCountry());
                params.put(AppConstants.KEY_STATE_CODE, session.getState());
                params.put(AppConstants.KEY_CHANNEL, AppConstants.CHANNEL_ANDROID);
                BalanceRequest.getInstance(context)
                        .request(this.responseListener, session.getAccountId(),
                                session.getAccountToken(), true, AppConstants.PATH_BALANCE, params);
            } else {
                new MessageDialog(context, 3)
                        .setTitle(getString(R.string.failed))
                        .setMessage(getString(R.string.search_network))
                        .show();
            }
        } catch (Exception e) {
            ErrorLogger.logMessage(TAG);
            ErrorLogger.logException(e);
        }
    }

    // The parameters shadow the fields of the same name. onClick passes them after validating. The
    // progress dialog opens before encoding starts and closes only in onResult.
    private void submitProfile(Bitmap firstPhoto, Bitmap secondPhoto) {
        try {
            if (AppHolder.networkChecker.isConnected(this.getApplicationContext())) {
                progressDialog.setMessage(AppConstants.MSG_PLEASE_WAIT);
                showProgress();

                // A null bitmap turns into "" here, so branches of onClick that skip the photo
                // validators can still submit.
                String firstPhotoString = encodeBitmap(firstPhoto);
                String secondPhotoString = encodeBitmap(secondPhoto);

                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_USER_ID, session.getUserId());
                params.put(AppConstants.KEY_NAME, nameEdit.getText().toString().trim());
                params.put(AppConstants.KEY_ADDRESS, addressEdit.getText().toString().trim());
                params.put(AppConstants.KEY_EMAIL, emailEdit.getText().toString().trim());
                params.put(AppConstants.KEY_DOB, dobEdit.getText().toString().trim());
                params.put(AppConstants.KEY_AADHAAR_NUMBER, aadhaarEdit.getText().toString().trim());
                params.put(AppConstants.KEY_PAN_CARD, panEdit.getText().toString().trim());
                // GSTIN is sent as typed, with no validator applied to it in onClick.
                params.put(AppConstants.KEY_GSTIN, gstinEdit.getText().toString().trim());
                params.put(AppConstants.KEY_AADHAAR_COPY, firstPhotoString);
                params.put(AppConstants.KEY_PAN_COPY, secondPhotoString);
                params.put(AppConstants.KEY_CHANNEL, AppConstants.CHANNEL_ANDROID);
                UpdateResponseHandler.getInstance(this.getApplicationContext()).request(this.responseListener, AppConstants.UPDATE_PROFILE_URL, params);
            } else {
                new MessageDialog(context, 3)
                        .setTitle(getString(R.string.failed))
                        .setMessage(getString(R.string.search_network))
                        .show();
            }
        } catch (Exception e) {
            ErrorLogger.logMessage(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(String status, String message) {
        try {
            // Hidden first, so every outcome clears the dialog that submitProfile opened.
            hideProgress();
            if (status.equals("UPDATE")) {
                // The fetch starts before the early return, so with returnToCustom the move to
                // CustomActivity happens on the SUCCESS reply that follows.
                requestProfile();
                if (returnToCustom) {
                    return;
                }
                new MessageDialog(context, 2)
                        .setTitle(getString(R.string.profile_updated))
                        .setMessage(message)
                        .show();
            } else if (status.equals("SUCCESS")) {

                // Fields are refilled from session, not from the message argument, so what
                // shows is whatever the session holds after the fetch.
                emailEdit.setText(session.getEmail());
                nameEdit.setText(session.getName());
                addressEdit.setText(session.getAddress());
                dobEdit.setText(session.getPincode());

                aadhaarEdit.setText(session.getPhone());
                // The flag is compared to the exact string "true", so any other value, such as
                // "TRUE", leaves the field editable. This block repeats the locking done in
                // onCreate.
                if (session.getPhoneVerified().equals("true")) {
                    aadhaarEdit.setFocusableInTouchMode(false);
                    aadhaarEdit.setClickable(false);
                    aadhaarEdit.setEnabled(false);
                    aadhaarEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_locked, 0);
                    // A stored path of one character or less counts as no photo.
                    if (session.getFirstPhotoPath().length() > 1)
                        firstPhotoStatus.setVisibility(View.VISIBLE);
                    else
                        firstPhotoStatus.setVisibility(View.INVISIBLE);
                } else {
                    aadhaarEdit.setFocusableInTouchMode(true);
                    aadhaarEdit.setClickable(true);
                    aadhaarEdit.setEnabled(true);
                    // Here the status reflects only a photo attached in this session, not one
                    // already stored on the server.
                    if(firstPhoto!=null)
                        firstPhotoStatus.setVisibility(View.VISIBLE);
                    else
                        firstPhotoStatus.setVisibility(View.INVISIBLE);
                    // An Aadhaar number of exactly 12 characters gets the validated icon, matching
                    // the minimum length in validateAadhaar.
                    if (session.getPhone().length() == 12)
                        aadhaarEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_validated, 0);
                    else
                        aadhaarEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_invalidated, 0);
                }

                // Setting text on panEdit and aadhaarEdit fires the ProfileFieldWatcher instances,
                // since onCreate added them after its own setText calls.
                panEdit.setText(session.getSecondaryPhone());
                if (session.getSecondaryPhoneVerified().equals("true")) {
                    panEdit.setFocusableInTouchMode(false);
                    panEdit.setClickable(false);
                    panEdit.setEnabled(false);
                    panEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_locked, 0);
                    if (session.getSecondPhotoPath().length() > 1)
                        secondPhotoStatus.setVisibility(View.VISIBLE);
                    else
                        secondPhotoStatus.setVisibility(View.INVISIBLE);
                } else {
                    panEdit.setFocusableInTouchMode(true);
                    panEdit.setClickable(true);
                    panEdit.setEnabled(true);
                    if(secondPhoto!=null)
                        secondPhotoStatus.setVisibility(View.VISIBLE);
                    else
                        secondPhotoStatus.setVisibility(View.INVISIBLE);
                    // Only the icon uses a 10-character rule here. validatePan checks the
                    // text with isValidPan instead.
                    if (session.getSecondaryPhone().length() == 10)
                        panEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_validated, 0);
                    else
                        panEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_invalidated, 0);
                }

                // Unlike the other two, an editable GSTIN field always gets the invalidated icon,
                // whatever its length.
                gstinEdit.setText(session.getTertiaryPhone());
                if (session.getTertiaryPhoneVerified().equals("true")) {
                    gstinEdit.setFocusableInTouchMode(false);
                    gstinEdit.setClickable(false);
                    gstinEdit.setEnabled(false);
                    gstinEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_locked, 0);
                } else {
                    gstinEdit.setFocusableInTouchMode(true);
                    gstinEdit.setClickable(true);
                    gstinEdit.setEnabled(true);
                    gstinEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_invalidated, 0);
                }
                // Runs after all fields are refilled, so the callback sees the same session values
                // the screen shows.
                if (profileUpdater != null) {
                    profileUpdater.onAction(session, null, "1", "2");
                }
                if (returnToCustom) {
                    // Finishing removes this screen, so back from CustomActivity does not come
                    // back here.
                    startActivity(new Intent(this, CustomActivity.class));
                    finish();
                }
            } else if (status.equals("FAILED")) {
                // Only "FAILED" uses dialog type 1. Every other unmatched status uses type 3, like
                // the network error dialogs.
                new MessageDialog(context, 1)
                        .setTitle(getString(R.string.failed))
                        .setMessage(message)
                        .show();
            } else if (status.equals("ERROR")) {
                new MessageDialog(context, 3)
                        .setTitle(getString(R.string.failed))
                        .setMessage(message)
                        .show();
            } else {
                new MessageDialog(context, 3)
                        .setTitle(getString(R.string.failed))
                        .setMessage(message)
                        .show();
            }
        } catch (Exception e) {
            ErrorLogger.logMessage(TAG);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == 101) {
                if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                    Uri pickedImageUri = data.getData();
                    try {
                        // The picked image is decoded at full size before scaling, so very large
                        // images use memory briefly.
                        firstPhoto = MediaStore.Images.Media.getBitmap(this.getContentResolver(), pickedImageUri);
                        // Scales to exactly 700x500 without keeping the aspect ratio: a 3000x4000
                        // portrait image is squeezed into 700x500. Passing false turns off
                        // bilinear filtering.
                        firstPhoto = Bitmap.createScaledBitmap(firstPhoto, 700, 500, false);

                        if (firstPhoto != null) {
                            firstPhotoStatus.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ErrorLogger.logException(e);
                    }
                } else if (resultCode == RESULT_OK) {
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // A sample size of 8 decodes every eighth pixel on each side, so a
                        // 4000x3000 capture is decoded at 500x375 and then resized to 700x500.
                        options.inSampleSize = 8;
                        // cameraFileUri comes from buildImageChooser or from
                        // onRestoreInstanceState if the activity was recreated while the camera
                        // app was open.
                        firstPhoto = BitmapFactory.decodeFile(cameraFileUri.getPath(), options);
                        firstPhoto = Bitmap.createScaledBitmap(firstPhoto, 700, 500, false);
                        if (firstPhoto != null) {
                            firstPhotoStatus.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ErrorLogger.logException(e);
                    }
                } else {
                    Toast.makeText(this.getApplicationContext(), getResources().getString(R.string.request_cancelled), Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == 102) {
                if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                    Uri pickedImageUri = data.getData();
                    try {
                        // Same steps as for request code 101, but the result goes to secondPhoto.
                        secondPhoto = MediaStore.Images.Media.getBitmap(this.getContentResolver(), pickedImageUri);
                        secondPhoto = Bitmap.createScaledBitmap(secondPhoto, 700, 500, false);

                        if (secondPhoto != null) {
                            secondPhotoStatus.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ErrorLogger.logException(e);
                    }
                } else if (resultCode == RESULT_OK) {
                    try {
                        BitmapFactory.Options options1 = new BitmapFactory.Options();
                        options1.inSampleSize = 8;
                        // Reads the same cameraFileUri as the first photo, so whichever chooser
                        // was built last decides which file is decoded.
                        secondPhoto = BitmapFactory.decodeFile(cameraFileUri.getPath(), options1);
                        secondPhoto = Bitmap.createScaledBitmap(secondPhoto, 700, 500, false);
                        if (secondPhoto != null) {
                            secondPhotoStatus.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ErrorLogger.logException(e);
                    }
                } else {
                    Toast.makeText(this.getApplicationContext(), getResources().getString(R.string.request_cancelled), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.logException(e);
        }
    }

    @Override
    public void onBackPressed() {
        // Only finishes, without starting CustomActivity, even when returnToCustom is set.
        finish();
    }

    @Override
    public void onClick(View v) {
        // Handles the update button, the two preview views and the skip button. Only the update
        // path validates and submits.
        try {
            Bitmap firstPhoto_ = null, secondPhoto_ = null;
            switch (v.getId()) {
                case R.id.update_profile_button:
                    // Aadhaar and PAN fields are only checked while still editable. Once they
                    // are verified and locked, they and their photos are skipped.
                    if (aadhaarEdit.isClickable() && aadhaarEdit.isEnabled() && aadhaarEdit.isFocusableInTouchMode()) {
                        // The checks depend on whether each of the Aadhaar and PAN fields is still
                        // editable and on the session's verification flag. The common four checks
                        // (name, address, email, date) always run.
                        if (panEdit.isClickable() && panEdit.isEnabled() && panEdit.isFocusableInTouchMode()) {
                            if (session.getVerificationRequired().equals("true")) {
                                // The validators short-circuit, so only the first failing field
                                // shows its error and gets focus. For example, with a blank name
                                // and everything else valid, validateName fails and email and date
                                // are not checked.
                                if (!validateAadhaar() || !validatePhoto() || !validatePan() || !validateSecondaryPhoto() || !validateName() || !validateAddress() || !validateEmail() || !validateDob()) {
                                    return;
                                }
                                firstPhoto_ = firstPhoto;
                                secondPhoto_ = secondPhoto;
                            }else if (session.getVerificationRequired().equals("false")) {
                                // When verification is not required, only the identity fields the
                                // user filled in are checked, along with their photos.
                                if (aadhaarEdit.getText().toString().trim().length() > 0) {
                                    if (panEdit.getText().toString().trim().length() > 0) {
                                        if (!validateAadhaar() || !validatePhoto() || !validatePan() || !validateSecondaryPhoto() || !validateName() || !validateAddress() || !validateEmail() || !validateDob()) {
                                            return;
                                        }
                                        firstPhoto_ = firstPhoto;
                                        secondPhoto_ = secondPhoto;
                                    } else {
                                        // Aadhaar is filled but PAN is blank, so PAN and its photo
                                        // are skipped. A null secondPhoto is then sent as "".
                                        if (!validateAadhaar() || !validatePhoto() || !validateName() || !validateAddress() || !validateEmail() || !validateDob()) {
                                            return;
                                        }
                                        firstPhoto_ = firstPhoto;
                                        secondPhoto_ = secondPhoto;
                                    }
                                } else if (panEdit.getText().toString().trim().length() > 0) {
                                    // Only PAN is filled, so Aadhaar and its photo are skipped.
                                    if (!validatePan() || !validateSecondaryPhoto() || !validateName() || !validateAddress() || !validateEmail() || !validateDob()) {
                                        return;
                                    }
                                    firstPhoto_ = firstPhoto;
                                    secondPhoto_ = secondPhoto;
                                } else {
                                    // Neither field is filled, yet all eight checks run, so
                                    // submission stops at the blank Aadhaar field.
                                    if (!validateAadhaar() || !validatePhoto() || !validatePan() || !validateSecondaryPhoto() || !validateName() || !validateAddress() || !validateEmail() || !validateDob()) {
                                        return;
                                    }
                                    firstPhoto_ = firstPhoto;
                                    secondPhoto_ = secondPhoto;
                                }
                            } else {
                                // Covers any verification flag other than exactly "true" or
                                // "false", including a blank one, and treats it as requiring every
                                // check.
                                if (!validateAadhaar() || !validatePhoto() || !validatePan() || !validateSecondaryPhoto() || !validateName() || !validateAddress() || !validateEmail() || !validateDob()) {
                                    return;
                                }
                                firstPhoto_ = firstPhoto;
                                secondPhoto_ = secondPhoto;
                            }
                        } else if (session.getVerificationRequired().equals("true")) {
                            // PAN is locked, so only Aadhaar and its photo are added to the common
                            // checks.
                            if (!validateAadhaar() || !validatePhoto() || !validateName() || !validateAddress() || !validateEmail() || !validateDob()) {
                                return;
                            }
                            firstPhoto_ = firstPhoto;
                            secondPhoto_ = secondPhoto;
                        } else {
                            // PAN is locked and verification is not required, so no identity check
                            // runs at all.
                            if (!validateName() || !validateAddress() || !validateEmail() || !validateDob()) {
                                return;
                            }
                            firstPhoto_ = firstPhoto;
                            secondPhoto_ = secondPhoto;
                        }
                    } else if (panEdit.isClickable() && panEdit.isEnabled() && panEdit.isFocusableInTouchMode()) {
                        // Aadhaar is locked but PAN is editable, so PAN and its photo are checked
                        // only when verification is required.
                        if (session.getVerificationRequired().equals("true")) {
                            if (!validatePan() || !validateSecondaryPhoto() || !validateName() || !validateAddress() || !validateEmail() || !validateDob()) {
                                return;
                            }
                            firstPhoto_ = firstPhoto;
                            secondPhoto_ = secondPhoto;
                        } else {
                            if (!validateName() || !validateAddress() || !validateEmail() || !validateDob()) {
                                return;
                            }
                            firstPhoto_ = firstPhoto;
                            secondPhoto_ = secondPhoto;
                        }
                    } else {
                        // Both identity fields are locked, so only the four common fields are
                        // checked.
                        if (!validateName() || !validateAddress() || !validateEmail() || !validateDob()) {
                            return;
                        }
                        firstPhoto_ = firstPhoto;
                        secondPhoto_ = secondPhoto;
                    }
                    // Every branch passes the current fields, so a photo attached earlier is still
                    // sent even when its validator was skipped.
                    submitProfile(firstPhoto_, secondPhoto_);
                    break;
                case R.id.first_photo_preview:
                    // A photo attached in this session takes precedence over the server copy.
                    if (firstPhoto != null) {
                        showPreview(firstPhoto);
                    } else {
                        // With no local bitmap, the preview loads the copy at SITE_URL plus
                        // the stored path. An empty path still builds a URL.
                        showPreviewUrl(AppConstants.SITE_URL + session.getFirstPhotoPath());
                    }
                    break;
                case R.id.second_photo_preview:
                    // Same rule as the first preview, using secondPhoto and the second stored
                    // path.
                    if (secondPhoto != null) {
                        showPreview(secondPhoto);
                    } else {
                        showPreviewUrl(AppConstants.SITE_URL + session.getSecondPhotoPath());
                    }
                    break;
                case R.id.skip_button:
                    // Skipping leaves without saving anything typed on this screen.
                    startActivity(new Intent(ProfileActivity.this, CustomActivity.class));
                    finish();
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.logMessage(TAG);
            ErrorLogger.logException(e);
        }
    }

    // Inflates a new dialog layout on each call and stores its ImageView in previewImage,
    // replacing the one from the last preview. The dialog has no buttons of its own.
    private void showPreview(Bitmap preview) {
        AlertDialog.Builder previewDialog = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View previewView = inflater.inflate(R.layout.dialog_previewimage, null);
        previewImage = (ImageView) previewView.findViewById(R.id.previewImage);
        previewImage.setImageBitmap(preview);
        previewDialog.setView(previewView);
        previewDialog.show();
    }

    // Same dialog as showPreview, but ImageLoaderHelper loads the image from the given URL into
    // the view.
    private void showPreviewUrl(String url) {
        AlertDialog.Builder previewDialog = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View previewView = inflater.inflate(R.layout.dialog_previewimage, null);
        previewImage = (ImageView) previewView.findViewById(R.id.previewImage);

        ImageLoaderHelper.displayImage(previewImage, url, null);
        previewDialog.setView(previewView);
        previewDialog.show();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        cameraFileUri = savedInstanceState.getParcelable("file_uri");
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Saved under the same "file_uri" key that onRestoreInstanceState reads.
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putParcelable("file_uri", cameraFileUri);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.user_profile);

        context = this;
        responseListener = this;
        // Read once here, so a later change to mainCallback is not seen by this instance.
        profileUpdater = AppConstants.mainCallback;

        session = new SessionManager(getApplicationContext());
        numberValidator = new RechargeUtils(getApplicationContext());

        progressDialog = new ProgressDialog(this);
        // Not cancelable by the user. Only onResult hides it, so a submit that never gets a
        // callback leaves it on screen.
        progressDialog.setCancelable(false);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.profile_title));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        // The toolbar's back arrow is handled by ProfileBackListener, separately from
        // onBackPressed.
        toolbar.setNavigationOnClickListener(new ProfileBackListener(this));

        aadhaarLayout = (TextInputLayout) findViewById(R.id.update_phone_layout);
        panLayout = (TextInputLayout) findViewById(R.id.update_secondary_layout);
        gstinLayout = (TextInputLayout) findViewById(R.id.update_pin_layout);
        accountIdLayout = (TextInputLayout) findViewById(R.id.update_state_layout);
        referralIdLayout = (TextInputLayout) findViewById(R.id.update_country_layout);
        emailLayout = (TextInputLayout) findViewById(R.id.update_email_layout);
        nameLayout = (TextInputLayout) findViewById(R.id.update_name_layout);
        addressLayout = (TextInputLayout) findViewById(R.id.update_address_layout);
        dobLayout = (TextInputLayout) findViewById(R.id.update_pincode_layout);

        aadhaarEdit = (EditText) findViewById(R.id.update_phone_edittext);
        panEdit = (EditText) findViewById(R.id.update_secondary_edittext);
        gstinEdit = (EditText) findViewById(R.id.update_tertiary_edittext);
        firstPhotoStatus = (TextView) findViewById(R.id.first_photo_preview);
        secondPhotoStatus = (TextView) findViewById(R.id.second_photo_preview);
        skipButton = (TextView) findViewById(R.id.skip_button);
        if(session.getSkipEnabled().equals("true"))
            skipButton.setVisibility(View.VISIBLE);
        else
            skipButton.setVisibility(View.GONE);

        aadhaarEdit.setText(session.getPhone());
        // The same locking logic is repeated in onResult for the "SUCCESS" reply. Changes here
        // should be mirrored there.
        if (session.getPhoneVerified().equals("true"))
        {
            aadhaarEdit.setFocusableInTouchMode(false);
            aadhaarEdit.setClickable(false);
            aadhaarEdit.setEnabled(false);
            aadhaarEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_locked, 0);
            if (session.getFirstPhotoPath().length() > 1)
                firstPhotoStatus.setVisibility(View.VISIBLE);
            else
                firstPhotoStatus.setVisibility(View.INVISIBLE);
        }
        else
        {
            aadhaarEdit.setFocusableInTouchMode(true);
            aadhaarEdit.setClickable(true);
            aadhaarEdit.setEnabled(true);
            // firstPhoto is always null at this point in onCreate, so this branch always hides the
            // status.
            if(firstPhoto!=null)
                firstPhotoStatus.setVisibility(View.VISIBLE);
            else
                firstPhotoStatus.setVisibility(View.INVISIBLE);
            // The icon only reflects the stored length. For example, a 12-character stored value
            // shows validated even before validateAadhaar has run.
            if(session.getPhone().length()==12)
                aadhaarEdit.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_validated, 0);
            else
                aadhaarEdit.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_invalidated, 0);
        }

        panEdit.setText(session.getSecondaryPhone());
        if (session.getSecondaryPhoneVerified().equals("true"))
        {
            panEdit.setFocusableInTouchMode(false);
            panEdit.setClickable(false);
            panEdit.setEnabled(false);
            panEdit.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_locked, 0);
            if(session.getSecondPhotoPath().length() > 1)
                secondPhotoStatus.setVisibility(View.VISIBLE);
            else
                secondPhotoStatus.setVisibility(View.INVISIBLE);
        }
        else
        {
            panEdit.setFocusableInTouchMode(true);
            panEdit.setClickable(true);
            panEdit.setEnabled(true);
            if(secondPhoto!=null)
                secondPhotoStatus.setVisibility(View.VISIBLE);
            else
                secondPhotoStatus.setVisibility(View.INVISIBLE);
            if(session.getSecondaryPhone().length()==10)
                panEdit.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_validated, 0);
            else
                panEdit.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_invalidated, 0);
        }

        gstinEdit.setText(session.getTertiaryPhone());
        if (session.getTertiaryPhoneVerified().equals("true"))
        {
            gstinEdit.setFocusableInTouchMode(false);
            gstinEdit.setClickable(false);
            gstinEdit.setEnabled(false);
            gstinEdit.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_locked, 0);
        }
        else
        {
            gstinEdit.setFocusableInTouchMode(true);
            gstinEdit.setClickable(true);
            gstinEdit.setEnabled(true);
            gstinEdit.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_invalidated, 0);
        }
        // The account id and referral fields both show session.getAccountId(). They are disabled
        // and are not among the values submitProfile sends.
        accountIdEdit = (EditText) findViewById(R.id.accountID) ;
        accountIdEdit.setEnabled(false);
        accountIdEdit.setCursorVisible(false);
        accountIdEdit.setText(session.getAccountId());
        referralIdEdit = (EditText) findViewById(R.id.referralID) ;
        referralIdEdit.setCursorVisible(false);
        referralIdEdit.setEnabled(false);
        referralIdEdit.setText(session.getAccountId());

        emailEdit = (EditText) findViewById(R.id.update_email_edittext);
        emailEdit.setText(session.getEmail());
        nameEdit = (EditText) findViewById(R.id.update_name_edittext);
        nameEdit.setText(session.getName());
        addressEdit = (EditText) findViewById(R.id.update_address_edittext);
        addressEdit.setText(session.getAddress());
        dobEdit = (EditText) findViewById(R.id.update_pincode_edittext);
        dobEdit.setText(session.getPincode());
        // Added after the setText calls above, so filling the fields from the session does not
        // trigger the watchers. Later setText calls in onResult do trigger them.
        aadhaarEdit.addTextChangedListener(new ProfileFieldWatcher(this, aadhaarEdit, null));
        panEdit.addTextChangedListener(new ProfileFieldWatcher(this, panEdit, null));

        try {
            Bundle extra = getIntent().getExtras();
            if (extra != null) {
                // The gate's extra (EXTRA_FROM_SPLASH, EXTRA_FROM_LOGIN and EXTRA_PROFILE_REQUIRED
                // name one key) is read as a Boolean. If it is missing or has another type, the
                // unboxing throws, and the catch below then also skips requestProfile and the
                // touch listeners.
                this.returnToCustom = (boolean) extra.get(AppConstants.EXTRA_FROM_SPLASH);
            }
            // A normal launch refreshes the profile from the server and always hides the skip
            // button.
            if (!returnToCustom) {
                requestProfile();
                skipButton.setVisibility(View.GONE);
            }
            aadhaarEdit.setOnTouchListener(new ProfilePictureTouchListener(this));
            panEdit.setOnTouchListener(new ProfileAltPictureTouchListener(this));

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.logMessage(TAG);
            ErrorLogger.logException(e);
        }
        // Registered outside the try, so the buttons work even if reading the extra throws.
        findViewById(R.id.first_photo_preview).setOnClickListener(this);
        findViewById(R.id.second_photo_preview).setOnClickListener(this);
        findViewById(R.id.update_profile_button).setOnClickListener(this);
        findViewById(R.id.skip_button).setOnClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            try {
                Map<String, Integer> permissionResults = new HashMap();
                permissionResults.put(Manifest.permission.READ_EXTERNAL_STORAGE, 0);
                permissionResults.put(Manifest.permission.CAMERA, 0);
                for (int count = 0; count < permissions.length; count++) {
                    permissionResults.put(permissions[count], grantResults[count]);
                }
                // Any denial shows an indefinite Snackbar whose "Show" action is handled by
                // ProfileSettingsListener.
                if (permissionResults.get(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || permissionResults.get(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    Snackbar
                            .make(coordinatorLayout, getString(R.string.grant_permissions_), Snackbar.LENGTH_INDEFINITE)
                            .setAction("Show", new ProfileSettingsListener(this)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                ErrorLogger.logException(e);
            }
        }
    }
}
