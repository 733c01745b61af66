/*
 * Describes an instrument by provider, currency strings and instrument ID.
 */
package io.cex.cex.models

import java.util.ArrayList

@Deprecated("")
class Instrument(val provider: String, val currencies: ArrayList<String>, val instrumentId: String)
