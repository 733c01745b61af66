// Stand-in for Firebase Dynamic Links: links are built and shortened locally and resolved back from an opened intent; no link service is called.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/** Keeps the short links made in this process and resolves opened links to their deep link. */
public final class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    private final Map<String, Uri> longLinks = new HashMap<>();

    private FirebaseDynamicLinks() {
    }

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder(this);
    }

    /**
     * A dynamic link opened in the intent answers with its "link" parameter, a short link made here
     * with the link it stands for, and any other link with itself; no data answers null.
     */
    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null) return Tasks.forResult(null);
        Uri longLink;
        synchronized (longLinks) {
            longLink = longLinks.get(data.toString());
        }
        if (longLink == null) longLink = data;
        String link = longLink.isHierarchical() ? longLink.getQueryParameter("link") : null;
        return Tasks.forResult(new PendingDynamicLinkData(link != null ? Uri.parse(link) : longLink));
    }

    /** SHORT gives a 4-character path, UNGUESSABLE 17, both taken from the long link's SHA-256. */
    Uri shorten(String domainUriPrefix, Uri longLink, int suffix) {
        String hash;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(longLink.toString().getBytes(StandardCharsets.UTF_8));
            hash = new BigInteger(1, digest).toString(36);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        int length = suffix == ShortDynamicLink.Suffix.UNGUESSABLE ? 17 : 4;
        Uri shortLink = Uri.parse(domainUriPrefix + "/" + hash.substring(0, length));
        synchronized (longLinks) {
            longLinks.put(shortLink.toString(), longLink);
        }
        return shortLink;
    }
}
