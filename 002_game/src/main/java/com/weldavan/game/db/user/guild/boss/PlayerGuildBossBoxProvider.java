/*
 * Builds each player's guild boss box set and keeps it in step with the box configs. create loads
 * the player's rows. When they don't cover the configs, newBossBoxs adds a status-0 box for each
 * missing config id and queues its insert. newInstance does the same for every config. The insert,
 * update and delete helpers share one queue.
 */
package com.weldavan.game.db.user.guild.boss;

import com.weldavan.game.db.data.guild.boss.GuildBossBoxConfig;
import com.weldavan.game.db.data.guild.boss.GuildBossBoxConfigProvider;
import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.user.set.PlayerGuildBossBoxSet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PlayerGuildBossBoxProvider extends AbstractUserProvider<Integer, PlayerGuildBossBoxSet> {

    private final static PlayerGuildBossBoxProvider DEFAULT = new PlayerGuildBossBoxProvider();

    public static PlayerGuildBossBoxProvider getDefault() {
        return DEFAULT;
    }

    private PlayerGuildBossBoxDBQueue dbQueue = PlayerGuildBossBoxDBQueue.getDefault();
    private GuildBossBoxConfigProvider guildBossBoxConfigProvider = GuildBossBoxConfigProvider.getDefault();

    @Override
    protected PlayerGuildBossBoxSet create(Integer playerId) {
        List<PlayerGuildBossBox> list = dbQueue.getDao().queryListByKeys(new Object[] { playerId });
        // The repair runs when the row count differs from the config count, or when the set's keys
        // lack any config key. For example, configs 1, 2 and 3 with stored boxes 1 and 3 give a
        // new box 2, and the list becomes 2, 1, 3, with new boxes first.
        if (list.size() != guildBossBoxConfigProvider.size() || !new PlayerGuildBossBoxSet(list).keys().containsAll(guildBossBoxConfigProvider.keys())) {// 需要初始化
            List<PlayerGuildBossBox> infos = newBossBoxs(playerId, list);
            // When the stored rows only exceed the configs, nothing new is made and the loaded
            // list is kept, extra rows included.
            if (!infos.isEmpty()) {
                infos.addAll(list);
                list = infos;
            }
        }
        return new PlayerGuildBossBoxSet(list);
    }

    @Override
    protected PlayerGuildBossBoxSet newInstance(Integer playerId) {
        List<PlayerGuildBossBox> list = newBossBoxs(playerId, null);
        return new PlayerGuildBossBoxSet(list);
    }

    private List<PlayerGuildBossBox> newBossBoxs(int playerId, List<PlayerGuildBossBox> olds) {
        // 初始化
        List<GuildBossBoxConfig> configs = new ArrayList<GuildBossBoxConfig>(guildBossBoxConfigProvider.values());
        // The configs are a copy. Each config whose id already has a stored box is removed from
        // it, so only the missing ids remain; with null or empty olds, every config remains.
        if (olds != null && !olds.isEmpty()) {// 过滤旧的数据
            Iterator<GuildBossBoxConfig> it = configs.iterator();
            while (it.hasNext()) {
                GuildBossBoxConfig config = it.next();
                for (PlayerGuildBossBox old : olds) {
                    if (old.getId() == config.getId()) {
                        it.remove();
                        break;
                    }
                }
            }
        }

        List<PlayerGuildBossBox> list = new ArrayList<PlayerGuildBossBox>();
        for (GuildBossBoxConfig config : configs) {
            PlayerGuildBossBox box = new PlayerGuildBossBox();
            box.setPlayerId(playerId);
            box.setId(config.getId());
            // Only player, id and status are set before the insert is queued; the box is also
            // returned for the in-memory set.
            box.setStatus((byte) 0);
            insertDB(box);
            list.add(box);
        }

        return list;
    }

    public void insertDB(PlayerGuildBossBox box) {
        dbQueue.insert(box);
    }

    public void updateDB(PlayerGuildBossBox box) {
        dbQueue.update(box);
    }

    public void deleteDB(PlayerGuildBossBox box) {
        dbQueue.delete(box);
    }
}
