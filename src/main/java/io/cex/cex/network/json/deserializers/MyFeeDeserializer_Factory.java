/*
 * Dagger factory for MyFeeDeserializer: create returns one shared factory from a lazily loaded
 * holder, and get and newInstance each build a new deserializer.
 */
package io.cex.cex.network.json.deserializers;

import dagger.internal.Factory;

public final class MyFeeDeserializer_Factory implements Factory<MyFeeDeserializer> {
  @Override
  public MyFeeDeserializer get() {
    return newInstance();
  }

  public static MyFeeDeserializer_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MyFeeDeserializer newInstance() {
    return new MyFeeDeserializer();
  }

  private static final class InstanceHolder {
    private static final MyFeeDeserializer_Factory INSTANCE = new MyFeeDeserializer_Factory();
  }
}
