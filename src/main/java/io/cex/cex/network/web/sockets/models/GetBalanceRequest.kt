/*
 * Request with event "get-balance", an empty Any() payload and a fixed oid.
 */
package io.cex.cex.network.web.sockets.models

class GetBalanceRequest()
    : CommonRequest<Any>("get-balance",
        Any(),
        "1471335103314_2_get-balance")
