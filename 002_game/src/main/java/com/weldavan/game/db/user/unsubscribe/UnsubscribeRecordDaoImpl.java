/*
 * Maps UnsubscribeRecord objects to rows of t_u_unsubscribe_record. A row is identified by account
 * id, server id and number together: updates and deletes match on all three. The select matches on
 * account id alone, so it can return several rows for one account. init supplies the SQL and a row
 * mapper, and the column hooks name the key columns for select and delete.
 */
package com.weldavan.game.db.user.unsubscribe;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 注销记录
 * 
 * 
 */
public class UnsubscribeRecordDaoImpl extends BaseGameDaoImpl<UnsubscribeRecord> {

    private static final UnsubscribeRecordDaoImpl DEFAULL = new UnsubscribeRecordDaoImpl();

    public static UnsubscribeRecordDaoImpl getDefault() {
        return DEFAULL;
    }

    protected void init() {
        SQL_INSERT = "insert into `t_u_unsubscribe_record` (`number`, `server_id`, `account_id`, `userid`, `channel`, `platform`, `player_id`, `name`, `create_time`, `update_time`)values(:number, :serverId, :accountId, :userid, :channel, :platform, :playerId, :name, :createTime, :updateTime)";
        // The where clause matches on the three key columns. If number, serverId or accountId is
        // changed on a bean, the update no longer finds its row.
        SQL_UPDATE = "update `t_u_unsubscribe_record` set `number`=:number, `server_id`=:serverId, `account_id`=:accountId, `userid`=:userid, `channel`=:channel, `platform`=:platform, `player_id`=:playerId, `name`=:name, `create_time`=:createTime, `update_time`=:updateTime  where `number`=:number and `server_id`=:serverId and `account_id`=:accountId";
        SQL_DELETE = "delete from `t_u_unsubscribe_record` where `account_id`= ? and `server_id`= ? and `number`= ?";
        // Account id is the only filter, so every record of one account comes back together,
        // whatever its server or number.
        SQL_SELECT = "select * from `t_u_unsubscribe_record` where `account_id`=?";

        // Builds one UnsubscribeRecord per row, reading the text columns as strings and both times
        // as SQL timestamps.
        rowMapper = new RowMapper<UnsubscribeRecord>() {

            @Override
            public UnsubscribeRecord mapRow(ResultSet rs, int rowNum) throws SQLException {
                final UnsubscribeRecord obj = new UnsubscribeRecord();
                obj.setNumber(rs.getInt("number"));
                obj.setServerId(rs.getInt("server_id"));
                obj.setAccountId(rs.getInt("account_id"));
                obj.setUserid(rs.getString("userid"));
                obj.setChannel(rs.getString("channel"));
                obj.setPlatform(rs.getString("platform"));
                obj.setPlayerId(rs.getInt("player_id"));
                obj.setName(rs.getString("name"));
                obj.setCreateTime(rs.getTimestamp("create_time"));
                obj.setUpdateTime(rs.getTimestamp("update_time"));
                return obj;
            }
        };
    }

    @Override
    protected String[] getSelectColumns() {
        return new String[] { "account_id" };
    }

    @Override
    protected String[] getDeleteColumns() {
        return new String[] { "account_id", "server_id", "number" };
    }

    @Override
    protected Object[] getDeleteParam(UnsubscribeRecord data) {
        // Must keep the order of getDeleteColumns and of the placeholders in SQL_DELETE: account,
        // then server, then number.
        return new Object[] { data.getAccountId(), data.getServerId(), data.getNumber() };
    }

}
