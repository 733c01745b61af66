package io.cex.ui.components

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Plain holder for rows that are a single view.
 */
class VH(view: View) : RecyclerView.ViewHolder(view)
