/*
 * Pairs inbound and outbound instrument lists; `in` needs backticks because it is a Kotlin
 * keyword.
 */
package io.cex.cex.models

class InOut(val `in`: List<InstrumentInfo>, val out: List<InstrumentInfo>)
