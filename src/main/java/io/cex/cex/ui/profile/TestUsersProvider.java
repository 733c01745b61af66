/*
 * Supplies built-in test profiles and tells whether a profile is one of them. DEFAULT knows none
 * and returns null, not an empty list, from getAllTestProfiles.
 */
package io.cex.cex.ui.profile;

import java.util.List;

public interface TestUsersProvider{
	TestUsersProvider DEFAULT = new TestUsersProvider() {
		@Override
		public List<Profile> getAllTestProfiles() {
			return null;
		}

		@Override
		public boolean isTestUser(Profile profile) {
			return false;
		}
	};

	List<Profile> getAllTestProfiles();
	boolean isTestUser(Profile profile);
}
