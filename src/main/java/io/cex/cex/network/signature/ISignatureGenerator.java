/*
 * Contract for turning a profile into credentials that carry a request signature.
 */
package io.cex.cex.network.signature;

import io.cex.cex.models.UserCredentials;
import io.cex.cex.ui.profile.Profile;

public interface ISignatureGenerator {
    UserCredentials signature(Profile profile);
}
