/*
 * Walks the user through changing an existing passcode in three entries: the current code, a new
 * code, and a confirmation. The status field moves from CURRENT_PASSCODE to NEW_PASSCODE to
 * CONFIRM_PASSCODE, and each completed entry is handled according to that status. refreshView
 * clears the input between stages. Codes are compared as hashes built with the profile's user id.
 * Only a matching confirmation saves the code, logs in again with the profile and finishes the
 * activity.
 */
package io.cex.cex.ui.profile.login.passcode

import android.os.Bundle
import android.view.View
import android.widget.TextView
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.ui.profile.Profile
import io.cex.cex.ui.profile.ProfileCase
import io.cex.cex.ui.utils.show
import io.cex.cex.ui.utils.valueString
import io.cex.cex.ui.utils.visible
import io.cex.ui.components.notifySuccess

class ChangePassCodeFragment : BasePassCodeFragment() {
    private var CURRENT_PASSCODE = 0
    var status = CURRENT_PASSCODE
    private val NEW_PASSCODE = 1
    private val CONFIRM_PASSCODE = 2
    var newPasscode = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        App.app.sessionComponent.inject(this)
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<View>(R.id.tb).show(false)
        refreshView() // refresh pass code view
        requireView().findViewById<View>(R.id.tvPasscodeTitle).visible(true)

        requireView().findViewById<TextView>(R.id.tvPasscodeTitle).setText(R.string.passcode_enter_old_to_change)
    }

    override fun passwordCompleted(password: String) {
        val activeProfile: Profile = credentialStorage.currentProfile
        // A wrong current code only shows an error, and status stays at CURRENT_PASSCODE, so the
        // user cannot reach the new-code step.
        if (status == CURRENT_PASSCODE) {
            if (ProfileCase.getPasscodeHash(password, activeProfile.userId) == activeProfile.passcode) {
                status = NEW_PASSCODE
                refreshView()
                requireView().findViewById<TextView>(R.id.tvPasscodeTitle).setText(R.string.passcode_pls_setup)
            } else {
                showErrorToast(R.string.profile_passcode_wrong.valueString())
            }
        } else if (status == NEW_PASSCODE) {
            requireView().findViewById<TextView>(R.id.tvPasscodeTitle).setText(R.string.passcode_confirm_new)
            // The new code is kept only as its hash, so the confirmation step compares hashes
            // rather than raw digits.
            newPasscode = ProfileCase.getPasscodeHash(password, activeProfile.userId)
            status = CONFIRM_PASSCODE
            refreshView()
        } else if (status == CONFIRM_PASSCODE) {
            // On a mismatch, status stays at CONFIRM_PASSCODE. Later attempts are compared with
            // the same stored hash, and there is no path back to choosing a different new code.
            if (newPasscode == ProfileCase.getPasscodeHash(password, activeProfile.userId)) {
                profileCase.setProfilePasscode(password)
                credentialStorage.loginWithProfile(profileCase.activeProfile, credentialStorage.currentUserConfig)
                requireActivity().notifySuccess(R.string.passcode_changed.valueString())
                requireActivity().finish()
            } else {
                showErrorToast(R.string.profile_passcode_wrong.valueString())
            }
        }
    }
}
