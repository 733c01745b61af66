/*
 * Wires networking into the Dagger graph as singletons. It provides a certificate-pinned HTTP
 * client with request interceptors, and a separate WebSocket client under the WS_OKHTTP_CLIENT
 * name. It also provides the Rx network manager, which holds the HTTP client behind a Lazy,
 * together with connectivity tracking and the socket communicator. The Context yields the system
 * ConnectivityManager, which becomes NetworkState. NetworkState, the named WebSocket client, a
 * named signature generator, a named URL and an environment preference are then combined into
 * SocketCommunicator. Because each @Provides method here is @Singleton, each object is built at
 * most once per component and shared by everything that injects it.
 */
package io.cex.cex.di.modules;

import android.content.Context;
import android.net.ConnectivityManager;

import com.chuckerteam.chucker.api.ChuckerInterceptor;
import com.f2prateek.rx.preferences2.Preference;
import com.google.gson.Gson;
import com.ihsanbal.logging.Level;
import com.ihsanbal.logging.LoggingInterceptor;

import dagger.Lazy;
import dagger.Provides;

import io.cex.cex.BuildConfig;
import io.cex.cex.app.utils.JsonParserProvider;
import io.cex.cex.controllers.IConfigurationProvider;
import io.cex.cex.network.EmptyX509TrustManager;
import io.cex.cex.network.NetworkState;
import io.cex.cex.network.RxNetworkManager;
import io.cex.cex.network.TrustedHostnameVerifier;
import io.cex.cex.network.interceptors.AuthInterceptor;
import io.cex.cex.network.interceptors.CryptoInterceptor;
import io.cex.cex.network.interceptors.ResponseMonitorInterceptor;
import io.cex.cex.network.signature.ISignatureGenerator;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.ui.profile.CredentialStorage;
import io.cex.cex.ui.profile.Environment;
import io.cex.cex.ui.trade.ValidateUtils;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.inject.Named;
import javax.inject.Singleton;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;

@dagger.Module
public class NetworkModule {

    /**
     * Qualifier for the WebSocket client. The producer and each consumer must use this same
     * string, or Dagger cannot match the named binding to the plain OkHttpClient.
     */
    public static final String WS_OKHTTP_CLIENT = "WS_OKHTTP_CLIENT";

    @Provides
    @Singleton
    protected LoggingInterceptor provideLoggingInterceptor() {
        // Built once with logging switched off (loggable false) at BASIC level. Every logged call
        // would carry a version header taken from the build's VERSION_NAME.
        return new LoggingInterceptor.Builder()
                .loggable(false)
                .setLevel(Level.BASIC)
                .log(4)
                .request("Request")
                .response("Response")
                .addHeader("version", BuildConfig.VERSION_NAME)
                .build();
    }

    /**
     * Chucker needs a Context for its own storage and UI, so it is built from the graph's Context
     * rather than created standalone.
     */
    @Provides
    @Singleton
    protected ChuckerInterceptor provideChuckInterceptor(Context context) {
        return new ChuckerInterceptor(context);
    }

    @Provides
    @Singleton
    protected RxNetworkManager provideRxNetworkManager(Lazy<OkHttpClient> client, Gson gson) {
        // Lazy defers building the HTTP client, and therefore its interceptors, until the manager
        // first calls get. Later calls return that same client.
        return new RxNetworkManager(client, gson);
    }

    @Provides
    @Singleton
    @Named(WS_OKHTTP_CLIENT)
    protected OkHttpClient provideWsOkHttpClient(ChuckerInterceptor chuck_interceptor) {
        // Unlike the client below, this one has no interceptors and no certificate pinner. A
        // 20-second ping interval sends WebSocket pings so a dead socket is detected, and each of
        // the connect, write and read timeouts is ten minutes.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .pingInterval(20, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.MINUTES)
                .writeTimeout(10, TimeUnit.MINUTES)
                .readTimeout(10, TimeUnit.MINUTES);
        return builder.build();
    }

    @Provides
    @Singleton
    protected OkHttpClient provideOkHttpClient(AuthInterceptor authInterceptor, CryptoInterceptor cryptoInterceptor, LoggingInterceptor interceptor, ResponseMonitorInterceptor responseMonitorInterceptor, ChuckerInterceptor chuck_interceptor) {
        // The pinner lets a connection to the listed host succeed only if a certificate in its
        // chain matches one of the three SHA-256 pins, and any single match is enough.
        // Interceptors run in the order added on the way out (auth, crypto, response monitor) and
        // in reverse order on the response.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .certificatePinner(new CertificatePinner.Builder()
                        .add(
                                "exchange.example",
                                "sha256/HN3iFCvgREZyHTYhHtki+QN977KmbJ4flx0tdMZnLG4=",
                                "sha256/4a6cPehI7OG6cuDZka5NDZ7FR8a60d3auda+sKfg4Ng=",
                                "sha256/x4QzPSC810K5/cMjb05Qm4k3Bw5zBn4lTdO/nEW/Td4="
                        )
                        .build())
                .addInterceptor(authInterceptor)
                .addInterceptor(cryptoInterceptor)
                .addInterceptor(responseMonitorInterceptor)
                .pingInterval(20, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.MINUTES)
                .writeTimeout(10, TimeUnit.MINUTES)
                .readTimeout(10, TimeUnit.MINUTES);
        return builder.build();
    }

    private OkHttpClient getUnsafeOkHttpClient(AuthInterceptor authInterceptor, CryptoInterceptor cryptoInterceptor, LoggingInterceptor interceptor, ResponseMonitorInterceptor responseMonitorInterceptor, ChuckerInterceptor chuck_interceptor) {
        final EmptyX509TrustManager[] trustManager = new EmptyX509TrustManager[]{
                new EmptyX509TrustManager()
        };
        try {
            final SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, trustManager, new SecureRandom());
            // Create an ssl socket factory with our all-trusting manager
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            return new OkHttpClient.Builder()
                    .sslSocketFactory(sslSocketFactory, trustManager[0])
                    .hostnameVerifier(new TrustedHostnameVerifier())
                    .addInterceptor(chuck_interceptor)
                    .addInterceptor(authInterceptor)
                    .addInterceptor(cryptoInterceptor)
                    .addInterceptor(interceptor)
                    .addInterceptor(responseMonitorInterceptor)
                    .pingInterval(20, TimeUnit.SECONDS)
                    .connectTimeout(10, TimeUnit.MINUTES)
                    .writeTimeout(10, TimeUnit.MINUTES)
                    .readTimeout(10, TimeUnit.MINUTES)
                    .build();
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }

        return null;
    }

    private OkHttpClient getUnsafeOkHttpClient(ChuckerInterceptor chuck_interceptor) {
        final EmptyX509TrustManager[] trustManager = new EmptyX509TrustManager[]{
                new EmptyX509TrustManager()
        };
        try {
            final SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, trustManager, new SecureRandom());
            // Create an ssl socket factory with our all-trusting manager
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            return new OkHttpClient.Builder()
                    .sslSocketFactory(sslSocketFactory, trustManager[0])
                    .hostnameVerifier(new TrustedHostnameVerifier())
                    .addInterceptor(chuck_interceptor)
                    .pingInterval(20, TimeUnit.SECONDS)
                    .connectTimeout(10, TimeUnit.MINUTES)
                    .writeTimeout(10, TimeUnit.MINUTES)
                    .readTimeout(10, TimeUnit.MINUTES)
                    .build();
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Provides
    @Singleton
    protected ConnectivityManager provideConnectivityManager(Context context) {
        // getSystemService returns Object, so the cast is needed to give callers the
        // ConnectivityManager type.
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Provides
    @Singleton
    protected NetworkState provideNetworkState(ConnectivityManager connectivityManagerCompat) {
        // NetworkState is built over the singleton ConnectivityManager, so every consumer reads
        // connectivity through the same instance.
        return new NetworkState(connectivityManagerCompat);
    }

    @Provides
    @Singleton
    protected SocketCommunicator provideSocketCommunicator(JsonParserProvider jsonParser, NetworkState networkState,
                                                           CredentialStorage userStorage, ValidateUtils validateUtils,
                                                           IConfigurationProvider configurationProvider,
                                                           @Named("WS_GENERATOR") ISignatureGenerator generator,
                                                           @Named("WS_URL") String ws_url,
                                                           @Named(WS_OKHTTP_CLIENT) OkHttpClient client,
                                                           @Named("CURRENT_ENVIRONMENT") Preference<Environment> currentEnvironment) {
        // The constructor's argument order differs from this method's parameter order. It takes
        // generator, URL and client before validateUtils and the configuration provider, so both
        // orders must be checked when either one changes.
        return new SocketCommunicator(jsonParser, networkState, userStorage, generator, ws_url, client, validateUtils, configurationProvider, currentEnvironment);
    }
}
