/*
 * Builds the MagicLinkController from a ProfileCase, the type
 * SessionModule_ProvideProfileCaseFactory yields. get resolves the ProfileCase before calling the
 * module method, so a ProfileCase that fails to build stops the controller from being made.
 */
package io.cex.cex.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.cex.cex.controllers.impl.MagicLinkController;
import io.cex.cex.ui.profile.ProfileCase;

import javax.inject.Provider;

/**
 * Dagger factory for SessionModule.provideMagicLinkController.
 */
public final class SessionModule_ProvideMagicLinkControllerFactory implements Factory<MagicLinkController> {
  private final SessionModule module;

  /**
   * Asked on each get, so the ProfileCase comes from whatever binding the graph holds at that
   * time.
   */
  private final Provider<ProfileCase> profileCaseProvider;

  public SessionModule_ProvideMagicLinkControllerFactory(
      SessionModule module,
      Provider<ProfileCase> profileCaseProvider) {
    this.module = module;
    this.profileCaseProvider = profileCaseProvider;
  }

  @Override
  public MagicLinkController get() {
    return provideMagicLinkController(module, profileCaseProvider.get());
  }

  public static SessionModule_ProvideMagicLinkControllerFactory create(
      SessionModule module,
      Provider<ProfileCase> profileCaseProvider) {
    return new SessionModule_ProvideMagicLinkControllerFactory(module, profileCaseProvider);
  }

  /**
   * A null from the module throws NullPointerException, so callers never receive a null controller
   * from this method.
   */
  public static MagicLinkController provideMagicLinkController(
      SessionModule instance,
      ProfileCase profileCase) {
    return Preconditions.checkNotNullFromProvides(instance.provideMagicLinkController(profileCase));
  }
}
