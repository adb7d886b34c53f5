/*
 * Holds one row of t_s_role_practice_base as read from the database, plus values that init derives
 * from its text columns. These are weighted reward sections with their weight sum, item-to-weight
 * maps for drug and toner yields with their totals, parsed drug destroy rewards, and thunder rates
 * with their float sum. The provider calls init once, after the DAO has filled the raw fields;
 * until then the derived getters return null or zero.
 */
package com.weldavan.game.db.data.practice;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.StringUtil;

import java.util.Map;

/**
 * 
 * 修行配置
 */
@DBTable("t_s_role_practice_base")
public class RolePracticeBaseConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	/** id */
	@DBColumn("id")
	private int id;

	/** 草 */
	@DBColumn("grass")
	private String grass;

	/** 灵丹数量 */
	@DBColumn("panacea_num")
	private int panaceaNum;

	/** 药材 */
	@DBColumn("drug")
	private int drug;

	/** 灵液数量 */
	@DBColumn("toner_num")
	private int tonerNum;

	/** 灵液 */
	@DBColumn("toner")
	private int toner;
	
	/** 灵液奖励 */
	@DBColumn("toner_rewards")
	private String tonerRewards;

	/** 秘籍 */
	@DBColumn("reiki")
	private int reiki;

	/** 天劫 */
	@DBColumn("absorb")
	private int absorb;

	/** 奖励 */
	@DBColumn("section")
	private String section;
	
	/** 恢复多少秒一次 （单位秒） */
	@DBColumn("recover_time")
	private int recoverTime;
	
	/** 药材收益 （既道具ID_数量 | 道具ID_数量） */
	@DBColumn("drug_rate")
	private String drugRate;
	
	/** 灵液收益 （既道具ID_数量 | 道具ID_数量） */
	@DBColumn("toner_rate")
	private String tonerRate;
	
	/** 离线挂机加成 */
	@DBColumn("hangup_addition")
	private int hangupAddition;
	
	/** 灵液恢复时间 */
	@DBColumn("toner_recover_time")
	private int tonerRecoverTime;

	/** 药材摧毁奖励 */
	@DBColumn("drug_rewards")
	private String drugRewards;
	
	/** 天劫几率（显示） */
	@DBColumn("thunder_rates")
	private String thunderRates;

	/** 奖励比例 */
	private int rateTotal;

	/** 奖励内容 */
	private Section[] sections;

	/** 掉落比例 总数量 */
	private int drugTotalRate;

	/** 掉落比例 */
	private Map<Integer, Integer> drugRateMap;

	/** 灵液掉落比例 总数量 */
	private int tonerTotalRate;

	/** 灵液掉落比例 */
	private Map<Integer, Integer> tonerRateMap;
	
	/** 药材摧毁奖励 */
	private Resource[] drugRewardArray;
	
	/** 天劫掉落 */
	private float[] thunderRateArray;
	
	/** 天劫掉落总概率 */
	private float thunderTotalRate;

	/** id */
	public int getId() {
		return id;
	}

	/** id */
	public void setId(int id) {
		this.id = id;
	}

	/** 草 */
	public String getGrass() {
		return grass;
	}

	/** 草 */
	public void setGrass(String grass) {
		this.grass = grass;
	}

	/** 灵丹数量 */
	public int getPanaceaNum() {
		return panaceaNum;
	}

	/** 灵丹数量 */
	public void setPanaceaNum(int panaceaNum) {
		this.panaceaNum = panaceaNum;
	}

	/** 药材 */
	public int getDrug() {
		return drug;
	}

	/** 药材 */
	public void setDrug(int drug) {
		this.drug = drug;
	}

	/** 灵液数量 */
	public int getTonerNum() {
		return tonerNum;
	}

	/** 灵液数量 */
	public void setTonerNum(int tonerNum) {
		this.tonerNum = tonerNum;
	}

	/** 灵液 */
	public int getToner() {
		return toner;
	}

	/** 灵液 */
	public void setToner(int toner) {
		this.toner = toner;
	}

	/** 秘籍 */
	public int getReiki() {
		return reiki;
	}

	/** 秘籍 */
	public void setReiki(int reiki) {
		this.reiki = reiki;
	}

	/** 天劫 */
	public int getAbsorb() {
		return absorb;
	}

	/** 天劫 */
	public void setAbsorb(int absorb) {
		this.absorb = absorb;
	}

	/** 奖励 */
	public String getSection() {
		return section;
	}

	/** 奖励 */
	public void setSection(String section) {
		this.section = section;
	}

	/** 奖励比例 */
	public int getRateTotal() {
		return rateTotal;
	}

	/** 奖励比例 */
	public void setRateTotal(int rateTotal) {
		this.rateTotal = rateTotal;
	}

	/** 奖励内容 */
	public Section[] getSections() {
		return sections;
	}

	/** 奖励内容 */
	public void setSections(Section[] sections) {
		this.sections = sections;
	}

	/**
	 * 恢复时间<br>
	 * 
	 * @return 恢复多少秒一次 （单位秒）
	 */
	public int getRecoverTime() {
		return recoverTime;
	}

	/**
	 * 恢复时间<br>
	 * 
	 * @param recoverTime
	 *            恢复多少秒一次 （单位秒）
	 */
	public void setRecoverTime(int recoverTime) {
		this.recoverTime = recoverTime;
	}

	/**
	 * 药材掉落比例<br>
	 * 
	 * @return 药材掉落比例
	 */
	public String getDrugRate() {
		return drugRate;
	}

	/**
	 * 药材掉落比例<br>
	 * 
	 * @param drugRate
	 *            药材掉落比例
	 */
	public void setDrugRate(String drugRate) {
		this.drugRate = drugRate;
	}
	
	

	public String getTonerRate() {
		return tonerRate;
	}

	public void setTonerRate(String tonerRate) {
		this.tonerRate = tonerRate;
	}

	public String getDrugRewards() {
		return drugRewards;
	}

	public void setDrugRewards(String drugRewards) {
		this.drugRewards = drugRewards;
	}

	@Override
	public void init() {
		// A null or blank section leaves sections null and rateTotal at zero.
		if (section != null && section.trim().length() > 0) {
			// Entries are split on '|' and each entry's parts on ','. The loop sums each section's
			// rate, so rates 30 and 70 give rateTotal 100.
			sections = Section.parseSection(section, "\\|", "\\,");
			for (Section section : sections) {
				// Call init only once per object: rateTotal starts from its current value, so a
				// second call would add the same rates again.
				rateTotal += section.rate;
			}
		}

		// drug_rate and toner_rate are read as id_weight pairs separated by '|'; for example
		// '101_3|102_7' maps 101 to 3 and 102 to 7.
		this.drugRateMap = StringUtil.parseMapByInt(this.drugRate, "\\|", "\\_");
		this.tonerRateMap = StringUtil.parseMapByInt(this.tonerRate, "\\|", "\\_");

		// Each total is the sum of its map's weights: with the example above, drugTotalRate is 10.
		this.drugTotalRate = countRate(drugRateMap);
		this.tonerTotalRate = countRate(tonerRateMap);

		drugRewardArray = ItemUtil.parseResources(drugRewards);
		// Thunder rates are split on '|' into floats.
		thunderRateArray = StringUtil.parseArrayByFloat(thunderRates, "\\|");
		// Unlike rateTotal, this sum starts from a fresh local, so running init again recomputes
		// it rather than adding to it.
		float thunderTotalRate = 0;
		// A null array leaves the total at 0. '0.1|0.25' gives about 0.35, as a float sum.
		if (thunderRateArray != null) {
			for (float rate : thunderRateArray) {
				thunderTotalRate += rate;
			}
		}
		this.thunderTotalRate = thunderTotalRate;
	}

	/**
	 * Sums all weights in the map, for example {101=3, 102=7} gives 10. A null or empty map gives
	 * 0.
	 */
	private int countRate(Map<Integer, Integer> rateMap) {
		int totalRate = 0;
		if (rateMap == null || rateMap.isEmpty()) {
			return totalRate;
		}

		for (int r : rateMap.values()) {
			totalRate += r;
		}

		return totalRate;
	}

	@Override
	public String check() {
		// Returns null, reporting no problem for this row to the provider's data check.
		return null;
	}

	public int getDrugTotalRate() {
		return drugTotalRate;
	}

	public Map<Integer, Integer> getDrugRateMap() {
		return drugRateMap;
	}

	public int getTonerTotalRate() {
		return tonerTotalRate;
	}

	public Map<Integer, Integer> getTonerRateMap() {
		return tonerRateMap;
	}

	public int getHangupAddition() {
		return hangupAddition;
	}

	public void setHangupAddition(int hangupAddition) {
		this.hangupAddition = hangupAddition;
	}

	public int getTonerRecoverTime() {
		return tonerRecoverTime;
	}

	public void setTonerRecoverTime(int tonerRecoverTime) {
		this.tonerRecoverTime = tonerRecoverTime;
	}

	public Resource[] getDrugRewardArray() {
		return drugRewardArray;
	}

	public String getThunderRates() {
		return thunderRates;
	}

	public void setThunderRates(String thunderRates) {
		this.thunderRates = thunderRates;
	}

	public float[] getThunderRateArray() {
		return thunderRateArray;
	}

	/**
	 * Replacing the array does not update thunderTotalRate; set both together.
	 */
	public void setThunderRateArray(float[] thunderRateArray) {
		this.thunderRateArray = thunderRateArray;
	}

	public float getThunderTotalRate() {
		return thunderTotalRate;
	}

	public void setThunderTotalRate(float thunderTotalRate) {
		this.thunderTotalRate = thunderTotalRate;
	}

	public String getTonerRewards() {
		return tonerRewards;
	}

	public void setTonerRewards(String tonerRewards) {
		this.tonerRewards = tonerRewards;
	}
	
	

}
