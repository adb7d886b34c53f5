/*
 * Unit for a joint spell that carries a user, a spell set and a role id. Like ArtifactUnit, it
 * returns null attributes, info, template and state list, reports itself dead and unattackable,
 * and ignores setAttributes. It differs in reporting isJointSpell and in exposing the role id it
 * was given.
 */
package com.weldavan.game.battle.unit;

import com.weldavan.game.battle.attribute.UnitInstanceAttributes;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.game.battle.spell.UnitSpellSet;
import com.weldavan.game.obj.user.IUser;

import java.io.Serializable;

public class JointSpellUnit<T extends IUnitTemplate> extends AbstractUnit {

	/**
	 * These empties are static, so every JointSpellUnit shares the same objects, and changing one
	 * changes it for all instances.
	 */
	private static final ZipFormatIntArray emptyIimmuneRate = new ZipFormatIntArray(0);
	private static final ZipFormatIntArray emptyEffectActive = new ZipFormatIntArray(0);
	private static final ZipFormatIntArray emptyEffectPassive = new ZipFormatIntArray(0);
	private static final UnitInstanceAttributes emptyAttribute = new UnitInstanceAttributes();

	protected UnitSpellSet spellSet;
	protected IUser user;
	protected int roleId;

	public JointSpellUnit(IUser user, UnitSpellSet spellSet, int roleId) {
		// Falls back to -2 with no user, which differs from ArtifactUnit's -1 fallback.
		super(user == null ? -2 : user.getId(), null, null);
		this.user = user;
		this.spellSet = spellSet;

		this.immuneRate = emptyIimmuneRate;

		this.effectActive = emptyEffectActive;

		this.effectPassive = emptyEffectPassive;

		// The field holds the shared empty attributes, while attributes() below returns null.
		this.attributes = emptyAttribute;

		this.roleId = roleId;
	}

	@Override
	public boolean isPlayer() {
		return false;
	}

	@Override
	public boolean isNpc() {
		return false;
	}

	@Override
	public boolean isPartner() {
		return false;
	}

	@Override
	public UnitSpellSet getSpellSet() {
		return spellSet;
	}

	@Override
	public String getName() {
		// The name is the literal string "null2", not a null reference.
		return "null2";
	}

	@Override
	public Serializable getTemplate() {
		return null;
	}

	@Override
	public void setAttributes(UnitInstanceAttributes attributes) {
	}

	@Override
	public boolean isDie() {
		// Returns true whatever the attribute values are.
		return true;
	}

	@Override
	public boolean isAttackable() {
		return false;
	}

	@Override
	public UnitInstanceAttributes attributes() {
		return null;
	}

	@Override
	public int getProfessionType() {
		return -1;
	}

	@Override
	public UnitInfo getInfo() {
		return null;
	}

	@Override
	public int compareTo(IUnit o) {
		// Compares equal to any unit.
		return 0;
	}

	@Override
	public UnitStateList getStateList() {
		return null;
	}

	@Override
	public short getLevel() {
		// Level is fixed at 1 because this unit has no info to read it from.
		return 1;
	}

	@Override
	public boolean isJointSpell() {
		return true;
	}

	@Override
	public int getRoleId() {
		// Returns the role id passed to the constructor, whereas ArtifactUnit and BattleUnit
		// return 0.
		return this.roleId;
	}

}
