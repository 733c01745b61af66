/*
 * Shows one Address in editable fields and writes the user's edits straight back into that object.
 * Assigning address refills the fields, and the text watchers copy each edit into whichever
 * address is held at that moment. The edit and delete buttons hand the data to protocol. Both
 * protocol and adapter are lateinit, so callers must set them before a button is tapped or
 * saveAddresses is called.
 */
package io.cex.cex.ui.io.withdrawal

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.LinearLayout
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.models.Address
import kotlinx.android.synthetic.main.view_address_card.view.*

class AddressCardView : LinearLayout {

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(
        context,
        attrs
    ) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) :
            super(context, attrs, defStyle) {
        init(context)
    }

    lateinit var adapter: WithdrawalCryptoAdapter

    var address: Address? = null
        set(value) {
            // Clearing the field first turns the watchers into no-ops while setText fires them, so
            // the new text is not written into the previously held address.
            field = null
            nameView.setText(value?.name)
            blockChainView.setText(value?.blockchain)
            addressView.setText(value?.address)
            field = value
        }

    lateinit var protocol: ICardProtocol

    private fun init(context: Context) {
        inflate(context, R.layout.view_address_card, this)

        nameView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // With no address held the edit is kept only in the view.
                address?.name = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        addressView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                address?.address = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // This view's own id is passed along, and an address must be set before tapping, since
        // each field is read with a non-null assertion.
        edit.onClick { protocol.edit(id, address!!.name, address!!.address, address!!.memo, address!!.blockchain, address!!.instrument, address!!.provider) }
        delete.onClick { protocol.delete(id) }
    }

    fun saveAddresses() {
        // Storing is delegated to the adapter, which holds the card list.
        adapter.storeAddresses()
    }

}
