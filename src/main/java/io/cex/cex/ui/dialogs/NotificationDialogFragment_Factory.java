/*
 * Supplies NotificationDialogFragment instances. A single factory object is created lazily through
 * the holder class on first create(), and every get() builds a new fragment.
 */
package io.cex.cex.ui.dialogs;

import dagger.internal.Factory;

public final class NotificationDialogFragment_Factory implements Factory<NotificationDialogFragment> {
  @Override
  public NotificationDialogFragment get() {
    return newInstance();
  }

  public static NotificationDialogFragment_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static NotificationDialogFragment newInstance() {
    return new NotificationDialogFragment();
  }

  private static final class InstanceHolder {
    private static final NotificationDialogFragment_Factory INSTANCE =
        new NotificationDialogFragment_Factory();
  }
}
