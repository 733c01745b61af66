/*
 * Three-valued marketing flag.
 */
package io.cex.cex.models.registration

/**
 * EMPTY is a third value besides TRUE and FALSE.
 */
enum class Marketing {
    TRUE, FALSE, EMPTY
}
