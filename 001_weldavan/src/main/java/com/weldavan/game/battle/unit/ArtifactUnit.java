/*
 * Artifact unit that carries only an owning user and a spell set. It reports itself as an artifact
 * and as dead and unattackable. It returns null for attributes, info, template and state list, and
 * it ignores setAttributes.
 */
package com.weldavan.game.battle.unit;

import com.weldavan.game.battle.attribute.UnitInstanceAttributes;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.game.battle.spell.UnitSpellSet;
import com.weldavan.game.obj.user.IUser;

import java.io.Serializable;

public class ArtifactUnit<T extends IUnitTemplate> extends AbstractUnit {

	/**
	 * These empty arrays and attributes are static, so every ArtifactUnit shares the same objects,
	 * and changing one changes it for all instances.
	 */
	private static final ZipFormatIntArray emptyIimmuneRate = new ZipFormatIntArray(0);
	private static final ZipFormatIntArray emptyEffectActive = new ZipFormatIntArray(0);
	private static final ZipFormatIntArray emptyEffectPassive = new ZipFormatIntArray(0);
	private static final UnitInstanceAttributes emptyAttribute = new UnitInstanceAttributes();

	protected UnitSpellSet spellSet;
	protected IUser user;

	public ArtifactUnit(IUser user, UnitSpellSet spellSet) {
		// With no user the instance id falls back to -1. Info and attributes go up as null, so the
		// parent constructor skips the power calculation.
		super(user == null ? -1 : user.getId(), null, null);
		this.user = user;
		this.spellSet = spellSet;

		this.immuneRate = emptyIimmuneRate;

		this.effectActive = emptyEffectActive;

		this.effectPassive = emptyEffectPassive;

		// The field holds the shared empty attributes, but attributes() below returns null, so
		// callers using the interface get null.
		this.attributes = emptyAttribute;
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
		return "null";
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
		return 1;
	}

	@Override
	public boolean isArtifact() {
		return true;
	}

	@Override
	public int getRoleId() {
		return 0;
	}

}
