/*
 * Result of a limit check: whether it passed, and the message shown when it did not.
 */
package io.cex.cex.ui.bundles

data class LimitValidationResult(val limitValid: Boolean,
                                 val limitMessage: String)
