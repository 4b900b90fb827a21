/*
 * Builds one shared Apache HttpClient with a thread-safe connection pool and fixed timeouts, sets
 * common request headers, and turns HTTP responses into objects with Gson. getHttpClient creates
 * the client lazily under the class lock and keeps it in a static field, so every later call
 * reuses it. setupHttpParams fills in the parameters that both the connection manager and the
 * client read when they are built. fromResponse checks for a 200 status, unwraps gzip bodies,
 * parses the JSON into the requested class and releases the entity; the String overload parses
 * text that has already been read.
 */
package com.ixsatro.tools;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.ixsatro.exception.ResultExcetion;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * @Description: HTTP请求工具类
 */

public class HttpUtils {
    /**
     * 15 * 1000 = 15000 ms, used as both the connect and the read timeout by the no-argument
     * getHttpClient.
     */
    public static final int DEFAULT_SOCKET_TIMEOUT = 15 * 1000;
    /**
     * Pool caps: 20 connections in total, and at most 10 to any one route, so a single host cannot
     * take the whole pool.
     */
    private static final int DEFAULT_MAX_CONNECTIONS = 20;
    private static final int DEFAULT_MAX_HOST_CONNECTIONS = 10;
    private static final int DEFAULT_SOCKET_BUFFER_SIZE = 8192;
    /**
     * Null until the first getHttpClient call and never reset afterwards.
     */
    private static DefaultHttpClient httpClient;

    public synchronized static HttpClient getHttpClient() {
        return getHttpClient(DEFAULT_SOCKET_TIMEOUT);
    }

    /**
     * Only the first call's timeout takes effect, because once httpClient is set the argument is
     * ignored; for example, getHttpClient(5000) after getHttpClient() still returns the client
     * with 15000 ms timeouts. The class-level lock stops two threads from each building a client.
     */
    public synchronized static HttpClient getHttpClient(int socketTimeout) {
        if (null == httpClient) {
            final HttpParams httpParams = new BasicHttpParams();
            setupHttpParams(socketTimeout, httpParams);

            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

            // The thread-safe manager lets the single client serve many threads, handing out
            // connections within the limits set in setupHttpParams.
            ClientConnectionManager cm = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
            httpClient = new DefaultHttpClient(cm, httpParams);
        }
        return httpClient;
    }

    /**
     * Changes the given params in place, so it must run before they are passed to the connection
     * manager and client constructors.
     */
    public static void setupHttpParams(int socketTimeout, final HttpParams httpParams) {
        // 超时设置
        /* 从连接池中取连接的超时时间 */
        ConnManagerParams.setTimeout(httpParams, 10000);
        /* 连接超时 */
        HttpConnectionParams.setConnectionTimeout(httpParams, socketTimeout);
        /* 请求超时 */
        HttpConnectionParams.setSoTimeout(httpParams, socketTimeout);

        // 设置连接池大小
        ConnPerRouteBean connPerRoute = new ConnPerRouteBean(
                DEFAULT_MAX_HOST_CONNECTIONS);
        ConnManagerParams.setMaxConnectionsPerRoute(httpParams, connPerRoute);
        ConnManagerParams.setMaxTotalConnections(httpParams,
                DEFAULT_MAX_CONNECTIONS);

        // Set protocol options and the user agent.
        HttpProtocolParams.setUseExpectContinue(httpParams, true);
        HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);
        HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(httpParams, HTTP.UTF_8);

        // Redirects are not followed, so a 3xx response reaches fromResponse and is thrown as an
        // error status.
        HttpClientParams.setRedirecting(httpParams, false);

        HttpProtocolParams
                .setUserAgent(httpParams, "damitv-app/android");
        HttpConnectionParams.setTcpNoDelay(httpParams, true);
        HttpConnectionParams.setSocketBufferSize(httpParams,
                DEFAULT_SOCKET_BUFFER_SIZE);
    }

    /**
     * Replaces any existing headers with these names; the token is sent unchanged as the
     * Authorization value, with nothing prefixed.
     */
    public static void setHeaders(HttpRequestBase httpRequestBase, String accessToken) throws JsonSyntaxException, JsonIOException {
        httpRequestBase.setHeader("Authorization", accessToken);
        httpRequestBase.setHeader("User-Agent", "damitv-app/android");
        httpRequestBase.setHeader("Content-Type",
                "application/x-www-form-urlencoded");
    }

    /**
     * A null response throws code -1. Any non-200 status, for example 404, first consumes the body
     * so the pooled connection can be reused, then throws with that status code. A 200 response
     * with no entity returns null.
     */
    public static <T> T fromResponse(HttpResponse response, Class<T> claxx) throws ResultExcetion {
        if (null == response) throw new ResultExcetion(-1);
        HttpEntity entity = null == response ? null : response.getEntity();
        final int statusCode = response.getStatusLine().getStatusCode();
        if (statusCode != HttpStatus.SC_OK) {
            if (entity != null) try {
                entity.consumeContent();
            } catch (IOException e) {
            }
            throw new ResultExcetion(statusCode);
        }
        if (entity != null) {
            T result = null;
            // 包装GZip压缩流
            InputStream in = null;
            InputStreamReader reader = null;
            try {
                in = entity.getContent();
                // 取出回应字串
                // 若为GZip则先解压再读取
                Header contentEncoding = response.getFirstHeader("Content-Encoding");
                // The value is lowercased before comparing, so "GZIP" also matches; any other
                // encoding is read as it is.
                if (contentEncoding != null && contentEncoding.getValue().toLowerCase().equals("gzip")) {
                    in = new GZIPInputStream(in);
                }
                // With no charset given, the reader uses the platform default rather than the
                // UTF-8 set in the params.
                reader = new InputStreamReader(in);
                Gson gson = new Gson();
                // Gson's JsonSyntaxException is unchecked and not caught here, so it reaches the
                // caller after the finally block runs; IO and state errors are swallowed and leave
                // result null.
                result = gson.fromJson(reader, claxx);
            } catch (IllegalStateException e) {
                // Ignore
            } catch (IOException e) {
                // Ignore
            } finally {
                if (in != null)
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                // 读取完成后释放资源
                try {
                    // Consuming the entity hands the connection back to the pool.
                    entity.consumeContent();
                } catch (IOException e) {
                }
                if (in != null && in instanceof GZIPInputStream) try {
                    ((GZIPInputStream) in).close();
                } catch (IOException e) {
                }
            }
            return result;
        }
        return null;
    }

    /**
     * Does no status check and no decompression; it only maps the JSON text onto claxx.
     */
    public static <T> T fromResponse(String respStr, Class<T> claxx) throws JsonSyntaxException {
        Gson gson = new Gson();
        return gson.fromJson(respStr, claxx);
    }

}
