/*
 * Builds a signature token from input, l, timestamp and a random nonce. These are formatted into a
 * query string and signed with HMAC-SHA1 under key. The MAC bytes, followed by the string's bytes,
 * are Base64-encoded with whitespace removed. Any exception returns null.
 */
package com.elletix.refinedtaste.view.me;

import android.util.Base64;

import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class RequestSigner {
    public static String signRequest(String input, String key, long timestamp, long l) {
        try
        {
            // Math.abs leaves Integer.MIN_VALUE negative, so the nonce can still be negative in
            // that one case.
            int i = Math.abs((new Random()).nextInt());
            // Field order is a=input, b=l, c=timestamp, d=nonce: input x, l 1, timestamp 2 and
            // nonce 3 give a=x&b=1&c=2&d=3.
            input = String.format("a=%s&b=%d&c=%d&d=%d", new Object[] { input, Long.valueOf(l), Long.valueOf(timestamp), Integer.valueOf(i) });
            // HMAC signature followed by the signed query string
            byte signature[] = hmacSha1(input, key);
            // getBytes uses the platform default charset for both the MAC input and the appended
            // copy.
            byte combined[] = new byte[signature.length + input.getBytes().length];
            System.arraycopy(signature, 0, combined, 0, signature.length);
            System.arraycopy(input.getBytes(), 0, combined, signature.length, input.getBytes().length);
            key = encodeBase64(combined);
            // Removes whitespace and '*' from the encoded text.
            input = key.replaceAll("[\\s*\t\n\r]", "");
            key = input;
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            key = null;
        }
        return key;
    }

    public static String encodeBase64(byte input[])
    {
        // Flag 0 is Base64.DEFAULT, which wraps lines; signRequest strips those line breaks.
        return Base64.encodeToString(input, 0);
    }

    public static byte[] hmacSha1(byte input[], String key) throws Exception
    {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes(), "HmacSHA1"));
        return mac.doFinal(input);
    }

    public static byte[] hmacSha1(String input, String key) throws Exception
    {
        return hmacSha1(input.getBytes(), key);
    }
}
