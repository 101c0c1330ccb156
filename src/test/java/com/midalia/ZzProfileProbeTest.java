package com.midalia;

import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import java.io.*;

@RunWith(RobolectricTestRunner.class)
public class ZzProfileProbeTest {
    @Test
    public void probe() throws Exception {
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 80, o);
        byte[] j = o.toByteArray();
        System.out.println("PROBE len " + j.length + " first " + (j.length > 1 ? (j[0] & 0xff) + "," + (j[1] & 0xff) : ""));
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "x.jpg");
        try (FileOutputStream w = new FileOutputStream(f)) { w.write(j); }
        Bitmap d = MediaStore.Images.Media.getBitmap(RuntimeEnvironment.getApplication().getContentResolver(), Uri.fromFile(f));
        System.out.println("PROBE decoded " + (d == null ? null : d.getWidth() + "x" + d.getHeight()));
        Bitmap s = Bitmap.createScaledBitmap(d, 700, 500, false);
        o = new ByteArrayOutputStream();
        s.compress(Bitmap.CompressFormat.JPEG, 80, o);
        j = o.toByteArray();
        System.out.println("PROBE scaled len " + j.length + " first " + (j[0] & 0xff) + "," + (j[1] & 0xff));
        System.out.println("PROBE ext " + android.os.Environment.getExternalStorageDirectory());
    }
}
