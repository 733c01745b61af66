/*
 * Holds the profile list for the social step, loads it when no saved copy exists, and turns it
 * into submitted data. restoreState reuses a saved list or loads one through ProfileLoader with
 * retry. setProfiles overlays entries already in the session state and renders each one. Edits
 * replace entries by network id. Validation and submit both work on copies of entries with a
 * non-empty url, and only submit adds URL prefixes before storing them in a new SocialForm on the
 * session copy.
 */
package com.zentano.sdk.ui.stages.social;

import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.image.ProfileLoader;
import com.zentano.sdk.model.enums.SocialNetwork;
import com.zentano.sdk.profile.DocumentRef;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.profile.SocialProfile;
import com.zentano.sdk.profile.SocialForm;
import com.zentano.sdk.ui.stages.StepFragmentView;
import com.zentano.sdk.util.KeyValueStore;
import com.zentano.sdk.util.ViewUtils;
import com.zentano.sdk.validation.ErrorCollector;
import com.zentano.sdk.validation.FieldMapper;

import java.util.ArrayList;
import java.util.List;

public class SocialProfilesPresenter extends BasePresenter<SocialProfilesPresenter.SocialProfilesView> {
  private SessionState stepData;
  private List<DocumentRef> profiles;

  SocialProfilesPresenter(SessionState data) {
    this.stepData = ViewUtils.deepCopy(data);
  }

  private void renderProfiles() {
    for (DocumentRef profile : profiles) {
      getView().showProfile(profile);
    }
  }

  private void loadProfiles() {
    runTaskWithRetry(new ProfileLoader(getView().getLocale()), this::setProfiles);
  }

  @Override public void saveState(KeyValueStore state) {
    // Saving the list lets a restore render it again without another load.
    state.putList("STATE_SOCIAL_PROFILES", profiles);
  }

  @Override public void restoreState(KeyValueStore state) {
    super.restoreState(state);
    if (state != null) {
      profiles = (List) state.get("STATE_SOCIAL_PROFILES");
    }

    // A null list means nothing was saved, so it is loaded; a kept list is rendered, and
    // showProfile rebinds existing rows instead of adding new ones.
    if (profiles == null) {
      loadProfiles();
    } else {
      renderProfiles();
    }
  }

  public void validateAndShowErrors() {
    // Passes true for showMinErrors, while submitProfiles passes false.
    List<DocumentRef> accounts = collectProfiles(false);
    validateProfiles(accounts, true);
  }

  public void submitProfiles() {
    // Validation runs on the values as typed; prefixes are added only by the second collection,
    // after validation passes.
    List<DocumentRef> accounts = collectProfiles(false);
    if (validateProfiles(accounts, false)) {
      stepData.socialProfiles = new SocialForm();
      stepData.socialProfiles.profiles = collectProfiles(true);
      getView().submitData(stepData);
    }
  }

  private void setProfiles(List profiles) {
    this.profiles = profiles;
    SocialForm value = stepData.socialProfiles;
    if (value != null) {
      // Entries saved in the session override loaded ones with the same network id before the
      // first render.
      for (DocumentRef item : value.profiles) {
        updateProfile(item);
      }
    }

    renderProfiles();
  }

  public void updateProfile(DocumentRef profile) {
    // An edit whose network id matches no loaded entry is dropped, never appended.
    for (DocumentRef item : profiles) {
      if (item.network.id.equals(profile.network.id)) {
        int index = profiles.indexOf(item);
        profiles.set(index, profile);
      }
    }
  }

  /**
   * Entries with a null or empty url are skipped. Copies are returned, so adding prefixes never
   * changes the held list.
   */
  private List<DocumentRef> collectProfiles(boolean fullUrl) {
    List<DocumentRef> result = new ArrayList<>();
    for (DocumentRef profile : profiles) {
      if (profile.url != null && !profile.url.isEmpty()) {
        DocumentRef r = ViewUtils.deepCopy(profile);
        if (fullUrl) {
          r.url = buildUrlPrefix(r.url, profile.network) + r.url;
        }
        result.add(r);
      }
    }
    return result;
  }

  private boolean validateProfiles(List<DocumentRef> profiles, boolean showMinErrors) {
    ErrorCollector errors = FieldMapper.socialLinkFields(profiles, showMinErrors);

    if (!errors.isValid()) {
      getView().showFieldErrors(errors);
      return false;
    }

    return true;
  }

  // Twitter entries are bare handles; other links only get a scheme when they lack one.
  private String buildUrlPrefix(String postfix, SocialProfile source) {
    if (source.getNetwork() == SocialNetwork.TWITTER) {
      return postfix.startsWith("https://twitter.com/") ? "" : "https://twitter.com/";
    } else if (postfix.startsWith("http://") || postfix.startsWith("https://")) {
      return "";
    }
    return "https://";
  }

  interface SocialProfilesView extends StepFragmentView {
    void showProfile(DocumentRef profile);
  }
}
