package io.cex.cex.ui.profile

import android.view.View
import io.cex.cex.R
import io.cex.cex.ui.utils.Holder
import io.cex.cex.ui.utils.show
import io.intercom.android.sdk.Intercom
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.profile_menu_item.*

class MenuHolder(override val containerView: View, var profileCase: ProfileCase) : Holder<Pair<String, Int>>(containerView), LayoutContainer {

    // The icon resource also serves as the row's key: it selects the counter, the switch and the
    // listener below.
    override fun bind(item: Pair<String, Int>) {
        icon.setImageResource(item.second)
        tvTitle.text = item.first
        counter.show(item.second == R.drawable.ic_support_blue)

        switchView.show(listOf(R.drawable.ic_blue_notification,
                R.drawable.ic_email_blue,
                R.drawable.ic_blue_touch,
                R.drawable.balance_on,
                R.drawable.ic_haptics)
                .contains(item.second)
        )

        when (item.second) {
            R.drawable.balance_on -> {
                // The initial checked state is set before the listener is attached, so restoring
                // the stored value does not write it back.
                switchView.post {
                    // With no active profile, or no maskBalance, the balance counts as unmasked.
                    val mask = profileCase.activeProfile?.maskBalance ?: false
                    if (mask) {
                        switchView.isChecked = true
                        // Moves the switch straight to its final state without playing the toggle
                        // animation.
                        switchView.jumpDrawablesToCurrentState()
                    }
                    switchView.setOnCheckedChangeListener { _, isChecked -> profileCase.profileRepository.maskBalance(isChecked) }
                }
            }
            R.drawable.ic_blue_notification -> {
                switchView.post {
                    // A missing config or user counts as disabled.
                    val check = profileCase.credentialStorage.getCurrentUserConfig()?.user?.isOrderNotificationEnabled == true
                    if (check) {
                        switchView.isChecked = true
                        switchView.jumpDrawablesToCurrentState()
                    }

                    switchView.setOnCheckedChangeListener { _, isChecked ->
                        profileCase.updateOrderExecutionNotificationPreference(isChecked)
                    }
                }
            }

            R.drawable.ic_haptics -> {
                switchView.post {
                    // With no active profile, haptics is shown as off.
                    val hapticFeedback = profileCase.activeProfile?.haptics ?: false
                    if (hapticFeedback) {
                        switchView.isChecked = true
                        switchView.jumpDrawablesToCurrentState()
                    }
                    switchView.setOnCheckedChangeListener { _, isChecked -> profileCase.profileRepository.hapticFeedback(isChecked) }
                }
            }

            R.drawable.ic_support_blue -> {
                // Replaces the plain support-row visibility from above: the counter appears only
                // when there are unread conversations.
                counter.show(Intercom.client().unreadConversationCount > 0)
                counter.text = Intercom.client().getUnreadConversationCount().toString()
            }
        }
    }


}
