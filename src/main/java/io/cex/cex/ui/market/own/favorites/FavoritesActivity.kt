/*
 * Screen for editing favorite pairs. It loads tickers once and builds a list with a "Favorite
 * Pairs" section, only when favorites exist, followed by "All Pairs". Dragging goes through an
 * ItemTouchHelper that the adapter starts via its drag listener. On Done, the FavoriteItem pairs
 * are saved in their current list order and copied into the local user config. The activity then
 * finishes with RESULT_OK; otherwise the result stays RESULT_CANCELED.
 */
package io.cex.cex.ui.market.own.favorites

import android.app.Activity
import android.os.Bundle
import androidx.recyclerview.widget.ItemTouchHelper
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.controllers.IConfigurationProvider
import io.cex.cex.controllers.IMarketProvider
import io.cex.cex.ui.ToolbarActivity
import io.cex.cex.ui.profile.CredentialStorage
import io.cex.cex.ui.utils.valueString
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_favorites.*

class FavoritesActivity : ToolbarActivity() {

    @Inject lateinit var marketProvider: IMarketProvider
    @Inject lateinit var credentialStorage: CredentialStorage
    @Inject lateinit var configurationProvider: IConfigurationProvider

    private lateinit var favsAdapter: FavoritesAdapter
    private lateinit var itemTouchHelper: ItemTouchHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.app.sessionComponent.inject(this)
        setContentView(R.layout.activity_favorites)
        setupToolbar(valueString(R.string.favs))
        // Canceled is the default, so leaving without a successful save reports no change.
        setResult(Activity.RESULT_CANCELED)

        // The lambda reads itemTouchHelper only when a drag starts, by which time the assignment
        // below has run.
        favsAdapter = FavoritesAdapter(configurationProvider, dragStartListener = { holder ->
            itemTouchHelper.startDrag(holder)
        })

        afPairs.apply {
            addItemDecoration(PartialDividerItemDecoration(context))
            adapter = favsAdapter
        }

        itemTouchHelper = ItemTouchHelper(ItemTouchHelperCallback(favsAdapter)).apply {
            attachToRecyclerView(afPairs)
        }

        afDone.onClick {
            updateFavs()
        }

        syncMarketData()
    }

    private fun syncMarketData() {
        // Only the first ticker emission is used; later syncs do not rebuild the list.
        marketProvider.syncTickers()
            .doOnSubscribe(disposer::disposeOnDestroy)
            .doOnSubscribe { startProgress() }
            .take(1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ tickers ->
                val items = mutableListOf<FavItem>()

                // Favorites keep their stored order, and a favorite with no matching ticker is
                // dropped from the list.
                credentialStorage.currentUserConfig.user.favoritePairs.takeIf { it.isNotEmpty() }?.also {
                    items.add(SectionHeader("Favorite Pairs"))
                    it.forEach {
                        tickers.find { ticket -> ticket.pair == it }?.also {
                            items.add(FavoriteItem(it.pair, it.last))
                        }
                    }
                }

                // Every ticker appears under All Pairs as an Item, favorites included.
                items.add(SectionHeader("All Pairs"))

                tickers.asSequence().map {
                    Item(it.pair, it.last)
                }.forEach {
                    items.add(it)
                }

                favsAdapter.items = ArrayList(items)
                stopProgress()
            }, handleWithToast {
                stopProgress()
            })
    }

    private fun updateFavs() {
        // Only FavoriteItem rows are saved, in adapter order, so the on-screen order becomes the
        // stored order.
        val favPairsToSave = favsAdapter.items.asSequence().filter { it is FavoriteItem }.map {
            (it as FavoriteItem).pair
        }.toList()

        sharedSessionDataStorage.getConfigurationProvider()
            .updateFavoritePairs(credentialStorage.currentUserConfig, favPairsToSave)
            .doOnSubscribe(disposer::disposeOnDestroy)
            .doOnNext { credentialStorage.currentUserConfig.apply {
                // The local config is updated on each emission before results move to the main
                // thread.
                user.favoritePairs = favPairsToSave
            } }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { startProgress() }
            .doFinally { stopProgress() }
            .subscribe({
                // The activity finishes only after a successful save; on error a toast is shown
                // and the screen stays open.
                setResult(Activity.RESULT_OK)
                finish()
            }, handleWithToast {
            })
    }
}
