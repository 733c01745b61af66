/*
 * Order-entry form with a limit tab (price and amount) and a market tab (amount to spend). The
 * price and amount fields feed watchers that keep total and fee in sync and track range errors,
 * and input filters cap the digits in each field. Callers must set the pair before the
 * configuration provider. They must also supply the market watcher, the insufficient-balance check
 * and the listener before the action button is used. The action button or the keyboard's Done key
 * validates the active tab, then either publishes error events or hands the field text to
 * TradeViewListener.
 */
package io.cex.cex.ui.trade.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.cex.cex.R;
import io.cex.cex.app.App;
import io.cex.cex.app.utils.KeyboardUtils;
import io.cex.cex.controllers.IBalanceProvider;
import io.cex.cex.controllers.IConfigurationProvider;
import io.cex.cex.logs.Logr;
import io.cex.cex.models.events.ErrorEvent;
import io.cex.cex.ui.trade.trade.validators.AmountWatcher;
import io.cex.cex.ui.trade.trade.validators.CleanViewWatcher;
import io.cex.cex.ui.trade.trade.validators.IInsufficientError;
import io.cex.cex.ui.trade.trade.validators.PriceWatcher;
import io.cex.cex.ui.trade.trade.validators.RangeWatcher;
import io.reactivex.subjects.PublishSubject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("SameParameterValue")
public class TradeView extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener, TextView.OnEditorActionListener, CleanViewWatcher.onClearListener {
  /**
   * Tab identifiers passed to setActiveTab. Only LIMIT is tested, so any other value selects the
   * market tab.
   */
  public static final int LIMIT = 0x0;
  public static final int MARKET = 0x1;

  /**
   * Digits allowed after the decimal point in the amount field and in the to-spend field,
   * respectively.
   */
  public static final int LIMIT_DECIMAL_SIZE = 8;
  public static final int MARKET_DECIMAL_SIZE = 4;

  private Button limitButton, marketButton, actionButton;
  private View limitView, marketView;
  private EditText priceEditText, amountEditText, toSpendEditText;
  private TextView totalTextView, feeTextView;
  private Pair<String, String> pair;
  private Button clearSpendButton;
  private Button clearPriceButton;
  private Button clearAmountButton;
  private LinearLayout toSpendView;
  private LinearLayout priceView;
  private LinearLayout amountView;
  private RangeWatcher rangeWatcher;
  private PriceWatcher priceWatcher;
  public AmountWatcher amountWatcher;
  private IInsufficientError insufficient;
  private IConfigurationProvider configurationProvider;
  private TradeViewListener tradeViewListener;

  public TradeView(Context context) {
    super(context);
    init(context);
  }

  public TradeView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public TradeView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  /**
   * Views are looked up before injection and before listeners are attached. setActiveTab runs last
   * so that the button label and the visible panel match the limit tab from the start.
   */
  private void init(Context c) {
    inflate(c, R.layout.view_trade, this);
    setOrientation(VERTICAL);
    limitButton = findViewById(R.id.limitButton);
    marketButton = findViewById(R.id.marketButton);

    limitView = findViewById(R.id.limitView);
    marketView = findViewById(R.id.marketView);

    actionButton = findViewById(io.cex.app.prod.R.id.actionButton);
    priceEditText = findViewById(R.id.priceEditText);
    amountEditText = findViewById(R.id.amountEditText);
    toSpendEditText = findViewById(R.id.toSpend);

    totalTextView = findViewById(R.id.totalTextView);
    feeTextView = findViewById(R.id.feeTextView);

    clearSpendButton = findViewById(R.id.clearSpendButton);
    clearPriceButton = findViewById(R.id.clearPriceButton);
    clearAmountButton = findViewById(R.id.clearAmountButton);

    toSpendView = findViewById(R.id.toSpendView);
    priceView = findViewById(R.id.priceView);
    amountView = findViewById(R.id.amountView);

    ((App) c.getApplicationContext()).getSessionComponent().inject(this);

    limitButton.setOnClickListener(this);
    marketButton.setOnClickListener(this);

    actionButton.setOnClickListener(this);

    setupView();

    setActiveTab(LIMIT);
  }

  PublishSubject<ErrorEvent> getErrorEventPublishSubject() {
    return errorEventPublishSubject;
  }

  /**
   * Field initializers run before the constructor body, so init already sees this subject and the
   * default label resources.
   */
  private PublishSubject<ErrorEvent> errorEventPublishSubject = PublishSubject.create();

  private int limitRes = R.string.all_buy;
  private int marketRes = R.string.trade_buy_button_now;

  /**
   * Only stores the labels. changeButtonState reads them, so the button text changes on the next
   * tab switch.
   */
  public void initActionButtonLabel(int limitRes, int marketRes) {
    this.limitRes = limitRes;
    this.marketRes = marketRes;
  }

  /**
   * Each editable field gets a CleanViewWatcher that drives its clear button and calls cleared.
   * The price and amount fields get their calculating watcher first.
   */
  private void setupView() {
    //Price
    priceWatcher = new PriceWatcher(priceEditText, amountEditText, totalTextView, feeTextView);
    priceWatcher.setView(priceView, RangeWatcher.PRICE);
    priceEditText.addTextChangedListener(priceWatcher);

    //Amount
    amountWatcher = new AmountWatcher(amountEditText, priceEditText, totalTextView, feeTextView);
    amountWatcher.setView(amountView, RangeWatcher.AMOUNT);
    amountEditText.addTextChangedListener(amountWatcher);
    amountEditText.setOnEditorActionListener(this);
    //ToSpend
    toSpendEditText.setOnEditorActionListener(this);

    toSpendEditText.addTextChangedListener(new CleanViewWatcher(clearSpendButton, toSpendEditText, this));
    amountEditText.addTextChangedListener(new CleanViewWatcher(clearAmountButton, amountEditText, this));
    priceEditText.addTextChangedListener(new CleanViewWatcher(clearPriceButton, priceEditText, this));
    this.setOnFocusChangeListener(this);
  }

  /**
   * Order matters here: setPair must already have run, because updateInputFilter looks up the pair
   * profile.
   */
  public void setConfigurationProvider(IConfigurationProvider configurationProvider) {
    this.configurationProvider = configurationProvider;
    setConfigurationProviderInWatcher();
    updateInputFilter(configurationProvider);
  }

  /**
   * Accepts an edit only if the resulting text has at most ten integer digits and, after a dot or
   * comma, at most the given number of fraction digits.
   */
  public static class DecimalDigitsInputFilter implements InputFilter {
    private int maxDigitsAfterDecimalPoint;

    public DecimalDigitsInputFilter(int maxDigitsAfterDecimalPoint) {
      this.maxDigitsAfterDecimalPoint = maxDigitsAfterDecimalPoint;
    }

    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
      // The check runs on the text as it would look after the edit, not on the inserted characters
      // alone.
      StringBuilder builder = new StringBuilder(dest);
      builder.replace(dstart, dend, source.subSequence(start, end).toString());
      Matcher matcher = Pattern.compile("^\\d{0,10}([\\.,](\\d{0," + maxDigitsAfterDecimalPoint + "})?)?$").matcher(builder.toString());
      if (!matcher.matches()) {
        // Returning null keeps the edit. A rejected insertion becomes empty, and a rejected
        // deletion gets the removed text back, so it is undone. Example with two fraction digits:
        // typing 5 after 12.34 gives 12.345, which is refused.
        return source.length() == 0 ? dest.subSequence(dstart, dend) : "";
      }
      return null;
    }

  }

  /**
   * setFilters replaces any earlier filters. The price precision follows the pair profile, while
   * the amount allows eight fraction digits and to-spend allows four.
   */
  private void updateInputFilter(IConfigurationProvider configurationProvider) {
    int pricePrecision = configurationProvider.getPairProfileByCode(pair).getPricePrecision();
    priceEditText.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(pricePrecision), new PointInputFilter()});
    amountEditText.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(LIMIT_DECIMAL_SIZE), new PointInputFilter()});
    toSpendEditText.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(MARKET_DECIMAL_SIZE), new PointInputFilter()});
  }

  /**
   * Blocks a leading dot in an empty field. When the field holds just 0, it blocks anything but a
   * dot, so 05 cannot be typed while 0.5 can.
   */
  public static class PointInputFilter implements android.text.InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
      if (source.toString().startsWith(".") && dest.length() == 0) {
        return "";
      } else if (dest.length() == 1 && dest.charAt(0) == '0' && !source.toString().equals(".")) {
        return "";
      }
      return source;
    }
  }


  /**
   * The tag must be a String, which is passed to both watchers as the tab name; any other type
   * throws ClassCastException.
   */
  @Override
  public void setTag(Object tag) {
    super.setTag(tag);
    amountWatcher.setTab((String) tag);
    priceWatcher.setTab((String) tag);
  }

  /**
   * The pair goes to both watchers and is also kept for updateInputFilter.
   */
  public void setPair(Pair<String, String> pair) {
    amountWatcher.setPair(pair);
    priceWatcher.setPair(pair);
    this.pair = pair;
  }

  private void setConfigurationProviderInWatcher() {
    priceWatcher.setConfigurationProvider(configurationProvider);
    amountWatcher.setConfigurationProvider(configurationProvider);
  }

  public void setFeeAmount(Float fee) {
    amountWatcher.setFee(fee);
    priceWatcher.setFee(fee);
  }

  public void setBalanceProvider(IBalanceProvider balanceProvider) {
    amountWatcher.setBalanceProvider(balanceProvider);
    priceWatcher.setBalanceProvider(balanceProvider);
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == io.cex.app.prod.R.id.actionButton) {
      onClickHandler();
    } else if (id == R.id.limitButton) {
      setActiveTab(LIMIT);
    } else if (id == R.id.marketButton) {
      setActiveTab(MARKET);
    }
  }

  public void setOnErrorListener(RangeWatcher.OnErrorListener onErrorListener) {
    amountWatcher.setOnErrorListener(onErrorListener);
    priceWatcher.setOnErrorListener(onErrorListener);
  }

  @Retention(RetentionPolicy.RUNTIME)
  public @interface Tab {
  }

  public void setActiveTab(@Tab int tab) {
    boolean isLimit = tab == LIMIT;
    changeButtonState(isLimit);
  }

  /**
   * The activated state of limitButton is what onClickHandler later reads to decide which tab is
   * active.
   */
  private void changeButtonState(boolean isLimit) {
    limitButton.setActivated(isLimit);
    marketButton.setActivated(!isLimit);

    limitButton.setSelected(isLimit);
    marketButton.setSelected(!isLimit);

    limitView.setVisibility(isLimit ? VISIBLE : GONE);
    marketView.setVisibility(isLimit ? GONE : VISIBLE);
    actionButton.setText(isLimit ? limitRes : marketRes);
  }

  public Button getActionButton() {
    return actionButton;
  }

  public EditText getMarketEditText() {
    return toSpendEditText;
  }

  public LinearLayout getMarketView() {
    return toSpendView;
  }

  /**
   * On the limit tab, if only the insufficient-balance check fails, the amount watcher's listener
   * gets errorOfBounds. If a price or amount watcher fails, each non-empty error reason, the
   * market watcher's included, is published as an auto-closing error event. With no errors, the
   * raw price, amount and fee text go to the listener. On the market tab, an error notifies the
   * market watcher's listener and publishes its reason; otherwise the to-spend text is sent.
   */
  private void onClickHandler() {
    boolean activated = limitButton.isActivated();
    if (activated) {
      // insufficient, rangeWatcher and tradeViewListener must be set beforehand, or this throws
      // NullPointerException.
      if (amountWatcher.isError() || priceWatcher.isError() || insufficient.isError()) {
        if (insufficient.isError() && !amountWatcher.isError() && !priceWatcher.isError()) {
          Logr.e("Invalid values");
          if (amountWatcher.onErrorListener != null)
            amountWatcher.onErrorListener.errorOfBounds();
        } else {
          if (!TextUtils.isEmpty(rangeWatcher.getErrorReason())) {
            errorEventPublishSubject.onNext(ErrorEvent.createAutoCloseErrorEvent(rangeWatcher.getErrorReason()));
          }
          if (!TextUtils.isEmpty(amountWatcher.getErrorReason())) {
            errorEventPublishSubject.onNext(ErrorEvent.createAutoCloseErrorEvent(amountWatcher.getErrorReason()));
          }
          if (!TextUtils.isEmpty(priceWatcher.getErrorReason())) {
            errorEventPublishSubject.onNext(ErrorEvent.createAutoCloseErrorEvent(priceWatcher.getErrorReason()));
          }
        }
      } else {
        tradeViewListener.tradeLimitOnClick(priceEditText.getText().toString(), amountEditText.getText().toString(), feeTextView.getText().toString());

      }
    } else {
      if (rangeWatcher.isError()) {
        Logr.e("Invalid values");
        // The market watcher's error listener must be non-null here.
        rangeWatcher.onErrorListener.errorOfBounds();
        if (!TextUtils.isEmpty(rangeWatcher.getErrorReason())) {
          errorEventPublishSubject.onNext(ErrorEvent.createAutoCloseErrorEvent(rangeWatcher.getErrorReason()));
        }
      } else {
        tradeViewListener.tradeMarketOnClick(toSpendEditText.getText().toString());
      }
    }
  }

  public void setMarketWatcher(RangeWatcher rangeWatcher) {
    this.rangeWatcher = rangeWatcher;
  }

  public void setInsufficientErrorListener(IInsufficientError insufficientError) {
    this.insufficient = insufficientError;
  }

  public EditText getPriceEditText() {
    return priceEditText;
  }

  public EditText getAmountEditText() {
    return amountEditText;
  }

  public TextView getFeeTextView() {
    return feeTextView;
  }

  public TextView getTotalTextView() {
    return totalTextView;
  }

  public void setTradeViewListener(TradeViewListener tradeViewListener) {
    this.tradeViewListener = tradeViewListener;
  }

  /**
   * Clearing the fields fires their watchers, and then the total and fee labels are reset to 0.
   */
  public void clearFields() {
    priceEditText.getText().clear();
    amountEditText.getText().clear();
    toSpendEditText.getText().clear();
    clearInformFields();
  }

  private void clearInformFields() {
    totalTextView.setText("0");
    feeTextView.setText("0");
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    // Losing focus hides the soft keyboard. The context must be an Activity, because it is cast to
    // one.
    if (!hasFocus) {
      KeyboardUtils.hideKeyBoard((Activity) getContext());
    }
  }

  @Override
  protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
    super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    boolean handled = false;
    // Pressing Done on the amount or to-spend keyboard submits exactly like the action button.
    // Other actions are left to default handling.
    if (actionId == EditorInfo.IME_ACTION_DONE) {
      onClickHandler();
      handled = true;
    }
    return handled;
  }

  @Override
  public void cleared() {
    clearInformFields();
  }
}
