/*
 * Response wrapper whose data payload is a single Commission model.
 */
package io.cex.cex.network.responses

import io.cex.cex.models.Commission

class CommissionsResponse :
    DefaultResponse<Commission>()
