/*
 * Holds two instrument lists read by Gson, which maps JSON key "in" to deposit and "out" to
 * withdrawal.
 */
package io.cex.cex.models

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

@Deprecated("")
class ActiveInstruments(@field:SerializedName("in")
                        val deposit: ArrayList<Instrument>,
                        @field:SerializedName("out")
                        val withdrawal: ArrayList<Instrument>)
