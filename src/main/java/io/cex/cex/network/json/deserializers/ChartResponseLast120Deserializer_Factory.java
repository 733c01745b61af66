/*
 * Dagger factory for ChartResponseLast120Deserializer: create returns a single shared factory from
 * a lazily loaded holder, and get and newInstance each construct a new deserializer.
 */
package io.cex.cex.network.json.deserializers;

import dagger.internal.Factory;

public final class ChartResponseLast120Deserializer_Factory implements Factory<ChartResponseLast120Deserializer> {
  @Override
  public ChartResponseLast120Deserializer get() {
    return newInstance();
  }

  public static ChartResponseLast120Deserializer_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ChartResponseLast120Deserializer newInstance() {
    return new ChartResponseLast120Deserializer();
  }

  private static final class InstanceHolder {
    private static final ChartResponseLast120Deserializer_Factory INSTANCE = new ChartResponseLast120Deserializer_Factory();
  }
}
