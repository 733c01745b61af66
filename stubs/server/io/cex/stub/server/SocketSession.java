// Stand-in for the exchange server (tests and the README's start command): one WebSocket connection at /ws.
package io.cex.stub.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/** A socket client: says connected on open, answers auth, keeps its subscribed rooms and counts pongs. */
final class SocketSession extends WebSocketListener {

    private final ExchangeServer server;
    private final Set<String> rooms = ConcurrentHashMap.newKeySet();
    private volatile WebSocket socket;
    volatile User user;

    SocketSession(ExchangeServer server) {
        this.server = server;
    }

    boolean subscribed(String room) {
        return rooms.contains(room);
    }

    void subscribe(String room) {
        rooms.add(room);
    }

    void unsubscribe(String room) {
        rooms.remove(room);
    }

    void send(String e, Map<String, Object> fields) {
        WebSocket webSocket = socket;
        if (webSocket != null) webSocket.send(server.json(e, fields));
    }

    void close() {
        WebSocket webSocket = socket;
        if (webSocket != null) webSocket.close(1001, "server closing");
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        socket = webSocket;
        server.sessions.add(this);
        send("connected", Map.of());
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        JsonObject message = JsonParser.parseString(text).getAsJsonObject();
        String e = message.has("e") ? message.get("e").getAsString() : "";
        switch (e) {
            case "auth":
                auth(message.getAsJsonObject("auth"));
                break;
            case "subscribe":
                message.getAsJsonArray("rooms").forEach(room -> rooms.add(room.getAsString()));
                break;
            case "pong":
                server.pongs.incrementAndGet();
                break;
            default:
                ExchangeServer.SocketHandler handler = server.socketHandlers.get(e);
                if (handler != null) handler.handle(this, message);
                break;
        }
    }

    /** The signature is WsSignatureGenerator's: lowercase hex HMAC-SHA256 with the secret over timestamp + key. */
    private void auth(JsonObject auth) {
        User candidate = server.userByKey(auth.get("key").getAsString());
        String message = auth.get("timestamp").getAsLong() + auth.get("key").getAsString();
        if (candidate != null && ExchangeServer.hmac(candidate.secret, message).toLowerCase()
                .equals(auth.get("signature").getAsString())) {
            user = candidate;
            send("auth", Map.of("ok", "ok", "data", Map.of("ok", "ok")));
        } else {
            send("auth", Map.of("ok", "error", "data", Map.of("error", candidate == null ? "Invalid API key" : "Invalid signature")));
        }
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        server.sessions.remove(this);
        webSocket.close(1000, null);
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        server.sessions.remove(this);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        server.sessions.remove(this);
    }
}
