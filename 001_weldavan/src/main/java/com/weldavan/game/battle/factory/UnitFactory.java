/*
 * Builds battle units and passive spell arrays for a user from role templates and spell
 * configuration. The two createUnit overloads look up the role template by the unit's role id,
 * build a BattleUnit and initialise it with the given spell set, and the longer one also merges
 * immune-rate and effect arrays into it. The artifact, spirit and joint-spell creators turn config
 * entries into spell sets and wrap them in lightweight units with their own attributes. Whenever
 * nothing resolves, the methods return null rather than an empty result, so callers must check.
 */
package com.weldavan.game.battle.factory;

import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.attribute.UnitInstanceAttributes;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.game.battle.spell.SpellTemplate;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.battle.spell.UnitSpellSet;
import com.weldavan.game.battle.unit.ArtifactUnit;
import com.weldavan.game.battle.unit.BattleUnit;
import com.weldavan.game.battle.unit.IUnit;
import com.weldavan.game.battle.unit.JointSpellUnit;
import com.weldavan.game.battle.unit.SimpleBattleUnit;
import com.weldavan.game.battle.unit.UnitInfo;
import com.weldavan.game.db.data.artifact.ArtifactSoulSpellConfig;
import com.weldavan.game.db.data.jointspell.JointSpellConfig;
import com.weldavan.game.db.data.jointspell.JointSpellConfigProvider;
import com.weldavan.game.db.data.jointspell.JointSpellStarConfig;
import com.weldavan.game.db.data.jointspell.JointSpellStarConfigProvider;
import com.weldavan.game.db.data.spirit.SpiritSoulSpellConfig;
import com.weldavan.game.db.data.temp.RoleTemplate;
import com.weldavan.game.db.data.temp.RoleTemplateManager;
import com.weldavan.game.db.data.temp.SpellTemplateManager;
import com.weldavan.game.db.data.xuanyuan.XuanYuanBuffConfig;
import com.weldavan.game.db.data.xuanyuan.XuanYuanBuffConfigProvider;
import com.weldavan.game.obj.user.IUser;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UnitFactory {

	private Logger logger = LoggerFactory.getLogger(UnitFactory.class);
	/**
	 * Shared instance returned by getDefault; the class has no fields besides the logger and this
	 * instance.
	 */
	private static final UnitFactory DEFAULT = new UnitFactory();

	public static UnitFactory getDefault() {
		return DEFAULT;
	}

	/**
	 * 按正常的逻辑创建
	 * 
	 * @param user
	 * @param info
	 * @param spellSet
	 * @param attributes
	 * @return
	 */
	public IUnit createUnit(IUser user, UnitInfo info, UnitSpellSet spellSet, UnitInstanceAttributes attributes) {
		// An unknown role id is logged with the user id and the role id, and null is returned
		// instead of a unit.
		RoleTemplate profession = RoleTemplateManager.getDefault().get(info.getRoleId());
		if (profession == null) {
			logger.error("not found professtion : {}, {}", user.getId(), info.getRoleId());
			return null;
		}

		BattleUnit<RoleTemplate> unit = new BattleUnit<>(user, info, attributes);
		unit.init(profession, spellSet);

		return unit;
	}

	/**
	 * 带免疫，被动效果列表创建
	 * 
	 * @param user
	 * @param info
	 * @param spellSet
	 * @param attributes
	 * @param immuneRate
	 * @param effectActive
	 * @param effectPassive
	 * @return
	 */
	public IUnit createUnit(IUser user, UnitInfo info, UnitSpellSet spellSet, UnitInstanceAttributes attributes, ZipFormatIntArray immuneRate, ZipFormatIntArray effectActive, ZipFormatIntArray effectPassive) {
		RoleTemplate profession = RoleTemplateManager.getDefault().get(info.getRoleId());
		if (profession == null) {
			logger.error("not found professtion : {}, {}", user.getId(), info.getRoleId());
			return null;
		}
		
		BattleUnit<RoleTemplate> unit = new BattleUnit<>(user, info, attributes);
		unit.init(profession, spellSet);
		
		// These merges happen only after init has applied the template and spell set.
		unit.getImmuneRate().add(immuneRate);
		unit.getEffectActive().add(effectActive);
		unit.getEffectPassive().add(effectPassive);
		
		return unit;
	}

	/**
	 * 创建一般性的单位，例如spiritof, fate等
	 * @param user
	 * @param artifactSoulSpellList
	 * @return
	 */
	public SimpleBattleUnit createUnitByArtifact(IUser user, List<ArtifactSoulSpellConfig> artifactSoulSpellList) {
		// Null here means the list was null or empty, or no entry produced a template, so no unit
		// is built.
		UnitSpellSet unitSpellSet = createSpellSetByArtifact(artifactSoulSpellList);
		if (unitSpellSet == null) {
			return null;
		}
		IUnit unit = new ArtifactUnit<>(user, unitSpellSet);
		// The wrapper gets fresh default attributes; the unit carries only the passive spells from
		// the set.
		return new SimpleBattleUnit(unit, new UnitInstanceAttributes());
	}
	
	/**
	 * 创建一般性的单位，例如spiritof, fate等
	 * @param user
	 * @param soulSpellList
	 * @return
	 */
	public SimpleBattleUnit createUnitBySpirit(IUser user, List<SpiritSoulSpellConfig> soulSpellList) {
		UnitSpellSet unitSpellSet = createSpellSetBySpirit(soulSpellList);
		if (unitSpellSet == null) {
			return null;
		}
		// Spirit configs reuse ArtifactUnit; only the way the spell set is built differs from the
		// artifact path.
		IUnit unit = new ArtifactUnit<>(user, unitSpellSet);
		return new SimpleBattleUnit(unit, new UnitInstanceAttributes());
	}
	
	private UnitSpellSet createSpellSetByArtifact(List<ArtifactSoulSpellConfig> artifactSoulSpellList) {
		if(artifactSoulSpellList == null || artifactSoulSpellList.isEmpty()) {
			return null;
		}
		
		SpellTemplate template = null;
		UnitSpellInfo spellInfo = null;
		List<UnitSpellInfo> pinfos = new ArrayList<>();
		for (ArtifactSoulSpellConfig asconfig : artifactSoulSpellList) {
			// Entries with attr 1 and entries with a nonzero divide-role number are skipped; every
			// other entry is looked up at its own configured level.
			if(asconfig.getAttr() == 1) {
				continue;
			}
			
			if (asconfig.getDivideRoleNum() != 0) {
				continue;
			}
			template = SpellTemplateManager.getDefault().find(asconfig.getSpellId(), asconfig.getLevel());
			// Unknown spell id and level pairs are dropped silently.
			if (template != null) {
				spellInfo = UnitSpellInfo.create(template, null);
				pinfos.add(spellInfo);
			}
		}
		if (!pinfos.isEmpty()) {
			UnitSpellInfo[] passiveSpellArray = pinfos.toArray(new UnitSpellInfo[pinfos.size()]);
			// Only the passive slot is filled, and the enable number equals the count, so every
			// collected passive is enabled.
			UnitSpellSet spellSet = new UnitSpellSet(null, passiveSpellArray, null);
			spellSet.setPassiveEnableNumber((byte) pinfos.size());
			return spellSet;
		} else {
			return null;
		}
	}
	
	private UnitSpellSet createSpellSetBySpirit(List<SpiritSoulSpellConfig> soulSpellList) {
		if(soulSpellList == null || soulSpellList.isEmpty()) {
			return null;
		}
		
		SpellTemplate template = null;
		UnitSpellInfo spellInfo = null;
		List<UnitSpellInfo> pinfos = new ArrayList<>();
		for (SpiritSoulSpellConfig asconfig : soulSpellList) {
			if (asconfig.getAttrType() == 1) {// 主动技能不放入被动技能
				continue;
			}

			// Spirit spells are always looked up at level 1, unlike artifact entries, which use
			// their own level.
			template = SpellTemplateManager.getDefault().find(asconfig.getSpellId(), (short) 1);
			if (template != null) {
				spellInfo = UnitSpellInfo.create(template, null);
				pinfos.add(spellInfo);
			}
		}
		if (!pinfos.isEmpty()) {
			UnitSpellInfo[] passiveSpellArray = pinfos.toArray(new UnitSpellInfo[pinfos.size()]);
			UnitSpellSet spellSet = new UnitSpellSet(null, passiveSpellArray, null);
			spellSet.setPassiveEnableNumber((byte) pinfos.size());
			return spellSet;
		} else {
			return null;
		}
	}
	
	/**
	 * 创建联合技
	 * @param user
	 * @param jointIds
	 * @param members
	 * @return
	 */
	public SimpleBattleUnit[] createUnitByJointSpell(IUser user, int[] jointIds, IBattleUnit[] members) {
		// A null or empty id array yields null.
		if(jointIds == null || jointIds.length <= 0) {
			return null;
		}
		
		List<SimpleBattleUnit> list = new ArrayList<>();
		for (int jointId : jointIds) {
			JointSpellStarConfig starConfig = JointSpellStarConfigProvider.getDefault().getCofing(jointId);
			// Ids without a star config are skipped, but a star config whose spell template is
			// missing makes the whole call return null and discards units already built.
			if(starConfig == null) {
				continue;
			}
			UnitSpellSet unitSpellSet = createSpellSetByJointSpell(starConfig);
			if (unitSpellSet == null) {
				return null;
			}
			JointSpellConfig config = JointSpellConfigProvider.getDefault().get(starConfig.getJointId());
			// Frid falls back to 0 when the star config's joint id has no joint spell config.
			IUnit unit = new JointSpellUnit<>(user, unitSpellSet, config == null? 0 : config.getFrid());
			//计算联合技属性
			int[] value = new int[17];
			int size = 0;
			UnitInstanceAttributes attributes = new UnitInstanceAttributes();
			for (IBattleUnit member : members) {
				if(member == null) {
					continue;
				}
				for (int i = 0; i <= 7; i++) {
					value[i] += member.attributes().values[i];
				}
				size++;
			}
			if(size > 0) {
				for (int i = 0; i < value.length; i++) {
					// Rounds the average up: values 100 and 101 over 2 members give ceil(100.5) =
					// 101.
					value[i] = (int) Math.ceil(value[i] * 1.0 / size);
				}
				// With no non-null members, set is never called and the attributes keep their
				// defaults.
				attributes.set(value);
			}
			// This runs in both cases, after any averaged values have been set.
			attributes.initCurrentHp();
			SimpleBattleUnit sunit = new SimpleBattleUnit(unit, attributes);
			list.add(sunit);
		}
		
		if (!list.isEmpty()) {
			SimpleBattleUnit[] array = list.toArray(new SimpleBattleUnit[list.size()]);
			return array;
		} else {
			// Null rather than an empty array when no id produced a unit.
			return null;
		}
	}
	
	private UnitSpellSet createSpellSetByJointSpell(JointSpellStarConfig config) {
		UnitSpellInfo spellInfo = null;
		// The combined skill is always looked up at level 1.
		SpellTemplate template = SpellTemplateManager.getDefault().find(config.getSkillHeji(), (short) 1);
		if (template != null) {
			spellInfo = UnitSpellInfo.create(template, null);
		}
		if (spellInfo != null) {
			// The same UnitSpellInfo instance fills the first and third constructor slots, and the
			// passive slot is left null.
			UnitSpellSet spellSet = new UnitSpellSet(spellInfo, null, spellInfo);
			return spellSet;
		} else {
			return null;
		}
	}

	//========================================轩辕修炼===========================================================
	public UnitSpellInfo[] createSpellByXuanyuan(List<Integer> buffList) {
		// The buff list must be non-null. Ids with no config, or with a spell id of 0 or less, are
		// skipped, and spells are looked up at level 1. The method returns a bare array for the
		// caller to attach, or null when nothing resolved.
		SpellTemplate template = null;
		XuanYuanBuffConfig config = null;
		UnitSpellInfo spellInfo = null;
		List<UnitSpellInfo> pinfos = new ArrayList<>();
		for (int buffId : buffList) {
			config = XuanYuanBuffConfigProvider.getDefault().get(buffId);
			if(config == null) {
				continue;
			}
			if(config.getSpellId() > 0) {
				template = SpellTemplateManager.getDefault().find(config.getSpellId(), (short) 1);
				if (template != null) {
					spellInfo = UnitSpellInfo.create(template, null);
					pinfos.add(spellInfo);
				}
			}
		}
		if (!pinfos.isEmpty()) {
			UnitSpellInfo[] passiveSpellArray = pinfos.toArray(new UnitSpellInfo[pinfos.size()]);
			return passiveSpellArray;
		} else {
			return null;
		}
	}
}
