/*
 * Builds BalanceChecker instances for Dagger. get resolves the stored IBalanceProvider provider
 * and passes the result to newInstance, which calls the constructor, so each get yields a new
 * BalanceChecker. create skips the factory's constructor, and newInstance skips providers
 * entirely.
 */
package io.cex.cex.ui.trade.trade;

import dagger.internal.Factory;

import io.cex.cex.controllers.IBalanceProvider;

import javax.inject.Provider;

public final class BalanceChecker_Factory implements Factory<BalanceChecker> {
  private final Provider<IBalanceProvider> balanceProvider;

  public BalanceChecker_Factory(Provider<IBalanceProvider> balanceProvider) {
    this.balanceProvider = balanceProvider;
  }

  @Override
  public BalanceChecker get() {
    return newInstance(balanceProvider.get());
  }

  public static BalanceChecker_Factory create(Provider<IBalanceProvider> balanceProvider) {
    return new BalanceChecker_Factory(balanceProvider);
  }

  public static BalanceChecker newInstance(IBalanceProvider balanceProvider) {
    return new BalanceChecker(balanceProvider);
  }
}
