/*
 * Adapts a serializable remote role snapshot into a battle unit, so that battle code can use it
 * through the IUnit interface. The constructor builds a UnitInfo from the role's identity. It
 * looks up the RoleTemplate by role id and takes the attributes, immunity, active and passive
 * effect arrays and spell set from the role. Afterwards most getters answer from these stored
 * fields, while instance id and level are read from the role on each call. The type flags mark
 * every such unit as a hired role and as no other kind.
 */
package com.weldavan.remote.battle;

import com.weldavan.game.battle.attribute.UnitInstanceAttributes;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.game.battle.spell.UnitSpellSet;
import com.weldavan.game.battle.unit.IUnit;
import com.weldavan.game.battle.unit.UnitInfo;
import com.weldavan.game.battle.unit.UnitStateList;
import com.weldavan.game.db.data.temp.RoleTemplate;
import com.weldavan.game.db.data.temp.RoleTemplateManager;

import java.io.Serializable;

/**
 * 委托的英雄战斗合并
 * 
 */
public class RemoteRoleUnit implements IUnit {

	/** 雇佣的伙伴 */
	protected RemoteRole hireRole;

	/** 基础属性 */
	protected UnitInfo unitInfo;

	/** 属性 */
	protected UnitInstanceAttributes attributes;
	
	/** 免疫 */
	protected ZipFormatIntArray immuneRate;
	
	protected ZipFormatIntArray effectActive;
	
	protected ZipFormatIntArray effectPassive;

	protected UnitSpellSet spellSet;

	protected RoleTemplate profession;
	
	protected String name;

	/**
	 * 伙伴委托
	 * 
	 * @param hireRole
	 */
	public RemoteRoleUnit(RemoteRole hireRole) {
		this.hireRole = hireRole;
		// Instance id, level, role id and quality come straight from the remote role, and the
		// third argument is fixed at 0.
		UnitInfo unitInfo = new UnitInfo(hireRole.getInstanceId(), hireRole.getLevel(), 0, hireRole.getRoleId(), hireRole.getQuality());
		unitInfo.setStarLevel(hireRole.getStarLevel());

		// 从配置表取职业模板
		this.profession = RoleTemplateManager.getDefault().get(hireRole.getRoleId());

		if (profession != null) {
			unitInfo.setQuality(hireRole.getQuality());
		}

		this.unitInfo = unitInfo;

		// 属性全部取自雇佣的伙伴
		this.attributes = hireRole.getAttributes();
		// These fields are captured once here, so a later setAttributes changes only the
		// attributes field and leaves immunity, effects and spells as they were taken.
		this.immuneRate = hireRole.getImmuneRate();
		
		this.effectActive = hireRole.getEffectActive();
		this.effectPassive = hireRole.getEffectPassive();
		
		this.spellSet = hireRole.getSpellSet();
	}

	@Override
	public long getInstanceId() {
		return hireRole.getInstanceId();
	}

	@Override
	public Serializable getTemplate() {
		return hireRole;
	}

	@Override
	public int compareTo(IUnit o) {
		// Orders units by attribute index 3, ascending, by subtraction: 120 against 90 gives 30,
		// so this unit sorts after the other.
		return attributes.getInt(3) - o.attributes().getInt(3);
	}

	@Override
	public boolean isDie() {
		// Any current HP of 0 or below counts as dead.
		if (attributes.currentHp < 1) {
			return true;
		}
		return false;
	}

	@Override
	public boolean isAttackable() {
		return true;
	}

	@Override
	public UnitInstanceAttributes attributes() {
		return attributes;
	}

	@Override
	public void setAttributes(UnitInstanceAttributes attributes) {
		// Replacing the attributes object changes what isDie and compareTo read from then on.
		this.attributes = attributes;
	}

	@Override
	public int getProfessionType() {
		return hireRole.getRoleId();
	}

	@Override
	public UnitInfo getInfo() {
		return unitInfo;
	}
	
	@Override
	public UnitSpellSet getSpellSet() {
		return spellSet;
	}

	@Override
	public boolean isHireRole() {
		return true;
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
	public boolean isArtifact() {
		return false;
	}

	@Override
	public boolean isJointSpell() {
		return false;
	}

	@Override
	public UnitStateList getStateList() {
		return null;
	}

	@Override
	public int getRoleId() {
		return 0;
	}

	@Override
	public short getLevel() {
		return hireRole.getLevel();
	}

	@Override
	public String getName() {
		// Looks for a name in this order: a name set through setName, then the name in the role
		// template's config, then a fixed literal when no template was found for the role id.
		if (name != null) {
			return name;
		}
		if (profession != null) {
			return profession.getConfig().getName();
		}
		return "cw";
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	@Override
	public ZipFormatIntArray getImmuneRate() {
		return immuneRate;
	}
	
	@Override
	public ZipFormatIntArray getEffectActive() {
		return effectActive;
	}
	
	@Override
	public ZipFormatIntArray getEffectPassive() {
		return effectPassive;
	}
	
}
