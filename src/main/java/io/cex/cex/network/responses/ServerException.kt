/*
 * Exception carrying the server's error string in error, with the base message left unset.
 */
package io.cex.cex.network.responses

class ServerException(val error: String) : Exception()
