/*
 * Uploads files to an OSS bucket through the Alibaba Cloud SDK. The constructor only stores the
 * credentials, endpoint and bucket, and initOSSClient must run before beginUpload because it
 * creates the client that beginUpload uses. beginUpload rejects an empty object name or path, logs
 * progress, and delivers the result only through the caller's callback. The two string helpers
 * build a head-image object key and the public URL of an uploaded object.
 */
package com.alnera.oss;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alnera.util.AuthPreferences;
import com.alnera.util.DateUtil;

public class OssService {
    public final String TAG = getClass().getSimpleName();
    /**
     * Null until initOSSClient runs.
     */
    private OSS oss;
    private String endpoint;
    private String accessKeyId;
    private String accessKeySecret;
    private String bucketName;
    private Context context;

    public OssService(Context context, String accessKeyId, String accessKeySecret, String endpoint, String bucketName) {
        this.context = context;
        this.endpoint = endpoint;
        this.bucketName = bucketName;

        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
    }

    public void initOSSClient() {
        // The key pair is used directly as plain-text credentials. The client allows 30-second
        // connect and socket timeouts, up to 8 concurrent requests and 2 retries on error.
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(30 * 1000);
        conf.setSocketTimeout(30 * 1000);
        conf.setMaxConcurrentRequest(8);
        conf.setMaxErrorRetry(2);
        oss = new OSSClient(context, endpoint, credentialProvider, conf);
    }

    public void beginUpload(String objectName, String path, OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        // In this case and for an empty path below, the method returns without calling the
        // callback, so the caller hears nothing.
        if (objectName == null || objectName.equals("")) {
            Log.e(TAG, "文件名不能为空");
            return;
        }
        // 创建上传请求
        PutObjectRequest put = new PutObjectRequest(bucketName, objectName, path);

        // 判断是否选择 image
        if (TextUtils.isEmpty(path)) {
            Log.e(TAG, "请选择图片....");
            return;
        }

        Log.e(TAG, "正在上传中");
        // 设置上传进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.e(TAG, "正在上传中 " + currentSize);
            }
        });
        // Returns at once; success or failure arrives only through the caller's callback.
        oss.asyncPutObject(put, callback);
    }

    /**
     * Builds a key of the form public/uploads/<yyyyMMdd>/<uuid>_head_image_<millis>, taking the
     * uuid from the stored user-info JSON. The millisecond suffix makes repeated uploads on the
     * same day use distinct keys.
     */
    public String getHeadImageObjectName() {
        String userId = JSON.parseObject(AuthPreferences.getUserInfo()).getString("uuid");
        String time = DateUtil.getDateTime(System.currentTimeMillis(), "yyyyMMdd");
        return "public/uploads/" + time + "/" + userId + "_head_image_" +System.currentTimeMillis();
    }

    public String getUploadFileUrl(String objectName) {
        return "https://" + bucketName + "." + endpoint + "/" + objectName;
    }
}
