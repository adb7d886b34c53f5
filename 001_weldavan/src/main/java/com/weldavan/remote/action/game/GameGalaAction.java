/*
 * Remote interface on main command 16 with one async sub-command, 1, that takes a GalaBeastsInfo
 * and returns nothing.
 */
package com.weldavan.remote.action.game;

import com.weldavan.remote.MainCMD;
import com.weldavan.remote.SubCMD;
import com.weldavan.remote.gala.GalaBeastsInfo;

@MainCMD(16)
public interface GameGalaAction {

	/**
	 * 发送试练数据
	 */
	@SubCMD(value = 1, async = true)
	public void updateBeastsInfo(GalaBeastsInfo galaBeastsInfo);

}
