/*
 * Bottom sheet that shows a title above a tappable list of strings, both read from the fragment
 * arguments under the keys "title" and "list". The view is built in code as a vertical layout
 * holding a centred title and a RecyclerView fed by Adapter. A tap passes the position and string
 * to clickListener and then closes the sheet. The arguments must be set before the view is
 * created.
 */
package io.cex.ui.components

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class BottomListItemSelectorSheetDialog: BottomSheetDialogFragment() {

    var clickListener: ((Int, String) -> Unit)? = null
    /**
     * The JVM name keeps this function from clashing with the property's generated setter.
     */
    @JvmName("setClickListenerOf") fun setClickListener(listener: ((Int, String) -> Unit)?) { clickListener = listener }

    private val title by lazy {
        // Read lazily on first use in onCreateView; a null arguments bundle throws there.
        arguments!!.getString("title")
    }

    private val list by lazy {
        // A missing "list" entry throws a NullPointerException.
        arguments!!.getStringArrayList("list")!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = inflater.context

        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(ContextCompat.getColor(context, R.color.gray_20))

            addView(
                TextView(context).apply {
                    text = title
                    TextViewCompat.setTextAppearance(this, R.style.TextViewWhite_14sp)
                    gravity = Gravity.CENTER
                    // Overrides the size taken from the text appearance applied just above.
                    textSize = 18f
                    setPadding(0, dpToPx(16), 0, dpToPx(16))
                }
            )

            addView(
                RecyclerView(context).apply {
                    adapter = Adapter(list).apply {
                        // The sheet is dismissed after every tap, even when no listener is set.
                        clickListener = { position: Int, item: String ->
                            this@BottomListItemSelectorSheetDialog.clickListener?.invoke(position, item)
                            dismiss()
                        }
                    }
                    layoutManager = LinearLayoutManager(context)
                }
            )

        }
    }
}
