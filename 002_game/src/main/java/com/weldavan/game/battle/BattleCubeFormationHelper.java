/*
 * Builds a player's battle lineup in several forms: a RemoteTeam of delimited strings, a live
 * BattleCubeFormation of battle units, a RoleNpcFormation snapshot, and a pair of
 * attacker/defender cubes rebuilt from a FightBeginMsg. The player-side builders read the
 * formation's member array slot by slot, look up each instance in the player's role set, and
 * combine per-slot attributes, user-wide and per-role extra effects, and spell sets from
 * BattleHelper. Team-wide extras (artifact soul spells, joint spells, spirit spells, god-ware
 * effects, frame ids) are attached after the members. All state is per call except the shared
 * singleton and its helper references.
 */
package com.weldavan.game.battle;

import com.weldavan.game.battle.attribute.AttributesHelper;
import com.weldavan.game.battle.attribute.UnitInstanceAttributes;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.game.battle.factory.CubeFactory;
import com.weldavan.game.battle.factory.NpcFactory;
import com.weldavan.game.battle.factory.UnitFactory;
import com.weldavan.game.battle.spell.SpellTemplate;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.battle.spell.UnitSpellSet;
import com.weldavan.game.battle.unit.ArtifactUnit;
import com.weldavan.game.battle.unit.IUnit;
import com.weldavan.game.battle.unit.JointSpellUnit;
import com.weldavan.game.battle.unit.SimpleBattleUnit;
import com.weldavan.game.battle.unit.UnitInfo;
import com.weldavan.game.battle.unit.UserUnit;
import com.weldavan.game.db.data.artifact.ArtifactSoulSpellConfig;
import com.weldavan.game.db.data.climb.ClimbLimitConfig;
import com.weldavan.game.db.data.spirit.SpiritSoulSpellConfig;
import com.weldavan.game.db.data.temp.NormalNpc;
import com.weldavan.game.db.data.temp.RoleTemplate;
import com.weldavan.game.db.data.temp.RoleTemplateManager;
import com.weldavan.game.db.data.temp.SpellTemplateManager;
import com.weldavan.game.db.data.worldboss.WorldBossGradeConfig;
import com.weldavan.game.db.data.worldboss.WorldBossGradeConfigProvider;
import com.weldavan.game.db.user.PlayerFormation;
import com.weldavan.game.db.user.guild.mercenary.GuildMercenary;
import com.weldavan.game.db.user.guild.mercenary.GuildMercenaryProvider;
import com.weldavan.game.db.user.role.PlayerRoleSpell;
import com.weldavan.game.db.user.role.PlayerRoleUnitProvider;
import com.weldavan.game.general.constants.FormationConstants;
import com.weldavan.game.obj.other.RoleNpc;
import com.weldavan.game.obj.other.RoleNpcFormation;
import com.weldavan.game.obj.other.RoleNpcSpell;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;
import com.weldavan.game.protobuf.s2c.S2CRoleMsg;
import com.weldavan.game.user.attribute.AttributeCalculator;
import com.weldavan.game.user.helper.BattleHelper;
import com.weldavan.game.user.helper.GuildMercenaryHelper;
import com.weldavan.game.user.helper.PlayerArtifactHelper;
import com.weldavan.game.user.helper.PlayerDivideHelper;
import com.weldavan.game.user.helper.PlayerEraHelper;
import com.weldavan.game.user.helper.PlayerFormationHelper;
import com.weldavan.game.user.helper.PlayerFrameHelper;
import com.weldavan.game.user.helper.PlayerGodWareHelper;
import com.weldavan.game.user.helper.PlayerSpiritHelper;
import com.weldavan.game.user.helper.PlayerXuanYuanHelper;
import com.weldavan.game.user.helper.UserHelper;
import com.weldavan.game.user.set.PlayerRoleUnitSet;
import com.weldavan.game.user.unit.PlayerFormationUnit;
import com.weldavan.game.user.unit.PlayerRoleUnit;
import com.weldavan.remote.battle.RemoteRole;
import com.weldavan.remote.battle.RemoteTeam;
import com.weldavan.util.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Stateless apart from the helper singletons it holds, so one shared instance is reused through
 * getDefault().
 */
public class BattleCubeFormationHelper {

	private static final BattleCubeFormationHelper DEFAULT = new BattleCubeFormationHelper();

	public static BattleCubeFormationHelper getDefault() {
		return DEFAULT;
	}

	/**
	 * Supplies spell sets, units and the user-wide and per-role extra-effect arrays that every
	 * builder here combines.
	 */
	private BattleHelper battleHelper = BattleHelper.getDefault();

	private PlayerFormationHelper playerFormationHelper = PlayerFormationHelper.getDefault();

	/**
	 * Turns a unit's attribute block into a power value; each builder sums these into the
	 * formation's total power.
	 */
	private AttributeCalculator attributeCalculator = AttributeCalculator.getDefault();

	/**
	 * Returns null when the formation of this type has no members; otherwise a RemoteTeam whose
	 * roles array is indexed by formation slot, with empty slots left unset.
	 */
	public RemoteTeam createRemoteTeam(IUser user, byte formationType) {
		PlayerFormationUnit playerFormationUnit = playerFormationHelper.getPlayerFormationUnit(user, formationType,
				true);
		if (playerFormationUnit.count() < 1) {
			return null;
		}

		long instanceId = 0L;
		PlayerRoleUnit playerRoleUnit = null;
		RoleTemplate roleTemplate = null;
		RemoteTeam team = new RemoteTeam();
		PlayerFormation playerFormation = playerFormationUnit.getPlayerFormation();
		long[] memberArray = playerFormation.getMemberArray();
		UnitInstanceAttributes unitAttributes = null;

		PlayerRoleUnitSet playerRoleUnitSet = PlayerRoleUnitProvider.getDefault().get(user.getId());

		List<ArtifactSoulSpellConfig> artifactSoulSpellList = PlayerArtifactHelper.getDefault()
				.getSoulSpells(user.getId());
		// Serialized as "orderId,level" pairs joined by ';', e.g. configs (3,2) and (5,1) give
		// "3,2;5,1"; nothing is set when the list is null or empty.
		if (artifactSoulSpellList != null && !artifactSoulSpellList.isEmpty()) {
			StringBuilder buffer = new StringBuilder();
			for (ArtifactSoulSpellConfig config : artifactSoulSpellList) {
				if (buffer.length() > 0) {
					buffer.append(";");
				}
				buffer.append(config.getOrderId());
				buffer.append(",");
				buffer.append(config.getLevel());
			}
			team.setArtifactSoulSpells(buffer.toString());
		}

		int[] jointSpellArray = playerFormation.getJointSpellArray();
		if (jointSpellArray != null && jointSpellArray.length > 0) {
			team.setJointSpells(StringUtil.formatArray(jointSpellArray, ","));
		}

		List<SpiritSoulSpellConfig> spiritSoulSpellList = PlayerSpiritHelper.getDefault().getSpellConfigs(user);
		if (spiritSoulSpellList != null && !spiritSoulSpellList.isEmpty()) {
			StringBuilder buffer = new StringBuilder();
			// Same pair format as the artifact string, but the second field is always the literal
			// 1, e.g. spell ids 7 and 9 give "7,1;9,1".
			for (SpiritSoulSpellConfig config : spiritSoulSpellList) {
				if (buffer.length() > 0) {
					buffer.append(";");
				}
				buffer.append(config.getSpellId());
				buffer.append(",");
				buffer.append(1);
			}

			team.setSpiritSpells(buffer.toString());
		}

		List<Integer> godEffect = PlayerGodWareHelper.getDefault().getEffectList(user);
		if (godEffect != null && !godEffect.isEmpty()) {
			String str = StringUtil.formatList(godEffect, ",");
			team.setGodEffect(str);
		}

		List<Integer> frameIds = PlayerFrameHelper.getDefault().getFrameIds(user);
		if (frameIds != null && !frameIds.isEmpty()) {
			team.setFrameids(StringUtil.formatList(frameIds, ","));
		}

		// 势力总战力
		long power = 0;

		// 获取玩家的加成
		ZipFormatIntArray[] userArrays = battleHelper.initUserExtraEffect(user.getId());

		// 初始化势力内武将
		for (int i = 0; i < memberArray.length; i++) {
			// 实例ID
			instanceId = memberArray[i];
			// A zero instance id marks an empty slot; members missing from the role set or without
			// a role template are skipped too, leaving their roles entry unset.
			if (instanceId == 0) {
				continue;
			}

			// 获取玩家已有的武将
			playerRoleUnit = playerRoleUnitSet.get(instanceId);
			if (playerRoleUnit == null) {
				continue;
			}

			// 武将模板
			roleTemplate = RoleTemplateManager.getDefault().get(playerRoleUnit.getTemplateId());

			if (roleTemplate == null) {
				continue;
			}

			// Attributes come from the formation unit by the same slot index, so the member array
			// and the attribute slots must stay aligned.
			unitAttributes = playerFormationUnit.getAttributeByIndex(i);
			RemoteRole hireRole = new RemoteRole();
			hireRole.setPlayerId(user.getId());
			hireRole.setInstanceId(instanceId);
			// 武将的模板ID
			hireRole.setRoleId(playerRoleUnit.getTemplateId());
			hireRole.setLevel(playerRoleUnit.getTargetLevel());
			// 战力
			hireRole.setPower((int) attributeCalculator.calculatorPower(unitAttributes));
			// 生命值
			hireRole.setHp(unitAttributes.getInt(0));

			// The joint-spell flag depends on whether the formation carries a joint spell for this
			// role's template id.
			UnitSpellSet unitSpellSet = battleHelper.createSpellSet(playerRoleUnit,
					playerFormationUnit.hasJointSpell(playerRoleUnit.getTemplateId()));

			// 武将技能
			hireRole.setSpellExpression(unitSpellSet.formatString());

			// 武将属性
			hireRole.setAttributeExpression(unitAttributes.formatUnitStringSkipZero());

			// Index 0 feeds the immune-rate expression, 1 the active effects and 2 the passive
			// effects; the user-wide arrays are merged in only when exactly three are returned.
			ZipFormatIntArray arrays1[] = battleHelper.initExtraEffect(playerRoleUnit);

			if (userArrays != null && userArrays.length == 3) {
				arrays1[0].add(userArrays[0]);
				arrays1[1].add(userArrays[1]);
				arrays1[2].add(userArrays[2]);
			}

			// The role template's level-dependent rates are added last, using the target level,
			// before each array is serialized with toKeyString.
			arrays1[0].add(roleTemplate.getImmuneRate(playerRoleUnit.getTargetLevel()));
			arrays1[1].add(roleTemplate.getEffectActive(playerRoleUnit.getTargetLevel()));
			arrays1[2].add(roleTemplate.getEffectPassive(playerRoleUnit.getTargetLevel()));
			hireRole.setImmuneRateExpression(arrays1[0].toKeyString());
			hireRole.setEffectActiveExpression(arrays1[1].toKeyString());
			hireRole.setEffectPassiveExpression(arrays1[2].toKeyString());

			hireRole.setQuality(playerRoleUnit.getTargetQuality());

			hireRole.setDivideAttr(PlayerDivideHelper.getDefault().getRoleDivideAttr(playerRoleUnit));

			team.getRoles()[i] = hireRole;

			// Power is accumulated from the int-cast value set on the role, so it matches what
			// each RemoteRole reports.
			power += hireRole.getPower();
		}

		team.setStrategy(playerFormationUnit.getStrategy());
		team.setName(user.getName());
		team.setUseIcon(user.getUseIcon());
		team.setUseFrame(user.getUseFrame());
		// Keeps the stored formation power when it is positive and not below the summed power,
		// e.g. stored 5000 vs summed 4800 gives 5000, while stored 4000 vs summed 4800 gives 4800.
		team.setFormationPower(
				(playerFormation.getPower() > 0 && playerFormation.getPower() >= power) ? playerFormation.getPower()
						: power);
		return team;
	}

	/**
	 * 把远程战斗队伍转换成战斗使用队伍
	 * 
	 * @param hireTeam
	 * @return
	 */
	public BattleCubeFormation createRemote(RemoteTeam hireTeam) {
		return CubeFactory.getDefault().createRemote(hireTeam);
	}

	/**
	 * Passing null for the extra argument skips the climb and Xuanyuan handling, so joint spells
	 * stay enabled.
	 */
	public BattleCubeFormation create(IUser user, PlayerFormationUnit playerFormationUnit) {
		return create(user, playerFormationUnit, null);
	}

	@SuppressWarnings("unchecked")
	public BattleCubeFormation create(IUser user, PlayerFormationUnit playerFormationUnit, Object objects) {
		byte i;
		IBattleUnit main = null;
		PlayerRoleUnit playerRoleUnit = null;
		IUnit unit = null;
		long instanceId = 0;
		IBattleUnit battleUnit = null;
		UnitInstanceAttributes unitAttributes = null;
		PlayerFormation playerFormation = playerFormationUnit.getPlayerFormation();
		long[] memberArray = playerFormation.getMemberArray();
		PlayerRoleUnitSet playerRoleUnitSet = PlayerRoleUnitProvider.getDefault().get(user.getId());
		// Nine slots; the mercenary path below writes into this same array by its own position.
		IBattleUnit[] members = new IBattleUnit[9];

		List<ArtifactSoulSpellConfig> artifactSoulSpellList = PlayerArtifactHelper.getDefault()
				.getSoulSpells(user.getId());
		long power = 0;
		// 获取玩家的加成
		ZipFormatIntArray[] userArrays = battleHelper.initUserExtraEffect(user.getId());
		for (i = 0; i < memberArray.length; i++) {
			instanceId = memberArray[i];
			if (instanceId == 0) {
				continue;
			}
			// 负数实例ID为轩辕Npc
			if (instanceId < 0) {
				// Negative ids are only honored in formation type 12; in any other type they are
				// skipped here.
				if (playerFormation.getType() != 12) {
					continue;
				}
				boolean useNpc = false;
				if (user != null) {
					battleUnit = PlayerXuanYuanHelper.getDefault().getNpcUnit(user, instanceId);
					// The NPC is used only when it exists and still has current HP above zero.
					if (battleUnit != null && battleUnit.attributes().currentHp > 0) {
						battleUnit.getSpellSet().getPassiveSpellArray();
						members[i] = battleUnit;
						battleUnit.getInfo()
								.setPower((int) attributeCalculator.calculatorPower(battleUnit.attributes()));
						power += battleUnit.getInfo().getPower();
						useNpc = true;
					}
				}
				if (!useNpc) {
					// Writes back into the formation's own member array, clearing the slot when no
					// NPC could be used.
					memberArray[i] = 0;
				}
			}

			playerRoleUnit = playerRoleUnitSet.get(instanceId);
			if (playerRoleUnit == null) {
				continue;
			}

			unitAttributes = playerFormationUnit.getAttributeByIndex(i);
			if (unitAttributes == null) {
				continue;
			}
			unit = battleHelper.createUnit(user, playerRoleUnit, unitAttributes,
					playerFormationUnit.hasJointSpell(playerRoleUnit.getTemplateId()), userArrays);

			battleUnit = new SimpleBattleUnit(unit, unitAttributes);
			// The leader is the unit whose info reports the highest power at comparison time; ties
			// keep the earlier unit, e.g. powers 800, 900, 900 pick the second.
			if (main == null) {
				main = battleUnit;
			} else if (main.getInfo().getPower() < battleUnit.getInfo().getPower()) {
				main = battleUnit;
			}

			battleUnit.getSpellSet().getPassiveSpellArray();

			members[i] = battleUnit;
			// The stored power is recomputed from the slot attributes and added to the running
			// total used for the formation power.
			battleUnit.getInfo().setPower((int) attributeCalculator.calculatorPower(unitAttributes));
			battleUnit.setDivideAttr(PlayerDivideHelper.getDefault().getRoleDivideAttr(playerRoleUnit));
			power += battleUnit.getInfo().getPower();
		}
		// A nonzero mercenary id adds one extra unit at the formation's mercenary position,
		// replacing anything the member loop put in that slot.
		if (playerFormationUnit.getMercenaryId() != 0 && user != null) {
			/** 使用支援 **/
			if (playerFormationUnit.getType() == 30 || playerFormationUnit.getType() == 39) {
				// 超出int范围时取0
				int roleId = playerFormationUnit.getMercenaryId() >= Integer.MAX_VALUE ? 0
						: (int) playerFormationUnit.getMercenaryId();
				// Only roles that PlayerEraHelper reports as era roles for this user are turned
				// into NPC units; otherwise nothing is added.
				if (PlayerEraHelper.getDefault().isEraRole(user.getId(), roleId)) {
					// 创建时代武将Npc
					NormalNpc npc = NpcFactory.getDefault().create(roleId);
					if (npc != null) {
						battleUnit = new SimpleBattleUnit(npc);
						if (main == null) {
							main = battleUnit;
						} else if (main.getInfo().getPower() < battleUnit.getInfo().getPower()) {
							main = battleUnit;
						}
						battleUnit.getSpellSet().getPassiveSpellArray();
						members[playerFormationUnit.getMercenaryPos()] = battleUnit;
						battleUnit.getInfo()
								.setPower((int) attributeCalculator.calculatorPower(battleUnit.attributes()));
						power += battleUnit.getInfo().getPower();
					}
				}
			} else {// 联盟佣兵
				GuildMercenary guildMercenary = GuildMercenaryProvider.getDefault().findByGuild(user,
						playerFormationUnit.getMercenaryId());
				if (guildMercenary != null) {
					// Only a zero result code from useMercenary lets the mercenary join; any other
					// code leaves the slot as the member loop filled it.
					short code = GuildMercenaryHelper.getDefault().useMercenary(user,
							playerFormationUnit.getMercenaryId());
					if (code == 0) {
						// 雇佣兵所属者
						IUser target = UserHelper.getDefault().getUserByPlayerId(guildMercenary.getPlayerId());
						if (target != null) {
							// 获取所属者的武将集合
							PlayerRoleUnitSet targetRoleSet = PlayerRoleUnitProvider.getDefault().get(target.getId());
							// 获取雇佣兵武将
							playerRoleUnit = targetRoleSet.get(playerFormationUnit.getMercenaryId());
							if (playerRoleUnit != null) {
								// 获取佣兵属性
								unitAttributes = playerFormationUnit
										.getAttributeByIndex(playerFormationUnit.getMercenaryPos());
								if (unitAttributes != null) {
									// 获取雇佣兵加成效果
									userArrays = battleHelper.initUserExtraEffect(target.getId());
									// Current HP is initialized on the slot attributes before the
									// unit is built from them.
									unitAttributes.initCurrentHp();
									unit = battleHelper.createUnit(user, playerRoleUnit, unitAttributes, false,
											userArrays);

									battleUnit = new SimpleBattleUnit(unit, unitAttributes);
									if (main == null) {
										main = battleUnit;
									} else if (main.getInfo().getPower() < battleUnit.getInfo().getPower()) {
										main = battleUnit;
									}
									battleUnit.getSpellSet().getPassiveSpellArray();
									members[playerFormationUnit.getMercenaryPos()] = battleUnit;
									battleUnit.getInfo()
											.setPower((int) attributeCalculator.calculatorPower(unitAttributes));
									battleUnit.setDivideAttr(PlayerDivideHelper.getDefault()
											.getRoleDivideAttr(playerRoleUnit));
									power += battleUnit.getInfo().getPower();
								}
							}
						}
					}
				}

			}

		}

		UserUnit userUnit = new UserUnit(user);
		BattleCubeFormation battleFormation = new BattleCubeFormation(userUnit, main, members);

		// A formation with no placed units yields null, so callers must handle a missing
		// formation.
		if (battleFormation.isEmpty()) {
			return null;
		}
		battleFormation.setFormationType(playerFormationUnit.getType());
		battleFormation.setMercenaryId(playerFormationUnit.getMercenaryId());
		battleFormation.setStrategy(playerFormationUnit.getStrategy());
		battleFormation.setFormationPower(power);

		// 联合技能
		battleFormation.setJointSpellIds(playerFormationUnit.getJointSpellArray());

		// 神器技能
		IBattleUnit artifactUnit = UnitFactory.getDefault().createUnitByArtifact(user, artifactSoulSpellList);
		// The artifact spell list is stored even when null or empty; the artifact unit itself is
		// set only when the factory returns one.
		battleFormation.setArtifactSoulSpellList(artifactSoulSpellList);
		if (artifactUnit != null) {
			battleFormation.setArtifactUnit(artifactUnit);
		}

		// 联合技能
		boolean canUse = true;
		if (objects != null) {
			if (FormationConstants.isClimb(playerFormationUnit.getType())) {
				// In climb formations any limit config of type 6 switches off the joint-spell unit
				// for this battle.
				if (objects instanceof ClimbLimitConfig[]) {

					ClimbLimitConfig[] configs = (ClimbLimitConfig[]) objects;
					for (ClimbLimitConfig climbLimitConfig : configs) {
						if (climbLimitConfig.getType() == 6) {
							canUse = false;
							break;
						}
					}
				}
			} else if (playerFormationUnit.getType() == 12) {// 轩辕专区 获得轩辕buff

				// Only an ArrayList is accepted; each element is cast with Integer.class.cast,
				// which throws ClassCastException for a non-Integer element.
				if (objects instanceof ArrayList<?>) {
					List list = (List<Object>) objects;
					List<Integer> result = new ArrayList();
					for (Object o : list) {
						result.add(Integer.class.cast(o));
					}
					UnitSpellInfo[] xuanyuanBuffList = UnitFactory.getDefault().createSpellByXuanyuan(result);
					battleFormation.setXuanyuanBuffList(xuanyuanBuffList);
				}
			}
		}

		// The joint-spell units are built from the filled members array, so this must run after
		// all members and the mercenary are placed.
		if (canUse) {
			IBattleUnit[] jointSpellUnit = UnitFactory.getDefault().createUnitByJointSpell(user,
					playerFormationUnit.getJointSpell(), members);
			if (jointSpellUnit != null) {
				battleFormation.setJointSpellUnit(jointSpellUnit);
			}
		}

		// 附灵散件技能
		List<SpiritSoulSpellConfig> spiritSoulSpellList = PlayerSpiritHelper.getDefault().getSpellConfigs(user);
		// Spirit spells, god-ware effects and frame ids are stored as returned, including null,
		// unlike the string builders that skip empty lists.
		battleFormation.setSpiritSoulSpellList(spiritSoulSpellList);

		IBattleUnit spiritUnit = UnitFactory.getDefault().createUnitBySpirit(user, spiritSoulSpellList);
		if (spiritUnit != null) {
			battleFormation.setSpiritUnit(spiritUnit);
		}

		// 神侍特效技能
		List<Integer> godEffect = PlayerGodWareHelper.getDefault().getEffectList(user);
		battleFormation.setGodEffectList(godEffect);

		// 头像框
		List<Integer> frameIds = PlayerFrameHelper.getDefault().getFrameIds(user);
		battleFormation.setFrameIds(frameIds);
		return battleFormation;
	}

	/**
	 * Resolves the formation of the given type and returns null when it has no members, before
	 * delegating to the overload below.
	 */
	public RoleNpcFormation toRoleNpcFormation(IUser user, int formationType) {
		PlayerFormationUnit playerFormationUnit = playerFormationHelper.getPlayerFormationUnit(user, formationType,
				true);
		if (playerFormationUnit.count() < 1) {
			return null;
		}
		return toRoleNpcFormation(user, playerFormationUnit);
	}

	/**
	 * Builds a RoleNpcFormation snapshot of the player's members, or null when none of the member
	 * ids resolves to a role.
	 */
	public RoleNpcFormation toRoleNpcFormation(IUser user, PlayerFormationUnit playerFormationUnit) {
		long power = 0;
		PlayerRoleUnit playerRoleUnit = null;
		RoleNpc roleNpc = null;
		UnitSpellSet unitSpellSet = null;
		Collection<PlayerRoleSpell> spells = null;
		long instanceId = 0;
		ZipFormatIntArray[] arrays = null;
		UnitInstanceAttributes unitAttributes = null;
		List<RoleNpcSpell> npcList = null;
		// 获取玩家的加成
		ZipFormatIntArray[] userArrays = battleHelper.initUserExtraEffect(user.getId());

		PlayerRoleUnitSet playerRoleUnitSet = PlayerRoleUnitProvider.getDefault().get(user.getId());

		List<RoleNpc> roleNpcs = new ArrayList<RoleNpc>();

		PlayerFormation playerFormation = playerFormationUnit.getPlayerFormation();
		long[] members = playerFormation.getMemberArray();
		for (byte i = 0; i < members.length; i++) {
			instanceId = members[i];
			if (instanceId == 0) {
				continue;
			}

			playerRoleUnit = playerRoleUnitSet.get(instanceId);
			if (playerRoleUnit == null) {
				continue;
			}

			// The stored attributes are the result of copy() rather than the formation slot's own
			// object, and power above Integer.MAX_VALUE is clamped to it.
			unitAttributes = playerFormationUnit.getAttributeByIndex(i).copy();
			roleNpc = new RoleNpc();
			roleNpc.setInstanceId(instanceId);
			roleNpc.setPos(i);
			roleNpc.setRoleId(playerRoleUnit.getTemplateId());
			roleNpc.setQuality(playerRoleUnit.getTargetQuality());
			roleNpc.setLevel(playerRoleUnit.getTargetLevel());
			power = attributeCalculator.calculatorPower(unitAttributes);
			roleNpc.setPower(power > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) power);
			roleNpc.setAttributes(unitAttributes);

			// Unlike createRemoteTeam, the role template's immune and effect rates are not added
			// here; only the per-role and user-wide arrays are merged, and they are stored as
			// arrays rather than strings.
			arrays = battleHelper.initExtraEffect(playerRoleUnit);
			if (userArrays != null && userArrays.length == 3) {
				arrays[0].add(userArrays[0]);
				arrays[1].add(userArrays[1]);
				arrays[2].add(userArrays[2]);
			}
			roleNpc.setImmuneRate(arrays[0]);
			roleNpc.setEffectActive(arrays[1]);
			roleNpc.setEffectPassive(arrays[2]);

			// 武将技能
			spells = playerRoleUnit.getRoleSpellMap().values();
			npcList = new ArrayList<RoleNpcSpell>();

			// The spell set is built with the joint-spell flag false, and each spell is reduced to
			// id, replace-skill id and level.
			unitSpellSet = battleHelper.createSpellSet(playerRoleUnit, false);
			for (UnitSpellInfo spell : unitSpellSet.getSpellSet()) {
				npcList.add(new RoleNpcSpell(spell.getSpellId(), spell.getReplaceSkillId(), spell.getLevel()));
			}

			roleNpc.setSpells(npcList);

			roleNpc.setDivideAttr(PlayerDivideHelper.getDefault().getRoleDivideAttr(playerRoleUnit));

			roleNpcs.add(roleNpc);
		}

		if (roleNpcs.isEmpty()) {
			return null;
		}

		UserUnit userUnit = new UserUnit(user);
		RoleNpcFormation roleNpcFormation = new RoleNpcFormation();
		roleNpcFormation.setRoleNpcs(roleNpcs);
		roleNpcFormation.setUserUnit(userUnit);

		// Team-wide extras are serialized in the same formats as createRemoteTeam, so both outputs
		// carry matching strings.
		List<ArtifactSoulSpellConfig> artifactSoulSpellList = PlayerArtifactHelper.getDefault()
				.getSoulSpells(user.getId());
		if (artifactSoulSpellList != null && !artifactSoulSpellList.isEmpty()) {
			StringBuilder buffer = new StringBuilder();
			for (ArtifactSoulSpellConfig config : artifactSoulSpellList) {
				if (buffer.length() > 0) {
					buffer.append(";");
				}
				buffer.append(config.getOrderId());
				buffer.append(",");
				buffer.append(config.getLevel());
			}
			roleNpcFormation.setArtifactSoulSpells(buffer.toString());
		}

		int[] jointSpellArray = playerFormation.getJointSpellArray();
		if (jointSpellArray != null && jointSpellArray.length > 0) {
			roleNpcFormation.setJointSpells(StringUtil.formatArray(jointSpellArray, ","));
		}

		List<SpiritSoulSpellConfig> spiritSoulSpellList = PlayerSpiritHelper.getDefault().getSpellConfigs(user);
		if (spiritSoulSpellList != null && !spiritSoulSpellList.isEmpty()) {
			StringBuilder buffer = new StringBuilder();
			for (SpiritSoulSpellConfig config : spiritSoulSpellList) {
				if (buffer.length() > 0) {
					buffer.append(";");
				}
				buffer.append(config.getSpellId());
				buffer.append(",");
				buffer.append(1);
			}

			roleNpcFormation.setSpiritSpells(buffer.toString());

		}

		List<Integer> godEffect = PlayerGodWareHelper.getDefault().getEffectList(user);
		if (godEffect != null && !godEffect.isEmpty()) {
			String str = StringUtil.formatList(godEffect, ",");
			roleNpcFormation.setGodEffect(str);
		}

		List<Integer> frameIds = PlayerFrameHelper.getDefault().getFrameIds(user);
		if (frameIds != null && !frameIds.isEmpty()) {
			String str = StringUtil.formatList(frameIds, ",");
			roleNpcFormation.setFrameids(str);
		}

		return roleNpcFormation;
	}

	/**
	 * Rebuilds a battle formation from an NPC snapshot through CubeFactory; the second overload
	 * also forwards the flush flag.
	 */
	public BattleCubeFormation create(RoleNpcFormation roleNpcFormation) {
		return CubeFactory.getDefault().create(roleNpcFormation);
	}

	public BattleCubeFormation create(RoleNpcFormation roleNpcFormation, boolean flush) {
		return CubeFactory.getDefault().create(roleNpcFormation, flush);
	}

	/**
	 * Returns two cubes: index 0 holds the attacker with a UserUnit for the given user, index 1
	 * the defender with no user unit. Positions 0 to 8 belong to the attacker and 9 and above to
	 * the defender.
	 */
	public BattleCubeFormation[] creates(IUser user, S2CFightMsg.FightBeginMsg beginMsg) {
		long[] power = new long[2];
		IBattleUnit[] leader = new IBattleUnit[2];
		IBattleUnit[][] members = new IBattleUnit[2][];
		members[0] = new IBattleUnit[9];
		members[1] = new IBattleUnit[9];
		SimpleBattleUnit sunit = null;

		boolean def = false;
		IBattleUnit ld;
		for (S2CFightMsg.FightRole role : beginMsg.getRolelistList()) {
			def = role.getPosindex() >= 9 ? true : false;
			S2CRoleMsg.SkillInfo sinfo = role.getSpellId();
			UnitSpellInfo spellInfo = null;
			// A skill id above zero makes an active spell when its template is found; a non-empty
			// effects string is split on ';' and ',' into an integer-keyed map.
			if (sinfo.getSkillId() > 0) {
				SpellTemplate template = SpellTemplateManager.getDefault().find(sinfo.getSkillId(),
						(short) sinfo.getLevel());
				if (template != null) {
					Map<Integer, String> map = null;
					if (sinfo.getSpellEffects().length() > 0) {
						map = StringUtil.parseMapByIntStr(sinfo.getSpellEffects(), "\\;", "\\,");
					}
					spellInfo = UnitSpellInfo.create(template, map);
				}
			}

			byte scount = 0;
			UnitSpellInfo[] passivesArray = null;
			SpellTemplate template;
			List<S2CRoleMsg.SkillInfo> passives = role.getPassiveskillList();
			if (!passives.isEmpty()) {
				passivesArray = new UnitSpellInfo[passives.size()];
				for (S2CRoleMsg.SkillInfo info : passives) {
					template = SpellTemplateManager.getDefault().find(info.getSkillId(), (short) info.getLevel());
					if (template != null) {
						Map<Integer, String> map = null;
						if (info.getSpellEffects().length() > 0) {
							map = StringUtil.parseMapByIntStr(info.getSpellEffects(), "\\;", "\\,");
						}
						// The passive array is sized to the message list but filled only with
						// found templates, and scount records how many, e.g. three passives with
						// one unknown template give an array of three holding two spells and an
						// enable number of 2.
						passivesArray[scount++] = UnitSpellInfo.create(template, map);
					}
				}
			}

			UnitSpellSet spellSet = new UnitSpellSet(spellInfo, passivesArray, null);
			spellSet.setPassiveEnableNumber(scount);

			UnitInfo unitInfo = new UnitInfo(role.getPosindex(), (short) role.getLevel(), role.getPower(),
					role.getRoleId(), (byte) role.getQuality());

			UnitInstanceAttributes attributes = new UnitInstanceAttributes();
			// Message attributes are copied into values by index, so the attribute count must not
			// exceed the values array length.
			for (int i = 0; i < role.getAttrCount(); i++) {
				attributes.values[i] = role.getAttr(i);
			}

			ZipFormatIntArray immune = null;
			if (role.getImmune().length() > 0) {
				immune = new ZipFormatIntArray(AttributesHelper.toIntValuesZipFormatForTwo(role.getImmune()));
			}

			ZipFormatIntArray effectActive = null;
			if (role.getEffectActive().length() > 0) {
				effectActive = new ZipFormatIntArray(
						AttributesHelper.toIntValuesZipFormatForTwo(role.getEffectActive()));
			}

			ZipFormatIntArray effectPassive = null;
			if (role.getEffectPassive().length() > 0) {
				effectPassive = new ZipFormatIntArray(
						AttributesHelper.toIntValuesZipFormatForTwo(role.getEffectPassive()));
			}

			// In fight type 15 each defender gets the grade config fetched with fixed arguments
			// (1, 1): its attribute array is added to the values and its active and passive arrays
			// are merged, or copied when the message had none.
			if (def && beginMsg.getFighttype() == 15) {
				WorldBossGradeConfig gconfig = WorldBossGradeConfigProvider.getDefault().getConfig(1, 1);
				if (gconfig != null) {
					AttributesHelper.addImmediately(attributes.values, gconfig.getArray());

					if (effectActive == null) {
						effectActive = gconfig.getActiveArray().copy();
					} else {
						effectActive.add(gconfig.getActiveArray());
					}

					if (effectPassive == null) {
						effectPassive = gconfig.getPassiveArray().copy();
					} else {
						effectPassive.add(gconfig.getPassiveArray());
					}
				}
			}

			// Current HP is initialized after any bonus attributes are added, so it is based on
			// the final values.
			attributes.initCurrentHp();

			IUnit unit = null;

			// Type id 1 builds a player unit from the message data; any other type creates an NPC
			// from the role id, though the message attributes still back the battle unit.
			if (role.getTypeid() == 1) {
				unit = UnitFactory.getDefault().createUnit(user, unitInfo, spellSet, attributes, immune, effectActive,
						effectPassive);
			} else {
				unit = NpcFactory.getDefault().create(role.getRoleId());
			}

			// A unit without positive power gets one computed from its attributes, clamped to
			// Integer.MAX_VALUE.
			if (unit.getInfo().getPower() <= 0) {
				long upower = attributeCalculator.calculatorPower(attributes);
				unit.getInfo().setPower(upower > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) upower);
			}

			sunit = new SimpleBattleUnit(unit, attributes);

			ld = leader[def ? 1 : 0];
			if (ld == null || ld.getInfo().getPower() < sunit.getInfo().getPower()) {
				leader[def ? 1 : 0] = sunit;
			}
			// Defender positions are shifted down by nine, e.g. position 12 lands in defender slot
			// 3, while attacker positions are used as they are.
			members[def ? 1 : 0][def ? role.getPosindex() - 9 : role.getPosindex()] = sunit;
			power[def ? 1 : 0] += sunit.getInfo().getPower();

		}

		BattleCubeFormation cube1 = new BattleCubeFormation(new UserUnit(user), leader[0], members[0]);
		cube1.setFormationPower(power[0]);
		BattleCubeFormation cube2 = new BattleCubeFormation(null, leader[1], members[1]);
		cube2.setFormationPower(power[1]);

		BattleCubeFormation[] cubes = { cube1, cube2 };

		// Artifact passives from the message are attached to the matching side only when that
		// side's list is non-empty.
		if (beginMsg.getAtkASSpellsCount() > 0) {
			msgCreateArtifact(user, cubes[0], beginMsg.getAtkASSpellsList());
		}
		if (beginMsg.getDefASSpellsCount() > 0) {
			msgCreateArtifact(user, cubes[1], beginMsg.getDefASSpellsList());
		}

		if (beginMsg.getOtherRolelistCount() > 0) {
			List<SimpleBattleUnit> joint1 = new ArrayList<>();
			List<SimpleBattleUnit> joint2 = new ArrayList<>();
			SpellTemplate template;
			for (S2CFightMsg.OtherFightRole info : beginMsg.getOtherRolelistList()) {
				// Type id 3 entries become joint-spell units, with positions 50 to 61 going to the
				// attacker and every other position to the defender.
				if (info.getTypeid() == 3) {
					S2CRoleMsg.SkillInfo sinfo = info.getSpellId();
					template = SpellTemplateManager.getDefault().find(sinfo.getSkillId(), (short) sinfo.getLevel());
					if (template == null) {
						continue;
					}

					UnitSpellInfo spellInfo = UnitSpellInfo.create(template, null);
					UnitSpellSet spellSet = new UnitSpellSet(spellInfo, null, spellInfo);
					JointSpellUnit unit = new JointSpellUnit(user, spellSet, info.getRoleId());
					UnitInstanceAttributes attributes = new UnitInstanceAttributes();
					for (int i = 0; i < info.getAttrCount(); i++) {
						attributes.values[i] = info.getAttr(i);
					}
					sunit = new SimpleBattleUnit((IUnit) unit, attributes);
					if (info.getPosindex()>=50 && info.getPosindex()<=61) {
						joint1.add(sunit);
					}else {
						joint2.add(sunit);
					} 
				} else if (info.getTypeid() == 4) {
					template = null;
					List<UnitSpellInfo> pinfos = new ArrayList<>(info.getPassiveskillCount());
					for (S2CRoleMsg.SkillInfo sinfo : info.getPassiveskillList()) {
						template = SpellTemplateManager.getDefault().find(sinfo.getSkillId(), (short) sinfo.getLevel());
						if (template != null) {
							pinfos.add(UnitSpellInfo.create(template, null));
						}
					}
					if (!pinfos.isEmpty()) {
						cubes[0].setXuanyuanBuffList(pinfos.toArray(new UnitSpellInfo[pinfos.size()]));
					}
				}
			}
			if (!joint1.isEmpty()) {
				SimpleBattleUnit[] array = joint1.toArray(new SimpleBattleUnit[joint1.size()]);
				cubes[0].setJointSpellUnit(array);
			}
			if (!joint2.isEmpty()) {
				SimpleBattleUnit[] array = joint2.toArray(new SimpleBattleUnit[joint2.size()]);
				cubes[1].setJointSpellUnit(array);
			}
		}

		return cubes;
	}

	/**
	 * Builds an artifact unit whose passive spells are the found templates, all enabled, with
	 * empty attributes; when no template is found the cube keeps its artifact unit unchanged.
	 */
	private void msgCreateArtifact(IUser user, BattleCubeFormation cube, List<S2CRoleMsg.SkillInfo> infos) {
		SpellTemplate template;

		List<UnitSpellInfo> pinfos = new ArrayList<>();
		for (S2CRoleMsg.SkillInfo info : infos) {
			template = SpellTemplateManager.getDefault().find(info.getSkillId(), (short) info.getLevel());
			if (template != null) {
				pinfos.add(UnitSpellInfo.create(template, null));
			}
		}

		if (!pinfos.isEmpty()) {
			UnitSpellInfo[] passiveSpellArray = pinfos.toArray(new UnitSpellInfo[pinfos.size()]);
			UnitSpellSet spellSet = new UnitSpellSet(null, passiveSpellArray, null);
			spellSet.setPassiveEnableNumber((byte) pinfos.size());
			IUnit unit = new ArtifactUnit(user, spellSet);

			cube.setArtifactUnit(new SimpleBattleUnit(unit, new UnitInstanceAttributes()));
		}
	}
}
