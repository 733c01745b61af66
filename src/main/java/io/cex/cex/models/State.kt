/*
 * One state: its code, its name and its StateVerification status.
 */
package io.cex.cex.models

class State(
    val code: String,
    val name: String,
    val verificationAllowed: StateVerification
)
