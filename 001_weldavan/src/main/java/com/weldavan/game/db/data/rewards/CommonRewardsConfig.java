/*
 * Holds one common-reward row: a type, an inclusive rank range, a rewards string, description
 * texts, and the frame list that the provider splits out of the rewards. check parses the rewards
 * string on each call. If DataCheckUtil flags the result, check returns a message prefixed with
 * the table name and type; otherwise it returns null.
 */
package com.weldavan.game.db.data.rewards;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.db.data.HeadPicFrameConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

import java.util.List;

/**
 * [DBTable] 公共奖励
 */
@DBTable("t_s_common_rewards")
public class CommonRewardsConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;
	@DBColumn("type")
	private int type;
	@DBColumn("min_rank")
	private int minRank;
	/**
	 * maxRank is inclusive, because getCommonRewards compares rank against it with >=.
	 */
	@DBColumn("max_rank")
	private int maxRank;
	@DBColumn("rewards")
	private String rewards;
	/**
	 * isDes columns hold description text; the DAO resolves the stored integer id to text before
	 * setting the field.
	 */
	@DBColumn(value = "title", isDes = true)
	private String title;
	@DBColumn(value = "sub_title", isDes = true)
	private String subTitle;
	@DBColumn(value = "context", isDes = true)
	private String context;
	@DBColumn("boom")
	private int boom; 
	
	/**
	 * Not mapped to a column. CommonRewardsConfigProvider.init fills it only when frame entries
	 * were taken out of the rewards string; otherwise it stays null.
	 */
	private List<HeadPicFrameConfig> frameConfigs;
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getMinRank() {
		return minRank;
	}
	public void setMinRank(int minRank) {
		this.minRank = minRank;
	}
	public int getMaxRank() {
		return maxRank;
	}
	public void setMaxRank(int maxRank) {
		this.maxRank = maxRank;
	}
	public String getRewards() {
		return rewards;
	}
	public void setRewards(String rewards) {
		this.rewards = rewards;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSubTitle() {
		return subTitle;
	}
	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}
	public String getContext() {
		return context;
	}
	public void setContext(String context) {
		this.context = context;
	}
	public int getBoom() {
		return boom;
	}
	public void setBoom(int boom) {
		this.boom = boom;
	}
	
	public List<HeadPicFrameConfig> getFrameConfigs() {
		return frameConfigs;
	}
	public void setFrameConfigs(List<HeadPicFrameConfig> frameConfigs) {
		this.frameConfigs = frameConfigs;
	}
	@Override
	public void init() {
		
	}
	@Override
	public String check() {
		StringBuffer buffer = null;
		// Parsing here rather than in init means check sees the rewards string as it stands at
		// call time, including after the provider has rewritten it.
		Resource[] resources = ItemUtil.parseResources(rewards);
		if (DataCheckUtil.checkResources(resources)) {
			buffer = DataCheckUtil.append(buffer, "[rewards : " + rewards + "]");
		}
		
		if (buffer != null) {
			// The prefix is added only once a problem was recorded, giving text such as
			// "t_s_common_rewards >>> type[3] >>> [rewards : ...]".
			buffer.insert(0, this.getClass().getAnnotation(DBTable.class).value() + " >>> " + "type["+type + "] >>> ");
			return buffer.toString();
		}
		
		return null;
	}

	
	
}
