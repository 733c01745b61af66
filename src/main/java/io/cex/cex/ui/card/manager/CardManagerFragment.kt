/*
 * Lists the user's saved payment cards for one currency and sends taps either to per-card withdraw
 * and deposit actions or to the next card-verification step. The fragment reads the currency from
 * its arguments, injects its session dependencies, then subscribes to the card provider's stream
 * for that currency code. Each emission replaces the adapter's list and toggles the progress and
 * empty views. The adapter binds rows through Holder, wires a delete confirmation that calls the
 * provider, and launches CurrencyListActivity or AddCardActivity with Bundle extras, keeping at
 * most one row's action strip open through lastClickedView.
 */
package io.cex.cex.ui.card.manager

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daimajia.swipe.SwipeLayout
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.app.SharedSessionDataStorage
import io.cex.cex.logs.Logr
import io.cex.cex.models.Card
import io.cex.cex.models.CardType
import io.cex.cex.models.CurrencyProfile
import io.cex.cex.ui.BaseFragment
import io.cex.cex.ui.io.CurrencyListActivity
import io.cex.cex.ui.utils.show
import io.cex.cex.ui.views.CardStatus
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.fragment_card_manager.*
import java.util.Locale

class CardManagerFragment : BaseFragment() {
    /**
     * Read on first access; if the arguments or the "currency" entry are missing, the cast of null
     * to this non-null type throws, so the fragment must be created with that argument.
     */
    val curr: CurrencyProfile.Symbol by lazy {
        arguments?.getSerializable("currency") as CurrencyProfile.Symbol
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (requireActivity().application as App).sessionComponent.inject(this)
        super.onViewCreated(view, savedInstanceState)

        list.layoutManager = LinearLayoutManager(context)
        val adapter = CardAdapter(context, sharedSessionDataStorage, curr.code)
        list.adapter = adapter

        // The subscription is handed to the disposer on subscribe so it ends with the fragment,
        // and results are moved to the main thread because the handler touches views.
        sharedSessionDataStorage.cardProvider
            .getCards(curr.code)
            .doOnSubscribe { disposer.disposeOnDestroy(it) }
            .doOnSubscribe { progressBar.show(true) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Assigning through the adapter's setter calls notifyDataSetChanged, so the whole
                // list redraws on every emission.
                adapter.cards = it as ArrayList<Card>
                progressBar.show(false)
                fcmEmpty.show(it.isEmpty())
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_card_manager, container, false)!!


    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val swipe = view.findViewById(R.id.swipe) as SwipeLayout
        val actionLayout = view.findViewById(R.id.actionLayout) as LinearLayout
        val delete = view.findViewById(R.id.bottom_wrapper) as LinearLayout
        val cardType = view.findViewById(io.cex.app.prod.R.id.ivCardType) as ImageView
        val number = view.findViewById(io.cex.app.prod.R.id.tvCardNumber) as TextView
        val status = view.findViewById(io.cex.app.prod.R.id.cardStatus) as CardStatus
        val holder = view.findViewById(io.cex.app.prod.R.id.tvCardHolder) as TextView
        val date = view.findViewById(io.cex.app.prod.R.id.tvExpDate) as TextView
        val cardView = view.findViewById(R.id.cardView) as RelativeLayout
        val withdrawal = view.findViewById(io.cex.app.prod.R.id.withdraw) as Button
        val deposit = view.findViewById(io.cex.app.prod.R.id.deposit) as Button

        init {
            actionLayout.visibility = View.GONE
            // LayDown is the swipe layout's reveal mode for the row's bottom_wrapper, which holds
            // the delete action.
            swipe.showMode = SwipeLayout.ShowMode.LayDown
        }

        fun bind(card: Card) {
            cardType.setImageResource(
                if (card.cardType == CardType.visa) R.drawable.img_visa
                else R.drawable.img_mc
            )
            // Only the last four characters are shown; a shorter number is shown whole.
            number.text = card.cardNumber.takeLast(4)
            status.setStatus(card.status)
            holder.text = card.holderName.uppercase(Locale.getDefault())
            // substring(2) drops the first two characters of the year, so month 7 and year "2026"
            // show as "7/26"; a year shorter than two characters throws.
            date.text = "${card.expMonth}/${card.expYear.substring(2)}"
        }

    }

    class CardAdapter(val context: Context, val provider: SharedSessionDataStorage, val curr: String) :
        RecyclerView.Adapter<Holder>() {
        private var lastClickedView: View? = null

        /**
         * Statuses absent from this map, such as "approved", make openNextStep return without
         * opening anything.
         */
        private val stageMap = mapOf(
            "draft" to UPLOAD_PHOTO,
            "correction" to UPLOAD_PHOTO,
            "checksum" to CVV_CONFIRMATION,
            "validate_checksum" to VERIFICATION_CHARGE
        )

        var cards = ArrayList<Card>()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun getItemCount(): Int = cards.size

        fun isEmpty(): Boolean = cards.isEmpty()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = Holder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_card_manager, parent, false)
        )

        override fun onBindViewHolder(holder: Holder, position: Int) {
            // Recycled holders may still show an action strip opened for another card, so it is
            // hidden before binding.
            holder.actionLayout.visibility = View.GONE
            val card = cards[position]
            // The confirmed delete uses the position captured at bind time and only calls the
            // provider; the adapter's own list is not edited here.
            holder.delete.onClick {
                AlertDialog.Builder(context).setTitle(R.string.delete_card_text)
                    .setPositiveButton(R.string.all_delete) { _, _ ->
                        Logr.d("Remove card at position $position")
                        provider.cardProvider.remove(cards[position].dossierId)
                    }.setNegativeButton(R.string.all_cancel) { _, _ -> }.show()
            }
            holder.bind(card)

            // Withdrawal and deposit differ only in the "type" extra; the adapter's context must
            // be an Activity or the cast throws.
            holder.withdrawal.onClick {
                val activity = context as Activity
                val bundle: Bundle = bundleOf("type" to "Withdrawal")
                val intent = Intent(activity, CurrencyListActivity::class.java)
                intent.flags = 0
                intent.putExtras(bundle)
                activity.startActivity(intent)
            }
            holder.deposit.onClick {
                val activity = context as Activity
                val bundle: Bundle = bundleOf("type" to "Deposit")
                val intent = Intent(activity, CurrencyListActivity::class.java)
                intent.flags = 0
                intent.putExtras(bundle)
                activity.startActivity(intent)
            }

            holder.withdrawal.isEnabled = card.isWithdrawalAllowed
            holder.deposit.isEnabled = card.isDepositAllowed

            // Cards not yet approved or expiring open their next verification step; approved and
            // expiring cards toggle their withdraw/deposit strip instead.
            if (card.status !in listOf("approved", "expiring")) {
                holder.cardView.onClick { openNextStep(card) }
            } else {
                holder.cardView.onClick {
                    // Closes the strip of a previously tapped row before toggling this one;
                    // tapping the same row again just closes it.
                    if (lastClickedView != null && lastClickedView != holder.actionLayout)
                        lastClickedView?.visibility = View.GONE
                    lastClickedView = holder.actionLayout
                    holder.actionLayout.visibility = if (holder.actionLayout.visibility == View.GONE) View.VISIBLE else View.GONE
                }
            }
        }

        private fun openNextStep(card: Card) {
            if (stageMap[card.status] == null) return
            // A "correction" card whose info flags the expiry date or number restarts at ADD_CARD,
            // otherwise it goes to UPLOAD_PHOTO; for example "checksum" maps to CVV_CONFIRMATION.
            // The !! cannot fail because the early return already excluded unmapped statuses.
            val step = when {
                card.status == "correction" -> when {
                    card.info.cardExpirationDate || card.info.cardNumber -> ADD_CARD
                    else -> stageMap[card.status]!!
                }
                else -> stageMap[card.status]!!
            }
            val activity = context as Activity
            // The currency code passed into the adapter travels as "symbol" alongside the chosen
            // step and the card.
            val bundle: Bundle = bundleOf("step" to step, "card" to card, "symbol" to curr)
            val intent = Intent(activity, AddCardActivity::class.java)
            intent.flags = 0
            intent.putExtras(bundle)
            activity.startActivity(intent)
        }
    }
}
