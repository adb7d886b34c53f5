/*
 * Maps t_u_open_rank rows to OpenRank objects and supplies the insert, update, delete and select
 * statements that the base DAO runs. A row is identified by the pair of type and rank. Selects
 * filter on type alone, so one query returns every stored rank of one ranking list.
 */
package com.weldavan.game.db.user.openrank;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

/**
 * t_u_open_rank 对应的数据 操作类
 * 
 * 
 */
public class OpenRankDaoImpl extends BaseGameDaoImpl<OpenRank>{

	private static final OpenRankDaoImpl DEFAULL = new OpenRankDaoImpl();

	public static OpenRankDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_open_rank` (`type`, `rank`, `player_id`, `value`, `value1`, `create_time`)values(:type, :rank, :playerId, :value, :value1, :createTime)";
		// The where clause uses the object's current type and rank. If either is changed on an
		// object that is already stored, the update hits the row matching the new pair, not the
		// row it was loaded from.
		SQL_UPDATE = "update `t_u_open_rank` set `type`=:type, `rank`=:rank, `player_id`=:playerId, `value`=:value, `value1`=:value1, `create_time`=:createTime  where `type`=:type and `rank`=:rank";
		// The positional placeholders pair in order with getDeleteParam: type first, then rank.
		SQL_DELETE = "delete from `t_u_open_rank` where `type`= ? and `rank`= ?";
		SQL_SELECT = "select * from `t_u_open_rank` where `type`=?";
		this.rowMapper = new RowMapper<OpenRank>() {
			@Override
			public OpenRank mapRow(ResultSet rs, int rowNum) throws SQLException {
				OpenRank obj = new OpenRank();
				obj.setType(rs.getInt("type"));
				obj.setRank(rs.getInt("rank"));
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setValue(rs.getInt("value"));
				obj.setValue1(rs.getInt("value1"));
				obj.setCreateTime(rs.getTimestamp("create_time"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return new String[] { "type" };
	}
	
	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "type", "rank" };
	}

	@Override
	protected Object[] getDeleteParam(OpenRank data) {
		return new Object[] { data.getType(), data.getRank() };
	}
	
	public List<OpenRank> queryRanks(int type){
		// The type is an int, so only digits are appended into the SQL text, and an empty
		// parameter array goes to queryList.
		String sql = new StringBuilder("select * from `").append(this.getTableName()).append("` where `type` = ").append(type).toString();
		return queryList(sql, new Object[0]);
	}
}
