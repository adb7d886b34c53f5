/*
 * Write queue bound to the dragon cave record DAO, which init takes from that DAO's shared
 * instance.
 */
package com.weldavan.game.db.user.dragoncave;

import com.weldavan.db.queue.AbstractDBQueue;

public class PlayerDragonCaveRecordDBQueue extends AbstractDBQueue<PlayerDragonCaveRecord, PlayerDragonCaveRecordDaoImpl> {
  private static final PlayerDragonCaveRecordDBQueue DEFAULT = new PlayerDragonCaveRecordDBQueue();

  public static PlayerDragonCaveRecordDBQueue getDefault() {
    return DEFAULT;
  }

  @Override
  protected void init() {
    this.daoImpl = PlayerDragonCaveRecordDaoImpl.getDefault();
  }
}
