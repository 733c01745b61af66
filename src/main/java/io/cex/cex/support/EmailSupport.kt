/*
 * Provides user support either through an email chooser or through the Intercom messenger, with
 * the choice made on each launchSupport call from the configuration's nativeSupportEnabled flag.
 * init sets up the Intercom client that the remaining methods rely on, and it starts with in-app
 * messages hidden. logIn shows those messages only for authorized sessions. Screen tracking writes
 * an "active_screen" user attribute to Intercom, and clearActiveScreen replaces that attribute
 * with a fixed marker.
 */
package io.cex.cex.support

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri

import androidx.core.content.ContextCompat

import io.cex.cex.controllers.IConfigurationProvider
import io.cex.cex.ui.profile.ProfileCase
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.UserAttributes
import io.intercom.android.sdk.identity.Registration

import javax.inject.Inject

class EmailSupport @Inject constructor(
        val profileCase: ProfileCase,
        val configurationProvider: IConfigurationProvider
) : AppSupport {

    override fun init(context: Application) {
        Intercom.initialize(context, "INTERCOM_API_KEY_PLACEHOLDER", "INTERCOM_APP_ID_PLACEHOLDER");
        Intercom.client().setInAppMessageVisibility(Intercom.Visibility.GONE)
    }

    override fun launchSupport(activity: Activity) {
        val configuration = configurationProvider.configuration
        if (configuration.nativeSupportEnabled) {
            val intent = Intent(Intent.ACTION_SENDTO).apply {
                setData(Uri.parse("mailto: support@mail.example"))
                putExtra(Intent.EXTRA_EMAIL, arrayOf("support@mail.example"))
                // The subject carries the active profile's userId; with no active profile the
                // template reads "User ID: null".
                putExtra(Intent.EXTRA_SUBJECT, "User ID: ${profileCase.getActiveProfile()?.userId}")
            }
            // Wrapped in a chooser so the user picks which app handles the mailto intent.
            ContextCompat.startActivity(activity, Intent.createChooser(intent, "Choose email app:"), null)
        } else {
            Intercom.client().displayMessenger()
        }
    }

    override fun setActiveScreen(tag: String) {
        val userAttributes = UserAttributes.Builder()
                .withCustomAttribute("active_screen", tag)
                .build()
        Intercom.client().updateUser(userAttributes)
    }

    override fun clearActiveScreen() {
        val userAttributes = UserAttributes.Builder()
                .withCustomAttribute("active_screen", "no_data")
                .build()
        Intercom.client().updateUser(userAttributes)
    }

    override fun logIn() {
        // Messages become visible only when credential storage reports an authorized session.
        Intercom.client().setInAppMessageVisibility(
                if (profileCase.credentialStorage.isAuthorized) Intercom.Visibility.VISIBLE else Intercom.Visibility.GONE
        )
        // With an active profile, Intercom identifies the user by userId; otherwise it registers
        // an anonymous user.
        if (profileCase.getActiveProfile() != null) {
            Intercom.client().registerIdentifiedUser(Registration.create().withUserId(profileCase.getActiveProfile()?.userId!!));
        } else {
            Intercom.client().registerUnidentifiedUser();
        }
    }

    /**
     * Ends the Intercom user session that logIn started.
     */
    override fun logOut() {
        Intercom.client().logout()
    }
}
