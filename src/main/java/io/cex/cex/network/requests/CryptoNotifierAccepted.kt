/*
 * Socket request named "crypto-notifier-accepted" whose payload is an empty Any object.
 */
package io.cex.cex.network.requests

import io.cex.cex.network.web.sockets.models.CommonRequest

class CryptoNotifierAccepted : CommonRequest<Any>("crypto-notifier-accepted", Any())
