/*
 * Replays a client's fight report against the server's two formations and returns 0 or the first
 * error code found. validate gates on isRequireToCheck, then runs init, quickCheck, doValidate and
 * isValidateLive. doValidate walks the actions, switches rounds through roundEnd and roundStart,
 * and passes each action to validateAction, which dispatches to the spell, counterattack or
 * normal-attack check. Each check recomputes a target's damage or healing, compares it with the
 * client's number within a tolerance, and then applies the client's number to the server unit.
 * Per-action state lives in fields that actionStart fills and actionEnd clears; validate resets
 * neither roundIndex nor cdErrorCount.
 */
package com.weldavan.game.battle.client;

import com.weldavan.game.battle.BattleCubeFormation;
import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.IFormationSearch;
import com.weldavan.game.battle.IRoundBattle;
import com.weldavan.game.battle.WeakupStateStruct;
import com.weldavan.game.battle.attribute.UnitInstanceAttributes;
import com.weldavan.game.battle.spell.AngerProvider;
import com.weldavan.game.battle.spell.EffectTrigerSkill;
import com.weldavan.game.battle.spell.SpellTemplate;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.battle.spell.UnitSpellSet;
import com.weldavan.game.battle.state.DynamicHoldState;
import com.weldavan.game.battle.state.IHoldState;
import com.weldavan.game.battle.state.RepeatHoldStateForType;
import com.weldavan.game.battle.unit.UnitStateList;
import com.weldavan.game.battle.util.BattleExpressUtil;
import com.weldavan.game.battle.util.BuffUtil;
import com.weldavan.game.battle.util.SpellUtil;
import com.weldavan.game.battle.util.UnitUtil;
import com.weldavan.game.db.data.battle.BufferConfig;
import com.weldavan.game.db.data.battle.BufferConfigProvider;
import com.weldavan.game.db.data.temp.SpellTemplateManager;
import com.weldavan.game.general.constants.BattleConstants;
import com.weldavan.game.protobuf.c2s.C2SFightMsg;
import com.weldavan.game.protobuf.c2s.C2SFightMsg.TargetInfo;
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 快速战报校验器
 */
public class QuickBattleValidator {

    private static Logger logger = LoggerFactory.getLogger(QuickBattleValidator.class);

    /**
     * Source of both formations, the battle type and the win flag; the constructor also reads its
     * suppression table from it.
     */
    protected IRoundBattle battle;
    /**
     * The client's report. When it is null, isRequireToCheck returns false and validate returns 0
     * without touching any state.
     */
    protected C2SFightMsg.FightEndRequest fightData;

    /**
     * Side 0 of the battle, cast to BattleCubeFormation in init. Positions 0-8 resolve into its
     * array and position 18 to its pet.
     */
    protected IBattleCubeFormation initFromCube;
    /**
     * Side 1 of the battle. Positions 9-17 resolve into its array after subtracting 9, and
     * position 19 to its pet.
     */
    protected IBattleCubeFormation initEnemyCube;

    protected IFormationSearch<IBattleUnit> fromCubeSearch;
    protected IFormationSearch<IBattleUnit> enemyCubeSearch;

    /**
     * Copied from fightData in init. actionList drives doValidate, and liveRoleList gives the
     * client's final HP and anger for each position.
     */
    protected List<C2SFightMsg.FightAction> actionList;
    protected List<C2SFightMsg.LiveRole> liveRoleList;

    /**
     * Units still due to take their normal action this round, kept sorted by comparator.
     * validateAction removes a unit when it acts automatically, and die removes dead ones.
     */
    protected List<IBattleUnit> normalStandby = new ArrayList<>(10);
    /**
     * Units left out of the queue because their state list forbids attacking. resumeAttack and
     * resumeAllForbidAttack take units back out of this list.
     */
    protected List<IBattleUnit> forbidAttack = new ArrayList<>(10);
    /**
     * Units that already made their normal action this round. roundStart clears it, and relive and
     * resumeAttack consult it so such a unit is not queued twice.
     */
    protected List<IBattleUnit> normalFired = new ArrayList<>(10);

    // 按属性 3 从大到小排序
    protected static Comparator<IBattleUnit> comparator = new Comparator<IBattleUnit>() {
        @Override
        public int compare(IBattleUnit o1, IBattleUnit o2) {
            // Descending order: a unit with attribute 3 of 120 sorts before one with 90, because
            // 90 - 120 is negative.
            return o2.attributes().getInt(3)
                    - o1.attributes().getInt(3);
        }
    };
    /**
     * Turns an action type, hit count and kill count into anger in changeAnger, and supplies the
     * being-hit anger.
     */
    protected AngerProvider angerProvider = AngerProvider.getDefault();

    protected boolean powerDeviationMark = false;

    protected double deviation;
    protected int otherId;
    /**
     * Set by execInvincibleBuff when state 99 absorbs a hit. updateSnakeBodyState reads it and
     * clears it for the same target.
     */
    protected boolean tmpSwitch;
    /**
     * Counts early casts across the whole report. The first two are tolerated with a cooldown
     * reset, and the third makes validateAction return 1360.
     */
    private int cdErrorCount;
    /**
     * Read from battle.initSuppress() once and passed to BattleExpressUtil.execSuppressHurt in
     * both damage calculations.
     */
    private int[] suppress;
    /**
     * Target positions that died in the current action. validateTriggerPassive still counts such
     * units when it looks for passive 82. Cleared before each action's attack phase.
     */
    private Set<Integer> posFlags = new HashSet<>();
    /**
     * When false, validateAction skips the cooldown check for manual spells; anger is still
     * consumed.
     */
    private final boolean checkCd;

    /**
     * Only stores the arguments and reads the suppression table. Formations, lists and HP are
     * prepared later by init, inside validate.
     */
    public QuickBattleValidator(IRoundBattle battle, C2SFightMsg.FightEndRequest fightData, boolean checkCd) {
        this.battle = battle;
        this.fightData = fightData;
        this.suppress = battle.initSuppress();
        this.checkCd = checkCd;
    }

    /**
     * True for battle types 1, 2 and 4, which are the only types isRequireToCheck lets through.
     */
    protected boolean isFailToCheck() {
        if (battle.getType() != 1
                && battle.getType() != 2
                && battle.getType() != 4)
            return false;
        return true;
    }

    /**
     * A report is checked only when it exists, the battle type passes isFailToCheck and the client
     * claims a win; every other case gives validate a 0.
     */
    protected boolean isRequireToCheck() {
        if (fightData == null) {
            return false;
        }
        if (isFailToCheck()) {
            return fightData.getWin(); // 胜利时才验证， 失败时先不验证
        }
        return false;
    }

    /**
     * Prepares the server copy of the battle: pets get the war indices 18 and 19 used by
     * getUnitByPosition, attributes and HP are computed, statistics are reset and cooldowns are
     * filled. It must run before quickCheck, which reads the lists copied here.
     */
    protected void init() {
        initFromCube = (BattleCubeFormation) battle.getWarSides()[0];
        initEnemyCube = (BattleCubeFormation) battle.getWarSides()[1];

        // Pets get the war indices that match getUnitByPosition: 18 for the own side's pet and 19
        // for the enemy's.
        if (initFromCube.getPet() != null)
            initFromCube.getPet().setWarIndex((byte) 18);
        if (initEnemyCube.getPet() != null)
            initEnemyCube.getPet().setWarIndex((byte) 19);

        fromCubeSearch = initFromCube;
        enemyCubeSearch = initEnemyCube;

        // The lists are read from the report once; every later lookup uses these fields rather
        // than fightData.
        actionList = fightData.getActionlistList();
        liveRoleList = fightData.getLivelistList();

        // 为所有单位计算属性
        initFromCube.calculateAllUnitAttributes();
        initEnemyCube.calculateAllUnitAttributes();
        initFromCube.initAddLimitHpUnits();
        initEnemyCube.initAddLimitHpUnits();

        // 初始血量
        if (UnitUtil.isBoss(battle.getType())) {// BOSS战只初始化己方的血量
            UnitUtil.initCurrentHp(initFromCube);
        } else {
            UnitUtil.initCurrentHp(initFromCube, initEnemyCube);
        }

        // 清空其他数据
        for (IBattleUnit unit : initFromCube.array()) {
            if (unit != null) {
                unit.getStatistic().reset();
                // clearCd adds 1000000 to the cooldown, so the first manual cast in the report
                // passes the cooldown check unless its cool time is larger still.
                clearCd(unit);
            }
        }
        for (IBattleUnit unit : initEnemyCube.array()) {
            if (unit != null) {
                unit.getStatistic().reset();
                clearCd(unit);
            }
        }

        // Seeds passiveCount on the first living unit of each side whose active spell is passive
        // type 2.
        initBeginActiveNumber();
    }

    /**
     * 初始化起始队列
     */
    protected void rebuildActionList() {
        // Both queues are rebuilt from scratch each round. normalFired is cleared separately, in
        // roundStart, before this runs.
        normalStandby.clear();
        forbidAttack.clear();
        putToActionList(initFromCube);
        putToActionList(initEnemyCube);

        // 排序
        sortActionList();
    }

    /**
     * 把单位加入到起始队列
     */
    protected void putToActionList(IBattleCubeFormation formation) {
        for (IBattleUnit unit : formation.array()) {
            if (unit == null || unit.isDie()) {
                continue;
            }

            // 被禁止攻击的单位
            if (unit.getStateList().isForbidAttack()) {
                // The contains check keeps forbidAttack free of duplicates. normalStandby needs no
                // such check because rebuildActionList has just cleared it.
                if (!forbidAttack.contains(unit)) {
                    forbidAttack.add(unit);
                }
            } else {
                normalStandby.add(unit);
            }
        }
    }

    /**
     * 进行排序
     */
    protected void sortActionList() {
        // Collections.sort is stable, so units with equal attribute 3 keep formation order, with
        // the own side ahead because it is added first.
        Collections.sort(normalStandby, comparator);
    }

    /**
     * 对客户端提交的战报进行简单检查
     */
    protected int quickCheck() {
        // Only the last action's round is checked here. Rounds of earlier actions are checked one
        // by one in doValidate, and problems there are only logged.
        if (actionList == null) {
            return 1331; // 没有战斗日志
        }
        if (actionList.isEmpty()) {
            return 1332; // 战斗日志为空
        }
        if (actionList.get(actionList.size() - 1).getRoundIndex() > 10) {
            return 1330; // 回合数超界
        }
        return 0;
    }

    /**
     * 进行校验
     */
    public int validate() {
        // Returns 0 when no check is required. Otherwise it returns the first nonzero code from
        // quickCheck or doValidate, or 1359 when isValidateLive fails.
        int code = 0;

        // 是否需要进行校验
        if (!isRequireToCheck())
            return code;

        // 初始化
        init();

        // 简单检查
        code = quickCheck();
        if (code != 0) {
            return code;
        }

        // 进行验证
        code = doValidate();
        if (code != 0) {
            return code;
        }

        // 验证存活单位数是否正确
        if (!isValidateLive())
            code = 1359;

        return code;
    }

    /**
     * Compares the server's remaining enemy HP with the client's live list. Only a claimed win
     * with enemies still alive on the server is examined. It fails when the server's remaining HP,
     * or the server-minus-client gap, exceeds the allowance. afterValidate runs on every path
     * before the result is returned.
     */
    private boolean isValidateLive() {
        // 敌方阵是否全部死亡
        IBattleCubeFormation enemyFormation;
        enemyFormation = initEnemyCube;
        boolean enemyAllDead = enemyFormation.isAllDead();
        isFailToCheck();
        int clientTotalHp = 0;
        int serverTotalHp = 0;
        int serverTotalMaxHp = 0;
        enemyFormation.setAnger(fightData.getAngerEnemy()); // 设置怒气值
        for (IBattleUnit battleUnit : enemyFormation.array()) {
            if (battleUnit != null) {
                // 服务器端血量
                serverTotalHp += battleUnit.attributes().currentHp;
                // Attribute 0 of each enemy is summed as the side's HP cap, which sets the
                // allowance below.
                serverTotalMaxHp += battleUnit.attributes().getInt(0);
                // 客户端传过来的存活的战斗单位，以及对应的血量集合
                for (C2SFightMsg.LiveRole tmp : liveRoleList) {
                    // 敌方单位的位置加 9
                    if (tmp.getPosindex() == 9 + battleUnit.getWarIndex()) {
                        // Only the first live entry at a position counts. An enemy with no entry
                        // adds nothing to clientTotalHp, so it widens hpDef by its full server HP.
                        clientTotalHp += tmp.getCurrhp();
                        break;
                    }
                }
            }
        }

        // 服务器端血量 - 客户端记录的血量
        int hpDef = serverTotalHp - clientTotalHp;
        // 允许的最大血量差：总血量上限的20%，最多100000
        int maxDefHp = (int) Math.floor(serverTotalMaxHp * 0.2F);
        // Example: caps totalling 300000 allow a gap of 60000, while 800000 would allow 160000 and
        // is cut here to 100000.
        maxDefHp = Math.min(100000, maxDefHp);

        // A server-side wipe of the enemy passes without any HP comparison, and so does a battle
        // the server does not count as won.
        if (!enemyAllDead && battle.isWin()) {
            logger.error("还有敌方角色未死亡" + ":{},{},{},{}", new Object[]{initFromCube.getUserUnit(), initFromCube, initEnemyCube, hpDef});

            // 血量是否有问题
            if (serverTotalHp > maxDefHp) {// 超过最大血量百分比范围
                afterValidate();
                return false;
            } else {
                if (hpDef > maxDefHp) {
                    afterValidate();
                    return false;
                }
            }
        }

        afterValidate();

        return true;
    }

    /**
     * Writes the client's final HP and unit anger onto both sides so the battle continues from the
     * reported state. Own-side entries match on warIndex and enemy entries on warIndex + 9. Units
     * with no entry keep their server values.
     */
    protected void afterValidate() {
        // 己方阵
        IBattleCubeFormation formation = battle.getWarSides()[0];
        for (IBattleUnit battleUnit : formation.array()) {
            if (battleUnit != null) {
                for (C2SFightMsg.LiveRole tmp : liveRoleList) {
                    // Own-side positions equal the unit's warIndex, so no offset is added here.
                    if (tmp.getPosindex() == battleUnit.getWarIndex()) {
                        battleUnit.attributes().currentHp = tmp.getCurrhp();
                        battleUnit.setSkillAgre(tmp.getAnger());
                        break;
                    }
                }
            }
        }

        // 敌方阵
        IBattleCubeFormation enemyFormation = battle.getWarSides()[1];
        enemyFormation.setAnger(fightData.getAngerEnemy()); // 设置怒气值
        for (IBattleUnit battleUnit : enemyFormation.array()) {
            if (battleUnit != null) {
                for (C2SFightMsg.LiveRole tmp : liveRoleList) {
                    // Enemy entries use the same +9 offset as isValidateLive.
                    if (tmp.getPosindex() == 9 + battleUnit.getWarIndex()) {
                        battleUnit.attributes().currentHp = tmp.getCurrhp();
                        battleUnit.setSkillAgre(tmp.getAnger());
                        break;
                    }
                }
            }
        }

        // 设置己方怒气值，胜利时额外加50
        if (fightData.getWin()) {
            formation.setAnger(fightData.getAngerSelf() + 50);
        } else {
            formation.setAnger(fightData.getAngerSelf());
        }
    }

// ----- 以下变量为每次执行一个行为中的中间变量

    protected int roundIndex = 1; // 当前回合数

    // action相关字段
    protected int fromPosition = -1;
    /**
     * Position of the current target entry. It is set inside each target loop and reused by
     * helpers and log messages.
     */
    protected int targetPosition = -1;
    /**
     * 1-based index within the round. roundStart resets it to 1, and doValidate increments it only
     * after an action passes.
     */
    protected int actionIndex = 1;
    /**
     * The target entry under check. Most helpers read it instead of taking a parameter, so loops
     * must set it before calling them.
     */
    protected C2SFightMsg.TargetInfo targetInfo = null;

    protected int actionUnitPosition = -1; // 行动单位所在的位置
    protected int targetIndex = 0; // 目标数组索引
    protected int targetCount = 0; // 总目标数
    protected int atkTargetCount = 0; // 攻击目标数
    protected boolean lastTarget = false; // 是否目标数组的最后一个元素
    protected int spellLevelId = 0;   // 等级id
    /**
     * Set by updateExtraHurt before each damage calculation. The comparison that follows reuses it
     * to widen the tolerance to |value| times (1 + extraHurt/100) plus 500.
     */
    float extraHurt = 0;            // 额外的增伤
    IBattleUnit prevActionUnit = null; // 上一个行动单位
    IBattleUnit actionUnit = null; // 行动单位
    IBattleUnit targetUnit = null; // 目标单位
    C2SFightMsg.FightAction currentAction = null; // 当前行为

    /**
     * Side of the acting unit, set by updateFrom. Anger changes from actions and costs go to this
     * side.
     */
    IBattleCubeFormation fromCube;
    /**
     * Side of the current target, set by updateTargetCube. Position 9 and above selects the enemy
     * side.
     */
    IBattleCubeFormation targetCube;
    /**
     * Spell of the current action. actionStart sets it to null, and validateAction fills it when
     * the action carries a skill id, so normal attacks and counterattacks see null.
     */
    SpellTemplate spellTemplate = null;
    /**
     * Set while handling passive 37 in validateTriggerPassive and cleared first thing in
     * actionEnd. validateStateInfo and validateSpellTriggerState accept a state whose buffer id
     * matches it.
     */
    SpellTemplate tmpSpellTemplate = null;
    /**
     * For link type 93, counts how many times each target position has been linked within one
     * action. Cleared before every attack phase.
     */
    private Map<Integer, Byte> connNumMap = new HashMap<>();
    int spellTriggerType = 0;    // 触发类型
    /**
     * The spell that explains the current entry's active effect. validateActiveEffect chooses it,
     * and activeEffectBeforFire reads its values.
     */
    protected SpellTemplate activeEffectSpellTemplate;
    /**
     * Server-side value for the current target. Negative values are damage and positive values
     * healing. It is compared against clientTargetEffectValue.
     */
    long effectValue = 0;    // 效果值
    /**
     * Every action handed to the loop so far, appended before the action is checked.
     */
    protected List<C2SFightMsg.FightAction> actionListCopy = new ArrayList<>();
    /**
     * Instance ids marked by active effect 60 for spells that are not hidden skill 3. While
     * marked, a unit's cooldown is filled instead of checked, and consumeCastSpell waives its next
     * anger cost once and removes the mark.
     */
    List<Long> xishiActiveList = new ArrayList<>();
    /**
     * Instance ids marked by active effect 60 when the spell has hidden skill 3. Each id is added
     * at most once.
     */
    List<Long> xishiSpecialList = new ArrayList<>();
    /**
     * The client's hurt for the current target. After the comparison passes, this value, not the
     * server's, is applied to HP.
     */
    long clientTargetEffectValue = 0;
    /**
     * Last spell resolved by validateAction for any action. findHuanshiSpell checks it before
     * scanning a formation.
     */
    SpellTemplate lastSpellTemplate;
    /**
     * Records the actor when a mirrored spell's effect trigger matched. The spell lookups then
     * also search the actor's own formation, and clear it after a hit.
     */
    private IBattleUnit huanshi2Unit;

    /**
     * Walks the client's actions in order and stops at the first failing action. An action one
     * round ahead closes the round and opens the next; a rollback or a jump of two or more rounds
     * is only logged, and the action is checked under the current round.
     */
    protected int doValidate() {

        roundStart();

        for (C2SFightMsg.FightAction action : actionList) {
            actionListCopy.add(action);
            // If the own side is already wiped, the report stops here: it fails with 1346 when the
            // server counts the battle as won, and passes otherwise.
            if (initFromCube.isAllDead()) {
                if (battle.isWin()) {
                    return 1346;
                } else {
                    return 0;
                }
            }

            int clientRoundIndex = action.getRoundIndex();
            if (clientRoundIndex > 10) {
                // 回合数超过界限
                logger.error("\u56de\u5408\u6570\u8d8a\u754c:{},{}", initFromCube.getUserUnit(), clientRoundIndex);
            }

            // 回合数回退，只记录日志
            if (clientRoundIndex < roundIndex) {
                logger.error("回合回滚:{},{},{}", new Object[]{initFromCube.getUserUnit(), clientRoundIndex, roundIndex});
            }

            // 如果进入下一个回合，要进行初始化
            if (clientRoundIndex > roundIndex) {
                // 跳过多个回合时只记录日志
                if (clientRoundIndex > roundIndex + 1) {
                    logger.error("跳过了一些回合:{},{},{}", new Object[]{initFromCube.getUserUnit(), clientRoundIndex, roundIndex});
                } else {
                    // Example: at round 2, an action marked round 3 runs roundEnd and then
                    // roundStart for round 3, while an action marked round 4 is logged and checked
                    // as round 2.
                    roundEnd();
                    roundIndex = clientRoundIndex;
                    roundStart();
                }
            }
            // currentAction must be set before validateAction, which reads positions, skill id,
            // targets and states from it.
            currentAction = action;
            // 验证这个action
            int code = validateAction();
            if (code != 0) {
                if (logger.isErrorEnabled())
                    logger.error("校验错误:[{}] - [{}] - [{}] - [{}] - [{}] - [{}] - [{}]",
                            new Object[]{code, roundIndex, actionIndex, fromPosition, targetPosition, currentAction, initFromCube.getUserUnit()});
                return code;
            }
            actionIndex++;
        }

        // 如果战斗已经结束
        if (isFinish())
            return 0;

        // Reached only when neither side is wiped; it closes the last round the same way a round
        // change would.
        validateEnd();

        return 0;
    }

    /*
     * 校验结束
     */
    protected void validateEnd() {
        // The queue is emptied first, so roundEnd does not log units as still waiting for the
        // final round.
        normalStandby.clear();
        roundEnd();
    }
    /**
     * 找到存在触发id的主动技
     */
    protected SpellTemplate findCastOrTriggerSpell(int spellId) {
        // 这里判断触发段需要取 lastTemplate
        UnitSpellSet spellSet = actionUnit.getSpellSet();
        // Resolves the current action's spell id against actionUnit through a fixed chain and
        // returns the first hit. The chain runs: replacement or replaced active spells when the
        // trigger type is 0, held states, trigger-type-specific searches, effect triggers, passive
        // triggers, mirrored lookups under state 83, formula-4 buffers on the active or special
        // spell, enemy states, and finally state 517. A null result makes validateAction fail with
        // 1343.
        if (spellTriggerType == 0) {// 触发类型为0 无触发的时候
            UnitSpellInfo spellInfo = spellSet.findByReplaceId(spellId);// 先查询是否有主动技能替换技
            if (spellInfo != null) { // 该技能存在
                return spellInfo.getReplaceTemplate();
            }
            spellInfo = spellSet.findByLastId(spellId); // 查询是否有被其他主动技能替换的技能
            if (spellInfo != null) // 该技能存在
            {
                return spellInfo.getLastTemplate();
            }
        }
        UnitStateList stateList = actionUnit.getStateList();
        if (stateList != null) {    // 先查状态效果
            IHoldState holdState = stateList.findByTriggerSpellId(spellId);
            if (holdState != null) {// 找到了这个状态id
                addTriggerState(actionUnit, holdState);
                // The template is fetched at the level of the state's own spell, so a state placed
                // by a level-5 skill yields the level-5 version of the triggered spell.
                SpellTemplate spellTemplate = spellProvider.find(spellId, holdState.getSpellTemplate().getLevel());// 按状态技能的等级取模板
                if (spellTemplate != null)// 找到了这个技能模板
                    return spellTemplate; // 返回
            }
        }
        // Trigger types 14, 16, 19, 22 and 23 take the else branch, which tries the unit's passive
        // triggers and then findFirst by id alone. Of the remaining types, only 15 searches
        // further, through passives of allies for which isJiuhu holds.
        if (spellTriggerType != 14
                && spellTriggerType != 16
                && spellTriggerType != 19
                && spellTriggerType != 22
                && spellTriggerType != 23) {
            // 救护触发：在己方救护职业的被动技能中查找
            if (spellTriggerType == 15) {
                for (IBattleUnit unit : actionUnit.getFormation().array()) {
                    if (unit != null && isJiuhu(unit.getProfessionType())) {
                        for (UnitSpellInfo info : unit.getSpellSet().getPassiveSpellArray()) {
                            if (info != null && info.getLastTemplate().getTriggerHurtType() == spellTriggerType) {
                                if (spellId == info.getLastTemplate().getTriggerSkill()) {
                                    return spellProvider.find(spellId, info.getLevel());// 触发
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // When the unit has no passive with this trigger id, findFirst looks the id up without
            // a level.
            SpellTemplate skillTemplate = spellSet.findByTriggerId(spellId);//被动触发
            if (skillTemplate == null) {
                skillTemplate = spellProvider.findFirst(spellId);//先查询
                if (skillTemplate != null) {
                    return skillTemplate;
                }
            }
            if (skillTemplate != null) {
                return skillTemplate;
            }
        }
        SpellTemplate spellTemplate = null;
        if (spellTriggerType == 3
                || spellTriggerType == 4
                || spellTriggerType == 5) {
            // 查找效果数值触发的技能
            spellTemplate = spellSet.findByEffectTriggerId(spellId, spellTriggerType);
            if (spellTemplate != null) {
                return spellTemplate;
            }
        }

        // 查找触发技能
        spellTemplate = spellSet.findByTriggerId(spellId);
        if (spellTemplate != null) {
            return spellTemplate;
        }
        // 幻术状态
        if (actionUnit.getStateList().get(83) != null) {
            // 在敌方阵型中找技能
            spellTemplate = findHuanshiSpell(actionUnit.getFormation().getEnemyFormation(), actionUnit, spellTriggerType,
                    spellId);
            if (spellTemplate != null) {
                return spellTemplate;
            }
            // 现在去另一个己方阵型，重复上面的过程
            if (huanshi2Unit != null && huanshi2Unit.getFormation() != actionUnit.getFormation()) {
                // This second search runs only after an earlier findHuanshiSpell call recorded a
                // unit from another formation; a hit clears that record.
                spellTemplate = findHuanshiSpell(actionUnit.getFormation(), actionUnit, spellTriggerType, spellId);
                if (spellTemplate != null) {
                    huanshi2Unit = null;
                    return spellTemplate;
                }
            }
        }

        spellSet = actionUnit.getSpellSet();
        spellTemplate = spellSet.getActiveSpell().getLastTemplate();
        // A buffer with formula 4 carries a spell id as the first '_'-separated field of its
        // params. For example, params "123_4" make spell 123 resolve at the active spell's level.
        if (spellTemplate.getBufferId() != 0) {
            BufferConfig sc = BufferConfigProvider.getDefault().get(spellTemplate.getBufferId());
            if (sc != null && sc.getBuffFormula() == 4) {
                String[] params = sc.getParams().split("_");
                int id = Integer.parseInt(params[0]);
                if (id == spellId) {
                    spellTemplate = SpellTemplateManager.getDefault().find(spellId, spellTemplate.getLevel());
                    return spellTemplate;
                }
            }
        }

        // The same formula-4 check is repeated on the special spell, when the unit has one.
        if (spellSet.getSpecialSpell() != null) {
            spellTemplate = spellSet.getSpecialSpell().getLastTemplate();
            if (spellTemplate.getBufferId() != 0) {
                BufferConfig sc = BufferConfigProvider.getDefault().get(spellTemplate.getBufferId());
                if (sc != null && sc.getBuffFormula() == 4) {
                    String[] params = sc.getParams().split("_");
                    int id = Integer.parseInt(params[0]);
                    if (id == spellId) {
                        spellTemplate = SpellTemplateManager.getDefault().find(spellId, spellTemplate.getLevel());
                        return spellTemplate;
                    }
                }
            }
        }

        // 敌军的状态触发技能
        spellTemplate = findSpellTemplateByEnemyBuff(actionUnit.getFormation().getEnemyFormation(), spellId);
        if (spellTemplate != null) {
            return spellTemplate;
        }

        // 状态触发的技能
        return findBuffTriggerSpell(actionUnit, 517, spellId);
    }

    /**
     * 查找幻术面板中的技能
     *
     * @param actionUnit 释放幻术的角色
     */
    private SpellTemplate findHuanshiSpell(IBattleCubeFormation cube, IBattleUnit actionUnit, int spellTriggerType,
                                           int spellId)
    {
        // 如果幻术变的是幻术
        A:
        if (lastSpellTemplate != null) {
            // A spell id equal to the last resolved spell is returned directly for trigger type
            // 12.
            if (lastSpellTemplate.getId() == spellId) {
                if (spellTriggerType == 12) { // 变身触发
                    return lastSpellTemplate;
                }
            }

            // 效果触发，去最初的阵型找是否有这个触发器
            if (spellTriggerType == 3
                    || spellTriggerType == 4) {
                List<EffectTrigerSkill> list = lastSpellTemplate.getEffectTrigerSkills();
                for (EffectTrigerSkill trigerSkill : list) {
                    // 在数值效果中替换
                    if (trigerSkill.effect == spellTriggerType) {
                        if (spellId == trigerSkill.skillId) {
                            // 记下使用幻术的单位
                            huanshi2Unit = actionUnit;
                            // break A only leaves the lastSpellTemplate block and continues with
                            // the formation scan below; all it does is record huanshi2Unit.
                            break A;
                        }
                    }
                }
            }
        }

        UnitSpellSet spellSet = null;
        UnitStateList stateList = null;
        SpellTemplate spellTemplate = null;
        // Units are scanned in array order and the first unit that yields a template wins. For
        // each unit the order is last id (type 12 only), held trigger state, effect trigger,
        // passive trigger, then state-triggered spell.
        for (IBattleUnit unit : cube.array()) {
            if (unit == null) {
                continue;
            }
            // 装备面板中判断
            spellSet = unit.getSpellSet();

            // 判断主动（复制技能）
            if (spellTriggerType == 12)// 主动技变身技能
            {
                UnitSpellInfo spellInfo = spellSet.findByLastId(spellId);
                if (spellInfo != null) {
                    return spellInfo.getLastTemplate();
                }
            }

            // 状态触发
            stateList = unit.getStateList();
            if (stateList != null) {
                IHoldState holdState = stateList.findByTriggerSpellId(spellId);// 如果有状态，看看是否存在主动技id
                if (holdState != null) {// 存在
                    addTriggerState(actionUnit, holdState);// 自身增加这个状态
                    spellTemplate = spellProvider.find(spellId, holdState.getSpellTemplate().getLevel());// 用状态的主动技等级
                    if (spellTemplate != null)
                        return spellTemplate;
                }
            }
            // 效果值触发
            spellTemplate = spellSet.findByEffectTriggerId(spellId, spellTriggerType);
            if (spellTemplate != null) {
                return spellTemplate;
            }

            // 被动技触发
            spellTemplate = spellSet.findByTriggerId(spellId);
            if (spellTemplate != null) {
                return spellTemplate;
            }

            // 状态触发的技能
            spellTemplate = spellSet.findSpellByStateTrigger(spellId);
            if (spellTemplate != null) {
                return spellTemplate;
            }
        }
        return null;
    }

    /**
     * 在给定阵型存活单位的状态中查找触发技能
     */
    private SpellTemplate findSpellTemplateByEnemyBuff(IBattleCubeFormation cube, int spellId) {
        // Scans living units of the given formation for a state that triggers spellId. The state
        // is queued for wake-up under targetUnit. A formula-2 state is removed as soon as it is
        // found, before the template null check.
        UnitStateList stateList = null;
        for (IBattleUnit unit : cube.findAllAlive()) {
            stateList = unit.getStateList();
            if (stateList != null) {
                IHoldState holdState = stateList.findByTriggerSpellId(spellId);
                if (holdState != null) {
                    addTriggerState(targetUnit, holdState);
                    SpellTemplate spellTemplate = spellProvider.find(spellId, holdState.getSpellTemplate().getLevel());
                    if (holdState.getTemplate().getBuffFormula() == 2) { // 触发后删除
                        stateList.remove(holdState.getType());
                    }
                    if (spellTemplate != null)
                        return spellTemplate;
                }
            }
        }
        return null;
    }

    /**
     * Template lookup: find takes an id and a level, and findFirst takes an id only.
     */
    private SpellTemplateManager spellProvider = SpellTemplateManager.getDefault();

	/**
	 * State entries of the current action, refreshed by every phase walk (before fire, after being
	 * attacked, after the fight).
	 */
	private List<C2SFightMsg.StateInfo> stateList;

	// 查找一个技能, 来自技能释放，或者来自技能触发
	protected SpellTemplate findCastOrTriggerSpell(IBattleUnit unit, int spellId) {
		UnitSpellSet spellSet = unit.getSpellSet();
		UnitSpellInfo spellInfo = null;

		spellInfo = spellSet.findByLastId(spellId);
		if (spellInfo != null) {
			return spellInfo.getLastTemplate();
		}
		if (spellInfo == null) {
			spellInfo = spellSet.findByReplaceId(spellId);
			if (spellInfo != null) {
				return spellInfo.getReplaceTemplate();
			}
		}
		// Types 14 and 19 try the unit's passive triggers and then findFirst by id; type 15
		// searches the acting side's isJiuhu units for a matching passive.
		if (spellTriggerType == 14 || spellTriggerType == 19) {
			SpellTemplate stpl = spellSet.findByTriggerId(spellId);
			if (stpl == null) {
				stpl = spellProvider.findFirst(spellId);
				if (stpl != null) {
					return stpl;
				}
			} else {
				return stpl;
			}
		} else if (spellTriggerType == 15) {
			for (IBattleUnit target : actionUnit.getFormation().array()) {
				if (target != null) {
					if (isJiuhu(target.getProfessionType())) {
						UnitSpellInfo[] passiveSpellInfos = target.getSpellSet().getPassiveSpellArray();
						for (UnitSpellInfo info : passiveSpellInfos) {
							if (info != null && info.getLastTemplate().getTriggerHurtType() == spellTriggerType && spellId == info.getLastTemplate().getTriggerSkill()) {
								return spellProvider.find(spellId, info.getLevel());
							}
						}
					}
				}
			}
		}
		UnitStateList stateList = unit.getStateList();
		if (stateList != null) {
			IHoldState holdState = stateList.findByTriggerSpellId(spellId);
			if (holdState != null) {
				// 复仇，的特殊处理
				addTriggerState(unit, holdState);
				spellTemplate = spellProvider.find(spellId, holdState.getSpellTemplate().getLevel());
				if (spellTemplate != null) {
					return spellTemplate;
				}
			}
		}
		SpellTemplate spellTemplate1 = spellSet.findByTriggerId(spellId);
		if (spellTemplate1 != null) {
			return spellTemplate1;
		}

		// 幻世
		if (actionUnit.getStateList().get(83) != null) {
			// 获取幻世状态，可以触发对方技能
			spellTemplate1 = findHuanshiSpell(actionUnit.getFormation().getEnemyFormation(), actionUnit, spellTriggerType, spellId);
			if (spellTemplate1 != null) {
				return spellTemplate1;
			}

			if (huanshi2Unit != null && huanshi2Unit.getFormation() != actionUnit.getFormation()) {
				spellTemplate1 = findHuanshiSpell(actionUnit.getFormation(), actionUnit, spellTriggerType, spellId);
				if (spellTemplate1 != null) {
					huanshi2Unit = null;
					return spellTemplate1;
				}
			}
		}

		// From here on the lookups use actionUnit, not the unit passed in.
		spellSet = actionUnit.getSpellSet();
		/** buffer影响的攻击特效 */
		spellTemplate1 = spellSet.getActiveSpell().getLastTemplate();
		if (spellTemplate1.getBufferId() != 0) {
			BufferConfig sc = BufferConfigProvider.getDefault().get(spellTemplate1.getBufferId());
			if (sc != null && sc.getBuffFormula() == 4) {
				if (Integer.parseInt(sc.getParams().split("_")[0]) == spellId) {
					return SpellTemplateManager.getDefault().find(spellId, spellTemplate1.getLevel());
				}
			}
		}
		// 必杀特效
		if (spellSet.getSpecialSpell() != null) {
			spellTemplate1 = spellSet.getSpecialSpell().getLastTemplate();
			if (spellTemplate1.getBufferId() != 0) {
				BufferConfig sc = BufferConfigProvider.getDefault().get(spellTemplate1.getBufferId());
				if (sc != null && sc.getBuffFormula() == 4) {
					if (Integer.parseInt(sc.getParams().split("_")[0]) == spellId) {
						return SpellTemplateManager.getDefault().find(spellId, spellTemplate1.getLevel());
					}
				}
			}
		}

		SpellTemplate temp = null;
		temp = spellSet.findByEffectTriggerId(spellId, spellTriggerType);
		if (temp != null) {
			return temp;
		}
		// Last resort, as in the one-argument variant: a state 517 on actionUnit that names this
		// spell.
		temp = findBuffTriggerSpell(actionUnit, 517, spellId);
		return temp;
	}

	/**
	 * 援护（保护）相关的预览数据
	 */
	private int beProtectedIndex = -1;
	/**
	 * Position of the protecting unit, or -1 when the action has no protector.
	 */
	private int protectIndex = -1;
	/**
	 * State 61 held by the protector when protection comes from a state; it stays null for
	 * spell-based protection.
	 */
	private IHoldState protectState = null;
	/**
	 * The protector's target entry. When it is non-null, actionEnd advances the protector's state
	 * 61.
	 */
	private TargetInfo protectTargetInfo = null;
	/**
	 * Damage diverted to the protector by updateHurtForBeProtected; 0 means nothing has been
	 * diverted yet in this action. actionEnd resets it.
	 */
	private long protectedHurt = 0;

	/**
	 * Finds the first protection entry (effect 9) before any target is processed. Active effect
	 * value 68 marks protection by a spell and needs no state; otherwise the protector must hold
	 * state 61. With no usable entry, the protection fields are reset to -1 or null.
	 */
	protected void previewProtectedEffect() {
		List<TargetInfo> targetList = this.currentAction.getTargetlistList();
		// A list of fewer than two entries resets protection without scanning.
		if (targetList == null || targetList.size() < 2) {
			beProtectedIndex = -1;
			protectIndex = -1;
			protectState = null;
			protectTargetInfo = null;
			return;
		}

		boolean haveProtected = false;
		for (TargetInfo targetInfo : targetList) {
			if (targetInfo.getEffect() != 9) {
				continue;
			}

			haveProtected = true;
			if (targetInfo.getActiveEffectValue() == 68) {
				// In a protection entry, the active-effect field holds the protected unit's
				// position and targetpos holds the protector's.
				beProtectedIndex = targetInfo.getActiveEffect();
				protectIndex = targetInfo.getTargetpos();
				return;
			}

			IBattleUnit tmpUnit = getUnitByPosition(targetInfo.getTargetpos());
			UnitStateList stateList = tmpUnit.getStateList();
			if (stateList == null) {
				continue;
			}

			protectState = stateList.get(61);
			if (protectState != null) {
				beProtectedIndex = targetInfo.getActiveEffect();
				protectIndex = targetInfo.getTargetpos();
				protectTargetInfo = targetInfo;
				return;
			}

			logger.error("protect state not found.{} ,{} ,{} ,{}", new Object[] { currentAction, targetInfo, tmpUnit, stateList });
			// A protector entry without state 61 stops the scan, and the fields are reset below.
			break;
		}

		if (protectState == null) {
			if (haveProtected) {
				logger.error("fuck .. {},{},{}", roundIndex, actionIndex, currentAction);
			}

			beProtectedIndex = -1;
			protectIndex = -1;
			protectTargetInfo = null;
		}
	}

	/**
	 * Protection entries reuse the active-effect fields for positions, so the active-effect
	 * helpers use this to skip them.
	 */
	protected boolean isYuanHuEffect() {
		if (this.targetInfo.getEffect() == 9) {
			return true;
		}
		return false;
	}

	/**
	 * 阴阳反目状态
	 */
	private IHoldState yjfmHoldState = null;
	/**
	 * 需要恢复的触发状态
	 */
	private List<WeakupStateStruct> weakupStateList = new ArrayList<WeakupStateStruct>(2);
	/**
	 * Multiplier of |server value| in the normal-attack tolerance; the spell and counterattack
	 * checks write their factors as literals.
	 */
	private static final float ALLOW_NORMAL_ATTACK_EFFECT_FIX = 1.0F;
	private static final float ALLOW_SPELL_EFFECT_FIX = 1.0F;
	/**
	 * Kills and hits in the current action. actionStart zeroes both, and they are passed to
	 * changeAnger.
	 */
	private int deadCount;
	private int hitCount;

	/**
	 * Queues a state for wake-up in actionEnd, but only when its last type is 3. A struct equal to
	 * one already queued is dropped.
	 */
	protected void addTriggerState(IBattleUnit unit, IHoldState holdState) {
		// 改动这里要注意，包括在恢复状态的地方也要改动
		if (holdState == null) {
			return;
		}
		if (holdState.getLastType() != 3) {
			return;
		}

		WeakupStateStruct weakupState = new WeakupStateStruct(unit, holdState);
		if (weakupStateList.contains(weakupState)) {
			return;
		}

		weakupStateList.add(weakupState);
	}

	/**
	 * Remembers a last-type-5 state on the actor that triggers the current spell. actionEnd
	 * advances it, and validateAction does not log an out-of-queue unit while it is set.
	 */
	protected void updateTriggerSpellState() {
		if (spellTemplate == null) {
			return;
		}

		UnitStateList stateList = actionUnit.getStateList();
		IHoldState state = stateList.findByTriggerSpellId(spellTemplate.getId());
		if (state == null) {
			return;
		}

		if (state.getLastType() != 5) {
			return;
		}

		yjfmHoldState = state;
	}

	/**
	 * Runs at the end of actionEnd, after the wake-ups, so neither the remembered state nor the
	 * queue carries into the next action.
	 */
	protected void resetTriggerSpellState() {
		yjfmHoldState = null;
		weakupStateList.clear();
	}

	protected void triggerSpellStateWeakup() {
		triggerWeakup(yjfmHoldState);
	}

	protected void triggerWeakup(IHoldState holdState) {
		// TODO : 状态恢复. 要一个参数，指明所要恢复的状态
		if (holdState == null) {
			return;
		}

		holdState.weakup();
	}

	// 验证战斗
	protected int validateAction() {
		// Checks one action. The position must be 0-19 (units 0-17, pets 18 and 19) before any
		// state is touched. The rest resolves the spell, checks queue order, cooldown and anger,
		// then runs the matching target check, with actionEnd guaranteed by finally.
		fromPosition = currentAction.getAttackerpos();

		if (fromPosition < 0 || fromPosition > 19) {
			if (logger.isErrorEnabled()) {
				logger.error("位置[越界] ：{} - {}", fromPosition, targetPosition);
			}
			return 1333;
		}

		// actionStart must come first: it sets actionUnit through updateFrom, the target count,
		// spellLevelId and the trigger type, and it clears spellTemplate.
		actionStart();
		actionUnit = getUnitByPosition(fromPosition);
		actionUnitPosition = getPosition(actionUnit);

		// A nonzero skill id must resolve to a template, or the action fails with 1343. The
		// resolved spell also becomes lastSpellTemplate for later mirrored lookups.
		if (spellLevelId != 0) {
			spellTemplate = findCastOrTriggerSpell(spellLevelId);
			if (spellTemplate == null) {
				if (logger.isErrorEnabled()) {
					logger.error("{} - 没有技能:[{}] - [{}] - [{}]", actionUnit.getName(), fromPosition, targetPosition, spellLevelId);
				}
				return 1343;
			}
			lastSpellTemplate = spellTemplate;

			// passiveCount enforces the use limit on effect-74 spells, and its code is returned
			// directly.
			int code = passiveCount(lastSpellTemplate, actionUnit);
			if (code != 0) {
				return code;
			}
		} else {
			spellTemplate = null;
		}

		// Protection preview and trigger-state capture happen before the target loop, so
		// validateEffect finds these fields ready.
		previewProtectedEffect();
		updateTriggerSpellState();

		// Manual actions get a forbid-cast log, the cooldown check and the anger cost. Automatic
		// actions instead consume the unit's place in the standby queue.
		if (currentAction.getBManualAction()) {
			if (actionUnit.getStateList().isForbidCastSkill() && logger.isErrorEnabled()) {
				logger.error("{} -限制释放技能:[{}] - [{}] - [{}]", actionUnit.getName(), fromPosition, targetPosition, spellLevelId);
			}

			if (checkCd) {
				// 验证cd
				if (spellTemplate != null && spellTemplate.getId() == actionUnit.getSpellSet().getActiveSpell().getLastSpellId()) {
					// Only the unit's own active spell is cooldown-checked. A unit in
					// xishiActiveList has its cooldown filled by clearCd instead.
					if (!xishiActiveList.contains(actionUnit.getInstanceId())) {
						int cd = actionUnit.getCd();
						// Example: a stored cd of 2 with a spell whose type time is not 1 becomes
						// 3, so a cool time of 4 from getCoolTime makes the cast early.
						// Type-time-1 spells are given 4000 of headroom instead.
						if (spellTemplate.getConfigure().getTypeTime() == 1) {
							cd += 4000;
						} else {
							cd = cd + 1;
						}
						int coolTime = getCoolTime(actionUnit, spellTemplate);
						if (cd < coolTime) {
							logger.error("技能cd未到:{}->{}", actionUnit.getCd(), coolTime);
							// The first two early casts in the report are tolerated and the
							// cooldown reset; the third fails with 1360.
							cdErrorCount++;
							if (cdErrorCount > 2) {
								return 1360;
							}
							// A cast resets the cooldown to 0 whether or not it was early.
							resetCd(actionUnit);
						} else {
							resetCd(actionUnit);
						}
					} else {
						clearCd(actionUnit);
					}
				}
			}

			// 技能消耗检查
			int consumeCastSpellCode = consumeCastSpell();
			// A nonzero code, such as 1345 for too little anger, is logged but does not fail the
			// action.
			if (consumeCastSpellCode != 0) {
				logger.error("consume spell error.{},{},{}", new Object[] { initFromCube.getUserUnit(), spellTemplate, fromCube.getAnger() });
			}
		} else if (!currentAction.getBBackAttack() && (spellTemplate == null || (spellTemplate != null && spellTemplate.getConfigure().getHiddenSkill() == 1))) {
			// Non-manual actions that are not counterattacks, with no spell or a hidden-skill-1
			// spell, count as the unit's turn. A queued unit moves from standby to fired.
			if (normalStandby.isEmpty() && logger.isErrorEnabled()) {
				logger.error("出手角色非法[都出手了] ：{} , {} , {} - {} - {}", roundIndex, actionIndex, actionUnit, fromPosition, targetPosition);
			}
			// An out-of-queue unit is logged unless a last-type-5 trigger state is set. Either way
			// the action is still checked.
			if (!normalStandby.contains(actionUnit)) {
				if (yjfmHoldState == null) {
					logger.error("出手角色非法[队列] {},{},{},{}", roundIndex, actionIndex, actionUnit, initFromCube.getUserUnit());
				}
			} else {
				normalStandby.remove(actionUnit);
				normalFired.add(actionUnit);
			}
		}
		// Per-action link counts and death positions start empty for every action.
		connNumMap.clear();
		posFlags.clear();

		// actionEnd is in finally, so deaths, wake-ups, cooldowns and protection resets happen
		// even when a check returns an error.
		try {
			// States gained before firing are applied before lastDieHurt is reset and the targets
			// are checked.
			gainStateBeforeFire();
			// Resets lastDieHurt to 0 on every unit of both sides. A later -1, set after a
			// passive-9 revive, makes the target loops skip that unit for the rest of the action.
			initLastDieHurt(initFromCube, initEnemyCube);
			// 战斗分3类：技能攻击、反击、普通攻击
			if (this.spellLevelId > 0) {
				return this.validateSpellAttack();
			} else {
				if (currentAction.getBBackAttack()) {
					return validateBackAttack();
				}
				return this.validateNormalAttack();
			}
		} finally {
			this.actionEnd();
		}
	}

	/**
	 * Builds the adjustment passed to spellTemplate.getCoolTime. It takes state 528's second value
	 * when the state's first value equals the spell's type time, and adds the actor's active
	 * effect 503 for type-time-1 spells.
	 */
	private int getCoolTime(IBattleUnit unit, SpellTemplate spellTemplate) {
		float value = 0f;
		IHoldState state = unit.getStateList().get(528);
		if (state != null) {
			BufferConfig config = state.getTemplate();
			if (config != null) {
				float[] values = config.getFloatValues(null, config.getId());
				if (values != null) {
					if (values.length >= 2) {
						if (values[0] == spellTemplate.getTypeTime()) {
							value = values[1];
						}
					}
				}
			}
		}
		if (spellTemplate.getTypeTime() == 1) {
			value += unit.getActiveEffectValue(503);
		}
		return spellTemplate.getCoolTime(spellTemplate.getTypeTime(), value, null);
	}

	// 普通攻击验证
	protected int validateNormalAttack() {
		int code;
		// Recorded for the log messages in validateTriggerPassive.
		prevActionUnit = actionUnit;

		// A normal attack with no targets fails with 1339, while spells and counterattacks with no
		// targets pass.
		if (this.targetCount < 1) {
			return 1339;
		}

		code = 0;

		// After-being-attacked states are applied before the per-target loop; the first nonzero
		// code ends the check.
		code = gainStateAfterBeAttack();

		if (code != 0) {
			return code;
		}

		// The first target with active effect 83. updateLianHuaBuff is called once for it after
		// the loop.
		IBattleUnit updateLianHua = null;
		for (targetIndex = 0; targetIndex < targetCount; targetIndex++) {

			// targetInfo, targetPosition, targetUnit and targetCube are fields, and every helper
			// below reads the current target from them.
			targetInfo = currentAction.getTargetlist(targetIndex);
			// 找到当前目标
			targetPosition = targetInfo.getTargetpos();
			targetUnit = getUnitByPosition(targetPosition);
			updateTargetCube();

			if (targetUnit == null) {
				if (logger.isErrorEnabled()) {
					logger.error("找不到目标 ：{} - {} - {} - {} ", roundIndex, actionIndex, actionUnit, targetUnit);
				}
				return 1335;
			}
			// The client's value is captured before the dead check because the dead-target path
			// charges it to the unit.
			clientTargetEffectValue = targetInfo.getHurt();
			// For an already dead target, active-83 entries are skipped. Other entries on the own
			// side (positions below 9) are added through addDeadHurtHp, and a total above
			// attribute 0 fails with 1338. Dead enemy targets fall through to the normal checks.
			if (targetUnit.isDie()) {
				if (targetInfo.getActiveEffect() != 83) {
					logger.error("target unit is already die.{},{},{},{},{}", actionUnit, targetUnit, targetInfo, roundIndex, actionIndex);
					if (targetInfo.getTargetpos() < 9) {
						targetUnit.addDeadHurtHp(clientTargetEffectValue);
						long deadHurtHp = targetUnit.getDeadHurtHp();
						if (deadHurtHp > targetUnit.attributes().getInt(0)) {
							return 1338;
						}
					}
				} else {
					// 不参与本次校验
					continue;
				}
			} else {
				// A living target with lastDieHurt -1 was revived by passive 9 earlier in this
				// action, and it is not checked again.
				if (targetUnit.getStatistic().lastDieHurt == -1) {
					// 不参与本次校验
					continue;
				}
			}

			lastTarget = targetIndex == targetCount - 1;

			// A positive client value is logged, and it fails with 1342 unless the entry's effect
			// is 4.
			if (clientTargetEffectValue > 0) {
				if (logger.isErrorEnabled()) {
					logger.error("普通攻击加血？{},{},{},{}", clientTargetEffectValue, actionUnit, targetUnit, initFromCube.getUserUnit());
				}
				if (targetInfo.getEffect() != 4) {
					return 1342;
				}
			}
			boolean bingo = false;

			// 数值校验,计算准备
			int effectType = targetInfo.getEffect();

			effectValue = 0;
			// Effects 3, 6, 7 and 8 leave effectValue at 0, and validateEffect is not called for
			// them.
			switch (effectType) {
				case 3:
				case 6:
				case 7:
				case 8: {
					break;
				}
				case 9: {
					// With protectedHurt still 0, a spell-based protector (value 68) standing at
					// this position has its client value zeroed; any other case is only logged.
					if (protectedHurt == 0) {
						if (targetInfo.getActiveEffectValue() == 68 && protectIndex == targetPosition) {
							clientTargetEffectValue = 0;
						} else {
							logger.error("why is zero? {},{},{},{},{},{} \n {}", new Object[] { currentAction, targetUnit, beProtectedIndex, protectIndex, protectState, protectTargetInfo, targetIndex });
						}
					}
					// The protector's expected damage is the share diverted from the protected
					// unit earlier in this action.
					effectValue = protectedHurt;
					bingo = true;
					break;
				}
				case 10: {
					code = calConnEffect();
					if (code != 0) {
						return code;
					}
					break;
				}
				default: {

					// Active effect 83 copies the hurt of the entry whose position equals this
					// entry's active-effect value, so the server value mirrors another target's
					// client number.
					if (targetInfo.getActiveEffect() == 83) {
						updateLianHua = updateLianHua == null ? targetUnit : updateLianHua;
						List<TargetInfo> list = this.currentAction.getTargetlistList();
						for (TargetInfo info : list) {
							if (targetInfo.getActiveEffectValue() == info.getTargetpos()) {
								effectValue = info.getHurt();
								break;
							}
						}
					} else {
						// Passives 3 and 82 take the client's value as is; everything else is
						// recomputed by calculateNormalAttackEffect.
						if (targetInfo.getPassiveEffect() == 3 || targetInfo.getPassiveEffect() == 82) {
							effectValue = clientTargetEffectValue;
							bingo = true;
						} else {
							effectValue = calculateNormalAttackEffect();
							bingo = true;
						}
					}

					break;
				}
			}

			// validateEffect checks the active effect, the passive and the protection split. Its
			// error is ignored when the target is already dead.
			if (bingo) {
				code = validateEffect();
				if (!targetUnit.isDie() && code != 0) {
					return code;
				}
				this.hitCount += 1;
			}

			// Invincibility and the per-hit cap are applied to the server value before the
			// comparison, just as they apply to the client's.
			effectValue = execInvincibleBuff(targetUnit, effectValue);
			effectValue = selfSkillLimitHurt(targetUnit, effectValue);

			// Only over-reporting is bounded: a client value above the server's, meaning less
			// damage, passes. Dead targets, active 26 and passive 37 are not compared.
			if (!targetUnit.isDie() && targetInfo.getActiveEffect() != 26 && targetInfo.getPassiveEffect() != 37) {
				if (effectValue != clientTargetEffectValue) {
					if (clientTargetEffectValue < effectValue) {
						long difference = Math.abs(effectValue - clientTargetEffectValue);
						int fixValue = 0;
						// The tolerance is |server| times (1 + extraHurt/100) plus 500 when
						// extraHurt is set, 2x plus 500 for active effects above 100, and 1x plus
						// 500 otherwise. Example: for server -1000 with neither, a client -2400
						// differs by 1400 and passes the 1500 limit, while -2600 fails with 1342.
						if (extraHurt != 0) {
							fixValue = (int) ((Math.abs(effectValue) * (1 + extraHurt * 1f / 100) + 500));
						} else {
							if (targetInfo.getActiveEffect() > 100) {
								fixValue = (int) ((Math.abs(effectValue) * 2.0F + 500));
							} else {
								fixValue = (int) ((Math.abs(effectValue) * ALLOW_NORMAL_ATTACK_EFFECT_FIX + 500));
							}

						}

						if (difference > fixValue) {
							if (logger.isErrorEnabled()) {
								logger.error("普攻结果不一致:{} -> {}  --- {} -> {} - {} ; 属性：{} -> {}", effectValue, clientTargetEffectValue, actionUnit, targetUnit, extraHurt, actionUnit.attributes(), targetUnit.attributes());
							}
							return 1342;
						}
					}
				}
			}
			// Order matters: the state-99 marker is consumed, then active effect 10 strips enemy
			// buffs, and then HP changes by the client's value through hurt or heal.
			updateSnakeBodyState(targetUnit);
			activeQsEffect();
			updateForNormalAttack();

			// beAttack lets the target's state list react to the hit, and resumes the unit if that
			// lifted its attack ban.
			if (this.clientTargetEffectValue < 0) {
				beAttack(targetUnit);
			}

			// Kills are recorded by position so passive 82 can still be found on units that died
			// in this action.
			if (targetUnit.isDie()) {
				deadCount++;
				posFlags.add(targetInfo.getTargetpos());
			}
		}

		if (updateLianHua != null) {
			updateLianHuaBuff(updateLianHua);
			updateLianHua = null;
		}
		// With no spell, both the own side's type-8 and the other side's type-9 states lose a use.
		execEnemyAtkNumBuff(actionUnit, null);

		// Action-wide effects run once, after all targets, and only then are the after-fight
		// states checked.
		doActiveEffectAfter();
		doPassiveEffectAfter();

		code = validateTriggerState();
		if (code != 0) {
			return code;
		}

		// Action type 1 is used here, 2 for spells and 3 for counterattacks.
		changeAnger(1, hitCount, deadCount);
		actionUnit.getStatistic().normalAttack++;

		this.removeTimeoutState();

		return 0;
	}

	/**
	 * Active effects 30, 73 and 86 never convert; otherwise the target's state list decides.
	 */
	protected boolean isSpellHurt2Cure(IBattleUnit unit) {
		if (targetInfo.getActiveEffect() == 30 || targetInfo.getActiveEffect() == 73 || targetInfo.getActiveEffect() == 86) {
			return false;
		}
		UnitStateList stateList = unit.getStateList();
		if (stateList == null) {
			return false;
		}
		return stateList.isSpellHurt2Cure();
	}

	private boolean isDoujiu(int professionType) {
		return false;
	}

	/**
	 * Self-inflicted damage is charged to the actor's statistics by its magnitude and then applied
	 * through hurtMyselfWithoutCount. A value of 0 or above is ignored.
	 */
	protected void hurtMyself(int hurtValue) {

		if (hurtValue >= 0) return;

		actionUnit.getStatistic().bearInjury -= hurtValue;
		if (actionUnit.getStatistic().heroAmbitionBattle == true) {
			actionUnit.getStatistic().damageForHeroAmbition -= hurtValue;
		}
		actionUnit.getStatistic().selfMutilation -= hurtValue;

		hurtMyselfWithoutCount(hurtValue);

	}

	/**
	 * Execute effect: shields are stripped and HP is reduced by its current value. An undead
	 * target keeps 1 HP. Passives 25 and 37 skip the whole effect.
	 */
	protected void targetMustDie() {

		if (targetInfo.getPassiveEffect() == 25 || targetInfo.getPassiveEffect() == 37) {
			logger.warn("{}触发不死状态，跳过斩杀");
			return;
		}

		UnitStateList stateList = targetUnit.getStateList();
		// 直接移除护盾
		BuffUtil.remoteShield(targetUnit);
		// 清理血量
		int hurtValue = -targetUnit.attributes().currentHp;
		if (stateList.isUndead() == true) {
			// Example: current HP 3000 gives remain 0, so the change is -2999 and 1 HP is left.
			int remain = targetUnit.attributes().currentHp + hurtValue;
			if (remain <= 0) {
				changeCurrentHp(targetUnit, - targetUnit.attributes().currentHp + 1);
			} else {
				changeCurrentHp(targetUnit, hurtValue);
			}
		} else {
			changeCurrentHp(targetUnit, hurtValue);
		}

		if (targetUnit.isDie()) toDead(targetUnit);
	}

	/**
	 * Reflected damage hurts the actor. The target is credited with the same amount as rebound
	 * damage and output.
	 */
	protected void reboundDamage(int hurtValue) {

		if (hurtValue >= 0) return;

		actionUnit.getStatistic().bearInjury -= hurtValue;
		if (actionUnit.getStatistic().heroAmbitionBattle == true) {
			actionUnit.getStatistic().damageForHeroAmbition -= hurtValue;
		}

		targetUnit.getStatistic().reboundDamage -= hurtValue;
		targetUnit.getStatistic().damageOutput -= hurtValue;

		hurtMyselfWithoutCount(hurtValue);
	}

	/**
	 * Applies damage to the actor after its shields. Under an undead state it leaves at least 1
	 * HP, and a death is queued through toDead. Shields may absorb the whole amount, leaving HP
	 * unchanged.
	 */
	protected void hurtMyselfWithoutCount(long hurtValue) {

		UnitStateList stateList = actionUnit.getStateList();

		// 计算护盾
		hurtValue = BuffUtil.execShield(actionUnit, hurtValue, null);

		if (hurtValue < 0) {
			// 不死状态
			if (stateList.isUndead() == true) {
				// Example: HP 800 and -1000 after shields give remain -200, so the change is -799
				// and 1 HP is left.
				long remain = actionUnit.attributes().currentHp + hurtValue;
				if (remain <= 0) {
					changeCurrentHp(actionUnit, - actionUnit.attributes().currentHp + 1);
				} else {
					changeCurrentHp(actionUnit, toIntHurt(hurtValue));
				}
			} else {
				changeCurrentHp(actionUnit, toIntHurt(hurtValue));
			}
		}

		if (actionUnit.isDie()) toDead(actionUnit);

	}

	/**
	 * 目标受击伤害，一个单位
	 */
	protected void hurt() {

		// Only negative client values are applied here; positive values go through heal.
		if (clientTargetEffectValue >= 0) return;

		// 不死通道
		if (isJiuhu(targetUnit.getProfessionType()) == false) {

			// Outside isJiuhu units, passives 25 and 37 mean the hit is not applied at all,
			// statistics included.
			if (targetInfo.getPassiveEffect() == 25 || targetInfo.getPassiveEffect() == 37) {
				logger.warn("{}触发不死状态，跳过受伤");
				return;
			}
		}

		// 处理单体均摊
		IHoldState s = targetUnit.getStateList().get(78);
		if (s != null) {
			int count = 0;
			for (IBattleUnit unit : targetCube.findAllAlive()) {
				IHoldState s2 = unit.getStateList().get(78);
				if (s2 != null) {
					count++;
				}
			}

			if (count > 0) {
				// The hit is split with ceil over every living holder of state 78 on the target
				// side. For example, -1000 over 3 holders becomes ceil(-333.3) = -333 for each.
				clientTargetEffectValue = (long)Math.ceil(clientTargetEffectValue * 1.0f / count); 
				for (IBattleUnit unit : targetCube.findAllAlive()) {
					if (unit == targetUnit) {
						// 原目标在后面单独计算
						continue;
					}
					IHoldState s2 = unit.getStateList().get(78);
					if (s2 != null) {
						changeCurrentHp(unit, toIntHurt(clientTargetEffectValue));
						unit.getStatistic().bearInjury -= clientTargetEffectValue;
						actionUnit.getStatistic().damageOutput -= clientTargetEffectValue;
					}
				}

			}

		}

		// 统计处理
		targetUnit.getStatistic().bearInjury -= clientTargetEffectValue;
		if (targetUnit.getStatistic().heroAmbitionBattle == true) {
			targetUnit.getStatistic().damageForHeroAmbition -= clientTargetEffectValue;
		}
		actionUnit.getStatistic().damageOutput -= clientTargetEffectValue;

		// 计算护盾
		clientTargetEffectValue = BuffUtil.execShield(targetUnit, clientTargetEffectValue, null);

		// The statistics above were charged before shields, so absorbed damage still counts.
		// execShield returns what is left, and only a negative remainder changes HP.
		if (clientTargetEffectValue < 0) {

			UnitStateList stateList = targetUnit.getStateList();
			// 不死状态
			if (stateList.isUndead() == true) {
				long remain = targetUnit.attributes().currentHp + clientTargetEffectValue;
				if (remain <= 0) {
					changeCurrentHp(targetUnit, - targetUnit.attributes().currentHp + 1);
				} else {
					changeCurrentHp(targetUnit, toIntHurt(clientTargetEffectValue));
				}
			} else {
				changeCurrentHp(targetUnit, toIntHurt(clientTargetEffectValue));
			}
		}

		// Passive-9 entries are not queued for death here, because executePassiveEffect revives
		// them right after.
		if (targetUnit.isDie() && targetInfo.getPassiveEffect() != 9) toDead(targetUnit);
		if (targetUnit.isDie() == false) {
			int passiveEffect = targetInfo.getPassiveEffect();

			int passiveEffectValue = targetInfo.getPassiveEffectValue();
			// Passive 39 applies a second HP change: the client's passive value, or the hurt again
			// for isJiuhu units.
			if (passiveEffect == 39) {
				if(isJiuhu(targetUnit.getProfessionType())) {
					changeCurrentHp(targetUnit, toIntHurt(clientTargetEffectValue));
				}else {
					changeCurrentHp(targetUnit, passiveEffectValue);
				}
			}
		}

	}

	/**
	 * A heal (positive value, effect 4, passive 56) returns right after heal and skips the
	 * after-fire and passive effects.
	 */
	protected void updateForBackAttack() {

		if (clientTargetEffectValue > 0L && targetInfo.getEffect() == 4 && targetInfo.getPassiveEffect() == 56) {
			heal();
			return;
		}
		hurt();

		activeEffectAfterFire();
		executePassiveEffect();

	}

	/**
	 * Same sequence as updateForBackAttack, used for normal attacks.
	 */
	protected void updateForNormalAttack() {

		if (clientTargetEffectValue > 0L && targetInfo.getEffect() == 4 && targetInfo.getPassiveEffect() == 56) {
			heal();
			return;
		}
		hurt();

		activeEffectAfterFire();
		executePassiveEffect();
	}

	/**
	 * 受到攻击后
	 * 
	 * @param unit
	 */
	protected void beAttack(IBattleUnit unit) {

		// The attack ban is sampled before the state list reacts, so a ban lifted by this hit can
		// be detected.
		UnitStateList stateList = unit.getStateList();
		boolean forbidAttack = stateList.isForbidAttack();

		stateList.beAttackLostDelay();

		if (forbidAttack == true && !stateList.isForbidAttack()) {
			resumeAttack(unit);
		}
	}

	protected void heal() {

		// Death is read before the HP change, because the heal may lift HP above 0.
		boolean die = targetUnit.isDie();

		changeCurrentHp(targetUnit, toIntHurt(clientTargetEffectValue));

		targetUnit.getStatistic().beCure += clientTargetEffectValue;

		actionUnit.getStatistic().cureOutput += clientTargetEffectValue;

		// 主效果
		if (targetInfo.getEffect() == 11) {
			targetUnit.getStateList().clear();
		}

		if (die == true) targetUnit.getFormation().relive(targetUnit);
	}

	/**
	 * 技能释放后
	 */
	protected void updateForCastSpell() {

		// Active 26 kills outright, positive client values heal and the rest hurt; after-fire and
		// passive effects follow in every case.
		if (targetInfo.getActiveEffect() == 26) {
			// 斩杀
			targetMustDie();
		} else if (clientTargetEffectValue > 0L) {
			heal();
		} else {
			hurt();
		}
		activeEffectAfterFire();
		executePassiveEffect();
	}

	protected void updateFrom() {
		actionUnit = getUnitByPosition(fromPosition);
		switch (fromPosition) {
		case 18:
			fromCube = initEnemyCube;
			break;
		case 19:
			fromCube = initFromCube;
			break;
		default:
			if (fromPosition >= 9) {
				fromCube = initEnemyCube;
			} else {
				fromCube = initFromCube;
			}
		}

	}

	protected void updateTargetCube() {
		// Position 9 and above selects the enemy side.
		if (targetPosition >= 9) {
			targetCube = initEnemyCube;
		} else {
			targetCube = initFromCube;
		}
	}

	/**
	 * Deaths queued during an action. actionEnd calls die for each with action true and then
	 * empties the list.
	 */
	private List<IBattleUnit> toDeadList = new ArrayList<>(10);

	protected void toDead(IBattleUnit unit) {

		// Each unit is queued at most once, however many hits kill it.
		if (toDeadList.contains(unit)) return;

		toDeadList.add(unit);
	}

	/**
	 * 单位死亡
	 * 
	 * @param unit
	 */
	protected void die(IBattleUnit unit, boolean action) {

		if (logger.isInfoEnabled()) {
			logger.info("死亡 [{}],[{}],[{}]: \n {} ", unit, roundIndex, actionIndex, currentAction);
		}

		// HP is forced to 0, and the unit leaves all three queues so it cannot act again this
		// round.
		unit.attributes().currentHp = 0;

		// 从攻列表移除
		normalStandby.remove(unit);
		forbidAttack.remove(unit);
		normalFired.remove(unit);

		// The unit's side defaults to the own side and is switched when the enemy formation
		// contains it. When formation.dead reports index 1 as true, the opposite side's attributes
		// are recalculated.
		IBattleCubeFormation formation = initFromCube;
		IBattleCubeFormation targetFormation = initEnemyCube;
		// 死亡
		if (initEnemyCube.contains(unit)) {
			formation = initEnemyCube;
			targetFormation = initFromCube;
		}

		boolean[] auraChanged = formation.dead(unit);
		if (auraChanged[1]) {
			targetFormation.calculateAllUnitAttributes();
		}

		// 调虎-调心
		clearForTiaoxinTargetDie(unit, action);

		clearOpenFlag(unit);
	}

	/**
	 * 清理开关
	 * 
	 * @param unit
	 */
	private void clearOpenFlag(IBattleUnit unit) {
		// When the dying unit held a linking state (69, 92, 522 or 530), the paired state (70, 93,
		// 523 or 529) it placed is removed. The pairs 523 and 529 are searched on its own side,
		// the others on the enemy side.
		for (IHoldState state : unit.getStateList().values()) {
			int buffType = 0;
			switch (state.getType()) {
			case 69:
				buffType = 70;
				break;
			case 92:
				buffType = 93;
				break;
			case 522:
				buffType = 523;
				break;
			case 530:
				buffType = 529;
				break;
			}
			if (buffType != 0) {
				IBattleCubeFormation cube = unit.getFormation();
				if (buffType != 523 && buffType != 529) {
					cube = cube.getEnemyFormation();
				}

				for (IBattleUnit partner : cube.findAllAlive()) {
					IHoldState target = partner.getStateList().get(buffType);
					// Only partners whose paired state came from the dying unit lose it.
					if (target != null && target.getFromUnit() == unit) {
						partner.getStateList().remove(buffType);
					}
				}
			}
		}

	}

	/**
	 * 调虎-调心
	 * 
	 * @param dieUnit
	 * @param action
	 */
	protected void clearForTiaoxinTargetDie(IBattleUnit dieUnit, boolean action) {
		// Every living unit locked onto the dead unit loses state 18 and its lock. When the death
		// happened outside an action (action false) and the dead unit is an isJiuhu unit, its
		// living allies also lose state 98.
		for (IBattleUnit unit : initFromCube.array()) {
			if (unit == null || unit.isDie()) continue;
			// 清理调心目标
			UnitStateList stateList = unit.getStateList();

			if (stateList.getLockTarget() == dieUnit) {
				stateList.remove(18);
				stateList.setLockTarget(null);
			}
			if (action == true) continue;
			if (initFromCube.contains(dieUnit) && isJiuhu(dieUnit.getProfessionType())) {
				UnitStateList stateLists = unit.getStateList();
				stateLists.remove(98);
			}
		}

		for (IBattleUnit unit : initEnemyCube.array()) {

			if (unit == null || unit.isDie()) continue;
			// 清理调心目标
			UnitStateList stateList = unit.getStateList();

			if (stateList.getLockTarget() == dieUnit) {
				stateList.remove(18);
				stateList.setLockTarget(null);
			}
			if (action == true) continue;
			if (initEnemyCube.contains(dieUnit) && isJiuhu(dieUnit.getProfessionType())) {
				UnitStateList stateLists = unit.getStateList();
				stateLists.remove(98);
			}
		}

	}

	/**
	 * 清理方阵行动单位标识
	 * 
	 * @param cube
	 */
	private void clearActionState(IBattleCubeFormation cube, List<Integer> buffTypes) {

		// Removes the given state types from every unit of a side, dead ones included.
		for (IBattleUnit unit : cube.array()) {
			if (unit == null) continue;
			UnitStateList stateLists = unit.getStateList();
			for (int type : buffTypes) {
				stateLists.remove(type);
			}
		}

	}

	/**
	 * 复活
	 * 
	 * @param unit
	 */
	protected void relive(IBattleUnit unit) {

		// States are cleared and attributes rebuilt before HP is restored. The HP comes from the
		// current entry's passive value and is applied to targetUnit.
		unit.getStateList().clear();
		unit.getStateList().updateAttributes();

		if (logger.isInfoEnabled()) {
			logger.info("复活 {},{},{},{},{} ", roundIndex, actionIndex, actionUnit, targetUnit, unit);
		}

		// 清理死亡标识
		toDeadList.remove(unit);

		changeCurrentHp(targetUnit, targetInfo.getPassiveEffectValue());
		targetUnit.revived();

		// The unit returns to standby unless it already fired, is already queued, or is still
		// forbidden to attack.
		if (normalFired.contains(unit) || normalStandby.contains(unit) || unit.getStateList().isForbidAttack()) {

		} else {
			normalStandby.add(unit);
		}

	}

	protected double calculateLastAtkDamage(double value) {

		return 0.0;
	}

	/**
	 * Percent applied after splitting hurt-type-1 damage among targets, indexed by the target
	 * count minus one and capped at seven entries. Every entry is 100.
	 */
	int[] ZHE_SUAN_RATE = new int[] { 100, 100, 100, 100, 100, 100, 100 };

	/**
	 * Returns the server's normal-attack damage as a negative number, at most -10.
	 */
	protected int calculateNormalAttackEffect() {

		updateExtraHurt();

		double effect = BattleExpressUtil.calcNormalHurt(actionUnit, targetUnit, null);

		int addCrit = 0;
		int redCrit = 0;
		// Effect 2 entries get the crit multiplier, with both crit adjustments at 0.
		if (targetInfo.getEffect() == 2) {
			effect = BattleExpressUtil.crit(effect, addCrit, redCrit);
		}

		// 最终伤害 = 最终伤害 - 最终伤害x动作系数值=最后计算伤害
		effect = BattleExpressUtil.execSuppressHurt(initFromCube, actionUnit, suppress, effect);

		effect = calculateLastAtkDamage(effect);

		// value3 = value2 x（加伤属性值 + 100）x 1 ÷ 100
		if (extraHurt != 0.0F) effect = effect * (100.0F + extraHurt) * 1.0 / 100.0;

		int totalEffect = 0;
		// Percent modifiers are summed in ten-thousandths: the attacker's active 40 and 44 and the
		// target's passive 40.
		totalEffect += actionUnit.getActiveEffectValue(40);
		totalEffect += targetUnit.getPassiveEffectValue(40);
		totalEffect += actionUnit.getActiveEffectValue(44);

		// 减伤不能被抵消，所以需要自己抵消自己
		int targetBeHurt = targetUnit.getPassiveEffectValue(44);
		if (targetBeHurt < 0) {
			// Example: a target passive 44 of -3000 against an attacker active 51 of 1000 adds
			// -2000. With 51 at 4000 the sum is positive and adds 0, so penetration cancels a
			// reduction without turning it into a bonus.
			int ignoreValue = targetBeHurt + actionUnit.getActiveEffectValue(51);

			// 如果还是小于0说明是正常减伤
			totalEffect += ignoreValue > 0 ? 0 : ignoreValue;
		} else {
			totalEffect += targetBeHurt;
		}

		// value2 = value1 * （所有加伤类属性值之和 - 所有减伤类属性值之和） * 1 ÷ 10000
		if (totalEffect != 0) effect += effect * (totalEffect * 1.0 / 10000.0);

		// Damage is floored and kept non-negative before the flat additions.
		effect = (int) Math.floor(effect);

		effect = Math.max(0.0, effect);

		// 固定值伤害
		int totalValue = 0;
		// Flat additions come from active and passive 104 and 100 on both sides.
		totalValue += actionUnit.getActiveEffectValue(104);
		totalValue += targetUnit.getPassiveEffectValue(104);
		totalValue += actionUnit.getActiveEffectValue(100);
		totalValue += targetUnit.getPassiveEffectValue(100);
		if (totalValue != 0) {
			effect += totalValue;
		}

		effect = (int) Math.floor(effect);

		// The 10-point floor applies after the flat additions, so a flat reduction cannot bring
		// the hit below 10.
		effect = Math.max(10.0, effect); // 最低为 10

		int result = (int)effect;
		return -result;
	}

	/**
	 * All targets of the current spell action in list order, dead or null ones included. It is
	 * built at the start of validateSpellAttack and read by contains and the effect-24 spread.
	 */
	List<IBattleUnit> searchTempList = new ArrayList<>(5);

	/**
	 * 计算法术及物理攻击伤害和治疗数值
	 * 
	 */
	protected int calculateSpellEffect() {
		// 一个起始的检测
		updateExtraHurt();

		// Returns the server's value for the current target: negative damage for effects other
		// than 4 and 16, otherwise a positive heal.
		UnitInstanceAttributes fromAttributes = actionUnit.attributes();
		UnitInstanceAttributes targetAttributes = targetUnit.attributes();

		// force starts at 0 and only grows through type-9 passives and state 96; internalForce
		// starts from attribute 1.
		double force = 0;
		double internalForce = fromAttributes.values[1];
		/** 被动法术调整攻击者力量与内力 **/
		for (UnitSpellInfo info : actionUnit.getSpellSet().getPassiveSpellArray()) {
			if (info == null)
				continue;
			if (info.getLastTemplate().getType() != 9)
				continue;

			// Type-9 passives adjust the inputs: effect 1 zeroes internalForce, and effect 3 adds
			// attribute 3 times value% to force.
			switch (info.getLastTemplate().getEffect()) {
			case 1: {
				internalForce = 0;
				break;
			}
			case 3: {
				force += (double) (fromAttributes.values[3] * (info.getLastTemplate().getEffectValue(null) / 100f));
				break;
			}
			}
		}
		/** 直接伤害数值 **/
		if (targetInfo.getEffect() == 11) {
			// Effect 11 returns directly a share of the target's attribute 0, or for spell type 14
			// of the actor's attribute 1. For example, 10000 at 30 gives 3000.
			if (spellTemplate.getType() == 14) {
				// 治疗盾攻击对方给与真实治疗
				return (int) (actionUnit.attributes().getInt(1)
						* (spellTemplate.getEffectValue(null) / 100f));
			}
			return (int) (targetUnit.attributes().getInt(0)
					* (spellTemplate.getEffectValue(null) / 100f));
		}

		// State 96 on the actor adds, for each living ally holding state 95, that ally's attribute
		// 1 times the state's value over 100, using integer division. For example, 1234 at 30 adds
		// 370.
		IHoldState state = actionUnit.getStateList().get(96);
		if (state != null) {
			for (IBattleUnit unit : fromCube.findAllAlive()) {
				if (unit.getStateList().get(95) == null)
					continue;
				int internal_forces = unit.attributes().values[1];
				force += (double) (internal_forces
						* state.getTemplate()
								.getIntValue(state.getSpellEffectMap(), state.getSpellTemplate().getBufferId()) / 100);
			}
		}

		/** 技能效果 */
		double internalForceEffect = 0;
		double forceEffect = 0;
		UnitSpellSet spellSet = actionUnit.getSpellSet();
		if (spellSet != null) {
			// The bonuses apply only when the cast spell is the actor's current active or special
			// spell.
			if (spellSet.getActiveSpell() != null
					&& spellTemplate.getId() == spellSet.getActiveSpell().getLastSpellId()) {
				float value = 0;
				/** 属性 **/
				// 命中501、502、504时结束查找，其余效果继续向后查找
				effectSearch: for (int i = 501; i <= 505; i++) {
					value = actionUnit.getActiveEffectValue(i);
					if (value != 0) {
						switch (i) {
						case 501: {
							// Values are in ten-thousandths, so 2500 adds 0.25 to the spell
							// coefficient.
							forceEffect = value / 10000f;
							internalForceEffect = value / 10000f;
							break effectSearch;
						}
						case 502: {
							forceEffect = value / 10000f;
							break effectSearch;
						}
						case 504: {
							internalForceEffect = value / 10000f;
							break effectSearch;
						}
						}
					}
				}
			} else if (spellSet.getSpecialSpell() != null
					&& spellTemplate.getId() == spellSet.getSpecialSpell().getLastSpellId()) {
				double value = 0D;
				value = actionUnit.getActiveEffectValue(505);
				forceEffect = value / 10000D;
				internalForceEffect = value / 10000D;
			}
		}

		/** 物理攻击防御 **/
		if (targetInfo.getEffect() != 4
				&& targetInfo.getEffect() != 16) {
			// Damage branch: defense is attribute 2 and is ignored for hurt type 3 or spell effect
			// 64.
			int defense = targetAttributes.values[2];
			/** 连接技穿透防御 */
			if (spellTemplate.getConfigure().getHurtType() == 3
					|| spellTemplate.getEffect() == 64) {
				defense = 0;
			}
			// Raw hurt is force and internal force, each weighted by the spell's outside or inside
			// coefficient plus the bonuses above.
			double hurt = force * (spellTemplate.getOutside() + forceEffect)
					+ internalForce * (spellTemplate.getInside(null) + internalForceEffect);
			
			// The defense formula is 1.2·h²/(h + defense·coefficient), plus the spell's extra hurt
			// when positive. For example, h 1000 with defense 0 gives 1200.
			if (hurt + defense > 0) {
				hurt = ((1.2 * hurt * hurt)
						/ (hurt + defense * BattleConstants.FIGHT_DEFENSE_COEFFICIENT_TWO))
						+ Math.max(0f, spellTemplate.getExtraHurt());
			}
			// Hurt type 1 divides by atkTargetCount and scales by the matching ZHE_SUAN_RATE
			// percent.
			if (spellTemplate.getConfigure().getHurtType() == 1
					&& atkTargetCount > 0) {
				/** 有衰减的技能，按可攻击目标数量折算 */
				int num = ZHE_SUAN_RATE.length < atkTargetCount ? ZHE_SUAN_RATE.length : atkTargetCount;
				hurt = hurt / (double) atkTargetCount * ZHE_SUAN_RATE[num-1]/100;
			}
			if (targetInfo.getEffect() == 2) {
				/** 暴击伤害加成 */
				int addCrit = 0;
				/** 抗暴击伤害减成 */
				int redCrit = 0;
				hurt = BattleExpressUtil.crit(hurt, addCrit, redCrit) * 1D;
			}

			/** 抑制伤害处理 **/
			hurt = BattleExpressUtil.execSuppressHurt(initFromCube, actionUnit, suppress, hurt) * 1D;

			// Row or screen decay from calculateHurtDecay; a value of 1 leaves the hurt unchanged.
			float hurtDecay = calculateHurtDecay();
			if (hurtDecay != 1)
				hurt *= hurtDecay;

			hurt = calculateLastAtkDamage(hurt);

			if (extraHurt != 0) {
				hurt = hurt * (100 + this.extraHurt) * 1D / 100D;
			}
			
			//星环弓，最后一个目标扩散
			if (spellTemplate.getEffect() == 24) {
				// Effect 24 grows damage with the target's index in searchTempList. Index 2 with
				// value 500 multiplies by 1 + 500·2/10000 = 1.1.
				float x = 1 + spellTemplate.getEffectValue(null)*searchTempList.indexOf(targetUnit)/10000f;
				if (x != 1) {
					hurt *= x;
				}
			}

			/** 百分比易伤 **/
			int totalEffect = actionUnit.getActiveEffectValue(41);
			totalEffect += targetUnit.getPassiveEffectValue(41);
			/** 百分比减免 **/
			totalEffect += actionUnit.getActiveEffectValue(44);
			int targetBeHurt = targetUnit.getPassiveEffectValue(44);

			/** 狂暴后致命一击 */
			UnitSpellInfo p = SpellUtil.getPassiveSpellByEffect(actionUnit, 87);

			// Passive 87 on the actor adds v for every vr of HP ratio, in ten-thousandths. At full
			// HP the ratio is 10000, so vr 2000 and v 100 add 500.
			if (p != null) {
				SpellTemplate pt = p.getLastTemplate();
				float v = pt.getEffectValue(p.getSpellEffectMap());
				float vr = pt.getEffectRate(p.getSpellEffectMap());
				if (v > 0 && vr > 0) {
					int ab = (int) (actionUnit.attributes().currentHp / actionUnit.attributes().getFloat(0) * 10000);
					ab = (int) (ab / vr);
					if (ab > 0) {
						totalEffect += ab * v;
					}
				}
			}

			/** 按目标方存活人数百分比减免 */
			p = SpellUtil.getPassiveSpellByEffect(targetUnit, 88);
			// Passive 88 on the target adds its negative value once per living ally, so -200 with
			// 4 alive adds -800.
			if (p != null) {
				SpellTemplate pt = p.getLastTemplate();
				float v = pt.getEffectValue(p.getSpellEffectMap());
				int vr = targetUnit.getFormation().findAllAlive().size();
				if (v < 0 && vr > 0) {
					totalEffect += vr * v;
				}
			}

			if (targetBeHurt < 0) {
				int ignoreValue = targetBeHurt + actionUnit.getActiveEffectValue(51);
				totalEffect = totalEffect + (ignoreValue > 0 ? 0 : ignoreValue);
			} else {
				totalEffect += targetBeHurt;
			}

			// The total is applied as (10000 + total)/10000, clamped at zero, so a total of -2500
			// multiplies the hurt by 0.75.
			if (totalEffect != 0) {
				totalEffect = totalEffect + 10000;
				totalEffect = Math.max(0, totalEffect);
				hurt = hurt * totalEffect * 1D / 10000D;
			}

			hurt = (int) Math.floor(hurt);
			hurt = Math.max(0, hurt);
			/** 固定伤害增减 */
			int totalValue = actionUnit.getActiveEffectValue(101);
			totalValue += targetUnit.getPassiveEffectValue(101);
			totalValue += actionUnit.getActiveEffectValue(100);
			totalValue += targetUnit.getPassiveEffectValue(100);
			if (totalValue != 0) {
				hurt += totalValue;
			}

			/** 按自身生命上限百分比追加伤害 */
			if (spellTemplate.getEffect() == 71 && spellTemplate.getEffectValue(null) > 0) {
				// Effect 71 adds a share of the actor's attribute 0 after every other step, on a
				// hurt first clamped at 0.
				hurt = Math.max(0, hurt);
				hurt += actionUnit.attributes().getInt(0)
						* (spellTemplate.getEffectValue(null) / 100D);
			}

			// The 10-point minimum applies after all additions, and the value is returned
			// negative.
			int result = (int) Math.floor(hurt);
			// 最低固定10的伤害输出
			result = Math.max(10, result);

			return -result;
		} else {
			// 法术恢复生命值
			double heal = force * (spellTemplate.getOutside() + forceEffect)
					+ internalForce * (spellTemplate.getInside(null) + internalForceEffect)
					+ spellTemplate.getEffectValue(null) + actionUnit.attributes().getInt(0)
							* (spellTemplate.getBloodMax());

			/** 百分比增减免 **/
			int totalEffect = actionUnit.getActiveEffectValue(45);
			// The heal is scaled in ten-thousandths like damage: actor and target 45 summing to
			// 2000 give 1.2 times the heal, and flat 102 and final 111 follow.
			totalEffect += targetUnit.getPassiveEffectValue(45);
			if (totalEffect != 0) {
				totalEffect = totalEffect + 10000;
				totalEffect = Math.max(0, totalEffect);
				heal = heal * totalEffect * 1D / 10000D;
			}

			/** 固定增减免 **/
			int totalValue = actionUnit.getActiveEffectValue(102);
			totalValue += targetUnit.getPassiveEffectValue(102);
			if (totalValue != 0) {
				heal = heal + totalValue;
			}

			heal = Math.max(0, heal);
			
			/** 最终效果加成 */
			int finalValue = actionUnit.getActiveEffectValue(111);
			finalValue += targetUnit.getPassiveEffectValue(111);
			if (finalValue != 0) {
				heal += heal*(finalValue*1D/10000D);
			}

			heal = Math.max(0, heal);

			UnitStateList stateList = targetUnit.getStateList();
			/** 减少复活 回复值 */
			state = stateList.get(81);
			// State 81 on the target turns the heal into damage, using its first value as the
			// percent. For example, a heal of 2000 at 50 returns -1000.
			if (state != null) {
				double[] doubleValues = state.getTemplate().getDoubleValues(state.getSpellEffectMap(),
						state.getSpellTemplate().getBufferId());
				return -(int) Math.floor(Math.abs(heal) * (doubleValues[0] / 100D));
			}

			// A self-heal is boosted by v ten-thousandths when RandomUtil.random(10000) falls
			// below vr, so this value can differ between runs on the same data.
			if (actionUnit.equals(targetUnit)) {
				/** 被动法术提高攻击者治疗效果属性百分比 */
				UnitSpellInfo p = SpellUtil.getPassiveSpellByEffect(actionUnit, 89);

				if (p != null) {
					SpellTemplate pt = p.getLastTemplate();
					float v = pt.getEffectValue(p.getSpellEffectMap());
					float vr = pt.getEffectRate(p.getSpellEffectMap());
					if (v > 0 && vr > 0) {
						if (RandomUtil.random(10000) < vr) {
							heal = heal * (1 + v / 10000D);
						}
					}
				}
			}

			return (int) Math.floor(heal);
		}

	}

	/**
	 * 验证反击
	 * 
	 */
	protected int validateBackAttack() {

		// The counterattacker is looked up again from the action, and a missing unit fails with
		// 1336.
		IBattleUnit backAttackUnit = getUnitByPosition(currentAction.getAttackerpos());
		if (backAttackUnit == null) {
			if (logger.isErrorEnabled())
				logger.error("反击目标找不到:[{}] - [{}]", actionUnit, targetUnit);

			return 1336;
		}

		// A counterattack with no targets passes without further checks.
		if (targetCount < 1)
			return 0;

		int code = 0;

		/** 验证被攻击后触发状态是否正确属于反击的行为 **/
		code = gainStateAfterBeAttack();

		if (code != 0)
			return code;

		/** 反击 **/
		for (targetIndex = 0; targetIndex < targetCount; targetIndex++) {

			/** 数据准备 **/
			targetInfo = currentAction.getTargetlist(targetIndex);
			targetPosition = targetInfo.getTargetpos();
			targetUnit = getUnitByPosition(targetPosition);
			this.updateTargetCube();
			if (targetUnit == null)
				return 1335;
			clientTargetEffectValue = targetInfo.getHurt();

			// Dead targets are logged and, on the own side, charged as in normal attacks; there is
			// no active-83 skip here.
			if (targetUnit.isDie()) {
				logger.error("target unit is already die.{},{},{},{},{}",
						new Object[] { actionUnit, targetUnit, targetInfo, roundIndex, actionIndex });

				if (targetInfo.getTargetpos() < 9) {
					targetUnit.addDeadHurtHp(this.clientTargetEffectValue);
					long deadHurtHp = targetUnit.getDeadHurtHp();
					if (deadHurtHp > targetUnit.attributes().getInt(0)) {
						return 1338;
					}
				}
			} else if (targetUnit.getStatistic().lastDieHurt == -1) {
				continue;
			}

			/**
			 * 验证计算被波及的对象仅受到一般的物理攻击
			 * 
			 */
			if (targetIndex == (targetCount - 1)) {
				lastTarget = true;
			} else {
				lastTarget = false;
			}

			boolean bingo = false;
			/** 如果波及效果不相符 **/
			int effectType = targetInfo.getEffect();
			effectValue = 0;
			// Effects 3, 6, 7 and 8 are not compared. Effect 10 is priced by calConnEffect, effect
			// 9 by the protection share, and the rest by client value or normal-attack formula.
			if (effectType != 3
					&& effectType != 6
					&& effectType != 7
					&& effectType != 8) {
				if (effectType == 10) {
					code = calConnEffect();
					if (code != 0)
						return code;
				} else {
					if (effectType == 9) {
						if (protectedHurt == 0) {
							if (targetInfo.getActiveEffectValue() == 68 && (protectIndex == targetPosition)) {
								clientTargetEffectValue = 0l;
							} else {
								logger.error("why is zero?" + " {},{},{},{},{},{} \n {}",
										new Object[] { currentAction, targetUnit, beProtectedIndex, protectIndex,
												protectState, protectTargetInfo, targetIndex });
							}
						}
						effectValue = protectedHurt;
						bingo = true;
					} else {
						if (targetInfo.getPassiveEffect() == 3
								|| targetInfo.getPassiveEffect() == 82) {
							this.effectValue = clientTargetEffectValue;
						} else {
							effectValue = calculateNormalAttackEffect();
						}
						bingo = true;
					}
				}
			}
			if (bingo) {
				code = validateEffect();
				if (targetUnit.isDie() == false && code != 0) {
					return code;
				}
				hitCount++;
			}
			// 无敌buff处理
			effectValue = execInvincibleBuff(this.targetUnit, effectValue);
			effectValue = selfSkillLimitHurt(targetUnit, effectValue);
			
			// 验证增减伤被动造成的伤害数值问题
			if (targetUnit.isDie() == false && targetInfo.getActiveEffect() != 26
					&& targetInfo.getPassiveEffect() != 37 && effectValue != clientTargetEffectValue
					&& clientTargetEffectValue < effectValue) {
				// Same tolerance as the normal-attack check, with the factors written as literals;
				// only over-reporting fails, with 1342.
				int fixValue = 0;

				long difference = Math.abs(effectValue - clientTargetEffectValue);

				/** 允许的浮动误差，另加500 */
				if (extraHurt != 0) {
					fixValue = (int) (Math.abs(effectValue) * (1 + this.extraHurt * 1F / 100F) + 500);
				} else {
					/** 主动效果大于100时允许2倍误差 */
					if (targetInfo.getActiveEffect() > 100) {
						fixValue = (int) (Math.abs(effectValue) * (2F) + 500);
					} else {
						fixValue = (int) (Math.abs(effectValue) * (1F) + 500);
					}
				}

				if (difference > fixValue) {
					if (logger.isErrorEnabled())
						logger.error("反击伤害不一致:[{}] - [{}] - [{}] - [{}] -[{}] - [{}] ,属性：{} -> {}",
								targetInfo.getEffect(), actionUnit, targetUnit, this.effectValue,
								clientTargetEffectValue, this.extraHurt, actionUnit.attributes(),
								targetUnit.attributes());
					return 1342;
				}
			}
			updateSnakeBodyState(targetUnit);
			// 更新反击状态
			updateForBackAttack();

			if (clientTargetEffectValue < 0) {
				beAttack(targetUnit);
			}
			// 目标被反击致死时更新统计
			if (targetUnit.isDie()) {
				deadCount++;
				posFlags.add(targetInfo.getTargetpos());
			}
		}

		doActiveEffectAfter();
		doPassiveEffectAfter();
		// 验证触发状态
		code = validateTriggerState();
		if (code != 0)
			return code;

		// Counterattack statistics and anger use action type 3.
		actionUnit.getStatistic().backAttack++;
		/* 反击后的怒气变化 */
		changeAnger(3, hitCount, deadCount);
		removeTimeoutState();
		return 0;
	}
	
	/**
	 * 连接伤害计算
	 * 
	 * @return
	 */
	public int calConnEffect() {
		/** 释放连接技者位置 **/
		int connPos = targetInfo.getActiveEffect();
		/** 连接技类型，被链接者同一状态达到触发要求触发连击技，点数由连击者决定 **/
		int buffType = targetInfo.getActiveEffectValue();
		// An active-effect value of 0 defaults the link type to 70.
		buffType = buffType == 0 ? 70 : buffType;
		IBattleUnit connUnit;
		int hurtPos = -1;
		int targetPos = targetInfo.getTargetpos();
		int actType = 0;

		// Active effect 83 switches to type 525. The caster is the first unit on the target's side
		// holding 525, otherwise the position in the active-effect value.
		if (connPos == 83) {
			connPos = targetInfo.getActiveEffectValue();
			buffType = 525;
			// 查找星武神力释放者位置
			for (IBattleUnit unit : targetUnit.getFormation().array()) {
				if (unit == null || unit.getStateList().get(buffType) == null) {
					continue;
				}
				connPos = this.getPosition(unit);
				break;
			}
		}

		connUnit = this.getUnitByPosition(connPos);
		// A caster or linked target that cannot be found fails with 1362.
		if (connUnit == null)
			return 1362;

		// Each link type pairs with a state the caster must hold: 70 with 69, 93 with 92, 523 with
		// 522, 529 with 530, and 525 with itself. Any other type fails with 1368.
		if (buffType == 70) {
			actType = 69;
			hurtPos = connPos;
		} else if (buffType == 93) {
			actType = 92;
			Byte connNum = connNumMap.get(targetInfo.getTargetpos());
			// For type 93, the n-th link on the same position takes the n-th entry that has
			// negative hurt or passive 37. For example, the second link on position 10 uses the
			// second such entry.
			connNum = (byte) (connNum == null ? 1 : connNum + 1);
			connNumMap.put(targetInfo.getTargetpos(), connNum);
			int count = 0;
			for (C2SFightMsg.TargetInfo info : currentAction.getTargetlistList()) {
				/** 有伤害或者反击者 **/
				if (info.getHurt() >= 0 && info.getPassiveEffect() != 37) {
					continue;
				}
				count++;
				if (count == connNum) {
					hurtPos = info.getTargetpos();
					break;
				}
			}
		} else if (buffType == 523) {
			actType = 522;
			for (IBattleUnit iBattleUnit : connUnit.getFormation().findAllAlive()) {
				if (iBattleUnit.getStateList().get(523) != null) {
					hurtPos = this.getPosition(iBattleUnit);
					targetPos = hurtPos;
					break;
				}
			}
		} else if (buffType == 529) {
			actType = 530;
			for (IBattleUnit iBattleUnit : connUnit.getFormation().findAllAlive()) {
				if (iBattleUnit.getStateList().get(529) != null) {
					hurtPos = this.getPosition(iBattleUnit);
					targetPos = hurtPos;
					break;
				}
			}
		} else if (buffType == 525) {
			hurtPos = targetInfo.getActiveEffectValue();
			actType = 525;
		} else {
			return 1368;
		}
		if (connUnit.getStateList().get(actType) == null) {
			return 1363;
		}

		C2SFightMsg.TargetInfo hurtInfo = null;
		for (C2SFightMsg.TargetInfo info : currentAction.getTargetlistList()) {
			// A hurtPos of -1 takes the first entry of the list.
			if (hurtPos == -1 || info.getTargetpos() == hurtPos) {
				hurtInfo = info;
				break;
			}
		}
		if (hurtInfo == null) {
			return 1365;
		}
		IBattleUnit target = this.getUnitByPosition(targetPos);
		if (target == null)
			return 1362;

		/**
		 * 如果是星武神力，根据保存的被释放者显示伤害
		 */
		if (buffType == 525) {
			effectValue = hurtInfo.getHurt();
			return 0;
		}
		IHoldState state = target.getStateList().get(buffType);

		if (state == null) {
			return 1363;
		}
		// Passive 37 copies the client's value. Otherwise the linked damage is the source hurt
		// times (vals[0] + vals[1]·level)%, floored: hurt -2000 with values 20 and 2 at level 5
		// gives -600.
		if (hurtInfo.getPassiveEffect() == 37) {
			effectValue = clientTargetEffectValue;
		} else {
			float[] vals = state.getTemplate().getFloatValues(state.getSpellEffectMap(),
					state.getSpellTemplate().getBufferId());

			effectValue = (int) Math.floor(
					hurtInfo.getHurt() * (vals[0] + vals[1] * state.getSpellTemplate().getLevel()) / 100f);
		}
		return 0;
	}

	/**
	 * 删除状态的超时数据
	 */
	protected void removeTimeoutState() {
		// Uses local copies of the target variables, so the shared target fields keep their
		// values. Only units named in the target list lose timed-out states.
		for (int targetIndex = 0; targetIndex < targetCount; targetIndex++) {
			/** 数据准备 **/
			C2SFightMsg.TargetInfo targetInfo = currentAction.getTargetlist(targetIndex);
			int targetPosition = targetInfo.getTargetpos();
			IBattleUnit targetUnit = getUnitByPosition(targetPosition);
			if (targetUnit == null)
				continue;

			UnitStateList stateList = targetUnit.getStateList();
			stateList.lostTimeout();
		}
	}
	
	/**
	 * True when the current spell's buffer config has type 27. Such spells accept the client's
	 * values in validateSpellAttack and skip the passive-7 reduction.
	 */
	protected boolean isDZXY() {
		if (this.spellLevelId == 0)
			return false;

		if (spellTemplate == null) {
			return false;
		}
		int stateId = spellTemplate.getBufferId();
		if (stateId == 0)
			return false;

		BufferConfig stateConfigure = BufferConfigProvider.getDefault().get(stateId);
		if (stateConfigure == null) {
			return false;
		}
		if (stateConfigure.getType() == 27)
			return true;
		return false;
	}

	/**
	 * Drain set by active effects 32 and 33. validateSpellAttack adds it to effectValue right
	 * after validateEffect and then resets it to 0.
	 */
	int xixueHurt = 0;

	/**
	 * 验证技能攻击
	 *
	 * @return
	 */
	protected int validateSpellAttack() {

		int code = 0;

		// A spell with no targets passes without any checks or state updates.
		if (targetCount < 1) {
			return code;
		}

		// Spell effect 20 heals the actor's side through qkdny before any target is checked.
		if(spellTemplate.getEffect() == 20){
			qkdny();
		}


		// searchTempList is filled with every target before the checks run, so the effect-24
		// spread and the decay count see the whole list.
		searchTempList.clear();

		for (int i = 0; i < targetCount; i++) {
			targetInfo = currentAction.getTargetlist(i);
			targetPosition = targetInfo.getTargetpos();
			targetUnit = getUnitByPosition(targetPosition);
			searchTempList.add(targetUnit);
		}

		// Set from the first target: the client's value, unless it is zero or the entry has active
		// effect 29, in which case the server's. Later active-30 hits are priced from it.
		long firstHurt = 0;

		boolean DZXY = isDZXY();

		code = gainStateAfterBeAttack();
		if (code != 0) {
			return code;
		}

		IBattleUnit updateLianHua = null;

		for (targetIndex = 0; targetIndex < targetCount; targetIndex++) {
			targetInfo = currentAction.getTargetlist(targetIndex);
			targetPosition = targetInfo.getTargetpos();

			targetUnit = getUnitByPosition(targetPosition);
			updateTargetCube();

			// Unknown positions are skipped here, whereas normal attacks fail on them.
			if (targetUnit == null) {
				continue;
			}
			clientTargetEffectValue = targetInfo.getHurt();
			// Dead targets with active 30 or 83 are skipped. On the own side, others except effect
			// 11 are charged through addDeadHurtHp against attribute 0.
			if (targetUnit.isDie()) {
				if (targetInfo.getActiveEffect() == 30
						|| targetInfo.getActiveEffect() == 83) {
					continue;
				}
				logger.error("target unit is already die.{},{},{},{},{}", actionUnit, targetUnit, targetInfo, roundIndex, actionIndex);
				if (targetInfo.getEffect() != 11 && targetInfo.getTargetpos() < 9) {
					//死而复生处理
					targetUnit.addDeadHurtHp(clientTargetEffectValue);
					long deadHurtHp = targetUnit.getDeadHurtHp();
					if (deadHurtHp > targetUnit.attributes().getInt(0)) {
						return 1338;
					}
				}
			} else if (targetUnit.getStatistic().lastDieHurt == -1) {
				continue;
			}

			boolean skipCheckTarget = false;
			boolean tiaoxin = actionUnit.getStateList().isInTiaoxin();

			if (DZXY || tiaoxin) {
				skipCheckTarget = true;
			}

			int effectType = targetInfo.getEffect();
			boolean bingo = false;
			effectValue = 0;
			boolean spellHurt2Cure = false;
			if (effectType == 3) { // 减武增法

			} else if (effectType == 6) { // BUFF附加
			} else if (effectType == 7) { // 随机BUFF附加
			} else if (effectType == 8) { // 移除BUFF
			} else if (effectType == 9) { // 增加保护

				if (protectedHurt == 0) {
					if (targetInfo.getActiveEffectValue() == 68
							&& protectIndex == targetPosition) {
						clientTargetEffectValue = 0;
					} else {
						logger.error("why is zero? {},{},{},{},{},{} \n {}",
								currentAction, targetUnit, beProtectedIndex,
								protectIndex, protectState, protectTargetInfo, targetIndex);
					}
				}
				effectValue = protectedHurt;
				bingo = true;

			} else if (effectType == 10) { // 查克拉
				code = calConnEffect();
				if (code != 0) {
					return code;
				}
				// A link entry goes through validateEffect only when its passive is 72.
				if (targetInfo.getPassiveEffect() == 72) {
					bingo = true;
				}

			} else if (effectType == 5) {
				// Effect 5 strips buffs, and its value is not compared.
				clearBuff(actionUnit, targetUnit);
			} else {

				// 状态引起无法行动，数值不验证
				boolean zeroEffectValue = DZXY
						|| targetInfo.getPassiveEffect() == 56
						|| targetInfo.getPassiveEffect() == 3
						|| targetInfo.getActiveEffect() == 73
						|| targetInfo.getActiveEffect() == 26
						|| targetInfo.getActiveEffect() == 63
						|| targetInfo.getPassiveEffect() == 82
						|| targetInfo.getPassiveEffect() == 86;

				// These markers take the client's number as the server value.
				if (zeroEffectValue) {
					effectValue = clientTargetEffectValue;
				} else if (targetInfo.getActiveEffect() == 30) {
					// Under spell effect 79, active 30 scales the hurt of the active-79 entry at
					// the position given in this entry's active-effect value.
					if (spellTemplate.getEffect() == 79) {
						List<C2SFightMsg.TargetInfo> list = currentAction.getTargetlistList();
						for (C2SFightMsg.TargetInfo info : list) {
							if (info.getActiveEffect() == 79
									&& targetInfo.getActiveEffectValue() == info.getTargetpos()) {
								effectValue = (int) (info.getHurt() * (spellTemplate.getEffectValue(null)/100f));
								break;
							}
						}
					} else {
						// 连击被动，按首个目标伤害的比例计算
						effectValue = (int) (firstHurt * (spellTemplate.getEffectValue(null)/100f));
					}
				} else if (targetInfo.getActiveEffect() == 81) {
					// Active 81 takes the client value from the active-effect value instead of
					// hurt, and effectValue stays 0.
					clientTargetEffectValue = targetInfo.getActiveEffectValue();
				} else if (targetInfo.getActiveEffect() == 60 || targetInfo.getEffect() == 14) {
					// 献祭计算稍毕，直接跳过数值相等校验
					effectValue = 0;
				} else if(targetInfo.getActiveEffect() == 83){
					updateLianHua = updateLianHua == null? targetUnit:updateLianHua;
					List<C2SFightMsg.TargetInfo> list = currentAction.getTargetlistList();
					for (C2SFightMsg.TargetInfo info : list) {
						if(targetInfo.getActiveEffectValue() == info.getTargetpos()){
							effectValue = info.getHurt();
							break;
						}
					}
				} else {
					effectValue = calculateSpellEffect();
				}

				bingo = true;

			}

			// Only the first target sets firstHurt, so later active-30 hits scale from the same
			// base.
			if (targetIndex == 0) {
				if (clientTargetEffectValue != 0 && targetInfo.getActiveEffect() != 29) {
					firstHurt = clientTargetEffectValue;
				} else {
					firstHurt = effectValue;
				}
			}


			if (targetInfo.getEffect() == 16) {
				clearBuff(actionUnit, targetUnit);
			}

			if (bingo) {

				code = validateEffect();
				// xixueHurt is set during validateEffect by active effects 32 and 33, and it is
				// folded in here once.
				effectValue += xixueHurt;
				xixueHurt = 0;
				if (!targetUnit.isDie()) {
					if (code != 0) {
						return code;
					}
				}

				hitCount++;

				effectValue = execInvincibleBuff(targetUnit, effectValue);

				// 伤害转换为治疗
				if (effectType == 1 || effectType == 2) {
					// Hurt effects 1 and 2 on a target that converts spell damage flip the sign to
					// a heal and queue state 64 for wake-up.
					spellHurt2Cure = isSpellHurt2Cure(targetUnit);
					if (spellHurt2Cure) {
						// 治疗
						effectValue = Math.abs(effectValue);
						IHoldState holdState = targetUnit.getStateList().get(64);

						// 触发伤害转换状态
						addTriggerState(targetUnit, holdState);
					}
				}

			} else {
				effectValue = execInvincibleBuff(targetUnit, effectValue);

			}

			// Spell effect 59 raises the value by its effect value in ten-thousandths, so 500
			// gives +5%.
			if (spellTemplate.getEffect() == 59) { // 技能加成
				effectValue += effectValue * spellTemplate.getEffectValue(null) / 10000f;
			}

			// Heal-type entries are compared as magnitudes.
			if(effectType == 4 || effectType == 11 || targetInfo.getEffect() == 16){
				clientTargetEffectValue = Math.abs(clientTargetEffectValue);
			}

			// 能量银币
			if (targetInfo.getActiveEffect() == 77 && effectValue > 0) {
				// Active 77 with a positive value is turned into damage by state 81's percent.
				IHoldState state = targetUnit.getStateList().get(81);
				if (state != null) {
					float[] vs = state.getTemplate().getFloatValues(
							state.getSpellEffectMap(),
							state.getSpellTemplate().getBufferId());
					effectValue = -(int) Math.floor(Math.abs(effectValue)
							* (vs[0] / 100));
				}
			}

			// 愚人乐 低血不加攻
			effectValue = selfSkillLimitHurt(targetUnit, effectValue);

			if (!targetUnit.isDie() && targetInfo.getActiveEffect() != 26 && targetInfo.getPassiveEffect() != 37 && effectValue != clientTargetEffectValue) {


				// A client value above 100000 in magnitude that is at least three times the
				// server's fails with 1347 before the tolerance test. For example, server -40000
				// and client -150000 give a ratio of 3.75.
				if (clientTargetEffectValue != 0
						&& effectValue != 0
						&& Math.abs(clientTargetEffectValue) > 100000
						&& Math.abs((double) clientTargetEffectValue)
						/ Math.abs((double) effectValue) >= 3) {
					logger.error(
							"\u6280\u80fd\u4f24\u5bb3\u5f02\u5e38\u8fc7\u9ad8:[{}] - [{}]- [{}]----[{}] -> [{}] - [{}] - [{}]",
							actionUnit, targetUnit, targetInfo.getEffect(),
							effectValue, clientTargetEffectValue, extraHurt,
							spellHurt2Cure);
					return 1347;
				}

				// Same tolerance as normal attacks, but the absolute difference is tested in both
				// directions. Active 60 and effect 14 are exempt.
				long difference = Math.abs(effectValue - clientTargetEffectValue);
				int fixValue = 0;
				if (extraHurt != 0) {
					fixValue = (int) (Math.abs(effectValue)
							* (1 + extraHurt * 1.0f / 100) + 500);
				} else {
					if(targetInfo.getActiveEffect() > 100){
						fixValue = (int) (Math.abs(effectValue) * 2.0f + 500.0f);
					}else{
						fixValue = (int) (Math.abs(effectValue) * 1.0f + 500.0f);
					}
				}
				if (difference > fixValue && targetInfo.getActiveEffect() != 60 && targetInfo.getEffect() != 14) {
					if (logger.isErrorEnabled()) {
						logger.error(
								"\u6280\u80fd\u7ed3\u679c\u4e0d\u4e00\u81f4:[{}] - [{}]- [{}]----[{}] -> [{}] - [{}] - [{}]",
								actionUnit, targetUnit, targetInfo.getEffect(),
								effectValue, clientTargetEffectValue, extraHurt,
								spellHurt2Cure);
					}
					return 1347;
				}

				// Once accepted, the client's number replaces the server's.
				effectValue = clientTargetEffectValue;
			}

			// 反击
			if (targetInfo.getPassiveEffect() != 56 && targetInfo.getActiveEffect() != 81 && targetInfo.getPassiveEffect() != 85
					&& (effectType == 4 || targetInfo.getEffect() == 16)) {
				/** 能量银币 **/
				UnitStateList stateList = targetUnit.getStateList();
				// A target holding state 81 has it advanced, and its heal becomes damage of the
				// same size; the state is removed when no uses remain.
				IHoldState state = stateList.get(81);
				if (state != null) {
					state.weakup();
					if (state.getRemaining() == 0) {
						stateList.remove(state.getType());
					}
					if (clientTargetEffectValue > 0) {
						clientTargetEffectValue = -clientTargetEffectValue;
					}
				}
			}



			/** 能量银币 **/
			if (targetInfo.getActiveEffect() == 77) {
				UnitStateList stateList = targetUnit.getStateList();
				IHoldState state = stateList.get(511);
				// State 511 is advanced only when its last type is 12.
				if (state != null && state.getLastType() == 12) {
					state.weakup();
					if (state.getRemaining() == 0) {
						stateList.remove(state.getType());
					}
				}
			}

			updateSnakeBodyState(targetUnit);

			activeQsEffect();

			// 拼死 贝 狐 法 要在守护的后面
			updateForCastSpell();

			if (clientTargetEffectValue < 0) {
				beAttack(targetUnit);
			}
			if (targetUnit.isDie()) {
				deadCount++;
				posFlags.add(targetInfo.getTargetpos());
			}
		}

		if(updateLianHua != null){
			updateLianHuaBuff(updateLianHua);
			updateLianHua = null;
		}
		// The spell is passed so that an attack-counted spell with trigger hurt type 12 advances
		// only the own side's type-8 states.
		execEnemyAtkNumBuff(actionUnit, spellTemplate);

		// 记录BUFF
		execBuff(actionUnit, spellTemplate);

		doActiveEffectAfter();

		doPassiveEffectAfter();

		code = validateTriggerState();
		if (code != 0) {
			return code;
		}
		// Spell anger uses action type 2; the statistics below depend on the manual flag, hidden
		// skill 3, and the last target's client value.
		changeAnger(2, hitCount, deadCount);

		actionUnit.getStatistic().castSpell++;
		// 主动技能
		if (currentAction.getBManualAction()) {
			actionUnit.getStatistic().castActiveSpell++;
		}


		if (spellTemplate.getHiddenSkill() == 3) {
			actionUnit.getStatistic().specialSpellCount++;
		}
		// castCure is counted from the last target's client value only.
		if (clientTargetEffectValue > 0) {
			actionUnit.getStatistic().castCure++;
		}

		// Spell effect 86 restores the actor to full: attribute 0 minus current HP.
		if (spellTemplate.getEffect() == 86) {
			int addHp = actionUnit.attributes().getInt(0)
					- actionUnit.attributes().currentHp;
			if (addHp > 0) {
				changeCurrentHp(actionUnit, addHp);
			}
		}

		execSnakePoisonBuff(actionUnit, targetUnit);

		removeTimeoutState();

		if (spellTemplate != null && spellTemplate.getAngerAdd(null) != 0) {
			fromCube.changeAnger(spellTemplate.getAngerAdd(null));
		}

		return 0;
	}

	/**
	 * 消耗忿怒度
	 *
	 * @return
	 */
	protected int consumeCastSpell() {

		// Only actions with a skill id cost anger.
		if (spellLevelId == 0) {
			return 0;
		}
		UnitSpellSet unitSpellSet = actionUnit.getSpellSet();
		if (unitSpellSet == null) {
			return 1343;
		}

		UnitSpellInfo activeSpell = unitSpellSet.getActiveSpell();

		int consumeAnger = 0;
		if (activeSpell != null) {
			// The cost comes from the active spell, or from the matching passive or replacement
			// when the cast id differs; a missing template fails with 1343.
			SpellTemplate spellTemplate = activeSpell.getLastTemplate();
			if (spellTemplate.getId() != spellLevelId) {
				UnitSpellInfo passiveSpell = unitSpellSet
						.findByLastId(spellLevelId);
				if (passiveSpell == null) {
					spellTemplate = activeSpell.getReplaceTemplate();
				} else {
					spellTemplate = passiveSpell.getLastTemplate();
				}
				if (spellTemplate == null) {
					return 1343;
				}
			}
			consumeAnger = spellTemplate.getTriggerAnger(activeSpell
					.getSpellEffectMap());
		}

		if (consumeAnger > 0) {
			// getAnger adjusts the cost, and the side may be up to 10 short: with anger 50 a cost
			// of 60 passes but 61 fails with 1345.
			consumeAnger = getAnger(actionUnit, consumeAnger);

			if (fromCube.getAnger() + 10 < consumeAnger) {
				return 1345;
			}

			// 凯罗羽，不消耗怒气
			if (this.spellTemplate != null
					&& this.spellTemplate.getHiddenSkill() != 3
					&& xishiActiveList.contains(actionUnit.getInstanceId())) {
				// The xishiActiveList mark is used once: it is removed and no anger is paid.
				xishiActiveList.remove(Long.valueOf(actionUnit.getInstanceId()));
				return 0;
			}

			fromCube.changeAnger(-consumeAnger);
		}

		return 0;
	}

	/**
	 * 忿怒 = 基础+每级增加
	 *
	 * @param unit
	 * @param anger
	 * @return
	 */
	public int getAnger(IBattleUnit unit, int anger) {

		// State 76 raises the cost by vals[0] + vals[1]·level, state 519 lowers it by its value,
		// and the result is at least 0. For example, 40 + (5 + 2·3) - 20 = 31.
		IHoldState state = unit.getStateList().get(76);
		if (state != null) {
			int[] vals = state.getTemplate().getIntValues(
					state.getSpellEffectMap(),
					state.getSpellTemplate().getBufferId());
			anger += vals[0] + vals[1] * state.getSpellTemplate().getLevel();
		}

		state = unit.getStateList().get(519);
		if (state != null && state.getTemplate() != null) {
			anger -= state.getTemplate().getIntValue(state.getSpellEffectMap(),
					state.getSpellTemplate().getBufferId());
		}

		return anger > 0 ? anger : 0;
	}

	/**
	 * Returns the target's first passive with this effect and a rate of at least 1; otherwise it
	 * logs and returns null.
	 */
	protected SpellTemplate findPassiveSpellByEffectType(int passiveEffect) {
		UnitSpellSet unitSpellSet = targetUnit.getSpellSet();
		if (unitSpellSet == null) {
			if (logger.isErrorEnabled())
				logger.error("\u76ee\u6807\u6ca1\u6709\u6280\u80fd\u914d\u7f6e \uff1a[{}] - [{}] -[{}] - [{}]", actionUnit,
						targetUnit, passiveEffect, targetIndex);
			return null;
		}
		if (unitSpellSet.getPassiveEnableNumber() < 1) {
			if (logger.isErrorEnabled())
				logger.error("\u76ee\u6807\u6ca1\u6709\u88ab\u52a8\u6280\u80fd \uff1a[{}] - [{}] -[{}] - [{}]", actionUnit,
						targetUnit, passiveEffect, targetIndex);
			return null;
		}

		SpellTemplate template = null;
		for (UnitSpellInfo spell : unitSpellSet.getPassiveSpellArray()) {
			if (spell == null) {
				continue;
			}
			template = spell.getLastTemplate();

			if (template.getEffect() == passiveEffect
					&& (template.getEffectRate(null) >= 1)) {
				return template;
			}
		}
		logger.error("\u76ee\u6807\u6ca1\u6709\u88ab\u52a8\u6280\u80fd \uff1a[{}] - [{}] -[{}] - [{}]", actionUnit,
				targetUnit, passiveEffect, targetIndex);
		return null;
	}

	/**
	 * Checks the target's passive reaction named in the entry and may adjust effectValue. State
	 * 527 first scales the damage down. Passives 5, 50, 37, 82 and 56 have their own rules; the
	 * rest go through a generic search for a passive with a rate of at least 1.
	 */
	protected int validateTriggerPassive() {

		// 激怒减免检查
		IHoldState state = targetUnit.getStateList().get(527);// 激怒检查
		if (state != null) {
			BufferConfig config = state.getTemplate();
			if (config != null) {
				int value = config.getIntValue(state.getSpellEffectMap(), config.getId());
				if (value > 0) {
					// Example: a value of 30 turns -1000 into -700, and 100 or more zeroes the
					// hit.
					effectValue = (long) (value >= 100 ? 0 : effectValue * (1 - (value / 100.0)));
				}
			}
		}

		int passiveEffect = targetInfo.getPassiveEffect();
		if (passiveEffect == 0) { // 0 为 目标没有触发被动
			return 0;
		}
		int passiveEffectValue = targetInfo.getPassiveEffectValue();
		SpellTemplate triggerSpell = null;
		// 5 反弹
		if (passiveEffect == 5) {

			UnitStateList stateList = targetUnit.getStateList();
			IHoldState holdState = stateList.get(19);
			int hurt = passiveEffectValue;// 反弹的血量，当前服务器预估的反弹血量
			int damage = 0;
			double percent = 0;
			if (holdState != null) {
				BufferConfig stateConfigure = holdState.getTemplate();
				double[] vals = stateConfigure.getDoubleValues(holdState.getSpellEffectMap(), holdState.getSpellTemplate().getBufferId());
				// With two or more values, percent is vals[0] + vals[1]·level.
				if (vals != null && vals.length > 1) {
					percent = vals[0];
					// 当有configParams参数的情况下，加上level相关的值。
					if (vals.length > 1) {
						percent += vals[1] * holdState.getSpellTemplate().getLevel();
					}
				}
				// The expected reflection is |damage|·percent/100, floored, so 1000 at 15% gives
				// 150.
				damage = (int) Math.floor(Math.abs(effectValue) * percent / 100);

			} else {
				triggerSpell = this.findPassiveSpellByEffectType(passiveEffect);
				if (triggerSpell == null) {
					return 1343;
				}
				percent = triggerSpell.getEffectValue(null);
				damage = (int) Math.floor(Math.abs(effectValue) * percent / 100);
			}
			if (damage != hurt) {

				final int difference = Math.abs(damage - hurt);
				// The tolerance is |server| + 500: for 150, a client 800 still passes and 801
				// fails.
				final int fixValue = (int) (Math.abs(damage) * 1.0F + 500);

				if (difference > fixValue) {
					if (logger.isErrorEnabled()) {
						logger.error("[反弹]结果不一致:[{}] - [{}] - [{}] --- [{}] -> [{}] ,[{}], [{}]",
								new Object[] { targetInfo.getEffect(), damage, hurt, actionUnit, prevActionUnit, targetUnit, percent });
					}
					return 1347;
				}
			}

			return 0;
		}
		// 50 血刀大法
		else if (passiveEffect == 50) {// 血刀大法吸血

			UnitStateList stateList = targetUnit.getStateList();
			IHoldState holdState = stateList.get(30);
			if (holdState == null) {
				if (logger.isErrorEnabled()) {
					logger.error("目标没有血刀大法状态 ：[{}] - [{}] -[{}] - [{}]", new Object[] { actionUnit, targetUnit, passiveEffect, targetIndex });
				}
				return 1358;
			}

			BufferConfig stateConfigure = holdState.getTemplate();
			double percent = 0;
			double[] vals = stateConfigure.getDoubleValues(holdState.getSpellEffectMap(), holdState.getSpellTemplate().getBufferId());
			if (vals != null && vals.length > 1) {
				percent = vals[0];
				// 当有configParams参数的情况下，加上level相关的值。
				if (vals.length > 1) {
					percent += vals[1] * holdState.getSpellTemplate().getLevel();
				}
			}

			targetInfo.getHurt();
			// The target keeps (100 - percent)% of the damage, so 40% on -1000 leaves -600.
			effectValue = (int) Math.floor(effectValue * ((100 - percent) * 1.0 / 100));

			int hurt = passiveEffectValue;
			double params = 0;
			// The heal factor is the first '_' field of the params, plus the second field times
			// level. For example, "0.5_0.1" at level 3 gives 0.8.
			String paramsExpression = stateConfigure.getParams();
			if (paramsExpression != null && paramsExpression.length() > 1) {
				StringTokenizer tokenizer = new StringTokenizer(paramsExpression, "_");
				int countTokens = tokenizer.countTokens();
				if (countTokens > 0) {
					params = Double.parseDouble(tokenizer.nextToken());
				}

				if (countTokens > 1) {
					params += Double.parseDouble(tokenizer.nextToken()) * holdState.getSpellTemplate().getLevel();
				}

			}

			// The expected heal is attribute 1 times that factor.
			double cureValue = targetUnit.attributes().getInt(1) * params;

			// 治疗效果提升
			int totalEffect = targetUnit.getPassiveEffectValue(45);
			// Negative healing modifiers are ignored here.
			totalEffect = Math.max(0, totalEffect);
			if (totalEffect != 0) {
				cureValue = cureValue + (cureValue * (totalEffect * 1.0 / 10000));
			}
			int totalValue = targetUnit.getPassiveEffectValue(102);
			if (totalValue != 0) {
				cureValue += totalValue;
			}

			int val = (int) Math.floor(cureValue);

			if (val != hurt) {

				final int difference = Math.abs(val - hurt);
				// Same tolerance as the reflection check: |server| + 500.
				final int fixValue = (int) (Math.abs(val) * 1.0F + 500);

				if (difference > fixValue) {
					if (logger.isErrorEnabled()) {
						logger.error("血刀大法不一致:[{}] - [{}] - [{}] -[{}] - [{}] --- [{}] -> [{}]", new Object[] { targetInfo.getEffect(), actionUnit,
								targetUnit, val, hurt, actionUnit.attributes(), prevActionUnit.attributes() });
					}
					return 1347;
				}
			}

			return 0;
		}
		// 37
		else if (passiveEffect == 37) {
			// 救护职业的目标直接返回错误
			if (isJiuhu(targetUnit.getProfessionType())) {
				// isJiuhu targets fail with 1341.
				return 1341;
			}

			// Finds the unit that answers passive 37. It looks first for a living ally whose
			// special spell triggers an effect-37 skill from the client's position, then for any
			// ally with an effect-37 passive, preferring the client's position, and falls back to
			// the actor.
			IBattleUnit target = null;
			for (IBattleUnit unit : targetCube.findAllAlive()) {
				// 判断新的被动
				if (unit.getSpellSet().getSpecialSpell() != null && unit.getSpellSet().getSpecialSpell().getLastTemplate().getTriggerHurtType() == 7
						&& getPosition(unit) == targetInfo.getPassiveEffectValue()) {

					tmpSpellTemplate = SpellTemplateManager.getDefault().find(unit.getSpellSet().getSpecialSpell().getLastTemplate().getTriggerSkill(),
							unit.getSpellSet().getSpecialSpell().getLevel());

					if (tmpSpellTemplate != null && tmpSpellTemplate.getEffect() == 37) {
						target = unit;
						break;
					}

				}
			}

			if (target == null) {
				// 判断老的被动
				for (IBattleUnit unit : targetCube.findAllAlive()) {
					for (UnitSpellInfo info : unit.getSpellSet().getPassiveSpellArray()) {
						if (info != null && info.getLastTemplate().getEffect() == 37) {
							target = unit;
							// 站位与客户端一致时就不再找下一个
							if (getPosition(unit) == targetInfo.getPassiveEffectValue()) {
								break;
							}
						}
					}
				}
			}

			target = target == null ? actionUnit : target;

			// That unit clears the target's buffs, and the server treats the hit as 0.
			clearBuff(target, targetUnit);

			effectValue = 0;

			return 0;
		}
		// 82
		else if (passiveEffect == 82) {

			// 检查是否有82技能
			for (IBattleUnit unit : targetUnit.getFormation().array()) {
				// Accepted when any ally that is alive, or died in this action, has an effect-82
				// passive; otherwise the generic check below runs.
				if (unit != null && (!unit.isDie() || this.posFlags.contains(this.getPosition(unit)))) {
					// 判断是否有82特殊技能，有，就表示正常
					for (UnitSpellInfo spellInfo : unit.getSpellSet().getPassiveSpellArray()) {
						if (spellInfo != null && spellInfo.getLastTemplate().getEffect() == 82) {
							return 0;
						}
					}
				}
			}

		}
		// 56 濒临死亡
		else if (passiveEffect == 56) {

			for (IBattleUnit unit : targetUnit.getFormation().array()) {
				if (unit != null && (!unit.isDie() || unit.getStatistic().dieInCurrentAction)) {
					// 判断是否有56特殊技能，有，就表示正常
					for (UnitSpellInfo info : unit.getSpellSet().getPassiveSpellArray()) {
						if (info != null && info.getLastTemplate().getEffect() == passiveEffect) {

							// For effect 4 with a non-positive server value, the value is rebuilt
							// from the client hurt at the position in passiveEffectValue. The next
							// protection entry's reduction is then undone.
							if (targetInfo.getEffect() == 4) {
								if (effectValue <= 0) {
									long hurt = 0;
									// 如果是第一次，先找到临死目标。
									List<C2SFightMsg.TargetInfo> infos = this.currentAction.getTargetlistList();
									for (C2SFightMsg.TargetInfo target : infos) {
										if (hurt == 0) {
											if (target.getTargetpos() == targetInfo.getPassiveEffectValue() && target.getHurt() < 0) {
												hurt = target.getHurt();
											}
										} else {

											if (target.getEffect() == 9) {

												// 保护伤害减免
												if (target.getActiveEffectValue() == 68) {
													IBattleUnit p = this.getUnitByPosition(protectIndex);
													if (p == null) {
														continue;
													}
													UnitSpellSet set = p.getSpellSet();
													if (set == null) {
														continue;
													}
													UnitSpellInfo i = set.getActiveSpell();
													if (!SpellUtil.isSpellPassive(i, 2)) {
														continue;
													}
													SpellTemplate tmp = spellProvider.findFirst(i.getLastTemplate().getTriggerSkill());
													if (tmp == null || !SpellUtil.isEffect(tmp, 68)) {
														continue;
													}
													// Undoing a spell protector's share: hurt -600 after
													// 40% becomes -600/0.6 = -1000.
													float f = 1 - (tmp.getEffectValue(null) / 100f);
													if (f > 0) {
														hurt = (long) (hurt / f);
													}
												} else {
													if (protectState == null) {
														continue;
													}

													float[] vals = protectState.getTemplate().getFloatValues(protectState.getSpellEffectMap(),
															protectState.getSpellTemplate().getBufferId());
													if (vals == null || vals.length <= 1) {
														continue;
													}
													// A state protector's value is in ten-thousandths,
													// so 4000 divides by 0.6.
													float f = 1 - (vals[0] / 10000f);
													if (f > 0) {
														hurt = (long) (hurt / f);
													}
												}

												break;
											}

										}
									}
									effectValue = Math.abs(hurt);
									return 0;
								}
							}
							return 0;
						}
					}
				}
			}

		}

		// Generic path: the target needs a spell set, and at least one enabled passive or a
		// special spell with trigger hurt type 17.
		UnitSpellSet unitSpellSet = targetUnit.getSpellSet();
		if (unitSpellSet == null) {
			if (logger.isErrorEnabled()) {
				logger.error("目标没有技能配置 ：[{}] - [{}] -[{}] - [{}]", new Object[] { actionUnit, targetUnit, passiveEffect, targetIndex });
			}
			return 1343;
		}
		// 判断是否是特殊临死技能
		if (unitSpellSet.getPassiveEnableNumber() < 1
				&& (unitSpellSet.getSpecialSpell() == null || unitSpellSet.getSpecialSpell().getLastTemplate().getTriggerHurtType() != 17)) {
			if (logger.isErrorEnabled()) {
				logger.error("目标没有被动技能 ：[{}] - [{}] -[{}] - [{}]", new Object[] { actionUnit, targetUnit, passiveEffect, targetIndex });
			}
			return 1343;
		}

		SpellTemplate template = null;

		// 比较 预估值
		for (UnitSpellInfo spell : unitSpellSet.getPassiveSpellArray()) {
			if (spell == null) {
				continue;
			}
			SpellTemplate tmp = spell.getLastTemplate();
			// A passive with effect 56 matches any passive effect here.
			if (tmp.getEffect() == passiveEffect || tmp.getEffect() == 56) {
				if (tmp.getEffectRate(null) >= 1) { // 必定触发
					template = tmp;
					break;
				}
			}
		}

		if (template == null) {

			// 判断是否是特殊临死技能
			if (passiveEffect == 9) {
				UnitSpellInfo info = unitSpellSet.getSpecialSpell();
				// Passive 9 falls back to the special spell's triggered skill while reliveCount is
				// below 2.
				if (info != null && info.getLastTemplate().getTriggerHurtType() == 17 && targetUnit.getStatistic().reliveCount < 2) {
					template = spellProvider.findFirst(info.getLastTemplate().getTriggerSkill());
				}
			}

			if (template == null) {
				return 1343;
			}
		}

		if (passiveEffect == 3) {

			// Passive 3 gives the client's value as anger to the target's side.
			targetCube.changeAnger(passiveEffectValue);

		} else if (passiveEffect == 7) {

			if (!isDZXY()) {
				// The reduction is capped at 100%: a value of 30 turns -1000 into -700.
				float tmpVal = template.getEffectValue(null);
				tmpVal = Math.min(100, tmpVal);
				effectValue = (int) Math.floor(effectValue * ((100 - tmpVal) * 1.0 / 100));
			}

		} else if (passiveEffect == 9) {

			int reliveHp = targetUnit.attributes().getInt(0);

			// The revive HP is attribute 0 times value%, floored. 8000 at 25 expects 2000, with a
			// tolerance of 2500.
			reliveHp = (int) Math.floor(reliveHp * (template.getEffectValue(null) * 1.0 / 100));

			if (reliveHp != passiveEffectValue) {
				final int difference = Math.abs(passiveEffectValue - reliveHp);
				final int fixValue = (int) (Math.abs(reliveHp) * 1.0F + 500);

				if (difference > fixValue) {
					logger.error("被动触发数值不一致 ：[{}] - [{}] -[{}] - [{}] - [{}] - [{}]", new Object[] { actionUnit, targetUnit, passiveEffect, targetIndex,
							reliveHp, passiveEffectValue });
					return 1347;
				}

			}

		} else if (passiveEffect == 25) {

			effectValue = 0;

		} else if (passiveEffect == 39) {

			// Example: attribute 0 of 10000 at 30 gives 3000. A client hit of -5000 leaves 2000,
			// which may exceed the passive value by at most 1000.
			int maxHp = (int) (targetUnit.attributes().getInt(0) * (template.getEffectValue(null) / 100f));
			// 按最大血量百分比算出的值大于客户端的值，视为无效
			if (maxHp > Math.abs(clientTargetEffectValue)) {
				return 1347;
			}

			// 现在是总共需要减多少
			long hp = Math.abs(clientTargetEffectValue) - maxHp;
			if ((hp - passiveEffectValue) > 1000) {
				return 1347;
			}
		} else if (passiveEffect == 72) {
			// 被动伤害不能超过本次伤害
			if ((targetInfo.getHurt() < 0) && (targetInfo.getPassiveEffectValue() > 0)) {
				if (Math.abs(targetInfo.getPassiveEffectValue()) > Math.abs(targetInfo.getHurt())) {
					logger.error("passive effect 72 exception : " + targetInfo);
					return 1347;
				}
			}
		} else if (passiveEffect == 85 && passiveEffectValue != 0) {
			// Passive 85 expects -(attribute 0 times value%), within 5000.
			int serverValue = (int) ((targetUnit.attributes().getInt(0) * (template.getEffectValue(null) / 100.0)) * -1);
			if (Math.abs(serverValue - passiveEffectValue) > 5000) {
				logger.error("passive effect 85 exception, targetInfo:{}, serverValue:{}", targetInfo, serverValue);
				return 1347;
			}
		}

		return 0;
	}

	/**
	 * Applies passive side effects after a hit: 5 reflects damage to the actor, 9 revives the
	 * target, and 50 heals a living target.
	 */
	protected void executePassiveEffect() {

		int passiveEffect = targetInfo.getPassiveEffect();
		int passiveEffectValue = targetInfo.getPassiveEffectValue();

		if (passiveEffect == 5) {
			// The entry carries the reflection as a positive number, and it is negated before
			// being applied to the actor.
			passiveEffectValue = -passiveEffectValue;
			if (passiveEffectValue < 0) {
				reboundDamage(passiveEffectValue);
			}
		} else if (passiveEffect == 7) {
		}

		else if (passiveEffect == 9) {
			// lastDieHurt -1 keeps the revived target out of the rest of this action's checks.
			relive(targetUnit);
			targetUnit.getStatistic().lastDieHurt = -1;
		} else if (passiveEffect == 50) {
			if (!targetUnit.isDie()) {
				changeCurrentHp(targetUnit, passiveEffectValue);

				actionUnit.getStatistic().cureOutput += passiveEffectValue;
				actionUnit.getStatistic().beCure += passiveEffectValue;
			}
		}

	}

	/**
	 * Chooses which of the actor's spells explains the entry's active effect: the active spell for
	 * manual actions, otherwise the special spell or a passive with a rate of at least 1. A
	 * mismatch is logged and leaves the result null.
	 */
	protected void findActiveEffectSpell() {

		// 不是主动触发
		if (this.isYuanHuEffect() || targetInfo.getEffect() == 10) {
			return;
		}
		this.activeEffectSpellTemplate = null;

		int activeEffect = targetInfo.getActiveEffect();
		// Effect 0, values above 100, and 63 need no spell.
		if (activeEffect == 0 || activeEffect > 100 || activeEffect == 63) {
			return;
		}
		int activeEffectValue = targetInfo.getActiveEffectValue();

		// 获取行动角色的技能配置
		UnitSpellSet unitSpellSet = actionUnit.getSpellSet();
		if (unitSpellSet == null) {
			if (logger.isErrorEnabled()) {
				logger.error("行动角色没有技能配置 ：[{}] - [{}] -[{}] - [{}]", new Object[] { actionUnit, targetUnit, activeEffect, activeEffectValue });
			}
			return;
		}

		SpellTemplate effectTemplate = null;

		// 是主动触发
		if (currentAction.getBManualAction()) {

			UnitSpellInfo spell = null;

			spell = unitSpellSet.getActiveSpell();

			if (spell == null) {
				// 行动角色没有主动触发主动
				if (logger.isErrorEnabled()) {
					logger.error("行动角色没有主动技能 ：[{}] - [{}] -[{}] - [{}]", new Object[] { fromPosition, targetPosition, activeEffect, activeEffectValue });
				}
				return;
			}
			effectTemplate = spell.getLastTemplate();
			// Active spell effect 26 explains active 21, and effect 61 explains any active effect.
			if (effectTemplate.getEffect() == 26 && activeEffect == 21) {
				activeEffectSpellTemplate = effectTemplate;
				return;
			} else if (effectTemplate.getEffect() == 61) {
				activeEffectSpellTemplate = effectTemplate;
				return;
			} else if (activeEffect == 30
					|| activeEffect == 79) {
				// 有替换技能时使用替换技能
				if (spell.getReplaceTemplate() != null) {
					activeEffectSpellTemplate = spell.getReplaceTemplate();
					return;
				}
				// Active 30 and 79 prefer the replacement template; otherwise 30 is matched as 29.
				activeEffect = activeEffect == 30 ? 29
						: activeEffect;
			}

			if (effectTemplate.getEffect() != activeEffect) {
				if (logger.isErrorEnabled()) {
					logger.error("行动角色主动技能效果不一致 ：[{}] - [{}] -[{}] - [{}]", new Object[] { fromPosition, targetPosition, activeEffect, activeEffectValue });
				}
				return;
			}
			if (effectTemplate.getEffectRate(null) < 1) {
				if (logger.isErrorEnabled()) {
					logger.error("行动角色主动技能触发概率为0 ：[{}] - [{}] -[{}] - [{}]", new Object[] { fromPosition, targetPosition, activeEffect, activeEffectValue });
				}
				return;
			}

		}
		// 是被动触发
		else {
			SpellTemplate template = null;

			// 搜索特殊技能
			if (unitSpellSet.getSpecialSpell() != null) {
				template = unitSpellSet.getSpecialSpell().getLastTemplate();
				if (template.getEffect() == activeEffect) {
					if (template.getEffectRate(null) > 0) {
						effectTemplate = template;
					}
				}
			}

			if (effectTemplate == null) {
				if (unitSpellSet.getPassiveEnableNumber() < 1) {
					if (logger.isErrorEnabled()) {
						logger.error("行动角色没有被动技能配置 ：[{}] - [{}] -[{}] - [{}]", new Object[] { fromPosition, targetPosition, activeEffect, activeEffectValue });
					}
					return;
				}

				for (UnitSpellInfo spell : unitSpellSet.getPassiveSpellArray()) {
					if (spell == null) {
						continue;
					}

					SpellTemplate tmp = spell.getLastTemplate();

					if (tmp.getEffect() == activeEffect) {
						if (tmp.getEffectRate(null) >= 1) { // 必定触发
							effectTemplate = tmp;
							break;
						}
					}
				}

			}

		}

		activeEffectSpellTemplate = effectTemplate;
	}

	/**
	 * 行动前处理主动效果
	 * 
	 * @return 错误码，0为成功
	 */
	protected int activeEffectBeforFire() {
		// Protection and link entries carry positions in their active-effect fields, so they are
		// left alone.
		if (isYuanHuEffect() || targetInfo.getEffect() == 10) {
			return 0;
		}
		int activeEffect = targetInfo.getActiveEffect();
		int activeEffectValue = targetInfo.getActiveEffectValue();
		double compValue = 0;
		int intValue = 0;
		// Each active effect either checks the client's active-effect value against an estimate
		// (4, 21, 26, 32, 33, 58), adjusts effectValue (8, 11, 14, 15, 16, 70, 71, 77, 81), marks
		// the xishi lists (60), or lowers the target's anger (75). Only the checks can fail, with
		// 1347.
		switch (activeEffect) {
		case 4: {
			// Drain is |effectValue|·percent, raised by passive 45 in ten-thousandths and then
			// flat passive 102. For example, -2000 at 10% gives 200, or 300 with 45 at 5000.
			compValue = effectValue * activeEffectSpellTemplate.getEffectValue(null) * 1.0 / 100;
			intValue = (int) Math.floor(compValue);
			intValue = Math.abs(intValue);
			// 伤害后吸血
			int effectExtra = actionUnit.getPassiveEffectValue(45);
			effectExtra = Math.max(0, effectExtra);
			if (effectExtra != 0) {
				intValue += intValue * (effectExtra * 1.0f / 10000.0f);
			}

			int totalValue = actionUnit.getPassiveEffectValue(102);

			if (totalValue != 0) {
				intValue += totalValue;
			}

			if (intValue != activeEffectValue) {
				int difference = Math.abs(activeEffectValue - intValue);
				int fixValue = (int) (Math.abs(intValue) * 1.0f + 500.0f);
				if (difference > fixValue) {
					// 不合法
					if (logger.isErrorEnabled()) {
						logger.error("吸血 ：[{}] - [{}] -[{}] - [{}]", actionUnit,
								targetUnit, intValue, activeEffectValue, effectValue, clientTargetEffectValue);
					}
					return 1347;
				}
			}
			if (actionUnit.isDie()) {
				if (logger.isErrorEnabled()) {
					logger.error("[吸血] - 角色已死亡 ：[{}] - [{}] -[{}] - [{}] - [{}]", actionUnit, targetUnit, intValue,
							activeEffectValue, actionUnit);
				}
			}
			// The client's drain value is applied to the actor; a dead actor is only logged.
			changeCurrentHp(actionUnit, activeEffectValue);
			break;
		}
		case 8: {
			// Active 8 multiplies the hit by (100 + value)%, so -1000 at 50 gives -1500.
			compValue = effectValue * (100 + activeEffectSpellTemplate.getEffectValue(null)) * 1.0 / 100;
			intValue = (int) Math.floor(compValue);
			effectValue = intValue;
			break;
		}
		case 11: {
			// Active 11 makes the hit equal the target's remaining HP.
			effectValue = 0 - targetUnit.attributes().currentHp;
			break;
		}
		case 14: {
			// Subtracts value times the target's missing HP; for example, 0.5 with 2000 missing
			// deepens the hit by 1000.
			compValue = activeEffectSpellTemplate.getEffectValue(null) * 1.0
					* (targetUnit.attributes().getInt(0) - targetUnit.attributes().currentHp);
			intValue = (int) Math.floor(compValue);
			effectValue -= intValue;
			break;
		}
		case 15: {
			// Subtracts value% of the target's attribute 0, so 10000 at 5 deepens the hit by 500.
			compValue = targetUnit.attributes().getInt(0)
					* (activeEffectSpellTemplate.getEffectValue(null) * 1.0 / 100);
			intValue = (int) Math.floor(compValue);
			effectValue -= intValue;
			break;
		}
		case 16: {
			compValue = targetUnit.attributes().currentHp
					* (activeEffectSpellTemplate.getEffectValue(null) * 1.0 / 100);
			intValue = (int) Math.floor(compValue);
			effectValue -= intValue;
			break;
		}
		// 七伤拳
		case 21: {
			// Active 21 costs the actor value% of current HP. Outside the tolerance, the claim
			// fails only if it exceeds value% of attribute 0: with 10000 at 20, -2500 fails and
			// -1900 passes.
			compValue = actionUnit.attributes().getCurrentHp() * activeEffectSpellTemplate.getEffectValue(null)
					* 1.0 / 100;
			intValue = -(int) Math.floor(compValue);

			if (intValue != activeEffectValue) {
				// 不合法
				int difference = Math.abs(activeEffectValue - intValue);
				int fixValue = (int) (Math.abs(intValue) * 1.0f + 500.0f);
				if (difference > fixValue) {
					if (logger.isErrorEnabled()) {
						logger.error("七伤拳 ：[{}] - [{}] - [{}] - [{}]", actionUnit, targetUnit, intValue,
								activeEffectValue, effectValue, clientTargetEffectValue);
					}

					int maxValue = -(int) (Math.floor(actionUnit.attributes().getInt(0)
							* activeEffectSpellTemplate.getEffectValue(null) * 1.0 / 100));

					if (maxValue > activeEffectValue) {
						return 1347;
					}
				}
			}

			// The self-cost is added twice to the hit, so a cost of -300 adds -600.
			// qsqEffectActionEnd then applies the cost to the actor.
			effectValue += (activeEffectValue * 2);

			qsqEffectActionEnd();
			break;
		}
		// 斩杀
		case 26: {
			// The target's HP may be at most 1.5 times attribute 0 times rate/10000. With 10000 at
			// rate 2000, the limit is 3000.
			int currentHp = targetUnit.attributes().currentHp;
			float spellEffectPercent = activeEffectSpellTemplate.getEffectRate(null) * 1.0f
					/ 10000.0f;
			// 计算扣除血量之后剩余血量上限
			int remainHpLimit = (int) (targetUnit.attributes().getInt(0) * spellEffectPercent);

			// 如果目标剩余血量大于剩余血量上限则不可触发
			if (currentHp > remainHpLimit * 1.5f)
			{
				logger.error("角色血量不可触发斩杀{} , {}", targetUnit, activeEffectSpellTemplate);
				return 1347;
			}

			compValue = actionUnit.attributes().getCurrentHp() * activeEffectSpellTemplate.getEffectValue(null) * 1.0
					/ 100;
			intValue = -(int) Math.floor(compValue);

			if (intValue != activeEffectValue) {
				// 不合法
				int difference = Math.abs(activeEffectValue - intValue);
				int fixValue = (int) (Math.abs(intValue) * 1.0f + 500.0f);
				if (difference > fixValue) {
					if (logger.isErrorEnabled()) {
						logger.error("七伤拳 ：[{}] - [{}] - [{}] - [{}]", actionUnit, targetUnit, intValue,
								activeEffectValue, effectValue, clientTargetEffectValue);
					}

					int maxValue = -(int) (Math.floor(actionUnit.attributes().getInt(0)
							* activeEffectSpellTemplate.getEffectValue(null) * 1.0 / 100));

					if (maxValue > activeEffectValue) {
						return 1347;
					}
				}
			}

			effectValue += (activeEffectValue * 2);
			break;
		}
		case 32: {
			intValue = (int) (targetUnit.attributes().getInt(0)
					* activeEffectSpellTemplate.getEffectValue(null) * 1.0 / 100);

			int difference = (int) Math.abs(activeEffectValue - compValue);
			int fixValue = (int) (Math.abs(intValue) * 1.0f + 500.0f);
			if (difference > fixValue) {
				return 1347;
			}

			// xixueHurt holds the negated drain so validateSpellAttack can fold it into the hit.
			xixueHurt = -activeEffectValue;
			changeCurrentHp(actionUnit, activeEffectValue);
			break;
		}
		case 33: {
			intValue = (int) (targetUnit.attributes().currentHp
					* activeEffectSpellTemplate.getEffectValue(null) * 1.0 / 100);

			int difference = (int) Math.abs(activeEffectValue - compValue);
			int fixValue = (int) (Math.abs(intValue) * 1.0f + 500.0f);
			if (difference > fixValue) {
				return 1347;
			}

			xixueHurt = -activeEffectValue;
			changeCurrentHp(actionUnit, activeEffectValue);
			break;
		}
		case 58: {
			intValue = (int) (targetUnit.attributes().getInt(0)
					* activeEffectSpellTemplate.getEffectValue(null) * 1.0 / 100);

			// Active 58 checks the client value against a share of the actor's attribute 0, heals
			// the actor by it, and deepens the hit by the same share of the target's attribute 0.
			compValue = (int) (actionUnit.attributes().getInt(0)
					* activeEffectSpellTemplate.getEffectValue(null) * 1.0 / 100);

			int difference = (int) Math.abs(activeEffectValue - compValue);
			int fixValue = (int) (Math.abs(compValue) * 1.0 + 500.0);
			if (difference > fixValue) {
				return 1347;
			}

			changeCurrentHp(actionUnit, activeEffectValue);
			effectValue -= intValue;
			break;
		}
		// 希世
		case 60: {
			IBattleUnit unit = getUnitByPosition(targetInfo.getTargetpos());
			// 隐藏技能为3时记入特殊列表，否则记入主动列表
			if (spellTemplate.getHiddenSkill() == 3) {
				if (unit != null && !xishiSpecialList.contains(unit.getInstanceId())) {
					xishiSpecialList.add(unit.getInstanceId());
				}
				break;
			} else {
				if (unit != null && !xishiActiveList.contains(unit.getInstanceId())) {
					xishiActiveList.add(unit.getInstanceId());
				}
				break;
			}
		}

		case 70:
			// Active 70 multiplies the hit by the active-effect value when it lies between 1 and
			// the spell's value.
			if (targetInfo.getActiveEffectValue() > 0 && targetInfo.getActiveEffectValue() <= activeEffectSpellTemplate.getEffectValue(null)) {
				effectValue *= targetInfo.getActiveEffectValue();
			}
			break;
		case 71: {
			// Active 71 subtracts the trigger skill rate% of the actor's attribute 0 when the
			// spell has trigger hurt type 21 and trigger skill 71.
			if (activeEffectSpellTemplate.getTriggerHurtType() == 21 &&
					activeEffectSpellTemplate.getTriggerSkill() == 71) {
				effectValue -= actionUnit.attributes().getInt(0) *
						(activeEffectSpellTemplate.getTriggerSkillRate(null, null) / 100f);
			}
			break;
		}
		case 75:{
			// Active 75 lowers the target's anger by the spell's value while the target still has
			// some.
			if (targetUnit.getSkillAgre() > 0 && activeEffectSpellTemplate.getEffectValue(null) > 0) {
				targetUnit.challengeSkillAgre(-(int)activeEffectSpellTemplate.getEffectValue(null));
			}
			break;
		}
		case 77:{
			// Active 77 becomes a heal up to value% of attribute 0, never negative: a cap of 6000
			// with HP 4500 gives 1500.
			int maxHp = (int) (targetUnit.attributes().getInt(0) *
					(Integer.valueOf(spellTemplate.getConfigure().getEffectValue())/100f));	
			effectValue =  maxHp - targetUnit.attributes().currentHp;
			effectValue = effectValue > 0? effectValue : 0;
			break;
		}
		case 81:{
			// Active 81 sets a heal of value% of the target's attribute 0.
			int addHp = (int)(targetUnit.attributes().getFloat(0) * spellTemplate.getEffectValue(null) / 100);
			effectValue = (long)addHp;
			break;
		}
		}
		return 0;
	}

	

	
	/**
	 * 移除己方存活角色的98号状态
	 */
	private void removeStrengthState(){
		for(IBattleUnit unit: actionUnit.getFormation().array()){
			if(unit != null && !unit.isDie()){
				UnitStateList stateList = unit.getStateList();
				if(unit.getStateList().get(98) != null){
					stateList.remove(98);
				}
			}
		}
	}

	public boolean isJiuhu(int profressionId) {

		return false;
	}

	/**
	 * 召唤
	 * 
	 * @param unit
	 * @param effectValue
	 * @return
	 */
	public int createSummoned(IBattleUnit unit, int effectValue) {
		return 0;
	}

	/**
	 * 验证主动效果
	 * 
	 * @return
	 */
	protected int validateActiveEffect() {
		// 效果10的目标不处理
		if (isYuanHuEffect() || targetInfo.getEffect() == 10) {
			return 0;
		}
		int activeEffect = targetInfo.getActiveEffect();
		if (activeEffect == 0 || activeEffect > 100 || activeEffect == 63) {
			return 0;
		}
		int activeEffectValue = targetInfo.getActiveEffectValue();
		// With trigger type 0, and an effect other than 15 or 77, the spell comes from
		// findActiveEffectSpell, falling back to the cast spell when its effect matches. Triggered
		// actions and effects 15 and 77 use the cast spell directly.
		if (spellTriggerType == 0 && activeEffect != 15 && 
				activeEffect != 77) {
			findActiveEffectSpell();
			if (activeEffectSpellTemplate == null && spellTemplate != null && spellTemplate.getEffect() == activeEffect) {
				activeEffectSpellTemplate = spellTemplate;
			}
		} else
			activeEffectSpellTemplate = spellTemplate;

		// No spell that explains the effect fails with 1343, before any value is checked.
		if (activeEffectSpellTemplate == null) {
			if (logger.isErrorEnabled()) {
				logger.error("行动角色不会技能 ：[{}] - [{}] -[{}] - [{}]", fromPosition, targetPosition, activeEffect,
						activeEffectValue);
			}
			return 1343;
		}

		return activeEffectBeforFire();
	}

	/**
	 * Scratch list for clearBuff, emptied after each use.
	 */
	private List<IHoldState> removeStateList = new ArrayList<IHoldState>(4);

	/**
	 * Active effect 10 strips buffs from a target on the other side during the hit. Same-side
	 * targets wait for activeEffectForTargetBeforActionEnd, and effect-3 entries are skipped.
	 */
	public void activeQsEffect() {
		// 效果10的目标不处理
		if (isYuanHuEffect() || targetInfo.getEffect() == 10) {
			return;
		}
		int activeEffect = targetInfo.getActiveEffect();
		switch (activeEffect) {
		case 10: {
			if (targetInfo.getEffect() == 3) {
				return;
			}
			// 目标与行动者同阵营时不清除
			if (targetUnit.getFormation().contains(actionUnit)) {
				break;
			}
			clearBuff(actionUnit, targetUnit);

			break;
		}
		default:
			break;
		}
	}

	/**
	 * 行动结束前对同阵营目标清除BUFF
	 */
	protected void activeEffectForTargetBeforActionEnd() {
		// Counterpart of activeQsEffect for same-side targets, run from doActiveEffectAfter after
		// all hits.
		if (isYuanHuEffect() || targetInfo.getEffect() == 10) {
			return;
		}
		int activeEffect = targetInfo.getActiveEffect();
		
		switch (activeEffect) {
		case 10: {
			if (targetInfo.getEffect() == 3) {
				return;
			}
			// 目标与行动者不同阵营时不清除
			if (!targetUnit.getFormation().contains(actionUnit)) {
				break;
			}
			clearBuff(actionUnit, targetUnit);

			break;
		}
		default:
			break;
		}
	}

	/**
	 * Applies active 21's self-cost right after its estimate is accepted in activeEffectBeforFire.
	 */
	protected void qsqEffectActionEnd() {
		if (targetInfo.getEffect() == 10) {
			return;
		}
		int activeEffect = targetInfo.getActiveEffect();
		int activeEffectValue = targetInfo.getActiveEffectValue();
		switch (activeEffect) {
		case 21: {
			hurtMyself(activeEffectValue);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * 验证主动效果(在行动结束后)
	 */
	protected void activeEffectActionEnd() {
		// Reads targetInfo as the target loop left it, which is the last entry. It moves anger for
		// effects 1, 2 and 3, applies self-damage for 26, and for 28 fills every own cooldown and
		// adds anger.
		if (isYuanHuEffect() || targetInfo.getEffect() == 10) {
			return;
		}
		int activeEffect = targetInfo.getActiveEffect();
		int activeEffectValue = targetInfo.getActiveEffectValue();
		switch (activeEffect) {
		case 1: {
			fromCube.changeAnger(activeEffectValue);
			fromCube.getEnemyFormation().changeAnger(-activeEffectValue);
			break;
		}
		case 2: {
			fromCube.getEnemyFormation().changeAnger(-activeEffectValue);
			break;
		}
		case 3: {
			fromCube.changeAnger(activeEffectValue);
			break;
		}
		case 26: {
			hurtMyself(activeEffectValue);
			break;
		}
		// 清除己方CD并加怒气
		case 28:{
			
			for(IBattleUnit unit : fromCube.array()){
				if(unit != null){
					clearCd(unit);
				}
			}
			// A local variable shadows the effectValue field here.
			int effectValue = (int) spellTemplate.getEffectValue(null);
			fromCube.changeAnger(effectValue);
			
			break;
		}
		default:
			break;
		}
	}

	/**
	 * 行动后的主动效果，无处理
	 */
	protected void activeEffectAfterFire() {
	}

	/**
	 * 执行所有效果在行动后
	 */
	protected void doActiveEffectAfter() {
		// The action-wide effect runs once, then each target is revisited for same-side buff
		// clearing; this rewrites the shared target fields.
		activeEffectActionEnd();
		for (int i = 0; i < targetCount; i++) {
			targetInfo = currentAction.getTargetlist(i);
			targetPosition = targetInfo.getTargetpos();
			targetUnit = getUnitByPosition(targetPosition);
			activeEffectForTargetBeforActionEnd();
		}
	}

	/**
	 * 执行所有效果在行动后
	 */
	protected void doPassiveEffectAfter() {
		// Applies passive 72 and 85 values to living targets not revived in this action, and
		// queues any resulting death.
		for (int i = 0; i < currentAction.getTargetlistCount(); i++) {
			targetInfo = currentAction.getTargetlist(i);
			if (targetInfo.getPassiveEffect() == 72
					|| targetInfo.getPassiveEffect() == 85) {
				targetPosition = targetInfo.getTargetpos();
				targetUnit = getUnitByPosition(targetPosition);
				if (!targetUnit.isDie() && targetUnit.getStatistic().lastDieHurt != -1) {
					changeCurrentHp(targetUnit, targetInfo.getPassiveEffectValue());
					if (targetUnit.isDie()) {
						toDead(targetUnit);
					}
				}
			}
		}
	}

	/**
	 * 给己方全体回血
	 */
	protected void qkdny() {
		// A flat heal of the spell's effect value for every living, non-frozen unit on the actor's
		// side, counted in both units' statistics.
		int health = (int) Math.floor(spellTemplate.getEffectValue(null));
		for (IBattleUnit unit : fromCube.array()) {
			if (unit == null || unit.isDie()) {
				continue;
			}
			if (unit.getStateList().isFreeze()) {
				continue;
			}
			changeCurrentHp(unit, health);
			unit.getStatistic().beCure += health;
			actionUnit.getStatistic().cureOutput += health;
		}
		actionUnit.getStatistic().castCure++;
	}

	/**
	 * 受保护目标的伤害分担处理
	 * 
	 * @return true更新了effectValue
	 * 
	 */
	protected boolean updateHurtForBeProtected() {
		// Splits the hit on the protected position. A spell protector takes value% of the hit,
		// rounded up. A state-61 protector takes vals[0] ten-thousandths and records it in
		// protectedHurt, which stops later calls in this action.
		if (protectedHurt != 0)
			return false;
		int tartgetPosition = targetInfo.getTargetpos();
		if (beProtectedIndex == -1)
			return false;
		if (beProtectedIndex != tartgetPosition)
			return false;
		if (protectState == null) {
			IBattleUnit unit = getUnitByPosition(protectIndex);
			if (unit != null && targetInfo.getPassiveEffect() != 37 && effectValue < 0) {
				UnitSpellSet set = unit.getSpellSet();
				if (set != null) {
					UnitSpellInfo info = set.getActiveSpell();
					if (SpellUtil.isSpellPassive(info, 2)) {
						SpellTemplate tmp = spellProvider.findFirst(info.getLastTemplate().getTriggerSkill());
						if (tmp != null && SpellUtil.isEffect(tmp, 68) &&
								SpellUtil.hasPassiveCount(unit)) {
							effectValue = selfSkillLimitHurt(targetUnit, effectValue);
							// Example: -1000 at 30 gives ceil(-300) = -300 removed, leaving -700
							// on the protected unit.
							int hurt = (int) Math.ceil(effectValue * (tmp.getEffectValue(null) / 100.0));
							effectValue -= hurt;
							return true;
						}
					}
				}
			}
			return false;
		}

		if (effectValue == 0)
			return false;

		double[] vals = protectState.getTemplate().getDoubleValues(protectState.getSpellEffectMap(),
				protectState.getSpellTemplate().getBufferId());

		if (vals == null || vals.length < 1) {
			return false;
		}
		double value = vals[0];
		double percent = (10000 - value) / 10000;
		percent = Math.max(percent, 0);
		// Example: a value of 4000 on -1000 gives protectedHurt -400 and leaves -600.
		protectedHurt = (int) Math.floor(effectValue * (value / 10000));
		effectValue = (int) Math.floor(effectValue * (percent));
		return true;
	}

	protected int validateEffect() {
		// The order is active effect (which can change effectValue and heal the actor), passive
		// (which can scale it), then the protection split.
		int code = validateActiveEffect();
		if (code != 0) {
			return code;
		}
		code = validateTriggerPassive();
		if (code != 0) {
			return code;
		}
		boolean beProtected = updateHurtForBeProtected();
		if (beProtected) {
			logger.warn("{} be protected. {},{}",
					targetUnit, protectedHurt, clientTargetEffectValue);
		}
		return 0;
	}

	/**
	 * 计算额外伤害
	 */
	protected void updateExtraHurt() {
		// Spells and normal attacks take their bonus from different sources; the result is a
		// percent used in both the formula and the tolerance.
		if (spellLevelId != 0) {
			// use spell
			extraHurt = calculateCastSpellExtraHurt();
		} else {
			// normal
			extraHurt = calculateNormalAttackExtraHurt();
		}

	}

	/**
	 * The bonus is the spell's effect value when the target holds the state type named by the
	 * spell's bufferHurt; a confused actor gets none.
	 */
	protected float calculateCastSpellExtraHurt() {
		if (spellLevelId == 0)
			return 0;
		if (actionUnit.getStateList().isConfusion()) {
			return 0;
		}
		if (spellTemplate == null) {
			return 0;
		}
		int extraHurtType = spellTemplate.getBufferHurt();
		if (extraHurtType != 0) {
			UnitStateList stateList = targetUnit.getStateList();
			IHoldState holdState = stateList.get(extraHurtType);
			if (holdState != null) {
				return spellTemplate.getEffectValue(null);
			}
		}
		return 0;
	}

	/**
	 * Uses the first passive whose bufferHurt state the target holds. Effect-6 passives count only
	 * on counterattacks.
	 */
	protected float calculateNormalAttackExtraHurt() {
		if (actionUnit.getStateList().isConfusion()) {
			return 0;
		}
		UnitSpellSet unitSpellSet = actionUnit.getSpellSet();
		if (unitSpellSet == null)
			return 0;
		if (unitSpellSet.getPassiveEnableNumber() < 1)
			return 0;
		SpellTemplate spellTemplate = null;
		for (UnitSpellInfo spell : unitSpellSet.getPassiveSpellArray()) {
			if (spell != null) {
				spellTemplate = spell.getLastTemplate();
				if (spellTemplate.getEffect() != 6 || currentAction.getBBackAttack()) {
					int extraHurtType = spellTemplate.getBufferHurt();
					if (extraHurtType != 0) {
						UnitStateList stateList = targetUnit.getStateList();
						IHoldState holdState = stateList.get(extraHurtType);
						if (holdState != null) {
							return spellTemplate.getEffectValue(null);
						}

					}
				}
			}
		}
		return 0;
	}

	/**
	 * Size of the current action's state list, refreshed by each phase walk.
	 */
	int stateCount = 0;
	private C2SFightMsg.StateInfo stateInfo;
	private BufferConfig gainState;
	/**
	 * Config named by the entry's state id, set by validateStateListTriggerState.
	 */
	private BufferConfig triggerState;

	private IBattleUnit stateFromUnit;
	private IBattleUnit stateTargetUnit;

	/**
	 * 战斗以后触发状态检测
	 * 
	 * @return
	 */
	protected int validateTriggerState() {
		// Runs the action's state list for the after-fight phase (gain type 2). A state whose
		// config has another gain type is skipped with 0, so the same list can be walked in every
		// phase. The first nonzero code stops the loop and later entries go unchecked. On an empty
		// list stateInfo is cleared; otherwise it keeps the last entry checked.
		stateCount = currentAction.getStateListCount();
		stateList = currentAction.getStateListList();
		if (stateCount < 1) {
			stateInfo = null;
			return 0;
		}
		int code = 0;
		for (int i = 0; i < stateCount; i++) {
			stateInfo = stateList.get(i);
			code = validateStateInfo(2);
			if (code != 0) {
				return code;
			}
		}
		return code;
	}

	/**
	 * 攻击前触发状态
	 * 
	 * @return
	 */
	protected int gainStateBeforeFire() {
		// Same walk as validateTriggerState, but for the before-fire phase (gain type 1).
		stateCount = currentAction.getStateListCount();
		stateList = currentAction.getStateListList();
		if (stateCount < 1) {
			stateInfo = null;
			return 0;
		}
		int code = 0;
		for (int i = 0; i < stateCount; i++) {
			stateInfo = stateList.get(i);
			code = validateStateInfo(1);
			if (code != 0) {
				return code;
			}
		}
		return code;
	}

	/***
	 * 被攻击后触发状态
	 * 
	 * @return
	 */
	protected int gainStateAfterBeAttack() {
		// Same walk as validateTriggerState, but for the after-being-attacked phase (gain type 3).
		stateCount = currentAction.getStateListCount();
		stateList = currentAction.getStateListList();
		if (stateCount < 1) {
			stateInfo = null;
			return 0;
		}
		int code = 0;
		for (int i = 0; i < stateCount; i++) {
			stateInfo = stateList.get(i);
			code = validateStateInfo(3);
			if (code != 0) {
				return code;
			}
		}
		return code;
	}

	/**
	 * Sets stateFromUnit and stateTargetUnit, which the validate and gainState methods below read,
	 * so it must run before them. A buffer id of 0 is accepted with nothing applied. A state id
	 * takes precedence over a skill id, and a skill id over a tmpSpellTemplate match. If none
	 * applies, 1355 is returned.
	 */
	protected int validateStateInfo(int gainType) {
		int stateId = stateInfo.getBufferId(); // 触发效果id
		if (stateId == 0) {
			return 0;
		}
		// 触发状态模板
		gainState = BufferConfigProvider.getDefault().get(stateId);
		if (gainState == null) {
			if (logger.isErrorEnabled()) {
				logger.error("[触发状态]找不到模板 ：[{}] - [{}] - [{}]", new Object[] { actionUnit, targetUnit, stateId, });
			}
			return 1353;
		}

		// For types 97 and 98 coming from a position other than the acting one, the expected phase
		// is swapped: 1 or 3 becomes 2, and 2 becomes 1. So during the after-fight walk such a
		// state is matched against configs with gain type 1.
		if ((gainState.getType() == 97 || gainState.getType() == 98)
				&& fromPosition != stateInfo.getFrompos()) {
			gainType = gainType == 1 || gainType == 3
					? 2
					: 1;
		}

		// 触发方式不一样跳过
		if (gainState.getGainType() != gainType) {
			return 0;
		}

		stateFromUnit = getUnitByPosition(stateInfo.getFrompos());
		if (stateFromUnit == null) {
			if (logger.isErrorEnabled()) {
				logger.error("[触发状态]From Unit not found ：[{}] - [{}] - [{}]",
						new Object[] { stateInfo.getFrompos(), targetUnit, stateId, });
			}
			return 1336;
		}
		stateTargetUnit = getUnitByPosition(stateInfo.getTargetpos());
		if (stateTargetUnit == null) {
			if (logger.isErrorEnabled()) {
				logger.error("[触发状态]Target Unit not found ：[{}] - [{}] - [{}]",
						new Object[] { stateInfo.getTargetpos(), targetUnit, stateId, });
			}
			return 1335;
		}
		// 触发值为状态
		if (stateInfo.getStateId() != 0) {
			return validateStateListTriggerState(gainType);
		}
		// 触发值为技能
		if (stateInfo.getSkillId() != 0) {
			return validateSpellTriggerState(gainType);
		}
		// 效果id的技能
		if (tmpSpellTemplate != null && tmpSpellTemplate.getBufferId() == stateInfo.getBufferId()) {
			gainState = BufferConfigProvider.getDefault().get(stateId);
			if (gainState == null) {
				if (logger.isErrorEnabled()) {
					logger.error("[触发状态]找不到模板 ：[{}] - [{}] - [{}]",
							new Object[] { actionUnit, targetUnit, stateId, });
				}
				return 1353;
			}
			if (gainState.getGainType() != gainType) {
				return 0;
			}
			gainState(tmpSpellTemplate, stateFromUnit);
			return 0;
		}
		return 1355;
	}

	/**
	 * Looks up the held state on the source unit by the trigger config's type. Repeat states are
	 * narrowed by identity. If the type is absent, the spell comes from the source's spell set by
	 * state id. If there is still no spell, the target unit's state list is tried. addTriggerState
	 * goes to whichever unit actually held the state.
	 */
	protected int validateStateListTriggerState(int gainType) {
		final UnitStateList stateList = stateFromUnit.getStateList();
		if (stateList == null) {
			if (logger.isErrorEnabled()) {
				logger.error(
						"[触发状态]状态列表为NULL ：[{}] - [{}] - [{}]",
						new Object[] { stateInfo.getFrompos(), stateInfo.getTargetpos(), stateInfo.getStateId() });
			}
			return 1356;
		}
		triggerState = BufferConfigProvider.getDefault().get(stateInfo.getStateId());
		if (triggerState == null) {
			if (logger.isErrorEnabled()) {
				logger.error("[触发状态]找不到模板 ：[{}] - [{}] - [{}]",
						new Object[] { actionUnit, targetUnit, stateInfo.getStateId() });
			}
			return 1353;
		}
		// 状态列表取状态
		IHoldState holdState = stateList.get(triggerState.getType());
		SpellTemplate triggerSpell = null;
		if (holdState == null) {
			if (logger.isErrorEnabled()) {
				logger.error(
						"[触发状态]没有该状态 ：[{}] - [{}] - [{}]",
						new Object[] { stateInfo.getFrompos(), stateInfo.getTargetpos(), stateInfo.getStateId() });
			}
			triggerSpell = findSpellByStateId(stateFromUnit, triggerState.getId());
		} else {
			if (holdState.isRepeat()) {
				// 重复状态特殊处理
				RepeatHoldStateForType rhs = (RepeatHoldStateForType) holdState;
				holdState = rhs.findByIdentity(stateInfo.getStateId());
				if (holdState == null) {
					if (logger.isErrorEnabled()) {
						logger.error(
								"[触发状态]没有该状态 ：[{}] - [{}] - [{}] IN [{}]",
								new Object[] { stateInfo.getFrompos(), stateInfo.getTargetpos(), stateInfo.getStateId(),
										rhs });
					}
					return 1357;
				}
			}
			triggerSpell = holdState.getSpellTemplate();
			addTriggerState(stateFromUnit, holdState);
		}
		// 状态无法取到触发技能 需要看看目标身上是否有
		if (triggerSpell == null) {

			holdState = stateTargetUnit.getStateList().get(triggerState.getType());
			if (holdState == null) {
				logger.error(
						"[触发状态]没有该状态, 触发技能在目标侠客找不到 ：[{}] - [{}] - [{}] IN [{}]",
						new Object[] { stateInfo.getFrompos(), stateInfo.getTargetpos(), stateInfo.getStateId() });
				return 1357;
			}
			triggerSpell = holdState.getSpellTemplate();
			addTriggerState(stateTargetUnit, holdState);
		}
		if (triggerSpell == null) {
			logger.error(
					"[触发状态]没有该状态,连触发技能都找不到 ：[{}] - [{}] - [{}] IN [{}]",
					new Object[] { stateInfo.getFrompos(), stateInfo.getTargetpos(), stateInfo.getStateId() });
			return 1357;
		}
		// The state is applied to the target unit with the found trigger spell and the config
		// chosen in validateStateInfo.
		gainState(stateTargetUnit, triggerSpell, gainState, stateFromUnit);
		return 0;
	}

	/**
	 * Returns null when the unit has no spell set.
	 */
	protected SpellTemplate findSpellByStateId(IBattleUnit battleUnit, int stateId) {
		final UnitSpellSet spellSet = battleUnit.getSpellSet();
		if (spellSet == null) {
			return null;
		}
		final SpellTemplate spellTemplate = spellSet.findByStateId(stateId);
		return spellTemplate;
	}

	/**
	 * 技能触发状态检测
	 * 
	 * @return
	 */
	protected int validateSpellTriggerState(int gainType) {
		// Searches the source unit first. When the acting unit is the target, the lookup falls
		// back to the skill id alone; otherwise it falls back to the current action's spell.
		SpellTemplate spellTemplate = findCastOrTriggerSpell(stateFromUnit, stateInfo.getSkillId());
		if (spellTemplate == null) {
			// 如果技能来自于自己,触发技能在对方身上也找不到
			if (actionUnit == stateTargetUnit) {
				spellTemplate = findCastOrTriggerSpell(stateInfo.getSkillId());
			} else {
				spellTemplate = this.spellTemplate;
			}
		}

		if (spellTemplate == null) {
			if (logger.isErrorEnabled()) {
				logger.error(
						"[触发状态]没有学会技能 ：[{}] - [{}] - [{}]",
						new Object[] { stateInfo.getFrompos(), stateInfo.getTargetpos(), stateInfo.getSkillId() });
			}
			return 1343;
		}
		// 是Buff带的技能
		if (spellTemplate.getBufferId() == stateInfo.getBufferId()) {
			// A spell whose own buffer matches must have a buffer rate of at least 1, or the state
			// fails with 1348.
			if (spellTemplate.getBufferRate(null, null) < 1) {
				if (logger.isErrorEnabled()) {
					logger.error("[触发状态]技能触发状态概率为0 ：[{}] - [{}] - [{}] - [{}]",
							new Object[] { stateInfo.getFrompos(), stateInfo.getTargetpos(), stateInfo.getSkillId(),
									spellTemplate });
				}
				return 1348;
			}
		} else if (spellTemplate.getExtraBuffId() != stateInfo.getBufferId()) {
			// Otherwise the buffer must match the spell's effect value for effects 22, 23 and 25;
			// for other effects it must match tmpSpellTemplate or identifyBuff.
			switch (spellTemplate.getEffect()) {
			case 22:
			case 23:
			case 25:
				int buffId = (int) spellTemplate.getEffectValue(null);
				if (buffId != stateInfo.getBufferId()) {
					if (logger.isErrorEnabled()) {
						logger.error(
								"[触发状态]技能额外触发状态22、23、25 ：[{}] - [{}] - [{}] - [{}]",
								new Object[] { stateInfo.getFrompos(), stateInfo.getTargetpos(), stateInfo.getSkillId(),
										spellTemplate });
					}
					return 1348;
				}
				break;
			default:
				if ((tmpSpellTemplate == null || stateInfo.getBufferId() != tmpSpellTemplate.getBufferId())
						&& (!(isDoujiu(stateFromUnit.getProfessionType()) && (spellTemplate
								.getTriggerSkill() == stateInfo.getBufferId())) && !identifyBuff(spellTemplate,stateInfo))) {
					if (logger.isErrorEnabled()) {
						logger.error(
								"[触发状态]技能额外触发状态失败：[{}] - [{}] - [{}] - [{}]",
								new Object[] { stateInfo.getFrompos(), stateInfo.getTargetpos(), stateInfo.getSkillId(),
										spellTemplate });
					}
					return 1348;
				}
				break;
			}
		}
		gainState(spellTemplate, stateFromUnit);
		return 0;
	}
	
	/*
	 * 技能效果是否含有特定BUFF
	 * @param spellTemplate
	 * @param stateInfo
	 * @return
	 */
	public boolean identifyBuff(SpellTemplate spellTemplate,C2SFightMsg.StateInfo stateInfo) {
		// The comparison is numeric, because the Integer is unboxed against the int id.
		if (Integer.valueOf(spellTemplate.getConfigure().getEffectValue())==stateInfo.getBufferId()) {
			return true;
		}
		return false;
	}

	protected void calculateTarget() {
	}

	protected boolean contains(int index) {
		for (IBattleUnit unit : searchTempList) {
			if (unit.getWarIndex() == index) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Counts selected units ahead of the target in its group of three indices. Index 2 counts 0
	 * and 1, index 1 counts 0, and indices 0, 3 and 6 always give 0. For example, target 5 with 3
	 * and 4 selected gives 2. Only target types 2 and 4 are counted; any other type gives 0.
	 */
	protected int calcuateHurtDecayNumber() {
		byte targetType = spellTemplate.getTargetType();
		int number = 0;
		if (targetType != 2
				&& targetType != 4) {
			return number;
		}
		// 统计目标前方同排/列中已被选中的单位数
		switch (targetUnit.getWarIndex()) {
		case 1:
			if (contains(0)) {
				number++;
			}
			break;
		case 2:
			if (contains(0)) {
				number++;
			}
			if (contains(1)) {
				number++;
			}
			break;
		case 4:
			if (contains(3)) {
				number++;
			}
			break;
		case 5:
			if (contains(3)) {
				number++;
			}
			if (contains(4)) {
				number++;
			}
			break;
		case 7:
			if (contains(6)) {
				number++;
			}
			break;
		case 8:
			if (contains(6)) {
				number++;
			}
			if (contains(7)) {
				number++;
			}
			break;
		}
		return number;
	}

	/**
	 * Returns 1 (no decay) when the actor is in taunt, when no unit is ahead, or for target types
	 * other than 2 and 4. One unit ahead uses the ONE constant and two or more use TWO.
	 */
	protected float calculateHurtDecay() {

		// 挑衅状态 不吃伤害衰减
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
	 * The message's buffer id is used; if it is 0, the spell's is used. A missing config falls
	 * back to gainState. clearSeparation runs before the add so the new state is the only type 521
	 * in the target's formation.
	 */
	protected void gainState(SpellTemplate spellTemplate, IBattleUnit fromUnit) {
		IBattleUnit unit = stateTargetUnit;
		int bufferId = 0;
		if (stateInfo.getBufferId() == 0) {
			bufferId = spellTemplate.getBufferId();
		} else {
			bufferId = stateInfo.getBufferId();
		}
		BufferConfig stateTemplate = BufferConfigProvider.getDefault().get(bufferId);
		if (stateTemplate == null) {
			stateTemplate = gainState;
		}
		if (stateTemplate == null) {
			logger.error("state template not found: {},{},{}", new Object[] { fromUnit, unit, bufferId });
		}
		clearSeparation(stateTemplate, unit);
		gainState(unit, spellTemplate, stateTemplate, fromUnit);

	}

	// 类型521的状态：先清除目标阵营所有存活单位身上的该状态
	public void clearSeparation(BufferConfig config, IBattleUnit targetUnit) {
		// Removes type 521 from every living unit of the target's formation, the target included.
		if (config.getType() != 521) {
			return;
		}

		IHoldState state = null;
		for (IBattleUnit unit : targetUnit.getFormation().findAllAlive()) {
			state = unit.getStateList().get(521);
			if (state == null) {
				continue;
			}
			unit.getStateList().remove(521);
		}

	}

	/**
	 * Adds the state through the unit's state list and then reacts. Types 25 and 26 queue death
	 * when the list reports it. Dynamic states get an HP amount, type 18 locks onto the actor, and
	 * an attack ban moves the unit to forbidAttack.
	 */
	protected void gainState(IBattleUnit unit, SpellTemplate spell, BufferConfig stateTemplate,
			IBattleUnit fromUnit) {

		UnitStateList stateList = unit.getStateList();
		IHoldState newState = null;
		// Exceptions from adding the state are logged and swallowed, leaving newState null.
		try {
			UnitSpellInfo spellInfo = UnitSpellInfo.create(spell, null);
			newState = stateList.add(spellInfo, stateTemplate, fromUnit);
		} catch (Throwable ex) {
			logger.error("{},{},{},{},{}", spell, stateTemplate, initFromCube.getUserUnit(), initFromCube,
					initEnemyCube, ex);
		}
		if (newState == null) {
			logger.error("fuck gain null new state. {} ", stateTemplate);
		}

		// 死亡
		if ((stateTemplate.getType() == 26 || stateTemplate.getType() == 25)
				&& stateList.isDeath()) {
			// A unit killed by the new state gets none of the other reactions.
			toDead(unit);
		} else {
			if (stateTemplate.isDynamic()) {
				// 攻击血量与被攻击方血量百分比
				DynamicHoldState dynamicState = (DynamicHoldState) newState;
				double hp = 0;
				double[] vals = stateTemplate.getDoubleValues(newState.getSpellEffectMap(),
						newState.getSpellTemplate().getBufferId());
				double value = vals[1];
				// 读取目标本次受到的伤害
				double targetEffectValue = 0;
				int position = getPosition(unit);
				List<C2SFightMsg.TargetInfo> targetlistList = currentAction.getTargetlistList();
				for (C2SFightMsg.TargetInfo targetInfo : targetlistList) {
					if (targetInfo.getTargetpos() == position) {
						targetEffectValue = targetInfo.getHurt();
						break;
					}
				}
				// The hp is the unit's hurt in this action times vals[1] over 100, floored. For
				// example, hurt 1200 with a value of 25 gives 300. A unit absent from the target
				// list gets 0.
				hp = targetEffectValue * value / (double) 100;
				dynamicState.setHp((int) Math.floor(hp));
			}
			// 嘲讽
			if (stateTemplate.getType() == 18) {
				// Type 18 locks the holder's target onto the acting unit.
				stateList.setLockTarget(actionUnit);
			}
			if (stateList.isForbidAttack()) {
				forbidAttack(unit);
			}
		}

	}

	/**
	 * 禁止行动
	 *
	 * @param unit
	 */
	protected void forbidAttack(IBattleUnit unit) {
		// The unit is kept out of the standby list until resumeAttack, and the forbid list holds
		// no duplicates.
		if (!forbidAttack.contains(unit)) {
			forbidAttack.add(unit);
		}

		normalStandby.remove(unit);
	}

	/**
	 * 恢复行动
	 *
	 * @param unit
	 */
	protected void resumeAttack(IBattleUnit unit) {
		// Only units in the forbid list are restored. Dead units and those that already fired stay
		// out of standby. Re-sorting keeps speed order after the insert.
		if (!forbidAttack.contains(unit)) {
			return;
		}

		forbidAttack.remove(unit);

		// 死了不管
		if (unit.isDie()) {
			return;
		}

		// 已经攻击过的不管
		if (normalFired.contains(unit)) {
			return;
		}

		normalStandby.add(unit);

		sortActionList();
	}

	protected void actionStart() {
		// updateFrom runs first because the state loops below pass actionUnit.
		updateFrom();
		// 我方状态start
		for (IBattleUnit unit : initFromCube.array()) {
			if (unit == null || unit.isDie()) {
				continue;
			}
			UnitStateList stateList = unit.getStateList();
			stateList.actionStart(actionUnit);
		}
		// 敌方状态start
		for (IBattleUnit unit : initEnemyCube.array()) {
			if (unit == null || unit.isDie()) {
				continue;
			}
			UnitStateList stateList = unit.getStateList();
			stateList.actionStart(actionUnit);
		}

		// targetCount bounds every target loop in this action.
		targetCount = currentAction.getTargetlistCount();
		atkTargetCount = 0;
		// The break stops at the first attack-type target, so atkTargetCount ends as 0 or 1.
		for (C2SFightMsg.TargetInfo info : currentAction.getTargetlistList()) {
			if (info.getEffect() == 1 || info.getEffect() == 2) {
				atkTargetCount++;
				break;
			}
		}
		// A skill id of 0 means a normal attack or a counterattack; validateAction dispatches on
		// it.
		spellLevelId = currentAction.getSkillid();
		activeEffectSpellTemplate = null;
		spellTemplate = null;

		spellTriggerType = currentAction.getTriggerType();
		hitCount = deadCount = 0;
	}

	/**
	 * 判断战斗是否结束
	 * 
	 * @return
	 */
	protected boolean isFinish() {
		// 我方全死
		if (initFromCube.isAllDead()) {
			return true;
		}

		// 敌方全死
		if (initEnemyCube.isAllDead()) {
			return true;
		}

		return false;
	}
	
	/**
	 * 一回合中一个角色的行动结束时调用
	 */
	protected void actionEnd() {
	    // tmpSpellTemplate is cleared first, so it only spans the action that set it.
	    tmpSpellTemplate=null;
		// 移除本次行动死亡的所有人
		if (!toDeadList.isEmpty()) {
			// Deaths queued during the action are resolved here with action true, so the state-98
			// clearing in clearForTiaoxinTargetDie is skipped.
			for (IBattleUnit unit : toDeadList) {
				die(unit, true);
			}
			toDeadList.clear();
		}

		// 唤醒保护者身上的状态
		if (protectTargetInfo != null) {
			// When a protection entry was found, the protector's state 61 is advanced once.
			IBattleUnit protectUnit = getUnitByPosition(protectIndex);
			UnitStateList stateList = protectUnit.getStateList();
			IHoldState holdState = stateList.get(61);
			if (holdState != null) {
				holdState.weakup();
			}
		}

		// Then the last-type-5 trigger state and every queued last-type-3 state are advanced.
		triggerSpellStateWeakup();
                        
	       if (!weakupStateList.isEmpty()) {
                for (WeakupStateStruct weakupState : weakupStateList) {
                    if (weakupState != null) {
                            weakupState.holdState.weakup();
                    }
                }
                
              }
                
		// Collects 98 when an isJiuhu unit is dead on a side, and clearActionState then removes it
		// from that whole side.
		List<Integer> buffTypes = new ArrayList<Integer>();
		for (IBattleUnit unit : initFromCube.array()) {
			if (unit != null) {
				// Cooldown is added before the death check, so dead units accumulate it too.
				addCd(unit,spellTemplate);
				if (unit.isDie()) {
					// Each side collects 98 at most once, however many matching units died.
					if(isJiuhu(unit.getProfessionType()) && !buffTypes.contains(98)){
						buffTypes.add(98);
					}
					continue;
				}
				UnitStateList stateList = unit.getStateList();
				// State ticks at action end can kill the unit. The death is then handled here and
				// the unit taken out of toDeadList so it is not processed twice.
				stateList.actionEnd(actionUnit);
				
				if(unit.isDie()) {
				    toDeadList.remove(unit);
					die(unit, true);
					if(isJiuhu(unit.getProfessionType()) && !buffTypes.contains(98)){
						buffTypes.add(98);
					}
				}
			}
		}
		clearActionState(initFromCube, buffTypes);
          
                
	    // The list is reused for the enemy side, so it must be emptied between the two sides.
	    buffTypes.clear();
		for (IBattleUnit unit : initEnemyCube.array()) {
			if (unit != null) {
				addCd(unit, spellTemplate);
				if (unit.isDie()) {
					if(isJiuhu(unit.getProfessionType()) && !buffTypes.contains(98)){
						buffTypes.add(98);
					}
					continue;
				}
				
				UnitStateList stateList = unit.getStateList();
				stateList.actionEnd(actionUnit);
				if(unit.isDie()) {
					die(unit, true);
					if(isJiuhu(unit.getProfessionType()) && !buffTypes.contains(98)){
						buffTypes.add(98);
					}
				}
			}
		}
		clearActionState(initEnemyCube, buffTypes);

		// Units whose ban ended during the action are put back and the queue is re-sorted.
		updateNormalStandby();

		// Trigger states and per-action death flags are reset last, after all wake-ups used them.
		resetTriggerSpellState();
		resetDieInCurrentAction();

		// The protection fields are reset so the next action starts with no protector.
		protectedHurt = 0;
		protectIndex = -1;
		protectState = null;
		protectTargetInfo = null;
		beProtectedIndex = -1;
	}
        
        private void addCd(IBattleUnit unit,SpellTemplate temp){
            // A spell that is not attack-counted adds 4000 cooldown; every other case, including
            // no spell, adds 1.
            if(temp!=null&&!temp.isAtkCount()){
               unit.addCd(4000);  
            }else{
               unit.addCd(1);
            }
        }
        
        private void clearCd(IBattleUnit unit){
               // Adding a large amount makes the next cooldown check pass for any cool time below
               // that.
               unit.addCd(1000000);          
        }
        
        private void resetCd(IBattleUnit unit){
               // Adding the negated cooldown brings it back to exactly 0.
               int cd=-unit.getCd();
               unit.addCd(cd);          
        }
        
	/**
	 * 重置在当前行动中死亡的标记
	 */
	private void resetDieInCurrentAction() {
		// Clears the flag that the passive-56 check uses to count units that died in the current
		// action.
		for (IBattleUnit unit : initFromCube.array()) {
			if (unit != null) {
				unit.getStatistic().dieInCurrentAction = false;
			}
		}
		for (IBattleUnit unit : initEnemyCube.array()) {
			if (unit != null) {
				unit.getStatistic().dieInCurrentAction = false;
			}
		}
	}

	/**
	 * Opens a round: resets the action index and fired list, revives eligible dead units, ticks
	 * round-start states, and rebuilds the sorted queue.
	 */
	protected void roundStart() {
		this.actionIndex = 1;
		normalFired.clear();

		for (IBattleUnit unit : initFromCube.array()) {
			if (unit != null) {
				if (unit.isDie()) {
					// A dead unit revives only while its side still has someone alive. A revived
					// unit skips roundStart states for this round.
					if (!initFromCube.isAllDead()) {
						// 被动复活
						roundRelive(unit);
					}
					continue;
				}

				UnitStateList stateList = unit.getStateList();
				stateList.roundStart();
			}
		}

		for (IBattleUnit unit : initEnemyCube.array()) {
			if (unit != null) {
				if (unit.isDie()) {
					if (!initEnemyCube.isAllDead()) {
						// 被动复活
						roundRelive(unit);
					}
					continue;
				}
				// Only the enemy side refreshes this flag. addHeroAmbitionDamage always returns
				// false here, so the flag is always cleared.
				if(addHeroAmbitionDamage(unit)){
					unit.getStatistic().heroAmbitionBattle = true;
				}else{
					unit.getStatistic().heroAmbitionBattle = false;
				}
				
				UnitStateList stateList = unit.getStateList();
				stateList.roundStart();
			}
		}
		// The queue is rebuilt after revives, so revived units are included.
		rebuildActionList();
	}

        /**
         * 被动复活
         * @param unit 原址复活的角色
         */
        public void roundRelive(IBattleUnit unit) {
        	UnitSpellInfo[] infos = unit.getSpellSet().getPassiveSpellArray();
        	for (UnitSpellInfo info : infos) {
				if (info != null && info.getLastTemplate().getEffect() == 35) {
					unit.getStateList().clear();
					// The revive HP is attribute 0 times effectValue/100. For example, 8000 at 30
					// gives 2400. Only the first effect-35 passive is used.
					int hp = (int)(unit.attributes().getInt(0) * (info.getLastTemplate().getEffectValue(null)/100f));
					changeCurrentHp(unit, hp);
					break;
				}
			}
		}

	protected void roundEnd() {
		// A finished battle gets no end-of-round healing or state ticks.
		if (isFinish()) {
			return;
		}
		if (!normalStandby.isEmpty() && logger.isErrorEnabled()) {
			logger.error("仍然有角色没有行动:{},{},{},{}", new Object[] { roundIndex, actionIndex, normalStandby, forbidAttack });
		}

		for (IBattleUnit unit : initFromCube.array()) {
			if (unit == null || unit.isDie()) {
				continue;
			}

			// The heal is a flat passive 106 plus attribute 0 times passive 105 in
			// ten-thousandths. For example, 50 + 10000 * 500/10000 = 550. A value of zero or less
			// heals nothing.
			int value = (int)(unit.getPassiveEffectValue(106) + unit.attributes().getInt(0) * (unit.getPassiveEffectValue(105)/10000D));
			if (value > 0) {
				changeCurrentHp(unit, value);
			}

			UnitStateList stateList = unit.getStateList();
			stateList.roundEnd();
			// A unit killed by round-end ticks dies at once with action false, so the state-98
			// clearing for isJiuhu units applies.
			if(unit.isDie()) {
			    toDeadList.remove(unit);
				die(unit, false);
			}
		}
		for (IBattleUnit unit : initEnemyCube.array()) {
			if (unit == null || unit.isDie()) {
				continue;
			}

			int value = (int)(unit.getPassiveEffectValue(106) + unit.attributes().getInt(0) * (unit.getPassiveEffectValue(105)/10000D));
			if (value > 0) {
				changeCurrentHp(unit, value);
			}
			
			UnitStateList stateList = unit.getStateList();
			stateList.roundEnd();
			if(unit.isDie()) {
			    toDeadList.remove(unit);
				die(unit, false);
			}
		}
	}

	/**
	 * 恢复可攻击的角色并重新排序行动列表
	 */
	protected void updateNormalStandby() {
		// 使得被禁止攻击的角色重新获得攻击能力
		resumeAllForbidAttack();
		sortActionList();
	}

	/**
	 * 将不再被禁止攻击的角色恢复攻击
	 */
	protected void resumeAllForbidAttack() {
		if (forbidAttack.isEmpty()) {
			return;
		}

		// Units are collected first and removed afterwards, because removing from the forbidAttack
		// ArrayList during its for-each would throw ConcurrentModificationException.
		List<IBattleUnit> resumeList = new ArrayList<IBattleUnit>(2);
		for (IBattleUnit actionUnit : forbidAttack) {
			if (!actionUnit.getStateList().isForbidAttack()) {
				resumeList.add(actionUnit);
			}
		}
		if (!resumeList.isEmpty()) {
			for (IBattleUnit unit : resumeList) {
				forbidAttack.remove(unit);
				resumeAttack(unit);
			}

			return;
		}
	}

	/**
	 * 根据位置获取角色: 0-8为正方, 9-17为敌方, 18和19分别为正方和敌方的宠物
	 * 
	 * @param position
	 * @return
	 */
	protected IBattleUnit getUnitByPosition(int position) {
		// Positions 0-8 are the own side and 9-17 the enemy side, both indexed straight into
		// array(); 18 and 19 are the pets. For example, position 12 reads
		// initEnemyCube.array()[3].
		switch (position) {
		case 18:
			return initFromCube.getPet();
		case 19:
			return initEnemyCube.getPet();
		}

		IBattleCubeFormation formation = initFromCube;
		if (position >= 9) {
			formation = initEnemyCube;
			position -= 9;
		}
		return formation.array()[position];
	}

	protected int getPosition(IBattleUnit unit) {
		// This is the inverse of getUnitByPosition: an enemy unit with warIndex 3 gets position
		// 12, and an own-side unit keeps its warIndex.
		int position = unit.getWarIndex();
		if (initEnemyCube.indexOf(unit) != -1) {
			position += 9;
		}

		return position;
	}

	protected void changeAnger(int actionType, int hitCount, int deadCount) {
		// 获取自己的怒气
		if (actionUnit.getStateList().get(16) == null) {
			// State 16 on the actor blocks its own side's anger gain; the opposing side's
			// being-hit anger still applies.
			int anger = angerProvider.calculate(actionType, hitCount, deadCount);
			fromCube.changeAnger(anger);
		}

		// Being-hit anger goes to the opposing side only when something was hit and actionType is
		// 1, 2 or 3.
		if (hitCount > 0) {
			if (actionType == 1) {
				// 被攻击后敌方势力获得怒气
				int beHitAnger = angerProvider.getBeHitAnger();
				fromCube.getEnemyFormation().changeAnger(beHitAnger);
			} else if (actionType == 2) {
				int beHitAnger = angerProvider.getBeHitAnger();
				fromCube.getEnemyFormation().changeAnger(beHitAnger);
			} else if (actionType == 3) {
				int beHitAnger = angerProvider.getBeHitAnger();
				fromCube.getEnemyFormation().changeAnger(beHitAnger);
			}
		}
	}

	public void updateSnakeBodyState(IBattleUnit targetUnit) {
		if (tmpSwitch) {
			// The flag is cleared first, so each invincible hit advances state 99 at most once.
			this.tmpSwitch = false;
			UnitStateList stateList = targetUnit.getStateList();
			IHoldState holdState = targetUnit.getStateList().get(99);
			if (holdState != null && holdState.getLastType() == 3) {
				holdState.weakup();
				if (holdState.getRemaining() == 0) {
					stateList.remove(holdState.getType());
				}
			}
		}
	}
        
        private void execSnakePoisonBuff(IBattleUnit actionUnit,IBattleUnit targetUnit){
           
           // Runs only for a living actor casting a spell with a spell set.
           if(actionUnit.isDie()||this.spellTemplate==null||actionUnit.getSpellSet()==null){
             return;
           }
           UnitStateList stateList = actionUnit.getStateList();
           IHoldState snakePoisonBuff = stateList.get(502);
           if (snakePoisonBuff != null) {
              UnitSpellSet skillSet = actionUnit.getSpellSet();
              UnitSpellInfo spellInfo = skillSet.getActiveSpell();
              // The poison only advances when the current spell is the actor's active or special
              // spell, matched by last id or replacement id.
              if(spellInfo==null||(spellInfo.getLastSpellId()!=this.spellTemplate.getId()&& spellInfo.getReplaceSkillId()!=this.spellTemplate.getId())){
                   spellInfo=skillSet.getSpecialSpell();
                   if(spellInfo==null||(spellInfo.getLastSpellId()!=this.spellTemplate.getId()&& spellInfo.getReplaceSkillId()!=this.spellTemplate.getId())){
                     return;
                   }
              }
              // State 502 is executed once and removed when no uses remain.
              snakePoisonBuff.execState(502);
              if (snakePoisonBuff.getRemaining() == 0) {
						stateList.remove(snakePoisonBuff.getType());
			   }
            }
      
        }
	
	/**
	 * 在行动开始时再次更新有效次数
	 */
	private void initBeginActiveNumber(){
		setInitPassiveCount(getInterveneUnit(initFromCube, true), true);
		setInitPassiveCount(getInterveneUnit(initEnemyCube, true), true);
	}
	
	/**
	 * 设置介入技能已经介入的次数
	 * @param unit
	 */
	private void setInitPassiveCount(IBattleUnit unit, boolean active){
		// A true active flag reads the active spell, and false reads the special spell.
		if(unit != null){
			UnitSpellInfo info = null;
			if(active){
				info = unit.getSpellSet().getActiveSpell();
			}else{
				info = unit.getSpellSet().getSpecialSpell();
			}
			
			if(info != null){
				// The count is stored as a byte.
				unit.getStatistic().passiveCount = (byte)info.getLastTemplate().getSpecialNum(info.getSpellEffectMap());
			}
		}
	}
	
	/**
	 * 获取包含有介入技能的角色
	 * @param cube
	 * @return
	 */
	private IBattleUnit getInterveneUnit(IBattleCubeFormation cube, boolean active){
		// Only the first living unit that carries the passive is returned.
		for (IBattleUnit unit : cube.findAllAlive()) {
			UnitSpellInfo info = null;
			if(active){
				info = unit.getSpellSet().getActiveSpell();
			}else{
				info = unit.getSpellSet().getSpecialSpell();
			}
			if(SpellUtil.isSpellPassive(info, 2)){
				return unit;
			}
		}
		return null;
	}
	
	/**
	 * 令客户端介入技能计数效果值生效
	 * @param st
	 * @param unit
	 * @return 达到介入次数上限时返回0x557, 否则返回0
	 */
	private int passiveCount(SpellTemplate st, IBattleUnit unit){
		// Effect 74 is checked before trigger hurt type 22. When the count has already reached
		// effectValue, 0x557 is returned and the count is left unchanged.
		if(SpellUtil.isEffect(st, 74)){
			if(unit.getStatistic().passiveCount >= st.getEffectValue(null)){
				return 0x557;
			}else{
				unit.getStatistic().passiveCount++;
			}
			
		}else if (SpellUtil.isTriggerHurtType(st, 22)) {
			unit.getStatistic().passiveCount = 0;
		}else{
			SpellUtil.passiveCount(st, unit);
		}
		
		
		return 0;
	}
        
        private void clearBuff(IBattleUnit actionUnit,IBattleUnit target){
               UnitStateList stateList = target.getStateList();
        	   boolean attack = !target.getFormation().contains(actionUnit);
			   int num=0;
			   for(IHoldState state : stateList.allTiming()){
				   // Buffs are stripped from an enemy target and debuffs from an ally. Fixed
				   // states are never touched.
				   if(attack == state.isBuff() && !state.isFixed()){
					   int buffLevel = BufferConfigProvider.getDefault().getBufferLevel(state.getType());
					   // Only the states at the highest buff level found are kept for removal. For
					   // example, levels 1, 3 and 3 remove the two level-3 states.
					   if(buffLevel > num){
						   num = buffLevel;
						   removeStateList.clear();
					   }else if(buffLevel < num){
						   continue;
					   }
					   
					   removeStateList.add(state);
				   }
		       }
				// Removal waits until the scan over allTiming() has finished.
				for(IHoldState state : removeStateList){
					stateList.remove(state.getType());
				
				}
				removeStateList.clear();
				resumeAttack(target);
        }
        
	    /** 按被动技能限制单次伤害不超过最大生命值的一定比例 */
	    public long selfSkillLimitHurt(IBattleUnit selfUnit, long hurt){
		    // Negative hurt is damage. Healing, zero, and the listed active effects pass through
		    // uncapped.
		    if(hurt >= 0 || targetInfo.getActiveEffect() == 26 
		    		|| targetInfo.getActiveEffect() == 73 || targetInfo.getActiveEffect() == 63
		    		|| targetInfo.getActiveEffect() == 86){
		    	return hurt;
		    }
		    
			// Passive 76 on any living ally of the hit unit caps the damage.
			for (IBattleUnit pu : selfUnit.getFormation().findAllAlive()) {
				for(UnitSpellInfo info: pu.getSpellSet().getPassiveSpellArray()){
					if(info != null && info.getLastTemplate().getEffect() == 76){
						// The cap is attribute 0 times effectValue/100. For example, 10000 with a
						// value of 20 gives 2000, so a hurt of -3500 comes back as -2000. A
						// passive whose cap is not below the damage does not end the search.
						double h = selfUnit.attributes().getInt(0) * (info.getLastTemplate().getEffectValue(null)/100D);
						if(h < Math.abs(hurt)){
							return (long)-h;
						}
					}
				}
			}
			
			return hurt;
	    }
	    
	    public boolean addHeroAmbitionDamage(IBattleUnit targetUnit){
			return false;	    	
	    }
	    
	    /** 根据无敌类状态修正伤害 */
	    private long execInvincibleBuff(IBattleUnit unit, long hurt){
			// Active 83, 73 and 86 bypass invincibility.
			if (targetInfo.getActiveEffect() == 83
					||  targetInfo.getActiveEffect() == 73 
					|| targetInfo.getActiveEffect() == 86) {
				return hurt;
			}

			UnitStateList stateList = unit.getStateList();

			// This also applies when the client reports exactly 1 damage, it matches
			// clientTargetEffectValue, and state 64 is present.
			if (hurt < 0 || (hurt == 1 && clientTargetEffectValue == hurt && stateList.get(64) != null)) {
				IHoldState state = stateList.get(99);
				if (state != null) {
					hurt = -1;
					// Setting tmpSwitch makes updateSnakeBodyState consume state 99 once.
					this.tmpSwitch = true;
					int anger = state.getTemplate().getIntValue(state.getSpellEffectMap(), state.getSpellTemplate().getBufferId());
					IBattleCubeFormation cube;
					// This uses the field targetUnit, not the parameter unit, to decide which side
					// loses the anger.
					if (fromCube.contains(targetUnit)) {
						cube = this.targetCube;
					} else {
						cube = this.fromCube;
					}
					cube.changeAnger(-anger);
				} else if (targetUnit.getStateList().get(98) != null
						|| unit.getStateList().get(514) != null) {
					// Without state 99, state 98 on targetUnit or 514 on the unit also cuts the
					// hit to 1 damage, at no anger cost.
					hurt = -1;
				}
			}

			return hurt;
		}
	    
	/**
	 * 减少己方类型8及敌方类型9状态的剩余次数
	 * @param actionUnit
	 * @param sptl
	 */
	private void execEnemyAtkNumBuff(IBattleUnit actionUnit, SpellTemplate sptl){
		// Last-type-8 states on the actor's living allies lose one use, and exhausted ones are
		// removed.
		for (IBattleUnit unit : actionUnit.getFormation().findAllAlive()) {
			for (IHoldState randomBuff : unit.getStateList().allTiming()) {
				if(randomBuff.getLastType() != 8){
					continue;
				}
				
				randomBuff.weakup();
				if(randomBuff.getRemaining() == 0){
					unit.getStateList().remove(randomBuff.getType());
				}
			}
		}
		
		// An attack-counted spell with trigger hurt type 12 advances only the own side's type-8
		// states.
		if(sptl != null && sptl.getTriggerHurtType() == 12 && sptl.isAtkCount()){
			return;
		}
		
		// Then the other side's last-type-9 states are advanced the same way.
		IBattleCubeFormation cube = actionUnit.getFormation() == this.initFromCube ? this.initEnemyCube: this.initFromCube;
		for (IBattleUnit unit : cube.findAllAlive()) {
			for (IHoldState randomBuff : unit.getStateList().allTiming()) {
				if(randomBuff.getLastType() != 9){
					continue;
				}
				
				randomBuff.weakup();
				if(randomBuff.getRemaining() == 0){
					unit.getStateList().remove(randomBuff.getType());
				}
			}
		}
	}
	
	/**
	 * 执行buff
	 * @param actionUnit
	 * @param sptl
	 */
	private void execBuff(IBattleUnit actionUnit, SpellTemplate sptl){
		if(sptl == null){
			return;
		}
		
		// Spell effect 79 advances state 519 on the actor, removing it when no uses remain.
		if(sptl.getEffect() == 79){
			UnitStateList stateList = actionUnit.getStateList();
			IHoldState state = stateList.get(519);
			if(state != null){
				state.weakup();
				if(state.getRemaining() == 0){
					stateList.remove(state.getType());
				}
			}
		}
	}
	
	private SpellTemplate findBuffTriggerSpell(IBattleUnit actionUnit, int listType, int triggerSptId){
		// Without a state of this list type on the unit, the lookup returns null at once.
		IHoldState holdState = actionUnit.getStateList().get(listType);
		if(holdState == null){
			return null;
		}
			// Any exception is printed and the lookup returns null.
			try {
					if (listType == 517) {
						if (currentAction.getTargetlistCount() > 0) {
							// The spell id is found in two steps: hold state value, then buffer
							// config, then its int value. The result uses the matching passive's
							// level, or the replacement skill at that level.
							int unitState = holdState.getTemplate().getIntValue(null, 0);
							BufferConfig sc = BufferConfigProvider.getDefault().get(unitState);
							unitState = sc.getIntValue(null, 0);
							for (UnitSpellInfo info : actionUnit.getSpellSet().getPassiveSpellArray()) {
								if (info == null) {
									continue;
								}
								if (info.getLastSpellId() == holdState.getSpellTemplate().getId()) {
									if (unitState == triggerSptId) {
										return spellProvider.find(unitState, info.getLevel());
									}
									
									SpellTemplate temp = spellProvider.findFirst(unitState);
									if(temp.getReplaceSkillId()>0){
										return spellProvider.find(temp.getReplaceSkillId(), info.getLevel());
									}
								}
							}
						} 
					}	
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		return null;
	}
	
	/**
	 * 重置角色的lastDieHurt数据
	 * @param cubes
	 */
	public void initLastDieHurt(IBattleCubeFormation... cubes) {
		for (IBattleCubeFormation cube : cubes) {
			for (IBattleUnit unit : cube.array()) {
				if (unit != null && unit.getStatistic().lastDieHurt != 0) {
					unit.getStatistic().lastDieHurt = 0;
				}
			}
		}
	}
	
	public int toIntHurt(long clientHurt) {
		// Client hurt is clamped into int range. For example, 3000000000 becomes
		// Integer.MAX_VALUE.
		if (clientHurt > Integer.MAX_VALUE) {
			return Integer.MAX_VALUE;
		}

		if (clientHurt < Integer.MIN_VALUE) {
			return Integer.MIN_VALUE;
		}

		return (int) clientHurt;
	}
	
	private void updateLianHuaBuff(IBattleUnit targetUnit) {
	}

	/**
	 * 修改角色当前生命值
	 * 
	 * @param beAttackedUnit
	 */
	private void changeCurrentHp(IBattleUnit beAttackedUnit,int diffHp) {
		// Most HP changes pass through this wrapper; afterValidate and die write currentHp
		// directly.
		beAttackedUnit.changeCurrentHp(diffHp);
	}

	private void info(SpellTemplate spellTemplate) {
	}
}
