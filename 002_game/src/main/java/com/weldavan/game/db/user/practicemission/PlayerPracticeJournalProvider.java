/*
 * Loads and caches each player's practice journal missions as a set, and adds any initial missions
 * the config lists that the database lacks. On first load, create queries all rows for the player,
 * fills gaps from the initial configs, and queues each new row for insert. getReset then runs the
 * open check on a newly created set. insertDB and updateDB stamp the update time before queueing.
 * clearCache flushes pending writes around emptying the cache, under the shared lock.
 */
package com.weldavan.game.db.user.practicemission;

import com.weldavan.game.db.data.practicemission.PracticeJournalMissionConfig;
import com.weldavan.game.db.data.practicemission.PracticeJournalMissionConfigProvider;
import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.PlayerPracticeMissionHelper;
import com.weldavan.game.user.helper.UserHelper;
import com.weldavan.game.user.set.PlayerPracticeJournalSet;

import java.util.Date;
import java.util.List;

/**
 * @Description 玩家试炼日志任务数据管理
 */
public class PlayerPracticeJournalProvider extends AbstractUserProvider<Integer, PlayerPracticeJournalSet> {
    /** 默认实例 */
    private static final PlayerPracticeJournalProvider DEFAULT = new PlayerPracticeJournalProvider();

    /**
     * 获取默认实例
     */
    public static PlayerPracticeJournalProvider getDefault() {
        return DEFAULT;
    }

    /** 数据库更新队列 */
    private PlayerPracticeJournalDBQueue dbQueue = PlayerPracticeJournalDBQueue.getDefault();

    private PracticeJournalMissionConfigProvider practiceJournalMissionConfigProvider = PracticeJournalMissionConfigProvider
            .getDefault();

    @Override
    protected PlayerPracticeJournalSet create(Integer playerId) {
        List<PlayerPracticeJournal> list = dbQueue.getDao()
                .queryListByKeys(new Object[] { playerId });
        PlayerPracticeJournalSet set = new PlayerPracticeJournalSet(list);
        // 数量与初始任务数不一致时补全缺失的初始任务
        if (list.size() == practiceJournalMissionConfigProvider.getInitSize()) {
            return set;
        }
        PlayerPracticeJournal data;
        for (PracticeJournalMissionConfig config : practiceJournalMissionConfigProvider.valuesByInit()) {
            // Existing rows are kept as loaded; only ids absent from the set get a new row.
            if (set.containsKey(config.getId())) {
                continue;
            }

            data = new PlayerPracticeJournal();
            data.setPlayerId(playerId);
            data.setMissionId(config.getId());
            // A new row starts with its current mission equal to its own mission id, and with
            // progress from the config's fresh progress map.
            data.setCurMissionId(config.getId());
            data.setProgressMap(config.newProgressMap());

            // A config with no positive open id starts open, with status 1 when isReceive is true
            // and 0 otherwise. Any other config gets -1, the status the entity marks as not
            // opened.
            if (config.getOpenId() <= 0) {
                data.setStatus(config.isReceive() ? (byte) 1 : (byte) 0);
            } else {
                data.setStatus((byte) -1);
            }

            // Each missing mission is queued for insert before it joins the set, so the stored row
            // and the cached entry are created together.
            insertDB(data);
            set.put(data);
        }

        return set;
    }

    @Override
    protected PlayerPracticeJournalSet newInstance(Integer k) {
        return null;
    }

    public void insertDB(PlayerPracticeJournal playerPracticeJournal) {
        playerPracticeJournal.setUpdateTime(new Date());
        dbQueue.insert(playerPracticeJournal);
    }

    public void updateDB(PlayerPracticeJournal playerPracticeJournal) {
        playerPracticeJournal.setUpdateTime(new Date());
        dbQueue.update(playerPracticeJournal);
    }

    public void deleteDB(PlayerPracticeJournal playerPracticeJournal) {
        dbQueue.delete(playerPracticeJournal);
    }

    @Override
    protected void getReset(Integer k, PlayerPracticeJournalSet v, boolean create) {
        if (create) {
            IUser user = UserHelper.getDefault().getUserByPlayerId(k);
            // Runs only when the set was just built, so the open check happens once per load and
            // not on every cache hit.
            PlayerPracticeMissionHelper.getDefault().checkOpen(user, v, true);
        }
    }

    public void clearCache() {
        lock.lock();
        try {
            // Pending writes are flushed before the cache is cleared and once more after, all
            // while holding the lock. Any error is printed and the lock is still released in
            // finally.
            dbQueue.flush();
            dataMap.clear();
            dbQueue.flush();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

}
