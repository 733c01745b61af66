package io.cex.cex.data.migration;

import io.cex.cex.ui.profile.Profile;
import io.realm.annotations.RealmModule;

/**
 * Module contains all models which will store in profile database
 */
@RealmModule(classes = {
        Profile.class
})
public class ProfileRealmModule {
}
