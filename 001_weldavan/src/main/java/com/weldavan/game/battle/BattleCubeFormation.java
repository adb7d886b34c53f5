/*
 * Plain formation: records war positions on units, links the pet back to this formation, finds a
 * living unit by profession type and keeps a running hurt total.
 */
package com.weldavan.game.battle;

import com.weldavan.game.battle.unit.UserUnit;

/**
 * 普通阵法
 */
public class BattleCubeFormation extends AbstractBattleCubeFormation {

	public BattleCubeFormation(UserUnit userUnit, IBattleUnit leader, IBattleUnit... iBattleUnits) {
		super(userUnit, leader, iBattleUnits);
	}

	@Override
	protected void setWarIndex(IBattleUnit unit, byte index) {
		if (unit != null) {
			unit.setWarIndex(index);
		}
	}

	@Override
	public void setPet(IBattleUnit pet) {
		this.pet = pet;
		if (pet != null) {
			pet.setFormation(this);
		}
	}

	@Override
	public IBattleUnit getPet() {
		return pet;
	}

	@Override
	public IBattleUnit isAliveById(int id) {
		if (members == null || members.length < 1) {
			return null;
		}
		for (IBattleUnit member : members) {
			// Matches on profession type, not unit id, and returns the first living match in array
			// order.
			if (member != null && !member.isDie() && member.getProfessionType() == id) {
				return member;
			}
		}
		return null;
	}

	@Override
	public void addHurt(long hurt) {
		this.hurt += hurt;
		// Passes the absolute running total; after adding -500 to 0, the total is -500 and 500 is
		// passed on.
		execHurtAddAttr(Math.abs(this.hurt));
	}

	@Override
	public long getHurt() {
		return hurt;
	}

}
