/*
 * Keeps each player's set of toner slots in the cache and creates any slot missing from index 0 up
 * to TONER_EXTRA_NUMBER, queuing each new slot as an insert. Changes to single slots go through
 * the toner DB queue with a fresh updateTime. For a global reset, resetBefore mails each player
 * the rewards still waiting in the table, reset clears the slots held in memory, and resetDB
 * clears the table in bulk. resetBefore has to run before resetDB, because resetDB empties the
 * rewards that resetBefore reads.
 */
package com.weldavan.game.db.user.practice;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.general.constants.RolePracticeConstants;
import com.weldavan.game.obj.other.RolePracticeToner;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.PlayerMailHelper;
import com.weldavan.game.user.helper.PlayerRolePracticeHelper;
import com.weldavan.game.user.set.PlayerRolePracticeTonerSet;
import com.weldavan.util.ItemUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerRolePracticeTonerProvider extends
        AbstractUserProvider<Integer, PlayerRolePracticeTonerSet> {

    private static final PlayerRolePracticeTonerProvider DEFAULT = new PlayerRolePracticeTonerProvider();

    public static PlayerRolePracticeTonerProvider getDefault() {
        return DEFAULT;
    }

    private PlayerRolePracticeTonerDBQueue dbQueue = PlayerRolePracticeTonerDBQueue.getDefault();

    @Override
    protected PlayerRolePracticeTonerSet create(Integer playerId) {

        List<PlayerRolePracticeToner> list = dbQueue.getDao()
                .queryListByKeys(new Object[] { playerId });

        PlayerRolePracticeTonerSet set = new PlayerRolePracticeTonerSet(list);
        // Only a partial list triggers filling: with a constant of 3 and stored indices 0 and 2,
        // only index 1 is created.
        if (list.size() < RolePracticeConstants.TONER_EXTRA_NUMBER) {
            initAddtion(playerId, set);
        }

        return set;
    }

    @Override
    protected PlayerRolePracticeTonerSet newInstance(Integer k) {
        PlayerRolePracticeTonerSet set = new PlayerRolePracticeTonerSet(
                new ArrayList<PlayerRolePracticeToner>());
        initAddtion(k, set);
        return set;
    }

    /**
     * Indices already in the set are left alone; each new slot starts at state 0 with an empty
     * drop list and is queued for insert straight away.
     */
    private void initAddtion(int playerId, PlayerRolePracticeTonerSet set) {
        for (int i = 0; i < RolePracticeConstants.TONER_EXTRA_NUMBER; ++i) {
            if (!(set.containsKey(i))) {
                PlayerRolePracticeToner toner = new PlayerRolePracticeToner();
                toner.setPlayerId(playerId);
                toner.setIndex(i);
                toner.setState((byte) 0);
                toner.setDropItems(new ArrayList<DropItem>());
                set.put(toner);
                insertDB(toner);
            }
        }
    }

    /**
     * 向缓存和数据库插入数据
     * 
     * @param data
     */
    public void insertDB(PlayerRolePracticeToner data) {
        data.setUpdateTime(new Date());
        dbQueue.insert(data);
    }

    /**
     * 更新内存和数据库数据
     * 
     * @param data
     */
    public void updateDB(PlayerRolePracticeToner data) {
        data.setUpdateTime(new Date());
        dbQueue.update(data);
    }

    /**
     * 从缓存和数据库删除数据
     * 
     * @param data
     */
    public void deleteDB(PlayerRolePracticeToner data) {
        dbQueue.delete(data);
    }
    
    public void resetBefore() {
        // Flushes queued writes first so the bulk query below reads the current rows.
        dbQueue.flush();
        List<RolePracticeToner> toners = dbQueue.getDao().getAllToner();
        Map<Integer, List<DropItem>> maps = new HashMap<Integer, List<DropItem>>();
        // Rows of the same player are merged, so a player with two rewarded slots gets one
        // combined list and one mail.
        for (RolePracticeToner toner : toners) {
            List<DropItem> items = ItemUtil.parseItems(toner.getRewards());
            if (maps.get(toner.getPlayerId()) == null) {
                maps.put(toner.getPlayerId(), items);
            } else {
                maps.put(toner.getPlayerId(),
                        ItemUtil.merge(maps.get(toner.getPlayerId()), items));
            }
        }
        for (Map.Entry<Integer, List<DropItem>> map : maps.entrySet()) {
            // 发邮件
            PlayerMailHelper.getDefault().sendAttachMailByTemplate(
                    (short) 34, map.getKey(),
                    2701,
                    ItemUtil.formatItems(map.getValue()));
        }
    }

    /**
     * With auto set, a player whose set is not cached is skipped; without auto, get is called even
     * for an uncached player. Slots already at state 0 with no drops are left as they are.
     */
    public void reset(IUser user, boolean auto) {
        if (!containsKey(user.getId()) && auto) {
            return;
        }
        PlayerRolePracticeTonerSet set = get(user.getId());
        for (PlayerRolePracticeToner toner : set.values()) {
            if (toner.getState() == 0
                    && (toner.getDropItems() == null || toner.getDropItems().isEmpty())) {
                continue;
            }
            toner.setDropItems(new ArrayList<DropItem>());
            toner.setTonerRewards("");
            toner.setState((byte) 0);
            // Only a manual reset queues the database update; an auto reset changes the cached
            // objects alone.
            if (!auto) {
                dbQueue.update(toner);
            }
        }
        boolean online = user.isOnline();
        // The practice message is sent only for an auto reset of an online player.
        if (auto && online) {
            PlayerRolePracticeHelper.getDefault().sendPracticeMsg(user, false);
        }
    }
    
    /**
     * Flushes pending writes first so they are applied before the bulk reset rather than after it.
     */
    public void resetDB() {
        dbQueue.flush();
        dbQueue.getDao().resetAll();
    }

}
