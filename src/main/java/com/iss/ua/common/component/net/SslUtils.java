/*
 * Produces an SSLSocketFactory together with the X509TrustManager it was built from, the pair an
 * OkHttp client takes for HTTPS. defaultParams uses the platform's default trust store. The
 * fromRawResources, fromAssets, fromFiles and fromPaths loaders open one InputStream per
 * certificate source, and each delegates to fromStreams, which hands the streams to okhttputils'
 * HttpsUtils. Checked failures are rethrown as IllegalStateException, so callers only see
 * unchecked exceptions.
 */
package com.iss.ua.common.component.net;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.zhy.http.okhttp.https.HttpsUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * @Purpose https 请求封包
 */

public class SslUtils {
    /**
     * Keeps the socket factory and its trust manager together because OkHttp's sslSocketFactory
     * setter takes both.
     */
    public static class SslParams {
        public SSLSocketFactory sslSocketFactory;
        public X509TrustManager trustManager;

        protected SslParams(SSLSocketFactory sslSocketFactory, X509TrustManager trustManager) {
            this.sslSocketFactory = sslSocketFactory;
            this.trustManager = trustManager;
        }
    }

    /**
     * 默认配置，使用系统默认的证书校验
     */
    public static SslParams defaultParams() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's default trusted certificates.
            factory.init((KeyStore) null);
            X509TrustManager trustManager = null;
            // Takes the first X509TrustManager the factory offers; finding none is an error.
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) tm;
                    break;
                }
            }
            if (trustManager == null) {
                throw new IllegalStateException("No default X509TrustManager available");
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is presented; a null SecureRandom
            // selects the default source.
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            return new SslParams(sslContext.getSocketFactory(), trustManager);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static SslParams fromRawResources(Context context, int[] certificates) {
        InputStream[] ins = new InputStream[certificates.length];
        Resources resources = context.getResources();
        try {
            // Streams are opened in array order; an empty id array yields an empty stream array.
            for (int i = 0; i < certificates.length; i++) {
                ins[i] = resources.openRawResource(certificates[i]);
            }
        } catch (Resources.NotFoundException e) {
            throw new IllegalStateException(e);
        }
        return fromStreams(ins);
    }

    public static SslParams fromAssets(Context context, String[] asserts) {
        InputStream[] ins = new InputStream[asserts.length];
        AssetManager assets = context.getAssets();
        try {
            for (int i = 0; i < asserts.length; i++) {
                // Names are paths relative to the app's assets folder.
                ins[i] = assets.open(asserts[i]);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return fromStreams(ins);
    }

    public static SslParams fromFiles(File[] files) {
        InputStream[] ins = new InputStream[files.length];
        try {
            for (int i = 0; i < files.length; i++) {
                ins[i] = new FileInputStream(files[i]);
            }
        } catch (FileNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return fromStreams(ins);
    }

    public static SslParams fromStreams(InputStream[] streams) {
        // The streams are passed as the certificate set, with null for the other two arguments;
        // the library's result is then copied into this class's SslParams.
        HttpsUtils.SSLParams sslParams = HttpsUtils.getSslSocketFactory(streams, null, null);
        return new SslParams(sslParams.sSLSocketFactory, sslParams.trustManager);
    }

    public static SslParams fromPaths(String[] paths) {
        InputStream[] ins = new InputStream[paths.length];
        try {
            for (int i = 0; i < paths.length; i++) {
                ins[i] = new FileInputStream(paths[i]);
            }
        } catch (FileNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return fromStreams(ins);
    }
}
