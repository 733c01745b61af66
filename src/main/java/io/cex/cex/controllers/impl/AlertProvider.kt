/*
 * Keeps the user's price and 24-hour change alerts in the stored user config, shows them as a list
 * of UI alerts, and relays menu clicks. Delete, deactivate and createOrUpdate each edit the pcLast
 * or pc24Change list of credentialStorage.currentUserConfig in place when called, then send the
 * whole PcNotifications object to the server. When the server replies, its data replaces the
 * stored notifications and is mapped into a fresh list pushed to alertSubject, so
 * getAlertsObservable subscribers see the server's copy.
 */
package io.cex.cex.controllers.impl

import io.cex.cex.controllers.IAlertsProvider
import io.cex.cex.models.registration.Alert24
import io.cex.cex.models.registration.AlertPrice
import io.cex.cex.models.registration.PcNotifications
import io.cex.cex.models.registration.applyCondition
import io.cex.cex.models.registration.UpdateAlertsRequest
import io.cex.cex.network.RxNetworkManager
import io.cex.cex.network.errorParser
import io.cex.cex.ui.alerts.Alert
import io.cex.cex.ui.alerts.AlertStatus
import io.cex.cex.ui.alerts.AlertType
import io.cex.cex.ui.profile.CredentialStorage
import io.cex.cex.ui.profile.ProfileCase
import io.cex.cex.ui.views.substituteWith
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class AlertProvider(val rxNetworkManager: RxNetworkManager,
                    val credentialStorage: CredentialStorage,
                    val profileCase: ProfileCase
) : IAlertsProvider {

    /**
     * A PublishSubject keeps no history, so a subscriber only gets menu ids pushed after it
     * subscribed.
     */
    private val clickSubject: PublishSubject<Int> = PublishSubject.create<Int>()
    /**
     * Starts with an empty list, so a subscriber always gets a value at once, and that value is
     * empty until the first load or server reply.
     */
    private val alertSubject = BehaviorSubject.createDefault<ArrayList<Alert>>(ArrayList())

    override fun getAlertsObservable(): Observable<ArrayList<Alert>> {
        return alertSubject
    }

    override fun delete(alert: Alert): Observable<PcNotifications?> {
        // If no stored alert has this id, the lookup gives null and remove finds nothing to drop.
        // Other alert types change nothing. In both cases the request is still sent.
        when (alert.type) {
            AlertType.CHANGE_PRICE -> {
                val price = credentialStorage.currentUserConfig.user.pcNotifications.pcLast.firstOrNull {
                    alert.id == it.id
                }
                credentialStorage.currentUserConfig.user.pcNotifications.pcLast.remove(price)
            }
            AlertType.CHANGE_24 -> {
                val pcData = credentialStorage.currentUserConfig.user.pcNotifications.pc24Change.firstOrNull {
                    alert.id == it.id
                }
                credentialStorage.currentUserConfig.user.pcNotifications.pc24Change.remove(pcData)
            }
            else -> {
            }
        }
        return updateAlertsObservable(credentialStorage.currentUserConfig.user.pcNotifications)
    }

    override fun deactivate(alert: Alert, status: AlertStatus): Observable<PcNotifications?> {
        when (alert.type) {
            AlertType.CHANGE_PRICE -> {
                val pcData = credentialStorage.currentUserConfig.user.pcNotifications.pcLast.firstOrNull {
                    alert.id == it.id
                }
                // With no matching alert, the unchanged notifications are sent and the timestamp
                // step below is skipped.
                if (pcData == null) {
                    return updateAlertsObservable(credentialStorage.currentUserConfig.user.pcNotifications)
                }
                // Stamping the current time moves the alert to the top of the newest-first list
                // built by alertMapper.
                pcData.time = System.currentTimeMillis()
                pcData.status = status
            }
            AlertType.CHANGE_24 -> {
                val pcData = credentialStorage.currentUserConfig.user.pcNotifications.pc24Change.firstOrNull {
                    alert.id == it.id
                }
                if (pcData == null) {
                    return updateAlertsObservable(credentialStorage.currentUserConfig.user.pcNotifications)
                }
                pcData.time = System.currentTimeMillis()
                pcData.status = status
            }
            else -> {
            }
        }
        return updateAlertsObservable(credentialStorage.currentUserConfig.user.pcNotifications)
    }

    override fun loadAlertsObservable(): Observable<ArrayList<Alert>> {
        // Observable.just reads the stored notifications when this method is called, not when the
        // result is subscribed.
        return Observable.just(credentialStorage.currentUserConfig.user.pcNotifications)
            .map {
                return@map alertMapper(it)
            }.substituteWith(alertSubject)
    }

    override fun updateAlertsFromServer() {
        // The alerts are read from the stored config inside flatMap, so they are read only after
        // the profile observable emits. Errors are only printed, and the subscription is not kept.
        profileCase.getUserProfileObservable()
            .flatMap {
                return@flatMap loadAlertsObservable()
            }
            .subscribe({}, { it.printStackTrace() })
    }

    /**
     * Price alerts keep their condition, while 24-hour alerts turn their Int value into text and
     * pass no condition.
     */
    private fun alertMapper(notification: PcNotifications): ArrayList<Alert> {
        val arrayList = ArrayList<Alert>()
        notification.pcLast.forEach {
            arrayList.add(
                Alert(
                    it.id,
                    it.price,
                    it.status,
                    it.condition,
                    pair = it.pair,
                    time = it.time,
                    type = AlertType.CHANGE_PRICE
                )
            )
        }
        notification.pc24Change.forEach {
            arrayList.add(
                Alert(
                    it.id,
                    it.value.toString(),
                    it.status,
                    pair = it.pair,
                    time = it.time,
                    type = AlertType.CHANGE_24
                )
            )
        }
        // Newest alerts first
        if (arrayList.size > 1) {
            // The arguments are swapped to sort descending: times 100, 300 and 200 come out as
            // 300, 200, 100. compareValues ranks null below any value, so an alert with a null
            // time goes last.
            arrayList.sortWith(Comparator { o1, o2 ->
                compareValues(o2.time, o1.time)
            })
        }
        return arrayList
    }

    override fun createOrUpdate(alert: Alert, lp: String): Observable<PcNotifications?> {
        when (alert.type) {
            AlertType.CHANGE_PRICE -> {
                val alertPrice = AlertPrice(
                    alert.id,
                    alert.value,
                    condition = applyCondition(alert.value.toDouble(), lp.toDouble()),
                    pair = alert.pair
                )
                // Remove then add puts the new object at the end. An older entry is dropped only
                // if it equals the new one.
                credentialStorage.currentUserConfig.user.pcNotifications.pcLast.remove(alertPrice)
                credentialStorage.currentUserConfig.user.pcNotifications.pcLast.add(alertPrice)
            }
            AlertType.CHANGE_24 -> {
                val alert24 = Alert24(
                    alert.id,
                    alert.value.toInt(),
                    condition = applyCondition(alert.value.toDouble(), lp.toDouble()),
                    pair = alert.pair
                )
                credentialStorage.currentUserConfig.user.pcNotifications.pc24Change.remove(alert24)
                credentialStorage.currentUserConfig.user.pcNotifications.pc24Change.add(alert24)
            }
            else -> {
            }
        }
        return updateAlertsObservable(credentialStorage.currentUserConfig.user.pcNotifications)
    }

    private fun updateAlertsObservable(request: PcNotifications): Observable<PcNotifications?> {
        // Each response goes through errorParser before its data is read. In RxJava 2, map may not
        // return null, so a reply with null data ends the stream with an error.
        return rxNetworkManager.appApi.updateAlerts(UpdateAlertsRequest(request))
            .doOnNext {
                errorParser(it)
            }
            .map {
                return@map it.data
            }
            .doOnNext {
                // The server's copy replaces the local one, so later edits start from what the
                // server returned.
                credentialStorage.currentUserConfig.user.pcNotifications =
                    it
                alertSubject.onNext(alertMapper(it))
            }
    }

    override fun getMenuClickObservable(): Observable<Int> {
        return clickSubject
    }

    override fun pushSelectedMenuID(id: Int) {
        clickSubject.onNext(id)
    }
}
