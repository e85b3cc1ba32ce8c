/*
 * Wraps one shared Alibaba Cloud OSS client for uploads. The bucket and endpoints are fixed when
 * the class loads: the bucket from the build channel, the endpoints from shared preferences with
 * built-in defaults. init must run before uploadFile, because uploadFile uses the static client
 * that init creates. Later init calls only swap in new temporary STS credentials. Uploads are
 * asynchronous, and their result is delivered to an OssUploadListener.
 */
package com.tu.tuchun.Manager;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.tu.tuchun.ApplicationProject;
import com.tu.tuchun.utils.CommonUtil;
import com.tu.tuchun.utils.SharePreferencesUtils;

import java.io.File;

public class OSSManager {
    private static OSS oss;
    /**
     * Only the "liangYingJiaRelease" channel uses the production bucket; every other channel
     * uploads to the beta bucket. Static fields initialize in textual order, so this field must
     * stay above CDN_EndPoint, whose default URL embeds it.
     */
    private static final String BucketName = CommonUtil.getChannelName().equals("liangYingJiaRelease") ? "tc-prod" : "tc-beta";
    private static final String EndPoint = SharePreferencesUtils.readStrConfig("oss_endpoint", ApplicationProject.instance(), "http://oss-cn-hangzhou.aliyuncs.com");
    public static final String CDN_EndPoint = SharePreferencesUtils.readStrConfig("oss_cdn_endpoint", ApplicationProject.instance(), "https://" + BucketName + ".oss-cn-hangzhou.aliyuncs.com");

    public static OSS init(String accessKeyId, String accessKeySecret, String secretToken) {
        // A credential provider is built on every call. The client itself, with 15 s connect and
        // socket timeouts, at most 5 concurrent requests and 2 retries, is created only on the
        // first call.
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, secretToken);
        if (oss == null) {
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15000);
            conf.setSocketTimeout(15000);
            conf.setMaxConcurrentRequest(5);
            conf.setMaxErrorRetry(2);
            oss = new OSSClient(ApplicationProject.instance(), EndPoint, credentialProvider, conf);
        } else {
            // the client built earlier signs with the fresh temporary credentials from now on
            oss.updateCredentialProvider(credentialProvider);
        }
        return oss;
    }

    public static String uploadFile(String path, String file, final OssUploadListener listener) {
        // The object key is the path argument, and file is the local file to send. The key is
        // returned at once, before the upload finishes, and the outcome arrives later through the
        // listener.
        final PutObjectRequest put = new PutObjectRequest(BucketName, path, file);
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.e("PutObject", "UploadSuccess");
                listener.onSuccess(request.getObjectKey(), result.getServerCallbackReturnBody());
            }

            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // a local failure comes without a service exception
                Log.e("PutObject1", String.valueOf(serviceException != null ? serviceException.getMessage() : clientExcepion));
                listener.onFailure();
            }
        });
        return put.getObjectKey();
    }

    public interface OssLoadListener {
        void onFailure();

        void onProgress(long currentSize, long totalSize);

        void onSuccess(File file);
    }

    public interface OssUploadListener {
        void onFailure();

        void onSuccess(String objectKey, String callbackBody);
    }
}
