package io.cex.cex.network.requests

/**
 * Marker type for the payloads BundleRequest sends, which BuyBundle implements.
 */
interface Bundle
