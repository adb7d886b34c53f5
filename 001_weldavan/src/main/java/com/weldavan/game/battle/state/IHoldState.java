package com.weldavan.game.battle.state;

import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.spell.SpellTemplate;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.db.data.battle.BufferConfig;

import java.util.Map;

/**
 * A state held by a battle unit. In the implementations here, the event hooks return true when an
 * entry ran out and was removed.
 */
public interface IHoldState {

    /**
     * 是否到时,如果为true,则这个状态结束
     *
     * @return boolean
     */
    public boolean isTimeout();

    /**
     * 是否为被动的状态
     *
     * @return boolean
     */
    public boolean isPassive();

    /**
     * 获取剩余的回合数
     *
     * @return int
     */
    public int getRemaining();

    /**
     * 行动结束
     *
     * @return boolean
     */
    boolean actionEnd();

    /**
     * 回合结束
     *
     * @return boolean
     */
    boolean roundEnd();

    /**
     *
     * @param actionTargetType
     *
     * @return boolean
     */
    boolean execState(int actionTargetType);

    /**
     * 行动开始
     *
     * @return boolean
     */
    boolean actionStart();

    /**
     * 减少一次剩余次数,返回是否到期
     *
     * @return boolean
     */
    boolean weakup();

    /**
     * 回合开始
     *
     * @return boolean
     */
    boolean roundStart();

    /**
     * 状态获得
     */
    void obtain();

    /**
     * 状态结束
     */
    void lost();

    /**
     * 状态处理
     */
    void cycle();

    /**
     * 角色属性处理
     *
     * @return Object Map<String, Integer>
     */
    public Object intoForce();

    /**
     * 是否可以重复覆盖
     *
     * @return boolean
     */
    public boolean isRepeat();

    /**
     * 是否改变任何属性
     *
     * @return boolean
     */
    public boolean isAttributeChange();

    /**
     * 获取最后回合类型
     *
     * @return int
     */
    public int getLastType();

    /**
     * 获取当前状态类型
     *
     * @return int
     */
    public int getType();

    /**
     * 获取模板
     *
     * @return BufferConfig
     */
    public BufferConfig getTemplate();

    /**
     * 设置模版
     *
     * @param tempate BufferConfig
     */
    public void setTemplate(BufferConfig tempate);

    /**
     * 重复执行状态
     *
     * @param spell
     * @param template
     * @param fromUnit
     */
    IHoldState repeat(UnitSpellInfo spell, BufferConfig template, IBattleUnit fromUnit);

    /**
     * 是否增益Buff
     *
     * @return boolean 增益Buff返回True,否则返回False
     */
    public boolean isBuff();

    /**
     * 是否只有此类型的状态了,没得solo
     *
     * @return boolean
     */
    public boolean isFixed();

    /**
     * 获取技能模板
     * @return SpellTemplate 技能模板
     */
    SpellTemplate getSpellTemplate();

    /**
     * 法术信息
     * @return UnitSpellInfo 法术信息
     */
    UnitSpellInfo getSpellInfo();

    /**
     * Effect parameters of the spell that applied this state. The container answers from its first
     * entry, or from its stored spell when empty.
     */
    Map<Integer, String> getSpellEffectMap();

    /** 受击 */
    boolean beAttack();

    /** 攻击 */
    boolean attack();

    /**
     * 因为状态是有顺序的,所有的状态班后,然后判断是否要更新顺序
     *
     */
    void updateBefore();

    /**
     * Adds one remaining trigger. The container forwards this to every stacked entry.
     */
    void addRemaining();

    /**
     * Unit that holds this state.
     */
    IBattleUnit getUnit();

    /**
     * Unit that applied this state; it may be null.
     */
    IBattleUnit getFromUnit();

    /**
     * Pre-increments and returns a counter, so the first call after resetCount returns 1.
     */
    int count();

    void resetCount();

    boolean attackNew();

    /**
     * Remaining rounds. In NotRepeatHoldState, -1 means no round limit; the container always
     * returns 0.
     */
    int getRemaRound();

    /** 回合结束次数 去掉一个回合结束*/
    boolean roundEnd2();

    /** 回合结束次数 */
    boolean roundWeakup();

}
