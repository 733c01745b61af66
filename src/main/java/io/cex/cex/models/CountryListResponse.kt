/*
 * Response type whose payload maps each string key to a list of strings, keeping the keys in
 * insertion order.
 */
package io.cex.cex.models

import io.cex.cex.network.responses.DefaultResponse
import java.util.ArrayList
import java.util.LinkedHashMap

class CountryListResponse : DefaultResponse<LinkedHashMap<String, ArrayList<String>>>()
