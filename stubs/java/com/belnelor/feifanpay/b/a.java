// Stand-in for the signing helper of the FeiFan payment SDK (com.belnelor.feifanpay, payment SDK, not
// served here): signs the joined request values with a plain SHA-256 digest (lower-case hex). The
// provider's own key and scheme are not known here, so no provider would accept this sign.
package com.belnelor.feifanpay.b;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class a {

    public static String a(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
