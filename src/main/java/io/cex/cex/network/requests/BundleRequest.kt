/*
 * A request named "buy-bundle" that carries any Bundle payload, such as BuyBundle.
 */
package io.cex.cex.network.requests

import io.cex.cex.network.web.sockets.models.CommonRequest

class BundleRequest (bundle: Bundle) : CommonRequest<Bundle>("buy-bundle", bundle)
