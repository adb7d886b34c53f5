/*
 * Groups a guild's wishes into lists by type and keeps a bounded list of wish records. checkNew
 * compares the groups with the initial config list, and getWish finds a wish by kind within its
 * type. Every record method except the accessors synchronises on the current record list object,
 * so adding, trimming and lookup by player do not interleave.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.db.data.guild.wish.GuildWishConfig;
import com.weldavan.game.db.data.guild.wish.GuildWishConfigProvider;
import com.weldavan.game.db.user.guild.wish.GuildWish;
import com.weldavan.game.db.user.guild.wish.GuildWishRecord;
import com.weldavan.game.general.constants.GuildWishConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GuildWishSet {
	
	/**
	 * Wishes grouped by type; each list keeps the order of the loaded list.
	 */
	private Map<Integer, List<GuildWish>> map = new HashMap<>();

	// 公会誓愿记录
	private LinkedList<GuildWishRecord> recordList = new LinkedList<>();

	public GuildWishSet(List<GuildWish> list, LinkedList<GuildWishRecord> recordList, int guildId) {
		super();
		for (GuildWish ww : list) {
			// A type's list is created the first time that type is seen, so a type with no wishes
			// has no key and getWish returns null for it.
			List<GuildWish> wishs = map.get(ww.getType());
			if (wishs == null) {
				wishs = new ArrayList<>();
				map.put(ww.getType(), wishs);
			}
			wishs.add(ww);
		}
		// The caller's LinkedList is kept by reference and replaces the field's initial empty
		// list.
		this.recordList = recordList;
	}

	/**
	 * True as soon as any initial config's (type, kind) pair has no matching wish. For example,
	 * configs (1,1) and (1,2) with only wish (1,1) held give true. An empty init list gives false.
	 */
	public boolean checkNew() {
		List<GuildWishConfig> initList = GuildWishConfigProvider.getDefault().getInitList();
		for(GuildWishConfig config : initList){
			if(getWish(config.getType(), config.getKind()) == null){
				return true;
			}
		}
		return false;
	}

	public Map<Integer, List<GuildWish>> getMap() {
		return map;
	}

	public GuildWish getWish(int type, int kind) {
		List<GuildWish> list = map.get(type);
		if (list == null) {
			return null;
		}
		for (GuildWish guildWish : list) {
			if (kind == guildWish.getKind()) {
				return guildWish;
			}
		}
		return null;
	}
	
	public int getMinWishQuality() {
		// Only type 2 wishes count. Returns 0 when that type has none, otherwise the smallest
		// quality; qualities 3, 1, 2 give 1.
		List<GuildWish> list = map.get(2);
		if(list == null || list.isEmpty()){
			return 0;
		}
		
		int min = list.get(0).getQuality();
		for (GuildWish guildWish : list) {
			if(min > guildWish.getQuality()){
				min = guildWish.getQuality();
			}
		}
		return min;
		
	}

	/**
	 * 增加誓愿记录
	 */
	public void addWishRecord(GuildWishRecord record) {
		// The check outside the lock only picks a branch. The size is checked again inside the
		// lock before the head record is removed, so a full list drops its oldest entry for each
		// new one.
		if (recordList.size() >= GuildWishConstants.DEFAULT_WISH_RECORD_SIZE) {
			synchronized (recordList) {
				if (recordList.size() >= GuildWishConstants.DEFAULT_WISH_RECORD_SIZE) {
					recordList.remove(0);
				}
				recordList.add(record);
			}
		} else {
			synchronized (recordList) {
				recordList.add(record);
			}
		}
	}

	public GuildWishRecord getRecord(int playerId) {
		GuildWishRecord old = null;
		// Returns the player's record with the latest createTime; on equal times the earlier one
		// in the list wins; null when the player has none.
		synchronized (recordList) {
			for (GuildWishRecord record : recordList) {
				if (record.getPlayerId() == playerId) {
					if (old == null) {
						old = record;
					} else if (old.getCreateTime().getTime() < record.getCreateTime().getTime()) {
						old = record;
					}
				}
			}
		}
		return old;
	}

	public LinkedList<GuildWishRecord> getRecordList() {
		return recordList;
	}

	public void setRecordList(LinkedList<GuildWishRecord> recordList) {
		this.recordList = recordList;
	}
	
	public void clear() {
		// Empties the current list in place, so anyone holding the same LinkedList reference also
		// sees it empty.
		this.recordList.clear();
	}

}
