/*
 * Holds a player's role units keyed by Long in a concurrent set, links each unit to its partner
 * after loading and issues new instance ids from an atomic counter. The other methods scan
 * dataMap. They pick the strongest unit by power, simple power or target quality, build a
 * five-slot formation of distinct templates, or count and test units by template id.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractConcurrentSet;
import com.weldavan.game.user.unit.PlayerRoleUnit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 角色单位集合
 */
public class PlayerRoleUnitSet extends AbstractConcurrentSet<Long, PlayerRoleUnit> {
    private static final long serialVersionUID = 1L;
    /**
     * 序列
     */
    private AtomicInteger sequence;

    /**
     * 构造函数
     *
     * @param list
     */
    public PlayerRoleUnitSet(List<PlayerRoleUnit> list, long maxInsId) {
        super(list);
        // The caller supplies maxInsId, and only its low 20 bits seed the counter, matching the
        // 20-bit shift in incrementId.
        if (maxInsId < 1) {
            sequence = new AtomicInteger(0);
        } else {
            sequence = new AtomicInteger((int) (maxInsId & 0xFFFFF));
        }

        // Linking runs after super(list) so that each loaded unit can be found in dataMap; when no
        // unit matches the link id, the link is cleared with unLink.
        for (PlayerRoleUnit role : list) {
            if (role.getLinkId() > 0) {
                PlayerRoleUnit linkRole = this.dataMap.get(role.getLinkId());
                if (linkRole != null) {
                    role.link(linkRole);
                } else {
                    role.unLink();
                }
            }
        }

    }

    /**
     * 自增
     *
     * @param playerId
     * @return
     */
    public long incrementId(int playerId) {
        // The player id goes in the high bits and the counter in the low 20: player 7 with counter
        // 3 yields 7340036.
        return (long) playerId << 20 | sequence.incrementAndGet();
    }

    /**
     * 获取角色集合中的最大 武力值
     *
     * @return
     */
    public PlayerRoleUnit getMaxPowerRole() {
        if (this.dataMap.isEmpty()) {
            return null;
        } else {
            PlayerRoleUnit target = null;
            for (PlayerRoleUnit role : dataMap.values()) {
                // Strict less-than keeps the first unit seen when powers tie, so ties follow map
                // iteration order.
                if (target == null || target.getPower() < role.getPower()) {
                    target = role;
                }
            }
            return target;
        }
    }

    /**
     * 获得全军中最大的单体数值
     *
     * @return
     */
    public PlayerRoleUnit getMaxSimplePowerRole() {
        if (this.dataMap.isEmpty()) {
            return null;
        } else {
            PlayerRoleUnit target = null;
            for (PlayerRoleUnit role : dataMap.values()) {
                // Same scan as getMaxPowerRole but ranked by simple power; the first unit seen
                // wins a tie.
                if (target == null || target.getSimplePower() < role.getSimplePower()) {
                    target = role;
                }
            }
            return target;
        }
    }

    /**
     * 获取最大评分的角色
     *
     * @return
     */
    public PlayerRoleUnit getMaxQualityRole() {
        if (this.dataMap.isEmpty()) {
            return null;
        } else {
            PlayerRoleUnit target = null;
            for (PlayerRoleUnit role : dataMap.values()) {
                // 阵营为7的角色不参与评分
                if (role.getCamp() == 7)
                    continue;

                // Higher target quality wins, and equal quality falls back to higher power;
                // returns null if every unit is camp 7.
                if (target == null || target.getTargetQuality() < role.getTargetQuality() || (target.getTargetQuality() == role.getTargetQuality() && target.getPower() < role.getPower())) {
                    target = role;
                }
            }
            return target;
        }
    }

    /**
     * 根据id获取士兵
     *
     * @param roleId
     * @return
     */
    public PlayerRoleUnit getRoleByRoleId(int roleId) {
        if (this.dataMap.isEmpty()) {
            return null;
        } else {
            PlayerRoleUnit target = null;
            for (PlayerRoleUnit role : dataMap.values()) {
                // This matches template id, not the map key; among copies of one template, the
                // same quality-then-power rule picks the best.
                if (roleId != role.getTemplateId())
                    continue;

                if (target == null || target.getTargetQuality() < role.getTargetQuality() || (target.getTargetQuality() == role.getTargetQuality() && target.getPower() < role.getPower())) {
                    target = role;
                }
            }
            return target;
        }
    }

    /**
     * 获取集合中的前 N 个高武力值的角色(N=五个位置的数量 5)
     *
     * @return
     */
    public List<PlayerRoleUnit> getFormationRoles() {
        // Returns null, not an empty list, when the set has no units.
        if (this.dataMap.isEmpty()) {
            return null;
        } else {
            List<PlayerRoleUnit> list = new ArrayList<PlayerRoleUnit>();
            // Each of up to five rounds picks the highest-power unit whose template id is not yet
            // in the list, so the result holds distinct templates and may hold fewer than five.
            for (int i = 0; i < 5; i++) {
                PlayerRoleUnit target = null;
                for (PlayerRoleUnit role : dataMap.values()) {
                    boolean cont = false;
                    if (!list.isEmpty()) {
                        for (PlayerRoleUnit playerRole : list) {
                            if (playerRole.getTemplateId() == role.getTemplateId()) {
                                cont = true;
                                break;
                            }
                        }
                    }

                    if (cont)
                        continue;

                    if (target == null || target.getPower() < role.getPower()) {
                        target = role;
                    }
                }

                // A null target means every template is already taken; for example, A at 100, A at
                // 90 and B at 80 give [A100, B80] after two rounds.
                if (target == null)
                    break;

                list.add(target);
            }

            return list;
        }
    }

    /**
     * 是否有目标对应的角色
     *
     * @param roleId
     * @return
     */
    public boolean hasRole(int roleId) {
        // Same test as isExist: true as soon as any unit has this template id.
        for (PlayerRoleUnit role : dataMap.values()) {
            if (role.getTemplateId() == roleId)
                return true;
        }
        return false;
    }

    /**
     * 获取同模板id的角色个数
     *
     * @param roleId
     * @return
     */
    public int count(int roleId) {
        int count = 0;
        // Counts every unit with this template id, so duplicates of one template each add one.
        for (PlayerRoleUnit playerRole : this.dataMap.values()) {
            if (playerRole.getTemplateId() == roleId) {
                count++;
            }
        }
        return count;
    }

    /**
     * @param roleId
     * @description 校验该角色是否存在
     */
    public boolean isExist(int roleId) {
        for (PlayerRoleUnit playerRole : this.dataMap.values()) {
            if (playerRole.getTemplateId() == roleId) {
                return true;
            }
        }
        return false;
    }
}
