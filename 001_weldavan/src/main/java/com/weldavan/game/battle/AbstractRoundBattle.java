/*
 * Runs a two-sided, round-based battle in which slots 0 and 1 of formationArray hold the opposing
 * formations, linked as each other's enemy whenever both are present. start moves state from 0 to
 * 1 under the group lock. It turns every formation member into a battle unit stored in the
 * inherited group under its instance id, then runs doStart, the listeners and roundStart. Each
 * round, putToActionList queues the living units by descending action value, and getActionUnit
 * hands them out in turn. isEnd detects a wiped-out side or a round-limit decision and sets state
 * 2 and the win mark; gameOver then notifies listeners and removes the battle units.
 */
package com.weldavan.game.battle;

import com.google.protobuf.GeneratedMessage;
import com.weldavan.game.battle.unit.IBattleRecord;
import com.weldavan.game.battle.unit.IUnit;
import com.weldavan.game.battle.unit.SimpleBattleUnit;
import com.weldavan.game.obj.user.IUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 战斗
 * 
 * 
 */
public abstract class AbstractRoundBattle extends BaseGroup<Number, IBattleUnit> implements
    IRoundBattle {
    /** 日志 */
    private Logger logger = LoggerFactory.getLogger(this.getClass());
    /** 开始事件数据 */
    protected GeneratedMessage beginData;
    /** 每轮事件数据 */
    protected GeneratedMessage roundData;
    /** 结束事件数据 */
    protected GeneratedMessage resultData;

    /** 战斗拥有者 */
    protected final IUser holder;
    /** 参战双方 */
    protected IBattleCubeFormation[] formationArray = new IBattleCubeFormation[2];
    /** 状态：0-准备，1-战斗中，2-结束 */
    protected byte state = 0;
    /**
     * True only when the side in slot 1 is the one that died; set by warSideDead or setWinMark.
     */
    protected boolean winMark = false;
    /**
     * 未行动的人
     * 
     */
    protected List<IUnit> noActionList = new ArrayList<IUnit>(18);
    /** 战斗类型 */
    protected byte type;
    /** 战报信息 */
    protected IBattleRecord battleRecord;
    /** 战斗类型的积分 */
    protected int score;
    /** 雇佣类型 */
    protected byte hireType;
    /** 压制 */
    protected int suppress[];
    /** 是否清空Hp */
    protected boolean flushHp = true;

    @Override
    public byte getHireType() {
		return hireType;
	}

	public void setHireType(byte hireType) {
		this.hireType = hireType;
	}

	@Override
	public int getScore() {
		return score;
	}

	@Override
	public void setScore(int score) {
		this.score = score;
	}

	protected int warnCount = 0;
	
	// 判断用Code哦
	private int validateCode = 0;
	
    @Override
    public IBattleRecord getBattleRecord() {
        return battleRecord;
    }

    @Override
    public void setBattleRecord(IBattleRecord battleRecord) {
        this.battleRecord = battleRecord;
    }

    public AbstractRoundBattle(final IUser holder) {
        this.holder = holder;
        crateLock();
    }

    /**
     * @param holder
     * @param homeSide
     * @param visitingSide
     */
    public AbstractRoundBattle(final IUser holder, final IBattleCubeFormation homeSide,
        final IBattleCubeFormation visitingSide) {
        this(holder);
        crateLock();
        // Slot 0 is the home side and slot 1 the visiting side. The second call links the two as
        // each other's enemy.
        addFormation(homeSide, 0);
        addFormation(visitingSide, 1);
    }

    @Override
    public IBattleCubeFormation[] getWarSides() {
        return formationArray;
    }

    /**
     * 添加
     * 
     * @param side
     * @param index
     */
    protected void addFormation(final IBattleCubeFormation side, final int index) {
        // Overwrites the slot without removing the previous occupant's battle units, unlike
        // addWarSide. Enemy links are set only once the opposite slot is filled.
        formationArray[index] = side;
        IBattleCubeFormation enemySide = formationArray[index == 0 ? 1 : 0];
        if (enemySide != null) {
            enemySide.setEnemyFormation(side);
            side.setEnemyFormation(enemySide);
        }
    }

    @Override
    public void addWarSide(IBattleCubeFormation side) {
        // A side whose leader's source is the battle's holder goes into slot 0. Any other side,
        // including one with no leader, goes into slot 1. The previous occupant's battle units are
        // removed from the group first.
        if (side.getLeader() != null && side.getLeader().getSrc() == this.holder) {
            removeWarSide(0);
            formationArray[0] = side;
            IBattleCubeFormation enemySide = formationArray[1];
            if (enemySide != null) {
                enemySide.setEnemyFormation(side);
                side.setEnemyFormation(enemySide);
            }
        } else {
            removeWarSide(1);
            formationArray[1] = side;
            IBattleCubeFormation enemySide = formationArray[0];
            if (enemySide != null) {
                enemySide.setEnemyFormation(side);
                side.setEnemyFormation(enemySide);
            }
        }
    }

    /**
     * @param sides
     */
    protected void joinAll(final IBattleCubeFormation... sides) {
        if (sides == null || sides.length < 1) {
            return;
        }
        for (IBattleCubeFormation side : sides) {
            // Each element goes to the single-side overload, which skips null and empty sides.
            joinAll(side);
        }
    }

    /**
     * 加入的全部成员，实际是转换未{@link IBattleUnit}
     * 
     * @param side
     */
    protected void joinAll(final IBattleCubeFormation side) {
        if (side == null) {
            return;
        }
        if (side.isEmpty()) { return; }
        // Each non-null unit is put into the group under its instance id (see generalKey), which
        // is how getBattleUnit finds it later.
        for (IUnit unit : side.array()) {
            if (unit != null) {
                IBattleUnit battleUnit = covertToBattleUnit(unit);
                this.put(battleUnit);
            }
        }
    }

    /**
     * 转换成为BattleUnit，实际是 {@link SimpleBattleUnit}
     * 
     * @param unit
     * @return
     */
    protected IBattleUnit covertToBattleUnit(final IUnit unit) {
        // A unit that already is a battle unit is stored as it is; any other unit is wrapped.
        if (unit instanceof IBattleUnit) {
            return (IBattleUnit) unit;
        } else {
            return createBattleUnit(unit);
        }
    }

    /**
     * 创建，实际是 {@link SimpleBattleUnit}
     * 
     * @param unit
     * @return
     */
    protected IBattleUnit createBattleUnit(final IUnit unit) {
        return new SimpleBattleUnit(unit);
    }

    @Override
    public IUser getHolder() {
        return holder;
    }

    @Override
    public byte getType() {
        return type;
    }

    public void setType(final byte type) {
        this.type = type;
    }

    /**
     * 找到阵型所在的阵营，找不到时返回 -1
     * 
     * @param side
     * @return
     */
    public int indexOf(final IBattleCubeFormation side) {
        // Compares by reference, so passing null finds the first empty slot.
        int index = 0;
        for (IBattleCubeFormation tmp : formationArray) {
            if (tmp == side) { return index; }
            index++;
        }
        return -1;
    }

    @Override
    public void removeWarSide(IBattleCubeFormation side) {
        int index = indexOf(side);
        if (index == -1) { return; }
        // The side's battle units leave the group before its slot is cleared.
        removeAll(side);
        formationArray[index] = null;
    }

    /**
     * 移除阵型双方的玩家
     * 
     * @param index
     */
    protected void removeWarSide(int index) {
        IBattleCubeFormation side = formationArray[index];
        if (side == null) { return; }
        removeAll(side);
        formationArray[index] = null;
    }

    /**
     * 移除部分成员,实际移除{@link IBattleUnit}
     * 
     * @param side
     */
    protected void removeAll(IBattleCubeFormation side) {
        if (side == null) {
            return;
        }
        if (side.isEmpty()) { return; }
        // Removes each unit's battle entry from the group; the formation and its slots are left as
        // they are.
        for (IBattleUnit unit : side.array()) {
            if (unit != null) {
                this.removeByMember(unit);
                if (unit.isNpc()) {
                }
            }
        }
    }

    /**
     * 根据原始单位，获取相应的战斗单位
     * 
     * @param unit
     * @return
     */
    protected IBattleUnit getBattleUnit(final IUnit unit) {
        // Looks up memberMap by instance id, the key generalKey produced when the unit joined.
        return memberMap.get(unit.getInstanceId());
    }

    /**
     * 寻找阵型所属的战斗阵型
     * 
     * @param unit
     * @return
     */
    public IBattleCubeFormation findMySide(final IUnit unit) {
        IUnit[] units;
        int length;
        IUnit tmp;
        for (IBattleCubeFormation side : formationArray) {
            if (side == null) {
                continue;
            }
            // Scans each side's slots from last to first and matches by reference. Returns null
            // when the unit is in neither side.
            for (units = side.array(), length = units.length; length-- > 0;) {
                tmp = units[length];
                if (tmp == null) {
                    continue;
                }
                if (tmp == unit) {
                    return side;
                }
            }
        }
        return null;
    }

    /**
     * 查找敌方阵型
     * 
     * @param side
     * @return
     */
    public IBattleCubeFormation findOtherSide(IBattleCubeFormation side) {
        for (IBattleCubeFormation tmp : formationArray) {
            if (tmp == null) {
                continue;
            }
            // Returns the first present side that is a different object. With a null argument it
            // returns the first present side; when only the given side is present it returns null.
            if (tmp != side) { return tmp; }
        }
        return null;
    }

    /**
     * 根据队员，寻找敌方阵型
     * 
     * @param unit
     * @return
     */
    public IBattleCubeFormation findEnemySide(final IUnit unit) {
        IUnit[] units;
        int length;
        IUnit tmp;
        boolean bingo = false;
        // Returns the side after the one that holds the unit, or else the first side that does not
        // hold it. Example: a unit in slot 0 yields slot 1, or null if slot 1 is empty. A unit in
        // slot 1 yields slot 0 at once, and so does a unit in neither side.
        for (IBattleCubeFormation side : formationArray) {
            if (side == null) {
                continue;
            }
            if (bingo) { return side; }
            for (units = side.array(), length = units.length; length-- > 0;) {
                tmp = units[length];
                if (tmp == null) {
                    continue;
                }
                if (tmp == unit) {
                    bingo = true;
                    break;
                }
            }
            if (!bingo) { return side; }
        }
        return null;
    }

    @Override
    public void start() {
        // The unlocked check is a quick exit. The check is repeated after tryLock, so only one
        // caller moves the battle from state 0 to 1.
        if (state != 0) { return; }
        try {
            tryLock();
            if (state != 0) { return; }
            for (IBattleCubeFormation side : formationArray) {
                joinAll(side);
            }
            // Units join the group before doStart runs, and state becomes 1 before the listeners
            // and roundStart run.
            doStart();
            state = 1;
            // notify
            this.notifyStart();
            // roundStart
            roundStart();
        } catch (InterruptedException ex) {
            // An interrupted lock wait leaves state at 0; the finally block still calls unlock.
            logger.error("{}", this, ex);
            return;
        } finally {
            unlock();
        }
    }

    protected abstract void doStart();

    /**
     * 通知战斗开始
     */
    protected void notifyStart() {
        // Each listener is cast to the round listener type. A failed cast or a throwing listener
        // is logged, and the remaining listeners are still notified.
        if (this.listenerSet == null || this.listenerSet.isEmpty()) { return; }
        IRoundBattleListener listener = null;
        for (IBattleListener tmp : this.listenerSet) {
            try {
                listener = (IRoundBattleListener) tmp;
                listener.start(this);
            } catch (Exception ex) {
                logger.error("[{}]", this, ex);
            }
        }
    }

    /**
     * 放入到行动列表中
     */
    protected void putToActionList() {
        // A non-empty list is replaced by a new one rather than cleared, so the previous list
        // object keeps its contents.
        if (noActionList.size() > 0) {
            noActionList = new ArrayList<IUnit>(18);
        }
        for (IBattleCubeFormation side : formationArray) {
            if (side == null) {
                continue;
            }
            if (side.isEmpty()) {
                continue;
            }
            for (IUnit unit : side.array()) {
                if (unit == null) {
                    continue;
                }
                // Dead units are skipped, so the queue holds only living units from both sides,
                // slot 0 first, before sorting.
                if (unit.isDie()) {
                    continue;
                }
                noActionList.add(unit);
            }
        }
        // 排序
        sortActionList();
    }

    /** 行动排序 */
    protected void sortActionList() {
        // Collections.sort is stable, so units with equal action values keep slot-0-first, array
        // order.
        Collections.sort(noActionList, ActionComparator.getDefault());
    }

    /**
     * @return
     */
    public IUnit getActionUnit() {
        // Takes the fastest remaining unit. ArrayList.remove throws IndexOutOfBoundsException on
        // an empty list, so the list must not be empty.
        return noActionList.remove(0);
    }

    /**
     * {@link IBattleCubeFormation}阵亡
     * 
     * 
     * @param side
     */
    protected void warSideDead(final IBattleCubeFormation side) {
        // A side not found in formationArray gives -1 and is treated like slot 0, as a loss.
        int index = indexOf(side);
        // 阵营1阵亡即为胜利
        if (index == 1) {
            winMark = true;
        } else {
            winMark = false;
        }
        // From now on, state 2 makes isEnd report true and isFighting report false.
        state = 2;
        // 通知其它的系统阵列
        notifyWarSideDead(side);
    }
    
    public void setWinMark(boolean winMark) {
    	this.winMark = winMark;
    }

    /**
     * state = OVER之后，立即通知其它系统
     * 
     * @param side
     */
    protected void notifyWarSideDead(final IBattleCubeFormation side) {

    }

    @Override
    public void gameOver() {
        // Listeners run before reset removes the battle units from the group.
        this.notifyGameOver();
        this.reset();
    }

    protected void notifyGameOver() {
        if (this.listenerSet == null || this.listenerSet.isEmpty()) { return; }
        IRoundBattleListener listener = null;
        for (IBattleListener tmp : this.listenerSet) {
            try {
                listener = (IRoundBattleListener) tmp;
                listener.end(this);
            } catch (Exception ex) {
                logger.error("[{}]", this, ex);
            }
        }
    }

    @Override
    public Number generalKey(IBattleUnit member) {
        // The group key for each battle unit; getBattleUnit looks up memberMap by the same
        // instance id.
        return member.getInstanceId();
    }

    @Override
    public byte getState() {
        return state;
    }

    @Override
    public boolean isFighting() {
        if (state == 1) { return true; }
        return false;
    }

    @Override
    public boolean isWin() {
        return winMark;
    }
    /**
     * 战斗回合是否够
     * @return
     */
    protected boolean isFightRoundEnough(){
    	// Base battles have no round limit. A subclass that returns true makes isEnd pick the
    	// loser by comparing the attribute 1 totals.
    	return false;
    }
    @Override
    public boolean isEnd() {
        // Same double check as start: an early unlocked answer, then a recheck under the lock. The
        // finally block unlocks even on the early true return.
        if (state == 2) { return true; }
        try {
            tryLock();
            if (state == 2) { return true; }
            int[] stamina = new int[2];
            int index = 0;
            // A side counts as dead when none of its non-null units is alive, which includes a
            // side whose slots are all null. The first such side, in slot order, ends the battle.
            boolean allDie = true;
            for (IBattleCubeFormation side : formationArray) {
                if (side == null) {
                    index++;
                    continue;
                }
                allDie = true;
                for (IUnit unit : side.array()) {
                    if (unit == null) {
                        continue;
                    }
                    // Sums attribute index 1 over every unit, living or dead, for each side.
                    stamina[index] += unit.attributes().getInt(1);
                    if (!unit.isDie()) {
                        allDie = false;
                    }
                }
                if (allDie) {
                    warSideDead(side);
                    return true;
                }
                index++;
            }
            if(isFightRoundEnough()){
            	// Slot 1 loses only when slot 0's total is strictly larger; a tie makes slot 0
            	// lose. Example: totals of 40 and 40 end with winMark false.
            	if(stamina[0]>stamina[1]){
            	 warSideDead(formationArray[1]);
            	} else {
            		warSideDead(formationArray[0]);
            	}
            }
        } catch (InterruptedException ex) {
            logger.error("{}", this, ex);
        } finally {
            unlock();
        }
        //@formatter:off
        if (state == 2) { return true; }
        return false;
        //@formatter:on
    }

    /**
     * 进行了{@link #gameOver()} 之后，处理输赢之后的数据
     */
    @Override
    public void reset() {
        // Only the battle units leave the group. Formations stay in their slots, and state and
        // winMark are kept, so they still describe the finished battle.
        if (this.formationArray == null || this.formationArray.length <= 0) { return; }
        for (IBattleCubeFormation formation : formationArray) {
            if (formation == null) {
                continue;
            }
            removeAll(formation);
        }

    }

    @Override
    public int getValidateCode() {
        return validateCode;
    }

    public void setValidateCode(int validateCode) {
        this.validateCode = validateCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        if (holder != null) {
            builder.append("holder=");
            builder.append(holder.getId());
            builder.append(", ");
        }
        builder.append("state=");
        builder.append(state);
        builder.append(", winMark=");
        builder.append(winMark);
        builder.append(", type=");
        builder.append(type);
        builder.append("]");
        return builder.toString();
    }

    @Override
    public GeneratedMessage getBeginData() {
        return beginData;
    }

    @Override
    public void setBeginData(GeneratedMessage msg) {
        this.beginData = msg;
    }

    @Override
    public GeneratedMessage getRoundData() {
        return this.roundData;
    }

    @Override
    public void setRoundData(GeneratedMessage msg) {
        this.roundData = msg;
    }

    @Override
    public GeneratedMessage getResultData() {
        return this.resultData;
    }

    @Override
    public void setResultData(GeneratedMessage msg) {
        this.resultData = msg;
    }

    @Override
    public boolean hasData() {
        // True only when the begin, round and result messages have all been set.
        if (beginData != null && roundData != null && resultData != null) {
            return true;
        }
        return false;
    }

}
