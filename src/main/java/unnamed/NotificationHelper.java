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
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

/**
 * Builds and posts notifications. Picture notifications always use id 101 and text ones id 100, so
 * each new one replaces the previous one of the same kind.
 */
public class NotificationHelper {
    private static String TAG = "bjm";
    private Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    /**
     * Removes every notification this app has posted, not only the ones posted by this helper.
     */
    public static void cancelAllNotifications(Context context) {
        ((NotificationManager) context.getSystemService("notification")).cancelAll();
    }

    private void showBigPictureNotification(Bitmap bitmap, NotificationBuilder builder, int icon, String title, String message, String timeStamp, PendingIntent resultPendingIntent) {
        BigPictureStyle bigPictureStyle = new BigPictureStyle();
        bigPictureStyle.a(title);
        bigPictureStyle.b(Html.fromHtml(message).toString());
        bigPictureStyle.a(bitmap);
        Notification notification = builder.a(icon).c(title).a(0L).a(true).a((CharSequence) title).a(resultPendingIntent).b(3).a(bigPictureStyle).a(new Date().getTime()).a(2131558400).a(BitmapFactory.decodeResource(this.context.getResources(), icon)).b(message).a();
        ((NotificationManager) this.context.getSystemService("notification")).notify(101, notification);
    }

    private void showTextNotification(NotificationBuilder builder, int icon, String title, String message, String timeStamp, PendingIntent resultPendingIntent) {
        BigTextStyle bigTextStyle = new BigTextStyle();
        bigTextStyle.a(message);
        Notification notification = builder.a(icon).c(title).a(0L).a(true).a((CharSequence) title).a(resultPendingIntent).b(3).a(bigTextStyle).a(new Date().getTime()).a(2131558400).a(BitmapFactory.decodeResource(this.context.getResources(), icon)).b(message).a();
        ((NotificationManager) this.context.getSystemService("notification")).notify(100, notification);
    }

    /**
     * This is a blocking network read and must run off the main thread. It returns null on an I/O
     * error or when the data is not a decodable image.
     */
    public Bitmap downloadBitmap(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            connection.connect();
            return BitmapFactory.decodeStream(connection.getInputStream());
        } catch (IOException exception) {
            exception.printStackTrace();
            return null;
        }
    }

    public void showNotification(String title, String message, String timeStamp, Intent intent) {
        showNotificationWithImage(title, message, timeStamp, intent, null);
    }

    /**
     * Does nothing when the message is empty. The caller's intent has its flags replaced in place.
     */
    public void showNotificationWithImage(String title, String message, String timeStamp, Intent intent, String imageUrl) {
        if (!TextUtils.isEmpty(message)) {
            intent.setFlags(603979776);
            PendingIntent resultPendingIntent = PendingIntent.getActivity(this.context, 0, intent, 268435456);
            NotificationBuilder builder = new NotificationBuilder(this.context);
            // A URL of four characters or fewer shows no notification at all. A failed download
            // falls back to the text style.
            if (!TextUtils.isEmpty(imageUrl)) {
                if (imageUrl != null && imageUrl.length() > 4) {
                    Bitmap downloadBitmap = downloadBitmap(imageUrl);
                    if (downloadBitmap != null) {
                        showBigPictureNotification(downloadBitmap, builder, 2131558400, title, message, timeStamp, resultPendingIntent);
                        return;
                    }
                } else {
                    return;
                }
            }
            showTextNotification(builder, 2131558400, title, message, timeStamp, resultPendingIntent);
        }
    }
}
