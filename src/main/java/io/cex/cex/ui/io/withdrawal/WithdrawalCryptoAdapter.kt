/*
 * A ViewPager adapter that manages the user's crypto withdrawal addresses for one currency. Page 0
 * is a fixed "add address" view, and each item in `items` appears as a card at position index + 1.
 * Built pages are cached in `views` by position and reused. `getItemPosition` forces every page to
 * be rebuilt on `notifyDataSetChanged`, so adds, edits and deletes keep `items` and the cache in
 * step. Edits and deletes open bottom-sheet dialogs, and only a confirmation in the dialog changes
 * the data.
 */
package io.cex.cex.ui.io.withdrawal

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.collection.SparseArrayCompat
import androidx.core.os.bundleOf
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.app.utils.Preferences
import io.cex.cex.models.Address

class WithdrawalCryptoAdapter (val context: AppCompatActivity, val curr: String) : PagerAdapter(), ICardProtocol {

    /**
     * Each assignment registers a new listener on the pager. Selecting the add page (position 0)
     * hides `actionView`, and selecting any card shows it.
     */
    var pager: ViewPager? = null
        set(value) {
            field = value
            field?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                    actionView?.visibility = if (position != 0) View.VISIBLE else View.GONE
                }
            })
        }
    var adapterEvents: IAdapterAction? = null
    /**
     * This must be set before `storeAddresses` is called, or reading the lateinit property throws.
     */
    lateinit var userId: String
    var actionView: Button? = null
    var items = mutableListOf<Address>()
    /**
     * The cache is keyed by pager position, not by item index, so card id n lives under key n + 1.
     */
    var views = SparseArrayCompat<View>()

    /**
     * This blocks a second blank entry while the last one still has an empty address. For example,
     * [x, ""] gives false, while [] or [x] gives true.
     */
    private val canAddOneMore:  () -> Boolean  = {
        items.isEmpty() || items.last().address.isNotEmpty()
    }

    private val deleteConfirmationDialog by lazy { DeleteAddressBottomSheetDialog() }

    /**
     * `id` is the item index. On confirm, the edited fields are written into `items[id]`, and the
     * card at page id + 1 gets a fresh Address and calls `saveAddresses`.
     */
    override fun edit(id: Int, name: String, address: String, memo: String, blockchain: String, instrument: String, provider: String) {
        val  bottomSheet = EditAddressBottomSheetDialog()
        bottomSheet.arguments = bundleOf("curr" to curr, "name" to name, "inst" to instrument, "provider" to provider, "addr" to address, "memo" to memo)
        // The card for item id sits at page id + 1.
        bottomSheet.confirmFunction = { name, address, memo, blockchain, instrument, provider ->
            val card: AddressCardView= views.get(id + 1) as AddressCardView
            items[id].name = name
            items[id].address = address
            items[id].memo = memo
            items[id].instrument = instrument
            items[id].provider = provider
            items[id].blockchain = blockchain
            card.address = Address(name, address, memo, blockchain, instrument, provider)
            card.saveAddresses()
        }
        bottomSheet.show(context.supportFragmentManager, "edit")
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Cached views are reused even after `destroyItem` has detached them, so a rebuild does
        // not create new cards.
        var view = views[position]
        if (view == null) {
            view = if (position == 0) initAddressView(container.context) else initCard(container.context, position)
        }
        views.put(position, view)
        container.addView(view)
        return view
    }

    private fun initCard(context: Context, position: Int): View {
        val view = AddressCardView(context)
        view.address = items[position - 1]
        view.id = position - 1
        view.protocol = this
        view.adapter = this
        return view
    }

    fun isEmpty(): Boolean {
        return items.isEmpty()
    }

    fun storeAddresses() {
        Preferences.saveWithdrawalAddresses(items.filter { it -> it.address.isNotEmpty() }, curr, userId)
    }

    private fun initAddressView(context: Context): View {
        val view = AddAddressView (context)
        view.findViewById<Button>(R.id.addAddress).onClick { addNewAddressCard(canAddOneMore) }
        return view
    }

    /**
     * The pager jumps to the last card whether or not a blank item was added. So when adding is
     * blocked, the unfinished last entry is shown and reopened for editing instead.
     */
    private fun addNewAddressCard(function: () -> Boolean) {
        if (function.invoke()) {
            items.add(Address())
            notifyDataSetChanged()
        }
        // With 2 items, position 2 is the second card, which is the last page.
        pager!!.setCurrentItem(items.size, true)
        // Posting queues the edit sheet on the UI thread, so it opens after this click and the
        // page change have been handled.
        pager!!.post {
            edit(items.size - 1, "", "", "", "", "", "")
        }
    }

    override fun delete(id: Int) {
        deleteConfirmationDialog.let { dialog ->
            dialog.confirmFunction = {
                deleteConfirmed(id)
            }
            dialog.show(context.supportFragmentManager, "deleteDialog")
        }
    }

    /**
     * For example, with 3 items and id 0, key 1 is dropped, then keys 2..3 are dropped, since
     * `items.size` is now 2. Only the add page stays cached.
     */
    private fun deleteConfirmed(id: Int) {
        items.removeAt(id)
        (views[id + 1] as AddressCardView).saveAddresses()
        views.remove(id + 1)
        // Later pages shift down by one, so their cached cards no longer match their positions.
        for (key in id + 2..items.size + 1) views.remove(key)
        notifyDataSetChanged()
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(view as View)
    }

    /**
     * The count is one add page plus one card per item, so an empty list still shows the add page.
     */
    override fun getCount(): Int {
        return items.size + 1
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    /**
     * POSITION_NONE makes ViewPager destroy and re-instantiate every page on each
     * `notifyDataSetChanged`, drawing from the `views` cache.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    /**
     * The cache is cleared so cards built for the old list are not reused for the new items.
     */
    fun setData(input: List<Address>) {
        views.clear()
        items.clear()
        items.addAll(input)
        actionView?.visibility = if (items.isNotEmpty()) View.VISIBLE else View.GONE
        notifyDataSetChanged()
    }
}
