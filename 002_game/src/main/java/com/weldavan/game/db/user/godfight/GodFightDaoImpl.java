/*
 * Maps GodFight records to their table: SQL text, a row mapper, key columns, and a ranking query.
 * A player's records of every type are loaded together by player ID, while updates and deletes use
 * player ID plus type. Only the columns in the SQL are saved; a loaded record still needs init to
 * parse its formation.
 */
package com.weldavan.game.db.user.godfight;

import com.weldavan.db.BaseGameDaoImpl;
import com.weldavan.game.user.ranks.GodFightRank;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

/**
 * 神仙斗
 *
 */
public class GodFightDaoImpl extends BaseGameDaoImpl<GodFight> {

	private static final GodFightDaoImpl DEFAULL = new GodFightDaoImpl();

	public static GodFightDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {

		SQL_INSERT = "insert into `t_u_godfight` (`player_id`, `type`, `win_conut`, `max_win_conut`, `lose_conut`, "
				+ "`score`, `formation`, `create_time`, `update_time`, `power`)"
				+ "values(:playerId, :type, :winConut, :maxWinConut, :loseConut, "
				+ ":score, :formation, :createTime, :updateTime, :power)";

		// Updates match on player_id and type, so saving one record leaves that player's other
		// types untouched.
		SQL_UPDATE = "update `t_u_godfight` set `player_id`=:playerId, `type`=:type, `win_conut`=:winConut, "
				+ "`max_win_conut`=:maxWinConut, `lose_conut`=:loseConut, `score`=:score, "
				+ "`formation`=:formation, `create_time`=:createTime, `update_time`=:updateTime, "
				+ "`power`=:power  where `player_id`=:playerId and `type`=:type";
		// Delete takes player_id and type, so deleting one record removes only that type's row.
		SQL_DELETE = "delete from `t_u_godfight` where `player_id`= ? and `type`= ?";
		// Returns every type record a player has, so the caller gets one GodFight per type.
		SQL_SELECT = "select * from `t_u_godfight` where `player_id`=?";

		rowMapper = new RowMapper<GodFight>() {
			@Override
			public GodFight mapRow(ResultSet rs, int rowNum) throws SQLException {
				// The mapper does not call init, so roleFormation stays unset until a caller
				// parses the formation.
				GodFight obj = new GodFight();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setType(rs.getInt("type"));
				obj.setWinConut(rs.getInt("win_conut"));
				obj.setMaxWinConut(rs.getInt("max_win_conut"));
				obj.setLoseConut(rs.getInt("lose_conut"));
				obj.setScore(rs.getInt("score"));
				obj.setFormation(rs.getString("formation"));
				obj.setCreateTime(rs.getTimestamp("create_time"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				obj.setPower(rs.getLong("power"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return new String[] { "player_id" };
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "player_id", "type" };
	}

	@Override
	protected Object[] getDeleteParam(GodFight data) {
		return new Object[] { data.getPlayerId(), data.getType() };
	}

	public void clear() {
		// Truncates the whole table, removing the records of all players and all types.
		super.truncate();
	}
	
	/**
	 * 查询超神排行榜
	 */
	public List<GodFightRank> queryRanks(int size) {
		StringBuilder sql = new StringBuilder();
		// Sums score over each player's type rows and keeps their latest update time; for example,
		// rows scoring 30 and 20 give that player 50. Ties on score go to the earlier update time,
		// then to the lower player ID. The size value goes directly into LIMIT, and no bind
		// parameters are passed.
		sql.append("select `player_id`, sum(`score`) as `score`, max(`update_time`) as `update_time` from `").append(getTableName()).append("` group by player_id ");
		sql.append(" order by `score` desc, `update_time` asc, `player_id` asc limit ").append(size);
		return queryListByOther(sql.toString(), new RowMapper<GodFightRank>() {
			@Override
			public GodFightRank mapRow(ResultSet rs, int rowNum) throws SQLException {
				return new GodFightRank(rs.getInt("player_id"), rs.getInt("score"), rs.getTimestamp("update_time"));
			}
		}, new Object[0]);
	}
}
