/*
 * Default battle-job hooks: every lifecycle method is empty, so a subclass overrides only the
 * steps its battle needs. The constructor keeps the extra arguments for later reads through
 * getParams.
 */
package com.weldavan.game.battle;

import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;

/**
 * 默认对战逻辑实现，如果需要实现单独的对战逻辑，就直接集成这个类
 */
public abstract class BattleJobSubmit implements IBattleJobSubmit {
	
	private Object[] params;

	public BattleJobSubmit(Object... args) {
		// Stores the varargs array as given; with no arguments it is an empty array.
		this.params = args;
	}
	
	@Override
	public Object[] getParams() {
		return params;
	}


	@Override
	public void beginInitHp(IRoundBattle roundBattle) {
	}

	@Override
	public void beginExec(IRoundBattle roundBattle, S2CFightMsg.FightBeginMsg.Builder beginBuilder) {
	}

	@Override
	public void resultExec(IRoundBattle roundBattle, S2CFightMsg.FightResultMsg.Builder resultBuilder) {
	}

	@Override
	public void submit(IRoundBattle roundBattle) {
	}

	@Override
	public void calculateRewards(IUser user, IRoundBattle battle, S2CFightMsg.FightResultMsg.Builder resultBuilder, int operaType) {
	}

	@Override
	public long getSuppressPower(IRoundBattle roundBattle) {
		// The -1 default tells callers that this job supplies no suppress power.
		return -1;
	}

	@Override
	public void createDataRecord(IRoundBattle roundBattle) {
	}
	
	@Override
	public void saveDataRecord(IRoundBattle roundBattle) {
	}

}
