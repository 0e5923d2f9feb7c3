/*
 * Runs one HTTP request, or a file download, off the UI thread and reports the outcome to the UI
 * as a status code plus a message. Callers chain the setters, then call execute() or
 * executeOnHttpTaskExecutor(); onPreExecute may show a progress dialog, doInBackground signs the
 * request and sends it in a retry loop, and onPostExecute dismisses the dialog and passes the
 * result to the wrapped callback. Each request carries a sign header: an MD5 over the sorted
 * headers plus the URL query or the body parameters.
 */
package com.belrevex.open.fastaccess.channel.util;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.belrevex.open.fastaccess.channel.AccessHttpService;
import com.belrevex.open.fastaccess.channel.MyProgressDialog;
import com.belrevex.open.fastaccess.channel.callback.DefaultHttpResponse;
import com.belrevex.sdk.common.RStrings;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Http调用的封装类
 *
 */
public class HttpTask extends AsyncTask<Void,Void, HttpTaskResult> {


    /**
     * Shared by every task's threads, so worker names run from belrevex_http_task_1 upward across
     * the process.
     */
    private static AtomicInteger taskIdGenerator = new AtomicInteger(1);
    /**
     * One fixed pool of 5 threads for all instances, so at most five requests run at once and
     * later ones queue.
     */
    private final static Executor executor = Executors.newFixedThreadPool(5, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r);
            t.setName("belrevex_http_task_" + taskIdGenerator.getAndIncrement());
            return t;
        }
    });
    private String url;
    private String params;
    private int readTimeout = 10000;
    private int connectTimeout = 15000;
    private int retiesTimes = 0;

    /**
     * A per-task copy of the global headers, so sign() and setHeaders() change only this request.
     */
    private Map<String, String> headers = new HashMap<>(AccessHttpService.getHeaders());

    private String filePath;
    private String methed = "GET";
    private Activity activity;
    private boolean isShowProgressDialog = true;
    private MyProgressDialog dialog;
    private AsyncHttpResponse iResponse;

    public HttpTask(Activity activity, AsyncHttpResponse response) {
        this.activity = activity;
        this.iResponse = new DefaultHttpResponse(activity, response);
    }

    /**
     * readTimeout, connectTimeout 的默认超时为 10s,15s
     *
     * @param readTimeout 读超时
     * @param connectTimeout 连接超时
     */
    public HttpTask setTimeout(int readTimeout, int connectTimeout) {
        this.readTimeout = readTimeout;
        this.connectTimeout = connectTimeout;
        return this;
    }

    @Deprecated
    public HttpTask setDomain(String domain) {
        return this;
    }

    public HttpTask setUrl(String url) {
        this.url = url;
        return this;
    }

    public HttpTask setParams(String params) {
        this.params = params;
        return this;
    }


    public HttpTask setParams(Map<String, String> map) {
        this.setParams(mapToString(map));
        return this;
    }

    @Deprecated
    public HttpTask setHttps(boolean ssl) {
        return this;
    }

    /**
     * Passing false leaves the current method as it is, so it does not undo setPut() or
     * setDELETE().
     */
    public HttpTask setPost(boolean isPost) {
        if (isPost) {
            this.methed = "POST";
        }
        return this;
    }

    public HttpTask setPut() {
        this.methed = "PUT";
        return this;
    }

    public HttpTask setDELETE() {
        this.methed = "DELETE";
        return this;
    }

    /**
     * 设置是否显示进度条，默认显示
     *
     * @param showProgressDialog true 显示进度条， false， 不显示进度条。默认显示。
     */
    public HttpTask setShowProgressDialog(boolean showProgressDialog) {
        this.isShowProgressDialog = showProgressDialog;
        return this;
    }

    /**
     * Keys given here replace both global headers and any earlier setHeaders() values with the
     * same name.
     */
    public HttpTask setHeaders(Map<String, String> headers) {
        if (this.headers == null) {
            this.headers = headers;
        } else {
            this.headers.putAll(headers);
        }

        return this;
    }

    /**
     * 重试次数。 请求出错后，会重复执行的次数
     *
     * @param retiesTimes 次数
     */
    public HttpTask setRetiesTimes(int retiesTimes) {
        this.retiesTimes = retiesTimes;
        return this;
    }

    /**
     * 设置下载文件的路径。
     *
     * @param filePath 文件的路径。
     */
    public HttpTask setDownlodFile(String filePath) {
        this.filePath = filePath;
        return this;
    }

    @Override
    protected void onPreExecute() {
        if (isShowProgressDialog) {
            try {
                dialog = new MyProgressDialog(activity, RStrings.get("Key_Request_Network"));
                dialog.show();
            } catch (Exception e) {
               LogUtil.e("fastaccess", "onPreExecute", e);
            }
        }
    }

    @Override
    protected HttpTaskResult doInBackground(Void... params) {

        HttpTaskResult result = new HttpTaskResult();

        // The counter caps the loop at 9 passes; in practice retiesTimes decides how many happen,
        // because only a retryable failure with retries left reaches continue, and every other
        // outcome reaches the break.
        for (int i = 0; ++i < 10; ) {

            try {
                UrlUtil.checkUrl(url);
                // Signing again on each pass keeps the sign header matched to the current headers.
                sign();

                if (TextUtils.isEmpty(filePath)) {
                    result.setMsg(doHttp(url));
                } else {
                    result.setMsg(doDownload(url));
                }
                // Status codes used here: 1 success, 2 connect failure, 3 read timeout, 4 other
                // error, 5 BelrevexException; only 5 skips the retry budget.
                result.setStatus(1);
            } catch (SocketTimeoutException e) {
                // With retiesTimes at 0 the pre-decrement gives -1, so there is no retry; with 2,
                // the request runs three times at most.
                if (--retiesTimes >= 0) {
                    continue;
                }
                result.setMsg("read timeout,url:"+ url+",msg:"+e.getMessage());
                result.setStatus(3);
            } catch (BelrevexException e) {
                result.setMsg("host illegal,url:"+ url +",msg:"+e.getMessage());
                result.setStatus(5);
            } catch (ConnectException e) {
                if (--retiesTimes >= 0) {
                    continue;
                }
                result.setMsg("connect timeot,url:"+ url +",msg:"+e.getMessage());
                result.setStatus(2);

            } catch (Exception e) {
                if (--retiesTimes >= 0) {
                    continue;
                }

                result.setMsg("other errors,url:"+ url +",msg:"+e.getMessage());
                result.setStatus(4);
            }
            break;
        }

        return result;
    }

    private String doDownload(String url) throws Exception {
        HttpURLConnection conn = HttpUtil.createHttpConn(url, methed, readTimeout, connectTimeout, isNotEmpty(params), headers);

        writeMsg(conn, params);
        return downloadFile(conn);
    }

    private String downloadFile(HttpURLConnection conn) throws Exception {
        BufferedInputStream bis = null;
        FileOutputStream fos = null;

        try {
            // Anything but 200, including other 2xx or redirects, throws here and ends as status 4
            // once retries run out.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new RuntimeException("responseCode not 200");
            }
            bis = new BufferedInputStream(conn.getInputStream());
            File file = new File(filePath);
            file.getParentFile().mkdirs();

            fos = new FileOutputStream(filePath);
            int len = -1;
            byte[] b = new byte[2048];
            while ((len = bis.read(b)) != -1) {
                fos.write(b, 0, len);
                fos.flush();
            }
            // On success the message handed to the callback is the saved file path, not the
            // response content.
            return filePath;
        } finally {
            if (bis != null) {
                bis.close();
            }
            if (fos != null) {
                fos.close();
            }
        }

    }

    // 用请求头和参数（URL中的参数优先）计算签名，放入 sign 请求头
    private void sign() {
        // The TreeMap sorts keys, so mapToString yields a stable order for hashing.
        Map<String, String> signParam = new TreeMap<String, String>(headers);
        // 重试时 headers 里已有上次的 sign，不参与签名
        signParam.remove("sign");
        // The URL query wins over params: for headers {b=2} and URL x?a=1 the hashed string is
        // a=1&b=2|12345, and params are left out even if set; a URL ending in ? uses params
        // instead.
        int index = url.indexOf("?");
        if (index != -1 && index != url.length() - 1) {
            String m = url.substring(index + 1);
            // Query keys that match header names replace the header values in the signed map only,
            // not in the sent headers.
            signParam.putAll(stringToMap(m));
            if (!TextUtils.isEmpty(params)) {
                LogUtil.w("URL和Map都带参数了");
            }
        } else {
            signParam.putAll(stringToMap(params));
        }


        String result = MD5Util.toMD5(mapToString(signParam) + "|" + 12345);
        headers.put("sign", result);
    }

    @Override
    protected void onPostExecute(HttpTaskResult result) {
        super.onPostExecute(result);

        if (isShowProgressDialog && dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                LogUtil.e("fastaccess", "onPostExecute", e);
            }
        }
        // Runs on the UI thread after the dialog is dismissed; the callback is the
        // DefaultHttpResponse wrapper built in the constructor.
        iResponse.getMsg(result.getStatus(), result.getMsg());
    }

    private String doHttp(String url) throws Exception {
        HttpURLConnection conn = HttpUtil.createHttpConn(url, methed, readTimeout, connectTimeout, isNotEmpty(params), headers);
        writeMsg(conn, params);

        return readMsg(conn);
    }

    private String readMsg(HttpURLConnection conn) throws Exception {
        BufferedReader r = null;
        try {


            int responseCode = conn.getResponseCode();
            // 2xx and 3xx read the normal stream; other codes read the error stream, so an error
            // response with a body is still returned as text and doInBackground marks it status 1.
            if (responseCode >= 200 && responseCode < 400) {
                r = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            } else if (conn.getErrorStream() != null) {
                r = new BufferedReader(new InputStreamReader(conn.getErrorStream(), "UTF-8"));
            } else {
                throw new IOException("responseCode " + responseCode + ", no body");
            }

            StringBuilder data = new StringBuilder();
            String line;
            while ((line = r.readLine()) != null) {
                // Lines are joined with no separator, so line breaks in the body are lost.
                data.append(line);
            }


            return data.toString();

        } finally {
            if (r != null) {
                r.close();
            }
        }
    }

    private void writeMsg(HttpURLConnection conn, String params) throws IOException {
        // Blank or whitespace-only params send no body, matching the flag given to createHttpConn.
        if (!isNotEmpty(params)) {
            return;
        }

        DataOutputStream out = new DataOutputStream(conn.getOutputStream());
        try {
            // Encoded with the platform default charset, unlike the UTF-8 used when reading.
            out.write(params.getBytes());
            out.flush();
        } finally {
            out.close();
        }
    }

    /**
     * Keys and values are joined as given, with no URL encoding; an empty map gives an empty
     * string.
     */
    private String mapToString(Map<String, String> map) {

        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : map.entrySet()) {
            if (sb.length() != 0) {
                sb.append("&");
            }

            sb.append(e.getKey());
            sb.append("=");
            sb.append(e.getValue());
        }

        return sb.toString();
    }

    private Map<String, String> stringToMap(String params) {
        Map<String, String> result = new TreeMap<String, String>();
        if (TextUtils.isEmpty(params)) {
            return result;
        }

        String[] split = params.split("&");
        for (String item : split) {
            // String.split drops trailing empty pieces, so both k and k= end up with length 1 and
            // an empty value.
            String[] keyValue = item.split("=");
            if (keyValue.length == 1) {
                result.put(keyValue[0].trim(), "");
            } else {
                StringBuilder sb = new StringBuilder("");
                // Trailing = signs are kept on the value: a=b== is stripped to a=b, split once at
                // the first =, and stored as a to b==.
                while(item.endsWith("=")) {
                    item = item.substring(0, item.length() -1);
                    sb.append("=");
                }
                keyValue = item.split("=", 2);
                result.put(keyValue[0].trim(), keyValue[1].trim() + sb.toString());
            }
        }
        return result;
    }


    private boolean isNotEmpty(String params) {
        return params != null && params.trim().length() > 0;
    }

    /**
     * Both entry points use the shared 5-thread pool rather than AsyncTask's default executor;
     * like any AsyncTask, one instance can run only once.
     */
    public void executeOnHttpTaskExecutor() {
        this.executeOnExecutor(executor);
    }

    public void execute() {
        this.executeOnExecutor(executor);
    }
}
