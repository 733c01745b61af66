/*
 * Passes its three fields straight to AccountUsageRequestObject, giving commission requests their
 * own distinct type.
 */
package io.cex.cex.network.requests

class CommissionRequestObject(direction: String,
                              currency: String,
                              instrumentId: String) : AccountUsageRequestObject(direction, currency, instrumentId)
