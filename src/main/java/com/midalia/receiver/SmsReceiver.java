package com.midalia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AppConstants;
import unnamed.AppData;
import unnamed.OtpData;

/**
 * Picks a six-digit code out of incoming SMS messages and stores it in AppData.otpData as an
 * OtpData.
 */
public class SmsReceiver extends BroadcastReceiver {

    /** The Constant logTag. */
    private static final String logTag = SmsReceiver.class.getSimpleName();

    /** Matches a six digit OTP. */
    final Pattern otpPattern = Pattern.compile("(\\d{6})");

    @Override
    public void onReceive(Context context, Intent intent) {
        final Bundle bundle = intent.getExtras();

        // Retrieve the SMS to display:
        try {

            // Any exception inside, including a missing "pdus" entry, is caught below and logged
            // only in debug builds.
            if (bundle != null) {

                // Retrieve the SMS message received:
                final Object[] pdus = (Object[]) bundle.get("pdus");


                    // For every SMS message received:
                    for (int i = 0; i < pdus.length; i++) {

                        // Convert Object array
                        final SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdus[i]);

                        // Sender's phone number
                        String sender = smsMessage.getDisplayOriginatingAddress();

                        // Fetch the text message
                        String messageBody = smsMessage.getDisplayMessageBody();

                            if (AppConstants.DEBUG) {
                                Log.e(logTag, "Received SMS, Sender: " + sender);
                            }

                            // Stays empty when no six-digit run is found; the cached code is then
                            // left as it is.
                            String otp = "";
                            Matcher matcher = otpPattern.matcher(messageBody);
                            if (matcher.find()) {
                                // The first match wins; a run like 1234567 yields 123456.
                                otp = matcher.group(0);
                            }
                            if (!otp.isEmpty()) {
                                OtpData otpData = new OtpData();
                                otpData.setOtp(otp);
                                // Each PDU with a code overwrites the cache, so the last one found is kept.
                                AppData.otpData = otpData;
                            }
                            if(AppConstants.DEBUG)
                                Log.e(logTag, "OTP received: " + !otp.isEmpty());
                    }
            }
        }
        catch(Exception e) {
            if (AppConstants.DEBUG) {
                Log.e(logTag, "Exception: " + e.getMessage());
            }
        }
    }
}
