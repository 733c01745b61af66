/*
 * Shows the user's price alerts in a list that follows the stream from alertsProvider, and applies
 * each new list with a DiffUtil diff. The toolbar plus button and the add button open
 * PriceAlertFragment to create an alert. Tapping a row opens a bottom-sheet menu, and the action
 * chosen there edits, deletes or toggles that row's alert. Every subscription is registered with
 * disposer through disposeOnDestroy, and onDestroyView hands the fragment to disposer before the
 * view goes away.
 */
package io.cex.cex.ui.alerts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mcxiaoke.koi.ext.onClick

import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.controllers.IAlertsProvider
import io.cex.cex.findCurrencyProfile
import io.cex.cex.loadIcon
import io.cex.cex.logs.Logr
import io.cex.cex.ui.BaseFragment
import io.cex.cex.ui.GradientDivider
import io.cex.cex.ui.profile.ProfileCase
import io.cex.cex.ui.utils.Holder
import io.cex.cex.ui.utils.ReactiveAdapter
import io.cex.cex.ui.utils.show
import io.cex.cex.ui.utils.transaction
import io.cex.cex.ui.utils.valueColor
import io.cex.cex.ui.utils.valueString
import io.cex.cex.ui.utils.visible
import io.cex.cex.ui.views.clickRx
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_alert.*

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import javax.inject.Inject

class AlertsFragment : BaseFragment() {

    @Inject
    lateinit var alertsProvider: IAlertsProvider

    @Inject
    lateinit var profileCase: ProfileCase

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.alerts_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Injection runs before anything below reads alertsProvider.
        App.getAlertComponent().inject(this)
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<View>(R.id.toolbarBackButton).show(true)
        requireView().findViewById<View>(R.id.toolbarBackButton).onClick { requireActivity().onBackPressed() }

        requireView().findViewById<View>(R.id.toolbarActionButton).visible(true)
        requireView().findViewById<ImageView>(R.id.toolbarActionButton).setImageResource(R.drawable.ic_blue_plus)
        // Both buttons lead to the same place. Each click pushes a new PriceAlertFragment with no
        // arguments, so that screen reads a null alert and works in create mode.
        Observable.merge(
                requireView().findViewById<View>(R.id.toolbarActionButton).clickRx(),
                requireView().findViewById<View>(R.id.add).clickRx()
        )
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .subscribe {
                    parentFragmentManager.transaction {
                        setCustomAnimations(R.anim.slide_left, R.anim.slide_left_exit, R.anim.slide_left, R.anim.slide_left_exit)
                        replace(R.id.alertLayout, PriceAlertFragment())
                        // The back stack entry lets onBackPressed, including the one
                        // PriceAlertFragment calls after saving, return to this list.
                        addToBackStack("")
                    }
                }
        requireView().findViewById<TextView>(R.id.tvTitle).setText(getString(R.string.price_alert))
        val adapter = AlertAdapter()
        // Automatic full refresh is off because the subscription below sends DiffUtil updates
        // itself.
        adapter.notifyDataSetChangedAuto = false
        requireView().findViewById<RecyclerView>(R.id.alList).addItemDecoration(GradientDivider(context))
        requireView().findViewById<RecyclerView>(R.id.alList).layoutManager = LinearLayoutManager(context)
        alertsProvider.loadAlertsObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .subscribe {
                    // The diff has to be calculated against the old adapter list before that list
                    // is replaced. The new list is then set before dispatching, so rebinds read
                    // the new items. An empty list shows emptyLayout over the empty RecyclerView.
                    val diffCalculator = DiffUtil.calculateDiff(AlertDiff(adapter.list, it))
                    adapter.list = it
                    diffCalculator.dispatchUpdatesTo(adapter)
                    requireView().findViewById<View>(R.id.emptyLayout).show(it.isEmpty())
                }
        requireView().findViewById<RecyclerView>(R.id.alList).adapter = adapter
        // Each item click opens its menu; the chosen action is paired with the item until the next item click
        adapter.onClickObservable
                .doOnNext {
                    // Every row click shows a new menu sheet for that row's alert.
                    instanceOfAlertMenuBottomSheetDialog(it.item).show(childFragmentManager, "menu")
                }
                .flatMap {
                    alertsProvider.getMenuClickObservable()
                            .map { menuItem -> Triple(it.item, it.position, menuItem) }
                            .takeUntil(adapter.onClickObservable)
                }
                .doOnSubscribe { disposer.disposeOnDestroy(it) }
                .subscribe {
                    val alert = it.first
                    Logr.d("AlertPrice ${alert.pair}")
                    // Menu ids other than edit, delete and deactivate are ignored.
                    when (it.third) {
                        R.id.edit -> {
                            parentFragmentManager.transaction {
                                setCustomAnimations(R.anim.slide_left, R.anim.slide_left_exit, R.anim.slide_left, R.anim.slide_left_exit)
                                // Passing the alert puts PriceAlertFragment into edit mode, so it
                                // keeps the alert's id when saving.
                                replace(R.id.alertLayout, instanceOfPriceAlertFragment(alert))
                                addToBackStack("")
                            }
                        }
                        R.id.delete -> {
                            // The size logged is the list size before the delete takes effect.
                            analytic.logDeleteAlert(adapter.list.size.toString())
                            // The result is subscribed to only so the call runs. Nothing here
                            // changes the adapter, so the row goes away only when
                            // loadAlertsObservable emits a new list.
                            alertsProvider.delete(alert)
                                    .doOnSubscribe { disposer.disposeOnDestroy(it) }
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe()
                        }
                        R.id.deactivate -> {
                            // Toggles the status: an ACTIVE alert becomes INACTIVE, and any other
                            // status becomes ACTIVE.
                            val status = if (alert.status == AlertStatus.ACTIVE) AlertStatus.INACTIVE else AlertStatus.ACTIVE
                            analytic.logChangeAlertStatus(status.name)
                            alertsProvider.deactivate(alert, status)
                                    .doOnSubscribe { disposer.disposeOnDestroy(it) }
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe()
                        }
                    }
                }
    }

    /**
     * Both checks compare alerts with equals. An alert whose fields change therefore counts as a
     * different item, and DiffUtil animates it as a removal plus an insertion rather than a
     * change.
     */
    class AlertDiff(
            private val old: List<Alert>,
            val new: List<Alert>,
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = old.size
        override fun getNewListSize(): Int = new.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return old[oldItemPosition] == new[newItemPosition]
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return old[oldItemPosition] == new[newItemPosition]
        }
    }

    class AlertHolder(override val containerView: View) : Holder<Alert>(containerView), LayoutContainer {
        /**
         * Each holder builds its own formatter in the device's default locale.
         */
        private val format = SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.getDefault())
        override fun bind(item: Alert) {
            // The pair is expected as "BASE:QUOTE". pair[1] needs the colon to be present.
            val pair = item.pair.split(":")
            val first = findCurrencyProfile(pair[0])
            val second = findCurrencyProfile(pair[1])
            first.loadIcon(iomIcon.frontView())
            second.loadIcon(iomIcon.backView())
            iaPair.text = "${pair.first()}/${pair[1]}"
            iaStatus.text = valueString(item.status.stringId)
            // A CHANGE_24 value is shown as a percentage, for example "5%". Other types show the
            // quote currency, for example "110 Y" for pair "X:Y".
            iaLastPrice.text = "${item.value}${if (item.type == AlertType.CHANGE_24) "%" else " ${pair[1]}"}"
            // Inactive alerts dim all three texts to gray_70, and active alerts show them in
            // white.
            val color = valueColor(if (item.status == AlertStatus.ACTIVE) R.color.white else R.color.gray_70)
            iaPair.setTextColor(color)
            iaStatus.setTextColor(color)
            iaLastPrice.setTextColor(color)
            // item.time is passed to Date(long), so it is read as epoch milliseconds.
            iaDate.text = format.format(Date(item.time))
        }
    }

    /**
     * The adapter only inflates item_alert. Binding happens in AlertHolder.bind.
     */
    class AlertAdapter : ReactiveAdapter<Alert, AlertHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlertHolder {
            return AlertHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_alert, parent, false))
        }
    }

    override fun onDestroyView() {
        // disposer is told before super tears the view down. The subscriptions above call
        // requireView() in their callbacks.
        disposer.onDestroy(this)
        super.onDestroyView()
    }
}
