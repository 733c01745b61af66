/*
 * Holds a list of string-to-list maps, kept in insertion order by LinkedHashMap, plus a list of
 * Items.
 */
package io.cex.cex.models

import java.util.ArrayList
import java.util.LinkedHashMap

class Bundles(val pairs: ArrayList<LinkedHashMap<String, ArrayList<String>>>, val items: ArrayList<Items>)
