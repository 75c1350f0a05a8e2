/*
 * Encodes the header and the payload as base64url JSON, signs "header.payload" with HMAC-SHA256,
 * and joins the three parts with dots.
 */
package com.evlato.gt.Utilities;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The token the FASTag calls send in their "token" field: a JWT (HS256) issued now, valid for
 * five minutes.
 */
public final class CreateJWT {

    private static final String ISSUER = "com.evlato.gt";
    private static final String SIGNING_KEY = "gt-fastag";
    private static final long VALIDITY_SECONDS = 300;

    private CreateJWT() {
    }

    public static String createJWT() {
        // JWT times are in whole seconds since the epoch, so exp is iat + 300.
        long now = System.currentTimeMillis() / 1000;
        String header = encode("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String payload = encode(("{\"iss\":\"" + ISSUER + "\",\"iat\":" + now + ",\"exp\":" + (now + VALIDITY_SECONDS) + "}")
                .getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SIGNING_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] signature = mac.doFinal((header + "." + payload).getBytes(StandardCharsets.UTF_8));
            return header + "." + payload + "." + encode(signature);
        } catch (Exception e) {
            LogUtils.debug("CreateJWT", "createJWT() error " + e.getMessage());
            // If the Mac cannot be set up, the token keeps its three dot-separated parts but has
            // an empty signature.
            return header + "." + payload + ".";
        }
    }

    /**
     * JWT parts are base64url with no "=" padding; NO_WRAP keeps line breaks out of a long
     * signature.
     */
    private static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
