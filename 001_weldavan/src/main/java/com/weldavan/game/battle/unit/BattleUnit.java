/*
 * Battle unit built from a UnitInfo and attributes, optionally owned by a user, whose template
 * supplies level-dependent immune rate and effect arrays. Callers construct it and then call init
 * with the template and spell set. Until init runs, the three arrays and the spell set are null.
 */
package com.weldavan.game.battle.unit;

import com.weldavan.game.battle.attribute.UnitInstanceAttributes;
import com.weldavan.game.battle.spell.UnitSpellSet;
import com.weldavan.game.db.data.temp.NpcTemplate;
import com.weldavan.game.db.data.temp.RoleTemplate;
import com.weldavan.game.obj.user.IUser;

import java.io.Serializable;

public class BattleUnit<T extends IUnitTemplate> extends AbstractUnit {

	protected UnitSpellSet spellSet;

	protected Serializable template;
	protected IUser user;

	public BattleUnit(IUser user, UnitInfo info, UnitInstanceAttributes attribute) {
		// Info must be non-null, because its instance id is read before the parent's null check.
		super(info.getInstanceId(), info, attribute);

		this.user = user;
	}

	public void init(T template, UnitSpellSet spellSet) {
		this.setTemplate(template);
		this.spellSet = spellSet;
	}

	public void setTemplate(T template) {
		this.template = template;
		// All three arrays are looked up at the unit's current level, and any null the template
		// returns becomes an empty array through checkNull.
		this.immuneRate = template.getImmuneRate(info.getLevel());
		this.effectActive = template.getEffectActive(info.getLevel());
		this.effectPassive = template.getEffectPassive(info.getLevel());
		checkNull();
	}

	public IUser getUser() {
		return this.user;
	}

	@Override
	public String getName() {
		if (template instanceof RoleTemplate) {
			return ((RoleTemplate) template).getConfig().getName();
		} else if (template instanceof NpcTemplate) {
			return ((NpcTemplate) template).getName();
		}
		// Other template types, or no template, give the literal name "null".
		return "null";
	}

	@Override
	public boolean isPlayer() {
		// Any unit with an owning user counts as player-controlled.
		return user != null;
	}

	@Override
	public UnitSpellSet getSpellSet() {
		return spellSet;
	}

	@Override
	public Serializable getTemplate() {
		return template;
	}

	@Override
	public int getRoleId() {
		return 0;
	}

}
