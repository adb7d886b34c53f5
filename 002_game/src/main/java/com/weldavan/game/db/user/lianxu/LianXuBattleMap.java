/*
 * Holds one continuous-battle fight: the two sides' fighter lists go to the base map, and the
 * stage and difficulty it is fought at are kept here.
 */
package com.weldavan.game.db.user.lianxu;

import com.weldavan.game.obj.battle.AbstractBattleMap;

import java.util.List;

/**
 * 连续战斗数据
 */
public class LianXuBattleMap extends AbstractBattleMap<LianXuBattleObject> {
	/** 战斗关卡 */
	private int stage;
	/** 难度 */
	private int difficult;

	/**
	 * The no-argument form leaves stage and difficulty at zero.
	 */
	public LianXuBattleMap() {
	}

	public LianXuBattleMap(List<LianXuBattleObject> mine, List<LianXuBattleObject> target, int stage, int difficult) {
		super(mine, target);
		this.stage = stage;
		this.difficult = difficult;
	}

	public int getStage() {
		return stage;
	}

	public int getDifficult() {
		return difficult;
	}

}
