package com.weldavan.game.db.user.shop;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.game.obj.other.ShopItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The composite key is player_id plus shop_id. getKey() returns only shopId, which is unique
 * within one player's set.
 */
@DBTable("t_u_player_shop")
public class PlayerShop implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

    @DBColumn(value = "player_id", isKey = true)
    private int playerId;

    @DBColumn(value = "shop_id", isKey = true)
    private int shopId;

    // 格式：ItemId_Number_Discount, 多个以|分隔
    @DBColumn(value = "goodss")
    private String goodss;
    
    @DBColumn(value = "next_flush_time")
    private Date nextFlushTime;
    
    @DBColumn(value = "flush_num")
    private int flushNum;
    
    @DBColumn(value = "update_time")
    private Date updateTime;
    
    @DBColumn(value = "season_time")
    private Date seasonTime;
    
    /**
     * Parsed form of goodss, not a column. It is null until init() or setShopItemList().
     */
    private List<ShopItem> shopItemList;

	/**
	 * @return the playerId
	 */
	public int getPlayerId() {
		return playerId;
	}

	/**
	 * @param playerId the playerId to set
	 */
	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	/**
	 * @return the shopId
	 */
	public int getShopId() {
		return shopId;
	}

	/**
	 * @param shopId the shopId to set
	 */
	public void setShopId(int shopId) {
		this.shopId = shopId;
	}

	/**
	 * @return the goodss
	 */
	public String getGoodss() {
		return goodss;
	}

	/**
	 * @param goodss the goodss to set
	 */
	public void setGoodss(String goodss) {
		this.goodss = goodss;
	}

	/**
	 * @return the nextFlushTime
	 */
	public Date getNextFlushTime() {
		return nextFlushTime;
	}

	/**
	 * @param nextFlushTime the nextFlushTime to set
	 */
	public void setNextFlushTime(Date nextFlushTime) {
		this.nextFlushTime = nextFlushTime;
	}

	/**
	 * @return the flushNum
	 */
	public int getFlushNum() {
		return flushNum;
	}

	/**
	 * @param flushNum the flushNum to set
	 */
	public void setFlushNum(int flushNum) {
		this.flushNum = flushNum;
	}

	/**
	 * @return the updateTime
	 */
	public Date getUpdateTime() {
		return updateTime;
	}

	/**
	 * @param updateTime the updateTime to set
	 */
	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
	
	@Override
	public Integer getKey() {
		return shopId;
	}
	
	/**
	 * 初始化
	 */
	public void init(){
		shopItemList = new ArrayList<ShopItem>();
		
		// A null or blank goodss gives an empty list. The trimmed value is also written back into
		// goodss.
		if (goodss == null || (goodss = goodss.trim()).length() <= 0) {
			return;
		}
		
		// The pipe is escaped because split() takes a regex.
		String[] strs = goodss.split("\\|");
		String[] ss;
		for (int i = 0; i < strs.length; i++) {
			// id_number_discount
			ss = strs[i].trim().split("\\_");
			// With two parts the discount is 0, so "1001_5|1002_1_80" gives (1001,5,0) and
			// (1002,1,80). An entry with fewer than two parts, or a non-numeric part, throws.
			if(ss.length < 3){
				shopItemList.add(new ShopItem(Integer.valueOf(ss[0]), Integer.valueOf(ss[1]),0));
			}else{
				// Parts after the third are ignored.
				shopItemList.add(new ShopItem(Integer.valueOf(ss[0]), Integer.valueOf(ss[1]), Integer.valueOf(ss[2])));
			}
		}
	}
	
	/**
	 * 初始化商品字符串
	 */
	public void iniShopItemStr(){
		// This is the reverse of init() and always writes three parts, so "1001_5" is saved back
		// as "1001_5_0". shopItemList must already be set.
		if(!shopItemList.isEmpty()){
			StringBuffer buffer = new StringBuffer();
			
			for (ShopItem item : shopItemList) {
				if (buffer.length() > 0) {
					buffer.append("|");
				}
	
				buffer.append(item.getId());
				buffer.append("_");
				buffer.append(item.getNumber());
				buffer.append("_");
				buffer.append(item.getDiscount());
			}
	
			goodss = buffer.toString();
		}else{
			// An empty list is stored as "", which init() reads back as an empty list.
			goodss = "";
		}
	}

	/**
	 * @return the shopItemList
	 */
	public List<ShopItem> getShopItemList() {
		return shopItemList;
	}

	/**
	 * @param shopItemList the shopItemList to set
	 */
	public void setShopItemList(List<ShopItem> shopItemList) {
		this.shopItemList = shopItemList;
	}

	/**
	 * @return the seasonTime
	 */
	public Date getSeasonTime() {
		return seasonTime;
	}

	/**
	 * @param seasonTime the seasonTime to set
	 */
	public void setSeasonTime(Date seasonTime) {
		this.seasonTime = seasonTime;
	}
	
}
