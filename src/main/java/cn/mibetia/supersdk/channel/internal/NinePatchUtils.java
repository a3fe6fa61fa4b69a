/*
 * Loads an image from the app's assets and wraps it in a drawable. Stretch data is kept when the
 * decoded bitmap carries a nine-patch chunk. The stream is closed by try-with-resources on every
 * path. A read failure is logged at debug level and gives null, as a missing asset does.
 */
package cn.mibetia.supersdk.channel.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import cn.mibetia.supersdk.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * 从assets加载图片，带.9块的图片生成NinePatchDrawable
 */
public class NinePatchUtils {

    private static final String TAG = NinePatchUtils.class.getSimpleName();

    /**
     * A compiled nine-patch (its chunk written by aapt) gives a NinePatchDrawable, any other image a
     * BitmapDrawable; null when the asset cannot be read.
     */
    public static Drawable decodeDrawableFromAsset(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream gives null for bytes it cannot decode, so a corrupt image yields null
            // rather than an empty drawable.
            if (bitmap == null) {
                return null;
            }
            byte[] chunk = bitmap.getNinePatchChunk();
            // The chunk must both exist and pass isNinePatchChunk; any other bitmap is shown
            // unstretched as a BitmapDrawable.
            if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
                // The empty Rect passed as padding means the drawable adds no padding to the view
                // it backs.
                return new NinePatchDrawable(context.getResources(), bitmap, chunk, new Rect(), null);
            }
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (IOException e) {
            LogUtil.d(TAG, "decode " + path + " failed: " + e);
            return null;
        }
    }
}
