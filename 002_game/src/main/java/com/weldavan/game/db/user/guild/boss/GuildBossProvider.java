/*
 * Loads one guild's boss record by guild id. When the database has no row, it builds a default
 * record with that guild id and queues its insert. The record's init runs on both paths before it
 * is returned, and later writes go through the same shared queue.
 */
package com.weldavan.game.db.user.guild.boss;

import com.weldavan.game.db.manager.AbstractOtherProvider;

public class GuildBossProvider extends AbstractOtherProvider<Integer, GuildBoss> {

    private final static GuildBossProvider DEFAULT = new GuildBossProvider();

    public static GuildBossProvider getDefault() {
        return DEFAULT;
    }

    private GuildBossDBQueue dbQueue = GuildBossDBQueue.getDefault();

    @Override
    protected GuildBoss create(Integer guildId) {
        // Direct DAO read by primary key; a null result means no row exists yet.
        GuildBoss guildBoss = dbQueue.getDao().queryByKey(guildId);
        if (guildBoss == null) {
            guildBoss = new GuildBoss();
            guildBoss.setGuildId(guildId);
            insertDB(guildBoss);
        }

        guildBoss.init();
        return guildBoss;
    }

    /**
     * 增加到数据库队列
     * 
     * @param guildBoss
     */
    public void insertDB(GuildBoss guildBoss) {
        dbQueue.insert(guildBoss);
    }

    /**
     * 增加到更新数据库队列
     * 
     * @param guildBoss
     */
    public void updateDB(GuildBoss guildBoss) {
        dbQueue.update(guildBoss);
    }

    /**
     * 删除数据库记录
     * 
     * @param guildBoss
     */
    public void deleteDB(GuildBoss guildBoss) {
        dbQueue.delete(guildBoss);
    }
}
