/*
 * Stand-in for the com.zaze.utils helper library, which no registry serves: bitmap helpers.
 */
package com.zaze.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class BmpUtil {
    private BmpUtil() {
    }

    /**
     * The bitmap as a drawable, or null for no bitmap.
     */
    public static Drawable bitmap2Drawable(Resources resources, Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
    }
}
