/*
 * Fills an IncreaseLimitActivity's injected fields from four Providers held since construction.
 * Each injectMembers call takes one value from each Provider and passes the three inherited fields
 * to BaseActivity_MembersInjector's static setters. It then sets validator last through
 * injectValidator. create only wraps the Providers in a new injector, and no other state is kept.
 */
package io.cex.cex.ui.io;

import dagger.MembersInjector;

import io.cex.cex.analytic.AppAnalytic;
import io.cex.cex.app.BaseActivity_MembersInjector;
import io.cex.cex.app.SharedSessionDataStorage;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.ui.trade.ValidateUtils;

import javax.inject.Provider;

/**
 * Dagger members injector for IncreaseLimitActivity.
 */
public final class IncreaseLimitActivity_MembersInjector implements MembersInjector<IncreaseLimitActivity> {
  private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

  private final Provider<AppAnalytic> analyticProvider;

  private final Provider<SocketCommunicator> socketCommunicatorProvider;

  private final Provider<ValidateUtils> validatorProvider;

  public IncreaseLimitActivity_MembersInjector(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<ValidateUtils> validatorProvider) {
    this.sharedSessionDataStorageProvider = sharedSessionDataStorageProvider;
    this.analyticProvider = analyticProvider;
    this.socketCommunicatorProvider = socketCommunicatorProvider;
    this.validatorProvider = validatorProvider;
  }

  public static MembersInjector<IncreaseLimitActivity> create(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider,
      Provider<AppAnalytic> analyticProvider,
      Provider<SocketCommunicator> socketCommunicatorProvider,
      Provider<ValidateUtils> validatorProvider) {
    return new IncreaseLimitActivity_MembersInjector(
        sharedSessionDataStorageProvider,
        analyticProvider,
        socketCommunicatorProvider,
        validatorProvider);
  }

  @Override
  public void injectMembers(IncreaseLimitActivity instance) {
    // get() is called per field at injection time. Whether two injected activities share an
    // instance depends on each Provider's scope, not on this class.
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, sharedSessionDataStorageProvider.get());
    BaseActivity_MembersInjector.injectAnalytic(instance, analyticProvider.get());
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, socketCommunicatorProvider.get());
    injectValidator(instance, validatorProvider.get());
  }

  /**
   * This setter assigns directly with no null check, so the validator field must not be private.
   * Because it is static, it can set the field without an injector instance.
   */
  public static void injectValidator(IncreaseLimitActivity instance, ValidateUtils validator) {
    instance.validator = validator;
  }
}
