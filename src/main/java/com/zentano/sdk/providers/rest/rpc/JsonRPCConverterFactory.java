/*
 * Retrofit asks this factory for a converter for each service method. findRpc looks for @JsonRPC
 * among that method's annotations, and returning null makes Retrofit fall through to the next
 * factory. Every converter the factory builds shares one Gson instance and one id counter, so the
 * ids increase across all calls made through it.
 */
package com.zentano.sdk.providers.rest.rpc;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Reader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Wraps the body of every @JsonRPC call in a JSON-RPC 2.0 request, and unwraps the response: the
 * result is read as the declared return type, an error is thrown as the handler's exception.
 * Calls without @JsonRPC are left to the next converter.
 */
public class JsonRPCConverterFactory extends Converter.Factory {
    /**
     * The charset in this media type makes OkHttp encode the JSON string as UTF-8.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final RpcErrorHandler errorHandler;
    private final Gson gson = new GsonBuilder().setLenient().create();
    /**
     * AtomicLong keeps the ids distinct when calls are built on several threads. The first request
     * gets 1, the next 2, and so on.
     */
    private final AtomicLong requestIds = new AtomicLong();

    public JsonRPCConverterFactory(RpcErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        JsonRPC rpc = findRpc(methodAnnotations);
        if (rpc == null) {
            return null;
        }
        return params -> {
            JsonObject request = new JsonObject();
            request.addProperty("jsonrpc", "2.0");
            request.addProperty("method", rpc.value());
            request.add("params", gson.toJsonTree(params));
            request.addProperty("id", requestIds.incrementAndGet());
            return RequestBody.create(JSON, gson.toJson(request));
        };
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (findRpc(annotations) == null) {
            return null;
        }
        return body -> {
            RpcResponse response;
            try (Reader reader = body.charStream()) {
                response = gson.fromJson(reader, RpcResponse.class);
            }
            // A non-null error takes precedence over any result. The handler only builds the
            // exception and this converter throws it, so the call fails instead of returning a
            // value.
            if (response.error != null) {
                throw errorHandler.handle(response.error);
            }
            // The result is kept as a raw JSON tree until this point and then read as the method's
            // declared type. A missing result yields null.
            return gson.fromJson(response.result, type);
        };
    }

    private static JsonRPC findRpc(Annotation[] annotations) {
        for (Annotation annotation : annotations) {
            if (annotation instanceof JsonRPC) {
                return (JsonRPC) annotation;
            }
        }
        return null;
    }

    private static class RpcResponse {
        JsonElement result;
        RpcError error;
    }
}
