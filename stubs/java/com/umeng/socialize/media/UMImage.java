// Stand-in for Umeng's UMImage (the Umeng share SDK is not served by any registry): an image by its URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
