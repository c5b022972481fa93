/*
 * Sends HTTP requests through Apache HttpClient and returns each response as raw bytes, a UTF-8
 * string or a JSON-mapped object, depending on the class the caller asks for. The upload methods
 * build a POST whose entity streams a file. That is either a byte range with a Content-Range
 * header, or gzip-compressed with the file size added to the query string. Every upload goes
 * through executeWithTimeout, which builds a fresh client that can handle SSL when the URL starts
 * with https, and shuts that client down afterwards. download streams a GET body into a .tmp file
 * next to the target and reports to the listener from its finally block. Failures are thrown as
 * WrappedApiException or ApiLimitException, carrying the status that RestClient.getHttpStatus
 * derives from the cause.
 */
package cn.norvavio.net;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

import cn.norvavio.util.FileUtils;
import cn.norvavio.error.ApiLimitException;
import cn.norvavio.error.WrappedApiException;
import cn.norvavio.http.RestClient;
import cn.norvavio.http.SslSocketFactory;
import cn.norvavio.json.JsonMapper;
import cn.norvavio.device.listener.UploadListener;

public class HttpHelper
{
    /**
     * Used as both the connect timeout and the socket read timeout, in milliseconds: 1000 * 25 =
     * 25000. It is public and mutable, so a change affects every later call that reads it.
     */
    public static int timeoutMs = 1000 * 25;
    private static String RANGE_HEADER = "Range";
    private static String CONTENT_RANGE_HEADER = "Content-Range";

    /**
     * Shared by every executeRequest call that converts a JSON body into an object.
     */
    static JsonMapper jsonConverter = new JsonMapper();

    /**
     * Streams rangeSize bytes of the file, starting at offset originSize, through
     * FileUploadEntity, which also receives the listener, and returns the response decoded as
     * clazz.
     */
    public static Object uploadRange(String uri, File file, long originSize, long rangeSize, UploadListener listener, Class clazz)
    {
        HttpPost postRequest = buildRangePost(uri, file, originSize, rangeSize, listener);
        return executeWithTimeout(postRequest, clazz, timeoutMs);
    }

    public static Object upload(String uri, File file, UploadListener listener, Class clazz)
    {
        // A whole-file upload is a range that starts at 0 and whose size is the file length.
        return uploadRange(uri, file, 0, file.length(), listener, clazz);
    }

    private static Object execute(HttpUriRequest request, Class clazz)
    {
        return executeWithTimeout(request, clazz, timeoutMs);
    }

    private static Object executeWithTimeout(HttpUriRequest request, Class clazz, int timeoutMs)
    {
        // Lower-casing the URL lets both HTTPS and https select the client that can handle SSL.
        String url = request.getURI().toString().toLowerCase();
        boolean https = url.startsWith("https");
        HttpClient client = createClient(timeoutMs, https);
        try
        {
            return executeRequest(request, client, clazz, timeoutMs);
        }
        finally
        {
            // The client was created for this one request, so its connection manager is shut down
            // even when executeRequest throws.
            client.getConnectionManager().shutdown();
        }
    }

    /**
     * Public entry point that can reuse a caller's client and builds one when client is null. The
     * result type follows clazz: byte[] returns the raw body, String returns it decoded as UTF-8,
     * and any other class goes through JsonMapper.
     */
    public static Object executeRequest(HttpUriRequest request, HttpClient client, Class clazz, int timeoutMs)
    {
        boolean https = request.getURI().toString().toLowerCase().startsWith("https");
        client = client == null ? createClient(timeoutMs, https) : client;
        try
        {
            // The Accept header must be added before execute: binary callers ask for octet-stream
            // and all others ask for JSON.
            if (clazz == byte[].class)
            {
                request.addHeader("Accept", "application/octet-stream");
            }
            else 
            {
                request.addHeader("Accept", "application/json");
            }

            // ByteArrayResponseHandler throws HttpResponseException for status 300 and above, and
            // that is a ClientProtocolException, so it lands in the first catch.
            byte[] output = (byte[])client.execute(request, new ByteArrayResponseHandler());

            if (clazz == byte[].class)
            {
                return output;
            }

            String outputStr = new String(output, "UTF-8");

            if (clazz == String.class)
            {
                return outputStr;
            }

            return jsonConverter.fromJson(outputStr, clazz);
        }
        catch (ClientProtocolException e)
        {
            e.printStackTrace();
            throw new WrappedApiException(e, RestClient.getHttpStatus(e));
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // Any other I/O failure, such as a timeout, is reported as ApiLimitException rather
            // than WrappedApiException.
            throw new ApiLimitException(e, RestClient.getHttpStatus(e));
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            // Any remaining exception is wrapped together with the status that RestClient derives
            // from it.
            throw new WrappedApiException(ex, RestClient.getHttpStatus(ex));
        }

    }

    private static HttpPost buildRangePost(String url, File file, long originSize, long rangeSize, UploadListener listener)
    {
        HttpPost post = new HttpPost(url);
        // The range runs from originSize over rangeSize bytes, out of the full length. For example,
        // originSize 400 and rangeSize 600 on a 1000-byte file give bytes 400-999/1000.
        post.addHeader(CONTENT_RANGE_HEADER, "bytes " + originSize + "-" + (originSize + rangeSize - 1) + "/" + file.length());
        post.setEntity(new FileUploadEntity(file, post, originSize, rangeSize, listener));
        return post;
    }

    /**
     * Each call builds new parameters and a new client, and the same timeout limits both
     * connecting and waiting for data.
     */
    public static DefaultHttpClient createClient(int timeoutMs, boolean https)
    {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, timeoutMs);
        HttpConnectionParams.setSoTimeout(params, timeoutMs);
        // With expect-continue on, requests with a body send Expect: 100-continue, so the server
        // can refuse before the file is streamed.
        params.setParameter("http.protocol.expect-continue", Boolean.TRUE);
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

        // Plain HTTP uses the default client, while HTTPS needs the custom socket factory.
        return https ? createHttpsClient(params) : new DefaultHttpClient(params);

    }

    /**
     * Registers the https scheme with SslSocketFactory and builds the client on a
     * ThreadSafeClientConnManager over that registry, so connections for https URLs are opened by
     * that factory.
     */
    private static DefaultHttpClient createHttpsClient(HttpParams params)
    {
        SslSocketFactory factory = new SslSocketFactory();

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        int port = 8443;
        Scheme httpsScheme = new Scheme("https", factory, port);
        schemeRegistry.register(httpsScheme);
        port = 443;
        httpsScheme = new Scheme("https", factory, port);
        schemeRegistry.register(httpsScheme);

        ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params, schemeRegistry);
        return new DefaultHttpClient(manager, params);
    }

    //下载文件
    public static void download(String url, Map headers, String targetURI, UploadListener listener)
    {
        // Data is written to targetURI plus .tmp, and the file is renamed to targetURI only if its
        // final length equals the expected size.
        File destFile = new File(targetURI + ".tmp");
        // The value stays -1 when the response has no entity, so the size check in finally cannot
        // match.
        long totalLength = -1;
        HttpGet request = new HttpGet(url);
        boolean https = url.toLowerCase().startsWith("https");
        DefaultHttpClient client = createClient(timeoutMs, https);
        // Caller headers and the interceptors are added before execute so that they apply to this
        // download.
        addHeaders(headers, request);
        addInterceptors(client);
        try
        {
            if (!destFile.exists())
            {
                FileUtils.createFile(destFile.getAbsolutePath());
            }

            HttpResponse response = client.execute(request);
            StatusLine statusLine = response.getStatusLine();
            // This path reads the response itself, so it repeats the status check that rejects
            // every code of 300 or above.
            if (statusLine.getStatusCode() >= 300)
            {
                System.err.println("StatusCode: " + statusLine.getStatusCode());
                throw new HttpResponseException(statusLine.getStatusCode(), statusLine.getReasonPhrase());
            }
            HttpEntity entity = response.getEntity();
            if (entity != null)
            {
                totalLength = entity.getContentLength();
                // A File-Size header, when present, replaces Content-Length as the expected size.
                // A non-numeric value throws NumberFormatException, which is wrapped below.
                Header sizeHeader = response.getLastHeader("File-Size");
                if (sizeHeader != null)
                {
                    totalLength = Long.parseLong(sizeHeader.getValue());
                }

                // The listener receives copy progress measured against totalLength.
                FileUtils.copyWithProgress(destFile, entity.getContent(), totalLength, listener);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new WrappedApiException(e, RestClient.getHttpStatus(e));
        }
        finally
        {
            // Runs on success and on failure alike. Unless the listener reports targetURI as
            // cancelled, a temp file whose length equals totalLength is renamed and
            // listener.onError is called; otherwise listener.onFinish is called.
            client.getConnectionManager().shutdown();
            if (!listener.isCancelled(targetURI))
            {
                if (destFile.length() == totalLength)
                {
                    FileUtils.renameFile(destFile.getAbsolutePath(), targetURI);
                    listener.onError(targetURI);
                }
                else
                {
                    listener.onFinish();
                }
            }
            // The .tmp path is deleted on every exit, including cancellation.
            FileUtils.deleteFile(destFile.getAbsolutePath());
        }
    }

    private static void addHeaders(Map headers, HttpRequestBase base)
    {
        // A null map adds nothing. Keys and values must be Strings, or the casts throw
        // ClassCastException.
        if (headers != null)
        {
            for (Object key : headers.keySet())
            {
                base.addHeader((String)key, (String)headers.get(key));
            }
        }
    }

    private static void addInterceptors(DefaultHttpClient mClient)
    {
        mClient.addRequestInterceptor(new RequestInterceptor());
        mClient.addResponseInterceptor(new ResponseInterceptor());
    }

    public static Object uploadFile(String url, File file, UploadListener listener, Class clazz)
    {
        // The size is appended with &, so url must already contain a query string.
        url += "&fileSize=" + file.length();
        HttpPost post = new HttpPost(url);
        HttpEntity entity = null;
        // The body goes out through GzipCompressingEntity with the listener, and execute decodes
        // the response as clazz within the default timeout.
        entity = new GzipCompressingEntity(file, post, listener);
        post.setEntity(entity);
        return execute(post, clazz);
    }

}
