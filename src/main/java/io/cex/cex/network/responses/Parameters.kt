/*
 * A string map that is Serializable, so it can travel inside Serializable holders such as Type.
 */
package io.cex.cex.network.responses

import java.io.Serializable

class Parameters : HashMap<String, String>(), Serializable
