/*
 * Holds one roulette activity row whose stored columns are config strings; init() parses them into
 * the two cost resources and five typed lists that callers read. The DAO row mapper fills the
 * columns through the setters. copy(TianJiRoulette) copies the columns and then calls init(), so a
 * copy parses its own objects instead of sharing the source's. The lists start as empty lists, so
 * getters return an empty list rather than null before init() and when a column is blank. getGift
 * and getExchange find entries by id with a linear scan.
 */
package com.weldavan.game.db.user.activity.tianji;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.obj.annota.IItem;
import com.weldavan.game.user.activity.CommActivity;
import com.weldavan.util.ItemUtil;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 天机神卜: single and ten draws on a 16 item roulette, boxes for the draw count, symbol exchanges,
 * gifts and a score ranking. The lists are json arrays.
 */
@DBTable(value = "t_u_tianji_roulette", mergeType = 2)
public class TianJiRoulette extends CommActivity<TianJiRoulette> {

	/** 单抽消耗 type_id_num */
	@DBColumn("one_consume")
	private String oneConsume;
	/** 十连消耗 type_id_num */
	@DBColumn("ten_consume")
	private String tenConsume;
	/** 每抽获得天机符 */
	@DBColumn("score")
	private int score;
	/** 保底次数 */
	@DBColumn("floors")
	private int floors;
	/** 轮盘 */
	@DBColumn("roulettes")
	private String roulettes;
	/** 次数宝箱 */
	@DBColumn("num_boxs")
	private String numBoxs;
	/** 礼包 */
	@DBColumn("gifts")
	private String gifts;
	/** 兑换 */
	@DBColumn("exchanges")
	private String exchanges;
	/** 排名奖励 */
	@DBColumn("ranks")
	private String ranks;
	/** 创建时间 */
	@DBColumn("create_time")
	private Date createTime;

	/**
	 * Parsed from oneConsume and tenConsume by init(); null until init() runs.
	 */
	private Resource oneItem;
	private Resource tenItem;
	/**
	 * Each list starts as an immutable empty list, so reads before init() see no entries; init()
	 * replaces it with the parsed list.
	 */
	private List<TianJiItem> rouletteList = Collections.emptyList();
	private List<TianJiBox> boxList = Collections.emptyList();
	private List<TianJiGift> giftList = Collections.emptyList();
	private List<TianJiExchange> exchangeList = Collections.emptyList();
	private List<TianJiRankRewards> rankRewardList = Collections.emptyList();

	public String getOneConsume() {
		return oneConsume;
	}

	public void setOneConsume(String oneConsume) {
		this.oneConsume = oneConsume;
	}

	public String getTenConsume() {
		return tenConsume;
	}

	public void setTenConsume(String tenConsume) {
		this.tenConsume = tenConsume;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getFloors() {
		return floors;
	}

	public void setFloors(int floors) {
		this.floors = floors;
	}

	public String getRoulettes() {
		return roulettes;
	}

	public void setRoulettes(String roulettes) {
		this.roulettes = roulettes;
	}

	public String getNumBoxs() {
		return numBoxs;
	}

	public void setNumBoxs(String numBoxs) {
		this.numBoxs = numBoxs;
	}

	public String getGifts() {
		return gifts;
	}

	public void setGifts(String gifts) {
		this.gifts = gifts;
	}

	public String getExchanges() {
		return exchanges;
	}

	public void setExchanges(String exchanges) {
		this.exchanges = exchanges;
	}

	public String getRanks() {
		return ranks;
	}

	public void setRanks(String ranks) {
		this.ranks = ranks;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Resource getOneItem() {
		return oneItem;
	}

	public Resource getTenItem() {
		return tenItem;
	}

	public List<TianJiItem> getRouletteList() {
		return rouletteList;
	}

	public List<TianJiBox> getBoxList() {
		return boxList;
	}

	public List<TianJiGift> getGiftList() {
		return giftList;
	}

	public List<TianJiExchange> getExchangeList() {
		return exchangeList;
	}

	public List<TianJiRankRewards> getRankRewardList() {
		return rankRewardList;
	}

	/**
	 * Scans giftList in order and returns the first entry whose id matches, so with duplicate ids
	 * the earlier one wins; returns null when nothing matches or before init() fills the list.
	 */
	public TianJiGift getGift(int id) {
		for (TianJiGift data : giftList) {
			if (data.getId() == id) {
				return data;
			}
		}
		return null;
	}

	/**
	 * Same first-match scan over exchangeList, returning null when no entry has the id.
	 */
	public TianJiExchange getExchange(int id) {
		for (TianJiExchange data : exchangeList) {
			if (data.getId() == id) {
				return data;
			}
		}
		return null;
	}

	/**
	 * Each call rebuilds every parsed field from the current strings, so it must run after the
	 * columns are set and again after any setter changes one.
	 */
	@Override
	public void init() {
		oneItem = ItemUtil.parseResource(oneConsume);
		tenItem = ItemUtil.parseResource(tenConsume);
		rouletteList = parse(roulettes, TianJiItem.class);
		boxList = parse(numBoxs, TianJiBox.class);
		giftList = parse(gifts, TianJiGift.class);
		exchangeList = parse(exchanges, TianJiExchange.class);
		rankRewardList = parse(ranks, TianJiRankRewards.class);
	}

	/**
	 * Null, empty or whitespace-only json gives an empty list, e.g. a column holding "  " yields
	 * no entries, so a blank column never reaches the json parser.
	 */
	private static <T extends IItem> List<T> parse(String json, Class<T> clazz) {
		if (json == null || json.trim().isEmpty()) {
			return Collections.emptyList();
		}
		return ItemUtil.parseByJsonToItem(json, clazz);
	}

	/**
	 * Builds a fresh instance and fills it through copy(data), which also parses its lists.
	 */
	@Override
	public TianJiRoulette copy() {
		TianJiRoulette data = new TianJiRoulette();
		data.copy(this);
		return data;
	}

	@Override
	public void copy(TianJiRoulette data) {
		// copyInit copies the inherited activity fields and the rest are copied by hand here, so a
		// new column must be added here as well as to the DAO's SQL and row mapper.
		copyInit(data);
		this.oneConsume = data.getOneConsume();
		this.tenConsume = data.getTenConsume();
		this.score = data.getScore();
		this.floors = data.getFloors();
		this.roulettes = data.getRoulettes();
		this.numBoxs = data.getNumBoxs();
		this.gifts = data.getGifts();
		this.exchanges = data.getExchanges();
		this.ranks = data.getRanks();
		this.createTime = data.getCreateTime();
		// Parses again so this object holds its own resources and lists rather than the source's.
		init();
	}
}
