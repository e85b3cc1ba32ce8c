// Stand-in for Matisse's Filter (the Matisse picker is not served by any registry): refuses picked files.
package com.zhihu.matisse.filter;

import android.content.Context;

public abstract class Filter {
    public static final int K = 1024;

    /** @return null when the file at path may be picked, else the reason it is refused */
    public abstract String filter(Context context, String path);
}
