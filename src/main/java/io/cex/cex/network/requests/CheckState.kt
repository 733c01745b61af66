/*
 * Wraps one state string, compared by identity rather than by value.
 */
package io.cex.cex.network.requests

class CheckState(val state: String)
