/*
 * Posts system notifications: a big-picture one when an image URL downloads into a bitmap,
 * otherwise a big-text one. showNotificationWithImage wraps the given Intent in a PendingIntent,
 * downloads the image on the calling thread, and falls back to text if that yields nothing. The
 * picture style always posts under id 101 and the text style under id 100, so each new
 * notification replaces the previous one of the same style.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import android.support.v4.app.NotificationCompat;
import com.midalia.R;

public class NotificationHelper {
    private static String TAG = "bjm";
    private Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    /**
     * Removes every notification this app has posted, including both fixed ids.
     */
    public static void cancelAllNotifications(Context context) {
        ((NotificationManager) context.getSystemService("notification")).cancelAll();
    }

    private void showBigPictureNotification(Bitmap bitmap, NotificationCompat.Builder builder, int icon, String title, String message, String timeStamp, PendingIntent resultPendingIntent) {
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setBigContentTitle(title);
        // Html.fromHtml strips markup for the expanded summary, while the collapsed text set later
        // keeps the raw message.
        bigPictureStyle.setSummaryText(Html.fromHtml(message).toString());
        bigPictureStyle.bigPicture(bitmap);
        // Builder setters keep their last value, so the shown time is the current time and the
        // small icon is the launcher icon.
        Notification notification = builder.setSmallIcon(icon).setTicker(title).setWhen(0L).setAutoCancel(true).setContentTitle(title).setContentIntent(resultPendingIntent).setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE).setStyle(bigPictureStyle).setWhen(new Date().getTime()).setSmallIcon(R.mipmap.ic_launcher).setLargeIcon(BitmapFactory.decodeResource(this.context.getResources(), icon)).setContentText(message).build();
        ((NotificationManager) this.context.getSystemService("notification")).notify(101, notification);
    }

    private void showTextNotification(NotificationCompat.Builder builder, int icon, String title, String message, String timeStamp, PendingIntent resultPendingIntent) {
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(message);
        Notification notification = builder.setSmallIcon(icon).setTicker(title).setWhen(0L).setAutoCancel(true).setContentTitle(title).setContentIntent(resultPendingIntent).setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE).setStyle(bigTextStyle).setWhen(new Date().getTime()).setSmallIcon(R.mipmap.ic_launcher).setLargeIcon(BitmapFactory.decodeResource(this.context.getResources(), icon)).setContentText(message).build();
        ((NotificationManager) this.context.getSystemService("notification")).notify(100, notification);
    }

    /**
     * Returns null when the connection or read throws an IOException, a malformed URL included;
     * decodeStream also gives null for data that is not an image. It blocks while downloading, so
     * it must not run on the main thread.
     */
    public Bitmap downloadBitmap(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(input);
            } finally {
                input.close();
            }
        } catch (IOException exception) {
            exception.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public void showNotification(String title, String message, String timeStamp, Intent intent) {
        showNotificationWithImage(title, message, timeStamp, intent, null);
    }

    public void showNotificationWithImage(String title, String message, String timeStamp, Intent intent, String imageUrl) {
        // A null or empty message posts nothing.
        if (!TextUtils.isEmpty(message)) {
            // These flags bring an existing instance of the target activity forward instead of
            // stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent,
            // so only the newest one stays valid.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context);
            if (!TextUtils.isEmpty(imageUrl)) {
                // A URL of four characters or fewer ends the call with no notification at all.
                if (imageUrl != null && imageUrl.length() > 4) {
                    Bitmap downloadBitmap = downloadBitmap(imageUrl);
                    // A failed download falls through to the text notification.
                    if (downloadBitmap != null) {
                        showBigPictureNotification(downloadBitmap, builder, R.mipmap.ic_launcher, title, message, timeStamp, resultPendingIntent);
                        return;
                    }
                } else {
                    return;
                }
            }
            showTextNotification(builder, R.mipmap.ic_launcher, title, message, timeStamp, resultPendingIntent);
        }
    }
}
