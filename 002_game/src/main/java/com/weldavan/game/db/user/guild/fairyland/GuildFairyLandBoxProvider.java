/*
 * Looks up a guild's cached box set and reads, creates and resets the per-NPC box records in it,
 * handing each insert, update and delete to a shared database queue. getBox and resetBoxMap both
 * lock on the guild's set, so creating a box and resetting that guild's maps do not interleave.
 * resetBoxMap turns the current boxes into type 2 records in the last-round map.
 */
package com.weldavan.game.db.user.guild.fairyland;

import com.weldavan.game.user.set.GuildFairyLandBoxSet;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GuildFairyLandBoxProvider {
	private static final GuildFairyLandBoxProvider DEFAULT = new GuildFairyLandBoxProvider();

	public static GuildFairyLandBoxProvider getDefault() {
		return DEFAULT;
	}
	/** dbqueue */
	private GuildFairyLandBoxDBQueue dbQueue = GuildFairyLandBoxDBQueue.getDefault();

	/**
	 * 获取配置
	 * @param guildId
	 * @return
	 */
	public GuildFairyLandBoxSet getGuildFairySet(int guildId){
		// Every method below reaches the guild's box maps through this cache lookup keyed by guild
		// id.
		return GuildFairyLandBoxCache.getDefault().findByKey(guildId);
	}
	
	/**
	 * 插入操作
	 * @param data
	 */
	public void insertDB(GuildFairyLandBox data) {
		dbQueue.insert(data);
	}
	
	/**
	 * 更新操作
	 * @param data
	 */
	public void updateDB(GuildFairyLandBox data) {
		dbQueue.update(data);
	}
	
	/**
	 * 删除操作
	 * @param data
	 */
	public void deleteDB(GuildFairyLandBox data){
		dbQueue.delete(data);
	}
	
	/**
	 * 获取指定npc 的宝箱 
	 * @param guildId
	 * @param type
	 * @param npcId
	 */
	public GuildFairyLandBox getBox(int guildId,int type,int npcId){
		
		GuildFairyLandBoxSet set = getGuildFairySet(guildId);
		Map<Integer,GuildFairyLandBox> map = set.getBoxMap(type);
		GuildFairyLandBox box = map.get(npcId);
		
		if(box == null){
			// The first read skips the lock when the box already exists. The second read, made
			// under the set's lock, stops two callers from each creating and inserting a box for
			// the same npcId.
			synchronized (set) {
				box = map.get(npcId);
				if(box == null){
					box = new GuildFairyLandBox();
					box.setGuildId(guildId);
					box.setNpcId(npcId);
					box.setType(type);
					map.put(npcId, box);
					// The insert is queued only for a box created here, so each guild, type and
					// npcId is inserted once while its map entry lives.
					insertDB(box);
				}
			}
		}
		return box;
	}
	
	/**
	 * 重置宝箱領取記錄
	 * @param guildId
	 */
	public void resetBoxMap(int guildId){
		GuildFairyLandBoxSet set = getGuildFairySet(guildId);
		Map<Integer,GuildFairyLandBox> boxMap = set.getBoxMap();
		Map<Integer,GuildFairyLandBox> lastBoxMap = set.getLastBoxMap();
		
		// The copy is taken before the maps are cleared, and it is the source for the last-round
		// records written after the flush.
		Map<Integer,GuildFairyLandBox> tempMap = new ConcurrentHashMap<>(boxMap);
		// Both maps' rows are queued for delete and the maps are emptied under the set's lock, and
		// the queue is flushed after all of these deletes and before any re-insert is queued.
		synchronized (set) {
			//刪除舊記錄
			for(GuildFairyLandBox data:boxMap.values()){
				dbQueue.delete(data);
			}
			for(GuildFairyLandBox data:lastBoxMap.values()){
				dbQueue.delete(data);
			}
			boxMap.clear();
			lastBoxMap.clear();
		}
		//立即刷新一次 
		dbQueue.flush();
		
		// Each copied box is set to type 2, put into the emptied last-round map under its npcId
		// and queued for insert, so the previous last-round records are replaced by this round's.
		for(Map.Entry<Integer, GuildFairyLandBox>  entry:tempMap.entrySet()){
			GuildFairyLandBox box = entry.getValue();
			box.setType(2);
			lastBoxMap.put(box.getNpcId(), box);
			//插入最終結果記錄
			insertDB(box);
		}
	}
	
	/**
	 * 獲取宝箱記錄 
	 * @param guildId
	 * @param type
	 * @return
	 */
	public Map<Integer,GuildFairyLandBox> getBoxMap(int guildId,int type){
		GuildFairyLandBoxSet set = getGuildFairySet(guildId);
		return set.getBoxMap(type);
	}
	
	/**
	 * 是否可以領取
	 * true 可領取 否則不允許領取
	 * @param guildId
	 * @param playerId
	 * @param npcId
	 * @param boxType
	 * @return
	 */
	public boolean checkRecive(int guildId,int playerId,int npcId,int boxType){
		GuildFairyLandBoxSet set = getGuildFairySet(guildId);
		Map<Integer, GuildFairyLandBox> map = set.getBoxMap(boxType);
		GuildFairyLandBox box = map.get(npcId);
		// No record means nobody has claimed this NPC's box of that type yet, so claiming is
		// allowed. Otherwise the box itself decides for the player.
		if(box == null){//沒領取過 ，可領取
			return true;
		}
		
		return box.checkRecive(playerId, npcId);
	}
}
