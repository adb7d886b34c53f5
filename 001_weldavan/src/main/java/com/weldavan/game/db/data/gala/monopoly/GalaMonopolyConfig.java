package com.weldavan.game.db.data.gala.monopoly;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.RateItems;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One row of t_s_gala_monopoly. The fields after the columns are empty until init runs, and the
 * provider calls init on load.
 */
@DBTable("t_s_gala_monopoly")
public class GalaMonopolyConfig implements IDataConfig {
	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id; 
	
	@DBColumn("begin_num")
	private int beginNum; 
	
	@DBColumn("end_num")
	private int endNum; 
	
	@DBColumn("rewards")
	private String rewards; 
	
	@DBColumn("event_nums")
	private String eventNums; 
	
	@DBColumn("random_rewards")
	private String randomRewards; 
	
	@DBColumn("stall_rewards")
	private String stallRewards; 
	
	@DBColumn("fixed_pos")
	private String fixedPos; 
	
	
	/** 初始化*/
	private Resource[] rewardArray;
	/**
	 * This is the sum of the counts in eventNums. For example, "1_2|3_1" gives 2 + 1 = 3.
	 */
	private int totalEventNum;
	private List<GalaMonopolyNum> eventNumList;
	private RateItems randomRewardItems;
	private RateItems stallRewardItems;
	private Map<Integer, Byte> fixedPosMap;
	
	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * @return the beginNum
	 */
	public int getBeginNum() {
		return beginNum;
	}
	/**
	 * @param beginNum the beginNum to set
	 */
	public void setBeginNum(int beginNum) {
		this.beginNum = beginNum;
	}
	/**
	 * @return the endNum
	 */
	public int getEndNum() {
		return endNum;
	}
	/**
	 * @param endNum the endNum to set
	 */
	public void setEndNum(int endNum) {
		this.endNum = endNum;
	}
	/**
	 * @return the rewards
	 */
	public String getRewards() {
		return rewards;
	}
	/**
	 * @param rewards the rewards to set
	 */
	public void setRewards(String rewards) {
		this.rewards = rewards;
	}
	/**
	 * @return the eventNums
	 */
	public String getEventNums() {
		return eventNums;
	}
	/**
	 * @param eventNums the eventNums to set
	 */
	public void setEventNums(String eventNums) {
		this.eventNums = eventNums;
	}
	
	/**
	 * @return the randomRewards
	 */
	public String getRandomRewards() {
		return randomRewards;
	}
	/**
	 * @param randomRewards the randomRewards to set
	 */
	public void setRandomRewards(String randomRewards) {
		this.randomRewards = randomRewards;
	}
	/**
	 * @return the stallRewards
	 */
	public String getStallRewards() {
		return stallRewards;
	}
	/**
	 * @param stallRewards the stallRewards to set
	 */
	public void setStallRewards(String stallRewards) {
		this.stallRewards = stallRewards;
	}
	/**
	 * @return the fixedPos
	 */
	public String getFixedPos() {
		return fixedPos;
	}
	/**
	 * @param fixedPos the fixedPos to set
	 */
	public void setFixedPos(String fixedPos) {
		this.fixedPos = fixedPos;
	}
	/**
	 * @return the rewardArray
	 */
	public Resource[] getRewardArray() {
		return rewardArray;
	}
	/**
	 * @return the eventNumList
	 */
	public List<GalaMonopolyNum> getEventNumList() {
		return eventNumList;
	}
	
	
	
	/**
	 * @return the randomRewardItems
	 */
	public RateItems getRandomRewardItems() {
		return randomRewardItems;
	}
	/**
	 * @return the stallRewardItems
	 */
	public RateItems getStallRewardItems() {
		return stallRewardItems;
	}
	/**
	 * @return the fixedPosMap
	 */
	public Map<Integer, Byte> getFixedPosMap() {
		return fixedPosMap;
	}
	/**
	 * @return the totalEventNum
	 */
	public int getTotalEventNum() {
		return totalEventNum;
	}
	/**
	 *初始化数据
	 */
	public void init(){
		// This builds the derived fields from the raw columns. eventNums must be non-null, and
		// every entry must be in type_num form with the type in byte range (-128..127), or this
		// throws.
		rewardArray = ItemUtil.parseResources(rewards);
		stallRewardItems = RateItems.parse(stallRewards);
		randomRewardItems = RateItems.parse(randomRewards);
		eventNumList = new ArrayList<GalaMonopolyNum>();
		// The split is on "|" only after trimming the whole string, so stray spaces inside an
		// entry make the number parse fail.
		String [] strs = eventNums.trim().split("\\|");
		for (String str : strs) {
			String [] ss = str.split("\\_");
			GalaMonopolyNum galaMonopolyNum = new GalaMonopolyNum(Byte.valueOf(ss[0]),Integer.valueOf(ss[1]));
			eventNumList.add(galaMonopolyNum);
			// This adds onto the field instead of resetting it, so the total is right for one init
			// on a freshly built row.
			totalEventNum += galaMonopolyNum.getNumber();
		}
		// fixedPos entries are key_value pairs split on "|" then "_". They give an int key and a
		// byte value.
		fixedPosMap = StringUtil.parseMapByIntByte(fixedPos, "\\|", "\\_");
	}
	
	@Override
	public String check() {
		
		// There is no validation here, so checkData never reports a row from this table.
		return null;
	}
	
	/**
	 * Only the raw columns are copied. The item's derived fields stay unset until the item's own
	 * init runs.
	 */
	public GalaMonopolyItem toItem(){
		GalaMonopolyItem item=new GalaMonopolyItem();
		item.setId(id);
		item.setBeginNum(beginNum);
		item.setEndNum(endNum);
		item.setRewards(rewards);
		item.setEventNums(eventNums);
		item.setRandomRewards(randomRewards);
		item.setStallRewards(stallRewards);
		item.setFixedPos(fixedPos);
		return item;
	}
}
