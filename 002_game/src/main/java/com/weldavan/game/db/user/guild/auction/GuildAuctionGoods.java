/*
 * Describes one item in a guild auction and maps each field to a column of t_u_guild_auction_goods
 * through DBColumn annotations, with id as the key column. The item is the set entry keyed by
 * getKey, which returns id. An item tracks its current bid and bidder, its owning player, its end
 * time and whether the auction is finished. isEnd decides from the owner and the end time whether
 * the item is finished at a given moment. The change flag is memory-only.
 */
package com.weldavan.game.db.user.guild.auction;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;

import java.util.Date;

/**
 * 公会拍卖数据
 */
@DBTable(value = "t_u_guild_auction_goods", mergeType = 3, mergeColumn = "id")
public class GuildAuctionGoods implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Primary key, also returned by getKey; GuildAuctionGoodsProvider assigns new values through
	 * its id counter.
	 */
	@DBColumn(value = "id", isKey = true)
	private int id;
	
	@DBColumn(value = "tid")
	private int tid; 

	@DBColumn(value = "aid")
	private int aid; // 公会拍卖id aId
	
	@DBColumn(value = "gid")
	private int gid; // 拍卖品所在位置GoodsType
	
	@DBColumn(value = "guild_id")
	private int guildId; // 公会ID
	
	@DBColumn(value = "goods_id")
	private int goodsId; // 物品ID
	
	@DBColumn(value = "cur_price")
	private int curPrice; // 当前价格
	
	@DBColumn(value = "cur_price_pid")
	private int curPricePid; // 当前竞价玩家
	
	@DBColumn(value = "player_id")
	private int playerId; // 所属玩家
	
	/**
	 * Compared with the now value passed to isEnd.
	 */
	@DBColumn(value = "end_time")
	private Date endTime; // 结束时间
	
	@DBColumn(value = "auction")
	private boolean auction; // 是否拍卖结束
	
	@DBColumn(value = "total_num")
	private int totalNum; // 拍卖放入的物品总数
	
	@DBColumn(value = "create_time")
	private Date createTime; // 创建时间
	
	/**
	 * Has no DBColumn and is absent from the DAO's SQL, so it is never saved or loaded and is
	 * false on every freshly loaded row.
	 */
	private boolean change;
	
	/**
	 * Boxed id used as the key of this item within its set.
	 */
	@Override
	public Integer getKey() {
		return id;
	}
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public int getAid() {
		return aid;
	}

	public void setAid(int aId) {
		this.aid = aId;
	}

	public int getGid() {
		return gid;
	}

	public void setGid(int gid) {
		this.gid = gid;
	}

	public int getGuildId() {
		return guildId;
	}

	public void setGuildId(int guildId) {
		this.guildId = guildId;
	}

	public int getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}

	public int getCurPrice() {
		return curPrice;
	}

	public void setCurPrice(int curPrice) {
		this.curPrice = curPrice;
	}

	public int getCurPricePid() {
		return curPricePid;
	}

	public void setCurPricePid(int curPricePid) {
		this.curPricePid = curPricePid;
	}

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	/**
	 * 是否结束
	 */
	public boolean isEnd(long now) {
		// 位置未被拿下,且未到时间
		if (playerId <= 0 && endTime.getTime() >= now) {
			// Still open only while no player owns it (playerId <= 0) and endTime is not earlier
			// than now. Example: endTime at 1000 ms, playerId 0, now 999 gives false; now 1001
			// gives true; playerId 5 gives true at any time. endTime must be non-null whenever
			// playerId <= 0.
			return false;
		}
		return true;
	}

	public boolean isChange() {
		return change;
	}

	public void setChange(boolean change) {
		this.change = change;
	}

	public boolean isAuction() {
		return auction;
	}

	public void setAuction(boolean auction) {
		this.auction = auction;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	/**
	 * Empty body, so calling it changes no state.
	 */
	public void init() {
		
	}
}
