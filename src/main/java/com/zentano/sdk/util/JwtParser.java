/*
 * Reads claims from the payload segment of a dot-separated token and checks whether a token
 * belongs to a user and has not expired; no signature is checked. A token without exp counts as
 * invalid. Each accessor goes through getClaim, which returns the claim as a string, or null when
 * the token has no second segment or the JSON lacks the claim.
 */
package com.zentano.sdk.util;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JwtParser {

    /**
     * Reads the token's "exp" claim (seconds) as a calendar.
     */
    private static Calendar parseExpiry(String token) {
        if (token == null) return null;
        String expData = getClaim(token, "exp");
        if (TextUtils.isEmpty(expData)) return null;

        // exp is in seconds, so 1700000000 becomes 1700000000000 ms; a non-numeric value throws
        // NumberFormatException out of this method.
        long ts = Long.valueOf(expData);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ts * 1000);
        return c;
    }

    public static boolean isValid(String token, String userId) {
        if (token == null || token.isEmpty() || userId == null || userId.isEmpty())
            return false;

        // if tokens user id equal to current userId
        if (!userId.equals(getUid(token))) return false;

        Calendar now = Calendar.getInstance();
        Calendar expiry = parseExpiry(token);

        // current date should not exceed token's one
        return expiry != null && now.getTimeInMillis() < expiry.getTimeInMillis();
    }

    public static String getProduct(String jwt) {
        return getClaim(jwt, "product");
    }

    public static String getEmail(String jwt) {
        return getClaim(jwt, "email");
    }

    private static String getUid(String jwt) {
        return getClaim(jwt, "uid");
    }

    private static String getClaim(String jwt, String claim) {
        // replaceAll takes a regex, so the dot matches any character and any one character
        // followed by TEST is removed.
        jwt = jwt.replaceAll(".TEST", "");
        String[] splitJWT = jwt.split("\\.");
        if (splitJWT.length > 1) {
            try {
                // Maps URL-safe base64 characters to the standard alphabet that Base64.DEFAULT
                // decodes.
                byte[] decodedBytes = Base64.decode(splitJWT[1].replace('-', '+').replace('_', '/'), Base64.DEFAULT);
                String decodedBody = new String(decodedBytes, Charset.forName("UTF-8"));
                JSONObject jsonObject = new JSONObject(decodedBody);
                return jsonObject.getString(claim);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public static String getIssuer(String jwt) {
        return getClaim(jwt, "iss");
    }
}
