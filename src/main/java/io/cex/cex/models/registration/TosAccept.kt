/*
 * Three-state terms acceptance that also covers acceptance being not required.
 */
package io.cex.cex.models.registration

@Deprecated("")
enum class TosAccept {
    NOT_ACCEPTED,
    ACCEPTED,
    NOT_REQUIRED
}
