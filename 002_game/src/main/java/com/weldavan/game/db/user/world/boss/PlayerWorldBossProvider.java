/*
 * Loads and resets world boss data for each player. create reads the stored row and parses its
 * records. If there is no row, it builds one whose number starts at the init value of recover
 * resource config 11 and queues its insert. reset raises one player's number to that init value.
 * resetDB and resetSeasonDB flush pending writes, then run the DAO's bulk daily or season update.
 */
package com.weldavan.game.db.user.world.boss;

import com.weldavan.game.db.data.RecoverResourceConfig;
import com.weldavan.game.db.data.RecoverResourceConfigProvider;
import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.obj.user.IUser;

/**
 * 世界boss管理
 * 
 */
public class PlayerWorldBossProvider extends AbstractUserProvider<Integer, PlayerWorldBoss> {

    private static final PlayerWorldBossProvider DEFAULT = new PlayerWorldBossProvider();

    public static PlayerWorldBossProvider getDefault() {
        return DEFAULT;
    }

    private PlayerWorldBossDBQueue dbQueue = PlayerWorldBossDBQueue.getDefault();

    @Override
    protected PlayerWorldBoss create(Integer playerId) {
        PlayerWorldBoss data = dbQueue.getDao().queryByKey(playerId);
        if (data == null) {
            data = newInstance(playerId);
        } else {
            // A loaded row only has its raw values text, so it is parsed here before the records
            // list is used.
            data.init();
        }

        return data;
    }

    @Override
    protected PlayerWorldBoss newInstance(Integer playerId) {
        PlayerWorldBoss data = new PlayerWorldBoss();

        data.setPlayerId(playerId);
        final RecoverResourceConfig rconfig = RecoverResourceConfigProvider.getDefault().get(11);
        if (rconfig != null) {
            // Without config 11, the new row keeps number 0.
            data.setNumber(rconfig.getInit());
        }

        dbQueue.insert(data);

        // Parses the empty values string, so records stays empty. This matches the path taken for
        // loaded rows.
        data.init();

        return data;
    }

    public void insertDB(PlayerWorldBoss data) {
        dbQueue.insert(data);
    }

    public void updateDB(PlayerWorldBoss data) {
        dbQueue.update(data);
    }

    public void deleteDB(PlayerWorldBoss data) {
        dbQueue.delete(data);
    }

    public void reset(IUser user, boolean auto) {
        // With auto set, players the provider does not already hold are skipped, so an automatic
        // reset does not fetch their data.
        if (!this.containsKey(user.getId()) && auto) {
            return;
        }
        PlayerWorldBoss data = get(user.getId());

        final RecoverResourceConfig rconfig = RecoverResourceConfigProvider.getDefault().get(11);
        if (rconfig == null) {
            return;
        }

        // The number is only raised, never lowered. A player at or above the init value is left as
        // is.
        if (data.getNumber() < rconfig.getInit()) {
            data.setNumber(rconfig.getInit());

            // An automatic reset changes only the object and queues no update.
            if (!auto) {
                updateDB(data);
            }
        }
    }

    public void resetDB() {
        final RecoverResourceConfig rconfig = RecoverResourceConfigProvider.getDefault().get(11);
        if (rconfig == null) {
            return;
        }
        // Queued writes are flushed first, so pending rows reach the table before the bulk update
        // rather than after it.
        dbQueue.flush();
        dbQueue.getDao().resetDaily(rconfig.getInit());
    }

    public void resetSeasonDB() {
        final RecoverResourceConfig rconfig = RecoverResourceConfigProvider.getDefault().get(11);
        if (rconfig == null) {
            return;
        }
        dbQueue.flush();
        // Same order as resetDB, but the season update also clears every player's stored challenge
        // records.
        dbQueue.getDao().resetSeason(rconfig.getInit());
    }

}
