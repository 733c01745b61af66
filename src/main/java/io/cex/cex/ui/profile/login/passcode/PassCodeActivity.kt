/*
 * Hosts the passcode screens. onCreate reads the passCodeAction extra and calls one of the three
 * PassCodeNavigator methods. Each of those sets the title, shows toolbar controls and swaps its
 * fragment into flFragmentContainer. The forgot link opens a confirmation dialog that deletes the
 * active profile through the injected profileCase. On success the app restarts at MainActivity; if
 * the API key is rejected, the profile is removed by userId and the user is logged out instead.
 */
package io.cex.cex.ui.profile.login.passcode

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.core.os.bundleOf
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.MainActivity
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.app.BaseActivity
import io.cex.cex.ui.dialogs.NotificationDialogFragment
import io.cex.cex.ui.profile.ProfileCase
import io.cex.cex.ui.utils.NavigationUtils
import io.cex.cex.ui.utils.transaction
import io.cex.cex.ui.utils.valueString
import io.cex.cex.ui.utils.visible
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_pass_code.*
import javax.inject.Inject

open class PassCodeActivity : BaseActivity(), PassCodeNavigator {

    open override fun isBundleFlow(): Boolean = false

    @Inject
    lateinit var profileCase: ProfileCase

    /**
     * The view is looked up on first use, which happens in a mode method after setContentView has
     * inflated the layout.
     */
    private val title: TextView by lazy {
        findViewById<TextView>(R.id.tvTitle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so profileCase is assigned before any later code,
        // including a subclass's onCreate, can reach it.
        App.app.sessionComponent.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pass_code)

        forgot.onClick { confirmDeleteDialog().show(supportFragmentManager, null) }

        toolbarBackButton.onClick {
            onBackPressed()
        }

        // Each action maps to exactly one mode method, and the cast expects the launcher to have
        // put a PassCodeAction under this key.
        when (intent?.getSerializableExtra("passCodeAction") as PassCodeAction) {
            PassCodeAction.CHANGE_PASS_CODE -> changePassCode()
            PassCodeAction.FIRST_LOGIN -> firstLoginPassCode()
            PassCodeAction.CHECK_PASS_CODE -> checkPassCode()
        }
    }

    override fun checkPassCode() {

        title.text = valueString(R.string.passcode_enter)
        visible(toolbarBackButton, true)
        supportFragmentManager.transaction {
            replace(R.id.flFragmentContainer, CheckPassCodeFragment().apply {
                arguments = bundleOf(
                    "showTb" to false
                )
            })
        }
    }

    /**
     * This is the only mode here that calls visible on the forgot link, so profile deletion is
     * offered from this mode.
     */
    override fun changePassCode() {

        title.text = valueString(R.string.passcode_change)
        visible(forgot, true)
        visible(toolbarBackButton, true)
        supportFragmentManager.transaction {
            replace(R.id.flFragmentContainer, ChangePassCodeFragment())
        }
    }

    override fun firstLoginPassCode() {

        title.text = valueString(R.string.passcode_setup)
        supportFragmentManager.transaction {
            replace(R.id.flFragmentContainer, FirstLoginPassCodeFragment())
        }
    }


    private fun confirmDeleteDialog(): NotificationDialogFragment =
        NotificationDialogFragment().apply {
            setTitle(R.string.alert_oops_title_dialog)
            setMessage(R.string.profile_delete_message)
            setCancelOnClickListener({
                dismiss()
            }, R.string.all_cancel)
            setConfirmOnClickListener({
                // With no active profile, confirm does nothing. The delete is tied to the
                // activity's disposer and observed on the main thread, so the UI steps below run
                // there.
                profileCase.activeProfile?.let { profile ->
                    profileCase.deleteProfile(profile)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(this@PassCodeActivity.disposer::disposeOnDestroy)
                        .subscribe({
                            // The state-loss variant is used because the result can arrive after
                            // the activity has saved its state.
                            dismissAllowingStateLoss()
                            NavigationUtils.startTopActivity(
                                this@PassCodeActivity,
                                Intent(this@PassCodeActivity, MainActivity::class.java)
                            )
                        }, this@PassCodeActivity.handleWithToast {
                            // an invalid API key means the profile can only be removed locally
                            if (it.isInvalidApiKey()) {
                                // Any other error only goes through handleWithToast and leaves the
                                // dialog open.
                                profileCase.deleteProfile(profile.userId)
                                profileCase.logout(this@PassCodeActivity)
                                dismissAllowingStateLoss()
                            }
                        })
                }
            }, R.string.all_confirm)
        }
}
