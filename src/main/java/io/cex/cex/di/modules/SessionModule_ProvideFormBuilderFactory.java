/*
 * Supplies FormBuilder by pulling a Context and a DateFormatterUtils from their providers and
 * passing both to SessionModule.provideFormBuilder. The module method is unscoped, so each get()
 * yields a new builder.
 */
package io.cex.cex.di.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.cex.cex.app.utils.DateFormatterUtils;
import io.cex.cex.ui.card.manager.FormBuilder;

import javax.inject.Provider;

public final class SessionModule_ProvideFormBuilderFactory implements Factory<FormBuilder> {
  private final SessionModule module;

  private final Provider<Context> contextProvider;

  private final Provider<DateFormatterUtils> formatterProvider;

  public SessionModule_ProvideFormBuilderFactory(
      SessionModule module,
      Provider<Context> contextProvider,
      Provider<DateFormatterUtils> formatterProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.formatterProvider = formatterProvider;
  }

  @Override
  public FormBuilder get() {
    // The Context is resolved before the formatter, in the same order as the module method's
    // parameters.
    return provideFormBuilder(module, contextProvider.get(), formatterProvider.get());
  }

  public static SessionModule_ProvideFormBuilderFactory create(
      SessionModule module,
      Provider<Context> contextProvider,
      Provider<DateFormatterUtils> formatterProvider) {
    return new SessionModule_ProvideFormBuilderFactory(module, contextProvider, formatterProvider);
  }

  public static FormBuilder provideFormBuilder(
      SessionModule instance, Context context, DateFormatterUtils formatter) {
    // A null returned by the module turns into a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideFormBuilder(context, formatter));
  }
}
