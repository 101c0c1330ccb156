/*
 * Builds a read-only about screen from the session settings and shows it in one text view. The
 * company name, address, an about paragraph, the customer care entry and the support email are
 * joined into a single HTML string with the app version at the end. The toolbar's back arrow is
 * handed to AboutUsBackListener with this activity.
 */
package com.midalia.activity;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.widget.TextView;

import com.midalia.R;

import unnamed.AppConstants;
import unnamed.AboutUsBackListener;
import unnamed.BaseActivity;
import unnamed.ErrorLogger;
import unnamed.SessionManager;

/**
 * About the company, from the settings the session holds, and the app version.
 */
public class AboutUsActivity extends BaseActivity {

    public static final String TAG = AboutUsActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        SessionManager settings = new SessionManager(getApplicationContext());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(AppConstants.MENU_ABOUT_US);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_keyboard_arrow_left_white_24dp));
        toolbar.setNavigationOnClickListener(new AboutUsBackListener(this));

        // The version stays empty if the package lookup throws, so the text then ends with the
        // blank lines and no version line.
        String version = "";
        try {
            // Looks up this app's own package with no flags; only versionName is used, prefixed
            // with VERSION_PREFIX.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = AppConstants.VERSION_PREFIX + pInfo.versionName;
        } catch (Exception e) {
            ErrorLogger.log(TAG);
            ErrorLogger.logException(e);
        }
        // The company name is used twice: bold at the top, and as the format argument of
        // about_us_text. Html.fromHtml turns the b and br tags into bold text and line breaks.
        String text = "<b>" + settings.getCompanyName() + "</b> <br/> " + settings.getCompanyAddress()
                + " <br/>  <br/> " + getString(R.string.about_us_text, settings.getCompanyName())
                + " <br/>  <br/> <b>Customer Care : </b>" + settings.getCustomerCare()
                + " <br/> <b>Support Email : </b>" + settings.getSupportEmail()
                + " <br/>  <br/> " + version;
        ((TextView) findViewById(R.id.aboutText)).setText(Html.fromHtml(text));
    }
}
