/*
 * Builds the profile menu rows from profile_menu_item, giving each MenuHolder the shared
 * profileCase. Item storage comes from ReactiveAdapter.
 */
package io.cex.cex.ui.profile

import android.view.LayoutInflater
import android.view.ViewGroup
import io.cex.cex.R
import io.cex.cex.ui.utils.ReactiveAdapter

class MenuAdapter(val profileCase: ProfileCase) : ReactiveAdapter<Pair<String, Int>, MenuHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.profile_menu_item, parent, false)
        return MenuHolder(view, profileCase)
    }
}
