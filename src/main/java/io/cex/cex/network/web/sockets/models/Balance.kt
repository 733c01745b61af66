/*
 * Socket balance snapshot holding balance and obalance string maps plus a time value.
 */
package io.cex.cex.network.web.sockets.models

import java.util.HashMap

class Balance(val balance: HashMap<String, String>,
              val obalance: HashMap<String, String>,
              val time: Long)
