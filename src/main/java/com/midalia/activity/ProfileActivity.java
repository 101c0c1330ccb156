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

@SuppressWarnings({"ConstantConditions", "deprecation"})

public class ProfileActivity extends BaseActivity
        implements View.OnClickListener, ResponseListener {

    private static final String TAG = "ProfileActivity";

    static {
        // Runs once when the class loads, before any instance exists.
        AppConfig.setCompatVectorFromResourcesEnabled(true);
    }

    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;
    Context context;
    ResponseListener responseListener;
    ActionCallback profileUpdater;
    private SessionManager userProfile;
    private RechargeUtils numberValidator;

    // UI elements
    private ImageView previewImage;
    private TextView firstPhotoStatus, secondPhotoStatus, skipButton;

    // Input fields
    private EditText phoneEdit, secondaryEdit, tertiaryEdit,
             emailEdit, nameEdit, addressEdit, pincodeEdit,accountIdEdit,referralIdEdit;

    // Input labels
    private TextInputLayout phoneLayout, secondaryLayout, emailLayout, nameLayout, addressLayout,
            pincodeLayout, pinLayout, stateLayout, countryLayout;

    // Progress
    private ProgressDialog progressDialog;

    private boolean returnToCustom = false;
    // Camera image Uri
    private Uri cameraFileUri;

    private Bitmap firstPhoto= null,secondPhoto=null;

    private void focusAndShowKeyboard(View focusedView) {
        // requestFocus fails on disabled fields such as locked numbers, and then the keyboard mode
        // is left unchanged.
        if (focusedView.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    // Static accessors let the listener classes reach private fields and checks of this activity.
    public static EditText getPhoneEdit(ProfileActivity activity) {
        return activity.phoneEdit;
    }

    public static TextInputLayout getPhoneLayout(ProfileActivity activity) {
        return activity.phoneLayout;
    }

    public static EditText getSecondaryEdit(ProfileActivity activity) {
        return activity.secondaryEdit;
    }

    public static TextInputLayout getSecondaryLayout(ProfileActivity activity) {
        return activity.secondaryLayout;
    }

    public static boolean isCameraAvailable(ProfileActivity activity) {
        return activity.hasCameraFeature();
    }

    public static boolean hasPermissions(ProfileActivity activity) {
        return activity.checkPermissions();
    }

    public static boolean isPhoneValid(ProfileActivity activity) {
        return activity.validatePhone();
    }

    public static boolean isSecondaryValid(ProfileActivity activity) {
        return activity.validateSecondary();
    }

    private boolean validatePhoto() {
        // The photo error is shown on the phone field's layout and focuses the phone field, since
        // the photo has no input of its own.
        if (firstPhoto == null) {
            phoneLayout.setError(getString(R.string.err_msg_photo));
            focusAndShowKeyboard(phoneEdit);
            return false;
        } else {
            phoneLayout.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validatePhone() {
        if (phoneEdit.getText().toString().trim().length() < 1) {
            phoneLayout.setError(getString(R.string.err_msg_primary));
            focusAndShowKeyboard(phoneEdit);
            return false;
        } else if (!InputValidator.isValidPhone(phoneEdit.getText().toString().trim()) || phoneEdit.getText().toString().trim().length() < 12) {
            phoneLayout.setError(getString(R.string.err_msg_phone));
            focusAndShowKeyboard(phoneEdit);
            return false;
        } else {
            phoneLayout.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateSecondaryPhoto() {
        // As with the first photo, the error lands on the secondary number's layout.
        if (secondPhoto == null) {
            secondaryLayout.setError(getString(R.string.err_msg_phone_photo));
            focusAndShowKeyboard(secondaryEdit);
            return false;
        } else {
            secondaryLayout.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateSecondary() {
        if (secondaryEdit.getText().toString().trim().length() < 1) {
            secondaryLayout.setError(getString(R.string.err_msg_secondary));
            focusAndShowKeyboard(secondaryEdit);
            return false;
        } else if (!InputValidator.isValidName(secondaryEdit.getText().toString().trim())) {
            secondaryLayout.setError(getString(R.string.err_msg_invalid_secondary));
            focusAndShowKeyboard(secondaryEdit);
            return false;
        } else {
            secondaryLayout.setErrorEnabled(false);
        }
        return true;
    }

    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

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

    private boolean validatePincode() {
        if (pincodeEdit.getText().toString().trim().length() < 1) {
            pincodeLayout.setError(getString(R.string.err_msg_pincode));
            focusAndShowKeyboard(pincodeEdit);
            return false;
        } else if ((pincodeEdit.getText().toString().trim().length() < 10) || !numberValidator.isValidDate(pincodeEdit.getText().toString().trim())) {
            pincodeLayout.setError(getString(R.string.err_msg_pincode_));
            focusAndShowKeyboard(pincodeEdit);
            return false;
        } else {
            pincodeLayout.setErrorEnabled(false);
        }
        return true;
    }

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

    @SuppressWarnings("ConstantConditions")
    private boolean checkPermissions() {
        boolean hasPermissions = true;
        try {
            // Below API 23, permissions are granted at install and this returns true. The toast
            // and request fire only for the first missing permission, but both are always
            // requested.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    hasPermissions = false;
                    Toast.makeText(context, getString(R.string.grant_permissions), Toast.LENGTH_LONG).show();
                    // Request code 1 must match the check in onRequestPermissionsResult.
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
            // A failure here counts as not granted, so the caller will not proceed.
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
            // Reuses the folder if it exists. Otherwise it must be creatable, or null is returned
            // and the failure is logged.
            if (!(folder.exists() || folder.mkdirs())) {
                ErrorLogger.logException(new Exception(AppConstants.MSG_UPLOAD_DIR_FAILED));
                if (AppConstants.DEBUG_LOGGING) {
                    Log.d(TAG, AppConstants.MSG_UPLOAD_DIR_FAILED);
                }
                return null;
            }

            // Names have one-second resolution, so two captures in the same second map to the same
            // file.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());

            // Only type 1 yields a file. Any other type gives null.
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
        return Uri.fromFile(createImageFile(type));
    }

    // Adds one copy of the intent per resolving package, so the chooser lists each app as its own
    // entry.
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

    public Intent buildImageChooser(Context context) {
        // The target file is fixed before the chooser opens. The camera writes there and returns
        // no data Uri, so onActivityResult must read this same path back.
        cameraFileUri = getImageUri(1);
        List<Intent> cameraPackageIntents = new ArrayList();
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        cameraPackageIntents = addPackageIntents(context, cameraPackageIntents, galleryIntent);
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureIntent.putExtra("return-data", true);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraFileUri);
        cameraPackageIntents = addPackageIntents(context, cameraPackageIntents, captureIntent);
        if (cameraPackageIntents.size() > 0) {
            // The last intent collected becomes the chooser's main entry and the rest become
            // initial intents. Capture intents are added after the gallery ones, so a camera app
            // is the main entry when one exists. If nothing resolves either intent, null is
            // returned.
            Intent chooserIntent = Intent.createChooser(cameraPackageIntents.remove(cameraPackageIntents.size() - 1), context.getString(R.string.select_image));
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraPackageIntents.toArray(new Parcelable[cameraPackageIntents.size()]));
            return chooserIntent;
        }
        return null;
    }

    // JPEG at quality 80. Base64.DEFAULT inserts line breaks into the output. A null bitmap or a
    // failure returns an empty string, never null.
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

    private void requestProfile() {
        try {
            if (AppHolder.instance.isNetworkAvailable(context)) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_UID, userProfile.getAccountId());
                params.put(AppConstants.KEY_PWD, userProfile.getAccountToken());
                params.put(AppConstants.KEY_COUNTRY, userProfile.getCountry());
                params.put(AppConstants.KEY_STATE_CODE, userProfile.getState());
                params.put(AppConstants.KEY_CHANNEL, AppConstants.CHANNEL_ANDROID);
                // Account ID and token go both as arguments and inside params.
                BalanceRequest.getInstance(context)
                        .request(this.responseListener, userProfile.getAccountId(),
                                userProfile.getAccountToken(), true, AppConstants.PATH_BALANCE, params);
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

    private void submitProfile(Bitmap firstPhoto, Bitmap secondPhoto) {
        try {
            if (AppHolder.instance.isNetworkAvailable(this.getApplicationContext())) {
                // Progress is shown only for submits. requestProfile runs without it.
                progressDialog.setMessage(AppConstants.MSG_PLEASE_WAIT);
                showProgress();

                String firstPhotoString = encodeBitmap(firstPhoto);
                String secondPhotoString = encodeBitmap(secondPhoto);

                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_USER_ID, userProfile.getUserId());
                params.put(AppConstants.KEY_NAME, nameEdit.getText().toString().trim());
                params.put(AppConstants.KEY_ADDRESS, addressEdit.getText().toString().trim());
                params.put(AppConstants.KEY_EMAIL, emailEdit.getText().toString().trim());
                params.put(AppConstants.KEY_DOB, pincodeEdit.getText().toString().trim());
                params.put(AppConstants.KEY_AADHAAR_NUMBER, phoneEdit.getText().toString().trim());
                params.put(AppConstants.KEY_PAN_CARD, secondaryEdit.getText().toString().trim());
                params.put(AppConstants.KEY_GSTIN, tertiaryEdit.getText().toString().trim());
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
            hideProgress();
            // Status strings are matched exactly. UPDATE answers a submit, SUCCESS answers a
            // profile fetch, and FAILED uses dialog type 1 where every other status uses type 3.
            if (status.equals("UPDATE")) {
                requestProfile();
                // With the flag set, no "updated" dialog is shown, because the SUCCESS that
                // follows finishes this activity and would close it anyway.
                if (returnToCustom) {
                    return;
                }
                new MessageDialog(context, 2)
                        .setTitle(getString(R.string.profile_updated))
                        .setMessage(message)
                        .show();
            } else if (status.equals("SUCCESS")) {

                // Fields are refilled from userProfile, not from the message argument, so what
                // shows is whatever the session holds after the fetch.
                emailEdit.setText(userProfile.getEmail());
                nameEdit.setText(userProfile.getName());
                addressEdit.setText(userProfile.getAddress());
                pincodeEdit.setText(userProfile.getPincode());

                phoneEdit.setText(userProfile.getPhone());
                if (userProfile.getPhoneVerified().equals("true")) {
                    phoneEdit.setFocusableInTouchMode(false);
                    phoneEdit.setClickable(false);
                    phoneEdit.setEnabled(false);
                    phoneEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_locked, 0);
                    // For a verified number, the status label depends on the stored path. A length
                    // over 1 counts as present. For an unverified number it depends on a locally
                    // picked bitmap.
                    if (userProfile.getFirstPhotoPath().length() > 1)
                        firstPhotoStatus.setVisibility(View.VISIBLE);
                    else
                        firstPhotoStatus.setVisibility(View.INVISIBLE);
                } else {
                    phoneEdit.setFocusableInTouchMode(true);
                    phoneEdit.setClickable(true);
                    phoneEdit.setEnabled(true);
                    if(firstPhoto!=null)
                        firstPhotoStatus.setVisibility(View.VISIBLE);
                    else
                        firstPhotoStatus.setVisibility(View.INVISIBLE);
                    // A phone of exactly 12 characters gets the validated icon, matching the
                    // minimum length in validatePhone.
                    if (userProfile.getPhone().length() == 12)
                        phoneEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_validated, 0);
                    else
                        phoneEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_invalidated, 0);
                }

                secondaryEdit.setText(userProfile.getSecondaryPhone());
                if (userProfile.getSecondaryPhoneVerified().equals("true")) {
                    secondaryEdit.setFocusableInTouchMode(false);
                    secondaryEdit.setClickable(false);
                    secondaryEdit.setEnabled(false);
                    secondaryEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_locked, 0);
                    if (userProfile.getSecondPhotoPath().length() > 1)
                        secondPhotoStatus.setVisibility(View.VISIBLE);
                    else
                        secondPhotoStatus.setVisibility(View.INVISIBLE);
                } else {
                    secondaryEdit.setFocusableInTouchMode(true);
                    secondaryEdit.setClickable(true);
                    secondaryEdit.setEnabled(true);
                    if(secondPhoto!=null)
                        secondPhotoStatus.setVisibility(View.VISIBLE);
                    else
                        secondPhotoStatus.setVisibility(View.INVISIBLE);
                    // Only the icon uses a 10-character rule here. validateSecondary checks the
                    // text with isValidName instead.
                    if (userProfile.getSecondaryPhone().length() == 10)
                        secondaryEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_validated, 0);
                    else
                        secondaryEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_invalidated, 0);
                }

                tertiaryEdit.setText(userProfile.getTertiaryPhone());
                if (userProfile.getTertiaryPhoneVerified().equals("true")) {
                    tertiaryEdit.setFocusableInTouchMode(false);
                    tertiaryEdit.setClickable(false);
                    tertiaryEdit.setEnabled(false);
                    tertiaryEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_locked, 0);
                } else {
                    tertiaryEdit.setFocusableInTouchMode(true);
                    tertiaryEdit.setClickable(true);
                    tertiaryEdit.setEnabled(true);
                    tertiaryEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_invalidated, 0);
                }
                if (profileUpdater != null) {
                    // Fired on every successful fetch, with the session and fixed "1" and "2"
                    // arguments.
                    profileUpdater.onDataUpdated(userProfile, null, "1", "2");
                }
                // This is reached only through submit, then UPDATE, then requestProfile, then
                // SUCCESS. So with the flag set, the screen leaves for CustomActivity only after
                // the fresh profile is loaded.
                if (returnToCustom) {
                    startActivity(new Intent(this, CustomActivity.class));
                    finish();
                }
            } else if (status.equals("FAILED")) {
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
                // A result with a data Uri is a gallery pick. RESULT_OK without one is treated as
                // a camera capture into cameraFileUri.
                if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                    Uri pickedImageUri = data.getData();
                    try {
                        firstPhoto = MediaStore.Images.Media.getBitmap(this.getContentResolver(), pickedImageUri);
                        // Every photo is forced to 700x500 whatever its aspect ratio, so a
                        // portrait image comes out stretched.
                        firstPhoto = Bitmap.createScaledBitmap(firstPhoto, 700, 500, false);

                        // The status label is shown only once a bitmap exists. A decode or scale
                        // failure leaves the previous bitmap and label as they were.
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
                        // Decodes at one eighth of each side, so a 4000x3000 capture becomes
                        // 500x375 before it is scaled to 700x500. Gallery picks are decoded at
                        // full size first.
                        options.inSampleSize = 8;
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
                        // Same sampling as the first photo: one eighth per side, then scaled to
                        // 700x500.
                        options1.inSampleSize = 8;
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
        // Back always just finishes, even when the return flag is set.
        finish();
    }

    @Override
    public void onClick(View v) {
        try {
            Bitmap firstPhoto_ = null, secondPhoto_ = null;
            switch (v.getId()) {
                case R.id.update_profile_button:
                    // Phone and secondary fields are only checked while still editable. Once they
                    // are verified and locked, they and their photos are skipped.
                    if (phoneEdit.isClickable() && phoneEdit.isEnabled() && phoneEdit.isFocusableInTouchMode()) {
                        if (secondaryEdit.isClickable() && secondaryEdit.isEnabled() && secondaryEdit.isFocusableInTouchMode()) {
                            // "true" requires each editable number together with its photo.
                            // "false" checks only the numbers that hold text, but falls back to
                            // checking all of them when both are empty. Any other value checks
                            // everything.
                            if (userProfile.getVerificationRequired().equals("true")) {
                                // Checks run left to right with short-circuit, so only the first
                                // failing field gets its error and the focus.
                                if (!validatePhone() || !validatePhoto() || !validateSecondary() || !validateSecondaryPhoto() || !validateName() || !validateAddress() || !validateEmail() || !validatePincode()) {
                                    return;
                                }
                                firstPhoto_ = firstPhoto;
                                secondPhoto_ = secondPhoto;
                            }else if (userProfile.getVerificationRequired().equals("false")) {
                                if (phoneEdit.getText().toString().trim().length() > 0) {
                                    if (secondaryEdit.getText().toString().trim().length() > 0) {
                                        if (!validatePhone() || !validatePhoto() || !validateSecondary() || !validateSecondaryPhoto() || !validateName() || !validateAddress() || !validateEmail() || !validatePincode()) {
                                            return;
                                        }
                                        firstPhoto_ = firstPhoto;
                                        secondPhoto_ = secondPhoto;
                                    } else {
                                        if (!validatePhone() || !validatePhoto() || !validateName() || !validateAddress() || !validateEmail() || !validatePincode()) {
                                            return;
                                        }
                                        firstPhoto_ = firstPhoto;
                                        secondPhoto_ = secondPhoto;
                                    }
                                } else if (secondaryEdit.getText().toString().trim().length() > 0) {
                                    if (!validateSecondary() || !validateSecondaryPhoto() || !validateName() || !validateAddress() || !validateEmail() || !validatePincode()) {
                                        return;
                                    }
                                    firstPhoto_ = firstPhoto;
                                    secondPhoto_ = secondPhoto;
                                } else {
                                    if (!validatePhone() || !validatePhoto() || !validateSecondary() || !validateSecondaryPhoto() || !validateName() || !validateAddress() || !validateEmail() || !validatePincode()) {
                                        return;
                                    }
                                    firstPhoto_ = firstPhoto;
                                    secondPhoto_ = secondPhoto;
                                }
                            } else {
                                if (!validatePhone() || !validatePhoto() || !validateSecondary() || !validateSecondaryPhoto() || !validateName() || !validateAddress() || !validateEmail() || !validatePincode()) {
                                    return;
                                }
                                firstPhoto_ = firstPhoto;
                                secondPhoto_ = secondPhoto;
                            }
                        } else if (userProfile.getVerificationRequired().equals("true")) {
                            if (!validatePhone() || !validatePhoto() || !validateName() || !validateAddress() || !validateEmail() || !validatePincode()) {
                                return;
                            }
                            firstPhoto_ = firstPhoto;
                            secondPhoto_ = secondPhoto;
                        } else {
                            if (!validateName() || !validateAddress() || !validateEmail() || !validatePincode()) {
                                return;
                            }
                            firstPhoto_ = firstPhoto;
                            secondPhoto_ = secondPhoto;
                        }
                    } else if (secondaryEdit.isClickable() && secondaryEdit.isEnabled() && secondaryEdit.isFocusableInTouchMode()) {
                        if (userProfile.getVerificationRequired().equals("true")) {
                            if (!validateSecondary() || !validateSecondaryPhoto() || !validateName() || !validateAddress() || !validateEmail() || !validatePincode()) {
                                return;
                            }
                            firstPhoto_ = firstPhoto;
                            secondPhoto_ = secondPhoto;
                        } else {
                            if (!validateName() || !validateAddress() || !validateEmail() || !validatePincode()) {
                                return;
                            }
                            firstPhoto_ = firstPhoto;
                            secondPhoto_ = secondPhoto;
                        }
                    } else {
                        if (!validateName() || !validateAddress() || !validateEmail() || !validatePincode()) {
                            return;
                        }
                        firstPhoto_ = firstPhoto;
                        secondPhoto_ = secondPhoto;
                    }
                    // Both bitmaps are sent even when their numbers were not validated. A null
                    // bitmap becomes an empty string in encodeBitmap.
                    submitProfile(firstPhoto_, secondPhoto_);
                    break;
                case R.id.first_photo_preview:
                    if (firstPhoto != null) {
                        showPreview(firstPhoto);
                    } else {
                        // With no local bitmap, the preview loads the copy at SITE_URL plus
                        // the stored path. An empty path still builds a URL.
                        showPreviewUrl(AppConstants.SITE_URL + userProfile.getFirstPhotoPath());
                    }
                    break;
                case R.id.second_photo_preview:
                    if (secondPhoto != null) {
                        showPreview(secondPhoto);
                    } else {
                        showPreviewUrl(AppConstants.SITE_URL + userProfile.getSecondPhotoPath());
                    }
                    break;
                case R.id.skip_button:
                    // Skipping goes to CustomActivity with nothing submitted.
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

    private void showPreview(Bitmap preview) {
        AlertDialog.Builder previewDialog = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View previewView = inflater.inflate(R.layout.dialog_previewimage, null);
        // The field is replaced on each preview, so it always refers to the most recently opened
        // dialog.
        previewImage = (ImageView) previewView.findViewById(R.id.previewImage);
        previewImage.setImageBitmap(preview);
        previewDialog.setView(previewView);
        previewDialog.show();
    }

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
        // The key must match the one written in onSaveInstanceState.
        cameraFileUri = savedInstanceState.getParcelable("file_uri");
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The camera app may run while this activity is destroyed. The Uri is saved under
        // "file_uri" so the camera result can still find its file after recreation.
        savedInstanceState.putParcelable("file_uri", cameraFileUri);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard starts hidden. focusAndShowKeyboard switches the window to always-visible
        // after a validation error.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.user_profile);

        context = this;
        responseListener = this;
        profileUpdater = AppConstants.mainCallback;

        userProfile = new SessionManager(getApplicationContext());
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
        toolbar.setNavigationOnClickListener(new ProfileBackListener(this));

        phoneLayout = (TextInputLayout) findViewById(R.id.update_phone_layout);
        secondaryLayout = (TextInputLayout) findViewById(R.id.update_secondary_layout);
        pinLayout = (TextInputLayout) findViewById(R.id.update_pin_layout);
        stateLayout = (TextInputLayout) findViewById(R.id.update_state_layout);
        countryLayout = (TextInputLayout) findViewById(R.id.update_country_layout);
        emailLayout = (TextInputLayout) findViewById(R.id.update_email_layout);
        nameLayout = (TextInputLayout) findViewById(R.id.update_name_layout);
        addressLayout = (TextInputLayout) findViewById(R.id.update_address_layout);
        pincodeLayout = (TextInputLayout) findViewById(R.id.update_pincode_layout);

        phoneEdit = (EditText) findViewById(R.id.update_phone_edittext);
        secondaryEdit = (EditText) findViewById(R.id.update_secondary_edittext);
        tertiaryEdit = (EditText) findViewById(R.id.update_tertiary_edittext);
        firstPhotoStatus = (TextView) findViewById(R.id.first_photo_preview);
        secondPhotoStatus = (TextView) findViewById(R.id.second_photo_preview);
        skipButton = (TextView) findViewById(R.id.skip_button);
        if(userProfile.getSkipEnabled().equals("true"))
            skipButton.setVisibility(View.VISIBLE);
        else
            skipButton.setVisibility(View.GONE);

        phoneEdit.setText(userProfile.getPhone());
        if (userProfile.getPhoneVerified().equals("true"))
        {
            phoneEdit.setFocusableInTouchMode(false);
            phoneEdit.setClickable(false);
            phoneEdit.setEnabled(false);
            phoneEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_locked, 0);
            if (userProfile.getFirstPhotoPath().length() > 1)
                firstPhotoStatus.setVisibility(View.VISIBLE);
            else
                firstPhotoStatus.setVisibility(View.INVISIBLE);
        }
        else
        {
            phoneEdit.setFocusableInTouchMode(true);
            phoneEdit.setClickable(true);
            phoneEdit.setEnabled(true);
            // Nothing has been picked yet in onCreate, so an unverified number always starts with
            // the label invisible.
            if(firstPhoto!=null)
                firstPhotoStatus.setVisibility(View.VISIBLE);
            else
                firstPhotoStatus.setVisibility(View.INVISIBLE);
            if(userProfile.getPhone().length()==12)
                phoneEdit.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_validated, 0);
            else
                phoneEdit.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_invalidated, 0);
        }

        secondaryEdit.setText(userProfile.getSecondaryPhone());
        if (userProfile.getSecondaryPhoneVerified().equals("true"))
        {
            secondaryEdit.setFocusableInTouchMode(false);
            secondaryEdit.setClickable(false);
            secondaryEdit.setEnabled(false);
            secondaryEdit.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_locked, 0);
            if(userProfile.getSecondPhotoPath().length() > 1)
                secondPhotoStatus.setVisibility(View.VISIBLE);
            else
                secondPhotoStatus.setVisibility(View.INVISIBLE);
        }
        else
        {
            secondaryEdit.setFocusableInTouchMode(true);
            secondaryEdit.setClickable(true);
            secondaryEdit.setEnabled(true);
            if(secondPhoto!=null)
                secondPhotoStatus.setVisibility(View.VISIBLE);
            else
                secondPhotoStatus.setVisibility(View.INVISIBLE);
            if(userProfile.getSecondaryPhone().length()==10)
                secondaryEdit.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_validated, 0);
            else
                secondaryEdit.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_invalidated, 0);
        }

        tertiaryEdit.setText(userProfile.getTertiaryPhone());
        if (userProfile.getTertiaryPhoneVerified().equals("true"))
        {
            tertiaryEdit.setFocusableInTouchMode(false);
            tertiaryEdit.setClickable(false);
            tertiaryEdit.setEnabled(false);
            tertiaryEdit.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_locked, 0);
        }
        else
        {
            tertiaryEdit.setFocusableInTouchMode(true);
            tertiaryEdit.setClickable(true);
            tertiaryEdit.setEnabled(true);
            tertiaryEdit.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_invalidated, 0);
        }
        accountIdEdit = (EditText) findViewById(R.id.accountID) ;
        // The account ID is display-only: disabled and with no cursor.
        accountIdEdit.setEnabled(false);
        accountIdEdit.setCursorVisible(false);
        accountIdEdit.setText(userProfile.getAccountId());
        referralIdEdit = (EditText) findViewById(R.id.referralID) ;
        referralIdEdit.setCursorVisible(false);
        referralIdEdit.setEnabled(false);
        referralIdEdit.setText(userProfile.getAccountId());

        emailEdit = (EditText) findViewById(R.id.update_email_edittext);
        emailEdit.setText(userProfile.getEmail());
        nameEdit = (EditText) findViewById(R.id.update_name_edittext);
        nameEdit.setText(userProfile.getName());
        addressEdit = (EditText) findViewById(R.id.update_address_edittext);
        addressEdit.setText(userProfile.getAddress());
        pincodeEdit = (EditText) findViewById(R.id.update_pincode_edittext);
        pincodeEdit.setText(userProfile.getPincode());
        // Both number fields get the same watcher class, bound to their own field.
        phoneEdit.addTextChangedListener(new ProfileFieldWatcher(this, phoneEdit, null));
        secondaryEdit.addTextChangedListener(new ProfileFieldWatcher(this, secondaryEdit, null));

        try {
            Bundle extra = getIntent().getExtras();
            if (extra != null) {
                // The gate's extra (EXTRA_FROM_SPLASH, EXTRA_FROM_LOGIN and EXTRA_PROFILE_REQUIRED
                // name one key) is read as a Boolean. If it is missing or has another type, the
                // unboxing throws, and the catch below then also skips requestProfile and the
                // touch listeners.
                this.returnToCustom = (boolean) extra.get(AppConstants.EXTRA_FROM_SPLASH);
            }
            // Without the return flag, the profile is fetched at once and the skip button is
            // hidden, whatever getSkipEnabled set above. With the flag, the first fetch only
            // happens after a successful submit.
            if (!returnToCustom) {
                requestProfile();
                skipButton.setVisibility(View.GONE);
            }
            // Touches on the number fields go to the picture listeners, which start the photo
            // pickers handled in onActivityResult.
            phoneEdit.setOnTouchListener(new ProfilePictureTouchListener(this));
            secondaryEdit.setOnTouchListener(new ProfileAltPictureTouchListener(this));

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.logMessage(TAG);
            ErrorLogger.logException(e);
        }
        findViewById(R.id.first_photo_preview).setOnClickListener(this);
        findViewById(R.id.second_photo_preview).setOnClickListener(this);
        findViewById(R.id.update_profile_button).setOnClickListener(this);
        findViewById(R.id.skip_button).setOnClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            try {
                // Both entries default to 0, which is PERMISSION_GRANTED. A permission missing
                // from the result arrays therefore counts as granted.
                Map<String, Integer> permissionResults = new HashMap();
                permissionResults.put(Manifest.permission.READ_EXTERNAL_STORAGE, 0);
                permissionResults.put(Manifest.permission.CAMERA, 0);
                // permissions and grantResults are read in step. A cancelled request gives empty
                // arrays, and the defaults above then leave no Snackbar.
                for (int count = 0; count < permissions.length; count++) {
                    permissionResults.put(permissions[count], grantResults[count]);
                }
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
