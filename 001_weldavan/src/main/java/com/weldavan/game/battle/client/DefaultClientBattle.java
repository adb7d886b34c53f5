/*
 * Concrete client-driven battle that sets its type and registers one listener during construction,
 * and keeps the job submitter it was given so that callers can fetch it through getJobSubmit.
 */
package com.weldavan.game.battle.client;

import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleJobSubmit;
import com.weldavan.game.battle.IRoundBattleListener;
import com.weldavan.game.obj.user.IUser;

/**
 * 实际游戏中使用的客户端代理战斗
 * 
 */

public class DefaultClientBattle extends ClientDriverBattle {
	private IBattleJobSubmit jobSubmit;

	public DefaultClientBattle(IUser holder, byte battleType, IRoundBattleListener listerner, IBattleCubeFormation holderSide, IBattleCubeFormation enemySide, IBattleJobSubmit jobSubmit) {
		super(holder, holderSide, enemySide);
		setType(battleType);
		addListener(listerner);
		this.jobSubmit = jobSubmit;
	}

	public IBattleJobSubmit getJobSubmit() {
		return jobSubmit;
	}
}
