/*
 * Reads and writes user profiles through the Realm interactor and scopes most queries to the
 * environment held in the preference. Activation clears the active flag on every profile of the
 * current environment before it saves the chosen one as active. Each setting method loads the
 * active profile, changes one field and saves it back, and does nothing when no profile is active.
 */
package io.cex.cex.data.db;

import com.f2prateek.rx.preferences2.Preference;

import io.cex.cex.ui.profile.Environment;
import io.cex.cex.ui.profile.Profile;

import java.util.List;

import javax.annotation.Nullable;
import javax.inject.Named;

/**
 * Class implements all necessary operations for profile, which in turn wraps all
 * ineteraction with database.
 */
public class ProfileRepository {

    private final RealmDbInteractor<Profile> storageInteractor;
    private final Preference<Environment> currentEnvironment;


    public ProfileRepository(RealmDbInteractor<Profile> storageInteractor,
                             @Named("CURRENT_ENVIRONMENT") Preference<Environment> currentEnvironment) {
        this.storageInteractor = storageInteractor;
        this.currentEnvironment = currentEnvironment;
    }

    public boolean hasProfiles() {
        // True when any profile exists for the current environment; the method fetches one match
        // and only checks it for null.
        Profile profile = storageInteractor.querySync(Profile.class, "environment", currentEnvironment.get().name());
        return profile != null;
    }

    @Nullable
    public Profile getActiveProfile() {
        // Matches both the active flag and the current environment, so an active profile from
        // another environment yields null.
        return storageInteractor.querySync(Profile.class, "active", true, "environment", currentEnvironment.get()
                .name());
    }

    public void activateProfile(Profile profile) {
        deactivateAllProfiles();
        profile.setActive(true);
        putOrUpdateSync(profile);
    }

    public void showOrHideZeroBalanceCurrency(Boolean showOrHide) {
        final Profile profile = getActiveProfile();
        if (profile != null) {
            profile.setHiddenZeroBalanceCurrency(showOrHide);
            putOrUpdateSync(profile);
        }
    }

    public void maskBalance(Boolean mask) {
        final Profile profile = getActiveProfile();
        if (profile != null) {
            profile.setMaskBalance(mask);
            putOrUpdateSync(profile);
        }
    }

    public void hapticFeedback(Boolean enabled) {
        final Profile profile = getActiveProfile();
        if (profile != null) {
            profile.setHaptics(enabled);
            putOrUpdateSync(profile);
        }
    }

    public void referralLink(String link){
        final Profile profile = getActiveProfile();
        if (profile != null) {
            profile.setReferralLink(link);
            putOrUpdateSync(profile);
        }
    }

    public void deactivateAllProfiles() {
        storageInteractor.editAll(Profile.class, "environment", currentEnvironment.get().name(), profile -> profile.setActive(false));
    }

    public void putOrUpdateSync(Profile profile) {
        // Stamping the current environment before saving moves the profile into whichever
        // environment is selected now.
        profile.setEnvironment(currentEnvironment.get());
        storageInteractor.putOrUpdate(profile, Profile.class);
    }

    public List<Profile> queryAll(){
        return storageInteractor.queryAllSync(Profile.class, "environment", currentEnvironment.get().name());
    }

    public void deleteProfile(String userId) {
        // No environment is passed, so the match rests on userId alone.
        storageInteractor.delete(Profile.class, "userId", userId);
    }

    //test users are passed separately
    public void putOrUpdateTestUserSync(Profile profile) {
        // Unlike putOrUpdateSync, this keeps whatever environment the profile already carries.
        storageInteractor.putOrUpdate(profile, Profile.class);
    }

    public void activateTestuserProfile(Profile profile) {
        // Deactivation still covers only the current environment, while the saved test profile
        // keeps its own environment.
        deactivateAllProfiles();
        profile.setActive(true);
        putOrUpdateTestUserSync(profile);
    }
}
