/*
 * Runs GET and POST requests with the Apache HttpClient, building one client per call. Both entry
 * points check debugger mock data first, then the shared response cache unless notAllowCache is
 * set. Only then do they build a client through createClient and send the request. A status-200
 * body is cached and returned as UTF-8 text; any other status throws. A POST response whose
 * content type contains application/pdf is written to a file and reported as a JSON ResultEntityV2
 * carrying the local path. The current request and client live in fields, so both entry points are
 * synchronized and releaseResources runs in finally.
 */
package com.iss.ua.http;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.iss.ua.common.component.netintfdebug.NetIntfDebugger;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.file.FileUtils;
import com.iss.ua.common.util.log.Logger;
import com.iss.ua.common.util.res.ResourceUtils;
import com.iss.ua.http.cache.HttpCacheManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 请求并获取http响应。包括get和post两种类型的请求。
 */
public class HttpRequester {

    /**
     * Both are applied to every client createClient builds: a 60 s socket read timeout and a 20 s
     * connect timeout.
     */
    static final int SOCKET_TIMEOUT_MS = 60 * 1000; // 响应超时时间，毫秒
    static final int CONNECT_TIMEOUT_MS = 20 * 1000; // 连接超时时间，毫秒

    protected String logTag = HttpRequester.class.getSimpleName();

    /**
     * These hold the active request and client so releaseResources can abort and shut them down;
     * each call overwrites them.
     */
    HttpRequestBase request;

    HttpClient client;

    /**
     * Used to place the PDF output file and to open the certificate raw resource.
     */
    Context context;

    /**
     * 证书名
     */
    private String certName;

    public HttpRequester() {
        super();
    }

    public HttpRequester(Context con) {
        this();
        this.context = con;
    }

    /**
     * @param context
     * @param certName 证书名
     */
    public HttpRequester(Context context, String certName) {
        this();
        this.context = context;
        this.certName = certName;
    }

    /**
     * 发送Post请求（启用缓存）
     *
     * @param url
     * @param body
     * @param headers
     * @return
     * @throws Exception
     */
    public String post(String url, String body, HashMap<String, String> headers) throws Exception {
        // Same as the four-argument form with caching enabled.
        return post(url, body, headers, false);
    }

    /**
     * @param url
     * @param body
     * @param headers
     * @param notAllowCache 是否不支持缓存，true-禁用缓存；false-启用缓存
     * @return
     * @throws Exception
     */
    public synchronized String post(String url, String body, HashMap<String, String> headers, boolean notAllowCache) throws Exception {

        // Stays null when a PDF response has no content stream, and null is then returned.
        String result = null;

        // 调试模式下，调用我们自己定义好的模拟数据
        if (NetIntfDebugger.isEnabled() && NetIntfDebugger.hasMockData(url)) {
            // The mock is chosen by the url and the raw body text.
            result = NetIntfDebugger.getPostMockData(url, body);
            return result;
        }

        try {
            // 在请求前在控制台打印请求路由全路径
            Logger.info(logTag, "post request url=", url, "; body=", body);

            if (!notAllowCache) {
                // 如果支持缓存
                result = HttpCacheManager.getInstance().getCache(url, body);
                if (result != null) {
                    Logger.info(logTag, "post response url=", url, "; 采用缓存数据， body=", result);
                    return result;
                }
            }

            client = createClient(url);

            request = new HttpPost(url);
            ((HttpPost) request).setEntity(new StringEntity(body, HTTP.UTF_8));

            // setHeader replaces any header of the same name; a null map adds none.
            if (headers != null)
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    request.setHeader(header.getKey(), header.getValue());
                }

            // The start time is taken just before sending and is stored in the cache entry
            // together with the end time.
            long startTime = System.currentTimeMillis();
            HttpResponse response = client.execute(request);
            // Only exactly 200 counts as success; other codes, 2xx included, throw below.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

                InputStream is = response.getEntity().getContent();
                Header contentTypeHeader = response.getEntity().getContentType();

                // This is a substring check, so a content type with parameters after
                // application/pdf still matches.
                if (contentTypeHeader != null && !TextUtils.isEmpty(contentTypeHeader.getValue()) && contentTypeHeader.getValue().contains(PDF_MIME_TYPE)) {
                    // 文件下载
                    String pdfPath = "";
                    FileOutputStream outputStream = null;
                    if (is != null) {
                        // The file is named by the current time in milliseconds followed by .pdf;
                        // FileUtils.getFile decides its directory.
                        File pdfFile = FileUtils.getFile(context, System.currentTimeMillis() + PDF_SUFFIX);
                        pdfPath = pdfFile.getAbsolutePath();
                        outputStream = new FileOutputStream(pdfFile);
                        // On a read or write failure the output stream is closed before the
                        // exception is rethrown.
                        try {
                            int i = -1;
                            byte[] buf = new byte[1024];
                            while ((i = is.read(buf)) != -1) {
                                outputStream.write(buf, 0, i);
                            }
                        } catch (Exception e) {
                            outputStream.close();
                            throw e;
                        }
                    }
                    // 定义个自定义的结果对象进行返回，让前面的业务代码对结果对象进行解码时能处理（耦合）
                    if (outputStream != null) {
                        outputStream.flush();
                        outputStream.close();

                        ResultEntityV2 res = new ResultEntityV2<>();
                        res.pdfLocalPath = pdfPath;
                        res.rcode = 0;
                        result = JSON.toJSONString(res);

                        Logger.info(logTag, "custom response url=", url, "; body=", result);
                    }

                } else {
                    // 普通数据请求
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Reads in 1 KB chunks and decodes the whole buffer as UTF-8 once, so a
                    // multibyte character split across chunks still decodes correctly.
                    int i = -1;
                    byte[] buf = new byte[1024];
                    while ((i = is.read(buf)) != -1) {
                        baos.write(buf, 0, i);
                    }
                    result = new String(baos.toByteArray(), HTTP.UTF_8);

                    // 在控制台打印响应
                    Logger.info(logTag, "post response url=", url, "; body=", result);

                    // 保存本次请求与响应的缓存数据
                    HttpCacheManager.getInstance().saveCache(url, body, startTime, result, System.currentTimeMillis());
                }

            } else {
                // http请求不成功
                // 返回额外的异常
                throw new Exception("http响应不成功，响应码为：" + response.getStatusLine().getStatusCode());
            }
        } finally {
            // Runs on every exit from the try, including the cache hit and the exception paths.
            releaseResources();
        }
        return result;
    }

    /**
     * 发送get请求，不需要指定参数，参数直接附在url后面
     *
     * @param url 完整的请求URL
     * @return 响应内容
     * @throws Exception
     */
    public String get(String url, HashMap<String, String> headers) throws Exception {
        // Same as the three-argument form with caching enabled.
        return get(url, headers, false);
    }

    /**
     * 发送get请求，不需要指定参数，参数直接附在url后面
     *
     * @param url 完整的请求URL
     * @return 响应内容
     * @throws Exception
     */
    public synchronized String get(String url, HashMap<String, String> headers, boolean notAllowCache) throws Exception {

        String result = null;

        // hasMockData is checked against the value getPreUrl derives from the url; the mock itself
        // is fetched with the full url and the getDevResult value.
        String devPreUrl = NetIntfDebugger.getPreUrl(url);
        String devResult = NetIntfDebugger.getDevResult(url);
        // 调试模式下，调用我们自己定义好的模拟数据
        if (NetIntfDebugger.isEnabled() && NetIntfDebugger.hasMockData(devPreUrl)) {
            result = NetIntfDebugger.getGetMockData(url, devResult);
            return result;
        }

        try {
            // 在请求前在控制台打印请求路由全路径
            Logger.info(logTag, "get request url=", url);

            if (!notAllowCache) {
                // 如果支持缓存
                result = HttpCacheManager.getInstance().getCache(url, null);
                if (result != null) {
                    Logger.info(logTag, "post response url=", url, "; 采用缓存数据， body=", result);
                    return result;
                }
            }

            client = createClient(url);

            request = new HttpGet(url);

            // setHeader replaces any header of the same name; a null map adds none.
            if (headers != null)

                for (Map.Entry<String, String> header : headers.entrySet()) {
                    request.setHeader(header.getKey(), header.getValue());
                }

            long startTime = System.currentTimeMillis();
            HttpResponse response = client.execute(request);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

                // EntityUtils reads the whole entity as a string and uses UTF-8 when the response
                // names no charset.
                result = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);

                // 在控制台打印响应
                Logger.info(logTag, "get response url=", url, "; body=", result);

                // 保存本次请求与响应的缓存数据
                HttpCacheManager.getInstance().saveCache(url, null, startTime, result, System.currentTimeMillis());

            } else {
                // http请求不成功
                // 返回额外的异常
                throw new Exception("http响应不成功，响应码为：" + response.getStatusLine().getStatusCode());
            }
        } finally {
            releaseResources();
        }
        return result;
    }

    HttpClient createClient(String url) {
        HttpClient client;
        if (url.startsWith("https://")) {
            client = new SslHttpClient(context);
        } else {
            client = new DefaultHttpClient();
        }

        client.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, SOCKET_TIMEOUT_MS);
        client.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, CONNECT_TIMEOUT_MS);
        return client;

    }

    /**
     * Aborting the request frees its connection, and shutdown closes the client's connection
     * manager. Exceptions here are logged, not thrown, so they do not replace the request's own
     * result or exception.
     */
    public void releaseResources() {
        try {
            if (request != null) {
                request.abort(); // 关闭请求，释放当前连接
            }

            if (client != null) {
                client.getConnectionManager().shutdown(); // 彻底关闭连接
            }
        } catch (Exception e) {
            Logger.error(logTag, e, "关闭http请求发生异常。");
        }
    }

    // PDF
    static final String PDF_MIME_TYPE = "application/pdf";

    // PDF后缀
    static final String PDF_SUFFIX = ".pdf";

    /**
     * An inner class, so it can read certName and logTag of the enclosing requester. It swaps in a
     * connection manager that registers http on port 80 and https on port 443.
     */
    class SslHttpClient extends DefaultHttpClient {

        final Context context;

        public SslHttpClient(Context context) {
            this.context = context;
        }

        /**
         * Loads one X.509 certificate from the raw resource named certName and stores it as the
         * only entry of an empty in-memory KeyStore. It then builds a factory that trusts that
         * store with strict hostname checks. Any failure is logged and null is returned, which
         * makes createClientConnectionManager fall back to the default factory.
         */
        protected SSLSocketFactory buildSslSocketFactory() {

            try {
                CertificateFactory cf = CertificateFactory.getInstance("X.509");

                // ResourceUtils.getRawId maps the name to a resource id; the stream is closed in
                // finally even if parsing fails.
                InputStream caInput = context.getResources().openRawResource(ResourceUtils.getRawId(context, certName));
                Certificate ca;
                try {
                    ca = cf.generateCertificate(caInput);
                    Logger.debug(logTag, "ca=" + ((X509Certificate) ca).getSubjectDN());
                } finally {
                    caInput.close();
                }

                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // load(null, null) initializes an empty keystore, which setCertificateEntry
                // requires.
                keyStore.load(null, null);
                keyStore.setCertificateEntry("ca", ca);

                // Create an SSLSocketFactory that uses our TrustManager
                SSLSocketFactory sf = new SSLSocketFactory(keyStore);
                sf.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
                return sf;
            } catch (Exception ex) {
                Logger.error(logTag, ex, ex.getMessage());
            }
            return null;
        }

        protected SSLSocketFactory createTrustAllSocketFactory() {
            try {
                return new TrustAllSocketFactory(null);
            } catch (Exception ex) {
                Logger.error(logTag, ex, ex.getMessage());
                return null;
            }
        }

        @Override
        protected ClientConnectionManager createClientConnectionManager() {
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            // 注册HTTPS：有指定证书时信任该证书，否则使用系统默认的证书校验
            SSLSocketFactory httpsSocketFactory = certName != null ? buildSslSocketFactory() : null;
            if (httpsSocketFactory == null) {
                httpsSocketFactory = SSLSocketFactory.getSocketFactory();
            }
            registry.register(new Scheme("https", httpsSocketFactory, 443));
            // SingleClientConnManager manages one connection at a time, which covers the single
            // request each client makes.
            return new SingleClientConnManager(getParams(), registry);
        }

        /**
         * https信任所有证书工厂
         */
        private class TrustAllSocketFactory extends SSLSocketFactory {

            SSLContext sslContext = SSLContext.getInstance("TLS");

            public TrustAllSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException,
                    KeyStoreException, UnrecoverableKeyException {
                super(truststore);

                TrustManager tm = new X509TrustManager() {
                    public void checkClientTrusted(X509Certificate[] chain, String authType) {
                    }

                    public void checkServerTrusted(X509Certificate[] chain, String authType) {
                    }

                    public X509Certificate[] getAcceptedIssuers() {
                        return null;
                    }
                };
                sslContext.init(null, new TrustManager[]{tm}, null);
            }

            @Override
            public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
                return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
            }

            @Override
            public Socket createSocket() throws IOException {
                return sslContext.getSocketFactory().createSocket();
            }
        }
    }
}
