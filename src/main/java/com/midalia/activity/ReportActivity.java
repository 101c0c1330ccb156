/*
 * Shows a recharge summary for a date range chosen with two date pickers, plus a detailed balance
 * report when the session allows it. onCreate fills both date labels with today's date and
 * requests the recharge report at once. The retrieve button repeats that request with whatever the
 * labels then hold. Responses arrive in onResult: type "RPM" fills the summary from
 * AppData.rechargeDetails and may chain a second request, whose "RPD" answer fills the details
 * from AppData.balanceReport. Both requests send the label text, not the year, month and day
 * fields; those fields only seed the pickers and can be changed through the public static setters.
 */
package com.midalia.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midalia.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppConfig;
import unnamed.AppConstants;
import unnamed.AppData;
import unnamed.AppHolder;
import unnamed.BalanceReportHandler;
import unnamed.BaseActivity;
import unnamed.ErrorLogger;
import unnamed.MessageDialog;
import unnamed.RechargeReportHandler;
import unnamed.ReportBackListener;
import unnamed.ReportFromDateListener;
import unnamed.ReportToDateListener;
import unnamed.ResponseListener;
import unnamed.SessionManager;

public class ReportActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    public static final String logTag = ReportActivity.class.getSimpleName();

    static {
        // Runs once when the class loads, before any instance's onCreate inflates a layout.
        AppConfig.setCompatVectorFromResourcesEnabled(true);
    }

    private ResponseListener responseListener;


    private Calendar calendar;
    private DatePickerDialog fromDatePicker, toDatePicker;
    /**
     * onCreate replaces these starting values with today's date. Months follow Calendar's
     * zero-based numbering, which DatePickerDialog also expects, so January is 0.
     */
    private int fromYear = 2017, fromMonth = 1, fromDay = 1,
            toYear = 2017, toMonth = 1, toDay = 1;

    private Toolbar toolbar;
    private TextView fromDateText, toDateText;
    private TextView summaryValue1, summaryValue2, summaryValue3, summaryValue4, summaryValue5, summaryValue6, summaryValue7, summaryValue8, summaryValue9;
    private TextView detailValue1, detailValue2, detailValue3, detailValue4, detailValue5, detailValue6, detailValue7, detailValue8;
    private LinearLayout summaryLayout, detailLayout;
    private ProgressDialog progressDialog;
    Context context;
    private SessionManager session;

    // Static accessors to private members.
    public static int setFromYear(ReportActivity activity, int year) {
        // Each setter stores the value and returns it unchanged, so a caller can assign and use it
        // in one expression.
        activity.fromYear = year;
        return year;
    }

    /**
     * Exposes the label whose text, not the int fields, is sent as the from date.
     */
    public static TextView getFromDateText(ReportActivity activity) {
        return activity.fromDateText;
    }

    public static int setFromMonth(ReportActivity activity, int month) {
        activity.fromMonth = month;
        return month;
    }

    public static TextView getToDateText(ReportActivity activity) {
        return activity.toDateText;
    }

    public static int setFromDay(ReportActivity activity, int day) {
        activity.fromDay = day;
        return day;
    }

    public static int setToYear(ReportActivity activity, int year) {
        activity.toYear = year;
        return year;
    }

    public static int setToMonth(ReportActivity activity, int month) {
        activity.toMonth = month;
        return month;
    }

    public static int setToDay(ReportActivity activity, int day) {
        activity.toDay = day;
        return day;
    }

    @Override
    public void onResult(String type, String message) {
        // hideProgress runs first, so in the "RPM" branch the dialog closes and
        // requestTransactionReport may reopen it straight away.
        try {
            hideProgress();
            if (type.equals("RPM")) {
                populateSummary();
                // The flag is compared as a string, so only exactly "true" enables details. When
                // it does, the second request reuses the dates shown in the labels, and the detail
                // section becomes visible before its data arrives. A null flag throws and is
                // logged after the summary has already been filled.
                if (session.getDetailReportEnabled().equals("true")) {
                    this.requestTransactionReport(fromDateText.getText().toString().trim(), toDateText.getText().toString().trim());
                    detailLayout.setVisibility(View.VISIBLE);
                } else {
                    detailLayout.setVisibility(View.GONE);
                }
            } else if (type.equals("RPD")) {
                populateDetails();
            } else if (type.equals("ERROR")) {
                // "ERROR" shows the server's message; any other unrecognised type shows the
                // not_found string instead.
                new MessageDialog(context, 3).setTitleText(getString(R.string.error)).setContentText(message).show();
            } else {
                new MessageDialog(context, 3).setTitleText(getString(R.string.error)).setContentText(getString(R.string.not_found)).show();
            }
        } catch (Exception e) {
            ErrorLogger.log(logTag);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_report);
        context = this;
        responseListener = this;
        // Read later for the user id sent with both requests and for the detail-report flag.
        session = new SessionManager(getApplicationContext());
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppConstants.MENU_REPORTS);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        // Back navigation goes through ReportBackListener.
        toolbar.setNavigationOnClickListener(new ReportBackListener(this));
        // One Calendar snapshot seeds both pickers, so each opens on today's date.
        calendar = Calendar.getInstance();
        fromDay = calendar.get(Calendar.DAY_OF_MONTH);
        fromMonth = calendar.get(Calendar.MONTH);
        fromYear = calendar.get(Calendar.YEAR);
        toDay = calendar.get(Calendar.DAY_OF_MONTH);
        toMonth = calendar.get(Calendar.MONTH);
        toYear = calendar.get(Calendar.YEAR);
        fromDateText = findViewById(R.id.tv_from_date);
        toDateText = findViewById(R.id.tv_to_date);

        summaryValue1 = findViewById(R.id.tv_balance_available);

        summaryLayout = findViewById(R.id.ll_summary);
        summaryValue2 = findViewById(R.id.tv_tot_recharge);
        summaryValue3 = findViewById(R.id.tv_pass);
        summaryValue4 = findViewById(R.id.tv_count);
        summaryValue5 = findViewById(R.id.tv_fail);
        summaryValue6 = findViewById(R.id.tv_tot_amnt);
        summaryValue7 = findViewById(R.id.tv_pass_count);
        summaryValue8 = findViewById(R.id.tv_fail_count);
        summaryValue9 = findViewById(R.id.tv_pend_count);

        detailLayout = findViewById(R.id.ll_details);
        detailValue1 = findViewById(R.id.tv_transaction_type);
        detailValue2 = findViewById(R.id.tv_credited_debited);
        detailValue3 = findViewById(R.id.tv_balance_bfr);
        detailValue4 = findViewById(R.id.tv_balance_after);
        detailValue5 = findViewById(R.id.tv_mobile_number);
        detailValue6 = findViewById(R.id.tv_transaction_id);
        detailValue7 = findViewById(R.id.tv_transact);
        detailValue8 = findViewById(R.id.tv_status);
        // Both labels start as today's date in AppConstants.DATE_FORMAT. The same text later goes
        // into KEY_FROM_DATE and KEY_TO_DATE, so this format is what the server receives.
        fromDateText.setText(new SimpleDateFormat(AppConstants.DATE_FORMAT).format(new Date(System.currentTimeMillis())));
        toDateText.setText(new SimpleDateFormat(AppConstants.DATE_FORMAT).format(new Date(System.currentTimeMillis())));
        findViewById(R.id.from_date_picker).setOnClickListener(this);
        findViewById(R.id.to_date_picker).setOnClickListener(this);
        findViewById(R.id.btn_retrieve_report).setOnClickListener(this);
        // The first summary request runs as soon as the screen is built, covering today to today.
        this.requestRechargeReport(fromDateText.getText().toString().trim(), toDateText.getText().toString().trim());
    }

    private void showFromDatePicker() {
        try {
            // A new dialog is built on every open, seeded from the current fromYear, fromMonth and
            // fromDay; ReportFromDateListener receives the picked date.
            this.fromDatePicker = new DatePickerDialog(this, new ReportFromDateListener(this), fromYear, fromMonth, fromDay);
            this.fromDatePicker.show();
        } catch (Exception e) {
            ErrorLogger.log(logTag);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    private void showToDatePicker() {
        try {
            // Works like the from picker, but is seeded from the to fields and reports to
            // ReportToDateListener.
            this.toDatePicker = new DatePickerDialog(this, new ReportToDateListener(this), toYear, toMonth, toDay);
            this.toDatePicker.show();
        } catch (Exception e) {
            ErrorLogger.log(logTag);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    private void requestRechargeReport(String from, String to) {
        try {
            // Without a connection no request is made and no progress dialog shows; an error
            // dialog with server_api_error appears instead.
            if (AppHolder.networkChecker.isConnected(getApplicationContext())) {
                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                showProgress();
                Map<String, String> params = new HashMap<>();
                // The user id is read from SessionManager on every request.
                params.put(AppConstants.KEY_USER_ID, session.getUserId());
                params.put(AppConstants.KEY_FROM_DATE, from);
                params.put(AppConstants.KEY_TO_DATE, to);
                params.put(AppConstants.KEY_CLIENT, AppConstants.CLIENT_VALUE);
                // The progress dialog stays up until the handler calls onResult.
                RechargeReportHandler.getInstance(this.context).sendRequest(this.responseListener, AppConstants.TODAYS_REPORT_URL, params);
                return;
            }
            new MessageDialog(this.context, 3).setTitleText(getString(R.string.error)).setContentText(getString(R.string.server_api_error)).show();
        } catch (Exception e) {
            ErrorLogger.log(logTag);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Uses the same four parameters as requestRechargeReport but goes through BalanceReportHandler
     * to MY_STATEMENT_URL. onResult calls it only after a summary arrives and details are enabled.
     */
    private void requestTransactionReport(String from, String to) {
        try {
            if (AppHolder.networkChecker.isConnected(getApplicationContext())) {
                progressDialog.setMessage(AppConstants.LOADING_MESSAGE);
                showProgress();
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.KEY_USER_ID, session.getUserId());
                params.put(AppConstants.KEY_FROM_DATE, from);
                params.put(AppConstants.KEY_TO_DATE, to);
                params.put(AppConstants.KEY_CLIENT, AppConstants.CLIENT_VALUE);
                BalanceReportHandler.getInstance(this.context).sendRequest(this.responseListener, AppConstants.MY_STATEMENT_URL, params);
                return;
            }
            new MessageDialog(this.context, 3).setTitleText(getString(R.string.error)).setContentText(getString(R.string.server_api_error)).show();
        } catch (Exception e) {
            ErrorLogger.log(logTag);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    private void showProgress() {
        // The isShowing guards turn repeated calls into no-ops. This matters when the detail
        // request reopens the dialog right after the summary closed it.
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
     * Reads from AppData.rechargeDetails. If any getter throws, the fields after it keep their previous
     * text and the error is only logged.
     */
    private void populateSummary() {
        try {
            summaryLayout.setVisibility(View.VISIBLE);
            // Values are written in order, so the first getter that throws decides which fields
            // were refreshed.
            summaryValue1.setText(AppData.rechargeDetails.getBalanceAvailable());
            summaryValue2.setText(AppData.rechargeDetails.getTotalRecharge());
            summaryValue3.setText(AppData.rechargeDetails.getPass());
            summaryValue4.setText(AppData.rechargeDetails.getCount());
            summaryValue5.setText(AppData.rechargeDetails.getFail());
            summaryValue6.setText(AppData.rechargeDetails.getTotalAmount());
            summaryValue7.setText(AppData.rechargeDetails.getPassCount());
            summaryValue8.setText(AppData.rechargeDetails.getFailCount());
            summaryValue9.setText(AppData.rechargeDetails.getPendingCount());
        } catch (Exception e) {
            ErrorLogger.log(logTag);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Reads from AppData.balanceReport. On an exception, the remaining fields keep their previous
     * text.
     */
    private void populateDetails() {
        try {
            detailLayout.setVisibility(View.VISIBLE);
            // Each detail view takes one balanceReport getter in fixed order; the view ids do not
            // match the getter names one to one.
            detailValue1.setText(AppData.balanceReport.getRoleName());
            detailValue2.setText(AppData.balanceReport.getCreditedDebited());
            detailValue3.setText(AppData.balanceReport.getOpeningBalance());
            detailValue4.setText(AppData.balanceReport.getClosingBalance());
            detailValue5.setText(AppData.balanceReport.getUser());
            detailValue6.setText(AppData.balanceReport.getCommission());
            detailValue7.setText(AppData.balanceReport.getTotalRecharge());
            detailValue8.setText(AppData.balanceReport.getDifference());
        } catch (Exception e) {
            ErrorLogger.log(logTag);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }

    public void onClick(View v) {
        try {
            switch (v.getId()) {
                // Every case returns, so nothing runs after the switch, and clicks on any other
                // view are ignored.
                case R.id.btn_retrieve_report:
                    // Sends whatever the labels show at this moment; the int date fields play no
                    // part in the request.
                    this.requestRechargeReport(fromDateText.getText().toString().trim(), toDateText.getText().toString().trim());
                    return;
                case R.id.from_date_picker:
                    showFromDatePicker();
                    return;
                case R.id.to_date_picker:
                    showToDatePicker();
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            ErrorLogger.log(logTag);
            ErrorLogger.logException(e);
            e.printStackTrace();
        }
    }
}
