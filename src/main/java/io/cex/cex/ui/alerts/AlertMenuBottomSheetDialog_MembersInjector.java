/*
 * Dagger members injector for the alert bottom sheet dialog. It keeps one provider of the alerts
 * interface, and injectMembers takes one instance from it and writes it into the dialog's
 * alertsProvider field. The static setter lets other code fill that field directly.
 */
package io.cex.cex.ui.alerts;

import dagger.MembersInjector;

import io.cex.cex.controllers.IAlertsProvider;

import javax.inject.Provider;

public final class AlertMenuBottomSheetDialog_MembersInjector
    implements MembersInjector<AlertMenuBottomSheetDialog> {
  private final Provider<IAlertsProvider> alertsProvider;

  public AlertMenuBottomSheetDialog_MembersInjector(
      Provider<IAlertsProvider> alertsProvider) {
    this.alertsProvider = alertsProvider;
  }

  public static MembersInjector<AlertMenuBottomSheetDialog> create(
      Provider<IAlertsProvider> alertsProvider) {
    return new AlertMenuBottomSheetDialog_MembersInjector(alertsProvider);
  }

  @Override
  public void injectMembers(AlertMenuBottomSheetDialog instance) {
    // get() is called on every injection, so whether dialogs share one instance depends on how the
    // binding is scoped.
    injectAlertsProvider(instance, alertsProvider.get());
  }

  public static void injectAlertsProvider(AlertMenuBottomSheetDialog instance,
      IAlertsProvider alertsProvider) {
    // Direct field assignment requires alertsProvider to be non-private on the dialog.
    instance.alertsProvider = alertsProvider;
  }
}
