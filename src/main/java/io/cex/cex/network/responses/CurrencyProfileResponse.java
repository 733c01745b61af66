/*
 * Envelope whose data payload is a single currency profile.
 */
package io.cex.cex.network.responses;

import io.cex.cex.models.CurrencyProfile;

public class CurrencyProfileResponse extends DefaultResponse<CurrencyProfile> {
}
