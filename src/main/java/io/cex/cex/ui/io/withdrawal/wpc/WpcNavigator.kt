/*
 * Navigation callbacks that the WPC screens use to move between flow steps.
 */
package io.cex.cex.ui.io.withdrawal.wpc

interface WpcNavigator {
  fun wpcCreated()
  fun createWpc()
  fun askWpc()
  fun verify2FA(wpc: String)
  fun create2FA()
}
