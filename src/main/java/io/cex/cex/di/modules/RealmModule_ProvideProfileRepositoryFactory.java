/*
 * Supplies ProfileRepository by resolving the Profile interactor and the environment preference
 * and passing them to RealmModule.provideProfileRepository. The module method asks for the
 * @Named("CURRENT_ENVIRONMENT") preference. This class carries no qualifier, so the component
 * decides which Preference<Environment> provider it hands in.
 */
package io.cex.cex.di.modules;

import com.f2prateek.rx.preferences2.Preference;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.cex.cex.data.db.ProfileRepository;
import io.cex.cex.data.db.RealmDbInteractor;
import io.cex.cex.ui.profile.Environment;
import io.cex.cex.ui.profile.Profile;

import javax.inject.Provider;

public final class RealmModule_ProvideProfileRepositoryFactory implements Factory<ProfileRepository> {
  private final RealmModule module;

  private final Provider<RealmDbInteractor<Profile>> interactorProvider;

  /**
   * Holds a provider of the preference object, not of an Environment value. The repository
   * therefore gets the Preference itself and reads its value when it needs to.
   */
  private final Provider<Preference<Environment>> currentEnvironmentProvider;

  public RealmModule_ProvideProfileRepositoryFactory(
      RealmModule module,
      Provider<RealmDbInteractor<Profile>> interactorProvider,
      Provider<Preference<Environment>> currentEnvironmentProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
    this.currentEnvironmentProvider = currentEnvironmentProvider;
  }

  @Override
  public ProfileRepository get() {
    // Both providers are asked on every call. Because the interactor binding is @Singleton in
    // RealmModule, the component returns the same interactor each time.
    return provideProfileRepository(module, interactorProvider.get(), currentEnvironmentProvider.get());
  }

  public static RealmModule_ProvideProfileRepositoryFactory create(
      RealmModule module,
      Provider<RealmDbInteractor<Profile>> interactorProvider,
      Provider<Preference<Environment>> currentEnvironmentProvider) {
    return new RealmModule_ProvideProfileRepositoryFactory(
        module, interactorProvider, currentEnvironmentProvider);
  }

  public static ProfileRepository provideProfileRepository(
      RealmModule instance,
      RealmDbInteractor<Profile> interactor,
      Preference<Environment> currentEnvironment) {
    return Preconditions.checkNotNullFromProvides(instance.provideProfileRepository(interactor, currentEnvironment));
  }
}
