/*
 * Requests the logged-in user's commission data, then shows it as an expandable list built from
 * AppData.commissionGroups. onCreate sets up the toolbar and a non-cancelable progress dialog and
 * calls requestCommissions, which passes this activity as callback. onResult hides the dialog and,
 * on COMM, populateList runs buildGroups and attaches a SocialExpandableAdapter with group and
 * child click listeners. buildGroups walks groups, their rate rows and each row's ranges, using
 * running start and end indices kept in fields to pick which entries each level reads. The screen
 * width places the expand indicator at the right edge.
 */
package com.midalia.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;

import com.midalia.R;
import com.midalia.view.AnimatedExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.ResponseListener;
import unnamed.CommissionGroup;
import unnamed.CommissionRequester;
import unnamed.CommissionSlab;
import unnamed.AppHolder;
import unnamed.ErrorLogger;
import unnamed.ExpandableBackListener;
import unnamed.ExpandableChildClickListener;
import unnamed.ExpandableGroupClickListener;
import unnamed.ExpandableGroupData;
import unnamed.ExpandableGroupItem;
import unnamed.MessageDialog;
import unnamed.AppData;
import unnamed.CommissionRange;
import unnamed.SocialExpandableAdapter;
import unnamed.SessionManager;

/**
 * Shows commission groups, each with its rate rows and optional slab rows, built from
 * AppData after a COMM reply.
 */
public class ExpandableSocialListViewActivity extends BaseActivity implements ResponseListener{

    /**
     * Passed to ErrorLogger.log for caught exceptions and used as the Log.e tag.
     */
    public static final String TAG = ExpandableSocialListViewActivity.class.getSimpleName();
    public Context context;
    /**
     * Running cursors for buildGroups. As fields, they keep their values between loop iterations
     * and between calls, and they reset only where the loop index is 0.
     */
    private int slabStart = 0, slabEnd = 0, childStart = 0, childEnd = 0;
    private AnimatedExpandableListView expandableListView;
    private CoordinatorLayout coordinatorLayout;
    private Toolbar toolbar;
    private SessionManager session;
    private ProgressDialog progressDialog;
    /**
     * Set to this in onCreate and given to CommissionRequester, so its reply lands in onResult.
     */
    ResponseListener callback;
    private SocialExpandableAdapter adapter;

    public static AnimatedExpandableListView getExpandableListView(final ExpandableSocialListViewActivity activity) {
        // Lets the click listener classes reach the list view, which populateList sets only after
        // a COMM reply.
        return activity.expandableListView;
    }

    private List buildGroups(List list) {

        try{

            // size() runs before the null test, so a null list throws here and the catch returns
            // the list unchanged.
            if(AppData.commissionGroups.size() > 0 && AppData.commissionGroups != null) {

                for (int i = 0; i < AppData.commissionGroups.size(); i++) {

                    // Each range starts where the previous one ended
                    if (i == 0) {
                        // With group counts 2 and 3, group 0 reads indices 0 and 1 and group 1
                        // reads indices 2, 3 and 4, each from that group's own getSlabs() list.
                        childStart = 0;
                        childEnd = ((CommissionGroup) AppData.commissionGroups.get(i)).getCount();
                    } else {
                        childStart = childEnd;
                        childEnd = childStart + ((CommissionGroup) AppData.commissionGroups.get(i)).getCount();
                    }


                    ExpandableGroupItem tempGroup = new ExpandableGroupItem(null);

                    tempGroup.name = ((CommissionGroup) AppData.commissionGroups.get(i)).getName();
                    tempGroup.key = ((CommissionGroup) AppData.commissionGroups.get(i)).getKey();

                    // All four logs run only when DEBUG_LOGGING is on and show the group's name,
                    // key and child window.
                    if (AppConstants.DEBUG_LOGGING) {
                        Log.e(TAG, "Commission  :: " + ((CommissionGroup) AppData.commissionGroups.get(i)).getName());
                    }

                    if (AppConstants.DEBUG_LOGGING) {
                        Log.e(TAG, "size  :: " + ((CommissionGroup) AppData.commissionGroups.get(i)).getKey());
                    }

                    if (AppConstants.DEBUG_LOGGING) {
                        Log.e(TAG, "old  :: " + childStart);
                    }

                    if (AppConstants.DEBUG_LOGGING) {
                        Log.e(TAG, "new  :: " + childEnd);
                    }

                    for (int j = childStart; j < childEnd; j++) {

                        ExpandableGroupData tempChild = new ExpandableGroupData(null);

                        tempChild.name = ((CommissionSlab) ((CommissionGroup) AppData.commissionGroups.get(i)).getSlabs().get(j)).getName();
                        if (((CommissionSlab) ((CommissionGroup) AppData.commissionGroups.get(i)).getSlabs().get(j)).isPercent()) {
                            // The sign comes before the value, so a percent row with value 2.5
                            // shows " % 2.5" and any other row shows the rupee sign instead.
                            tempChild.key = " % " + ((CommissionSlab) ((CommissionGroup) AppData.commissionGroups.get(i)).getSlabs().get(j)).getValue();
                        } else {
                            tempChild.key = " \u20b9 " + ((CommissionSlab) ((CommissionGroup) AppData.commissionGroups.get(i)).getSlabs().get(j)).getValue();
                        }

                        // Only rows with hasSlabs get a fresh children list; rows without slabs
                        // are added with no range entries.
                        if (((CommissionSlab) ((CommissionGroup) AppData.commissionGroups.get(i)).getSlabs().get(j)).hasSlabs()) {

                            tempChild.children = new ArrayList<Object>();

                            // The slab cursor resets only when j is 0. Otherwise it continues from
                            // slabEnd of the last row that had slabs, so slab counts 2 then 3 read
                            // pages 0 to 1 and then 2 to 4, each from that row's own getPages().
                            if (j == 0) {
                                slabStart = 0;
                                slabEnd = ((CommissionSlab) ((CommissionGroup) AppData.commissionGroups.get(i)).getSlabs().get(j)).getSlabCount();
                            } else {
                                slabStart = slabEnd;
                                slabEnd = slabStart + ((CommissionSlab) ((CommissionGroup) AppData.commissionGroups.get(i)).getSlabs().get(j)).getSlabCount();
                            }

                            // Index 0 holds the "slab" marker and the ranges follow from index 1,
                            // so two ranges give "slab", r0, r1.
                            tempChild.children.add(0, "slab");
                            int slabNum = 1;
                            for (int k = slabStart; k < slabEnd; k++) {

                                // A CommissionRange with percent set marks a percent value;
                                // otherwise the rupee sign is used.
                                boolean isPercent = ((CommissionRange) ((CommissionSlab) ((CommissionGroup) AppData.commissionGroups.get(i)).getSlabs().get(j)).getPages().get(k)).getPercent();
                                // The rupee sign is the default and is replaced only when the
                                // range reports percent.
                                String value = " \u20b9 ";
                                if (isPercent) {
                                    value = " % ";
                                }

                                // Example: from 100, to 500, percent, value 3 gives "100 to
                                // 500 =  % 3".
                                String details = ((CommissionRange) ((CommissionSlab) ((CommissionGroup) AppData.commissionGroups.get(i)).getSlabs().get(j)).getPages().get(k)).getFrom() + " to " +
                                        ((CommissionRange) ((CommissionSlab) ((CommissionGroup) AppData.commissionGroups.get(i)).getSlabs().get(j)).getPages().get(k)).getTo() +
                                        " = " + value + ((CommissionRange) ((CommissionSlab) ((CommissionGroup) AppData.commissionGroups.get(i)).getSlabs().get(j)).getPages().get(k)).getValue();

                                tempChild.children.add(slabNum, details);
                                slabNum++;
                            }

                        }

                        // Every row in the window is added to its group, whether or not it has
                        // slabs.
                        tempGroup.children.add(tempChild);
                    }
                    // Groups are appended in the order of AppData.commissionGroups.
                    list.add(tempGroup);
                }

            }
        }
        catch(Exception e){
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }

        // Returns the caller's list with groups appended; after an exception, the groups added
        // before the failure stay in it.
        return list;
    }

    private void requestCommissions() {

        try{
        if(AppHolder.networkChecker.isConnected(getApplicationContext())) {

            // The dialog shows only when online; offline, the message dialog appears and no
            // request is sent.
            progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
            showProgress();

            Map<String, String> params = new HashMap<String, String>();
            params.put(AppConstants.KEY_USER_ID, session.getUserId());
            params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);

            // The reply goes to onResult through callback, which hides the dialog for every code.
            CommissionRequester.getInstance(getApplicationContext()).send(callback,
                    AppConstants.COMMISSION_URL,
                    params);

        } else {
            new MessageDialog(context, 3)
                    .setTitleText(getString(R.string.error))
                    .setContentText(getString(R.string.no_net)).show();
        }
        }
        catch(Exception e){
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    private void showProgress(){
        // Both guards make show and hide idempotent, so onDestroy and onResult can both call
        // hideProgress.
        if(!progressDialog.isShowing()){
            progressDialog.show();
        }
    }

    private void hideProgress(){
        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    private void populateList(){

        try {
            // Each COMM reply builds a fresh list and adapter, and the set calls below replace the
            // earlier click listeners rather than adding to them.
            List commissionList = buildGroups(new ArrayList());

            adapter = new SocialExpandableAdapter(this, this);
            adapter.setGroups(commissionList);

            expandableListView = (AnimatedExpandableListView) findViewById(R.id.list);
            expandableListView.setAdapter(adapter);
            expandableListView.setOnGroupClickListener(new ExpandableGroupClickListener(this));
            expandableListView.setOnChildClickListener(new ExpandableChildClickListener(this));

            Display display = getWindowManager().getDefaultDisplay();
            Point outSize = new Point();
            display.getSize(outSize);

            // Width in pixels of the default display, used as the indicator's right edge.
            final int screenWidth = outSize.x;
            // This is 50 dp in pixels. At density 2.0 it
            // is 100 px, and on a 1080 px wide screen the indicator spans 980 to 1080.
            final int widthAdjustment = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    50.0f, getResources().getDisplayMetrics());

            // Below API 18 absolute bounds are set; from API 18, setIndicatorBoundsRelative is
            // used, whose bounds follow the layout direction.
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                expandableListView.setIndicatorBounds(screenWidth - widthAdjustment, screenWidth);
            } else {
                expandableListView.setIndicatorBoundsRelative(screenWidth - widthAdjustment, screenWidth);
            }
        }
        catch(Exception e){
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(String code, String message){

        try{

            // Hidden first for every code, so any reply ends the wait that requestCommissions
            // started.
            hideProgress();

            // Only COMM builds the list; ERROR shows the server's message and any other code shows
            // common_error.
            if(code.equals("COMM")){
                populateList();
            }
            else if(code.equals("ERROR")){
                new MessageDialog(context, 3)
                        .setTitleText(getString(R.string.error)).setContentText(message).show();
            }
            else{
                new MessageDialog(context, 3)
                        .setTitleText(getString(R.string.error)).setContentText(getString(R.string.common_error)).show();
            }
        }
        catch(Exception e){
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }

    }
    
    @SuppressLint("NewApi")
	@Override
	 protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_commission);
        context = this;
        callback = this;

        session = new SessionManager(getApplicationContext());

        coordinatorLayout = (CoordinatorLayout)findViewById(R.id.coordinator);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setTitle(getString(R.string.commission));

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));

        // The back arrow's click is handled by ExpandableBackListener, which is given this
        // activity.
        toolbar.setNavigationOnClickListener(new ExpandableBackListener(this));

        progressDialog = new ProgressDialog(this);
        // Not cancelable, so only hideProgress closes it.
        progressDialog.setCancelable(false);

        try {
            requestCommissions();
        }
        catch(Exception e){
            ErrorLogger.log(TAG);
            ErrorLogger.log(e);
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so it is not still attached when the
        // activity's window goes away.
        if (progressDialog != null) {
            hideProgress();
        }
        super.onDestroy();
    }
    
}
