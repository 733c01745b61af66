/*
 * Contract for alert handling: reads return RxJava Observables of Alert lists, and createOrUpdate,
 * delete and deactivate return Observables of a nullable PcNotifications. A separate pair of
 * methods pushes and observes Int menu IDs.
 */
package io.cex.cex.controllers

import io.cex.cex.models.registration.PcNotifications
import io.cex.cex.ui.alerts.Alert
import io.cex.cex.ui.alerts.AlertStatus
import io.reactivex.Observable
import java.util.ArrayList

interface IAlertsProvider {

    fun updateAlertsFromServer()

    fun loadAlertsObservable(): Observable<ArrayList<Alert>>

    fun createOrUpdate(alert: Alert, lp: String): Observable<PcNotifications?>

    fun delete(alert: Alert): Observable<PcNotifications?>

    fun deactivate(alert: Alert, status: AlertStatus): Observable<PcNotifications?>

    fun getAlertsObservable(): Observable<ArrayList<Alert>>

    fun getMenuClickObservable(): Observable<Int>

    fun pushSelectedMenuID(id: Int)
}
