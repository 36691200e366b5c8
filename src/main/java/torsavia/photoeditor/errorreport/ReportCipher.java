/*
 * Turns report text into a form-ready string in two chained steps: encrypt gives the raw cipher
 * bytes, and encode makes them Base64 without line breaks, then URL-escaped.
 */
package torsavia.photoeditor.errorreport;

import android.util.Base64;

import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts an error report for the report form: AES (ECB, PKCS5 padding) with the 16-character key,
 * then Base64, URL-encoded for the form body.
 */
class ReportCipher {
    static byte[] encrypt(String key, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key's UTF-8 bytes must be 16, 24 or 32 long for AES; any other length makes init
            // throw, so encrypt returns null.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
            return cipher.doFinal(text.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    static String encode(byte[] data) {
        try {
            return URLEncoder.encode(Base64.encodeToString(data, Base64.NO_WRAP), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            // Returns an empty string on failure, so the caller always has a value to put in the
            // form body.
            return "";
        }
    }
}
