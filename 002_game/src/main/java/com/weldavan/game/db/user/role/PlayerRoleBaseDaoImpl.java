/*
 * Reads single PlayerRoleBase rows from the role table by instance id, exposed as one shared
 * instance created when the class loads.
 */
package com.weldavan.game.db.user.role;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerRoleBaseDaoImpl extends BaseGameDaoImpl<PlayerRoleBase> {

    private static final PlayerRoleBaseDaoImpl DEFAULL = new PlayerRoleBaseDaoImpl();

    public static PlayerRoleBaseDaoImpl getDefault() {
        return DEFAULL;
    }

    /**
     * Sets the inherited select statement and row mapper; the mapper copies ten columns into a new
     * PlayerRoleBase and leaves any other columns returned by select * unread.
     */
    protected void init() {
        SQL_SELECT = customSelectSql();
        this.rowMapper = new RowMapper<PlayerRoleBase>() {
            @Override
            public PlayerRoleBase mapRow(ResultSet rs, int rowNum) throws SQLException {
                PlayerRoleBase obj = new PlayerRoleBase();
                obj.setInstanceId(rs.getLong("instance_id"));
                obj.setPlayerId(rs.getInt("player_id"));
                obj.setTemplateId(rs.getInt("template_id"));
                obj.setQuality(rs.getByte("quality"));
                obj.setTargetQuality(rs.getByte("target_quality"));
                obj.setCamp(rs.getByte("camp"));
                obj.setStar(rs.getShort("star"));
                obj.setLevel(rs.getShort("level"));
                obj.setPower(rs.getInt("power"));
                obj.setLinkId(rs.getLong("link_id"));
                return obj;
            }
        };
    }

    protected String customSelectSql() {
        // Produces select * from `<table>` where `instance_id`=?, with the table name taken from
        // getTableName and the single parameter bound to the key.
        return new StringBuilder("select * from `").append(getTableName()).append("` where `instance_id`=?").toString();
    }

    /**
     * Returns null; the select statement used is the custom one set in init.
     */
    protected String[] getSelectColumns() {
        return null;
    }

    @Deprecated
    protected String[] getDeleteColumns() {
        return null;
    }

    @Override
    @Deprecated
    protected Object[] getDeleteParam(PlayerRoleBase data) {
        return null;
    }
}
