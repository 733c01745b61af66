/*
 * Declares the analytics surface the app reports through: one method per tracked action, grouped
 * by flow (conversion, registration and onboarding, card 3DS deposits, login, alerts, wallet,
 * market, settings), plus a generic logEvent that takes an action and a Bundle of parameters.
 * Setters attach user properties from credential storage or profile models. Implementations do the
 * actual delivery. The companion object collects snake_case string constants, and several of their
 * values differ from their names.
 */
package io.cex.cex.analytic

import android.os.Bundle
import io.cex.cex.models.registration.UserInfo
import io.cex.cex.ui.profile.CredentialStorage
import io.cex.cex.ui.profile.Profile

interface AppAnalytic {

    fun setSignInParam()

    fun logsConvertMethod(method: String)

    //ui

    fun view(simpleName:String)

    //analytics

    fun logEvent(action: String, params: Bundle)

    //convert
    fun logMoveToExchangeScreen()

    fun logSpotTrade()

    fun logConvert(pair: String)

    /**
     * Overloaded: this form carries the typed amount and its currency as strings, while the
     * no-argument form on the next declaration carries no detail.
     */
    fun logManualBundleAmount(amount: String, currency: String)

    fun logManualBundleAmount()

    fun logConvertCompleted(pair: String)

    fun logConvertFailed(pair: String)

    fun logPopularBundle(position: String, pair: String)

    fun logPopularBundleSell(position: String, pair: String)

    fun logSoldBundle(pair: String)

    fun logBoughtBundle(pair: String)

    fun logNotCriticalError(reason: String)

    //registration
    fun logStartRegistration()

    /**
     * Sign-up is the only call that takes an email, and it also takes a marketing Boolean.
     * Analytic.kt's hashedId can turn an email into a fixed 32-character id.
     */
    fun logSuccessfulSignUp(country:String, email:String, marketing: Boolean)

    fun logFailedSignUp()

    fun logRegistrationEmailConfirmed()

    fun logRegistrationNoEmailCode()

    fun logRegistrationFirstPin()

    fun logRegistrationFirstPinSet()

    fun logRegistrationCompleted()

    fun logAllSetAfterRegistration()

    fun logOnboarding(step:String)

    /**
     * These six 3DS callbacks correspond by name to the TDS_ constants in the companion. They run
     * from being shown the check, through leaving, being on the page and waiting, to approval or
     * decline.
     */
    fun logUserShouldSee3DS()

    fun logUserLeave3DS()

    fun log3DSUserOnPage()

    fun log3DSWaitResponse()

    fun log3DSDepositApproved()

    fun log3DSDepositDeclined()

    //login
    fun logSuccessfulLogin(type:String)

    fun logSuccessfulPassPasscode(type: String)

    fun logFailedLogin(type:String, reason: String)

    //profile

    fun logChangeUserClickedOnProfile(numberOfUserAccounts: String)

    //alerts

    fun logCreateAlert(type:String, popularPercent: String, pair:String)

    fun logDeleteAlert(left: String)

    fun logChangeAlertStatus(status: String)

    //wallet

    fun logDepositBalance()

    fun logWithdrawalBalance()

    fun logVersionUpdateCanceled()

    fun logVersionUpdateConfirmed()

    fun logSelectedWithdrawalCurrency(currency: String)

    fun logSelectedDepositCurrency(currency: String)

    /**
     * This is the only wallet method that takes a numeric amount, as a Double. The other deposit
     * and withdrawal calls carry only a currency string.
     */
    fun logDepositStart(value: Double, currency: String)

    fun logFailedDeposit(currency: String)

    fun logSuccessDeposit(currency: String)

    fun logFailedWithdrawal(currency: String)

    fun logSuccessWithdrawal(currency: String)

    //market
    fun logViewBundleSell()

    fun logViewBundleBuy()

    fun logMarketPopularTab(position: String)

    //ultimate set up
    fun logZeroHiding(unable:Boolean)

    fun logBalanceMasking(unable: Boolean)

    fun logAddToFavouritePair(pair: String)

    //other
    fun logRnDEvent(event:String)

    fun logMostPopularAppSection(section:String)

    fun logPopularProfileSection(section:String)

    fun logAddCardSuccess(type: String, status: String)

    fun logBannerClick(url:String)

    //user properties

    fun setSignInProperty(credentialStorage: CredentialStorage)

    /**
     * There are two profile setters: this one takes the profile-screen Profile, and
     * updateUserProfile takes the registration UserInfo.
     */
    fun setUserProfile(profile: Profile)

    fun updateUserProfile(profile: UserInfo)

    /**
     * Values are snake_case strings, and some differ from their names. For example, DEPOSIT is
     * "deposit_card_successful" and SOLD_BUNDLE is "instant_sell_successful", so match on the
     * value, not on the constant name.
     */
    companion object {
        const val ONBOARDING = "onboarding"
        const val REGISTRATION_START = "registration_start"
        const val REGISTRATION_EMAIL_CONFIRMED = "email_confirmation_successful"
        const val REGISTRATION_COMPLETED = "registration_completed"
        const val USER_ALL_SET = "all_set_user"

        const val TDS_SHOULD_SEE_3DS= "tds_should_see_tds"
        const val TDS_USER_LEAVE_PAGE = "tds_user_leave_tds_page"
        const val TDS_USER_ON_PAGE= "tds_user_on_tds_page"
        const val TDS_USER_WAIT_RESPONSE = "tds_user_wait_response"
        const val TDS_DEPOSIT_APPROVED= "tds_deposit_approved"
        const val TDS_DEPOSIT_DECLINED= "tds_deposit_declined"

        const val BALANCE_MASKING_FEATURE  = "balance_masking"

        const val DEPOSIT_BALANCE = "deposit_balance"
        const val WITHDRAWAL_BALANCE = "withdrawal_balance"

        const val DEPOSIT_START = "deposit_start"
        const val DEPOSIT = "deposit_card_successful"
        const val WITHDRAWAL = "withdrawal"

        const val POPULAR_BUNDLE_SELL = "popular_bundle_sell"
        const val POPULAR_BUNDLE = "popular_bundle"
        const val SOLD_BUNDLE = "instant_sell_successful"
        const val BOUGHT_BUNDLE = "instant_buy_successful"
        const val MANUAL_AMOUNT = "manual_amount"

        const val CONVERT_CURRENCY = "convert_currency_start"
        const val CONVERT_CURRENCY_COMPLETED = "convert_successful"
        const val CONVERT_CURRENCY_FAILED = "convert_currency_failed"
        const val CONVERT_INPUT_METHOD = "convert_input_method"

        const val MOST_POPULAR_APP_SECTION = "most_popular_app_section"
        const val POPULAR_PROFILE_SECTION = "popular_profile_section"

        const val VERSION_UPDATE_REQUEST = "version_update_request"
        const val MARKET_POPULAR_TAB = "market_popular_tab"

        const val CREATE_ALERT = "create_alert"
        const val ADD_CARD = "add_card"
    }

}
