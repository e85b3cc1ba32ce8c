/*
 * Matisse picker filter that decodes only the image header, then rejects a GIF whose width or
 * height is below the minimum or whose file is over the byte limit, returning the message shown to
 * the user. Any other image, and any GIF within limits, returns null and passes.
 */
package com.tu.tuchun.utils;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.zhihu.matisse.filter.Filter;

import java.io.File;

/**
 * Refuses GIFs smaller than minWidth x minHeight or larger than maxSize bytes; other images pass.
 */
public class GifSizeFilter extends Filter {

    private final int mMinWidth;
    private final int mMinHeight;
    private final int mMaxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        mMinWidth = minWidth;
        mMinHeight = minHeight;
        mMaxSize = maxSizeInBytes;
    }

    @Override
    public String filter(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth, outHeight and outMimeType without allocating pixel
        // memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // If decoding fails, outMimeType stays null and the file passes as a non-GIF.
        if (!"image/gif".equals(options.outMimeType)) return null;
        if (options.outWidth < mMinWidth || options.outHeight < mMinHeight || new File(path).length() > mMaxSize) {
            return "GIF图片需不小于" + mMinWidth + "x" + mMinHeight + "，不大于" + mMaxSize / (K * K) + "M";
        }
        return null;
    }
}
