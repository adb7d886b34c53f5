/*
 * Builds each guild's siege mission set on first access and forwards single-record writes to the
 * DB queue. create loads the guild's rows and compares their count with the mission config table.
 * If the counts differ, it adds a zero-status row for each configured mission the guild lacks,
 * skipping target type 2701. reset flushes the queue, truncates the table and clears the in-memory
 * sets.
 */
package com.weldavan.game.db.user.guild.siege;

import com.weldavan.game.db.data.guild.siege.GuildSiegeMissionConfig;
import com.weldavan.game.db.data.guild.siege.GuildSiegeMissionConfigProvider;
import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.user.set.GuildSiegeMissionSet;

import java.util.ArrayList;
import java.util.List;

public class GuildSiegeMissionProvider extends AbstractUserProvider<Integer, GuildSiegeMissionSet> {

	private static final GuildSiegeMissionProvider DEFAULT = new GuildSiegeMissionProvider();
	
	public static GuildSiegeMissionProvider getDefault() {
		return DEFAULT;
	}
	
	private GuildSiegeMissionDBQueue dbQueue = GuildSiegeMissionDBQueue.getDefault();

	@Override
	protected GuildSiegeMissionSet create(Integer guildId) {
		List<GuildSiegeMission> list = dbQueue.getDao().queryListByKeys(guildId);
		//配置表条目和数据库不一致，重新加入条目
		if(list.size() != GuildSiegeMissionConfigProvider.getDefault().size()){
			List<GuildSiegeMissionConfig> configs = new ArrayList<>();
			for(GuildSiegeMissionConfig config : GuildSiegeMissionConfigProvider.getDefault().values()){
				// Missions with target type 2701 never get a row here.
				if(config.getTargetType()==2701){
					continue;
				}
				boolean add = true;
				// A linear scan over the loaded rows, so the cost grows with rows times configs.
				for(GuildSiegeMission mission : list){
					//数据库中已经包含,则设置为不添加状态
					if(mission.getMissionId()==config.getId()){
						add=false;
						break;
					}
				}
				//数据库中未包含,为添加状态
				if(add){
					configs.add(config);
				}
			}
			//添加记录
			for(GuildSiegeMissionConfig config : configs){
				//@formatter:off
				GuildSiegeMission mission = new GuildSiegeMission();
				mission.setGuildId(guildId);
				mission.setMissionId(config.getId());
				// New rows start with status 0; progress keeps its default of 0.
				mission.setStatus((byte) 0);
				list.add(mission);
				//@formatter:on
				insertDB(mission);
			}
		}
		return new GuildSiegeMissionSet(list);
	}

	@Override
	protected GuildSiegeMissionSet newInstance(Integer k) {
		// Returns null; sets come only from create.
		return null;
	}
	
	public void insertDB(GuildSiegeMission playerSiegeMission) {
		dbQueue.insert(playerSiegeMission);
	}

	public void updateDB(GuildSiegeMission playerSiegeMission) {
		dbQueue.update(playerSiegeMission);
	}

	public void deleteDB(GuildSiegeMission playerSiegeMission) {
		dbQueue.delete(playerSiegeMission);
	}
	
	public void reset(){
		// Queued writes are flushed before the truncate so they cannot land afterwards. dataMap is
		// cleared last so later reads rebuild from the empty table.
		dbQueue.flush();
		dbQueue.getDao().reset();
		dataMap.clear();
	}
}
