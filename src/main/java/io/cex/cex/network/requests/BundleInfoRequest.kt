/*
 * A request named "bundle-info" whose payload is the BundleId to look up.
 */
package io.cex.cex.network.requests

import io.cex.cex.network.web.sockets.models.CommonRequest

class BundleInfoRequest (bundleInfo: BundleId) : CommonRequest<BundleId>("bundle-info", bundleInfo)
