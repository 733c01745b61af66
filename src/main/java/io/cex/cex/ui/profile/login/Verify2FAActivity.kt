/*
 * Hosts the 2FA code entry screen. onCreate injects from the session component, picks the toolbar
 * title by code type, shows a back button and places Verify2FALoginFragment in the container.
 * While the activity is resumed, a global layout listener fits the root layout to the window's
 * visible frame, and onPause removes that listener again.
 */
package io.cex.cex.ui.profile.login

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.app.BaseActivity
import io.cex.cex.controllers.impl.MagicLinkController
import io.cex.cex.network.responses.CodeType
import io.cex.cex.ui.profile.ProfileCase
import io.cex.cex.ui.utils.show
import io.cex.cex.ui.utils.transaction
import io.cex.cex.ui.utils.valueString
import javax.inject.Inject

open class Verify2FAActivity : BaseActivity() {

    @Inject lateinit var magicLinkController: MagicLinkController
    @Inject lateinit var profileCase: ProfileCase

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verify_2fa)
        App.app.sessionComponent.inject(this)

        // The session login data's code type is used first; the magic link controller's type is
        // used only when there is no session data. Only google gets the verify code title, and any
        // other type gets the SMS title.
        if ((profileCase.sessionLoginData?.type ?: magicLinkController.codeType) == CodeType.google) {
            findViewById<View>(R.id.toolbar).findViewById<TextView>(R.id.tvTitle).text = valueString(R.string.verify_code_header)
        } else {
            findViewById<View>(R.id.toolbar).findViewById<TextView>(R.id.tvTitle).text = valueString(R.string.profile_verify_code_header_sms)
        }

        findViewById<ImageView>(R.id.toolbarBackButton).show(true)
        findViewById<ImageView>(R.id.toolbarBackButton).onClick {
            onBackPressed()
        }

        supportFragmentManager.transaction {
            replace(R.id.flFragmentContainer, Verify2FALoginFragment())
        }
    }

    /**
     * Last height applied to the root; starting at 0 makes the first layout pass resize it.
     */
    private var previousHeight: Int = 0
    /**
     * Kept from onResume so onPause can remove the listener from the same observer.
     */
    private lateinit var viewTreeObserver: ViewTreeObserver
    private val visibleRect = Rect()

    override fun onResume() {
        super.onResume()

        viewTreeObserver = findViewById<LinearLayout>(R.id.root).viewTreeObserver.apply {
            addOnGlobalLayoutListener(listener)
        }
    }

    override fun onPause() {
        super.onPause()

        // Removing a listener from an observer that is no longer alive throws, hence the check.
        if (viewTreeObserver.isAlive) {
            viewTreeObserver.removeOnGlobalLayoutListener(listener)
        }
    }

    // One instance, so that onPause removes the same listener onResume added
    private val listener = ViewTreeObserver.OnGlobalLayoutListener {
        resizeChildren()
    }

    // Fits the root layout to the visible window area, e.g. when the keyboard is shown
    private fun resizeChildren() {
        findViewById<FrameLayout>(R.id.flFragmentContainer).getWindowVisibleDisplayFrame(visibleRect)
        val newHeight = visibleRect.height()
        // Skipping equal heights keeps the relayout below from starting this listener again
        // without end.
        if (newHeight != previousHeight) {
            findViewById<LinearLayout>(R.id.root).layoutParams.height = newHeight
            // The root is laid out at the visible frame's bounds at once, then requestLayout asks
            // for a full pass with the new height.
            findViewById<LinearLayout>(R.id.root).layout(visibleRect.left, visibleRect.top, visibleRect.right, visibleRect.bottom)
            findViewById<LinearLayout>(R.id.root).requestLayout()
            previousHeight = newHeight
        }
    }
}
