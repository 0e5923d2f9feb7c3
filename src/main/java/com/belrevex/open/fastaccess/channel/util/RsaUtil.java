/*
 * Checks SHA-256 RSA signatures against a Base64 X.509 public key, and uses that check to gate
 * test overrides of payment parameters. changeTestPay reads a signature and a session id from a
 * file in the app's external files directory. It verifies the signature over a string made from
 * the current UTC hour and the channel's info. Only if that passes does it replace the callback
 * info and then adjust the amount and item id from marker files in the same directory. The same
 * PayParams object is changed in place and returned, so the caller's argument reflects every
 * override.
 */
package com.belrevex.open.fastaccess.channel.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.belrevex.open.fastaccess.channel.AbstractChannelInterfaceImpl;
import com.belrevex.open.fastaccess.channel.ChannelInfo;
import com.belrevex.open.fastaccess.channel.PayParams;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 公钥验证
 */
public class RsaUtil {

    /**
     * Base64 of an X.509 SubjectPublicKeyInfo encoded RSA key, used as the verifying key in
     * changeTestPay.
     */
    public static final String AccessPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA6EEsM1cPEjPfJdUC4lXWR7S8cbiIEbziiFZDpE5Myp+unNyaA2eHrrovkcPm1vTYQhJAgt8T5CCo29s461iST+fs2RrCReWHI+90mVSP7VablaiihE232+Ad6qoW1m6HmGAeJWK2BTbkfN+9o88j40jM2zK8dY/bVurISoUSCKPSX8SyVjKXD3RGySOZegyrYwS4jCtuqKovhTErJwaeY1uiEhjykA1GwZQo4kNOU4eusT5a9vHSz9pbn6j3fdHXiNunAGjRryZ4mwTkDNbiGz+5tYncGU5WIdzB0xko0yKuDqgA6FW92YkbQvwwxJWqsnjdQu6kKZlf49TJ38eVQwIDAQAB";

    /**
     * Any exception, such as bad Base64, an unparsable key or null data, is printed and yields
     * false, so false covers both a wrong signature and malformed input.
     */
    public static boolean verify(String data, String base64Signature, String base64PublicKey) {
        try {
            byte[] key = Base64.decode(base64PublicKey, Base64.NO_WRAP);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(key);
            PublicKey publicKey = keyFactory.generatePublic(keySpec);

            Signature sig = Signature.getInstance("Sha256WithRSA");
            sig.initVerify(publicKey);
            sig.update(data.getBytes("UTF-8"));
            byte[] signature = Base64.decode(base64Signature, Base64.NO_WRAP);
            return sig.verify(signature);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // applies test payment overrides from signed flag files in the external files directory
    public static PayParams changeTestPay(Context context, PayParams payParams, AbstractChannelInterfaceImpl channelInterface){
        // Without mounted external storage, or when the directory or flag file is missing or
        // unreadable, the parameters are returned unchanged.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
            File rootFile1 = context.getExternalFilesDir("belrevex_access");
            if (rootFile1 == null || !rootFile1.exists()){
                return payParams;
            }
            File rootFile = new File(rootFile1, "pay_flag.bin");
            if (!rootFile.exists() || !rootFile.canRead()){
                return payParams;
            }

            BufferedReader br = null;
            boolean verified = false;
            try {
                br = new BufferedReader(new FileReader(rootFile));
                // The first line holds the Base64 signature and the second the session id; a file
                // with fewer lines gives null, which the check below rejects.
                String signature = br.readLine();
                String sessionId = br.readLine();

                // The pattern ends in a space, so the signed text reads as date, hour, space, then
                // channel name, channel and id separated by commas; a signature therefore matches
                // only during the UTC hour it was made for.
                SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH ", Locale.US);
                sd.setTimeZone(TimeZone.getTimeZone("UTC"));
                ChannelInfo ci = channelInterface.getChannelInfo();
                String data = sd.format(new Date()) + ci.getChannelName() + "," + ci.getChannel() + "," + ci.getId();
                LogUtil.e(data);
                if (TextUtils.isEmpty(sessionId) || !verify(data, signature, AccessPublicKey)){
                    return payParams;
                }
                // Set before the callback update, so if getCallBackInfo throws, the swallowed
                // exception still lets the amount and item overrides below run.
                verified = true;
                payParams.setCallbackInfo(channelInterface.getCallBackInfo(sessionId, true, payParams.getCallbackInfo()));
            }catch (Exception e){

            }finally {
                // Closes the reader on every path, including the early return; errors from close
                // are ignored.
                if (br != null){
                    try {
                        br.close();
                    } catch (IOException e) {}
                }

            }
            if (!verified){
                return payParams;
            }

            // Marker files are checked in order and the first one found wins, setting the amount
            // to 2, 10 or 100; if none exists the amount is left as passed in.
            File file1 = new File(rootFile1, "pay_flag.belrevex"+".fen");
            if (file1.exists()){
                payParams.setAmount(2);
            }else {
                file1 = new File(rootFile1, "pay_flag.belrevex"+".mao");
                if (file1.exists()){
                    payParams.setAmount(10);
                }else {
                    file1 = new File(rootFile1, "pay_flag.belrevex");
                    if (file1.exists()){
                        payParams.setAmount(100);
                    }
                }
            }

            // The first matching file in listing order sets the item id; File.listFiles gives no
            // ordering guarantee, so with several item files the winner is not fixed.
            File[] files = rootFile1.listFiles();
            if (files != null && files.length > 0){
                for (File file:files){
                    try {
                        if (file.getName().startsWith("pay_flag_belrevex_item")){
                            // The split pattern is a regex whose dot matches any character, so
                            // "pay_flag_belrevex_item_42" gives "42". A name with nothing after the
                            // prefix throws and is skipped.
                            payParams.setItemId(file.getName().split("pay_flag_belrevex_item.")[1]);
                            break;
                        }
                    }catch (Exception e){}

                }
            }

        }
        return payParams;
    }
}
