/*
 * Dagger factory for CurrentCandleDeserializer: create returns one shared factory from a lazily
 * loaded holder, while get and newInstance each build a new deserializer.
 */
package io.cex.cex.network.json.deserializers;

import dagger.internal.Factory;

public final class CurrentCandleDeserializer_Factory implements Factory<CurrentCandleDeserializer> {
  @Override
  public CurrentCandleDeserializer get() {
    return newInstance();
  }

  public static CurrentCandleDeserializer_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CurrentCandleDeserializer newInstance() {
    return new CurrentCandleDeserializer();
  }

  private static final class InstanceHolder {
    private static final CurrentCandleDeserializer_Factory INSTANCE = new CurrentCandleDeserializer_Factory();
  }
}
