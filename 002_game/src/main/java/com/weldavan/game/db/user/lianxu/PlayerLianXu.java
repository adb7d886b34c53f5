/*
 * Keeps one player's continuous-battle progress as a table row keyed by player id: current and
 * best difficulty, stage, stars, claimed boxes and per-stage results. The receive_box and
 * stage_data columns are string forms of receiveList and dataMap. After a row is loaded, init must
 * run to fill those collections from the strings; when the row is written, getReceiveBox and
 * getStageData rebuild the strings from the collections. addData records a stage result and
 * reports the stars it adds, and isFirst(int) tells whether a stage has a result yet.
 */
package com.weldavan.game.db.user.lianxu;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@DBTable("t_u_player_lianxu")
public class PlayerLianXu implements ISetItem<Integer> {
	private static final long serialVersionUID = 1L;
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	@DBColumn(value = "val")
	private int val;
	/** 当前难度 **/
	@DBColumn(value = "difficult")
	private int difficult;
	/** 最大难度(排行用) **/
	@DBColumn(value = "max_difficult")
	private int maxDifficult;
	/** 第几关 **/
	@DBColumn(value = "stage")
	private int stage;
	/** 累计星数 **/
	@DBColumn(value = "star_num")
	private int starNum;
	/** 最大累计星数(排行用) **/
	@DBColumn(value = "max_star_num")
	private int maxStarNum;
	/** 领取的累积宝箱 **/
	@DBColumn(value = "receive_box")
	private String receiveBox;

	/** 关卡积攒的数据 **/
	@DBColumn(value = "stage_data")
	private String stageData;

	/** 是否通过宝箱 **/
	@DBColumn(value = "pass_box")
	private boolean passBox;

	@DBColumn("first")
	private boolean first;

	@DBColumn(value = "end_time")
	private Date endTime;

	/** 更新时间 **/
	@DBColumn(value = "update_time")
	private Date updateTime;
	@DBColumn("hs_update_time")
	private Date hsUpdateTime;

	/** 领取的宝箱列表 **/
	private List<Integer> receiveList = new ArrayList<>();

	/** 关卡积攒的数据 **/
	private Map<Integer, List<Integer>> dataMap = new HashMap<>();

	public int getPlayerId() {
		return playerId;
	}

	public int getDifficult() {
		return difficult;
	}

	public void setDifficult(int difficult) {
		this.difficult = difficult;
	}

	public int getStage() {
		return stage;
	}

	public void setStage(int stage) {
		this.stage = stage;
	}

	/**
	 * Ignores the receiveBox field and joins receiveList with commas, so the list is what gets
	 * saved.
	 */
	public String getReceiveBox() {
		return StringUtil.formatList(receiveList, ",");
	}

	public void setReceiveBox(String receiveBox) {
		this.receiveBox = receiveBox;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	/**
	 * True when dataMap has no list or an empty list for the stage, meaning no result is recorded
	 * for it; this is separate from the first column returned by isFirst().
	 */
	public boolean isFirst(int stage) {
		List<Integer> list = getStarRules(stage);
		if (list != null && !list.isEmpty()) {
			return false;
		}
		return true;
	}

	public List<Integer> getReceiveList() {
		return receiveList;
	}

	public void setReceiveList(List<Integer> receiveList) {
		this.receiveList = receiveList;
	}

	/**
	 * Writes each stage as its key, an underscore, the comma-joined rules and a bar, then drops
	 * the final character; for example {1:[2,3], 2:[1]} builds 1_2,3|2_1| and stores 1_2,3|2_1.
	 * Stages appear in HashMap iteration order, and a stage with an empty list gets only its key
	 * and underscore.
	 */
	public String getStageData() {
		if (dataMap.isEmpty()) {
			return "";
		}

		StringBuffer sb = new StringBuffer();
		for (Map.Entry<Integer, List<Integer>> entry : dataMap.entrySet()) {
			sb.append(entry.getKey()).append("_");
			if (!entry.getValue().isEmpty()) {
				sb.append(StringUtil.formatList(entry.getValue(), ",")).append("|");
			}
		}

		stageData = sb.substring(0, sb.length() - 1).toString();
		return stageData;
	}

	public void setStageData(String stageData) {
		this.stageData = stageData;
	}

	public Map<Integer, List<Integer>> getDataMap() {
		return dataMap;
	}

	public List<Integer> getStarRules(int stage) {
		return dataMap.get(stage);
	}

	public void setDataMap(Map<Integer, List<Integer>> dataMap) {
		this.dataMap = dataMap;
	}

	public int getStarNum() {
		return starNum;
	}

	public void setStarNum(int starNum) {
		this.starNum = starNum;
	}

	public boolean isPassBox() {
		return passBox;
	}

	public void setPassBox(boolean passBox) {
		this.passBox = passBox;
	}

	/**
	 * 添加该关卡的成绩
	 * 
	 * @param stage
	 * @param rules
	 * @return 新增的星数
	 */
	public int addData(int stage, List<Integer> rules) {
		// An empty result adds no stars and leaves any stored result for the stage untouched.
		if (rules.isEmpty()) {
			return 0;
		}

		// 星数差值
		int addStar = 0;

		// Stars gained is the new rule count minus the stored one. Stored 2 and new 3 gives +1.
		// Stored 3 and new 1 gives 0, as the stored result is kept.
		List<Integer> list = dataMap.get(stage);
		if (list != null) {
			addStar = Math.max(0, rules.size() - list.size());
		} else {
			addStar = rules.size();
		}
		// 星数不少于原有时覆盖
		if (list == null || rules.size() >= list.size()) {
			dataMap.put(stage, rules);
		}
		return addStar;
	}

	public int getVal() {
		return val;
	}

	public void setVal(int val) {
		this.val = val;
	}

	public boolean isFirst() {
		return first;
	}

	public void setFirst(boolean first) {
		this.first = first;
	}

	public int getMaxDifficult() {
		return maxDifficult;
	}

	public void setMaxDifficult(int maxDifficult) {
		this.maxDifficult = maxDifficult;
	}

	public int getMaxStarNum() {
		return maxStarNum;
	}

	public void setMaxStarNum(int maxStarNum) {
		this.maxStarNum = maxStarNum;
	}

	public Date getHsUpdateTime() {
		return hsUpdateTime;
	}

	public void setHsUpdateTime(Date hsUpdateTime) {
		this.hsUpdateTime = hsUpdateTime;
	}

	/**
	 * The player id doubles as the key under which this record is cached and looked up.
	 */
	@Override
	public Integer getKey() {
		return this.playerId;
	}

	/**
	 * Called after the row is read: receiveBox is parsed on commas into receiveList, and stageData
	 * is split on bars into key_values parts that are added to dataMap.
	 */
	public void init() {
		// 初始化保存的数据
		this.receiveList = StringUtil.parseListByInt(this.receiveBox, "\\,");

		if (this.stageData != null && !"".equals(this.stageData)) {
			String[] array = stageData.split("\\|");
			for (String str : array) {
				String[] kvals = str.split("\\_");
				int key = Integer.valueOf(kvals[0]);
				// A part with nothing after the underscore is skipped, so a stage saved with an
				// empty list is not restored.
				if (kvals.length >= 2) {
					List<Integer> values = StringUtil.parseListByInt(kvals[1], "\\,");
					dataMap.put(key, values);
				}
			}
		}
	}

}
