/*
 * Dagger factory for BalanceDeserializer: create returns one shared factory held in a lazily
 * loaded holder class, while get and newInstance each build a fresh deserializer.
 */
package io.cex.cex.network.json.deserializers;

import dagger.internal.Factory;

public final class BalanceDeserializer_Factory implements Factory<BalanceDeserializer> {
  @Override
  public BalanceDeserializer get() {
    return newInstance();
  }

  public static BalanceDeserializer_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BalanceDeserializer newInstance() {
    return new BalanceDeserializer();
  }

  private static final class InstanceHolder {
    private static final BalanceDeserializer_Factory INSTANCE = new BalanceDeserializer_Factory();
  }
}
