package io.cex.cex.models.bundles

/** Example response:
 * {
     e: "rpc-bus",
     src: "rpc",
     url: "bundle-get-bundle-limits",
     err: null,
     data: [
             "GHS" : {
                    "min" : 0.004,               // minimal amount of a GHS to place the order to buy specific bundle
                    "max" : 20,                  // maximum amount of a GHS to place the order to buy specific bundle
                    "minSell" : 0.003,           // minimal amount of a GHS to place the order to sell specific bundle
                    "maxSell" : 20               // maximum amount of a GHS to place the order to sell specific bundle
                },
                "SC" : {
                    "min" : 0.0001,               // minimal amount of a SC to buy place the order
                    "max" : 2000,                 // maximum amount of a SC to buy place the order
                    "minSell" : 0.0001,           // minimal amount of a SC to place the order to sell specific bundle
                    "maxSell" : 2000               // maximum amount of a SC to place the order to sell specific bundle
                },
         ]
     }
 */
class ResponseBundleLimit(
        val e: String,
        val src: String,
        val url: String,
        val err: String?,
        val data: HashMap<String, BundleLimit>
)
