/*
 * Supplies an RxRegistrationFlow to the dependency graph by asking the held RegistrationCardModule
 * for one. Both get() and the static provideRxRegistrationFlow take this same path, and a null
 * result is rejected.
 */
package io.cex.cex.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.cex.cex.ui.card.manager.RxRegistrationFlow;

public final class RegistrationCardModule_ProvideRxRegistrationFlowFactory
    implements Factory<RxRegistrationFlow> {
  private final RegistrationCardModule module;

  public RegistrationCardModule_ProvideRxRegistrationFlowFactory(RegistrationCardModule module) {
    this.module = module;
  }

  @Override
  public RxRegistrationFlow get() {
    return provideRxRegistrationFlow(module);
  }

  public static RegistrationCardModule_ProvideRxRegistrationFlowFactory create(
      RegistrationCardModule module) {
    return new RegistrationCardModule_ProvideRxRegistrationFlowFactory(module);
  }

  public static RxRegistrationFlow provideRxRegistrationFlow(RegistrationCardModule instance) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so a
    // caller never receives null from here.
    return Preconditions.checkNotNullFromProvides(instance.provideRxRegistrationFlow());
  }
}
