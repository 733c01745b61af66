/*
 * Hands out E encryptors from one shared factory: create returns the single INSTANCE, and each get
 * calls the constructor again.
 */
package io.cex.cex.app.utils;

import dagger.internal.Factory;

/**
 * Dagger factory for the @Inject constructor of E.
 */
public final class E_Factory implements Factory<E> {
  @Override
  public E get() {
    return newInstance();
  }

  public static E_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static E newInstance() {
    return new E();
  }

  private static final class InstanceHolder {
    private static final E_Factory INSTANCE = new E_Factory();
  }
}
