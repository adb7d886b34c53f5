/*
 * Caches GuildMember objects by player id and sends their writes through the member DB queue.
 * Objects arrive in bulk through init or one at a time through create. create loads the stored row
 * or inserts a blank one. On both paths GuildMember.init runs before the object is returned.
 */
package com.weldavan.game.db.user.guild;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.obj.user.IUser;

import java.util.List;

public class GuildMemberProvider extends AbstractUserProvider<Integer, GuildMember> {
	
	/** 默认 */
	private static final GuildMemberProvider DEFAULT = new GuildMemberProvider();
	
	/**
	 * 获取默认
	 * 
	 * @return
	 */
	public static GuildMemberProvider getDefault() {
		return DEFAULT;
	}
	
	private GuildMemberDBQueue dbQueue;
	
	public GuildMemberProvider() {
		dbQueue = GuildMemberDBQueue.getDefault();
	}

	/**
	 * 初始化
	 * @param members
	 */
	public void init(List<GuildMember> members) {
		for(GuildMember member : members) {
			member.init();
			dataMap.put(member.getPlayerId(), member);
		}
	}

	/**
	 * <p> k不存在创建数据</p>
	 * @param k
	 * @return 
	 */
	@Override
	protected GuildMember create(Integer k) {
		// A stored row is parsed with init; a missing player gets a new inserted row whose guildId
		// is 0.
		GuildMember guildMember = dbQueue.getDao().queryByKey(k);
		if(guildMember == null) {
			guildMember = newInstance(k);
		}else {
			guildMember.init();
		}
		
		return guildMember;
	}

	/**
	 * <p> 创建数据</p>
	 * @param k
	 * @return
	 */
	@Override
	protected GuildMember newInstance(Integer k) {
		GuildMember guildMember = new GuildMember();
		guildMember.setPlayerId(k);
		insertDB(guildMember);
		guildMember.init();
		
		return guildMember;
	}

	/**
	 * <p> 插入数据</p>
	 * @param guildMember
	 */
	public void insertDB(GuildMember guildMember) {
		dbQueue.insert(guildMember);
	}
	
	/**
	 * <p> 更新队列数据</p>
	 * @param guildMember
	 */
	public void updateDB(GuildMember guildMember) {
		dbQueue.update(guildMember);
	}
	
	/**
	 * <p> 删除队列数据</p>
	 * @param guildMember
	 */
	public void deleteDB(GuildMember guildMember) {
		dbQueue.delete(guildMember);
	}
	
	/**
	 * 重置
	 * @param user
	 */
	public void reset(IUser user, boolean auto) {
		// On an automatic reset a player who is not cached is skipped rather than loaded or
		// created.
		if(!containsKey(user.getId()) && auto) {
			return;
		}
		
		GuildMember guildMember = get(user.getId());
		// 重置无效
		if(guildMember.getTodayboom() <= 0 && guildMember.getTodayDedication() <= 0 && guildMember.getSiegeTodayTime() <= 0) {
			return;
		}
		
		guildMember.setTodayboom(0);
		guildMember.setTodayDedication(0);
		guildMember.setSiegeTodayTime(0);
		
		// Only a manual reset queues a write; with auto set, the cleared counters change only in
		// memory.
		if(!auto) {
			updateDB(guildMember);
		}
		
		user.isOnline();
	}
	
	/**
	 * <p> 重置队列</p>
	 */
	public void resetDB() {
		// Flushing first writes any pending rows before the table-wide reset, so those writes
		// cannot later bring back old daily counters.
		dbQueue.flush();
		dbQueue.getDao().resetAll();
	}

	/**
	 * 移除公会成员 
	 * @param playerId
	 * @return
	 */
	public GuildMember remove(int playerId) {
		if(!dataMap.containsKey(playerId)) {
			return null;
		}
		
		GuildMember guildMember = get(playerId);
		// A member still in a guild stays cached; null is returned both in this case and for an
		// unknown id.
		if(guildMember.getGuildId() > 0) {
			return null;
		}
		
		return dataMap.remove(playerId);
	}
	
}
