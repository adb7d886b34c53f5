/*
 * Maps rows of t_u_tianji_roulette to TianJiRoulette objects and back, using named-parameter
 * insert and update statements and id-keyed select and delete. One shared instance is reached
 * through getDefault(). The row mapper only sets the column fields and does not call init(), so
 * parsed lists and cost resources stay empty or null until a caller runs init().
 */
package com.weldavan.game.db.user.activity.tianji;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class TianJiRouletteDaoImpl extends BaseGameDaoImpl<TianJiRoulette> {

	private static final TianJiRouletteDaoImpl DEFAULT = new TianJiRouletteDaoImpl();

	public static TianJiRouletteDaoImpl getDefault() {
		return DEFAULT;
	}

	/**
	 * Select and delete both key on id alone, matching the single ? placeholder in SQL_SELECT and
	 * SQL_DELETE.
	 */
	@Override
	protected String[] getSelectColumns() {
		return new String[] { "id" };
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "id" };
	}

	@Override
	protected Object getDeleteParam(TianJiRoulette data) {
		return data.getId();
	}

	@Override
	protected void init() {
		// The :name placeholders match the entity's field names; a column added to TianJiRoulette
		// must be added here, in SQL_UPDATE and in the row mapper.
		SQL_INSERT = "insert into `t_u_tianji_roulette` (`id`, `time_type`, `begin_time`, `end_time`, `begin_day`, `end_day`, `over`, "
				+ "`one_consume`, `ten_consume`, `score`, `floors`, `roulettes`, `num_boxs`, `gifts`, `exchanges`, `ranks`, `create_time`)"
				+ "values(:id, :timeType, :beginTime, :endTime, :beginDay, :endDay, :over, "
				+ ":oneConsume, :tenConsume, :score, :floors, :roulettes, :numBoxs, :gifts, :exchanges, :ranks, :createTime)";
		// id is also in the set list; it is written back to its own value, since the where clause
		// matches on it.
		SQL_UPDATE = "update `t_u_tianji_roulette` set `id`=:id, `time_type`=:timeType, `begin_time`=:beginTime, `end_time`=:endTime, "
				+ "`begin_day`=:beginDay, `end_day`=:endDay, `over`=:over, `one_consume`=:oneConsume, `ten_consume`=:tenConsume, "
				+ "`score`=:score, `floors`=:floors, `roulettes`=:roulettes, `num_boxs`=:numBoxs, `gifts`=:gifts, "
				+ "`exchanges`=:exchanges, `ranks`=:ranks, `create_time`=:createTime  where `id`=:id";
		SQL_DELETE = "delete from `t_u_tianji_roulette` where `id`= ?";
		SQL_SELECT = "select * from `t_u_tianji_roulette` where `id`=?";

		// Reads every column by name, including the inherited activity ones; time columns come
		// back as Timestamp, which is a Date.
		this.rowMapper = new RowMapper<TianJiRoulette>() {
			@Override
			public TianJiRoulette mapRow(ResultSet rs, int rowNum) throws SQLException {
				TianJiRoulette obj = new TianJiRoulette();
				obj.setId(rs.getInt("id"));
				obj.setTimeType(rs.getInt("time_type"));
				obj.setBeginTime(rs.getTimestamp("begin_time"));
				obj.setEndTime(rs.getTimestamp("end_time"));
				obj.setBeginDay(rs.getInt("begin_day"));
				obj.setEndDay(rs.getInt("end_day"));
				obj.setOver(rs.getBoolean("over"));
				obj.setOneConsume(rs.getString("one_consume"));
				obj.setTenConsume(rs.getString("ten_consume"));
				obj.setScore(rs.getInt("score"));
				obj.setFloors(rs.getInt("floors"));
				obj.setRoulettes(rs.getString("roulettes"));
				obj.setNumBoxs(rs.getString("num_boxs"));
				obj.setGifts(rs.getString("gifts"));
				obj.setExchanges(rs.getString("exchanges"));
				obj.setRanks(rs.getString("ranks"));
				obj.setCreateTime(rs.getTimestamp("create_time"));
				return obj;
			}
		};
	}
}
