/*
 * Holds one row of the dice table: an id, a rate string of dice points and a reward string. init
 * parses both strings into arrays that the getters return and that check reads. Until init runs,
 * getResources and getRateList return null.
 */
package com.weldavan.game.db.data.experience;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.StringUtil;

/**
 * 体验副本骰子配置
 *
 */
@DBTable("t_s_experience_dice")
public class ExperienceDiceConfig implements IDataConfig {
	private static final long serialVersionUID = 1L;

	/** 编号 */
	@DBColumn("id")
	private int id;
	/** 骰子对应点数 */
	@DBColumn("rate")
	private String rate;
	/** 奖励 */
	@DBColumn("rewards")
	private String rewards;
	
	/*************Java-Logic******************/
	
	/** 实际奖励 */
	private Resource[] resources;
	/** 骰子对应点数 */
	private int[] rateList;
	
	/**
	 * @return 编号
	 */
	public int getId() {
		return id;
	}
	/**
	 * @param id 设置 编号 
	 */
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * @return 骰子对应点数
	 */
	public String getRate() {
		return rate;
	}
	/**
	 * @param rate 设置 骰子对应点数 
	 */
	public void setRate(String rate) {
		this.rate = rate;
	}
	/**
	 * @return 奖励
	 */
	public String getRewards() {
		return rewards;
	}
	/**
	 * @param rewards 设置 奖励 
	 */
	public void setRewards(String rewards) {
		this.rewards = rewards;
	}
	
	public void init() {
		resources = ItemUtil.parseResources(rewards);
		// The separator is the regex for a literal bar, since an unescaped "|" would mean
		// alternation; a rate such as "1|2" is split at that bar.
		rateList = StringUtil.parseArrayByInt(rate, "\\|");
	}
	
	/**
	 * @return 实际奖励
	 */
	public Resource[] getResources() {
		return resources;
	}
	/**
	 * @return 骰子对应点数
	 */
	public int[] getRateList() {
		return rateList;
	}
	/**
	 * 检查配置
	 */
	public String check() {

		StringBuffer buffer = null;
		
		// 检查资源
		if (DataCheckUtil.checkResources(resources)){
			buffer = DataCheckUtil.append(buffer, "[rewards : " + rewards + "]");
		}
		
		// 在错误信息前加上表名和编号
		if (buffer != null){
			buffer.insert(0, this.getClass().getAnnotation(DBTable.class).value()
					+ " >>> id[" + id + "] >>> ");
			return buffer.toString();
		}

		return null;
	}	
}
