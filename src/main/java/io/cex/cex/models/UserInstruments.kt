/*
 * Named HashMap type mapping string keys to InOut values.
 */
package io.cex.cex.models

class UserInstruments : HashMap<String, InOut>()
