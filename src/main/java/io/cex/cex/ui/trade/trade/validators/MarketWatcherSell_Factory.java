package io.cex.cex.ui.trade.trade.validators;

import dagger.internal.Factory;

/**
 * Every get builds a new watcher, and create always returns the one shared factory.
 */
public final class MarketWatcherSell_Factory implements Factory<MarketWatcherSell> {
  @Override
  public MarketWatcherSell get() {
    return newInstance();
  }

  public static MarketWatcherSell_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MarketWatcherSell newInstance() {
    return new MarketWatcherSell();
  }

  /**
   * The holder delays building the shared factory until create is first called.
   */
  private static final class InstanceHolder {
    private static final MarketWatcherSell_Factory INSTANCE = new MarketWatcherSell_Factory();
  }
}
