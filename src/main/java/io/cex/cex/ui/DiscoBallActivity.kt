/*
 * Hosts the disco ball screen through BaseActivity with its layout.
 */
package io.cex.cex.ui

import io.cex.cex.R
import io.cex.cex.app.BaseActivity

class DiscoBallActivity : BaseActivity(R.layout.activity_disco_ball)
