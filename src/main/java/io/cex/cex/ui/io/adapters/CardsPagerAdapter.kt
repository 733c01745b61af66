/*
 * Feeds a ViewPager with one page per card plus optional extra pages: a Google Pay page, a balance
 * page shown whenever currency is non-empty, and an add-card page at the end. getCount adds one
 * per enabled extra to the card count, and card lookups subtract the leading extras from the
 * position before indexing cards. Pages are built on demand in instantiateItem and cached in views
 * by position. getItemPosition returns POSITION_NONE, so every notifyDataSetChanged makes the
 * pager rebuild its pages. Callbacks, balanceCardSellView and the cached balance are copied onto a
 * page only when it is created.
 */
package io.cex.cex.ui.io.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.content.res.AppCompatResources
import androidx.collection.SparseArrayCompat
import androidx.viewpager.widget.PagerAdapter
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.models.Card
import io.cex.cex.ui.views.BankCardView
import io.cex.cex.ui.views.BundleBalanceCardView

/**
 * withAddCard changes through setAddCardUsage, which refreshes the pager; assigning withGooglePay
 * does not.
 */
class CardsPagerAdapter(private var withAddCard: Boolean = false, var withGooglePay: Boolean = false) : PagerAdapter() {

    var cards: MutableList<Card> = mutableListOf()
    var views: SparseArrayCompat<View> = SparseArrayCompat()

    var addActionTitle: String? = null
    var addNewCardAction: (() -> Unit)? = null
    var currency: String = ""
    var spendBalanceAction: ((balanceCca3: String) -> Unit)? = null
    /**
     * Amount then symbol from the latest updateBalance, applied to balance pages created later.
     */
    var cachedBalanceAmountSign: Pair<String, String>? = null
    var balanceCardSellView = false
    var googlePayTransaction: (() -> Unit)? = null

    var availableSellBalance: Pair<String, String>? = null


    fun setCardData(cards: List<Card>) {
        // Dropping cached views makes each position rebuild, so pages bound to the old cards are
        // not reused.
        views.clear()
        this.cards.clear()
        this.cards.addAll(cards)
        notifyDataSetChanged()
    }

    fun notifyBalanceChanged() {
        // Without a currency there is no balance page to refresh.
        if (currency.isNotEmpty()) notifyDataSetChanged()
    }

    /**
     * With a currency and Google Pay, position 0 is GOOGLE_PAY, 1 is BALANCE and the rest CARD.
     * ADD_CARD can come back only when currency is empty: with add card and 2 cards, count is 3,
     * so position 2 is ADD_CARD.
     */
    fun getPositionType(position: Int): CardPagerItemType = when {
        currency.isNotEmpty() -> {
            when {
                withGooglePay -> {
                    when (position) {
                        0 -> CardPagerItemType.GOOGLE_PAY
                        1 -> CardPagerItemType.BALANCE
                        else -> CardPagerItemType.CARD
                    }
                }
                else -> {
                    if (position == 0) {
                        CardPagerItemType.BALANCE
                    } else {
                        CardPagerItemType.CARD
                    }
                }
            }
        }
        withGooglePay && position == 0 -> CardPagerItemType.GOOGLE_PAY
        withAddCard && position == count - 1 -> CardPagerItemType.ADD_CARD
        else -> CardPagerItemType.CARD
    }

    fun getCard(position: Int): Card? {
        return when {
            // Returns null for every non-card page. With a currency and Google Pay, position 3
            // maps to cards[1].
            currency.isNotEmpty() && withGooglePay && (position == 0 || position == 1) -> null
            currency.isNotEmpty() && position == 0 -> null
            withGooglePay && position == 0 -> null
            withAddCard && position == count - 1 -> null
            else -> cards[position - balancePositionCorrection() - googlePayPositionCorrection()]
        }
    }

    fun setAddCardUsage(withAddCard: Boolean) {
        this.withAddCard = withAddCard
        notifyDataSetChanged()
    }

    fun updateBalance(amount: String, symbol: String) {
        cachedBalanceAmountSign = amount to symbol
        // If no balance page exists yet, the cached pair set above is applied when it is created.
        if (currency.isNotEmpty() && views.size() > 0) {
            (views[if (withGooglePay) 1 else 0] as BundleBalanceCardView).setBalance(amount, symbol)
        }
    }

    fun updateSellBalance(amount: String, currency: String) {
        availableSellBalance = amount to currency
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // A cached view is reused as it is, without being rebuilt.
        val view = views[position] ?: when {
            // bundle logic
            currency.isNotEmpty() && position == 0 -> {
                when {
                    withGooglePay -> initGooglePayCardView(container)
                    else -> BundleBalanceCardView(container.context)
                }
            }
            // Checked before the position 1 case, so with a currency, add card and no cards,
            // position 1 becomes the add-card page.
            currency.isNotEmpty() && position == count - 1 && withAddCard -> initAddCardView(container)
            currency.isNotEmpty() && position == 1 -> {
                when {
                    withGooglePay -> BundleBalanceCardView(container.context)
                    else -> BankCardView(container.context)
                }
            }
            // deposit logic
            withGooglePay && position == 0 -> initGooglePayCardView(container)
            withAddCard && position == count - 1 -> initAddCardView(container)
            else -> BankCardView(container.context)
        }

        views.put(position, view)
        container.addView(view)

        when (view) {
            is BankCardView -> {
                if (currency.isNotEmpty()) {
                    // Skips the balance and Google Pay pages: with both, position 2 binds
                    // cards[0].
                    view.bindCard(cards[position - balancePositionCorrection() - googlePayPositionCorrection()])
                } else {
                    view.bindCard(cards[position - googlePayPositionCorrection()])
                }
            }
            is BundleBalanceCardView -> {
                // Both values are null until updateBalance has been called.
                view.setBalance(cachedBalanceAmountSign?.first, cachedBalanceAmountSign?.second)
                view.spendBalanceAction = spendBalanceAction
                if (balanceCardSellView) view.setSellCardView()
            }
            else -> {
                if (view.tag == GOOGLE_PAY_VIEW_TAG) view.setOnClickListener { googlePayTransaction?.invoke() }
            }
        }

        return view
    }

    private fun initAddCardView(container: ViewGroup): View {
        return LayoutInflater.from(container.context).inflate(R.layout.view_bundle_add_card, container, false).also {
            it.background = AppCompatResources.getDrawable(container.context, R.drawable.bck_card)
            it.findViewById<Button>(io.cex.app.prod.R.id.addCard).also { button ->
                addActionTitle?.let { text ->
                    button.text = text
                }

                button.onClick { addNewCardAction?.invoke() }
            }
            // Marks the page for callers that look it up by tag.
            it.tag = "addCardView"
        }
    }

    private fun initGooglePayCardView(container: ViewGroup) =
            LayoutInflater.from(container.context).inflate(R.layout.view_google_pay_card, container, false).also {
                it.tag = GOOGLE_PAY_VIEW_TAG
            }

    private fun balancePositionCorrection() = if (currency.isNotEmpty()) 1 else 0

    private fun addCardPositionCorrection() = if (withAddCard) 1 else 0

    private fun googlePayPositionCorrection() = if (withGooglePay) 1 else 0

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        // The view stays in views, so a later instantiateItem at this position adds the same view
        // back.
        container.removeView(view as View)
    }

    override fun getCount() = cards.size + balancePositionCorrection() + addCardPositionCorrection() + googlePayPositionCorrection()

    /**
     * instantiateItem returns the page view itself as its key.
     */
    override fun isViewFromObject(view: View, obj: Any) = view == obj

    override fun getItemPosition(obj: Any) = PagerAdapter.POSITION_NONE

}
