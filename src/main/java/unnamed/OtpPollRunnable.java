/*
 * Runs on the handler's thread for each poll tick. When the shared OTP value is set and not "1",
 * it fills the OTP field with it, moves the cursor to the end and cancels the resend timer.
 */
package unnamed;

import com.midalia.activity.OTPActivity;

class OtpPollRunnable implements Runnable {

    final OtpPollTask task;

    OtpPollRunnable(OtpPollTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {

            // A null value or the value "1" leaves the field and the timer untouched.
            if ((AppData.otpData.getValue() != null && !AppData.otpData.getValue().equals("1"))) {
                OTPActivity.getOtpInput(task.activity).setText(AppData.otpData.getValue());
                OTPActivity.getOtpInput(task.activity).setSelection(OTPActivity.getOtpInput(task.activity).getText().length());
                OTPActivity.getResendTimer(task.activity).cancel();
            }

        } catch (Exception e) {


            // Any failure also cancels the timer before the error is logged.
            OTPActivity.getResendTimer(task.activity).cancel();


            ErrorLogger.setTag(OTPActivity.getTag());

            ErrorLogger.log(e);

            e.printStackTrace();
        }
    }

}
