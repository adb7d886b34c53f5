package com.weldavan.game.user;

/**
 * A ban of the device a player signs in from, as the platform server answers it to the sign-in
 * check of SDKClientManager. Sign-in is refused while it is enabled.
 */
public class BanDeviceInfo {

	/** 是否生效 */
	private boolean enabled;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
