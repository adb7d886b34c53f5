/*
 * Keeps one PlayerDragonCave per player in memory, loaded from the database by player id or
 * created with default challenge and helper counts when no row exists. All writes go through the
 * dragon cave DB queue, and init is called on each object before it is handed out.
 */
package com.weldavan.game.db.user.dragoncave;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.general.constants.DragonCaveConstants;

import java.util.Date;

public class PlayerDragonCaveProvider extends AbstractUserProvider<Integer, PlayerDragonCave> {
  private static final PlayerDragonCaveProvider DEFAULT = new PlayerDragonCaveProvider();

  public static PlayerDragonCaveProvider getDefault() {
    return DEFAULT;
  }

  private PlayerDragonCaveDBQueue dbQueue;

  public PlayerDragonCaveProvider() {
    this.dbQueue = PlayerDragonCaveDBQueue.getDefault();
  }

  @Override
  protected PlayerDragonCave create(Integer playerId) {
    // When a row exists it is loaded and given init, with no insert.
    PlayerDragonCave dragonCave = dbQueue.getDao().queryByKey(playerId);
    if (dragonCave == null) {
      dragonCave = newInstance(playerId);
    } else {
      dragonCave.init();
    }
    return dragonCave;
  }

  @Override
  protected PlayerDragonCave newInstance(Integer k) {
    // A new entity starts with the default challenge and helper numbers, the same values
    // resetDaily restores, plus the current time.
    final PlayerDragonCave dragonCave = new PlayerDragonCave();
    dragonCave.setPlayerId(k);
    dragonCave.setChallengeNum(DragonCaveConstants.DEFAULT_CHALLENGE_NUM);
    dragonCave.setHelpNum(DragonCaveConstants.DEFAULT_HELPER_NUM);
    dragonCave.setUpdateTime(new Date());
    // The insert is queued before init runs, so it is written even if the player never changes
    // anything.
    insertDB(dragonCave);
    dragonCave.init();
    return dragonCave;
  }

  public void insertDB(PlayerDragonCave playerDragonCave) {
    dbQueue.insert(playerDragonCave);
  }

  public void updateDB(PlayerDragonCave playerDragonCave) {
    dbQueue.update(playerDragonCave);
  }

  public void deleteDB(PlayerDragonCave playerDragonCave) {
    dbQueue.delete(playerDragonCave);
  }
}
