/*
 * Configures the shared DAO for t_u_activity_item. init sets the four statements and a row mapper,
 * and the column hooks make item_id the key for selects and deletes.
 */
package com.weldavan.game.db.user.activity;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ActivityItemDaoImpl extends BaseGameDaoImpl<ActivityItem> {
	/** 默认的 **/
	private static final ActivityItemDaoImpl DEFAULT = new ActivityItemDaoImpl();

	public static ActivityItemDaoImpl getDefault() {
		return DEFAULT;
	}

	protected void init() {
		// The named parameters mirror ActivityItem's five column fields. Update finds the row by
		// item_id.
		SQL_INSERT = "insert into `t_u_activity_item` (`item_id`, `target_ids`, `award_ids`, `get_count`, `extra_att`)values(:itemId, :targetIds, :awardIds, :getCount, :extraAtt)";
		SQL_UPDATE = "update `t_u_activity_item` set `item_id`=:itemId, `target_ids`=:targetIds, `award_ids`=:awardIds, `get_count`=:getCount, `extra_att`=:extraAtt  where `item_id`=:itemId";
		SQL_DELETE = "delete from `t_u_activity_item` where `item_id`= ?";
		SQL_SELECT = "select * from `t_u_activity_item` where `item_id`=?";

		rowMapper = new RowMapper<ActivityItem>() {
			@Override
			public ActivityItem mapRow(ResultSet rs, int rowNum) throws SQLException {
				// Fills only the five stored columns. The parsed id arrays stay null until
				// ActivityItem.init runs, which ActivityItemProvider does on load.
				ActivityItem obj = new ActivityItem();
				obj.setItemId(rs.getInt("item_id"));
				obj.setTargetIds(rs.getString("target_ids"));
				obj.setAwardIds(rs.getString("award_ids"));
				obj.setGetCount(rs.getInt("get_count"));
				obj.setExtraAtt(rs.getString("extra_att"));

				return obj;
			}
		};
	}

	protected String[] getSelectColumns() {
		return new String[] { "item_id" };
	}

	@Override
	protected Object[] getDeleteParam(ActivityItem data) {
		return new Object[] { data.getItemId() };
	}

	protected String[] getDeleteColumns() {
		return new String[] { "item_id" };
	}

}
