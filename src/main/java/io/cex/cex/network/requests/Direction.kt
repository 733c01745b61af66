/*
 * Direction filter in which each constant holds a lowercase alias string.
 */
package io.cex.cex.network.requests

enum class Direction(val alias: String) {
    ALL("all"), WITHDRAWAL("withdrawal"), DEPOSIT("deposit")
}
