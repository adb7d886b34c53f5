/*
 * Receives gala beast info from the cross server and passes it unchanged to
 * PlayerGalaBeastsHelper.updateBeastsInfo.
 */
package com.weldavan.game.remote.impl;

import com.weldavan.game.user.helper.PlayerGalaBeastsHelper;
import com.weldavan.remote.action.game.GameGalaAction;
import com.weldavan.remote.gala.GalaBeastsInfo;

@SuppressWarnings("unchecked")
public class GameGalaActionImpl implements GameGalaAction {

	@Override
	public void updateBeastsInfo(GalaBeastsInfo info) {
		PlayerGalaBeastsHelper.getDefault().updateBeastsInfo(info);
	}

}
