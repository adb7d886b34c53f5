/*
 * Holds the SQL and row mapping for the chat reward table, which is keyed by its text column. The
 * one shared instance is reached through getDefault and fills in its statements in init.
 */
package com.weldavan.game.db.user.chat;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 领取聊天奖励
 */
public class ChatRewardsDaoImpl extends BaseGameDaoImpl<ChatRewards> {

	private static final ChatRewardsDaoImpl DEFAULT = new ChatRewardsDaoImpl();

	public static ChatRewardsDaoImpl getDefault() {
		return DEFAULT;
	}

	protected void init() {
		this.SQL_INSERT = "insert into `t_u_chat_rewards` (`context`, `rewards`, `begin_time`, `end_time`)values(:context, :rewards, :beginTime, :endTime)";
		// The key column is also set, to the same value it is matched on, so the row's text never
		// changes here.
		this.SQL_UPDATE = "update `t_u_chat_rewards` set `context`=:context, `rewards`=:rewards, `begin_time`=:beginTime,"
				+ " `end_time`=:endTime " + " where `context`=:context";
		this.SQL_DELETE = "delete from `t_u_chat_rewards` where `context`= ?";
		// Loads every row with no filter, which matches getSelectColumns returning null.
		this.SQL_SELECT = "select * from `t_u_chat_rewards`";

		// Begin and end times are read as timestamps. The parsed resources stay empty until
		// ChatRewards.init runs.
		this.rowMapper = new RowMapper<ChatRewards>() {
			@Override
			public ChatRewards mapRow(ResultSet resultSet, int rowNum) throws SQLException {
				ChatRewards obj = new ChatRewards();
				obj.setContext(resultSet.getString("context"));
				obj.setRewards(resultSet.getString("rewards"));
				obj.setBeginTime(resultSet.getTimestamp("begin_time"));
				obj.setEndTime(resultSet.getTimestamp("end_time"));
				return obj;
			}
		};
	}

	protected String[] getSelectColumns() {
		return null;
	}

	@Override
	protected Object getDeleteParam(ChatRewards data) {
		return data.getContext();
	}

	protected String[] getDeleteColumns() {
		return new String[] { "context" };
	}
}
