/*
 * Wraps a string map response and converts its entries into pairs.
 */
package io.cex.cex.network.responses

class ExtParamsResponse :
    DefaultResponse<LinkedHashMap<String, String>>() {

    /**
     * Pairs keep the LinkedHashMap's insertion order, and empty data gives an empty list.
     */
    fun extractList(): List<Pair<String, String>> {
        val list = mutableListOf<Pair<String, String>>()
        data.entries.forEach { list.add(Pair(it.key, it.value)) }
        return list
    }
}
