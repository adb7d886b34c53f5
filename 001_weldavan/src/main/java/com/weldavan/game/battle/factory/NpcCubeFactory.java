/*
 * Builds computer-controlled opponent teams from configuration in two output shapes:
 * BattleCubeFormation objects ready for combat, and RoleNpcFormation records that list each role
 * with its position, attributes and spells. The builders walk an id array whose index is the board
 * slot. They skip zero ids and ids whose template or level data cannot be found, treat the first
 * unit built as leader, and return null when no unit was built. Battle units come either from
 * NpcFactory templates, or from RoleTemplateManager templates combined through UnitFactory with
 * attribute tables and UnitSpellSetFactory spell sets. Instance ids come from the shared
 * NpcFactory counter, except in createByXuanYuan, which numbers units by slot.
 */
package com.weldavan.game.battle.factory;

import com.weldavan.game.battle.BattleCubeFormation;
import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.attribute.AttributesHelper;
import com.weldavan.game.battle.attribute.UnitInstanceAttributes;
import com.weldavan.game.battle.spell.UnitSpellSet;
import com.weldavan.game.battle.unit.IUnit;
import com.weldavan.game.battle.unit.SimpleBattleUnit;
import com.weldavan.game.battle.unit.UnitInfo;
import com.weldavan.game.battle.unit.UserUnit;
import com.weldavan.game.db.data.arena.ArenaRobotConfig;
import com.weldavan.game.db.data.dragoncave.DragonCaveRobotConfig;
import com.weldavan.game.db.data.era.EraMysteryNpcArrayConfig;
import com.weldavan.game.db.data.relic.GuildRelicCityConfig;
import com.weldavan.game.db.data.relic.GuildRelicNpcConfig;
import com.weldavan.game.db.data.relic.GuildRelicNpcConfigProvider;
import com.weldavan.game.db.data.relic.GuildRelicNpcDataConfig;
import com.weldavan.game.db.data.relic.GuildRelicNpcDataConfigProvider;
import com.weldavan.game.db.data.temp.NormalNpc;
import com.weldavan.game.db.data.temp.RoleTemplate;
import com.weldavan.game.db.data.temp.RoleTemplateManager;
import com.weldavan.game.db.data.topfight.TopFightRobotConfig;
import com.weldavan.game.db.data.xuanyuan.XuanYuanNpcArrayConfig;
import com.weldavan.game.db.data.xuanyuan.XuanYuanNpcConfig;
import com.weldavan.game.db.data.xuanyuan.XuanYuanNpcDataConfig;
import com.weldavan.game.db.data.xuanyuan.XuanYuanNpcDataConfigProvider;
import com.weldavan.game.general.constants.UserConstants;
import com.weldavan.game.obj.other.RoleNpc;
import com.weldavan.game.obj.other.RoleNpcFormation;
import com.weldavan.game.obj.other.RoleNpcSpell;
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * NPC 方阵构建
 * 
 */
public class NpcCubeFactory {

	/**
	 * Shared NpcFactory that supplies NormalNpc instances from template ids, and the instance-id
	 * counter used by most builders here.
	 */
	private NpcFactory npcFactory = NpcFactory.getDefault();

	/**
	 * Single shared instance returned by getDefault; the class holds no per-call state, only the
	 * npcFactory reference.
	 */
	private static final NpcCubeFactory DEFAULT = new NpcCubeFactory();

	public static NpcCubeFactory getDefault() {
		return DEFAULT;
	}

	/**
	 * 创建npc
	 * 
	 * @param template
	 * @return
	 */
	public IBattleCubeFormation create(int[] template) {
		// Delegates with flushHp set to true.
		return create(template, true);
	}

	/**
	 * 创建npc
	 * 
	 * @param template
	 * @return
	 */
	public IBattleCubeFormation create(int[] template, boolean flushHp) {
		// A null or empty template yields null rather than an empty formation.
		if (template == null || template.length < 1) {
			return null;
		}

		int npcId = 0;
		NormalNpc npcInstance;
		// Nine board slots indexed by template position, so template entries must fit indices 0 to
		// 8; a zero id or an unknown NPC leaves its slot null.
		IBattleUnit[] instanceArray = new IBattleUnit[9];
		IBattleUnit leader = null, battleUnit;
		long power = 0;
		for (int i = 0; i < template.length; i++) {
			npcId = template[i];
			if (npcId == 0) {
				continue;
			}
			// npcFactory.create logs and returns null when the template id is unknown, and that
			// slot is then skipped.
			npcInstance = npcFactory.create(npcId);
			if (npcInstance == null) {
				continue;
			}

			battleUnit = new SimpleBattleUnit(npcInstance);
			// The first NPC built becomes leader: template {0, 101, 0, 102} puts 101 in slot 1 as
			// leader and 102 in slot 3, leaving slots 0 and 2 empty.
			if (leader == null) {
				leader = battleUnit;
			}
			instanceArray[i] = battleUnit;

			// Formation power is the sum of each built NPC's own power; skipped slots add nothing.
			power += npcInstance.getPower();
		}
		if (leader == null) {
			return null;
		}

		// The team's UserUnit takes the leader's name, profession type and level, with zero for
		// the numeric id and for the argument that the robot builders fill with
		// UserConstants.DEFAULT_FRAME.
		UserUnit userUnit = new UserUnit(0, leader.getName(), leader.getProfessionType(), 0, leader.getLevel());

		BattleCubeFormation npcSide = new BattleCubeFormation(userUnit, leader, instanceArray);
		npcSide.setFormationPower(power);
		npcSide.setFlushHp(flushHp);
		// Both create overloads mark the team with setNoCampAttr(true), which createByArenaRobot,
		// createByXuanYuan and createByEraMystery do not do.
		npcSide.setNoCampAttr(true);

		return npcSide;
	}

	/**
	 * 创建npc
	 * 
	 * @param template npc配置数组
	 * @param ratio 属性倍率
	 * @return
	 */
	public IBattleCubeFormation create(int[] template, double ratio) {
		// Uses the same slot, skip and leader rules as create(int[], boolean), but sets no
		// formation power or flushHp on the result.
		if (template == null || template.length < 1) {
			return null;
		}

		int npcId = 0;
		NormalNpc npcInstance;
		UnitInstanceAttributes attributes = null;
		SimpleBattleUnit battleUnit;

		IBattleUnit[] instanceArray = new IBattleUnit[9];
		IBattleUnit leader = null;

		for (int i = 0; i < template.length; i++) {
			npcId = template[i];
			if (npcId == 0) {
				continue;
			}
			npcInstance = npcFactory.create(npcId);
			if (npcInstance == null) {
				continue;
			}

			battleUnit = new SimpleBattleUnit(npcInstance);

			// Only a ratio above zero scales the unit's attribute values; zero or a negative ratio
			// leaves the template values as they are.
			if (ratio > 0) {
				attributes = battleUnit.attributes();
				AttributesHelper.multi(attributes.values, ratio);
			}

			if (leader == null) {
				leader = battleUnit;
			}
			instanceArray[i] = battleUnit;
		}

		if (leader == null) {
			return null;
		}

		UserUnit userUnit = new UserUnit(0, leader.getName(), leader.getProfessionType(), 0, leader.getLevel());

		BattleCubeFormation npcSide = new BattleCubeFormation(userUnit, leader, instanceArray);
		npcSide.setNoCampAttr(true);
		return npcSide;
	}

	/**
	 * 创建竞技场机器人
	 * 
	 * @param name
	 * @param icon
	 * @param roleIds
	 * @param qualitys
	 * @param level
	 * @param spellLevel
	 * @param config
	 * @return
	 */
	public IBattleCubeFormation createByArenaRobot(ArenaRobotConfig config, String name, int icon, int[] roleIds, byte[] qualitys,
			short level, short spellLevel, int power) {
		// A null or empty roleIds yields null; config must be non-null because its attribute array
		// is read before the loop.
		if (roleIds == null || roleIds.length < 1) {
			return null;
		}

		int roleId = 0;
		IUnit unit = null;
		UnitInfo unitInfo = null;
		IBattleUnit leader = null, battleUnit = null;
		UnitSpellSet unitSpellSet = null;
		RoleTemplate roleTemplate = null;
		// Base attributes come only from the robot config; initCurrentHp runs after the config
		// values are added, so it sees them.
		UnitInstanceAttributes unitAttributes = new UnitInstanceAttributes();
		AttributesHelper.add(unitAttributes.values, config.getArray());
		unitAttributes.initCurrentHp();
		
		IBattleUnit[] instanceArray = new IBattleUnit[9];
		long instanceId;
		long formationPower = 0;
		for (int i = 0; i < roleIds.length; i++) {
			roleId = roleIds[i];
			if (roleId == 0) {
				continue;
			}

			roleTemplate = RoleTemplateManager.getDefault().get(roleId);
			// Roles without a template or without a spell set are skipped.
			if (roleTemplate == null || roleTemplate.spellSet == null) {
				continue;
			}
			// Each robot unit takes a fresh id from the shared NpcFactory counter.
			instanceId = npcFactory.getNpcId();
			
			// Spells are built at the given spellLevel, with quality argument 0 for every role.
			unitSpellSet = UnitSpellSetFactory.getDefault().createByNpc(roleTemplate.getId(), (byte) 0, roleTemplate.spellSet, spellLevel);
			
            // A positive per-slot quality overrides the template quality; a null, short or
            // non-positive qualitys entry falls back to the template's configured quality. For
            // example, qualitys {3} with two roles gives slot 0 quality 3 and slot 1 the template
            // value.
            if (qualitys != null && qualitys.length > i && qualitys[i] > 0) {
            	unitInfo = new UnitInfo(instanceId, level, power, roleId, qualitys[i]);
			}else {
				unitInfo = new UnitInfo(instanceId, level, power, roleId, roleTemplate.getConfig().getQuality());
			}
			
			// UnitFactory.createUnit builds the unit from unitInfo and the role's spell set, and
			// is given a copy of the base attributes.
			unit = UnitFactory.getDefault().createUnit(null, unitInfo, unitSpellSet, unitAttributes.copy());
			battleUnit = new SimpleBattleUnit(unit, unitAttributes);
			
			if (leader == null) {
				leader = battleUnit;
			}
			instanceArray[i] = battleUnit;

			// Formation power sums each unit's reported info power; every UnitInfo here was built
			// with the same power argument.
			formationPower += battleUnit.getInfo().getPower();
		}
		if (leader == null) {
			return null;
		}

		// Unlike the NPC-template builders, the team identity uses the supplied name, icon and
		// level with the default frame.
		UserUnit userUnit = new UserUnit(0, name, icon, UserConstants.DEFAULT_FRAME, level);

		BattleCubeFormation battleCubeFormation = new BattleCubeFormation(userUnit, leader, instanceArray);
		battleCubeFormation.setFormationPower(formationPower);

		return battleCubeFormation;
	}
	
	/**
	 * 龙穴
	 * 
	 * @param name
	 * @param icon
	 * @param roleIds
	 * @param level
	 * @param spellLevel
	 * @param config
	 * @return
	 */
	public RoleNpcFormation createByDragonRobot(DragonCaveRobotConfig config, String name, int icon, int[] roleIds,
			short level, short spellLevel, int power) {
		// Produces a RoleNpcFormation record rather than a battle formation; a null or empty
		// roleIds yields null.
		if (roleIds == null || roleIds.length < 1) {
			return null;
		}

		int roleId = 0;
		UnitSpellSet unitSpellSet = null;
		RoleTemplate roleTemplate = null;
		// Attributes come only from the config array, and initCurrentHp follows the add so it
		// works on the configured values.
		UnitInstanceAttributes unitAttributes = new UnitInstanceAttributes();
		AttributesHelper.add(unitAttributes.values, config.getArray());
		unitAttributes.initCurrentHp();
		
		long instanceId;
		RoleNpc roleNpc = null;
		List<RoleNpcSpell> npcList = null;
		List<RoleNpc> roleNpcs = new ArrayList<>();
		for (int i = 0; i < roleIds.length; i++) {
			roleId = roleIds[i];
			if (roleId == 0) {
				continue;
			}

			roleTemplate = RoleTemplateManager.getDefault().get(roleId);
			if (roleTemplate == null || roleTemplate.spellSet == null) {
				continue;
			}
			
			instanceId = npcFactory.getNpcId();
			roleNpc = new RoleNpc();
			roleNpc.setInstanceId(instanceId);
			// Position is the roleIds index, so zero or skipped entries leave gaps in recorded
			// positions; {0, 201} records role 201 at pos 1.
			roleNpc.setPos((byte)i);
			roleNpc.setRoleId(roleId);
			// Quality and level are drawn per role from the config's random helpers, so repeated
			// calls with the same arguments can give different teams; the level parameter only
			// feeds the UserUnit.
			roleNpc.setQuality(config.randomQuailty());
			roleNpc.setLevel(config.randomRoleLevel());;
			roleNpc.setPower(power > Integer.MAX_VALUE ? Integer.MAX_VALUE : power);
			roleNpc.setAttributes(unitAttributes);
			
			// The spell set is used only to enumerate spell ids; each id becomes a RoleNpcSpell
			// carrying the id in both id fields and the caller's spellLevel.
			unitSpellSet = UnitSpellSetFactory.getDefault().createByNpc(roleTemplate.getId(), (byte) 0, roleTemplate.spellSet, spellLevel);
			npcList = new ArrayList<RoleNpcSpell>();
			for (int spellId : unitSpellSet.getAllSpellIds()) {
				npcList.add(new RoleNpcSpell(spellId, spellId, spellLevel));
			}
			roleNpc.setSpells(npcList);
			
			roleNpcs.add(roleNpc);
		}
		
		// Returns null when every entry was zero or lacked a template or spell set.
		if (roleNpcs.isEmpty()) {
			return null;
		}

		UserUnit userUnit = new UserUnit(0, name, icon, UserConstants.DEFAULT_FRAME, level);
		RoleNpcFormation roleNpcFormation = new RoleNpcFormation();
		roleNpcFormation.setRoleNpcs(roleNpcs);
		roleNpcFormation.setUserUnit(userUnit);
		
		return roleNpcFormation;
	}
	
	/**
	 * 巅峰对决
	 * 
	 * @param name
	 * @param icon
	 * @param roleIds
	 * @param level
	 * @param spellLevel
	 * @param config
	 * @return
	 */
	public RoleNpcFormation createByTopFightRobot(TopFightRobotConfig config, String name, int icon, int[] roleIds,
			short level, short spellLevel, int power) {
		// Follows createByDragonRobot step for step, but reads attributes and the random quality
		// and level from a TopFightRobotConfig.
		if (roleIds == null || roleIds.length < 1) {
			return null;
		}

		int roleId = 0;
		UnitSpellSet unitSpellSet = null;
		RoleTemplate roleTemplate = null;
		UnitInstanceAttributes unitAttributes = new UnitInstanceAttributes();
		AttributesHelper.add(unitAttributes.values, config.getArray());
		unitAttributes.initCurrentHp();
		
		long instanceId;
		RoleNpc roleNpc = null;
		List<RoleNpcSpell> npcList = null;
		List<RoleNpc> roleNpcs = new ArrayList<>();
		for (int i = 0; i < roleIds.length; i++) {
			roleId = roleIds[i];
			if (roleId == 0) {
				continue;
			}
			
			roleTemplate = RoleTemplateManager.getDefault().get(roleId);
			if (roleTemplate == null || roleTemplate.spellSet == null) {
				continue;
			}
			
			instanceId = npcFactory.getNpcId();
			roleNpc = new RoleNpc();
			roleNpc.setInstanceId(instanceId);
			roleNpc.setPos((byte)i);
			roleNpc.setRoleId(roleId);
			// As in the dragon path, quality and level are random draws per role, and the level
			// parameter only reaches the UserUnit.
			roleNpc.setQuality(config.randomQuailty());
			roleNpc.setLevel(config.randomRoleLevel());;
			roleNpc.setPower(power > Integer.MAX_VALUE ? Integer.MAX_VALUE : power);
			roleNpc.setAttributes(unitAttributes);
			
			unitSpellSet = UnitSpellSetFactory.getDefault().createByNpc(roleTemplate.getId(), (byte) 0, roleTemplate.spellSet, spellLevel);
			npcList = new ArrayList<RoleNpcSpell>();
			for (int spellId : unitSpellSet.getAllSpellIds()) {
				npcList.add(new RoleNpcSpell(spellId, spellId, spellLevel));
			}
			roleNpc.setSpells(npcList);
			
			roleNpcs.add(roleNpc);
		}
		
		if (roleNpcs.isEmpty()) {
			return null;
		}
		
		UserUnit userUnit = new UserUnit(0, name, icon, UserConstants.DEFAULT_FRAME, level);
		RoleNpcFormation roleNpcFormation = new RoleNpcFormation();
		roleNpcFormation.setRoleNpcs(roleNpcs);
		roleNpcFormation.setUserUnit(userUnit);
		
		return roleNpcFormation;
	}

	/**
	 * 轩辕争霸
	 * 
	 * @param npcConfig
	 * @param arrayConfig
	 * @return
	 */
	public IBattleCubeFormation createByXuanYuan(XuanYuanNpcConfig npcConfig, XuanYuanNpcArrayConfig arrayConfig) {
		IUnit unit = null;
		UnitInfo unitInfo = null;
		IBattleUnit leader = null, battleUnit = null;
		UnitSpellSet unitSpellSet = null;
		RoleTemplate roleTemplate = null;
		UnitInstanceAttributes unitAttributes = null;
		IBattleUnit[] members = new IBattleUnit[9];
		
		int roleId = 0;
		XuanYuanNpcDataConfig dataConfig;
		long instanceId;
		long power = 0;
		int rolePower = 0;
		// arrayConfig supplies slot-indexed role ids, and any id of zero or below is skipped;
		// members has nine slots, so the array must fit them.
		int[] roleIds = arrayConfig.getNpcArray();
		for (byte i = 0; i < roleIds.length; i++) {
			roleId = roleIds[i];
			if (roleId <= 0) {
				continue;
			}
			
			roleTemplate = RoleTemplateManager.getDefault().get(roleId);
			if (roleTemplate == null) {
				continue;
			}

			// Per-role stats are looked up by the template's outline value and the NPC level; a
			// role with no matching data row is skipped.
			dataConfig = XuanYuanNpcDataConfigProvider.getDefault().getConfig((byte) roleTemplate.getOutline(), npcConfig.getLevel());
			if (dataConfig == null) {//找不到配置
				continue;
			}
			
			// Instance ids here are the slot index plus one rather than NpcFactory ids, so slot 0
			// is id 1 and ids repeat across formations built by this method.
			instanceId = i + 1;
			unitAttributes = new UnitInstanceAttributes();
			AttributesHelper.add(unitAttributes.values, dataConfig.getAttributes());
			
			// Each role gets one fifth of the configured power by integer division, so 10001 gives
			// 2000.
			rolePower = npcConfig.getPower() / 5;
			// Rate is in ten-thousandths: 15000 gives 1.5, which scales the attributes and raises
			// a 2000 role power to 3000; a rate of 0 or below leaves both unscaled.
			if (npcConfig.getRate() > 0) {// 根据万分比变强
				double rate = (double) npcConfig.getRate() / 10000;
				AttributesHelper.multi(unitAttributes.values, rate);
				rolePower = (int) (rolePower * rate);
			}
			
			// Runs after scaling, so current HP is initialised from the scaled values.
			unitAttributes.initCurrentHp();
			
			// Quality and spell level come from the data row, not the template.
			unitSpellSet = UnitSpellSetFactory.getDefault().createByNpc(roleTemplate.getId(), dataConfig.getQuality(), roleTemplate.spellSet, dataConfig.getSpellLevel());
			unitInfo = new UnitInfo(instanceId, npcConfig.getLevel(), rolePower, roleId, dataConfig.getQuality());
			unit = UnitFactory.getDefault().createUnit(null, unitInfo, unitSpellSet, unitAttributes.copy());
			// UnitFactory receives a copy of the attributes, while the battle unit is given the
			// original object.
			battleUnit = new SimpleBattleUnit(unit, unitAttributes);
			
			if (leader == null) {
				leader = battleUnit;
			} 
			members[i] = battleUnit;
			// Formation power is the sum of the per-role shares: five roles from power 10001 with
			// no rate give 5 × 2000 = 10000.
			power += rolePower;
		}
		
		if (leader == null) {
			return null;
		}
		
		// The team identity is taken from the leader, as in create.
		UserUnit userUnit = new UserUnit(0, leader.getName(), leader.getProfessionType(), 0, leader.getLevel());
		BattleCubeFormation battleFormation = new BattleCubeFormation(userUnit, leader, members);
		// isEmpty is checked after the leader check, and an empty formation is returned as null.
		if (battleFormation.isEmpty()) {
			return null;
		}
		battleFormation.setFormationPower(power);
		
		return battleFormation;
	}

	/**
	 * 随机创建战队
	 * 
	 * @param guildRelicCityConfig
	 * @return
	 */
	public RoleNpcFormation[] createArrayByRelic(GuildRelicCityConfig guildRelicCityConfig) {
		// Returns null when the city config has no NPC lists.
		List<int[]> npcList = guildRelicCityConfig.getNpcList();
		if (npcList == null || npcList.isEmpty()) {
			return null;
		}

		RoleNpcFormation roleNpcFormation = null;
		// One int[] of NPC config ids is chosen at random, with RandomUtil.random(npcList.size())
		// as the index; each id becomes one formation in the result.
		int[] npcIds = npcList.get(RandomUtil.random(npcList.size()));
		RoleNpcFormation[] roleNpcFormations = new RoleNpcFormation[npcIds.length];
		for (int i = 0; i < npcIds.length; i++) {
			roleNpcFormation = createByRelic(npcIds[i]);
			// All or nothing: if any config id fails to build, the whole array is dropped and null
			// is returned.
			if (roleNpcFormation == null) {
				return null;
			}
			roleNpcFormations[i] = roleNpcFormation;
		}
		return roleNpcFormations;
	}

	/**
	 * 创建战队
	 * 
	 * @param npcId
	 * @return
	 */
	private RoleNpcFormation createByRelic(int npcId) {

		// An unknown npcId returns null, which makes createArrayByRelic fail as a whole.
		GuildRelicNpcConfig npcConfig = GuildRelicNpcConfigProvider.getDefault().get(npcId);
		if (npcConfig == null) {
			return null;
		}
		
		int roleId = 0, leaderId = 0;
		String leaderName = null;
		UnitSpellSet unitSpellSet = null;
		RoleTemplate roleTemplate = null;
		UnitInstanceAttributes unitAttributes = null;
		long instanceId;
		RoleNpc roleNpc = null;
		List<RoleNpcSpell> npcList = null;
		List<RoleNpc> roleNpcs = new ArrayList<>();
		
		GuildRelicNpcDataConfig dataConfig;
		// Slot rules match the robot paths: zero ids, missing templates or spell sets, and missing
		// data rows are skipped.
		int[] roleIds = npcConfig.getFormationArray();
		for (int i = 0; i < roleIds.length; i++) {
			roleId = roleIds[i];
			if (roleId == 0) {
				continue;
			}

			roleTemplate = RoleTemplateManager.getDefault().get(roleId);
			if (roleTemplate == null || roleTemplate.spellSet == null) {
				continue;
			}

			// The data row, keyed by the template's outline and the config level, supplies
			// attributes, quality, level and spell level.
			dataConfig = GuildRelicNpcDataConfigProvider.getDefault().getConfig((byte) roleTemplate.getOutline(), npcConfig.getLevel());
			if (dataConfig == null) {//找不到配置
				continue;
			}

			unitAttributes = new UnitInstanceAttributes();
			AttributesHelper.add(unitAttributes.values, dataConfig.getAttributes());
			
			// Ids come from the shared NpcFactory counter, so they stay distinct across all
			// formations in the array.
			instanceId = npcFactory.getNpcId();
			roleNpc = new RoleNpc();
			roleNpc.setInstanceId(instanceId);
			roleNpc.setPos((byte)i);
			roleNpc.setRoleId(roleId);
			roleNpc.setQuality(dataConfig.getQuality());
			roleNpc.setLevel(dataConfig.getLevel());
			// Power is computed from this role's own attributes by
			// AttributesHelper.calculatorPower and cast to int, unlike the robot paths that copy a
			// given power.
			roleNpc.setPower((int)AttributesHelper.calculatorPower(unitAttributes));
			roleNpc.setAttributes(unitAttributes);
			
			// The spell set is built with the config level as its level argument, while each
			// RoleNpcSpell stores the data row's spell level.
			unitSpellSet = UnitSpellSetFactory.getDefault().createByNpc(roleTemplate.getId(), (byte) 0, roleTemplate.spellSet, npcConfig.getLevel());
			npcList = new ArrayList<RoleNpcSpell>();
			for (int spellId : unitSpellSet.getAllSpellIds()) {
				npcList.add(new RoleNpcSpell(spellId, spellId, dataConfig.getSpellLevel()));
			}
			roleNpc.setSpells(npcList);
			
			roleNpcs.add(roleNpc);
			// The first role added names the team: its role id goes into the UserUnit's icon
			// argument and its configured name into the name.
			if (leaderName == null) {
				leaderId = roleId;
				leaderName = roleTemplate.getConfig().getName();
			}
		}

		if (roleNpcs.isEmpty()) {
			return null;
		}

		UserUnit userUnit = new UserUnit(0, leaderName, leaderId, UserConstants.DEFAULT_FRAME, npcConfig.getLevel());
		RoleNpcFormation roleNpcFormation = new RoleNpcFormation();
		roleNpcFormation.setRoleNpcs(roleNpcs);
		roleNpcFormation.setUserUnit(userUnit);

		return roleNpcFormation;
	}
	
	/**
	 * 创建跨世迷宫战队
	 * 
	 * @param arrayConfig
	 * @return
	 */
	public IBattleCubeFormation createByEraMystery(EraMysteryNpcArrayConfig arrayConfig) {
		IUnit unit = null;
		UnitInfo unitInfo = null;
		IBattleUnit leader = null, battleUnit = null;
		UnitSpellSet unitSpellSet = null;
		RoleTemplate roleTemplate = null;
		UnitInstanceAttributes unitAttributes = null;
		IBattleUnit[] members = new IBattleUnit[9];
		
		int roleId = 0;
		XuanYuanNpcDataConfig dataConfig;
		long instanceId;
		// The configured power is used whole as formation power and is split into fifths per unit.
		// For example, 12000 gives each unit 2400 and the formation 12000, however many units are
		// built.
		int power = arrayConfig.getPower();
		int[] roleIds = arrayConfig.getNpcArray();
		for (byte i = 0; i < roleIds.length; i++) {
			roleId = roleIds[i];
			if (roleId <= 0) {
				continue;
			}
			
			roleTemplate = RoleTemplateManager.getDefault().get(roleId);
			if (roleTemplate == null) {
				continue;
			}
			
			// Stat rows come from the XuanYuan data provider, keyed by outline and the array's
			// level; no rate scaling is applied here.
			dataConfig = XuanYuanNpcDataConfigProvider.getDefault().getConfig((byte) roleTemplate.getOutline(), arrayConfig.getLevel());
			if (dataConfig == null) {//找不到配置
				continue;
			}
			
			// Unlike createByXuanYuan, ids come from the shared NpcFactory counter.
			instanceId = npcFactory.getNpcId();
			unitAttributes = new UnitInstanceAttributes();
			AttributesHelper.add(unitAttributes.values, dataConfig.getAttributes());
			// initCurrentHp runs after the data-row attributes are added, so it sees them.
			unitAttributes.initCurrentHp();
			unitSpellSet = UnitSpellSetFactory.getDefault().createByNpc(roleTemplate.getId(), dataConfig.getQuality(), roleTemplate.spellSet, dataConfig.getSpellLevel());
			unitInfo = new UnitInfo(instanceId, arrayConfig.getLevel(), power / 5, roleId, dataConfig.getQuality());
			unit = UnitFactory.getDefault().createUnit(null, unitInfo, unitSpellSet, unitAttributes.copy());
			battleUnit = new SimpleBattleUnit(unit, unitAttributes);
			
			if (leader == null) {
				leader = battleUnit;
			} 
			members[i] = battleUnit;
		}
		
		if (leader == null) {
			return null;
		}
		
		UserUnit userUnit = new UserUnit(0, leader.getName(), leader.getProfessionType(), 0, leader.getLevel());
		BattleCubeFormation battleFormation = new BattleCubeFormation(userUnit, leader, members);
		if (battleFormation.isEmpty()) {
			return null;
		}
		battleFormation.setFormationPower(power);
		
		return battleFormation;
	}
}
