/*
 * Converts density-independent pixels to screen pixels so views can be sized in code.
 */
package cn.mibetia.supersdk.channel.internal;

import android.content.Context;

/**
 * 图片与尺寸工具
 */
public class ImageUtil {

    /**
     * dp转px，按屏幕密度四舍五入
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 11dp at density 1.5 is 16.5,
        // plus 0.5 is 17.0, giving 17.
        return (int) (dpValue * scale + 0.5f);
    }
}
