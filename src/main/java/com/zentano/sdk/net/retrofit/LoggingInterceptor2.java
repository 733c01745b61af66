/*
 * Logs each HTTP call through Logger.debug as two entries. The first describes the request before
 * the call goes on. The second gives the status code, the elapsed milliseconds, the headers and,
 * when enabled, the body once the response returns. intercept drives the flow: describeRequest,
 * then chain.proceed, then describeResponse. formatRequestBody and formatJson pretty-print a body
 * only when it parses as a JSON object and otherwise return the raw text. The logBody flag gates
 * the request body text and the reading of the response body.
 */
package com.zentano.sdk.net.retrofit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.zentano.sdk.util.Logger;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

/**
 * OkHttp interceptor that logs each request and its response, with timing. When body logging is on,
 * it reads the whole response body into memory, then puts it back so later readers still get it.
 */
public class LoggingInterceptor2 implements Interceptor {
    /**
     * When false, request bodies are logged as empty strings and response bodies are never read,
     * so responses pass through untouched.
     */
    private final boolean logBody;

    public LoggingInterceptor2(boolean logBody) {
        this.logBody = logBody;
    }

    /**
     * Decodes the bytes with the platform default charset. JSON arrays, primitives and malformed
     * text come back as the raw string, and for malformed text the parse error is also printed.
     */
    private String formatJson(byte[] body) {
        Gson gson = new GsonBuilder().setPrettyPrinting().setLenient().create();
        String responseString = new String(body);

        try {
            JsonElement parsed = new JsonParser().parse(responseString);
            if (parsed.isJsonObject()) {
                JsonObject response = parsed.getAsJsonObject();
                responseString = gson.toJson(response);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return responseString;
    }

    /**
     * Serializes the body into a separate Buffer and logs its size in whole kilobytes by integer
     * division, e.g. 3000 bytes logs as "2 kb". An IOException while writing yields the text "did
     * not work" instead of failing the call.
     */
    private String formatRequestBody(Request oldRequest) {
        if (!logBody) return "";
        try {
            final Request request = oldRequest.newBuilder().build();
            final Buffer buffer = new Buffer();
            RequestBody body = request.body();

            if (body != null) {
                request.body().writeTo(buffer);
                long bytes = buffer.size();
                Logger.debug(this, "body size = " + (bytes / 1024) + " kb");
                Gson gson = new GsonBuilder().setPrettyPrinting().create();
                String bodyString = buffer.readUtf8();
                try {
                    JsonParser parser = new JsonParser();
                    JsonElement el = parser.parse(bodyString);
                    if (el.isJsonObject()) {
                        JsonObject bodyJson = el.getAsJsonObject();
                        bodyString = gson.toJson(bodyJson);
                    }
                } catch (JsonSyntaxException e) {
                    // not JSON, log the raw body
                }
                return bodyString;
            } else {
                return "";
            }
        } catch (final IOException e) {
            return "did not work";
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        Logger.debug(this, describeRequest(request));

        // The timer wraps only chain.proceed, so it covers later interceptors and the network but
        // not the request logging. The division by 1e6 turns nanoseconds into milliseconds, e.g.
        // 12345678 ns prints as "12.3ms".
        long t1 = System.nanoTime();
        Response response = chain.proceed(request);
        long t2 = System.nanoTime();

        MediaType contentType = null;
        byte[] body = null;

        // bytes() reads the whole body into memory and consumes it, which is why the response is
        // rebuilt further down.
        ResponseBody original = response.body();
        if (logBody && original != null) {
            contentType = original.contentType();
            body = original.bytes();
        }

        Logger.debug(this, describeResponse(request, response, body, (t2 - t1) / 1e6d));

        // A fresh body holding the same bytes and content type replaces the consumed one, so
        // callers further up the chain can still read it.
        if (body != null) {
            ResponseBody wrapped = ResponseBody.create(contentType, body);
            response = response.newBuilder().body(wrapped).build();
        }
        return response;
    }

    /**
     * Recognizes only GET, POST, DELETE, PUT and PATCH. Any other method yields an empty string,
     * which is still logged. Only POST, PUT and PATCH include the body. The content length is 0
     * without a body and otherwise whatever contentLength reports, which can be -1 when the length
     * is unknown.
     */
    private String describeRequest(Request request) throws IOException {
        RequestBody body = request.body();
        long length = body == null ? 0 : body.contentLength();
        // This local holds the formatted text and shadows the field. formatRequestBody still reads
        // the field.
        String logBody = "";

        switch (request.method()) {
            case "GET":
                return String.format(Locale.getDefault(), "GET  %s %n%s", request.url(), request.headers());
            case "POST":
                logBody = formatRequestBody(request);
                return String.format(Locale.getDefault(), "POST  %s %n%sContent-length: %d %nbody: %s %n",
                        request.url(), request.headers(), length, logBody);
            case "DELETE":
                return String.format(Locale.getDefault(), "DELETE  %s %n%s", request.url(), request.headers());
            case "PUT":
                logBody = formatRequestBody(request);
                return String.format(Locale.getDefault(), "PUT  %s %n%sContent-length: %d %nbody: %s %n",
                        request.url(), request.headers(), length, logBody);
            case "PATCH":
                logBody = formatRequestBody(request);
                return String.format(Locale.getDefault(), "PATCH  %s %n%sContent-length: %d %nbody: %s %n",
                        request.url(), request.headers(), length, logBody);
        }
        return "";
    }

    private String describeResponse(Request request, Response response, byte[] body, double duration) {
        // A null body, either because logBody is off or because there was no response body, logs
        // as an empty body string.
        String jsonFormat = body == null ? "" : formatJson(body);
        return String.format(Locale.getDefault(),
                "Response: %d in %.1fms %n %n%sbody: %s %n %n------------------------------------------- %n",
                response.code(), duration, response.headers(), jsonFormat);
    }
}
