// Stand-in for Matisse's SelectionCreator (the picker library is not served by any registry): the system picker
// (ACTION_GET_CONTENT) or the camera picks; the filters, count and size limits are applied to what comes back.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class SelectionCreator {
    private final Activity mActivity;
    private final Set<MimeType> mMimeTypes;
    private final List<Filter> mFilters = new ArrayList<>();
    private boolean mCapture;
    private CaptureStrategy mCaptureStrategy;
    private int mMaxSelectable = 1;
    private boolean mOriginalEnable;
    private int mMaxOriginalSize = Integer.MAX_VALUE;
    private String mCapturePath;

    SelectionCreator(Activity activity, Set<MimeType> mimeTypes) {
        mActivity = activity;
        mMimeTypes = mimeTypes;
    }

    public SelectionCreator capture(boolean enable) {
        mCapture = enable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        mCaptureStrategy = captureStrategy;
        return this;
    }

    // The system picker draws itself: the theme, the numbering and the image engine have nothing to draw here.
    public SelectionCreator theme(int themeId) {
        return this;
    }

    public SelectionCreator countable(boolean countable) {
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        return this;
    }

    public SelectionCreator addFilter(Filter filter) {
        mFilters.add(filter);
        return this;
    }

    /**
     * Matisse throws IllegalArgumentException for a value below one. This stub stores any value
     * without a check.
     */
    public SelectionCreator maxSelectable(int maxSelectable) {
        mMaxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator originalEnable(boolean enable) {
        mOriginalEnable = enable;
        return this;
    }

    public SelectionCreator maxOriginalSize(int sizeMb) {
        mMaxOriginalSize = sizeMb;
        return this;
    }

    /**
     * Matisse opens its own picker screen here. This stub instead hands the system chooser an
     * ACTION_GET_CONTENT intent, with the camera added as an extra initial intent, and it applies
     * the filters, the size limit and the count limit only later, in obtainPaths.
     */
    public void forResult(int requestCode) {
        String[] types = new String[mMimeTypes.size()];
        int i = 0;
        for (MimeType type : mMimeTypes) types[i++] = type.toString();
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_MIME_TYPES, types).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mMaxSelectable > 1);
        Intent intent = Intent.createChooser(pick, null);
        mCapturePath = null;
        if (mCapture) {
            File dir = mCaptureStrategy.isPublic
                    ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    : mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            File photo = new File(dir, "JPEG_" + System.currentTimeMillis() + ".jpg");
            mCapturePath = photo.getPath();
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mActivity, mCaptureStrategy.authority, photo))
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        }
        Matisse.sLastSelection = this;
        mActivity.startActivityForResult(intent, requestCode);
    }

    List<String> obtainPaths(Intent data) {
        List<String> paths = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) addPath(paths, clip.getItemAt(i).getUri());
        } else if (data != null && data.getData() != null) {
            addPath(paths, data.getData());
        } else if (mCapturePath != null && new File(mCapturePath).length() > 0) {
            paths.add(mCapturePath); // the camera wrote its photo to the file it was given
        }
        for (Iterator<String> it = paths.iterator(); it.hasNext(); ) {
            String path = it.next();
            String cause = null;
            for (Filter filter : mFilters) if (cause == null) cause = filter.filter(mActivity, path);
            if (cause == null && mOriginalEnable && new File(path).length() > mMaxOriginalSize * 1024L * 1024L) {
                cause = "图片大于" + mMaxOriginalSize + "M";
            }
            if (cause != null) {
                Toast.makeText(mActivity, cause, Toast.LENGTH_SHORT).show();
                it.remove();
            }
        }
        return paths.size() > mMaxSelectable ? new ArrayList<>(paths.subList(0, mMaxSelectable)) : paths;
    }

    // A file: uri is used as it is; a content: uri is copied to the cache, since no file path comes with it.
    private void addPath(List<String> paths, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            paths.add(uri.getPath());
            return;
        }
        ContentResolver resolver = mActivity.getContentResolver();
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        File copy = new File(mActivity.getCacheDir(), "pick_" + System.nanoTime() + "." + (ext == null ? "jpg" : ext));
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            paths.add(copy.getPath());
        } catch (IOException e) {
            Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
