// Stand-in for the Essentials plug-in (not the real thing).
package com.earth2me.essentials;

public class User {
	private boolean godMode;

	public boolean isGodModeEnabled() {
		return godMode;
	}

	public void setGodModeEnabled(boolean set) {
		godMode = set;
	}
}
