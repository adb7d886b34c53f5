/*
 * Remote interface on main command 15 with one async sub-command, 1, that takes a list of Object
 * arrays and returns nothing.
 */
package com.weldavan.remote.action.game;

import com.weldavan.remote.MainCMD;
import com.weldavan.remote.SubCMD;

import java.util.List;

@MainCMD(15)
public interface GameLeitaiAction {

	/**
	 * 发送奖励
	 * @param msgData
	 */
	@SubCMD(value = 1, async = true)
	public void sendReward(List<Object[]> msgData);

}
