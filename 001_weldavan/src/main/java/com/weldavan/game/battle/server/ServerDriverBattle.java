/*
 * Runs a whole turn-based fight on the server in one call and stores the three protobuf messages
 * that describe it: a start snapshot of both sides, the round log and a result summary. start()
 * drives the flow, building the start message from the pre-battle formations, letting ServerBattle
 * play the rounds, then reading the round log's win flag and each unit's statistics into the
 * result. Slots are addressed as a flat index where side 0 uses 0–8 and side 1 uses 9–17, and
 * joint-spell units use 50+ for side 0 and 70+ for side 1.
 */
package com.weldavan.game.battle.server;

import com.weldavan.game.battle.AbstractRoundBattle;
import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.IRoundBattle;
import com.weldavan.game.battle.attribute.UnitInstanceAttributes;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.battle.spell.UnitSpellSet;
import com.weldavan.game.battle.unit.IUnit;
import com.weldavan.game.battle.unit.Statistic;
import com.weldavan.game.battle.unit.UnitInfo;
import com.weldavan.game.battle.unit.UserUnit;
import com.weldavan.game.battle.util.BattleUtil;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;
import com.weldavan.game.protobuf.s2c.S2CRoleMsg;

/**
 * 服务器战斗驱动类
 */
public abstract class ServerDriverBattle extends AbstractRoundBattle {

	public ServerDriverBattle(IUser holder, IBattleCubeFormation holderSide, IBattleCubeFormation enemySide) {
		super(holder, holderSide, enemySide);
	}

	@Override
	public void roundStart() {
		// 重新放入行动队列中
		putToActionList();
	}

	@Override
	public void roundEnd() {

	}

	@Override
	public IUnit getUnit(int index) {
		// Maps a flat battle index to a formation slot: indexes 9 and above go to the second side,
		// the rest to the first, and the slot is index % 9, so index 12 gives side 1, slot 3.
		IBattleCubeFormation warSide = null;

		if (index >= 9) {
			warSide = formationArray[1];
		} else {
			warSide = formationArray[0];
		}

		return warSide.getByIndex(index % 9);
	}

	@Override
	public boolean isTimeout() {

		return false;
	}

	@Override
	protected void doStart() {

	}

	@Override
	public void start() {
		// The start message is built before startBattle() runs, so it records attributes, HP and
		// anger as they are before any round is played. The result message needs the finished
		// round log for its win flag and reads unit statistics that the battle has filled in.
		ServerBattle battle = new ServerBattle(this);
		S2CFightMsg.BattleStartMsg beginMsg = createBattleStartMsg();
		S2CFightMsg.BattleRoundsMsg roundMsg = battle.startBattle();

		// 保存战斗开始消息
		setBeginData(beginMsg);

		// 保存战斗回合消息
		setRoundData(roundMsg);

		S2CFightMsg.BattleResultMsg resultMsg = createResultMsg(battle, roundMsg);

		// 保存战斗结果消息
		setResultData(resultMsg);
	}

	/**
	 * 计算战斗评级
	 */
	protected int calculateStar(IRoundBattle battle) {
		// Kept as an overridable hook so subclasses can rate a battle differently; createResultMsg
		// calls it.
		return BattleUtil.calculateStar(battle);
	}

	/**
	 * 创建战斗开始消息
	 */
	public S2CFightMsg.BattleStartMsg createBattleStartMsg() {
		S2CFightMsg.BattleStartMsg.Builder builder = S2CFightMsg.BattleStartMsg.newBuilder();
		builder.setFighttype(getType());

		IRoundBattle roundBattle = this;
		IBattleCubeFormation[] warSides = roundBattle.getWarSides();
		int index = 0;
		UnitInfo info = null;

		UnitInstanceAttributes attributes = null;

		int[] arrayValues = null;
		IBattleUnit unit = null;
		IBattleUnit[] arrayUnit = null;

		// 加属性加成
		BattleUtil.addAttrAddtionByServer(roundBattle, warSides);

		for (IBattleCubeFormation side : warSides) {
			// The side at index 0 is the holder's side (angerSelf, atkASSpells, joint slots from
			// 50); every later side is written as the enemy (angerEnemy, defASSpells, joint slots
			// from 70).
			if (index > 0) {
				builder.setAngerEnemy(side.getAnger());
				if (side.getArtifactUnit() != null) {
					UnitSpellSet artifactSpellSet = side.getArtifactUnit().getSpellSet();

					// Once the artifact reports at least one enabled passive, every entry of its
					// passive array is sent, not only the enabled count.
					if (artifactSpellSet != null && artifactSpellSet.getPassiveEnableNumber() > 0) {
						UnitSpellInfo artifactSpellInfo = null;
						for (UnitSpellInfo spellInfo : artifactSpellSet.getPassiveSpellArray()) {
							artifactSpellInfo = spellInfo;

							builder.addDefASSpells(S2CRoleMsg.SkillInfo.newBuilder().setSkillId(artifactSpellInfo.getLastSpellId())
									.setLevel(artifactSpellInfo.getLevel()));
						}
					}
				}

				if (side.getJointSpellUnit() != null) {
					S2CFightMsg.OtherFightRole.Builder jbuilder = null;
					// The counter grows only for joint units that have a special spell, so the
					// units that are sent get consecutive slots 70, 71 and so on, with no gaps.
					int jointPosCount = 0;

					for (IBattleUnit junit : side.getJointSpellUnit()) {
						UnitSpellInfo jspellInfo = junit.getSpellSet().getSpecialSpell();
						if (jspellInfo != null) {
							jbuilder = S2CFightMsg.OtherFightRole.newBuilder();
							jbuilder.setSpellId(S2CRoleMsg.SkillInfo.newBuilder().setSkillId(jspellInfo.getLastSpellId()).setLevel(jspellInfo.getLevel()));
							for (int val : junit.attributes().values) {
								jbuilder.addAttr(val);
							}

							jbuilder.setLevel(0);
							jbuilder.setTypeid(3);
							jbuilder.setPosindex(70 + jointPosCount);
							jbuilder.setRoleId(junit.getRoleId());

							builder.addOtherRolelist(jbuilder);
							jointPosCount++;
						}
					}
				}
			} else {
				builder.setAngerSelf(side.getAnger());
				if (side.getArtifactUnit() != null) {
					UnitSpellSet artifactSpellSet = side.getArtifactUnit().getSpellSet();
					if (artifactSpellSet != null && artifactSpellSet.getPassiveEnableNumber() > 0) {
						UnitSpellInfo artifactSpellInfo = null;
						for (UnitSpellInfo spellInfo : artifactSpellSet.getPassiveSpellArray()) {
							artifactSpellInfo = spellInfo;
							builder.addAtkASSpells(S2CRoleMsg.SkillInfo.newBuilder().setSkillId(artifactSpellInfo.getLastSpellId())
									.setLevel(artifactSpellInfo.getLevel()));
						}

					}
				}

				if (side.getJointSpellUnit() != null) {
					S2CFightMsg.OtherFightRole.Builder jbuilder = null;
					int jointPosCount = 0;

					for (IBattleUnit junit : side.getJointSpellUnit()) {
						UnitSpellInfo jspellInfo = junit.getSpellSet().getSpecialSpell();

						if (jspellInfo != null) {
							jbuilder = S2CFightMsg.OtherFightRole.newBuilder();
							jbuilder.setSpellId(S2CRoleMsg.SkillInfo.newBuilder().setSkillId(jspellInfo.getLastSpellId()).setLevel(jspellInfo.getLevel()));
							for (int val : junit.attributes().values) {
								jbuilder.addAttr(val);
							}

							jbuilder.setLevel(0);
							jbuilder.setTypeid(3);
							// Holder-side joint units start at slot 50; the result message uses
							// the same base.
							jbuilder.setPosindex(50 + jointPosCount);
							jbuilder.setRoleId(junit.getRoleId());
							builder.addOtherRolelist(jbuilder);
							jointPosCount++;
						}
					}
				}
			}

			// 遍历单元
			arrayUnit = side.array();
			for (int i = 0; i < arrayUnit.length; i++) {
				unit = arrayUnit[i];
				if (unit == null) {
					continue;
				}

				attributes = unit.attributes();
				// Units that are already dead are left out of the start message completely, so the
				// client gets no role for that slot.
				if (attributes.currentHp <= 0) {
					continue;
				}
				info = unit.getInfo();

				int warIndex = 0;
				int level = 1;

				warIndex = i;
				level = info.getLevel();

				// 构建角色属性
				S2CFightMsg.FightRole.Builder roleMsg = S2CFightMsg.FightRole.newBuilder().setPosindex(index * 9 + warIndex).setLevel(level);

				arrayValues = attributes.values;
				for (int j = 0; j < arrayValues.length; j++) {
					roleMsg.addAttr(arrayValues[j]);
				}

				// Power is clamped to Integer.MAX_VALUE because the message field is an int.
				roleMsg.setPower(attributes.power > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) attributes.power);
				// The current HP at this moment is sent as the role's max HP for the client
				// display.
				roleMsg.setMaxhp(attributes.currentHp);
				roleMsg.setLevel(info.getLevel());
				roleMsg.setTypeid(1);

				roleMsg.setRoleId(unit.getProfessionType());
				roleMsg.setQuality(unit.getInfo().getQuality());

				UnitSpellSet spellSet = unit.getSpellSet();
				if (spellSet != null) {
					UnitSpellInfo spellInfo = spellSet.getActiveSpell();
					if (spellInfo != null) {
						roleMsg.setSpellId(S2CRoleMsg.SkillInfo.newBuilder().setSkillId(spellInfo.getLastSpellId()).setLevel(spellInfo.getLevel()));
					} else {
						// A unit with no active spell still gets a SkillInfo, with skill id 0 and
						// level 0.
						roleMsg.setSpellId(S2CRoleMsg.SkillInfo.newBuilder().setSkillId(0).setLevel(0));
					}

					int passiveEnableNumber = spellSet.getPassiveEnableNumber();
					if (passiveEnableNumber > 0) {
						UnitSpellInfo[] passiveSpell = spellSet.getPassiveSpellArray();
						// 被动技能
						UnitSpellInfo tmp = null;
						// Only the first passiveEnableNumber entries of the passive array are
						// read, and null entries among them are skipped.
						for (int j = 0; j < passiveEnableNumber; ++j) {
							tmp = passiveSpell[j];
							if (tmp != null) {
								int reallevel = tmp.getLevel();
								roleMsg.addPassiveskill(S2CRoleMsg.SkillInfo.newBuilder().setSkillId(tmp.getLastSpellId()).setLevel(reallevel));
							}
						}
					}

					// The special spell is sent inside the passive skill list, after the enabled
					// passives.
					if (spellSet.getSpecialSpell() != null) {
						roleMsg.addPassiveskill(S2CRoleMsg.SkillInfo.newBuilder().setSkillId(spellSet.getSpecialSpell().getLastSpellId()).setLevel(spellSet.getSpecialSpell().getLevel()));
					}
				}

				// 免疫概率
				ZipFormatIntArray immune = unit.getImmuneRate();
				// Each of these three fields falls back to an empty string when the array is null
				// or empty, so the client always receives a value.
				String immuneRateExpression = "";
				if (immune != null && immune.size() > 0) {
					immuneRateExpression = immune.toKeyString();
				}
				roleMsg.setImmune(immuneRateExpression);

				// 主动效果
				ZipFormatIntArray effectActive = unit.getEffectActive();
				String effectActiveExpression = "";
				if (effectActive != null && effectActive.size() > 0) {
					effectActiveExpression = effectActive.toKeyString();
				}
				roleMsg.setEffectActive(effectActiveExpression);

				// 被动效果
				ZipFormatIntArray effectPassive = unit.getEffectPassive();
				String effectPassiveExpression = "";
				if (effectPassive != null && effectPassive.size() > 0) {
					effectPassiveExpression = effectPassive.toKeyString();
				}
				roleMsg.setEffectPassive(effectPassiveExpression);

				roleMsg.setAnger(unit.getSkillAgre());
				builder.addRolelist(roleMsg);
			}

			// 累加
			index++;
		}

		BattleUtil.updateSuppressStr(builder, roundBattle);

		S2CFightMsg.BattleStartMsg beginMsg = builder.build();
		return beginMsg;
	}

	/**
	 * 创建战斗结果消息
	 */
	public S2CFightMsg.BattleResultMsg createResultMsg(ServerBattle battle, S2CFightMsg.BattleRoundsMsg roundMsg) {
		// The win flag comes from the round log and is also kept on the battle object for later
		// reads.
		this.winMark = roundMsg.getWin();
		S2CFightMsg.BattleResultMsg.Builder result = S2CFightMsg.BattleResultMsg.newBuilder();

		result.setWin(winMark);

		// For battle type 11 the star rating alone decides the outcome: win is overwritten with
		// star > 0, whatever the round log said.
		if (this.getType() == 11) {
			int star = calculateStar(this);
			result.setResult(star);
			result.setWin(star > 0);
		} else {
			// For all other types a loss always reports a rating of 0, and only a win computes
			// stars and saves them as score.
			int calculateStar = 0;
			if (winMark) {
				calculateStar = calculateStar(this);
				this.score = calculateStar;
			}
			result.setResult(calculateStar);
		}

		result.setAtkHurt(battle.atkHurt);
		result.setDefHurt(battle.defHurt);

		// 设置阵营信息
		UserUnit atk = this.getWarSides()[0].getUserUnit();
		UserUnit def = this.getWarSides()[1].getUserUnit();

		result.setAtkName(atk.getName());
		result.setAtkProfession(atk.getUseIcon());
		result.setAtkIcon(atk.getUseIcon());
		result.setAtkHeadPicFrame(atk.getUseFrame());
		result.setAtkLevel(atk.getLevel());

		result.setDefName(def.getName());
		result.setDefProfession(def.getUseIcon());
		result.setDefIcon(def.getUseIcon());
		result.setDefHeadPicFrame(def.getUseFrame());
		result.setDefLevel(def.getLevel());

		for (int i = 0; i < this.getWarSides().length; i++) {
			IBattleCubeFormation cube = this.getWarSides()[i];

			for (int j = 0; j < cube.array().length; j++) {
				IBattleUnit unit = cube.array()[j];
				// Unlike the start message, this loop also counts units that are dead, using the
				// same sideIndex * 9 + slot position. Damage dealt, healing and damage taken are
				// each clamped to Integer.MAX_VALUE.
				if (unit != null) {
					S2CFightMsg.RoleHurtCount.Builder hurtBuilder = S2CFightMsg.RoleHurtCount.newBuilder();
					hurtBuilder.setPosindex(i * 9 + j);
					Statistic statistic = unit.getStatistic();
					hurtBuilder.setHurt1(statistic.damageOutput > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) statistic.damageOutput);
					hurtBuilder.setHurt2(statistic.cureOutput > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) statistic.cureOutput);
					hurtBuilder.setHurt3(statistic.bearInjury > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) statistic.bearInjury);

					result.addHurtcountlist(hurtBuilder.build());
				}
			}

			if (cube.getJointSpellUnit() != null) {
				for (int j = 0; j < cube.getJointSpellUnit().length; j++) {
					IBattleUnit unit = cube.getJointSpellUnit()[j];

					if (unit != null) {
						S2CFightMsg.RoleHurtCount.Builder hurtBuilder = S2CFightMsg.RoleHurtCount.newBuilder();

						if (i == 0) {
							// Joint units here use their array index j for the offset from 50 or
							// 70, counting every non-null entry, whether or not it has a special
							// spell.
							hurtBuilder.setPosindex(50 + j);
						} else {
							hurtBuilder.setPosindex(70 + j);
						}

						Statistic statistic = unit.getStatistic();
						hurtBuilder.setHurt1(statistic.damageOutput > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) statistic.damageOutput);
						hurtBuilder.setHurt2(statistic.cureOutput > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) statistic.cureOutput);
						hurtBuilder.setHurt3(statistic.bearInjury > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) statistic.bearInjury);

						result.addHurtcountlist(hurtBuilder.build());
					}
				}
			}
		}

		return result.build();
	}

	@Override
	public int[] initSuppress() {
		IBattleCubeFormation[] cubes = getWarSides();
		// If either side is missing, the current suppress array is returned unchanged and nothing
		// is recalculated.
		if (cubes == null || cubes.length < 2 || cubes[0] == null || cubes[1] == null) {
			return suppress;
		}

		suppress = BattleUtil.getSuppress(getType(), cubes[0], cubes[1]);

		return suppress;
	}

	@Override
	public S2CFightMsg.BattleStartMsg getBeginData() {
		// The stored begin data is cast to the concrete message type; a value of any other type
		// would throw ClassCastException here. The two getters below do the same for round and
		// result data.
		return (S2CFightMsg.BattleStartMsg) beginData;
	}

	@Override
	public S2CFightMsg.BattleRoundsMsg getRoundData() {
		return (S2CFightMsg.BattleRoundsMsg) roundData;
	}

	@Override
	public S2CFightMsg.BattleResultMsg getResultData() {
		return (S2CFightMsg.BattleResultMsg) resultData;
	}
}
