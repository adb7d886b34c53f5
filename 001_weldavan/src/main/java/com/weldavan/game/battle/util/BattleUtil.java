/*
 * Static helpers for battles: they build the fight-begin message from the war sides, stack
 * attribute and effect bonuses onto battle units before a fight, score stars after it, and derive
 * standalone attribute sets for roles. addAttrAddtionByClient and addAttrAddtionByServer walk the
 * war sides in order (side 0 attacks, side 1 defends), call execBeginAddAttr, run a fixed chain of
 * bonus methods that write into each unit's attributes().values and effect arrays, then flush and
 * may reset current HP. The star functions read the battle type, the win flag, surviving units, or
 * the client's FightEndRequest live list, whose positions 0 to 8 map onto the attacker's array
 * slots. The hold-trigger helpers gather HoldStateTrigger copies from a spell and from the
 * formation's passive spells and sum the bonuses that fire against a target's states.
 */
package com.weldavan.game.battle.util;

import com.google.protobuf.GeneratedMessage;
import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleJobSubmit;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.IRoundBattle;
import com.weldavan.game.battle.attribute.AttributesHelper;
import com.weldavan.game.battle.attribute.UnitInstanceAttributes;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.game.battle.client.ClientDriverBattle;
import com.weldavan.game.battle.client.DefaultClientBattle;
import com.weldavan.game.battle.factory.UnitSpellSetFactory;
import com.weldavan.game.battle.server.DefaultServerBattle;
import com.weldavan.game.battle.spell.HoldStateTrigger;
import com.weldavan.game.battle.spell.SpellTemplate;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.battle.spell.UnitSpellSet;
import com.weldavan.game.battle.unit.UnitInfo;
import com.weldavan.game.db.data.HeadPicFrameConfig;
import com.weldavan.game.db.data.HeadPicFrameConfigProvider;
import com.weldavan.game.db.data.artifact.ArtifactSoulSpellConfig;
import com.weldavan.game.db.data.artifact.ArtifactSoulSpellConfigProvider;
import com.weldavan.game.db.data.battle.CampAttributeConfig;
import com.weldavan.game.db.data.battle.CampAttributeConfigProvider;
import com.weldavan.game.db.data.climb.ClimbLimitConfig;
import com.weldavan.game.db.data.destiny.grid.DestinyGridConfig;
import com.weldavan.game.db.data.destiny.grid.DestinyGridConfigProvider;
import com.weldavan.game.db.data.destiny.grid.DestinyGridSuitConfig;
import com.weldavan.game.db.data.destiny.grid.DestinyGridSuitConfigProvider;
import com.weldavan.game.db.data.dragoncave.DragonCaveAttenuationConfigProvider;
import com.weldavan.game.db.data.dragoncave.DragonCaveChapterDataConfig;
import com.weldavan.game.db.data.era.EraBuffConfig;
import com.weldavan.game.db.data.era.EraBuffConfigProvider;
import com.weldavan.game.db.data.fate.DestinyFateConfig;
import com.weldavan.game.db.data.fate.DestinyFateConfigProvider;
import com.weldavan.game.db.data.godware.GodWareEffectConfig;
import com.weldavan.game.db.data.godware.GodWareEffectConfigProvider;
import com.weldavan.game.db.data.guild.boss.GuildBossBuffConfig;
import com.weldavan.game.db.data.guild.boss.GuildBossNpcEffectConfig;
import com.weldavan.game.db.data.guild.boss.GuildBossNpcEffectConfigProvider;
import com.weldavan.game.db.data.guild.boss.GuildBossStageConfig;
import com.weldavan.game.db.data.guild.fairyland.GuildfairyLandConfig;
import com.weldavan.game.db.data.guild.fairyland.GuildfairyLandDataConfig;
import com.weldavan.game.db.data.guild.fairyland.GuildfairyLandDataConfigProvider;
import com.weldavan.game.db.data.guild.fairyland.GuildfairyLandLimitConfig;
import com.weldavan.game.db.data.guild.fairyland.GuildfairyLandLimitConfigProvider;
import com.weldavan.game.db.data.leitai.LeitaiBossConfig;
import com.weldavan.game.db.data.role.RoleConfig;
import com.weldavan.game.db.data.role.RoleConfigProvider;
import com.weldavan.game.db.data.role.RoleFormationConfig;
import com.weldavan.game.db.data.role.RoleFormationConfigProvider;
import com.weldavan.game.db.data.role.RoleTalentConfig;
import com.weldavan.game.db.data.role.RoleTalentConfigProvider;
import com.weldavan.game.db.data.role.RoleTrainConfig;
import com.weldavan.game.db.data.role.RoleTrainConfigProvider;
import com.weldavan.game.db.data.roleboss.RoleBossConfig;
import com.weldavan.game.db.data.roleboss.RoleBossGradeConfig;
import com.weldavan.game.db.data.skybook.SkyBookAwakeConfig;
import com.weldavan.game.db.data.skybook.SkyBookAwakeConfigProvider;
import com.weldavan.game.db.data.skybook.SkyBookConfig;
import com.weldavan.game.db.data.skybook.SkyBookConfigProvider;
import com.weldavan.game.db.data.spirit.SpiritSoulSpellConfig;
import com.weldavan.game.db.data.stage.StageDataConfig;
import com.weldavan.game.db.data.stage.StageDataConfigProvider;
import com.weldavan.game.db.data.suppress.PowerSuppressConfig;
import com.weldavan.game.db.data.suppress.PowerSuppressConfigProvider;
import com.weldavan.game.db.data.temp.ClimbTemplate;
import com.weldavan.game.db.data.temp.NpcTemplate;
import com.weldavan.game.db.data.temp.RoleTemplate;
import com.weldavan.game.db.data.temp.RoleTemplateManager;
import com.weldavan.game.db.data.temp.StageTemplate;
import com.weldavan.game.db.data.worldboss.WorldBossConfig;
import com.weldavan.game.db.data.worldboss.WorldBossGradeConfig;
import com.weldavan.game.db.data.xuanyuan.XuanYuanBuffConfig;
import com.weldavan.game.db.data.xuanyuan.XuanYuanBuffConfigProvider;
import com.weldavan.game.general.constants.BattleConstants;
import com.weldavan.game.general.constants.StageConstants;
import com.weldavan.game.general.constants.WineBattleConstants;
import com.weldavan.game.obj.other.RoleGrid;
import com.weldavan.game.obj.other.RoleNpc;
import com.weldavan.game.obj.other.RoleNpcFormation;
import com.weldavan.game.obj.other.RoleSkyBook;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SFightMsg;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;
import com.weldavan.game.protobuf.s2c.S2CRoleMsg;
import com.weldavan.game.relic.RelicManager;
import com.weldavan.remote.battle.RemoteRole;
import com.weldavan.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;

/**
 * 战斗工具类
 */
public class BattleUtil {

	/**
	 * Public, static and not final, so a write from any caller changes it for the whole process;
	 * it starts false.
	 */
	public static boolean openLevel = false;
	/**
	 * 创建战斗开始的协议
	 * 
	 * @param battleType
	 * @param warSides
	 *          0是主动方，1是防守方
	 * 
	 * @return
	 */
	public static S2CFightMsg.FightBeginMsg.Builder buildBeginMsg(
			int battleType, IBattleCubeFormation[] warSides) {
		// Sides are read in array order and null sides are skipped without advancing index, so the
		// first non-null side is always written as the attacker. The builder is returned unbuilt,
		// so the caller can add more fields before sending.
		S2CFightMsg.FightBeginMsg.Builder builder = S2CFightMsg.FightBeginMsg
				.newBuilder();
		builder.setFighttype(battleType);

		// index counts the non-null sides handled so far: 0 selects the attacker branch, anything
		// higher selects the defender branch. It also gives the side offset in posindex (index * 9
		// + slot).
		int index = 0;
		UnitInfo info = null;

		UnitInstanceAttributes attributes = null;
		int[] arrayValues = null;
		IBattleUnit unit = null;
		IBattleUnit[] memberArray = null;
		for (IBattleCubeFormation side : warSides) {
			if (side == null) {
				continue;
			}

			// Defender side: anger goes to angerEnemy, artifact passives go to defASSpells, and
			// joint-spell units are numbered from 70. Each later non-null side overwrites
			// angerEnemy, because it is a plain setter.
			if (index > 0) {// 用于防守方或NPC
				builder.setAngerEnemy(side.getAnger());
				if (Objects.nonNull(side.getArtifactUnit()) && Objects.nonNull(side.getArtifactUnit().getSpellSet())) {
					UnitSpellSet artifactSpellSet = side.getArtifactUnit().getSpellSet();
					// Artifact passives are sent only when at least one passive is enabled on the
					// artifact unit.
					if (artifactSpellSet.getPassiveEnableNumber() > 0) {
						for (UnitSpellInfo artifactSpellInfo : artifactSpellSet.getPassiveSpellArray()) {
							builder.addDefASSpells(BattleUtil.buildSkillInfo(artifactSpellInfo.getLastSpellId(), artifactSpellInfo.getLevel(), null));
						}
					}
				}
				
				//设置联合技能
				if (Objects.nonNull(side.getJointSpellUnit())) {
					// Each joint-spell unit that has a special spell becomes an OtherFightRole of
					// type 3 carrying that spell, its full attribute array and its role id.
					S2CFightMsg.OtherFightRole.Builder jbuilder = null;
					int jointCount = 0;
					
					for (IBattleUnit junit : side.getJointSpellUnit()) {
						UnitSpellInfo jspellInfo = junit.getSpellSet().getSpecialSpell();
						// A unit without a special spell is skipped before jointCount grows, so
						// slots stay contiguous: with units A (no special), B and C, B gets 70 and
						// C gets 71.
						if(jspellInfo == null) {
							continue;
						}
						
						jbuilder = S2CFightMsg.OtherFightRole.newBuilder();
						jbuilder.setSpellId(
								S2CRoleMsg.SkillInfo.newBuilder().setSkillId(jspellInfo.getLastSpellId()).setLevel(jspellInfo.getLevel()));
						for (int val : junit.attributes().values) {
							jbuilder.addAttr(val);
						}
						jbuilder.setLevel(0);
						jbuilder.setTypeid(3);
						jbuilder.setPosindex(70+jointCount);
						jbuilder.setRoleId(junit.getRoleId());

						builder.addOtherRolelist(jbuilder);
						jointCount++;
					}
				}
				
				//设置玄元战力效果
				if (Objects.nonNull(side.getXuanyuanBuffList()) && side.getXuanyuanBuffList().length > 0) {
					// All xuanyuan buffs are packed as passive skills onto one synthetic entry of
					// type 4 at posindex 100, with role id 0 and a 0/0 skill as its spell.
					S2CFightMsg.OtherFightRole.Builder jbuilder = S2CFightMsg.OtherFightRole.newBuilder();
					for (UnitSpellInfo spell : side.getXuanyuanBuffList()) {
						jbuilder.addPassiveskill(buildSkillInfo(spell.getLastSpellId(), spell.getLevel(), null));
					}
					
					jbuilder.setSpellId(
							S2CRoleMsg.SkillInfo.newBuilder().setSkillId(0).setLevel(0));
					jbuilder.setLevel(0);
					jbuilder.setTypeid(4);
					jbuilder.setPosindex(100);
					jbuilder.setRoleId(0);
					
					builder.addOtherRolelist(jbuilder);
				}
				
			} else {//攻击方
				// Attacker side: mirrors the defender branch but writes angerSelf and atkASSpells
				// and numbers joint units from 50.
				builder.setAngerSelf(side.getAnger());
				
				if (Objects.nonNull(side.getArtifactUnit()) && Objects.nonNull(side.getArtifactUnit().getSpellSet())) {
					UnitSpellSet artifactSpellSet = side.getArtifactUnit().getSpellSet();
					if (artifactSpellSet.getPassiveEnableNumber() > 0) {
						for (UnitSpellInfo artifactSpellInfo : artifactSpellSet.getPassiveSpellArray()) {
							builder.addAtkASSpells(BattleUtil.buildSkillInfo(artifactSpellInfo.getLastSpellId(), artifactSpellInfo.getLevel(), null));
						}
					}
				}
				
				//设置联合技能
				if (Objects.nonNull(side.getJointSpellUnit())) {
					S2CFightMsg.OtherFightRole.Builder jbuilder = null;
					int jointCount = 0;
					
					for (IBattleUnit junit : side.getJointSpellUnit()) {
						UnitSpellInfo jspellInfo = junit.getSpellSet().getSpecialSpell();
						if(jspellInfo == null) {
							continue;
						}
						
						jbuilder = S2CFightMsg.OtherFightRole.newBuilder();
						jbuilder.setSpellId(
								S2CRoleMsg.SkillInfo.newBuilder().setSkillId(jspellInfo.getLastSpellId()).setLevel(jspellInfo.getLevel()));
						for (int val : junit.attributes().values) {
							jbuilder.addAttr(val);
						}
						jbuilder.setLevel(0);
						jbuilder.setTypeid(3);
						// Attacker joint units start at 50, so with two of them the positions are
						// 50 and 51.
						jbuilder.setPosindex(50+jointCount);
						jbuilder.setRoleId(junit.getRoleId());
						
						builder.addOtherRolelist(jbuilder);
						jointCount++;
					}
				}
				
				//设置玄元战力效果
				if (Objects.nonNull(side.getXuanyuanBuffList()) && side.getXuanyuanBuffList().length > 0) {
					S2CFightMsg.OtherFightRole.Builder jbuilder = S2CFightMsg.OtherFightRole.newBuilder();
					for (UnitSpellInfo spell : side.getXuanyuanBuffList()) {
						jbuilder.addPassiveskill(buildSkillInfo(spell.getLastSpellId(), spell.getLevel(), null));
					}
					
					jbuilder.setSpellId(
							S2CRoleMsg.SkillInfo.newBuilder().setSkillId(0).setLevel(0));
					jbuilder.setLevel(0);
					jbuilder.setTypeid(4);
					jbuilder.setPosindex(100);
					jbuilder.setRoleId(0);
					
					builder.addOtherRolelist(jbuilder);
				}
			}

			// Every non-null unit in the side's array becomes one FightRole; null slots are
			// skipped but still use up their slot number i.
			memberArray = side.array();
			for (int i = 0; i < memberArray.length; i++) {
				unit = memberArray[i];
				if (unit != null) {
					info = unit.getInfo();

					// Players and non-players both take their array slot as warIndex and their
					// info level.
					int warIndex = 0;
					int level = 1;
					if (unit.isPlayer()) {
						warIndex = i;
						level = info.getLevel();
					} else {
						warIndex = i;
						level = info.getLevel();
					}

					// posindex folds side and slot into one number: a defender (index 1) in slot 2
					// gets 1 * 9 + 2 = 11, and an attacker in slot 2 gets 2.
					S2CFightMsg.FightRole.Builder roleMsg = S2CFightMsg.FightRole.newBuilder()
							.setPosindex(index * 9 + warIndex).setLevel(level);
					attributes = unit.attributes();
					arrayValues = attributes.values;
					// Every value of the unit's attribute array is sent in array order, so the
					// client reads attributes by the same index layout.
					for (int j = 0; j < arrayValues.length; j++) {
						roleMsg.addAttr(arrayValues[j]);
					}

					// power is wider than int and is clamped rather than cast straight, so a value
					// of 3,000,000,000 is sent as 2147483647 and not as a wrapped negative number.
					roleMsg.setPower(
							attributes.power > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) attributes.power);

					// maxhp is filled from currentHp as it stands when the message is built.
					roleMsg.setMaxhp(attributes.currentHp);
					roleMsg.setLevel(info.getLevel());

					// Partners, players, hired roles, and every unit in battle types 5, 6, 16 and
					// 18 are always typed: NPC templates as type 2 with the NPC id and config
					// quality, all others as type 1 with the profession type and info quality.
					if (unit.isPartner() || unit.isPlayer() || unit.isHireRole()
							|| battleType == 5
							|| battleType == 6
							|| battleType == 16
							|| battleType == 18) {

						if (unit.getTemplate() instanceof NpcTemplate) {
							NpcTemplate template = (NpcTemplate) unit.getTemplate();
							roleMsg.setTypeid(2);
							roleMsg.setRoleId(template.getId());
							roleMsg.setQuality(template.getConfig().getQuality());
						} else {
							roleMsg.setTypeid(1);
							roleMsg.setRoleId(unit.getProfessionType());
							roleMsg.setQuality(unit.getInfo().getQuality());
						}
					} else {
						// In other cases only NPC-template units get typeid, roleId and quality;
						// any other unit leaves those fields at their protobuf defaults.
						if (unit.getTemplate() instanceof NpcTemplate) {
							NpcTemplate template = (NpcTemplate) unit.getTemplate();
							roleMsg.setTypeid(2);
							roleMsg.setRoleId(template.getId());
							roleMsg.setQuality(template.getConfig().getQuality());
						}
					}

					UnitSpellSet spellSet = unit.getSpellSet();
					// Units without a spell set send no spell, passive or special entries at all.
					if (spellSet != null) {
						UnitSpellInfo spellInfo = spellSet.getActiveSpell();
						if (spellInfo != null) {
							roleMsg.setSpellId(buildSkillInfo(spellInfo.getLastSpellId(),
									spellInfo.getLevel(), spellInfo.getSpellEffectMap()));
						} else {
							// When there is no active spell, a 0/0 skill is sent so the field is
							// always present.
							roleMsg.setSpellId(
									S2CRoleMsg.SkillInfo.newBuilder().setSkillId(0).setLevel(0));
						}

						// 被动技能
						int passiveEnableNumber = spellSet.getPassiveEnableNumber();
						// Only the first passiveEnableNumber passives are sent, capped at the
						// array length, and null entries are skipped: with 5 enabled and an array
						// of 3, at most 3 are sent.
						if (passiveEnableNumber > 0) {
							UnitSpellInfo[] passiveSpell = spellSet.getPassiveSpellArray();
							UnitSpellInfo tmp = null;
							if (passiveSpell != null) {
								int temp = passiveEnableNumber;
								temp = temp > passiveSpell.length ? passiveSpell.length : temp;
								for (int j = 0; j < temp; j++) {
									tmp = passiveSpell[j];
									if (tmp != null) {
										int reallevel = tmp.getLevel();
										roleMsg.addPassiveskill(buildSkillInfo(tmp.getLastSpellId(),
												reallevel, tmp.getSpellEffectMap()));
									}
								}
							}
						}

						// 特殊技能
						if (spellSet.getSpecialSpell() != null) {
							// The special spell is appended to the passive list rather than sent
							// in a field of its own, so it follows the enabled passives.
							spellInfo = spellSet.getSpecialSpell();
							roleMsg.addPassiveskill(buildSkillInfo(spellInfo.getLastSpellId(),
									spellInfo.getLevel(), spellInfo.getSpellEffectMap()));
						}

					}

					// Immune and effect arrays are sent as toKeyString text, or as an empty string
					// when the array is null or has no entries.
					ZipFormatIntArray immune = unit.getImmuneRate();
					String immuneRateExpression = "";
					if (immune != null && immune.size() > 0) {
						immuneRateExpression = immune.toKeyString();
					}
					roleMsg.setImmune(immuneRateExpression);

					ZipFormatIntArray effectActive = unit.getEffectActive();
					String effectActiveExpression = "";
					if (effectActive != null && effectActive.size() > 0) {
						effectActiveExpression = effectActive.toKeyString();
					}
					roleMsg.setEffectActive(effectActiveExpression);

					ZipFormatIntArray effectPassive = unit.getEffectPassive();
					String effectPassiveExpression = "";
					if (effectPassive != null && effectPassive.size() > 0) {
						effectPassiveExpression = effectPassive.toKeyString();
					}
					roleMsg.setEffectPassive(effectPassiveExpression);
					
					// The unit's current skill anger is sent so the client starts from the same
					// value.
					roleMsg.setAnger(unit.getSkillAgre());

					builder.addRolelist(roleMsg);
				}
			}

			// index grows only after a non-null side is done, so it matches the side's position
			// among the sides actually sent.
			index++;
		}

		return builder;
	}

	/**
	 * 创建技能信息
	 * 
	 * @param skillId
	 * @param level
	 * @param effectMap
	 * @return
	 */
	private static S2CRoleMsg.SkillInfo buildSkillInfo(int skillId, int level,
			Map<Integer, String> effectMap) {
		// Builds one SkillInfo. A non-null effect map is flattened by StringUtil.formatMap with
		// ";" and "," as separators; a null map leaves spellEffects unset.
		S2CRoleMsg.SkillInfo.Builder builder = S2CRoleMsg.SkillInfo
				.newBuilder();
		builder.setSkillId(skillId);
		builder.setLevel(level);

		if (effectMap != null) {
			builder.setSpellEffects(StringUtil.formatMap(effectMap, ";", ","));
		}
		return builder.build();
	}

	/**
	 * 状态效果加成属性
	 */
	public static void addAttrAddtionByClient(IRoundBattle roundBattle,
			Object[] params) {
		// Client-side bonus pass, run once per battle before the fight. params is read by position
		// and its layout depends on the battle type: type 2 reads a ClimbTemplate at 0, type 9
		// reads a GuildfairyLandConfig at 0 and a boxed int id at 1, and type 1 reads a
		// StageTemplate at 6. Any throwable is printed and swallowed, so a failure leaves the
		// bonuses already applied in place and skips the rest.
		try {
			IBattleCubeFormation[] warSides = roundBattle.getWarSides();
			IBattleCubeFormation cube = null;
			for (int i = 0; i < warSides.length; i++) {
				cube = warSides[i];
				

				// execBeginAddAttr runs before any bonus so each side starts from its own base,
				// and the bonuses below add onto it in this fixed order: camp, artifact soul,
				// spirit soul, god ware, head frame, spell effects, divide.
				cube.execBeginAddAttr();

				//add 阵营加成
				addCampAttribute(cube);
				//神器魂技加成
				execArtifactSoulSpellAttr(cube);
				//阵灵加成
				execSpiritSoulSpellAttr(cube);
				//神器效果加成
				addGodWareEffectAttr(cube);
				//头像框加成
				addFrameAttribute(cube);
				//技能效果加成属性
				execEffectSpellAttr(cube);
				// 分身
				execDivideAttr(cube);
				
				// Per-side extras: side 0 tries the guild fairyland and climb bonuses, each of
				// which returns early unless its own battle type matches; side 1 gets the
				// cross-state bonus only in type 1 battles.
				switch (i) {
				case 0:
						execGuildFairyLandAttr(roundBattle, cube, params);
						execClimbAttr(roundBattle, cube, params);
					break;
				case 1:
					if (roundBattle.getType() == 1) {
						execCrossStateAttr(roundBattle, cube, params[6]);
					}
					break;
				}

				// The flush runs only after every bonus for the side is in place; current HP is
				// reset from the new values only when the cube's isFlushHp allows it.
				for (IBattleUnit unit : cube.array()) {
					if (unit != null) {
						unit.attributes().flushAndResetPercent();
						if (cube.isFlushHp()) {
							unit.attributes().initCurrentHp();
						}
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 服务端战斗属性加成
	 * @param warSides
	 */
	public static void addAttrAddtionByServer(IRoundBattle roundBattle,
			IBattleCubeFormation[] warSides) {
		// Server-side bonus pass. The power-suppress effects run once for both sides before the
		// loop, using roundBattle.getWarSides() rather than the warSides argument. Battle types 7
		// and 8 keep current HP: the pass snapshots the HP caps before bonuses and later shifts
		// current HP by the change.
		try {
			
			boolean flushHp = roundBattle.getType() != 8 &&
							  roundBattle.getType() != 7;
			//压制属性加成
			execPowerSuppressAttr(roundBattle, roundBattle.getWarSides());
			
			IBattleCubeFormation cube = null;
			Map<Long, Integer> hpMap = null;
			for (int i = 0; i < warSides.length; i++) {
				cube = warSides[i];
				// The snapshot is taken only when HP is carried over; with flushHp true hpMap
				// stays null, and checkHp then returns at once.
				hpMap = flushHp ? null : getHps(cube);
			
				// Unlike the client pass, spirit soul runs before artifact soul here.
				cube.execBeginAddAttr();

				
				//阵营加成
				addCampAttribute(cube);
				// 阵灵
				execSpiritSoulSpellAttr(cube);
				//神器魂技加成
				execArtifactSoulSpellAttr(cube);
				//神器效果加成
				addGodWareEffectAttr(cube);
				//头像框加成
				addFrameAttribute(cube);
				//技能效果加成属性
				execEffectSpellAttr(cube);
				// 分身
				execDivideAttr(cube);
				
				// Only the defender side in a type 1 battle gets the cross-state bonus, with the
				// stage config taken from the server battle.
				if(i == 1) {
					if(roundBattle.getType() == 1) {
						Object obj = ((DefaultServerBattle)roundBattle).getConfig();
						execCrossStateAttr(roundBattle, cube, obj);
					}
				}
				
				// 按加成前后的血量上限差调整当前血量
				checkHp(cube, hpMap);

				// After flushing, the unit's static attributes are reset from its live ones and
				// its effect arrays are passed back through their setters, so the bonuses just
				// applied also apply to the unit's static state.
				for (IBattleUnit unit : cube.array()) {
					if (unit != null) {
						unit.attributes().flushAndResetPercent();
						if (flushHp) {
							unit.attributes().initCurrentHp();
						}
						unit.resetStaticAttributes(unit.attributes());
						unit.setEffectActive(unit.getEffectActive());
						unit.setEffectPassive(unit.getEffectPassive());
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Snapshots values[0], the HP cap that checkHp compares against, keyed by instance id; if two
	 * units share an id, the later one overwrites the earlier.
	 */
	public static Map<Long, Integer> getHps(IBattleCubeFormation cube) {
		Map<Long, Integer> hpMap = new HashMap<Long, Integer>();
		for (IBattleUnit unit : cube.array()) {
			if (unit != null) {
				int[] arrays = unit.attributes().values;
				hpMap.put(unit.getInstanceId(), arrays[0]);
			}
		}
		return hpMap;
	}
	
	/**
	 * Shifts current HP by the change in the HP cap since the snapshot: a cap going from 1000 to
	 * 1200 lifts a current HP of 500 to 700. Units at 0 or less current HP stay where they are,
	 * and units missing from the snapshot are not touched.
	 */
	public static void checkHp(IBattleCubeFormation cube, Map<Long, Integer> oldHp) {
		if (oldHp == null || oldHp.isEmpty()) {
			return;
		}	
		
		for (IBattleUnit unit : cube.array()) {
			if (unit != null) {
				
				int[] arrays = unit.attributes().values;	
				if (oldHp.containsKey(unit.getInstanceId())) {
					// 当前血量随血量上限的变化同步增减
					int diffHp = arrays[0] - oldHp.get(unit.getInstanceId());
					if (diffHp != 0) {
						if (unit.attributes().currentHp > 0) {
							unit.attributes().currentHp += diffHp;
						}
					}
				}
			}
		}
	}
	
	// 阵灵技能属性加成
	public static void execSpiritSoulSpellAttr(IBattleCubeFormation cube) {
		// Only configs with attribute type 1 are applied, and only to units whose RoleConfig
		// outline equals the config's type; each match adds the attribute array and both effect
		// arrays. Units without info or a RoleConfig are skipped.
		List<SpiritSoulSpellConfig> configs = cube.getSpiritSoulSpellList();
		if (configs == null || configs.isEmpty()) {
			return;
		}

		for (SpiritSoulSpellConfig config : configs) {
			for (IBattleUnit unit : cube.array()) {
				if (unit != null) {
					if (unit.getInfo() == null) {
						continue;
					}

					if(config.getAttrType() == 1) {
						int roleId = unit.getInfo().getRoleId();
						RoleConfig roleConfig = RoleConfigProvider.getDefault().get(roleId);
						if (roleConfig != null 
								&& roleConfig.getOutline() == config.getType()) {
							AttributesHelper.addImmediately(unit.attributes().values, config.getArray());
							
							unit.getEffectActive().add(config.getActiveArray());
							unit.getEffectPassive().add(config.getPassiveArray());
						}
					}	
				}
			}
		}
	}

	/**
	 * 分身
	 * @param cube
	 */
	public static void execDivideAttr(IBattleCubeFormation cube) {
		// Adds each unit's divide attributes onto its live values. An exception is printed and
		// ends the pass, so units after the failing one get nothing.
		try {
			UnitInstanceAttributes attributes = null;
			for (IBattleUnit unit : cube.array()) {
				if (unit != null) {
					unit.getSrc();
					attributes = unit.getDivideAttr();
					if (attributes != null) {
						AttributesHelper.add(unit.attributes().values, attributes.values);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 神器魂技属性加成
	public static void execArtifactSoulSpellAttr(IBattleCubeFormation cube) {
		// Soul-spell configs apply to both sides: own units receive getAttr(config, false, camp)
		// and enemy units receive getAttr(config, true, camp), each keyed by the unit's RoleConfig
		// camp. The enemy formation is fetched before the null check and is walked whenever the
		// config list is non-null, so it must exist in that case; an empty list walks both sides
		// and adds nothing.
		List<ArtifactSoulSpellConfig> configs = cube.getArtifactSoulSpellList();
		IBattleCubeFormation enemy = cube.getEnemyFormation();
		if (configs == null) {
			return;
		}
		ZipFormatIntArray array = null;
		ArtifactSoulSpellConfigProvider artifactSoulSpellConfigProvider = ArtifactSoulSpellConfigProvider.getDefault(); 
		for (IBattleUnit unit : cube.array()) {
			if (unit != null) {
				if (unit.getInfo() == null) {
					continue;
				}

				int roleId = unit.getInfo().getRoleId();
				RoleConfig roleConfig = RoleConfigProvider.getDefault().get(roleId);
				if (roleConfig == null) {
					continue;
				}

				for (ArtifactSoulSpellConfig config : configs) {
					array = artifactSoulSpellConfigProvider.getAttr(config, false, roleConfig.getCamp());
					if (array != null) {
						AttributesHelper.addImmediately(unit.attributes().values, array);
					}
				}
			}
		}

		// 敌方
		for (IBattleUnit unit : enemy.array()) {
			if (unit != null) {
				if (unit.getInfo() == null) {
					continue;
				}

				int roleId = unit.getInfo().getRoleId();
				RoleConfig roleConfig = RoleConfigProvider.getDefault().get(roleId);
				if (roleConfig == null) {
					continue;
				}

				for (ArtifactSoulSpellConfig config : configs) {
					array = artifactSoulSpellConfigProvider.getAttr(config, true, roleConfig.getCamp());
					if (array != null) {
						AttributesHelper.addImmediately(unit.attributes().values, array);
					}
				}
			}
		}
	}
	
	/**
	 * 技能效果加成属性
	 */
	public static void execEffectSpellAttr(IBattleCubeFormation cube) {
		// Every spell in the unit's set adds its template's active and passive effects, resolved
		// against the spell's own effect map, except templates of type 5 or 6.
		UnitSpellSet spellSet = null;
		SpellTemplate template = null;
		for (IBattleUnit unit : cube.array()) {
			if (unit != null) {
				spellSet = unit.getSpellSet();
				if (spellSet != null) {
					for(UnitSpellInfo spellInfo : spellSet.getSpellSet()) {
						// The last template of the spell is read, so the effects follow the
						// spell's current stage.
						template = spellInfo.getLastTemplate();
						if(template.getType() == 5 || template.getType() == 6) {
							continue;
						}
						unit.getEffectActive().add(template.getEffectActive(spellInfo.getSpellEffectMap()));
						unit.getEffectPassive().add(template.getEffectPassive(spellInfo.getSpellEffectMap()));
					}
				}
			}
		}
	}

	// 阵营加成
	public static void addCampAttribute(IBattleCubeFormation cube) {
		// Counts units per camp (taken from the role template, the NPC template, or the RoleConfig
		// of a remote role), picks the two largest counts for the camp bonus, and gives a separate
		// bonus for the number of camp 6 units. Formations flagged isNoCampAttr get neither bonus.
		if (cube.isNoCampAttr()) {
			return;
		}

		int[] values = null;
		values = new int[5];
		int count = 0;
		for (IBattleUnit unit : cube.array()) {
			if (unit != null) {
				byte camp = 0;
				if (unit.getTemplate() instanceof RoleTemplate)  {
					RoleTemplate temp = (RoleTemplate) unit.getTemplate();
					camp = (byte) temp.getCamp();
				} else if (unit.getTemplate() instanceof NpcTemplate)  {
					NpcTemplate temp = (NpcTemplate) unit.getTemplate();
					camp = (byte) temp.getCamp();
				} else if(unit.getTemplate() instanceof RemoteRole && unit.getInfo() != null) {
					RoleConfig roleConfig = RoleConfigProvider.getDefault().get(unit.getInfo().getRoleId());
					if(roleConfig != null) {
						camp = roleConfig.getCamp();
					}
				}

				// Camp 5 is counted as camp 0, the wildcard. Camp 6 units go to the separate count
				// and are not tallied per camp, and camps at 5 or above that remain have no slot
				// in values, so they are ignored.
				if (camp == 5) {
					camp = 0;
				} else if (camp == 6) {
					count++;
					continue;
				} else if (camp >= values.length) {
					continue;
				}

				values[camp]++;
			}
		}

		// The wildcard count is added to each of camps 1 to 4 before ranking. For counts
		// [1,3,0,2,0] this gives [1,4,1,3,1]; the loop then makes camp 1 the first (4) and camp 3
		// the second (3), and the config is looked up with (4, 3).
		int arbitrarily = values[0];// 阵营0可计入任意阵营
		int oneCamp = 0;
		int towCamp = 0;
		for (int i = 1; i < values.length; i++) {
			values[i] += arbitrarily;
			if (values[oneCamp] < values[i]) {
				// When a new leader is found, the old leader drops to second place only if it
				// beats the current second, so the top two stay in order.
				if (values[towCamp] < values[oneCamp]) {
					towCamp = oneCamp;
				}
				oneCamp = i;
			} else if (values[towCamp] < values[i]) {
				towCamp = i;
			}
		}

		CampAttributeConfig config = CampAttributeConfigProvider.getDefault()
				.getCampAttributeConfig1(values[oneCamp], values[towCamp]);

		if (config != null) {
			for (IBattleUnit unit : cube.array()) {
				if (unit != null) {
					AttributesHelper.addImmediately(unit.attributes().values, config.getAttributeArray());
				}
			}
		}

		// 中立英雄
		if (count > 0) {
			// Each config returned for the camp 6 count adds its attribute array to every unit, on
			// top of the main camp bonus.
			List<CampAttributeConfig> configs = CampAttributeConfigProvider.getDefault()
					.getCampAttributeConfig2(count);
			if (configs == null) {
				return;
			}

			for (CampAttributeConfig target : configs) {
				for (IBattleUnit unit : cube.array()) {
					if (unit != null) {
						AttributesHelper.addImmediately(unit.attributes().values, target.getAttributeArray());
					}
				}
			}
		}

	}
	
	/**
	 * Adds a flat bonus, the player's cross state plus the stage's practice add when the player's
	 * practice id is below the stage's threshold, to each attribute index in
	 * CROSS_STATE_ARRTIBUTE. For example, cross state 3 with practice id 10 under a threshold of
	 * 12 and an add of 2 gives +5 to each listed attribute of every unit. params must be a
	 * StageTemplate, or the cast throws.
	 */
	public static void execCrossStateAttr(IRoundBattle roundBattle, IBattleCubeFormation cube, Object params) {
		if (roundBattle.getType() != 1) {
			return;
		}

		IUser user = roundBattle.getHolder();

		if (user == null) {
			return;
		}
		
		StageTemplate template = (StageTemplate)params;
		if(template == null || template.getConfig() == null ) {
			return;
		}

		// A negative cross state counts as 0, so only the practice add can make it positive.
		int state = user.getCrossState() <= 0 ? 0 : user.getCrossState();
		if(user.getPracticeId()<template.getConfig().getStatePracticeId()){
			state += template.getConfig().getStatePracticeAdd();
		}
		if(state > 0){
			int[] key = StageConstants.CROSS_STATE_ARRTIBUTE;
			if(key == null || key.length <= 0){
				return;
			}
			
			for (IBattleUnit unit : cube.array()) {
				if (unit == null) {
					continue;
				}
				
				for(int i=0; i<key.length; i++){
					AttributesHelper.add(unit.attributes().values, key[i], state);
				}	
			}
		}
	}
	
	/**
	 * Each god-ware effect checks its parameter against the unit's role: type 801 compares the
	 * camp, type 901 the outline, and any other type passes 0 to isParma. Matching effects add
	 * their value to the keys listed in parma2.
	 */
	public static void addGodWareEffectAttr(IBattleCubeFormation cube) {
		List<Integer> effectList = cube.getGodEffectList();
		if(effectList == null || effectList.isEmpty()) {
			return;
		}
		GodWareEffectConfig config = null;
		for(IBattleUnit unit : cube.array()) {
			if(unit == null || unit.getInfo() == null) {
				continue;
			}
			int roleId = unit.getInfo().getRoleId();
			RoleConfig roleConfig = RoleConfigProvider.getDefault().get(roleId);
			if (roleConfig == null) {
				continue;
			}
			
			for(int id : effectList) {
				config = GodWareEffectConfigProvider.getDefault().getConfig(id);
				if(config == null) {
					continue;
				}
				int prama = 0;
				if(config.getType() == 801) {
					prama = roleConfig.getCamp();
				} else if(config.getType() == 901) {
					prama = roleConfig.getOutline();
				}
				if(!config.isParma(prama)) {
					continue;
				}
				if(config.getParma2List() == null) {
					continue;
				}
				AttributesHelper.addSpecialKey(unit.attributes().values, config.getParma2List(), config.getValue());
			}
		}
	}

	/**
	 * All head frames' attribute arrays are summed into one scratch attribute set, which is
	 * flushed once; every unit then receives the same combined values.
	 */
	public static void addFrameAttribute(IBattleCubeFormation cube) {
		List<HeadPicFrameConfig> configs = HeadPicFrameConfigProvider.getDefault().getHeadPicFrames(cube.getFrameIds());
		if (configs == null || configs.isEmpty()) {
			return;
		}
		UnitInstanceAttributes  attr = new UnitInstanceAttributes();
		for (HeadPicFrameConfig config : configs) {
			if(config.getAttrZip() == null) {
				continue;
			}
			AttributesHelper.add(attr.values, config.getAttrZip());
		}
		
		attr.flushAndResetPercent();
		
		for (IBattleUnit unit : cube.array()) {
			if (unit != null) {
				AttributesHelper.addImmediately(unit.attributes().values, attr.values);
			}
		}
	}
	
	/**
	 * 时代加成
	 * @param cube
	 * @param buffList
	 */
	public static void addEraAttribute(IBattleCubeFormation cube, 
			List<Integer> buffList) {
		// Buffs are matched against the RoleConfig found by the unit's profession type; a buff's
		// outline or camp of 0 matches any role, and any other value must be equal.
		if (buffList == null || buffList.size() == 0) {
			return;
		}
		
		RoleConfig config = null;
		EraBuffConfig bconfig = null;
		
		for (IBattleUnit unit : cube.array()) {
			if (unit == null) {
				continue;
			}
			
			config = RoleConfigProvider.getDefault().get(unit.getProfessionType());
			if(config == null) {
				continue;
			}
			
			for (int buffId : buffList) {
				bconfig = EraBuffConfigProvider.getDefault().get(buffId);
				
				if(config != null && bconfig.getArray() != null && 
					(bconfig.getOutline() == 0 || bconfig.getOutline() == config.getOutline()) &&
					(bconfig.getCamp() == 0 || bconfig.getCamp() == config.getCamp())) {
					AttributesHelper.addImmediately(unit.attributes().values, bconfig.getArray());
				}
			}
		}
	}
	
	public static void addXuanYuanAttribute(IBattleCubeFormation cube, 
			List<Integer> buffList, int addPercent) {
		
		boolean hasBuff = buffList != null && !buffList.isEmpty();
		if (!hasBuff && addPercent <= 0) {
			return;
		}
		
		// addPercent is in ten-thousandths: 5000 gives a multiplier of 1.5, so a value of 2001 at
		// index 1, 2 or 3 becomes 3001 after the int cast truncates 3001.5. Only indices 1 to 3
		// are scaled.
		double multi = addPercent > 0 ? 1 + addPercent / 10000d : 1;
		
		RoleConfig config = null;
		XuanYuanBuffConfig bconfig = null;
		
		for (IBattleUnit unit : cube.array()) {
			if (unit == null) {
				continue;
			}
			
			config = RoleConfigProvider.getDefault().get(unit.getProfessionType());
			if(config == null) {
				continue;
			}
			
			if (multi > 1) {
				int minLen = unit.attributes().values.length;
				for (int valueIndex = 0; valueIndex < minLen; valueIndex++) {
					if (valueIndex < 1 || valueIndex > 3) {
						continue;
					}
					
					unit.attributes().values[valueIndex] = 
							(int) (unit.attributes().values[valueIndex] * multi);
				}
			}
			
			// After the scaling, buffs that pass the same outline and camp filters as the era
			// bonus add their attribute array and both effect arrays.
			if (hasBuff) {	
				for (int buffId : buffList) {
					bconfig = XuanYuanBuffConfigProvider.getDefault().get(buffId);
					
					if(config != null && bconfig.getAttrArray() != null && 
						(bconfig.getOutline() == 0 || bconfig.getOutline() == config.getOutline()) &&
						(bconfig.getCamp() == 0 || bconfig.getCamp() == config.getCamp())) {
						AttributesHelper.addImmediately(unit.attributes().values, bconfig.getAttrArray());
						unit.getEffectActive().add(bconfig.getActiveArray());
						unit.getEffectPassive().add(bconfig.getPassiveArray());
					}
				}
			}
		}
	}
	
	/**
	 * 公会战BOSS DEBUF加成
	 * @param cube
	 * @param buffConfig
	 * @param npcDieCount
	 */
	public static void addGuildBossAttribute(IBattleCubeFormation cube, 
			GuildBossBuffConfig buffConfig, int npcDieCount) {
		// With npcDieCount above 0 the array is copied and multiplied by the count before it is
		// added, so the config's own array is left unchanged; for example, 3 dead NPCs triple the
		// bonus. With no deaths it is added once. Effects are added in both cases.
		if (buffConfig == null) {
			return;
		}
		
		for (IBattleUnit unit : cube.array()) {
			if (unit == null) {
				continue;
			}
			
			if (npcDieCount > 0 && buffConfig.getArray() != null) {
				ZipFormatIntArray array = buffConfig.getArray().copy();
				AttributesHelper.multi(array, npcDieCount * 1.0f);
				AttributesHelper.addImmediately(unit.attributes().values, array);
			} else {
				if (buffConfig.getArray() != null) {
					AttributesHelper.addImmediately(unit.attributes().values, buffConfig.getArray());
				}
			}
			
			unit.getEffectActive().add(buffConfig.getActiveArray());
			unit.getEffectPassive().add(buffConfig.getPassiveArray());
		}
	}
	
	/**
	 * 公会战 关卡加成
	 * @param cube
	 * @param config
	 */
	public static void addGuildBossStageAttribute(IBattleCubeFormation cube, GuildBossStageConfig config) {
		// Adds the stage config's attribute array and both effect arrays to every unit.
		if (config == null) {
			return;
		}
		
		for (IBattleUnit unit : cube.array()) {
			if (unit == null) {
				continue;
			}
			
			AttributesHelper.addImmediately(unit.attributes().values, config.getArray());
			unit.getEffectActive().add(config.getActiveArray());
			unit.getEffectPassive().add(config.getPassiveArray());
		}
	}
	
	/**
	 * 公会秘境难度加成
	 * @param cube
	 * @param config
	 */
	public static void addDifficultyAttribute(IBattleCubeFormation cube, GuildfairyLandConfig config) {
		// Effects are added first. A positive rate in ten-thousandths then multiplies the unit's
		// values (12000 gives 1.2), and the unit is flushed and its current HP reset right away,
		// so this call also sets HP.
		if (config == null) {
			return;
		}
		
		for (IBattleUnit unit : cube.array()) {
			if (unit == null) {
				continue;
			}
			
			unit.getEffectActive().add(config.getActiveArray());
			unit.getEffectPassive().add(config.getPassiveArray());
			
			if(config.getRate() > 0) {
				double multi = config.getRate() / 10000d;
				AttributesHelper.multi(unit.attributes().values, multi, 3);
				unit.attributes().flushAndResetPercent();
				unit.attributes().initCurrentHp();
			}
		}
	}
	
	/**
	 * 阵营及指定角色属性加成
	 * @param cube
	 */
	public static void addRoleCampAttribute(IBattleCubeFormation cube, List<Integer> roles, GuildfairyLandDataConfig config) {

		// Only units built from a RoleTemplate take part. A matching camp adds campArray, an id
		// found in roles adds roleArray, and a unit can get both; each unit is flushed on its own.
		// roles must be non-null.
		if (config == null) {
			return;
		}
		

		for (IBattleUnit unit : cube.array()) {
			if (unit == null) {
				continue;
			}
			
			
			RoleTemplate template = null; 
			if (unit.getTemplate() instanceof RoleTemplate)  {
				 template = (RoleTemplate) unit.getTemplate();
			} else {
				continue;
			}
			if(template == null) {
				continue;
			}
			
			if(template.getCamp() == config.getCamp()) {
				AttributesHelper.add(unit.attributes().values, config.getCampArray());
				
			}
			
			if(roles.contains(template.getId())) {
				AttributesHelper.add(unit.attributes().values, config.getRoleArray());
			}
			unit.attributes().flushAndResetPercent();
		}
	}
	
	public static void addGuildBossRoleCampAttribute(IBattleCubeFormation cube, int camp, List<Integer> roles, int effectId){
		
		// Same rules as addRoleCampAttribute, but the camp is passed in and the arrays come from
		// the guild boss NPC effect config for effectId; an unknown effectId changes nothing.
		GuildBossNpcEffectConfig config = GuildBossNpcEffectConfigProvider.getDefault().getConfig(effectId);
		if (config == null) {
			return;
		}
		

		for (IBattleUnit unit : cube.array()) {
			if (unit == null) {
				continue;
			}
			
			
			RoleTemplate template = null; 
			if (unit.getTemplate() instanceof RoleTemplate)  {
				 template = (RoleTemplate) unit.getTemplate();
			} else {
				continue;
			}
			if(template == null) {
				continue;
			}
			
			if(template.getCamp() == camp) {
				AttributesHelper.add(unit.attributes().values, config.getCampArray());
				
			}
			
			if(roles.contains(template.getId())) {
				AttributesHelper.add(unit.attributes().values, config.getRoleArray());
			}
			unit.attributes().flushAndResetPercent();
		}
	}
	
	/**
	 * 加成玩家属性
	 * @param cube
	 * @param multiple
	 */
	public static void multipleAttribute(IBattleCubeFormation cube, double multiple) {
		// A multiple of 0 or less, or exactly 1, changes nothing. Dead units are skipped, and each
		// living unit is scaled, flushed, refilled to full HP and stored back through
		// setAttributes.
		if (multiple <= 0 || multiple == 1) {
			return;
		}
		
		for (IBattleUnit unit : cube.array()) {
			if (unit == null || unit.isDie()) {
				continue;
			}
			
			AttributesHelper.multi(unit.attributes().values, multiple);
			unit.attributes().flushAndResetPercent();
			unit.attributes().initCurrentHp();
			unit.setAttributes(unit.attributes());
		}
	}
	
	/**
	 * 试练属性加成
	 * @param cube
	 */
	private static void execClimbAttr(IRoundBattle roundBattle, IBattleCubeFormation cube, Object[] params) {
		
		// Type 1 pass conditions of a climb raise one attribute by a ten-thousandths rate. The
		// attribute index is 1-based: arg 2 with num 2000 turns a value of 500 at index 1 into
		// 600. Units whose attribute array is shorter than arg are left alone.
		if (roundBattle.getType() != 2) {
			return;
		}
		
		ClimbTemplate template = (ClimbTemplate) params[0];
		if (template == null) {
			return;
		}
		
		ClimbLimitConfig[] passConditions = template.getPassConditions();
		if(passConditions == null) {
			return;
		}
		
		for (ClimbLimitConfig config : passConditions) {
			
			if(config.getType() == 1) {
				for (IBattleUnit unit : cube.array()) {
					if (unit == null) {
						continue;
					}
					
					// 按万分比提升指定属性
					if(unit.attributes().size() >= config.getArg()) {
						int value = unit.attributes().getInt(config.getArg() - 1);
						unit.attributes().set(config.getArg() - 1, value * (1 + config.getNum() / 10000d));
					}
				}
			}
		}
	}
	
	
	/**
	 * 公会秘境属性加成
	 * @param cube
	 */
	private static void execGuildFairyLandAttr(IRoundBattle roundBattle, IBattleCubeFormation cube, Object[] params) {
		
		// Same scaling rule as the climb bonus, with the targets taken from the fairyland data
		// config for the difficulty and the id in params[1]. A target id that has no limit config
		// ends the method, so later targets are not applied.
		if (roundBattle.getType() != 9) {
			return;
		}
		if(params == null || params.length <= 0) {
			return;
		}
		
		GuildfairyLandConfig config = (GuildfairyLandConfig) params[0];
		int id = (int) params[1];
		
		GuildfairyLandDataConfig dataConfig = GuildfairyLandDataConfigProvider.getDefault().getConfig(config.getDifficulty(), id);
		GuildfairyLandLimitConfig limitConfig = null;
		for(int targetId:dataConfig.getTargetList()) {
			limitConfig = GuildfairyLandLimitConfigProvider.getDefault().get(targetId);
			if (limitConfig == null ) {
				return;
			} 
			
			if(limitConfig.getType() == 1) {
				for (IBattleUnit unit : cube.array()) {
					if (unit == null) {
						continue;
					}
					
					// 按万分比提升指定属性
					if(unit.attributes().size() >= limitConfig.getArg()) {
						int value = unit.attributes().getInt(limitConfig.getArg() - 1);
						unit.attributes().set(limitConfig.getArg() - 1, value * (1 + limitConfig.getNum() / 10000d));
					}
				}
			}
		}
	}

	/**
	 * Star rules by battle type. Types 1 and 3 use a non-zero score when there is one; otherwise
	 * they grade the attacker's survival ratio: above 0.8 gives 3, above 0.6 gives 2, anything
	 * else gives 1. With 5 units and 1 dead the ratio is exactly 0.8, which gives 2 stars. A loss
	 * gives 0.
	 */
	public static byte calculateStar(IRoundBattle battle) {
		if (battle.getType() == 1 || battle.getType() == 3) {
			if (battle.isWin()) {
				if (battle.getScore() != 0) {
					return (byte)battle.getScore();
				}
				
				byte star = 0;
				int total = battle.getWarSides()[0].size();
				int alive = total - battle.getWarSides()[0].deadNumber();
				float survival = 1.f * alive / total;
				if (survival > 0.8f) {
					star = 3;
				} else if (survival > 0.6f) {
					star = 2;
				} else {
					star = 1;
				}

				return star;
			} else {
				return 0;
			}
		} else if (battle.getType() == 2) {
			// Type 2 returns the battle score as the star count, with no win check.
			return (byte) battle.getScore();
		} else if (battle.getType() == 4
				|| battle.getType() == 5
				|| battle.getType() == 6
				|| battle.getType() == 7
				|| battle.getType() == 10
				|| battle.getType() == 8
				|| battle.getType() == 9
				|| battle.getType() == 15
				|| battle.getType() == 17
				|| battle.getType() == 18){ 
			// These battle types always report 1, whether won or lost.
			return 1;
		} else if (battle.getType() == 11) {
			// Type 11: a fight that ends before round 10 follows the win flag. Otherwise the side
			// with more living units wins, and on equal counts the HP ratio from getRate decides,
			// with the attacker winning ties.
			if (((DefaultServerBattle) battle).getRoundData().getRoundCount() < 10) {
				if (!battle.isWin()) {
					return 0;
				} else
					return 1;
			} else {
				boolean isWin = false;
				List<IBattleUnit> atkAliveList = battle.getWarSides()[0].findAllAlive();
				List<IBattleUnit> defAliveList = battle.getWarSides()[1].findAllAlive();
				if (atkAliveList.size() != defAliveList.size()) {
					isWin = atkAliveList.size() > defAliveList.size();
				} else {
					float atkRate = getRate(atkAliveList);
					float defRate = getRate(defAliveList);
					isWin = (atkRate >= defRate);
				}

				if (!isWin) {
					return 0;
				}
				
				return 1;
			}
		}else if(battle.getType() == 12) {
			if(!battle.isWin()){
				return 0;
			}
			
			// Type 12: a win with 5 or more attackers alive gives 3 stars, with 4 gives 2, and
			// with fewer gives 1.
			List<IBattleUnit> atkAliveList = battle.getWarSides()[0].findAllAlive();
			if (atkAliveList.size() >= 5) {
				return 3;
			} else if (atkAliveList.size() >= 4) {
				return 2;
			} else {
				return 1;
			}
		} else if(battle.getType() == 13) {
			return RelicManager.calculateStar(battle);
		} else if(battle.getType() == 14) {
			if(!battle.isWin()){
				return 0;
			}
			
			return 1;
		}

		// Battle types not listed above give 1 star for a win and 0 for a loss.
		return (battle.isWin() ? (byte) 1 : 0);
	}

	/**
	 * HP ratio of the listed units in ten-thousandths: current HP 300 and 200 against caps of 1000
	 * each gives 500 / 2000 * 10000 = 2500. A zero sum on either side gives 0.
	 */
	public static float getRate(List<IBattleUnit> aliveList) {
		int currentHp = 0;
		int totalHp = 0;
		for (IBattleUnit unit : aliveList) {
			currentHp += unit.attributes().currentHp;
			totalHp += unit.attributes().values[0];
		}
		if (currentHp == 0 || totalHp == 0) {
			return 0.0f;
		}
		return (1.f * currentHp / totalHp) * 10000.f;
	}

	/**
	 * Client climb stars: only type 2 client battles are scored, from the ClimbTemplate in
	 * params[0]. A template with no pass conditions gives 3 stars even before the win check, and a
	 * reported loss gives 0. Each condition met adds one star.
	 */
	public static byte alculateClimbStar(IRoundBattle roundBattle, C2SFightMsg.FightEndRequest request) {
		if (roundBattle.getType() != 2
				|| !(roundBattle instanceof DefaultClientBattle)) {
			return 0;
		}
		
		DefaultClientBattle clientBattle = (DefaultClientBattle)roundBattle;
		Object[] params = clientBattle.getJobSubmit().getParams();
		ClimbTemplate template = (ClimbTemplate) params[0];
		if (template == null) {
			return 0;
		}
		
		ClimbLimitConfig[] passConditions = template.getPassConditions();
		if(passConditions == null) {
			return 3;
		}
		
		byte star = 0;
		if(!request.getWin()) {
			return star;
		}
		
		for (ClimbLimitConfig config : passConditions) {
			// Condition types 1, 4, 6 and 7 always give their star on a win.
			if(config.getType() == 1 || 
					config.getType() == 4|| config.getType() == 6|| config.getType() == 7) {
				star += 1;
			} else if(config.getType() == 2) {
				// Type 2: the last reported action must fall in a round no later than num.
				C2SFightMsg.FightAction action = request.getActionlistList().get(request.getActionlistCount() - 1);
				if(action.getRoundIndex() <= config.getNum()) {
					star += 1;
				}
			} else if(config.getType() == 3) {
				// Type 3: attacker positions 0 to 8 reported at 0 HP or less must number fewer
				// than num.
				int count = 0;
				for(C2SFightMsg.LiveRole role : request.getLivelistList()) {
					if(role.getPosindex() >= 9 || role.getPosindex() < 0) {
						continue;
					}
					
					if(role.getCurrhp() <= 0) {
						count++;
					}
				}
				
				if(count < config.getNum()) {
					star += 1;
				}
			}else if(config.getType() == 5) {
				//当前血量百分比 当前用户总血量
				int count = 0;//血量满足要求的个数
				int num = 0;//参与战斗个数
				// Type 5: every reported attacker that still has a unit must be alive with current
				// HP at least num ten-thousandths of its cap. For example, num 5000 with a cap of
				// 1000 needs 500 or more. Units at 0 HP still count in num, so one death fails the
				// condition.
				IBattleCubeFormation cube = roundBattle.getWarSides()[0];
				for(C2SFightMsg.LiveRole role : request.getLivelistList()) {
					if(role.getPosindex() >= 9 || role.getPosindex() < 0) {
						continue;
					}
					
					IBattleUnit unit = cube.array()[role.getPosindex()];
					if(unit == null ) {
						continue;
					}
					
					float blood = unit.attributes().getFloat(0);
					if (blood > 0 && (role.getCurrhp() > 0)) {
						float rate = role.getCurrhp()/blood;
						if(rate >= config.getNum()/10000f) {
							count++;
						}
					}
					
					num++;
				}
				
				if(count >= num) {
					star += 1;
				}
			}
		}
		
		return star;
	}
	
	/**
	 * Fairyland stars: only type 9 client battles are scored, from the data config in params[2]. A
	 * missing config, an empty target list, or target ids that all lack a limit config give 3
	 * stars. Otherwise limit types 2, 3 and 5 add a star by the same tests as the climb, and any
	 * other type adds nothing.
	 */
	public static byte alculateGuildFairyLandStar(IRoundBattle roundBattle, C2SFightMsg.FightEndRequest request) {
		if (roundBattle.getType() != 9
				|| !(roundBattle instanceof DefaultClientBattle)) {
			return 0;
		}
		
		DefaultClientBattle clientBattle = (DefaultClientBattle)roundBattle;
		Object[] params = clientBattle.getJobSubmit().getParams();
		GuildfairyLandDataConfig config = (GuildfairyLandDataConfig) params[2];
		if (config == null || config.getTargetList().isEmpty()) {
			return 3;
		}
		
		byte star = 0;
		boolean counted = false;
		GuildfairyLandLimitConfig lconfig = null;
		for(int targetId:config.getTargetList()) {
			lconfig = GuildfairyLandLimitConfigProvider.getDefault().get(targetId);
			if(lconfig == null) {
				continue;
			}
			counted = true;
	
			if(lconfig.getType() == 2) {
				C2SFightMsg.FightAction action = request.getActionlistList().get(request.getActionlistCount() - 1);
				if(action.getRoundIndex() <= lconfig.getNum()) {
					star += 1;
				}
			} else if(lconfig.getType() == 3) {
				int count = 0;
				for(C2SFightMsg.LiveRole role : request.getLivelistList()) {
					if(role.getPosindex() >= 9 || role.getPosindex() < 0) {
						continue;
					}
					
					if(role.getCurrhp() <= 0) {
						count++;
					}
				}
				
				if(count < lconfig.getNum()) {
					star += 1;
				}
			}else if(lconfig.getType() == 5) {
				//当前血量百分比 当前用户总血量
				int count = 0;//血量满足要求的个数
				int num = 0;//参与战斗个数
				IBattleCubeFormation cube = roundBattle.getWarSides()[0];
				for(C2SFightMsg.LiveRole role : request.getLivelistList()) {
					if(role.getPosindex() >= 9 || role.getPosindex() < 0) {
						continue;
					}
					
					IBattleUnit unit = cube.array()[role.getPosindex()];
					if(unit == null ) {
						continue;
					}
					
					float blood = unit.attributes().getFloat(0);
					if (blood > 0 && (role.getCurrhp() > 0)) {
						float rate = role.getCurrhp()/blood;
						if(rate >= lconfig.getNum()/10000f) {
							count++;
						}
					}
					
					num++;
				}
				
				if(count >= num) {
					star += 1;
				}
			}
			
		}
		
		return counted ? star : 3;
	}
	
	/**
	 * Returns {listed, dead} for the attacker units named in the live list: positions outside 0 to
	 * 8 or empty slots are skipped, and a unit is dead when its reported HP is 0 or less. On an
	 * exception the counts reached so far are returned.
	 */
	public static byte[] getDieNums(IRoundBattle roundBattle, C2SFightMsg.FightEndRequest request){
		byte all = 0;
		byte die = 0;
		try {
			IBattleCubeFormation cube = roundBattle.getWarSides()[0];
			for(C2SFightMsg.LiveRole role : request.getLivelistList()) {
				if(role.getPosindex() >= 9 || role.getPosindex() < 0) {
					continue;
				}
				
				IBattleUnit unit = cube.array()[role.getPosindex()];
				if(unit == null ) {
					continue;
				}
				
				all++;
				if(role.getCurrhp() <= 0) {
					die++;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return new byte[]{all, die};
    }
	
	
	/**
	 * Adds the chapter array to every NPC of the formation; a null or empty array changes nothing.
	 */
	public static void addChapterAttribute(RoleNpcFormation cube, ZipFormatIntArray array) {
		if (array == null || array.size() == 0) {
			return;
		}
		
		for (RoleNpc unit : cube.getRoleNpcs()) {
			if (unit == null) {
				continue;
			}
			
			AttributesHelper.addImmediately(unit.getAttributes().values, array);
		}
	}
	
	/**
	 * Battle types 2, 5, 10, 12, 14, 15 and 18 are recorded; every other type is not.
	 */
	public static boolean isRecord(byte battleType) {
		if (battleType == 2
				|| battleType == 5
				|| battleType == 10
				|| battleType == 12
				|| battleType == 14
				|| battleType == 15
				|| battleType == 18
				) {
			return true;
		}

		return false;
	}

	/**
	 * Type 1 battles must be client battles whose job params hold the StageTemplate at index 6;
	 * every other type falls back to the type list.
	 */
	public static boolean isRecord(IRoundBattle roundBattle) {
		if (roundBattle.getType() == 1) {
			IBattleJobSubmit jobSubmit = ((DefaultClientBattle) roundBattle).getJobSubmit();
			StageTemplate template = (StageTemplate) jobSubmit.getParams()[6];
			StageDataConfig config = StageDataConfigProvider.getDefault().get(template.getId());
			
			// A stage battle is recorded only on stages of type 2 (their pass ranks keep the video).
			return config != null && config.getType() == 2;
		}

		return isRecord(roundBattle.getType());
	}
	
	/**
	 * Server stage battles (type 1) with a stage id S are excluded when S - 1 is below
	 * SUPPRESS_LIMIT_STAGE; otherwise a battle qualifies when its type is a key of the
	 * power-suppress config.
	 */
	private static boolean isSuppressBattle(IRoundBattle battle, int battleType) {
		if (battle instanceof DefaultServerBattle) {
			if (battle.getType() == 1) {
				Object obj = ((DefaultServerBattle)battle).getConfig();
				if (obj != null) {
					StageTemplate template = (StageTemplate) obj;
					if (template.getId() - 1 < BattleConstants.SUPPRESS_LIMIT_STAGE) {
						return false;
					}
				}
			}
		}
		return PowerSuppressConfigProvider.getDefault().keys().contains(battleType);
	}
	
	public static int[] getSuppress(int battleType, IBattleCubeFormation formCube, IBattleCubeFormation enemyCube) {
		return null;
	}
	
	// 挑战类型战力压制 战力高的方获得属性
	public static void execPowerSuppressAttr(IRoundBattle battle, IBattleCubeFormation[] cubes) {
		// Both sides must be present and the battle type must qualify. The enemy's power comes
		// from getPowerByConfig, falling back to the defender's formation power when that returns
		// -1; equal powers change nothing.
		if (cubes == null || cubes.length < 2 || cubes[0] == null || cubes[1] == null) {
			return;
		}
		if (!isSuppressBattle(battle, battle.getType())) {
			return;
		}
		
		IBattleCubeFormation cubeFormation = null;
		// 攻击
		long power = cubes[0].getFormationPower();
		// 守方
		long enemyPower = getPowerByConfig(battle);
		if(enemyPower == -1) {
			enemyPower = cubes[1].getFormationPower();
		}
		
		if(power == enemyPower) {
			return;
		}
		
		long maxPower = power > enemyPower ? power : enemyPower;
		long minPower = power > enemyPower ? enemyPower : power;
		cubeFormation = power > enemyPower ? cubes[0] : cubes[1];
		
		// The gap is measured in ten-thousandths of the weaker side's power and rounded up: 12000
		// against 10000 gives 2000. A weaker power of 0 makes the float division infinite, and the
		// int cast turns that into Integer.MAX_VALUE.
		float differencePercent = (float) (maxPower - minPower) / minPower * 10000;
		int percent = (int) Math.ceil(differencePercent);
		
		// The lookup uses the holder's stage id plus one, or 1 when there is no holder.
		int stageId = 0;
		if (battle.getHolder() != null) {
			// 当前关卡
			stageId = battle.getHolder().getStageId();
		}
		
		PowerSuppressConfig config = PowerSuppressConfigProvider
				.getDefault().getConfig(percent, battle.getType(), stageId+1);
		// Only the stronger side is buffed. Its units and its joint-spell units get the effects in
		// both their live and their static effect arrays, so resetting a unit from its static
		// state keeps the suppress effects.
		if(config != null) {
			for(IBattleUnit unit : cubeFormation.array()) {
				if(unit == null) {
					continue;
				}
				
				unit.getEffectActive().add(config.getAttr1Array());
				unit.getEffectPassive().add(config.getAttr2Array());
				
				unit.getStaticEffectActive().add(config.getAttr1Array());
				unit.getStaticEffectPassive().add(config.getAttr2Array());
			}
			// 联合技能单位
			if (Objects.nonNull(cubeFormation.getJointSpellUnit())) {
				for (IBattleUnit junit : cubeFormation.getJointSpellUnit()) {
					if(junit == null) {
						continue;
					}
					
					junit.getEffectActive().add(config.getAttr1Array());
					junit.getEffectPassive().add(config.getAttr2Array());
					
					junit.getStaticEffectActive().add(config.getAttr1Array());
					junit.getStaticEffectPassive().add(config.getAttr2Array());
				}
			}
		}
	}

	/**
	 * -1 means no configured power: client battles ask their job submit, when there is one; server
	 * battles of type 8 read the dragon cave chapter's power. All other battles, and any
	 * exception, give -1.
	 */
	public static long getPowerByConfig(IRoundBattle battle) {
		try {
			if (battle instanceof DefaultClientBattle) {
				DefaultClientBattle clientBattle = (DefaultClientBattle)battle;
				if(clientBattle.getJobSubmit() != null) {
					return clientBattle.getJobSubmit().getSuppressPower(battle);
				} else {
					return -1l;
				}
			} else if (battle instanceof DefaultServerBattle) {
				if (battle.getType() == 8) {
					DragonCaveChapterDataConfig config = (DragonCaveChapterDataConfig)((DefaultServerBattle)battle).getConfig();
					if (config == null) {
						return -1;
					}
					
					return config.getPower();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return -1l;
	}
	
	public static void updateSuppressStr(GeneratedMessage.Builder<?> messageBuilder, IRoundBattle roundBattle) {
		
	}

	public static void clearBattle(ClientDriverBattle battle,
			C2SFightMsg.FightEndRequest struct,
			int statusCode,
			boolean win,
			Logger logger) throws Exception {
		
	}
	
	
	
	/**
	 * Sums the fate attribute arrays for the role and the given fate ids into a fresh attribute
	 * set; ids with no config are skipped, and an empty list gives an empty set.
	 */
	public static UnitInstanceAttributes addRoleNpcFateAttr(int roldId, List<Integer> fates) {
		UnitInstanceAttributes unitAttributes = new UnitInstanceAttributes();
		DestinyFateConfig config = null;
		for(int id : fates) {
			config = DestinyFateConfigProvider.getDefault().getFateConfig(roldId, id);
			if(config == null) {
				continue;
			}
			AttributesHelper.add(unitAttributes.values, config.getArray());
		}
		
		return unitAttributes;
	}
	
	/**
	 * Each known grid adds its base attributes, scaled by 1 + campAttribute/10000 when the grid's
	 * camp equals the role's camp (campAttribute 2000 gives ×1.2), and its extra attributes
	 * unscaled. The ids of known grids are then passed to calSuitMap for suit bonuses.
	 */
	public static UnitInstanceAttributes addRoleNpcGridAttr(int roldId, List<RoleGrid> grids) {
		UnitInstanceAttributes unitAttributes = new UnitInstanceAttributes();
		RoleConfig rconfig = RoleConfigProvider.getDefault().get(roldId);
		DestinyGridConfig config = null;
		List<Integer> tlist = new ArrayList<Integer>();
		for(RoleGrid grid : grids) {
			config = DestinyGridConfigProvider.getDefault().get(grid.getId());
			if(config == null) {
				continue;
			}
			
			if(config.getBaseAttributes() != null) {
				UnitInstanceAttributes baseAttributes = new UnitInstanceAttributes();
				AttributesHelper.add(baseAttributes.values, config.getBaseAttributes());
				if(rconfig != null && rconfig.getCamp() == grid.getCamp()) {
					AttributesHelper.multi(baseAttributes.values, 1 + config.getCampAttribute() / 10000f);
				}
				AttributesHelper.add(unitAttributes.values, baseAttributes.values);
			}
			if(config.getExtraAttributes() != null) {
				AttributesHelper.add(unitAttributes.values, config.getExtraAttributes());
			}
			
			tlist.add(grid.getId());
		}
		
		List<DestinyGridSuitConfig> suitConfigs = calSuitMap(tlist);
		if(suitConfigs == null || suitConfigs.isEmpty()) {
			return unitAttributes;
		}
		
		for(DestinyGridSuitConfig sconfig : suitConfigs) {
			if(sconfig.getArray() == null) {
				continue;
			}
			AttributesHelper.add(unitAttributes.values, sconfig.getArray());
		}
		
		return unitAttributes;
	}
	
	/**
	 * Adds the book's base, upAttr2 and level-scaled arrays, each copied first, then multiplies
	 * the whole set by the awake bonus in ten-thousandths (1000 gives ×1.1) and records any extra
	 * power. A null book or an unknown template gives an empty set.
	 */
	public static UnitInstanceAttributes getSkyBookAttr(RoleSkyBook roleSkyBook) {
		UnitInstanceAttributes attributes = new UnitInstanceAttributes();
		if (roleSkyBook != null) {
			SkyBookConfig config = SkyBookConfigProvider.getDefault().get(roleSkyBook.getTemplateId());
			if (config != null) {
				if (config.getBaseArray() != null && config.getBaseArray().size() > 0) {
					AttributesHelper.addImmediately(attributes.values, config.getBaseArray().copy());
				}
				if (config.getUpAttr2Array() != null && config.getUpAttr2Array().size() > 0) {
					AttributesHelper.addImmediately(attributes.values, config.getUpAttr2Array().copy());
				}
				if (roleSkyBook.getLevel() > 0 && config.getLevelUpArray() != null && config.getLevelUpArray().size() > 0) {
					AttributesHelper.addImmediately(attributes.values, config.getLevelUpArray().copy(roleSkyBook.getLevel()));
				}

				int percent = 0;
				if (roleSkyBook.getAwakeLevel() > 0) {
					SkyBookAwakeConfig aconfig = SkyBookAwakeConfigProvider.getDefault().get((short)roleSkyBook.getAwakeLevel());
					if (aconfig != null) {
						percent += aconfig.getAttribute();
					}
				}

				if (percent > 0) {
					AttributesHelper.multi(attributes.values, 1 + percent / 10000d);
				}

				if (config.getPower() > 0) {
					attributes.setExtraPower(config.getPower());
				}
			}
		}
		return attributes;
	}
	
	/**
	 * Fewer than two grid ids give null. Otherwise grids are grouped by suit and, within a suit,
	 * counted by quality.
	 */
	public static List<DestinyGridSuitConfig> calSuitMap(List<Integer> grids){
		if(grids.size() <= 1) {
			return null;
		}
		Map<Integer, Map<Byte, Integer>> suitMap = new HashMap<Integer, Map<Byte, Integer>>();
		DestinyGridConfig config = null;
		for(int template : grids) {
			config = DestinyGridConfigProvider.getDefault().get(template);
			if(config == null) {
				continue;
			}
			Map<Byte, Integer> map = suitMap.get(config.getSuitId());
			if(map == null) {
				map = new HashMap<Byte, Integer>();
				suitMap.put(config.getSuitId(), map);
			}
			if(map.containsKey(config.getQuality())) {
				map.put(config.getQuality(), map.get(config.getQuality()) + 1);
			} else {
				map.put(config.getQuality(), 1);
			}
		}
		
		byte quality = 0;
		int num = 0;
		DestinyGridSuitConfig sconfig = null;
		List<DestinyGridSuitConfig> list = new ArrayList<DestinyGridSuitConfig>();
		for(Map.Entry<Integer, Map<Byte, Integer>> entry : suitMap.entrySet()) {
			Map<Byte, Integer> map = entry.getValue();
			//排除一种品质一件的情况
			List<DestinyGridSuitConfig> tlist = new ArrayList<DestinyGridSuitConfig>();
			for(Map.Entry<Byte, Integer> mentry : map.entrySet()) {
				num = mentry.getValue();
				// A quality with a single piece is counted only when its suit holds more than one
				// quality. Below 4 pieces, pieces of higher quality in the same suit count toward
				// this quality's total.
				if(map.keySet().size() > 1 || num > 1) {
					quality = mentry.getKey();
					if(num < 4) {
						for(Map.Entry<Byte, Integer> oentry : map.entrySet()) {
							if(oentry.getKey() > quality) {
								num += oentry.getValue();
							}
						}
					}
					// Every piece count from 2 up to the total is looked up. A config that is
					// found drops configs of lower quality with the same piece count that are
					// already listed, then is added. For a suit with one quality-2 piece and two
					// quality-3 pieces, visiting 2 first yields (2,2) and (2,3), and visiting 3
					// then swaps (2,2) for (3,2). Which configs remain depends on the order in
					// which the map visits qualities.
					for(int i=2; i<=num; i++) {
						sconfig = DestinyGridSuitConfigProvider.getDefault().getConfig(entry.getKey(), quality, i);
						if(sconfig != null) {
							Iterator<DestinyGridSuitConfig> it = tlist.iterator();
							while(it.hasNext()) {
								DestinyGridSuitConfig tc = it.next();
								if(quality > tc.getQuality()) {
									if(i==tc.getNumber()) {
										it.remove();
									}
									
								}
							}
							tlist.add(sconfig);
						}
					}
				}
			}
			
			list.addAll(tlist);
		}
		
		return list;
	}
	
	/**
	 * A formation type allows mercenaries only when its config exists and says so.
	 */
	public static boolean canMercenary(int formationType) {
		RoleFormationConfig config =  RoleFormationConfigProvider.getDefault().get(formationType);

		if (config != null && config.isMercenary()) {
			return true;
		}
		
		return false;
	}
		
	/**
	 * Writes filled slots as 1-based "slot_profession" joined by "|", then "&" and the formation
	 * power; slots 1 and 3 filled gives "1_101|3_205&12345". Empty slots still advance the slot
	 * number.
	 */
	public static String toExpression(IBattleCubeFormation formation) {
		IBattleUnit[] array = formation.array();
		StringBuilder builder = new StringBuilder();
		int index = 0;
		for (IBattleUnit unit : array) {
			index++;
			if (unit == null) {
				continue;
			}
			
			if (builder.length() > 0) {
				builder.append("|");
			}
			builder.append(index).append("_").append(unit.getProfessionType());
		}
		builder.append("&").append(formation.getFormationPower());
		return builder.toString();
	}
	
	public static ZipFormatIntArray getDragonMulti(int chapter, int winCount) {
		return DragonCaveAttenuationConfigProvider.getDefault().getArray(chapter, winCount);
	}
	
	/**
	 * Reported HP of the listed attacker units as a whole percentage of their HP caps, truncated:
	 * 1500 of 2000 gives 75. Skipped positions, a zero total, a zero sum of reported HP, or an
	 * exception give 0.
	 */
	public static short getTotalHpPercent(IRoundBattle roundBattle, C2SFightMsg.FightEndRequest request) {
		short percent = 0;

		try {
			double total = 0;
			long curHp = 0;
			
			IBattleCubeFormation cube = roundBattle.getWarSides()[0];
			for (C2SFightMsg.LiveRole role : request.getLivelistList()) {
				if (role.getPosindex() >= 9 || role.getPosindex() < 0) {
					continue;
				}

				IBattleUnit unit = cube.array()[role.getPosindex()];
				if (unit == null) {
					continue;
				}

				total += unit.attributes().getInt(0);
				curHp += role.getCurrhp();
			}		
			
			percent = (curHp > 0 && total > 0) ? (short)(curHp / total * 100d) : 0;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		return percent;
	}
	
	/**
	 * Copies every trigger of the spell that has a non-zero type, tagging each copy with the
	 * owner's role id; the template's array is cloned before it is read. Without an owner info or
	 * any triggers, nothing is added.
	 */
	public static void addHoldTrigger(SpellTemplate spellTemplate, List<HoldStateTrigger> holdList, UnitInfo info) {
		if (info == null) {
			return;
		}
		
		HoldStateTrigger[] arrays = null;
		if (spellTemplate != null) {
			arrays = spellTemplate.getHoldTrigger();
			if (arrays != null && arrays.length > 0) {
				arrays = spellTemplate.getHoldTrigger().clone();
			} else {
				arrays = null;
			}
		}
		
		if (arrays == null) {
			return;
		}
		
		for (HoldStateTrigger holdTrigger : arrays) {
			if (holdTrigger == null || holdTrigger.getType() == 0) {
				continue;
			}	
			holdList.add(holdTrigger.copy(info.getRoleId()));
		}
	}
	
	/**
	 * Always includes the acting spell's triggers. When activity is false, it adds the triggers of
	 * every passive spell of each unit in the actor's formation, each tagged with that unit's role
	 * id.
	 */
	public static List<HoldStateTrigger> getHoldTrigger(IBattleUnit actionUnit, 
			SpellTemplate spellTemplate, boolean activity) {
		List<HoldStateTrigger> holdList = new ArrayList<HoldStateTrigger>();
		addHoldTrigger(spellTemplate, holdList, actionUnit.getInfo());

		if (activity) {
			return holdList;
		}
		
		for (IBattleUnit unit : actionUnit.getFormation().array()) {
			if (unit == null) {
				continue;
			}
			
			UnitSpellSet spellSet = unit.getSpellSet();
			if (spellSet == null) {
				continue;
			}
			for (UnitSpellInfo spell : spellSet.getPassiveSpellArray()) {
				if (spell == null) {
					continue;
				}
				addHoldTrigger(spell.getLastTemplate(), holdList, unit.getInfo());
			}
		}
		
		return holdList;
	}
	
	
	/**
	 * Sums hold bonuses for attrType over the triggers that fire against the target's states.
	 * Types 2 and 3 read params as [targetType, attr, value]: target type 11 pays when the actor
	 * owns the trigger; other target types pay once when the actor is alive and among
	 * CubeUtil.findTargets for that type. Types 5 and 6 add params[0]. On an exception the partial
	 * sum is returned.
	 */
	public static int getAttrHoldValue(SpellTemplate spellTemplate, IBattleUnit actionUnit, 
			IBattleUnit targetUnit, int attrType, boolean isActivity) {
		
		int value = 0;
		try {
			List<HoldStateTrigger> holdList = getHoldTrigger(actionUnit, spellTemplate, isActivity);
			for (HoldStateTrigger holdState : holdList) {
				if (!holdState.isTrigger(targetUnit.getStateList())) {
					continue;
				}
				
				int[] parmas = holdState.getHoldParmas();
				if (parmas == null) {
					continue;
				}
				if (holdState.getType() == 3 || holdState.getType() == 2) {
					int targetType = parmas[0];
					int attr = parmas[1];
					int val = parmas[2];
					if (attr != attrType || actionUnit.getInfo() == null) {
						continue;
					}
					if (targetType == 11 && actionUnit.getInfo().getRoleId() == holdState.getRoleId()) {
						value += val;
						continue;
					}
					
					List<IBattleUnit> units = CubeUtil.findTargets(actionUnit, (byte)targetType, 1, 0);
					if (units == null || units.isEmpty()) {
						continue;
					}
					// 目标中存活的自身只计一次
					for (IBattleUnit unit : units) {
						if (unit.isDie() || unit.getRoleId() != actionUnit.getRoleId()) {
							continue;
						}
						value += val;
						break;
					}
				} else if (holdState.getType() == 5) {
					value += parmas[0];
				} else if (holdState.getType() == 6) {
					value += parmas[0];
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return value;
	}
	
	/**
	 * Adds params[0] of every trigger of exactly holeType that fires against the target's states;
	 * on an exception the partial sum is returned.
	 */
	public static int getAttrHoldValueByType(SpellTemplate spellTemplate, 
			IBattleUnit actionUnit, IBattleUnit targetUnit, int holeType, boolean isActivity) {
		
		int value = 0;
		try {
			List<HoldStateTrigger> holdList = getHoldTrigger(actionUnit, spellTemplate, isActivity);
			for (HoldStateTrigger holdState : holdList) {
				if (holeType != holdState.getType() || !holdState.isTrigger(targetUnit.getStateList())) {
					continue;
				}
				
				int[] parmas = holdState.getHoldParmas();
				if (parmas == null) {
					continue;
				}
				value += parmas[0];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return value;
	}
	
	/**
	 * Adds the boss config's attributes and effects to every unit, writing the effects to both the
	 * live and the static arrays.
	 */
	public static void addWorldBossAttribute(IBattleCubeFormation cube, WorldBossConfig config,
			WorldBossGradeConfig gradeConfig) {
		if (config == null) {
			return;
		}
		
		for (IBattleUnit unit : cube.array()) {
			if (unit == null) {
				continue;
			}
			
			AttributesHelper.addImmediately(unit.attributes().values, config.getArray());
			unit.getEffectActive().add(config.getActiveArray());
			unit.getEffectPassive().add(config.getPassiveArray());
			
			unit.getStaticEffectActive().add(config.getActiveArray());
			unit.getStaticEffectPassive().add(config.getPassiveArray());
		}
	}
	
	/**
	 * Same as the world boss bonus, using the role boss config's arrays.
	 */
	public static void addRoleBossAttribute(IBattleCubeFormation cube, RoleBossConfig config,
			RoleBossGradeConfig gradeConfig) {
		if (config == null) {
			return;
		}
		
		for (IBattleUnit unit : cube.array()) {
			if (unit == null) {
				continue;
			}
			
			AttributesHelper.addImmediately(unit.attributes().values, config.getArray());
			unit.getEffectActive().add(config.getActiveArray());
			unit.getEffectPassive().add(config.getPassiveArray());
			
			unit.getStaticEffectActive().add(config.getActiveArray());
			unit.getStaticEffectPassive().add(config.getPassiveArray());
		}
	}
	
	/**
	 * Computes the role's attributes for the given quality and level, then flushes them and adds
	 * them onto lastAttributes.
	 */
	public static void addRoleFightAttr(int roleId, byte quality, short level,
			UnitInstanceAttributes lastAttributes) {
		addAttrFlush(lastAttributes, getRoleAttr(roleId, quality, level));
	}
	
	/**
	 * Each attribute is (base + increase × (level − 1)) × strengthen × (1 + param1/10000),
	 * floored: base 100, increase 10, level 5, strengthen 2 and param1 5000 give 140 × 2 × 1.5 =
	 * 420. Only indices present in both arrays are scaled. Kind-1 talents for the role's quality
	 * step are then added. Without a train config the base values stay unscaled.
	 */
	public static UnitInstanceAttributes getRoleAttr(int roleId, byte quality, short level) {
		RoleTemplate roleTemplate = RoleTemplateManager.getDefault().get(roleId);
		UnitInstanceAttributes attributes = new UnitInstanceAttributes();
		
		int[] values = attributes.values;
		AttributesHelper.addImmediately(values, roleTemplate.attributes.values);
		RoleTrainConfig trainConfig 
			= RoleTrainConfigProvider.getDefault().getRoleTrainConfig(roleTemplate.getConfig().getQuality(), quality);
		int[] rawValues = null;
		if(trainConfig != null) {
			int levelUp = level - 1;
			float[] levelUpIncrease = roleTemplate.levelUpIncrease.values;
			int minLen = Math.min(values.length, levelUpIncrease.length);
			double val = 0;
			double rawVal = 0;
			rawValues = values.clone();
			
			for(int i=0; i<minLen; i++) {
				val = (values[i] + levelUpIncrease[i] * levelUp) * trainConfig.getStrengThen() 
						* (1 + trainConfig.getParam1()/10000d);
				rawVal = rawValues[i] + levelUpIncrease[i] * levelUp;
				values[i] = (int)Math.floor(val);
				rawValues[i] = (int)Math.floor(rawVal);
			}
		}
		
		List<RoleTalentConfig> list = 
				RoleTalentConfigProvider.getDefault().getRoleTalentConfigs(roleId, 
				(byte) 1, roleTemplate.getConfig().getQuality(), quality);
		if(list == null || list.isEmpty()) {
			return attributes;
		}
		
		for(RoleTalentConfig config : list) {
			if(config.getAttribute() == null) {
				continue;
			}
			
			AttributesHelper.add(values, config.getAttribute());
		}
		
		return attributes;
	}
	
	public static void addWineBattleAttr(int roleId, byte quality, short level, short spellLevel,
			UnitInstanceAttributes lastAttributes) {
		addAttrFlush(lastAttributes, getWineBattleAttr(roleId, quality, level, spellLevel));
	}
	
	/**
	 * Same as getRoleAttr, plus the quality add from WineBattleConstants inside the rate, followed
	 * by the attribute changes of an NPC spell set built for this level and spell level. Only
	 * spell template types 1, 2, 4, 7, 8 and 10 to 15 contribute.
	 */
	public static UnitInstanceAttributes getWineBattleAttr(int roleId, byte quality, short level, short spellLevel) {
		RoleTemplate roleTemplate = RoleTemplateManager.getDefault().get(roleId);
		UnitInstanceAttributes attributes = new UnitInstanceAttributes();
		
		int[] values = attributes.values;
		AttributesHelper.addImmediately(values, roleTemplate.attributes.values);
		RoleTrainConfig trainConfig 
			= RoleTrainConfigProvider.getDefault().getRoleTrainConfig(roleTemplate.getConfig().getQuality(), quality);
		int[] rawValues = null;
		if(trainConfig != null) {
			int levelUp = level - 1;
			float[] levelUpIncrease = roleTemplate.levelUpIncrease.values;
			int minLen = Math.min(values.length, levelUpIncrease.length);
			double val = 0;
			double rawVal = 0;
			rawValues = values.clone();
			
			for(int i=0; i<minLen; i++) {
				val = (values[i] + levelUpIncrease[i] * levelUp) * trainConfig.getStrengThen() 
						* (1 + (trainConfig.getParam1() + WineBattleConstants.getQualityAdd(quality)) / 10000d);
				rawVal = rawValues[i] + levelUpIncrease[i] * levelUp;
				values[i] = (int)Math.floor(val);
				rawValues[i] = (int)Math.floor(rawVal);
			}
		}
		
		List<RoleTalentConfig> list = 
				RoleTalentConfigProvider.getDefault().getRoleTalentConfigs(roleId, 
				(byte) 1, roleTemplate.getConfig().getQuality(), quality);
		if(list != null && !list.isEmpty()) {
			for(RoleTalentConfig config : list) {
				if(config.getAttribute() == null) {
					continue;
				}
				
				AttributesHelper.add(values, config.getAttribute());
			}
		}
		
		UnitSpellSet spellSet =  UnitSpellSetFactory.getDefault().createByNpc(roleTemplate.getId(), 
				quality, roleTemplate.spellSet, level, spellLevel);
		if (spellSet.getSpellSet().size() <= 0) {
			return attributes;
		}
		
		SpellTemplate spellTemplate;
		for(UnitSpellInfo spell : spellSet.getSpellSet()) {
			spellTemplate = spell.getLastTemplate();
			if(spellTemplate == null) {
				continue;
			}
	
			if (spellTemplate.getType() != 1 && spellTemplate.getType() != 2
					&& spellTemplate.getType() != 4 && spellTemplate.getType() != 7
					&& spellTemplate.getType() != 8 && spellTemplate.getType() != 10
					&& spellTemplate.getType() != 11 && spellTemplate.getType() != 12
					&& spellTemplate.getType() != 13 && spellTemplate.getType() != 14
					&& spellTemplate.getType() != 15) {
				continue;
			}
			
			AttributesHelper.add(values, spellTemplate.getAttributeChange(null));
		}
		
		return attributes;
	}
	
	
	/**
	 * Flushes the given attributes in place and then adds their values onto lastAttributes; a null
	 * set is ignored.
	 */
	public static void addAttrFlush(UnitInstanceAttributes lastAttributes, 
			UnitInstanceAttributes attributes) {
		if(attributes != null) {
			attributes.flushAndResetPercent();
			AttributesHelper.add(lastAttributes.values, attributes.values);
		}
	}
	
	/**
	 * Same as the world boss bonus, using the leitai boss config's arrays.
	 */
	public static void addLeitaiAttribute(IBattleCubeFormation cube, LeitaiBossConfig config) {
		if (config == null) {
			return;
		}
		
		for (IBattleUnit unit : cube.array()) {
			if (unit == null) {
				continue;
			}
			
			AttributesHelper.addImmediately(unit.attributes().values, config.getArray());
			unit.getEffectActive().add(config.getActiveArray());
			unit.getEffectPassive().add(config.getPassiveArray());
			
			unit.getStaticEffectActive().add(config.getActiveArray());
			unit.getStaticEffectPassive().add(config.getPassiveArray());
		}
	}
}
