/*
 * Builds and holds one PlayerRoleUnitSet per player id from that player's role rows and spell
 * rows, and passes role and spell writes to two DB queues. create reads the roles first, wraps
 * each in a PlayerRoleUnit and records the highest instance id. It then reads the spells and
 * attaches each one to the unit with the same instance id. The write methods stamp timestamps on
 * the object before queueing it.
 */
package com.weldavan.game.db.user.role;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.set.PlayerRoleUnitSet;
import com.weldavan.game.user.unit.PlayerRoleUnit;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlayerRoleUnitProvider
        extends
        AbstractUserProvider<Integer, PlayerRoleUnitSet> {

    /** 单例对象 */
    private static final PlayerRoleUnitProvider DEFAULT = new PlayerRoleUnitProvider();

    /**
     * 获取单例对象
     */
    public static PlayerRoleUnitProvider getDefault() {
        return DEFAULT;
    }

    private PlayerRoleDBQueue dbQueue;

    private PlayerRoleSpellDBQueue spellDBQueue;

    public PlayerRoleUnitProvider() {
        dbQueue = PlayerRoleDBQueue.getDefault();
        spellDBQueue = PlayerRoleSpellDBQueue.getDefault();
    }

    @Override
    protected PlayerRoleUnitSet create(Integer playerId) {
        // Roles load first because spells are matched onto them by instance id; with no roles the
        // spell query never runs.
        List<PlayerRole> list = dbQueue.getDao().queryListByKeys(new Object[] { playerId });
        if (!list.isEmpty()) {
            long maxInsId = 0;
            List<PlayerRoleUnit> units = new ArrayList<>();
            for (PlayerRole playerRole : list) {
                // Keeps the largest instance id seen, e.g. ids 3, 7, 5 leave 7, which goes to the
                // set constructor.
                if (maxInsId == 0 || maxInsId < playerRole.getInstanceId()) {
                    maxInsId = playerRole.getInstanceId();
                }
                units.add(new PlayerRoleUnit(playerRole));
            }

            PlayerRoleUnitSet playerRoleUnitSet = new PlayerRoleUnitSet(units, maxInsId);

            List<PlayerRoleSpell> spells = spellDBQueue.getDao().queryListByKeys(new Object[] {
                    playerId
            });

            PlayerRoleUnit playerRoleUnit;
            for (PlayerRoleSpell spell : spells) {
                // A spell left out here still keeps its row in the table, since nothing deletes
                // it.
                playerRoleUnit = playerRoleUnitSet.get(spell.getInstanceId());
                if (playerRoleUnit == null) {// 技能所属角色不存在时跳过
                    continue;
                }
                playerRoleUnit.addSpell(spell);
            }

            return playerRoleUnitSet;
        }
        // A player with no roles gets an empty set with max instance id 0, the same result
        // newInstance gives.
        return new PlayerRoleUnitSet(new ArrayList<PlayerRoleUnit>(), 0L);
    }

    @Override
    protected PlayerRoleUnitSet newInstance(Integer playerId) {
        return new PlayerRoleUnitSet(new ArrayList<PlayerRoleUnit>(), 0L);
    }

    public PlayerRoleUnit getPlayerRole(IUser user, long instanceId) {
        // A null user or an instance id of 0 or below returns null before get is called for the
        // player's set.
        if (user != null && instanceId > 0) {
            return get(user.getId()).get(instanceId);
        }
        return null;
    }

    public void insertRole(PlayerRoleUnit playerRoleUnit) {
        playerRoleUnit.setCreateTime(new Date());
        // Update time is taken from the create time just set, so both columns record the same
        // instant.
        playerRoleUnit.setUpdateTime(playerRoleUnit.getCreateTime());
        dbQueue.insert(playerRoleUnit.getPlayerRole());
    }

    public void updateRole(PlayerRoleUnit playerRoleUnit) {
        playerRoleUnit.setUpdateTime(new Date());
        dbQueue.update(playerRoleUnit.getPlayerRole());
    }

    public void deleteRole(PlayerRoleUnit playerRoleUnit) {
        // Queues only the role row; that role's spell rows need their own deleteSpell calls.
        dbQueue.delete(playerRoleUnit.getPlayerRole());
    }

    public void insertSpell(PlayerRoleSpell playerRoleSpell) {
        playerRoleSpell.setUpdateTime(new Date());
        spellDBQueue.insert(playerRoleSpell);
    }

    public void updateSpell(PlayerRoleSpell playerRoleSpell) {
        playerRoleSpell.setUpdateTime(new Date());
        spellDBQueue.update(playerRoleSpell);
    }

    public void deleteSpell(PlayerRoleSpell playerRoleSpell) {
        spellDBQueue.delete(playerRoleSpell);
    }
}
