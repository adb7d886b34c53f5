/*
 * Holds one side's units in a fixed-slot array where each slot number is also the unit's battle
 * position, which is pushed to the unit through the subclass's setWarIndex hook. The constructor
 * picks a leader when none is given. It then calls init, which stores the array, assigns positions
 * and counts the occupied slots. After that, set keeps the cached size in step instead of
 * recounting. Lookups scan the array, skip null slots, and match units by reference, by profession
 * type or by instance id.
 */
package com.weldavan.game.battle;

import com.weldavan.game.battle.unit.IUnit;
import com.weldavan.game.battle.unit.UserUnit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 阵型抽象
 * 
 * 
 * @param <V>
 */
public abstract class AbstractCubeFormation<V extends IUnit> implements IFormation<V> {
    
    /**
     * Position given to a unit that no longer holds a slot, whether resetWarIndex dropped it or
     * set replaced it.
     */
    public static final byte EMPTY_INDEX = -1;
    /** 领队，  如果阵型为空(size=0)时  ，leader可以为null*/
    protected V leader;
    /** 成员 */
    protected V[] members;
    /** 是size，不是length */
    protected byte size;
    
    private UserUnit userUnit;

    public AbstractCubeFormation(final UserUnit userUnit, final V leader, final V... members) {
        this.userUnit = userUnit;
        V leaderUint = leader;
        if (leaderUint == null) {
            // This runs before init, so the strongest member is picked from the array exactly as
            // passed in, before resetWarIndex drops any member past the tenth.
            leaderUint = randomLeader(members);
        }
        this.leader = leaderUint;
        init(members);
    }

    /**
     * 选出战力最高的成员作为领队
     * 
     * @param members
     * @return
     */
    protected V randomLeader(V... members) {
        // Null or empty input yields no leader, which the leader field allows for an empty
        // formation.
        if (members == null || members.length < 1) {
            return null;
        }
        V topPowerUnit = null;
        for (V tmp : members) {
            if (tmp == null) {
                continue;
            }
            if (topPowerUnit == null) {
                topPowerUnit = tmp;
            } else if (getBattleScore(topPowerUnit) < getBattleScore(tmp)) {
                topPowerUnit = tmp;
            }
        }
        return topPowerUnit;
    }

    protected void init(final V... members) {
        // The passed array itself becomes the slot array. Positions are assigned before size is
        // counted, so members dropped by resetWarIndex are not counted.
        this.members = members;
        resetWarIndex();
        this.size = calculateSize();
    }
    
    @Override
    public V getLeader() {
    	return leader;
    }

    /**
     * 重置战斗位置，超过10个的成员会被移出阵型
     */
    protected void resetWarIndex() {
        // index walks every slot, null or not, so a unit's position equals its array slot, while
        // count tracks only the units kept. Example: with twelve non-null units, the first ten get
        // positions 0 to 9, and the eleventh and twelfth get EMPTY_INDEX and have their slots
        // nulled.
        byte index = 0;
        byte count = 0;
        for (V unit : members) {
            try {
                if (unit != null) {
                    if (count > 9) {
                        setWarIndex(unit, EMPTY_INDEX);
                        members[index] = null;
                        index++;
                    } else {
                        setWarIndex(unit, index);
                        count++;
                        index++;
                    }
                } else {
                    index++;
                }
            } catch (Throwable e) {
                index++;
                throw e;
            }
        }

    }

    /**
     * 设置战斗位置
     * 
     * @param unit
     * @param warIndex
     */
    protected abstract void setWarIndex(V unit, byte warIndex);

    /**
     * Counts non-null slots. It is called only from init; after that, set maintains size
     * incrementally.
     */
    protected byte calculateSize() {
        byte size = 0;
        for (V unit : members) {
            if (unit != null) {
                size++;
            }
        }
        return size;
    }

    /**
     * 创建成员容器
     */
    protected abstract V[] createMembers();
    
    

    @Override
    public int indexOf(final V unit) {
        // Matches by reference, not equals, and returns the slot index, which is also the unit's
        // battle position.
        if (members == null) {
            return -1;
        }
        for (int i = 0; i < members.length; i++) {
            if (members[i] != null) {
                if (members[i] == unit) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public boolean contains(final V unit) {
        if (members == null) {
            return false;
        }
        for (V tmp : members) {
            if (tmp == null) {
                continue;
            }
            if (tmp == unit) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Matches on profession type, the same test used by getFirstByTemplateId, allOfTemplateId and
     * getFirst.
     */
    @Override
    public boolean contains(int templateId) {
		if (members == null) {
            return false;
        }
        for (V tmp : members) {
            if (tmp == null) {
                continue;
            }
            if (tmp.getProfessionType() == templateId) {
                return true;
            }
        }
        return false;
	}
    
    @Override
	public V getFirstByTemplateId(int templateId) {
		 if (members == null) {
	            return null;
	        }
	     for (V tmp : members) {
	            if (tmp == null) {
	                continue;
	            }
	            if (tmp.getProfessionType() == templateId) {
	                return tmp;
	            }
	        }
		 return null;
	}

    @Override
    public Collection<V> allOfTemplateId(int templateId) {
        // Returns null only when there is no array; otherwise it returns a new list, which is
        // empty when no member matches.
        if (members == null) { return null; }
        List<V> list = new ArrayList<V>(2);
        V member = null;
        for (int i = 0; i < members.length; i++) {
            member = members[i];
            if (member == null) {
                continue;
            }
            if (member.getProfessionType() == templateId) {
                list.add(member);
            }
        }
        return list;
    }
    

    @Override
    public V getFirst(int templateId) {
        if (members == null) { return null; }
        V member = null;
        for (int i = 0; i < members.length; i++) {
            member = members[i];
            if (member == null) {
                continue;
            }
            if (member.getProfessionType() == templateId) { return member; }
        }
        return null;
    }

    @Override
    public V get(long instanceId) {
        if (members == null) { return null; }
        V member = null;
        for (int i = 0; i < members.length; i++) {
            member = members[i];
            if (member == null) {
                continue;
            }
            if (member.getInstanceId() == instanceId) { return member; }
        }
        return null;
    }

    @Override
    public void set(final byte index, final V unit) {
        // A displaced occupant loses its position and its count. Putting a unit back into the slot
        // it already holds changes nothing.
        V exist = members[index];
        if (exist != null) {
            if (exist == unit) {
                return;
            }
            setWarIndex(exist, EMPTY_INDEX);
            size--;
        }
        int idx;
        if (unit != null) {
            // A unit already in another slot is moved: its old slot is cleared and size stays the
            // same, because it was already counted. Example: size 3 with unit A at slot 2; setting
            // A into empty slot 5 leaves size 3 with A at 5, while a new unit put into empty slot
            // 5 makes size 4. Passing null just empties the slot.
            idx = this.indexOf(unit);
            if (idx != -1) {
                this.members[idx] = null;
            } else {
                size++;
            }
            setWarIndex(unit, index);
        }
        this.members[index] = unit;
    }

    @Override
    public V getByIndex(final int index) {
        return members[index];
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public boolean isEmpty() {
        if (size() < 1) {
            return true;
        }
        return false;
    }

    @Override
    public int leaderIndex() {
        // With no leader, or a leader that sits in no slot, the result is -1.
        if (leader == null) {
            return -1;
        }
        return this.indexOf(leader);
    }

    @Override
    public V[] array() {
        // Returns the live slot array, so writes through it change neither size nor any unit's war
        // position.
        return members;
    }
    
    protected int getBattleScore(V unit) {
        // A unit without info scores 0, so it stays top only when no other member scores higher.
        if (unit == null || unit.getInfo() == null) {
            return 0;
        }
        return unit.getInfo().getPower();
    }

    @Override
    public V getTopPowerUnit() {
        V top = null;
        // Same selection as randomLeader, but over the current slots; ties keep the earliest slot.
        for (V unit : members) {
            if (unit != null) {
                if (top == null) {
                    top = unit;
                } else if (getBattleScore(top) < getBattleScore(unit)) {
                    top = unit;
                }
            }

        }
        return top;
    }

    @Deprecated
    @Override
    public Collection<V>[] all() {
        // Always throws; array() gives the members instead.
        throw new UnsupportedOperationException("use array() method.");
    }

	@Override
	public UserUnit getUserUnit() {
		return userUnit;
	}
}
