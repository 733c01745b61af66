/*
 * Envelope whose data payload is the user's fee details.
 */
package io.cex.cex.network.responses;

import io.cex.cex.models.MyFee;

public class MyFeeResponse extends DefaultResponse<MyFee> {
}
