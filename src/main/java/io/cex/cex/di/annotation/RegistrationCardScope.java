package io.cex.cex.di.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * Scoping for registration card flow
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface RegistrationCardScope {
}
