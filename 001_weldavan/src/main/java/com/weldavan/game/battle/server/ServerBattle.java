package com.weldavan.game.battle.server;
import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.IFormationSearch;
import com.weldavan.game.battle.IRoundBattle;
import com.weldavan.game.battle.spell.AngerProvider;
import com.weldavan.game.battle.spell.CustomSkillStrategy;
import com.weldavan.game.battle.spell.SpellTemplate;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.db.data.battle.BufferConfig;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs one battle between the two sides of an IRoundBattle and builds the BattleRoundsMsg. All
 * progress lives in fields and round is never reset, so an instance runs one battle only and must
 * not be shared between threads.
 */
public class ServerBattle {

	boolean canBusi = true;

	class ResSkillUnit {
		IBattleUnit unit;
		boolean flag;
		int xuli;

		public ResSkillUnit(IBattleUnit unit, boolean flag) {
			this.unit = unit;
			this.flag = flag;
		}

		/**
		 * Both isOver and isXuli are true when xuli is exactly 0.
		 */
		public boolean isOver() {
			if (xuli <= 0) {
				return true;
			}
			return false;
		}

		public boolean isXuli() {
			if (xuli >= 0) {
				return true;
			}
			return false;
		}

		public boolean isActive() {
			return flag;
		}
	}

	private static Logger logger = LoggerFactory.getLogger(ServerBattle.class);

	private static ActionSeqComparator comparator = new ActionSeqComparator();

	private static ActionSkillSeqComparator skillComparator = new ActionSkillSeqComparator();
	private static ActionSkillXuliComparator xuliComparator = new ActionSkillXuliComparator();

	private static LikunFightComparator fightComparator = new LikunFightComparator();

	protected AngerProvider angerProvider = AngerProvider.getDefault();

	/** 对阵双方角 */
	private IRoundBattle battle;

	protected IBattleCubeFormation initFromCube;
	protected IBattleCubeFormation initEnemyCube;

	protected IFormationSearch<IBattleUnit> fromCubeSearch;
	protected IFormationSearch<IBattleUnit> enemyCubeSearch;

	private LinkedList<IBattleUnit> actionQueue = new LinkedList<IBattleUnit>();

	private LinkedList<ResSkillUnit> skillQueue = new LinkedList<ResSkillUnit>();

	private List<IBattleUnit> forbidAttack = new ArrayList<IBattleUnit>(10);

	protected List<IBattleUnit> normalStandby = new ArrayList<IBattleUnit>(10);

	protected List<IBattleUnit> normalFired = new ArrayList<IBattleUnit>(10);

	private int effectTrigerFlag = 4;

	private boolean isfengNu = false;

	private boolean atkUseAI;

	private boolean defUseAI;

	private CustomSkillStrategy atkStrategy;

	private CustomSkillStrategy defStrategy;

	/**
	 * 进行中的参数:
	 * ====================================================================
	 */
	IBattleUnit minHpUnit;

	private List<S2CFightMsg.ActionTargetInfo> list = new ArrayList<S2CFightMsg.ActionTargetInfo>();

	private List<UnitSpellInfo> tmplist = new ArrayList<UnitSpellInfo>();

	public ServerBattle(IRoundBattle battle) {
		this.battle = battle;
		this.suppress = battle.initSuppress();
	}

	int round = 0;

	int fromPosition = -1;

	int spellLevelId = 0;

	/** 当前使用技能 */
	UnitSpellInfo castSpell = null;

	SpellTemplate spellTemplate = null;

	/** 行动单元 */
	IBattleUnit actionUnit = null;

	/** 攻击目标单元 */
	IBattleUnit targetUnit = null;

	/** 攻击单元的角色群 */
	IBattleCubeFormation fromCube;

	/** 目标单元的角色群 */
	IBattleCubeFormation targetCube;

	int effectType = 0;

	/** 对阵数据的参数 */
	S2CFightMsg.BattleRoundsMsg.Builder builder;

	S2CFightMsg.BattleRound.Builder battleRound;

	S2CFightMsg.BattleAction.Builder action;

	List<S2CFightMsg.BattleAction.Builder> tmpActions = new ArrayList<S2CFightMsg.BattleAction.Builder>();

	S2CFightMsg.NewStateInfo.Builder stateBuilder;

	S2CFightMsg.ActionTargetInfo.Builder targetInfo;

	// 寻找敌人过程中的临时数据
	/** 行动方的攻击目标们 */
	List<IBattleUnit> searchTempList = new ArrayList<IBattleUnit>(5);

	LinkedList<BlackAction> backUnits = new LinkedList<BlackAction>();

	int atkHurt = 0;

	int defHurt = 0;

	private IBattleUnit[] fsnakeLifeUnits = new IBattleUnit[3];

	private IBattleUnit[] esnakeLifeUnits = new IBattleUnit[3];

	private BlackAction curBlack;

	private boolean rebound;

	private List<IBattleUnit> afterRevives = new ArrayList<IBattleUnit>();

	private List<ResSkillUnit> xuliQueue = new ArrayList<ResSkillUnit>();

	private LinkedList<ResSkillUnit> igoreQueue = new LinkedList<ResSkillUnit>();

	private int[] suppress;

	private Map<Long, OpenFlag> openFlagMap = new HashMap<Long, OpenFlag>();

	private IBattleUnit lianHuaUnit;
	private byte actionkillNum;

	private List<BlackAction> triggerList;

	private byte dieCount;
	boolean trigger6 = false;
	boolean triggerHurt44 = false;
	boolean triggerHurt45 = false;

	/***
	 * 待执行技能
	 *
	 */
	class BlackAction {
		IBattleUnit actionUnit;
		IBattleUnit targetUnit;
		int value;
		int spellId;
		short spellLevel;
		int type;
		List<IBattleUnit> tarList;
		int buffType;
		int actionType;
		int deatch;// 是否死亡技 //1是 0 不是

		public boolean isAtkNotDie() {
			// Units with warIndex 18 or higher are never treated as alive attackers, and neither
			// are death skills.
			if (actionUnit.getWarIndex() >= 18 || deatch == 1) {
				return false;
			}
			return true;
		}

		public boolean isTargetNotDie() {
			if (type == 2 || type == 8 || type == 9) {
				return false;
			}
			return true;
		}

		public boolean notSelfCube() {
			if (type == 3 || type == 5 || type == 6 || type == 8 || type == 12 || type == 14 || type == 16
					|| type == 18) {
				return false;
			}
			return true;
		}

		public boolean isAtkNotLimit() {
			if (type == 4 || type == 7 || type == 2 || type == 11 || type == 12 || type == 14) {
				return false;
			}
			return true;

		}

		/***
		 * 是否打断
		 *
		 */
		public boolean isInterrupt() {
			if (type == 7) {
				return true;
			}
			return false;

		}

		/***
		 * 是否普通攻击
		 *
		 */
		public boolean isNormalAttack() {
			if (type == 0) {
				return true;
			}
			return false;

		}

		/***
		 * 是否属于施放技能
		 */
		public boolean isSpellAttack() {
			if (type == 1 || type == 2 || type == 4 || type == 5 || type == 6 || type == 7 || type == 8 || type == 9
					|| type == 10 || type == 11 || type == 12 || type == 13 || type == 16 || type == 17
					|| type == 18) {
				return true;
			}
			return false;
		}

		/***
		 * 是否有指定目标
		 */
		public boolean isAppoint() {
			if (type == 4 || type == 6 || type == 7 || type == 8 || type == 13 || type == 14 || type == 16) {
				return true;
			}
			return false;
		}

	}

	class OpenFlag {
		UnitSpellInfo flagSpell;
		BufferConfig flagBuff;
		IBattleUnit formUnit;
		List<IBattleUnit> targetList;
	}

	Map<Long, BlackAction> trases = new HashMap<Long, BlackAction>();
	int atkType = 0;
	List<IBattleUnit> atkUnits = new ArrayList<IBattleUnit>();
	List<IBattleUnit> defUnits = new ArrayList<IBattleUnit>();
	List<IBattleUnit> atkSpellUnits = new ArrayList<IBattleUnit>();
	List<IBattleUnit> defSpellUnits = new ArrayList<IBattleUnit>();
	int hitCount = 0;

	int deadCount = 0;

	List<Long> xishiActiveList = new ArrayList<Long>();
	List<Long> xishiSpecialList = new ArrayList<Long>();

	int effectValue = 0;
	int _effectValue = 0;
	float extraHurt = 0;
	int extraHp = 0;

	/**
	 * Always returns a message, even when the battle throws, so the client always gets a reply.
	 */
	public S2CFightMsg.BattleRoundsMsg startBattle() {
		S2CFightMsg.BattleRoundsMsg msg = null;
		try {
			msg = startCheck(); // 确定胜者

			if (msg != null) {
				this.infoCubeLog(null);
				return msg; // 提前结束战斗
			}

			return start();

		} catch (Exception e) {
			this.infoCubeLog(e);

			// 程序意外错误 防止前台读不到报文
			boolean win = false;
			try {
				// Fallback winner when the battle throws: the attacker wins only with strictly
				// higher formation power, so a tie is a loss. Any failure here leaves win false.
				win = (battle.getWarSides()[0].getFormationPower() > battle.getWarSides()[1].getFormationPower());
			} catch (Exception e2) {
			}

			return S2CFightMsg.BattleRoundsMsg.newBuilder().setWin(win).build();
		}
	}

	/**
	 * Returns null only when both sides have at least one unit. Otherwise it returns a finished
	 * result without fighting.
	 */
	public S2CFightMsg.BattleRoundsMsg startCheck() {
		IBattleUnit target = null;
		// 0: 双方都无单位, 1: 仅攻方有, 2: 仅守方有, 3: 双方都有
		byte check = 0;
		IBattleCubeFormation cube = battle.getWarSides()[0];
		for (IBattleUnit unit : cube.array()) {
			if (unit != null) {
				target = unit;
				check = 1;
				break;
			}
		}
		cube = battle.getWarSides()[1];
		for (IBattleUnit unit : cube.array()) {
			if (unit == null) {
				continue;
			}
			if (check == 0) {
				target = unit;
				check = 2;
			} else {
				check = 3;
			}
			break;
		}
		if (check == 3) {
			return null;
		}
		if (target == null) {
			// Reached only when check is 0, so an empty-versus-empty battle is always a loss for
			// the attacker.
			return S2CFightMsg.BattleRoundsMsg.newBuilder().setWin(check == 1).build();
		}
		// Defender positions are shifted by 9 into one shared index space. A defender at warIndex
		// 2 is reported as position 11.
		int pos = check == 1 ? (int) target.getWarIndex() : target.getWarIndex() + 9;
		return S2CFightMsg.BattleRoundsMsg.newBuilder().setWin(check == 1)
				.addRound(S2CFightMsg.BattleRound.newBuilder().setRoundIndex(0)
						.addAction(S2CFightMsg.BattleAction.newBuilder().setType(2).setFromPos(pos)
								.addTarget(S2CFightMsg.ActionTargetInfo.newBuilder().setEffectType(1)
										.setEffectValue(-1).setPosition(pos)
										.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0)))))
				.build();
	}

	private void infoCubeLog(Exception e) {

		String value1 = "";
		String value2 = "";
		try {
			value1 = this.toExpression(battle.getWarSides()[0]);
			value2 = this.toExpression(battle.getWarSides()[1]);
		} catch (Exception ex) {
			// Logged only when building the summary fails. The finally block still logs the battle
			// exception with whatever parts were built.
			logger.error(new StringBuilder("Server Battle Exception : ").append(value1).append("[]").append(value2)
					.toString(), ex);
		} finally {
			if (e != null) {
				logger.error(new StringBuilder("Server Battle Exception : ").append(value1).append("[]").append(value2)
						.toString(), e);
			}
		}

	}

	/**
	 * Slot numbers are 1-based and empty slots still advance them. Units in slots 1 and 3 give
	 * "1_a|3_b&power".
	 */
	private String toExpression(IBattleCubeFormation formation) {
		IBattleUnit[] array = formation.array();
		StringBuilder builder = new StringBuilder();
		int index = 0;
		for (IBattleUnit unit : array) {
			index++;
			if (unit != null) {
				if (builder.length() > 0) {
					builder.append("|");
				}
				builder.append(index).append("_").append(unit.getProfessionType());
			}
		}
		builder.append("&").append(formation.getFormationPower());
		return builder.toString();
	}

	private S2CFightMsg.BattleRoundsMsg start() throws Exception {
		builder = S2CFightMsg.BattleRoundsMsg.newBuilder();

		init();

		// A battle has at most 10 rounds. A wipe sets round to 100 to leave the loop, so round is
		// 10 afterwards only when the round cap was hit.
		while (round < 10) {
			battleRound = S2CFightMsg.BattleRound.newBuilder();
			battleRound.setRoundIndex(round);

			// Opening spells are queued once, in round 0 only, with the enemy side first. They are
			// then ordered by attribute 3, highest first.
			if (round == 0) {
				execStartSpell(initEnemyCube);
				execStartSpell(initFromCube);
				if (backUnits.size() > 1) {
					Collections.sort(backUnits, new Comparator<BlackAction>() {
						@Override
						public int compare(BlackAction o1, BlackAction o2) {
							return o2.actionUnit.attributes().getInt(3)
									- o1.actionUnit.attributes().getInt(3);
						}
					});
				}

				if (atkUseAI == false) {
					this.runAtkSkillAI();
				} else {
					this.runAtkCustomAI();
				}

				if (defUseAI == false) {
					this.runDefSkillAI();
				} else {
					this.runDefCustomAI();
				}
			}

			roundTrigger(initFromCube, round);
			roundTrigger(initEnemyCube, round);
			roundStart();

			boolean flag = false;

			// Each pass produces at most one action. Queued BlackActions come first, then the
			// skill queue, then normal attacks. The round ends when all three are empty or a side
			// is wiped.
			while (true) {
				hitCount = 0;
				deadCount = 0;

				action = S2CFightMsg.BattleAction.newBuilder();

				// 处理行动队列
				BlackAction tmp = backUnits.poll();
				int actionType = 0;
				// These buffs are refreshed before every pass, including passes that are later
				// skipped by continue.
				addStartBuff(initFromCube, initEnemyCube, 62, 63);
				addStartBuff(initFromCube, initEnemyCube, 69, 70);
				addStartBuff(initEnemyCube, initFromCube, 62, 63);
				addStartBuff(initEnemyCube, initFromCube, 69, 70);
				addStartBuff(initFromCube, initEnemyCube, 508, 509);
				addStartBuff(initEnemyCube, initFromCube, 508, 509);
				addDXBBBuff(initFromCube, initEnemyCube, 92, 93);
				addDXBBBuff(initEnemyCube, initFromCube, 92, 93);
				addXiShiBuff(initFromCube, 95, 96);
				addXiShiBuff(initEnemyCube, 95, 96);
				addCampBuff(initFromCube, 547, 548);
				addCampBuff(initEnemyCube, 547, 548);
				updateOpenBuff();
				canBusi = true;
				if (tmp != null) {
					// A skipped queued action adds nothing to the round.
					if (this.execBlack(tmp) == false) {
						continue;
					}
					actionType = 3;
				} else {
					ResSkillUnit rsu;
					if ((rsu = pollSkill()) != null) {
						actionUnit = rsu.unit;
						atkType = 2;
						UnitSpellInfo spell = actionUnit.getSpellSet().getActiveSpell();

						// A dead, sealed or interrupted caster still gets its charge-up recorded
						// with the cancel flag, and then its turn is lost.
						if (actionUnit.isDie() || actionUnit.getStateList().isForbidCastSkill()
								|| interruptSkill(actionUnit)) {
							// 封印

							if (rsu.isXuli()) {
								this.buildXuli(rsu.unit, spell.getLastTemplate(), 14, true);
							}

							continue;
						} else {
							if (rsu.isXuli()) {
								this.buildXuli(rsu.unit, spell.getLastTemplate(), 14, false);
							}
						}

						// The special spell path leaves spellTemplate null, so the cooldown update
						// below gets null for it.
						if (!rsu.flag) {
							spell = actionUnit.getSpellSet().getSpecialSpell();
						} else {
							spellTemplate = spell.getTemplate();
							// A replaced spell reverts after one cast. States 94 or 519 switch the
							// next cast to the replacement.
							if (spell.isReplace()) {
								spell.setReplace(false);
							} else if (actionUnit.getStateList().get(94) != null
									|| actionUnit.getStateList().get(519) != null) {
								spell.setReplace(true);
							}

						}

						actionUnit.getStatistic().manualActionNum++;

						this.releaseSkillAction(spell);

						triggerHurtType34(actionUnit);

						actionType = 4;
						this.actionAddAnger(rsu, null, 2, spell); // 行动方回怒
						execAfterAttack();
						if (this.effectType != 7 && this.effectType != 4 && this.effectType != 16) {
							this.execAssistBuff();
						}
						this.execTarAssistBuff();

						execBuffAfterActiveSpecial(actionUnit);
						execEnemyAtkNumBuff(actionUnit);
						if (spell.getLastTemplate().getConfigure().isHalo()) {
							actionUnit.getStateList().useSpellLost();
						}
						triggerEffect112(actionUnit, castSpell);
						triggerHurtType48(actionUnit);

						this.attackState();
					} else {
						if ((actionUnit = actionQueue.poll()) == null) {
							break;
						}

						searchTempList.clear();
						atkType = 1;

						// 普通攻击
						if (actionUnit.isDie() || actionUnit.getStateList().isForbidAttack()) {
							continue;
						}

						fromPosition = this.getPosition(actionUnit);

						selectTarget();
						if (targetUnit == null) {
							logger.error("target unit is null : {}, {}",
									(actionUnit == null ? 0 : actionUnit.getProfessionType()),
									actionUnit.getFormation().getEnemyFormation().isAllDead());
							continue;
						}

						if (interruptNormal(actionUnit)) {
							continue;
						}

						actionUnit.getStatistic().manualActionNum++;

						atkTriggerHurtSkillAtOnce(actionUnit, targetUnit, 26);
						// The type 26 trigger can kill the target before the swing, in which case
						// the attack is dropped.
						if (targetUnit.isDie()) {
							continue;
						}
						this.actionStart();
						action.setFromPos(fromPosition);
						searchTempList.add(targetUnit);
						minHpUnit = targetUnit;
						// 行动方攻击
						IBattleUnit tmpTargetUnit = targetUnit;
						this.normalAttack(actionUnit, targetUnit, 0, -1);
						targetUnit = tmpTargetUnit;

						triggerHurtType34(actionUnit);

						actionType = 1;
						this.actionAddAnger(null, null, 1, null);
						execAfterAttack();
						// Follow-up passives are only queued here. They run on later passes
						// because backUnits is polled first.
						if (this.effectType == 2) {
							for (UnitSpellInfo info : actionUnit.getSpellSet().getPassiveSpellArray()) {
								if (info != null
										&& info.getTemplate().getTriggerHurtType() == 9) {
									BlackAction ba = new BlackAction();
									ba.actionUnit = actionUnit;
									ba.targetUnit = actionUnit;
									ba.spellId = info.getLastTemplate().getTriggerSkill();
									ba.spellLevel = info.getLastTemplate().getLevel();
									ba.type = 5;
									backUnits.add(ba);
								}
							}
						}
						if (!targetUnit.isDie()) {
							this.execAssistBuff();
						}
						if (!actionUnit.isDie()) {
							this.execTarAssistBuff();
						}
						execEnemyAtkNumBuff(actionUnit);
						atkTriggerHurtSkillAtOnce(actionUnit, targetUnit, 27);
						this.attackState();

					}
				}
				afterActionRevives();
				updateLianHuaBuff();

				clearTriggerBlack();

				atkTriggerHurtSkillAtOnce(actionUnit, targetUnit, 29);

				this.delXuli();

				atkType = 0;
				actionkillNum = 0;

				// The win check is made both before and after actionEnd and the cooldown updates,
				// since those steps can also finish a side. The winner is the side whose cube
				// survived.
				if (fromCube.isAllDead()) {
					builder.setWin(targetCube == initFromCube);
					round = 100;
					flag = true;
				} else if (targetCube.isAllDead()) {
					builder.setWin(fromCube == initFromCube);
					round = 100;
					flag = true;
				}

				if (!flag) {
					this.actionEnd();
					// Every living unit on both sides gets this action's spell cooldown and 2000
					// of special cooldown. This must happen before spellTemplate is cleared below.
					for (IBattleUnit unit : fromCube.findAllAlive()) {
						this.addCd(unit, spellTemplate);
						unit.addSpecialCD(2000);
					}
					for (IBattleUnit unit : targetCube.findAllAlive()) {
						this.addCd(unit, spellTemplate);
						unit.addSpecialCD(2000);
					}
					if (fromCube.isAllDead()) {
						builder.setWin(targetCube == initFromCube);
						round = 100;
						flag = true;
					} else if (targetCube.isAllDead()) {
						builder.setWin(fromCube == initFromCube);
						round = 100;
						flag = true;
					}
				}

				// An action that never set fromPos is only logged, but it is still assembled and
				// may be added below.
				if (action.hasFromPos() == false) {
					logger.error(new StringBuilder(String.valueOf(actionUnit.getProfessionType()))
							.append("-").append(spellLevelId).append("-").append(targetUnit.getProfessionType())
							.toString());
				} else {
					int count = battleRound.getActionCount();
					// At 10000 actions in one round the battle is aborted. startBattle catches the
					// exception and returns the power-based fallback result.
					if (count >= 10000) {
						try {
							logger.error(
									new StringBuilder("------------------------server battle excpetion data : \r\n")
											.append(battleRound.build().toString()).append("\r\n--------------------")
											.toString());
						} catch (Exception e) {
							logger.error("save server battle data exeption !", e);
						}
						throw new Exception(new StringBuilder("battle round exception :")
								.append(battleRound.getActionCount()).toString());
					}
				}

				castSpell = null;
				spellLevelId = 0;
				spellTemplate = null;

				// Handlers may set their own type. The default is used only when they did not.
				if (!action.hasType()) {
					action.setType(actionType);
				}
				if (!list.isEmpty()) {
					action.addAllTarget(list);
					list.clear();
				}

				// Actions without targets are dropped. Extra actions collected during the pass
				// always follow the main action.
				if (hasTarget(action)) {
					battleRound.addAction(action);
				}
				if (tmpActions.size() != 0) {
					for (S2CFightMsg.BattleAction.Builder tmpAction : tmpActions) {
						battleRound.addAction(tmpAction);
					}
					tmpActions.clear();
				}

				// The loop exits only after the deciding action has been recorded.
				if (flag) {
					break;
				}
			}

			roundEnd();

			if (fromCube.isAllDead()) {
				builder.setWin(targetCube == initFromCube);
				round = 100;
			} else if (targetCube.isAllDead()) {
				builder.setWin(fromCube == initFromCube);
				round = 100;
			}

			// The final round is recorded even when it ended in a wipe.
			builder.addRound(battleRound);

		}

		if (round == 10) {
			if (initFromCube.isAllDead()) {
				builder.setWin(false);
			} else if (initEnemyCube.isAllDead()) {
				builder.setWin(true);
			} else {
				// At the round cap the attacker wins only with strictly more absolute hurt than
				// the defender. Equal values count as a loss.
				builder.setWin(Math.abs(initFromCube.getHurt()) > Math.abs(initEnemyCube.getHurt()));
			}

			logger.info("------ {}, {}, {}, {}", builder.getWin(),
					initFromCube.getUserUnit() != null ? initFromCube.getUserUnit().getUnitId() : 0,
					initFromCube.getHurt(), initEnemyCube.getHurt());
		}

		return builder.build();
	}

}
