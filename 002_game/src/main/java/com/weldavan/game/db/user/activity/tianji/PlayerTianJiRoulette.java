package com.weldavan.game.db.user.activity.tianji;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 天机罗盘攻略-个人信息表
 * 
 */
@DBTable("t_u_player_tianji_roulette")
public class PlayerTianJiRoulette {

	/**
	 * One row per player, so only one activity's progress is held at a time. reset clears it when
	 * the activity changes.
	 */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	/** 活动ID */
	@DBColumn("activity_id")
	private int activityId;

	/** 本日刷点数 */
	@DBColumn("today_num")
	private int todayNum;

	/** 累计刷点数 */
	@DBColumn("total_num")
	private int totalNum;

	/** 层数 */
	@DBColumn("floors_num")
	private int floorsNum;

	/** 积分 */
	@DBColumn("score")
	private int score;

	/** 限制点数领取 [点数ID_领取次数|...] */
	@DBColumn("limitNums")
	private String limitNums;

	/** 今日点数列表 1) list: 点数ID */
	@DBColumn("nums")
	private String nums;

	/** 集点领取：点数个数，对应活动奖励中的条件 = 领取次数 */
	@DBColumn("gifts")
	private String gifts;

	/** 达成宝箱 */
	@DBColumn("daily_gifts")
	private String dailyGifts;

	/** 兑换 */
	@DBColumn("exchanges")
	private String exchanges;

	@DBColumn("update_time")
	private Date updateTime;

	/**
	 * Derived from the string columns by init. The map and list setters rewrite the matching
	 * column, but changing a map in place does not, so pass it back through its setter before
	 * saving.
	 */
	private Map<Integer, TianJiNum> limitMap;
	private List<Integer> numList;

	private Map<Integer, Integer> giftMap;
	private Map<Integer, Integer> dailyGiftMap;

	private Map<Integer, Integer> exchangeMap;

	/**
	 * @return the playerId
	 */
	public int getPlayerId() {
		return playerId;
	}

	/**
	 * @param playerId
	 *            the playerId to set
	 */
	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	/**
	 * @return the activityId
	 */
	public int getActivityId() {
		return activityId;
	}

	/**
	 * @param activityId
	 *            the activityId to set
	 */
	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	/**
	 * @return the todayNum
	 */
	public int getTodayNum() {
		return todayNum;
	}

	/**
	 * @param todayNum
	 *            the todayNum to set
	 */
	public void setTodayNum(int todayNum) {
		this.todayNum = todayNum;
	}

	/**
	 * @return the totalNum
	 */
	public int getTotalNum() {
		return totalNum;
	}

	/**
	 * @param totalNum
	 *            the totalNum to set
	 */
	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	/**
	 * @return the floorsNum
	 */
	public int getFloorsNum() {
		return floorsNum;
	}

	/**
	 * @param floorsNum
	 *            the floorsNum to set
	 */
	public void setFloorsNum(int floorsNum) {
		this.floorsNum = floorsNum;
	}

	/**
	 * 获取
	 *
	 * @return the score
	 */
	public int getScore() {
		return score;
	}

	/**
	 * 设置
	 *
	 * @param score
	 *            the score to set
	 */
	public void setScore(int score) {
		this.score = score;
	}

	/**
	 * @return the limitNums
	 */
	public String getLimitNums() {
		return limitNums;
	}

	/**
	 * @param limitNums
	 *            the limitNums to set
	 */
	public void setLimitNums(String limitNums) {
		this.limitNums = limitNums;
	}

	/**
	 * @return the nums
	 */
	public String getNums() {
		return nums;
	}

	/**
	 * @param nums
	 *            the nums to set
	 */
	public void setNums(String nums) {
		this.nums = nums;
	}

	/**
	 * @return the gifts
	 */
	public String getGifts() {
		return gifts;
	}

	/**
	 * @param gifts
	 *            the gifts to set
	 */
	public void setGifts(String gifts) {
		this.gifts = gifts;
	}

	/**
	 * 获取
	 *
	 * @return the dailyGifts
	 */
	public String getDailyGifts() {
		return dailyGifts;
	}

	/**
	 * 设置
	 *
	 * @param dailyGifts
	 *            the dailyGifts to set
	 */
	public void setDailyGifts(String dailyGifts) {
		this.dailyGifts = dailyGifts;
	}

	/**
	 * @return the exchanges
	 */
	public String getExchanges() {
		return exchanges;
	}

	/**
	 * @param exchanges
	 *            the exchanges to set
	 */
	public void setExchanges(String exchanges) {
		this.exchanges = exchanges;
	}

	/**
	 * @return the updateTime
	 */
	public Date getUpdateTime() {
		return updateTime;
	}

	/**
	 * @param updateTime
	 *            the updateTime to set
	 */
	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * @return the limitMap
	 */
	public Map<Integer, TianJiNum> getLimitMap() {
		return limitMap;
	}

	/**
	 * @param limitMap
	 *            the limitMap to set
	 */
	public void setLimitMap(Map<Integer, TianJiNum> limitMap) {
		this.limitMap = limitMap;
		// Re-serialised here so the persisted limitNums always matches limitMap.
		this.limitNums = formatLimitNums();
	}

	/**
	 * @return the numList
	 */
	public List<Integer> getNumList() {
		return numList;
	}

	/**
	 * @param numList
	 *            the numList to set
	 */
	public void setNumList(List<Integer> numList) {
		this.numList = numList;
		this.nums = StringUtil.formatList(numList, "_");
	}

	/**
	 * @return the giftMap
	 */
	public Map<Integer, Integer> getGiftMap() {
		return giftMap;
	}

	/**
	 * @param giftMap
	 *            the giftMap to set
	 */
	public void setGiftMap(Map<Integer, Integer> giftMap) {
		this.giftMap = giftMap;
		this.gifts = StringUtil.formatMap(giftMap, "|", "_");
	}

	/**
	 * 获取
	 *
	 * @return the dailyGiftMap
	 */
	public Map<Integer, Integer> getDailyGiftMap() {
		return dailyGiftMap;
	}

	/**
	 * 设置
	 *
	 * @param dailyGiftMap
	 *            the dailyGiftMap to set
	 */
	public void setDailyGiftMap(Map<Integer, Integer> dailyGiftMap) {
		this.dailyGiftMap = dailyGiftMap;
		this.dailyGifts = StringUtil.formatMap(dailyGiftMap, "|", "_");
	}

	/**
	 * @return the exchangeMap
	 */
	public Map<Integer, Integer> getExchangeMap() {
		return exchangeMap;
	}

	/**
	 * @param exchangeMap
	 *            the exchangeMap to set
	 */
	public void setExchangeMap(Map<Integer, Integer> exchangeMap) {
		this.exchangeMap = exchangeMap;
		this.exchanges = StringUtil.formatMap(exchangeMap, "|", "_");
	}

	/**
	 * [点数ID_领取次数|...]
	 * 
	 * @return
	 */
	private Map<Integer, TianJiNum> parseLimitNumMap() {
		// Format is "id_count|id_count": "3_2|5_1" gives id 3 with rewardNum 2 and id 5 with
		// rewardNum 1. A duplicate id keeps its last segment. A segment without "_" throws
		// ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
		Map<Integer, TianJiNum> limitMap = new HashMap<Integer, TianJiNum>();
		// The assignment also stores the trimmed value back into limitNums. Null or blank gives an
		// empty map.
		if (limitNums == null || (limitNums = limitNums.trim()).length() == 0) {
			return limitMap;
		}

		String[] strs = limitNums.split("\\|");
		TianJiNum data = null;
		for (int i = 0; i < strs.length; i++) {
			String[] ss = strs[i].trim().split("\\_");
			data = new TianJiNum();
			data.setId(Integer.valueOf(ss[0]));
			data.setRewardNum(Integer.valueOf(ss[1]));
			limitMap.put(data.getId(), data);
		}
		return limitMap;
	}

	/**
	 * [点数ID_领取次数|...]
	 * 
	 * @return
	 */
	private String formatLimitNums() {
		// Null or empty yields "", which parseLimitNumMap reads back as an empty map. Segment
		// order follows the map's iteration order.
		if (limitMap == null || limitMap.isEmpty()) {
			return "";
		}

		StringBuilder buffer = new StringBuilder();
		for (TianJiNum data : limitMap.values()) {
			if (buffer.length() > 0) {
				buffer.append("|");
			}

			buffer.append(data.getId());
			buffer.append("_");
			buffer.append(data.getRewardNum());
		}

		return buffer.toString();
	}

	/**
	 * The row mapper fills only the string columns, so this must run after loading. Until then
	 * every derived map and list is null.
	 */
	public void init() {
		this.limitMap = parseLimitNumMap();
		this.numList = StringUtil.parseListByInt(nums, "\\_");
		this.giftMap = StringUtil.parseMapByInt(gifts, "\\|", "\\_");
		this.dailyGiftMap = StringUtil.parseMapByInt(dailyGifts, "\\|", "\\_");
		this.exchangeMap = StringUtil.parseMapByInt(exchanges, "\\|", "\\_");
	}

	/**
	 * An activityId of 0 counts as no activity yet, so the first assignment keeps stored progress.
	 * A different non-zero id clears all counters and clears each string together with its map.
	 * playerId and updateTime are left as they are.
	 */
	public void reset(int activityId) {
		if (this.activityId != 0 && this.activityId != activityId) {
			this.todayNum = 0;
			this.totalNum = 0;
			this.floorsNum = 0;
			score = 0;

			this.limitNums = "";
			this.limitMap = new HashMap<Integer, TianJiNum>();

			this.nums = "";
			this.numList = new ArrayList<Integer>();

			this.gifts = "";
			this.giftMap = new HashMap<Integer, Integer>();

			this.dailyGifts = "";
			this.dailyGiftMap = new HashMap<Integer, Integer>();

			this.exchanges = "";
			this.exchangeMap = new HashMap<Integer, Integer>();
		}
		this.activityId = activityId;
	}
}
