/*
 * Dagger factory for AmountSellWatcher. create returns one shared factory from a lazily loaded
 * holder class, while each get or newInstance call builds a new watcher with no dependencies.
 */
package io.cex.cex.ui.trade.trade.validators;

import dagger.internal.Factory;

public final class AmountSellWatcher_Factory implements Factory<AmountSellWatcher> {
  @Override
  public AmountSellWatcher get() {
    return newInstance();
  }

  public static AmountSellWatcher_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AmountSellWatcher newInstance() {
    return new AmountSellWatcher();
  }

  private static final class InstanceHolder {
    private static final AmountSellWatcher_Factory INSTANCE = new AmountSellWatcher_Factory();
  }
}
