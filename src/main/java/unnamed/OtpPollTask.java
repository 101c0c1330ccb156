/*
 * Timer task that, on each tick, posts a new OtpPollRunnable to the given handler. The field
 * update therefore runs on the handler's thread, not the timer's.
 */
package unnamed;

import android.os.Handler;

import com.midalia.activity.OTPActivity;

import java.util.TimerTask;

public class OtpPollTask extends TimerTask {

    final Handler handler;
    final OTPActivity activity;

    public OtpPollTask(OTPActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }


    @Override
    public void run() {
        handler.post(new OtpPollRunnable(this));
    }

}
