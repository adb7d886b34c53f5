package com.weldavan.game.battle.client;

import com.weldavan.game.battle.BattleCubeFormation;
import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.IFormationSearch;
import com.weldavan.game.battle.IRoundBattle;
import com.weldavan.game.battle.spell.AngerProvider;
import com.weldavan.game.battle.spell.EffectTrigerSkill;
import com.weldavan.game.battle.spell.SpellTemplate;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.battle.spell.UnitSpellSet;
import com.weldavan.game.battle.state.IHoldState;
import com.weldavan.game.battle.unit.UnitStateList;
import com.weldavan.game.battle.util.UnitUtil;
import com.weldavan.game.db.data.battle.BufferConfig;
import com.weldavan.game.db.data.battle.BufferConfigProvider;
import com.weldavan.game.db.data.temp.SpellTemplateManager;
import com.weldavan.game.protobuf.c2s.C2SFightMsg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QuickBattleValidator {

    private static Logger logger = LoggerFactory.getLogger(QuickBattleValidator.class);

    protected IRoundBattle battle;
    protected C2SFightMsg.FightEndRequest fightData;

    protected IBattleCubeFormation initFromCube;
    protected IBattleCubeFormation initEnemyCube;

    protected IFormationSearch<IBattleUnit> fromCubeSearch;
    protected IFormationSearch<IBattleUnit> enemyCubeSearch;

    protected List<C2SFightMsg.FightAction> actionList;
    protected List<C2SFightMsg.LiveRole> liveRoleList;

    protected List<IBattleUnit> normalStandby = new ArrayList<>(10);
    protected List<IBattleUnit> forbidAttack = new ArrayList<>(10);
    protected List<IBattleUnit> normalFired = new ArrayList<>(10);

    // 按属性 3 从大到小排序
    protected static Comparator<IBattleUnit> comparator = new Comparator<IBattleUnit>() {
        @Override
        public int compare(IBattleUnit o1, IBattleUnit o2) {
            return o2.attributes().getInt(3)
                    - o1.attributes().getInt(3);
        }
    };
    protected AngerProvider angerProvider = AngerProvider.getDefault();

    protected boolean powerDeviationMark = false;

    protected double deviation;
    protected int otherId;
    protected boolean tmpSwitch;
    private int cdErrorCount;
    private int[] suppress;
    private Set<Integer> posFlags = new HashSet<>();
    private final boolean checkCd;

    public QuickBattleValidator(IRoundBattle battle, C2SFightMsg.FightEndRequest fightData, boolean checkCd) {
        this.battle = battle;
        this.fightData = fightData;
        this.suppress = battle.initSuppress();
        this.checkCd = checkCd;
    }

    protected boolean isFailToCheck() {
        if (battle.getType() != 1
                && battle.getType() != 2
                && battle.getType() != 4)
            return false;
        return true;
    }

    protected boolean isRequireToCheck() {
        if (fightData == null) {
            return false;
        }
        if (isFailToCheck()) {
            return fightData.getWin(); // 胜利时才验证， 失败时先不验证
        }
        return false;
    }

    protected void init() {
        initFromCube = (BattleCubeFormation) battle.getWarSides()[0];
        initEnemyCube = (BattleCubeFormation) battle.getWarSides()[1];

        if (initFromCube.getPet() != null)
            initFromCube.getPet().setWarIndex((byte) 18);
        if (initEnemyCube.getPet() != null)
            initEnemyCube.getPet().setWarIndex((byte) 19);

        fromCubeSearch = initFromCube;
        enemyCubeSearch = initEnemyCube;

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
                clearCd(unit);
            }
        }
        for (IBattleUnit unit : initEnemyCube.array()) {
            if (unit != null) {
                unit.getStatistic().reset();
                clearCd(unit);
            }
        }

        initBeginActiveNumber();
    }

    /**
     * 初始化起始队列
     */
    protected void rebuildActionList() {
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
        Collections.sort(normalStandby, comparator);
    }

    /**
     * 对客户端提交的战报进行简单检查
     */
    protected int quickCheck() {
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
                serverTotalMaxHp += battleUnit.attributes().getInt(0);
                // 客户端传过来的存活的战斗单位，以及对应的血量集合
                for (C2SFightMsg.LiveRole tmp : liveRoleList) {
                    // 敌方单位的位置加 9
                    if (tmp.getPosindex() == 9 + battleUnit.getWarIndex()) {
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
        maxDefHp = Math.min(100000, maxDefHp);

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

    protected void afterValidate() {
        // 己方阵
        IBattleCubeFormation formation = battle.getWarSides()[0];
        for (IBattleUnit battleUnit : formation.array()) {
            if (battleUnit != null) {
                for (C2SFightMsg.LiveRole tmp : liveRoleList) {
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
    protected int targetPosition = -1;
    protected int actionIndex = 1;
    protected C2SFightMsg.TargetInfo targetInfo = null;

    protected int actionUnitPosition = -1; // 行动单位所在的位置
    protected int targetIndex = 0; // 目标数组索引
    protected int targetCount = 0; // 总目标数
    protected int atkTargetCount = 0; // 攻击目标数
    protected boolean lastTarget = false; // 是否目标数组的最后一个元素
    protected int spellLevelId = 0;   // 等级id
    float extraHurt = 0;            // 额外的增伤
    IBattleUnit prevActionUnit = null; // 上一个行动单位
    IBattleUnit actionUnit = null; // 行动单位
    IBattleUnit targetUnit = null; // 目标单位
    C2SFightMsg.FightAction currentAction = null; // 当前行为

    IBattleCubeFormation fromCube;
    IBattleCubeFormation targetCube;
    SpellTemplate spellTemplate = null;
    SpellTemplate tmpSpellTemplate = null;
    private Map<Integer, Byte> connNumMap = new HashMap<>();
    int spellTriggerType = 0;    // 触发类型
    protected SpellTemplate activeEffectSpellTemplate;
    long effectValue = 0;    // 效果值
    protected List<C2SFightMsg.FightAction> actionListCopy = new ArrayList<>();
    List<Long> xishiActiveList = new ArrayList<>();
    List<Long> xishiSpecialList = new ArrayList<>();
    long clientTargetEffectValue = 0;
    SpellTemplate lastSpellTemplate;
    private IBattleUnit huanshi2Unit;

    protected int doValidate() {

        roundStart();

        for (C2SFightMsg.FightAction action : actionList) {
            actionListCopy.add(action);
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
                    roundEnd();
                    roundIndex = clientRoundIndex;
                    roundStart();
                }
            }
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

        validateEnd();

        return 0;
    }

    /*
     * 校验结束
     */
    protected void validateEnd() {
        normalStandby.clear();
        roundEnd();
    }
    /**
     * 找到存在触发id的主动技
     */
    protected SpellTemplate findCastOrTriggerSpell(int spellId) {
        // 这里判断触发段需要取 lastTemplate
        UnitSpellSet spellSet = actionUnit.getSpellSet();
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
                SpellTemplate spellTemplate = spellProvider.find(spellId, holdState.getSpellTemplate().getLevel());// 按状态技能的等级取模板
                if (spellTemplate != null)// 找到了这个技能模板
                    return spellTemplate; // 返回
            }
        }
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
                spellTemplate = findHuanshiSpell(actionUnit.getFormation(), actionUnit, spellTriggerType, spellId);
                if (spellTemplate != null) {
                    huanshi2Unit = null;
                    return spellTemplate;
                }
            }
        }

        spellSet = actionUnit.getSpellSet();
        spellTemplate = spellSet.getActiveSpell().getLastTemplate();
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
                            break A;
                        }
                    }
                }
            }
        }

        UnitSpellSet spellSet = null;
        UnitStateList stateList = null;
        SpellTemplate spellTemplate = null;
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

    private SpellTemplateManager spellProvider = SpellTemplateManager.getDefault();
}
