/*
 * Lightweight view of a t_u_player_role row carrying only ten columns, with Lombok generating each
 * getter and setter plus the no-argument constructor that the row mapper and provider use to build
 * instances.
 */
package com.weldavan.game.db.user.role;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IgnoreTable;
import com.weldavan.game.user.helper.PlayerPreachAreaHelper;

import java.io.Serializable;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@IgnoreTable
@DBTable(value = "t_u_player_role", isCustomSql = true)
@NoArgsConstructor
public class PlayerRoleBase implements Serializable {

    private static final long serialVersionUID = 1L;

    @DBColumn(value = "instance_id", isKey = true)
    @Getter
    @Setter
    private long instanceId;

    @DBColumn(value = "player_id")
    @Getter
    @Setter
    private int playerId;

    @DBColumn(value = "template_id")
    @Getter
    @Setter
    private int templateId;

    @DBColumn(value = "quality")
    @Getter
    @Setter
    private byte quality;

    @DBColumn(value = "target_quality")
    @Getter
    @Setter
    private byte targetQuality;

    @DBColumn(value = "camp")
    @Getter
    @Setter
    private byte camp;

    @DBColumn(value = "star")
    @Getter
    @Setter
    private short star;

    @DBColumn(value = "level")
    @Getter
    @Setter
    private short level;

    @DBColumn(value = "power")
    @Getter
    @Setter
    private int power;

    @DBColumn(value = "link_id")
    @Getter
    @Setter
    private long linkId;

    /**
     * Computed on each call, not stored: passes player id, instance id, both qualities and the
     * current level to PlayerPreachAreaHelper and returns its answer.
     */
    public short getTargetLevel() {
        return PlayerPreachAreaHelper.getDefault().getLevel(playerId, instanceId, quality, targetQuality, level);
    }
}
