package io.cex.cex.ui.profile

import io.realm.annotations.RealmModule

/**
 * Profile module to allow {@link Profile} locate in realm
 */
@RealmModule(classes = [Profile::class])
class ProfileModule {
}
