/*
 * Groups two symbols with a list of strings named buy.
 */
package io.cex.cex.models

import java.util.ArrayList

class Bundle(val symbol1: String, val symbol2: String, val buy: ArrayList<String>)
