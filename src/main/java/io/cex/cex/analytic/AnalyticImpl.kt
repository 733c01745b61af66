/*
 * Turns the app's analytic calls into Firebase Analytics events and user properties. Most methods
 * name an event, taken from an AppAnalytic constant or a literal, and pass key-value pairs to the
 * private log helper, which packs them into a Bundle; logEvent alone sends a caller's Bundle as it
 * is. User state goes out separately as the sign_in, verified and country user properties and as
 * the user id.
 */
package io.cex.cex.analytic

import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import io.cex.cex.analytic.AppAnalytic.Companion.ADD_CARD
import io.cex.cex.analytic.AppAnalytic.Companion.BALANCE_MASKING_FEATURE
import io.cex.cex.analytic.AppAnalytic.Companion.BOUGHT_BUNDLE
import io.cex.cex.analytic.AppAnalytic.Companion.CONVERT_CURRENCY
import io.cex.cex.analytic.AppAnalytic.Companion.CONVERT_CURRENCY_COMPLETED
import io.cex.cex.analytic.AppAnalytic.Companion.CONVERT_CURRENCY_FAILED
import io.cex.cex.analytic.AppAnalytic.Companion.CONVERT_INPUT_METHOD
import io.cex.cex.analytic.AppAnalytic.Companion.CREATE_ALERT
import io.cex.cex.analytic.AppAnalytic.Companion.DEPOSIT
import io.cex.cex.analytic.AppAnalytic.Companion.DEPOSIT_BALANCE
import io.cex.cex.analytic.AppAnalytic.Companion.DEPOSIT_START
import io.cex.cex.analytic.AppAnalytic.Companion.MANUAL_AMOUNT
import io.cex.cex.analytic.AppAnalytic.Companion.MARKET_POPULAR_TAB
import io.cex.cex.analytic.AppAnalytic.Companion.MOST_POPULAR_APP_SECTION
import io.cex.cex.analytic.AppAnalytic.Companion.ONBOARDING
import io.cex.cex.analytic.AppAnalytic.Companion.POPULAR_BUNDLE
import io.cex.cex.analytic.AppAnalytic.Companion.POPULAR_BUNDLE_SELL
import io.cex.cex.analytic.AppAnalytic.Companion.POPULAR_PROFILE_SECTION
import io.cex.cex.analytic.AppAnalytic.Companion.REGISTRATION_COMPLETED
import io.cex.cex.analytic.AppAnalytic.Companion.REGISTRATION_EMAIL_CONFIRMED
import io.cex.cex.analytic.AppAnalytic.Companion.REGISTRATION_START
import io.cex.cex.analytic.AppAnalytic.Companion.SOLD_BUNDLE
import io.cex.cex.analytic.AppAnalytic.Companion.TDS_DEPOSIT_APPROVED
import io.cex.cex.analytic.AppAnalytic.Companion.TDS_DEPOSIT_DECLINED
import io.cex.cex.analytic.AppAnalytic.Companion.TDS_SHOULD_SEE_3DS
import io.cex.cex.analytic.AppAnalytic.Companion.TDS_USER_LEAVE_PAGE
import io.cex.cex.analytic.AppAnalytic.Companion.TDS_USER_ON_PAGE
import io.cex.cex.analytic.AppAnalytic.Companion.TDS_USER_WAIT_RESPONSE
import io.cex.cex.analytic.AppAnalytic.Companion.USER_ALL_SET
import io.cex.cex.analytic.AppAnalytic.Companion.VERSION_UPDATE_REQUEST
import io.cex.cex.analytic.AppAnalytic.Companion.WITHDRAWAL
import io.cex.cex.analytic.AppAnalytic.Companion.WITHDRAWAL_BALANCE
import io.cex.cex.models.registration.UserInfo
import io.cex.cex.ui.profile.CredentialStorage
import io.cex.cex.ui.profile.Profile

/**
 * AppAnalytic over Firebase Analytics: events with their parameters, the signed-in state and
 * hashed user ids as user properties.
 */
class Analytic(
    private val firebaseAnalytics: FirebaseAnalytics,
    context: Context,
    private val credentialStorage: CredentialStorage
) : AppAnalytic {

    /**
     * Uses the storage injected at construction; setSignInProperty lets a caller pass a different
     * one.
     */
    override fun setSignInParam() = setSignInProperty(credentialStorage)

    /**
     * Sets the "sign_in" user property to the string form of AUTH when the storage reports
     * authorized, and of NO_AUTH otherwise; each call overwrites the previous value.
     */
    override fun setSignInProperty(credentialStorage: CredentialStorage) {
        firebaseAnalytics.setUserProperty("sign_in", (if (credentialStorage.isAuthorized) AUTH else NO_AUTH).toString())
    }

    /**
     * The user id sent to Firebase is the result of hashedId() on the profile's user id, not the
     * raw id.
     */
    override fun setUserProfile(profile: Profile) {
        firebaseAnalytics.setUserId(profile.userId.hashedId())
    }

    /**
     * Sets two user properties: verified as "true" or "false" via toString, and country taken
     * straight from the user's location.
     */
    override fun updateUserProfile(profile: UserInfo) {
        firebaseAnalytics.setUserProperty("verified", profile.isVerified.toString())
        firebaseAnalytics.setUserProperty("country", profile.userLocation.country)
    }

    /**
     * A screen is logged as a "screen_view" event carrying the screen name under "screen_name".
     */
    override fun view(simpleName: String) = log("screen_view", "screen_name" to simpleName)

    /**
     * Passes the caller's Bundle unchanged; the other log methods build their Bundle through log.
     */
    override fun logEvent(action: String, params: Bundle) = firebaseAnalytics.logEvent(action, params)

    override fun logsConvertMethod(method: String) = log(CONVERT_INPUT_METHOD, "method" to method)

    override fun logMoveToExchangeScreen() = log("move_to_exchange_screen")

    override fun logSpotTrade() = log("spot_trade")

    override fun logConvert(pair: String) = log(CONVERT_CURRENCY, "pair" to pair)

    /**
     * Both overloads log MANUAL_AMOUNT; this one adds amount and currency, while the one below
     * sends no parameters.
     */
    override fun logManualBundleAmount(amount: String, currency: String) =
        log(MANUAL_AMOUNT, "amount" to amount, "currency" to currency)

    override fun logManualBundleAmount() = log(MANUAL_AMOUNT)

    override fun logConvertCompleted(pair: String) = log(CONVERT_CURRENCY_COMPLETED, "pair" to pair)

    override fun logConvertFailed(pair: String) = log(CONVERT_CURRENCY_FAILED, "pair" to pair)

    override fun logPopularBundle(position: String, pair: String) =
        log(POPULAR_BUNDLE, "position" to position, "pair" to pair)

    override fun logPopularBundleSell(position: String, pair: String) =
        log(POPULAR_BUNDLE_SELL, "position" to position, "pair" to pair)

    override fun logSoldBundle(pair: String) = log(SOLD_BUNDLE, "pair" to pair)

    override fun logBoughtBundle(pair: String) = log(BOUGHT_BUNDLE, "pair" to pair)

    override fun logNotCriticalError(reason: String) = log("not_critical_error", "reason" to reason)

    override fun logStartRegistration() = log(REGISTRATION_START)

    /**
     * The email goes through hashedId() before it is sent as "user", while country and the
     * marketing flag are sent as given.
     */
    override fun logSuccessfulSignUp(country: String, email: String, marketing: Boolean) =
        log("sign_up", "country" to country, "user" to email.hashedId(), "marketing" to marketing)

    override fun logFailedSignUp() = log("sign_up_failed")

    override fun logRegistrationEmailConfirmed() = log(REGISTRATION_EMAIL_CONFIRMED)

    override fun logRegistrationNoEmailCode() = log("email_confirmation_no_code")

    override fun logRegistrationFirstPin() = log("registration_first_pin")

    override fun logRegistrationFirstPinSet() = log("registration_first_pin_set")

    override fun logRegistrationCompleted() = log(REGISTRATION_COMPLETED)

    override fun logAllSetAfterRegistration() = log(USER_ALL_SET)

    override fun logOnboarding(step: String) = log(ONBOARDING, "step" to step)

    /**
     * Each of the six 3DS calls logs one TDS_ constant with no parameters.
     */
    override fun logUserShouldSee3DS() = log(TDS_SHOULD_SEE_3DS)

    override fun logUserLeave3DS() = log(TDS_USER_LEAVE_PAGE)

    override fun log3DSUserOnPage() = log(TDS_USER_ON_PAGE)

    override fun log3DSWaitResponse() = log(TDS_USER_WAIT_RESPONSE)

    override fun log3DSDepositApproved() = log(TDS_DEPOSIT_APPROVED)

    override fun log3DSDepositDeclined() = log(TDS_DEPOSIT_DECLINED)

    override fun logSuccessfulLogin(type: String) = log("login", "method" to type)

    override fun logSuccessfulPassPasscode(type: String) = log("passcode_passed", "method" to type)

    /**
     * Uses the same "method" key as the successful login event, plus the failure reason.
     */
    override fun logFailedLogin(type: String, reason: String) =
        log("login_failed", "method" to type, "reason" to reason)

    override fun logChangeUserClickedOnProfile(numberOfUserAccounts: String) =
        log("change_user", "accounts" to numberOfUserAccounts)

    override fun logCreateAlert(type: String, popularPercent: String, pair: String) =
        log(CREATE_ALERT, "type" to type, "percent" to popularPercent, "pair" to pair)

    override fun logDeleteAlert(left: String) = log("delete_alert", "left" to left)

    override fun logChangeAlertStatus(status: String) = log("change_alert_status", "status" to status)

    override fun logDepositBalance() = log(DEPOSIT_BALANCE)

    override fun logWithdrawalBalance() = log(WITHDRAWAL_BALANCE)

    /**
     * Cancel and confirm share VERSION_UPDATE_REQUEST and differ only in the boolean "confirmed"
     * parameter.
     */
    override fun logVersionUpdateCanceled() = log(VERSION_UPDATE_REQUEST, "confirmed" to false)

    override fun logVersionUpdateConfirmed() = log(VERSION_UPDATE_REQUEST, "confirmed" to true)

    /**
     * Withdrawal and deposit currency choices use separate event names, each carrying the
     * currency.
     */
    override fun logSelectedWithdrawalCurrency(currency: String) = log("withdrawal_currency", "currency" to currency)

    override fun logSelectedDepositCurrency(currency: String) = log("deposit_currency", "currency" to currency)

    /**
     * The value is stored as a double in the Bundle, not as text.
     */
    override fun logDepositStart(value: Double, currency: String) =
        log(DEPOSIT_START, "value" to value, "currency" to currency)

    override fun logFailedDeposit(currency: String) = log("deposit_card_failed", "currency" to currency)

    override fun logSuccessDeposit(currency: String) = log(DEPOSIT, "currency" to currency)

    /**
     * Failure and success share the WITHDRAWAL event; the "status" parameter, "failed" or
     * "successful", tells them apart.
     */
    override fun logFailedWithdrawal(currency: String) =
        log(WITHDRAWAL, "currency" to currency, "status" to "failed")

    override fun logSuccessWithdrawal(currency: String) =
        log(WITHDRAWAL, "currency" to currency, "status" to "successful")

    override fun logViewBundleSell() = log("view_bundle_sell")

    override fun logViewBundleBuy() = log("view_bundle_buy")

    override fun logMarketPopularTab(position: String) = log(MARKET_POPULAR_TAB, "position" to position)

    /**
     * The argument is sent under the key "enabled", here and in logBalanceMasking.
     */
    override fun logZeroHiding(unable: Boolean) = log("zero_hiding", "enabled" to unable)

    override fun logBalanceMasking(unable: Boolean) = log(BALANCE_MASKING_FEATURE, "enabled" to unable)

    override fun logAddToFavouritePair(pair: String) = log("add_to_favourite_pair", "pair" to pair)

    override fun logRnDEvent(event: String) = log("rnd_event", "event" to event)

    override fun logMostPopularAppSection(section: String) = log(MOST_POPULAR_APP_SECTION, "section" to section)

    override fun logPopularProfileSection(section: String) = log(POPULAR_PROFILE_SECTION, "section" to section)

    override fun logAddCardSuccess(type: String, status: String) =
        log(ADD_CARD, "type" to type, "status" to status)

    override fun logBannerClick(url: String) = log("banner_click", "url" to url)

    /**
     * bundleOf stores each pair by the type of its value: String, Boolean and Double here, and
     * null as a null entry; a type bundleOf does not support throws IllegalArgumentException. With
     * no pairs, the event goes out with an empty Bundle. For example, log(WITHDRAWAL, "currency"
     * to "BTC", "status" to "failed") sends a Bundle holding two strings.
     */
    private fun log(event: String, vararg params: Pair<String, Any?>) =
        firebaseAnalytics.logEvent(event, bundleOf(*params))
}
