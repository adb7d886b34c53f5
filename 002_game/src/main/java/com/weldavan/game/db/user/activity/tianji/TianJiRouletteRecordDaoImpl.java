/*
 * Maps draw records of t_u_tianji_roulette_record to TianJiRouletteRecord objects, with id-keyed
 * select, update and delete. It adds queries for the highest id and for the newest records, either
 * overall or for one player. The row mapper does not call init(), so resource stays null on loaded
 * records until a caller parses them.
 */
package com.weldavan.game.db.user.activity.tianji;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

public class TianJiRouletteRecordDaoImpl extends BaseGameDaoImpl<TianJiRouletteRecord> {

	private static final TianJiRouletteRecordDaoImpl DEFAULT = new TianJiRouletteRecordDaoImpl();

	public static TianJiRouletteRecordDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_tianji_roulette_record` (`id`, `player_id`, `rewards`, `create_time`)"
				+ "values(:id, :playerId, :rewards, :createTime)";
		SQL_UPDATE = "update `t_u_tianji_roulette_record` set `id`=:id, `player_id`=:playerId, `rewards`=:rewards, `create_time`=:createTime  where `id`=:id";
		SQL_DELETE = "delete from `t_u_tianji_roulette_record` where `id`= ?";
		SQL_SELECT = "select * from `t_u_tianji_roulette_record` where `id`=?";

		rowMapper = new RowMapper<TianJiRouletteRecord>() {
			@Override
			public TianJiRouletteRecord mapRow(ResultSet rs, int rowNum) throws SQLException {
				TianJiRouletteRecord obj = new TianJiRouletteRecord();
				obj.setId(rs.getInt("id"));
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setRewards(rs.getString("rewards"));
				obj.setCreateTime(rs.getTimestamp("create_time"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return new String[] { "id" };
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "id" };
	}

	@Override
	protected Object getDeleteParam(TianJiRouletteRecord data) {
		return data.getId();
	}

	/** 最大ID */
	public int queryMaxId() {
		// Returns the largest stored id through the base class's queryMax on the id column.
		return queryMax("id");
	}

	/** 最新的num条记录, newest first */
	public List<TianJiRouletteRecord> quaryList(int num) {
		// Rows come back by id descending and num caps the count, e.g. num 20 gives at most the 20
		// highest ids; the table name is joined into the text while num is bound as a parameter.
		return queryList("select * from `" + getTableName() + "` order by `id` desc limit ?", num);
	}

	/** 玩家最新的num条记录, newest first */
	public List<TianJiRouletteRecord> quaryListByUser(int playerId, int num) {
		// Same order and cap, filtered to one player; the parameters bind in order, playerId first
		// and then num.
		return queryList("select * from `" + getTableName() + "` where `player_id` = ? order by `id` desc limit ?", playerId, num);
	}
}
