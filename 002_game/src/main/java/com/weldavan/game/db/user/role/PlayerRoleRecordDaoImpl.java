/*
 * Maps role record rows, keyed by player id plus role id, to t_u_player_role_record and adds one
 * aggregate query. init sets the four statements and the row mapper; getSelectColumns,
 * getDeleteColumns and getDeleteParam line up the values for the positional placeholders, with
 * deletes needing both ids. queryAllUserRoleRecord builds a weighted count per player from its
 * arguments.
 */
package com.weldavan.game.db.user.role;

import com.weldavan.db.BaseGameDaoImpl;
import com.weldavan.game.obj.other.UserRoleRecord;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.RowMapper;

public class PlayerRoleRecordDaoImpl extends BaseGameDaoImpl<PlayerRoleRecord> {

	private static final PlayerRoleRecordDaoImpl DEFAULT = new PlayerRoleRecordDaoImpl();

	public static PlayerRoleRecordDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_role_record` (`player_id`, `role_id`, `quality`, `number`, `level`, `story_status`, `active_joint`, `create_time`, `update_time`)values(:playerId, :roleId, :quality, :number, :level, :storyStatus, :activeJoint, :createTime, :updateTime)";
		SQL_UPDATE = "update `t_u_player_role_record` set `player_id`=:playerId, `role_id`=:roleId, `quality`=:quality, `number`=:number, `level`=:level, `story_status`=:storyStatus, `active_joint`=:activeJoint, `create_time`=:createTime, `update_time`=:updateTime  where `player_id`=:playerId and `role_id`=:roleId";
		SQL_DELETE = "delete from `t_u_player_role_record` where `player_id`= ? and `role_id`= ?";
		SQL_SELECT = "select * from `t_u_player_role_record` where `player_id`=?";

		this.rowMapper = new RowMapper<PlayerRoleRecord>() {
			@Override
			public PlayerRoleRecord mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerRoleRecord obj = new PlayerRoleRecord();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setRoleId(rs.getInt("role_id"));
				obj.setQuality(rs.getByte("quality"));
				obj.setNumber(rs.getInt("number"));
				obj.setLevel(rs.getInt("level"));
				obj.setStoryStatus(rs.getInt("story_status"));
				obj.setActiveJoint(rs.getBoolean("active_joint"));
				obj.setCreateTime(rs.getTimestamp("create_time"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				return obj;
			}
		};

	}

	/**
	 * 查询列名
	 */
	protected String[] getSelectColumns() {
		return new String[]{ "player_id" };
	}

	@Override
	protected Object getDeleteParam(PlayerRoleRecord data) {
		// Order must match getDeleteColumns and the placeholders of SQL_DELETE: player id first,
		// then role id.
		return new Object[]{ data.getPlayerId(), data.getRoleId() };
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[]{ "player_id", "role_id" };
	}

	/**
	 * Scores each player over the roles in ids: each map entry adds SUM(CASE WHEN quality = key
	 * THEN value ELSE 0 END), with terms joined by +. Example: maps {3=1, 4=2} and a player with
	 * two quality 3 records and one quality 4 record among ids gives num 2*1 + 1*2 = 4. maps needs
	 * at least one entry so that an expression comes before "as num", and ids is written into
	 * IN(...) as given.
	 */
	public List<UserRoleRecord> queryAllUserRoleRecord(Map<Integer, Integer> maps, String ids) {

		StringBuilder buffer = new StringBuilder();
		buffer.append("SELECT player_id,");
		int size = 0;
		for (Map.Entry<Integer, Integer> map : maps.entrySet()) {
			buffer.append("SUM( CASE WHEN quality = ").append(map.getKey()).append(" THEN ").append(map.getValue()).append(" ELSE 0 END )");
			size++;
			// Puts + between terms, so none follows the last entry; entry order does not change
			// the sum.
			if (size < maps.size()) {
				buffer.append("+");
			}
		}

		buffer.append("as num FROM `t_u_player_role_record` WHERE `role_id`IN(").append(ids).append(") GROUP BY `player_id`");

		RowMapper<UserRoleRecord> rowMapper = new RowMapper<UserRoleRecord>() {
			@Override
			public UserRoleRecord mapRow(ResultSet rs, int rowNum) throws SQLException {
				return new UserRoleRecord(rs.getInt("player_id"), rs.getInt("num"));
			}
		};
		return super.queryListByOther(buffer.toString(), rowMapper);
	}

	/**
	 * Returns the value for key, or 0 when the key is absent or mapped to null; the null check
	 * keeps Integer unboxing from throwing.
	 */
	public int getNum(Map<Integer, Integer> map, int key) {
		return map.get(key) == null ? 0 : map.get(key);
	}
}
