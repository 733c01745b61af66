/*
 * Builds and hands out the objects that the card registration activity and its step fragments
 * need. A RegistrationCardModule and a parent SessionComponent go in through Builder, initialize
 * wires providers without creating anything, and each inject call then fills one screen's fields.
 * The RxRegistrationFlow and the IRegistrationCardProvider are memoized per component, so the
 * activity and every fragment injected by the same component receive the same two instances and
 * can share registration state through them. All other values are fetched from the
 * SessionComponent at the moment they are needed and null-checked. A component can only be made
 * through Builder.build, which requires both inputs before the constructor runs initialize.
 */
package io.cex.cex.di.components;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.cex.cex.app.BaseActivity_MembersInjector;
import io.cex.cex.app.DH;
import io.cex.cex.app.DH_Factory;
import io.cex.cex.app.utils.DateFormatterUtils;
import io.cex.cex.app.utils.E_Factory;
import io.cex.cex.controllers.IRegistrationCardProvider;
import io.cex.cex.di.modules.RegistrationCardModule;
import io.cex.cex.di.modules.RegistrationCardModule_ProvideRegistrationCardProviderFactory;
import io.cex.cex.di.modules.RegistrationCardModule_ProvideRxRegistrationFlowFactory;
import io.cex.cex.network.RxNetworkManager;
import io.cex.cex.network.web.sockets.SocketCommunicator;
import io.cex.cex.ui.BaseFragment_MembersInjector;
import io.cex.cex.ui.card.manager.AddCardActivity;
import io.cex.cex.ui.card.manager.AddCardActivity_MembersInjector;
import io.cex.cex.ui.card.manager.BaseRegistrationCardFragment_MembersInjector;
import io.cex.cex.ui.card.manager.DataProcessor;
import io.cex.cex.ui.card.manager.FormValidator;
import io.cex.cex.ui.card.manager.RxRegistrationFlow;
import io.cex.cex.ui.card.manager.steps.AddCardAcceptDataFragment;
import io.cex.cex.ui.card.manager.steps.AddCardFailFragment;
import io.cex.cex.ui.card.manager.steps.AddCardFragment;
import io.cex.cex.ui.card.manager.steps.AddCardFragment_MembersInjector;
import io.cex.cex.ui.card.manager.steps.AddCardPendingFragment;
import io.cex.cex.ui.card.manager.steps.AddCardPendingFragment_MembersInjector;
import io.cex.cex.ui.card.manager.steps.AddCardSuccessFragment;
import io.cex.cex.ui.card.manager.steps.AddCardSuccessFragment_MembersInjector;
import io.cex.cex.ui.card.manager.steps.AddCardTimeOutFragment;
import io.cex.cex.ui.card.manager.steps.AddCardWaitForApproveFragment;
import io.cex.cex.ui.card.manager.steps.AddCardWaitForApproveFragment_MembersInjector;
import io.cex.cex.ui.card.manager.steps.ConfirmOwnershipFragment;
import io.cex.cex.ui.card.manager.steps.ConfirmOwnershipFragment_MembersInjector;
import io.cex.cex.ui.card.manager.steps.UploadSelfieFragment;
import io.cex.cex.ui.card.manager.steps.UploadSelfieFragment_MembersInjector;
import io.cex.cex.ui.card.manager.steps.VerificationChargeFragment;
import io.cex.cex.ui.card.manager.steps.VerificationChargeFragment_MembersInjector;
import io.cex.cex.ui.io.ConfirmExtParamsFragment;
import io.cex.cex.ui.io.ConfirmExtParamsFragment_MembersInjector;

import java.security.SecureRandom;

import javax.inject.Provider;

public final class DaggerRegistrationCardComponent implements RegistrationCardComponent {
  /**
   * Wrapped in DoubleCheck, so the module's factory runs on the first get and every later get
   * returns that same object. This is what lets all screens injected by this component share one
   * flow.
   */
  private Provider<RxRegistrationFlow> provideRxRegistrationFlowProvider;

  /**
   * Backed by the parent SessionComponent: each get asks the parent again, because nothing here
   * caches the value. The card provider factory reads it.
   */
  private Provider<Context> contextProvider;

  /**
   * Session-backed like the context, and used only as the second input of diffieHellmanProvider,
   * so it must exist before that provider is built.
   */
  private Provider<SecureRandom> randomProvider;

  /**
   * Built by DH_Factory from E_Factory and randomProvider without DoubleCheck. Its only consumer
   * here is the memoized card provider, so through that path it is asked for at most once.
   */
  private Provider<DH> diffieHellmanProvider;

  /**
   * Session-backed network manager, passed only to the card provider factory.
   */
  private Provider<RxNetworkManager> provideRxNetworkManagerProvider;

  /**
   * Session-backed Gson, passed only to the card provider factory.
   */
  private Provider<Gson> provideGsonProvider;

  /**
   * Session-backed communicator for the card provider factory. The injectors do not use it: they
   * call sessionComponent.socketCommunicator() directly.
   */
  private Provider<SocketCommunicator> socketCommunicatorProvider;

  /**
   * Session-backed formatter for the card provider factory. dataProcessor reads the same session
   * method directly, not through this field.
   */
  private Provider<DateFormatterUtils> dateFormatterUtilsProvider;

  /**
   * Memoized like the flow. Its factory takes the module plus six providers, so those session
   * values are first requested when some screen or dataProcessor first calls get on it.
   */
  private Provider<IRegistrationCardProvider> provideRegistrationCardProvider;

  /**
   * Parent graph that supplies every shared session object. The injectors and dataProcessor call
   * it directly, so it is assigned before initialize runs.
   */
  private final SessionComponent sessionComponent;

  private final DaggerRegistrationCardComponent registrationCardComponent = this;

  /**
   * Private so that Builder's requirement checks cannot be bypassed. The field is set first, then
   * initialize stores the providers; no object is created at this point.
   */
  private DaggerRegistrationCardComponent(RegistrationCardModule registrationCardModuleParam, SessionComponent sessionComponentParam) {
    this.sessionComponent = sessionComponentParam;
    initialize(registrationCardModuleParam, sessionComponentParam);
  }

  /**
   * Each Builder, and each build from it, yields a separate component with its own memoized flow
   * and card provider.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Returns a new DataProcessor on every call, so AddCardFragment and UploadSelfieFragment each
   * get their own processor. Both wrap the one shared IRegistrationCardProvider and the session's
   * DateFormatterUtils. A null formatter from the parent causes a NullPointerException here.
   */
  private DataProcessor dataProcessor() {
    return new DataProcessor(provideRegistrationCardProvider.get(), Preconditions.checkNotNullFromComponent(sessionComponent.dateFormatterUtils()));
  }

  /**
   * Order matters because providers are passed into later factories. randomProvider is created
   * before diffieHellmanProvider, and all six session and derived providers are created before
   * provideRegistrationCardProvider, which would otherwise capture null references.
   */
  private void initialize(final RegistrationCardModule registrationCardModuleParam,
      final SessionComponent sessionComponentParam) {
    // Only the module is captured, so the flow does not depend on session values given to this
    // component.
    this.provideRxRegistrationFlowProvider = DoubleCheck.provider(RegistrationCardModule_ProvideRxRegistrationFlowFactory.create(registrationCardModuleParam));
    this.contextProvider = new SessionContextProvider(sessionComponentParam);
    this.randomProvider = new SessionRandomProvider(sessionComponentParam);
    // The raw Provider cast only adapts the type of E_Factory's result to what DH_Factory.create
    // expects.
    this.diffieHellmanProvider = DH_Factory.create((Provider) E_Factory.create(), randomProvider);
    this.provideRxNetworkManagerProvider = new SessionRxNetworkManagerProvider(sessionComponentParam);
    this.provideGsonProvider = new SessionGsonProvider(sessionComponentParam);
    this.socketCommunicatorProvider = new SessionSocketCommunicatorProvider(sessionComponentParam);
    this.dateFormatterUtilsProvider = new SessionDateFormatterUtilsProvider(sessionComponentParam);
    // Any null returned by the session methods surfaces as a NullPointerException on the first
    // get, not here, because the session providers check lazily.
    this.provideRegistrationCardProvider = DoubleCheck.provider(RegistrationCardModule_ProvideRegistrationCardProviderFactory.create(registrationCardModuleParam, contextProvider, diffieHellmanProvider, provideRxNetworkManagerProvider, provideGsonProvider, socketCommunicatorProvider, dateFormatterUtilsProvider));
  }

  /**
   * Each public inject forwards to a private injector and ignores the returned instance. The
   * fields are written into the object passed in, which must already exist, such as a fragment
   * before its views use these fields.
   */
  @Override
  public void inject(AddCardFragment fragment) {
    injectAddCardFragment(fragment);
  }

  @Override
  public void inject(AddCardSuccessFragment fragment) {
    injectAddCardSuccessFragment(fragment);
  }

  @Override
  public void inject(ConfirmOwnershipFragment fragment) {
    injectConfirmOwnershipFragment(fragment);
  }

  @Override
  public void inject(UploadSelfieFragment fragment) {
    injectUploadSelfieFragment(fragment);
  }

  @Override
  public void inject(VerificationChargeFragment fragment) {
    injectVerificationChargeFragment(fragment);
  }

  @Override
  public void inject(AddCardWaitForApproveFragment fragment) {
    injectAddCardWaitForApproveFragment(fragment);
  }

  @Override
  public void inject(AddCardPendingFragment fragment) {
    injectAddCardPendingFragment(fragment);
  }

  /**
   * Fills only the base fields and the flow; this step gets no card provider.
   */
  @Override
  public void inject(AddCardTimeOutFragment addCardTimeOutFragment) {
    injectAddCardTimeOutFragment(addCardTimeOutFragment);
  }

  /**
   * Same shape as the timeout screen: base fields and flow, no card provider.
   */
  @Override
  public void inject(AddCardFailFragment addCardTimeOutFragment) {
    injectAddCardFailFragment(addCardTimeOutFragment);
  }

  /**
   * Uses the activity injector, which has fewer base fields than the fragment one.
   */
  @Override
  public void inject(AddCardActivity addCardActivity) {
    injectAddCardActivity(addCardActivity);
  }

  @Override
  public void inject(AddCardAcceptDataFragment fragment) {
    injectAddCardAcceptDataFragment(fragment);
  }

  /**
   * This screen sits outside the card steps and receives no flow.
   */
  @Override
  public void inject(ConfirmExtParamsFragment fragment) {
    injectConfirmExtParamsFragment(fragment);
  }

  /**
   * Fills fields in class order: the seven BaseFragment fields from the session, then the shared
   * flow from BaseRegistrationCardFragment, then this screen's own fields. Every session value is
   * null-checked as it is fetched, so a missing session object fails here with a
   * NullPointerException.
   */
  private AddCardFragment injectAddCardFragment(AddCardFragment instance) {
    BaseFragment_MembersInjector.injectSocketCommunicator(instance, Preconditions.checkNotNullFromComponent(sessionComponent.socketCommunicator()));
    BaseFragment_MembersInjector.injectCredentialStorage(instance, Preconditions.checkNotNullFromComponent(sessionComponent.provideCredentialStorage()));
    BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, Preconditions.checkNotNullFromComponent(sessionComponent.sharedSessionDataStorage()));
    BaseFragment_MembersInjector.injectAnalytic(instance, Preconditions.checkNotNullFromComponent(sessionComponent.analytic()));
    BaseFragment_MembersInjector.injectSupport(instance, Preconditions.checkNotNullFromComponent(sessionComponent.support()));
    BaseFragment_MembersInjector.injectProfileCase(instance, Preconditions.checkNotNullFromComponent(sessionComponent.profileCase()));
    // The remote config field is filled from sessionComponent.ab().
    BaseFragment_MembersInjector.injectRemoteConfig(instance, Preconditions.checkNotNullFromComponent(sessionComponent.ab()));
    // Same memoized flow as every other step from this component, so a step change seen by one
    // fragment is seen by all.
    BaseRegistrationCardFragment_MembersInjector.injectFlow(instance, provideRxRegistrationFlowProvider.get());
    // Same card provider instance as the activity and the other steps.
    AddCardFragment_MembersInjector.injectRegistrationCardProvider(instance, provideRegistrationCardProvider.get());
    AddCardFragment_MembersInjector.injectBuilder(instance, Preconditions.checkNotNullFromComponent(sessionComponent.formBuilder()));
    // A new FormValidator per injection, not shared across screens.
    AddCardFragment_MembersInjector.injectValidator(instance, new FormValidator());
    // A new DataProcessor that wraps the shared card provider.
    AddCardFragment_MembersInjector.injectDataProcessor(instance, dataProcessor());
    return instance;
  }

  /**
   * Base fields and flow, plus the shared card provider; no form builder or validator.
   */
  private AddCardSuccessFragment injectAddCardSuccessFragment(AddCardSuccessFragment instance) {
    BaseFragment_MembersInjector.injectSocketCommunicator(instance, Preconditions.checkNotNullFromComponent(sessionComponent.socketCommunicator()));
    BaseFragment_MembersInjector.injectCredentialStorage(instance, Preconditions.checkNotNullFromComponent(sessionComponent.provideCredentialStorage()));
    BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, Preconditions.checkNotNullFromComponent(sessionComponent.sharedSessionDataStorage()));
    BaseFragment_MembersInjector.injectAnalytic(instance, Preconditions.checkNotNullFromComponent(sessionComponent.analytic()));
    BaseFragment_MembersInjector.injectSupport(instance, Preconditions.checkNotNullFromComponent(sessionComponent.support()));
    BaseFragment_MembersInjector.injectProfileCase(instance, Preconditions.checkNotNullFromComponent(sessionComponent.profileCase()));
    BaseFragment_MembersInjector.injectRemoteConfig(instance, Preconditions.checkNotNullFromComponent(sessionComponent.ab()));
    BaseRegistrationCardFragment_MembersInjector.injectFlow(instance, provideRxRegistrationFlowProvider.get());
    AddCardSuccessFragment_MembersInjector.injectRegistrationCardProvider(instance, provideRegistrationCardProvider.get());
    return instance;
  }

  /**
   * Same pattern as the success screen: base fields, flow, shared card provider.
   */
  private ConfirmOwnershipFragment injectConfirmOwnershipFragment(ConfirmOwnershipFragment instance) {
    BaseFragment_MembersInjector.injectSocketCommunicator(instance, Preconditions.checkNotNullFromComponent(sessionComponent.socketCommunicator()));
    BaseFragment_MembersInjector.injectCredentialStorage(instance, Preconditions.checkNotNullFromComponent(sessionComponent.provideCredentialStorage()));
    BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, Preconditions.checkNotNullFromComponent(sessionComponent.sharedSessionDataStorage()));
    BaseFragment_MembersInjector.injectAnalytic(instance, Preconditions.checkNotNullFromComponent(sessionComponent.analytic()));
    BaseFragment_MembersInjector.injectSupport(instance, Preconditions.checkNotNullFromComponent(sessionComponent.support()));
    BaseFragment_MembersInjector.injectProfileCase(instance, Preconditions.checkNotNullFromComponent(sessionComponent.profileCase()));
    BaseFragment_MembersInjector.injectRemoteConfig(instance, Preconditions.checkNotNullFromComponent(sessionComponent.ab()));
    BaseRegistrationCardFragment_MembersInjector.injectFlow(instance, provideRxRegistrationFlowProvider.get());
    ConfirmOwnershipFragment_MembersInjector.injectRegistrationCardProvider(instance, provideRegistrationCardProvider.get());
    return instance;
  }

  /**
   * The only screen besides AddCardFragment that gets a form builder, a new validator, the shared
   * card provider and its own DataProcessor.
   */
  private UploadSelfieFragment injectUploadSelfieFragment(UploadSelfieFragment instance) {
    BaseFragment_MembersInjector.injectSocketCommunicator(instance, Preconditions.checkNotNullFromComponent(sessionComponent.socketCommunicator()));
    BaseFragment_MembersInjector.injectCredentialStorage(instance, Preconditions.checkNotNullFromComponent(sessionComponent.provideCredentialStorage()));
    BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, Preconditions.checkNotNullFromComponent(sessionComponent.sharedSessionDataStorage()));
    BaseFragment_MembersInjector.injectAnalytic(instance, Preconditions.checkNotNullFromComponent(sessionComponent.analytic()));
    BaseFragment_MembersInjector.injectSupport(instance, Preconditions.checkNotNullFromComponent(sessionComponent.support()));
    BaseFragment_MembersInjector.injectProfileCase(instance, Preconditions.checkNotNullFromComponent(sessionComponent.profileCase()));
    BaseFragment_MembersInjector.injectRemoteConfig(instance, Preconditions.checkNotNullFromComponent(sessionComponent.ab()));
    BaseRegistrationCardFragment_MembersInjector.injectFlow(instance, provideRxRegistrationFlowProvider.get());
    UploadSelfieFragment_MembersInjector.injectRegistrationCardProvider(instance, provideRegistrationCardProvider.get());
    UploadSelfieFragment_MembersInjector.injectBuilder(instance, Preconditions.checkNotNullFromComponent(sessionComponent.formBuilder()));
    UploadSelfieFragment_MembersInjector.injectValidator(instance, new FormValidator());
    UploadSelfieFragment_MembersInjector.injectDataProcessor(instance, dataProcessor());
    return instance;
  }

  /**
   * Base fields, flow and shared card provider.
   */
  private VerificationChargeFragment injectVerificationChargeFragment(VerificationChargeFragment instance) {
    BaseFragment_MembersInjector.injectSocketCommunicator(instance, Preconditions.checkNotNullFromComponent(sessionComponent.socketCommunicator()));
    BaseFragment_MembersInjector.injectCredentialStorage(instance, Preconditions.checkNotNullFromComponent(sessionComponent.provideCredentialStorage()));
    BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, Preconditions.checkNotNullFromComponent(sessionComponent.sharedSessionDataStorage()));
    BaseFragment_MembersInjector.injectAnalytic(instance, Preconditions.checkNotNullFromComponent(sessionComponent.analytic()));
    BaseFragment_MembersInjector.injectSupport(instance, Preconditions.checkNotNullFromComponent(sessionComponent.support()));
    BaseFragment_MembersInjector.injectProfileCase(instance, Preconditions.checkNotNullFromComponent(sessionComponent.profileCase()));
    BaseFragment_MembersInjector.injectRemoteConfig(instance, Preconditions.checkNotNullFromComponent(sessionComponent.ab()));
    BaseRegistrationCardFragment_MembersInjector.injectFlow(instance, provideRxRegistrationFlowProvider.get());
    VerificationChargeFragment_MembersInjector.injectRegistrationCardProvider(instance, provideRegistrationCardProvider.get());
    return instance;
  }

  /**
   * Base fields, flow and shared card provider.
   */
  private AddCardWaitForApproveFragment injectAddCardWaitForApproveFragment(AddCardWaitForApproveFragment instance) {
    BaseFragment_MembersInjector.injectSocketCommunicator(instance, Preconditions.checkNotNullFromComponent(sessionComponent.socketCommunicator()));
    BaseFragment_MembersInjector.injectCredentialStorage(instance, Preconditions.checkNotNullFromComponent(sessionComponent.provideCredentialStorage()));
    BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, Preconditions.checkNotNullFromComponent(sessionComponent.sharedSessionDataStorage()));
    BaseFragment_MembersInjector.injectAnalytic(instance, Preconditions.checkNotNullFromComponent(sessionComponent.analytic()));
    BaseFragment_MembersInjector.injectSupport(instance, Preconditions.checkNotNullFromComponent(sessionComponent.support()));
    BaseFragment_MembersInjector.injectProfileCase(instance, Preconditions.checkNotNullFromComponent(sessionComponent.profileCase()));
    BaseFragment_MembersInjector.injectRemoteConfig(instance, Preconditions.checkNotNullFromComponent(sessionComponent.ab()));
    BaseRegistrationCardFragment_MembersInjector.injectFlow(instance, provideRxRegistrationFlowProvider.get());
    AddCardWaitForApproveFragment_MembersInjector.injectRegistrationCardProvider(instance, provideRegistrationCardProvider.get());
    return instance;
  }

  /**
   * Base fields, flow and shared card provider.
   */
  private AddCardPendingFragment injectAddCardPendingFragment(AddCardPendingFragment instance) {
    BaseFragment_MembersInjector.injectSocketCommunicator(instance, Preconditions.checkNotNullFromComponent(sessionComponent.socketCommunicator()));
    BaseFragment_MembersInjector.injectCredentialStorage(instance, Preconditions.checkNotNullFromComponent(sessionComponent.provideCredentialStorage()));
    BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, Preconditions.checkNotNullFromComponent(sessionComponent.sharedSessionDataStorage()));
    BaseFragment_MembersInjector.injectAnalytic(instance, Preconditions.checkNotNullFromComponent(sessionComponent.analytic()));
    BaseFragment_MembersInjector.injectSupport(instance, Preconditions.checkNotNullFromComponent(sessionComponent.support()));
    BaseFragment_MembersInjector.injectProfileCase(instance, Preconditions.checkNotNullFromComponent(sessionComponent.profileCase()));
    BaseFragment_MembersInjector.injectRemoteConfig(instance, Preconditions.checkNotNullFromComponent(sessionComponent.ab()));
    BaseRegistrationCardFragment_MembersInjector.injectFlow(instance, provideRxRegistrationFlowProvider.get());
    AddCardPendingFragment_MembersInjector.injectRegistrationCardProvider(instance, provideRegistrationCardProvider.get());
    return instance;
  }

  /**
   * Stops after the flow, so the card provider and form helpers stay unset on this screen.
   */
  private AddCardTimeOutFragment injectAddCardTimeOutFragment(AddCardTimeOutFragment instance) {
    BaseFragment_MembersInjector.injectSocketCommunicator(instance, Preconditions.checkNotNullFromComponent(sessionComponent.socketCommunicator()));
    BaseFragment_MembersInjector.injectCredentialStorage(instance, Preconditions.checkNotNullFromComponent(sessionComponent.provideCredentialStorage()));
    BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, Preconditions.checkNotNullFromComponent(sessionComponent.sharedSessionDataStorage()));
    BaseFragment_MembersInjector.injectAnalytic(instance, Preconditions.checkNotNullFromComponent(sessionComponent.analytic()));
    BaseFragment_MembersInjector.injectSupport(instance, Preconditions.checkNotNullFromComponent(sessionComponent.support()));
    BaseFragment_MembersInjector.injectProfileCase(instance, Preconditions.checkNotNullFromComponent(sessionComponent.profileCase()));
    BaseFragment_MembersInjector.injectRemoteConfig(instance, Preconditions.checkNotNullFromComponent(sessionComponent.ab()));
    BaseRegistrationCardFragment_MembersInjector.injectFlow(instance, provideRxRegistrationFlowProvider.get());
    return instance;
  }

  /**
   * Like the timeout screen, gets only the base fields and the flow.
   */
  private AddCardFailFragment injectAddCardFailFragment(AddCardFailFragment instance) {
    BaseFragment_MembersInjector.injectSocketCommunicator(instance, Preconditions.checkNotNullFromComponent(sessionComponent.socketCommunicator()));
    BaseFragment_MembersInjector.injectCredentialStorage(instance, Preconditions.checkNotNullFromComponent(sessionComponent.provideCredentialStorage()));
    BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, Preconditions.checkNotNullFromComponent(sessionComponent.sharedSessionDataStorage()));
    BaseFragment_MembersInjector.injectAnalytic(instance, Preconditions.checkNotNullFromComponent(sessionComponent.analytic()));
    BaseFragment_MembersInjector.injectSupport(instance, Preconditions.checkNotNullFromComponent(sessionComponent.support()));
    BaseFragment_MembersInjector.injectProfileCase(instance, Preconditions.checkNotNullFromComponent(sessionComponent.profileCase()));
    BaseFragment_MembersInjector.injectRemoteConfig(instance, Preconditions.checkNotNullFromComponent(sessionComponent.ab()));
    BaseRegistrationCardFragment_MembersInjector.injectFlow(instance, provideRxRegistrationFlowProvider.get());
    return instance;
  }

  /**
   * The activity gets just three session values: storage, analytics and socket communicator. It is
   * given no credential storage, support, profile case or remote config. Its card provider and
   * flow are the same memoized objects the fragments receive, which ties the host and its steps to
   * one shared state.
   */
  private AddCardActivity injectAddCardActivity(AddCardActivity instance) {
    BaseActivity_MembersInjector.injectSharedSessionDataStorage(instance, Preconditions.checkNotNullFromComponent(sessionComponent.sharedSessionDataStorage()));
    BaseActivity_MembersInjector.injectAnalytic(instance, Preconditions.checkNotNullFromComponent(sessionComponent.analytic()));
    BaseActivity_MembersInjector.injectSocketCommunicator(instance, Preconditions.checkNotNullFromComponent(sessionComponent.socketCommunicator()));
    AddCardActivity_MembersInjector.injectRegistrationCardProvider(instance, provideRegistrationCardProvider.get());
    AddCardActivity_MembersInjector.injectRxRegistrationFlow(instance, provideRxRegistrationFlowProvider.get());
    return instance;
  }

  /**
   * Base fields and flow only, with no card provider or form helpers.
   */
  private AddCardAcceptDataFragment injectAddCardAcceptDataFragment(AddCardAcceptDataFragment instance) {
    BaseFragment_MembersInjector.injectSocketCommunicator(instance, Preconditions.checkNotNullFromComponent(sessionComponent.socketCommunicator()));
    BaseFragment_MembersInjector.injectCredentialStorage(instance, Preconditions.checkNotNullFromComponent(sessionComponent.provideCredentialStorage()));
    BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, Preconditions.checkNotNullFromComponent(sessionComponent.sharedSessionDataStorage()));
    BaseFragment_MembersInjector.injectAnalytic(instance, Preconditions.checkNotNullFromComponent(sessionComponent.analytic()));
    BaseFragment_MembersInjector.injectSupport(instance, Preconditions.checkNotNullFromComponent(sessionComponent.support()));
    BaseFragment_MembersInjector.injectProfileCase(instance, Preconditions.checkNotNullFromComponent(sessionComponent.profileCase()));
    BaseFragment_MembersInjector.injectRemoteConfig(instance, Preconditions.checkNotNullFromComponent(sessionComponent.ab()));
    BaseRegistrationCardFragment_MembersInjector.injectFlow(instance, provideRxRegistrationFlowProvider.get());
    return instance;
  }

  /**
   * Gets the seven base fields, the session form builder and a new validator, but no
   * BaseRegistrationCardFragment fields, so neither the flow nor the card provider is set.
   */
  private ConfirmExtParamsFragment injectConfirmExtParamsFragment(ConfirmExtParamsFragment instance) {
    BaseFragment_MembersInjector.injectSocketCommunicator(instance, Preconditions.checkNotNullFromComponent(sessionComponent.socketCommunicator()));
    BaseFragment_MembersInjector.injectCredentialStorage(instance, Preconditions.checkNotNullFromComponent(sessionComponent.provideCredentialStorage()));
    BaseFragment_MembersInjector.injectSharedSessionDataStorage(instance, Preconditions.checkNotNullFromComponent(sessionComponent.sharedSessionDataStorage()));
    BaseFragment_MembersInjector.injectAnalytic(instance, Preconditions.checkNotNullFromComponent(sessionComponent.analytic()));
    BaseFragment_MembersInjector.injectSupport(instance, Preconditions.checkNotNullFromComponent(sessionComponent.support()));
    BaseFragment_MembersInjector.injectProfileCase(instance, Preconditions.checkNotNullFromComponent(sessionComponent.profileCase()));
    BaseFragment_MembersInjector.injectRemoteConfig(instance, Preconditions.checkNotNullFromComponent(sessionComponent.ab()));
    ConfirmExtParamsFragment_MembersInjector.injectBuilder(instance, Preconditions.checkNotNullFromComponent(sessionComponent.formBuilder()));
    ConfirmExtParamsFragment_MembersInjector.injectValidator(instance, new FormValidator());
    return instance;
  }

  /**
   * Collects the two required inputs. Either setter can be called in any order, and calling one
   * twice keeps the last value.
   */
  public static final class Builder {
    private RegistrationCardModule registrationCardModule;

    private SessionComponent sessionComponent;

    private Builder() {
    }

    /**
     * Rejects null immediately with a NullPointerException instead of failing later in build.
     */
    public Builder registrationCardModule(RegistrationCardModule registrationCardModule) {
      this.registrationCardModule = Preconditions.checkNotNull(registrationCardModule);
      return this;
    }

    /**
     * Same immediate null rejection as the module setter.
     */
    public Builder sessionComponent(SessionComponent sessionComponent) {
      this.sessionComponent = Preconditions.checkNotNull(sessionComponent);
      return this;
    }

    /**
     * Each call makes a new component, so two builds from one Builder share the parent session
     * objects but not the memoized flow or card provider.
     */
    public RegistrationCardComponent build() {
      // Throws IllegalStateException if the module setter was never called.
      Preconditions.checkBuilderRequirement(registrationCardModule, RegistrationCardModule.class);
      // Throws IllegalStateException if the session setter was never called.
      Preconditions.checkBuilderRequirement(sessionComponent, SessionComponent.class);
      return new DaggerRegistrationCardComponent(registrationCardModule, sessionComponent);
    }
  }

  /**
   * Adapts one SessionComponent method to a Provider so the module factory can read it lazily. The
   * five classes below follow the same pattern, each for a different session method.
   */
  private static final class SessionContextProvider implements Provider<Context> {
    private final SessionComponent sessionComponent;

    SessionContextProvider(SessionComponent sessionComponent) {
      this.sessionComponent = sessionComponent;
    }

    @Override
    public Context get() {
      // Asks the parent on every get with no caching here. A null result becomes a
      // NullPointerException at the point of use.
      return Preconditions.checkNotNullFromComponent(sessionComponent.context());
    }
  }

  /**
   * Feeds randomProvider, which diffieHellmanProvider depends on.
   */
  private static final class SessionRandomProvider implements Provider<SecureRandom> {
    private final SessionComponent sessionComponent;

    SessionRandomProvider(SessionComponent sessionComponent) {
      this.sessionComponent = sessionComponent;
    }

    @Override
    public SecureRandom get() {
      // Fetched anew on each get, so whether the same SecureRandom comes back is decided by the
      // parent.
      return Preconditions.checkNotNullFromComponent(sessionComponent.random());
    }
  }

  /**
   * Supplies the network manager only to the card provider factory.
   */
  private static final class SessionRxNetworkManagerProvider implements Provider<RxNetworkManager> {
    private final SessionComponent sessionComponent;

    SessionRxNetworkManagerProvider(SessionComponent sessionComponent) {
      this.sessionComponent = sessionComponent;
    }

    @Override
    public RxNetworkManager get() {
      return Preconditions.checkNotNullFromComponent(sessionComponent.provideRxNetworkManager());
    }
  }

  /**
   * Supplies Gson only to the card provider factory.
   */
  private static final class SessionGsonProvider implements Provider<Gson> {
    private final SessionComponent sessionComponent;

    SessionGsonProvider(SessionComponent sessionComponent) {
      this.sessionComponent = sessionComponent;
    }

    @Override
    public Gson get() {
      return Preconditions.checkNotNullFromComponent(sessionComponent.provideGson());
    }
  }

  /**
   * Used only by the card provider factory; the injectors call the parent directly.
   */
  private static final class SessionSocketCommunicatorProvider implements Provider<SocketCommunicator> {
    private final SessionComponent sessionComponent;

    SessionSocketCommunicatorProvider(SessionComponent sessionComponent) {
      this.sessionComponent = sessionComponent;
    }

    @Override
    public SocketCommunicator get() {
      return Preconditions.checkNotNullFromComponent(sessionComponent.socketCommunicator());
    }
  }

  /**
   * Used only by the card provider factory; dataProcessor reads the parent directly.
   */
  private static final class SessionDateFormatterUtilsProvider implements Provider<DateFormatterUtils> {
    private final SessionComponent sessionComponent;

    SessionDateFormatterUtilsProvider(SessionComponent sessionComponent) {
      this.sessionComponent = sessionComponent;
    }

    @Override
    public DateFormatterUtils get() {
      // A null result from the parent fails here with a NullPointerException when the card
      // provider is first built.
      return Preconditions.checkNotNullFromComponent(sessionComponent.dateFormatterUtils());
    }
  }
}
