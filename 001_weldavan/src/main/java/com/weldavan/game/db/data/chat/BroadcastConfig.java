/*
 * Holds one row of t_s_broadcast, whose condition strings init parses into ConditionItems.
 * isTrigger tests an integer against the single trigger condition. isSend tests a user against the
 * send conditions, where any one match is enough. Both checks pass when their condition is absent.
 */
package com.weldavan.game.db.data.chat;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.obj.other.ConditionItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.util.ItemUtil;

/**
 * @Description 广播表
 */
@DBTable("t_s_broadcast")
public class BroadcastConfig implements IDataConfig {
	private static final long serialVersionUID = 1L;
	
	@DBColumn("id")
	private int id;
	@DBColumn("type")
	private int type;
	@DBColumn("condition")
	private String condition;
	@DBColumn("send_condition")
	private String sendCondition;
	@DBColumn("pop_up")
	private boolean popUp;

	private ConditionItem triggerItem;
	private ConditionItem[] sendItems;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}
	
	public String getSendCondition() {
		return sendCondition;
	}

	public void setSendCondition(String sendCondition) {
		this.sendCondition = sendCondition;
	}

	public boolean isPopUp() {
		return popUp;
	}

	public void setPopUp(boolean popUp) {
		this.popUp = popUp;
	}
	
	@Override
	public void init() {
		// condition holds one item with fields split on underscores; send_condition holds several
		// items separated by vertical bars, each split on underscores.
		this.triggerItem = ItemUtil.parseConditionItem(this.condition, "\\_");
		this.sendItems = ItemUtil.parseConditionItems(this.sendCondition, "\\|", "\\_");
	}
	
	public boolean isTrigger(int param){
		// With no trigger item, any param triggers.
		if(triggerItem!=null){
			if(!isOK(triggerItem, param)){
				return false;
			}
		}
		return true;
	}
	
	// 101: 区间, 102: 等于, 103: 不小于param1, 104: 不大于param1
	private boolean isOK(ConditionItem item, int param){
		// Any other type fails. Example: type 101 with params 10 and 20 accepts 10 to 20
		// inclusive, so 15 passes and 21 fails.
		if(item.getType()==101){
			if(item.getParam1()<=param && param <= item.getParam2()) {
				return true;
			}
			return false;
		}
		
		if(item.getType()==102){
			if(item.getParam1()==param) {
				return true;
			}
			return false;
		}
		
		if(item.getType()==103){
			if(item.getParam1()<=param) {
				return true;
			}
			return false;
		}
		
		if(item.getType()==104){
			if(item.getParam1()>=param) {
				return true;
			}
			return false;
		}
		return false;
	}
	
	// 2xx: 关卡, 3xx: 等级, 4xx: 公会等级, 5xx: 攻城赛季, 601: 道路开启; 任一条件满足即发送
	public boolean isSend(IUser user){
		// With no send items every user qualifies; otherwise items are tried in order until one
		// matches. The last digit picks the test as in isOK: x01 range, x02 equal, x03 at least,
		// x04 at most. An unknown type leaves send false for that item. Example: for items (301,
		// 10, 20) and (202, 5), a level-25 user at stage 5 fails the first item and passes the
		// second.
		if(sendItems!=null&&sendItems.length!=0){
			boolean send = false;
			for(ConditionItem item:sendItems){
				if(item.getType()==201){
					send = item.getParam1()<=user.getStageId()&&user.getStageId()<=item.getParam2();
				}else if(item.getType()==202){
					send = item.getParam1()==user.getStageId();
				}else if(item.getType()==203){
					send = item.getParam1()<=user.getStageId();
				}else if(item.getType()==204){
					send = item.getParam1()>=user.getStageId();
				}else if(item.getType()==301){
					send = item.getParam1()<=user.getLevel()&&user.getLevel()<=item.getParam2();
				}else if(item.getType()==302){
					send = item.getParam1()==user.getLevel();
				}else if(item.getType()==303){
					send = item.getParam1()<=user.getLevel();
				}else if(item.getType()==304){
					send = item.getParam1()>=user.getLevel();
				}else if(item.getType()==401){
					int guildLevel = user.getGuildLevel();
					send = item.getParam1()<=guildLevel&&guildLevel<=item.getParam2();
				}else if(item.getType()==402){
					send = item.getParam1()==user.getGuildLevel();
				}else if(item.getType()==403){
					send = item.getParam1()<=user.getGuildLevel();
				}else if(item.getType()==404){
					send = item.getParam1()>=user.getGuildLevel();
				}else if(item.getType()==501){
					int season = user.getSiegeSeason();
					send = item.getParam1()<=season&&season<=item.getParam2();
				}else if(item.getType()==502){
					send = item.getParam1()==user.getSiegeSeason();
				}else if(item.getType()==503){
					send = item.getParam1()<=user.getSiegeSeason();
				}else if(item.getType()==504){
					send = item.getParam1()>=user.getSiegeSeason();
				}else if(item.getType()==601){
					// A non-positive road id never matches; otherwise the user's road state
					// decides.
					send =  item.getParam1()<=0?false:user.isRoadOpen(item.getParam1());
				}
				if(send){
					break;
				}
			}
			return send;
		}
		return true;
	}

	public ConditionItem getTriggerItem() {
		return triggerItem;
	}

	@Override
	public String check() {
		return null;
	}

}
