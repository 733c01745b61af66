/*
 * Typed response wrapper whose data payload is an ActiveInstruments model.
 */
package io.cex.cex.network.responses

import io.cex.cex.models.ActiveInstruments

class ActiveInstrumentsResponse :
    DefaultResponse<ActiveInstruments>()
