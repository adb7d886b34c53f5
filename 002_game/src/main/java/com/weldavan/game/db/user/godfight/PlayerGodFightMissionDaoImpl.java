/*
 * Maps PlayerGodFightMission objects to t_u_player_godfight_mission. A player's missions are read
 * together by player_id, while update and delete address one row by player_id and mission_id.
 * Besides the SQL set in init, it offers clear, which calls truncate, and resetDaily, which zeroes
 * progress and status for all players in one statement.
 */
package com.weldavan.game.db.user.godfight;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerGodFightMissionDaoImpl extends BaseGameDaoImpl<PlayerGodFightMission> {
	private static final PlayerGodFightMissionDaoImpl DEFAULL = new PlayerGodFightMissionDaoImpl();

    /**
     * default
     *
     * @return the default
     */
    public static PlayerGodFightMissionDaoImpl getDefault() {
        return DEFAULL;
    }

    @Override
    protected void init() {
        SQL_INSERT = "insert into `t_u_player_godfight_mission` (`player_id`, `mission_id`, `current_id`, `progress`, `status`, `create_time`, `update_time`)values(:playerId, :missionId, :currentId, :progress, :status, :createTime, :updateTime)";
        SQL_UPDATE = "update `t_u_player_godfight_mission` set `player_id`=:playerId, `mission_id`=:missionId, `current_id`=:currentId, `progress`=:progress, `status`=:status, `create_time`=:createTime, `update_time`=:updateTime  where `player_id`=:playerId and `mission_id`=:missionId";
        SQL_DELETE = "delete from `t_u_player_godfight_mission` where `player_id`= ? and `mission_id`= ?";
        // Selecting by player_id alone loads all missions of one player.
        // PlayerGodFightMissionProvider.create passes that id as the single key value.
        SQL_SELECT = "select * from `t_u_player_godfight_mission` where `player_id`=?";

        rowMapper = new RowMapper<PlayerGodFightMission>() {
            @Override
            public PlayerGodFightMission mapRow(ResultSet rs, int rowNum) throws SQLException {
                PlayerGodFightMission obj = new PlayerGodFightMission();
                obj.setPlayerId(rs.getInt("player_id"));
                obj.setMissionId(rs.getInt("mission_id"));
                obj.setCurrentId(rs.getInt("current_id"));
                obj.setProgress(rs.getInt("progress"));
                // status is read as a byte, matching the (byte) 0 that the provider writes for new
                // missions.
                obj.setStatus(rs.getByte("status"));
                obj.setCreateTime(rs.getTimestamp("create_time"));
                obj.setUpdateTime(rs.getTimestamp("update_time"));
                return obj;
            }
        };
    }

    @Override
    protected String[] getSelectColumns() {
        return new String[] {"player_id"};
    }

    @Override
    protected String[] getDeleteColumns() {
        // The column order matches getDeleteParam: player id first, then mission id.
        return new String[] {"player_id", "mission_id"};
    }

    @Override
    protected Object[] getDeleteParam(PlayerGodFightMission data) {
        return new Object[] {data.getPlayerId(), data.getMissionId()};
    }

    public void clear() {
        truncate();
    }
    
    /**
     * resetDaily runs its UPDATE directly on the JDBC template, not through the DB queue, and
     * changes table rows only. The where clause skips rows already at zero. For example, a row at
     * progress 5 and status 0 is reset, while one at progress 0 and status 0 is left alone.
     */
    public void resetDaily(){
		this.getJdbcTemplate().execute(new StringBuilder("update `")
				.append(getTableName()).append("` set `progress` = 0, `status` = 0 where `progress` != 0 or `status` != 0").toString());

	}
}
