/*
 * Keeps the signed-in profile and its user config in memory, and turns a profile into request
 * credentials through the injected signature generator. loginWithProfile sets both values and
 * logout clears both. isAuthorized is true only while both are non-null.
 */
package io.cex.cex.ui.profile;

import io.cex.cex.models.UserCredentials;
import io.cex.cex.models.registration.UserConfig;
import io.cex.cex.network.signature.ISignatureGenerator;

public class CredentialStorage {
	private final ISignatureGenerator signatureGenerator;
	private Profile currentProfile;
	private UserConfig currentUserConfig;

	public CredentialStorage(ISignatureGenerator signatureGenerator) {
		this.signatureGenerator = signatureGenerator;
	}

	/**
	 * Signs whichever profile is current, so before login or after logout it passes null to the
	 * generator.
	 */
	public UserCredentials getUserCredentials() {
		return signatureGenerator.signature(currentProfile);
	}

	public UserCredentials getUserCredentials(Profile profile) {
		return signatureGenerator.signature(profile);
	}

	public void loginWithProfile(Profile profile, UserConfig userConfig) {
		this.currentProfile = profile;
		this.currentUserConfig = userConfig;
	}

	public void setCurrentUserConfig(UserConfig userConfig) {
		this.currentUserConfig = userConfig;
	}

	public void logout() {
		this.currentProfile = null;
		this.currentUserConfig = null;
	}

	public Profile getCurrentProfile() {
		return currentProfile;
	}

	public UserConfig getCurrentUserConfig() {
		return currentUserConfig;
	}

	public boolean isAuthorized(){
		return currentProfile != null && currentUserConfig != null;
	}
}
