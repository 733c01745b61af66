/*
 * Serializable holder of one country code string, built by BinInfoDTO.from.
 */
package io.cex.cex.models

import java.io.Serializable

class BinInfo(val countryISO: String) : Serializable
