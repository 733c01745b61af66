/*
 * Holds a ticket's text together with an integer star count.
 */
package io.cex.cex.models

class Ticket(
    val text: String,
    val stars: Int
)
