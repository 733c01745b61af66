/*
 * Callbacks for editing or deleting an address card by its id.
 */
package io.cex.cex.ui.io.withdrawal

interface ICardProtocol {

    fun edit(id: Int, name: String, address: String, memo: String, blockchain: String, instrument: String, provider: String)

    fun delete(id: Int)
}
