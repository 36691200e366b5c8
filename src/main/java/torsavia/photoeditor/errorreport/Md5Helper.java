/*
 * Produces a lowercase hex MD5 digest of a string. md5Hex hashes the string's default-charset
 * bytes and passes the digest to toHex, which emits two characters per byte; it gives "" when MD5
 * is unavailable.
 */
package torsavia.photoeditor.errorreport;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Helper
{
    private void appendHexByte(StringBuffer sb, byte value)
    {
        // Masking with 15 removes sign extension, so byte -1 becomes "f" and "f", giving "ff".
        sb.append("0123456789abcdef".charAt(15 & value >> 4)).append("0123456789abcdef".charAt(15 & value));
    }

    public String md5Hex(String text)
    {
        String result;
        try
        {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(text.getBytes(), 0, text.getBytes().length);
            result = toHex(digest.digest());
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    public String toHex(byte[] bytes)
    {
        if (bytes == null)
            return "";
        // Sized to exactly two characters per byte, so a 16-byte digest becomes 32 characters.
        StringBuffer sb = new StringBuffer(2 * bytes.length);
        for (int i = 0; i < bytes.length; i++)
            appendHexByte(sb, bytes[i]);
        return sb.toString();
    }
}
