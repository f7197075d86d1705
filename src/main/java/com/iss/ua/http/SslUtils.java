/*
 * Builds SslConfig pairs of socket factory and trust manager for OkHttp from certificates given as
 * raw resources, assets, files, paths or streams. Each source-specific method opens one
 * InputStream per entry, in array order, and hands the array to createSslConfigFromStreams, which
 * asks HttpsUtils for the factory. createDefaultSslConfig passes no certificates at all.
 * BaseHttpTask.setSslConfig wraps a factory and trust manager into the same holder.
 */
package com.iss.ua.http;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.zhy.http.okhttp.https.HttpsUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * https工具
 */
public class SslUtils {

    /**
     * 创建默认的https配置
     *
     * @return
     */
    public static SslConfig createDefaultSslConfig() {
        // All three arguments are null: no certificate streams, no client key store and no
        // password. The resulting trust manager is whatever HttpsUtils returns for that case.
        HttpsUtils.SSLParams sslParams = HttpsUtils.getSslSocketFactory(null, null, null);
        return new SslConfig(sslParams.sSLSocketFactory, sslParams.trustManager);
    }

    /**
     * 根据bks文件ID数组去确定需要信任的证书
     *
     * @param context
     * @param rawResRsIds [ R.loc.ca ,R.loc.charles]
     * @return
     */
    public static SslConfig createSslConfigFromRawResources(Context context, int[] rawResRsIds) {
        // Slots follow the order of the ids. A missing resource is printed and rethrown, so no
        // config is built from an incomplete array.
        InputStream[] certificates = new InputStream[rawResRsIds.length];

        InputStream certificate;

        Resources res = context.getResources();
        try {
            for (int i = 0; i < rawResRsIds.length; i++) {
                certificate = res.openRawResource(rawResRsIds[i]);
                certificates[i] = certificate;
            }
        } catch (Resources.NotFoundException e) {
            // The exception is printed and rethrown unchanged. The other sources instead wrap
            // their checked exceptions in IllegalStateException.
            e.printStackTrace();
            throw e;
        }
        return createSslConfigFromStreams(certificates);
    }

    /**
     * 根据assets中的证书文件名数组去确定需要信任的证书
     *
     * @param context
     * @param assetsBksOrCerFiles [ ca.cer ,charles.cer]
     * @return
     */
    public static SslConfig createSslConfigFromAssets(Context context, String[] assetsBksOrCerFiles) {
        // Names are resolved inside the app's assets by AssetManager.open. Any name that cannot be
        // opened ends with an IllegalStateException wrapping the IOException.
        InputStream[] certificates = new InputStream[assetsBksOrCerFiles.length];

        InputStream certificate;

        AssetManager am = context.getAssets();
        try {
            for (int i = 0; i < assetsBksOrCerFiles.length; i++) {
                certificate = am.open(assetsBksOrCerFiles[i]);
                certificates[i] = certificate;
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
        return createSslConfigFromStreams(certificates);
    }

    /**
     * 根据证书文件数组去确定需要信任的证书
     *
     * @param bksOrCerFiles [ ca.cer ,charles.cer]
     * @return
     */
    public static SslConfig createSslConfigFromFiles(File[] bksOrCerFiles) {
        // A file that cannot be opened ends the loop with an exception.
        InputStream[] certificates = new InputStream[bksOrCerFiles.length];

        InputStream certificate;

        try {
            for (int i = 0; i < bksOrCerFiles.length; i++) {
                File certFile = bksOrCerFiles[i];
                certificate = new FileInputStream(certFile);
                certificates[i] = certificate;
            }
        } catch (FileNotFoundException e) {
            // The checked FileNotFoundException is wrapped in IllegalStateException, so callers
            // need no throws clause.
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
        return createSslConfigFromStreams(certificates);
    }

    /**
     * Works like createSslConfigFromFiles but takes path strings. An empty array passes an empty
     * stream array on to HttpsUtils.
     */
    public static SslConfig createSslConfigFromFilePaths(String[] bksOrCerFilePaths) {
        InputStream[] certificates = new InputStream[bksOrCerFilePaths.length];

        InputStream certificate;

        try {
            for (int i = 0; i < bksOrCerFilePaths.length; i++) {
                String certFilePath = bksOrCerFilePaths[i];
                certificate = new FileInputStream(certFilePath);
                certificates[i] = certificate;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
        return createSslConfigFromStreams(certificates);
    }

    /**
     * The streams are passed on unread; reading them is left to HttpsUtils.
     */
    public static SslConfig createSslConfigFromStreams(InputStream[] certificates) {
        HttpsUtils.SSLParams sslParams = HttpsUtils.getSslSocketFactory(certificates, null, null);
        return new SslConfig(sslParams.sSLSocketFactory, sslParams.trustManager);
    }

    /**
     * Plain holder of the two values that OkHttpClient.Builder.sslSocketFactory takes. The fields
     * are public. The constructor is protected, so instances come from this class or same-package
     * code such as BaseHttpTask.
     */
    public static class SslConfig {
        public SSLSocketFactory socketFactory;
        public X509TrustManager trustManager;

        protected SslConfig(SSLSocketFactory socketFactory, X509TrustManager trustManager) {
            this.socketFactory = socketFactory;
            this.trustManager = trustManager;
        }
    }

}
