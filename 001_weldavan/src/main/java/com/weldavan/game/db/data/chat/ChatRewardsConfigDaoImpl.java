/*
 * Maps each t_s_chat_rewards row onto a ChatRewardsConfig, copying context, rewards and both time
 * strings as text. Parsing of dates and rewards happens later in init, and one shared instance
 * comes from getDefault.
 */
package com.weldavan.game.db.data.chat;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * ChatRewardsConfigDaoImpl, 聊天奖励表
 */
public class ChatRewardsConfigDaoImpl extends BaseDataDaoImpl<ChatRewardsConfig> {
	
	private static final ChatRewardsConfigDaoImpl DEFAULT = new ChatRewardsConfigDaoImpl();
	public static ChatRewardsConfigDaoImpl getDefault() { return DEFAULT; }
	
	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_chat_rewards`";
		
		rowMapper =  new RowMapper<ChatRewardsConfig>() {
			@Override
			public ChatRewardsConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				ChatRewardsConfig obj = new ChatRewardsConfig();
				// No id column is read; the provider keys configs on context instead.
				obj.setContext(rs.getString("context"));
				obj.setRewards(rs.getString("rewards"));
				obj.setBeginTime(rs.getString("begin_time"));
				obj.setEndTime(rs.getString("end_time"));
				
				return obj;
			}
		};
	}
	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
