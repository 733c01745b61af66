/*
 * Screen that only sets its title, choosing withdrawal or deposit wording from the "io" extra.
 */
package io.cex.cex.ui.io.withdrawal

import android.os.Bundle
import android.view.View
import android.widget.TextView
import io.cex.cex.R
import io.cex.cex.ui.ToolbarActivity
import io.cex.cex.ui.utils.valueString

@Deprecated(message = "intro user flow")
class ConfirmExtParamsActivity : ToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirm_ext_params)

        // The value "o" selects the withdrawal title and any other value selects deposit; with no
        // extra the layout's title is left as it is.
        if(intent.hasExtra("io")){
            (findViewById<View>(io.cex.app.prod.R.id.tvTitle) as TextView).text = if(intent.getStringExtra("io") == "o") valueString(R.string.all_withdrawal) else valueString(R.string.all_deposit)
        }
    }
}
