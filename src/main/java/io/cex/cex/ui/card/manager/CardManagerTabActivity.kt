/*
 * Shows one swipeable tab per configured card-manager currency, each holding a
 * CardManagerFragment, and opens AddCardActivity for the selected currency. onCreate builds the
 * tabs from the configured symbol codes, links the tab indicator and ViewPager, and syncs the
 * first page; each later page selection syncs again. lastTabSymbol picks the currency the add
 * button passes on, and disposable lets a new sync cancel the previous one.
 */
package io.cex.cex.ui.card.manager

import android.content.Intent
import android.os.Bundle
import android.util.Pair
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.app.BaseActivity
import io.cex.cex.logs.Logr
import io.cex.cex.models.CurrencyProfile
import io.cex.cex.ui.TabsPagerAdapter
import io.cex.cex.ui.utils.show
import io.cex.cex.ui.utils.valueString
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_card_manager_tabs.*

class CardManagerTabActivity : BaseActivity() {

    // Symbol code of the selected tab, read by the add-card button and updated on every page
    // change.
    private lateinit var lastTabSymbol: String

    var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.app.sessionComponent.inject(this)
        setContentView(R.layout.activity_card_manager_tabs)

        findViewById<TextView>(io.cex.app.prod.R.id.tvTitle).text = valueString(R.string.section_card_manager)
        toolbarBackButton.show(true)

        toolbarBackButton.onClick {
            finish()
        }

        val config = sharedSessionDataStorage.configurationProvider
        val cardManagerSymbolCodes = config.cardManagerSymbols
        // Codes with no matching currency profile are dropped, so there can be fewer tabs than
        // configured codes.
        val tabList = mutableListOf<CurrencyProfile.Symbol>()
        cardManagerSymbolCodes.forEach { code ->
            var symbol = config.getCurrencyProfileByCode(code)
            if (symbol != null) {
                tabList.add(symbol)
            }
        }
        // Requires at least one configured symbol; an empty list throws here.
        lastTabSymbol = config.cardManagerSymbols[0]

        indicator.addTabs(*tabList.map { i -> i.code }.toTypedArray())
        indicator.onTabClickListener = { position -> pager.currentItem = position }
        // The indicator is hidden unless there are two or more tabs.
        indicator.show(tabList.size > 1)
        pager.adapter = TabsPagerAdapter(supportFragmentManager, tabList.map { i -> Pair.create(i.code, generateNewFragment(i)) })
        pager.offscreenPageLimit = 3
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                sync(position)
                indicator.position = position
                lastTabSymbol = config.cardManagerSymbols[position]
            }
        })

        // onPageSelected does not fire for the initial page, so the first tab is synced directly.
        sync(0)

        addCard.onClick {
            val bundle = bundleOf("symbol" to lastTabSymbol, "isBundleFlow" to false)
            Intent(this@CardManagerTabActivity, AddCardActivity::class.java).apply {
                flags = 0
                putExtras(bundle)
            }.also {
                startActivity(it)
            }
        }
    }

    fun sync(page: Int) {
        val config = sharedSessionDataStorage.configurationProvider
        // Cancels the previous page's sync so an older result cannot update views after the user
        // moves on.
        disposable?.dispose()
        // On the main thread, the result hides the page's progress bar and shows the empty
        // placeholder only when no cards came back; if the fragment has no view yet, these calls
        // change nothing.
        disposable = sharedSessionDataStorage.cardProvider.sync(listOf(config.cardManagerSymbols[page]))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    ((pager.adapter as TabsPagerAdapter).getItem(page) as CardManagerFragment).view?.findViewById<View>(R.id.progressBar)?.show(false)
                    ((pager.adapter as TabsPagerAdapter).getItem(page) as CardManagerFragment).view?.findViewById<View>(R.id.fcmEmpty)?.show(it.cards.isEmpty())
                    Logr.i("card tab #$page sync")
                }
    }

    private fun generateNewFragment(currency: CurrencyProfile.Symbol): Fragment {
        val fragment = CardManagerFragment()
        fragment.arguments = bundleOf("currency" to currency)
        return fragment
    }
}
