/*
 * Keeps each player's dragon cave missions in memory as a PlayerDragonCaveMissionSet, loaded from
 * the database on first access, and sends writes through the mission DB queue. reset clears one
 * player's progress and mails the rewards of missions at status 1. resetDB flushes the queue and
 * then zeroes every row in one SQL update.
 */
package com.weldavan.game.db.user.dragoncave;

import com.weldavan.game.db.data.dragoncave.DragonCaveMissionConfig;
import com.weldavan.game.db.data.dragoncave.DragonCaveMissionConfigProvider;
import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.PlayerMailHelper;
import com.weldavan.game.user.set.PlayerDragonCaveMissionSet;
import com.weldavan.util.ItemUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class PlayerDragonCaveMissionProvider extends AbstractUserProvider<Integer, PlayerDragonCaveMissionSet> {
  private static final PlayerDragonCaveMissionProvider DEFAULT = new PlayerDragonCaveMissionProvider();

  public static PlayerDragonCaveMissionProvider getDefault() {
    return DEFAULT;
  }

  /**
   * Every insert, update and delete in this provider passes through this queue rather than hitting
   * the DAO directly.
   */
  private PlayerDragonCaveMissionDBQueue dbQueue;

  public PlayerDragonCaveMissionProvider() {
    this.dbQueue = PlayerDragonCaveMissionDBQueue.getDefault();
  }

  @Override
  protected PlayerDragonCaveMissionSet create(Integer playerId) {
    // A player with no rows gets a set built from an empty list.
    List<PlayerDragonCaveMission> list = dbQueue.getDao().queryListByKeys(new Object[]{playerId});
    return new PlayerDragonCaveMissionSet(list);
  }

  /**
   * Sets come only from create, which loads from the database; this method builds none.
   */
  @Override
  protected PlayerDragonCaveMissionSet newInstance(Integer k) {
    return null;
  }

  /**
   * Builds and queues a new mission for each config whose id is not already among olds. For
   * example, configs 1, 2, 3 with an old mission 2 yield new missions 1 and 3.
   */
  private List<PlayerDragonCaveMission> newMissions(int playerId, Collection<DragonCaveMissionConfig> configs,
      List<PlayerDragonCaveMission> olds) {
    // Works on a copy so that removing duplicates leaves the caller's collection unchanged.
    configs = new ArrayList<DragonCaveMissionConfig>(configs);
    // 去重
    if (olds != null && !olds.isEmpty()) {
      Iterator<DragonCaveMissionConfig> it = configs.iterator();
      while (it.hasNext()) {
        DragonCaveMissionConfig config = it.next();
        for (PlayerDragonCaveMission mission : olds) {
          if (mission.getMissionId() == config.getId()) {
            it.remove();
            break;
          }
        }
      }
    }
    List<PlayerDragonCaveMission> list = new ArrayList<PlayerDragonCaveMission>();
    for (DragonCaveMissionConfig config : configs) {
      PlayerDragonCaveMission mission = new PlayerDragonCaveMission();
      mission.setPlayerId(playerId);
      mission.setMissionId(config.getId());
      mission.setStatus((byte) 0);
      // Each new mission is queued for insert before it is returned; progress is left at the
      // entity's default.
      insertDB(mission);
      list.add(mission);
    }
    return list;
  }

  public void insertDB(PlayerDragonCaveMission playerDragonCaveMission) {
    dbQueue.insert(playerDragonCaveMission);
  }

  public void updateDB(PlayerDragonCaveMission playerDragonCaveMission) {
    dbQueue.update(playerDragonCaveMission);
  }

  public void deleteDB(Collection<PlayerDragonCaveMission> playerDragonCaveMission) {
    dbQueue.delete(playerDragonCaveMission);
  }

  public void insertDB(Collection<PlayerDragonCaveMission> playerDragonCaveMission) {
    dbQueue.insert(playerDragonCaveMission);
  }

  public void updateDB(Collection<PlayerDragonCaveMission> playerDragonCaveMission) {
    dbQueue.update(playerDragonCaveMission);
  }

  public void deleteDB(PlayerDragonCaveMission playerDragonCaveMission) {
    dbQueue.delete(playerDragonCaveMission);
  }
  /**
   * Zeroes progress and status on each changed mission and collects the rewards of those at status
   * 1 into one mail. For example, mission A at status 1 and mission B at progress 3, status 0 are
   * both zeroed, but only A's config resources go into the mail.
   */
  public void reset(IUser user, boolean auto) {
    // On an automatic reset, a player whose set is not already held is skipped without loading it.
    // A manual reset loads it through get.
    if(!containsKey(user.getId()) && auto) {
      // 没有任务数据,则不需要重置任务数据
      return;
    }
    PlayerDragonCaveMissionSet playerDragonCaveMissionSet = get(user.getId());
    List<DropItem> items;
    if (playerDragonCaveMissionSet.size() > 0) {
      items = new ArrayList<>();
      DragonCaveMissionConfig missionConfigBean;
      for (PlayerDragonCaveMission playerArenaMission : playerDragonCaveMissionSet.values()) {
        if (playerArenaMission.getProgress() == 0 && playerArenaMission.getStatus() == 0) {
          continue; // 未变化的不用重置
        }
        if (playerArenaMission.getStatus() == 1) {
          // 有奖励需要发送
          missionConfigBean = DragonCaveMissionConfigProvider.getDefault().get(playerArenaMission.getMissionId());
          // A mission whose config is missing is still reset, but it adds no reward.
          if (missionConfigBean != null) {
            ItemUtil.mergeResToItem(items, missionConfigBean.getResources());
          }
        }
        playerArenaMission.setProgress(0);
        playerArenaMission.setStatus((byte) 0);
        // Automatic resets change memory only; the database rows are expected to be cleared in
        // bulk, as resetDB does for these same columns.
        if (!auto) {
          updateDB(playerArenaMission);
        }
      }
      // Nothing is mailed when no mission had status 1.
      if (!items.isEmpty()) {
        // 发送奖励
        PlayerMailHelper.getDefault().sendAttachMailByTemplate((short) 31, user.getId(),
            2606, ItemUtil.formatItems(items), new Object[0]);
      }
    }
  }

  public boolean hasMission(int playerId) {
    // get loads the player's set if it is not held yet, so this check may query the database.
    PlayerDragonCaveMissionSet set = get(playerId);
    if (set.size() > 0) {
      return true;
    }
    return false;
  }

  public void resetDB() {
    // Flushing first lets pending queued writes reach the table before the bulk reset, so they
    // cannot land afterwards and undo it.
    dbQueue.flush();
    dbQueue.getDao().resetDaily();
  }
}
