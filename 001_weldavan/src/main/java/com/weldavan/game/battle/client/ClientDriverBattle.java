/*
 * Round battle driven by a client's report rather than simulated on the server: doStart and
 * roundEnd do nothing, and roundStart only calls putToActionList. Positions below 9 belong to
 * formation 0 and the rest to formation 1, each reduced modulo 9. setClientWin marks the losing
 * side dead and ends the game. isTimeout compares the time since construction with a limit of
 * 7,200,000 ms (two hours) unless it is changed.
 */
package com.weldavan.game.battle.client;

import com.weldavan.game.battle.AbstractRoundBattle;
import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.unit.IUnit;
import com.weldavan.game.battle.unit.SimpleBattleUnit;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SFightMsg;

import java.util.ArrayList;
import java.util.List;

public abstract class ClientDriverBattle extends AbstractRoundBattle {
	/** 服务器端接收到的时间 */
	private long createTime = System.currentTimeMillis();
	/** 判断超时时间设置 */
	private long timeoutTime = 7200000L;

	public ClientDriverBattle(IUser holder, IBattleCubeFormation holderSide, IBattleCubeFormation enemySide) {
		super(holder, holderSide, enemySide);
	}

	/**
	 * getRerorts returns this list itself, not a copy.
	 */
	private List<C2SFightMsg.FightRerort> rerorts = new ArrayList<>();

	public ClientDriverBattle(IUser holder) {
		super(holder);
	}

	@Override
	protected void doStart() {
		//客户端验证，此处的doStart方法，不起任何作用
	}

	@Override
	public void roundStart() {
		putToActionList();
	}

	@Override
	public void roundEnd() {
		//客户端验证，此处的roundEnd方法，不起任何作用
	}

	public void setTimeoutTime(long timeoutTime) {
		this.timeoutTime = timeoutTime;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setClientWin(boolean win) {
		if (win) {
			// A client win marks formation 1 dead and a loss marks formation 0 dead, before
			// gameOver runs.
			this.warSideDead(formationArray[1]);
		} else {
			this.warSideDead(formationArray[0]);
		}
		gameOver();
	}

	@Override
	public IBattleUnit getUnit(int index) {
		IBattleCubeFormation warSide = null;
		if (index >= 9) {
			warSide = formationArray[1];
		} else {
			warSide = formationArray[0];
		}
		// Index 12 resolves to slot 3 of side 1 and index 4 to slot 4 of side 0; indices 18 and
		// above wrap around within side 1.
		return warSide.getByIndex(index % 9);
	}

	public IBattleUnit createBattleUnit(int index) {
		// Each call wraps the unit at that position in a new SimpleBattleUnit.
		return new SimpleBattleUnit(getUnit(index));
	}

	@Override
	public IBattleUnit createBattleUnit(IUnit unit) {
		return new SimpleBattleUnit(unit);
	}

	/**
	 * 是否超时
	 * 
	 * @return true超时
	 */
	@Override
	public boolean isTimeout() {
		// Elapsed time is measured from construction, so setTimeoutTime moves the deadline without
		// resetting its start.
		if (System.currentTimeMillis() - this.createTime > this.timeoutTime) {
			return true;
		}
		return false;
	}

	@Override
	public String toString() {
		return new StringBuilder("ClientDriverBattle [createTime=").append(this.createTime).append(", holder=").append(this.holder).append(", battleType=").append(this.type).append("]").toString();
	}

	public List<C2SFightMsg.FightRerort> getRerorts() {
		return rerorts;
	}

	@Override
	public int[] initSuppress() {
		// Returns the existing suppress array unchanged, without computing anything.
		return this.suppress;
	}

}
