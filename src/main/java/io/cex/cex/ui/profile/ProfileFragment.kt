/*
 * Builds the profile screen: a title, a banner that opens a Telegram channel, a user id that
 * copies itself to the clipboard when tapped, and a menu list shown through MenuAdapter. Each menu
 * entry is a pair of label text and icon, and clicks are dispatched by the icon resource, so the
 * icon also serves as the entry's identity. An Intercom unread-count listener is added in
 * onViewCreated and removed in onDestroyView, and it refreshes the list whenever the count
 * changes. A pending-verification flag in session storage starts the verification flow once, and
 * the flag is then cleared.
 */
package io.cex.cex.ui.profile

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zentano.sdk.VerificationClient
import com.zentano.sdk.VerificationMode
import com.mcxiaoke.koi.ext.onClick

import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.ui.BaseFragment
import io.cex.cex.ui.GradientDivider
import io.cex.cex.ui.ReferralActivity
import io.cex.cex.ui.about.AboutActivity
import io.cex.cex.ui.alerts.AlertActivity
import io.cex.cex.ui.card.manager.CardManagerTabActivity
import io.cex.cex.ui.dialogs.NotificationDialogFragment
import io.cex.cex.ui.language.LanguageActivity
import io.cex.cex.ui.notification.center.NotificationCenter
import io.cex.cex.ui.profile.login.passcode.PassCodeAction
import io.cex.cex.ui.profile.login.passcode.PassCodeActivity
import io.cex.cex.ui.rate.reviewAppRx
import io.cex.cex.ui.utils.NavigationUtils
import io.cex.cex.ui.utils.valueString
import io.cex.ui.components.notifySuccess
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.UnreadConversationCountListener

class ProfileFragment : BaseFragment(R.layout.profile_layout) {

    private var unreadCountListener: UnreadConversationCountListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Injection runs before anything else so that injected members are set before this method
        // reads them.
        App.app.sessionComponent.inject(this)
        super.onViewCreated(view, savedInstanceState)

        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        requireView().findViewById<TextView>(R.id.tvTitle).text = R.string.all_profile.valueString()
        requireView().findViewById<View>(R.id.banner).onClick {
            analytic.logBannerClick("ton_banner")
            intentTelegram(requireContext()).also { startActivity(it) }
        }
        // The order here is the display order, and the click handler indexes this same list by the
        // tapped position, so the adapter's list and this list must match. The when below has no
        // branch for the order notification, hide balance and haptic feedback entries, so for
        // those taps this handler only makes the analytics call.
        val menuItems = arrayListOf(
                getString(R.string.card_manager) to R.drawable.ic_blue_card_manager,
                getString(R.string.notification_center) to R.drawable.notification_center,
                getString(R.string.order_notification) to R.drawable.ic_blue_notification,
                getString(R.string.hide_balance) to R.drawable.balance_on,
                getString(R.string.haptic_feedback) to R.drawable.ic_haptics,
                getString(R.string.verification) to R.drawable.ic_blue_verification,
                getString(R.string.referral_link) to R.drawable.ic_blue_link,
                getString(R.string.language) to R.drawable.ic_language,
                getString(R.string.price_alert) to R.drawable.ic_blue_accounts_add_alert,
                getString(R.string.change_passcode) to R.drawable.ic_blue_password,
                getString(R.string.about) to R.drawable.ic_blue_info,
                getString(R.string.support_profile) to R.drawable.ic_support_blue,
                getString(R.string.change_user) to R.drawable.ic_logout_blue,
                getString(R.string.rate_on_market) to R.drawable.ic_blue_star_empty
        )

        val menuAdapter = MenuAdapter(profileCase)
        menuAdapter.setList(menuItems)

        menuAdapter.onClickObservable
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .subscribe {
                    // it.position indexes menuItems, and the entry's label text is what gets
                    // logged.
                    analytic.logPopularProfileSection(menuItems[it.position].first)
                    // Matching on the icon id rather than on the position means reordering
                    // menuItems keeps each action with its row. Two entries that shared an icon
                    // would take the same branch.
                    when (menuItems[it.position].second) {
                        R.drawable.ic_blue_card_manager -> {
                            requireActivity().startActivity(Intent(requireActivity(), CardManagerTabActivity::class.java))
                        }
                        R.drawable.ic_blue_accounts_add_alert -> {
                            requireActivity().startActivity(Intent(requireActivity(), AlertActivity::class.java))
                        }
                        R.drawable.ic_blue_verification -> startVerification()
                        R.drawable.ic_blue_link -> requireActivity().startActivity(Intent(requireActivity(), ReferralActivity::class.java))
                        R.drawable.ic_logout_blue -> {
                            // Logs the number of stored profiles as a string, then asks for
                            // confirmation before any logout happens.
                            analytic.logChangeUserClickedOnProfile(menuAdapter.profileCase.profiles.size.toString())
                            logOutDialog()
                        }
                        R.drawable.ic_blue_info -> requireActivity().startActivity(Intent(requireActivity(), AboutActivity::class.java))
                        R.drawable.ic_blue_password -> {
                            val intent = Intent(activity, PassCodeActivity::class.java)
                            intent.putExtra("passCodeAction", PassCodeAction.CHANGE_PASS_CODE)
                            NavigationUtils.startActivity(activity, intent)
                        }
                        R.drawable.ic_support_blue -> {
                            support.launchSupport(requireActivity())
                        }
                        R.drawable.ic_language -> {
                            requireActivity().startActivity(Intent(requireActivity(), LanguageActivity::class.java))
                        }
                        R.drawable.ic_blue_star_empty -> {
                            reviewAppRx(requireActivity()).subscribe()
                        }
                        R.drawable.notification_center -> {
                            requireActivity().startActivity(Intent(requireActivity(), NotificationCenter::class.java))
                        }
                    }
                }
        // The listener is stored so that onDestroyView can remove the same instance. Any change in
        // the unread count rebinds every row.
        unreadCountListener = UnreadConversationCountListener {
            menuAdapter.notifyDataSetChanged()
        }.also { Intercom.client().addUnreadConversationCountListener(it) }

        val profileRecycler = requireView().findViewById<RecyclerView>(R.id.profileRecycler)

        profileRecycler.addItemDecoration(GradientDivider(profileRecycler.context))
        profileRecycler.layoutManager = LinearLayoutManager(profileRecycler.context)
        profileRecycler.adapter = menuAdapter


        val userIdView = requireView().findViewById<TextView>(R.id.userID)
        // If there is no active profile, the text is set to null and the view shows nothing.
        userIdView.text = profileCase.activeProfile?.userId
        requireView().findViewById<View>(R.id.userID).onClick {

            // Copies the text the view holds at tap time, not the value read when the view was
            // created.
            var clip = ClipData.newPlainText("userId", requireView().findViewById<TextView>(R.id.userID).text)
            clipboard.setPrimaryClip(clip)
            notifySuccess(requireActivity(), getString(R.string.user_id_copied))

            // HapticFeedbackConstants.CONTEXT_CLICK exists from API 23, so older devices copy the
            // id without haptic feedback.
            if (Build.VERSION.SDK_INT >= 23) {
                it.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK);
            }
        }

        // This check runs after the view is fully set up. Clearing the flag right after starting
        // the flow stops the next view creation from starting it again.
        if (sharedSessionDataStorage.pendingVerification) {
            startVerification()
            sharedSessionDataStorage.clearPendingVerification()
        }
    }

    // Opens the channel in the Telegram app when installed, otherwise in the browser
    private fun intentTelegram(context: Context): Intent {
        // getPackageInfo throws when the package is not installed, so the catch branch returns a
        // web link for the same user name instead of the app scheme.
        val packageName = "org.telegram.messenger"
        val userName = "example_channel"
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain=$userName"))
        } catch (e: Exception) {
            Intent(Intent.ACTION_VIEW, Uri.parse("https://www.t.me/$userName"))
        }
    }

    private fun startVerification() {
        // Called both from the verification menu entry and from the pending flag check in
        // onViewCreated. Uses the fragment's nullable context.
        VerificationClient.getInstance()
                .startForResult(context, 2000, VerificationMode.ALL_STAGES)
    }

    override fun onDestroyView() {
        // Removes the listener registered in onViewCreated. Setting the field to null drops the
        // lambda, and with it the adapter it holds.
        unreadCountListener?.let { Intercom.client().removeUnreadConversationCountListener(it) }
        unreadCountListener = null
        super.onDestroyView()
    }

    private fun logOutDialog() {
        val dialog = NotificationDialogFragment()
        dialog.setTitle(R.string.alert_logout_title_dialog)
        dialog.setMessage(R.string.alert_logout_message_dialog)
        // Cancel only closes the dialog.
        dialog.setCancelOnClickListener({
            dialog.dismiss()
        }, R.string.all_cancel)
        dialog.setConfirmOnClickListener({
            // On confirm, the dialog is dismissed first. Then support is logged out, and then
            // profileCase logs out using the fragment's nullable activity.
            dialog.dismiss()
            support.logOut()
            profileCase.logout(activity)
        }, R.string.all_confirm)
        dialog.show(childFragmentManager, null)
    }

}
