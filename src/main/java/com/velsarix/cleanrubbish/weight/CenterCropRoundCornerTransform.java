/*
 * Supplies a Glide bitmap transformation that first center-crops the source to the requested
 * output size and then rounds the cropped bitmap's corners, taking both bitmaps from Glide's pool.
 * Equality, hash and disk cache key all come from the fixed ID string and the radius alone, so two
 * instances with the same radius map to the same cache entries.
 */
package com.velsarix.cleanrubbish.weight;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide transformation that center-crops the image and then rounds its corners by radius pixels.
 * Two instances with the same radius are equal, so Glide can reuse cached results.
 */
public class CenterCropRoundCornerTransform extends BitmapTransformation {
    private static final String ID = "com.velsarix.cleanrubbish.weight.CenterCropRoundCornerTransform";
    /**
     * Encoded once with the charset Glide's key interface defines, then reused for every disk key.
     */
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);
    private final int radius;

    public CenterCropRoundCornerTransform(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // Rounding comes after the crop so the corners land on the final output; cropping second
        // could cut the rounded corners away.
        return TransformationUtils.roundedCorners(pool, bitmap, radius);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof CenterCropRoundCornerTransform) {
            return radius == ((CenterCropRoundCornerTransform) o).radius;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(ID.hashCode(), Util.hashCode(radius));
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius goes in as four big-endian bytes, ByteBuffer's default order; a radius of 16
        // adds 00 00 00 10.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
