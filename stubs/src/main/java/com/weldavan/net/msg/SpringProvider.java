/*
 * Stands in for the maker's framework (absent from this repository): the server's run state, read
 * by the game's managers.
 */
package com.weldavan.net.msg;

/**
 * Whether the server has finished starting, and whether registrations are logged. The start
 * class sets running once startup is done; SpringContextLoader.close() clears it.
 */
public class SpringProvider {

	private static final SpringProvider DEFAULT = new SpringProvider();

	private volatile boolean running;

	private volatile boolean registLog;

	public static SpringProvider getDefault() {
		return DEFAULT;
	}

	public boolean isRunning() {
		return running;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	/** Log every handler, gift and activity registration. */
	public boolean isRegistLog() {
		return registLog;
	}

	public void setRegistLog(boolean registLog) {
		this.registLog = registLog;
	}
}
