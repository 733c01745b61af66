/*
 * Shortcuts for running fragment transactions and for launching an activity of a reified type,
 * with extras built from key-value pairs.
 */
package io.cex.cex.ui.utils

import android.app.Activity
import android.content.Intent
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

fun Fragment.transaction(
  fm: FragmentManager = childFragmentManager,
  func: FragmentTransaction.() -> FragmentTransaction
) {
  // Commits while allowing state loss, so committing after state is saved does not throw, but the
  // change may be lost on restore.
  fm.beginTransaction().func().commitAllowingStateLoss()
}

fun FragmentManager.transaction(
  func: FragmentTransaction.() -> FragmentTransaction
) {
  beginTransaction().func().commitAllowingStateLoss()
}

inline fun <reified T : Activity> Fragment.startActivityForResult(
  code: Int,
  vararg options: Pair<String, Any?>
) {
  // setFlags(0) clears all flags, and bundleOf throws for value types a Bundle cannot hold.
  val intent = Intent(requireContext(), T::class.java).setFlags(0).putExtras(bundleOf(*options))
  startActivityForResult(intent, code)
}

inline fun <reified T : Activity> Fragment.startActivity(vararg options: Pair<String, Any?>) {
  val intent = Intent(requireContext(), T::class.java).setFlags(0).putExtras(bundleOf(*options))
  startActivity(intent)
}
