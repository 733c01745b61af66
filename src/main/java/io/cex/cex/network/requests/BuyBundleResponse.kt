/*
 * Response for buy-bundle requests, whose typed payload is a BundleId.
 */
package io.cex.cex.network.requests

import io.cex.cex.network.web.sockets.models.TBaseResponse

class BuyBundleResponse : TBaseResponse<BundleId>()
