// Stand-in for the unknown image-compression library the app calls as com.a.a.b_2 (name kept as called):
// v(File) writes a smaller JPEG copy of the picture into the app's cache and returns it.
package com.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class b_2 {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    private final File cacheDir;

    private b_2(Context context) {
        this.cacheDir = new File(context.getCacheDir(), "compressed");
    }

    public static b_2 as(Context context) {
        return new b_2(context);
    }

    /**
     * Scales the picture down so neither side is over 1280 px and re-encodes it as JPEG at quality
     * 80, under the original's name in the cache. A file that cannot be decoded or written is
     * returned as it is.
     */
    public File v(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE * 2) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return file;
        }
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side > MAX_SIDE) {
            float scale = (float) MAX_SIDE / side;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
            return file;
        }
        File out = new File(cacheDir, file.getName());
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
        } catch (IOException e) {
            return file;
        } finally {
            bitmap.recycle();
        }
        return out;
    }
}
