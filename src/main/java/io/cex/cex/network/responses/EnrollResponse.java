/*
 * Envelope whose data payload is an enrollment result.
 */
package io.cex.cex.network.responses;

import io.cex.cex.models.auth.Enroll;

public class EnrollResponse extends DefaultResponse<Enroll> {
}
