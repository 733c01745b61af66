/*
 * Identifies a dossier by id, with an application source that may be null.
 */
package io.cex.cex.network.requests

class Dossier(val dossierId: String, val applicationSource: String?)
