/*
 * Supplies Gson with a starting UserInfo whenever it must create one, so fields missing from the
 * JSON keep these values: three nulls, an empty UserLocation, two empty strings, six false flags,
 * two nulls, both terms statuses ACCEPTED, and empty lists.
 */
package io.cex.cex.network.json.creators

import com.google.gson.InstanceCreator
import io.cex.cex.models.registration.Marketing
import io.cex.cex.models.registration.PcNotifications
import io.cex.cex.models.registration.TermsPrivacyStatus
import io.cex.cex.models.registration.UserInfo
import io.cex.cex.models.registration.UserLocation
import java.lang.reflect.Type

class UserInfoInstanceCreator : InstanceCreator<UserInfo> {

    override fun createInstance(type: Type?): UserInfo {
        // Arguments are positional, so their order must match the UserInfo constructor exactly.
        // Fresh ArrayLists give each instance its own notification lists.
        return UserInfo(
            null,
            null,
            null,
            UserLocation(),
            "",
            "",
            false
            ,false
            ,false
            ,false
            ,false
            ,false
            ,null
            ,null
            ,TermsPrivacyStatus.ACCEPTED
            ,TermsPrivacyStatus.ACCEPTED
            ,emptyList()
            ,PcNotifications(ArrayList(), ArrayList()),
            Marketing.EMPTY,
            false
        )
    }
}
