// Stand-in for com.zhihu.matisse.Matisse (the picker library is not served by any registry): opens the system's
// image picker or camera instead of its own screens.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    static SelectionCreator sLastSelection; // the selection last opened; its result is read back through it
    private final Activity mActivity;

    private Matisse(Activity activity) {
        mActivity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(mActivity, mimeTypes);
    }

    public static List<String> obtainPathResult(Intent data) {
        return sLastSelection == null ? new ArrayList<String>() : sLastSelection.obtainPaths(data);
    }
}
