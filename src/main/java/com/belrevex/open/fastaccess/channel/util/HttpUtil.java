/*
 * Builds and opens HTTP or HTTPS connections for callers that pass a URL, method, timeouts, an
 * output flag and a header map. createHttpConn applies those settings and copies the headers
 * through fillProperties. For HTTPS it installs the shared hostname verifier, plus a socket
 * factory from createSSLSocketFactory when the static certificate list has entries.
 * convertToX509CertificateList can read X.509 certificates from app assets, skipping any file that
 * cannot be opened or parsed. createSSLSocketFactory loads a certificate list into an in-memory
 * key store used as the only trust source. The connection is already connected on return, so
 * request settings that must come before connecting cannot be added afterwards.
 */
package com.belrevex.open.fastaccess.channel.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 标准 Http请求工具类
 */
public class HttpUtil {

    /**
     * Shared by every createHttpConn call: while empty, HTTPS connections keep the platform socket
     * factory, and once it has entries each connection gets a freshly built factory trusting only
     * these certificates.
     */
    private static List<X509Certificate> x509Certificates = new ArrayList<X509Certificate>();

    /**
     * Looks up the platform default verifier on every check rather than caching it, so a later
     * change to the default is picked up by connections made through this class.
     */
    private static HostnameVerifier verifier = new HostnameVerifier() {
        @Override
        public boolean verify(String s, SSLSession sslSession) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
        }
    };

    /**
     * Timeouts are in milliseconds, and zero means no timeout, as HttpURLConnection defines them;
     * a malformed URL, an unsupported method or a connect failure is thrown to the caller rather
     * than caught here.
     */
    public static HttpURLConnection createHttpConn(String url, String method, int readTimeout, int connectTimeout,
                                                   boolean doOutput, Map<String,String> heads) throws Exception {
        URL requestUrl = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) requestUrl.openConnection();
        conn.setReadTimeout(readTimeout);
        conn.setConnectTimeout(connectTimeout);
        conn.setRequestMethod(method);
        conn.setDoInput(true);
        conn.setDoOutput(doOutput);
        // Logs the header map, or the word null when it is absent or empty, through the separate
        // bi tag.
        LogUtil.bi("hl basic："+(heads==null||heads.isEmpty()?"null":heads.toString()));
        fillProperties(conn, heads);

        if(conn instanceof HttpsURLConnection){
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) conn;
            httpsURLConnection.setHostnameVerifier(verifier);
            // If building the factory fails, createSSLSocketFactory returns null, and
            // HttpsURLConnection rejects a null factory with IllegalArgumentException, which
            // reaches the caller of createHttpConn.
            if(x509Certificates!=null&&x509Certificates.size()>0) {
                httpsURLConnection.setSSLSocketFactory(createSSLSocketFactory(x509Certificates));
            }
        }
        conn.connect();
        return conn;
    }

    private static void fillProperties(HttpURLConnection conn, Map<String, String> properties) {
        if (properties == null || properties.isEmpty()) {
            return;
        }

        for (Map.Entry<String, String> entry : properties.entrySet()) {
            // addRequestProperty adds a value alongside any existing one for the same key instead
            // of replacing it; a null or empty map leaves the connection untouched.
            conn.addRequestProperty(entry.getKey(), entry.getValue());
        }
    }

    private static List<X509Certificate> addX509Certificate(Context context, String... ca_assertFileName_array){
        return convertToX509CertificateList(context, ca_assertFileName_array);
    }

    private static SSLSocketFactory createSSLSocketFactory(List<X509Certificate> x509CertificateList) {
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream initialises an empty key store; without this call
            // setCertificateEntry throws KeyStoreException.
            keyStore.load(null);
            for (X509Certificate x509Certificate : x509CertificateList) {
                // The alias comes from the certificate's hash code, which X509Certificate derives
                // from its encoded form, so the same certificate passed twice ends up as a single
                // entry.
                keyStore.setCertificateEntry("" + x509Certificate.hashCode(), x509Certificate);
            }
            SSLContext context = SSLContext.getInstance("SSL");
            String algorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(algorithm);
            tmf.init(keyStore);
            // Null key managers mean no client certificate is offered; the trust managers accept
            // only chains rooted in the key store built above.
            context.init(null, tmf.getTrustManagers(), new SecureRandom());
            return context.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e(e.getMessage(), e);
        } catch (KeyManagementException e) {
            LogUtil.e(e.getMessage(), e);
        } catch (CertificateException e) {
            LogUtil.e(e.getMessage(), e);
        } catch (KeyStoreException e) {
            LogUtil.e(e.getMessage(), e);
        } catch (IOException e) {
            LogUtil.e(e.getMessage(), e);
        }
        // Reached only after one of the caught exceptions has been logged.
        return null;
    }

    private static List<X509Certificate> convertToX509CertificateList(Context context, String... caFileNameArray){
        List<X509Certificate> x509CertificateList = new ArrayList<X509Certificate>();
        // A file that fails to open gives a null stream and is skipped, so the result can be
        // shorter than the name array or empty.
        for(String caFileName : caFileNameArray) {
            InputStream inputStream = getInputStream(context, caFileName);
            if (inputStream == null) {
                continue;
            }
            try {
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                // Only the first certificate in each file is read; a parse failure is logged and
                // that file is dropped.
                X509Certificate caCert = (X509Certificate) cf.generateCertificate(inputStream);
                x509CertificateList.add(caCert);
            } catch (Exception e) {
                LogUtil.e(e.getMessage(), e);
            }
        }
        return x509CertificateList;
    }

    private static InputStream getInputStream(Context context, String caFileName){
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(caFileName);
        }catch (Exception e){
            LogUtil.w("ca getInputStream fail!", e);
        }
        return inputStream;
    }

    public static void createSSLSocketFactory(Context context) {
    }

    public static class miTM implements TrustManager,X509TrustManager {

        List<X509Certificate> x509CertificateList;

        private miTM(List<X509Certificate> x509CertificateList){
            this.x509CertificateList = x509CertificateList;
        }


        public boolean isServerTrusted(X509Certificate[] certs) {
            return true;
        }

        public boolean isClientTrusted(X509Certificate[] certs) {
            return true;
        }


        @Override
        public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
            if(x509CertificateList == null || x509CertificateList.isEmpty()){
                return;
            }
            // every certificate in the chain must verify against every trusted certificate
            for (X509Certificate cert : certs) {
                for(X509Certificate trust : x509CertificateList){
                    try{
                        cert.verify(trust.getPublicKey());
                        LogUtil.v("checkServerTrusted 成功");
                    }catch(Exception e) {
                        throw new CertificateException();
                    }
                }

            }
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }


        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }

    }

}
