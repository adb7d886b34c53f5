/*
 * Write queue bound to the dragon cave mission DAO, which init takes from that DAO's shared
 * instance.
 */
package com.weldavan.game.db.user.dragoncave;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerDragonCaveMissionDBQueue extends AbstractDBQueue<PlayerDragonCaveMission, PlayerDragonCaveMissionDaoImpl> {
  private static final PlayerDragonCaveMissionDBQueue DEFAULT = new PlayerDragonCaveMissionDBQueue();

  public static PlayerDragonCaveMissionDBQueue getDefault() {
    return DEFAULT;
  }

  @Override
  protected void init() {
    this.daoImpl = PlayerDragonCaveMissionDaoImpl.getDefault();
  }
}
