/*
 * Hosts the app's main screen: a bottom navigation bar whose tab selections swap fragments into
 * baseFragmentContainer, with gates for login state and forced verification. onCreate wires the
 * tab listener, session setup for signed-in users, an in-app flexible update prompt, and the
 * terms, marketing and passcode flows. The activity is also the Play Core install-state listener:
 * onStateUpdate offers to finish a downloaded update, and onDestroy unregisters it. The chosen tab
 * is kept in sharedSessionDataStorage.lastTab, which onResume reselects. Reselecting it fires the
 * listener again and rebuilds the fragment.
 */
package io.cex.cex

import android.content.Intent
import android.content.IntentSender
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.mcxiaoke.koi.async.isContextAlive
import com.scottyab.rootbeer.RootBeer

import io.cex.cex.app.App
import io.cex.cex.app.BaseActivity
import io.cex.cex.app.SharedSessionDataStorage
import io.cex.cex.app.utils.SharedPrefs
import io.cex.cex.logs.Logr
import io.cex.cex.models.registration.Marketing
import io.cex.cex.models.registration.TermsPrivacyStatus
import io.cex.cex.support.AppSupport
import io.cex.cex.ui.bundles.BuySellBundleFragment
import io.cex.cex.ui.dialogs.NotificationDialogFragment
import io.cex.cex.ui.finance.FinanceListFragment
import io.cex.cex.ui.finance.convert.ConvertFragment
import io.cex.cex.ui.gdpr.MarketingAcceptFragment
import io.cex.cex.ui.gdpr.TOSAcceptFragment
import io.cex.cex.ui.io.changeLocale
import io.cex.cex.ui.profile.CredentialStorage
import io.cex.cex.ui.profile.ProfileCase
import io.cex.cex.ui.profile.ProfileFragment
import io.cex.cex.ui.profile.login.LoginFragment
import io.cex.cex.ui.profile.login.ProfilesLoginFragment
import io.cex.cex.ui.profile.login.passcode.PassCodeAction
import io.cex.cex.ui.profile.login.passcode.PassCodeActivity
import io.cex.cex.ui.trade.TradeFragment
import io.cex.cex.ui.utils.NavigationUtils
import io.cex.cex.ui.utils.show
import io.cex.cex.ui.utils.transaction
import io.cex.cex.ui.utils.vibrate
import io.cex.cex.ui.verification.VerificationTermsActivity
import io.cex.cex.ui.verification.unlock.UnlockTradingNotRestrictedActivity
import io.cex.cex.ui.verification.unlock.UnlockTradingOldUnverifiedUsersActivity

import kotlinx.android.synthetic.main.main_navigation_layout.*

import javax.inject.Inject

class MainActivity : BaseActivity(R.layout.main_navigation_layout), InstallStateUpdatedListener {
    private lateinit var appUpdateManager: AppUpdateManager
    /**
     * Request code passed with the flexible update flow so the flow's result can be matched to
     * this request.
     */
    private val APP_UPDATE_REQUEST_CODE = 1121
    @Inject
    lateinit var credentialStorage: CredentialStorage
    @Inject
    lateinit var support: AppSupport
    @Inject
    lateinit var profileCase: ProfileCase

    override fun onCreate(savedInstanceState: Bundle?) {
        App.app.sessionComponent.inject(this)
        changeLocale(this, SharedPrefs.getKey(this, SharedPrefs.LANG))
        // Passing null instead of savedInstanceState means no saved fragment state is restored
        // here. The visible fragment comes only from onResume reselecting lastTab.
        super.onCreate(null)

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        // Id of the last tab handled, used to ignore repeat selections of the same tab. It starts
        // at 0 and is reset to -1 after a verification redirect, so selecting that tab again later
        // is not swallowed.
        var latestItem = 0
        val protectedPages = listOf(R.id.buy_menu, R.id.trade_menu, R.id.balance_menu, R.id.convert_menu, R.id.profile_menu)
        bottomNavigationView.setOnNavigationItemSelectedListener { item ->
            if (item.itemId == latestItem) {
                return@setOnNavigationItemSelectedListener true
            }
            latestItem = item.itemId
            this.analytic.logMostPopularAppSection(item.title.toString())
            // A signed-in user who still needs verification gets the unlock screens instead of any
            // protected tab. In that case lastTab is not updated here; requestExtraUserParams sets
            // it to buy_menu instead.
            if (protectedPages.contains(item.itemId) && shouldVerifyUser()) {
                requestExtraUserParams()
                latestItem = -1
            } else {
                changeFragment(item.itemId)
                sharedSessionDataStorage.lastTab = item.itemId
            }
            true
        }

        support.logIn()

        // Session-wide setup runs only for a signed-in user. The all-set analytics event is logged
        // once, then the SharedPrefs flag stops it from firing again.
        if (credentialStorage.isAuthorized()) {
            analytic.setSignInProperty(credentialStorage)
            sharedSessionDataStorage.configurationProvider.updateActiveInstruments()
            App.app.initKYC()
            if (!SharedPrefs.isAllSet(this) && credentialStorage.currentUserConfig.user.isAllSet) {
                analytic.logAllSetAfterRegistration()
                SharedPrefs.allSetFlag(this)
            }
        }

        if (sharedSessionDataStorage.isPromoteBundle(applicationContext)) {
            // Reaches into the navigation view's internal menu view and adds the promo badge to
            // its first item view.
            val view = (bottomNavigationView.getChildAt(0) as BottomNavigationMenuView).getChildAt(0) as ViewGroup
            view.addView(LayoutInflater.from(this).inflate(R.layout.promo_badge, view, false))
        }

        appUpdateManager = AppUpdateManagerFactory.create(this)
        // The update info arrives asynchronously, so the dialog is shown only if the activity is
        // still alive and has not saved its state. Showing a fragment dialog after state is saved
        // would throw.
        appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
            if (!supportFragmentManager.isStateSaved && isContextAlive() &&
                    info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {

                val newVersionFragment = NotificationDialogFragment()
                newVersionFragment.setTitle(R.string.new_version_available)
                newVersionFragment.setMessage(getString(R.string.want_install))
                newVersionFragment.setCancelOnClickListener({
                    analytic.logVersionUpdateCanceled()
                    newVersionFragment.dismiss()
                }, R.string.all_cancel)
                newVersionFragment.setConfirmOnClickListener({
                    analytic.logVersionUpdateConfirmed()
                    try {
                        // Can throw SendIntentException. Because dismiss comes after this call,
                        // the dialog stays open when the flow fails to start.
                        appUpdateManager.startUpdateFlowForResult(
                                // The info returned by 'getAppUpdateInfo()'.
                                info,
                                // Flexible update flow.
                                AppUpdateType.FLEXIBLE,
                                // The current activity making the update request.
                                this,
                                // Include a request code to later monitor this update request.
                                APP_UPDATE_REQUEST_CODE)
                        newVersionFragment.dismiss()
                    } catch (e: IntentSender.SendIntentException) {
                        Logr.e(e)
                    }
                }, R.string.all_confirm)
                newVersionFragment.show(supportFragmentManager, null)
            }
        }

        // Makes onStateUpdate receive download and install progress. It is unregistered again on
        // INSTALLED and in onDestroy.
        appUpdateManager.registerListener(this)

        // Both prompts can be queued in the same onCreate: an activity or dialog for terms, plus
        // the marketing dialog.
        if (credentialStorage.isAuthorized()) {
            acceptTermsAndPrivacy()
            acceptMarketing()
        }

        completePasscodeSetup()

        rootedAlert.show(RootBeer(this).isRooted)
    }

    /**
     * Routes a tab's fragment by login state. Signed in, every fragment is shown, tagged "active".
     * Signed out with saved profiles, only TradeFragment is shown, and everything else becomes
     * ProfilesLoginFragment. Signed out with no profiles, BuySellBundleFragment and TradeFragment
     * are shown, and everything else becomes LoginFragment. Example: logged out with no profiles,
     * the balance tab shows LoginFragment.
     */
    private fun fragmentNavigatorController(fragment: Fragment) {
        supportFragmentManager.transaction {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            if (credentialStorage.isAuthorized()) {
                replace(R.id.baseFragmentContainer, fragment, "active")
            } else {
                if (profileCase.hasProfiles()) {
                    if (fragment is TradeFragment) {
                        replace(R.id.baseFragmentContainer, fragment)
                    } else {
                        replace(R.id.baseFragmentContainer, ProfilesLoginFragment())
                    }
                } else {
                    if (fragment is BuySellBundleFragment || fragment is TradeFragment) {
                        replace(R.id.baseFragmentContainer, fragment)
                    } else {
                        replace(R.id.baseFragmentContainer, LoginFragment())
                    }

                }
            }
        }
    }

    private fun changeFragment(itemId: Int) {
        // haptics is a nullable Boolean, so the device vibrates only when it is explicitly true
        // for a signed-in user.
        if (credentialStorage.isAuthorized() && (profileCase.activeProfile?.haptics != null) && profileCase.activeProfile?.haptics!!) {
            vibrate(this)
        }

        // Ids not listed here change nothing.
        when (itemId) {
            R.id.buy_menu -> fragmentNavigatorController(BuySellBundleFragment())
            R.id.trade_menu -> fragmentNavigatorController(TradeFragment())
            R.id.profile_menu -> fragmentNavigatorController(ProfileFragment())
            R.id.balance_menu -> fragmentNavigatorController(FinanceListFragment())
            R.id.convert_menu -> fragmentNavigatorController(ConvertFragment())
        }
    }

    private fun acceptTermsAndPrivacy() {
        // US and GI statuses open a separate terms activity, while UK shows an in-place dialog.
        // Any other status is treated as already accepted and only logged.
        when (profileCase.getCredentialStorage().currentUserConfig.termsAndPolicyStatus()) {
            TermsPrivacyStatus.US, TermsPrivacyStatus.GI -> {
                startActivity(Intent(this@MainActivity, VerificationTermsActivity::class.java))
            }
            TermsPrivacyStatus.UK -> {
                TOSAcceptFragment().show(supportFragmentManager, "tosFragment")
            }
            else -> Logr.d("ToS accepted")
        }
    }

    private fun acceptMarketing() {
        // The marketing consent dialog appears only while the user's choice is still EMPTY.
        if (profileCase.getCredentialStorage().currentUserConfig.user.marketing == Marketing.EMPTY) {
            MarketingAcceptFragment().show(supportFragmentManager, "marketingFragment")
        }
    }

    private fun completePasscodeSetup() {
        // Any active profile without a passcode is sent to create one, using the FIRST_LOGIN
        // action.
        if (profileCase.activeProfile != null && !profileCase.isPasscodeSet()) {
            val intent = Intent(this, PassCodeActivity::class.java)
            intent.putExtra("passCodeAction", PassCodeAction.FIRST_LOGIN)
            NavigationUtils.startActivity(this, intent)
        }
    }

    override fun onStateUpdate(state: InstallState) {
        // Same lifecycle guards as the update prompt. Confirming calls completeUpdate, which has
        // Play Core install the downloaded update and restart the app.
        if (state.installStatus() == InstallStatus.DOWNLOADED && !supportFragmentManager.isStateSaved && isContextAlive()) {

            val downloadedFragment = NotificationDialogFragment()
            downloadedFragment.setTitle(R.string.new_version_downloaded)
            downloadedFragment.setMessage(getString(R.string.wanna_update))
            downloadedFragment.setCancelOnClickListener({ downloadedFragment.dismiss() }, R.string.later)
            downloadedFragment.setConfirmOnClickListener({
                appUpdateManager.completeUpdate()
                downloadedFragment.dismiss()
            }, R.string.yes)
            downloadedFragment.show(supportFragmentManager, null)

        } else if (state.installStatus() == InstallStatus.INSTALLED) {
            appUpdateManager.unregisterListener(this)
        }
    }

    override fun onDestroy() {
        appUpdateManager.unregisterListener(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Setting selectedItemId runs the navigation listener, so this rebuilds the fragment for
        // the stored tab. This includes buy_menu after a verification redirect.
        bottomNavigationView.selectedItemId = sharedSessionDataStorage.lastTab
    }

    private fun requestExtraUserParams() {
        // The tab is forced to buy_menu so that returning from an unlock screen lands on the buy
        // tab. An unknown location takes priority over missing personal data.
        sharedSessionDataStorage.lastTab = R.id.buy_menu
        val user = credentialStorage.currentUserConfig.user
        if (user.isUnknownLocation) {
            startActivity(Intent(this, UnlockTradingOldUnverifiedUsersActivity::class.java))
        } else if (user.isPersonalDataRequired) {
            startActivity(Intent(this, UnlockTradingNotRestrictedActivity::class.java))
        }
    }

    /**
     * True only when all of these hold: the user is signed in, the global skip flag is off, the
     * location is unknown or personal data is required, and the user is not verified.
     */
    private fun shouldVerifyUser() =
            credentialStorage.isAuthorized() && !SharedSessionDataStorage.skipForcedVerification
                    && (credentialStorage.currentUserConfig.user.isUnknownLocation
                            || credentialStorage.currentUserConfig.user.isPersonalDataRequired)
                    && !credentialStorage.currentUserConfig.user.isVerified
}
