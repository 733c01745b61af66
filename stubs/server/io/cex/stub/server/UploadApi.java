// Stand-in for the verification server (tests and the README's start command): the upload token (rpc/tuc), POST upload keeping each user's images, and recognizeDocuments reading the uploaded images.
package io.cex.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Uploaded images by file id per user, and the issued documents the recognizer knows, each told by the colour its
 * photo shows (the mean colour of the image, to the nearest step of 32 per channel).
 */
public final class UploadApi {

    private final VerificationServer server;
    /** Per user id: file id to the uploaded bytes. */
    private final Map<String, Map<String, byte[]>> images = new ConcurrentHashMap<>();
    private final Map<Integer, Map<String, String>> documents = new ConcurrentHashMap<>();

    UploadApi(VerificationServer server) {
        this.server = server;
        server.methods.put("tuc/requestWltfsToken", (dossier, params, request) ->
                Map.of("token", server.issueToken(dossier.uid, "", System.currentTimeMillis() / 1000 + 3600)));
        server.methods.put("va/recognizeDocuments", (dossier, params, request) -> Map.of("documents", recognize(dossier.uid, params)));
    }

    /** Registers an issued document whose photo shows this colour (0xRRGGBB), with the fields the backend reads from it. */
    public void issue(int color, Map<String, String> fields) {
        documents.put(key(color >> 16 & 0xff, color >> 8 & 0xff, color & 0xff), fields);
    }

    /** The images this user uploaded, by file id. */
    public Map<String, byte[]> images(String uid) {
        return images.computeIfAbsent(uid, id -> new ConcurrentHashMap<>());
    }

    MockResponse upload(VerificationServer.Dossier dossier, RecordedRequest request) {
        String id = UUID.randomUUID().toString();
        images(dossier.uid).put(id, request.getBody().readByteArray());
        return new MockResponse().setHeader("Content-Type", "application/json")
                .setBody(new Gson().toJson(Map.of("tucFileId", id)));
    }

    private List<Map<String, String>> recognize(String uid, JsonObject params) {
        List<Map<String, String>> found = new ArrayList<>();
        JsonObject document = params.has("document") ? params.getAsJsonObject("document") : new JsonObject();
        if (!document.has("images") || !document.get("images").isJsonArray()) return found;
        for (JsonElement id : document.getAsJsonArray("images")) {
            byte[] image = id.isJsonNull() ? null : images(uid).get(id.getAsString());
            Map<String, String> fields = image == null ? null : documents.get(meanColor(image));
            if (fields != null && !found.contains(fields)) found.add(fields);
        }
        return found;
    }

    private static Integer meanColor(byte[] bytes) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
            if (image == null) return null;
            long r = 0, g = 0, b = 0;
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    int rgb = image.getRGB(x, y);
                    r += rgb >> 16 & 0xff;
                    g += rgb >> 8 & 0xff;
                    b += rgb & 0xff;
                }
            }
            long n = (long) image.getWidth() * image.getHeight();
            return key((int) (r / n), (int) (g / n), (int) (b / n));
        } catch (IOException e) {
            return null;
        }
    }

    private static int key(int r, int g, int b) {
        return Math.round(r / 32f) << 16 | Math.round(g / 32f) << 8 | Math.round(b / 32f);
    }
}
