/*
 * Sets the sharedSessionDataStorage field of a LimitBottomSheetDialog from one Provider. This
 * injector defines that setter itself rather than going through BaseActivity_MembersInjector as
 * the activity injectors do. Each injectMembers call takes one value from the Provider and assigns
 * it directly.
 */
package io.cex.cex.ui.io;

import dagger.MembersInjector;

import io.cex.cex.app.SharedSessionDataStorage;

import javax.inject.Provider;

/**
 * Dagger members injector for LimitBottomSheetDialog.
 */
public final class LimitBottomSheetDialog_MembersInjector implements MembersInjector<LimitBottomSheetDialog> {
  private final Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider;

  public LimitBottomSheetDialog_MembersInjector(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider) {
    this.sharedSessionDataStorageProvider = sharedSessionDataStorageProvider;
  }

  public static MembersInjector<LimitBottomSheetDialog> create(
      Provider<SharedSessionDataStorage> sharedSessionDataStorageProvider) {
    return new LimitBottomSheetDialog_MembersInjector(sharedSessionDataStorageProvider);
  }

  @Override
  public void injectMembers(LimitBottomSheetDialog instance) {
    injectSharedSessionDataStorage(instance, sharedSessionDataStorageProvider.get());
  }

  public static void injectSharedSessionDataStorage(
      LimitBottomSheetDialog instance,
      SharedSessionDataStorage sharedSessionDataStorage) {
    instance.sharedSessionDataStorage = sharedSessionDataStorage;
  }
}
