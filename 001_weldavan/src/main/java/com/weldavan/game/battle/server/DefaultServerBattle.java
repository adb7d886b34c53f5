/*
 * A driver-based server battle that sets its battle type at construction and carries a config
 * object of any type, which getConfig returns as stored.
 */
package com.weldavan.game.battle.server;

import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.obj.user.IUser;

public class DefaultServerBattle extends ServerDriverBattle {
	private Object config;
	
	public DefaultServerBattle(IUser holder, byte battleType, IBattleCubeFormation holderSide, IBattleCubeFormation enemySide, Object config) {
		super(holder, holderSide, enemySide);
		
		setType(battleType);
		
		this.config = config;
	}
	
	public Object getConfig() {
		return config;
	}
}
