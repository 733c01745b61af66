/*
 * Shows an explanatory screen whose description embeds a commission passed in the intent, along
 * with a title and a close button. setDesc and getActivityTitle are open hooks that onCreate calls
 * after the layout is set, so subclasses can replace the text.
 */
package io.cex.cex.ui.bundles

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.mcxiaoke.koi.ext.onClick

import io.cex.cex.R
import io.cex.cex.app.BaseActivity
import io.cex.cex.ui.utils.valueString

open class BundleHowToActivity : BaseActivity() {
    companion object {
        const val EXTRA_COMMISSION = "EXTRA_COMMISSION"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_bundle_how_to)

        setDesc()
        findViewById<View>(R.id.toolbar).findViewById<TextView>(R.id.tvTitle).text =
            getActivityTitle()
        findViewById<Button>(R.id.btnClose).onClick { finish() }
    }

    protected open fun setDesc() {
        findViewById<TextView>(R.id.tvBundleHowToDesc).text =
            String.format(getString(R.string.bundles_how_to), intent.getStringExtra(EXTRA_COMMISSION)!!.toFloat())
    }

    protected open fun getActivityTitle(): String = R.string.all_how_it_works.valueString()
}
