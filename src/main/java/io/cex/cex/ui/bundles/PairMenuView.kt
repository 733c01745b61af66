/*
 * Shows a two-level picker: the left list holds the keys of the map given to setMenu, and the
 * right list holds the values for the chosen key. Choosing a left key swaps the right list and
 * preselects its first entry. Choosing a right entry, or tapping the view outside the lists, hides
 * the view. onVisibilityChanged then passes the current pair to onViewClosedListener. setMenu must
 * run before any left click, because the map it stores is lateinit.
 */
package io.cex.cex.ui.bundles

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mcxiaoke.koi.ext.dpToPx
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.ui.utils.SpacesItemDecoration

class PairMenuView : ConstraintLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_bundle_menu, this)
        // Indices 0 and 1 of the PairMenuView styleable feed the left and right adapters; the
        // array is recycled only after both reads.
        val a = context.obtainStyledAttributes(attrs, R.styleable.PairMenuView, defStyleAttr, 0)

        leftAdapter = BundleMenuAdapter(a.getString(0))
        rightAdapter = BundleMenuAdapter(a.getString(1))

        // A single decoration instance is shared by both lists.
        val horizontalSpacingDecoration = SpacesItemDecoration(dpToPx(8), 1)
        findViewById<RecyclerView>(R.id.rvLeftSymbols).apply {
            addItemDecoration(horizontalSpacingDecoration)
            layoutManager = LinearLayoutManager(context)
            adapter = leftAdapter
        }

        findViewById<RecyclerView>(R.id.rvRightSymbols).addItemDecoration(horizontalSpacingDecoration)
        findViewById<RecyclerView>(R.id.rvRightSymbols).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rvRightSymbols).adapter = rightAdapter

        // Hiding the view here is what reports the choice, through onVisibilityChanged.
        rightAdapter.onClickObservable
                .subscribe { click ->
                    selectedRightCurr = click.item
                    visibility = View.GONE
                }

        leftAdapter.onClickObservable
                .subscribe { click ->
                    rightAdapter.list = associatedValueMap.get(click.item) ?: emptyList()
                    selectedLeftCurr = click.item
                    selectedRightCurr = rightAdapter.list.first()
                }

        // Taps on the view itself close the menu and keep the current selection.
        onClick { visibility = View.GONE }

        a.recycle()
    }

    /**
     * Assigned only in setMenu.
     */
    private lateinit var associatedValueMap: Map<String, ArrayList<String>>
    private lateinit var leftAdapter: BundleMenuAdapter
    private lateinit var rightAdapter: BundleMenuAdapter
    var selectedLeftCurr: String = ""
    var selectedRightCurr: String = ""
    var pointer: View? = null

    var onViewClosedListener: ((String, String) -> Unit)? = null

    /**
     * For example, {"BTC": ["USD", "EUR"]} selects BTC and USD. An empty map throws at
     * keys.first().
     */
    fun setMenu(associatedValueMap: Map<String, ArrayList<String>>) {
        this.associatedValueMap = associatedValueMap
        selectedLeftCurr = associatedValueMap.keys.toList().first()

        leftAdapter.list = associatedValueMap.keys.toList()

        selectedRightCurr = associatedValueMap.get(selectedLeftCurr)?.first() ?: ""
        rightAdapter.list = associatedValueMap.get(selectedLeftCurr) ?: emptyList()

        rightAdapter.notifyDataSetChanged()
        leftAdapter.notifyDataSetChanged()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        // Runs on every visibility change reported here, including a parent's, so the pointer
        // flips on each open and close.
        pointer?.animate()?.rotationBy(180f)?.start()
        if (changedView == this && visibility != View.VISIBLE) {
            // Both GONE and INVISIBLE of this view report the selection; a parent's (such as the
            // fragment's view while it enters) does not.
            onViewClosedListener?.invoke(selectedLeftCurr, selectedRightCurr)
        }
        super.onVisibilityChanged(changedView, visibility)
    }
}
