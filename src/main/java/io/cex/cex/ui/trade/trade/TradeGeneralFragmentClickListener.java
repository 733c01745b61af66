/*
 * Holds the values a click needs (dialog, title, fragment, currency pair, balance string, balance
 * view and index), all fixed at construction. On a click it passes them, together with the clicked
 * view, to TradeGeneralFragmentViewCreatedHandler.handleClick.
 */
package io.cex.cex.ui.trade.trade;

import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import io.cex.cex.ui.dialogs.NotificationDialogFragment;

/**
 * Click listener that forwards the captured dialog state to the fragment's click handler.
 */
public final class TradeGeneralFragmentClickListener implements View.OnClickListener {
  public final NotificationDialogFragment dialog;

  public final String titleText;

  public final TradeGeneralFragment fragment;

  @NonNull
  public final Pair _currencies;

  public final String balance;

  public final TextView balanceText;

  public final int index;

  public TradeGeneralFragmentClickListener(NotificationDialogFragment dialog, String titleText,
      TradeGeneralFragment fragment, @NonNull Pair currencies, String balance,
      TextView balanceText, int index) {
    this.dialog = dialog;
    this.titleText = titleText;
    this.fragment = fragment;
    this._currencies = currencies;
    this.balance = balance;
    this.balanceText = balanceText;
    this.index = index;
  }

  /**
   * Reads only final fields, so one listener passes the same arguments on every click; only the
   * View argument changes.
   */
  @Override
  public final void onClick(View v) {
    TradeGeneralFragmentViewCreatedHandler.handleClick(dialog, titleText, fragment, _currencies, balance, balanceText, index, v);
  }
}
