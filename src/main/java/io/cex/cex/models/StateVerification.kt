/*
 * Three-valued verification status for a State: ALLOWED, NOT_ALLOWED or MTL.
 */
package io.cex.cex.models

enum class StateVerification {
    ALLOWED,
    NOT_ALLOWED,
    MTL
}
