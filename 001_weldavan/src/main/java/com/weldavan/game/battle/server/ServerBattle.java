package com.weldavan.game.battle.server;
import com.weldavan.game.battle.BattleCubeFormation;
import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.IFormationSearch;
import com.weldavan.game.battle.IRoundBattle;
import com.weldavan.game.battle.spell.AngerProvider;
import com.weldavan.game.battle.spell.CustomSkillStrategy;
import com.weldavan.game.battle.spell.EffectTrigerSkill;
import com.weldavan.game.battle.spell.ExtraBuffTrigger;
import com.weldavan.game.battle.spell.SpecialOrderInfo;
import com.weldavan.game.battle.spell.SpellTemplate;
import com.weldavan.game.battle.spell.TriggerSkillRoundRate;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.battle.spell.UnitSpellSet;
import com.weldavan.game.battle.state.IHoldState;
import com.weldavan.game.battle.state.RepeatHoldStateForType;
import com.weldavan.game.battle.state.StateActionEnd;
import com.weldavan.game.battle.unit.UnitStateList;
import com.weldavan.game.battle.util.BattleExpressUtil;
import com.weldavan.game.battle.util.BattleUtil;
import com.weldavan.game.battle.util.BuffUtil;
import com.weldavan.game.battle.util.CubeUtil;
import com.weldavan.game.battle.util.ServerBattleUtil;
import com.weldavan.game.battle.util.SpellUtil;
import com.weldavan.game.db.data.battle.BufferConfig;
import com.weldavan.game.db.data.battle.BufferConfigProvider;
import com.weldavan.game.db.data.battle.SpellConfig;
import com.weldavan.game.db.data.role.RoleConfig;
import com.weldavan.game.db.data.role.RoleConfigProvider;
import com.weldavan.game.db.data.temp.SpellTemplateManager;
import com.weldavan.game.general.constants.BattleConstants;
import com.weldavan.game.general.constants.SpellConstants;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;
import com.weldavan.game.protobuf.s2c.S2CFightMsg.ActionTargetInfo;
import com.weldavan.game.protobuf.s2c.S2CFightMsg.BattleAction;
import com.weldavan.game.protobuf.s2c.S2CFightMsg.BattleRound;
import com.weldavan.game.protobuf.s2c.S2CFightMsg.BattleRoundsMsg;
import com.weldavan.game.protobuf.s2c.S2CFightMsg.DeepHurt;
import com.weldavan.game.protobuf.s2c.S2CFightMsg.LostStateInfo;
import com.weldavan.game.protobuf.s2c.S2CFightMsg.NewStateInfo;
import com.weldavan.game.protobuf.s2c.S2CFightMsg.StateCycleEffect;
import com.weldavan.game.protobuf.s2c.S2CFightMsg.TriggerEffect;
import com.weldavan.game.protobuf.s2c.S2CRoleMsg;
import com.weldavan.util.RandomUtil;
import com.weldavan.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.ThreadLocalRandom;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs one battle between the two sides of an IRoundBattle and builds the BattleRoundsMsg. All
 * progress lives in fields and round is never reset, so an instance runs one battle only and must
 * not be shared between threads.
 *
 * Methods share and overwrite the per-action fields below, so the order of calls decides which
 * units and builders they act on.
 *
 * Holds the state of the action being resolved in fields; the steps read and write these fields
 * instead of passing values, so one instance serves one action at a time.
 *
 * Holds the state of the action being resolved: the actor, its target, both cubes, and the
 * builders that the effects write into.
 *
 * Per-action inputs such as actionUnit, targetUnit, castSpell, zhansha, action and targetInfo are
 * fields, so they must be set before the damage and effect methods run.
 *
 * Holds the state of one action. castSpell, spellTemplate, actionUnit, targetUnit, effectType and
 * searchTempList must be set before calculateSpellEffect runs, because every step reads them.
 *
 * 战斗对象
 *
 * 此类为服务器战斗处理类
 *
 * 获取一场战斗
 *
 * Per-battle state: the current round, the acting unit and spell, the message builders being
 * filled, and the queue of triggered actions. The helpers below read and write these fields rather
 * than passing them along, so action and battleRound must be set before a helper that adds to them
 * runs.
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
    
    /**
     * 尝试释放回击逻辑
     * 
     * @param actionUnit
     * @param castSpell
     */
    private void triggerEffect112(IBattleUnit actionUnit, UnitSpellInfo castSpell) {
        if (castSpell == null) {
            return;
        }
        if (!actionUnit.getStateList().isValidPassive() || actionUnit.getStateList().isForbidPassiveSkill()) {
            return;
        }
        // At most one counter is queued per call, from the first effect-112 passive whose roll
        // succeeds. All such passives share the specialNum counter, and each compares it against
        // its own cap.
        for (UnitSpellInfo info : actionUnit.getSpellSet().getPassiveSpellArray()) {
            // 判断是否是结义技能,并且检查次数
            if (info != null && info.getLastTemplate().getEffect() == 112
                    && actionUnit.getStatistic().specialNum < info.getLastTemplate().getSpecialNum(null)) {
                
                int random = RandomUtil.random(10000);
                
                // A draw below the effect rate triggers. The rate is on the same 10000 scale as
                // the draw, so 2500 passes about a quarter of the time if the draw spans 0 to
                // 9999.
                if (random < info.getLastTemplate().getEffectRate(info.getSpellEffectMap())) {
                    BlackAction ba = new BlackAction();
                    ba.actionUnit = actionUnit;
                    ba.targetUnit = actionUnit;
                    ba.spellId = castSpell.getLastSpellId();
                    ba.spellLevel = castSpell.getLevel();
                    // Spells aimed at the caster itself are queued as type 18, others as type 2.
                    // In both cases the queued target is the unit itself.
                    if(SpellConstants.MYSELF.contains(castSpell.getLastTemplate().getTargetType())) {
                        ba.type = 18;
                    }else {
                        ba.type = 2;
                    }
                    backUnits.add(ba);
                    // Incremented only on a successful roll, so failed rolls use up no triggers.
                    actionUnit.getStatistic().specialNum ++;
                    return;
                }

            }
        }
    }
    
    /**
     *  触发复活
     * 
     * @param actionUnit
     * @param castSpell
     */
    private void triggerEffect118(IBattleUnit actionUnit, UnitSpellInfo castSpell) {
        if (castSpell != null && castSpell.getLastTemplate().getEffect() == 118) {
            SpellTemplate spellTemplate = castSpell.getLastTemplate();
            if (spellTemplate == null) {
                return;
            }
            if (actionUnit.getStatistic().getEffectCount(118) >= spellTemplate.getSpecialNum(null)) {
                return;
            }
           
            List<IBattleUnit> dielist = new ArrayList<IBattleUnit>();
            for (IBattleUnit unit : actionUnit.getFormation().array()) {
                if (unit != null && unit.isDie()) {
                    dielist.add(unit);
                }
            }
            
            if (dielist.isEmpty()) {
                return;
            }
           
            String rates = spellTemplate.getConfigure().getEffectRate();
            if (rates == null || rates.length() < 2) {
                return;
            }
            // Rates has the form "count_hpRate". With "2_5000", at most two dead allies revive,
            // each at half of attribute 0.
            int number = Integer.parseInt(rates.split("\\_")[0]);
            int hpRate = Integer.parseInt(rates.split("\\_")[1]);
            // When more allies are dead than allowed, a random subset is taken by shuffling and
            // keeping the first number entries. A count of 0 revives nobody but still uses up a
            // trigger.
            if (dielist.size() > number) {
                // 超过随机
                Collections.shuffle(dielist);
                dielist = dielist.subList(0, number);
            }
            for (IBattleUnit target : dielist) {
                // 复活
                target.revived();
                // Clears all states so nothing held before death carries over to the revived unit.
                target.getStateList().clear();
             
                int reliveHp = target.attributes().getInt(0);
                // The rate is on a 10000 scale. Attribute 0 of 8000 with rate 5000 gives
                // floor(8000 * 0.5) = 4000.
                reliveHp = (int) Math.floor(reliveHp * (hpRate / 10000D));
                // The value returned by changeCurrentHp is what gets recorded and sent, and only a
                // positive amount counts as healing received.
                reliveHp = changeCurrentHp(target, reliveHp);
                if (reliveHp > 0) {
                    target.getStatistic().beCure += reliveHp;
                }
             
                S2CFightMsg.ActionTargetInfo.Builder builder = S2CFightMsg.ActionTargetInfo.newBuilder();
                builder.setEffectType(11);
                builder.setEffectValue(reliveHp);
                builder.setPosition(getPosition(target));
                builder.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));
                action.addTarget(builder);
            }
         
            // Counted once per trigger, however many units revived, and checked against the
            // template's special num at the top.
            actionUnit.getStatistic().addEffectCount(118);
        }
    }
    
    /**
     * 尝试普通攻击状态触发效果
     */
    private void attackState() {
        actionUnit.getStateList().attackNew();
        attackStateNew(actionUnit);
        triggerHurtType46(actionUnit);
    }
    
    /**
     * 是否有目标
     * 
     * @param action
     * @return
     */
    public boolean hasTarget(S2CFightMsg.BattleAction.Builder action) {
        try {
            if (action.getTargetCount() != 0) {
                return true;
            }
            
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
    
    /**
     * 执行黑名单的技能
     * 
     * @param blackAction
     * @return
     */
    private boolean execBlack(BlackAction blackAction) {
        
        atkType = 1;
        
        actionUnit = blackAction.actionUnit;
        targetUnit = blackAction.targetUnit;
        
        // A target outside positions 0 to 17 drops the queued action before anything starts.
        if (targetUnit != null) {
            int tpos = getPosition(targetUnit);
            if (tpos < 0 || tpos > 17) {
                return false;
            }
        }
        
        // The per-action fields still hold the previous action's units, so the position is
        // refreshed from the queued action before actionStart.
        fromPosition = getPosition(actionUnit);
        actionStart();
        
        // 攻击者必须存活
        if (blackAction.isAtkNotDie() && actionUnit.isDie() && (fromPosition > 0 && fromPosition <= 17)) 
            return false;
        
        // 目标必须存活
        if (blackAction.isTargetNotDie() && targetUnit.isDie())
            return false;
        
        // 不能是本队
        if (blackAction.notSelfCube() && this.fromCube.contains(targetUnit))
            return false;
        
        // 锁定主动
        if (blackAction.isAtkNotLimit()) {
            // 沉默不触发
            if (this.actionUnit.getStateList().isCanNotBlack())
                return false;
        }
        
        // An interrupting action needs a positive buffType naming a state the unit currently
        // holds. That state is updated before the action is released, and with no spell id the
        // action type becomes 0.
        if (blackAction.isInterrupt()) {
            if (blackAction.buffType <= 0) {
                logger.error(new StringBuilder() //
                        .append("error back attack : [user:").append(actionUnit.getProfessionType()).append("]") //
                        .append("[skill:").append(blackAction.spellId).append("]") //
                        .append("[type:").append(blackAction.type).append("]") //
                        .append("[buffType:").append(blackAction.buffType).append("]") //
                        .toString());
                return false;
            }
            
            UnitStateList tmpList = actionUnit.getStateList();
            IHoldState state = tmpList.get(blackAction.buffType);
            if (state == null)
                return false;
            updateState(actionUnit, state, false);
            
            if (blackAction.spellId == 0)
                blackAction.type = 0;
        }
        
        // Only counted for actions that passed every check above.
        actionUnit.getStatistic().manualActionNum++;
        
        releaseBlackAction(blackAction);
        return true;
        
    }
    
    /**
     * 道玄兵笔 百夫长
     * 
     * @param fcube
     * @param tarcube
     * @param fbuffType
     * @param tarbuffType
     */
    private void addDXBBBuff(IBattleCubeFormation fcube, IBattleCubeFormation tarcube, int fbuffType, int tarbuffType) {
        
        // Nothing is given if any enemy already holds state 93, or if the target cube has no
        // living units.
        boolean refresh = true;
        
        IHoldState s;
        
        for (IBattleUnit _unit : tarcube.findAllAlive()) {
            if (_unit.isDie()) {
                continue;
            }
            if (_unit.getStateList().get(93) != null) {
                refresh = false;
                break;
            }
        }
        
        if (targetCube != null && targetCube.findAllAlive() != null && targetCube.findAllAlive().size() == 0)
            refresh = false;
        
        if (!refresh || fromCube == null)
            return;
        
        for (IBattleUnit battleUnit : fcube.findAllAlive()) {
            
            s = battleUnit.getStateList().get(92);
            if (s == null)
                continue;
            
            // The template's int value on state 92 is the buff id to apply.
            int buffId = s.getTemplate().getIntValue(null, 0);
            BufferConfig c = BufferConfigProvider.getDefault().get(buffId);
            
            List<IBattleUnit> _searchTempList = null;
            
            // A numeric buff param selects a target search from the leader. Otherwise the fallback
            // is a single enemy found by attribute.
            if (StringUtil.isNumeric(c.getParams()) && fcube.getLeader() != null) {
                _searchTempList = CubeUtil.findTargets(fcube.getLeader(), Byte.valueOf(c.getParams()), 1, 0);
            }
            
            if (_searchTempList == null) {
                _searchTempList = tarcube.findUndeadMaxAttributes(1, 1);
            }
            
            searchTempList = _searchTempList;
            for (IBattleUnit _unit : _searchTempList) {
                
                // Units of profession 333 never receive this buff.
                if (_unit.getProfessionType() == 333) {
                    continue;
                }
                
                S2CFightMsg.NewStateInfo.Builder stateBuilder = S2CFightMsg.NewStateInfo.newBuilder();
                stateBuilder.setStateTrigger(false);
                stateBuilder.setTriggerId(s.getSpellTemplate().getId());
                stateBuilder.setStateId(buffId);
                stateBuilder.setStateLevel(s.getSpellTemplate().getLevel());
                stateBuilder.setResult(0);
                stateBuilder.setFromPos(fromPosition);
                
                S2CFightMsg.ActionTargetInfo.Builder b = S2CFightMsg.ActionTargetInfo.newBuilder();
                b.setEffectType(7);
                b.setEffectValue(0);
                b.addNewState(stateBuilder);
                b.setPosition(getPosition(_unit));
                b.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));
                
                S2CFightMsg.BattleAction.Builder tmpAction = S2CFightMsg.BattleAction.newBuilder();
                tmpAction.setFromPos(getPosition(battleUnit));
                tmpAction.setType(5);
                tmpAction.addTarget(b);
                
                tmpActions.add(tmpAction);
                
                // The action field points at tmpAction only while the state is added, so anything
                // written to action during that call lands in this buff's own action. The previous
                // builder is restored before tmpAction joins the round.
                S2CFightMsg.BattleAction.Builder bbb = action;
                action = tmpAction;
                
                StateActionEnd actionEnd = createActionEnd(_unit);
                _unit.setStateActionEnd(actionEnd);
                _unit.getStateList().add(s.getSpellInfo(), c, battleUnit);
                
                action = bbb;
                battleRound.addAction(tmpAction);
                
                _unit.getStateList().add(s.getSpellInfo(), c, battleUnit);
                
                stateBuilder = null;
            }
            
            // Only the first living unit holding state 92 applies its buff.
            return;
        }
        
    }
    
    /**
     *  加入喜事buff
     * 
     * @param fcube
     * @param fbuffType
     * @param tarbuffType
     */
    private void addXiShiBuff(IBattleCubeFormation fcube, int fbuffType, int tarbuffType) {
        IHoldState s;
        
        IBattleUnit xishi = null;
        IBattleUnit tmp = null;
        
        // A single pass that stops entirely if any ally already holds tarbuffType. The holder of
        // fbuffType becomes the last such unit, and the receiver is the unit with the highest
        // attribute value 1, with ties kept on the earlier unit.
        for (IBattleUnit _unit : fcube.findAllAlive()) {
            if (_unit.isDie()) {
                continue;
            }
            
            if (_unit.getStateList().get(tarbuffType) != null) {
                return;
            }
            
            if (_unit.getStateList().get(fbuffType) != null) {
                xishi = _unit;
            }
            
            if (tmp == null) {
                tmp = _unit;
            }
            
            if (tmp.attributes().values[1] < _unit.attributes().values[1]) {
                tmp = _unit;
            }
        }
        
        if (xishi == null || tmp == null) {
            return;
        }
        
        // The buff id comes from state 95 on the holder; without that state nothing is given.
        s = xishi.getStateList().get(95);
        if (s == null)
            return;
        
        int buffId = s.getTemplate().getIntValue(null, 0);
        BufferConfig c = BufferConfigProvider.getDefault().get(buffId);
        
        S2CFightMsg.NewStateInfo.Builder stateBuilder = S2CFightMsg.NewStateInfo.newBuilder();
        stateBuilder.setStateTrigger(false);
        stateBuilder.setTriggerId(s.getSpellTemplate().getId());
        stateBuilder.setStateId(buffId);
        stateBuilder.setStateLevel(s.getSpellTemplate().getLevel());
        stateBuilder.setResult(0);
        stateBuilder.setFromPos(fromPosition);
        
        S2CFightMsg.ActionTargetInfo.Builder b = S2CFightMsg.ActionTargetInfo.newBuilder();
        b.setEffectType(7);
        b.setEffectValue(0);
        b.addNewState(stateBuilder);
        b.setPosition(getPosition(tmp));
        b.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));
        
        S2CFightMsg.BattleAction.Builder tmpAction = S2CFightMsg.BattleAction.newBuilder();
        tmpAction.setFromPos(getPosition(xishi));
        tmpAction.setType(5);
        tmpAction.addTarget(b);
        
        tmpActions.add(tmpAction);
        
        S2CFightMsg.BattleAction.Builder bbb = action;
        action = tmpAction;
        
        StateActionEnd actionEnd = createActionEnd(tmp);
        tmp.setStateActionEnd(actionEnd);
        tmp.getStateList().add(s.getSpellInfo(), c, xishi);
        
        action = bbb;
        battleRound.addAction(tmpAction);
        
        tmp.getStateList().add(s.getSpellInfo(), c, xishi);
    }
    
    /**
     * 
     * 加入 按国家 buff
     * 
     * @param fcube
     * @param fbuffType
     * @param tarbuffType
     */
    private void addCampBuff(IBattleCubeFormation fcube, int fbuffType, int tarbuffType) {
        IHoldState holdState = null;
        for (IBattleUnit unit : fcube.findAllAlive()) {
            if (unit.isDie())
                continue;
            
            // The first living unit holding fbuffType supplies the params, and the unit that cast
            // that state never receives the camp buff itself.
            holdState = unit.getStateList().get(fbuffType);
            if (holdState != null)
                break;
        }
        if (holdState == null || holdState.getTemplate() == null)
            return;
        
        IBattleUnit aunit = holdState.getFromUnit();
        SpellTemplate spellTemplate = holdState.getSpellTemplate();
        
        String params = holdState.getTemplate().getParams();
        if (params == null || params.length() <= 0)
            return;
        
        // Params map camp to buff id, with camp 0 as the default. With "1_2001|0_2000", camp 1
        // gets 2001 and every other camp gets 2000.
        Map<Byte, Integer> pmap = StringUtil.parseMapByByteInt(params, "\\|", "\\_");
        
        for (IBattleUnit unit : fcube.findAllAlive()) {
            if (unit.isDie() || aunit == unit)
                continue;
            
            // 判断目标身上是否有州buff
            IHoldState targetState = unit.getStateList().get(tarbuffType);
            if (targetState != null)
                continue;
            
            byte camp = BattleExpressUtil.getCamp(unit);
            int buffId = 0;
            
            if (pmap.containsKey(camp)) {
                buffId = pmap.get(camp);
            } else if (pmap.containsKey((byte)0)) {
                buffId = pmap.get((byte)0);
            }
            
            // A camp with no entry and no default gets nothing.
            if (buffId == 0)
                continue;
            
            S2CFightMsg.NewStateInfo.Builder state = S2CFightMsg.NewStateInfo.newBuilder();
            state.setStateTrigger(false);
            state.setTriggerId(spellTemplate.getId());
            state.setStateId(buffId);
            state.setStateLevel(spellTemplate.getLevel());
            state.setResult(0);
            state.setFromPos(getPosition(aunit));
            
            S2CFightMsg.ActionTargetInfo.Builder bb = S2CFightMsg.ActionTargetInfo.newBuilder();
            bb.setEffectType(7);
            bb.setEffectValue(0);
            bb.addNewState(state);
            bb.setPosition(getPosition(unit));
            bb.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));
            
            S2CFightMsg.BattleAction.Builder tmpAction = S2CFightMsg.BattleAction.newBuilder();
            tmpAction.setFromPos(getPosition(aunit));
            tmpAction.setType(5);
            tmpAction.addTarget(bb);
            
            StateActionEnd actionEnd = createActionEnd(unit);
            unit.setStateActionEnd(actionEnd);
            
            this.battleRound.addAction(tmpAction);
            
            BufferConfig config = BufferConfigProvider.getDefault().get(buffId);
            unit.getStateList().add(holdState.getSpellInfo(), config, aunit);
        }
    }
    
    /**
     * 开始时给索敌目标加一个buff
     * 
     * @param fcube
     * @param tarcube
     * @param fbuffType
     * @param tarbuffType
     */
    public void addStartBuff(IBattleCubeFormation fcube, IBattleCubeFormation tarcube, int fbuffType, int tarbuffType) {
        
        IHoldState s;
        
        aa: for (IBattleUnit unit : fcube.findAllAlive()) {
            if (unit.getStateList().get(fbuffType) == null) {
                continue;
            }
            
            for (IBattleUnit u : tarcube.findAllAlive()) {
                if (u.getStateList().get(tarbuffType) != null) {
                    // Breaks out of the outer loop, not only the inner one. Once any enemy holds
                    // tarbuffType, no later source unit gives its buff, including one this loop
                    // just added.
                    break aa;
                }
            }
            
            // Overwrites actionUnit, fromPosition and targetUnit, so after this loop they hold the
            // last source unit's values.
            actionUnit = unit;
            
            fromPosition = getPosition(actionUnit);
            updateFrom();
            
            IFormationSearch<IBattleUnit> search = this.enemyCubeSearch;
            // Positions 0 to 8 belong to one side and 9 to 17 to the other. A unit at 9 or above
            // searches with fromCubeSearch, and the index inside its own side is the position mod
            // 9, so position 12 gives index 3.
            if (fromPosition >= 9) {
                search = this.fromCubeSearch;
            }
            byte fromIndex = (byte) (fromPosition % 9);
            
            // 索敌
            targetUnit = search.findUndeadTarget(fromIndex, true);
            
            // Buff type 508 replaces the positional search with the enemy unit that has the lowest
            // attribute 2.
            if (fbuffType == 508) {
                targetUnit = actionUnit.getFormation().getEnemyFormation().findUndeadMinAttribute(2);
            }
            
            if (targetUnit != null) {
                
                s = actionUnit.getStateList().get(fbuffType);
                int buffId = s.getTemplate().getIntValue(null, 0);
                BufferConfig c = BufferConfigProvider.getDefault().get(buffId);
                
                stateBuilder = S2CFightMsg.NewStateInfo.newBuilder();
                stateBuilder.setStateTrigger(false);
                stateBuilder.setTriggerId(s.getSpellTemplate().getId());
                stateBuilder.setStateId(buffId);
                stateBuilder.setStateLevel(s.getSpellTemplate().getLevel());
                stateBuilder.setResult(0);
                stateBuilder.setFromPos(fromPosition);
                
                S2CFightMsg.ActionTargetInfo.Builder bb = S2CFightMsg.ActionTargetInfo.newBuilder();
                bb.setEffectType(7);
                bb.setEffectValue(0);
                bb.addNewState(stateBuilder);
                bb.setPosition(getPosition(targetUnit));
                bb.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));
                
                S2CFightMsg.BattleAction.Builder tmpAction = S2CFightMsg.BattleAction.newBuilder();
                tmpAction.setFromPos(getPosition(actionUnit));
                tmpAction.setType(5);
                tmpAction.addTarget(bb);
                
                S2CFightMsg.BattleAction.Builder bbb = action;
                action = tmpAction;
                
                StateActionEnd actionEnd = createActionEnd(targetUnit);
                targetUnit.setStateActionEnd(actionEnd);
                targetUnit.getStateList().add(s.getSpellInfo(), c, actionUnit);
                
                action = bbb;
                battleRound.addAction(tmpAction);
                
                stateBuilder = null;
            }
        }
    }
    
    /**
     * 目标结义触发
     */
    public void execTarAssistBuff() {
        // 行动者存活且不在目标阵营中
        if (actionUnit.isDie() || targetCube.indexOf(actionUnit) != -1) {
            return;
        }
        
        UnitStateList stateList;
        for (IBattleUnit unit : targetCube.findAllAlive()) {
            if (unit == null || unit.isDie()) {
                continue;
            }
            
            stateList = unit.getStateList();
            // 存在回击状态
            IHoldState state = stateList.get(68);
            // Every living target holding state 68 queues a type 4 counter aimed back at the
            // acting unit, with that unit as its only target.
            if (state != null) {
                
                BlackAction ba = new BlackAction();
                ba.actionUnit = unit;
                ba.targetUnit = actionUnit;
                ba.spellId = state.getTemplate().getIntValue(null, 0);
                // Falls back to level 1 when the state has no spell template.
                ba.spellLevel = state.getSpellTemplate() == null ? 1 : state.getSpellTemplate().getLevel();
                ba.type = 4;
                ba.tarList = new ArrayList<IBattleUnit>();
                ba.tarList.add(ba.targetUnit);
                
                backUnits.add(ba);
                // Each counter uses up one charge. At zero the state is removed and its loss is
                // reported on the current action.
                state.weakup();
                
                if (state.getRemaining() == 0)
                {
                    stateList.remove(state.getType());
                    
                    S2CFightMsg.LostStateInfo.Builder lostState = S2CFightMsg.LostStateInfo.newBuilder();
                    lostState.setPosition(getPosition(unit));
                    lostState.setStateId(state.getTemplate().getId());
                    lostState.setRepeatNum(0);
                    action.addLostState(lostState);
                }
                
            }
        }
    }

    // 目标被排挤影响到其他并行连锁攻击者
    S2CFightMsg.ActionTargetInfo.Builder connTarget;

    /**
     * 技能辅助效果
     */
    public void execAssistBuff() {
        // Joint spells never trigger assist follow-ups, so the whole pass is skipped for them.
        if (actionUnit.isJointSpell()) {
            return;
        }
        // Each living unit of the casting formation that holds state 59 can queue one follow-up
        // action against the current skill targets.
        for (IBattleUnit unit : fromCube.findAllAlive()) {
            if (unit == null || unit.isDie()) {
                continue;
            }
            UnitStateList stateList = unit.getStateList();
            IHoldState state = stateList.get(59);
            if (state != null) {
                // This filters searchTempList in place, so later holders see the already filtered
                // list. Only living, non-frozen units outside fromCube stay.
                Iterator<IBattleUnit> it = searchTempList.iterator();
                while (it.hasNext()) {
                    IBattleUnit u = it.next();
                    if (u.isDie()) {
                        it.remove();
                        continue;
                    }

                    // A unit is kept only if it is both unfrozen and not in fromCube; a frozen
                    // unit or an ally is removed.
                    if (!u.getStateList().isFreeze() && !(fromCube.indexOf(u) != -1)) {
                        continue;
                    }
                    it.remove();
                }

                // Nothing is queued, and no charge of state 59 is used, when every target was
                // filtered out.
                if (searchTempList.size() > 0) {
                    BlackAction ba = new BlackAction();
                    ba.actionUnit = unit;
                    // The first surviving unit becomes the main target; tarList is its own copy,
                    // so later filtering of searchTempList does not change a queued action.
                    ba.targetUnit = searchTempList.get(0);
                    ba.spellId = state.getTemplate().getIntValue(null, 0);
                    // Level falls back to 1 when the state has no spell template.
                    ba.spellLevel = state.getSpellTemplate() == null ? 1 : state.getSpellTemplate().getLevel();
                    ba.type = 4;
                    ba.tarList = new ArrayList<>();
                    ba.tarList.addAll(searchTempList);
                    backUnits.add(ba);

                    // Each queued follow-up uses one charge; at zero the state is dropped and the
                    // client is told with a lost-state entry whose repeat count is 0.
                    state.weakup();
                    if (state.getRemaining() == 0) {
                        stateList.remove(state.getType());
                        S2CFightMsg.LostStateInfo.Builder lostState = S2CFightMsg.LostStateInfo.newBuilder();
                        lostState.setPosition(getPosition(unit));
                        lostState.setStateId(state.getTemplate().getId());
                        lostState.setRepeatNum(0);
                        action.addLostState(lostState);
                    }
                }
            }
        }
    }

    private boolean hasQKNY(IBattleUnit unit, BufferConfig config) {

        if (fromPosition > 17) {
            return false;
        }

        if (targetUnit.getStateList().isValidPassive()) {
            UnitSpellInfo[] infos = unit.getSpellSet().getPassiveSpellArray();
            if (infos != null) {
                for (UnitSpellInfo info : infos) {
                    if (info == null)
                        continue;
                    if (info.getLastTemplate().getHiddenSkill() == 2) {
                        continue;
                    }

                    // Chances are in ten-thousandths against nextInt(10000), which gives 0 to
                    // 9999. A rate of 3000 plus an immune bonus of 500 triggers 35% of the time.
                    if ((info.getLastTemplate().getType() == 7 && info.getLastTemplate().getEffect() == 27
                            && info.getLastTemplate().getEffectRate(info.getSpellEffectMap())
                                    + actionUnit.getImmuneRate().getInt(108) > ThreadLocalRandom.current().nextInt(10000))) {
                        // 触发
                        if (config.getType() == 512) {
                            // The first passive that triggers decides the result, and buffs of
                            // type 512 are excluded even then.
                            return false;
                        }
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void dzxyAttack(int effectValue) {
        actionStart();
        hitCount++;
        action.setFromPos(getPosition(actionUnit));
        action.setType(3);

        targetInfo = S2CFightMsg.ActionTargetInfo.newBuilder();
        targetInfo.setPosition(getPosition(targetUnit));
        targetInfo.setEffectType(1);
        // A new builder has no DeepHurt yet, so a zeroed one is always sent.
        if (!targetInfo.hasDeepHurt()) {
            targetInfo.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));
        }

        S2CRoleMsg.SkillInfo.Builder skillInfo = S2CRoleMsg.SkillInfo.newBuilder();
        skillInfo.setSkillId(actionUnit.getSpellSet().getActiveSpell().getSpellId());
        skillInfo.setLevel(actionUnit.getSpellSet().getActiveSpell().getLevel());
        action.addSkill(skillInfo);

        // Damage is handled as a negative number from here on.
        effectValue = -effectValue;
        // Percentage modifiers are summed in ten-thousandths before being applied once.
        int totalEffect = actionUnit.getActiveEffectValue(41); // 增加伤害

        totalEffect += targetUnit.getPassiveEffectValue(41); // 减少伤害

        totalEffect += actionUnit.getActiveEffectValue(44); // 增加受到的伤害

        int targetBeHurt = targetUnit.getPassiveEffectValue(44); // 减少受到的伤害
        // A negative damage-taken modifier on the target can be offset by the attacker's effect
        // 51, but only up to zero. For example, -2000 with 1500 adds -500, while -2000 with 2500
        // adds nothing.
        if (targetBeHurt < 0) {
            int ignoreValue = targetBeHurt + actionUnit.getActiveEffectValue(51);
            totalEffect += ignoreValue > 0 ? 0 : ignoreValue;
        } else {
            totalEffect += targetBeHurt;
        }

        if (totalEffect != 0) {
            // The compound assignment narrows back to int by truncation. A value of -1000 with a
            // total of 2000 becomes -1200.
            effectValue += effectValue * (totalEffect * 1.0 / 10000.0);
        }

        int totalValue = actionUnit.getActiveEffectValue(101); // 固定伤害增加
        totalValue += targetUnit.getPassiveEffectValue(101); // 固定伤害减少
        totalValue += actionUnit.getActiveEffectValue(100); // 无视绿字减免的固定值伤害值
        totalValue += targetUnit.getPassiveEffectValue(100);
        // Flat values are added after percentage scaling, so percentages do not scale them.
        if (totalValue != 0) {
            effectValue += totalValue;
        }

        int result = (int) Math.floor(effectValue);
        // The result is never below 10.
        result = Math.max(10, result);
        // =======易伤和不可易伤=======
        UnitStateList stateList = targetUnit.getStateList();
        IHoldState state = stateList.get(64);
        if (state != null) {
            BufferConfig buffConfig = state.getTemplate();
            if (buffConfig != null) {
                result = (int) (result * ((buffConfig.getValueByLevel(state.getSpellEffectMap(), state.getSpellTemplate().getBufferId(), state.getSpellTemplate()
                        .getLevel()) / 100) * 1f));
            }
            effectValue = result;

            // Only states whose last type is 3 use up a charge when hit.
            if (state.getLastType() == 3) {
                state.weakup();
                if (state.getRemaining() == 0) {
                    targetUnit.getStateList().remove(state.getType());
                    S2CFightMsg.LostStateInfo.Builder lostState = S2CFightMsg.LostStateInfo.newBuilder();
                    lostState.setPosition(getPosition(targetUnit));
                    lostState.setStateId(state.getTemplate().getId());
                    lostState.setRepeatNum(0);
                    action.addLostState(lostState);
                }
            }

        } else {
            effectValue = -result;
        }

        UnitSpellInfo[] infos = targetUnit.getSpellSet().getPassiveSpellArray();

        S2CFightMsg.TriggerEffect.Builder ftEffect = null;
        int ftHurt = 0;
        S2CFightMsg.TriggerEffect.Builder te = null;
        // 527被动技能伤害重新计算
        effectValue = execBuff527(targetUnit, effectValue, targetInfo);
        if (targetUnit.getStateList().isValidPassive()) {
            for (UnitSpellInfo info : infos) {
                if (info == null) {
                    continue;
                }
                if (info.getLastTemplate().getHiddenSkill() == 2) {
                    continue;
                }

                // Each defensive passive rolls on its own in ten-thousandths, so several can
                // trigger in one hit.
                if ((info.getLastTemplate().getType() == 7 && inDefStrike(info.getLastTemplate().getEffect()) && info.getLastTemplate()
                        .getEffectRate(info.getSpellEffectMap()) > ThreadLocalRandom.current().nextInt(10000))) {
                    // 触发
                    switch (info.getLastTemplate().getEffect()) {
                    case 7: // 减免伤害
                        // With damage -1000 and a value of 30, hurt7 is -300, damage becomes -700,
                        // and the client is sent +300.
                        int hurt7 = (int) (effectValue * info.getLastTemplate().getEffectValue(info.getSpellEffectMap()) / 100f);
                        effectValue -= hurt7;
                        S2CFightMsg.TriggerEffect.Builder triggerEffect = S2CFightMsg.TriggerEffect.newBuilder();
                        triggerEffect.setType(info.getLastTemplate().getEffect());
                        triggerEffect.setValue(-hurt7);
                        targetInfo.addPassiveEffect(triggerEffect);
                        break;
                    case 5: // 反弹伤害
                        int hurt5 = (int) (effectValue * info.getLastTemplate().getEffectValue(info.getSpellEffectMap()) / 100f);
                        // rebound is true only for the duration of this single deduction on the
                        // attacker.
                        rebound = true;
                        ftHurt = hurt5;
                        hurt5 = buckleBlood(actionUnit, hurt5);
                        rebound = false;
                        ftEffect = S2CFightMsg.TriggerEffect.newBuilder();
                        ftEffect.setType(info.getLastTemplate().getEffect());
                        break;
                    case 39: // 伤害超出生命上限百分比的部分
                        // The cap is a percentage of attribute 0. For example, 10000 at 20 gives
                        // 2000, so damage of -3000 leaves an excess of 1000 for te.
                        int maxHp = (int) (targetUnit.attributes().getInt(0) * (info.getLastTemplate().getEffectValue(info.getSpellEffectMap()) / 100f));
                        if (maxHp < Math.abs(effectValue)) {
                            te = S2CFightMsg.TriggerEffect.newBuilder();
                            te.setType(info.getLastTemplate().getEffect());
                            te.setValue(Math.abs(effectValue) - maxHp);
                        }
                        break;
                    }
                }
            }
        }

        // The damage before deduction is kept so that shared damage is based on the full hit.
        int tmpEffectValue = effectValue;
        effectValue = buckleBlood(targetUnit, effectValue); // 伤害扣血
        if (!targetUnit.isDie()) {
            // When the target holds state 69, every living unit in fromCube with state 70 takes a
            // share of the hit.
            if (targetUnit.getStateList().get(69) != null) {
                for (IBattleUnit unit : fromCube.findAllAlive()) {
                    IHoldState s = unit.getStateList().get(70);
                    if (s != null) {
                        // targetInfo is swapped out so the shared hit gets its own entry, then
                        // restored for the main target.
                        S2CFightMsg.ActionTargetInfo.Builder currentTar = targetInfo;
                        targetInfo = S2CFightMsg.ActionTargetInfo.newBuilder();
                        double[] ds = s.getTemplate().getDoubleValues(s.getSpellEffectMap(), s.getSpellTemplate().getBufferId());
                        // The share is (ds[0] + ds[1] * level)% of the pre-deduction damage. With
                        // 10, 2 and level 5 that is 20%, so -1000 gives -200.
                        int h = (int) (tmpEffectValue * (ds[0] + ds[1] * s.getSpellTemplate().getLevel()) / 100);
                        h = buckleBlood(unit, h);
                        targetInfo.setPosition(getPosition(unit));
                        targetInfo.setEffectType(10);
                        targetInfo.setEffectValue(h);
                        if (!targetInfo.hasDeepHurt()) {
                            targetInfo.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));
                        }
                        // connTarget is overwritten on every pass; only the entry held when the
                        // loop ends is sent.
                        connTarget = targetInfo;
                        targetInfo = currentTar;
                    }
                }
            }
            // The excess over the cap is deducted only if the target survived the main hit.
            if (te != null) {
                buckleBlood(targetUnit, te.getValue());
                targetInfo.addPassiveEffect(te);
            }
        }
        // 伤害反弹
        if (ftEffect != null && !targetUnit.isDie()) {
            int hurt = buckleBlood(actionUnit, ftHurt);
            ftEffect.setValue(hurt);
            targetInfo.addPassiveEffect(ftEffect);
        }

        // The field is updated before execTargetBuff runs.
        this.effectValue = effectValue;

        execTargetBuff(actionUnit, targetUnit);

        targetInfo.setEffectValue(effectValue);

        state = stateList.get(54);
        // A target holding state 54 gets no hit record and no end-of-action state.
        if (state == null) { // 非免疫时记录受击
            targetUnit.setStateActionEnd(createActionEnd(targetUnit));
            targetUnit.getStateList().beAttack();
        }
        action.addTarget(targetInfo);

        // The shared entry is sent after the main target and then cleared, so the next action does
        // not resend it.
        if (connTarget != null) {
            action.addTarget(connTarget);
            connTarget = null;
        }
    }

    private void backAttack() {
        actionStart();
        action.setFromPos(getPosition(actionUnit));
        // A counterattack gets its own action, started here before normalAttack fills it in.
        normalAttack(actionUnit, targetUnit, 2, -1);
    }

    private boolean isNotTarget(int targetType) {
        // Target types 29 and 30 may find no target without this being reported as an error.
        if (targetType == 29 || targetType == 30) {
            return true;
        }
        return false;
    }

    /**
     * 释放技能并附加buff
     */
    private void addSkillBuff(UnitSpellInfo spell, boolean openSkill) {
        // The cast fields must be set before selectTarget and calculateTarget, which run with them
        // in place.
        this.castSpell = spell;
        this.spellTemplate = castSpell.getLastTemplate();
        this.spellLevelId = castSpell.getLastSpellId();
        fromPosition = getPosition(actionUnit);
        selectTarget();
        actionStart();
        action.setFromPos(fromPosition);

        // 初始化目标
        List<IBattleUnit> list = calculateTarget(castSpell, spellTemplate.getTargetType(), spellTemplate.getTargetNum(castSpell.getSpellEffectMap()),
                spellTemplate.getConfigure().getOutlineType(), true);

        if (list.isEmpty()) {
            if (!isNotTarget(castSpell.getLastTemplate().getTargetType())) {
                logger.error(new StringBuilder("skill target error : ").append(castSpell.getLastSpellId()).append(" not found target!").toString());
            }
            return;
        }

        // 开场buf
        if (openSkill) {
            addOpenBuff(spell, actionUnit, list);
        }

        // 搜索目标
        searchTempList = list;
        // The loop variable hides the field; this.targetUnit holds the target chosen by
        // selectTarget.
        for (IBattleUnit targetUnit : list) {
            targetInfo = S2CFightMsg.ActionTargetInfo.newBuilder();
            targetInfo.setEffectType(7);

            if (castSpell.getLastTemplate().getBufferId() != 0) {
                int rate = 0;
                if (castSpell.getLastTemplate().getBufferFormula() == 0) {

                    rate = castSpell.getLastTemplate().getBufferRate(castSpell, targetUnit.getStateList());
                } else {
                    int tmp = targetUnit.getLevel() - castSpell.getLastTemplate().getLevel();
                    // The level difference is clamped to the range -20 to 7, so the rate
                    // multiplier is between 0.3 and 3.0. A base of 5000 with a difference of 3
                    // gives 3500.
                    tmp = Math.min(7, tmp);
                    tmp = Math.max(-20, tmp);
                    rate = (int) ((1 - tmp * 0.1) * castSpell.getLastTemplate().getBufferRate(castSpell, targetUnit.getStateList()));
                }

                // Opening skills and self-targeting spells ignore interruption. A target skipped
                // here gets no entry in the action at all.
                if (!openSkill && !SpellConstants.MYSELF.contains(spellTemplate.getTargetType()) && isInterruptBuff(targetUnit)) {
                    continue;
                }

                if (ThreadLocalRandom.current().nextInt(10000) < rate) {

                    S2CFightMsg.NewStateInfo.Builder state = S2CFightMsg.NewStateInfo.newBuilder();
                    state.setStateTrigger(false);
                    state.setTriggerId(castSpell.getSpellId());
                    state.setStateId(castSpell.getLastTemplate().getBufferId());
                    state.setStateLevel(castSpell.getLevel());
                    state.setResult(0);
                    BufferConfig config = BufferConfigProvider.getDefault().get(castSpell.getLastTemplate().getBufferId());
                    state.setFromPos(fromPosition);

                    // Gain buffs go on the caster and are reported on the action, once for each
                    // target in the list.
                    if (!config.isGain()) {// 添加目标Buff
                        targetUnit.getStateList().add(castSpell, config, actionUnit);
                        targetInfo.addNewState(state);
                    } else {// 增援技能buff，为自己增加buff
                        actionUnit.getStateList().add(castSpell, config, actionUnit);
                        action.addNewState(state);
                    }

                    // 添加第二个目标
                    if (config.getType() == 33) {
                        selectTarget(); // 选中攻击目标
                        targetInfo.setPosition(getPosition(this.targetUnit));
                        targetInfo.addNewState(stateBuilder);
                        this.stateBuilder = null;
                    }
                    // For these types, the caster's state of the same type names the follow-up
                    // buff through its first int value. That buff is placed on the current target.
                    if (config.getType() == 62) {
                        IHoldState s = actionUnit.getStateList().get(62);
                        int buffId = s.getTemplate().getIntValue(null, 0);
                        BufferConfig c = BufferConfigProvider.getDefault().get(buffId);

                        stateBuilder = S2CFightMsg.NewStateInfo.newBuilder();
                        stateBuilder.setStateTrigger(false);
                        stateBuilder.setTriggerId(s.getSpellTemplate().getId());
                        stateBuilder.setStateId(buffId);
                        stateBuilder.setStateLevel(s.getSpellTemplate().getLevel());
                        stateBuilder.setResult(0);
                        stateBuilder.setFromPos(fromPosition);
                        targetInfo.setPosition(getPosition(targetUnit));
                        targetInfo.addNewState(stateBuilder);
                        targetUnit.getStateList().add(s.getSpellInfo(), c, actionUnit);
                        this.stateBuilder = null;

                    } else if (config.getType() == 508) {
                        IHoldState s = actionUnit.getStateList().get(508);
                        int buffId = s.getTemplate().getIntValue(null, 0);
                        BufferConfig c = BufferConfigProvider.getDefault().get(buffId);

                        stateBuilder = S2CFightMsg.NewStateInfo.newBuilder();
                        stateBuilder.setStateTrigger(false);
                        stateBuilder.setTriggerId(s.getSpellTemplate().getId());
                        stateBuilder.setStateId(buffId);
                        stateBuilder.setStateLevel(s.getSpellTemplate().getLevel());
                        stateBuilder.setResult(0);
                        stateBuilder.setFromPos(fromPosition);
                        targetInfo.setPosition(getPosition(targetUnit));
                        targetInfo.addNewState(stateBuilder);
                        targetUnit.getStateList().add(s.getSpellInfo(), c, actionUnit);
                        this.stateBuilder = null;
                    }

                    // Type 69 first reselects this.targetUnit.
                    if (config.getType() == 69) {
                        selectTarget(); // 选中攻击目标
                        IHoldState s = actionUnit.getStateList().get(69);
                        int buffId = s.getTemplate().getIntValue(null, 0);
                        BufferConfig c = BufferConfigProvider.getDefault().get(buffId);

                        stateBuilder = S2CFightMsg.NewStateInfo.newBuilder();
                        stateBuilder.setStateTrigger(false);
                        stateBuilder.setTriggerId(s.getSpellTemplate().getId());
                        stateBuilder.setStateId(buffId);
                        stateBuilder.setStateLevel(s.getSpellTemplate().getLevel());
                        stateBuilder.setResult(0);
                        stateBuilder.setFromPos(fromPosition);
                        targetInfo.setPosition(getPosition(targetUnit));
                        targetInfo.addNewState(stateBuilder);
                        targetUnit.getStateList().add(s.getSpellInfo(), c, actionUnit);
                        this.stateBuilder = null;
                    }

                    if (config.getType() == 92) {
                        IHoldState s = actionUnit.getStateList().get(92);
                        int buffId = s.getTemplate().getIntValue(null, 0);
                        BufferConfig c = BufferConfigProvider.getDefault().get(buffId);

                        stateBuilder = S2CFightMsg.NewStateInfo.newBuilder();
                        stateBuilder.setStateTrigger(false);
                        stateBuilder.setTriggerId(s.getSpellTemplate().getId());
                        stateBuilder.setStateId(buffId);
                        stateBuilder.setStateLevel(s.getSpellTemplate().getLevel());
                        stateBuilder.setResult(0);
                        stateBuilder.setFromPos(fromPosition);
                        targetInfo.setPosition(getPosition(targetUnit));
                        targetInfo.addNewState(stateBuilder);
                        targetUnit.getStateList().add(s.getSpellInfo(), c, actionUnit);
                        this.stateBuilder = null;
                    }

                    if (config.getType() == 95) {
                        IHoldState s = actionUnit.getStateList().get(95);
                        int buffId = s.getTemplate().getIntValue(null, 0);
                        BufferConfig c = BufferConfigProvider.getDefault().get(buffId);

                        stateBuilder = S2CFightMsg.NewStateInfo.newBuilder();
                        stateBuilder.setStateTrigger(false);
                        stateBuilder.setTriggerId(s.getSpellTemplate().getId());
                        stateBuilder.setStateId(buffId);
                        stateBuilder.setStateLevel(s.getSpellTemplate().getLevel());
                        stateBuilder.setResult(0);
                        stateBuilder.setFromPos(fromPosition);
                        targetInfo.setPosition(getPosition(targetUnit));
                        targetInfo.addNewState(stateBuilder);
                        targetUnit.getStateList().add(s.getSpellInfo(), c, actionUnit);
                        this.stateBuilder = null;
                    } else if (config.getType() == 506 || config.getType() == 517 || config.getType() == 522 || config
                            .getType() == 530) {
                        int stateId = config.getIntValue(null, 0);
                        BufferConfig c = BufferConfigProvider.getDefault().get(stateId);
                        stateBuilder = S2CFightMsg.NewStateInfo.newBuilder();
                        stateBuilder.setStateTrigger(false);
                        stateBuilder.setTriggerId(castSpell.getLastSpellId());
                        stateBuilder.setStateLevel(castSpell.getLevel());
                        stateBuilder.setResult(0);
                        stateBuilder.setStateId(stateId);
                        stateBuilder.setFromPos(fromPosition);
                        targetInfo.setPosition(getPosition(targetUnit));
                        targetInfo.addNewState(stateBuilder);
                        targetUnit.getStateList().add(castSpell, c, actionUnit);
                        this.stateBuilder = null;
                    }
                }
            }

            // Buff-only entries carry an effect value of 0. Position falls back to the loop's
            // target when no branch set it.
            targetInfo.setEffectValue(0);
            if (!targetInfo.hasPosition()) {
                targetInfo.setPosition(getPosition(targetUnit));
            }
            if (!targetInfo.hasDeepHurt()) {
                targetInfo.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));
            }
            if (castSpell != null) {
                // Skill info is added once for each target entry.
                S2CRoleMsg.SkillInfo.Builder skillInfo = S2CRoleMsg.SkillInfo.newBuilder();
                skillInfo.setSkillId(castSpell.getSpellId());
                skillInfo.setLevel(castSpell.getLevel());
                action.addSkill(skillInfo);
            }

            action.addTarget(targetInfo);
        }
        // 清理施法状态
        this.castSpell = null;
        this.spellTemplate = null;
        this.spellLevelId = 0;
    }

	private void releaseBlackAction(BlackAction tmp) {
		attackState();
		// Kept for the duration of this call so that anger gain and trigger checks further down
		// can see which sub-action is running. The early returns below leave it set.
		curBlack = tmp;

		if (tmp.type == 3) {
			dzxyAttack(tmp.value);

		} else if (tmp.type == 14) {
			changeHpToLimit(actionUnit, targetUnit, tmp.spellId, tmp.spellLevel);

		} else if (tmp.isNormalAttack() || tmp.spellId == 0) {
			backAttack(); // 背后偷袭
		} else if (tmp.isSpellAttack()) {
			// Templates are looked up by the sub-action's own spell id and level, not by the
			// unit's spell set, so a queued copy or trigger skill can be cast even by a unit that
			// does not own it.
			spellTemplate = SpellTemplateManager.getDefault().find(tmp.spellId, tmp.spellLevel);
			castSpell = UnitSpellInfo.create(spellTemplate, null);

			spellLevelId = castSpell.getLastSpellId();
			fromPosition = getPosition(actionUnit);

			actionStart();

			action.setFromPos(fromPosition);

			List<IBattleUnit> list;
			if (tmp.isAppoint()) {
				list = tmp.tarList;
			} else {
				list = calculateTarget(castSpell, spellTemplate.getTargetType(),
						spellTemplate.getTargetNum(castSpell.getSpellEffectMap()),
						spellTemplate.getConfigure().getOutlineType(), true);
				if (list.isEmpty()) {
					if (!isNotTarget(castSpell.getLastTemplate().getTargetType())) {
						logger.error("skill target error : " + castSpell.getLastSpellId() + " not found target!");
					}

					S2CRoleMsg.SkillInfo.Builder skillInfo = S2CRoleMsg.SkillInfo.newBuilder();
					skillInfo.setSkillId(castSpell.getSpellId());
					skillInfo.setLevel(castSpell.getLevel());

					action.addSkill(skillInfo);

					return;
				}
			}
			// An appointed sub-action may carry no target list. In that case it falls back to the
			// current main target alone. With neither a list nor its own target, the sub-action is
			// logged and dropped.
			list = list == null ? new ArrayList<>() : list;
			if (list.isEmpty()) {
				if (tmp.targetUnit == null) {
					logger.error("black action not found target : {}, {}", tmp.actionUnit.getProfessionType(),
							tmp.spellId);
					return;
				}
				list.add(targetUnit);
			}
			searchTempList = list;
			for (IBattleUnit targetUnit : list) {
				this.targetUnit = targetUnit;

				// Only type 4 changes the flag, to 10. Types 8, 9, 10, 13 and 16 keep flag 3 but
				// force a fixed effect type. Every other type passes -1.
				int flag = 3;
				int etype = -1;

				if (tmp.type == 4) {
					flag = 10;
				} else if (tmp.type == 8) {
					etype = 11;
				} else if (tmp.type == 9) {
					etype = -2;
				} else if (tmp.type == 10) {
					etype = 2;
				} else if (tmp.type == 13) {
					etype = 1;
				} else if (tmp.type == 16) {
					etype = 4;
				}

				normalAttack(actionUnit, targetUnit, flag, etype);
			}

			if (castSpell.getLastTemplate().getExtraBuffId() != 0) {
				// Extra target type 33 reuses the primary target list for the extra buff instead
				// of searching again.
				if (spellTemplate.getConfigure().getExtraTargeType() != 33) {
					list = calculateTarget(castSpell, spellTemplate.getConfigure().getExtraTargeType(),
							spellTemplate.getExtraBuffTargetnum(castSpell.getSpellEffectMap()),
							spellTemplate.getConfigure().getOutlineType(), false);
				}
				if (!list.isEmpty()) {
					for (IBattleUnit targetUnit : list) {
						if (!canExtraBuff(spellTemplate, targetUnit)) {
							continue;
						}
						this.targetUnit = targetUnit;
						normalAttack(actionUnit, targetUnit, 8, -1);
					}
				} else {
					logger.error("skill target error : " + castSpell.getLastSpellId() + " not found target!");
				}
			}

			execTriggerHurt(castSpell, 22, tmp);

			deductBuffByEffect(this.actionUnit, this.castSpell, 79);

			execExtraBuffTrigger(castSpell, actionUnit);

			if (castSpell.getLastTemplate().getType() == 2) {
				triggerEffect118(actionUnit, castSpell);
			}

			// An action type of zero or below falls back to 2.
			if (tmp.actionType > 0) {
				action.setType(tmp.actionType);
			} else {
				action.setType(2);
			}

			S2CRoleMsg.SkillInfo.Builder skillInfo = S2CRoleMsg.SkillInfo.newBuilder();
			skillInfo.setSkillId(castSpell.getSpellId());
			skillInfo.setLevel(castSpell.getLevel());

			action.addSkill(skillInfo);
		} else {
			curBlack = null;
			logger.error("black action not handle!");
			return;
		}

		actionAddAnger(null, curBlack, 3, castSpell);

		curBlack = null;
	}

	/**
	 * 释放技能
	 * 
	 * @param castSpell
	 */
	private void releaseSkillAction(UnitSpellInfo castSpell) {
		this.castSpell = castSpell;

		spellTemplate = castSpell.getLastTemplate();

		spellLevelId = castSpell.getLastSpellId();
		fromPosition = getPosition(actionUnit);

		actionStart();

		action.setFromPos(fromPosition);

		selectTarget();

		releaseActionSkill();

		deductBuffByEffect(actionUnit, castSpell, 79);
	}

	private static final int[] ATK_STRIKE = { 1, 2, 3, 4, 8, 10, 11, 14, 20, 21 };

	private static final int[] DEF_STRIKE = { 5, 6, 7, 23, 39, 56 };

	private boolean inAtkStrike(int effect) {
		for (int id : ATK_STRIKE) {
			if (id == effect) {
				return true;
			}
		}
		return false;
	}

	private boolean inDefStrike(int effect) {
		for (int id : DEF_STRIKE) {
			if (id == effect) {
				return true;
			}
		}
		return false;
	}

	private void releaseActionSkill() {
		List<IBattleUnit> list = calculateTarget(this.castSpell, this.spellTemplate.getTargetType(),
				this.spellTemplate.getTargetNum(this.castSpell.getSpellEffectMap()),
				this.spellTemplate.getConfigure().getOutlineType(), true);
		if (list.isEmpty()) {
			if (!isNotTarget(this.castSpell.getLastTemplate().getTargetType())) {
				logger.error("skill target error : " + this.castSpell.getLastSpellId() + " not found target!");
			}
			return;
		}

		searchTempList = list;

		List<IBattleUnit> lst = new ArrayList<>();
		List<IBattleUnit> lst1;

		// Slots line up with list order only while the list holds no nulls. A skipped null leaves
		// the last slot at 0 and shifts the later types one place early.
		int[] effectTypes = new int[list.size()];
		int i = 0;
		/* ****** 分发前一些逻辑处理 ****** */
		for (IBattleUnit unit : list) {
			if (unit == null) {
				continue;
			}
			this.targetUnit = unit;
			calEffectType();
			if (this.effectType == 1 || this.effectType == 2) {
				lst.add(unit);
			}
			effectTypes[i] = this.effectType;
			i++;
		}

		/* ****** 分发前一些逻辑处理 end ****** */

		// ------------------------------- normal attack begin -------------------------

		this.minHpUnit = null;
		// The lowest current HP among targets hit with effect type 1 or 2. On a tie the earlier
		// unit is kept. It stays null when there are none.
		for (IBattleUnit unit : lst) {
			if (this.minHpUnit == null) {
				this.minHpUnit = unit;
			}
			if (this.minHpUnit.attributes().currentHp > unit.attributes().currentHp) {
				this.minHpUnit = unit;
			}
		}

		i = 0;
		lst1 = null;
		for (IBattleUnit tv : list) {
			this.targetUnit = tv;
			normalAttack(this.actionUnit, tv, 1, effectTypes[i]);
			i++;

			buffTriggerBuff(this.actionUnit, this.targetUnit, 507);
			// ********** 独立触发效果 ********
			if (this.castSpell.getLastTemplate().getEffectTrigger6() != null
					&& spellTemplate.getConfigure().getExtraTargeType() > 0
					&& spellTemplate.getConfigure().getExtraBuffId() > 0) {
				UnitStateList unitStateList = this.targetUnit.getStateList();
				boolean notHas = false;
				IHoldState target = null;
				int buffType;
				for (int etType : castSpell.getLastTemplate().getEffectTrigger6()) {
					buffType = etType;
					target = unitStateList.get(buffType);
					if (target != null) {
						// Set when the target holds any one of the listed states. Extra targets
						// found for each primary target are appended to lst1, so the same unit can
						// appear more than once.
						notHas = true;
						break;
					}
				}
				if (notHas) {
					List<IBattleUnit> tempList = new ArrayList<>();
					if (spellTemplate.getConfigure().getExtraTargeType() == 42
							&& searchTempList != null) {
						for (IBattleUnit iunit : searchTempList) {
							// Type 42 takes the units standing behind every searched target rather
							// than running a fresh search.
							List<IBattleUnit> tlist = iunit.getFormation().findBehindTargets(iunit.getWarIndex(),
									spellTemplate.getExtraBuffTargetnum(castSpell.getSpellEffectMap()));
							tempList.addAll(tlist);
						}
						tempList = tempList == null ? new ArrayList<>() : tempList;
					} else {
						tempList = calculateTarget(castSpell, spellTemplate.getConfigure().getExtraTargeType(),
								spellTemplate.getExtraBuffTargetnum(castSpell.getSpellEffectMap()),
								spellTemplate.getConfigure().getOutlineType(), false);
					}
					if (tempList != null && !tempList.isEmpty()) {
						if (lst1 == null) {
							lst1 = tempList;
						} else {
							lst1.addAll(tempList);
						}
					}
				}
			}
			// ************ 独立触发效果 end*******
		}
		// ---------- 当前子动作不是 type 10 才触发 ---------
		if (curBlack == null || curBlack.type != 10) {
			execTriggerHurt(this.castSpell, 19, curBlack);
			execTriggerHurt(this.castSpell, 22, curBlack);
		}

		if (this.castSpell != null) {
			SpellTemplate st = this.castSpell.getLastTemplate();
			// The follow-up goes to the head of backUnits, ahead of anything already queued. It
			// hits only searched units that are alive and not in the acting formation.
			if (st.getTriggerHurtType() == 5) {
				BlackAction ba = new BlackAction();
				ba.actionUnit = this.actionUnit;
				ba.targetUnit = this.targetUnit;
				ba.spellId = st.getTriggerSkill();
				ba.spellLevel = st.getLevel();
				ba.type = 4;
				ba.tarList = new ArrayList<>();
				for (IBattleUnit u : this.searchTempList) {
					if (u.isDie()) {
						continue;
					}
					if (this.fromCube.indexOf(u) != -1) {
						continue;
					}
					ba.tarList.add(u);
				}

				backUnits.addFirst(ba);

			} else {
				if (this.actionUnit.getStateList().isForbidCastSkill()) {
					// 禁止施放，无触发效果
				} else {
					// 只处理第一个匹配的触发技能
					for (EffectTrigerSkill ets : st.getEffectTrigerSkills()) {
						// Only the first trigger skill whose effect equals effectTrigerFlag (4) is
						// queued. If its template is missing, nothing is queued and the search
						// still stops.
						if (this.effectTrigerFlag == ets.effect) {
							SpellTemplate tt = SpellTemplateManager.getDefault().find(ets.skillId, st.getLevel());
							if (tt != null) {
								BlackAction ba = new BlackAction();
								ba.actionUnit = this.actionUnit;
								ba.targetUnit = this.targetUnit;
								ba.spellId = ets.skillId;
								ba.spellLevel = st.getLevel();
								if (SpellUtil.isMySelf(tt.getTargetType())) {
									ba.type = 18;
								} else {
									ba.type = 2;
								}
								backUnits.addFirst(ba);
							}
							break;
						}
					}
				}

			}

			// ------- 打出效果类型 2 时触发 9 类被动技能 -----------------
			switch (this.actionUnit.getStateList().isValidPassive() && !actionUnit.getStateList().isForbidCastSkill() ? 1 : 0) {
			case 1:
				// At most one passive of trigger kind 9 is queued per cast, however many targets
				// came out with effect type 2.
				a: for (int type : effectTypes) {
					if (type == 2) {
						boolean f = false;
						for (UnitSpellInfo info : this.actionUnit.getSpellSet().getPassiveSpellArray()) {
							if (info != null && info.getTemplate().getTriggerHurtType() == 9) {
								BlackAction ba = new BlackAction();
								ba.actionUnit = this.actionUnit;
								ba.targetUnit = this.actionUnit;
								ba.spellId = info.getLastTemplate().getTriggerSkill();
								ba.spellLevel = info.getLastTemplate().getLevel();
								ba.type = 5;

								backUnits.add(ba);

								f = true;
								break;
							}
						}
						if (f) {
							break a;
						}
					}
				}

				break;
			default:
				break;
			}
		}

		if (this.castSpell.getLastTemplate().getEffect() == 20) {
			qkdny();
		} else if (this.castSpell.getLastTemplate().getEffect() == 31 && !SpellUtil.isInitPassive(this.castSpell)
				&& this.actionUnit.getStatistic().reliveCount != 0) {
			// 复活减次数
			this.actionUnit.getStatistic().reliveCount -= this.castSpell.getLastTemplate().getConfigure()
					.getEffectValueByIndex(0);
			// Clamped at zero. For example, 1 relive left minus an effect value of 2 gives 0, not
			// -1.
			this.actionUnit.getStatistic().reliveCount = this.actionUnit.getStatistic().reliveCount < 0 ? 0
					: this.actionUnit.getStatistic().reliveCount;
		}

		if (this.castSpell.getLastTemplate().getAngerAdd(castSpell.getSpellEffectMap()) != 0) {
			int minAnger = getMinAnger();

			// The gain is capped by getMinAnger. For example, a gain of 50 with a minimum of 30
			// adds 30. A gain already below the cap, including a negative one, passes unchanged.
			int anger = this.castSpell.getLastTemplate().getAngerAdd(castSpell.getSpellEffectMap()) > minAnger ? minAnger
					: this.castSpell.getLastTemplate().getAngerAdd(castSpell.getSpellEffectMap());
			this.actionUnit.getFormation().changeAnger(anger);

			checkJYGSSkill(anger);
		}

		releaseSimpleSkill(this.castSpell, this.actionUnit);

		if (this.castSpell.getLastTemplate().getExtraBuffId() != 0) {
			// Targets gathered by the state check above take precedence over a new search.
			// trigger6 is set here and is not cleared in this class.
			if (lst1 != null && !lst1.isEmpty()) {
				list = lst1;
				trigger6 = true;
			} else {
				if (spellTemplate.getConfigure().getExtraTargeType() != 33) {
					if (spellTemplate.getConfigure().getExtraTargeType() == 42
							&& searchTempList != null) {
						List<IBattleUnit> tempList = new ArrayList<>();
						for (IBattleUnit iunit : searchTempList) {
							List<IBattleUnit> tlist = iunit.getFormation().findBehindTargets(iunit.getWarIndex(),
									spellTemplate.getExtraBuffTargetnum(castSpell.getSpellEffectMap()));
							tempList.addAll(tlist);
						}
						list = tempList == null ? new ArrayList<>() : tempList;
					} else {
						list = calculateTarget(castSpell, spellTemplate.getConfigure().getExtraTargeType(),
								spellTemplate.getExtraBuffTargetnum(castSpell.getSpellEffectMap()),
								spellTemplate.getConfigure().getOutlineType(), false);
					}
				}
			}
			if (!list.isEmpty() || spellTemplate.getConfigure().getExtraTargeType() == 42) {
				for (IBattleUnit targetUnit : list) {
					if (!canExtraBuff(spellTemplate, targetUnit)) {
						continue;
					}
					this.targetUnit = targetUnit;
					normalAttack(actionUnit, targetUnit, 8, -1);
				}
			}
		}

		execExtraBuffTrigger(this.castSpell, actionUnit);

		if (this.castSpell.getLastTemplate().getType() == 2) {
			HealByEnemy(actionUnit, this.castSpell);

			triggerEffect118(actionUnit, this.castSpell);
		}

		if (this.castSpell != null) {
			S2CRoleMsg.SkillInfo.Builder skillInfo = S2CRoleMsg.SkillInfo.newBuilder();
			skillInfo.setSkillId(this.castSpell.getLastSpellId());
			skillInfo.setLevel(this.castSpell.getLevel());

			this.action.addSkill(skillInfo);
		}
	}

	/**
	 * 对方存活单位若有 37 类被动且本回合可触发，则各自追加一个复制该技能的子动作
	 * 
	 * @param targetUnit
	 * @param castSpell
	 */
	private void HealByEnemy(IBattleUnit targetUnit, UnitSpellInfo castSpell) {
		a: for (IBattleUnit unit : targetCube.findAllAlive()) {
			if (!unit.getStateList().isValidPassive()) {
				continue;
			}
			for (UnitSpellInfo us : unit.getSpellSet().getPassiveSpellArray()) {
				if (us == null) {
					continue;
				}
				if (us.getLastTemplate().getTriggerHurtType() == 37
						&& us.getLastTemplate().getTriggerSkillRoundArray() != null) {
					for (TriggerSkillRoundRate triggerSkillRoundRate : us.getLastTemplate()
							.getTriggerSkillRoundArray()) {
						// round + 1 is compared, so a configured round 1 matches while round is 0.
						// Any positive rate qualifies, and no roll is made here.
						if (triggerSkillRoundRate.getRound() == (this.round + 1)) {
							if (triggerSkillRoundRate.getRate() > 0) {
								if (unit.getStatistic().copyCount > 0) {

									BlackAction ba = new BlackAction();
									ba.actionUnit = unit;
									ba.targetUnit = targetUnit;
									ba.spellId = castSpell.getLastSpellId();
									ba.spellLevel = castSpell.getLevel();
									ba.type = 17;

									ba.actionType = 102;

									ba.tarList = new ArrayList<IBattleUnit>();
									ba.tarList.add(unit);
									backUnits.add(ba);

									unit.getStatistic().copyCount--;
									// Each enemy queues at most one copy per call, and each copy
									// uses up one copyCount. A unit with copyCount 0 queues
									// nothing.
									continue a;
								}
							}
						}
					}
				}
			}

		}
	}

	/** 未配置所需 buff，或目标身上有其中之一时，才可加额外 buff */
	private boolean canExtraBuff(SpellTemplate spellTemplate, IBattleUnit targetUnit) {
		// A non-null but empty list of needed buffs rejects every target.
		if (spellTemplate.getEffectNeedBuffs() == null) {
			return true;
		}
		UnitStateList stateList = targetUnit.getStateList();
		for (int type : spellTemplate.getEffectNeedBuffs()) {
			if (stateList.get(type) != null) {
				return true;
			}
		}
		return false;
	}

	/** 目标身上有最后类型为 7 的状态时返回 false */
	public boolean afterBeAttack(IBattleUnit targetUnit) {
		UnitStateList list = targetUnit.getStateList();
		// Every value is cast to IHoldState. An empty state list returns true.
		for (Object value : list.values()) {
			IHoldState state = (IHoldState) value;
			if (state.getLastType() == 7) {
				return false;
			}
		}
		return true;
	}

	   List<S2CFightMsg.ActionTargetInfo.Builder> szTar = new ArrayList<S2CFightMsg.ActionTargetInfo.Builder>();

    private void normalAttack(IBattleUnit actionUnit,
			IBattleUnit targetUnit, int flag,int etype) {
		this.targetInfo = S2CFightMsg.ActionTargetInfo.newBuilder();
		if (stateBuilder != null) {
			targetInfo.addNewState(stateBuilder);
			stateBuilder = null;
		}
		// etype -2 computes the type but turns 3 and 6 into a plain hit. With flag 10 and etype -1
		// the type is not computed: it becomes 60 if the spell's effect is 60, else 1.
		if (etype == -2) {
			calEffectType();
			if (this.effectType == 6
					|| this.effectType == 3) {
				this.effectType = 1;
			}
		} else if ((flag!=10 ) && (etype == -1)) {
			calEffectType();
		} else if (etype != -1) {
			this.effectType = etype;
		} else if ((this.castSpell != null) && (this.castSpell.getLastTemplate().getEffect() == 60)) {
			this.effectType = 60;
		} else {
			this.effectType = 1;
		}
		
		
		// beAttack runs here only when afterBeAttack holds. Otherwise it runs at the end of the
		// method, and only for a target other than the attacker.
		if ((this.effectType!=4)&&
				(this.effectType!=16) &&
				(this.effectType!=6)
				&& (afterBeAttack(targetUnit))
				&& (this.effectType!=3) 
				&& (this.effectType!=5) &&
				(this.effectType!=8) && 
				(this.effectType!=7) 
				&& (flag != 10)) {
			targetUnit.getStateList().beAttack();
		}
		if (flag == 10) {
			targetUnit.getStateList().beAttackAndNotBuff();
		}
		int actionType = 0;
		
		
		// Action type: flag 2 gives 3. Flag 0 gives 1 without a spell and 4 with one. Any other
		// flag gives 2.
		if (flag == 2) {
			actionType = 3;
		} else if (flag == 0) {
			if (this.castSpell == null) {
				actionType = 1;
			} else {
				actionType = 4;
			}
		} else {
			actionType = 2;
		}
		// 17 is remapped to 5 here, before the effect branches below read it.
		if (flag == 8) {
			this.effectType = 8;
		} else if (this.effectType == 17) {
			this.effectType = 5;
		}
		// State 79 is removed from the attacker on every normal attack. For a stacked state, the
		// reported id is that of its first entry.
		IHoldState lostStates = actionUnit.getStateList().remove(79);
		if (lostStates != null) {
			S2CFightMsg.LostStateInfo.Builder lostState = S2CFightMsg.LostStateInfo.newBuilder();		
			lostState.setPosition(getPosition(actionUnit));
			if (!lostStates.isRepeat()) {
				lostState.setStateId(lostStates.getTemplate().getId());
			} else {
				RepeatHoldStateForType b = (RepeatHoldStateForType)lostStates;
				lostState.setStateId(b.getStateList().get(0).getTemplate().getId());
			}
			lostState.setRepeatNum(0);
			action.addLostState(lostState);
		}

		
		action.setType(actionType);
		// The value is reset here and filled by whichever branch below runs.
		this.effectValue = 0;

		targetInfo.setEffectType(this.effectType);
		if (actionUnit.isDie()) {
			action.setDieStatus(1);
		}
		boolean dodge = false;
		// Branches: 3 is a dodge with no damage, 6 runs execDzxy, and 7 and 8 add buffs. 5 clears
		// buffs, and spell effects 91 and 92 only release the skill. All others go through the
		// damage path.
		if (this.effectType == 3) {
		  this.effectTrigerFlag = 4;
		  dodge = true;
		} else if (this.effectType == 6) {
		   this.effectTrigerFlag = 4;
		   execDzxy(actionUnit,targetUnit);
		} else if ((this.effectType != 7) && (this.effectType != 8)) {
			if (this.effectType == 5) {
			  clearBuff(actionUnit, targetUnit,true);
			  releaseSkill(this.castSpell, actionUnit);
			} else if(this.effectType == 17) {
			  releaseSkill(this.castSpell, actionUnit);
			}
			else if ((this.castSpell == null)
					|| ((this.castSpell.getLastTemplate().getEffect() != 91)&&(this.castSpell.getLastTemplate().getEffect() != 92))) {
				List<UnitSpellInfo> reSkills = new ArrayList<UnitSpellInfo>();
				UnitSpellInfo[] infos = actionUnit.getSpellSet().getPassiveSpellArray();
				if((flag != 10)) {
					// A hidden skill ends the attack. The target entry is never added to the
					// action and none of the after-hit triggers run.
					if(checkHiddenSkill(actionUnit, targetUnit, flag, infos)) {
						this.releaseActionSkill();
						return;
					}
					chechPassiveSkill(actionUnit,targetUnit,flag,reSkills,infos);
				}
				
				// The hit counter is raised before the passive checks. With a rate of 3, effect 36
				// dodges on the fourth hit (strictly greater) and effect 57 counters on the third.
				// Both reset the counter.
				int beAtkCount = targetUnit.addBeAttack();
				this.triggerByBeAttack(targetUnit);
				triggerHurtType36(actionUnit,targetUnit);
				if((flag != 10) && targetUnit.getStateList().isValidPassive() &&
				    		   (this.effectType!=4)&&
	  				          (this.effectType!=16) &&   
	  				          (this.effectType!=11)&&
	  				         ((this.castSpell==null)||(this.castSpell.getLastTemplate().getEffect() !=73) ) )	{
				    	for (UnitSpellInfo info : targetUnit.getSpellSet().getPassiveSpellArray()) {
						if (info == null) {
						    continue;
						}
						   // enough hits taken: this attack is dodged
						   if ((info.getLastTemplate().getEffect() == 36)&&
								   ((this.castSpell==null)||
										   (this.castSpell.getLastTemplate().getEffect() != 67)) &&
								(beAtkCount > info.getLastTemplate().getEffectRate(info.getSpellEffectMap()))) {	 
									
									   this.effectType = 3;
									   this.targetInfo.setEffectType(this.effectType);
										  targetUnit.resetBeAttack();
										  dodge = true;
										  this.effectTrigerFlag = 4;
										  
								    	}
						   

							   // enough hits taken: queue a counter skill
							   if ((info.getLastTemplate().getEffect() == 57) && (beAtkCount >= info.getLastTemplate().getEffectRate(info.getSpellEffectMap()))) {
								    targetUnit.resetBeAttack();
								    BlackAction ba = new BlackAction();
									ba.actionUnit = targetUnit;
									ba.targetUnit = actionUnit;
									
								    ba.type = 5;
								    
								    ba.spellLevel = info.getLevel();
								    
								    ba.spellId = info.getLastTemplate().getTriggerSkill();
								    this.backUnits.add(ba);
								    }
							 
					}
				}
				  if (!dodge) {
					   execNonAtk(actionUnit,targetUnit,flag,reSkills);
					    if ((this.effectType!=4) &&
					    	(this.effectType!=16)){
						   UnitStateList stateList = targetUnit.getStateList();
					       IHoldState state = stateList.get(54);
					         // State 54 counters only for flags other than 2, 3 and 10. Each
					         // counter uses one charge, and the state is dropped with a lost-state
					         // message once none remain.
					         if (((flag != 3) && (flag != 2) && (flag != 10)) && 
					           (state != null)) {
						      BlackAction ba = new BlackAction();
						      ba.actionUnit = targetUnit;
						      ba.targetUnit = actionUnit;
						      ba.spellId = state.getTemplate().getIntValue(null, 0);
						      ba.spellLevel = state.getSpellTemplate().getLevel();
						      ba.type = 1;
						      this.backUnits.add(ba);
						      state.weakup();
						      if (state.getRemaining() == 0) {
							   stateList.remove(state.getType());
							   S2CFightMsg.LostStateInfo.Builder lostState = S2CFightMsg.LostStateInfo.newBuilder();
							   lostState.setPosition(getPosition(targetUnit));
							   lostState.setStateId(state.getTemplate().getId());
							   lostState.setRepeatNum(0);
							   this.action.addLostState(lostState);
							}
						}
					}
				}
			} else {
				releaseSkill(this.castSpell, actionUnit);
			}
		} else {
		  isHuanShi(actionUnit, targetUnit,this.castSpell,0);
		  this.effectTrigerFlag = 3;
		  execAddBuff(targetUnit,flag);
		  releaseSkill(this.castSpell, actionUnit);
		  triggerHurtType39(actionUnit,this.castSpell);
		}
		
		if (this.castSpell!=null) this.releaseSkillByTriggerHurtType(this.castSpell,actionUnit,targetUnit);
		
		// A unit in xishiSpecialList casting a hidden-skill-3 spell leaves the list and gets the
		// largest special CD. One in xishiActiveList leaves it and gets 1000000 added to its CD.
		// Only when neither applies does target type 27 zero the shown value.
		if ((this.castSpell!=null )&& (this.castSpell.getLastTemplate().getHiddenSkill()==3)&&
				this.xishiSpecialList.contains(actionUnit.getInstanceId())) {
			this.xishiSpecialList.remove(Long.valueOf(actionUnit.getInstanceId()));
			actionUnit.addSpecialCD(Integer.MAX_VALUE);					
		} else if ((this.castSpell!=null )&& 
				(this.xishiActiveList.contains(actionUnit.getInstanceId()))) {
			this.xishiActiveList.remove(Long.valueOf(actionUnit.getInstanceId()));
			clearCd(actionUnit);					
		}else if ((this.castSpell!=null ) && (this.castSpell.getLastTemplate().getTargetType() == 27)) {
			this.effectValue = 0;
		}
		
		// A type 4 effect that ended up dealing damage is reported as a plain hit.
		if ((this.effectType == 4) && (this.effectValue < 0)) {
			this.targetInfo.setEffectType(1);
		}

		this.targetInfo.setEffectValue(this.effectValue);
		this.targetInfo.setPosition(getPosition(targetUnit));
		// Every target entry carries a deep-hurt field; a zero one fills the gap.
		if (!this.targetInfo.hasDeepHurt()) {
			this.targetInfo.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));
		}
		// Mirror of the earlier beAttack check for targets where afterBeAttack is false. It sees
		// effectType after any dodge change, and self-targeting never counts.
		if ((!afterBeAttack(targetUnit) && (actionUnit != targetUnit)) && 
			  ((this.effectType!=4) &&
			    (this.effectType!=16) &&  
			     (this.effectType!=6)) 
				&& (this.effectType!=3)
				&& (this.effectType!=5)&&
 				(this.effectType!=8)&&(this.effectType!=7)
			&&(flag != 10) ) {
			targetUnit.getStateList().beAttack();
		}
		
	     trigger72(targetUnit,this.effectValue);
	     triggerBuff535(targetUnit,this.effectValue);
	     triggerHurtType16(actionUnit,targetUnit,this.effectValue);
	     triggerBuff548(actionUnit,targetUnit,this.effectValue);
	     	     
		if (this.targetInfo.hasPosition()) {
			if (this.castSpell!=null) {
				this.action.addTarget(this.targetInfo);
			} else if (this.castSpell == null) {
				this.action.addTarget(this.targetInfo);
			}
		}
		
		
		// Hurt sharing runs only when the hit dealt damage, was not dodged and a spell was cast.
		// The attacker must hold state 92 and be casting its active spell or that spell's trigger
		// skill. Each alive unit in targetCube holding state 93 then takes a share: effectValue
		// -1000 with a state value of 30 gives -300.
		if ((!dodge)
				&& ((this.effectValue < 0 )|| (this._effectValue < 0))
				&& (this.castSpell!=null)) {
			int _effectValueTmp = 0;
			 // with state 92, the active skill's hurt is shared to every alive unit holding state 93
			 if((actionUnit.getStateList().get(92)!=null)&& ((this.castSpell==actionUnit.getSpellSet().getActiveSpell())||(this.castSpell.getLastSpellId()==actionUnit.getSpellSet().getActiveSpell().getLastTemplate().getTriggerSkill()) ))
			 {    
			 
				 IHoldState state=null;

				 for (IBattleUnit unit : this.targetCube.findAllAlive()) {
						if (unit == null) {
							continue;
						}

					   state=unit.getStateList().get(93);
					
				 
						 if(state==null) continue;
	               	   if((this.effectValue < 0) ){
	               		_effectValueTmp = (int)((this.effectValue)*((state.getTemplate().getIntValue(null, 0)/100.0f)));
	               		 }else if((this._effectValue < 0)){
	               			_effectValueTmp = (int)((this._effectValue)*((state.getTemplate().getIntValue(null, 0)/100.0f)));
			               }else continue;
	                   _effectValueTmp= execInvincibleBuff(unit, _effectValueTmp);
				    _effectValueTmp = selfSkillLimitHurt(unit, _effectValueTmp, false);
				    _effectValueTmp = triggerBuffLimitBlood(unit, _effectValueTmp,false);
					// HP is read before the change so a revive can start from the pre-hit value.
					int afterHp = unit.attributes().currentHp;
					_effectValueTmp = changeCurrentHp(unit, _effectValueTmp);
					if (_effectValueTmp < 0) {
						actionUnit.getStatistic().damageOutput-=_effectValueTmp;
					}

					// From here this.targetInfo points at the shared-hurt entry, so later writes
					// through it, such as triggerBuff535's passive effect, land on that entry
					// rather than on the main target's.
					this.targetInfo =S2CFightMsg.ActionTargetInfo.newBuilder();

					this.targetInfo.setPosition(getPosition(unit));
					this.targetInfo.setEffectType(10);
					this.targetInfo.setEffectValue(_effectValueTmp);	
					this.targetInfo.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));	
							   trigger72(unit, _effectValueTmp);

							   this.action.addTarget(this.targetInfo);   
							   triggerBuff535(targetUnit,this.effectValue);
							   if (unit.isDie()) {
								    triggerDieHurtType(actionUnit,targetUnit,this.extraHp);
									boolean isTrigger = triggerBuff538(targetUnit);
    if (isTrigger == false) {
	addAfterActionRevives(unit,afterHp, _effectValueTmp);									
								}

							   }else triggerSelfBuffValueSpell( unit,  511,  14);
						
					
				}
			}
		}
		trigger73(targetUnit);
		 triggerHurtType40(actionUnit,targetUnit,this.effectValue);
		 triggerHurtType41(actionUnit,targetUnit,this.effectValue);
		 
   // Extra targets queued during the hit are appended after the main entry, then cleared or nulled
   // so each is sent once.
   if (this.szTar.size()>0)
      {
    	 
   	   for(S2CFightMsg.ActionTargetInfo.Builder t: this.szTar)
   	   {
   		   this.action.addTarget(t);
   	   }
   	   this.szTar.clear();
      }
	  if (this.yuanHuTarget!=null)
   	   {
   		   this.action.addTarget(this.yuanHuTarget);
   		   this.yuanHuTarget=null;
   	   }    
	  if (this.connTarget!=null)
   	   {
   		   this.action.addTarget(this.connTarget);
   		   this.connTarget=null;
   	   }       
	}
    
    /**
     * Returns the deep hurt value of the target's buff of the given type when its
     * params equal the given value, otherwise 0.
     */
    public int triggerBuffDeepHurt(IBattleUnit actionUnit,IBattleUnit targetUnit,int buffType,int parmas) {
    	try {
    		IHoldState state = targetUnit.getStateList().get(buffType);
    		if (state == null) {
    			return 0;
    		}
    		
        	BufferConfig config=state.getTemplate();
        	String cparams=config.getParams();
        	// Only a purely numeric params string equal to the given value yields the deep hurt.
        	// Any exception also gives 0.
        	if (cparams == null || cparams.length() <= 0 || !StringUtil.isNumeric(cparams)) {
        		return 0;
        	}
        	
        	int p=Integer.valueOf(cparams);
        	if (parmas != p) {
        		return 0;
        	}
        
      	 return config.getIntValue(null,0);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
     
    } 
     
	private void triggerBuff548(IBattleUnit actionUnit,IBattleUnit targetUnit, int effectValue) {
		if (effectValue >= 0) {
			return;
		}
		
		 IHoldState state = actionUnit.getStateList().get(548);
        if(state==null) return;
       
			 BufferConfig config=state.getTemplate();
			 int[] arrays=config.getParamsByInt();
			  int anger=config.getIntValue(null,0);
			  if(arrays==null||arrays.length==0||anger==0) return;
				
		    	// Only damage (a negative value) reaches this roll against 10000. An arrays[0] of
		    	// 2500 gives roughly a one in four chance to change the target formation's anger
		    	// by the state's int value.
		    	int r=RandomUtil.random(10000);
		    
		    	if(r<arrays[0])
		    	{   
		          targetUnit.getFormation().changeAnger(anger);
		    	}
		    	return;
	}
       
	/**
	 * Only living targets taking damage qualify.
	 */
	public void triggerBuff535(IBattleUnit targetUnit, int hurt) {
		if (targetUnit.isDie() ||hurt>=0) {
            return;
        }
		 IHoldState state = targetUnit.getStateList().get(535);
         if(state==null) return;
         hurt=Math.abs(hurt);
		 BufferConfig config=state.getTemplate();
		 float[] values=config.getFloatValues(state.getSpellEffectMap(), config.getId());
		 if (values==null||values.length < 2) {
	            return;
	        }
		 float f = values[0];
		 // Heals the part of a hit above the fraction values[0] of attribute 0. With attribute
		 // 10000, values[0] 0.3 and hurt 4000, 0.4 exceeds 0.3, so 1000 is healed. At least two
		 // values are required although only the first is read.
		 if (((float)hurt) / targetUnit.attributes().getFloat(0) > f) {
	          int blood = (int)(hurt - targetUnit.attributes().getFloat(0) * f);
	          blood = changeCurrentHp(targetUnit, blood);
	          targetUnit.getStatistic().cureOutput += blood;
	           S2CFightMsg.TriggerEffect.Builder triggerEffect = S2CFightMsg.TriggerEffect.newBuilder();
	           triggerEffect.setType(76);
	           triggerEffect.setValue(blood);
	           this.targetInfo.addPassiveEffect(triggerEffect);
	         }
		 

   

    }

    /**
     * Zhansha and non-negative values skip both caps. 537 runs first, so 536 sees hurt already
     * capped by 537.
     */
    public int triggerBuffLimitBlood(IBattleUnit unit,int hurt,boolean zhansha) {
		if (hurt >=0 ||zhansha) {
            return hurt;
        }
		hurt=this.triggerBuff537(unit,hurt,zhansha);
		return this.triggerBuff536(unit,hurt,zhansha);
    }
    
    /**
     * A hit above the cap is blocked entirely and returns 0. With a cap of 2000, -3000 becomes 0
     * while -1500 passes. A last type of 3 uses up one charge.
     */
    public int triggerBuff536(IBattleUnit unit, int hurt,boolean zhansha) {
		if (hurt >=0 ||zhansha) {
            return hurt;
        }

		IHoldState state = unit.getStateList().get(536);
		if (state == null || ignoreStatic(this.actionUnit, this.castSpell)) {
			return hurt;
		}
		
	
		BufferConfig config = state.getTemplate();
		float[] values = config.getFloatValues(state.getSpellEffectMap(), config.getId());
		 if(values==null||values.length < 2) return hurt;
        float h = unit.attributes().getInt(0)*(values[0] / 100.0f);
         if(h < Math.abs(hurt)) {          
          S2CFightMsg.TriggerEffect.Builder triggerEffect = S2CFightMsg.TriggerEffect.newBuilder();
          triggerEffect.setType(95);
          triggerEffect.setValue(getPosition(this.targetUnit));

          this.targetInfo.addPassiveEffect(triggerEffect);
          if(state.getLastType()==3)
          {
        	  state.weakup();
        	  if (state.getRemaining() == 0) {
                  targetUnit.getStateList().remove(state.getType());
                  S2CFightMsg.LostStateInfo.Builder lostState = S2CFightMsg.LostStateInfo.newBuilder();
                  lostState.setPosition(getPosition(this.targetUnit));
                  lostState.setStateId(state.getTemplate().getId());
                  lostState.setRepeatNum(0);
                  this.action.addLostState(lostState);
              }
          }
          return 0;
        }
         return hurt;
    }
    
    /**
     * Caps a hit at values[0] percent of attribute 0 and returns the capped hurt. With attribute
     * 20000 and values[0] 10, h is 2000: a -3000 hit returns -2000, and a -1500 hit passes
     * through.
     */
    public int triggerBuff537(IBattleUnit unit, int hurt,boolean zhansha) {
    	
		if (hurt >=0||zhansha) {
            return hurt;
        }

		IHoldState state = unit.getStateList().get(537);
		if (state == null || ignoreStatic(unit, this.castSpell)) {
			return hurt;
		}
		
			
		BufferConfig config = state.getTemplate();
		float[] values = config.getFloatValues(state.getSpellEffectMap(), config.getId());
	
        if(values==null||values.length < 2) return hurt;
        float h = unit.attributes().getInt(0)*(values[0] / 100.0f);
        if(h < Math.abs(hurt)) {
        	// part of the cut-off hurt is dealt back to the attacker
        	if (values.length>2&&isMember(actionUnit)) {
        		int damage=(int) ((hurt+h)*(values[2]/10000.0));
        		int curHp = actionUnit.attributes().currentHp;
        		damage = changeCurrentHp(actionUnit, damage);
        		if (damage < 0) {
        			targetUnit.getStatistic().damageOutput -= damage;
        		}
        		
        		if(actionUnit.attributes().currentHp<=0) {
	   			 triggerDieHurtType(this.actionUnit,this.targetUnit,this.extraHp);
					boolean isTrigger = triggerBuff538(actionUnit);
					if (isTrigger == false) {
						addAfterActionRevives(actionUnit, curHp, damage);									
							die(actionUnit);
						}
	   		 }
        		else 
	   			 if (SpellUtil.isSpellPassive(actionUnit.getSpellSet().getActiveSpell(),5)) {
	   				canCureSelf( actionUnit.getSpellSet().getActiveSpell(),actionUnit);
	   			 }
        	
        		S2CFightMsg.ActionTargetInfo.Builder targetInfo = S2CFightMsg.ActionTargetInfo.newBuilder();
			     targetInfo.setPosition(getPosition(actionUnit));
			     targetInfo.setEffectType(10);
			     targetInfo.setEffectValue(damage);
			     targetInfo.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));
			     list.add(targetInfo.build());
        	}
        	return (int) (-h);
        }
        return hurt;
    }   

    /**
     * Revives the unit through its state 538; returns whether it was revived.
     */
    public boolean triggerBuff538(IBattleUnit actionUnit) {
	   IHoldState reliveState = actionUnit.getStateList().get(538);
	   if (reliveState == null) {
	   	return false;
	   }
      
	   // All states are cleared, 538 included, so each hold revives once. Revive HP is values[0]
	   // percent of attribute 0, rounded down: 10000 at 30 gives 3000.
	   actionUnit.revived();
	   actionUnit.getStateList().clear();
	   int reliveHp =  actionUnit.attributes().getInt(0);
	   BufferConfig config=reliveState.getTemplate();
	   float[] values=config.getFloatValues(reliveState.getSpellEffectMap(), config.getId());
	   if (values == null || values.length < 2) {
		   return false;
	   }
	   
	  	reliveHp = (int) Math.floor(reliveHp * (values[0] / 100.0f));
	  	reliveHp = changeCurrentHp(actionUnit, reliveHp);
	   if (reliveHp > 0) {
	   	actionUnit.getStatistic().cureOutput += reliveHp;
	   }

	   S2CFightMsg.ActionTargetInfo.Builder builder = S2CFightMsg.ActionTargetInfo.newBuilder();
	   builder.setEffectType(1);
	   builder.setEffectValue(0);
	   builder.setPosition(getPosition(actionUnit));
	   builder.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));
	   S2CFightMsg.TriggerEffect.Builder b = S2CFightMsg.TriggerEffect.newBuilder();
	   b.setType(9);
	   b.setValue(reliveHp);
	   builder.addPassiveEffect(b);
	   action.addTarget(builder);
	   actionUnit.getStatistic().lastDieHurt = 0;
	   return true;
   
}
    
    private void addCd(IBattleUnit unit, SpellTemplate temp) {
    		 // A null template, or an attack-count one with type time 2, adds 1. Otherwise type
    		 // time 1 adds 2000 and other type times add nothing.
    		 if(temp!=null && (!temp.isAtkCount() || temp.getTypeTime() != 2)) {
 		    if(temp.getTypeTime() == 1) {
 		        unit.addCd(2000);
 		    }
 		}else {
 		    unit.addCd(1);
 		}
    }
    
    private void clearCd(IBattleUnit unit) {
    	unit.addCd(1000000);
    }
    
    private void resetCd(IBattleUnit unit) {
     	// Adding the negated current CD brings it to zero.
     	unit.addCd(-unit.getCd());
    }
    
    int[] ZHE_SUAN_RATE = {100,100,100,100,100,100,100};
	 S2CFightMsg.ActionTargetInfo.Builder yuanHuTarget;
	
	boolean zhansha = false;
	

	int xixueHurt = 0;

	/**
	 * Resolves one hit on targetUnit. A negative effectValue is damage, as hitCount only counts
	 * negative values. The early return in counter type 2 skips every later step.
	 */
	private void execNonAtk(IBattleUnit actionUnit, IBattleUnit targetUnit, int flag, List<UnitSpellInfo> reSkills)
	{
		// Any re-skill with effect 34 switches the hit to effectType 2 before the value is
		// computed.
		for (UnitSpellInfo info : reSkills) {
			if (info.getLastTemplate().getEffect() == 34)
			{
				effectType = 2;
				targetInfo.setEffectType(effectType);
			}
		}
		//1.先计算非物理伤害
		if (castSpell == null)
		{
			effectValue = calculateNormalAttackEffect();
		}
		else
		{
			effectValue = calculateSpellEffect();
		}


		//计算额外增加技能治疗/伤害效果加成
		execTriggerHurt(castSpell, 14, null);
		if (deductBuffByEffect(actionUnit, castSpell, 59))
		{
			// The bonus is in ten-thousandths: effectValue -1000 with 2000 gives -1000 + -200 =
			// -1200.
			effectValue = (int) (effectValue + (effectValue * castSpell.getLastTemplate().getEffectValue(castSpell.getSpellEffectMap()) / (float)10000));
		}
		// Snapshot after the bonus, before passives, guards and buffs change effectValue.
		_effectValue = effectValue;
		if (effectType == 16)
		{
			clearBuff(actionUnit, targetUnit, false);
		}
		if (flag != 2 && flag != 10)
		{
			if (effectType != 4 && effectType != 16) isHuanShi(actionUnit, targetUnit, castSpell, flag);
		}
	
		for(UnitSpellInfo info : reSkills){
			releaseSkill(info, actionUnit);
		}
		
		if(castSpell != null){
			
			releaseSkill(castSpell, actionUnit);
			
			int add = BattleUtil.getAttrHoldValueByType(castSpell.getLastTemplate(), actionUnit, targetUnit, 51, true);
			if(add != 0){
				actionUnit.getFormation().changeAnger(add);
			}
			//封怒判断
			if(castSpell.getLastTemplate().getBufferId() != 0)
			{
				int rate = 0;
				if (castSpell.getLastTemplate().getBufferFormula() == 0)
				{
					rate = castSpell.getLastTemplate().getBufferRate(castSpell, targetUnit.getStateList());
				}
				else
				{
					// The level gap is clamped to [-20, 7], so the rate factor runs from 3.0 down
					// to 0.3. Example: gap 3 with base rate 5000 gives 3500.
					int tmp = targetUnit.getLevel() - castSpell.getLastTemplate().getLevel();
					tmp = Math.min(7, tmp);
					tmp = Math.max(-20, tmp);
					rate = (int) ((1 - tmp * 0.1) * castSpell.getLastTemplate().getBufferRate(castSpell, targetUnit.getStateList()));
				}
				// nextInt(10000) returns 0..9999, so a rate of 10000 or more always passes and 0
				// or less never does.
				if(ThreadLocalRandom.current().nextInt(10000) < rate)
				{
					effectTrigerFlag = 3;
					BufferConfig config = triggerEffect108(actionUnit, castSpell.getTemplate());
                    // A config from triggerEffect108 takes precedence; the provider lookup by
                    // buffer id is only the fallback.
                    if(config == null) config = BufferConfigProvider.getDefault().get(castSpell.getLastTemplate().getBufferId());
                    boolean f = false;
                    if (config == null)
                    {
                        logger.error("config is null:spell:"+castSpell.getLastTemplate().getId()+",buffId:" + castSpell.getLastTemplate().getBufferId()+ "!");
                    }
                    else
                    {
                        // A gain buff whose target is not in fromCube goes to the caster. Line 207
                        // then reports it on the action, not on the target.
                        if (config.isGain() && fromCube.indexOf(targetUnit) == -1)
                        {
                            if (gainState(actionUnit, castSpell, config, actionUnit, true) == null) f = true;
                        }
                        else
                        {
                            // With noRebound 1 or 3, or when hasQKNY is false, the buff lands on
                            // the target. Otherwise it goes to the caster, is reported here with
                            // the caster's position, and f is set so the block below adds nothing
                            // and isfengNu stays unchanged.
                            if (config.getNoRebound() == 1 || config.getNoRebound() == 3 || !hasQKNY(targetUnit, config))
                            {
                                IHoldState holdState = gainState(targetUnit, castSpell, config, actionUnit, true);
                                if (holdState != null)
                                {
                                    f = calcfBuff(targetUnit, config, holdState, false);
                                }
                                else f = true;
                            }
                            else
                            {
                                if (gainState(actionUnit, castSpell, config, actionUnit, true) != null)
                                {
                                    S2CFightMsg.NewStateInfo.Builder state = S2CFightMsg.NewStateInfo.newBuilder();
                                    state.setStateTrigger(false);
                                    state.setTriggerId(castSpell.getSpellId());
                                    state.setStateId(castSpell.getLastTemplate().getBufferId());
                                    state.setStateLevel(castSpell.getLevel());
                                    state.setResult(0);
                                    state.setFromPos(getPosition(actionUnit));
                                    action.addNewState(state);
                                }
                                f = true;
                            }
                        }
                        
                        if (!f)
                        {
                            S2CFightMsg.NewStateInfo.Builder state = S2CFightMsg.NewStateInfo.newBuilder();
                            state.setStateTrigger(false);
                            state.setTriggerId(castSpell.getSpellId());
                            state.setStateId(castSpell.getLastTemplate().getBufferId());
                            state.setStateLevel(castSpell.getLevel());
                            state.setResult(0);
                            state.setFromPos(fromPosition);
                            if (config.isGain() && fromCube.indexOf(targetUnit) == -1)
                            {
                                action.addNewState(state);
                            }
                            else
                            {
                                targetInfo.addNewState(state);
                            }
                            isfengNu = true;
                        }
                        else
                        {
                            effectTrigerFlag = 4;
                        }
                    }
				}
				else
				{
					effectTrigerFlag = 4;
				}
			}
		}
	
		// Order matters: triggerEffect101 and then buff 527 act on the value before the target's
		// passives scale it.
		effectValue = triggerEffect101(actionUnit, targetUnit, effectValue);

		S2CFightMsg.TriggerEffect.Builder ftEffect = null;
		int ftHurt = 0;
		S2CFightMsg.TriggerEffect.Builder te = null;

		effectValue = execBuff527(targetUnit, effectValue, targetInfo);
		UnitSpellInfo[] infos;
		//执行被动
		if(targetUnit.getStateList().isValidPassive() && (effectType == 1 || effectType == 2 || effectType == 4 || effectType == 16 || flag != 10))
			for(UnitSpellInfo info:(infos = targetUnit.getSpellSet().getPassiveSpellArray()) == null ? new UnitSpellInfo[0] : infos){
				if(info == null || info.getLastTemplate().getHiddenSkill() == 2)continue;
				if( info.getLastTemplate().getType() == 7 ){
					// This unbraced if wraps the rate roll below, and the else at the end binds to
					// that roll. The trigger-skill check after it runs regardless.
					if (inDefStrike(info.getLastTemplate().getEffect()) && effectType != 4 && effectType != 16)
					if(info.getLastTemplate().getEffectRate(info.getSpellEffectMap()) > ThreadLocalRandom.current().nextInt(10000)){
						int hurt;
						S2CFightMsg.TriggerEffect.Builder triggerEffect;
						switch(info.getLastTemplate().getEffect()){
							case 5 : {
								// Reflection is a percentage of the current value: -1000 with 30
								// gives -300. It is applied to the attacker later, only if the
								// target survives.
								hurt = (int) (effectValue * info.getLastTemplate().getEffectValue(info.getSpellEffectMap()) / 100F);
								triggerEffect = null;
								if(flag != 10){
									rebound = true;
									ftHurt = hurt;
									
									triggerEffect = S2CFightMsg.TriggerEffect.newBuilder();
									triggerEffect.setType(info.getLastTemplate().getEffect());
									ftEffect = triggerEffect;
								}
								break;
							}
							case 6 : {
								// Flags 1, 2, 3 and 10 never queue this counter.
								if(flag == 3 || flag == 2 || flag == 1 || flag == 10) break;
								BlackAction ba = new BlackAction();
								ba.actionUnit = targetUnit;
								ba.targetUnit = actionUnit;
								backUnits.add(ba);
								break;
							}
							case 7 : {
								if(zhansha) break;
								// A percentage is removed from the hit: -1000 with 20 gives hurt
								// -200, leaving -800 and reporting 200.
								hurt = (int) (effectValue * info.getLastTemplate().getEffectValue(info.getSpellEffectMap()) / 100F);
								effectValue -= hurt;
								triggerEffect = S2CFightMsg.TriggerEffect.newBuilder();
								triggerEffect.setType(info.getLastTemplate().getEffect());
								triggerEffect.setValue(-hurt);
								targetInfo.addPassiveEffect(triggerEffect);
								break;
							}
							case 39 : {
								// The cap is attribute 0 times a percentage: 10000 with 20 gives
								// 2000. A -3000 hit records an excess of 1000, which line 507
								// applies only if the target survives.
								int maxHp = (int)(targetUnit.attributes().getInt(0) * (info.getLastTemplate().getEffectValue(info.getSpellEffectMap()) / 100F));
								if(maxHp < Math.abs(effectValue)){
									te = S2CFightMsg.TriggerEffect.newBuilder();
									te.setType(info.getLastTemplate().getEffect());
									te.setValue(Math.abs(effectValue) - maxHp);
								}
								break;
							}
							case 56 : {
								IBattleUnit unit = targetCube.findUndeadMinCurrentHp();
								if(unit != null){
									// The negated hit goes to the lowest-HP living unit of
									// targetCube; effectValue itself is not changed here.
									int tempEffectValue = effectValue * -1;
									buckleBlood(unit, tempEffectValue);
									S2CFightMsg.ActionTargetInfo.Builder tinfo = S2CFightMsg.ActionTargetInfo.newBuilder();
									tinfo.setPosition(getPosition(unit));
									tinfo.setEffectType(4);
									tinfo.setEffectValue(tempEffectValue);
									tinfo.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));
									action.addTarget(tinfo);
								}
								break;
							}
						}
					}else{
						switch (info.getLastTemplate().getEffect()) {
						}
					}
					if(info.getLastTemplate().getTriggerHurtType() != 0){
						if(info.getLastTemplate().getTriggerSkillRate(info, targetUnit.getStateList()) > ThreadLocalRandom.current().nextInt(10000)){
							BlackAction ba;
							switch(info.getLastTemplate().getTriggerHurtType()){
								case 1 :
									// Types 1 and 2 never fire on effectType 4 or 16; type 3 fires
									// only on those.
									if(flag == 3 || flag == 2 || flag == 10 || effectType == 4 || effectType == 16) break;
									ba = new BlackAction();
									ba.actionUnit = targetUnit;
									ba.targetUnit = actionUnit;
									ba.value = -1;
									ba.type = 1;
									ba.spellId = info.getLastTemplate().getTriggerSkill();
									ba.spellLevel = info.getLastTemplate().getLevel();
									backUnits.add(ba);
									break;
								case 2 :
									if(flag == 3 || flag == 2 || flag == 10 || effectType == 4 || effectType == 16) break;
									ba = new BlackAction();
									ba.actionUnit = targetUnit;
									ba.targetUnit = actionUnit;
									ba.value = -1;
									ba.type = 1;
									ba.spellId = info.getLastTemplate().getTriggerSkill();
									ba.spellLevel = info.getLastTemplate().getLevel();
									backUnits.add(ba);
									
									// The hit becomes effectType 3 with value 0, and the method
									// returns before any damage, guard or buff step.
									targetInfo.setEffectType(3);
									effectType = 3;
									effectValue = 0;
									effectTrigerFlag = 4;
									return;
								case 3 : {
									if(effectType != 4 && effectType != 16)break;
									ba = new BlackAction();
									ba.actionUnit = targetUnit;
									ba.targetUnit = actionUnit;
									ba.value = -1;
									ba.type = 5;
									ba.spellId = info.getLastTemplate().getTriggerSkill();
									ba.spellLevel = info.getLastTemplate().getLevel();
									backUnits.add(ba);
									break;
								}
							}
						}
					}
				}
			}
		if (castSpell != null) releaseBeforeSkill(castSpell, actionUnit);

		// A guard steps in only for damage, when the target is minHpUnit, not during zhansha, and
		// not for flags 3 or 10.
		if(effectValue < 0 && !zhansha &&  flag != 3 && flag != 10 && targetUnit == minHpUnit)
		{
			if(targetCube.indexOf(targetUnit) != -1)
			{
				Iterator<IBattleUnit> units = targetCube.findAllAlive().iterator();
				IBattleUnit unit;
				while(units.hasNext()){
					unit = units.next();
					// Units in searchTempList are skipped, so they are never used as guards.
					if(targetUnit != unit && unit.getStateList().isValidPassive() && !unit.getStateList().isCanNotYuanHu() && (searchTempList == null || searchTempList.indexOf(unit) == -1))
					{
						UnitStateList stateList = unit.getStateList();
						IHoldState state = stateList.get(61);
						if(state != null)
						{
							S2CFightMsg.ActionTargetInfo.Builder t = S2CFightMsg.ActionTargetInfo.newBuilder();
							
							int[] vals = state.getTemplate().getIntValues(state.getSpellEffectMap(), state.getSpellTemplate().getBufferId());
							// The share is in ten-thousandths: vals {2000, 100} at level 5 gives
							// 2500, so 25% of effectValue moves to the guard. vals[2], when
							// present, lowers only the guard's part.
							int value = vals[0] + vals[1] * state.getSpellTemplate().getLevel();
							int h = (int) (effectValue * (value / 10000F));
							effectValue -= h;
							if(vals.length > 2){
								int reduce = vals[2];
								h = (int) (h - h * (reduce / 10000f));
							}
							// only the first visible type-7 passive of the target is rolled
							for(UnitSpellInfo info : (infos = targetUnit.getSpellSet().getPassiveSpellArray()) == null ? new UnitSpellInfo[0] : infos){
								if(info == null || info.getLastTemplate().getHiddenSkill() == 2)continue;
								if(info.getLastTemplate().getType() == 7){
									if(info.getLastTemplate().getEffectRate(info.getSpellEffectMap()) > ThreadLocalRandom.current().nextInt(10000)){
										switch(info.getLastTemplate().getEffect()){
											// This reduction uses the protected target's passive,
											// but it shrinks the part taken by the guard.
											case 7 : {
												int hurt = (int) (h * info.getLastTemplate().getEffectValue(info.getSpellEffectMap()) / 100F);
												h -= hurt;
												S2CFightMsg.TriggerEffect.Builder triggerEffect = S2CFightMsg.TriggerEffect.newBuilder();
												triggerEffect.setType(info.getLastTemplate().getEffect());
												triggerEffect.setValue(-hurt);
												t.addPassiveEffect(triggerEffect);
												break;
											}
										}
									}
									break;
								}
							}

							h = buckleBlood(unit, h);

							IBattleCubeFormation cube = targetCube.contains(unit) ? targetCube : fromCube;
							if(!unit.isDie()){
								for(IBattleUnit battleUnit : cube.findAllAlive()){
									if(!battleUnit.getStateList().isForbidCastSkill() && battleUnit.getStateList().isValidPassive()){
										for(UnitSpellInfo info : battleUnit.getSpellSet().getSpellSet()){
											if(info != null && !canCureSelf(info, battleUnit)){
												triggerHurtType4(battleUnit, unit, info, effectType);
											}
										}
									}
								}
							}
							
							t.setPosition(getPosition(unit));
							t.setEffectType(9);
							t.setEffectValue(h);

							S2CFightMsg.TriggerEffect.Builder b = S2CFightMsg.TriggerEffect.newBuilder();
							b.setValue(68);
							b.setType(getPosition(targetUnit));
							t.addActiveEffect(b);
							// Each guard use consumes one charge of state 61; at zero the state is
							// removed and reported as lost.
							state.weakup();
							if(state.getRemaining() == 0){
								stateList.remove(state.getType());

								S2CFightMsg.LostStateInfo.Builder lostState = S2CFightMsg.LostStateInfo.newBuilder();
								lostState.setPosition(getPosition(unit));
								lostState.setStateId(state.getTemplate().getId());
								lostState.setRepeatNum(0);
								
								action.addLostState(lostState);
							}
							
							if(!t.hasDeepHurt())t.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));
							yuanHuTarget = t;
							// Only the first qualifying guard takes part of the hit.
							break;
						}
						else if(SpellUtil.isSpellPassive(unit.getSpellSet().getActiveSpell(), 2) && SpellUtil.hasPassiveCount(unit))
						{
							SpellTemplate skill = SpellTemplateManager.getDefault().findFirst(unit.getSpellSet().getActiveSpell().getLastTemplate().getTriggerSkill());
							if(skill != null) 
							{
								// Math.ceil rounds the negative share toward zero: -1001 with 30
								// gives -300, leaving -701.
								effectValue -= (int) Math.ceil((effectValue * (skill.getEffectValue(null) / 100F)));
								S2CFightMsg.ActionTargetInfo.Builder t = S2CFightMsg.ActionTargetInfo.newBuilder();
								t.setPosition(getPosition(unit));
								t.setEffectType(9);
								t.setEffectValue(0);
								t.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));
								
								S2CFightMsg.TriggerEffect.Builder b = S2CFightMsg.TriggerEffect.newBuilder();
								b.setType(getPosition(targetUnit));
								b.setValue(68);
								t.addActiveEffect(b);
								szTar.add(t);
								break;
							}
						}
					}
				}
			}
		}

		// Added once and cleared, so it cannot carry over to the next target.
		effectValue += xixueHurt;
		xixueHurt = 0;
		// Keeps the value before deduction. A hit fully absorbed by buckleBlood still counts, and
		// the link damage below is based on it.
		int tmpEffectValue = effectValue;
		effectValue = buckleBlood(targetUnit, effectValue);
		if (effectValue < 0)
		{
			hitCount ++;
			if (targetUnit.isDie()) deadCount ++;
			if (targetUnit.getStateList().get(16) == null) targetUnit.challengeSkillAgre(1);
		}
		else if (tmpEffectValue < 0)
		{
			hitCount ++;
		}

		if (!targetUnit.isDie())
		{
			if(targetUnit.getStateList().get(69) != null)
			{
				for(IBattleUnit unit : fromCube.findAllAlive()){
					IHoldState state = unit.getStateList().get(70);
					if(state != null)
					{
						// targetInfo is swapped so buckleBlood on the linked unit writes into a
						// separate builder. It must be restored afterwards; only the last linked
						// unit's builder stays in connTarget.
						S2CFightMsg.ActionTargetInfo.Builder currentTar = targetInfo;
						targetInfo = S2CFightMsg.ActionTargetInfo.newBuilder();
						double[] ds = state.getTemplate().getDoubleValues(state.getSpellEffectMap(), state.getSpellTemplate().getBufferId());
						// Percentage with a level term: ds {10, 1} at level 5 takes 15% of
						// tmpEffectValue.
						int h = (int) (tmpEffectValue * (ds[0] + (ds[1] * state.getSpellTemplate().getLevel())) / 100F);
						canBusi = false;
						h = buckleBlood(unit, h);
						canBusi = true;
						targetInfo.setPosition(getPosition(unit));
						targetInfo.setEffectType(10);
						targetInfo.setEffectValue(h);
						if(!targetInfo.hasDeepHurt())targetInfo.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));
						connTarget = targetInfo;
						targetInfo = currentTar;
					}
				}
			}
			if(te != null)
			{
				buckleBlood(targetUnit, te.getValue());
				targetInfo.addPassiveEffect(te);
			}
		}

		// Reflection is applied only when the target survived, and the flag is cleared after use.
		if (ftEffect != null && !targetUnit.isDie())
		{
			int hurt = buckleBlood(actionUnit, ftHurt);
			ftEffect.setValue(hurt);
			targetInfo.addPassiveEffect(ftEffect);
			rebound = false;
		}
		//计算伤害死亡判断后的专属技能
		if (!targetUnit.isDie())
		{
			IBattleCubeFormation cube = targetCube.contains(targetUnit) ? targetCube : fromCube;
			for(IBattleUnit battleUnit : cube.findAllAlive())
			{
				//主动技能
				canCureSelf(battleUnit.getSpellSet().getActiveSpell(), battleUnit);
				//被动技能
				if(!battleUnit.getStateList().isForbidCastSkill() && battleUnit.getStateList().isValidPassive())
				{
					for (UnitSpellInfo info : battleUnit.getSpellSet().getSpellSet())
					{
						if(info != null)
						{
							triggerHurtType4(battleUnit, targetUnit, info, effectType);
						}
					}
				}
			}
			triggerBuff542(targetUnit);
		}

		if(flag != 10) execTargetBuff(actionUnit, targetUnit);

		if (castSpell != null && effectType != 4 && effectType != 16)
		{
			IHoldState state = targetUnit.getStateList().get(64);
			// State 64 is consumed only by a positive value while its lastType is 3.
			if(state != null && effectValue > 0 && state.getLastType() == 3)
			{
				state.weakup();
				if(state.getRemaining() == 0){
					targetUnit.getStateList().remove(state.getType());
					S2CFightMsg.LostStateInfo.Builder lostState = S2CFightMsg.LostStateInfo.newBuilder();
					lostState.setPosition(getPosition(targetUnit));
					lostState.setStateId(state.getTemplate().getId());
					lostState.setRepeatNum(0);

					action.addLostState(lostState);
				}
			}
		}
		execAttackAndBeAttcek(actionUnit);
		// No action-end is set for effectType 4 or 16.
		if (effectType != 4 && effectType != 16)targetUnit.setStateActionEnd(createActionEnd(targetUnit));
	}

	/**
     * 108触发
     */
    public BufferConfig triggerEffect108(IBattleUnit actionUnit, SpellTemplate template) {
    	// Returns null unless the spell's effect is 108, both config fields parse to non-zero
    	// numbers and an ally with the matching role id is present. Any exception is printed and
    	// also yields null.
    	BufferConfig config = null;
        try {
            if (template.getEffect() == 108) {
                int buffId = 0;
                int roleId = 0;
                if (StringUtil.isNumeric(template.getConfigure().getEffectValue())) {
                    buffId = Integer.valueOf(template.getConfigure().getEffectValue());
                }
                // The effect-rate field is read as a role id here, not as a rate. A non-numeric
                // value leaves it at 0, which ends the method with null.
                if (StringUtil.isNumeric(template.getConfigure().getEffectRate())) {
                    roleId = Integer.valueOf(template.getConfigure().getEffectRate());
                }
                if (buffId == 0 || roleId == 0) {
                    return config;
                }
                boolean flag = false;
                // Empty slots in the formation array are skipped. The buff is returned only if
                // some unit in the caster's own formation has that role id.
                for (IBattleUnit unit : actionUnit.getFormation().array()) {
                    if (unit != null &&unit.getInfo().getRoleId() == roleId) {
                        flag = true;
                        break;
                    }
                }
                if (flag) {
                    config = BufferConfigProvider.getDefault().get(buffId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return config;
    }
    
    /**
	 * 额外buff触发
	 * @param castSpell 触发法术
	 * @param actionUnit 施法者
	 */
	public void execExtraBuffTrigger(UnitSpellInfo castSpell, IBattleUnit actionUnit) {
		ExtraBuffTrigger buffTrigger = castSpell.getLastTemplate().getExtraBuffTrigger();
		if (buffTrigger == null) {
			return;
		}
		SpellTemplate spellTemplate = castSpell.getLastTemplate();
		// 选择目标
		List<IBattleUnit> list = calculateTarget(castSpell, buffTrigger.getTargetType(),
				buffTrigger.getTargetNum(), spellTemplate.getConfigure()
						.getOutlineType(), false);
		// An empty target list is logged only when the spell's target type expects targets.
		if (list.isEmpty()) {
			if (!isNotTarget(castSpell.getLastTemplate().getTargetType())) {
				logger.error("skill target error : " + castSpell.getLastSpellId() + " not found target!");
			}
			return;
		}
		List<Integer> buffList = buffTrigger.getBuffList(actionUnit);
		if (buffList == null || buffList.isEmpty()) {
			return;
		}
		for (int buffId : buffList) {
			for (IBattleUnit targetUnit : list) {
				// The lookup runs once per target. A missing config is logged and skipped for that
				// target only.
				BufferConfig config = BufferConfigProvider.getDefault().get(buffId);
				boolean f = false;
				
				if(config ==null){
					logger.error("config is null:spell:"+castSpell.getLastTemplate().getId()+",buffId:"+castSpell.getLastTemplate().getBufferId()+"!");
					continue;
				}
				// A gain buff aimed at a unit outside the caster's formation is applied to the
				// caster instead. The matching branch below then reports it on the action, not on
				// a target.
				if (config.isGain() && this.fromCube.indexOf(targetUnit) == -1) {
					IHoldState holdState =  gainState(actionUnit, castSpell, config, actionUnit, true);
					if (holdState == null) {
						f = true;
					}
				} else {
					// 增益状态给自己
					if (config.getNoRebound() != 1 && config.getNoRebound() != 3
							&& hasQKNY(targetUnit, config)) {
						IHoldState holdState = gainState(actionUnit, castSpell, config, actionUnit, true);
						if (holdState != null) {
							NewStateInfo.Builder state = NewStateInfo.newBuilder();
							state.setStateTrigger(false);
							state.setTriggerId(castSpell.getSpellId());
							state.setStateId(castSpell.getLastTemplate()
									.getBufferId());
							state.setStateLevel(castSpell.getLevel());
							state.setResult(0);
							state.setFromPos(getPosition(actionUnit));
							action.addNewState(state);
						}
						f = true;
					} else {
						IHoldState holdState = gainState(targetUnit, castSpell, config, actionUnit, true);
						if (holdState != null) {
							// When calcfBuff returns true, no message is written for this target.
							f = calcfBuff(targetUnit, config, holdState, false);
							
						} else {
							f = true;
						}
						
					}
				}
				// buffer生效 写入消息
				if (!f) {
					ActionTargetInfo.Builder targetInfo = ActionTargetInfo.newBuilder();
					targetInfo.setPosition(getPosition(targetUnit));
					targetInfo.setEffectType(7);
					targetInfo.setEffectValue(0);
					targetInfo.setDeepHurt(DeepHurt.newBuilder().setType(0).setValue(0));
					NewStateInfo.Builder state = NewStateInfo.newBuilder();
					state.setStateTrigger(false);
					state.setTriggerId(castSpell.getSpellId());
					state.setStateId(config.getId());
					state.setStateLevel(castSpell.getLevel());
					state.setResult(0);
					state.setFromPos(getPosition(actionUnit));
					if (config.isGain() && this.fromCube.indexOf(targetUnit) == -1) {
						action.addNewState(state);
					} else {
						targetInfo.addNewState(state);
						action.addTarget(targetInfo);
					}
					
					
				}
			}
		}
	}
	

    /**
     * 542 燃血触发
     */
    public void triggerBuff542(IBattleUnit targetUnit) {
        try {
            IHoldState state = targetUnit.getStateList().get(542);
            if (state != null) {
                IBattleUnit fromUnit = state.getFromUnit();
                BufferConfig config = state.getTemplate();
                if (config != null) {
                    int[] value = config.getIntValues(null, config.getId());
                    if (value != null && value.length >= 2) {
                        double internal = fromUnit.attributes().values[value[0] - 1];
                        // value[0] is a 1-based index into the source unit's attributes, and
                        // value[1] is a percentage. For example, an attribute of 2000 with
                        // value[1] = 15 gives 300.
                        int hurt = (int) (internal * (value[1] / 100d));
                        hurt = changeCurrentHp(targetUnit, hurt);
                        // Only a negative result counts as damage. Subtracting it adds its size to
                        // the source's damage output.
                        if (hurt < 0) {
                            if (targetUnit.getStateActionEnd() != null) {
                                targetUnit.getStateActionEnd().stateCycle(config.getId(), config.getType(), hurt);
                            }
                            if (fromUnit != null) {
                                fromUnit.getStatistic().damageOutput -= hurt;
                            }
                            // lastType 3 uses one charge per trigger. At zero remaining the state
                            // is removed and a lost-state entry is sent.
                            if (state.getLastType() == 3) {
                                state.weakup();
                                if (state.getRemaining() == 0) {
                                    targetUnit.getStateList().remove(state.getType());
                                    LostStateInfo.Builder lostState = LostStateInfo.newBuilder();
                                    lostState.setPosition(getPosition(targetUnit));
                                    lostState.setStateId(state.getTemplate().getId());
                                    lostState.setRepeatNum(0);
                                    action.addLostState(lostState);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
	 * 攻击行动后触发被攻击法术
	 * 
	 * @param actionUnit
	 */
	public void execAttackAndBeAttcek(IBattleUnit actionUnit) {
		// Both sides are advanced, so lastType 17 states wear off with every attack action,
		// whatever side they are on.
		List<IBattleUnit> list = actionUnit.getFormation().findAllAlive();
		for (IBattleUnit unit : list) {
			execLastType17(unit);
		}
		List<IBattleUnit> list1 = actionUnit.getEnemyFormation().findAllAlive();
		for (IBattleUnit unit : list1) {
			execLastType17(unit);
		}
	}
    
    public void execLastType17(IBattleUnit unit) {
		try {
			/** lastType为17，忽略回合 */
			for (IHoldState state : unit.getStateList().allTiming()) {
				if (state.getTemplate().getLastType() == 17) {
					state.weakup();
					if (state.getRemaining() == 0) {
						unit.getStateList().remove(state.getType());

						LostStateInfo.Builder lostState = LostStateInfo.newBuilder();
						lostState.setPosition(getPosition(unit));
						lostState.setStateId(state.getTemplate().getId());
						lostState.setRepeatNum(0);
						action.addLostState(lostState);
					}
				}
			}
		} catch (Exception e) {
			logger.error("", e);
		}
    }
    /**
	 * 攻击行动后一次分析的技能
	 * 
	 * @param actionUnit
	 */
	public void triggerHurtType46(IBattleUnit actionUnit) {
		try {
			// Both formations count this attack before any check. A passive fires once the count
			// reaches its trigger rate.
			actionUnit.getFormation().setAttackNum(actionUnit.getFormation().getAttackNum() + 1);
			actionUnit.getEnemyFormation().setAttackNum(actionUnit.getEnemyFormation().getAttackNum() + 1);
			List<IBattleUnit> list = actionUnit.getFormation().findAllAlive();
			for (IBattleUnit unit : list) {
				if (!unit.getStateList().isValidPassive()) {
					continue;
				}
				UnitSpellInfo[] infos = unit.getSpellSet().getPassiveSpellArray();
				if (infos != null && infos.length > 0) {
					for (UnitSpellInfo info : infos) {
						if (info.getLastTemplate()
								.getTriggerHurtType() == 46
								&& unit.getStatistic().otherNum < info
										.getLastTemplate()
										.getSpecialNum(
												info.getSpellEffectMap())
								&& unit.getFormation().getAttackNum() >= info
										.getLastTemplate()
										.getTriggerSkillRate(
												info, null)) {
							addCounterattack(unit, unit, info.getLastTemplate()
									.getTriggerSkill(), info.getLevel(),
									6, 0, 0);
							// otherNum caps how often this unit's type-46 passives fire, at the
							// template's special number.
							unit.getStatistic().otherNum++;

							// This counter is shared by the whole formation. After the reset,
							// other passives in the same formation fire in this call only if their
							// trigger rate is 0 or less.
							unit.getFormation().setAttackNum(0);
						}
					}
				}
			}

			List<IBattleUnit> list1 = actionUnit.getEnemyFormation().findAllAlive();
			for (IBattleUnit unit : list1) {
				if (!unit.getStateList().isValidPassive()) {
					continue;
				}
				UnitSpellInfo[] infos = unit.getSpellSet().getPassiveSpellArray();
				if (infos != null && infos.length > 0) {
					for (UnitSpellInfo info : infos) {
						if (info.getLastTemplate().getTriggerHurtType() == 46
								&& unit.getStatistic().otherNum < info
										.getLastTemplate()
										.getSpecialNum(
												info.getSpellEffectMap())
								&& unit.getFormation().getAttackNum() >= info
										.getLastTemplate()
										.getTriggerSkillRate(
												info, null)) {
							addCounterattack(unit, unit, info.getLastTemplate()
									.getTriggerSkill(), info.getLevel(), 6, 0, 0);
							unit.getStatistic().otherNum++;

							unit.getFormation().setAttackNum(0);
						}
					}
				}
			}
		} catch (Exception e) {
			logger.error("", e);
		}
	}
	
	/**
     * 被动技能触发定义-101
     *
     * @param effectValue
     * @return
     */
    private int triggerEffect101(IBattleUnit actionUnit, IBattleUnit targetUnit, int effectValue) {
        int addRate = 0;
        for (IBattleUnit battleUnit : actionUnit.getFormation().findAllAlive()) {
        	 if (!battleUnit.getStateList().isValidPassive()) {
             	continue;
             }
            UnitSpellInfo[] infos = battleUnit.getSpellSet().getPassiveSpellArray();
            if (infos != null && infos.length > 0) {
                for (UnitSpellInfo info : infos) {
                    if (info.getLastTemplate().getEffect() == 101) {
                        RoleConfig actionConfig = RoleConfigProvider.getDefault().get(actionUnit.getProfessionType());
                        RoleConfig targetConfig = RoleConfigProvider.getDefault().get(targetUnit.getProfessionType());
                        // The bonus needs an actor with sex 2 and a target with sex 1. Each living
                        // ally with a valid effect-101 passive adds its value, and the actor's own
                        // counts double.
                        if (actionConfig != null && actionConfig.getSex() == 2 && targetConfig != null && targetConfig.getSex() == 1) {
                            if (actionUnit == battleUnit) {
                                // The compound assignment narrows the float result back to int.
                                addRate += info.getLastTemplate().getEffectValue(null) * 2.0F;
                            } else {
                                addRate += info.getLastTemplate().getEffectValue(null);
                            }
                        }
                    }
                }
            }
        }
        if (addRate > 0) {
            // addRate is in ten-thousandths. For example, addRate 1500 turns an effectValue of
            // 1000 into 1150.
            effectValue = (int) (effectValue * (1 + addRate / 10000d));
        }
        return effectValue;
    }
	/**
	 * 执行反击，反弹，闪避,技能天魔附体,天魔跳击, 
	 * 
	 * @param actionUnit
	 * @param targetUnit
	 */
	private void execTargetBuff(IBattleUnit actionUnit, IBattleUnit targetUnit) {
		// Dead targets and source positions above 17 get no reactive effects.
		if (targetUnit.isDie() || fromPosition > 17) {
			return;
		}
		IHoldState state = targetUnit.getStateList().get(19);
		// State 19 reacts only to a non-positive effectValue.
		if (state != null&&effectValue<=0) {
			double[] ds = state.getTemplate().getDoubleValues(
					state.getSpellEffectMap(), state.getSpellTemplate()
							.getBufferId());
			/** 负反馈系数+正反馈系数*等级 */
			int hurt = (int) (effectValue
					* (ds[0] + ds[1] * state
							.getSpellTemplate().getLevel()) / 100d);
			
			// Both flags are set only around buckleBlood so that call sees a rebound, and they are
			// restored right after. Moving other work between them changes how it is handled.
			canBusi = false;
			rebound = true;
			hurt = buckleBlood(actionUnit, hurt);
			rebound = false;
			canBusi = true;
			StateCycleEffect.Builder cycle = StateCycleEffect.newBuilder();
			cycle.setEffectType(state.getType());
			cycle.setEffectValue(hurt);
			cycle.setPosition(getPosition(actionUnit));
			cycle.setStateId(state.getTemplate().getId());
			action.addStateCycle(cycle);
			if (state.getLastType() == 3) {
				state.weakup();
				if (state.getRemaining() == 0) {
					targetUnit.getStateList().remove(state.getType());
					LostStateInfo.Builder lostState = LostStateInfo
							.newBuilder();
					lostState.setPosition(getPosition(targetUnit));
					lostState.setStateId(state.getTemplate().getId());
					lostState.setRepeatNum(0);
					action.addLostState(lostState);
				}
			}
		}
		state = targetUnit.getStateList().get(28);
		// Effect types 4 and 16 trigger none of states 28, 65 and 91.
		if (state != null&&effectType!=4&&effectType!=16) {
			// The buff rate is in ten-thousandths. For example, 2500 gives a 25% chance.
			if (state.getTemplate().getBuffRate(state.getSpellTemplate().getLevel())>Math.random()*10000) {
				int buffId = state.getTemplate()
						.getIntValue(null, 0);
				boolean f = false;
				BufferConfig config = BufferConfigProvider.getDefault().get(buffId);
				// The reflected buff is put on the attacker, with the holder of state 28 as its
				// source. A charge is used even when the roll fails.
				IHoldState holdState = gainState(actionUnit,state.getSpellInfo(),config,targetUnit,false);
				f = calcfBuff(actionUnit,config,holdState,true);
				if (!f) {
					NewStateInfo.Builder newBuff = NewStateInfo
							.newBuilder();
					newBuff.setFromPos(getPosition(targetUnit));
					newBuff.setStateTrigger(false);// 反弹状态
					newBuff.setTriggerId(buffId);
					newBuff.setStateId(buffId);
					newBuff.setStateLevel(state
							.getSpellTemplate().getLevel());
					newBuff.setResult(0);
					action.addNewState(newBuff);
				}
			}
			if (state.getLastType() == 3) {
				state.weakup();
				if (state.getRemaining() == 0) {
					targetUnit.getStateList().remove(state.getType());
					LostStateInfo.Builder lostState = LostStateInfo
							.newBuilder();
					lostState.setPosition(getPosition(targetUnit));
					lostState.setStateId(state.getTemplate().getId());
					lostState.setRepeatNum(0);
					action.addLostState(lostState);
				}
			}
		}
		state = targetUnit.getStateList().get(65);
		if (state != null&&effectType!=4&&effectType!=16) {
			if (state.getTemplate().getBuffRate(state.getSpellTemplate().getLevel())>Math.random()*10000) {
				int buffId = state.getTemplate()
						.getIntValue(null, 0);
				boolean f = false;
				BufferConfig config = BufferConfigProvider.getDefault().get(buffId);
				IHoldState holdState = gainState(actionUnit,state.getSpellInfo(),config,targetUnit,false);
				f = calcfBuff(actionUnit,config,holdState,true);
				if (!f) {
					NewStateInfo.Builder newBuff = NewStateInfo
							.newBuilder();
					newBuff.setFromPos(getPosition(targetUnit));
					newBuff.setStateTrigger(false);// 反弹状态
					newBuff.setTriggerId(buffId);
					newBuff.setStateId(buffId);
					newBuff.setStateLevel(state
							.getSpellTemplate().getLevel());
					newBuff.setResult(0);
					action.addNewState(newBuff);
				}
			}
			if (state.getLastType() == 3) {
				state.weakup();
				if (state.getRemaining() == 0) {
					targetUnit.getStateList().remove(state.getType());
					LostStateInfo.Builder lostState = LostStateInfo
							.newBuilder();
					lostState.setPosition(getPosition(targetUnit));
					lostState.setStateId(state.getTemplate().getId());
					lostState.setRepeatNum(0);
					action.addLostState(lostState);
				}
			}
		}
		state = targetUnit.getStateList().get(91);
		if (state != null&&effectType!=4&&effectType!=16) {
			// State 91 only uses up a charge here; no effect is applied.
			if (state.getLastType() == 3) {
				state.weakup();
				if (state.getRemaining() == 0) {
					targetUnit.getStateList().remove(state.getType());
					LostStateInfo.Builder lostState = LostStateInfo
							.newBuilder();
					lostState.setPosition(getPosition(targetUnit));
					lostState.setStateId(state.getTemplate().getId());
					lostState.setRepeatNum(0);
					action.addLostState(lostState);
					
				}
			}
		}
	}

	/**
	 * 施加技能buff或额外buff
	 */
	private void execAddBuff(IBattleUnit targetUnit, int flag) {
		BufferConfig config;
		if (effectType == 7) {
			// Effect 108 may supply a replacement config. Otherwise the spell's own buffer is
			// used. If neither is found, the call logs and adds nothing.
			config = this.triggerEffect108(this.actionUnit, this.castSpell.getTemplate());
			if (config == null) {
				config = BufferConfigProvider.getDefault().get(this.castSpell.getLastTemplate().getBufferId());
			}
			if (config == null) {
				logger.info("not found spell buff : {}, {}", this.castSpell.getSpellId(), this.castSpell.getLastTemplate().getBufferId());
				return;
			}
			
			S2CFightMsg.NewStateInfo.Builder state = S2CFightMsg.NewStateInfo.newBuilder();
			state.setFromPos(this.fromPosition);
			state.setStateTrigger(false);
			state.setTriggerId(this.castSpell.getSpellId());
			state.setStateId(this.castSpell.getLastTemplate().getBufferId());
			state.setStateLevel(this.castSpell.getLevel());
			state.setResult(0);
			this.clearSeparation(config, targetUnit);
			// A gain buff aimed at a unit outside the caster's formation goes to the caster and is
			// shown on the action. A debuff is turned back the same way when noRebound is neither
			// 1 nor 3 and hasQKNY holds. Otherwise the target receives it.
			if (config.isGain() && this.fromCube.indexOf(targetUnit) == -1) {
				if (this.gainState(this.actionUnit, this.castSpell, config, targetUnit, true) != null) {
					this.action.addNewState(state);
				}
			} else if (config.getNoRebound() != 1 && config.getNoRebound() != 3
					&& hasQKNY(targetUnit, config) && this.fromCube.indexOf(targetUnit) == -1) {
				if (this.gainState(this.actionUnit, this.castSpell, config, targetUnit, true) != null) {
					this.action.addNewState(state);
				}
			} else {
				if (this.gainState(targetUnit, this.castSpell, config, this.actionUnit, true) != null) {
					this.targetInfo.addNewState(state);
				}
			}
			return;
		}
		// buf add by id
		if (flag == 1) {
			S2CFightMsg.NewStateInfo.Builder state = S2CFightMsg.NewStateInfo.newBuilder();
			state.setFromPos(this.fromPosition);
			state.setStateTrigger(false);
			state.setTriggerId(this.castSpell.getSpellId());
			state.setStateId(this.castSpell.getLastTemplate().getBufferId());
			state.setStateLevel(this.castSpell.getLevel());
			state.setResult(0);
			if (gainState(targetUnit, this.castSpell, BufferConfigProvider.getDefault().get(this.castSpell.getLastTemplate().getBufferId()), this.actionUnit, true) != null) {
				this.targetInfo.addNewState(state);
			}
			return;
		}

		
		// When trigger list 6 is set and trigger6 is off, the extra buff is rolled only if the
		// target holds at least one listed state. Otherwise it is always rolled.
		if(castSpell.getLastTemplate().getEffectTrigger6() != null && !trigger6){
			// 目标身上有指定状态时才附加额外buff
			boolean flag6 = false;
			for (int type : this.castSpell.getLastTemplate().getEffectTrigger6()) {
				IHoldState state = targetUnit.getStateList().get(type);
				if (state != null) {
					flag6 = true;
					break;
				}
			}
			
			if(flag6){
				int rate = 0;
				if (this.castSpell.getLastTemplate().getConfigure().getExtraBuffFormula() == 0) {
					rate = this.castSpell
							.getLastTemplate().getExtraBuffRate(this.castSpell, targetUnit.getStateList());
				} else {
					int tmp = targetUnit.getLevel() - this.castSpell.getLastTemplate().getLevel();
					tmp = Math.min(7, tmp);
					tmp = Math.max(-20, tmp);
					// The level gap is clamped to the range -20 to 7 before scaling, so the factor
					// 1 - gap*0.1 runs from 3.0 down to 0.3 and never reaches zero. For example, a
					// target 5 levels above the template gives a factor of 0.5, and a base rate of
					// 4000 becomes 2000.
					rate = (int)((1 - tmp * 0.1) * this.castSpell.getLastTemplate()
						.getExtraBuffRate(this.castSpell, targetUnit.getStateList()));
				}
	
				// The rate is out of 10000. A rate of 2500 lands 25% of the time, a rate of 10000
				// or more always lands, and a rate of 0 or less never does.
				if (ThreadLocalRandom.current().nextInt(10000) < rate) {
					S2CFightMsg.NewStateInfo.Builder state = S2CFightMsg.NewStateInfo.newBuilder();
					state.setFromPos(this.fromPosition);
					state.setStateTrigger(false);
					state.setTriggerId(this.castSpell.getSpellId());
					state.setStateId(this.castSpell.getLastTemplate().getExtraBuffId());
					state.setStateLevel(this.castSpell.getLevel());
					state.setResult(0);
					if (this.gainState(targetUnit, this.castSpell,
							BufferConfigProvider.getDefault().get(this.castSpell.getLastTemplate().getExtraBuffId()),
							this.actionUnit, true) != null) {
						this.targetInfo.addNewState(state);
					}
				}
			}
		}else{
			int rate = 0;
			if (this.castSpell.getLastTemplate().getConfigure().getExtraBuffFormula() == 0) {
				rate = this.castSpell
						.getLastTemplate().getExtraBuffRate(this.castSpell, targetUnit.getStateList());
			} else {
				int tmp = targetUnit.getLevel() - this.castSpell.getLastTemplate().getLevel();
				tmp = Math.min(7, tmp);
				tmp = Math.max(-20, tmp);
				rate = (int)((1 - tmp * 0.1) * this.castSpell.getLastTemplate()
					.getExtraBuffRate(this.castSpell, targetUnit.getStateList()));
			}

			if (ThreadLocalRandom.current().nextInt(10000) < rate) {
				S2CFightMsg.NewStateInfo.Builder state = S2CFightMsg.NewStateInfo.newBuilder();
				state.setFromPos(this.fromPosition);
				state.setStateTrigger(false);
				state.setTriggerId(this.castSpell.getSpellId());
				state.setStateId(this.castSpell.getLastTemplate().getExtraBuffId());
				state.setStateLevel(this.castSpell.getLevel());
				state.setResult(0);
				if (this.gainState(targetUnit, this.castSpell,
						BufferConfigProvider.getDefault().get(this.castSpell.getLastTemplate().getExtraBuffId()),
						this.actionUnit, true) != null) {
					this.targetInfo.addNewState(state);
				}
			}
		}
		
	}

	public void clearSeparation(BufferConfig config, IBattleUnit targetUnit) {
	}
	
	/**
	 * 目标身上的BUFF_27把伤害反弹给攻击者
	 * @param actionUnit
	 * @param targetUnit
	 */
	private void execDzxy(IBattleUnit actionUnit, IBattleUnit targetUnit){		
		IHoldState state = targetUnit.getStateList().get(27);
		if (state != null && state.getTemplate() != null) {
			if(this.castSpell == null){
				this.effectValue = this.calculateNormalAttackEffect();
			}else{
				this.effectValue =  calculateSpellEffect();
			}
			
			double[] ratioVal = state.getTemplate().getDoubleValues(state.getSpellEffectMap(), state.getSpellTemplate().getBufferId());
			double[] offsetVal;
			if("".equals(state.getTemplate().getParams())){
				offsetVal = new double[]{0, 0};
			}else{
				// Params must hold two numbers joined by "_". With fewer parts, the index or the
				// parse throws.
				String[] valueString = state.getTemplate().getParams().split("_");
				offsetVal = new double[]{Double.parseDouble(valueString[0]), Double.parseDouble(valueString[1])};
			}
			
			if(this.castSpell != null){
				if(this.castSpell.getLastTemplate().getEffect() == 59){
					// The effect value is out of 10000, so 1500 adds 15%. The compound assignment
					// truncates the float sum back to an int.
					this.effectValue += this.effectValue * this.castSpell.getLastTemplate().getEffectValue(this.castSpell.getSpellEffectMap()) / 10000f;
				}
			}
			
			// Reflected damage is effectValue*(r0+r1*lv)/100 minus attribute 3 times (o0+o1*lv).
			// For example, 1000, r0=20, r1=2 and lv=5 give 300; attribute 3 of 50 with offsets 0.5
			// and 0.1 subtracts 50, leaving 250. Nothing here clamps the result at zero.
			int hurt = (int)((this.effectValue * (ratioVal[0] + ratioVal[1] * state.getSpellTemplate().getLevel()) / 100.0D 
					- (targetUnit.attributes().getFloat(3)) * (offsetVal[0] + offsetVal[1] * state.getSpellTemplate().getLevel())));
			this.effectValue = hurt;
			
			BlackAction ba = new BlackAction();
			ba.actionUnit = targetUnit;
			ba.targetUnit = actionUnit;
			ba.value = this.effectValue;
			ba.type = 3;
			// Reflected damage is queued as a type 3 back action with the target and attacker
			// swapped. The value is resolved later, not applied here.
			this.backUnits.add(ba);
			//反伤不持续
			this.effectValue = 0;
			this.targetInfo.setEffectValue(0);
			UnitStateList stateList = targetUnit.getStateList();
			// Each reflection uses up one charge of the state. At zero remaining, the state is
			// removed and a lost-state entry is sent.
			state.weakup();
			if (state.getRemaining() == 0) {
				stateList.remove(state.getType());
				S2CFightMsg.LostStateInfo.Builder lostState = S2CFightMsg.LostStateInfo.newBuilder();
				lostState.setPosition(getPosition(targetUnit));
				lostState.setStateId(state.getTemplate().getId());
				lostState.setRepeatNum(0);
				this.action.addLostState(lostState);
			}
		}else{
			logger.error("BUFF_27 is NULL!");
		}
	}
	
	/**
	 * 检查隐藏技能触发
	 * @param actionUnit
	 * @param targetUnit
	 * @return
	 */
	private boolean checkHiddenSkill(IBattleUnit actionUnit, IBattleUnit targetUnit, int flag, UnitSpellInfo[] infos){		
		boolean ret = false;
		// No hidden skill fires when passives are invalid, under confusion, or for flags 1, 2, 3
		// and 8.
		if (!actionUnit.getStateList().isValidPassive()) {
			return ret;
		}
		
		// 混乱状态不触发被动技能
		if (actionUnit.getStateList().isConfusion() || flag == 1 || flag == 2 || flag == 8
				|| flag == 3) {
			return ret;
		}
		for (UnitSpellInfo info : infos) {
			if(info == null){
				continue;
			}
			if( info.getLastTemplate().getHiddenSkill() == 2){
				continue;
			}
			
			RoleConfig roleConfig = RoleConfigProvider.getDefault().get(targetUnit.getProfessionType());
			// 目标性别限制
			if (info.getLastTemplate().getTargetSex() != 0 && info.getLastTemplate().getTargetSex() != roleConfig.getSex()) {
				continue;
			}
			
			if (info.getLastTemplate().getType() == 4 && info.getLastTemplate().getType() == 5  && info.getLastTemplate().getType() == 6) {
				continue;
			}
			
			// Only hidden skill 1 entries roll. The first success becomes the current cast spell,
			// overwriting castSpell, spellTemplate and spellLevelId.
			if( info.getLastTemplate().getHiddenSkill() == 1 && ThreadLocalRandom.current().nextInt(10000) < info.getLastTemplate().getTriggerRate(info, targetUnit.getStateList()) ){
				
				ret = true;
				this.castSpell = info;
				this.spellTemplate = info.getLastTemplate();
				this.spellLevelId = this.castSpell.getSpellId();
				break;
			}
		}
		
		return ret;
	}

	/**
	 * 检查被动技能
	 * @param actionUnit
	 * @param targetUnit
	 * @param flag
	 * @param reSkills
	 * @param infos
	 */
	private void chechPassiveSkill(IBattleUnit actionUnit, IBattleUnit targetUnit, int flag, List<UnitSpellInfo> reSkills,
			UnitSpellInfo[] infos) {
		if (!actionUnit.getStateList().isValidPassive()) {
			return;
		}
		// 混乱状态不触发被动技能
		if (actionUnit.getStateList().isConfusion()) {
			return;
		}
		
		boolean effectStrike = false;
		for (UnitSpellInfo info : infos) {
			if(info == null){
				continue;
			}
			// Only non-hidden skills are checked, and flags 1 and 3 skip every spell.
			if(info.getLastTemplate().getHiddenSkill() != 0  || flag == 1 || flag == 3){
				continue;
			}
			RoleConfig roleConfig = RoleConfigProvider.getDefault().get(targetUnit.getProfessionType());

			RoleConfig myp = RoleConfigProvider.getDefault().get(actionUnit.getProfessionType());
			// A target sex of 1 passes only when the two units differ in sex.
			if (info.getLastTemplate().getTargetSex() == 1 && myp.getSex() == roleConfig.getSex()) {
				continue;
			}
			SpellConfig config = info.getLastTemplate().getConfigure();
			if (config.getType() != 7) {
				continue;
			}
			
			if(info.getLastTemplate().getEffect() == 23 || info.getLastTemplate().getTriggerHurtType() != 0 || info.getLastTemplate().getEffect() == 37 || info.getLastTemplate().getEffect() == 80){
				continue;
			}
			
			if(!effectStrike){
				if( inAtkStrike(info.getLastTemplate().getEffect()) && ThreadLocalRandom.current().nextInt(10000) < info.getLastTemplate().getEffectRate(info.getSpellEffectMap()) ){
					// 效果8不对同组位置的目标触发
					if(info.getLastTemplate().getEffect() == 8 && (actionUnit.getWarIndex()/3 == targetUnit.getWarIndex()/3)){
						continue;
					}
					reSkills.add(info);
				}
			}
			
			// The buffer roll is independent of the strike roll above it.
			if ( info.getLastTemplate().getBufferId() != 0 && ThreadLocalRandom.current().nextInt(10000) < info.getLastTemplate().getBufferRate(info,  targetUnit.getStateList())) {
				S2CFightMsg.NewStateInfo.Builder state = S2CFightMsg.NewStateInfo.newBuilder();
				state.setFromPos(this.fromPosition);
				state.setStateTrigger(false);
				state.setTriggerId(info.getSpellId());
				state.setStateId(info.getLastTemplate().getBufferId());
				state.setStateLevel(info.getLevel());
				state.setResult(0);
	
				BufferConfig bufferConfig = BufferConfigProvider.getDefault()
						.get(info.getLastTemplate().getBufferId());
				// 触发buf
	
				state.setFromPos(this.fromPosition);
				if (bufferConfig.isGain()) {
					// 只对自己生效
					if (this.gainState(actionUnit, info, bufferConfig, actionUnit, true) != null) {
						this.action.addNewState(state);
					}
				} else if (bufferConfig.getNoRebound() != 1 && bufferConfig.getNoRebound() != 3
						&& hasQKNY(targetUnit, bufferConfig)) {
					// 反弹负面buf
					if (this.gainState(actionUnit, info, bufferConfig, actionUnit, true) != null) {
						this.action.addNewState(state);
					}
				} else {
					if (this.gainState(targetUnit, info, bufferConfig, actionUnit, true) != null) {
						this.targetInfo.addNewState(state);
					}
				}
			}
		}
	}
	
	private List<IBattleUnit> toDeadList = new ArrayList<>(10);
	
	/**
	 * Duplicates are ignored, so each unit is queued at most once.
	 */
	protected void toDead(IBattleUnit unit){
		if(toDeadList.contains(unit)){
			return;
		}
		toDeadList.add(unit);
	}
	
	/**
	 * 挑衅目标死时,解挑衅
	 * 封印类buf死时，解控
	 * @param dieUnit
	 */
	protected void clearForTiaoxinTargetDie(IBattleUnit dieUnit, boolean hasBsbx){
		for (IBattleUnit unit : this.initFromCube.array()) {
			if(unit == null || unit.isDie()){
				continue;
			}
			UnitStateList stateList = unit.getStateList();
			// 挑衅时攻击目标
			if (stateList.getLockTarget() == dieUnit) {
				IHoldState state = stateList.remove(18);
				stateList.setLockTarget(null);
				if (state != null) {
					this.createLostState(unit, state);
				}
			}
			
			// Control states are cleared only on units on the other side from the dead unit, and
			// only when it held one of the bsbx states.
			if(this.initFromCube.indexOf(dieUnit) != -1 || !hasBsbx ){
				continue;
			}

			if (unit.getStateList().get(34) != null) {
				IHoldState state = stateList.remove(34);
				if (state != null) {
					this.createLostState(unit, state);
				}
			}

			// Of 63 and 509, at most one is removed per call, with 63 taking priority.
			if (unit.getStateList().get(63) != null) {
				IHoldState state = stateList.remove(63);
				if (state != null) {
					this.createLostState(unit, state);
				}
			} else if (unit.getStateList().get(509) != null) {
				IHoldState state = stateList.remove(509);
				if (state != null) {
					this.createLostState(unit, state);
				}
			}

			if (unit.getStateList().get(70) != null) {
				IHoldState state = stateList.remove(70);
				if (state != null) {
					this.createLostState(unit, state);
				}
			}

			if (unit.getStateList().get(93) != null) {
				IHoldState state = stateList.remove(93);
				if (state != null) {
					this.createLostState(unit, state);
				}
			}
		}

		/////////////////////////////////////////////////////////////////////////////
		for (IBattleUnit unit : this.initEnemyCube.array()) {
			if(unit == null || unit.isDie()){
				continue;
			}
			UnitStateList stateList = unit.getStateList();
			// 挑衅时攻击目标
			if (stateList.getLockTarget() == dieUnit) {
				IHoldState state = stateList.remove(18);
				stateList.setLockTarget(null);
				if (state != null) {
					this.createLostState(unit, state);
				}
			}
			
			if(this.initEnemyCube.indexOf(dieUnit) != -1 || !hasBsbx ){
				continue;
			}

			if (unit.getStateList().get(34) != null) {
				IHoldState state = stateList.remove(34);
				if (state != null) {
					this.createLostState(unit, state);
				}
			}

			if (unit.getStateList().get(63) != null) {
				IHoldState state = stateList.remove(63);
				if (state != null) {
					this.createLostState(unit, state);
				}
			} else if (unit.getStateList().get(509) != null) {
				IHoldState state = stateList.remove(509);
				if (state != null) {
					this.createLostState(unit, state);
				}
			}

			if (unit.getStateList().get(70) != null) {
				IHoldState state = stateList.remove(70);
				if (state != null) {
					this.createLostState(unit, state);
				}
			}
		}
	}
	
	private void createLostState(IBattleUnit unit, IHoldState state){
		S2CFightMsg.LostStateInfo.Builder lostState = S2CFightMsg.LostStateInfo.newBuilder();
		lostState.setPosition(getPosition(unit));
		// A state without a buffer template reports its spell template's buffer id instead.
		lostState.setStateId(state.getTemplate() == null ? 
				state.getSpellTemplate().getBufferId() : state.getTemplate().getId());
		lostState.setRepeatNum(0);
		this.action.addLostState(lostState);
	}
	
	/**
	 * 死亡
	 * 触发身上状态的死亡技能，然后清理
	 */
	protected void die(IBattleUnit unit) {
		// Units at positions above 17 are left untouched, including their hp, lists and states.
		if(getPosition(unit) > 17){
			return;
		}
		
		// The unit is dropped from all three normal-attack lists.
		unit.attributes().currentHp = 0;
		this.normalStandby.remove(unit);
		this.forbidAttack.remove(unit);
		this.normalFired.remove(unit);
		// This must be read before the state list is cleared further down. The later tiaoxin
		// cleanup depends on it.
		boolean hasBsbx = unit.getStateList().get(33) != null
				|| unit.getStateList().get(62) != null
				|| unit.getStateList().get(69) != null
				|| unit.getStateList().get(92) != null
				|| unit.getStateList().get(95) != null
				|| unit.getStateList().get(97) != null;
		// 死时把状态34转移到对方一个随机存活单位身上
		IHoldState state = unit.getStateList().get(34);
		if (state != null) {
			List<IBattleUnit> units = new ArrayList<IBattleUnit>(this.targetCube.findAllAlive());
			if (units.size() > 0) {
				// Math.random() is in [0,1), so the cast index runs from 0 to size-1. With 3 alive
				// units it picks 0, 1 or 2.
				IBattleUnit targetUnit = units.remove((int) (units.size() * Math.random()));
				S2CFightMsg.NewStateInfo.Builder stateBuilder = S2CFightMsg.NewStateInfo.newBuilder();
				stateBuilder.setStateTrigger(false);
				stateBuilder.setTriggerId(state.getSpellTemplate().getId());
				stateBuilder.setStateId(state.getTemplate().getId());
				stateBuilder.setStateLevel(state.getSpellTemplate().getLevel());
				stateBuilder.setResult(0);
				stateBuilder.setFromPos(this.fromPosition);

				S2CFightMsg.ActionTargetInfo.Builder b = S2CFightMsg.ActionTargetInfo.newBuilder();
				b.setEffectType(7);
				b.setEffectValue(0);
				b.addNewState(stateBuilder);
				b.setPosition(getPosition(targetUnit));
				b.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));

				S2CFightMsg.BattleAction.Builder tmpAction = S2CFightMsg.BattleAction.newBuilder();
				tmpAction.setFromPos(getPosition(unit));
				tmpAction.setType(5);
				tmpAction.addTarget(b);
				this.tmpActions.add(tmpAction);
				// The transfer is shown as its own type 5 action, issued from the dead unit's
				// position, and kept in tmpActions.
				targetUnit.getStateList().add(state.getSpellInfo(), state.getTemplate(), targetUnit);
			}
		}

		// Death triggers are queued as type 2 back actions cast by each state's source unit. They
		// must be collected before the list is cleared.
		for (IHoldState tmpState : unit.getStateList().values()) {
			BufferConfig config = tmpState.getTemplate();
			if (config == null || config.getDieTrigger() == 0) {
				continue;
			}
			SpellTemplate temp = SpellTemplateManager.getDefault().findFirst(config.getDieTrigger());
			if (temp != null) {
				BlackAction ba = new BlackAction();
				ba.actionUnit = tmpState.getFromUnit();
				ba.targetUnit = this.targetUnit;
				ba.spellId = temp.getId();
				ba.spellLevel = temp.getLevel();
				ba.type = 2;
				this.backUnits.add(ba);
			}
		}
		// 清理开局buf
		clearOpenBuff(unit);
		unit.getStateList().clear();
		IBattleCubeFormation formation = this.fromCube;
		IBattleCubeFormation targetFormation = this.targetCube;
		// Whichever formation holds the dead unit is updated, and the other side is the one
		// recalculated.
		if (this.targetCube.contains(unit)) {
			formation = this.targetCube;
			targetFormation = this.fromCube;
		}
		// 光环变化时重新计算对方属性
		boolean[] auraChanged = formation.dead(unit);
		// Index 1 of the result flags an aura change. Only then are the opposing units' attributes
		// recalculated.
		if (auraChanged[1]) {
			targetFormation.calculateAllUnitAttributes();
		}
		// This runs last, after this unit's states are cleared, and it uses the hasBsbx value read
		// earlier.
		this.clearForTiaoxinTargetDie(unit, hasBsbx);
	}

	protected IHoldState gainState(IBattleUnit unit, UnitSpellInfo spell, BufferConfig stateTemplate,
			IBattleUnit fromUnit, boolean mianyi) {
		// Units at a position above 17 never get a state; this returns null before any other
		// check.
		if (getPosition(unit) > 17)
			return null;

		if (spell.getLastTemplate() != null && spell.getLastTemplate().getEffectNeedBuffs() != null) {
			// 需要特殊的buff
			UnitStateList unitStateList = unit.getStateList();
			boolean notHas = false;
			IHoldState hasState = null;
			// Only the first listed buff type the unit holds is needed to go on; if it holds none
			// of them, no state is applied.
			for (int buffType : spell.getLastTemplate().getEffectNeedBuffs()) {
				hasState = unitStateList.get(buffType);
				if (hasState != null) {
					notHas = true;
					break;
				}
			}

			if (!notHas) {
				// 技能触发条件不满足
				return null;
			}

		}

		UnitStateList stateList = unit.getStateList();
		IHoldState state = null;
		IHoldState newState = null;

		UnitSpellInfo mianyiSpell = null;

		// Gain templates skip every passive, so this scan only affects non-gain states. The first
		// passive with effect 12 is kept and ends the scan, so later passives are not checked.
		for (UnitSpellInfo us : unit.getSpellSet().getPassiveSpellArray()) {
			if (us == null) {
				continue;
			}

			if (stateTemplate.isGain()) {
				// 跳过增益
				continue;
			}

			// 概率免疫负面状态的被动
			if (us.getLastTemplate().getEffect() == 12) {
				mianyiSpell = us;
				break;
			}

			// 生命高于阈值时扣除生命抵消该状态
			if (us.getLastTemplate().getEffect() == 85) {
				// The rate is in ten-thousandths of attribute 0. For example, 8000 with rate 5000
				// gives limitHp 4000; at or below that, the scan stops and nothing is paid.
				int limitHp = (int) (unit.attributes().getInt(0)
						* (us.getLastTemplate().getEffectRate(us.getSpellEffectMap()) / 10000f));
				if (unit.attributes().currentHp <= limitHp) {
					break;
				}

				// The cost is a percentage of attribute 0: 8000 with value 10 gives -800. Paying
				// it blocks the state, and the loss is reported as its own target entry with
				// trigger type 12.
				int value = -(int) (unit.attributes().getInt(0)
						* (us.getLastTemplate().getEffectValue(us.getSpellEffectMap()) / 100f));

				value = changeCurrentHp(unit, value);

				if (value < 0) {
					actionUnit.getStatistic().damageOutput -= value;
				}

				ActionTargetInfo.Builder builder = ActionTargetInfo.newBuilder();
				builder.setEffectType(1);
				builder.setEffectValue(value);
				builder.setPosition(getPosition(unit));
				builder.setDeepHurt(DeepHurt.newBuilder().setType(0).setValue(0));

				TriggerEffect.Builder triggerEffect = TriggerEffect.newBuilder();
				triggerEffect.setType(12);
				triggerEffect.setValue(0);
				builder.addPassiveEffect(triggerEffect);

				szTar.add(builder);
				return null;
			}
		}

		// 降低减益效果几率
		int rate;
		// Rates are out of 10000, so 2500 blocks a quarter of the time. A fixed template is
		// blocked by any passive with a positive rate. NoRebound 2 or 3 skips this whole check.
		if (mianyi && stateTemplate.getNoRebound() != 2
				&& stateTemplate.getNoRebound() != 3) {
			for (UnitSpellInfo us : unit.getSpellSet().getPassiveSpellArray()) {
				if (us == null) {
					continue;
				}

				if (us.getLastTemplate().getImmune() == null) {
					continue;
				}

				rate = us.getLastTemplate().getImmune().getInt(stateTemplate.getType());

				if (rate <= 0) {
					continue;
				}

				if (ThreadLocalRandom.current().nextInt(10000) < rate
						|| stateTemplate.isFixed()) {
					return null;
				}
			}

		}

		// This also disables the effect 12 passive found above, under the same conditions that
		// skip the rate check.
		if (!mianyi || stateTemplate.getNoRebound() == 2
				|| stateTemplate.getNoRebound() == 3) {
			mianyiSpell = null;
		}

		// 免疫后续负面状态
		if (!stateTemplate.isGain()) {
			if (mianyiSpell != null) {
				// The chance out of 10000 is the passive's rate plus the acting unit's immune rate
				// at index 109.
				if (ThreadLocalRandom.current().nextInt(10000) < mianyiSpell
						.getLastTemplate().getEffectRate(mianyiSpell.getSpellEffectMap())
						+ actionUnit.getImmuneRate().getInt(109)) {
					if (targetInfo != null) {
						TriggerEffect.Builder triggerEffect = TriggerEffect.newBuilder();
						triggerEffect.setType(mianyiSpell.getLastTemplate().getEffect());
						triggerEffect.setValue(0);
						targetInfo.addPassiveEffect(triggerEffect);
					}

					return null;
				}
			}

			if (!stateTemplate.isFixed() && isInterruptBuff(unit)) {
				return null;
			}

			// Any type 75 state blocks the non-gain state. Only last type 3 uses up a charge, and
			// the state is reported lost once its remaining count reaches 0.
			IHoldState mianyiBuff = unit.getStateList().get(75);
			if (mianyiBuff != null) {
				if (mianyiBuff.getLastType() == 3) {
					mianyiBuff.weakup();
					if (mianyiBuff.getRemaining() == 0) {
						// 目标免疫次数已经用完，将免疫buff移除
						targetUnit.getStateList().remove(mianyiBuff.getType());

						LostStateInfo.Builder lostState = LostStateInfo.newBuilder();
						lostState.setPosition(getPosition(targetUnit));
						lostState.setStateId(mianyiBuff.getTemplate().getId());
						lostState.setRepeatNum(0);

						action.addLostState(lostState);
					}
				}

				return null;
			}

		}

		// Gain states are refused while the unit holds state 552 or 509.
		if (stateTemplate.isGain() && (unit.getStateList().get(552) != null
				|| unit.getStateList().get(509) != null)) {

			return null;
		}

		// 可以添加
		if (stateTemplate.getIsReplace() == 0) {
			// 不可以覆盖
			state = stateList.get(stateTemplate.getType());
			if (state != null) {
				return null;
			}
			// 可以添加
			try {
				// Errors from adding are printed and swallowed. newState then stays null and the
				// method goes on to return null.
				newState = stateList.add(spell, stateTemplate, fromUnit);

				clearStateTarget(unit, stateTemplate);

			} catch (Throwable e) {
				e.printStackTrace();
			}
		} else if (stateTemplate.getIsReplace() == 1) {
			// 可以覆盖
			state = stateList.get(stateTemplate.getType());
			if (state != null) {
				// With formula 4, the source unit gets a queued extra action. Its spell id is the
				// first "_"-separated field of params, and a non-numeric field throws.
				if (state.getTemplate() != null && state.getTemplate().getBuffFormula() == 4
						&& state.getFromUnit() != null) {
					// 此状态被替换时，由状态来源单位追加一次行动
					BlackAction ba = new BlackAction();
					ba.actionUnit = state.getFromUnit();
					ba.targetUnit = unit;

					ba.spellId = Integer.parseInt(state.getTemplate().getParams().split("_")[0]);
					ba.spellLevel = state.getSpellTemplate().getLevel();

					ba.type = 5;

					ba.tarList = new ArrayList<IBattleUnit>();
					ba.tarList.add(targetUnit);

					backUnits.add(ba);
				}
				if (state instanceof RepeatHoldStateForType) {
					// 不可以超过触发上限的次数
					RepeatHoldStateForType rph = (RepeatHoldStateForType) state;

					// Only stacks from the same fromUnit are counted, compared by reference. An
					// upper limit of 0 means no limit.
					int count = 0;
					for (IHoldState temp : rph.getStateList()) {
						if (temp.getFromUnit() == fromUnit) {
							count++;
						}
					}

					if (stateTemplate.getUpperLimit() != 0 && count >= stateTemplate.getUpperLimit()) {
						return null;
					}
				}
			}
			// 可以添加
			try {
				newState = stateList.add(spell, stateTemplate, fromUnit);

				clearStateTarget(unit, stateTemplate);

				trigger30Black(fromUnit, unit, newState.getType());

			} catch (Throwable e) {
				e.printStackTrace();
			}

		} else {
			// 可以叠加
			state = stateList.get(stateTemplate.getType());
			// A stackable state that is already present just gains remaining and is returned at
			// once, so the death and taunt steps below are skipped.
			if (state != null) {
				state.addRemaining();
				return state;
			}
			// 可以添加
			try {
				newState = stateList.add(spell, stateTemplate, fromUnit);

				clearStateTarget(unit, stateTemplate);
				trigger30Black(fromUnit, unit, newState.getType());

			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		// Types 25 and 26 can leave the state list reporting death, so the unit is killed right
		// after the state is added.
		if (stateTemplate.getType() == 26
				|| stateTemplate.getType() == 25) {
			if (stateList.isDeath()) {
				toDead(unit);
			}
		}

		if (stateTemplate.getType() == 18) {
			// 嘲讽
			stateList.setLockTarget(actionUnit);
		}

		return newState;
	}

	/**
	 * Returns true when there is no state or no template. For formula 2, once the stack count of
	 * the config's type reaches rate index 0, params "0" converts the state and params "2" queues
	 * a spell. Params must parse as an int, and the state of that type must be a
	 * RepeatHoldStateForType.
	 */
	private boolean calcfBuff(IBattleUnit unit, BufferConfig config, IHoldState holdState, boolean atk) {
		if (holdState == null) {
			return true;
		}

		if (holdState.getTemplate() == null) {
			logger.error("holdState.getTemplate() is null " + config);
			return true;
		}

		if (holdState.getTemplate().getBuffFormula() == 2) {
			if (holdState.getTemplate().getBuffRateByIndex(0) == 0) {
				return false;
			}

			RepeatHoldStateForType b = (RepeatHoldStateForType) unit.getStateList().get(config.getType());
			if (b.getCount() >= config.getBuffRateByIndex(0)) {
				// 转换状态
				if (Integer.parseInt(config.getParams()) == 0) {
					int buffId = config.getIntValue(null, 0);
					NewStateInfo.Builder state = NewStateInfo.newBuilder();
					state.setStateTrigger(false);
					state.setTriggerId(holdState.getSpellTemplate().getId());
					state.setStateId(buffId);
					state.setStateLevel(holdState.getSpellTemplate().getLevel());
					state.setResult(0);
					state.setFromPos(fromPosition);
					// config is replaced by the new buff's template before the add, so the rest of
					// this branch sees the new config.
					config = BufferConfigProvider.getDefault().get(buffId);
					unit.getStateList().add(holdState.getSpellInfo(), config, actionUnit);
					if (atk) {
						action.addNewState(state);
					} else {
						targetInfo.addNewState(state);
					}

					unit.getStateList().remove(holdState.getType());
					LostStateInfo.Builder lostState = LostStateInfo.newBuilder();
					lostState.setPosition(getPosition(unit));
					lostState.setStateId(holdState.getTemplate().getId());
					lostState.setRepeatNum(0);
					if (atk) {
						action.addLostState(lostState);
					} else {
						targetInfo.addNewState(state);
					}
					return true;
				}

				if (Integer.parseInt(config.getParams()) == 2) {
					// 发动技能
					int spellId = config.getIntValue(null, 0);
					BlackAction ba = new BlackAction();
					ba.actionUnit = actionUnit;
					ba.targetUnit = targetUnit;
					ba.spellId = spellId;
					// The spell level is taken from the first stack in the list.
					ba.spellLevel = b.getStateList().get(0).getSpellTemplate().getLevel();
					ba.type = 5;

					ba.tarList = new ArrayList<IBattleUnit>();
					ba.tarList.add(ba.targetUnit);
					backUnits.add(ba);

					unit.getStateList().remove(holdState.getType());
					LostStateInfo.Builder lostState = LostStateInfo.newBuilder();
					lostState.setPosition(getPosition(unit));
					lostState.setStateId(holdState.getTemplate().getId());
					lostState.setRepeatNum(0);
					action.addLostState(lostState);

					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Events are recorded into battleRound here, while createActionEnd records them into the
	 * current action.
	 */
	public StateActionEnd createRoundEnd(IBattleUnit unit) {
		return new StateActionEnd() {

			@Override
			public void stateCycle(int stateId, int effectType, int effectValue) {
				StateCycleEffect.Builder cycle = StateCycleEffect.newBuilder();
				cycle.setStateId(stateId);
				cycle.setPosition(getPosition(unit));
				cycle.setEffectType(effectType);
				cycle.setEffectValue(effectValue);
				battleRound.addStateCycle(cycle);

				// 计算伤害
				if (effectValue < 0) {
					// Only negative values count as damage. A position below 9 adds to defHurt,
					// and any other position adds to atkHurt; for example, -300 at position 4 adds
					// 300 to defHurt.
					if (getPosition(unit) < 9) {
						defHurt = defHurt + Math.abs(effectValue);
					} else {
						atkHurt = atkHurt + Math.abs(effectValue);
					}
				}

				if (unit.isDie()) {
					die(unit);
				}
			}

			@Override
			public void lostStateInfo(IHoldState state, int repeatNum) {
				if (state.getTemplate() == null) {
					return;
				}

				LostStateInfo.Builder lostState = LostStateInfo.newBuilder();
				lostState.setPosition(getPosition(unit));
				lostState.setStateId(state.getTemplate().getId());
				lostState.setRepeatNum(repeatNum);
				battleRound.addLostState(lostState);

				if (state.getTemplate().getBuffFormula() == 4) {
					// 此状态失去时，由状态来源单位追加一次行动
					BlackAction ba = new BlackAction();
					ba.actionUnit = state.getFromUnit();
					ba.targetUnit = unit;

					ba.spellId = Integer.parseInt(state.getTemplate().getParams().split("_")[0]);
					ba.spellLevel = state.getSpellTemplate().getLevel();

					ba.type = 5;

					ba.tarList = new ArrayList<IBattleUnit>();
					ba.tarList.add(targetUnit);

					backUnits.add(ba);
				}
			}

			@Override
			public void targetInfoCycle(SpellTemplate template, int value) {
				// Target entries are written only while an action builder exists.
				if (action != null) {
					ActionTargetInfo.Builder builder = ActionTargetInfo.newBuilder();
					builder.setEffectType(template.getEffect());
					builder.setEffectValue(value);
					builder.setPosition(getPosition(unit));
					builder.setDeepHurt(DeepHurt.newBuilder().setType(0).setValue(0));

					TriggerEffect.Builder b = TriggerEffect.newBuilder();
					b.setType(template.getEffect());
					b.setValue(value);
					builder.addPassiveEffect(b);

					action.addTarget(builder);
				}

			}
		};
	}

	public StateActionEnd createActionEnd(IBattleUnit unit) {
		return new StateActionEnd() {

			@Override
			public void stateCycle(int stateId, int effectType, int effectValue) {
				StateCycleEffect.Builder cycle = StateCycleEffect.newBuilder();
				cycle.setStateId(stateId);
				cycle.setPosition(getPosition(unit));
				cycle.setEffectType(effectType);
				cycle.setEffectValue(effectValue);
				action.addStateCycle(cycle);

				// 计算伤害
				if (effectValue < 0) {
					if (getPosition(unit) < 9) {
						defHurt = defHurt + Math.abs(effectValue);
					} else {
						atkHurt = atkHurt + Math.abs(effectValue);
					}
				}

				if (unit.isDie()) {
					die(unit);
				}
			}

			@Override
			public void lostStateInfo(IHoldState state, int repeatNum) {
				if (state.getTemplate() == null) {
					return;
				}

				LostStateInfo.Builder lostState = LostStateInfo.newBuilder();
				lostState.setPosition(getPosition(unit));
				lostState.setStateId(state.getTemplate().getId());
				lostState.setRepeatNum(repeatNum);
				action.addLostState(lostState);

				if (state.getTemplate().getBuffFormula() == 4) {
					// 此状态失去时，由状态来源单位追加一次行动
					BlackAction ba = new BlackAction();
					ba.actionUnit = state.getFromUnit();
					ba.targetUnit = unit;

					ba.spellId = Integer.parseInt(state.getTemplate().getParams().split("_")[0]);
					ba.spellLevel = state.getSpellTemplate().getLevel();

					ba.type = 5;

					ba.tarList = new ArrayList<IBattleUnit>();
					ba.tarList.add(targetUnit);

					backUnits.add(ba);
				}

				// Type 554 changes the anger of its own unit's formation by params, but only when
				// params is a non-empty number.
				if (state.getType() == 554) {
					// 状态失去时按参数改变怒气
					BufferConfig config = state.getTemplate();
					if (config.getParams() != null && config.getParams().length() > 0
							&& StringUtil.isNumeric(config.getParams())) {
						state.getUnit().getFormation().changeAnger(Integer.valueOf(config.getParams()));
					}
				}
			}

			@Override
			public void targetInfoCycle(SpellTemplate template, int value) {
				if (action != null) {
					ActionTargetInfo.Builder builder = ActionTargetInfo.newBuilder();
					builder.setEffectType(template.getEffect());
					builder.setEffectValue(value);
					builder.setPosition(getPosition(unit));
					builder.setDeepHurt(DeepHurt.newBuilder().setType(0).setValue(0));

					TriggerEffect.Builder b = TriggerEffect.newBuilder();
					b.setType(template.getEffect());
					b.setValue(value);
					builder.addPassiveEffect(b);

					action.addTarget(builder);
				}

			}
		};
	}

	/** 十字方向的相邻位置偏移：左、上、右、下 */
	int[] shizipos = {-1, -3, 1, 3};

	/** 行动后结束 */
	protected void actionEnd() {
		execFragrantTrace(actionUnit, targetUnit);
		trases.clear();
		if (this.removeBuffs.size() > 0) {
			for (RemoveBuffTar rbt : this.removeBuffs) {
				for (IHoldState state : rbt.removeStateList) {
					rbt.unit.getStateList().remove(state.getType());
				}
				resumeAttack(targetUnit);
			}
			this.removeBuffs.clear();
		}
		zhansha = false;
		// Pending deaths are applied before the per-unit action-end states run, so dead units are
		// skipped by those loops.
		for (IBattleUnit unit : toDeadList) {
			die(unit);
		}
		toDeadList.clear();

		// Stays true only if every living unit on both sides is forbidden to attack.
		boolean flag = true;
		for (IBattleUnit unit : initFromCube.array()) {
			if (unit != null && !unit.isDie()) {
				if (!unit.getStateList().isForbidAttack()) {
					flag = false;
				}
				StateActionEnd actionEnd = this.createActionEnd(unit);
				unit.setStateActionEnd(actionEnd);
				UnitStateList stateList = unit.getStateList();
				stateList.actionEnd(actionUnit); // 行动结束
			}
		}
		// If every attacker unit is dead, stop here: enemy end-of-action states, removal of state
		// 14, standby ordering, the AI steps and the resets of minHpUnit and _effectValue are all
		// skipped.
		if (initFromCube.isAllDead()) {
			return;
		}
		for (IBattleUnit unit : initEnemyCube.array()) {
			if (unit != null && !unit.isDie()) {
				if (!unit.getStateList().isForbidAttack()) {
					flag = false;
				}
				StateActionEnd actionEnd = this.createActionEnd(unit);
				unit.setStateActionEnd(actionEnd);
				UnitStateList stateList = unit.getStateList();
				stateList.actionEnd(actionUnit); // 行动结束
			}
		}
		if (flag) {
			boolean f = true;
			for (IBattleUnit unit : initFromCube.array()) {
				if (unit != null && !unit.isDie()) {
					if (unit.getStateList().isFreeze()) {
						continue;
					}

					f = false;
					break;
				}
			}
			// f is true when every living attacker unit is frozen. State 14 is then removed from
			// the attackers, otherwise from the enemies. Only the first unit found holding it
			// loses it.
			if (f) {
				for (IBattleUnit unit : initFromCube.array()) {
					if (unit != null && !unit.isDie()) {
						IHoldState state = unit.getStateList().remove(14);
						if (state != null) {
							S2CFightMsg.LostStateInfo.Builder lostState = S2CFightMsg.LostStateInfo.newBuilder();
							lostState.setPosition(getPosition(unit));
							lostState.setStateId(state.getTemplate().getId());
							lostState.setRepeatNum(0);
							action.addLostState(lostState);
							break;
						}
					}
				}
			} else {
				for (IBattleUnit unit : initEnemyCube.array()) {
					if (unit != null && !unit.isDie()) {
						IHoldState state = unit.getStateList().remove(14);
						if (state != null) {
							S2CFightMsg.LostStateInfo.Builder lostState = S2CFightMsg.LostStateInfo.newBuilder();
							lostState.setPosition(getPosition(unit));
							lostState.setStateId(state.getTemplate().getId());
							lostState.setRepeatNum(0);
							action.addLostState(lostState);
							break;
						}
					}
				}
			}
		}

		// 下一个出手的开始
		updateNormalStandby();

		if (!atkUseAI) {
			runAtkSkillAI();
		} else {
			runAtkCustomAI();
		}
		if (!defUseAI) {
			runDefSkillAI();
		} else {
			runDefCustomAI();
		}
		this.minHpUnit = null;
		_effectValue = 0;
	}

	protected void updateNormalStandby() {
		// 处理禁止攻击
		resumeAllForbidAttack();
		sortActionList();
	}

	protected void resumeAllForbidAttack() {
		if (forbidAttack.isEmpty()) {
			return;
		}
		// Units are collected first and removed afterwards, because removing from forbidAttack
		// while looping over it would throw ConcurrentModificationException.
		List<IBattleUnit> resumeList = new ArrayList<IBattleUnit>(2);
		for (IBattleUnit unit : forbidAttack) {
			if (!unit.getStateList().isForbidAttack()) {
				resumeList.add(unit);
			}
		}
		if (!resumeList.isEmpty()) {
			for (IBattleUnit unit : resumeList) {
				forbidAttack.remove(unit);
				resumeAttack(unit);
			}
		}
	}

	protected void qkdny() {
		int health = (int) Math.floor(spellTemplate.getEffectValue(castSpell.getSpellEffectMap()));
		for (IBattleUnit unit : fromCube.array()) {
			if (unit != null && !unit.isDie()) {
				if (unit.getStateList().isFreeze()) {
					continue;
				}
				health = execInvincibleBuff(targetUnit, health);
				health = changeCurrentHp(unit, health);
				if (actionUnit != null) {
					actionUnit.getStatistic().cureOutput += (long) health;
				}
			}
		}
		if (actionUnit != null) {
			// Counted once per cast, even when every unit was skipped.
			actionUnit.getStatistic().castCure++;
		}
	}

	class RemoveBuffTar {
		IBattleUnit unit;
		List<IHoldState> removeStateList;
	}

	List<RemoveBuffTar> removeBuffs = new ArrayList<RemoveBuffTar>();

	private void releaseBeforeSkill(UnitSpellInfo castSpell, IBattleUnit unit) {
		if (castSpell == null) {
			return;
		}
		if (castSpell.getLastTemplate().getEffect() == 0) {
			return;
		}
		S2CFightMsg.TriggerEffect.Builder triggerEffect = S2CFightMsg.TriggerEffect.newBuilder();
		triggerEffect.setType(castSpell.getLastTemplate().getEffect());
		triggerEffect.setValue((int) castSpell.getLastTemplate().getEffectValue(castSpell.getSpellEffectMap()));
		switch (castSpell.getLastTemplate().getEffect()) {
			case 29:
			case 79: {
				if (effectValue > 0) {
					return;
				}
				int targetPos = targetUnit.getWarIndex();
				int index;
				// Checks the cross neighbours on a 3x3 grid indexed 0-8. For target 4 these are 3,
				// 1, 5 and 7. For target 3 the left step is skipped, since index 2 lies on the row
				// above, and the neighbours are 0, 4 and 6.
				for (int i = 0; i < 4; i++) {
					// 跳过会跨到相邻行的左右位置
					if (i == 0 && (targetPos == 0 || targetPos == 3 || targetPos == 6)) {
						continue;
					}
					if (i == 2 && (targetPos == 2 || targetPos == 5 || targetPos == 8)) {
						continue;
					}
					index = shizipos[i] + targetPos;
					// The range check drops the up and down steps from the top and bottom rows.
					if (targetCube == null || index > 8 || index < 0) {
						continue;
					}
					IBattleUnit u = targetCube.getByIndex(index);
					if (u == null || !u.isAttackable()) {
						continue;
					}
					// The skill's effect value is treated as a percentage, e.g. 1000 * 30 / 100 =
					// 300, truncated to int.
					int value = (int) (effectValue * castSpell.getLastTemplate().getEffectValue(castSpell.getSpellEffectMap()) / 100f);
					S2CFightMsg.ActionTargetInfo.Builder tb = S2CFightMsg.ActionTargetInfo.newBuilder();
					value = buckleJSBlood(u, value, tb);
					tb.setEffectValue(value);
					tb.setPosition(getPosition(u));
					tb.setEffectType(1);
					// Makes sure every splash target in the message carries a DeepHurt entry,
					// defaulting to type 0 and value 0.
					if (!tb.hasDeepHurt()) {
						tb.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));
					}
					szTar.add(tb);
				}

				// The trigger is reported as active when the caster is the acting unit, otherwise
				// as passive. Effects other than 29 and 79 return before reporting.
				if (unit == actionUnit) {
					targetInfo.addActiveEffect(triggerEffect);
				} else {
					targetInfo.addPassiveEffect(triggerEffect);
				}
				break;
			}
			default:
				return;
		}
	}

	private int getMinAnger() {
		// Returns 200 when no living target unit has a type 11 passive.
		int minAnger = 200;
		for (IBattleUnit unit : targetCube.findAllAlive()) {
			if (unit.getSpellSet().getPassiveSpellArray() != null) {
				for (UnitSpellInfo info : unit.getSpellSet().getPassiveSpellArray()) {
					if (info == null) {
						continue;
					}
					if (info.getLastTemplate().getType() != 11) {
						continue;
					}
					if (info.getTemplate().getEffectValue(info.getSpellEffectMap()) < minAnger) {
						minAnger = (int) info.getLastTemplate().getEffectValue(info.getSpellEffectMap());
					}
				}
			}
		}
		return minAnger;
	}

	private void releaseSimpleSkill(UnitSpellInfo castSpell, IBattleUnit unit) {
		if (castSpell == null) {
			return;
		}
		if (castSpell.getLastTemplate().getEffect() == 0) {
			return;
		}
		S2CFightMsg.TriggerEffect.Builder triggerEffect = S2CFightMsg.TriggerEffect.newBuilder();
		triggerEffect.setType(castSpell.getLastTemplate().getEffect());
		triggerEffect.setValue((int) castSpell.getLastTemplate().getEffectValue(castSpell.getSpellEffectMap()));
		switch (castSpell.getLastTemplate().getEffect()) {
			case 28: {
				// Effect 28 gives anger to the whole side, clears every living unit's cooldowns,
				// then passes the same value to checkJYGSSkill.
				fromCube.changeAnger((int) castSpell.getLastTemplate().getEffectValue(castSpell.getSpellEffectMap()));
				for (IBattleUnit u : this.fromCube.findAllAlive()) {
					clearCd(u);
				}
				checkJYGSSkill((int) castSpell.getLastTemplate().getEffectValue(castSpell.getSpellEffectMap()));
				break;
			}
			default:
				break;
		}
		// Unlike releaseBeforeSkill, any non-zero effect is reported here, even one without a
		// case.
		if (unit == actionUnit) {
			targetInfo.addActiveEffect(triggerEffect);
		} else {
			targetInfo.addPassiveEffect(triggerEffect);
		}
	}
	
	
	
	/**
	 * 处理技能的附加效果，并记录到目标信息中
	 */
	private void releaseSkill(UnitSpellInfo castSpell, IBattleUnit unit) {
		// A null spell does nothing. Effects that return instead of breaking (8, 73 and unknown
		// types) record no trigger effect.
		if (castSpell != null) {
			if(castSpell.getLastTemplate().getEffect() == 0){
				return;
			}
			TriggerEffect.Builder triggerEffect = TriggerEffect.newBuilder();
			triggerEffect.setType(castSpell.getLastTemplate().getEffect());
			triggerEffect.setValue((int)castSpell.getLastTemplate().getEffectValue(castSpell.getSpellEffectMap()));
			double compValue = 0;
			switch (castSpell.getLastTemplate().getEffect()) {
			case 1://加怒气，同时减少对方怒气
				int minAnger = getMinAnger();
				//记录增加怒气的值
				int addAnger = 0;
				// Own side gains at most getMinAnger(), but the target side loses the full effect
				// value, so the two changes can differ. checkJYGSSkill sees only the amount
				// actually gained.
				if((int)castSpell.getLastTemplate().getEffectValue(castSpell.getSpellEffectMap()) > minAnger){
					fromCube.changeAnger(minAnger);
					addAnger = minAnger;
				}else{
					fromCube.changeAnger((int)castSpell.getLastTemplate().getEffectValue(castSpell.getSpellEffectMap()));
					addAnger = (int)castSpell.getLastTemplate().getEffectValue(castSpell.getSpellEffectMap());
				}
				targetCube.changeAnger(-(int)castSpell.getLastTemplate().getEffectValue(castSpell.getSpellEffectMap()));
				checkJYGSSkill(addAnger);
				break;
			case 2://减少对方怒气
				int diffAnger = BattleUtil.getAttrHoldValue(spellTemplate, unit, targetUnit, 0, true);
				if(diffAnger > 0){
					diffAnger = (int)(diffAnger / (((double)diffAnger/10000)));
				}
				targetCube.changeAnger(-(int)castSpell.getLastTemplate().getEffectValue(castSpell.getSpellEffectMap()) - diffAnger);
				break;
			case 3://只给己方加怒气
				minAnger = getMinAnger();
				if((int)castSpell.getLastTemplate().getEffectValue(castSpell.getSpellEffectMap()) > minAnger){
					fromCube.changeAnger(minAnger);
					addAnger = minAnger;
				}else{
					fromCube.changeAnger((int)castSpell.getLastTemplate().getEffectValue(castSpell.getSpellEffectMap()));
					addAnger = (int)castSpell.getLastTemplate().getEffectValue(castSpell.getSpellEffectMap());
				}
				checkJYGSSkill(addAnger);
				break;
			case 4:
				// Worked example: effectValue -1000 and effect value 20 give -200. Passive 45 at
				// 500 adds 5%, giving -210. Floor and abs make 210, and passive 102 of 30 makes
				// 240, passed as a positive amount to buckleBlood on the actor. The sign of
				// effectValue is dropped, and a negative passive 45 counts as zero.
				compValue = effectValue * castSpell.getLastTemplate().getEffectValue(castSpell.getSpellEffectMap()) * 1D / 100;
				//被动加成(万分比)
				int effectExtra = actionUnit.getPassiveEffectValue(45);			
				effectExtra = Math.max(0, effectExtra);
				if(effectExtra != 0){
					compValue += compValue * (effectExtra * 1F / 10000F);
				}
				int intValue = (int)Math.floor(compValue);
				intValue = Math.abs(intValue);
				int totalValue = actionUnit.getPassiveEffectValue(102);
				if (totalValue != 0) {
					intValue = intValue + totalValue;
				}
				intValue = (intValue < 0) ? 0 : intValue;
				int hurt = buckleBlood(actionUnit, intValue);
				triggerEffect.setValue(hurt);
				break;
			case 8://只对另一排的目标生效
				// Positions run three to a row, so index / 3 is the row. Indexes 2 and 3 are rows
				// 0 and 1 and qualify; 3 and 5 do not. When both units share a row, the method
				// returns and records nothing.
				if(actionUnit.getWarIndex() / 3 != targetUnit.getWarIndex() / 3){
					triggerEffect.setValue((int)(effectValue * castSpell.getLastTemplate().getEffectValue(
							castSpell.getSpellEffectMap()) / 100F));
					effectValue += (int)(effectValue * castSpell.getLastTemplate().getEffectValue(
							castSpell.getSpellEffectMap()) / 100F);
					break;
				}
				return;
			case 10://按概率清除状态
				// Rate is out of 10000.
				if((Math.random() * 10000) < castSpell.getLastTemplate().getEffectRate(castSpell.getSpellEffectMap())){
					clearBuff(actionUnit, targetUnit, true);
				}
				break;
			case 11:
				effectValue = targetUnit.attributes().currentHp;
				break;
			case 14://按目标已损失的血量计算
				// Here the spell value is a plain multiplier of the HP lost, not a percent. For
				// example, 3 with 400 lost subtracts 1200 from effectValue.
				compValue = castSpell.getLastTemplate().getEffectValue(castSpell.getSpellEffectMap()) * 1D * (targetUnit.attributes().getInt(0) - targetUnit.attributes().currentHp);
				intValue = (int)Math.floor(compValue);
				effectValue -= intValue;
				triggerEffect.setValue(intValue);
				break;
			case 20:
			case 61:
			case 62:
				break;
			case 21:
				// The actor pays ev percent of its current HP and the target takes twice that. For
				// example, 5000 HP at 10 costs 500 and adds 1000 damage.
				double val = actionUnit.attributes().currentHp * castSpell.getLastTemplate().getEffectValue(
						castSpell.getSpellEffectMap()) / 100F;
				//扣血 并记录
				buckleBlood(actionUnit, -(int)Math.floor(val));
				triggerEffect.setValue(-(int)Math.floor(val));
				//对方直接扣血
				effectValue = (int)(effectValue - val * 2);
				break;
			case 22:
			case 23:
				int buffId = (int)castSpell.getLastTemplate().getEffectValue(castSpell.getSpellEffectMap());
				BufferConfig config = BufferConfigProvider.getDefault().get(buffId);
				boolean f = false;
				// A null from gainState means the state was not applied, and nothing is recorded.
				if(gainState(actionUnit, castSpell, config, actionUnit, true) == null){
					f = true;
				}
				if(!f){
					//加状态记录
					NewStateInfo.Builder state = NewStateInfo.newBuilder();
					state.setStateTrigger(false);
					state.setTriggerId(castSpell.getSpellId());
					state.setStateId(config.getId());
					state.setStateLevel(castSpell.getLevel());
					state.setResult(0);
					state.setFromPos(fromPosition);
					// A state that is not a gain goes on the target's record; a gain goes on the
					// action's own record.
					if(!config.isGain()){
						targetInfo.addNewState(state);
					}else{
						action.addNewState(state);
					}
				}
				break;
			case 26:
				// The threshold is checked before the actor pays HP. The rate is in
				// ten-thousandths of attribute 0, so 2000 means below 20%. On success, the
				// doubled-cost damage is replaced by exactly the target's current HP, after state
				// 30 and the shield are removed. Otherwise the effect is reported as type 21.
				boolean flag = (targetUnit.attributes().currentHp < targetUnit.attributes().getInt(0) * (castSpell.getLastTemplate().getEffectRate(
						castSpell.getSpellEffectMap()) / 10000F));
				double v = actionUnit.attributes().currentHp * castSpell.getLastTemplate().getEffectValue(
						castSpell.getSpellEffectMap()) / 100F;
				//扣血 并记录
				buckleBlood(actionUnit, -(int)Math.floor(v));
				triggerEffect.setValue(-(int)Math.floor(v));
				//对方直接扣血
				effectValue = (int)(effectValue - v * 2);
				if(flag){
					targetUnit.getStateList().remove(30);
					BuffUtil.remoteShield(targetUnit);
					effectValue = -targetUnit.attributes().currentHp;
					this.zhansha = true;
				}else{
					triggerEffect.setType(21);
				}
				break;
			case 32://生命值百分比吸血
				compValue = targetUnit.attributes().getInt(0) * castSpell.getLastTemplate().getEffectValue(
						castSpell.getSpellEffectMap()) * 1D / 100;
				// The drained amount is kept negated in xixueHurt while the actor gains it.
				xixueHurt = -(int)compValue;
				hurt = buckleBlood(actionUnit, (int)compValue);
				triggerEffect.setValue(hurt);
				break;
			case 33://当前血量百分比吸血
				compValue = targetUnit.attributes().currentHp * castSpell.getLastTemplate().getEffectValue(
						castSpell.getSpellEffectMap()) * 1D / 100;
				xixueHurt = -(int)compValue;
				hurt = buckleBlood(actionUnit, (int)compValue);
				triggerEffect.setValue(hurt);
				break;
			case 58:
				compValue = targetUnit.attributes().getInt(0) * castSpell.getLastTemplate().getEffectValue(
						castSpell.getSpellEffectMap()) * 1D / 100;
				// Damages the target by a percent of its attribute 0 and records that as a
				// separate type 100 entry. It then heals the actor by the same percent of its own
				// attribute 0.
				int t = buckleBlood(targetUnit, -(int)compValue);
				ActionTargetInfo.Builder bb = ActionTargetInfo.newBuilder();
				bb.setEffectType(100);
				bb.setEffectValue(t);
				bb.setPosition(getPosition(targetUnit));
				bb.setDeepHurt(DeepHurt.newBuilder().setType(0).setValue(0));
				action.addTarget(bb);
				
				compValue = actionUnit.attributes().getInt(0) * castSpell.getLastTemplate().getEffectValue(
						castSpell.getSpellEffectMap()) * 1D / 100;
				xixueHurt = -(int)compValue;
				hurt = buckleBlood(actionUnit, (int)compValue);
				triggerEffect.setValue(hurt);
				break;
			case 60:
				xishiSkill(castSpell, true);
				break;
			case 67://给释放者的敌方加怒气
				if(castSpell.getLastTemplate().getEffectValue(castSpell.getSpellEffectMap()) > 0F){
					(initFromCube.contains(unit) ? initEnemyCube : initFromCube)
							.changeAnger(Float.valueOf(castSpell.getLastTemplate().getEffectValue(castSpell.getSpellEffectMap())).intValue());
				}
				break;
			case 73://血量低于比例时斩杀
				// A value of 100 or more kills whatever the HP. Otherwise current HP over
				// attribute 0 must be at or below value / 100.
				if(castSpell.getLastTemplate().getEffectValue(castSpell.getSpellEffectMap()) >= 100F
						|| targetUnit.attributes().currentHp / targetUnit.attributes().getFloat(0)
						<= castSpell.getLastTemplate().getEffectValue(castSpell.getSpellEffectMap()) / 100F){
					this.zhansha = true;
					// Keeps the larger damage: the existing effectValue or the target's full
					// current HP.
					effectValue = effectValue < -targetUnit.attributes().currentHp ? effectValue : -targetUnit.attributes().currentHp;
					triggerEffect.setType(73);
				}else if(castSpell.getLastTemplate().getTriggerHurtType() == 21 && castSpell.getLastTemplate().getTriggerSkill() == 71){
					effectValue = (int)(effectValue - targetUnit.attributes().getFloat(0)
							* (castSpell.getLastTemplate().getTriggerSkillRate(castSpell, targetUnit.getStateList()) / 100F));
					triggerEffect.setType(71);
				}else{
					return;
				}
				break;
			case 75:
				// Only a target with positive skill agre loses any.
				if(targetUnit.getSkillAgre() > 0 && castSpell.getLastTemplate().getEffectValue(castSpell.getSpellEffectMap()) > 0F){
					targetUnit.challengeSkillAgre(-(int)castSpell.getLastTemplate().getEffectValue(castSpell.getSpellEffectMap()));
				}
				break;
			case 86://斩杀目标，并回满自身血量
				this.zhansha = true;
				// Takes the target's full current HP and keeps the returned amount in xixueHurt.
				// The actor then regains its missing HP; at full HP the reported value is 0.
				int chp = buckleBlood(targetUnit, -targetUnit.attributes().currentHp);
				xixueHurt = chp;
				bb = ActionTargetInfo.newBuilder();
				bb.setEffectType(100);
				bb.setEffectValue(chp);
				bb.setPosition(getPosition(targetUnit));
				bb.setDeepHurt(DeepHurt.newBuilder().setType(0).setValue(0));
				action.addTarget(bb);
				compValue = actionUnit.attributes().getInt(0) - actionUnit.attributes().currentHp;
				if(compValue > 0){
					hurt = buckleBlood(actionUnit, (int)compValue);
					triggerEffect.setValue(hurt);
				}else{
					triggerEffect.setValue(0);
				}
				break;
			case 91://按目标生命值百分比扣血
				float ev = spellTemplate.getEffectValue(castSpell.getSpellEffectMap());
				if(ev <= 0F){
					break;
				}
				float value = targetUnit.attributes().getInt(0) * (ev / 100F);
				if(value > 0F){
					int hp = buckleBlood(targetUnit, (int)-value);
					triggerEffect.setValue(hp);
					effectValue = hp;
					effectType = 1;
					this.targetInfo.setEffectType(effectType);
					// Hurt type 4 reactions of the target's spells run only if it survived.
					if(!targetUnit.isDie()){
						for(UnitSpellInfo info : targetUnit.getSpellSet().getSpellSet()){
							if(info != null){
								triggerHurtType4(targetUnit, targetUnit, info, effectType);
							}
						}
					}
				}
				break;
			case 92://按己方全体属性总和扣血，并按概率附加状态
				// Summed in a long so a large formation cannot overflow int. The scaled sum is
				// capped at -Integer.MAX_VALUE before it is applied as damage.
				long count = 0L;
				for(IBattleUnit ui : actionUnit.getFormation().array()){
					if(ui != null){
						count += (long)ui.attributes().getInt(2);
					}
				}
				count = (long)(count * (castSpell.getLastTemplate().getEffectValue(castSpell.getSpellEffectMap()) / 100F));
				if(count > 0L){
					int vv = (int)(count > Integer.MAX_VALUE ? -Integer.MAX_VALUE : -count);
					int hp = buckleBlood(targetUnit, vv);
					triggerEffect.setValue(hp);
					effectValue = hp;
					effectType = 1;
					this.targetInfo.setEffectType(effectType);
					if(!targetUnit.isDie()){
						for(UnitSpellInfo info : targetUnit.getSpellSet().getSpellSet()){
							if(info != null){
								triggerHurtType4(targetUnit, targetUnit, info, effectType);
							}
						}
					}
					// Buff chance is out of 10000.
					if(RandomUtil.random(10000) < castSpell.getLastTemplate().getBufferRate(castSpell, targetUnit.getStateList())){
						BufferConfig bconfig = BufferConfigProvider.getDefault().get(castSpell.getLastTemplate().getBufferId());
						if(bconfig != null){
							IHoldState holdState = gainState(targetUnit, castSpell, bconfig, targetUnit, false);
							if(holdState != null){
								NewStateInfo.Builder newBuff = NewStateInfo.newBuilder();
								newBuff.setFromPos(getPosition(actionUnit));
								newBuff.setStateTrigger(false);
								newBuff.setTriggerId(castSpell.getLastTemplate().getId());
								newBuff.setStateId(bconfig.getId());
								newBuff.setStateLevel(holdState.getSpellTemplate().getLevel());
								newBuff.setResult(0);
								this.targetInfo.addNewState(newBuff);
							}
						}
					}
				}
				break;
			case 100:
				effectValue = 0;
				break;
			case 115://对己方全体存活单位生效
				// Same steps as effect 4, but the spell value is read in ten-thousandths rather
				// than percent. The result goes to every living unit of unit's formation, each
				// recorded in list as its own type 4 entry.
				compValue = effectValue * castSpell.getLastTemplate().getEffectValue(castSpell.getSpellEffectMap()) * 1D / 10000;
				effectExtra = actionUnit.getPassiveEffectValue(45);
				effectExtra = Math.max(0, effectExtra);
				if(effectExtra != 0){
					compValue += compValue * (effectExtra * 1F / 10000F);
				}
				intValue = (int)Math.floor(compValue);
				intValue = Math.abs(intValue);
				totalValue = actionUnit.getPassiveEffectValue(102);
				if (totalValue != 0) {
					intValue = intValue + totalValue;
				}
				intValue = (intValue < 0) ? 0 : intValue;
				for(IBattleUnit target : unit.getFormation().findAllAlive()){
					hurt = buckleBlood(target, intValue);
					// This local builder shadows the targetInfo field.
					ActionTargetInfo.Builder targetInfo = ActionTargetInfo.newBuilder();
					targetInfo.setPosition(getPosition(target));
					targetInfo.setEffectType(4);
					targetInfo.setEffectValue(hurt);
					targetInfo.setDeepHurt(DeepHurt.newBuilder().setType(0).setValue(0));
					list.add(targetInfo.build());
				}
				break;
			case 116://移除最高等级的一类状态，再追加一次主动技能
				// Against an enemy target buffs are removed, against an ally debuffs. Fixed states
				// are never removed.
				boolean clearBuff = !targetUnit.getFormation().contains(actionUnit);
				List<IHoldState> removeStateList = new ArrayList<IHoldState>();
				UnitStateList stateList = targetUnit.getStateList();
				int lastLevel = 0;
				for(IHoldState state : stateList.allTiming()){
					if(clearBuff == state.isBuff() && !state.isFixed()){
						int bufferLevel = BufferConfigProvider.getDefault().getBufferLevel(state.getType());
						// A higher level discards what was collected so far, so only the states at
						// the highest level found are removed. All states at that level are kept
						// together.
						if(bufferLevel > lastLevel){
							removeStateList.clear();
							lastLevel = bufferLevel;
						}else if(bufferLevel < lastLevel){
							continue;
						}
						removeStateList.add(state);
					}
				}
				if(!removeStateList.isEmpty()){
					for(IHoldState holdState : removeStateList){
						targetUnit.getStateList().remove(holdState.getType());
						LostStateInfo.Builder lostState = LostStateInfo.newBuilder();
						lostState.setPosition(getPosition(targetUnit));
						lostState.setStateId(holdState.getTemplate().getId());
						lostState.setRepeatNum(0);
						action.addLostState(lostState);
					}
				}
				UnitSpellInfo spellInfo = unit.getSpellSet().getActiveSpell();
				if(spellInfo != null){
					BlackAction ba = new BlackAction();
					ba.actionUnit = actionUnit;
					ba.spellId = spellInfo.getLastSpellId();
					ba.spellLevel = spellInfo.getLevel();
					// The follow-up spell comes from unit but is cast by actionUnit.
					// Self-targeting spells aim at the actor; others aim at the first living
					// enemy.
					if(SpellConstants.MYSELF.contains(spellInfo.getLastTemplate().getTargetType())){
						ba.type = 18;
						ba.targetUnit = actionUnit;
					}else{
						ba.type = 2;
						ba.targetUnit = actionUnit.getEnemyFormation().findAllAlive().get(0);
					}
					this.backUnits.add(ba);
				}
				break;
			default:
				return;
			}
			// The effect counts as active when unit is the actor, and passive otherwise.
			if(unit == actionUnit){
				this.targetInfo.addActiveEffect(triggerEffect);
			}else{
				this.targetInfo.addPassiveEffect(triggerEffect);
			}
		}
	}

	private void xishiSkill(UnitSpellInfo castSpell, boolean isSpecial) {
		if (fromCube.findAllAlive().size() > 1) {
			int size = 0;
			List<IBattleUnit> list = new ArrayList<IBattleUnit>();
			if (castSpell.getLastTemplate().getTargetType() == 11
					&& actionUnit.getSpellSet().getActiveSpell() != null) {
				// 目标类型为11且自身有主动技时，只添加自己
				list.add(actionUnit);
			} else {
				for (IBattleUnit unit : fromCube.findAllAlive()) {
					if (unit.getInstanceId() == actionUnit.getInstanceId()
							|| (!isSpecial && unit.getSpellSet()
									.getSpecialSpell() == null)
							|| (isSpecial && unit.getSpellSet()
									.getActiveSpell() == null)) {
						continue;
					}
					list.add(unit);
				}
			}
			// One target is chosen once and shared by every queued ally.
			IBattleUnit target = getIgoreSpeedUnit(fromCube, true);
			// The loop runs while size <= targetNum, so up to targetNum + 1 allies are picked.
			// Units already in skillQueue are skipped but still use up a pick.
			for (; size <= castSpell.getLastTemplate().getTargetNum(
					castSpell.getSpellEffectMap())
					&& list.size() > 0; size++) {
				int index = RandomUtil.random(list.size() - 1);
				IBattleUnit unit = list.get(index);
				list.remove(index);
				// A unit is recorded before the queue check, so it is recorded even when it is not
				// queued again.
				if (isSpecial && !xishiActiveList.contains(unit.getInstanceId())) {// 怒技 每次会释放完所有主动
					xishiActiveList.add(unit.getInstanceId());
				} else if (!isSpecial
						&& !xishiSpecialList.contains(unit.getInstanceId())) {
					xishiSpecialList.add(unit.getInstanceId());
				}
				if (isInSkillQueue(unit)) {
					continue;
				}
				SpellTemplate temp = null;
				temp = unit.getSpellSet().getActiveSpell()
						.getLastTemplate();
				ResSkillUnit rs = new ResSkillUnit(unit, isSpecial);
				addSkillQueue(rs, temp, target);
			}
		}
		// effectValue is cleared even when there is no other alive ally.
		effectValue = 0;
	}

	public IBattleUnit checkUnitIsExistence() {
		return null;
	}

	private boolean isInSkillQueue(IBattleUnit unit) {
		if (skillQueue == null || skillQueue.size() == 0) {
			return false;
		}
		for (ResSkillUnit skillUnit : skillQueue) {
			// Units are matched by instanceId, not by reference.
			if (skillUnit.unit.getInstanceId() == unit.getInstanceId()) {
				return true;
			}
		}
		return false;
	}

	public boolean isJiuhu(int profressionId) {
		return false;
	}

	private void checkJYGSSkill(int addAnger) {
		IBattleCubeFormation enemy = fromCube.getEnemyFormation();
		List<IBattleUnit> list = enemy.findAllAlive();
		for (IBattleUnit _unit : list) {
			UnitSpellInfo[] info = _unit.getSpellSet().getPassiveSpellArray();
			for (UnitSpellInfo _info : info) {
				// The anger must be strictly greater than the effect value. A unit with two
				// matching passives is queued twice.
				if (_info != null
						&& _info.getTemplate().getEffect() == 55
						&& addAnger > _info.getTemplate().getEffectValue(
								_info.getSpellEffectMap())) {
					BlackAction ba = new BlackAction();
					ba.actionUnit = _unit;
					ba.targetUnit = _unit;
					ba.spellId = _info.getLastTemplate().getId();
					ba.spellLevel = _info.getLevel();
					ba.type = 5;
					backUnits.add(ba);
				}
			}
		}
	}

	/**
	 * 恢复攻击
	 * 
	 * @param unit
	 */
	protected void resumeAttack(IBattleUnit unit) {
		// Only units in forbidAttack resume. The unit is removed even if it is dead, and it is
		// re-added only if it is alive and not already queued.
		if (!forbidAttack.contains(unit)) {
			return;
		}
		forbidAttack.remove(unit);
		if (unit.isDie()) {
			return;
		}
		if (actionQueue.contains(unit)) {
			return;
		}
		normalStandby.add(unit);
		sortActionList();
	}

	/**
	 * 计算目标
	 * 
	 * @param info
	 * @param targetType
	 * @param targetNum
	 * @param profession
	 * @param tiaoxin
	 * @return
	 */
	protected List<IBattleUnit> calculateTarget(UnitSpellInfo info,
			byte targetType, int targetNum, int profession, boolean tiaoxin) {
		// These locals shadow the fields of the same name, so the fields are left unchanged.
		List<IBattleUnit> searchTempList = null;
		IBattleUnit targetUnit = null;
		// A locked taunt target is returned alone, whatever targetNum is.
		if (tiaoxin && actionUnit.getStateList().isInTiaoxin()
				&& !actionUnit.getStateList().getLockTarget().isDie()) {
			targetUnit = actionUnit.getStateList().getLockTarget();
			if (targetUnit != null) {
				searchTempList = new ArrayList<IBattleUnit>(1);
				searchTempList.add(targetUnit);
				return searchTempList;
			}
		}
		searchTempList = CubeUtil.findTargets(actionUnit, targetType,
				targetNum, profession);
		searchTempList = searchTempList == null ? new ArrayList<IBattleUnit>()
				: searchTempList;

		// The fallback applies only to the main action, only with no targets, only for warIndex up
		// to 17, and only for the listed target types. It returns a single target.
		if (curBlack == null
				&& searchTempList.isEmpty()
				&& actionUnit.getWarIndex() <= 17
				&& (targetType == 1 || targetType == 6 || targetType == 7
						|| targetType == 12 || targetType == 13
						|| targetType == 14 || targetType == 23
						|| targetType == 24 || targetType == 2
						|| targetType == 4 || targetType == 3
						|| targetType == 5 || targetType == 22 || targetType == 21)) {
			// 找不到目标时，取敌方未冰冻且带有状态521的单位
			IBattleCubeFormation enemy = actionUnit.getFormation()
					.getEnemyFormation();
			for (IBattleUnit unit : enemy.findAllAlive()) {
				if (unit.getStateList().isFreeze()) {
					continue;
				}
				IHoldState state = unit.getStateList().get(521);
				if (state != null) {
					searchTempList.clear();
					searchTempList.add(unit);
					return searchTempList;
				}
			}
		}
		return searchTempList;
	}

	/**
	 * 扣血（不计算腐化与阵营克制）
	 * 
	 * @param targetUnit
	 * @param effectValue
	 * @param targetInfo
	 * @return
	 */
	private int buckleJSBlood(IBattleUnit targetUnit, int effectValue,
			S2CFightMsg.ActionTargetInfo.Builder targetInfo) {
		int val = 0;

		if (!zhansha) {
			effectValue = execShield(targetUnit, effectValue);
			effectValue = execInvincibleBuff(targetUnit, effectValue);
			effectValue = selfSkillLimitHurt(targetUnit, effectValue, zhansha);
			effectValue = triggerBuffLimitBlood(actionUnit, effectValue,
					zhansha);
			effectValue = avoidDeath(targetUnit, effectValue, zhansha);

			bounceDamage(targetUnit, effectValue, actionUnit, 523);
			bounceDamage(targetUnit, effectValue, actionUnit, 529);
		}
		// HP is read before the change so that revives get the pre-hit value.
		int currentHp = targetUnit.attributes().currentHp;
		effectValue = changeCurrentHp(targetUnit, effectValue);

		// 统计数据
		if (val < 0) {
			actionUnit.getStatistic().damageOutput -= val;
		}
		if (effectValue < 0) {// 只有破坏才会统计
			// Positions below 9 add to defHurt, and the others add to atkHurt.
			if (getPosition(targetUnit) < 9) {
				defHurt += Math.abs(effectValue);
			} else {
				atkHurt += Math.abs(effectValue);
			}
		}
		addBuffForBeAttake(targetUnit, effectValue);
		if (targetUnit.attributes().currentHp <= 0) {// 死了
			triggerDieHurtType(actionUnit, targetUnit, extraHp);
			boolean isTrigger = triggerBuff538(targetUnit);
			// When state 538 triggers, the unit is neither killed nor queued for revive.
			if (!isTrigger) {
				addAfterActionRevives(targetUnit, currentHp, effectValue);
				die(targetUnit);
			}
		}
		return effectValue;
	}

	private int buckleBlood(IBattleUnit targetUnit, int effectValue) {
		int val = 0;

		IHoldState holdState = null;
		// 计算腐化
		if (effectValue < 0 && zhansha == false
				&& targetUnit.getStateList().get(30) != null) {
			UnitStateList stateList = targetUnit.getStateList();
			holdState = stateList.get(30);
			BufferConfig bufferConfigure = holdState.getTemplate();
			double percent = 0;
			// 伤害减免百分比
			double[] vals = bufferConfigure.getDoubleValues(
					holdState.getSpellEffectMap(), holdState.getSpellTemplate()
							.getBufferId());
			if (vals != null && vals.length > 1) {
				percent = vals[0];
				if (vals.length > 1) {
					percent += vals[1]
							* holdState.getSpellTemplate().getLevel();
				}
			}
			int cev = effectValue;
			// Corrosion scales damage by (100 - percent) / 100 and floors it, so negative damage
			// rounds away from zero. For example, percent 30 turns -100 into -70 and -101 into
			// -71.
			effectValue = (int) Math.floor(effectValue * ((100 - percent)
					* 1d / 100));

			double params = 0;
			String paramsExpression = bufferConfigure.getParams();
			// Params have the form "base_perLevel" and give base + perLevel * level. For example,
			// "0.1_0.02" at level 3 gives 0.16. A string of one character is ignored and leaves
			// params at 0.
			if (paramsExpression != null && paramsExpression.length() > 1) {
				StringTokenizer tokenizer = new StringTokenizer(
						paramsExpression, "_");
				int countTokens = tokenizer.countTokens();
				if (countTokens > 0) {
					params = Double.parseDouble(tokenizer.nextToken());
				}
				if (countTokens > 1) {
					params += Double.parseDouble(tokenizer.nextToken())
							* holdState.getSpellTemplate().getLevel();
				}
			}

			double cureValue = targetUnit.attributes().getInt(1)
					* params;
			// 治疗效果百分比
			int totalEffect = targetUnit
					.getPassiveEffectValue(45);
			totalEffect = Math.max(0, totalEffect);
			if (totalEffect != 0) {
				// Passive 45 is in ten-thousandths, so 2500 raises the heal by 25%. Negative
				// totals were clamped to 0 above.
				cureValue += cureValue * (1d * totalEffect / 10000);
			}
			// 额外回血
			int totalValue = targetUnit
					.getPassiveEffectValue(102);
			if (totalValue != 0) {
				cureValue += totalValue;
			}
			val = (int) Math.floor(cureValue);
			val = execInvincibleBuff(targetUnit, val);
			val = changeCurrentHp(targetUnit, val);

			// 统计数据
			if (val < 0) {
				actionUnit.getStatistic().damageOutput -= val;
			} else {
				actionUnit.getStatistic().cureOutput += val;
			}

			// 持续类型为3时，检测是否消除该buff
			if (holdState.getLastType() == 3) {
				holdState.weakup();
				if (holdState.getRemaining() == 0) {
					targetUnit.getStateList().remove(holdState.getType());

					// 状态消失
					S2CFightMsg.LostStateInfo.Builder lostState = S2CFightMsg.LostStateInfo
							.newBuilder();
					lostState.setPosition(getPosition(targetUnit));
					lostState.setStateId(holdState.getTemplate().getId());
					lostState.setRepeatNum(0);
					action.addLostState(lostState);
				}
			}
		}

		// This is the value after corrosion and before shields and limits.
		_effectValue = effectValue;
		if (zhansha == false) {
			effectValue = execShield(targetUnit, effectValue);
			effectValue = execInvincibleBuff(targetUnit, effectValue);
			effectValue = selfSkillLimitHurt(targetUnit, effectValue, zhansha);
			effectValue = triggerBuffLimitBlood(targetUnit, effectValue,
					zhansha);
			effectValue = suwenBuff(effectValue, targetUnit);
			effectValue = avoidDeath(targetUnit, effectValue, zhansha);
			effectValue = equalizeDamage(effectValue, targetUnit, zhansha);

			bounceDamage(targetUnit, effectValue, actionUnit, 523);
			bounceDamage(targetUnit, effectValue, actionUnit, 529);

			// Compensation and camp restraint apply only to damage, and they run after
			// bounceDamage, so bounced damage excludes them.
			if (effectValue < 0) {
				// 通用补偿buff效果
				effectValue = normalByBuffType11(actionUnit, targetUnit,
						effectValue);

				// 阵营克制
				effectValue = BattleExpressUtil.calCampRestraint(actionUnit,
						targetUnit, effectValue);
			}
		}

		int currentHp = targetUnit.attributes().currentHp;

		effectValue = changeCurrentHp(targetUnit, effectValue);

		// 统计数据
		if (effectValue < 0) {
			actionUnit.getStatistic().damageOutput -= effectValue;
		} else {
			actionUnit.getStatistic().cureOutput += effectValue;
		}

		if (effectValue < 0) {// 只有破坏才会统计
			if (getPosition(targetUnit) < 9) {
				defHurt += Math.abs(effectValue);
			} else {
				atkHurt += Math.abs(effectValue);
			}
		}

		// This runs only for the main action (no BlackAction) and not for an execution. It also
		// runs on zero damage.
		if (curBlack == null && zhansha == false && effectValue <= 0) {
			triggerSelfBuffValueSpell(targetUnit, 511, 14);
		}

		addBuffForBeAttake(targetUnit, effectValue);
		if (targetUnit.attributes().currentHp <= 0) {// 死了
			triggerDieHurtType(actionUnit, targetUnit, extraHp);
			boolean isTrigger = triggerBuff538(targetUnit);
			if (!isTrigger) {
				addAfterActionRevives(targetUnit, currentHp, effectValue);
				die(targetUnit);
			}
		} else {
			// The corrosion heal is reported only when the target survives. val is non-zero only
			// inside the corrosion block, so holdState is set here.
			if (val != 0) {
				// 腐化效果的血量变化
				S2CFightMsg.StateCycleEffect.Builder cycle = S2CFightMsg.StateCycleEffect
						.newBuilder();
				cycle.setStateId(holdState.getSpellTemplate().getBufferId());
				cycle.setPosition(getPosition(targetUnit));
				cycle.setEffectType(17);
				cycle.setEffectValue(val);
				targetInfo.addStateCycle(cycle);
			}
		}
		return effectValue;
	}

	public int normalByBuffType11(IBattleUnit unit, IBattleUnit target,
			int result) {
		// This applies only to normal attacks, that is, when no spell is being cast.
		if (castSpell != null) {
			return result;
		}
		IHoldState state = unit.getStateList().get(533);
		int extra = 0;
		if (state != null) {
			// This reads the field targetUnit, not the target parameter, while the extra value
			// uses target's values[0]. For example, params 500 and values[0] 2000 add 100 more
			// damage.
			IHoldState targetState = targetUnit.getStateList().get(11);
			if (targetState != null) {
				BufferConfig buffConfig = state.getTemplate();
				if (buffConfig != null) {
					extra = (int) (target.attributes().values[0] * (Integer
							.parseInt(buffConfig.getParams()) / 10000d));
				}
			}
		}
		// min(0, -extra) ensures this only ever adds damage and never heals.
		result += Math.min(0, -extra);
		return result;
	}

	/**
	 * The checks run in order: spell type, nullify (27), consumed dodge (84), attacker passive
	 * 105, forced hit (553) or hit roll, then crit. The first match wins.
	 */
	private void calEffectType() {
		effectType = 1;
		if (castSpell != null && spellTemplate != null) {
			switch (spellTemplate.getType()) {
			case 2:
				effectType = 4;
				return;
			case 3:
				effectType = 5;
				return;
			case 8:
				effectType = 7;
				return;
			case 12:
				effectType = 12;
				return;
			case 15:
				effectType = 16;
				return;
			default:
				if (spellTemplate.getEffect() == 73
						&& spellTemplate
								.getEffectValue(castSpell.getSpellEffectMap()) >= 100f) {
					// Effect 73 at power 100 or more keeps 1 and skips the dodge and crit checks.
					return;// 效果73威力达到100时保持普通攻击效果
				}
				if (spellTemplate.getEffect() == 116) {
					effectType = 17;// 精神伤害
					return;
				}

			}
		}
		UnitStateList stateList = targetUnit.getStateList();
		IHoldState state = stateList.get(27);
		if (state != null) {
			effectType = 6;
			return;
		}
		// 目标带有状态84时闪避，并消耗其次数
		state = stateList.get(84);
		if (state != null) {
			effectType = 3;
			state.weakup();
			if (state.getRemaining() == 0) {
				stateList.remove(state.getType());
				// 状态消失
				S2CFightMsg.LostStateInfo.Builder lostState = S2CFightMsg.LostStateInfo
						.newBuilder();
				lostState.setPosition(getPosition(targetUnit));
				lostState.setStateId(state.getTemplate().getId());
				lostState.setRepeatNum(0);
				action.addLostState(lostState);
			}
			return;
		}

		// 攻击方拥有效果105的被动时判定为闪避
		UnitSpellSet unitSpellSet = actionUnit.getSpellSet();
		if (unitSpellSet.getPassiveEnableNumber() > 0) {
			UnitSpellInfo[] spells = unitSpellSet.getPassiveSpellArray();
			for (UnitSpellInfo info : spells) {
				if (info.getLastTemplate().getEffect() == 105) {
					effectType = 3;
					return;
				}
			}
		}

		// 攻击方带有状态553时必定命中，并消耗其次数
		state = actionUnit.getStateList().get(553);
		if (state != null) {
			state.weakup();// 减少回合
			// Only a loss message is added here, and the state stays in the list.
			if (!(state.isRepeat()) && state.getRemaining() <= 0) {
				// 状态消失
				S2CFightMsg.LostStateInfo.Builder lostState = S2CFightMsg.LostStateInfo
						.newBuilder();
				lostState.setPosition(getPosition(actionUnit));
				lostState.setStateId(state.getTemplate().getId());
				lostState.setRepeatNum(0);
				action.addLostState(lostState);
			}

		} else {
			// 计算是否闪避
			if (!BattleExpressUtil.isHit(actionUnit, targetUnit, spellTemplate)) {
				effectType = 3;
				return;
			}
		}
		// 计算是否暴击
		if (BattleExpressUtil.isCrit(actionUnit, targetUnit, spellTemplate)) {
			effectType = 2;
			return;
		}
	}

	/**
	 * 计算技能效果数值
	 */
	protected int calculateSpellEffect() {
		// 计算出额外伤害万分比
		updateExtraHurt();

		// 按定义固定数值
		if (effectType == 11) {
			// Fixed amount that skips all modifiers: target attribute 0 times value%, so 5000 at
			// 20 gives 1000.
			return (int) (targetUnit.attributes().getInt(0) * (spellTemplate.getEffectValue(castSpell.getSpellEffectMap()) / 100f));
		}

		// Types 4 and 16 skip the damage path and are treated as healing.
		if (effectType != 4 && effectType != 16) { // 算普通的攻击伤害

			List<UnitSpellInfo> spellInfo94List = getSpellInfoEffect94(actionUnit);

			double hurt = 0;

			// 技能效果117：按属性比例计算伤害，效果值为万分比
			if (spellTemplate.getEffect() == 117) {
				// Value in ten-thousandths of attribute 2: 8000 at 5000 gives 4000.
				hurt = actionUnit.attributes().getInt(2) * (spellTemplate.getEffectValue(null) / 10000d);
			} else {
				hurt = BattleExpressUtil.calcSpellHurt(actionUnit, targetUnit, spellTemplate, castSpell.getSpellEffectMap(), spellInfo94List);
			}

			if (castSpell.getLastTemplate().getConfigure().getHurtType() == 4 || castSpell.getLastTemplate().getConfigure().getHurtType() == 1) {
				// Splits damage across all targets, then applies the rate for that target count.
				// With 1000 damage, 3 targets and a rate of 100, each target takes 333.3. This
				// needs 1 to 7 targets, or the index falls outside ZHE_SUAN_RATE.
				hurt = (hurt / searchTempList.size() * ZHE_SUAN_RATE[searchTempList.size() - 1]) / 100D;
			}

			if (effectType == 2) { // 暴击
				// 加暴击
				int addCrit = BattleUtil.getAttrHoldValue(castSpell.getLastTemplate(), actionUnit, targetUnit, 112, true);
				// 减暴击
				int redCrit = BattleUtil.getAttrHoldValue(castSpell.getLastTemplate(), actionUnit, targetUnit, 113, true);
				// 技能的暴击加成
				addCrit += actionUnit.getActiveEffectValue(112);
				// 技能的暴击抵抗
				redCrit += actionUnit.getPassiveEffectValue(113);

				hurt = (BattleExpressUtil.crit(hurt, addCrit, redCrit));
			}

			hurt = (BattleExpressUtil.execSuppressHurt(initFromCube, actionUnit, suppress, hurt));

			float hurtDecay = calculateHurtDecay();
			if (hurtDecay != 1f) {
				hurt *= hurtDecay;
			}

			if (spellTemplate.getEffect() == 24) { // 连击伤害
				// Each later target in searchTempList takes more damage. The value is in
				// ten-thousandths: 1000 at index 2 gives x1.2.
				float x = 1 + spellTemplate.getEffectValue(castSpell.getSpellEffectMap()) * searchTempList.indexOf(targetUnit) / 10000f;
				if (x != 1f) {
					hurt *= x;
				}
			}

			if (extraHurt != 0) {
				hurt = hurt * (100 + extraHurt) * 1D / 100D;
			}

			int totalEffect = actionUnit.getActiveEffectValue(41) + 
					targetUnit.getPassiveEffectValue(41) + 
					actionUnit.getActiveEffectValue(44) + 
					BattleUtil.getAttrHoldValue(castSpell.getLastTemplate(), actionUnit, targetUnit, 44, true);

			int targetBeHurt = targetUnit.getPassiveEffectValue(44);

			UnitSpellInfo p = SpellUtil.getPassiveSpellByEffect(actionUnit, 87);
			if (p != null) {
				SpellTemplate pt = p.getLastTemplate();
				float v = pt.getEffectValue(p.getSpellEffectMap());
				float vr = pt.getEffectRate(p.getSpellEffectMap());
				if (v > 0 && vr > 0) {
					// Current HP over attribute 0, in ten-thousandths, counted in steps of vr. At
					// 50% HP with vr 1000 that is 5 steps, and v 200 adds 1000, which is +10%.
					int ab = (int) (actionUnit.attributes().currentHp / actionUnit.attributes().getFloat(0) * 10000);
					ab = (int) (ab / vr);
					if (ab > 0) {
						totalEffect = (int) (totalEffect + v * ab);
					}
				}
			}

			p = SpellUtil.getPassiveSpellByEffect(targetUnit, 88);
			if (p != null) {
				SpellTemplate pt = p.getLastTemplate();
				float v = pt.getEffectValue(p.getSpellEffectMap());

				int vr = targetUnit.getFormation().findAllAlive().size();

				// Only a negative value applies, once per living unit on the target's side. v -100
				// with 4 alive gives -400.
				if (v < 0 && vr > 0) {
					totalEffect = (int) (totalEffect + v * vr);
				}
			}

			totalEffect += triggerEffect109(targetUnit, castSpell);

			totalEffect += triggerBuffDeepHurt(actionUnit, targetUnit, 555, actionUnit.getRoleId());

			totalEffect += triggerBuffDeepHurt(actionUnit, targetUnit, 556, BattleExpressUtil.getCamp(actionUnit));

			// The actor's effect 51 can only cancel a negative target 44, never turn it into a
			// bonus. -2000 + 500 gives -1500, while -2000 + 3000 gives 0.
			if (targetBeHurt < 0) {
				int ignoreValue = targetBeHurt + actionUnit.getActiveEffectValue(51);

				totalEffect += ignoreValue > 0 ? 0 : ignoreValue;

			} else {
				totalEffect += targetBeHurt;
			}

			if (totalEffect != 0) {
				// totalEffect is in ten-thousandths: 1500 means +15%.
				hurt += hurt * (totalEffect * 1d / 10000d);
			}

			// Floors and clamps the scaled damage before the flat 100/101 values are added.
			hurt = (int) Math.floor(hurt);

			hurt = Math.max(0, hurt);

			int totalValue = actionUnit.getActiveEffectValue(101) + targetUnit.getPassiveEffectValue(101) + actionUnit.getActiveEffectValue(100) +
					targetUnit.getPassiveEffectValue(100);

			if (totalValue != 0) {
				hurt += totalValue;
			}

			// 效果71：按属性附加固定伤害
			if (SpellUtil.isEffect(castSpell, 71) && spellTemplate.getEffectValue(castSpell.getSpellEffectMap()) > 0) {
				hurt += actionUnit.attributes().getInt(0) * (spellTemplate.getEffectValue(castSpell.getSpellEffectMap()) / 100f);
			}

			int result = (int) Math.floor(hurt);

			// Every hit that reaches here deals at least 10.
			result = Math.max(10, result);

			UnitStateList stateList = targetUnit.getStateList();

			// 无敌状态
			IHoldState state = stateList.get(64);
			if (state != null) {
				BufferConfig buffConfig = state.getTemplate();

				if (buffConfig != null) {
					// Scales damage by the state's value as a percent. A value of 0 cancels the
					// hit.
					result = (int) (result * (buffConfig.getValueByLevel(state.getSpellEffectMap(), state.getSpellTemplate().getBufferId(), state.getSpellTemplate().getLevel()) / 100d * 1d));
				}
				// Returns early, skipping burst soul, effect 94 buffs, state 531, effect 98 and
				// the 118/119 factors.
				return result;
			}

			// 计算爆魂伤害值
			result = calBurstSoulHurt(actionUnit, result, effectType);

			if (spellInfo94List != null && !spellInfo94List.isEmpty()) {
				BufferConfig bconfig = null;
				for (UnitSpellInfo spellInfo94 : spellInfo94List) {
					int rate = spellInfo94.getLastTemplate().getBufferRate(null, targetUnit.getStateList());
					// Rates are out of 10000. The main buff goes on the actor. The extra buff goes
					// on the target, and its message is only sent when targetInfo exists.
					if (spellInfo94.getLastTemplate().getBufferId() > 0 && RandomUtil.random(10000) < rate) {
						bconfig = BufferConfigProvider.getDefault().get(spellInfo94.getLastTemplate().getBufferId());
						if (bconfig != null) {
							IHoldState holdState = gainState(actionUnit, spellInfo94, bconfig, actionUnit, false);
							if (holdState != null) {
								int fromPos = getPosition(actionUnit);
								action.addNewState(ServerBattleUtil.newStateMsg(fromPos, false, spellInfo94.getLastSpellId(), bconfig.getId(), spellInfo94.getLevel(), 0));
							}
						}

					}
					rate = spellInfo94.getLastTemplate().getExtraBuffRate(null, targetUnit.getStateList());
					if (spellInfo94.getLastTemplate().getExtraBuffId() > 0 && RandomUtil.random(10000) < rate) {
						bconfig = BufferConfigProvider.getDefault().get(spellInfo94.getLastTemplate().getExtraBuffId());
						if (bconfig != null) {
							IHoldState holdState = gainState(targetUnit, spellInfo94, bconfig, actionUnit, false);
							if (holdState != null && targetInfo != null) {
								int fromPos = getPosition(actionUnit);
								targetInfo.addNewState(ServerBattleUtil.newStateMsg(fromPos, false, spellInfo94.getLastSpellId(), bconfig.getId(), spellInfo94.getLevel(), 0));
							}
						}
					}
				}
			}

			if (result > 0) {
				// 胸中韬略,
				state = actionUnit.getStateList().get(531);
				if (state != null) {
					BufferConfig bconfig = state.getTemplate();
					int[] values = bconfig.getIntValues(null, 0);
					// values[0] is a 1-based attribute index up to 9. values[1] is a percent
					// capped at 100: attribute 400 at 25 adds 100.
					if (values != null && values.length >= 2 && values[0] <= 9 && values[1] > 0) {
						int val = targetUnit.attributes().getInt(values[0] - 1);
						if (val > 0) {
							result = (int) (result + val * (values[1] >= 100 ? 1f : (values[1] / 100f)));
						}
					}
				}

			}

			// 触发效果:98号效果
			result = triggerEffect98(castSpell, result);

			float addHurt = (float) (1 + actionUnit.getActiveEffectValue(118) / 10000D);
			// A reduction above 10000 clamps to 0 rather than flipping the sign.
			float decHurt = Math.max(0, (float) (1 - targetUnit.getActiveEffectValue(119) / 10000D));
            result = (int) (result * addHurt * decHurt);  //-----伤害 X (1 + 加伤/10000) X (1 - 减伤/10000)
            
			// Damage comes back negative and healing positive. A result of 0, for example when
			// decHurt is clamped to 0, is sent as -1 so a hit never reports zero.
			return result == 0 ? -1 : -result;
		}
		// 治疗属性++++++++++++++++
		double heal = 0;

		// 效果81：按最大血量百分比治疗
		if (castSpell.getLastTemplate().getEffect() == 81) {
			heal = cureSelfByMaxBlood(castSpell, actionUnit);
		} else {
			heal = BattleExpressUtil.calcCure(actionUnit, targetUnit, spellTemplate, castSpell.getSpellEffectMap());
			heal = Math.max(0, heal);// 治疗用RPG公式计算后，加上需要服务器计算的技能+HP时所需要的额外数值
			int totalValue = actionUnit.getActiveEffectValue(102) + targetUnit.getPassiveEffectValue(102);
			if (totalValue != 0) {
				heal += totalValue;
			}
			heal = Math.max(0, heal);

			// 最终回复加成
			int fianlValue = actionUnit.getActiveEffectValue(111) + targetUnit.getPassiveEffectValue(111);
			if (fianlValue != 0) {
				heal += heal * (fianlValue * 1D / 10000D);
			}
		}

		heal = Math.max(0, heal);
		UnitStateList stateList = targetUnit.getStateList();

		// 81号状态：治疗按比例转为伤害
		IHoldState state = stateList.get(81);
		// Each heal uses up one charge. At zero the state is removed and announced, but the heal
		// still turns into damage of ds[0] percent of itself. This skips effects 89 and 98.
		if (state != null) {
			state.weakup();
			if (state.getRemaining() == 0) {
				stateList.remove(state.getType());

				S2CFightMsg.LostStateInfo.Builder lostState = S2CFightMsg.LostStateInfo.newBuilder();
				lostState.setPosition(getPosition(targetUnit));
				lostState.setStateId(state.getTemplate().getId());
				lostState.setRepeatNum(0);
				action.addLostState(lostState);
			}
			double[] ds = state.getTemplate().getDoubleValues(state.getSpellEffectMap(), state.getSpellTemplate().getBufferId());
			return -(int) Math.floor(Math.abs(heal) * (ds[0] / 100d));
		}

		// 增加治疗量
		UnitSpellInfo p = SpellUtil.getPassiveSpellByEffect(actionUnit, 89);
		if (p != null) {
			SpellTemplate pt = p.getLastTemplate();
			float v = pt.getEffectValue(p.getSpellEffectMap());
			float vr = pt.getEffectRate(p.getSpellEffectMap());
			if (v > 0 && vr > 0) {
				// Chance out of 10000; v raises healing in ten-thousandths.
				if (RandomUtil.random(10000) < vr)
					heal *= 1 + v / 10000D;
			}
		}

		heal = triggerEffect98(castSpell, (int) Math.floor(heal));

		return (int) Math.floor(heal); // 加号
	}

	/**
	 * 109号效果：按目标站位取伤害加成
	 */
	public int triggerEffect109(IBattleUnit targetUnit, UnitSpellInfo info) {
		int value = 0;
		// Slots 0-2, 3-5 and 6-8 pick field 1, 2 or 3. For "100_200_300" a target in slot 4 gives
		// 200. The first segment with enough fields wins.
		if (info == null || info.getLastTemplate().getEffect() != 109 || targetUnit.getWarIndex() < 0) {
			return value;
		}
		int key = 0;
		if (targetUnit.getWarIndex() <= 2) {
			key = 1;
		} else if (targetUnit.getWarIndex() <= 5) {
			key = 2;
		} else if (targetUnit.getWarIndex() <= 8) {
			key = 3;
		}
		String effectValue = info.getLastTemplate().getConfigure().getEffectValue();
		if (effectValue == null || effectValue.length() <= 0) {
			return value;
		}
		String[] datas = effectValue.split("\\|");
		for (String data : datas) {
			String[] str = data.split("\\_");
			if (str != null && str.length >= key) {
				return Integer.parseInt(str[key - 1]);
			}
		}
		return value;
	}

	/**
	 * 98号效果：按概率提高数值
	 */
	public int triggerEffect98(UnitSpellInfo info, int hurt) {
		if (info != null && info.getLastTemplate().getEffect() == 98) {
			// Rate out of 10000. The value is a fraction: 0.5 gives x1.5.
			if (info.getLastTemplate().getEffectRate(info.getSpellEffectMap()) > ThreadLocalRandom.current().nextInt(10000)) {
				hurt = (int) (hurt * (1f + info.getLastTemplate().getConfigure().getEffectValue((short) 0)));
			}
			return hurt;
		}
		return hurt;
	}

	protected float calculateHurtDecay() {
		// While isInTiaoxin holds for the actor, no spread decay applies.
		if (actionUnit.getStateList().isInTiaoxin()) {
			return 1f;
		}

		byte targetType = spellTemplate.getTargetType();

		int number = calcuateHurtDecayNumber();

		if (targetType == 2) {
			if (number > 1) {
				return BattleConstants.HURT_DECAY_SCREEN_TWO;
			} else if (number > 0) {
				return BattleConstants.HURT_DECAY_SCREEN_ONE;
			}
		} else if (targetType == 4) {
			if (number > 1) {
				return BattleConstants.HURT_DECAY_ROW_TWO;
			} else if (number > 0) {
				return BattleConstants.HURT_DECAY_ROW_ONE;
			}
		}
		return 1f;
	}

	/**
	 * 伤害缩减数量
	 * 
	 * @return
	 */
	protected int calcuateHurtDecayNumber() {
		int number = 0;
		byte targetType = spellTemplate.getTargetType();
		if (targetType == 2 || targetType == 4) {
			if (targetUnit.getWarIndex() == 1) {
				if (contains(0)) {
					number += 1;
				}
			} else if (targetUnit.getWarIndex() == 2) {
				if (contains(0)) {
					number += 1;
				}
				if (contains(1)) {
					number += 1;
				}
			} else if (targetUnit.getWarIndex() == 4) {
				if (contains(3)) {
					number += 1;
				}
			} else if (targetUnit.getWarIndex() == 5) {
				if (contains(3)) {
					number += 1;
				}
				if (contains(4)) {
					number += 1;
				}
			} else if (targetUnit.getWarIndex() == 7) {
				if (contains(6)) {
					number += 1;
				}
			} else if (targetUnit.getWarIndex() == 8) {
				if (contains(6)) {
					number += 1;
				}
				if (contains(7)) {
					number += 1;
				}
			}
		}
		return number;
	}

	protected boolean contains(int index) {
		for (IBattleUnit unit : searchTempList) {
			if (unit.getWarIndex() == index) {
				return true;
			}
		}
		return false;
	}

	protected void updateExtraHurt() {
		// A nonzero spellLevelId marks a spell cast; zero marks a normal attack.
		if (spellLevelId != 0) {
			extraHurt = calculateCastSpellExtraHurt();
		} else {
			extraHurt = calculateNormalAttackExtraHurt();
		}
	}

	/**
	 * 计算技能的额外伤害加成
	 * 
	 * @return 无额外加成，返回0
	 */
	protected float calculateCastSpellExtraHurt() {
		if (spellLevelId == 0) {
			return 0f;
		}

		// 取到角色技能组
		UnitSpellSet unitSpellSet = actionUnit.getSpellSet();
		if (unitSpellSet == null) {
			return 0f;
		}

		if (castSpell == null) {
			return 0f;
		}

		int extraHurtType = spellTemplate.getBufferHurt();
		if (extraHurtType != 0) {
			UnitStateList stateList = targetUnit.getStateList();
			IHoldState holdState = stateList.get(extraHurtType);

			// 状态存在时才有额外加成
			if (holdState != null) {
				// The bonus applies only while the target holds the state named by getBufferHurt.
				return spellTemplate.getEffectValue(castSpell.getSpellEffectMap());
			}
		}

		return 0f;
	}

	/**
	 * 计算普攻的额外伤害加成
	 * 
	 * @return 无额外加成，返回0
	 */
	protected float calculateNormalAttackExtraHurt() {

		// 取到角色技能组
		UnitSpellSet unitSpellSet = actionUnit.getSpellSet();
		if (unitSpellSet == null) {
			return 0f;
		}

		// 被动技能的长度
		if (unitSpellSet.getPassiveEnableNumber() < 1) {
			return 0f;
		}

		SpellTemplate spellTemplate = null;
		for (UnitSpellInfo spell : unitSpellSet.getPassiveSpellArray()) {

			if (spell == null) {
				continue;
			}

			spellTemplate = spell.getLastTemplate();
			// Only type 7 passives count, and the first one whose state is on the target wins.
			if (spellTemplate.getType() == 7) {
				int extraHurtType = spellTemplate.getBufferHurt();
				if (extraHurtType != 0) {
					UnitStateList stateList = targetUnit.getStateList();
					IHoldState holdState = stateList.get(extraHurtType);

					// 状态存在时才有额外加成
					if (holdState != null) {
						return spellTemplate.getEffectValue(spell.getSpellEffectMap());
					}
				}
			}
		}

		return 0f;
	}

	/**
	 * Holds 0 to 2 entries, the artifact unit's first and then the actor's own. It is empty when
	 * the profession has no config.
	 */
	public List<UnitSpellInfo> getSpellInfoEffect94(IBattleUnit actionUnit) {
		List<UnitSpellInfo> infoList = new ArrayList<UnitSpellInfo>(2);
		UnitSpellInfo spellInfo94 = null;
		RoleConfig config = RoleConfigProvider.getDefault().get(actionUnit.getProfessionType());
		if (config == null) {
			return infoList;
		}

		// 取神器单位的职业技能
		spellInfo94 = findSpellInfo(actionUnit.getFormation().getArtifactUnit(), 94, config.getOutline());
		if (spellInfo94 != null) {
			infoList.add(spellInfo94);
		}

		// 取自身的职业技能
		spellInfo94 = findSpellInfo(actionUnit, 94, config.getOutline());
		if (spellInfo94 != null) {
			infoList.add(spellInfo94);
		}

		return infoList;
	}

	protected int calculateNormalAttackEffect() {
		updateExtraHurt();
		//标准伤害公式 普通攻击伤害计算
		//基础伤害
		List<UnitSpellInfo> spellInfo94List = this
				.getSpellInfoEffect94(this.actionUnit);
		double effect = BattleExpressUtil.calcNormalHurt(this.actionUnit,
				this.targetUnit, spellInfo94List);

		// 暴击
		if (this.effectType == 2) {
			int addCrit = BattleUtil.getAttrHoldValue(null, this.actionUnit,
					this.targetUnit, 112, false);
			int redCrit = BattleUtil.getAttrHoldValue(null, this.actionUnit,
					this.targetUnit, 113, false);
			addCrit += actionUnit.getActiveEffectValue(112);
			redCrit += actionUnit.getPassiveEffectValue(113);
			effect = BattleExpressUtil.crit(effect, addCrit, redCrit);
		}

		// 克制伤害修正
		effect = BattleExpressUtil.execSuppressHurt(this.initFromCube,
				this.actionUnit, this.suppress, effect);

		//被动技能所以威力加成
		if(extraHurt != 0){
			// extraHurt is a percent. For example, 20 multiplies by 1.2.
			effect = effect * (100 + extraHurt) * 1d / 100;
		}

		//被动技能所以伤害加成
		int totalEffect = actionUnit.getActiveEffectValue(40);
		totalEffect += targetUnit.getPassiveEffectValue(40);
		
		totalEffect += actionUnit.getActiveEffectValue(44);
		int targetBeHurt = targetUnit.getPassiveEffectValue(44);
		if(targetBeHurt < 0) {
			int ignoreValue = targetBeHurt + actionUnit.getActiveEffectValue(51);
			// A negative passive 44 on the target can be cancelled by the attacker's active 51,
			// but the leftover is capped at 0. For example, -2000 + 1500 adds -500, while -2000 +
			// 3000 adds 0, not +1000.
			totalEffect += ignoreValue > 0 ? 0 : ignoreValue;
		} else {
			totalEffect += targetBeHurt;
		}
		
		//目标被动88：按目标方存活单位数降低伤害
		UnitSpellInfo passive =  SpellUtil.getPassiveSpellByEffect(targetUnit, 88);
		if(passive != null){
			SpellTemplate temp = passive.getLastTemplate();
			float value = temp.getEffectValue(passive.getSpellEffectMap());
			int ids = targetUnit.getFormation().findAllAlive().size();
			
			if(value < 0 && ids > 0){
				// Only a negative value counts, once per living unit on the target's side. For
				// example, -200 with 3 alive adds -600.
				totalEffect  += value * ids;
			}
		}
		
		//攻击方被动87：按自身当前生命比例提升伤害
		passive =  SpellUtil.getPassiveSpellByEffect(actionUnit, 87);
		if(passive != null){
			SpellTemplate temp = passive.getLastTemplate();
			float value = temp.getEffectValue(passive.getSpellEffectMap());
			float rate = temp.getEffectRate(passive.getSpellEffectMap());
			if (value > 0 && rate > 0) {
				// The ratio of currentHp to attribute 0 is scaled to 10000 and then split into
				// steps of rate. At half hp with rate 1000 that is 5 steps, and a value of 100
				// adds 500.
				int hp = (int) ((actionUnit.attributes().currentHp / actionUnit.attributes().getFloat(0) * 10000f));
				hp = (int) (hp / rate);
				if (hp > 0) {
					totalEffect += (value * hp);
				}
			}
		}
				
		
		if(totalEffect != 0) {
			// totalEffect is in ten-thousandths. For example, 1500 turns an effect of 200 into
			// 230.
			effect += effect * (totalEffect * 1d / 10000);
		}
		// Floored and clamped at 0 before the flat bonus, so percentage reductions cannot carry a
		// negative value into it.
		effect = (int) Math.floor(effect);
		effect = Math.max(0, effect);
		
		//固定伤害加成
		int totalValue = actionUnit.getActiveEffectValue(104);
		totalValue += targetUnit.getPassiveEffectValue(104);
		
		totalValue += actionUnit.getActiveEffectValue(100);
		totalValue += targetUnit.getPassiveEffectValue(100);
		
		if(totalValue != 0) {
			effect += totalValue;
		}
		
		int result = (int) Math.floor(effect);
		// The floor of 10 is applied before the burst-soul correction and before effects 118 and
		// 119, which can still lower it.
		result = Math.max(10, result);

		// 爆魂伤害修正
		result = calBurstSoulHurt(actionUnit, result, effectType);
		// 被动触发增加buffer
		if (spellInfo94List != null && !spellInfo94List.isEmpty()) {
			BufferConfig bconfig = null;			
			for (UnitSpellInfo spellInfo94 : spellInfo94List) {
				//对自己加buff
				int rate = spellInfo94.getLastTemplate().getBufferRate(null, targetUnit.getStateList());
				// The rate is out of 10000. Both this roll and the one for the target's buff read
				// the rate against the target's state list.
				if (spellInfo94.getLastTemplate().getBufferId() > 0 && RandomUtil.random(10000) < rate) {
					bconfig = BufferConfigProvider.getDefault().get(spellInfo94.getLastTemplate().getBufferId());
					if (bconfig != null) {
						IHoldState holdState = gainState(this.actionUnit, spellInfo94, bconfig, this.actionUnit, false);
						if(holdState != null){
							int fromPos = this.getPosition(actionUnit);
							action.addNewState(
									ServerBattleUtil.newStateMsg(fromPos, false,
											spellInfo94.getLastSpellId(),
											bconfig.getId(), spellInfo94.getLevel(),  0));
						}						
					}
				}
				//对对方加buff
				rate = spellInfo94.getLastTemplate().getExtraBuffRate(null, targetUnit.getStateList());
				if (spellInfo94.getLastTemplate().getExtraBuffId() > 0 && RandomUtil.random(10000) < rate) {
					bconfig = BufferConfigProvider.getDefault().get(spellInfo94.getLastTemplate().getExtraBuffId());
					if (bconfig != null) {
						IHoldState holdState = gainState(this.targetUnit, spellInfo94, bconfig, this.actionUnit, false);
						if(holdState != null){
							// The buff is already on the target at this point; a null targetInfo
							// only skips the message.
							if(targetInfo != null){
								int fromPos = this.getPosition(actionUnit);
								targetInfo.addNewState(
										ServerBattleUtil.newStateMsg(fromPos, false,
														spellInfo94.getLastSpellId(),
														bconfig.getId(), spellInfo94.getLevel(),  0));
							}
						}						
					}
				}
				
			}

		}
		
		// 属性与效果部分 攻破生效   攻守生效
		float addHurt = (float) (1 + this.actionUnit.getActiveEffectValue(118)/10000d);
		//按目标的减伤值降低伤害，最低为0
		float decHurt = Math.max(0f, (float) (1 - this.targetUnit.getActiveEffectValue(119)/10000d));
		// Both factors are in ten-thousandths. With 118 at 2000 and the target's 119 at 3000, 100
		// becomes 100 × 1.2 × 0.7 = 84.
		result = (int) (result * addHurt * decHurt);
		
		// Damage is returned as a negative number. A result of 0, for example when effect 119
		// reaches 10000, becomes -1, so a hit always takes at least 1.
		return (result == 0) ? -1 : -result;
	}


	private void selectTarget() {		
		IHoldState state = actionUnit.getStateList().get(33);
		//状态33：优先选择带状态34的目标，否则随机选一个目标并附加状态
		if (state != null) {			
			// The buff id is read up front because it is only used when no unit carrying state 34
			// is found.
			int buffId = state.getTemplate().getIntValue(null, 0);			
			for (IBattleUnit unit : targetCube.findAllAlive()) {
				IHoldState s = unit.getStateList().get(34);
				if (s != null && !isNoSelectTarget(actionUnit, unit)) {
					targetUnit = unit;
					return;
				}
			}
			
			List<IBattleUnit> units = new ArrayList<IBattleUnit>(targetCube.findAllAlive());
			clearNoSelect(actionUnit, units);
			if(units.size() > 0){
				// The pick is uniform among alive enemies left after clearNoSelect.
				targetUnit = units.remove((int) (units.size() * Math.random()));
				BufferConfig config = BufferConfigProvider.getDefault().get(
						buffId);
				stateBuilder = S2CFightMsg.NewStateInfo.newBuilder();
				stateBuilder.setStateTrigger(false);
				stateBuilder.setTriggerId(state.getSpellTemplate().getId());
				stateBuilder.setStateId(buffId);
				stateBuilder.setStateLevel(state.getSpellTemplate().getLevel());
				stateBuilder.setResult(0);
				stateBuilder.setFromPos(fromPosition);
				targetUnit.getStateList().add(
						state.getSpellInfo(), config, actionUnit);
				return;
			}
		}
		// 挑衅
		if (actionUnit.getStateList().isInTiaoxin() && !actionUnit.getStateList().getLockTarget().isDie()) {
			targetUnit = actionUnit.getStateList().getLockTarget();
			if (targetUnit != null) {
				return;
			}
		} else if (actionUnit.getStateList().isConfusion()) {
			// 混乱：从己方选择当前生命最高的单位
			IFormationSearch<IBattleUnit> search = fromCubeSearch;
			// Positions 9 and above belong to the enemy side. A confused unit searches its own
			// side, so the search is swapped the other way from the normal case.
			if (this.fromPosition >= 9) {
				search = enemyCubeSearch;
			}
			targetUnit = ((IBattleCubeFormation) search).findUndeadMaxCurrentHp();
			if (targetUnit != null) {
				return;
			}
		}

		// 按位置选择对方的目标
		IFormationSearch<IBattleUnit> search = enemyCubeSearch;
		if (this.fromPosition >= 9) {
			search = fromCubeSearch;
		}

		// The index within a 9-slot formation, so one rule works for both sides.
		byte fromIndex = (byte) (this.fromPosition % 9);
		targetUnit = search.findUndeadTarget(fromIndex, true);
		if(isNoSelectTarget(actionUnit, targetUnit)){
			// The side being attacked, matching the search chosen above.
			IBattleCubeFormation cube = this.fromPosition >= 9 ? initFromCube : initEnemyCube;
			// The column within a group of 3. Column 0 tries the next two slots, column 1 tries
			// the next one, and column 2 goes straight to the first other alive unit. If none
			// exists, the original target stays.
			int tmp = this.targetUnit.getWarIndex() % 3;
			IBattleUnit[] units = cube.array();
			IBattleUnit unit = null;
			if(tmp <= 1){
				unit = units[targetUnit.getWarIndex() + 1]; 
				if(tmp == 0 && (unit == null || unit.isDie())){
					unit = units[targetUnit.getWarIndex() + 2];
				}
			}
			if(unit == null || unit.isDie()){
				for (IBattleUnit un : cube.findAllAlive()) {
					if(un != targetUnit){
						targetUnit = un;
						break;
					}
				}
			}else{
				targetUnit = unit;
			}
		}
	}

	protected void actionStart(){
		
		// Per-action flags are reset before the state lists see the new action, so nothing carries
		// over from the previous actor.
		this.effectTrigerFlag = 4;
		this.trigger6 = false;
		this.isfengNu = false;
		this.triggerHurt44 = false;
		this.triggerHurt45 = false;
		tmplist.clear();	
		
		// 重新判断攻击方和被攻方
		this.updateFrom();
		for (IBattleUnit unit : initFromCube.array()) {
			if (unit != null && !unit.isDie()) {
				UnitStateList stateList = unit.getStateList();
				stateList.actionStart(this.actionUnit);
			}
		}
		for (IBattleUnit unit : initEnemyCube.array()) {
			if (unit != null && !unit.isDie()) {
				UnitStateList stateList = unit.getStateList();
				stateList.actionStart(this.actionUnit);
			}
		}
		
		
		
		
	}

	protected void updateFrom() {
		switch (this.fromPosition) {
		// 18 and 19 are handled first because the plain ">= 9" rule below would send 18 to the
		// enemy side.
		case 18:
			fromCube = initFromCube;
			targetCube = initEnemyCube;
			break;
		case 19:
			fromCube = initEnemyCube;
			targetCube = initFromCube;
			break;
		default:
			// The ranges 50–60 with -1, and 70–80 with -2, must be tested before the ">= 9"
			// fallback, which would misplace 50–60.
			if ((this.fromPosition >= 50 && this.fromPosition < 61) || this.fromPosition == -1) {
				fromCube = initFromCube;
				targetCube = initEnemyCube;
			} else if ((this.fromPosition >= 70 && this.fromPosition < 81) || this.fromPosition == -2) {
				fromCube = initEnemyCube;
				targetCube = initFromCube;
			} else {
				if (this.fromPosition >= 9) {
					fromCube = initEnemyCube;
					targetCube = initFromCube;
				} else {
					fromCube = initFromCube;
					targetCube = initEnemyCube;
				}
			}
			break;
		}
	}
	
	/**
	 * position must be 0–17. Values 0–8 index the own formation and 9–17 the enemy one after
	 * subtracting 9. This is the inverse of getPosition.
	 */
	protected IBattleUnit getUnitByPosition(int position) {
		
		IBattleCubeFormation formation = initFromCube;
		
		if (position >= 9) {
			formation = initEnemyCube;
			position = position - 9;
		}
		
		IBattleUnit[] units = formation.array();
		
		return units[position];
		
	}
	
	protected int getPosition(IBattleUnit unit) {
		
		int warIndex = unit.getWarIndex();
		//敌方单位的位置偏移9
		if(warIndex >=0 && warIndex <=17){
			if (initEnemyCube.indexOf(unit) != -1) {
				warIndex = warIndex + 9;
			}
			return warIndex;
		}else{
			return warIndex;
		}
		
	}
	
	private void roundEnd() {
		
		this.castSpell = null;
		this.spellLevelId = 0;
		this.spellTemplate = null;
		
		// The round count moves forward here, and roundCopyReset then matches trigger entries
		// against round + 1.
		round++;
		
		int fliveSize = 0;
		int eliveSize = 0;
		List<IHoldState> fromStateList = new ArrayList<IHoldState>();
		List<IHoldState> enemyStateList = new ArrayList<IHoldState>();
		
		for (IBattleUnit unit : initFromCube.array()) {
			if (unit != null && !unit.isDie()) {
				unit.setStateActionEnd(this.createRoundEnd(unit));
				// Regeneration is flat effect 106 plus attribute 0 scaled by effect 105 in
				// ten-thousandths. For example, 100 + 10000 × 500 / 10000 = 600. The amount
				// actually applied is what gets recorded.
				int value = (int) (unit.getPassiveEffectValue(106) + unit.attributes().getInt(0)
						* (unit.getPassiveEffectValue(105) / 10000d));
				
				if (value > 0) {
					value = changeCurrentHp(unit, value);
					unit.getStatistic().cureOutput += value;
					S2CFightMsg.StateCycleEffect.Builder cycle = S2CFightMsg.StateCycleEffect.newBuilder();
					cycle.setStateId(0);
					cycle.setPosition(this.getPosition(unit));
					cycle.setEffectType(17);
					cycle.setEffectValue(value);
					battleRound.addStateCycle(cycle);
				}
				
				UnitStateList stateList = unit.getStateList();
				stateList.roundEnd();
				
				IHoldState forbidState = unit.getStateList().isForbidAttackState();
				if(forbidState != null){
					fromStateList.add(forbidState);
				}
				fliveSize++;
			}
		}
		// 如果我方全灭，直接退出，此时无需处理
		if (initFromCube.isAllDead()) {
			return;
		}
		
		for (IBattleUnit unit : initEnemyCube.array()) {
			if (unit != null && !unit.isDie()) {
				int value = (int) (unit.getPassiveEffectValue(106) + unit.attributes().getInt(0)
						* (unit.getPassiveEffectValue(105) / 10000d));
				if (value > 0) {
					value = changeCurrentHp(unit, value);
					unit.getStatistic().cureOutput += value;
					S2CFightMsg.StateCycleEffect.Builder cycle = S2CFightMsg.StateCycleEffect.newBuilder();
					cycle.setStateId(0);
					cycle.setPosition(this.getPosition(unit));
					cycle.setEffectType(17);
					cycle.setEffectValue(value);
					this.battleRound.addStateCycle(cycle);
				}
				unit.setStateActionEnd(this.createRoundEnd(unit));
				UnitStateList stateList = unit.getStateList();
				stateList.roundEnd();
				
				IHoldState forbidState = unit.getStateList().isForbidAttackState();
				if(forbidState != null){
					enemyStateList.add(forbidState);
				}
				eliveSize++;
			}
		}
		
		//双方存活单位都处于禁止攻击状态时，各移除一个禁止攻击状态，避免死循环
		if(!fromStateList.isEmpty() && fromStateList.size() == fliveSize && !enemyStateList.isEmpty() && enemyStateList.size() == eliveSize){
			//我方
			IHoldState fstate = fromStateList.get(0);
			IBattleUnit unit = fstate.getUnit();
			unit.getStateList().remove(fstate.getType());
			S2CFightMsg.LostStateInfo.Builder lostState = S2CFightMsg.LostStateInfo.newBuilder();
			lostState.setPosition(this.getPosition(unit));
			lostState.setStateId(fstate.getTemplate().getId());
			lostState.setRepeatNum(0);
			this.battleRound.addLostState(lostState);
			
			//敌方
			fstate = enemyStateList.get(0);
			unit = fstate.getUnit();
			unit.getStateList().remove(fstate.getType());
			 lostState = S2CFightMsg.LostStateInfo.newBuilder();
			lostState.setPosition(this.getPosition(unit));
			lostState.setStateId(fstate.getTemplate().getId());
			lostState.setRepeatNum(0);
			this.battleRound.addLostState(lostState);
		}
		
	}

	//下一轮复位
		public void roundStart() {
			for (IBattleUnit unit : initFromCube.array()) {
				if (unit != null) {
					if (unit.isDie()) {
						// A fallen unit can only revive while its side still has someone alive.
						if (!initFromCube.isAllDead()) {
							// 检查复活
							this.roundRelive(unit);
						}
					} else {
						UnitStateList stateList = unit.getStateList();
						stateList.roundStart();
						// Done after the state lists' roundStart. It sets copyCount for every
						// living unit, resetting it to 0 when no entry matches.
						this.roundCopyReset(unit);
					}
				}
			}
			for (IBattleUnit unit : initEnemyCube.array()) {
				if (unit != null) {
					if (unit.isDie()) {
						if (!initEnemyCube.isAllDead()) {
							// 检查复活
							this.roundRelive(unit);
						}
					} else {
						UnitStateList stateList = unit.getStateList();
						stateList.roundStart();
						this.roundCopyReset(unit);
					}
				}
			}

			// 重建双方的行动队列
			this.rebuildActionList();
		}
	
	//被动回合复位
	public void roundCopyReset(IBattleUnit unit){
		UnitSpellInfo[] passiveSpells = unit.getSpellSet().getPassiveSpellArray();
		int count = 0;
		for(UnitSpellInfo us:passiveSpells){
			if(us == null)continue;
			if(us.getLastTemplate().getTriggerHurtType() == 37 || us.getLastTemplate().getTriggerHurtType() == 48){
				if(us.getLastTemplate().getTriggerSkillRoundArray() == null)continue;
				for(TriggerSkillRoundRate triggerSkillRoundRate : us.getLastTemplate().getTriggerSkillRoundArray()){
					if(triggerSkillRoundRate.getRound() == round + 1){
						if(triggerSkillRoundRate.getRate() > 0){
							// The first positive rate wins within a spell, but a later qualifying
							// spell overwrites the count.
							count = triggerSkillRoundRate.getRate();
							break;
						}						
					}
				}
				
			}
		}
		unit.getStatistic().copyCount = count;
	}

	public void roundRelive(IBattleUnit unit) {
		// 复活
		UnitSpellInfo[] passiveSpells = unit.getSpellSet().getPassiveSpellArray();
		for (UnitSpellInfo spellInfo : passiveSpells) {
			if (spellInfo != null && spellInfo.getLastTemplate().getEffect()== 35) {
				// 立即复活
				unit.getStateList().clear();
				int hp = (int) (unit.attributes().getInt(0) * (spellInfo.getLastTemplate().getEffectValue(spellInfo.getSpellEffectMap()) / 100f));
				hp = changeCurrentHp(unit, hp);
				unit.getStatistic().cureOutput += hp;
				
				S2CFightMsg.BattleAction.Builder act = S2CFightMsg.BattleAction.newBuilder();
				act.setFromPos(this.getPosition(unit));
				act.setType(11);
				S2CRoleMsg.SkillInfo.Builder skillInfo = S2CRoleMsg.SkillInfo.newBuilder();
				skillInfo.setSkillId(spellInfo.getLastSpellId());
				skillInfo.setLevel(spellInfo.getLevel());
				act.addSkill(skillInfo);
				
				S2CFightMsg.ActionTargetInfo.Builder ti = S2CFightMsg.ActionTargetInfo.newBuilder();
				ti.setEffectType(11);
				ti.setEffectValue(hp);
				ti.setPosition(this.getPosition(unit));
				if (!ti.hasDeepHurt()) {
					ti.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0)
							.setValue(0));
				}
				act.addTarget(ti);
				
				battleRound.addAction(act);
				
				// Only the first passive with effect 35 revives the unit.
				break;
			}
		}
	}

	// 重建行动队列，禁止攻击的单位单独记录
	protected void rebuildActionList() {
		// Both lists are emptied so units that died or changed state since the last round are not
		// kept.
		this.actionQueue.clear();
		forbidAttack.clear();
		this.putToActionList(initFromCube);
		this.putToActionList(initEnemyCube);
		
		//排序
		this.sortActionList();
	}

	protected void putToActionList(IBattleCubeFormation formation) {
		for (IBattleUnit unit : formation.array()) {
			if (unit != null && !unit.isDie()) {
				// Forbidden units are tracked apart and never queued. Units of a profession that
				// isJiuhu matches are never queued either.
				if(unit.getStateList().isForbidAttack()){
					forbidAttack.add(unit);
				}else if(!isJiuhu(unit.getProfessionType())){
					actionQueue.add(unit);
				}
			}
		}
	}

	protected void sortActionList() {
		Collections.sort(actionQueue, comparator);
	}

	/**
	 * 排序，如果自定义AI不符合
	 * */
	public void sort(BattleCubeFormation cube,List<IBattleUnit> units,boolean atk){
		// A strategy is accepted only if every role in its base and special orders has a unit in
		// the formation. Otherwise the side falls back to alive units sorted by fightComparator.
		// When the strategy is absent or unused, the side's AI flag and strategy keep their
		// previous values.
		boolean flag =false;
		CustomSkillStrategy strategy = cube.getStrategy();
		if(strategy!=null&&cube.getStrategy().isUse()){
			flag = true;
			//检查基础顺序是否存在，
			for(int roleId:cube.getStrategy().getBaseOrder()){
				boolean in = false;
				for(IBattleUnit battleUnit:cube.array()){
					if(battleUnit!=null&&battleUnit.getProfessionType()==roleId){
						in = true;
						break;
					}
				}
				if(!in){
					flag = false;
					break;
				}
			}
			//检查特殊顺序
			if(flag){
				for(SpecialOrderInfo soi:cube.getStrategy().getSpecialOrderInfos()){
					boolean in = false;
					for(IBattleUnit battleUnit:cube.array()){
						if(battleUnit!=null&&battleUnit.getProfessionType()==soi.getRoleId()){
							in = true;
							break;
						}
					}
					if(!in){
						flag = false;
						break;
					}
				}
			}
			if(flag){
				// Every unit of a listed role is queued, in formation order, and dead units in the
				// array are included.
				for(int roleId:strategy.getBaseOrder()){
					for(IBattleUnit battleUnit:cube.array()){
						if(battleUnit!=null&&battleUnit.getProfessionType()==roleId){
							units.add(battleUnit);
						}
					}
				}
			}
			if(atk){
				atkUseAI = flag;
				atkStrategy = flag?strategy:null;
			}else{
				defUseAI = flag;
				defStrategy =flag?strategy:null;
			}
		}
		//否则走标准顺序
		if(!flag){
			units.addAll(cube.findAllAlive());
			Collections.sort(units,fightComparator);
		}
	}
	/**
	 * Battle types 7, 8 and 11 keep the units' current hp; every other type refills it.
	 */
	public void init() {
		//初始化时候的逻辑
		boolean flushHp = battle.getType() != 8 && battle.getType() != 11
			&& battle.getType() != 7;
		
		init(battle.getWarSides()[0], true, flushHp);
		init(battle.getWarSides()[1], false, flushHp);
	}

	/**
	 * Fixed war indices keep the sides apart: pet 18 or 19, artifact -1 or -2, and joint units
	 * from 50 or 70 upward, so the third defensive joint unit gets 72.
	 */
	private void init(IBattleCubeFormation cube, boolean atk, boolean flushHp) {
		byte petIndex = 0;
		byte artifactIndex = 0;
		int jointBeginIndex = 0;
		List<IBattleUnit> units = null;
		IBattleUnit[] snakeLifeUnits = null;
		if (atk) {
			initFromCube = cube;
			fromCubeSearch = cube;
			units = atkUnits;
			snakeLifeUnits = fsnakeLifeUnits;
			petIndex = 18;
			artifactIndex = -1;
			jointBeginIndex = 50;
		} else {
			initEnemyCube = cube;
			enemyCubeSearch = cube;
			units = defUnits;
			snakeLifeUnits = esnakeLifeUnits;
			petIndex = 19;
			artifactIndex = -2;
			jointBeginIndex = 70;
		}
		// The cast requires the formation to be a BattleCubeFormation.
		sort((BattleCubeFormation) cube, units, atk);
		// 宠物排位时候-分位
		if (cube.getPet() != null) {
			cube.getPet().setWarIndex(petIndex);
		}
		
		// 神器
		IBattleUnit artifactUnit = cube.getArtifactUnit();
		if (artifactUnit != null) {
			artifactUnit.setWarIndex(artifactIndex);
			artifactUnit.setFormation(cube);
		}
		
		// 合体技排位时候-分位
		IBattleUnit[] jointSpellUnits = cube.getJointSpellUnit();
		if (jointSpellUnits != null && jointSpellUnits.length > 0) {
			IBattleUnit junit = null;
			for (int i = 0; i < jointSpellUnits.length; i++) {
				junit = jointSpellUnits[i];
				if (junit != null) {
					junit.setWarIndex((byte) (jointBeginIndex + i));
					junit.setFormation(cube);
				}
			}
		}
       
		// The hp snapshot is taken before attributes are recalculated, so for the battle types
		// that keep hp, checkHp at the end works from the values before recalculation.
		Map<Long, Integer> hpMap = flushHp ? null : BattleUtil.getHps(cube);
		//计算每个单位属性
		cube.calculateAllUnitAttributes();
		
		//蛇替处理
		initSnakeLife(snakeLifeUnits, cube, atk);
		
		//特殊逻辑
		cube.initAddLimitHpUnits();
		UnitSpellInfo info = null;
		for (IBattleUnit unit : cube.array()) {
			if (unit != null) {
				unit.attributes().flushAndResetPercent();
				//根据是否需要回满血
				if (flushHp) {
					unit.attributes().initCurrentHp();
				}
				//初始化被动技能次数
				info = unit.getSpellSet().getActiveSpell();
				
				if(SpellUtil.isInitPassive(info)){
					// The byte cast keeps only the low 8 bits of the special number.
					unit.getStatistic().passiveCount = (byte)info.getLastTemplate().getSpecialNum(info.getSpellEffectMap());
				}
			}
		}
		
		BattleUtil.checkHp(cube, hpMap);//更新气血
	}

	private boolean hasHpLess70(List<IBattleUnit> units) {
		//血量小于70%
		for(IBattleUnit battleUnit:units){
			if((double)battleUnit.attributes().getCurrentHp()/battleUnit.attributes().getFloat(0)<0.7){
				return true;
			}
		}
		return false;
	}

	public boolean hasBuffNum(IBattleCubeFormation bcfs, BufferConfig config) {
		int num = bcfs.findAllAlive().size();
		int hasBuff = 0;
		for(IBattleUnit unit:bcfs.findAllAlive()){
			if(unit.getStateList().get(config.getType())!=null){
				hasBuff++;
			}
		}
		// Halving uses integer division: with 5 alive, 3 must carry the buff. With 0 alive the
		// result is false.
		if((num/2)<hasBuff){
			return true;
		}
		return false;
	}
	/**
	 * Returns the first living unit of that profession, or null.
	 */
	public IBattleUnit getBattleUnitByRoleId(IBattleCubeFormation formation,int roleId){
		for(IBattleUnit unit:formation.findAllAlive()){
			if(unit.getProfessionType()==roleId){
				return unit;
			}
		}
		return null;
	}
	public void runDefCustomAI(){
		//技能目标
		IBattleUnit target = getIgoreSpeedUnit(initEnemyCube,true);
		
		IBattleUnit []ibs = initEnemyCube.getJointSpellUnit();//合体技能
		if(ibs!=null){
			// Every ready joint unit casts in the same call, and its skill anger is reset to 0
			// before it is queued.
			for(IBattleUnit jointUnit:ibs){
				if (jointUnit != null && jointUnit.getSpellSet().getSpecialSpell() != null) {
					UnitSpellInfo info = jointUnit.getSpellSet().getSpecialSpell();
					if (!jointUnit.getStateList().isForbidCastSkill()
							&& jointUnit.getSkillAgre() >= info.getLastTemplate().getTriggerAnger(jointUnit)) {
						jointUnit.setSkillAgre(0);
						jointUnit.setFirstSpecial(false);
						ResSkillUnit rs = new ResSkillUnit(jointUnit,false);
						jointUnit.addSpecialCD(Integer.MIN_VALUE + 1);
						addSkillQueue(rs, info.getLastTemplate(),target);
					}
				}
			}
		}
		// A special order that casts returns at once, so one call yields at most one such skill
		// and the base queue below is skipped. This reads defStrategy, so the method is only
		// usable when sort accepted a defense strategy.
		for(SpecialOrderInfo soi:defStrategy.getSpecialOrderInfos()){
			//判断是否触发且改角色是否处于可以触发技能的时候(只有绝技),特殊判断是否有防死,如果有判断是否能释放防死
			IBattleUnit unit = getBattleUnitByRoleId(initEnemyCube, soi.getRoleId());
			if(unit==null||unit.isDie()||unit.getStateList().isForbidCastSkill() || isJiuhu(unit.getProfessionType()) ){
				continue;
			}
			UnitSpellInfo st = unit.getSpellSet().getActiveSpell();
			// With the box checked, the skill is skipped if any living ally already has a state of
			// its buff's type.
			if(soi.isCheckBox()){
				BufferConfig config = BufferConfigProvider.getDefault().get(st.getLastTemplate().getBufferId());
				if(config!=null){
					//判断是否已经有该buff
					boolean hashbuff = false;
					for(IBattleUnit bu:initEnemyCube.findAllAlive()){
						if(bu.getStateList().get(config.getType())!=null){
							hashbuff = true;
							break;
						}
					}
					if(hashbuff){
						continue;
					}
				}
			}
			// Type 1 tests the opposing side's hp and type 3 this side's. Other types have no hp
			// condition. A percent of 30 becomes 0.3.
			switch(soi.getSpecialOrderType()){
			case 1:
				//敌方血量小于多少%
				if(!hasHpLessX(initFromCube.findAllAlive(),soi.getPercentNum()/100f)){
					continue;
				}
				break;
			case 3:
				//我方血量小于多少%
				if(!hasHpLessX(initEnemyCube.findAllAlive(),soi.getPercentNum()/100f)){
					continue;
				}
				break;
			}
			if(unit.getCd() > getCoolTime(unit,st) ){
				//释放怒气
				int anger = getAnger(unit, st, initEnemyCube.getAnger());
				if(anger <= initEnemyCube.getAnger()){
					initEnemyCube.checkAnger(anger);
					//重置CD
					resetCd(unit);
					ResSkillUnit rs = new ResSkillUnit(unit,true);
					addSkillQueue(rs, st.getLastTemplate(),target);
					
					SpellUtil.passiveCount(st, unit);//计数技能
					//只能释放一次
					return ;
				}
			}
		}
		// Queue pass: dead units are dropped for good, units that cannot cast are set aside, and
		// the first unit that is still cooling or lacks anger ends the pass, so later units never
		// jump ahead. The caster and set-aside units go to the tail; with order A,B,C where A
		// cannot cast and B casts, the queue becomes C,A,B.
		Iterator<IBattleUnit> it = defUnits.iterator();
		List<IBattleUnit> list = new ArrayList<>();
		while(it.hasNext()){
			IBattleUnit unit = it.next();
			if(unit.isDie()){
				it.remove();
				continue;
			}
			UnitSpellInfo st = unit.getSpellSet().getActiveSpell();
			if(unit.getStateList().isForbidCastSkill()){
				list.add( unit );
				it.remove();
				continue;
			}
			if(unit.getCd() <= getCoolTime(unit, st)  ){
				break;
			}
			//释放怒气
			int anger = getAnger(unit, st, initEnemyCube.getAnger());
			if(anger > initEnemyCube.getAnger()){
				break;
			}
			initEnemyCube.checkAnger(anger);
			//重置CD
			resetCd(unit);
			ResSkillUnit rs = new ResSkillUnit(unit,true);
			addSkillQueue(rs, st.getLastTemplate(),target);
			SpellUtil.passiveCount(st, unit);//计数技能
			list.add(unit);
			it.remove();
			break;
		}
		//将之前摁住的人放回去，继续
		defUnits.addAll(list);
	}
	
	
	private int getCoolTime(IBattleUnit unit, UnitSpellInfo st) {
		
		SpellTemplate spellTemplate = st.getLastTemplate();
		float value = 0;
		IHoldState state = unit.getStateList().get(528);
		if (state != null) {
			BufferConfig config = state.getTemplate();
			if (config != null) {
				float[] coolFloats = config.getFloatValues(st.getSpellEffectMap(),
						config.getId());
				//冷却类型一致时取修正值
				if(coolFloats != null && coolFloats.length >=2  && coolFloats[0] == spellTemplate.getTypeTime()){
					value = coolFloats[1];
				}
			}
		}
		
		if(spellTemplate.getTypeTime() == 1){
			value += (float)unit.getActiveEffectValue(503);
		}
		
		return spellTemplate.getCoolTime(spellTemplate.getTypeTime(), value, st.getSpellEffectMap());
	}
	public void runAtkCustomAI(){
		
		//技能目标
		IBattleUnit target = getIgoreSpeedUnit(initFromCube,true);
		
		IBattleUnit []ibs = initFromCube.getJointSpellUnit();//合体技能
		if(ibs!=null){
			for(IBattleUnit jointUnit:ibs){
				if (jointUnit != null && jointUnit.getSpellSet().getSpecialSpell() != null) {
					UnitSpellInfo info = jointUnit.getSpellSet().getSpecialSpell();
					if (!jointUnit.getStateList().isForbidCastSkill()
							&& jointUnit.getSkillAgre() >= info.getLastTemplate().getTriggerAnger(jointUnit)) {
						jointUnit.setSkillAgre(0);
						jointUnit.setFirstSpecial(false);
						ResSkillUnit rs = new ResSkillUnit(jointUnit,false);
						jointUnit.addSpecialCD(Integer.MIN_VALUE + 1);
						addSkillQueue(rs, info.getLastTemplate(),target);
						
					}
				}
			}
		}
		
		// A special order that casts returns at once and skips the base queue. This reads
		// atkStrategy, so the method is only usable when sort accepted an attack strategy.
		for(SpecialOrderInfo soi:atkStrategy.getSpecialOrderInfos()){
			//判断是否触发
			//且改角色是否处于可以触发技能的时候(只有绝技),和已经有了buff的时候
			//特殊判断是否有防死,如果有判断是否能释放防死
		
		
			IBattleUnit unit = getBattleUnitByRoleId(initFromCube, soi.getRoleId());
			if(unit==null||unit.isDie()||unit.getStateList().isForbidCastSkill() || isJiuhu(unit.getProfessionType()) ){
				continue;
			}
			UnitSpellInfo st = unit.getSpellSet().getActiveSpell();
			if(soi.isCheckBox()){
				BufferConfig config = BufferConfigProvider.getDefault().get(st.getLastTemplate().getBufferId());
				if(config!=null){
					//判断是否已经有该buff
					boolean hashbuff = false;
					for(IBattleUnit bu:initFromCube.findAllAlive()){
						if(bu.getStateList().get(config.getType())!=null){
							hashbuff = true;
							break;
						}
					}
					if(hashbuff){
						continue;
					}
				}
			}
			
			
			switch(soi.getSpecialOrderType()){
			case 1:
				//敌方血量小于多少%
				if(!hasHpLessX(initEnemyCube.findAllAlive(),soi.getPercentNum()/100f)){
					continue;
				}
				break;
			case 3:
				//我方血量小于多少%
				if(!hasHpLessX(initFromCube.findAllAlive(),soi.getPercentNum()/100f)){
					continue;
				}
				break;
			}
			if(unit.getCd() > getCoolTime(unit,st) ){
				//释放怒气
				int anger = getAnger(unit, st, initFromCube.getAnger());
				if(anger <= initFromCube.getAnger()){
					initFromCube.checkAnger(anger);
					//重置CD
					resetCd(unit);
					ResSkillUnit rs = new ResSkillUnit(unit,true);
					addSkillQueue(rs, st.getLastTemplate(),target);
					SpellUtil.passiveCount(st, unit);//计数技能
					return ;
				}
			}
		}
		// Same queue rule as the defense side: stop at the first unready head, and move the caster
		// and units that cannot cast to the tail.
		Iterator<IBattleUnit> it = atkUnits.iterator();
		List<IBattleUnit> list = new ArrayList<>();
		while(it.hasNext()){
			IBattleUnit unit = it.next();
			if(unit.isDie()){
				it.remove();
				continue;
			}
			UnitSpellInfo st = unit.getSpellSet().getActiveSpell();
			if(unit.getStateList().isForbidCastSkill()){
				list.add( unit );
				it.remove();
				continue;
			}
			if(unit.getCd() <= getCoolTime(unit, st)){
				break;
			}
			//释放怒气
			int anger = getAnger(unit, st, initFromCube.getAnger());
			if(anger > initFromCube.getAnger()){
				break;
			}
			initFromCube.checkAnger(anger);
			//重置CD
			resetCd(unit);
			ResSkillUnit  rs = new ResSkillUnit(unit,true);
			addSkillQueue(rs, st.getLastTemplate(),target);
			SpellUtil.passiveCount(st, unit);//计数技能
			list.add(unit);
			it.remove();
			break;
		}
		//将之前摁住的人放回去，继续
		atkUnits.addAll(list);
	}
	/*
	* 获取技能消耗怒气(包括神器及自身技能的怒气减免,减免后仍不足当前怒气则不减免)
	* @param unit 释放技能的单位
	* @param info 技能信息
	* @param hasAnger 当前的怒气
	* */
	public int getAnger(IBattleUnit unit,UnitSpellInfo info,int hasAnger){

		
		// Effect 113 makes the first special free. The flag is cleared here, so calling getAnger
		// alone uses up the free cast.
		if(info.getLastTemplate().getEffect()== 113 && unit.isFirstSpecial() ){
			unit.setFirstSpecial(false);
			return 0;
		}
		UnitStateList stateList =  unit.getStateList();
		IHoldState state =stateList.get(76);
		int anger=info.getLastTemplate().getTriggerAnger(info.getSpellEffectMap());
		if(state!=null){
			int[] vals=state.getTemplate().getIntValues(state.getSpellEffectMap(),state.getSpellTemplate().getBufferId());
			// With vals 10 and 2 and spell level 3, the cost rises by 16.
			anger+=vals[0]+vals[1]*state.getSpellTemplate().getLevel();
		}
		state =stateList.get(519);
		if(state!=null){
			anger-=state.getTemplate().getIntValue(state.getSpellEffectMap(),state.getSpellTemplate().getBufferId());
		}
		
		
		// Reductions are tried only when the cost is positive and above current anger, and each
		// one only if it would make the cost affordable. The artifact's reduction comes first,
		// then the unit's own, and both can apply in one call. Each is capped per position by
		// getSpecialNum and passes only when random(10000) is below the effect rate.
		if (anger > 0 && hasAnger < anger) {
			// 不足扣怒
			UnitSpellInfo ainfo = findSpellInfoByTriggerHurtType(unit.getFormation().getArtifactUnit(), 33);
			if (ainfo != null && ainfo.getLastTemplate().getEffectRate(null) > 0) {
				int del = (int)ainfo.getLastTemplate().getConfigure().getEffectValueByIndex(0);
				if (anger - del <= hasAnger) {
					int pos = getPosition(unit);
					if (info.getUseNum(pos) < ainfo.getLastTemplate().getSpecialNum(null)
							&& RandomUtil.random(10000) < ainfo.getLastTemplate().getEffectRate(null)) {
						anger -= del;
						ainfo.countUseNum(pos);
					}
				}
			}
			ainfo = findSpellInfoByTriggerHurtType(unit, 33);
			if (ainfo != null && ainfo.getLastTemplate().getEffectRate(null) > 0) {
				int del = (int)ainfo.getLastTemplate().getConfigure().getEffectValueByIndex(0);
				if (anger - del <= hasAnger) {
					int pos = getPosition(unit);
					if (info.getUseNum(pos) < ainfo.getLastTemplate().getSpecialNum(null)
							&& RandomUtil.random(10000) < ainfo.getLastTemplate().getEffectRate(null)) {
						anger -= del;
						ainfo.countUseNum(pos);
					}
				}
			}
		}
		// State 519 can push the cost below zero, so it is clamped at 0.
		return anger<0?0:anger;
	}

	/**
	 * Returns true if any unit is below fraction x of getFloat(0). An empty list gives false.
	 */
	private boolean hasHpLessX(List<IBattleUnit> units ,float x) {
		//血量小于X%
		for(IBattleUnit battleUnit:units){
			if((double)battleUnit.attributes().getCurrentHp()/battleUnit.attributes().getFloat(0)<x){
				return true;
			}
		}
		return false;
	}

	private void triggerSpell(IBattleCubeFormation cube, List<IBattleUnit> units, List<IBattleUnit> spellUnits) {
		if(!spellUnits.isEmpty()){
			if(spellUnits.size() < units.size()){
				int count = 0;
				int heal = 0;
				for(IBattleUnit unit : units){
					if(!unit.isDie() && !spellUnits.contains(unit) && !unit.getStateList().isForbidCastSkill()){
						UnitSpellInfo spellInfo = unit.getSpellSet().getActiveSpell();
						if(spellInfo != null && spellInfo.getLastTemplate().getType() == 2){
							if(!hasHpLess70(unit.getFormation().findAllAlive())){
								heal++;
							}
						}
					}else{
						count++;
					}
				}
				// count holds units that are dead, already cast or barred from casting; heal holds
				// heal-type units whose formation has no unit matched by hasHpLess70. When
				// together they cover the list, nobody can cast, so the round restarts.
				if(count>= units.size() || count + heal >= units.size()){
					//剩余单位均无法释放技能，清空后重新开始一轮
					spellUnits.clear();
				}
			}else{
				spellUnits.clear();
			}
		}
		
		IBattleUnit mainUnit = null;
		UnitSpellInfo mainSpell = null;
		int mainAnger = 0;
		for(IBattleUnit unit : units){
			if(unit.isDie() || spellUnits.contains(unit) || unit.getStateList().isForbidCastSkill()){
				continue;
			}
			
			UnitSpellInfo spellInfo = unit.getSpellSet().getActiveSpell();
			if(spellInfo != null && unit.getCd() >= getCoolTime(unit, spellInfo)){
				
				int needAnger = getAnger(unit,spellInfo,unit.getFormation().getAnger());
				// The search stops at the first unit whose needed anger exceeds the pool, so
				// later, cheaper units are not tried this turn.
				if(needAnger > unit.getFormation().getAnger()){
					//怒气不足，停止查找
					break;
				}
				RoleConfig roleConfig = RoleConfigProvider.getDefault().get(unit.getProfessionType());
				if(roleConfig.getOutline() == 4){
					BufferConfig config = BufferConfigProvider.getDefault().get(spellInfo.getLastTemplate().getBufferId());
					if(config != null && hasBuffNum(unit.getEnemyFormation(), config)){
						continue;
					}
				}
				if(spellInfo.getLastTemplate().getType() == 2){			//判断是否满足血量判定
					if(!hasHpLess70(unit.getFormation().findAllAlive())){
						continue;
					}
				}else if(spellInfo.getLastTemplate().getType() == 8){
					BufferConfig config = BufferConfigProvider.getDefault().get(spellInfo.getLastTemplate().getBufferId());
					if(config != null && unit.getStateList().get(config.getType()) != null){
						continue;
					}
				}
				
				// An outline-3 unit wins at once and ends the search; otherwise the first eligible
				// unit in list order is kept.
				if(roleConfig.getOutline() == 3){
					mainUnit = unit;
					mainSpell = spellInfo;
					mainAnger = needAnger;
					break;
				}else if(mainUnit == null){
					mainUnit = unit;
					mainSpell = spellInfo;
					mainAnger = needAnger;
				}
			}
		}
		// Found once here so the main skill and every joint skill queue against the same unit.
		IBattleUnit igoreSpellUnit = getIgoreSpeedUnit(cube, true);
		
		if(mainUnit != null){
			// Marked as cast before anger is taken and the cooldown reset, so it is skipped until
			// the round restarts.
			spellUnits.add(mainUnit);
			// Effect 99 spends the whole current anger pool, and tempAnger records how much was
			// spent.
			if(mainSpell.getLastTemplate().getEffect() == 99){
				mainAnger = mainUnit.getFormation().getAnger();
				mainUnit.setTempAnger(mainAnger);
			}
			mainUnit.getFormation().checkAnger(mainAnger);
			resetCd(mainUnit);
			ResSkillUnit rs = new ResSkillUnit(mainUnit,true);
			addSkillQueue(rs, mainSpell.getLastTemplate(), igoreSpellUnit);
			SpellUtil.passiveCount(mainSpell, mainUnit);
		}
		
		IBattleUnit[] jointUnits = cube.getJointSpellUnit();
		if(jointUnits != null){
			for(IBattleUnit unit : jointUnits){
				if(unit == null || unit.isDie() || unit.getStateList().isForbidCastSkill()){
					continue;
				}
				UnitSpellInfo spellInfo = unit.getSpellSet().getSpecialSpell();
				// A special spell fires when the unit's own skill anger reaches its trigger value,
				// and that anger is reset to 0.
				if(spellInfo != null && unit.getSkillAgre() >= spellInfo.getLastTemplate().getTriggerAnger(unit)){
					unit.setSkillAgre(0);
					//设置暂不加怒气时，在第一次触发必杀技时，需要将该标志设置为false。
					unit.setFirstSpecial(false);
					ResSkillUnit rs = new ResSkillUnit(unit, false);
					unit.addSpecialCD(Integer.MIN_VALUE + 1);
					addSkillQueue(rs, spellInfo.getLastTemplate(), igoreSpellUnit);
				}
			}
		}
	}
	
	public void runAtkSkillAI() {
		triggerSpell(initFromCube, atkUnits, atkSpellUnits);
	}
	
	public void runDefSkillAI() {
		triggerSpell(initEnemyCube, defUnits, defSpellUnits);
	}
	
	private void initSnakeLife(IBattleUnit[] snakeLifeUnits, IBattleCubeFormation cubeFormation, boolean form){
		//找到拥有蛇形被动的单位，记录其所在列上的单位
		for (IBattleUnit unit : cubeFormation.findAllAlive()) {
			for (UnitSpellInfo info : unit.getSpellSet().getPassiveSpellArray()) {
				if (info != null && (info.getLastTemplate().getType() == 14 || info.getLastTemplate().getEffect() == 106)) {
					// A snake unit at index 6 or more ends the whole scan, leaving the arrays as
					// they are.
					if (unit.getWarIndex() >= 6) {
						return;
					}
					int index = unit.getWarIndex();
					// Walks down one column, three slots apart, capped at 9: war index 1 fills
					// slots 0, 1 and 2 with units at 1, 4 and 7. Slot 0 holds the snake unit
					// itself.
					for (int i = 0; index < 9; i++, index += 3){
						addSnakeLifeUnit(snakeLifeUnits, cubeFormation, i, index);
					}
					break;
				}
			}
		}
	}
	
	private void addSnakeLifeUnit(IBattleUnit[] snakeLifeUnits, IBattleCubeFormation cubeForm, int i, int index){
		if (cubeForm.array().length > i) {
			IBattleUnit unit = cubeForm.array()[index];
			if (unit != null) {
				snakeLifeUnits[i] = unit;
			}
		}
	}

	private void changeSnakeLifeIndex(List<IBattleUnit> units, IBattleUnit[] snakeLifeUnits){
		//保证[1]和[2]都不为空
		if(snakeLifeUnits[1] == null || snakeLifeUnits[2] == null ){
			return;
		}
		
		int t1 = -1;
		int t2 = -1;
		for(int i=0;i<units.size();i++){
			IBattleUnit unit = units.get(i);
			if(snakeLifeUnits[1] == unit){
				t1=i;
			}else if(snakeLifeUnits[2] == unit){
				t2=i;
			}
		}
		//中排在上排之前
		if(t1 != -1 && t2 != -1 && (t2 < t1)){
			units.set(t2, snakeLifeUnits[1]);
			units.set(t1, snakeLifeUnits[2]);
		}
	}
	
	public boolean execSnakeLife(IBattleUnit targetUnit, int hurt) {
		if (targetUnit.isDie() && targetUnit.getWarIndex() <= 17 && targetUnit.getWarIndex() % 3 != 0 && !isJiuhu(targetUnit.getProfessionType())) {
			if(!targetUnit.getStateList().isValidPassive()){
				return false;
			}
			//自身没复活技能的兵拥有了复活技能效果时不能进行蛇形走位
			UnitSpellSet skillSet = targetUnit.getSpellSet();
			for (UnitSpellInfo info : skillSet.getPassiveSpellArray()) {
				if (info != null && info.getLastTemplate() != null && info.getLastTemplate().getEffect() == 9 && !targetUnit.isRevived()) {
					return false;
				}
			}
			// Slot 0 is the snake unit; slots 1 and 2 are the units it can revive.
			IBattleUnit[] units = initFromCube.contains(targetUnit) ? fsnakeLifeUnits : esnakeLifeUnits;
			for (int i = 1; i < units.length; i++) {
				IBattleUnit target = units[i];
				if (target != null && target == targetUnit) {
					IBattleUnit unit = units[0];
					if(unit.isDie() || unit.getStateList().isForbidAttack()){
						return false;
					}
					for (UnitSpellInfo info : unit.getSpellSet().getPassiveSpellArray()) {
						if (info != null && info.getLastTemplate().getType() == 14 && info.getLastTemplate().getEffect() == 62) {
							targetUnit.getStateList().clear();
							int reliveHp = unit.attributes().getInt(1);
							// Revive HP is attribute 1 of the snake unit times the effect percent,
							// floored and at least 1: 2000 at 35 gives 700.
							reliveHp = (int) Math.floor(reliveHp * (info.getLastTemplate().getEffectValue(info.getSpellEffectMap()) / 100.0f));
							reliveHp = reliveHp <= 0 ? 1 : reliveHp;
							// Only a positive actual HP change counts toward the snake unit's cure
							// output.
							reliveHp = changeCurrentHp(targetUnit, reliveHp);
							if (reliveHp > 0) {
								unit.getStatistic().cureOutput += reliveHp;
							}
							// The damage that killed the target is taken by the snake unit instead
							// and shown as its second target entry.
							hurt = buckleBlood(unit, hurt);
							S2CFightMsg.ActionTargetInfo.Builder b1 = S2CFightMsg.ActionTargetInfo.newBuilder();
							b1.setEffectType(11);
							b1.setEffectValue(reliveHp);
							b1.setPosition(getPosition(targetUnit));
							b1.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));
							S2CFightMsg.ActionTargetInfo.Builder b2 = S2CFightMsg.ActionTargetInfo.newBuilder();
							b2.setEffectType(15);
							b2.setEffectValue(hurt);
							b2.setPosition(getPosition(unit));
							b2.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));
							S2CFightMsg.TriggerEffect.Builder actionEffect = S2CFightMsg.TriggerEffect.newBuilder();
							actionEffect.setType(63);
							actionEffect.setValue(0);
							b2.addActiveEffect(actionEffect);
							
							S2CRoleMsg.SkillInfo.Builder skillInfo = S2CRoleMsg.SkillInfo.newBuilder();
							skillInfo.setSkillId(info.getLastSpellId());
							skillInfo.setLevel(info.getLevel());
							S2CFightMsg.BattleAction.Builder tmpAction = S2CFightMsg.BattleAction.newBuilder();
							tmpAction.setFromPos(getPosition(unit));
							tmpAction.setType(2);
							tmpAction.addTarget(b1);
							tmpAction.addTarget(b2);
							tmpAction.addSkill(skillInfo);
							tmpActions.add(tmpAction);
							
							//临时切换当前action，生成行动结束状态后恢复
							S2CFightMsg.BattleAction.Builder temp = action;
							action = tmpAction;
							StateActionEnd actionEnd = createActionEnd(unit);
							unit.setStateActionEnd(actionEnd);
							action = temp;
							// True only when a revive was applied and its action queued.
							return true;
						}
					}
				}
			}

		}
		return false;
	}
	
	/**
	 * Same revive as execSnakeLife for effect 106, but no damage is passed to the snake unit and
	 * only war indexes 3 to 17 qualify.
	 */
	public boolean triggerEffect106(IBattleUnit targetUnit, int hurt) {

		if (targetUnit.isDie() && targetUnit.getWarIndex() <= 17 && targetUnit.getWarIndex() >= 3 && !isJiuhu(targetUnit.getProfessionType())) {
			if(!targetUnit.getStateList().isValidPassive()){
				return false;
			}
			//自身没复活技能的兵拥有了复活技能效果时不能进行蛇形走位
			UnitSpellSet skillSet = targetUnit.getSpellSet();
			for (UnitSpellInfo info : skillSet.getPassiveSpellArray()) {
				if (info != null && info.getLastTemplate() != null && info.getLastTemplate().getEffect() == 9 && !targetUnit.isRevived()) {
					return false;
				}
			}
			IBattleUnit[] units = initFromCube.contains(targetUnit) ? fsnakeLifeUnits : esnakeLifeUnits;
			for (int i = 1; i < units.length; i++) {
				IBattleUnit target = units[i];
				if (target != null && target == targetUnit) {
					IBattleUnit unit = units[0];
					if(unit.isDie() || unit.getStateList().isForbidAttack()){
						return false;
					}
					for (UnitSpellInfo info : unit.getSpellSet().getPassiveSpellArray()) {
						if (info != null && info.getLastTemplate().getType() == 14 && info.getLastTemplate().getEffect() == 106) {
							targetUnit.getStateList().clear();
							int reliveHp = unit.attributes().getInt(1);
							reliveHp = (int) Math.floor(reliveHp * (info.getLastTemplate().getEffectValue(info.getSpellEffectMap()) / 100.0f));
							reliveHp = reliveHp <= 0 ? 1 : reliveHp;
							reliveHp = changeCurrentHp(targetUnit, reliveHp);
							if (reliveHp > 0) {
								unit.getStatistic().cureOutput += reliveHp;
							}
							S2CFightMsg.ActionTargetInfo.Builder b1 = S2CFightMsg.ActionTargetInfo.newBuilder();
							b1.setEffectType(11);
							b1.setEffectValue(reliveHp);
							b1.setPosition(getPosition(targetUnit));
							b1.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));
							
							S2CRoleMsg.SkillInfo.Builder skillInfo = S2CRoleMsg.SkillInfo.newBuilder();
							skillInfo.setSkillId(info.getLastSpellId());
							skillInfo.setLevel(info.getLevel());
							S2CFightMsg.BattleAction.Builder tmpAction = S2CFightMsg.BattleAction.newBuilder();
							tmpAction.setFromPos(getPosition(unit));
							tmpAction.setType(2);
						    tmpAction.addTarget(b1);
							tmpAction.addSkill(skillInfo);
							tmpActions.add(tmpAction);
							
							//临时切换当前action，生成行动结束状态后恢复
							S2CFightMsg.BattleAction.Builder temp = action;
							action = tmpAction;
							StateActionEnd actionEnd = createActionEnd(unit);
							unit.setStateActionEnd(actionEnd);
							action = temp;
							return true;
						}
					}
				}
			}

		}
	
		return false;
	}
	
	/**
	 * 蛇形的中毒伤害,BUFFER特殊处理
	 * @param actionUnit
	 */
	public void execSnakePoisonBuff(IBattleUnit actionUnit) {
		if (actionUnit.isDie()) {
			return;
		}
		UnitStateList stateList = actionUnit.getStateList();
		IHoldState state = stateList.get(502);
		if (state != null) {
			// Read before updateState, which may change the count.
			int execCount = state.count();
			updateState(actionUnit, state, false);
			BufferConfig bufferConfig = BufferConfigProvider.getDefault().get(state.getSpellTemplate().getBufferId());
			if(bufferConfig == null){
				return;
			}
			// Params must hold at least two parts split by "_"; the second is added once for each
			// stack past the first.
			String[] params = bufferConfig.getParams().split("\\_");
			double[] ds = bufferConfig.getDoubleValues(state.getSpellEffectMap(), state.getSpellTemplate().getBufferId());
			double value = ds[1];
			double param = Double.parseDouble(params[1]);
			for (int i = 1; i < execCount; i++) {
				value += param;
			}
			// Percent grows with stacks: base 5, step 2, count 3 gives 9%, so attribute 0 of 10000
			// takes 900.
			int blood = (int) Math.floor(actionUnit.attributes().getInt(0) * (value / 100));
			S2CFightMsg.StateCycleEffect.Builder b = S2CFightMsg.StateCycleEffect.newBuilder();
			b.setStateId(bufferConfig.getId());
			b.setPosition(getPosition(actionUnit));
			b.setEffectType(bufferConfig.getType());
			b.setEffectValue(buckleBlood(actionUnit, blood));
			// Writes into the current action, so one must be in progress.
			action.addStateCycle(b);
		}
	}
	
	/**
	 * 敌方单位身上有天舞BUFF时，对行动单位追加一次反击
	 * @param actionUnit
	 */
	private void execSnakeDanceBuff(IBattleUnit actionUnit) {
		if (actionUnit.getWarIndex() > 17) {
			return;
		}
		// Looks for the dance state on the actor's opposing formation.
		IBattleCubeFormation cubeForm = initFromCube.contains(actionUnit) ? initEnemyCube : initFromCube;
		for (IBattleUnit unit : cubeForm.array()) {
			if (unit == null || unit.isDie()) {
				continue;
			}
			UnitStateList stateList = unit.getStateList();
			IHoldState state = stateList.get(501);
			// Only the first enemy found with the state adds a counterattack; a spell id of 0 or
			// less also ends the search.
			if (state != null) {
				updateState(unit, state, false);
				//获取天舞的BUFF技能id
				int spellId = state.getTemplate().getIntValue(null, 0);
				if (spellId <= 0) {
					return;
				}
				// Queued in backUnits and handled after the current action, with type 11.
				addCounterattack(unit, actionUnit, spellId, state.getSpellTemplate().getLevel(), 11, 0, 0);
				return;
			}
		}
	}
	
	private void addCounterattack(IBattleUnit actionUnit, IBattleUnit targetUnit, int spellId, short spellLevel, int type, int buffType, int value){
		// Because && binds tighter than ||, a dead actor is skipped only when its war index is
		// non-negative; a target with index above 17 is always skipped.
		if (actionUnit.getWarIndex() >= 0 && actionUnit.isDie()  || targetUnit.getWarIndex() > 17){
			return;
		}
		BlackAction blackAction = new BlackAction();
		blackAction.actionUnit = actionUnit;
		blackAction.targetUnit = targetUnit;
		blackAction.spellId = spellId;
		blackAction.spellLevel = spellLevel;
		blackAction.type = type;
		blackAction.tarList = new ArrayList<>();
		blackAction.tarList.add(blackAction.targetUnit);
		blackAction.buffType = buffType;
		blackAction.value = value;
		backUnits.add(blackAction);
	}
	
	private void updateState(IBattleUnit unit, IHoldState state, boolean all) {
		state = BuffUtil.updateState(unit, state, all);
		// 消除掉的状态记录下来
		if (state != null && state.getRemaining() == 0) {
			S2CFightMsg.LostStateInfo.Builder lostState = S2CFightMsg.LostStateInfo.newBuilder();
			lostState.setPosition(getPosition(unit));
			lostState.setStateId(state.getTemplate().getId());
			lostState.setRepeatNum(0);
			action.addLostState(lostState);
		}
	}
	
	/**
	 * Returns the first alive unit, in findAllAlive order, whose active or special spell passes
	 * isSpellPassive with 1; null when none does.
	 */
	private IBattleUnit getIgoreSpeedUnit(IBattleCubeFormation cube, boolean active){
		for(IBattleUnit unit : cube.findAllAlive()){
			UnitSpellInfo info = null;
			if(active){
				info = unit.getSpellSet().getActiveSpell();
			}else{
				info = unit.getSpellSet().getSpecialSpell();
			}
			if(SpellUtil.isSpellPassive(info, 1)){
				return unit;
			}
		}
		return null;
	}
	
	/**
	 * Routes a queued skill to one of three queues. The ignore queue wins when the target has a
	 * passive count, charged skills (xuli > 0) come next, and everything else goes to skillQueue.
	 * Each queue drops new entries silently once its size exceeds 100, so a queue can hold at most
	 * 101 entries.
	 */
	private void addSkillQueue(ResSkillUnit rs, SpellTemplate spellTemplate, IBattleUnit target) {
		if (SpellUtil.hasPassiveCount(target)) {
			if (igoreQueue.size() > 100) {
				return;
			}
			igoreQueue.add(rs);
			
		} else if (spellTemplate.getXuli() > 0) {
			if (xuliQueue.size() > 100) {
				return;
			}
			
			// 减少蓄力回合
			IHoldState state = rs.unit.getStateList().get(526);
			if (state != null) {
				rs.xuli = spellTemplate.getXuli() - state.getTemplate().getIntValue(state.getSpellEffectMap(), state.getTemplate().getId());
				if (rs.xuli <= 0) {
					rs.xuli = 0;
				}
			} else {
				rs.xuli = spellTemplate.getXuli();
			}
			xuliQueue.add(rs);
			// The queue is re-sorted after every add so that pollSkill's first-match scan follows
			// xuliComparator order.
			Collections.sort(xuliQueue, xuliComparator);
			
			// This announces the start of charging as its own action, so battleRound must be
			// non-null here.
			buildXuli(rs.unit, spellTemplate, 13, true);
		} else {
			if (skillQueue.size() > 100) {
				return;
			}
			// -1 marks an immediate skill: isOver() is true and isXuli() is false.
			rs.xuli = -1;
			skillQueue.add(rs);
			Collections.sort(skillQueue, skillComparator);
		}
		
	}
	
	/**
	 * Poll order is the first ready charged skill in sorted order, then the ignore queue, then
	 * skillQueue. Returns null when nothing is ready. The removal inside the loop is followed at
	 * once by a return, so the loop never advances after it.
	 */
	private ResSkillUnit pollSkill() {
		if (!xuliQueue.isEmpty()) {
			for (ResSkillUnit rs : xuliQueue) {
				if (rs.isOver()) {
					xuliQueue.remove(rs);
					return rs;
				}
			}
		}
		
		ResSkillUnit rs = igoreQueue.poll();
		if (rs != null) {
			return rs;
		}
		return skillQueue.poll();
	}
	
	/**
	 * Only entries still counting down are decremented. Entries at 0 stay until pollSkill takes
	 * them.
	 */
	private void delXuli() {
		if (!xuliQueue.isEmpty()) {
			for (ResSkillUnit rs : xuliQueue) {
				if (!rs.isOver()) {
					rs.xuli --;
				}
			}
		} else {
			return;
		}
	}
	
	/**
	 * With create, the charge is sent as a separate action on battleRound. Otherwise the target is
	 * appended to the current action, which must be non-null.
	 */
	private void buildXuli(IBattleUnit unit, SpellTemplate spellTemplate, int effectType, boolean create) {
		if (create) {
			S2CFightMsg.BattleAction.Builder builder = ServerBattleUtil.newBattleAction(getPosition(unit), 12);
			builder.addTarget(ServerBattleUtil.buildActionTargetMsg(effectType, 0, getPosition(unit), null));
			builder.addSkill(ServerBattleUtil.buildSkillMsg(spellTemplate.getId(), spellTemplate.getLevel()));
			battleRound.addAction(builder);
		} else {
			action.addTarget(ServerBattleUtil.buildActionTargetMsg(effectType, 0, getPosition(unit), null));
		}
		
	}
	
	/**
	 * Returns true only when the target is alive, is not the actor, holds state 503, and has more
	 * than one living unit on its side. The last survivor can always be selected.
	 */
	private boolean isNoSelectTarget(IBattleUnit actionUnit, IBattleUnit targetUnit) {
		if (targetUnit == null) {
			return false;
		}
		if (targetUnit.isDie()) {
			return false;
		}
		if (actionUnit == targetUnit) {
			return false;
		}
		
		IHoldState state = targetUnit.getStateList().get(503);
		if (state == null) {
			return false;
		}
		// Side is decided by membership in initFromCube. Any unit not in it is treated as the
		// enemy side.
		IBattleCubeFormation cube = initFromCube.contains(targetUnit) ? initFromCube : initEnemyCube;
		List<IBattleUnit> unitList = cube.findAllAlive();
		if (unitList.size() > 1) {
			return true;
		}
		return false;
	}
	
	
	/**
	 * 打断技能
	 * @param actionUnit
	 * @return
	 */
	private boolean interruptSkill(IBattleUnit actionUnit) {
		
		// Joint spells are never interrupted.
		if (actionUnit.isJointSpell()) {
			return false;
		}
		
		IHoldState state = null;
		IBattleCubeFormation cube = initFromCube.contains(actionUnit) ? initEnemyCube : initFromCube;
		List<IBattleUnit> units = cube.findAllAlive();
		// The scan stops at the first living opponent holding state 71, or 503 when it has no 71.
		// Units forbidden to cast are skipped.
		for (IBattleUnit unit : units) {
			
			// 不能打段
			if (unit.getStateList().isForbidCastSkill()) {
				continue;
			}
			
			state = unit.getStateList().get(71);
			
			if (state == null) {
				state = unit.getStateList().get(503);
			}
			
			if (state != null) {
				int spellId = state.getTemplate().getIntValue(null, 0);
				// A counterattack needs more than one living opponent and a positive spell id.
				// Otherwise the state is only passed to updateState, and the skill still counts as
				// interrupted.
				if (units.size() > 1 && spellId > 0) {
					short spellLevel = state.getSpellTemplate().getLevel();	
					int buffType = state.getType();
					addCounterattack(unit, actionUnit, spellId, spellLevel, 7, buffType, 0);
				} else {
					updateState(unit, state, false);
				}
				
				return true;
			}
			
		}
		
		return false;
	}
	
	/**
	 * Only the first passive with hidden skill 5 that lists the coming round (round + 1) fires.
	 */
	private boolean interruptNormal(IBattleUnit unit) {
		if (unit.isDie()) {
			return false;
		}
		
		// 不能施法
		if (unit.getStateList().isForbidCastSkill()) {
			return false;
		}
		
		// 被动
		if (unit.getSpellSet().getPassiveEnableNumber() > 0) {
			for (UnitSpellInfo info : unit.getSpellSet().getPassiveSpellArray()) {
				if (info == null) {
					continue;
				}
				// 验证 触发回合
				if (info.getLastTemplate().getHiddenSkill() == 5 
						&& info.getLastTemplate().getTriggerRoundArray() != null) {
					for (int r : info.getLastTemplate().getTriggerRoundArray()) {
						if (r == round + 1) {
							IBattleUnit targetUnit;
							List<IBattleUnit> list = CubeUtil.findTargets(unit, info.getLastTemplate().getTargetType(), info.getLastTemplate().getTargetNum(info.getSpellEffectMap()), info.getLastTemplate().getOutlineType());
							// With no targets found, the unit targets itself. That makes the
							// target side its own, so the type is 6 rather than 2.
							targetUnit = list == null || list.isEmpty() ? unit : list.get(0);
							int blackType = (targetUnit.getFormation().contains(unit)) ? 6 : 2; 
							addCounterattack(unit, targetUnit, info.getLastSpellId(), info.getLevel(), blackType, 0, 0);
							return true;
						}
					}
				}
			}
		}
		return false;
		
	}
	
	/**
	 * Falls back to the buffer named by the state's spell template. Returns 0 when neither config
	 * exists, and callers treat only values above 0 as a skill id.
	 */
	private int splitStateSkill(IHoldState state) {
		BufferConfig bufferConfig = state.getTemplate();
		if (bufferConfig == null) {
			bufferConfig = BufferConfigProvider.getDefault().get(state.getSpellTemplate().getBufferId());
		}
		
		if (bufferConfig != null) {
			return bufferConfig.getIntValue(null, 0);
		}
		return 0;
	}
	
	private void clearStateTarget(IBattleUnit unit, BufferConfig config) {
		// Lock targets are cleared on both sides, and only for type 503.
		if (config.getType() == 503) {
			IBattleUnit[] units = initFromCube.array();
			for (IBattleUnit other : units) {
				if (other == null) {
					continue;
				}
				if (other.getStateList().getLockTarget() == unit) {
					other.getStateList().setLockTarget(null);
				}
			}
			
			units = initEnemyCube.array();
			for (IBattleUnit other : units) {
				if (other == null) {
					continue;
				}
				if (other.getStateList().getLockTarget() == unit) {
					other.getStateList().setLockTarget(null);
				}
			}
		}
	}
	
	/**
	 * Removes at most one entry, either the first null or the first no-select target, then stops.
	 */
	private void clearNoSelect(IBattleUnit actionUnit, List<IBattleUnit> units) {
		for (Iterator<IBattleUnit> it = units.iterator(); it.hasNext();) {
			IBattleUnit unit = it.next();
			if (unit == null) {
				it.remove();
				break;
			}
			
			if (isNoSelectTarget(actionUnit, unit)) {
				it.remove();
				break;
			}
		}
	}
	
	public boolean isHuanShi(IBattleUnit actionUnit, IBattleUnit targetUnit, UnitSpellInfo castSpell , int flag){
		if(actionUnit == targetUnit){
			return false;
		}
		boolean boo = false;
		IHoldState state = targetUnit.getStateList().get(83);
		if(state != null){
			// When flag is positive, this is skipped if any living ally of the actor also holds
			// state 83.
			if(flag > 0){
				List<IBattleUnit> unitList = actionUnit.getFormation().findAllAlive();
				for (IBattleUnit unit : unitList) {
					if(unit.getStateList().get(83) != null){
						return boo;
					}
				}
			}
			BlackAction ba = new BlackAction();
			ba.actionUnit = targetUnit;
			ba.targetUnit = actionUnit;
			ba.value = -1;
			ba.type = 10;
			if(castSpell != null){
				ba.spellId = castSpell.getLastTemplate().getId();
				ba.spellLevel = castSpell.getLastTemplate().getLevel();
			}
			backUnits.add(ba);
			
			// targetInfo and action must be non-null here. The recorded effect is 3 with value 0,
			// and a type 10 back action with value -1 is queued from the target to the actor.
			targetInfo.setEffectType(3);
			
			effectType = 3;
			effectValue = 0;
			effectTrigerFlag = 4;
			
			// Each trigger consumes one use. At zero remaining, the state is removed and reported
			// as lost.
			state.weakup();
			
			if (state.getRemaining() == 0) {
				targetUnit.getStateList().remove(state.getType());
				S2CFightMsg.LostStateInfo.Builder lostState = S2CFightMsg.LostStateInfo.newBuilder();
				lostState.setPosition(getPosition(targetUnit));
				lostState.setStateId(state.getTemplate().getId());
				lostState.setRepeatNum(0);
				action.addLostState(lostState);
			}
			boo = true;
		}
		return boo;
	}
	
	
	/**
	 * Returns 0 when death is prevented, otherwise hurt unchanged. hurt is negative damage, since
	 * death is currentHp + hurt <= 0. Any exception is logged and hurt is returned, so the damage
	 * still applies.
	 */
	private int avoidDeath(IBattleUnit targetUnit, int hurt, boolean zhansha) {
		try {
			if(targetUnit.attributes().currentHp + hurt <= 0 && !isJiuhu(targetUnit.getProfessionType())){
				// 天命 免死
				if (targetUnit.getStateList().isValidPassive() && canBusi && targetInfo != null) {
					for (UnitSpellInfo info : targetUnit.getSpellSet().getPassiveSpellArray()) {
						if (info == null) {
							continue;
						}
						if(info.getLastTemplate().getType() ==7 && info.getLastTemplate().getEffect() == 25){
							// The threshold depends on reliveCount. At 0 it is 0, so any positive
							// rate saves. At 1 it is a random roll from 0 to 9999. Above 1 it is
							// 10000. For example, at rate 5000 the first save always works, the
							// second has an even chance, and later ones fail.
							int random = targetUnit.getStatistic().reliveCount == 0 ? 0 : 
								(targetUnit.getStatistic().reliveCount > 1) ? 10000 : (int) (Math.random() * 10000);
								
							if (info.getLastTemplate().getEffectRate(info.getSpellEffectMap()) > random) {
								S2CFightMsg.TriggerEffect.Builder triggerEffect = S2CFightMsg.TriggerEffect.newBuilder();
								triggerEffect.setType(info.getLastTemplate().getEffect());
								triggerEffect.setValue(0);
								targetInfo.addPassiveEffect(triggerEffect);
								
								BufferConfig config = BufferConfigProvider.getDefault().get((int) info.getLastTemplate().getConfigure().getEffectValueByIndex(0));
								if (config != null) {
									IHoldState holdState = gainState(targetUnit, info, config, targetUnit, true);
									if (holdState != null) {
										S2CFightMsg.NewStateInfo.Builder state = S2CFightMsg.NewStateInfo.newBuilder();
										state.setStateTrigger(false);
										state.setTriggerId(info.getSpellId());
										state.setStateId(config.getId());
										state.setStateLevel(info.getLevel());
										state.setResult(0);
										state.setFromPos(getPosition(targetUnit));
										targetInfo.addNewState(state);
									}
								}
								
								targetUnit.getStatistic().reliveCount++;
								return 0;
							}
						}
					}
				}
				
				// Execution (zhansha) still allows the unit's own save, but not saves from allies.
				if (zhansha) {
					return hurt;
				}
				// 队友免死
				List<IBattleUnit> unitList = targetUnit.getFormation().findAllAlive();
				for (IBattleUnit unit : unitList) {
					
					// 不能攻击
					if (unit.getStateList().isForbidAttack()) {
						continue;
					}
					
					// 被动
					if (unit.getStateList().isValidPassive()) {
						for (UnitSpellInfo info : unit.getSpellSet().getPassiveSpellArray()) {
							if (info == null) {
								continue;
							}
							// The limit uses the saving ally's reliveCount, not the target's.
							if (info.getLastTemplate().getType() == 7 
									&& info.getLastTemplate().getEffect() == 37
									&& unit.getStatistic().reliveCount < info.getLastTemplate().getSpecialNum(info.getSpellEffectMap())) {
								unit.getStatistic().reliveCount++;
								
								clearBuff(unit, targetUnit, false);
								
								S2CFightMsg.TriggerEffect.Builder b = S2CFightMsg.TriggerEffect.newBuilder();
								b.setType(info.getLastTemplate().getEffect());
								b.setValue(getPosition(unit));
								targetInfo.addPassiveEffect(b);
								
								SpellTemplate spellTemplate = info.getLastTemplate();
								// The buff is applied when a roll out of 10000 falls below the
								// buffer rate.
								if (spellTemplate.getBufferId() > 0 && RandomUtil.random(10000) < spellTemplate.getBufferRate(info, unit.getStateList())) {
									S2CFightMsg.NewStateInfo.Builder state = S2CFightMsg.NewStateInfo.newBuilder();
									state.setFromPos(getPosition(targetUnit));
									state.setStateTrigger(false);
									state.setTriggerId(info.getSpellId());
									state.setStateId(spellTemplate.getBufferId());
									state.setStateLevel(info.getLevel());
									state.setResult(0);
									
									BufferConfig bufferConfig = BufferConfigProvider.getDefault().get(spellTemplate.getBufferId());
									targetUnit.getStateList().add(info, bufferConfig, unit);
									
									targetInfo.addNewState(state);
								}
								return 0;
							}
						}
					}
					
					UnitSpellInfo info = unit.getSpellSet().getSpecialSpell();
					if (info != null && info.getLastTemplate().getTriggerHurtType() == 7 
							&& info.getLastTemplate().getEffect() == 31
							&& info.getLastTemplate().getSpecialNum(info.getSpellEffectMap()) > unit.getStatistic().reliveCount) {
						// The count is spent even if the trigger skill lookup fails.
						unit.getStatistic().reliveCount++;
						SpellTemplate spellTemplate = SpellTemplateManager.getDefault().find(info.getLastTemplate().getTriggerSkill(), info.getLevel());
						UnitSpellInfo spellInfo = UnitSpellInfo.create(spellTemplate, null);
						// 立即复活
						if (spellTemplate != null && spellTemplate.getEffect() == 37) {
							
							clearBuff(unit, targetUnit, true);
							
							S2CFightMsg.TriggerEffect.Builder triggerEffect = S2CFightMsg.TriggerEffect.newBuilder();
							triggerEffect.setType(spellTemplate.getEffect());
							triggerEffect.setValue(getPosition(unit));
							targetInfo.addPassiveEffect(triggerEffect);
							
							BufferConfig config = BufferConfigProvider.getDefault().get(spellTemplate.getBufferId());
							if (config == null) {
								return 0;
							}
							IHoldState holdState = gainState(targetUnit, spellInfo, config, unit, true);
							if (holdState != null) {
								S2CFightMsg.NewStateInfo.Builder state = S2CFightMsg.NewStateInfo.newBuilder();
								state.setStateTrigger(false);
								state.setTriggerId(spellTemplate.getId());
								state.setStateId(config.getId());
								state.setStateLevel(spellTemplate.getLevel());
								state.setResult(0);
								state.setFromPos(getPosition(unit));
								targetInfo.addNewState(state);
								return 0;
							}
							return 0;
						} else {
							
							// Without an immediate revive, a type 6 back action is queued and the
							// target still takes the damage.
							BlackAction ba = new BlackAction();
							ba.actionUnit = unit;
							ba.targetUnit = targetUnit;
							ba.spellId = info.getTemplate().getTriggerSkill();
							ba.spellLevel = info.getLevel();
							ba.type = 6;
							ba.tarList = new ArrayList<>();
							ba.tarList.add(targetUnit);
							backUnits.add(ba);
							S2CFightMsg.TriggerEffect.Builder triggerEffect = S2CFightMsg.TriggerEffect.newBuilder();
							triggerEffect.setType(100);
							triggerEffect.setValue(getPosition(unit));
							targetInfo.addPassiveEffect(triggerEffect);
							
							return hurt;
						}
					}
				}
			}else{
				return hurt;
			}
		} catch (Exception e) {
			logger.error("avoid death exception : ", e);
		}
		return hurt;
		
	}
	
	private void execFragrantTrace(IBattleUnit actionUnit, IBattleUnit targetUnit) {
		List<IBattleUnit> list = null;
		IBattleCubeFormation cube = initFromCube.contains(actionUnit) ? initFromCube : initEnemyCube;
		
		// 只对敌方目标生效
		if (actionUnit != targetUnit && !cube.contains(targetUnit)) {
			cube = (cube == initFromCube) ? initEnemyCube : initFromCube;
			list  = cube.findAllAlive();
			
			UnitStateList stateList = null;
			IHoldState state = null;
			for (IBattleUnit unit : list) {
				stateList = unit.getStateList();
				state = stateList.get(504);
				if(state != null) {
					
					updateState(unit, state, false);
					
					int skillId = splitStateSkill(state);
					if (skillId > 0) {
						short spellLevel = state.getSpellTemplate().getLevel();
						
						int value = 0;
						addCounterattack(unit, unit, skillId, spellLevel, 12, 0, value);
					}
					
				}
			}
		}
	}
	
	public void clearBuff(IBattleUnit actionUnit, IBattleUnit targetUnit, boolean notive) {
		// An actor from the other side removes buffs, and one from the same side removes debuffs.
		// Fixed states are never removed.
		boolean clearBuff = !targetUnit.getFormation().contains(actionUnit);
		// 驱散方式
		List<IHoldState> removeStateList = new ArrayList<>();
		UnitStateList stateList = targetUnit.getStateList();
		// 优先清理高等级的buff
		int lastLevel = 0;
		for (IHoldState state : stateList.allTiming()) {
			if (clearBuff == state.isBuff() && !state.isFixed()) {
				int level = BufferConfigProvider.getDefault().getBufferLevel(state.getType());
				// Only the highest buffer level is kept, and equal levels accumulate. For example,
				// levels 2, 3, 3 remove both level-3 states.
				if (level > lastLevel) {
					removeStateList.clear();
					lastLevel = level;
				} else if (level < lastLevel) {
					continue;
				}
				
				removeStateList.add(state);
			}
		}
		
		if (clearBuff) {
			// 敌当场清理
			for (IHoldState state : removeStateList) {
				stateList.remove(state.getType());
				
				resumeAttack(targetUnit);
			}
		} else {
			// Removal from an ally is deferred through removeBuffs instead of happening now.
			RemoveBuffTar buffTar = new RemoveBuffTar();
			buffTar.unit = targetUnit;
			buffTar.removeStateList = removeStateList;
			removeBuffs.add(buffTar);
		}
		
		if (notive) {
			for (IHoldState state : removeStateList) {
				S2CFightMsg.LostStateInfo.Builder lostState = S2CFightMsg.LostStateInfo.newBuilder();
				lostState.setPosition(getPosition(targetUnit));
				// A stacked state reports the id of its first stacked entry.
				if(state.isRepeat()){//重叠累加的buff驱散要重置stateId
					RepeatHoldStateForType rs = (RepeatHoldStateForType)state;
					lostState.setStateId(rs.getStateList().get(0).getTemplate().getId());
				}else{
					lostState.setStateId(state.getTemplate().getId());
				}
				lostState.setRepeatNum(0);
				targetInfo.addLostState(lostState);
				
			}
		}
	
	}

    /**
     * 传奇魂计算伤害
     */
    public int calBurstSoulHurt(IBattleUnit actionUnit, int hurt, int effectType) {
        // Only effect type 2 with hurt above 10 and valid passives is eligible. Otherwise hurt is
        // returned unchanged.
        if (effectType != 2 || hurt <= 10 || !actionUnit.getStateList().isValidPassive()) {
            return hurt;
        }

        for (UnitSpellInfo info : actionUnit.getSpellSet().getPassiveSpellArray()) {
            if ((info == null) || (info.getLastTemplate().getEffect() != 70)
                    || (info.getLastTemplate().getEffectValue(info.getSpellEffectMap()) == 0)) {
                continue;
            }

            // Only the first effect-70 passive with a nonzero value applies. Hurt is multiplied by
            // a random factor bounded by 1 and that value.
            return (hurt * RandomUtil.randomByNum(1, (int) info.getLastTemplate().getEffectValue(info.getSpellEffectMap()), 1));

        }
        return hurt;
    }

    /**
     * 执行伤害触发技能
     *
     * @param castSpell
     *            施法技能数据
     * @param triggerHurtType
     *            触发技能类型
     */
    public void execTriggerHurt(UnitSpellInfo castSpell, int triggerHurtType, BlackAction curBlack) {
        // Does nothing unless the spell's trigger-hurt type matches the caller's.
        if (castSpell == null || (castSpell.getLastTemplate().getTriggerHurtType() != triggerHurtType)) {
            return;
        }

        /**
         * 被动累计次数 是否满足触发
         */
        if (SpellUtil.isTriggerHurtType(castSpell, 22)) {
            // 达到次数时清零且不触发
            if (SpellUtil.isEffect(castSpell, 74)) {
                // For trigger type 22 with effect 74, the counter is checked before it is
                // incremented. With value 3, three triggering hits raise it to 3, and the fourth
                // hit resets it to 0 without triggering. This reads the field actionUnit, not a
                // parameter.
                if (actionUnit.getStatistic().passiveCount >= castSpell.getLastTemplate().getEffectValue(castSpell.getSpellEffectMap())) {
                    // 被动技能次数清零
                    actionUnit.getStatistic().passiveCount = 0;
                    return;
                }
            }
            actionUnit.getStatistic().passiveCount++;
        }

        /**
         * 获取触发概率
         */
        if (ThreadLocalRandom.current().nextInt(10000) < castSpell.getLastTemplate().getTriggerSkillRate(castSpell, targetUnit.getStateList())) {

        } else {
            // 被动技能次数清零
            if (SpellUtil.isTriggerHurtType(castSpell, 22)) {
                // A failed roll also resets the counter, so it only grows across consecutive
                // successful triggers.
                actionUnit.getStatistic().passiveCount = 0;
            }
            return;
        }
        //////////// 初始化反击单位///////////////////////////////////
        BlackAction ba = new BlackAction();
        // Reached only when nextInt(10000), which is 0..9999, fell below the trigger rate, so the
        // rate is in ten-thousandths: 2500 gives 25%.
        ba.actionUnit = actionUnit;
        ba.spellId = castSpell.getLastTemplate().getTriggerSkill();
        ba.spellLevel = castSpell.getLevel();

        // 设置反击目标
        setBackTargetUnit(ba.actionUnit, ba.actionUnit, ba, ba.spellId, ba.spellLevel);


        // 类型19的触发技能放到最前面
        if (triggerHurtType != 19) {
            // Ordinary triggers join the end of backUnits. Type 19 is put at the head so it runs
            // before anything already queued.
            backUnits.add(ba);
        } else {
            backUnits.addFirst(ba);
        }

        // ba is already queued, but it is the same object, so setting actionType here still takes
        // effect. It is inherited only when the current action's type is positive.
        if (curBlack != null && curBlack.actionType > 0) {
            ba.actionType = curBlack.actionType;
        }

    }

    /**
     * 伤血转移
     *
     * @param targetUnit
     *            单位
     * @param hurt
     *            伤害值
     */
    private void trigger72(IBattleUnit targetUnit, int hurt){
        if (targetUnit.isDie()) {
            return;
        }

        // Only negative hurt, meaning damage, is handled here.
        if (hurt >= 0) {
            return;
        }

        UnitSpellSet set = targetUnit.getSpellSet();
        UnitSpellInfo[] spells = set.getPassiveSpellArray();
        for (UnitSpellInfo info : spells) {
            if ((info == null) || (info.getLastTemplate().getEffect() != 72)) {
                continue;
            }

            hurt = Math.abs(hurt);
            float f = info.getLastTemplate().getEffectValue(info.getSpellEffectMap()) / 100f;
            if (hurt / targetUnit.attributes().getFloat(0) <= f) {
                continue;
            }

            // Damage beyond the ratio is given back as healing. With attribute 0 at 1000 and a
            // value of 30 (f = 0.3), a hit of -500 gives 500 - 300 = 200. Only the first effect-72
            // passive over its threshold applies.
            int blood = (int) (hurt - targetUnit.attributes().getFloat(0) * f);
            // The amount returned by changeCurrentHp, not the requested one, is counted and
            // reported.
            blood = this.changeCurrentHp(targetUnit, blood);
            targetUnit.getStatistic().cureOutput += blood;

            S2CFightMsg.TriggerEffect.Builder triggerEffect = S2CFightMsg.TriggerEffect.newBuilder();
            triggerEffect.setType(72);
            triggerEffect.setValue(blood);
            targetInfo.addPassiveEffect(triggerEffect);
            break;
        }
    }

    /**
     * 主动发动攻击（怒魂附体）
     *
     * @param targetUnit 单位
     */
    private void trigger73(IBattleUnit targetUnit) {
        if (targetUnit.isDie()) {
            return;
        }

        // Scans the side opposite the target: if the target is in fromCube, the units of
        // targetCube are checked.
        IBattleCubeFormation cube = fromCube.contains(targetUnit) ? targetCube : fromCube;

        UnitSpellInfo aSpell;
        SpellTemplate sTemp;

        for (IBattleUnit unit : cube.findAllAlive()) {
            aSpell = unit.getSpellSet().getActiveSpell();
            if ((aSpell == null) || (aSpell.getLastTemplate().getTriggerHurtType() != 20)
                    || unit.getStateList().isForbidAttack()) {
                continue;
            }

            sTemp = SpellTemplateManager.getDefault().findFirst(aSpell.getLastTemplate().getTriggerSkill());
            // The target's current HP ratio must be at or below the configured percentage. With a
            // value of 30, 250 of 1000 (0.25) qualifies.
            if ((sTemp == null) || (sTemp.getEffect() != 73) || (targetUnit.attributes().currentHp / targetUnit.attributes().getFloat(0) > sTemp.getEffectValue(null) / 100f)) {
                continue;
            }

            // Only one unit queues the counterattack. Units without a passive count are passed
            // over and the scan goes on.
            if (SpellUtil.hasPassiveCount(unit)) {
                this.addCounterattack(unit, targetUnit, sTemp.getId(), aSpell.getLevel(), 13, 0, 0);
                break;
            }
        }
    }

    /**
     * 加入开场buff
     */
    private void addOpenBuff(UnitSpellInfo spell, IBattleUnit actionUnit, List<IBattleUnit> list) {
        if ((spell == null) || (spell.getLastTemplate().getBufferId() == 0)
                || actionUnit == null || list == null || list.isEmpty()) {
            return;
        }

        BufferConfig bufferConfig = BufferConfigProvider.getDefault().get(spell.getLastTemplate().getBufferId());
        if ((bufferConfig == null) || !isNewOpenBuff(bufferConfig)) {
            return;
        }

        OpenFlag flag = new OpenFlag();
        flag.flagSpell = spell;
        flag.flagBuff = bufferConfig;
        flag.formUnit = actionUnit;
        flag.targetList = list;

        // Keyed by caster instance id, so a second open buff from the same caster replaces the
        // first.
        openFlagMap.put(actionUnit.getInstanceId(), flag);
    }

    /**
     * 判断是否为新的开场buff
     * @param config
     */
    public boolean isNewOpenBuff(BufferConfig config) {
        // Only these six buff types are stored as open buffs.
        if ((config.getType() == 506)
                || (config.getType() == 515)
                || (config.getType() == 517)
                || (config.getType() == 522)
                || (config.getType() == 530)
                || (config.getType() == 537)) {
            return true;
        }

        return false;
    }

    private void updateOpenBuff() {
        if (openFlagMap.isEmpty()) {
            return;
        }

        try {
            for (IBattleCubeFormation cube : battle.getWarSides()) {
                for (IBattleUnit unit : cube.findAllAlive()) {
                    // Only casters still alive when this runs apply their stored open buff.
                    if (openFlagMap.containsKey(unit.getInstanceId())) {
                        OpenFlag flag = openFlagMap.get(unit.getInstanceId());

                        BufferConfig config = null;
                        IHoldState state = null;
                        // An enemy buff is applied as is to the targets. Otherwise the caster
                        // gains flagBuff unless it already holds that type, and the targets
                        // receive the buff whose id is int value 0 of flagBuff.
                        if (BuffUtil.isEnemyBuff(flag.flagBuff)) {
                            config = flag.flagBuff;
                        } else {
                            state = unit.getStateList().get(flag.flagBuff.getType());
                            if (state == null) {
                                state = unit.getStateList().add(flag.flagSpell, flag.flagBuff, unit);
                            }

                            // 仅作用于自身的buff不再给目标加buff
                            if (BuffUtil.isSelfBuff(flag.flagBuff)) {
                                continue;
                            }

                            /** buffer ID为buff id buff = get(buffType) */
                            if (state != null) {
                                int buffId = 0;
                                try {
                                    buffId = flag.flagBuff.getIntValue(null, 0);
                                    config = BufferConfigProvider.getDefault().get(buffId);
                                } catch (Exception e) {
                                    // A failed lookup skips only this caster. The others are still
                                    // processed.
                                    logger.error(new StringBuilder("target state exception : ").append(flag.flagBuff.getId()).append(" - ").append(buffId).toString(), e);
                                    continue;
                                }
                            }

                        }

                        // Also reached when the caster's own state could not be added, since
                        // config then stays null.
                        if ((config == null) || flag.targetList.isEmpty()) {
                            continue;
                        }

                        int count = 0;
                        // This local builder shadows the field action, so each caster's open buffs
                        // are collected into an action of their own. The field is only touched in
                        // the fallback branch below.
                        S2CFightMsg.BattleAction.Builder action = S2CFightMsg.BattleAction.newBuilder();
                        for (IBattleUnit target : flag.targetList) {
                            // 排除已死亡或逃跑的
                            if ((target == null) || target.isDie()) {
                                count++;
                                continue;
                            }

                            // 同类断开
                            if (target.getStateList().get(config.getType()) != null) {
                                // A target that already holds a state of this type is skipped, so
                                // the same type never stacks.
                                continue;
                            }

                            state = target.getStateList().add(flag.flagSpell, config, unit);
                            if (state != null) {
                                S2CFightMsg.ActionTargetInfo.Builder targetInfo = S2CFightMsg.ActionTargetInfo.newBuilder();
                                targetInfo.setEffectType(7);
                                targetInfo.setEffectValue(0);
                                targetInfo.setPosition(getPosition(target));
                                targetInfo.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));
                                S2CFightMsg.NewStateInfo.Builder stateBuilder = S2CFightMsg.NewStateInfo.newBuilder();
                                stateBuilder.setStateTrigger(false);
                                stateBuilder.setTriggerId(flag.flagSpell.getLastSpellId());
                                stateBuilder.setStateId(flag.flagSpell.getLastTemplate().getBufferId());
                                stateBuilder.setStateLevel(flag.flagSpell.getLevel());
                                stateBuilder.setResult(0);
                                stateBuilder.setFromPos(getPosition(unit));
                                targetInfo.addNewState(stateBuilder);
                                action.addTarget(targetInfo);
                            }
                        }

                        // 全部挂不上,去发个空包
                        if (count > flag.targetList.size()) {
                            // The field action is swapped for a fresh builder so that addSkillBuff
                            // writes into it, then restored. The field actionUnit is set to the
                            // caster and is left that way afterwards.
                            S2CFightMsg.BattleAction.Builder temp = this.action;
                            this.action = S2CFightMsg.BattleAction.newBuilder();
                            this.action.setType(5);
                            actionUnit = flag.formUnit;
                            this.addSkillBuff(flag.flagSpell, true);

                            if (this.action.getTargetCount() > 0) {
                                battleRound.addAction(this.action);
                            }
                            this.action = temp;
                        } else if (action.getTargetCount() > 0) {
                            S2CRoleMsg.SkillInfo.Builder skillInfo = S2CRoleMsg.SkillInfo.newBuilder();
                            skillInfo.setSkillId(flag.flagSpell.getLastSpellId());
                            skillInfo.setLevel(flag.flagSpell.getLevel());
                            action.addSkill(skillInfo);
                            action.setType(5);
                            action.setFromPos(getPosition(unit));
                            battleRound.addAction(action);
                        }
                        action = null;

                    }
                }
            }

        } catch (Exception e) {
            // Any exception ends processing for all remaining casters after logging.
            logger.error("add open buff exception !", e);
        }

    }

    /**
     * buff类型buff触发技能逻辑
     */
    public void buffTriggerBuff(IBattleUnit actionUnit, IBattleUnit targetUnit, int buffType) {
        /** 是否拥有此buff */
        IHoldState state = targetUnit.getStateList().get(buffType);
        /** 是否异常 */
        if (state == null) {
            return;
        }
        /**
         * 逻辑是否正确
         */
        if (buffType == 507) {
            // Only buff type 507 has any effect. Joint spells never trigger it.
            if (actionUnit.isJointSpell()) {
                return;
            }

            UnitSpellInfo spellInfo = actionUnit.getSpellSet().getActiveSpell();
            if ((spellInfo == null) || (castSpell == null)) {
                return;
            }

            // 只有施放主动技能时,buff才触发
            if (spellInfo.getLastSpellId() != castSpell.getSpellId()) {
                // Compares the unit's active spell with the field castSpell, so only the active
                // skill triggers.
                return;
            }

            // 判断是不是同一阵容
            if (actionUnit.getFormation() == targetUnit.getFormation()) {
                // Units in the same formation do not trigger it.
                return;
            }
            /**
             * 需要获取到对应的触发概率
             */
			if (RandomUtil.random(10000) < state.getTemplate().getBuffRateByIndex(0)) {

			} else {
				return;
			}
			/**
			 * 技能模板ID为buff id buff = get(buffType)
			 */
			int buffId = state.getTemplate().getIntValue(null, 0);
			// The buff applied is the one whose id is int value 0 of the held buff's template.
			BufferConfig config = BufferConfigProvider.getDefault().get(buffId);
			if (config == null) {
				return;
			}

			// 被挂载buff
			if (gainState(targetUnit, state.getSpellInfo(), config, actionUnit, false) == null) {
				return;
			}

			stateBuilder = S2CFightMsg.NewStateInfo.newBuilder();

			stateBuilder.setStateTrigger(false);
			stateBuilder.setTriggerId(state.getSpellTemplate().getId());
			stateBuilder.setStateId(config.getId());
			stateBuilder.setStateLevel(state.getSpellTemplate().getLevel());
			stateBuilder.setResult(0);
			stateBuilder.setFromPos(getPosition(state.getFromUnit()));
			S2CFightMsg.ActionTargetInfo.Builder actionTarget = S2CFightMsg.ActionTargetInfo.newBuilder();
			actionTarget.setEffectType(7);
			actionTarget.setEffectValue(0);
			actionTarget.addNewState(stateBuilder);

			actionTarget.setPosition(getPosition(targetUnit));
			actionTarget.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));

			S2CFightMsg.BattleAction.Builder tmpAction = S2CFightMsg.BattleAction.newBuilder();
			tmpAction.setFromPos(getPosition(actionUnit));
			tmpAction.setType(5);
			tmpAction.addTarget(actionTarget);
			// createActionEnd works through the field action, so tmpAction is swapped in while it
			// runs and the saved builder is put back before tmpAction is added to the round.
			S2CFightMsg.BattleAction.Builder savedAction = action;
			action = tmpAction;

			// 如果有buff等效果则将buff等效果设置为结束动作
			StateActionEnd actionEnd = createActionEnd(targetUnit);
			targetUnit.setStateActionEnd(actionEnd);

			action = savedAction;
			battleRound.addAction(tmpAction);
			stateBuilder = null;
		}
	}

    /**
     * 类型buff 触发 技能逻辑
     *
     * @param unit
     * @param buffType
     * @param backType
     */
    public void triggerSelfBuffValueSpell(IBattleUnit unit, int buffType, int backType) {
        if (unit.isDie()) {
            return;
        }
        /** 是否拥有此buff */
        IHoldState state = null;
        // The buff is looked for on every alive ally, so the state found may belong to another
        // unit.
        for (IBattleUnit target : unit.getFormation().findAllAlive()) {
            state = target.getStateList().get(buffType);
            if (state != null && state.getTemplate() != null) {
                break;
            }
        }
        if (state == null || state.getTemplate() == null) {
            return;
        }
        /**
         * 技能模板ID为buff id buff = get(buffType)
         */
        int buffId = state.getTemplate().getIntValue(null, 0);
        // A buff id of 0 or less queues nothing.
        if (buffId <= 0) {
            return;
        }
        /**
         * 初始化反击单位
         */
        BlackAction ba = new BlackAction();
        // Whoever applied the buff casts the queued spell, and unit is its only target.
        ba.actionUnit = state.getFromUnit(); // 拥有buff方挂载buff
        ba.targetUnit = unit; // 拥有buff方接收可见效果
        ba.spellId = buffId;
        ba.spellLevel = state.getSpellTemplate().getLevel();
        ba.type = backType;
        ba.buffType = buffType;
        ba.tarList = new ArrayList<IBattleUnit>();
        ba.tarList.add(unit);
        /** 添加到反击队列末尾 */
        backUnits.add(ba);

        // For last type 12 each trigger calls weakup. Once nothing remains, the loss is written to
        // the field action.
        if (state.getTemplate().getLastType() == 12) {
            state.weakup();
            if (state.getRemaining() == 0) {
                unit.getStateList().remove(buffType);
                S2CFightMsg.LostStateInfo.Builder lostState = S2CFightMsg.LostStateInfo.newBuilder();
                lostState.setPosition(getPosition(unit));
                lostState.setStateId(state.getTemplate().getId());
                lostState.setRepeatNum(0);
                action.addLostState(lostState);
            }
        }
    }

    /**
     * 改变目标单位当前血量限值(最大血量*技能配置比例)
     */
    public void changeHpToLimit(IBattleUnit unit, IBattleUnit target, int skillId, short skillLevel) {
        SpellTemplate spellTemplate = SpellTemplateManager.getDefault().find(skillId, skillLevel);

        // The amount is the caster's attribute 0 times bloodMax, applied to target. For example,
        // 1000 × 0.2 = 200.
        int maxHp = (int) (unit.attributes().getInt(0) * spellTemplate.getConfigure().getBloodMax());
        if (maxHp > 0) {
            maxHp = changeCurrentHp(target, maxHp);
            // Only a positive actual change is counted as healing output.
            if (maxHp > 0) {
                unit.getStatistic().cureOutput += maxHp;
            }
        }

        // The target entry is reported even when the amount is not positive.
        S2CFightMsg.ActionTargetInfo.Builder targetInfo = S2CFightMsg.ActionTargetInfo.newBuilder();
        targetInfo.setPosition(getPosition(target));
        targetInfo.setEffectType(4);
        targetInfo.setEffectValue(maxHp);
        targetInfo.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));

        action.setType(4);
        action.setFromPos(getPosition(unit));
        action.addTarget(targetInfo);

        if (skillId > 0) {
            S2CRoleMsg.SkillInfo.Builder skillInfo = S2CRoleMsg.SkillInfo.newBuilder();
            skillInfo.setSkillId(skillId);
            skillInfo.setLevel(skillLevel);
            action.addSkill(skillInfo);
        }
    }

    /**
     * 经了护盾和钝化之后掉血处理
     *
     * @param unit
     *            单位信息
     * @param hurt
     *            伤害值
     * @param zhansha
     *            是否触发斩杀
     */
    public int selfSkillLimitHurt(IBattleUnit unit, int hurt, boolean zhansha) {
        // Only damage that is not an execution is limited.
        if (hurt >= 0 || zhansha) {
            return hurt;
        }
        // 效果76每次只生效一次,伤害上限为最大血量的比例
        boolean trigger76 = false;
        for (IBattleUnit target : unit.getFormation().findAllAlive()) {
            // Allies whose passives are not valid, or who are frozen, contribute nothing.
            if (!target.getStateList().isValidPassive() || target.getStateList().isFreeze()) {
                continue;
            }

            for (UnitSpellInfo info : target.getSpellSet().getPassiveSpellArray()) {
                if (info == null) {
                    continue;
                }

                if (info.getLastTemplate().getEffect() == 76
                        && !trigger76) {
                    // Effect 76 caps damage at a percentage of the damaged unit's attribute 0, and
                    // only the first such passive counts. With 1000 and a value of 40 the cap is
                    // 400: -700 becomes -400, and -300 is unchanged.
                    float h = unit.attributes().getInt(0)
                            * (info.getLastTemplate().getEffectValue(info.getSpellEffectMap()) / 100f);
                    if (h < Math.abs(hurt)) {
                        hurt = (int) (-h);
                    }
                    trigger76 = true;
                } else if (info.getLastTemplate().getEffect() == 82
                        && target.getStatistic().reliveCount < info.getLastTemplate().getSpecialNum(info.getSpellEffectMap())) {
                    // An ally's effect 82 cancels the whole hit once it exceeds the percentage, up
                    // to specialNum times per holder. It compares against hurt after any earlier
                    // cap from effect 76.
                    float h = unit.attributes().getInt(0)
                            * (info.getLastTemplate().getEffectValue(info.getSpellEffectMap()) / 100f);
                    if (h < Math.abs(hurt)) {
                        S2CFightMsg.TriggerEffect.Builder triggerEffect = S2CFightMsg.TriggerEffect.newBuilder();
                        triggerEffect.setType(info.getLastTemplate().getEffect());
                        triggerEffect.setValue(getPosition(target));
                        targetInfo.addPassiveEffect(triggerEffect);
                        target.getStatistic().reliveCount++;
                        // 死而复生被动
                        return 0;
                    }
                } else if (info.getLastTemplate().getEffect() == 95
                        && unit.getInstanceId() == target.getInstanceId()
                        && !ignoreStatic(actionUnit,castSpell)
                        && target.getStatistic().reliveCount < info.getLastTemplate().getSpecialNum(info.getSpellEffectMap())) {
                    // Effect 95 works like 82 but only from the damaged unit's own passive, and
                    // not when the caster's spell passes ignoreStatic.
                    float h = unit.attributes().getInt(0)
                            * (info.getLastTemplate().getEffectValue(info.getSpellEffectMap()) / 100f);
                    if (h < Math.abs(hurt)) {
                        S2CFightMsg.TriggerEffect.Builder triggerEffect = S2CFightMsg.TriggerEffect.newBuilder();
                        triggerEffect.setType(info.getLastTemplate().getEffect());
                        triggerEffect.setValue(getPosition(target));
                        targetInfo.addPassiveEffect(triggerEffect);
                        target.getStatistic().reliveCount++;
                        // 死而复生被动
                        return 0;
                    }
                }
            }
        }
        return hurt;
    }

    /**
     * 无视静止
     */
    public boolean ignoreStatic(IBattleUnit actionUnit, UnitSpellInfo castSpell) {
        try {
            if(castSpell == null){
                return false;
            }
            SpellTemplate spellTemplate = castSpell.getLastTemplate();
            if(spellTemplate == null || spellTemplate.getEffect() != 114){
                return false;
            }
            String str = spellTemplate.getConfigure().getEffectValue();
            if(str == null || str.length() <= 0){
                return false;
            }

            // The effect value has the form "key_value". For example, "5_300" is true when
            // values[4] is at least 300.
            String[] val = str.split("\\_");
            int key = Integer.valueOf(val[0]);
            int value = Integer.valueOf(val[1]);
            int effectVal = 0;
            // Keys 1..18 index the attribute array from 1. Higher keys read an effect value,
            // active when value is at least 0 and passive when it is negative.
            if(key <= 18){
                effectVal = actionUnit.attributes().values[key-1];
            }else{
                if(value >= 0) {
                    effectVal = actionUnit.getActiveEffectValue(key);
                }else{
                    effectVal = actionUnit.getPassiveEffectValue(key);
                }
            }

            if (effectVal >= value){
                return true;
            }

        } catch (Exception e) {
            // Malformed strings, such as one with no underscore or a non-number, land here and
            // yield false.
            e.printStackTrace();
        }
        return false;
    }

	/**
	 * The first alive ally with a type-23 trigger and uses left counterattacks for the target.
	 * Each use raises specialNum, and the method returns true as soon as one fires.
	 */
	private boolean isInterruptBuff(IBattleUnit targetUnit) {
		for (IBattleUnit unit : targetUnit.getFormation().findAllAlive()) {
			for (UnitSpellInfo spellInfo : unit.getSpellSet().getSpellSet()) {

				if (unit != null && SpellUtil.isTriggerHurtType(spellInfo, 23)) {

					int tempTimes = unit.getStatistic().specialNum;
					// The use limit is read from the spell's last template.
					if (tempTimes < spellInfo.getLastTemplate().getSpecialNum(spellInfo.getSpellEffectMap())) {

						addCounterattack(unit, targetUnit, spellInfo.getLastTemplate().getTriggerSkill(), spellInfo.getLevel(), 6, 0, 0);
						unit.getStatistic().specialNum++;
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 执行主动技能后的特殊buff
	 *
	 * @param actionUnit
	 */
	private void execBuffAfterActiveSpecial(IBattleUnit actionUnit) {
		this.execSnakePoisonBuff(actionUnit);// 毒蟒丹中毒剧毒
		this.execSnakeDanceBuff(actionUnit);// 毒蟒丹狂舞剧毒
		List<IBattleUnit> aliveList = actionUnit.getFormation().findAllAlive();

		for (IBattleUnit unit : aliveList) {
			if (actionUnit.isJointSpell()) {
				break;
			}

			IHoldState newState = unit.getStateList().get(515);
			if (newState != null && newState.getTemplate() != null) {
				BufferConfig tempTemplate = newState.getTemplate();
				BufferConfig state = tempTemplate;
				float[] addHpMaxRate = state.getFloatValues(newState.getSpellEffectMap(), newState.getSpellTemplate().getBufferId());
				int curHp = 0;
				boolean isEffect = false;
				for (IBattleUnit target : actionUnit.getFormation().findAllAlive()) {
					// Heals a share of what attribute 0 exceeds current HP by. For example, with
					// attribute 0 at 1000, current HP at 600 and a rate of 25, the heal is 100.
					curHp = (int) ((target.attributes().getInt(0) - target.attributes().currentHp) * (addHpMaxRate[0] / 100f));
					if (curHp > 0) {
						curHp = changeCurrentHp(target, curHp);
						actionUnit.getStatistic().cureOutput += curHp;
						S2CFightMsg.StateCycleEffect.Builder build = S2CFightMsg.StateCycleEffect.newBuilder();
						build.setPosition(getPosition(target));
						build.setEffectType(4);
						build.setEffectValue(curHp);
						build.setStateId(tempTemplate.getId());
						action.addStateCycle(build);
						isEffect = true;
					}
				}
				// A state with last type 3 is spent only when it actually healed someone. It is
				// removed and reported lost once nothing remains.
				if (newState.getLastType() == 3 && isEffect) {
					newState.weakup();
					if (newState.getRemaining() == 0) {
						unit.getStateList().remove(newState.getType());
						S2CFightMsg.LostStateInfo.Builder lost = S2CFightMsg.LostStateInfo.newBuilder();
						lost.setPosition(getPosition(unit));
						lost.setStateId(newState.getTemplate().getId());
						lost.setRepeatNum(0);
						action.addLostState(lost);
					}
				}
				// Only the first alive ally holding state 515 applies its effect. Joint spells
				// skip both loops entirely.
				break;
			}

		}

		for (IBattleUnit unit : actionUnit.getFormation().getEnemyFormation().findAllAlive()) {
			if (actionUnit.isJointSpell()) {
				break;
			}

			IHoldState newState = unit.getStateList().get(518);
			if (newState != null && newState.getTemplate() != null) {
				// Stops scanning at the first enemy whose 518 state came from the acting unit, so
				// enemies later in the list are not checked.
				if (newState.getFromUnit() == actionUnit) {
					break;
				}
				// The counterattack skill id comes from the state's first int value.
				int manCount = newState.getTemplate().getIntValue(null, 0);

				addCounterattack(newState.getFromUnit(), unit, manCount, newState.getSpellTemplate().getLevel(), 13, 0, 0);
			}
		}
	}

	private void execEnemyAtkNumBuff(IBattleUnit actionUnit) {
		for (IBattleUnit unit : actionUnit.getFormation().findAllAlive()) {
			for (IHoldState state : unit.getStateList().allTiming()) {
				// Timing states of last type 8 update on the actor's side, and those of type 9
				// update on the other side.
				if (state.getLastType() != 8) {
					continue;
				}

				updateState(unit, state, false);
			}
		}

		// Picks whichever initial formation the actor does not belong to.
		IBattleCubeFormation cube = actionUnit.getFormation() == initFromCube ? initEnemyCube : initFromCube;
		for (IBattleUnit unit : cube.findAllAlive()) {
			for (IHoldState state : unit.getStateList().allTiming()) {
				if (state.getLastType() != 9) {
					continue;
				}

				updateState(unit, state, false);
			}
		}
	}

	/**
	 * 攻击后处理一些buff
	 */
	private void execAfterAttack() {

		// A spell that does not count as an attack leaves every counter untouched.
		if (castSpell != null && !castSpell.getLastTemplate().isAtkCount()) {
			return;
		}
		if (actionUnit.getStateList().isValidPassive() && !actionUnit.getStateList().isForbidPassiveSkill()) {
			int count = actionUnit.addAtkCount();
			for (UnitSpellInfo info : actionUnit.getSpellSet().getPassiveSpellArray()) {
				if (info != null && info.getTemplate().getTriggerHurtType() == 6
						&& count >= info.getLastTemplate().getTriggerSkillRate(info, targetUnit == null ? null : targetUnit.getStateList())) {
					actionUnit.resetAtkCount();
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

		// 只处理第一个带追击被动的成员
		allies: for (IBattleUnit unit : actionUnit.getFormation().findAllAlive()) {
			if (unit.getStateList().isValidPassive() && !unit.getStateList().isForbidPassiveSkill()) {
				for (UnitSpellInfo info : unit.getSpellSet().getPassiveSpellArray()) {
					if (info != null && info.getTemplate().getTriggerHurtType() == 10) {
						// The acting unit's count was already advanced by the block above, so it
						// is only read here. Other allies advance their own count.
						int count = unit != actionUnit ? unit.addAtkCount() : unit.getAtkCount();
						if (count >= info.getLastTemplate().getTriggerSkillRate(info, targetUnit.getStateList())) {
							unit.resetAtkCount();
							BlackAction ba = new BlackAction();
							ba.actionUnit = unit;
							ba.targetUnit = null;
							ba.spellId = info.getLastTemplate().getTriggerSkill();
							ba.spellLevel = info.getLastTemplate().getLevel();
							ba.type = 2;
							ba.actionType = info.getTemplate().getTriggerHurtType() == 10 ? 2 : 0;
							backUnits.add(ba);
						}
						// Stops after the first ally with a type-10 passive, whether or not it
						// fired.
						break allies;
					}
				}
			}

		}

		if (fromCube.getPet() != null) {
			int count = fromCube.getPet().addAtkCount();
			for (UnitSpellInfo info : fromCube.getPet().getSpellSet().getPassiveSpellArray()) {
				if (info != null && info.getTemplate().getTriggerHurtType() == 10 && count >= info.getLastTemplate().getTriggerSkillRate(info, targetUnit.getStateList())) {
					fromCube.getPet().resetAtkCount();
					BlackAction ba = new BlackAction();
					ba.actionUnit = fromCube.getPet();
					ba.targetUnit = fromCube.getPet();
					ba.spellId = info.getLastTemplate().getTriggerSkill();
					ba.spellLevel = info.getLastTemplate().getLevel();
					ba.type = 9;
					ba.actionType = info.getTemplate().getTriggerHurtType() == 10 ? 2 : 0;
					backUnits.add(ba);
				}
			}
		}

		// A failure while parsing is printed and ends the scan, so enemies after the failing one
		// are skipped.
		try {
			for (IBattleUnit unit : fromCube.getEnemyFormation().findAllAlive()) {
				// Every alive enemy's target count advances, even when its passives are forbidden.
				int count = unit.addTargetAtkCount();
				if (!unit.getStateList().isValidPassive() || unit.getStateList().isForbidPassiveSkill()) {
					continue;
				}

				for (UnitSpellInfo info : unit.getSpellSet().getPassiveSpellArray()) {
					if (info == null) {
						continue;
					}
					String counts = info.getLastTemplate().getConfigure().getTriggerSkillRate();
					if (info.getLastTemplate().getTriggerHurtType() != 11 || counts == null || counts.trim().length() <= 0) {
						continue;
					}

					// Only the part before the first "_" is the threshold, so "3_50" fires once
					// the count reaches 3.
					String[] strs = info.getLastTemplate().getConfigure().getTriggerSkillRate().split("_");
					int num = Integer.valueOf(strs[0]);
					if (count < num) {
						continue;
					}

					unit.resetTargetAtkCount();
					BlackAction ba = new BlackAction();
					ba.actionUnit = unit;
					ba.targetUnit = unit;
					ba.spellId = info.getLastTemplate().getTriggerSkill();
					ba.spellLevel = info.getLastTemplate().getLevel();
					ba.type = 5;
					backUnits.add(ba);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 执行不死不灭的buff处理
	 */
	private int execInvincibleBuff(IBattleUnit unit, int hurt) {
		// Damage is negative. Zero or positive values, a dead unit and reflected damage pass
		// through unchanged.
		if (unit.isDie() || rebound || !(hurt < 0)) {
			return hurt;
		}
		UnitStateList stateList = unit.getStateList();
		// 不死不灭
		IHoldState state = stateList.get(99);
		if (state != null) {
			// 减怒气
			updateState(targetUnit, state, false);
			int anger = state.getTemplate().getIntValue(state.getSpellEffectMap(), state.getSpellTemplate().getBufferId());
			targetUnit.getEnemyFormation().changeAnger(-anger);
			// 触发不死不灭
			int[] rateArray = state.getTemplate().getBeEffectRates();
			if (rateArray != null && rateArray.length >= 2) {
				double rate = rateArray[1];
				rate /= 10000;
				// The compound assignment truncates the double result back to int. With
				// rateArray[1] = 2500 the rate is 0.25, so a hurt of -400 becomes -500.
				hurt *= 1 + rate;
			}
			// If the scaled damage ends up as zero, it is forced to -1 so the hit still counts as
			// damage.
			if (hurt == 0) {
				hurt = -1;
			}
		} else if (targetUnit.getStateList().get(98) != null || unit.getStateList().get(514) != null) {
			// 不死
			hurt = -1;
		}
		return hurt;
	}

	/**
	 * 删除相应buff
	 *
	 * @param actionUnit
	 * @param info
	 * @param type
	 * @return
	 */
	public boolean deductBuffByEffect(IBattleUnit actionUnit, UnitSpellInfo info, int type) {
		// Maps effect 59 to state 94 and effect 79 to state 519. Returns true only when that state
		// existed and was updated.
		if (info == null || info.getLastTemplate() == null) {
			return false;
		}
		if (info.getLastTemplate().getEffect() != type) {
			return false;
		}

		int buffType = 0;
		if (type == 59) {
			buffType = 94;
		} else if (type == 79) {
			buffType = 519;
		} else {
			return false;
		}

		IHoldState state = actionUnit.getStateList().get(buffType);
		if (state == null) {
			return false;
		}
		updateState(actionUnit, state, false);
		return true;
	}

	private int execShield(IBattleUnit targetUnit, int effectValue) {
		// Without a shield that covers this value, the value is returned unchanged.
		if (!BuffUtil.hasShield(targetUnit.getStateList(), effectValue)) {
			return effectValue;
		}
		return (int) BuffUtil.execShield(targetUnit, effectValue, createActionEnd(targetUnit));
	}

	/**
	 * 执行回弹伤害
	 */
	private void bounceDamage(IBattleUnit targetUnit, int value, IBattleUnit actionUnit, int buffType) {
		// Only negative values, meaning damage, are reflected. The attacker must be a formation
		// member.
		if (value >= 0) {
			return;
		}

		if (!isMember(actionUnit)) {
			return;
		}

		int damage = 0;

		UnitStateList stateList = targetUnit.getStateList();
		IHoldState state = stateList.get(buffType);
		if (state == null) {
			return;
		}

		if (buffType == 523) {
			int[] values = state.getTemplate().getIntValues(state.getSpellEffectMap(), state.getSpellTemplate().getBufferId());
			if (values.length < 2) {
				return;
			}

			float percent = values[0] / 100f;
			// For 523 the first value is a percent. A value of -1000 with 30 reflects -300, yet at
			// least two values are required.
			damage = (int) ((value) * percent);
		}
		else if (buffType == 529) {

			if (castSpell == null) {
				return;
			}

			int[] params = state.getTemplate().getParamsByInt();
			if (params == null || params.length < 3) {
				return;
			}

			if (params[0] <= 0) {
				return;
			}
			// params[0] is a chance out of 10000 and fires when the roll is below it. For example,
			// 2500 gives roughly a quarter of the time.
			if (RandomUtil.random(10000) >= params[0]) {
				return;
			}

			double percent = state.getTemplate().getValueByLevel(state.getSpellEffectMap(), state.getSpellTemplate().getBufferId(), state.getSpellTemplate().getLevel());

			if (percent <= 0) {
				return;
			}
			damage = (int) ((value) * (percent / 100d));

			// 新添加状态
			if (params[1] > 0 && params[2] > 0) {
				int rate = RandomUtil.random(10000);
				if (rate < params[2]) {
					BufferConfig bufferConfig = BufferConfigProvider.getDefault().get(params[1]);
					if (bufferConfig != null) {
						IHoldState holdState = gainState(targetUnit, state.getSpellInfo(), bufferConfig, targetUnit, false);
						if (holdState != null) {
							if (targetInfo != null) {
								int fromPos = getPosition(targetUnit);
								UnitSpellInfo sinfo = state.getSpellInfo();
								targetInfo.addNewState(ServerBattleUtil.newStateMsg(fromPos, false, sinfo.getLastSpellId(), bufferConfig.getId(), sinfo.getLevel(), 0));
							}
						}
					}
				}
			}
		}

		if (damage >= 0) {
			return;
		}

		// The order matters: the shield absorbs first, then the invincible state, the skill and
		// buff limits and death avoidance each see what is left. Only after that does HP change,
		// so reordering changes how much damage each layer sees.
		damage = execShield(actionUnit, damage);
		damage = execInvincibleBuff(actionUnit, damage);
		damage = selfSkillLimitHurt(actionUnit, damage, zhansha);
		damage = triggerBuffLimitBlood(actionUnit, damage, zhansha);
		damage = avoidDeath(actionUnit, damage, zhansha);
		int curHp = actionUnit.attributes().currentHp;
		damage = changeCurrentHp(actionUnit, damage);
		if (damage < 0) {
			// Damage is negative, so subtracting it credits the reflecting unit's output.
			targetUnit.getStatistic().damageOutput -= damage;
		}
		if (actionUnit.attributes().currentHp <= 0) {
			boolean isTrigger = triggerBuff538(actionUnit);
			if (!isTrigger) {
				addAfterActionRevives(actionUnit, curHp, damage);
				die(actionUnit);
			}
		} else {
			if (SpellUtil.isSpellPassive(actionUnit.getSpellSet().getActiveSpell(), 5)) {
				canCureSelf(actionUnit.getSpellSet().getActiveSpell(), actionUnit);
			}
		}
		// This local builder shadows the field. The reflected hit is reported as its own entry
		// with effect type 10.
		S2CFightMsg.ActionTargetInfo.Builder targetInfo = S2CFightMsg.ActionTargetInfo.newBuilder();
		targetInfo.setPosition(getPosition(actionUnit));
		targetInfo.setEffectType(10);
		targetInfo.setEffectValue(damage);
		targetInfo.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));
		list.add(targetInfo.build());
	}

	public boolean isMember(IBattleUnit unit) {
		// War indexes 0 to 17 count as formation members.
		if (unit.getWarIndex() < 0 || unit.getWarIndex() > 17) {
			return false;
		}
		return true;
	}

	private void addBuffForBeAttake(IBattleUnit targetUnit, int hurt) {

		// Continues only when the target died or took exactly zero.
		if (targetUnit.attributes().currentHp > 0) {
			if (hurt != 0) {
				return;
			}
		}

		// An attacker above index 17, or one on the target's own side, triggers nothing.
		if (actionUnit.getWarIndex() > 17 || targetUnit.getFormation() == actionUnit.getFormation()) {
			return;
		}

		for (IBattleUnit unit : targetUnit.getFormation().findAllAlive()) {

			if (unit.getStateList().isForbidAttack()) {
				continue;
			}

			for (UnitSpellInfo passiveSpell : unit.getSpellSet().getPassiveSpellArray()) {
				if (passiveSpell == null) {
					continue;
				}

				if (passiveSpell.getLastTemplate().getEffect() == 80) {

					// 添加毒状态
					BufferConfig poison = BufferConfigProvider.getDefault().get(passiveSpell.getLastTemplate().getBufferId());
					IHoldState temp = gainState(actionUnit, passiveSpell, poison, unit, true);
					if (temp != null) {
						S2CFightMsg.NewStateInfo.Builder newBuff = S2CFightMsg.NewStateInfo.newBuilder();
						newBuff.setFromPos(getPosition(unit));
						newBuff.setStateTrigger(false);
						newBuff.setTriggerId(poison.getId());
						newBuff.setStateId(poison.getId());
						newBuff.setStateLevel(temp.getSpellTemplate().getLevel());
						newBuff.setResult(0);
						action.addNewState(newBuff);
					}

					// The second state id comes from effect value 0, truncated to int.
					poison = BufferConfigProvider.getDefault().get((int) passiveSpell.getLastTemplate().getConfigure().getEffectValueByIndex(0));
					temp = gainState(actionUnit, passiveSpell, poison, unit, true);
					if (temp != null) {
						S2CFightMsg.NewStateInfo.Builder newBuff = S2CFightMsg.NewStateInfo.newBuilder();
						newBuff.setFromPos(getPosition(unit));
						newBuff.setStateTrigger(false);
						newBuff.setTriggerId(poison.getId());
						newBuff.setStateId(poison.getId());
						newBuff.setStateLevel(temp.getSpellTemplate().getLevel());
						newBuff.setResult(0);
						action.addNewState(newBuff);
					}
				}
			}
		}
	}

	private void clearOpenBuff(IBattleUnit dieUnit) {
		clearOpenBuff(dieUnit, 69);
		clearOpenBuff(dieUnit, 92);

		// Also clears the state of any open flag whose providing unit has died.
		for (OpenFlag flag : openFlagMap.values()) {
			if (flag.formUnit == dieUnit) {
				clearOpenBuff(dieUnit, flag.flagBuff.getType());
			}
		}
	}

	private void clearOpenBuff(IBattleUnit dieUnit, int buffType) {
		IHoldState state = dieUnit.getStateList().get(buffType);
		if (state == null) {
			return;
		}

		// Without a current action to report the loss in, nothing is removed.
		if (action == null) {
			return;
		}
		int self = 0;
		int enemy = 0;
		IHoldState temp = null;
		// When self is 1, the paired state is removed from the dying unit's own side; otherwise it
		// is removed from the enemy side. Unlisted types do nothing.
		if (buffType == 522) {
			enemy = 523;
			self = 1;
		}
		else if (buffType == 530) {
			enemy = 529;
			self = 1;
		}
		else if (buffType == 69) {
			enemy = 70;
		}
		else if (buffType == 92) {
			enemy = 93;
		}
		else if (buffType == 506) {
			enemy = 507;
		}
		else if (buffType == 517) {
			enemy = 518;
		} else {
			return;
		}

		IBattleCubeFormation cube = self == 1 ? dieUnit.getFormation() : dieUnit.getFormation().getEnemyFormation();

		if (cube == null) {
			return;
		}

		for (IBattleUnit unit : cube.findAllAlive()) {
			temp = unit.getStateList().get(enemy);
			if (temp == null || temp.getTemplate() == null) {
				continue;
			}

			S2CFightMsg.LostStateInfo.Builder styate = S2CFightMsg.LostStateInfo.newBuilder();
			styate.setPosition(getPosition(unit));
			styate.setStateId(temp.getTemplate().getId());
			styate.setRepeatNum(0);
			action.addLostState(styate);
			unit.getStateList().remove(temp.getTemplate().getType());

		}
	}

	public void addAfterActionRevives(IBattleUnit unit, int afterHp, int lastHurt) {

		// Each unit is recorded at most once.
		if (afterRevives.contains(unit)) {
			return;
		}

		// Units above index 17 are never recorded for revival.
		if (unit.getWarIndex() > 17) {
			return;
		}

		if (isJiuhu(unit.getProfessionType())) {
			return;
		}

		if (!unit.isDie()) {
			return;
		}

		if (lastHurt > 0) {
			return;
		}

		if (!unit.getStateList().isValidPassive()) {
			return;
		}

		// Records the death blow capped at the HP the unit had. With afterHp 300 and lastHurt -500
		// it stores -300. With lastHurt -200 it stores -200.
		unit.getStatistic().lastDieHurt = (lastHurt + afterHp < 0 ? -afterHp : lastHurt);
		afterRevives.add(unit);
	}

	public void afterActionRevives() {
		if(afterRevives.isEmpty()){
			return;
		}
		try{
			// Detach the pending list before processing so units that die during these revives
			// collect in a fresh list. The recursive call before the return handles them, and it
			// stops once no new unit was added.
			List<IBattleUnit> revives = afterRevives;
			afterRevives = new ArrayList<>();
			// 处理免疫死亡技能
			Iterator<IBattleUnit> it = revives.iterator();
			while(it.hasNext()){
				IBattleUnit target = it.next();
				// A queued unit that is alive again needs no revive, and its last death hurt is
				// cleared.
				if(!target.isDie()){
					// 未死亡则无需复活
					target.getStatistic().lastDieHurt = 0;
					it.remove();
					continue;
				}
				// 判断其他免疫死亡技能
				if(target.isRevived()) {
					// 已经被被动复活
					// 查找特殊免疫技能
					UnitSpellInfo spellInfo = null;
					for (UnitSpellInfo info : target.getSpellSet().getPassiveSpellArray()) {
						if(info != null && info.getLastTemplate().getType() == 7
								&& info.getLastTemplate().getEffect() == 9){
							spellInfo = info;
							break;
						}
					}
					// A unit already revived may use the type 7, effect 9 passive only while
					// specialNum is below its special count. The rate is drawn against
					// RandomUtil.random(10000), so it is on a 10000 scale.
					if(spellInfo != null) {
						// 判断次数
						if(target.getStatistic().specialNum < spellInfo.getLastTemplate().getSpecialNum(null)
								&& RandomUtil.random(10000) < spellInfo.getLastTemplate().getEffectRate(spellInfo.getSpellEffectMap())) {
							target.revived();
							target.getStateList().clear();
							int reliveHp = target.attributes().getInt(0);
							// Restored HP is attribute 0 times the effect value as a percent,
							// floored: 12000 at 30 gives 3600. Only the change that
							// changeCurrentHp reports is added to cureOutput.
							reliveHp = (int) (Math.floor(reliveHp * (spellInfo.getLastTemplate().getEffectValue(spellInfo.getSpellEffectMap()) / 100f)));
							reliveHp = changeCurrentHp(target, reliveHp);
							if(reliveHp > 0) {
								target.getStatistic().cureOutput += reliveHp;
							}
							S2CFightMsg.ActionTargetInfo.Builder builder = S2CFightMsg.ActionTargetInfo.newBuilder();
							builder.setEffectType(1);
							builder.setEffectValue(0);
							builder.setPosition(getPosition(target));
							builder.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));
							S2CFightMsg.TriggerEffect.Builder b = S2CFightMsg.TriggerEffect.newBuilder();
							b.setType(spellInfo.getLastTemplate().getEffect());
							b.setValue(reliveHp);
							builder.addPassiveEffect(b);
							action.addTarget(builder);
							target.getStatistic().lastDieHurt = 0;
							it.remove();
							target.getStatistic().specialNum ++;
							break;
						}
					}
				} else {
					// 查找特殊免疫技能
					for (UnitSpellInfo info : target.getSpellSet().getPassiveSpellArray()) {
						if(info != null && info.getLastTemplate().getType() == 7
								&& info.getLastTemplate().getEffect() == 9){
							if(RandomUtil.random(10000) < info.getLastTemplate().getEffectRate(info.getSpellEffectMap())) {
								target.revived();
								target.getStateList().clear();
								int reliveHp = target.attributes().getInt(0);
								reliveHp = (int) (Math.floor(reliveHp * (info.getLastTemplate().getEffectValue(info.getSpellEffectMap()) / 100f)));
								reliveHp = changeCurrentHp(target, reliveHp);
								if(reliveHp > 0) {
									target.getStatistic().cureOutput += reliveHp;
								}
								S2CFightMsg.ActionTargetInfo.Builder builder = S2CFightMsg.ActionTargetInfo.newBuilder();
								builder.setEffectType(1);
								builder.setEffectValue(0);
								builder.setPosition(getPosition(target));
								builder.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));
								S2CFightMsg.TriggerEffect.Builder b = S2CFightMsg.TriggerEffect.newBuilder();
								b.setType(info.getLastTemplate().getEffect());
								b.setValue(reliveHp);
								builder.addPassiveEffect(b);
								action.addTarget(builder);
								target.getStatistic().lastDieHurt = 0;
								it.remove();
								target.getStatistic().specialNum ++;
								// Leaves the passive loop so a unit is revived at most once in
								// this pass.
								break;
							}
						}
					}
				}
			}
			// 提高效率
			if(!revives.isEmpty()){
				// 判断第一波复活效果
				it = revives.iterator();
				while(it.hasNext()){
					IBattleUnit target = it.next();
					// 查找特殊复活技能
					UnitSpellInfo info = target.getSpellSet().getSpecialSpell();
					if(info == null || !target.getStateList().isValidPassive()){
						continue;
					}
					SpellTemplate template = info.getLastTemplate();
					// Trigger type 17 allows at most two revive attempts per unit: the first
					// always revives, the second rolls against the trigger rate. reliveCount rises
					// on every attempt, so a failed second roll still uses it up.
					if(template.getTriggerHurtType() == 17){
						template = SpellTemplateManager.getDefault().findFirst(template.getTriggerSkill());
						if(template == null || template.getEffect() != 9 
								|| target.getStatistic().reliveCount >= 2){
							continue;
						}
						boolean revive = false;
						// 首次必拉，概率计算
						if(target.getStatistic().reliveCount == 0){
							revive = true;
						}else{
							revive = RandomUtil.random(10000) < info.getLastTemplate().getTriggerSkillRate(info,target.getStateList());
						}
						target.getStatistic().reliveCount ++;
						if(revive){
							target.getStateList().clear();
							int reliveHp = target.attributes().getInt(0);
							reliveHp = (int) (Math.floor(reliveHp * (info.getLastTemplate().getEffectValue(info.getSpellEffectMap()) / 100.0)));
							reliveHp = changeCurrentHp(target, reliveHp);
							if(reliveHp > 0) {
								target.getStatistic().cureOutput += reliveHp;
							}
							S2CFightMsg.ActionTargetInfo.Builder builder = S2CFightMsg.ActionTargetInfo.newBuilder();
							builder.setEffectType(1);
							builder.setEffectValue(0);
							builder.setPosition(getPosition(target));
							builder.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));
							S2CFightMsg.TriggerEffect.Builder b = S2CFightMsg.TriggerEffect.newBuilder();
							b.setType(template.getEffect());
							b.setValue(reliveHp);
							builder.addPassiveEffect(b);
							action.addTarget(builder);
							target.getStatistic().lastDieHurt = 0;
							it.remove();
							target.getStatistic().specialNum ++;
						}
					}
				}
			}
			if(!revives.isEmpty()){
				// 计算特殊被动
				changeSnakeLifeIndex(revives,fsnakeLifeUnits);
				changeSnakeLifeIndex(revives,esnakeLifeUnits);
				
				// 重新判断
				it = revives.iterator();
				while(it.hasNext()){
					IBattleUnit target = it.next();
					// 蛇命效果
					if(execSnakeLife(target,target.getStatistic().lastDieHurt)){
						target.getStatistic().lastDieHurt = 0;
						it.remove();
						continue;
					}
					// 复活效果
					if(triggerEffect106(target,0)){
						target.getStatistic().lastDieHurt = 0;
						it.remove();
					}
				}
			}
			if(!revives.isEmpty()){
				// 查看死亡单位己方是否有可拉人复活的单位
				l:
				for(Iterator<IBattleUnit> it1 = revives.iterator(); it1.hasNext();){
					IBattleUnit target = it1.next();
					// 己方存活单位
					List<IBattleUnit> targets = target.getFormation().findAllAlive();
					for (IBattleUnit unit : targets ) {
						if(unit.getStateList().isValidPassive()) {
							for (UnitSpellInfo info : unit.getSpellSet().getPassiveSpellArray()) {
								if(info != null && info.getLastTemplate().getType() == 10){
									// 判断拉人次数
									if(unit.getStatistic().reliveOther < info.getLastTemplate().getSpecialNum(info.getSpellEffectMap())) {
										BlackAction ba = new BlackAction();
										ba.actionUnit = unit;
										ba.targetUnit = target;
										ba.spellId = info.getLastSpellId();
										ba.spellLevel = info.getLevel();
										ba.type = 8;
										ba.tarList = new ArrayList<IBattleUnit>();
										ba.tarList.add(target);
										backUnits.add(ba);
										unit.getStatistic().reliveOther ++;
										target.getStatistic().lastDieHurt = 0;
										it1.remove();
										continue l;
									}
								}
							}
						}
					}
				}
			}
			// 处理期间新加入的单位
			afterActionRevives();
			return;
		}catch(Exception e){
			logger.error("after action revives exception : ", e);
		}
	}

	/**
	 * 均摊伤害
	 * @param effectValue
	 * @param targetUnit
	 * @param zhansha
	 * @return 均摊后的伤害
	 */
	private int equalizeDamage(int effectValue, IBattleUnit targetUnit, boolean zhansha) {
		// 判断是否可以均摊
		if(effectValue < 0 && canEqualizeDamage(targetUnit, zhansha)) {
			// 存活则进行攻击、减血buff
			int person = targetUnit.getFormation().findAllAlive().size();
			if (person > 0) {
				/** 均摊的目标列表 */
				List<IBattleUnit> damageList = new ArrayList<>();
				for(IBattleUnit unit : targetUnit.getFormation().findAllAlive()){
					// 存在均摊目标
					if(unit == null || unit == targetUnit || unit.getStateList().canNotBeChosen()){
						continue;
					}
					damageList.add(unit);
				}
				// 此处注意不能整除
				/** 均摊的伤害 */
				if(damageList.isEmpty()) {
					// With no ally able to share, the full value is returned unchanged.
					return effectValue;
				}
				// Integer division truncates toward zero and drops the remainder: -100 over 3
				// allies gives -33 each. -1 over two or more allies would give 0, so it is kept at
				// -1.
				int averageValue = effectValue / damageList.size();
				if(effectValue == -1) {
					averageValue = -1;
				}
				// Each share passes the same reductions in this order. Reflected damage uses the
				// reduced share before it is applied, and HP is read before the change so the
				// revive queue gets the pre-hit value.
				for(IBattleUnit unit : damageList){
					/** 均摊的伤害 个体 */
					int myAverageValue = averageValue;
					// 护盾效果buff
					myAverageValue = execShield(unit, myAverageValue);
					// 无敌buff
					myAverageValue = execInvincibleBuff(unit, myAverageValue);
					// 技能减伤
					myAverageValue = selfSkillLimitHurt(unit, myAverageValue, zhansha);
					// 触发buff限制血量
					myAverageValue = triggerBuffLimitBlood(unit, myAverageValue, zhansha);
					// 宿命buff
					myAverageValue = suwenBuff(myAverageValue, unit);
					// 免死扣血buff
					myAverageValue = avoidDeath(unit, myAverageValue, zhansha);
					// 反弹伤害
					bounceDamage(unit, myAverageValue, actionUnit, 523);
					// 反弹伤害buff
					bounceDamage(unit, myAverageValue, actionUnit, 529);
					// 减血前剩余血量
					int currentHp = unit.attributes().currentHp;
					// 改变后剩余血量
					myAverageValue = changeCurrentHp(unit, myAverageValue);
					// 伤害量
					if(myAverageValue < 0) {
						actionUnit.getStatistic().damageOutput -= myAverageValue;
					}
					if(unit.attributes().currentHp <= 0){
						// 触发死亡效果
						triggerDieHurtType(actionUnit, targetUnit, extraHp);
						// 是否可触发涅槃
						boolean isTrigger = triggerBuff538(unit);
						// 不可触发涅槃则死亡
						if(!isTrigger){
							addAfterActionRevives(unit, currentHp, myAverageValue);
							// 死亡
							die(unit);
						}
					}else{
						// 被动包含自杀技能
						if(SpellUtil.isSpellPassive(unit.getSpellSet().getActiveSpell(), 5)){
							canCureSelf(unit.getSpellSet().getActiveSpell(), unit);
						}

					}
					S2CFightMsg.ActionTargetInfo.Builder targetInfo = S2CFightMsg.ActionTargetInfo.newBuilder();
					targetInfo.setPosition(getPosition(unit));
					targetInfo.setEffectType(10);
					targetInfo.setEffectValue(myAverageValue);
					targetInfo.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));
					list.add(targetInfo.build());
				}
				// Returns the per-ally share. The full value is returned only when no sharing
				// happened.
				return averageValue;
			}
		}
		return effectValue;
	}

	/**
	 * 是否可以均摊伤害
	 * @param unit
	 * @param zhansha
	 * @return
	 */
	private boolean canEqualizeDamage(IBattleUnit unit, boolean zhansha) {
		// 斩杀不能触发
		if(zhansha) {
			return false;
		}
		for (IBattleUnit targetUnit : unit.getFormation().findAllAlive()) {
			IHoldState state = targetUnit.getStateList().get(525);
			if(state != null){
				// 设置连击醉红颜标识
				lianHuaUnit = targetUnit;
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 更新连击醉红颜buff
	 */
	private void updateLianHuaBuff() {
		if(lianHuaUnit != null) {
			lianHuaUnit = null;
		}
	}
	
	/**
	 * 判断是否能自疗
	 * @param info
	 * @param battleUnit
	 * @return
	 */
	public boolean canCureSelf(UnitSpellInfo info, IBattleUnit battleUnit) {
		return false;
	}
	
	/**
	 * 是否自疗技能：判断触发技能是否是自疗技能
	 * @param info
	 * @return
	 */
	public boolean isCureSelfSkill(UnitSpellInfo info) {
		if(info == null){
			return false;
		}
		// A trigger skill id of 0 means there is no trigger skill.
		if(info.getLastTemplate().getTriggerSkill() == 0) {
			return false;
		}
		SpellTemplate spellTemplate = SpellTemplateManager.getDefault().find(info.getLastTemplate().getTriggerSkill(), info.getLevel());
		if(spellTemplate == null) {
			return false;
		}
		// 触发技能效果不是自疗
		if(spellTemplate.getEffect() != 81) {
			return false;
		}
		return true;
	}
	
	/**
	 * 自疗效果：按找血量百分比恢复
	 * @param info
	 * @param actionUnit
	 * @return
	 */
	private int cureSelfByMaxBlood(UnitSpellInfo info, IBattleUnit actionUnit) {
		// 最大血量
		int cureValue = (int) (actionUnit.attributes().getFloat(0) * info.getLastTemplate().getEffectValue(info.getSpellEffectMap()) / 100.0F);
		return cureValue;
	}
	


	/**
	 * 宿命buff
	 * @param effectValue
	 * @param targetUnit
	 * @return 
	 */
	private int suwenBuff(int effectValue, IBattleUnit targetUnit) {
		// 存活则进行攻击、减血buff
		if(effectValue < 0 && !isJiuhu(targetUnit.getProfessionType())) {
			IHoldState state = targetUnit.getStateList().get(88);
			if(state != null){
				// While state 88 is held, a hit is absorbed entirely whether or not the roll
				// succeeds. Healing and zero values pass through unchanged.
				effectValue = 0;
				// 是否释放宿命
				if(state.getTemplate().getBuffRate(state.getSpellTemplate().getLevel()) > Math.random() * 10000.0){
					// 释放宿命
					int buffId = state.getTemplate().getIntValue(null, 0);
					// 释放宿命状态
					boolean f = false;
					BufferConfig config = BufferConfigProvider.getDefault().get(buffId);
					IHoldState _holdState = gainState(actionUnit, state.getSpellInfo(), config, targetUnit, false);
					// buff计算
					f = calcfBuff(actionUnit, config, _holdState, true);
					// The new-state message is sent only when calcfBuff returns false.
					if(!f){
						S2CFightMsg.NewStateInfo.Builder newBuff = S2CFightMsg.NewStateInfo.newBuilder();
						// 行动目标位置 上下文buff新增目标位置
						newBuff.setFromPos(getPosition(targetUnit));
						newBuff.setStateTrigger(false);
						newBuff.setTriggerId(buffId);
						newBuff.setStateId(buffId);
						newBuff.setStateLevel(state.getSpellTemplate().getLevel());
						newBuff.setResult(0);
						action.addNewState(newBuff);
					}
				}
				// 状态唤醒
				state.weakup();
				if(state.getRemaining() == 0) {
					// 移除该buff
					targetUnit.getStateList().remove(state.getType());
					S2CFightMsg.LostStateInfo.Builder lostState = S2CFightMsg.LostStateInfo.newBuilder();
					lostState.setPosition(getPosition(targetUnit));
					lostState.setStateId(state.getTemplate().getId());
					lostState.setRepeatNum(0);
					action.addLostState(lostState);
				}
			}
		}
		return effectValue;
	}
	
	/**
	 * 怒气增加
	 * @param skill
	 * @param black
	 * @param actionType
	 * @param spell : 行动的法术
	 */
	private void actionAddAnger(ResSkillUnit skill,BlackAction black,int actionType,UnitSpellInfo spell){
		// 计算怒气
		try {
			// Anger is computed only for actors at position 17 or lower.
			if(actionUnit != null && getPosition(actionUnit) <= 17) {
				IBattleCubeFormation cube = actionUnit.getFormation();
				if(hitCount > 0){
					if(black == null){
						// 计算怒气值
						if(actionUnit.getStateList().get(16) == null && actionUnit.getStateList().get(557) == null){
							int addAnger = angerProvider.calculate(actionType, hitCount, deadCount);
							if(addAnger > 0){
								cube.changeAnger(addAnger);
							}
						}
					}else{
						// 击杀加怒气
						if(actionType == 3 && deadCount > 0){
							if(actionUnit.getStateList().get(16) == null && actionUnit.getStateList().get(557) == null){
								int addAnger = angerProvider.calculate(actionType, hitCount, deadCount);
								if(addAnger > 0){
									cube.changeAnger(addAnger);
								}
							}
						}
					}
					// 被攻击方怒气变化
					if(actionType ==1 || actionType == 2){
						cube.getEnemyFormation().changeAnger(angerProvider.getBeHitAnger());
						IHoldState holdstate = actionUnit.getStateList().get(557);
						if(holdstate != null){
							// State 557 on the actor adds its first int value to the enemy side's
							// anger on top of the be-hit amount.
							cube.getEnemyFormation().changeAnger(holdstate.getTemplate().getIntValue(null, 0));
						}
					}
				}
				// Joint-skill will accrues for plain actions, active skills, and follow-ups other
				// than type 4.
				if((black == null && skill == null) 
						|| (skill != null && skill.isActive())
						|| (black != null && black.type != 4)
						){
					int addAgre = angerProvider.calculateKillIdeaHeji(actionType, spell);
					if(actionUnit.getStateList().get(16) == null && actionUnit.getStateList().get(557) == null){
						if(addAgre > 0) {
							//累加合击意志
							actionUnit.challengeSkillAgre(addAgre);
						}
					}
					// Joint units on both sides receive addAgre without the state 16/557 check or
					// the positive check applied to the actor.
					IBattleUnit[] unitArray = cube.getJointSpellUnit();
					if(unitArray != null){
						for(IBattleUnit junit : unitArray){
							if(junit == null){
								continue;
							}
							//累加合击意志
							junit.challengeSkillAgre(addAgre);
						}
					}
					IBattleUnit[] targetUnitArray = cube.getEnemyFormation().getJointSpellUnit();
					if(targetUnitArray != null){
						for(IBattleUnit junit : targetUnitArray){
							if(junit == null){
								continue;
							}
							//累加合击意志
							junit.challengeSkillAgre(addAgre);
						}
					}
				}
			}
		} catch (Exception e) {
			// Exceptions are printed and swallowed, and the action continues.
			e.printStackTrace();
		}
		

	}

	/**
	 * Runs the actor's passives whose trigger type matches, right away. Type 29 only proceeds
	 * after a kill has been counted in dieCount.
	 */
	public void atkTriggerHurtSkillAtOnce(IBattleUnit actionUnit, IBattleUnit targetUnit, int triggerHurtType) {
		if (triggerHurtType == 29) {
			if (dieCount <= 0) {
				return;
			}
		}
		if (actionUnit == null) {
			return;
		}
		if (actionUnit.isDie()) {
			return;
		}
		if (!actionUnit.getStateList().isValidPassive()) {
			return;
		}
		if (actionUnit.getFormation().isAllDead() || actionUnit.getEnemyFormation().isAllDead()) {
			return;
		}
		UnitSpellSet unitSpellSet = actionUnit.getSpellSet();
		if (unitSpellSet.getPassiveEnableNumber() > 0) { // 存在被动
			SpellTemplate spellTemplate = null;
			SpellTemplate spellTemplate2;
			S2CFightMsg.BattleAction.Builder temp;
			UnitSpellInfo tempCastSpell;
			SpellTemplate tempSpellTemplate;
			int tempSpellLevelId;
			int tempFromPosition;
			int tempAtkType;
			IBattleUnit tempActionUnit;
			IBattleUnit tempTargetUnit;
			for (UnitSpellInfo info : unitSpellSet.getPassiveSpellArray()) {
				if (info == null) {
					continue;
				}
				if (info.getLastTemplate().getTriggerHurtType() == triggerHurtType) {
					boolean trigger = false;
					spellTemplate = info.getLastTemplate();
					if (spellTemplate.getTriggerHurtType() == 26
							|| spellTemplate.getTriggerHurtType() == 27) {
						if (spellTemplate.getTriggerSkillRoundArray() == null) {
							continue;
						}
						for (TriggerSkillRoundRate triggerSkillRoundRate : spellTemplate.getTriggerSkillRoundArray()) {
							if (triggerSkillRoundRate.getRound() == round + 1 && triggerSkillRoundRate.getRate() > 0) {
								// Rates are out of 10000, so a rate of 2500 fires about one time
								// in four. Only the first entry for round + 1 with a positive rate
								// is rolled.
								trigger = RandomUtil.random(10000) < triggerSkillRoundRate.getRate();
								break;
							}
						}
					} else if (spellTemplate.getTriggerHurtType() == 29) {
						trigger = actionkillNum > 0;
						// The death count is cleared before the skill runs. If execBlack kills
						// more units, dieCount goes up again and the recursive call below handles
						// those kills.
						dieCount = 0;
					}
					if (trigger) {
						// spellTemplate2 keeps the passive, because spellTemplate is reused for
						// the triggered skill. The queue-or-add choice below depends on the
						// passive's trigger type.
						spellTemplate2 = spellTemplate;
						spellTemplate = SpellTemplateManager.getDefault().findFirst(spellTemplate.getTriggerSkill());
						if (spellTemplate == null) {
							continue;
						}
						// execBlack overwrites the per-action fields, so they are saved here.
						// Every exit from this branch must restore them, or the interrupted outer
						// action goes on with the wrong caster, spell and position.
						tempCastSpell = castSpell;
						tempSpellTemplate = this.spellTemplate;
						tempSpellLevelId = spellLevelId;
						tempFromPosition = fromPosition;
						tempAtkType = atkType;
						int tempEffectType = effectType;
						int tempEffectValue = effectValue;
						tempActionUnit = this.actionUnit;
						tempTargetUnit = this.targetUnit;

						temp = action;
						// The triggered skill is built into its own action. The outer builder is
						// put back afterwards.
						action = S2CFightMsg.BattleAction.newBuilder();
						BlackAction blackAction = new BlackAction();
						blackAction.actionUnit = actionUnit;
						// With no target, the caster becomes the target.
						blackAction.targetUnit = targetUnit == null ? actionUnit : targetUnit;
						blackAction.spellId = spellTemplate.getId();
						blackAction.spellLevel = info.getLevel();
						blackAction.tarList = new ArrayList<>();
						if (spellTemplate.getTargetType() == 11) {
							blackAction.type = 6;
							blackAction.tarList.add(blackAction.actionUnit);
							blackAction.targetUnit = actionUnit;
						} else {
							blackAction.type = 2;
							blackAction.tarList.add(blackAction.targetUnit);
						}
						execBlack(blackAction);
						if (action.hasFromPos() && action.getTargetCount() != 0) {
							action.setType(2);
							if (spellTemplate2.getTriggerHurtType() == 27
									|| spellTemplate2.getTriggerHurtType() == 29) {
								// Types 27 and 29 are held in tmpActions. Every other type goes
								// straight into the round.
								tmpActions.add(action);
							} else {
								battleRound.addAction(action);
							}
						} else {
							// A failed skill restores state and returns. Any remaining matching
							// passives are not tried.
							logger.error("exec spell error : {} {}", spellTemplate.getId(), action.getTargetCount());
							action = temp;
							this.spellTemplate = tempSpellTemplate;
							castSpell = tempCastSpell;
							spellLevelId = tempSpellLevelId;
							fromPosition = tempFromPosition;
							atkType = tempAtkType;
							effectType = tempEffectType;
							effectValue = tempEffectValue;
							this.actionUnit = tempActionUnit;
							this.targetUnit = tempTargetUnit;
							return;
						}
						action = temp;
						castSpell = tempCastSpell;
						this.spellTemplate = tempSpellTemplate;
						spellLevelId = tempSpellLevelId;
						fromPosition = tempFromPosition;
						atkType = tempAtkType;
						effectType = tempEffectType;
						effectValue = tempEffectValue;
						this.actionUnit = tempActionUnit;
						this.targetUnit = tempTargetUnit;

						// Repeats while kills made by the triggered skill keep raising dieCount.
						if (triggerHurtType == 29) {
							if (dieCount > 0) {
								atkTriggerHurtSkillAtOnce(actionUnit, targetUnit, triggerHurtType);
							}
						}
					}
				}
			}
		} else {
			return;
		}
	}

	/**
	 * Absorbs a percentage of the hit from state 527. With hurt 1000 and value 30, 300 is taken
	 * off and 700 is returned; a value of 100 or more absorbs everything. A zhansha hit ignores
	 * this.
	 */
	private int execBuff527(IBattleUnit unit, int hurt, S2CFightMsg.ActionTargetInfo.Builder targetInfo) {
		if (zhansha) {
			return hurt;
		}
		IHoldState state = unit.getStateList().get(527);
		if (state != null) {
			BufferConfig config = state.getTemplate();
			if (config != null) {
				int value = config.getIntValue(state.getSpellEffectMap(), config.getId());
				if (value > 0) {
					int temp = value >= 100 ? hurt : (int) (hurt * (value / 100f));
					S2CFightMsg.TriggerEffect.Builder triggerEffect = S2CFightMsg.TriggerEffect.newBuilder();
					triggerEffect.setType(7);
					triggerEffect.setValue(-temp);
					targetInfo.addPassiveEffect(triggerEffect);
					return hurt - temp;
				}
			}
		}
		return hurt;
	}

	/**
	 * extraHurt is the hp left after the hit. Only a hit that would bring it to zero or below is
	 * replaced. With current hp 1000 and value 30, hp becomes -700, leaving 300. Uses are counted
	 * per position and capped by getSpecialNum.
	 */
	private int triggerEffect93(IBattleUnit unit, int extraHurt, int hp) {
		UnitSpellInfo spellInfo93 = findSpellInfo(unit, 93, 0);
		if (spellInfo93 != null) {
			int pos = getPosition(unit);
			if (spellInfo93.getUseNum(pos) < spellInfo93.getLastTemplate().getSpecialNum(null)) {
				float value = spellInfo93.getLastTemplate().getConfigure().getEffectValueByIndex(0) / 100f;
				if ((extraHurt <= 0) && (value > 0)) {
					hp = -(int) (unit.attributes().getCurrentHp() * (1 - value));
					S2CFightMsg.ActionTargetInfo.Builder t = S2CFightMsg.ActionTargetInfo.newBuilder();
					t.setPosition(getPosition(unit));
					t.setEffectType(101);
					t.setEffectValue(spellInfo93.getLastTemplate().getId());
					t.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));
					szTar.add(t);
					spellInfo93.countUseNum(pos);
					SpellConfig config = spellInfo93.getLastTemplate().getConfigure();
					if ((int) config.getEffectValueByIndex(1) > 0
							&& RandomUtil.random(10000) < config.getEffectRate(spellInfo93.getLevel())) {
						BufferConfig bconfig = BufferConfigProvider.getDefault()
								.get((int) config.getEffectValueByIndex(1));
						if (bconfig != null) {
							IHoldState holdState = gainState(unit, spellInfo93, bconfig, unit, false);
							if (holdState != null) {
								S2CFightMsg.NewStateInfo.Builder newBuff = S2CFightMsg.NewStateInfo.newBuilder();
								newBuff.setFromPos(getPosition(unit));
								newBuff.setStateTrigger(false);
								newBuff.setTriggerId(config.getId());
								newBuff.setStateId(bconfig.getId());
								newBuff.setStateLevel(holdState.getSpellTemplate().getLevel());
								newBuff.setResult(0);
								S2CFightMsg.BattleAction.Builder action = S2CFightMsg.BattleAction.newBuilder();
								action.setType(5);
								action.addNewState(newBuff);
								action.setFromPos(getPosition(unit));
								battleRound.addAction(action);
							}
						}
					}
				}
			}
		}
		return hp;
	}

	/**
	 * A negative hp is damage.
	 */
	private int changeCurrentHp(IBattleUnit unit, int hp) {
		// This is the hp the unit would have after the hit, and it is passed to triggerEffect93.
		extraHp = hp + unit.attributes().getCurrentHp();
		unit.setAction(actionUnit);
		if (hp < 0) {
			if ((unit.attributes().getCurrentHp() + hp) <= 0) {
				IHoldState state = unit.getStateList().get(56);
				// State 56 is checked before effect 93, so it wins. The unit is left at 1 hp, and
				// the original hp is returned rather than the amount applied.
				if (state != null) {
					// 执行该buff
					updateState(unit, state, false);
					unit.changeCurrentHp(-(unit.attributes().getCurrentHp() - 1));
					return hp;
				}
				// The artifact is checked first and the unit second. Both see the same extraHp, so
				// both may fire on one hit.
				hp = triggerEffect93(unit.getFormation().getArtifactUnit(), extraHp, hp);
				hp = triggerEffect93(unit, extraHp, hp);
			}
		}
		if (hp != 0) {
			unit.changeCurrentHp(hp);
			if (unit.isDie()) {
				// These counters drive the type 29 triggers in atkTriggerHurtSkillAtOnce.
				actionkillNum++;
				dieCount++;
				triggerEffect104(unit);
			} else {
				// On-hit passives fire only for damage that the unit survives.
				if (hp < 0) {
					// 技能触发
					IBattleUnit artifactUnit = unit.getFormation().getArtifactUnit();
					if (artifactUnit != null) {
						UnitSpellSet spellSet = artifactUnit.getSpellSet();
						for (UnitSpellInfo info : spellSet.getPassiveSpellArray()) {
							if (info == null) {
								continue;
							}
							triggerHurtType4(artifactUnit, unit, info, effectType);
						}
					}
					for (UnitSpellInfo info : unit.getSpellSet().getPassiveSpellArray()) {
						if (info == null) {
							continue;
						}
						triggerHurtType25(unit, info);
						triggerHurtType38(unit, info);
						triggerHurtType47(unit, info, hp);
					}
					for (UnitSpellInfo info : actionUnit.getSpellSet().getPassiveSpellArray()) {
						if (info == null) {
							continue;
						}
						triggerHurtType43(actionUnit, unit, info);
					}
					triggerNotDieHurtType(actionUnit, unit);
				}
			}
		}
		return hp;
	}

	public void triggerNotDieHurtType(IBattleUnit actionUnit, IBattleUnit targetUnit) {
		if (castSpell == null) {
			return;
		}
		// triggerHurt44 is shared with triggerDieHurtType, so only one type 44 follow-up is queued
		// while the flag stays set. This path queues the trigger skill; the kill path queues the
		// cast spell itself.
		if (castSpell.getLastTemplate().getTriggerHurtType() == 44) {
			if (!triggerHurt44) {
				BlackAction ba = new BlackAction();
				ba.actionUnit = actionUnit;
				ba.targetUnit = targetUnit;
				ba.spellId = castSpell.getLastTemplate().getTriggerSkill();
				ba.spellLevel = castSpell.getLastTemplate().getLevel();
				ba.type = 2;
				backUnits.add(ba);
				triggerHurt44 = true;
			}
		}
	}

	public void triggerDieHurtType(IBattleUnit actionUnit, IBattleUnit targetUnit, int hurt) {
		if (castSpell != null) {
			if (castSpell.getLastTemplate().getTriggerHurtType() == 42) {
				// The hurt is split evenly over the living enemies with integer division. For
				// example, -1000 over 3 gives -333 each.
				if (actionUnit.getEnemyFormation().findAllAlive().size() > 0) {
					hurt = hurt / actionUnit.getEnemyFormation().findAllAlive().size();
					for (IBattleUnit unit : actionUnit.getEnemyFormation().findAllAlive()) {
						if (hurt < 0) {
							if ((unit.attributes().getCurrentHp() + hurt) <= 0) {
								IHoldState state = unit.getStateList().get(56);
								if (state != null) {
									updateState(unit, state, false);
									unit.changeCurrentHp(-(unit.attributes().getCurrentHp() - 1));
									S2CFightMsg.ActionTargetInfo.Builder t = S2CFightMsg.ActionTargetInfo.newBuilder();
									t.setPosition(getPosition(unit));
									t.setEffectType(10);
									t.setEffectValue(-(unit.attributes().getCurrentHp() - 1));
									t.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));
									szTar.add(t);
									continue;
								}
							}
						}

						// The reductions run in this order, and each step receives the result of
						// the one before.
						int extraHurt = hurt;
						// 神器护盾
						extraHurt = execShield(unit, extraHurt);
						// 无敌
						extraHurt = execInvincibleBuff(unit, extraHurt);
						// 技能伤害无上限
						extraHurt = selfSkillLimitHurt(unit, extraHurt, false);
						// buff 伤害无上限
						extraHurt = triggerBuffLimitBlood(unit, extraHurt, false);
						extraHurt = suwenBuff(extraHurt, unit);
						// 免死
						extraHurt = avoidDeath(unit, extraHurt, false);
						// 均摊
						extraHurt = equalizeDamage(extraHurt, unit, false);
						// 状态反弹伤害
						bounceDamage(unit, extraHurt, actionUnit, 523);
						// 状态伤害转移
						bounceDamage(unit, extraHurt, actionUnit, 529);
						// This is the hp left after the reduced hit, used by effect 93.
						int ehurt = extraHurt + unit.attributes().getCurrentHp();
						extraHurt = triggerEffect93(unit.getFormation().getArtifactUnit(), ehurt, extraHurt);
						extraHurt = triggerEffect93(unit, ehurt, extraHurt);
						unit.changeCurrentHp(extraHurt);
						S2CFightMsg.ActionTargetInfo.Builder t = S2CFightMsg.ActionTargetInfo.newBuilder();
						t.setPosition(getPosition(unit));
						t.setEffectType(10);
						t.setEffectValue(extraHurt);
						t.setDeepHurt(S2CFightMsg.DeepHurt.newBuilder().setType(0).setValue(0));
						szTar.add(t);
					}
				}
			} else if (castSpell.getLastTemplate().getTriggerHurtType() == 44) {
				if (targetUnit.isDie()) {
					if (!triggerHurt44) {
						BlackAction ba = new BlackAction();
						ba.actionUnit = actionUnit;
						ba.targetUnit = targetUnit;
						ba.spellId = castSpell.getLastTemplate().getId();
						ba.spellLevel = castSpell.getLastTemplate().getLevel();
						ba.type = 2;
						backUnits.add(ba);
						triggerHurt44 = true;
					}
				}
			} else if (castSpell.getLastTemplate().getTriggerHurtType() == 45) {
				// 击杀队员触发技能 id
				if (targetUnit.isDie()) {
					if (castSpell.getLastTemplate().getTriggerSkill() != 0) {
						if (!triggerHurt45) {
							BlackAction ba = new BlackAction();
							ba.actionUnit = actionUnit;
							ba.targetUnit = targetUnit;
							ba.spellId = castSpell.getLastTemplate().getTriggerSkill();
							ba.spellLevel = castSpell.getLastTemplate().getLevel();
							ba.type = 2;
							backUnits.add(ba);
							triggerHurt45 = true;
						}
					}
				}
			}
		}
		// 击杀敌方触发，每一次击杀只反弹一次。(可以是多个敌人)
		for (IBattleUnit unit : targetUnit.getFormation().findAllAlive()) {
			for (UnitSpellInfo info : unit.getSpellSet().getPassiveSpellArray()) {
				if (info == null) {
					continue;
				}
				if (info.getLastTemplate().getTriggerHurtType() == 49) {
					if (!tmplist.contains(info)) {
						if (RandomUtil
								.random(10000) < info.getLastTemplate().getTriggerSkillRate(info, null)) {
							BlackAction ba = new BlackAction();
							ba.actionUnit = unit;
							ba.spellId = info.getLastTemplate().getTriggerSkill();
							ba.spellLevel = info.getLevel();
							setBackTargetUnit(ba.actionUnit, ba.actionUnit, ba, ba.spellId, ba.spellLevel);
							backUnits.add(ba);
							tmplist.add(info);
						}
					}
				}
			}
		}
	}

	/**
	 * Queues the unit's active spell as a follow-up action after the unit dies. Only one action is
	 * kept per instance id in trases, and each unit is added to its target list at most once.
	 * Additions stop once statistic.specialNum reaches the passive's limit.
	 */
	private void triggerEffect104(IBattleUnit unit) { // 死亡后回复
		UnitSpellSet unitSpellSet = unit.getSpellSet();
		UnitSpellInfo activitySpell = unitSpellSet.getActiveSpell();
		if (activitySpell != null) {
			if (unitSpellSet.getPassiveEnableNumber() > 0) {
				for (UnitSpellInfo info : unitSpellSet.getPassiveSpellArray()) {
					if (info == null) {
						continue;
					}
					if (info.getLastTemplate().getEffect() == 104) {
						if (unit.getStatistic().specialNum < info.getLastTemplate()
								.getSpecialNum(info.getSpellEffectMap())) {
							BlackAction tras = this.trases.get(unit.getInstanceId());
							if (tras == null) {
								tras = new BlackAction();
								tras.actionUnit = unit;
								tras.targetUnit = null;
								tras.spellId = activitySpell.getLastTemplate().getId();
								tras.spellLevel = activitySpell.getLastTemplate().getLevel();
								tras.type = 2;
								tras.tarList = new ArrayList<>();
								// Marks this follow-up as raised by a death.
								tras.deatch = 1;
								backUnits.add(tras);
								trases.put(unit.getInstanceId(), tras);
							}
							if (!tras.tarList.contains(unit)) {
								tras.tarList.add(unit);
								unit.getStatistic().specialNum++;
							}
						}

					}
				}
			} else {
				return;
			}
		} else {
			return;
		}
	}

	/**
	 * 被攻击触发
	 * 
	 * @param targetUnit
	 */
	private void trigger30Black(IBattleUnit triggerUnit, IBattleUnit targetUnit, int buffType) {
		// Only shield buff types can start this trigger.
		if (!BuffUtil.isShield(buffType)) {
			return;
		}
		IBattleUnit triggerSpellUnit = null;
		int spellId = 0;
		short spellLevel = 0;
		// The inner break only leaves this unit's spell list, so the scan goes on and a later unit
		// that also triggers replaces the earlier one. The last triggering unit wins, unlike
		// triggerByBeAttack.
		for (IBattleUnit t : targetUnit.getFormation().array()) {
			if (t == null) {
				continue;
			}
			if (t.getStateList().isCanNotBlack()) {
				continue;
			}
			UnitSpellSet tmpSpellSet = t.getSpellSet();
			if (tmpSpellSet.getPassiveEnableNumber() <= 0) {
				continue;
			}
			for (UnitSpellInfo spell : tmpSpellSet.getPassiveSpellArray()) {
				if (spell == null) {
					continue;
				}
				// nextInt(10000) yields 0 to 9999, so the rate is out of 10000. A rate of 2500
				// triggers about 25% of the time, 10000 or more always triggers, and 0 or less
				// never does.
				if (spell.getLastTemplate().getTriggerHurtType() == 30 && ThreadLocalRandom.current().nextInt(10000) < spell.getLastTemplate()
						.getTriggerSkillRate(spell, targetUnit.getStateList())) {
					triggerSpellUnit = t;
					spellId = spell.getLastTemplate().getTriggerSkill();
					spellLevel = spell.getLevel();
					break;
				}
			}
		}
		if (triggerSpellUnit != null) {
			// 备份
			SpellTemplate templateTemp = this.spellTemplate;
			UnitSpellInfo castSpellTemp = this.castSpell;
			int spellLevelIdTemp = this.spellLevelId;
			int fromPositionTemp = fromPosition;
			int atkTypeTemp = this.atkType;
			int effectTypeTemp = this.effectType;
			int effectValueTemp = this.effectValue;
			IBattleUnit actionUnitTemp = actionUnit;
			IBattleUnit targetUnitTemp = this.targetUnit;
			// Every per-action field is saved here and written back on both exits below, so the
			// nested cast can reuse these fields without losing the action that triggered it.
			S2CFightMsg.BattleAction.Builder actionTemp = this.action;

			// 效果处理
			this.action = S2CFightMsg.BattleAction.newBuilder();
			// 执行技能
			BlackAction bac = new BlackAction();
			bac.actionUnit = triggerSpellUnit;
			bac.targetUnit = targetUnit;
			bac.spellId = spellId;
			bac.spellLevel = spellLevel;
			bac.type = 6;
			bac.tarList = new ArrayList<>();
			bac.tarList.add(targetUnit);
			execBlack(bac);
			// 出错处理
			if (!action.hasFromPos()) {
				// A nested action without a from-position counts as failed. It is dropped rather
				// than added to tmpActions, and the saved state is restored just as on success.
				logger.error("exec spell error : {}", spellTemplate.getId());
				this.action = actionTemp;
				this.spellTemplate = templateTemp;
				this.castSpell = castSpellTemp;
				this.spellLevelId = spellLevelIdTemp;
				this.fromPosition = fromPositionTemp;
				this.atkType = atkTypeTemp;
				this.effectType = effectTypeTemp;
				this.effectValue = effectValueTemp;

				this.actionUnit = actionUnitTemp;
				this.targetUnit = targetUnitTemp;
				return;
			}
			// 添加进ActionList
			this.action.setType(2);
			this.tmpActions.add(action);
			// 恢复
			this.action = actionTemp;
			this.spellTemplate = templateTemp;
			this.castSpell = castSpellTemp;
			this.spellLevelId = spellLevelIdTemp;
			this.fromPosition = fromPositionTemp;
			this.atkType = atkTypeTemp;
			this.effectType = effectTypeTemp;
			this.effectValue = effectValueTemp;

			this.actionUnit = actionUnitTemp;
			this.targetUnit = targetUnitTemp;
		}
	}

	/**
	 * 把触发列表移入反击队列并清空
	 */
	private void clearTriggerBlack() {
		// A null list means no trigger is pending. The pending actions are appended to the end of
		// backUnits in the order they were added.
		if (triggerList == null) {
			return;
		}

		for (BlackAction b : triggerList) {
			backUnits.add(b);
		}
		// Setting the list to null makes the next trigger start a fresh list.
		triggerList = null;
	}

	/**
	 * 受到攻击触发被动效果
	 * 
	 * @param targetUnit
	 */
	private void triggerByBeAttack(IBattleUnit targetUnit) {
		// 招式
		int spellId = 0;
		short spellLevel = 0;
		// 释放者
		IBattleUnit triggerSpellUnit = null;
		// 群攻不会被触发
		if (effectType == 4 || effectType == 16 || effectType == 11) {

			return;
		}

		// 找到第一个触发者即停止
		outer: for (IBattleUnit t : targetUnit.getFormation().array()) {
			if (t == null) {
				continue;
			}
			if (t.getStateList().isCanNotBlack()) {
				continue;
			}
			UnitSpellSet tmpSpellSet = t.getSpellSet();
			if (tmpSpellSet.getPassiveEnableNumber() <= 0) {
				continue;
			}
			for (UnitSpellInfo spell : tmpSpellSet.getPassiveSpellArray()) {
				if (spell == null) {
					continue;
				}
				// 受击触发,是否被触发
				if (spell.getLastTemplate().getTriggerHurtType() == 31
						&& ThreadLocalRandom.current().nextInt(10000) < spell.getLastTemplate().getTriggerSkillRate(spell, actionUnit.getStateList())) {
					// This rate is computed from the attacker's state list, while the other
					// triggers pass the hit unit's state list.
					triggerSpellUnit = t;
					spellId = spell.getLastTemplate().getTriggerSkill();
					spellLevel = spell.getLevel();
					break outer;
				}
			}
		}
		// A passive whose trigger skill is 0 or less is never queued.
		if (triggerSpellUnit != null && spellId > 0) {
			BlackAction bac = new BlackAction();
			bac.actionUnit = triggerSpellUnit;
			bac.targetUnit = targetUnit;
			bac.spellId = spellId;
			bac.spellLevel = spellLevel;
			bac.type = 6;
			bac.tarList = new ArrayList<>();
			bac.tarList.add(targetUnit);

			// The list is created only when the first trigger is found, and null stands for empty.
			if (triggerList == null) {
				triggerList = new ArrayList<>();
			}
			triggerList.add(bac);
		}
	}

	/**
	 * 受到伤害类型为36的触发
	 * 
	 * @param targetUnit
	 */
	private void triggerHurtType36(IBattleUnit actionUnit, IBattleUnit targetUnit) {
		// 招式
		int spellId = 0;
		short spellLevel = 0;
		// 释放者
		IBattleUnit triggerSpellUnit = null;

		for (IBattleUnit t : targetUnit.getFormation().array()) {
			if (t == null) {
				continue;
			}
			if (t.getStateList().isCanNotBlack()) {
				continue;
			}
			UnitSpellSet tmpSpellSet = t.getSpellSet();
			if (tmpSpellSet.getPassiveEnableNumber() <= 0) {
				continue;
			}
			for (UnitSpellInfo spell : tmpSpellSet.getPassiveSpellArray()) {
				if (spell == null) {
					continue;
				}
				int backType = 0;
				// 被攻击方是否被触发
				if (spell.getLastTemplate().getTriggerHurtType() == 36 && t.getTrigger36Count() >= spell.getLastTemplate()
						.getTriggerSkillRate(spell, targetUnit.getStateList())) {
					// Type 36 draws no random number. The rate value is a threshold on the unit's
					// trigger-36 count, so the spell fires once that count reaches it.
					backType = 6;
				}
				// 反击方是否被触发
				if (spell.getLastTemplate().getTriggerHurtType() == 28 && t == targetUnit
						&& RandomUtil.random(10000) < spell.getLastTemplate().getTriggerSkillRate(spell, targetUnit.getStateList())) {
					// This is checked after type 36, so if both matched, backType ends as 1.
					// Matching spells on every unit each queue their own action, because nothing
					// here breaks out of the loops.
					backType = 1;
				}
				if (backType == 0) {
					continue;
				}

				triggerSpellUnit = t;
				spellId = spell.getLastTemplate().getTriggerSkill();
				spellLevel = spell.getLevel();

				if (triggerSpellUnit != null && spellId > 0) {
					BlackAction bac = new BlackAction();
					bac.actionUnit = triggerSpellUnit;
					bac.targetUnit = actionUnit;
					bac.spellId = spellId;
					bac.spellLevel = spellLevel;
					bac.type = backType;
					bac.tarList = new ArrayList<>();
					bac.tarList.add(targetUnit);

					if (triggerList == null) {
						triggerList = new ArrayList<>();
					}
					triggerList.add(bac);
				}
			}
		}
	}

	private void triggerHurtType16(IBattleUnit actionUnit, IBattleUnit targetUnit, int hurt) {
		if (targetUnit == null || targetUnit.isDie()) {
			return;
		}
		// Only negative hurt values go on, so zero or positive hurt returns at once.
		if (hurt >= 0) {
			return;
		}

		// 招式
		int spellId = 0;
		short spellLevel = 0;
		// 释放者
		IBattleUnit triggerSpellUnit = null;

		// The whole formation is scanned, but only the hit unit itself can match (targetUnit ==
		// t). The random roll is still drawn for the other units' type-16 spells.
		for (IBattleUnit t : targetUnit.getFormation().array()) {
			if (t == null) {
				continue;
			}
			if (t.getStateList().isCanNotBlack()) {
				continue;
			}
			UnitSpellSet tmpSpellSet = t.getSpellSet();
			if (tmpSpellSet.getPassiveEnableNumber() <= 0) {
				continue;
			}
			for (UnitSpellInfo spell : tmpSpellSet.getPassiveSpellArray()) {
				if (spell == null) {
					continue;
				}
				if (spell.getLastTemplate().getTriggerHurtType() == 16 && spell.getLastTemplate().getTriggerSkillRate(spell, targetUnit.getStateList()) > ThreadLocalRandom
						.current().nextInt(10000) && targetUnit == t) {

					triggerSpellUnit = targetUnit;
					spellId = spell.getLastTemplate().getTriggerSkill();
					SpellTemplate spellTemplate = SpellTemplateManager.getDefault().find(spell.getLastTemplate().getTriggerSkill(), spell.getLevel());
					spellLevel = spell.getLevel();
					if (triggerSpellUnit != null && spellId > 0) {
						BlackAction bac = new BlackAction();
						bac.actionUnit = triggerSpellUnit;
						bac.spellId = spellId;
						bac.spellLevel = spellLevel;
						bac.tarList = new ArrayList<>();
						// Target types 10 and 11 aim the action at the hit unit itself. Type 1 and
						// all other types aim it at the attacker.
						if (spellTemplate.getTargetType() == 11 || spellTemplate.getTargetType() == 10) {
							bac.type = 18;
							bac.tarList.add(targetUnit);
							bac.targetUnit = targetUnit;
						} else if (spellTemplate.getTargetType() == 1) {
							bac.type = 13;
							bac.tarList.add(actionUnit);
							bac.targetUnit = actionUnit;
						} else {
							bac.type = 2;
							bac.tarList.add(actionUnit);
							bac.targetUnit = actionUnit;
						}
						if (triggerList == null) {
							triggerList = new ArrayList<>();
						}
						triggerList.add(bac);
					}
				}
			}
		}
	}

	private void triggerHurtType40(IBattleUnit actionUnit, IBattleUnit targetUnit, int hurt) {
		if (hurt >= 0) {
			return;
		}
		// Type 40 passives come from the attacker's formation, not from the hit unit's.
		for (IBattleUnit unit : actionUnit.getFormation().array()) {
			if (unit == null) {
				continue;
			}
			if (unit.getStateList().isCanNotBlack()) {
				continue;
			}

			UnitSpellSet tmpSpellSet = unit.getSpellSet();
			if (tmpSpellSet.getPassiveEnableNumber() <= 0) {
				continue;
			}
			for (UnitSpellInfo spell : tmpSpellSet.getPassiveSpellArray()) {
				if (spell == null) {
					continue;
				}
				if (spell.getLastTemplate().getTriggerHurtType() == 40 && spell.getLastTemplate().getTriggerRateStr() != null) {
					TriggerSkillRoundRate[] arrays = spell.getLastTemplate().getTriggerSkillRoundArray();
					if (arrays == null || arrays.length <= 0) {
						continue;
					}
					boolean isTrigger = false;
					for (TriggerSkillRoundRate rate : arrays) {
						// The trigger fires if the hit unit holds any state keyed by one of the
						// configured round values.
						if (targetUnit.getStateList().get(rate.getRound()) != null) {
							isTrigger = true;
							break;
						}
					}
					if (!isTrigger) {
						continue;
					}
					int spellTemplateid = spell.getLastTemplate().getTriggerSkill();
					SpellTemplate spellTemplate = SpellTemplateManager.getDefault().findFirst(spellTemplateid);

					if (spellTemplate == null) {
						continue;
					}
					float value = spellTemplate.getEffectValue(null);
					if (value <= 0) {
						continue;
					}
					// The value is out of 10000 and the sign of hurt is dropped. For example, hurt
					// -2000 with value 5000 gives an effect of 1000.
					int effect = (int) Math.abs(hurt * (value / 10000.0));
					List<IBattleUnit> list = CubeUtil.findTargets(unit, spellTemplate.getTargetType(), 1, 0);
					for (IBattleUnit u : list) {

						int realHurt = buckleBlood(u, effect);
						S2CFightMsg.ActionTargetInfo.Builder t = S2CFightMsg.ActionTargetInfo.newBuilder();
						t.setPosition(this.getPosition(u));
						t.setEffectType(4);
						t.setEffectValue(realHurt);
						S2CFightMsg.DeepHurt.Builder deepHurt = S2CFightMsg.DeepHurt.newBuilder();
						deepHurt.setType(0);
						deepHurt.setValue(0);
						t.setDeepHurt(deepHurt);
						szTar.add(t);
						// 死亡还未写
					}

				}
			}
		}
	}

	private void triggerHurtType41(IBattleUnit actionUnit, IBattleUnit targetUnit, int hurt) {
		if (hurt >= 0) {
			return;
		}
		if (targetUnit == null) {
			return;
		}
		if (targetUnit.getStateList().isCanNotBlack()) {
			return;
		}
		UnitSpellSet tmpSpellSet = targetUnit.getSpellSet();
		if (tmpSpellSet.getPassiveEnableNumber() <= 0) {
			return;
		}
		for (UnitSpellInfo spell : tmpSpellSet.getPassiveSpellArray()) {
			if (spell == null) {
				continue;
			}
			if (spell.getLastTemplate().getTriggerHurtType() == 41 && spell.getLastTemplate().getTriggerRateStr() != null) {
				TriggerSkillRoundRate[] arrays = spell.getLastTemplate().getTriggerSkillRoundArray();
				if (arrays == null || arrays.length <= 0) {
					continue;
				}
				boolean isTrigger = false;
				for (TriggerSkillRoundRate rate : arrays) {

					// For type 41 the state check runs on the attacker, while the passive belongs
					// to the hit unit.
					if (actionUnit.getStateList().get(rate.getRound()) != null) {
						isTrigger = true;
						break;
					}
				}
				if (!isTrigger) {
					continue;
				}
				int tmpSpellId = spell.getLastTemplate().getTriggerSkill();
				float rate = spell.getLastTemplate().getTriggerSkillRate(spell, null);
				SpellTemplate spellTemplate = SpellTemplateManager.getDefault().findFirst(tmpSpellId);
				if (spellTemplate == null) {
					continue;
				}
				if (rate <= 0) {
					continue;
				}
				String attradd = spellTemplate.getConfigure().getAttrAdd();
				if (attradd == null || attradd.length() <= 0) {
					continue;
				}
				String[] datas = attradd.split("\\_");
				if (datas.length < 2) {
					continue;
				}
				// A part that is not a number throws NumberFormatException here.
				int attr = Integer.valueOf(datas[0]);
				int value = Integer.valueOf(datas[1]);
				if (value <= 0 || attr < 10) {
					continue;
				}
				if (RandomUtil.random(10000) < rate) {
					// attrAdd is read as "attr_value", and attr is offset by 10 into the attribute
					// values, which is why attr below 10 is skipped. For example, attr 12, value
					// 3000 and values[2] = 5000 give an effect of 1500.
					int effect = (int) Math.abs((targetUnit.attributes().values[attr - 10] * value) / 10000.0);
					int realHurt = buckleBlood(targetUnit, effect);

					S2CFightMsg.ActionTargetInfo.Builder t = S2CFightMsg.ActionTargetInfo.newBuilder();
					t.setPosition(this.getPosition(targetUnit));
					t.setEffectType(4);
					t.setEffectValue(realHurt);
					S2CFightMsg.DeepHurt.Builder deepHurt = S2CFightMsg.DeepHurt.newBuilder();
					deepHurt.setType(0);
					deepHurt.setValue(0);
					t.setDeepHurt(deepHurt);
					szTar.add(t);
					// 死亡还未写
				}
			}

		}
	}

	private void triggerHurtType4(IBattleUnit fromUnit, IBattleUnit unit, UnitSpellInfo info, int effectType) {
		if (info.getLastTemplate().getTriggerHurtType() != 4) {
			return;
		}
		if (effectType == 4 || effectType == 16) {
			return;
		}

		if (unit.getStateList().isFreeze()) {
			return;
		}
		// 触发次数
		int alreadyTimes = info.getUseNum(0);
		// The cap uses this spell's use counter slot 0, and the counter only advances when a new
		// unit joins the target list.
		if (alreadyTimes >= info.getLastTemplate().getSpecialNum(info.getSpellEffectMap())) {
			return;
		}
		float rate = unit.attributes().currentHp / unit.attributes().getFloat(0);
		// Current HP divided by attribute 0 is compared with the rate out of 10000. For example, a
		// rate of 3000 triggers at or below 0.3.
		if (rate <= info.getLastTemplate().getTriggerSkillRate(info, null) / 10000.0) {
			// There is one counter action per attacking unit within this action. Further units
			// that trigger it are added to its target list, each unit only once.
			BlackAction trase = trases.get(fromUnit.getInstanceId());
			if (trase == null) {
				trase = new BlackAction();
				trase.actionUnit = fromUnit;
				trase.spellId = info.getLastTemplate().getTriggerSkill();
				trase.spellLevel = info.getLastTemplate().getLevel();
				trase.tarList = new ArrayList<>();
				// 反击范围
				this.setBackTargetUnit(trase.actionUnit, trase.actionUnit, trase, trase.spellId, trase.spellLevel);

				backUnits.add(trase);
				trases.put(fromUnit.getInstanceId(), trase);
			}
			if (!trase.tarList.contains(unit)) {
				trase.tarList.add(unit);
				info.countUseNum(0);
			}
		}
	}

	/** 大回复 */
	private void triggerHurtType25(IBattleUnit unit, UnitSpellInfo info) {
		if (info.getLastTemplate().getTriggerHurtType() != 25) {
			return;
		}

		if (unit.getStateList().isFreeze()) {
			return;
		}
		// 触发次数
		int alreadyTimes = unit.getStatistic().specialNum;
		// Types 25 and 38 both count against the unit's statistic specialNum, so one cap covers
		// both kinds of recovery.
		if (alreadyTimes >= info.getLastTemplate().getSpecialNum(info.getSpellEffectMap())) {
			return;
		}
		float rate = unit.attributes().currentHp / unit.attributes().getFloat(0);
		if (rate <= info.getLastTemplate().getTriggerSkillRate(info, null) / 10000.0) {
			BlackAction trase = trases.get(unit.getInstanceId());
			if (trase == null) {
				trase = new BlackAction();
				trase.actionUnit = unit;
				trase.targetUnit = unit;
				trase.spellId = info.getLastTemplate().getTriggerSkill();
				trase.spellLevel = info.getLastTemplate().getLevel();
				trase.type = 16;
				trase.tarList = new ArrayList<>();
				backUnits.add(trase);
				trases.put(unit.getInstanceId(), trase);
			}
			if (!trase.tarList.contains(unit)) {
				trase.tarList.add(unit);
				unit.getStatistic().specialNum++;
			}
		}
	}

	/** 小回复 */
	private void triggerHurtType38(IBattleUnit unit, UnitSpellInfo info) {
		if (info.getLastTemplate().getTriggerHurtType() != 38) {
			return;
		}

		// 触发次数
		int alreadyTimes = unit.getStatistic().specialNum;
		if (alreadyTimes >= info.getLastTemplate().getSpecialNum(info.getSpellEffectMap())) {
			return;
		}
		float rate = unit.attributes().currentHp / unit.attributes().getFloat(0);
		// This uses a strict comparison, so a ratio exactly at the threshold does not trigger,
		// unlike type 25.
		if (rate < info.getLastTemplate().getTriggerSkillRate(info, null) / 10000.0) {
			BlackAction trase = trases.get(unit.getInstanceId());
			if (trase == null) {
				trase = new BlackAction();
				trase.actionUnit = unit;
				trase.targetUnit = null;
				trase.spellId = info.getLastTemplate().getTriggerSkill();
				trase.spellLevel = info.getLastTemplate().getLevel();
				trase.type = 2;
				trase.tarList = new ArrayList<>();
				backUnits.add(trase);
				trases.put(unit.getInstanceId(), trase);
			}
			if (!trase.tarList.contains(unit)) {
				trase.tarList.add(unit);
				unit.getStatistic().specialNum++;
			}
		}
	}

	private void triggerHurtType43(IBattleUnit actionUnit, IBattleUnit unit, UnitSpellInfo info) {
		if (info.getLastTemplate().getTriggerHurtType() != 43) {
			return;
		}
		if (unit.getStateList().isFreeze()) {
			return;
		}

		float rate = unit.attributes().currentHp / unit.attributes().getFloat(0);
		// This rate is divided by 100, so it is a percentage: 30 triggers at or below 0.3 of
		// attribute 0.
		if (rate <= info.getLastTemplate().getTriggerSkillRate(info, null) / 100.0) {
			BlackAction ba = new BlackAction();
			ba.actionUnit = actionUnit;
			ba.targetUnit = unit;
			ba.spellId = info.getLastTemplate().getTriggerSkill();
			ba.spellLevel = info.getLastTemplate().getLevel();
			ba.type = 13;
			// There is no use cap and no de-duplication, so each call queues a new action, and
			// tarList stays null for it.
			backUnits.add(ba);
		}
	}

    /**
     * Rates are out of 10000: rate 2500 triggers when the roll is in 0..2499, which is 25%. A
     * frozen unit never triggers.
     */
    private void triggerHurtType39(IBattleUnit unit, UnitSpellInfo info) {
        /** 不是自动技能 */
        if (info.getLastTemplate().getTriggerHurtType() != 39) {
            return;
        }
        /** 被冰冻 */
        if (unit.getStateList().isFreeze()) {
            return;
        }
        int rate = info.getLastTemplate().getTriggerSkillRate(info, null);
        /** 未命中 */
        if (rate <= ThreadLocalRandom.current().nextInt(10000)) {
            return;
        }
        // One action per unit instance while cached. Later triggers reuse it and only add the unit
        // to tarList once, keeping the first spell and level.
        BlackAction tras = trases.get(unit.getInstanceId());
        if (tras == null) {
            tras = new BlackAction();
            tras.actionUnit = unit;
            tras.targetUnit = null;
            tras.spellId = info.getLastTemplate().getTriggerSkill();
            tras.spellLevel = info.getLastTemplate().getLevel();
            tras.type = 2;
            tras.tarList = new ArrayList<>();
            backUnits.add(tras);
            trases.put(unit.getInstanceId(), tras);
        }
        if (!tras.tarList.contains(unit))
            tras.tarList.add(unit);
    }

    private void triggerHurtType47(IBattleUnit unit, UnitSpellInfo info, int hurt) {
        /** 不是指定反击技能 */
        if (info.getLastTemplate().getTriggerHurtType() != 47) {
            return;
        }

        // Only the size of the hurt accumulates.
        hurt = Math.abs(hurt);
        unit.getStatistic().effect117hurt += hurt;
        // Accumulated hurt is measured against the unit's first attribute value. For example, rate
        // 3000 is 0.3, so 3000 hurt against 10000 triggers.
        float rate = unit.getStatistic().effect117hurt / unit.attributes().getFloat(0);

        if (rate >= info.getLastTemplate().getTriggerSkillRate(info, null) / 10000.0) {
            BlackAction tras = trases.get(unit.getInstanceId());
            if (tras == null) {
                tras = new BlackAction();
                tras.actionUnit = unit;
                tras.spellId = info.getLastTemplate().getTriggerSkill();
                tras.spellLevel = info.getLastTemplate().getLevel();
                setBackTargetUnit(unit, unit, tras, tras.spellId, tras.spellLevel);
                backUnits.add(tras);
                // 计算结束，清空复原现有伤害为0
                unit.getStatistic().effect117hurt = 0;
            }
        }
    }
    
    /**
     * If the template is not found, the target and type are left as they were. Self-targeting
     * spells aim at the unit with type 18. Otherwise the first alive enemy is used with type 2, or
     * null when none are alive.
     */
    public void setBackTargetUnit(IBattleUnit actionUnit,IBattleUnit unit, BlackAction tras,int triggerskill,short level) {
      SpellTemplate template = SpellTemplateManager.getDefault().find(triggerskill, level);
      if(template != null){
          if (SpellConstants.MYSELF.contains(template.getTargetType())) {
              tras.targetUnit = unit;
              tras.type = 18;
          } else {
              List<IBattleUnit> list = unit.getEnemyFormation().findAllAlive();
              tras.targetUnit = list == null || list.isEmpty() ? null : list.get(0);
              tras.type = 2;
          }
      }
    }
    
    /**
     * Same target choice as setBackTargetUnit, returned instead of stored. Null means no template
     * or no alive enemy.
     */
    public IBattleUnit getBackTargetUnit(IBattleUnit actionUnit,IBattleUnit unit,int triggerskill,short level) {
      IBattleUnit backUnit = null;
      SpellTemplate template = SpellTemplateManager.getDefault().find(triggerskill, level);
      if(template != null){
          if (SpellConstants.MYSELF.contains(template.getTargetType())) {
        	  backUnit =  unit;
          } else {
              List<IBattleUnit> list = unit.getEnemyFormation().findAllAlive();
              backUnit = list == null || list.isEmpty() ? null : list.get(0);
          }
      }
      return backUnit;
    }

    /**
     * Scans positions stepping back by 3 from the acting unit, so index 7 checks 4 and then 1.
     * count includes every occupied slot, even units that cannot counter. A unit triggers only
     * while its slot order is within the spell's target number.
     */
    private void triggerHurtType48(IBattleUnit actionUnit) {
        // 连段技能不能触发异兽反击
        if (actionUnit.isJointSpell())
            return;
        int index = actionUnit.getWarIndex();
        int count = 0;//异兽数量
        for (int warIndex = index - 3; warIndex >= 0; warIndex -= 3) {
            IBattleUnit unit = actionUnit.getFormation().getByIndex(warIndex);
            if (unit == null)
                continue;
            count++;
            if (unit.getStateList().isCanNotBlack())
                continue;
            UnitSpellSet unitSpellSet = unit.getSpellSet();
            if (unitSpellSet.getPassiveEnableNumber() <= 0)
                continue;
            // 每个单位最多触发一次
            spells: for (UnitSpellInfo info : unitSpellSet.getPassiveSpellArray()) {
                if (info == null)
                    continue;
                if (info.getLastTemplate().getTriggerHurtType() != 48)
                    continue;
                if ( info.getLastTemplate().getTriggerSkillRoundArray() == null)
                    continue;
                if (RandomUtil.random(10000) >= info.getLastTemplate().getTriggerSkillRate(null, null))
                    continue;
                if(count > info.getLastTemplate().getTargetNum(null))
                	continue;
                
                for (TriggerSkillRoundRate triggerSkillRoundRate : info.getLastTemplate().getTriggerSkillRoundArray()) {
    				// Configured rounds are compared with round + 1.
    				if(triggerSkillRoundRate.getRound() != this.round + 1)
    					continue;
    				if (triggerSkillRoundRate.getRate() <= 0 || unit.getStatistic().copyCount <= 0) {
                        continue;
                    }
                    BlackAction ba = new BlackAction();
                    ba.actionUnit = unit;
                    if (info.getLastTemplate().getTriggerSkill() != 0) {
                        ba.spellId = info.getLastTemplate().getTriggerSkill();
                        ba.spellLevel = info.getLastTemplate().getLevel();
                        setBackTargetUnit(actionUnit, unit, ba, ba.spellId, ba.spellLevel);
                    } else {
                        ba.spellId = castSpell.getLastSpellId();
                        ba.spellLevel = castSpell.getLevel();
                        setBackTargetUnit(actionUnit, unit, ba, ba.spellId, ba.spellLevel);
                        ba.actionType = 1000 + actionUnit.getWarIndex();
                    }
                    backUnits.add(ba);
                    unit.getStatistic().copyCount--;
                    break spells;
                }
            }
        }
    }

    /**
     * Alive units act first and the artifact unit last, which sets the order of queued actions and
     * messages.
     */
    private void execStartSpell(IBattleCubeFormation cube) {
        for (IBattleUnit u : cube.findAllAlive()) {
            execStartSpell(cube, u);
        }
        if(cube.getArtifactUnit() != null){
        	execStartSpell(cube, cube.getArtifactUnit());
        }
    }

    /**
     * 战斗开始，释放（被动、显示被动、光环技能）
     * 
     * @param cube
     * @param u
     */
    private void execStartSpell(IBattleCubeFormation cube, IBattleUnit u) {
        // Hidden skill 6 queues an opening action. Effect 91 also needs a positive rate and a
        // successful roll. Type 6 marks a target on the unit's own side and 2 an enemy target.
        for (UnitSpellInfo spell : u.getSpellSet().getSpellSet()) {
            if (spell.getLastTemplate().getHiddenSkill() == 6) { // 战斗开始##隐藏技能
                if (spell.getLastTemplate().getEffect() == 91) {
                    int rate = spell.getLastTemplate().getEffectRate(spell.getSpellEffectMap());
                    if (rate <= 0 || RandomUtil.random(10000) >= rate) {
                        continue;
                    }
                }
                BlackAction blackAction = new BlackAction();
                blackAction.actionUnit = u;
                blackAction.tarList = CubeUtil.findTargets(u, spell.getLastTemplate().getTargetType(), spell.getLastTemplate().getTargetNum(spell.getSpellEffectMap()), spell.getLastTemplate().getOutlineType());
                if (blackAction.tarList == null)
                    blackAction.tarList = new ArrayList<IBattleUnit>();
                // When no targets are found, fall back to an undead enemy target. If there is
                // none, nothing is queued.
                if (blackAction.tarList.isEmpty()) {
                    IFormationSearch<IBattleUnit> search = cube.getEnemyFormation();
                    blackAction.targetUnit = search.findUndeadTarget(u.getWarIndex(), true);
                    if (blackAction.targetUnit == null)
                        continue;
                    blackAction.tarList.add(blackAction.targetUnit);
                } else {
                    blackAction.targetUnit = blackAction.tarList.get(0);
                }
                blackAction.spellId = spell.getLastSpellId();
                blackAction.spellLevel = spell.getLevel();
                blackAction.type = u.getFormation().contains(blackAction.targetUnit) ? 6 : 2;
                backUnits.add(blackAction);
            } else if (spell.getLastTemplate().getHiddenSkill() == 2 || spell.getLastTemplate().getHiddenSkill() == 7) { // 被動##光環技能
                // Hidden skill 2 opens the skill button and 7 does not. The action is sent only if
                // addSkillBuff gave it targets.
                boolean openSkill = spell.getLastTemplate().getHiddenSkill() == 2;  //打开技能按钮1开启 其他关闭
                
                // 构建战斗行动信息
                action = S2CFightMsg.BattleAction.newBuilder();
                action.setType(5);
                actionUnit = u;
                addSkillBuff(spell,openSkill);
                
                if (action.getTargetCount() > 0) {
                    battleRound.addAction(action);
                }
            }else if (spell.getLastTemplate().getHiddenSkill() == 4) { // 开场状态给己方增加BUF
                BufferConfig sTemplate = null;
                if (spell.getLastTemplate().getBufferId() > 0) {
                  sTemplate = BufferConfigProvider.getDefault().get(spell.getLastTemplate().getBufferId());
                  if (sTemplate != null) {
                      IHoldState hState = gainState(u, spell, sTemplate, u, false);
                      if (hState != null) { // 状态加成
                          // 构建战斗行动信息
                          action = S2CFightMsg.BattleAction.newBuilder();
                          action.setType(5);
                          actionUnit = u;
                          int fromPos = getPosition(u);
                          action.addNewState(ServerBattleUtil.newStateMsg(fromPos, false, spell.getLastSpellId(), sTemplate.getId(), spell.getLevel(), 0));
                          action.setFromPos(fromPos);
                          
                          battleRound.addAction(action);
                      }
                  }
              }
            }else if (spell.getLastTemplate().getEffect() == 66) {
            	SpellTemplate temp = spell.getLastTemplate();
            	int camp = 0;
            	// The configured value is negated before being applied as an anger change.
            	int effectValue = - Float.valueOf(temp.getEffectValue(spell.getSpellEffectMap())).intValue();
            	IBattleCubeFormation targetCube = null;
            	// Target types 101..109 pick an enemy camp and types above 110 a camp on the own
            	// side. Exactly 110, and types up to 100, hit the enemy formation with no camp.
            	if(temp.getTargetType() > 100 && temp.getTargetType() < 110){   //按怪物阵营设置怒气
            		camp = (byte)(temp.getTargetType() - 100);
            		targetCube = cube.getEnemyFormation();
            	} else if(temp.getTargetType() > 110){ //按玩家阵营设置怒气
            		camp = (byte)(temp.getTargetType() - 110);
            		targetCube =cube;
            	}else{
                	targetCube = cube.getEnemyFormation();
            	}
            	if(camp != 0){  //阵营怒气
            		int count = 0;
            		for(IBattleUnit unit1 : targetCube.array()){
            			if(unit1 != null && BattleExpressUtil.getCamp(unit1) == camp){
            				count++; 
            			}
            		}
            		// Scaled by the smaller of the camp head count and the target number. For
            		// example, value 20 becomes -20, and with type 113, 4 units of camp 3 and
            		// target number 3, the change is -60. A count of 0 leaves the value unscaled.
            		if(count > 0){  //按人数加怒气
            			effectValue *= (temp.getTargetNum(null) > count ? count : temp.getTargetNum(null));
            		}
            	}
        		targetCube.changeAnger(effectValue);

            }
        }
    }

    /**
     * Returns the first match in set order. An outlineType of 0 matches any outline.
     */
    private UnitSpellInfo findSpellInfo(IBattleUnit unit, int effectType, int outlineType) {
        if (unit == null) {
            return null;
        }
        Iterator<UnitSpellInfo> it = unit.getSpellSet().getSpellSet().iterator();
        while (it.hasNext()) {
            UnitSpellInfo usi = it.next();
            if (usi.getLastTemplate().getEffect() == effectType) {
                if (outlineType == 0 || usi.getLastTemplate().getOutlineType() == outlineType) {
                    return usi;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first spell whose trigger type matches, or null for a null unit.
     */
    private UnitSpellInfo findSpellInfoByTriggerHurtType(IBattleUnit unit, int triggerHurtType) {
        if (unit == null) {
            return null;
        }
        Iterator<UnitSpellInfo> it = unit.getSpellSet().getSpellSet().iterator();
        while (it.hasNext()) {
            UnitSpellInfo usi = it.next();
            if (usi.getLastTemplate().getTriggerHurtType() == triggerHurtType) {
                return usi;
            }
        }
        return null;
    }
    
    /**
     * The artifact's spell rolls first and then the hero's. The rolls are independent, so both can
     * queue in one call. Without an artifact unit the first lookup returns null.
     */
    private void triggerHurtType34(IBattleUnit unit) {
        // 神器##本方神器的触发类型34技能按概率触发
        UnitSpellInfo info = findSpellInfoByTriggerHurtType(unit.getFormation().getArtifactUnit(), 34);
        if (info != null && RandomUtil.random(10000) < info.getLastTemplate().getTriggerSkillRate(null, null)) {
            BlackAction ba = new BlackAction();
            ba.actionUnit = unit.getFormation().getArtifactUnit();
            ba.spellId = info.getLastTemplate().getTriggerSkill();
            ba.spellLevel = info.getLevel();
            setBackTargetUnit(ba.actionUnit, ba.actionUnit, ba, ba.spellId, ba.spellLevel);
            backUnits.add(ba);
        }
        
        // 英雄##本英雄的触发类型34技能按概率触发
        info = findSpellInfoByTriggerHurtType(unit, 34);
        if (info != null && RandomUtil.random(10000) < info.getLastTemplate().getTriggerSkillRate(null, null)) {
            BlackAction ba = new BlackAction();
            ba.actionUnit = unit;
            ba.spellId = info.getLastTemplate().getTriggerSkill();
            ba.spellLevel = info.getLevel();
            setBackTargetUnit(ba.actionUnit, ba.actionUnit, ba, ba.spellId, ba.spellLevel);
            backUnits.add(ba);
        }
    }
    
    /**
     * Failures are caught per unit so one unit's error does not stop the rest.
     */
    public void attackStateNew(IBattleUnit actionUnit){
        List<IBattleUnit> unitList = actionUnit.getFormation().findAllAlive();
                for(IBattleUnit unit : unitList){
                    try{
                        triggerBuff532(unit);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
    }
    
    /** 
    * 结算单位身上532类型状态的生命变化
    * @param unit
    */
    public void triggerBuff532(IBattleUnit unit){
        IHoldState tholdState = unit.getStateList().get(532);
        if(tholdState == null){
            return;
        }
        List<IHoldState> list = new ArrayList<IHoldState>();
        if(tholdState instanceof RepeatHoldStateForType){
            RepeatHoldStateForType repeatState =(RepeatHoldStateForType) tholdState;
            list.addAll(repeatState.getStateList());
          }else{
              list.add(tholdState);
          }
        for(IHoldState holdState : list){
            BufferConfig template = holdState.getTemplate();
            if (template == null || unit.isDie()) {
              return;
            }
              int[] vals = template.getParamsByInt();
              IBattleUnit fromUnit = holdState.getFromUnit();
              // With no params, the template's int values are used instead, and the unit's own
              // attributes become the source.
              if (vals == null || vals.length <= 0) {
                  vals = template.getIntValues(null, template.getId());
                  fromUnit = unit;
              }
              if (vals != null && vals.length > 0) {
                  // Needs at least two entries: a 1-based attribute index and a percent. For
                  // example, attribute 5000 at 10 gives 500, and a hold value of 2000 adds 20% to
                  // give 600. The sign comes from the config, and floor rounds negatives away from
                  // zero (-500.4 becomes -501).
                  int index = vals[0];
                  double value = vals[1];
                  //按来源单位属性的百分比计算生命变化
                  double internal = fromUnit.attributes().values[index - 1];
                  double hurt = (internal * (value / 100d));

                  //技能效果加成
                  int holdValue = BattleUtil.getAttrHoldValue(null, fromUnit, unit, 0, false);
                  if (holdValue != 0) {
                      hurt = hurt + (hurt * (holdValue / 10000d));
                  }
                  int hp = (int) Math.floor(hurt);
                  unit.changeCurrentHp(hp);
                  for(UnitSpellInfo info : unit.getSpellSet().getPassiveSpellArray()){
                      if (info != null) {
                          triggerHurtType38(unit, info);
                      }
                  }
                  // 减少BUF周期，执行BUF结束
                  if (holdState.getUnit().getStateActionEnd() != null) {
                      holdState.getUnit().getStateActionEnd().stateCycle(template.getId(), template.getType(), hp);
                  }
                  if(fromUnit !=null) {
                      // A negative hp change is damage, so subtracting it counts the damage as
                      // positive output.
                      fromUnit.getStatistic().damageOutput -=hp;
                  }
                  // Only last-types 3 and 16 count down here. At zero the whole state type is
                  // removed and reported as lost in the current action, so action must be
                  // non-null.
                  if (template.getLastType() == 3 || template.getLastType() == 16) {
                      holdState.weakup();
                      if (holdState.getRemaining() == 0) {
                          unit.getStateList().remove(template.getType());
                          S2CFightMsg.LostStateInfo.Builder lostState = S2CFightMsg.LostStateInfo.newBuilder();
                          lostState.setPosition(getPosition(unit));
                          lostState.setStateId(template.getId());
                          lostState.setRepeatNum(0);
                          action.addLostState(lostState);
                      }
                  }
              }
        }
    }
    
    /**
     * 效果92技能按配置的回合数触发
     * 
     * @param cube
     * @param round
     */
    private void roundTrigger(IBattleCubeFormation cube, int round) {
      UnitSpellInfo info = findSpellInfo(cube.getArtifactUnit(), 92, 0);
      if (info != null && info.getLastTemplate().getTriggerRoundArray() != null) {
          for (int r : info.getLastTemplate().getTriggerRoundArray()) {
              if (r == round + 1) {
                  List<IBattleUnit> list = CubeUtil.findTargets(cube.getArtifactUnit(), info.getLastTemplate().getTargetType(), info.getLastTemplate().getTargetNum(info.getSpellEffectMap()), info.getLastTemplate().getOutlineType());
                  if(!list.isEmpty()){
                    int blackType = 2;
                      addCounterattack(cube.getArtifactUnit(), list.get(0), info.getLastSpellId(), info.getLevel(), blackType, 0, 0);
                  }
              }
          }
      }

      for (IBattleUnit unit : cube.findAllAlive()) {
          info = findSpellInfo(unit, 92, 0);
          if (info != null && info.getLastTemplate().getTriggerRoundArray() != null) {
              for (int r : info.getLastTemplate().getTriggerRoundArray()) {
                  if (r == round + 1) {
                      List<IBattleUnit> list = CubeUtil.findTargets(unit, info.getLastTemplate().getTargetType(), info.getLastTemplate().getTargetNum(info.getSpellEffectMap()), info.getLastTemplate().getOutlineType());
                      if(!list.isEmpty()){
                        int blackType = 2;
                          addCounterattack(unit, list.get(0), info.getLastSpellId(), info.getLevel(), blackType, 0, 0);
                      }
                  }
              }
          }
      }
  }
    
    /**
     * 自动技能 35##按概率给自身添加触发的BUFF
     * 
     * @param info
     * @param actionUnit
     * @param targetUnit
     */
    private void releaseSkillByTriggerHurtType(UnitSpellInfo info, IBattleUnit actionUnit, IBattleUnit targetUnit) {
        SpellTemplate spellTemplate = info.getLastTemplate();
        
        // For type 35 the trigger skill is a buffer id, not a spell id. Nothing happens while
        // isfengNu is set. The rate is out of 10000, and a gained state is added to the current
        // action.
        if (spellTemplate.getTriggerHurtType() == 35) {
            if (spellTemplate.getTriggerSkill() > 0 && !isfengNu) {
                int rate = spellTemplate.getTriggerSkillRate(info, null);
                if (RandomUtil.random(10000) >= rate) {
                    return;
                }
                BufferConfig bconfig = BufferConfigProvider.getDefault().get(spellTemplate.getTriggerSkill());
                if (bconfig != null) {
                    IHoldState holdState = gainState(actionUnit, info, bconfig, actionUnit, false);
                    if (holdState != null) {
                        int fromPos = getPosition(actionUnit);
                        action.addNewState(ServerBattleUtil.newStateMsg(fromPos, false, info.getLastSpellId(), bconfig.getId(), info.getLevel(), 0));
                    }
                }
            }
        }
    }

}
