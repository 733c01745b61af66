/*
 * Envelope whose data payload is the mobile configuration.
 */
package io.cex.cex.network.responses;

import io.cex.cex.models.MobileConfiguration;

public class MobileConfigurationResponse extends DefaultResponse<MobileConfiguration> {
}
