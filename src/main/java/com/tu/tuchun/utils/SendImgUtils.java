/*
 * Lets a screen pick or take images, crop one to a square avatar when ishead is set, and upload
 * files to OSS, reporting each stage through sendfinishListener. The host activity must pass its
 * permission and activity results to onRequestPermissionsResult and onActivityResult, which resume
 * the flow: a permission grant opens the picker or camera, and a result either hands paths to the
 * listener or launches a crop whose output path is rebuilt from cropName. mcontext, imageUri,
 * caneraTempPath and cropName are set before an activity is launched and read when its result
 * arrives, so the same instance must receive those callbacks. commitimg and commitimgs collect
 * upload keys and CDN URLs until uploadListener sees every key finish or one fail.
 */
package com.tu.tuchun.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.tu.tuchun.Manager.OSSManager;
import com.tu.tuchun.R;
import com.tu.tuchun.http.NetworkRequestsURL;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SendImgUtils {


    /**
     * Request codes for permission requests; onRequestPermissionsResult compares against them to
     * choose between opening the camera and opening the album.
     */
    private static final int REQUEST_CAMERA = 0;
    private static final int REQUEST_ALBUM = 1;


    /**
     * Timestamp name of the last crop output file, written by gotoPhotoZoom and read back when the
     * crop result arrives.
     */
    String cropName;

    /**
     * Saved by fromalbum and canera so that onActivityResult can launch the crop later; it is cast
     * to Activity there, so it must be one.
     */
    Context mcontext;

    /**
     * Uri of the current photo: gotoTakePhoto points it at the capture file, and gotoPhotoZoom
     * falls back to it when passed a null uri.
     */
    Uri imageUri;
    /**
     * Absolute path the camera writes to, reported through listener.addImage when a photo returns
     * outside avatar mode.
     */
    private String caneraTempPath;
    /**
     * Total image limit; each picker allows imgcount minus the chosenCount passed in.
     */
    int imgcount;
    String userid;
    private List<String> uploadedImages = new ArrayList<String>();    //上传的图片列表
    private static final int REQUEST_CODE_ZOOM = 520; // 缩放照片

    /**
     * Stage passed to the listener with each upload report: WAITING_FOR_UPLOADING_IMAGE while
     * uploads run, back to NO_CLICK after a failure.
     */
    private NetworkRequestsURL.STEP nowStep = NetworkRequestsURL.STEP.NO_CLICK;

    /**
     * 上传图片key的list
     */
    private Set<String> uploadKeys = new HashSet<String>();

    /**
     * oss的上传图片的监听器
     */
    public OSSManager.OssUploadListener uploadListener = new OSSManager.OssUploadListener() {

        @Override
        public void onSuccess(String key, String callbackBody) {

            // An upload counts as finished once its key leaves this set. The listener hears only
            // when the set is empty, so a batch of several files produces one call carrying every
            // URL. The URLs are then let go, so a later batch reports only its own.
            uploadKeys.remove(key);
            if (uploadKeys.isEmpty()) {
                listener.updataImgs(uploadedImages, nowStep);
                // Clearing empties the same list object just passed to updataImgs, so a listener
                // that keeps it beyond the call must copy it.
                uploadedImages.clear();
            }

        }

        @Override
        public void onFailure() {
            // One failure drops the whole batch: pending keys and collected URLs are cleared, and
            // the listener gets an empty list with NO_CLICK.
            nowStep = NetworkRequestsURL.STEP.NO_CLICK;
            uploadedImages.clear();
            uploadKeys.clear();
            listener.updataImgs(uploadedImages, nowStep);
        }
    };
    boolean ishead;

    /**
     * @param userid   用户id
     * @param listener
     * @param num      最大数量
     * @param ishead   是否是头像
     */
    public SendImgUtils(String userid, sendfinishListener listener, int num, boolean ishead) {
        this.listener = listener;
        this.imgcount = num;
        this.ishead = ishead;
        this.userid = userid;
    }

    /**
     * chosenCount is how many images are already chosen, and the picker allows the rest. For example,
     * imgcount 9 and chosenCount 3 allow 6 more.
     */
    public void fromalbum(Context context, int chosenCount) {
        mcontext = context;

        // Below Android 6.0, permissions are granted at install, so the picker opens at once. From
        // 6.0 on, both storage permissions must be held at runtime; otherwise they are requested
        // with REQUEST_ALBUM, and onRequestPermissionsResult opens the picker after the grant.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Matisse picker limited to images, with in-picker capture and a GifSizeFilter; the
            // result returns to onActivityResult with REQUEST_CODE_CHOOSE.
            Matisse.from((Activity) context)
                    .choose(MimeType.ofImage())
                    .capture(true)
                    .captureStrategy(new CaptureStrategy(true, "com.tu.tuchun.fileProvider"))
                    .theme(R.style.Matisse_Dracula)
                    .countable(false)
                    .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                    .maxSelectable(imgcount - chosenCount)
                    .originalEnable(true)
                    .maxOriginalSize(10)
                    .imageEngine(new ImageEnginemy())
                    .forResult(REQUEST_CODE_CHOOSE);
        } else {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Matisse.from((Activity) context)
                        .choose(MimeType.ofImage())
                        .capture(true)
                        .captureStrategy(new CaptureStrategy(true, "com.tu.tuchun.fileProvider"))
                        .theme(R.style.Matisse_Dracula)
                        .countable(false)
                        .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                        .maxSelectable(imgcount - chosenCount)
                        .originalEnable(true)
                        .maxOriginalSize(10)
                        .imageEngine(new ImageEnginemy())
                        .forResult(REQUEST_CODE_CHOOSE);
            } else {
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_ALBUM);

            }

        }

    }

    public void canera(Context context, int num) {
        mcontext = context;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            gotoTakePhoto(context);
        } else {
            // The camera needs camera permission plus both storage permissions; if any is missing,
            // all three are requested with REQUEST_CAMERA.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                gotoTakePhoto(context);
            } else {
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CAMERA);

            }

        }

    }

    /**
     * 请求权限回调
     * @param requestCode
     * @param permissions
     * @param grantResults
     * @param context
     * @param chosenCount
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults, Context context, int chosenCount) {

        // Only the camera and album codes are handled. When FileUtils.verifyPermissions returns
        // false, nothing opens and the user must start the action again.
        if (requestCode == REQUEST_CAMERA) {

            if (FileUtils.verifyPermissions(grantResults)) {
                gotoTakePhoto(context);
            }

        } else if (requestCode == REQUEST_ALBUM) {

            if (FileUtils.verifyPermissions(grantResults)) {
                // Same picker setup as fromalbum; chosenCount arrives here again because it is not
                // stored between the request and the grant.
                Matisse.from((Activity) context)
                        .choose(MimeType.ofImage())
                        .capture(true)
                        .captureStrategy(new CaptureStrategy(true, "com.tu.tuchun.fileProvider"))
                        .theme(R.style.Matisse_Dracula)
                        .countable(false)
                        .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                        .maxSelectable(imgcount - chosenCount)
                        .originalEnable(true)
                        .maxOriginalSize(10)
                        .imageEngine(new ImageEnginemy())
                        .forResult(REQUEST_CODE_CHOOSE);
            }

        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled capture, pick or crop returns early and reports nothing to the listener.
        if (resultCode != Activity.RESULT_OK) return;

        switch (requestCode) {
            case CAMMAR_REQUEST:
                // In avatar mode, the null uri makes gotoPhotoZoom crop the file held in imageUri.
                // Otherwise the capture path goes straight to the listener.
                if (ishead) {
                    gotoPhotoZoom((Activity) mcontext, null, REQUEST_CODE_ZOOM);
                } else {
                    listener.addImage(caneraTempPath);
                }

                break;
            case REQUEST_CODE_CHOOSE:
                //拿回来照片
                if (ishead) {
                    // Avatar mode crops only the first picked path.
                    File sendfile = new File(Matisse.obtainPathResult(data).get(0));

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imageUri = CustomFileProvider.getUriForFile(
                                mcontext, "com.tu.tuchun.fileProvidersss",
                                sendfile);
                    } else {
                        imageUri = Uri.fromFile(sendfile);
                    }

                    gotoPhotoZoom((Activity) mcontext, imageUri, REQUEST_CODE_ZOOM);
                } else {
                    // Multi-image mode passes every picked path on without cropping.
                    listener.addimgs(Matisse.obtainPathResult(data));
                }

                break;

            case REQUEST_CODE_ZOOM:

                // This rebuilds the crop output path from cropName. It must match the EXTRA_OUTPUT set
                // in gotoPhotoZoom, so cropName must not change between launching the crop and
                // receiving its result.
                listener.addImage(Environment
                        .getExternalStorageDirectory().getPath() + "/" + cropName + ".jpg");


                break;
        }
    }

    /**
     * Folder for camera captures, created on demand by gotoTakePhoto.
     */
    public static final File PHOTO_DIR = new File(
            Environment.getExternalStorageDirectory() + "/liangyingjia");
    private static final int CAMMAR_REQUEST = 1;

    /**
     * 跳转到拍照界面
     */
    public void gotoTakePhoto(Context context) {

        // When FileUtils.hasSdcard returns false, no file is made and no camera opens.
        if (FileUtils.hasSdcard()) {

            if (!PHOTO_DIR.exists()) {
                PHOTO_DIR.mkdirs();// 创建照片的存储目录
            }
            // A millisecond timestamp gives each capture its own file name.
            File file = new File(PHOTO_DIR, System.currentTimeMillis() + ".jpg");
            imageUri = Uri.fromFile(file);
            caneraTempPath = file.getAbsolutePath();

            gotoTakePhoto((Activity) context, CAMMAR_REQUEST, file);
        }

    }

    /**
     * The stage is set before any upload starts, so the report carries
     * WAITING_FOR_UPLOADING_IMAGE. Files that do not exist are skipped by beginUpload; if none
     * exist, no key is added and no callback follows.
     */
    public void commitimgs(List<File> files, Context context) {
        nowStep = NetworkRequestsURL.STEP.WAITING_FOR_UPLOADING_IMAGE;

        for (File file : files) {
            beginUpload(file, context);
        }
    }


    private static final int REQUEST_CODE_CHOOSE = 23;

    public void commitimg(File file, Context context) {
        nowStep = NetworkRequestsURL.STEP.WAITING_FOR_UPLOADING_IMAGE;
        beginUpload(file, context);

    }

    public void beginUpload(File file, Context context) {
        if (!file.exists()) {
            return;
        }
        // The extension is the text after the last dot, so "photo.png" gives "png". A name with no
        // dot gives lastIndexOf -1, so the whole name is used: "photo" gives "photo".
        String objectKey = CommonUtil.uploadRequestImageKey(userid, file.getName().substring(file.getName().lastIndexOf(".") + 1));
        String key = OSSManager.uploadFile(objectKey,
                file.getAbsolutePath(), uploadListener);

        uploadKeys.add(key);
        // The URL is known before the upload ends: the CDN endpoint, a slash, then the key. A key
        // "a/b.jpg" gives CDN_EndPoint + "/a/b.jpg".
        String url = String.format("%s/%s", OSSManager.CDN_EndPoint, key);
        Log.e("------>", url);
        // URLs are collected in the order uploads start, so the reported list follows the input
        // order, not the order uploads finish.
        uploadedImages.add(url);

    }

     /**
      * Receives picked, captured and cropped paths and upload results; set only by the
      * constructor.
      */
     sendfinishListener listener;

    /**
     * 跳转到拍照界面
     */
    public void gotoTakePhoto(final Activity activity, final int requestCode,
                              final File photoFile) {
        if (!FileUtils.hasSdcard())
            return;

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // On Android 7.0 and above, the camera writes through a content Uri with read permission
        // granted. imageUri is replaced with that Uri, so a later crop reads through the provider
        // too.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = CustomFileProvider.getUriForFile(
                    activity, "com.tu.tuchun.fileProvidersss",
                    photoFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    imageUri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public void gotoPhotoZoom(Activity activity, Uri uri, int requestCode) {
        // A null uri means crop the last capture held in imageUri.
        Uri source = uri == null ? imageUri : uri;
        Intent intent = new Intent("com.android.camera.action.CROP");
        // 设置裁剪
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        // Asks for a 1:1 crop with a 150 by 150 output.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        // The timestamp names the crop output and is kept in cropName so onActivityResult can find the
        // file.
        cropName = System.currentTimeMillis() + "";

        // The crop writes to cropName.jpg at the storage root, the same path the REQUEST_CODE_ZOOM
        // branch of onActivityResult rebuilds.
        intent.putExtra(
                MediaStore.EXTRA_OUTPUT,
                Uri.parse("file:///"
                        + Environment.getExternalStorageDirectory().getPath()
                        + "/" + cropName + ".jpg"));

        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Host callbacks: updataImgs gets upload URLs and stage, addimgs the paths picked in
     * multi-image mode, addImage a single captured or cropped path.
     */
    public interface sendfinishListener {
        public void updataImgs(List<String> imgs, NetworkRequestsURL.STEP step);

        public void addimgs(List<String> imgs);

        public void addImage(String img);
    }
}
