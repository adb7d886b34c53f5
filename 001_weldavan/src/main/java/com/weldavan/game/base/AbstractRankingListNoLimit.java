/*
 * Keeps a sorted ranking list with no upper bound on its size. update and add insert or change an
 * entry by key and then call sort, which orders the list by the entries' compareTo and writes
 * 1-based ranks by position. updateNotSort and addNotSort make the same changes without sorting,
 * so list order and stored ranks stay stale until sort() is next called. A reentrant lock guards
 * lookups and mutations, letting locked methods call sort while holding it. Subclasses supply
 * init, create and sendRankMsg.
 */
package com.weldavan.game.base;

import com.weldavan.game.db.data.rank.RankConfigProvider;
import com.weldavan.game.obj.user.IUser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 排行榜对象
 *
 */
public abstract class AbstractRankingListNoLimit<K extends Number, T extends BaseRankInfo<K, N>, N extends Number> {
    /**
     * 锁
     */
    protected ReentrantLock lock = new ReentrantLock(false);
    /**
     * 日志
     */
    protected Logger logger = LoggerFactory.getLogger(this.getClass());
    /**
     * 排行榜类型
     */
    protected int type;
    /**
     * 排行榜数据列表
     */
    protected List<T> rankList;

    /**
     * 是否初始化
     */
    protected boolean init;

    /***
     * @param type 类型
     * @param capacity 列表初始容量
     * @param initCapacity 是否初始化排行数据
     */
    public AbstractRankingListNoLimit(int type, int capacity, boolean initCapacity) {
        // init() runs inside this constructor, before subclass field initializers have executed,
        // so a subclass init cannot rely on its own instance fields yet.
        this.type = type;
        setCapacity(capacity);
        if (initCapacity) {
            init();
        }
        init = true;
    }

    public AbstractRankingListNoLimit(int type, boolean initCapacity) {
        this.type = type;
        // The configured capacity for this type is used here only as the initial list size, not as
        // a limit.
        setCapacity(RankConfigProvider.getDefault().getRankCapacity(type));
        if (initCapacity) {
            init();
        }
        init = true;
    }

    /**
     * 设置容量
     *
     * @param capacity
     */
    public void setCapacity(int capacity) {
        // Only sizes the backing ArrayList on the first call. No capacity is stored, so later
        // calls have no effect.
        if (rankList == null) {
            rankList = new ArrayList<T>(capacity);
        }
    }

    /**
     * 初始化命名榜排行数据
     */
    protected abstract void init();

    public int getType() {
        return this.type;
    }

    /**
     * 获取所有数据
     *
     * @return
     */
    public Collection<T> values() {
        // Returns the live list, not a copy, and reads it without the lock. After addNotSort or
        // updateNotSort its order may not match the values.
        return rankList;
    }

    public T getTop() {
        if (rankList.isEmpty()) {
            return null;
        }
        return rankList.get(0);
    }

    /**
     * 获取最后一个信息
     *
     * @return
     */
    public T getLast() {
        int size = rankList.size();
        if (size < 1) {
            return null;
        }
        return rankList.get(size - 1);
    }

    /**
     * 根据ID查找对应的数据
     *
     * @param k
     * @return
     */
    public T getByKey(K k) {
        lock.lock();
        try {
            for (T t : rankList) {
                if (t.getKey().equals(k)) {
                    return t;
                }
            }

            return null;
        } finally {
            lock.unlock();
        }
    }

    /**
     * 根据ID查找对应的数据
     *
     * @param
     * @return
     */
    public T getById(int id) {
        lock.lock();
        try {
            for (T t : rankList) {
                if (t.getId() == id) {
                    return t;
                }
            }

            return null;
        } finally {
            lock.unlock();
        }
    }

    /**
     * 获取第N名的数据信息
     *
     * @param index
     * @return
     */
    public T get(int index) {
        return rankList.get(index);
    }

    /**
     * 根据位置获取数据列表
     *
     * @param beginIndex 开始索引
     * @param length     长度
     * @return
     */
    public List<T> getValues(int beginIndex, int length) {
        List<T> ts = new ArrayList<T>(length);

        int endIndex = beginIndex + length;

        lock.lock();
        try {
            // Only the end index is clamped. With 5 entries, beginIndex 3 and length 10 give
            // endIndex 13, clamped to 5, returning the entries at 3 and 4.
            endIndex = Math.min(rankList.size(), endIndex);

            for (int i = beginIndex; i < endIndex; i++) {
                ts.add(rankList.get(i));
            }

            return ts;
        } finally {
            lock.unlock();
        }
    }

    /**
     * 移除指定ID的数据
     *
     * @param
     * @return
     */
    public T remove(K key) {

        lock.lock();
        try {
            for (Iterator<T> iterator = rankList.iterator(); iterator.hasNext(); ) {
                T t = iterator.next();
                if (t.getKey().equals(key)) {
                    // The iterator's own remove avoids a ConcurrentModificationException, and the
                    // sort that follows renumbers the entries left behind.
                    iterator.remove();
                    sort();
                    return t;
                }
            }

            return null;
        } finally {
            lock.unlock();
        }
    }

    /**
     * 清空排行数据
     */
    public void clear() {
        rankList.clear();
    }

    public int size() {
        return rankList.size();
    }

    public boolean isEmpty() {
        return rankList.isEmpty();
    }

    /**
     * 根据排行基类更新排行榜
     *
     * @param t
     * @return true：更新成功; false 更新失败
     */
    public boolean update(T t) {

        lock.lock();
        try {
            // A matching key copies t's value and update time onto the stored entry; t is added
            // only when the key is new.
            if (check(t.getKey(), t.getUpdateTime(), t.getValue()) != null) {
                sort();
                return true;
            }

            return add(t);
        } finally {
            lock.unlock();
        }
    }

    /**
     * 检查ID是否存在排行榜中
     *
     * @param id
     * @param updateTime
     * @param
     * @return 存在，返回更新后的数据
     */
    protected T check(K id, Date updateTime, Object... param) {
        // param[0] must exist and is cast unchecked to N as the new value. A null updateTime
        // becomes the current time.
        for (T other : rankList) {
            if (other.getKey().equals(id)) {
                other.setValue((N) param[0]);
                if (updateTime != null) {
                    other.setUpdateTime(updateTime);
                } else {
                    other.setUpdateTime(new Date());
                }
                return other;
            }
        }
        return null;
    }

    /**
     * 添加一个排行信息，不重新排序
     *
     * @param t
     * @return
     */
    protected boolean addNotSort(T t) {
        // Appends at the end whatever the entry's standing, and sets no rank, so getTop, get and
        // indexOfByKey ignore it until sort() runs.
        rankList.add(t);
        return true;
    }

    /**
     * 添加一个排行信息
     *
     * @param t
     * @return
     */
    protected boolean add(T t) {

        // Every insertion is accepted and the whole list is re-sorted, so the list grows by one
        // entry per new key.
        rankList.add(t);
        sort();
        return true;
    }

    /**
     * 批量删除指定key的数据
     *
     * @param ks
     */
    public void dels(K... ks) {
        if (ks == null || ks.length == 0) {
            return;
        }

        lock.lock();
        try {
            for (K k : ks) {
                // Removes at most one entry per key. remove(Object) relies on equals, which for
                // BaseRankInfo is identity, so the instance just found is the one removed.
                for (int index = 0; index < rankList.size(); index++) {
                    T other = rankList.get(index);
                    if (other.getKey().equals(k)) {
                        rankList.remove(other);
                        break;
                    }
                }
            }

            // A single sort after all removals renumbers the remaining entries, even when nothing
            // matched.
            sort();
        } finally {
            lock.unlock();
        }
    }

    /**
     * 创建一个ranktInfo 对象
     *
     * @param id
     * @param updateTime
     * @param
     * @return
     */
    protected abstract T create(K id, Date updateTime, Object... param);

    /**
     * 玩家进入排行榜，游戏主动提示
     *
     * @param type   排行类别
     * @param curRank   排名
     */
    public abstract void sendRankMsg(IUser iu, int type, int curRank);

    /**
     * 添加或更新一个数据，N类型数据，不重新排序
     *
     * @param id
     * @param updateTime
     * @param param
     * @return
     */
    public boolean updateNotSort(K id, Date updateTime, Object... param) {
        lock.lock();
        try {
            // An existing entry's value is overwritten but not re-sorted, so its position and rank
            // keep reflecting the old value.
            if (check(id, updateTime, param) != null) {
                return true;
            }
            T t = create(id, updateTime, param);
            return addNotSort(t);
        } finally {
            lock.unlock();
        }
    }
    /**
     * 添加或更新一个数据，N类型数据
     *
     * @param id
     * @param updateTime
     * @param param
     * @return
     */
    public boolean update(K id, Date updateTime, Object... param) {
        lock.lock();
        try {
            if (check(id, updateTime, param) != null) {
                sort();
                return true;
            }
            T t = create(id, updateTime, param);
            return add(t);
        } finally {
            lock.unlock();
        }
    }

    /**
     * 对排行数据重新排序
     */
    public void sort() {
        // Checked before the lock is taken; the size is read again under the lock.
        if (rankList.isEmpty()) {
            return;
        }

        lock.lock();
        try {
            int size = rankList.size();
            if (size < 1) {
                return;
            } else if (size < 2) {
                rankList.get(0).setRanking(1);
                return;
            }

            try {
                // Orders by each entry's compareTo. A failure is only logged, and ranks are still
                // assigned from the current list order.
                Collections.sort(rankList);
            } catch (Throwable e) {
                logger.error("size : " + size, e);
            }


            try {
                execRankings();
            } catch (Throwable e) {
                logger.error("", e);
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * 对排行数据重新排名，如果该榜单特殊需要重载该方法
     */
    protected void execRankings() {
        // Writes rank = position + 1, so after a sort of three entries they hold ranks 1, 2 and 3,
        // even if two compare equal.
        int index = 0;
        for (T tmp : rankList) {
            index++;
            tmp.setRanking(index);
        }
    }

    /**
     * 判断PK的两个数据，谁排名靠前<br>
     *
     * @return true, t1 排名 <= t2; false t1 > t2
     */
    protected boolean compare(T t1, T t2) {
        // True when t1 sorts before t2 or compares equal to it.
        if (t1.compareTo(t2) <= 0) {
            return true;
        }

        return false;
    }

    /**
     * 获取id的排行位置
     *
     * @param id
     * @return -1：不存在
     */
    public int indexOfByKey(K id) {
        lock.lock();
        try {
            // Returns a 0-based position, or -1 when the key is absent; after a sort this is the
            // entry's rank minus one.
            int index = 0;
            for (T tmp : rankList) {
                if (tmp.getKey().equals(id)) {
                    return index;
                }
                index++;
            }

            return -1;
        } finally {
            lock.unlock();
        }
    }

    /**
     * 获取数据的排名位置
     *
     * @param t
     * @return
     */
    public int indexOf(T t) {
        lock.lock();
        try {
            int index = 0;
            for (T tmp : rankList) {
                // equals is identity for BaseRankInfo, so an entry with the same key but a
                // different instance is not found.
                if (tmp.equals(t)) {
                    return index;
                }
                index++;
            }

            return -1;
        } finally {
            lock.unlock();
        }
    }

    /**
     * 查找第一名的数据
     *
     * @return
     */
    protected T getFirstRank() {
        if (rankList.isEmpty()) {
            return null;
        }

        return rankList.get(0);
    }

    /**
     * 是否为降序
     *
     * @return
     */
    protected boolean isDesc() {
        return true;
    }

    /**
     * 转换小id=》大id
     *
     * @return
     */
    public Map<Integer, K> toRKMap() {
        if (rankList.isEmpty()) {
            return new HashMap<Integer, K>();
        }

        Map<Integer, K> ranksMap = new HashMap<Integer, K>();
        // Works on an unlocked copy. Entries added without a sort keep whatever ranking they were
        // created with, and duplicate rankings keep only the last key.
        List<T> ts = new ArrayList<T>(rankList);
        for (T t : ts) {
            ranksMap.put(t.getRanking(), t.getKey());
        }

        return ranksMap;
    }
}
