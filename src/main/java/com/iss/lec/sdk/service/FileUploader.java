/*
 * Uploads one local file as a multipart request and reports the outcome to a ResultCallback. A
 * caller builds it from a FileInfo, which supplies the flag and attachType, optionally sets a
 * listener, then calls upload with a path. startUpload builds form parameters and doUpload adds
 * session, flag and attachType headers before executing an UploadRequest with UploadCallback.
 * UploadCallback parses the response body into ResultEntityV2<FileInfo> and passes it to
 * listener.onSuccess. Network failures reach listener.onFailure with code 1. The listener, flag,
 * attachType and current UploadRequest are fields shared between these steps.
 */
package com.iss.lec.sdk.service;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.iss.lec.sdk.callback.ResultCallback;
import com.iss.lec.sdk.cache.AccountCache;
import com.iss.lec.sdk.endpoints.ApiConfig;
import com.iss.lec.sdk.entity.subentity.FileInfo;
import com.iss.ua.common.component.net.BaseCallback;
import com.iss.ua.common.component.net.UploadRequest;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 上传文件
 *
 */
public class FileUploader {

    private static final String TAG = FileUploader.class.getName();

    private Context context;

    /**
     * Replaced by every doUpload call, so cancel acts only on the most recent request.
     */
    private UploadRequest uploadTask;
    private String filePath;
    private ResultCallback listener;

    private String flag;

    /**
     * 附件类型
     */
    private String attachType;
    private FileInfo fileInfo;

    /**
     * 30 * 1000 = 30000 and 60 * 1000 = 60000; doUpload passes them to connTimeOut and
     * readTimeOut.
     */
    private static final int CONNECT_TIMEOUT = 30 * 1000;
    private static final int READ_TIMEOUT = 60 * 1000;

    private static final String FILE_NAME_KEY = "fileName";
    private static final String ATTACH_TYPE_KEY = "attachType";
    private static final String SYSTEM_IDENTITY_KEY = "system_identity";
    private static final String BUCKET_NAME_KEY = "bucketName";


    /**
     * With a null FileInfo the error is logged and flag, attachType and fileInfo stay unset.
     * Construction still succeeds.
     */
    public FileUploader(Context context, FileInfo fileInfo) {
        this.context = context;
        if (fileInfo == null) {
            Logger.error("upload fileinfo is null");
        } else {
            this.flag = fileInfo.flag;
            this.attachType = fileInfo.attachType;
            this.fileInfo = fileInfo;
        }
    }

    public ResultEntityV2 getResultEntity() {
        return null;
    }


    /**
     * Turns an empty string into null, so callers see one value for no path.
     */
    public String getFilePath() {
        if (filePath == null || filePath.length() <= 0) {
            return null;
        }
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }


    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    /**
     * 普通上传
     *
     */
    private void doUpload(String fileNme, File file, String url, HashMap<String, String> paramMap) {

        HashMap<String, String> headers = new HashMap<String, String>();
        // The session id from AccountCache is sent as a JSESSIONID cookie on each upload.
        headers.put("Cookie", "JSESSIONID=" + AccountCache.getSessionId(context));
        headers.put("flag", flag);

        // attachType is added as a header only when non-empty; startUpload applies the same check
        // to the form parameter.
        if (!TextUtils.isEmpty(attachType)) {
            headers.put("attachType", attachType);
        }

        uploadTask = new UploadRequest();
        uploadTask.headers(headers);

        uploadTask.connTimeOut(CONNECT_TIMEOUT);
        uploadTask.readTimeOut(READ_TIMEOUT);

        // The file is attached under the form field passed in, with its own file name. The request
        // then runs asynchronously through UploadCallback.
        uploadTask.addFile(fileNme, file.getName(), file)
                .url(url)
                .params(paramMap)
                .execute(new UploadCallback());

    }

    /**
     * 上传
     */
    public void upload(String filePath) {
        // Stores the path before startUpload runs, because startUpload reads it back through
        // getFilePath.
        this.filePath = filePath;
        startUpload();
    }

    /**
     * 上传
     */
    private void startUpload() {

        // 上传文件的参数
        HashMap<String, String> uploadParamMap = new HashMap<String, String>();
        if (!TextUtils.isEmpty(attachType)) {
            uploadParamMap.put(ATTACH_TYPE_KEY, attachType);
        }

        uploadParamMap.put(SYSTEM_IDENTITY_KEY, "lec");
        uploadParamMap.put(BUCKET_NAME_KEY, "val-bos-01");

        // A null or empty path only logs an error, and the listener is not notified. For
        // "/sdcard/a.jpg", fileName becomes "a.jpg" and the file is sent under the form field
        // "file".
        if (!TextUtils.isEmpty(getFilePath())) {

            uploadParamMap.put(FILE_NAME_KEY, new File(getFilePath()).getName());
            doUpload("file", new File(getFilePath()), ApiConfig.ServerUrls.UPLOAD_SIMPLE, uploadParamMap);

        } else {
            Logger.error(TAG, "doInBackground() getFilePath is null!");
        }
    }

    /**
     * 取消
     */
    public void cancel() {
        // Before any upload, uploadTask is still null, so cancel does nothing.
        if (uploadTask != null) {
            uploadTask.cancel();
        }

    }

    /**
     * 错误
     */
    private void notifyError(String err) {
        postResult(1, err);
    }

    private void notifyResult(int resultCode) {
        postResult(resultCode, null);
    }

    /**
     * 通知失败
     */
    private void notifyFailure() {
        postResult(1, null);
    }


    /**
     * Without a listener, no result object is built. Otherwise code and message are wrapped in a
     * ResultEntityV2 and delivered through listener.onFailure.
     */
    private void postResult(int code, String msg) {
        if (listener != null) {
            ResultEntityV2 resultEntity = new ResultEntityV2(code, msg);
            listener.onFailure(resultEntity);
        }
    }


    /**
     * 上传 回调类-返回数据
     */
    class UploadCallback extends BaseCallback {
        public ResultEntityV2<FileInfo> parseFileInfoResult(Response response) throws IOException {
            TypeReference<ResultEntityV2<FileInfo>> typeReference = new TypeReference<ResultEntityV2<FileInfo>>() {
            };
            // The whole body is read as one string, which consumes the OkHttp response body. It is
            // then parsed by fastjson into the captured generic type.
            return JSON.parseObject(response.body().string(), typeReference.getType());
        }

        public void onUploadResult(ResultEntityV2<FileInfo> result) {
            // A missing listener or an unparsed result ends here after logging, so no callback
            // fires.
            if (listener == null || result == null) {
                Logger.error(TAG, "onPostExecute() resultEntity/listener is null");
                return;
            }
            Logger.info("上传文件后，服务器返回：" + JSON.toJSONString(result));
            // The listener is called before returnData is logged.
            listener.onSuccess(result);
            if (result.returnData != null) {
                Logger.info(result.returnData.toString());
            }
        }

        @Override
        public void onFailure(Call call, Exception e) {
            // The stack trace is printed, then a failure with code 1 and no message goes to the
            // listener.
            e.printStackTrace();
            if (listener != null) {
                notifyFailure();
            }
        }

        @Override
        public void onSuccess(Object result) {
            // The cast matches the ResultEntityV2<FileInfo> that parseResponse returns.
            onUploadResult((ResultEntityV2<FileInfo>) result);
        }

        @Override
        public Object parseResponse(Response response) throws IOException {
            return parseFileInfoResult(response);
        }
    }

}
