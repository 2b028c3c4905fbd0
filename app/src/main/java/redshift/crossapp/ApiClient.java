package redshift.crossapp;

import android.util.Base64;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import redshift.crossapp.model.RecordFile;

/**
 * The CAM exchange: form posts to the CAM server, and the payload cipher. A payload is AES
 * (CBC, PKCS5 padding) under the app's key (16, 24 or 32 characters), with the first 16
 * characters of the request's IV, in URL-safe Base64 so that it goes into a form body as it is.
 */
public class ApiClient
{
    private static final int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    public static String encrypt(String plain, String key, String iv) {
        try {
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(plain.getBytes("UTF-8")), flags);
        } catch (Exception e) {
            return "ERROR";
        }
    }

    public static String decrypt(String encrypted, String key, String iv) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.decode(encrypted.trim(), flags)), "UTF-8");
        } catch (Exception e) {
            return "ERROR";
        }
    }

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "AES"), new IvParameterSpec(iv.substring(0, 16).getBytes("UTF-8")));
        return cipher;
    }

    public static String executeRequest(String url, String method, String body) {
        return sendRequest(url, method, body, true);
    }

    /** The answer's body; on failure, a text that starts with "Exception". */
    public static String sendRequest(String url, String method, String body, boolean followRedirects) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setInstanceFollowRedirects(followRedirects);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (method.equals("POST")) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "Exception: HTTP " + connection.getResponseCode();
            }
            return RecordFile.text(connection.getInputStream());
        } catch (Exception e) {
            return "Exception: " + e;
        }
    }
}
