package io.cex.cex.network.json.creators

import com.google.gson.InstanceCreator
import io.cex.cex.models.registration.TermsPrivacyStatus
import io.cex.cex.models.registration.UserInfo
import java.lang.reflect.Type

/**
 * Gson builds UserInfo from here, then overwrites only fields present in the JSON, so absent terms
 * statuses stay ACCEPTED.
 */
class UserInfoInstanceCreator : InstanceCreator<UserInfo> {

    override fun createInstance(type: Type?): UserInfo {
        return UserInfo(
            null,
            null,
            null,
            null,
            null,
            null,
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
            ,null
            ,null,
            null,
            false
        )
    }
}
