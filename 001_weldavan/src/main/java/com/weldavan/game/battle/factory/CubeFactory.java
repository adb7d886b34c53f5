/*
 * Builds battle formations from a remote team or from an NPC formation. Each build fills nine
 * slots with SimpleBattleUnit members and picks the highest-power member as leader. It returns
 * null when the formation reports empty; otherwise it attaches optional extras parsed from
 * delimited strings: artifact soul spells, joint spells, spirit spells, god effects and frame ids.
 * The NPC builds sum member power into the formation power and store a flushHp flag, while the
 * remote build takes formation power from the team and can add a pet.
 */
package com.weldavan.game.battle.factory;

import com.weldavan.game.battle.BattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.attribute.UnitInstanceAttributes;
import com.weldavan.game.battle.spell.UnitSpellSet;
import com.weldavan.game.battle.unit.IUnit;
import com.weldavan.game.battle.unit.SimpleBattleUnit;
import com.weldavan.game.battle.unit.UnitInfo;
import com.weldavan.game.battle.unit.UserUnit;
import com.weldavan.game.db.data.artifact.ArtifactSoulSpellConfig;
import com.weldavan.game.db.data.artifact.ArtifactSoulSpellConfigProvider;
import com.weldavan.game.db.data.spirit.SpiritSoulSpellConfig;
import com.weldavan.game.db.data.spirit.SpiritSoulSpellConfigProvider;
import com.weldavan.game.obj.other.RoleNpc;
import com.weldavan.game.obj.other.RoleNpcFormation;
import com.weldavan.remote.battle.RemoteRole;
import com.weldavan.remote.battle.RemoteRoleUnit;
import com.weldavan.remote.battle.RemoteTeam;
import com.weldavan.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 战斗阵型创建工厂
 * 
 */
public class CubeFactory {

	/**
	 * Shared instance returned by getDefault; the class has no other fields, so callers share no
	 * per-build state through it.
	 */
	private static final CubeFactory DEFAULT = new CubeFactory();

	public static CubeFactory getDefault() {
		return DEFAULT;
	}

	/**
	 * Each non-null role keeps its array index as its slot in members, so the team's role array
	 * must hold at most nine entries.
	 */
	public BattleCubeFormation createRemote(final RemoteTeam hireTeam) {
		IBattleUnit leader = null;
		final IBattleUnit[] members = new IBattleUnit[9];

		IUnit unit = null;
		RemoteRole role = null;
		final RemoteRole[] memberArray = hireTeam.getRoles();
		UnitInstanceAttributes unitAttributes = null;
		IBattleUnit battleUnit = null;
		for (int i = 0; i < memberArray.length; i++) {
			role = memberArray[i];
			if (role == null) {
				continue;
			}

			RemoteRole hireRole = role;
			// The role's spell set is prepared before the role is wrapped in a RemoteRoleUnit
			// below.
			hireRole.initSpellSet();

			// 属性
			unitAttributes = hireRole.getAttributes();

			// 初始血量
			unitAttributes.initCurrentHp();

			unit = new RemoteRoleUnit(hireRole);
			battleUnit = new SimpleBattleUnit(unit, unitAttributes);

			// 主英雄
			if (leader == null) {
				leader = battleUnit;
			} else if (leader.getInfo().getPower() < battleUnit.getInfo().getPower()) {
				leader = battleUnit;
			}
			battleUnit.setDivideAttr(hireRole.getDivideAttr());
			members[i] = battleUnit;
		}
		// The owning player's identity, icon, frame and level come from the team itself rather
		// than from any member.
		UserUnit userUnit = new UserUnit(hireTeam.getPlayerId(), hireTeam.getName(), hireTeam.getUseIcon(), hireTeam
				.getUseFrame(), hireTeam.getLevel());
		BattleCubeFormation battleFormation = new BattleCubeFormation(userUnit, leader, members);
		// An empty formation yields null before any extras are parsed, so callers must check the
		// result.
		if (battleFormation.isEmpty()) {
			return null;
		}
		battleFormation.setStrategy(hireTeam.getStrategy());

		/***************************宠物****************************************************/
		if (hireTeam.getBattlePet() != null) {
			unit = new RemoteRoleUnit(hireTeam.getBattlePet());
			battleUnit = new SimpleBattleUnit(unit);
			battleFormation.setPet(battleUnit);
		}

		/***************************阵型战力****************************************************/
		long power = hireTeam.getFormationPower();
		// A non-positive team power is ignored, leaving whatever formation power the
		// BattleCubeFormation constructor set.
		if (power > 0) {
			battleFormation.setFormationPower(power);
		}

		/***************************神器****************************************************/
		if (hireTeam.getArtifactSoulSpells() != null && hireTeam.getArtifactSoulSpells().length() > 0) {
			// 神器魂符等级
			Map<Integer, Short> map = StringUtil.parseMapByIntShort(hireTeam.getArtifactSoulSpells(), ";", ",");
			// 神器魂符
			List<ArtifactSoulSpellConfig> artifactSoulSpellList = ArtifactSoulSpellConfigProvider.getDefault()
					.getSoulSpells(map);
			battleFormation.setArtifactSoulSpellList(artifactSoulSpellList);
			// 神器Unit信息
			IBattleUnit artifactUnit = UnitFactory.getDefault().createUnitByArtifact(null, artifactSoulSpellList);
			if (artifactUnit != null) {
				battleFormation.setArtifactUnit(artifactUnit);
			}
		}

		/***************************联手秘技****************************************************/
		if (hireTeam.getJointSpells() != null && hireTeam.getJointSpells().length() > 0) {
			// 联手秘技
			int[] jointSpellArray = StringUtil.parseArrayByInt(hireTeam.getJointSpells(), "\\,");
			// 联手秘技Unit信息
			IBattleUnit[] jointSpellUnit = UnitFactory.getDefault().createUnitByJointSpell(null, jointSpellArray,
					members);
			if (jointSpellUnit != null) {
				battleFormation.setJointSpellUnit(jointSpellUnit);
			}
			// The ids are stored even when no joint spell unit was created.
			battleFormation.setJointSpellIds(jointSpellArray);
		}

		/***************************魂灵秘技****************************************************/
		if (hireTeam.getSpiritSpells() != null && hireTeam.getSpiritSpells().length() > 0) {
			// 魂灵秘技
			String[] spiritSpellArray = hireTeam.getSpiritSpells().split("\\;");

			List<SpiritSoulSpellConfig> spiritSoulSpellList = new ArrayList<SpiritSoulSpellConfig>();
			for (String spiritSpell : spiritSpellArray) {
				String[] vals = spiritSpell.split("\\,");
				SpiritSoulSpellConfig config = SpiritSoulSpellConfigProvider.getDefault().getSpellConfig(
						Integer.valueOf(vals[0]));
				// Ids with no config are skipped, so the list can be shorter than the entry count,
				// or empty.
				if (config != null) {
					spiritSoulSpellList.add(config);
				}
			}
			// The list is stored even when empty, and the spirit unit is attached only if the
			// factory returns one.
			battleFormation.setSpiritSoulSpellList(spiritSoulSpellList);
			// 魂灵秘技Unit信息
			IBattleUnit spiritUnit = UnitFactory.getDefault().createUnitBySpirit(null, spiritSoulSpellList);
			if (spiritUnit != null) {
				battleFormation.setSpiritUnit(spiritUnit);
			}
		}

		/***************************封神效果****************************************************/
		if (hireTeam.getGodEffect() != null && hireTeam.getGodEffect().length() > 0) {
			// God effects are a comma-separated list of integers stored as given.
			List<Integer> map = StringUtil.parseListByInt(hireTeam.getGodEffect(), "\\,");
			battleFormation.setGodEffectList(map);
		}

		/***************************头像框****************************************************/
		if (hireTeam.getFrameids() != null && hireTeam.getFrameids().length() > 0) {
			// Frame ids use the same comma-separated integer format as god effects.
			battleFormation.setFrameIds(StringUtil.parseListByInt(hireTeam.getFrameids(), "\\,"));
		}
		return battleFormation;
	}

	/**
	 * 根据Npc阵型创建战斗阵型
	 */
	public BattleCubeFormation create(final RoleNpcFormation roleNpcFormation) {
		// Delegates with flushHp set to true.
		return create(roleNpcFormation, true);
	}

	/**
	 * 根据Npc阵型创建战斗阵型
	 */
	public BattleCubeFormation create(final RoleNpcFormation roleNpcFormation, boolean flushHp) {
		// Slots are read by index 0 to 8 from the NPC formation, so any slot may be empty and
		// members keeps the same positions.
		IBattleUnit leader = null;
		RoleNpc roleNpc = null;
		UnitSpellSet spellSet = null;
		IUnit unit = null;
		UnitInfo unitInfo = null;
		IBattleUnit battleUnit = null;
		UnitInstanceAttributes unitAttributes = null;

		final IBattleUnit[] members = new IBattleUnit[9];
		long power = 0;
		for (byte i = 0; i < 9; i++) {
			roleNpc = roleNpcFormation.getRoleNpc(i);
			if (roleNpc == null) {
				continue;
			}

			// 属性
			unitAttributes = roleNpc.getAttributes();

			// 初始血量
			unitAttributes.initCurrentHp();

			long id = roleNpc.getInstanceId();
			// A non-positive instance id is replaced by the negated slot index: slot 3 gets id -3,
			// and slot 0 gets 0.
			if (id <= 0) {
				id = -i;
			}
			// 军队信息
			unitInfo = new UnitInfo(id, roleNpc.getLevel(), roleNpc.getPower(), roleNpc.getRoleId(),
					roleNpc.getQuality());

			// 技能
			spellSet = UnitSpellSetFactory.getDefault().createSpellSetByPlay(roleNpc, roleNpc.getSpells());

			// 军队信息
			unit = UnitFactory.getDefault().createUnit(null, unitInfo, spellSet, unitAttributes,
					roleNpc.getImmuneRate(), roleNpc.getEffectActive(), roleNpc.getEffectPassive());

			// As in the remote build, the attributes whose HP was just set are shared with the
			// battle unit.
			battleUnit = new SimpleBattleUnit(unit, unitAttributes);
			// 主英雄
			if (leader == null) {
				leader = battleUnit;
			} else if (leader.getInfo().getPower() < battleUnit.getInfo().getPower()) {
				leader = battleUnit;
			}

			battleUnit.getSpellSet().getPassiveSpellArray();
			members[i] = battleUnit;
			// Formation power is the sum of every placed member's power; for example members of
			// 500, 300 and 200 give 1000.
			power += battleUnit.getInfo().getPower();
			// The divide attribute is set after the unit is placed and counted, mirroring the
			// remote build where it follows the leader choice.
			battleUnit.setDivideAttr(roleNpc.getDivideAttr());
		}
		UserUnit userUnit = roleNpcFormation.getUserUnit();
		// Without a supplied user unit, one is built from the leader's name, profession type and
		// level, which needs at least one filled slot because the leader is dereferenced here.
		if (userUnit == null) {
			userUnit = new UserUnit(0, leader.getName(), leader.getProfessionType(), 0, leader.getLevel());
		}
		BattleCubeFormation battleFormation = new BattleCubeFormation(userUnit, leader, members);
		if (battleFormation.isEmpty()) {
			return null;
		}
		// Unlike the remote build, the summed power is always set here, even when it is zero.
		battleFormation.setFormationPower(power);

		/***************************神器****************************************************/
		if (roleNpcFormation.getArtifactSoulSpells() != null && roleNpcFormation.getArtifactSoulSpells().length() > 0) {
			// 神器魂符等级
			Map<Integer, Short> map = StringUtil
					.parseMapByIntShort(roleNpcFormation.getArtifactSoulSpells(), ";", ",");
			// 神器魂符
			List<ArtifactSoulSpellConfig> artifactSoulSpellList = ArtifactSoulSpellConfigProvider.getDefault()
					.getSoulSpells(map);
			battleFormation.setArtifactSoulSpellList(artifactSoulSpellList);
			// 神器Unit信息
			IBattleUnit artifactUnit = UnitFactory.getDefault().createUnitByArtifact(null, artifactSoulSpellList);
			if (artifactUnit != null) {
				battleFormation.setArtifactUnit(artifactUnit);
			}
		}

		/***************************联手秘技****************************************************/
		if (roleNpcFormation.getJointSpells() != null && roleNpcFormation.getJointSpells().length() > 0) {
			// 联手秘技
			int[] jointSpellArray = StringUtil.parseArrayByInt(roleNpcFormation.getJointSpells(), "\\,");
			// 联手秘技Unit信息
			IBattleUnit[] jointSpellUnit = UnitFactory.getDefault().createUnitByJointSpell(null, jointSpellArray,
					members);
			if (jointSpellUnit != null) {
				battleFormation.setJointSpellUnit(jointSpellUnit);
			}
			battleFormation.setJointSpellIds(jointSpellArray);
		}

		/***************************魂灵秘技****************************************************/
		if (roleNpcFormation.getSpiritSpells() != null && roleNpcFormation.getSpiritSpells().length() > 0) {
			// 魂灵秘技
			String[] spiritSpellArray = roleNpcFormation.getSpiritSpells().split("\\;");

			List<SpiritSoulSpellConfig> spiritSoulSpellList = new ArrayList<SpiritSoulSpellConfig>();
			for (String spiritSpell : spiritSpellArray) {
				String[] vals = spiritSpell.split("\\,");
				SpiritSoulSpellConfig config = SpiritSoulSpellConfigProvider.getDefault().getSpellConfig(
						Integer.valueOf(vals[0]));
				if (config != null) {
					spiritSoulSpellList.add(config);
				}
			}
			battleFormation.setSpiritSoulSpellList(spiritSoulSpellList);
			// 魂灵秘技Unit信息
			IBattleUnit spiritUnit = UnitFactory.getDefault().createUnitBySpirit(null, spiritSoulSpellList);
			if (spiritUnit != null) {
				battleFormation.setSpiritUnit(spiritUnit);
			}
		}

		/***************************封神效果****************************************************/
		if (roleNpcFormation.getGodEffect() != null && roleNpcFormation.getGodEffect().length() > 0) {
			List<Integer> list = StringUtil.parseListByInt(roleNpcFormation.getGodEffect(), "\\,");
			battleFormation.setGodEffectList(list);
		}

		/***************************头像框****************************************************/
		if (roleNpcFormation.getFrameids() != null && roleNpcFormation.getFrameids().length() > 0) {
			battleFormation.setFrameIds(StringUtil.parseListByInt(roleNpcFormation.getFrameids(), "\\,"));
		}

		// The flag is set last, only on a non-empty formation that has all its extras attached.
		battleFormation.setFlushHp(flushHp);

		return battleFormation;
	}

	/**
	 * 根据Npc阵型创建战斗阵型
	 */
	public BattleCubeFormation createByRobot(final RoleNpcFormation roleNpcFormation) {
		// Delegates with flushHp set to true.
		return createByRobot(roleNpcFormation, true);
	}

	/**
	 * 根据Npc阵型创建战斗阵型
	 */
	public BattleCubeFormation createByRobot(final RoleNpcFormation roleNpcFormation, boolean flushHp) {
		// Differs from create only in how member ids are taken.
		IBattleUnit leader = null;
		RoleNpc roleNpc = null;
		UnitSpellSet spellSet = null;
		IUnit unit = null;
		UnitInfo unitInfo = null;
		IBattleUnit battleUnit = null;
		UnitInstanceAttributes unitAttributes = null;

		final IBattleUnit[] members = new IBattleUnit[9];
		long power = 0;
		// Slots 0 to 8 are read by index, so empty slots leave gaps at the same positions in
		// members.
		for (byte i = 0; i < 9; i++) {
			roleNpc = roleNpcFormation.getRoleNpc(i);
			if (roleNpc == null) {
				continue;
			}

			// 属性
			unitAttributes = roleNpc.getAttributes();

			// 初始血量
			unitAttributes.initCurrentHp();

			// The instance id is used as given, so several NPCs with a zero or negative id keep
			// those values unchanged.
			long id = roleNpc.getInstanceId();
			// 军队信息
			unitInfo = new UnitInfo(id, roleNpc.getLevel(), roleNpc.getPower(), roleNpc.getRoleId(),
					roleNpc.getQuality());

			// 技能
			spellSet = UnitSpellSetFactory.getDefault().createSpellSetByPlay(roleNpc, roleNpc.getSpells());

			// 军队信息
			unit = UnitFactory.getDefault().createUnit(null, unitInfo, spellSet, unitAttributes,
					roleNpc.getImmuneRate(), roleNpc.getEffectActive(), roleNpc.getEffectPassive());

			battleUnit = new SimpleBattleUnit(unit, unitAttributes);
			// 主英雄
			if (leader == null) {
				leader = battleUnit;
			} else if (leader.getInfo().getPower() < battleUnit.getInfo().getPower()) {
				leader = battleUnit;
			}

			battleUnit.getSpellSet().getPassiveSpellArray();
			members[i] = battleUnit;
			// Member powers are summed here and later stored as the formation power.
			power += battleUnit.getInfo().getPower();
			battleUnit.setDivideAttr(roleNpc.getDivideAttr());
		}
		UserUnit userUnit = roleNpcFormation.getUserUnit();
		// Building the fallback user unit dereferences the leader, so at least one slot must hold
		// an NPC when no user unit is supplied.
		if (userUnit == null) {
			userUnit = new UserUnit(0, leader.getName(), leader.getProfessionType(), 0, leader.getLevel());
		}
		BattleCubeFormation battleFormation = new BattleCubeFormation(userUnit, leader, members);
		if (battleFormation.isEmpty()) {
			return null;
		}
		// The summed power is always stored, even when zero.
		battleFormation.setFormationPower(power);

		/***************************神器****************************************************/
		if (roleNpcFormation.getArtifactSoulSpells() != null && roleNpcFormation.getArtifactSoulSpells().length() > 0) {
			// 神器魂符等级
			Map<Integer, Short> map = StringUtil
					.parseMapByIntShort(roleNpcFormation.getArtifactSoulSpells(), ";", ",");
			// 神器魂符
			List<ArtifactSoulSpellConfig> artifactSoulSpellList = ArtifactSoulSpellConfigProvider.getDefault()
					.getSoulSpells(map);
			battleFormation.setArtifactSoulSpellList(artifactSoulSpellList);
			// 神器Unit信息
			IBattleUnit artifactUnit = UnitFactory.getDefault().createUnitByArtifact(null, artifactSoulSpellList);
			if (artifactUnit != null) {
				battleFormation.setArtifactUnit(artifactUnit);
			}
		}

		/***************************联手秘技****************************************************/
		if (roleNpcFormation.getJointSpells() != null && roleNpcFormation.getJointSpells().length() > 0) {
			// 联手秘技
			int[] jointSpellArray = StringUtil.parseArrayByInt(roleNpcFormation.getJointSpells(), "\\,");
			// 联手秘技Unit信息
			IBattleUnit[] jointSpellUnit = UnitFactory.getDefault().createUnitByJointSpell(null, jointSpellArray,
					members);
			if (jointSpellUnit != null) {
				battleFormation.setJointSpellUnit(jointSpellUnit);
			}
			battleFormation.setJointSpellIds(jointSpellArray);
		}

		/***************************魂灵秘技****************************************************/
		if (roleNpcFormation.getSpiritSpells() != null && roleNpcFormation.getSpiritSpells().length() > 0) {
			// 魂灵秘技
			String[] spiritSpellArray = roleNpcFormation.getSpiritSpells().split("\\;");

			List<SpiritSoulSpellConfig> spiritSoulSpellList = new ArrayList<SpiritSoulSpellConfig>();
			for (String spiritSpell : spiritSpellArray) {
				String[] vals = spiritSpell.split("\\,");
				SpiritSoulSpellConfig config = SpiritSoulSpellConfigProvider.getDefault().getSpellConfig(
						Integer.valueOf(vals[0]));
				if (config != null) {
					spiritSoulSpellList.add(config);
				}
			}
			battleFormation.setSpiritSoulSpellList(spiritSoulSpellList);
			// 魂灵秘技Unit信息
			IBattleUnit spiritUnit = UnitFactory.getDefault().createUnitBySpirit(null, spiritSoulSpellList);
			if (spiritUnit != null) {
				battleFormation.setSpiritUnit(spiritUnit);
			}
		}

		/***************************封神效果****************************************************/
		if (roleNpcFormation.getGodEffect() != null && roleNpcFormation.getGodEffect().length() > 0) {
			List<Integer> list = StringUtil.parseListByInt(roleNpcFormation.getGodEffect(), "\\,");
			battleFormation.setGodEffectList(list);
		}

		/***************************头像框****************************************************/
		if (roleNpcFormation.getFrameids() != null && roleNpcFormation.getFrameids().length() > 0) {
			battleFormation.setFrameIds(StringUtil.parseListByInt(roleNpcFormation.getFrameids(), "\\,"));
		}

		// The flag is set on the finished formation just before it is returned.
		battleFormation.setFlushHp(flushHp);
		return battleFormation;
	}

}
