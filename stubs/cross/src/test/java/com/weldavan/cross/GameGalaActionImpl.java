package com.weldavan.cross;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import com.weldavan.remote.action.game.GameGalaAction;
import com.weldavan.remote.gala.GalaBeastsInfo;

/**
 * The game side of CrossServerTest: keeps what the cross stand-in sends.
 */
public class GameGalaActionImpl implements GameGalaAction {

	static final BlockingQueue<GalaBeastsInfo> RECEIVED = new LinkedBlockingQueue<GalaBeastsInfo>();

	@Override
	public void updateBeastsInfo(GalaBeastsInfo galaBeastsInfo) {
		RECEIVED.add(galaBeastsInfo);
	}
}
