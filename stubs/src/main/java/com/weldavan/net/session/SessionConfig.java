/*
 * Stands in for the maker's framework (absent from this repository): the settings of a session.
 */
package com.weldavan.net.session;

/**
 * Settings a session's holder reads.
 */
public class SessionConfig {

	private final boolean autoCloseByChannelClosed;

	/**
	 * @param autoCloseByChannelClosed
	 *            the holder goes offline as soon as the channel closes (User.channelClosed);
	 *            otherwise it stays until the next online scan finds the session inactive
	 */
	public SessionConfig(boolean autoCloseByChannelClosed) {
		this.autoCloseByChannelClosed = autoCloseByChannelClosed;
	}

	public boolean isAutoCloseByChannelClosed() {
		return autoCloseByChannelClosed;
	}
}
