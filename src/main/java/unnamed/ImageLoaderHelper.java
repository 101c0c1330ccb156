package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class ImageLoaderHelper {
    private static final ImageOptionsBuilder displayOptions = new ImageOptionsBuilder().a(ImageScaleType.IN_SAMPLE_POWER_OF_2).a(new FadeDisplayer(300, true, false, false)).b(2131230931).a(2131230931).c(2131230931).b(true).a(true).a(Bitmap.Config.ARGB_8888);
    private static final ImageOptions displayOptionsCompat = displayOptions.a();
    private static final ImageOptions displayOptionsAlternate = displayOptions.a(new ImageDisplayer(500)).a();

    /**
     * Loads into the view using displayOptionsCompat only. On OutOfMemoryError the failure is
     * logged and this image is not retried.
     */
    public static void displayImage(ImageView view, String url, ImageLoadingListener listener) {
        AdManager imageLoader = AdManager.a();
        try {
            imageLoader.a(url, view, displayOptionsCompat, listener);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            imageLoader.c();
        }
    }
}
