/*
 * Declares the injector for the add-card flow. An activity and its step fragments receive bindings
 * from RegistrationCardModule plus whatever SessionComponent exposes through its provision
 * methods. Bindings scoped with RegistrationCardScope live as long as one component instance, so
 * steps injected by the same instance share them.
 */
package io.cex.cex.di.components;

import dagger.Component;

import io.cex.cex.di.annotation.RegistrationCardScope;
import io.cex.cex.di.modules.RegistrationCardModule;
import io.cex.cex.ui.card.manager.AddCardActivity;
import io.cex.cex.ui.card.manager.steps.AddCardAcceptDataFragment;
import io.cex.cex.ui.card.manager.steps.AddCardFailFragment;
import io.cex.cex.ui.card.manager.steps.AddCardFragment;
import io.cex.cex.ui.card.manager.steps.AddCardPendingFragment;
import io.cex.cex.ui.card.manager.steps.AddCardSuccessFragment;
import io.cex.cex.ui.card.manager.steps.AddCardTimeOutFragment;
import io.cex.cex.ui.card.manager.steps.AddCardWaitForApproveFragment;
import io.cex.cex.ui.card.manager.steps.ConfirmOwnershipFragment;
import io.cex.cex.ui.card.manager.steps.UploadSelfieFragment;
import io.cex.cex.ui.card.manager.steps.VerificationChargeFragment;
import io.cex.cex.ui.io.ConfirmExtParamsFragment;

/**
 * This component for registration card/debit/credit flow
 */
@RegistrationCardScope
@Component(dependencies = SessionComponent.class,
        modules = RegistrationCardModule.class)
public interface RegistrationCardComponent {

    /**
     * Fragments must be injected by the same instance the activity used if they are to share
     * scoped objects with it.
     */
    void inject(AddCardActivity activity);

    void inject(AddCardPendingFragment fragment);

    void inject(VerificationChargeFragment fragment);

    void inject(AddCardFragment fragment);

    void inject(AddCardAcceptDataFragment fragment);

    void inject(AddCardWaitForApproveFragment fragment);

    void inject(AddCardSuccessFragment fragment);

    void inject(AddCardFailFragment fragment);

    void inject(AddCardTimeOutFragment fragment);

    void inject(UploadSelfieFragment fragment);

    void inject(ConfirmOwnershipFragment fragment);

    /**
     * SessionComponent can also inject this fragment; which bindings it receives depends on the
     * component the caller chooses.
     */
    void inject(ConfirmExtParamsFragment fragment);

}
