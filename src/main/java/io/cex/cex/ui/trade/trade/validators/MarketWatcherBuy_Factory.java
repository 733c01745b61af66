package io.cex.cex.ui.trade.trade.validators;

import dagger.internal.Factory;

/**
 * Every get builds a new watcher, and create always returns the one shared factory.
 */
public final class MarketWatcherBuy_Factory implements Factory<MarketWatcherBuy> {
  @Override
  public MarketWatcherBuy get() {
    return newInstance();
  }

  public static MarketWatcherBuy_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MarketWatcherBuy newInstance() {
    return new MarketWatcherBuy();
  }

  /**
   * The holder delays building the shared factory until create is first called.
   */
  private static final class InstanceHolder {
    private static final MarketWatcherBuy_Factory INSTANCE = new MarketWatcherBuy_Factory();
  }
}
