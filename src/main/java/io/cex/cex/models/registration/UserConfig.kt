/*
 * Derives a user's office and combined terms-and-privacy status from the wrapped UserInfo;
 * isWpcSet and codeType are mutable values stored alongside it.
 */
package io.cex.cex.models.registration

import io.cex.cex.app.utils.OpenForTesting
import io.cex.cex.network.responses.CodeType

@OpenForTesting
open class UserConfig(
    var isWpcSet: Boolean,
    var codeType: CodeType,
    val user: UserInfo,
) {
    fun isUSOffice(): Boolean {
        return "US" == user.office
    }

    /**
     * A null or empty office counts as UK.
     */
    fun isUKOffice(): Boolean {
        return user.office.isNullOrEmpty()
    }

    fun isGIBOffice(): Boolean {
        return "GI" == user.office
    }

    /**
     * Terms take priority: terms UK with privacy US gives UK; terms ACCEPTED with privacy GI gives
     * GI.
     */
    fun termsAndPolicyStatus(): TermsPrivacyStatus {
        user
        return if (user.termsStatus != TermsPrivacyStatus.ACCEPTED) user.termsStatus
        else if (user.privacyStatus != TermsPrivacyStatus.ACCEPTED) user.privacyStatus
        else TermsPrivacyStatus.ACCEPTED
    }
}
