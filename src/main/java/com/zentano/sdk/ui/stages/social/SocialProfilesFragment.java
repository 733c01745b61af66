/*
 * Shows one input row per social network profile, created as the presenter pushes profiles through
 * showProfile. Each row gets a validator, a field type, an input timing key and, for three
 * networks, a help dialog, all chosen by network. Edits flow back through onProfileChanged into
 * the presenter's list. A blur revalidates with errors shown, and goNext asks the presenter to
 * validate and submit, which comes back through submitData to the listener.
 */
package com.zentano.sdk.ui.stages.social;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zentano.sdk.R;
import com.zentano.sdk.RequestSource;
import com.zentano.sdk.ui.dialog.HelpDialogFragment;
import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.metaTracker.TrackerEvent;
import com.zentano.sdk.metaTracker.TrackerProperties;
import com.zentano.sdk.model.enums.FieldDetail;
import com.zentano.sdk.model.enums.SocialNetwork;
import com.zentano.sdk.profile.DocumentRef;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.ui.custom.SmartTextView;
import com.zentano.sdk.ui.custom.SocialNetworkInputView;
import com.zentano.sdk.ui.stages.Step;
import com.zentano.sdk.ui.stages.StepFragment;
import com.zentano.sdk.validation.ValidatorFactory;

public class SocialProfilesFragment extends StepFragment implements SocialProfilesPresenter.SocialProfilesView {
  private ViewGroup container;
  private SmartTextView tipsMessage;
  private SocialProfilesPresenter presenter;

  public SocialProfilesFragment() {
  }

  public static SocialProfilesFragment newInstance(RequestSource source, Step step, SessionState data) {
    Bundle args = new Bundle();
    args.putSerializable("KEY_REQUEST_SOURCE", source);
    args.putSerializable("KEY_STEP", step);
    args.putSerializable("KEY_DATA", data);

    SocialProfilesFragment fragment = new SocialProfilesFragment();
    fragment.setArguments(args);

    return fragment;
  }

  /**
   * Row callback; the presenter replaces its held entry that has the same network id.
   */
  private void onProfileChanged(DocumentRef profile) {
    presenter.updateProfile(profile);
  }

  private void showFacebookHelp(View view) {
    HelpDialogFragment dialog = new HelpDialogFragment();
    dialog.setTitleRes(R.string.zn__help_title_facebook);
    dialog.setMessageRes(R.string.zn__help_message_facebook);
    dialog.setIconRes(R.drawable.zn__help_facebook);
    // The OK button only dismisses; the three help dialogs differ only in title, message and icon.
    dialog.setButton(R.string.zn__dialog_button_ok, (dialogInterface, which) -> dialog.dismiss());
    attachHost(dialog);
  }

  private void showLinkedinHelp(View view) {
    HelpDialogFragment dialog = new HelpDialogFragment();
    dialog.setTitleRes(R.string.zn__help_title_linkedin);
    dialog.setMessageRes(R.string.zn__help_message_linkedin);
    dialog.setIconRes(R.drawable.zn__help_linked_in);
    dialog.setButton(R.string.zn__dialog_button_ok, (dialogInterface, which) -> dialog.dismiss());
    attachHost(dialog);
  }

  private void showTwitterHelp(View view) {
    HelpDialogFragment dialog = new HelpDialogFragment();
    dialog.setTitleRes(R.string.zn__help_title_twitter);
    dialog.setMessageRes(R.string.zn__help_message_twitter);
    dialog.setIconRes(R.drawable.zn__help_twitter);
    dialog.setButton(R.string.zn__dialog_button_ok, (dialogInterface, which) -> dialog.dismiss());
    attachHost(dialog);
  }

  @Override protected void goNext() {
    presenter.submitProfiles();
  }

  /**
   * Any blur revalidates every non-empty row, not just the blurred field.
   */
  @Override protected void onFieldBlurred(FieldDetail field) {
    presenter.validateAndShowErrors();
  }

  @Override protected void setupViews() {
    container = (ViewGroup) findViewById(R.id.idtnContainer);
    tipsMessage = (SmartTextView) findViewById(R.id.idntTipsMessage);
  }

  @Override protected int getLayoutId() {
    return R.layout.zn__fragment_social_network;
  }

  @Override public void onResume() {
    super.onResume();
    setScreenName("SOCIAL_PROFILES");
  }

  @Override protected int getTitleResId() {
    return R.string.zn__screen_title_social_profiles;
  }

  @Override protected BasePresenter createPresenter() {
    presenter = new SocialProfilesPresenter(data);
    return presenter;
  }

  @Override protected void restoreState(Bundle savedState) {
    // The tip embeds the next button's current label, so nextButton must already be set when state
    // is restored.
    tipsMessage.setFormattedText(R.string.zn__social_profiles_message_dynamic, nextButton.getText());
  }

  /**
   * Rows are matched by comparing the row's type with the profile's network. A matching row is
   * rebound in place, so rendering again after a restore adds no duplicate rows.
   */
  @Override public void showProfile(DocumentRef profile) {
    int count = container.getChildCount();
    for (int i = 0; i < count; i++) {
      // Each child is cast to SocialNetworkInputView, so the container must hold only rows added
      // by this method.
      SocialNetworkInputView row = (SocialNetworkInputView) container.getChildAt(i);
      if (row.getType() == profile.network) {
        row.bind(profile, false);
        return;
      }
    }

    // New rows take the container's full width and only the height they need.
    LinearLayout.LayoutParams params =
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    SocialNetworkInputView row = createProfileRow(profile.network.getNetwork(), profile);
    row.setLayoutParams(params);
    container.addView(row);
    // A link is tracked only when a row is first created with a non-null url, even an empty one.
    // Rebinding an existing row never tracks it.
    if (profile.url != null) {
      Bundle st = new Bundle();
      st.putString(TrackerProperties.SOCIAL.name, profile.network.id);
      trackEventWithData(TrackerEvent.LINK_ACCOUNT, st);
    }
  }

  /**
   * Hands the filled session copy, with this step, to the host listener.
   */
  @Override public void submitData(SessionState data) {
    listener.submitStep(step, data);
  }

  private SocialNetworkInputView createProfileRow(SocialNetwork network, DocumentRef profile) {
    SocialNetworkInputView row = new SocialNetworkInputView(getContext());
    // Both stay null for a network that no case below handles.
    String timeField = null;
    FieldDetail.FieldType fieldType = null;
    switch (network) {
      case FACEBOOK:
        row.setRules(ValidatorFactory.urlValidator());
        fieldType = FieldDetail.FieldType.SOCIAL_FACEBOOK;
        timeField = "SOCIAL_FACEBOOK_TIME";
        break;

      case LINKEDIN:
        row.setRules(ValidatorFactory.urlValidator());
        fieldType = FieldDetail.FieldType.SOCIAL_LINKEDIN;
        timeField = "SOCIAL_LINKEDIN_TIME";
        break;

      case TWITTER:
        // Twitter rows use a different validator from the URL rows, matching the presenter's
        // treatment of Twitter entries as bare handles.
        row.setRules(ValidatorFactory.tinValidator());
        fieldType = FieldDetail.FieldType.SOCIAL_TWITTER;
        timeField = "SOCIAL_TWITTER_TIME";
        break;

      case WEBSITE:
        row.setRules(ValidatorFactory.urlValidator());
        fieldType = FieldDetail.FieldType.SOCIAL_WEBSITE;
        timeField = "SOCIAL_WEBSITE_TIME";
        break;

      case OTHER:
        row.setRules(ValidatorFactory.urlValidator());
        fieldType = FieldDetail.FieldType.SOCIAL_OTHER;
        timeField = "SOCIAL_OTHER_TIME";
        break;
    }

    row.setCallback(this::onProfileChanged);
    // The row holds the profile's value before input timing starts and its edit text is registered
    // under the field type.
    row.bind(profile, false);
    trackInputTime(row, timeField);
    registerField(FieldDetail.of(fieldType), row.getEditText());

    attachClickListener(row, network);

    return row;
  }

  /**
   * Only Facebook, Twitter and LinkedIn rows get an info listener; WEBSITE and OTHER rows get
   * none.
   */
  public void attachClickListener(SocialNetworkInputView row, SocialNetwork network) {
    switch (network) {
      case FACEBOOK:
        row.setInfoClickListener(this::showFacebookHelp);
        break;
      case TWITTER:
        row.setInfoClickListener(this::showTwitterHelp);
        break;
      case LINKEDIN:
        row.setInfoClickListener(this::showLinkedinHelp);
        break;
    }
  }
}
