/*
 * Shows a confirmation screen once a WPC has been created. It sets the toolbar title and finishes
 * when the action button is tapped.
 */
package io.cex.cex.ui.io.withdrawal.wpc

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mcxiaoke.koi.ext.finish
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.ui.BaseFragment
import io.cex.cex.ui.ToolbarActivity
import io.cex.cex.ui.utils.valueString

class WpcCreatedFragment : BaseFragment() {

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // Injection runs before the base setup, in the same order as the other WPC fragments.
    App.app.sessionComponent.inject(this)
    super.onViewCreated(view, savedInstanceState)

    (activity as ToolbarActivity).setupToolbar(valueString(R.string.wpc_created_title))

    this.view!!.findViewById<View>(R.id.actionButton).onClick {
      finish()
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_wpc_created, container, false)
  }
}
