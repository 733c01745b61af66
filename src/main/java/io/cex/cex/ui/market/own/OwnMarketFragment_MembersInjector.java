/*
 * Fills an OwnMarketFragment's dependency fields from eleven providers held since construction.
 * injectMembers sets the seven fields the base fragment declares through
 * BaseFragment_MembersInjector, then sets the four this fragment adds through static setters of
 * this class. Two of those four are PublishSubject<Object>, told apart only by the names
 * status_update and edit_favs on their setters. Each provider is asked once per injectMembers
 * call.
 */
package io.cex.cex.ui.market.own;

import dagger.MembersInjector;

import io.cex.cex.ab.RemoteConfig;
import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.controllers.IConfigurationProvider;
import io.cex.cex.controllers.IMarketProvider;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.support.AppSupport;
import io.cex.cex.ui.BaseFragment_MembersInjector;
import io.cex.cex.ui.profile.CredentialStorage;
import io.cex.cex.ui.profile.ProfileCase;
import io.reactivex.subjects.PublishSubject;

import javax.inject.Named;
import javax.inject.Provider;

/**
 * Dagger members injector for OwnMarketFragment.
 */
public final class OwnMarketFragment_MembersInjector implements MembersInjector<OwnMarketFragment> {
  private final Provider<SocketCommunicator> socketCommunicatorProvider;

  private final Provider<CredentialStorage> credentialStorageProvider;

  private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

  private final Provider<AppAnalytic> analyticProvider;

  private final Provider<AppSupport> supportProvider;

  private final Provider<ProfileCase> profileCaseProvider;

  private final Provider<RemoteConfig> remoteConfigProvider;

  /**
   * Feeds updateStatus, the subject qualified as status_update.
   */
  private final Provider<PublishSubject<Object>> updateStatusProvider;

  private final Provider<IMarketProvider> marketProvider;

  private final Provider<IConfigurationProvider> configurationProvider;

  /**
   * Has the same type as updateStatusProvider, so the compiler cannot catch the two being passed
   * in each other's places. This one must carry the edit_favs subject.
   */
  private final Provider<PublishSubject<Object>> updateFavsSubjectProvider;

  /**
   * Keep updateStatusProvider before updateFavsSubjectProvider. Swapping those two same-typed
   * arguments would compile and would silently exchange the fragment's two subject fields.
   */
  public OwnMarketFragment_MembersInjector(
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<CredentialStorage> credentialStorageProvider,
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<AppSupport> supportProvider,
      Provider<ProfileCase> profileCaseProvider,
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<PublishSubject<Object>> updateStatusProvider,
      Provider<IMarketProvider> marketProvider,
      Provider<IConfigurationProvider> configurationProvider,
      Provider<PublishSubject<Object>> updateFavsSubjectProvider) {
    this.socketCommunicatorProvider = socketCommunicatorProvider;
    this.credentialStorageProvider = credentialStorageProvider;
    this.sharedSessionDataStorageProvider = sharedSessionDataStorageProvider;
    this.analyticProvider = analyticProvider;
    this.supportProvider = supportProvider;
    this.profileCaseProvider = profileCaseProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.updateStatusProvider = updateStatusProvider;
    this.marketProvider = marketProvider;
    this.configurationProvider = configurationProvider;
    this.updateFavsSubjectProvider = updateFavsSubjectProvider;
  }

  /**
   * Forwards all eleven providers to the constructor in the same order, so the same caution about
   * the two PublishSubject<Object> arguments applies here.
   */
  public static MembersInjector<OwnMarketFragment> create(
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<CredentialStorage> credentialStorageProvider,
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<AppSupport> supportProvider,
      Provider<ProfileCase> profileCaseProvider,
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<PublishSubject<Object>> updateStatusProvider,
      Provider<IMarketProvider> marketProvider,
      Provider<IConfigurationProvider> configurationProvider,
      Provider<PublishSubject<Object>> updateFavsSubjectProvider) {
    return new OwnMarketFragment_MembersInjector(
        socketCommunicatorProvider,
        credentialStorageProvider,
        sharedSessionDataStorageProvider,
        analyticProvider,
        supportProvider,
        profileCaseProvider,
        remoteConfigProvider,
        updateStatusProvider,
        marketProvider,
        configurationProvider,
        updateFavsSubjectProvider);
  }

  /**
   * Base-fragment fields are set first, then updateStatus, marketProvider, configurationProvider
   * and updateFavsSubject. A null from any provider is written as is, since no value is checked.
   */
  @Override
  public void injectMembers(OwnMarketFragment instance) {
    BaseFragment_MembersInjector.injectSocketCommunicator(instance, socketCommunicatorProvider.get());
    BaseFragment_MembersInjector.injectCredentialStorage(instance, credentialStorageProvider.get());
    BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, sharedSessionDataStorageProvider.get());
    BaseFragment_MembersInjector.injectAnalytic(instance, analyticProvider.get());
    BaseFragment_MembersInjector.injectSupport(instance, supportProvider.get());
    BaseFragment_MembersInjector.injectProfileCase(instance, profileCaseProvider.get());
    BaseFragment_MembersInjector.injectRemoteConfig(instance, remoteConfigProvider.get());
    injectUpdateStatus(instance, updateStatusProvider.get());
    injectMarketProvider(instance, marketProvider.get());
    injectConfigurationProvider(instance, configurationProvider.get());
    injectUpdateFavsSubject(instance, updateFavsSubjectProvider.get());
  }

  /**
   * Writes the field directly, so updateStatus must not be private in OwnMarketFragment. The same
   * holds for the three setters below.
   */
  @Named("status_update")
  public static void injectUpdateStatus(
      OwnMarketFragment instance,
      PublishSubject<Object> updateStatus) {
    instance.updateStatus = updateStatus;
  }

  /**
   * Stores the IMarketProvider returned by its provider in the fragment's marketProvider field.
   * That field and this injector's Provider field share a name but are separate.
   */
  public static void injectMarketProvider(
      OwnMarketFragment instance,
      IMarketProvider marketProvider) {
    instance.marketProvider = marketProvider;
  }

  public static void injectConfigurationProvider(
      OwnMarketFragment instance,
      IConfigurationProvider configurationProvider) {
    instance.configurationProvider = configurationProvider;
  }

  /**
   * The edit_favs name keeps this subject distinct from the status_update one, even though both
   * have the type PublishSubject<Object>.
   */
  @Named("edit_favs")
  public static void injectUpdateFavsSubject(
      OwnMarketFragment instance,
      PublishSubject<Object> updateFavsSubject) {
    instance.updateFavsSubject = updateFavsSubject;
  }
}
