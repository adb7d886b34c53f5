package com.weldavan.game.db.data.gala.monopoly;

import com.weldavan.game.drop.item.RateItems;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.obj.annota.IItem;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 舞会大富翁
 */
public class GalaMonopolyItem implements IItem {
	/**
	 * 	id	int(11)			0
	int 	begin_num	int(11)	0	开始回合
	int 	end_num	int(11)	0	结束回合

	String 	rewards	varchar(255)		回合到达奖励  [type_id_num]，即[item_type_id_num]
	String 	event_nums	varchar(255)		每回合触发特殊事件次数  [event_type_num|] 
	String 	random_rewards	varchar(255)		随机事件奖励    [{item_type_id_num_rate}|] 

	String 	stall_rewards	varchar(255)		摊位位置奖励
	String 	fixed_pos	text		固定位置  [pos_event_id|]

 */


	private int id;
	
	/**
	 * Round range for this row, per begin_num and end_num in the column notes above.
	 */
	private int beginNum;
	
	private int endNum;
	
	private String rewards;
	
	private String eventNums;
	
	private String randomRewards;
	
	private String stallRewards;
	
	private String fixedPos;
	
	/** ---------------------------- 以下是初始化变量---------------------------------*/
	private Resource[] rewardArray;
	
	/**
	 * This is the sum of the counts in eventNums. For example, "1_2|3_1" gives 3.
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
	 * Same parsing as GalaMonopolyConfig.init. The derived getters return null or 0 until this has
	 * run.
	 */
	@Override
	public void init(){
		rewardArray = ItemUtil.parseResources(rewards);
		stallRewardItems = RateItems.parse(stallRewards);
		randomRewardItems = RateItems.parse(randomRewards);
		eventNumList = new ArrayList<GalaMonopolyNum>();
		// eventNums must be non-null, and every entry must be in type_num form with the type in
		// byte range. Otherwise this throws.
		String [] strs = eventNums.trim().split("\\|");
		for (String str : strs) {
			String [] ss = str.split("\\_");
			GalaMonopolyNum galaMonopolyNum = new GalaMonopolyNum(Byte.valueOf(ss[0]),Integer.valueOf(ss[1]));
			eventNumList.add(galaMonopolyNum);
			
			// This adds onto the field instead of resetting it, so the total is right for one init
			// per instance.
			totalEventNum += galaMonopolyNum.getNumber();
		}
		
		// Entries are split on "|" then "_". They give an int key and a byte value.
		fixedPosMap = StringUtil.parseMapByIntByte(fixedPos, "\\|", "\\_");
	}
}
