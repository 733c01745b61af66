/*
 * Supplies DateFormatterUtils objects through one shared, stateless factory; every get builds a
 * new object with the no-argument constructor.
 */
package io.cex.cex.app.utils;

import dagger.internal.Factory;

/**
 * Dagger factory for the @Inject constructor of DateFormatterUtils.
 */
public final class DateFormatterUtils_Factory implements Factory<DateFormatterUtils> {
  @Override
  public DateFormatterUtils get() {
    return newInstance();
  }

  public static DateFormatterUtils_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DateFormatterUtils newInstance() {
    return new DateFormatterUtils();
  }

  /**
   * JVM class initialization creates INSTANCE once, on the first create call, without explicit
   * locking.
   */
  private static final class InstanceHolder {
    private static final DateFormatterUtils_Factory INSTANCE = new DateFormatterUtils_Factory();
  }
}
