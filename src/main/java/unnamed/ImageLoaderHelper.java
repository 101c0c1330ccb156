/*
 * Shows remote images in an ImageView through the shared image loader. It uses a placeholder for
 * empty, loading and failed images, a 300 ms fade-in, and memory and disk caching. The options are
 * built once, when the class loads.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;
import com.midalia.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageLoaderHelper {
    private static final DisplayImageOptions.Builder displayOptions = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).displayer(new FadeInBitmapDisplayer(300, true, false, false)).showImageForEmptyUri(R.drawable.image_placeholder).showImageOnLoading(R.drawable.image_placeholder).showImageOnFail(R.drawable.image_placeholder).cacheOnDisk(true).cacheInMemory(true).bitmapConfig(Bitmap.Config.ARGB_8888);
    /**
     * This set is built before the next line swaps the displayer on the same builder, so it keeps
     * the fade-in.
     */
    private static final DisplayImageOptions displayOptionsCompat = displayOptions.build();
    private static final DisplayImageOptions displayOptionsAlternate = displayOptions.displayer(new RoundedBitmapDisplayer(500)).build();

    public static void displayImage(ImageView view, String url, ImageLoadingListener listener) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        try {
            imageLoader.displayImage(url, view, displayOptionsCompat, listener);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            imageLoader.clearMemoryCache();
        }
    }
}
