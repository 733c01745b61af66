/*
 * Supplies TotalWatcherBuy instances for dependency injection. create returns one shared factory,
 * and get or newInstance builds a new watcher on each call.
 */
package io.cex.cex.ui.trade.trade.validators;

import dagger.internal.Factory;

public final class TotalWatcherBuy_Factory implements Factory<TotalWatcherBuy> {
  @Override
  public TotalWatcherBuy get() {
    return newInstance();
  }

  public static TotalWatcherBuy_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TotalWatcherBuy newInstance() {
    return new TotalWatcherBuy();
  }

  private static final class InstanceHolder {
    private static final TotalWatcherBuy_Factory INSTANCE = new TotalWatcherBuy_Factory();
  }
}
