/*
 * Supplies a SocketCommunicator by resolving nine dependencies and forwarding them to
 * NetworkModule.provideSocketCommunicator. Among them are a plain String (wsUrl), an OkHttpClient
 * and an Environment preference. The get() path resolves each from its provider on every call,
 * while the static path takes values the caller has already resolved. Either way, the module
 * result is checked for null before it is returned.
 */
package io.cex.cex.di.modules;

import com.f2prateek.rx.preferences2.Preference;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.cex.cex.app.utils.JsonParserProvider;
import io.cex.cex.controllers.IConfigurationProvider;
import io.cex.cex.network.NetworkState;
import io.cex.cex.network.signature.ISignatureGenerator;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.ui.profile.CredentialStorage;
import io.cex.cex.ui.profile.Environment;
import io.cex.cex.ui.trade.ValidateUtils;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideSocketCommunicatorFactory implements Factory<SocketCommunicator> {
  private final NetworkModule module;

  private final Provider<JsonParserProvider> jsonParserProvider;

  private final Provider<NetworkState> networkStateProvider;

  private final Provider<CredentialStorage> credentialStorageProvider;

  private final Provider<ValidateUtils> validateUtilsProvider;

  private final Provider<IConfigurationProvider> configurationProvider;

  private final Provider<ISignatureGenerator> signatureGeneratorProvider;

  /**
   * Because this is a bare Provider<String>, the type alone does not say which string is meant.
   * The component must wire in the binding intended for the wsUrl parameter.
   */
  private final Provider<String> wsUrlProvider;

  /**
   * Both NetworkModule_ProvideOkHttpClientFactory and NetworkModule_ProvideWsOkHttpClientFactory
   * produce an OkHttpClient. Which of them arrives here is decided by the component's wiring, not
   * by this class.
   */
  private final Provider<OkHttpClient> httpClientProvider;

  /**
   * Holds a provider of the Preference object itself rather than an Environment value. The
   * communicator therefore receives the preference and reads its stored value whenever it chooses,
   * not a snapshot taken at construction.
   */
  private final Provider<Preference<Environment>> currentEnvironmentProvider;

  public NetworkModule_ProvideSocketCommunicatorFactory(
      NetworkModule module,
      Provider<JsonParserProvider> jsonParserProvider,
      Provider<NetworkState> networkStateProvider,
      Provider<CredentialStorage> credentialStorageProvider,
      Provider<ValidateUtils> validateUtilsProvider,
      Provider<IConfigurationProvider> configurationProvider,
      Provider<ISignatureGenerator> signatureGeneratorProvider,
      Provider<String> wsUrlProvider,
      Provider<OkHttpClient> httpClientProvider,
      Provider<Preference<Environment>> currentEnvironmentProvider) {
    this.module = module;
    this.jsonParserProvider = jsonParserProvider;
    this.networkStateProvider = networkStateProvider;
    this.credentialStorageProvider = credentialStorageProvider;
    this.validateUtilsProvider = validateUtilsProvider;
    this.configurationProvider = configurationProvider;
    this.signatureGeneratorProvider = signatureGeneratorProvider;
    this.wsUrlProvider = wsUrlProvider;
    this.httpClientProvider = httpClientProvider;
    this.currentEnvironmentProvider = currentEnvironmentProvider;
  }

  @Override
  public SocketCommunicator get() {
    // Resolves all nine providers on every call, in parameter order. If a provider throws,
    // construction stops before the module method is reached.
    return provideSocketCommunicator(
        module,
        jsonParserProvider.get(),
        networkStateProvider.get(),
        credentialStorageProvider.get(),
        validateUtilsProvider.get(),
        configurationProvider.get(),
        signatureGeneratorProvider.get(),
        wsUrlProvider.get(),
        httpClientProvider.get(),
        currentEnvironmentProvider.get());
  }

  public static NetworkModule_ProvideSocketCommunicatorFactory create(
      NetworkModule module,
      Provider<JsonParserProvider> jsonParserProvider,
      Provider<NetworkState> networkStateProvider,
      Provider<CredentialStorage> credentialStorageProvider,
      Provider<ValidateUtils> validateUtilsProvider,
      Provider<IConfigurationProvider> configurationProvider,
      Provider<ISignatureGenerator> signatureGeneratorProvider,
      Provider<String> wsUrlProvider,
      Provider<OkHttpClient> httpClientProvider,
      Provider<Preference<Environment>> currentEnvironmentProvider) {
    return new NetworkModule_ProvideSocketCommunicatorFactory(
        module,
        jsonParserProvider,
        networkStateProvider,
        credentialStorageProvider,
        validateUtilsProvider,
        configurationProvider,
        signatureGeneratorProvider,
        wsUrlProvider,
        httpClientProvider,
        currentEnvironmentProvider);
  }

  /**
   * Static path for callers that already hold the nine values; it passes them through unchanged
   * and in the same order.
   */
  public static SocketCommunicator provideSocketCommunicator(
      NetworkModule instance,
      JsonParserProvider jsonParserProvider,
      NetworkState networkState,
      CredentialStorage credentialStorage,
      ValidateUtils validateUtils,
      IConfigurationProvider configurationProvider,
      ISignatureGenerator signatureGenerator,
      String wsUrl,
      OkHttpClient httpClient,
      Preference<Environment> currentEnvironment) {
    // Throws a NullPointerException when the module method returns null, so callers of either path
    // never receive a null communicator.
    return Preconditions.checkNotNullFromProvides(instance.provideSocketCommunicator(
        jsonParserProvider, networkState, credentialStorage, validateUtils, configurationProvider, signatureGenerator, wsUrl, httpClient, currentEnvironment));
  }
}
