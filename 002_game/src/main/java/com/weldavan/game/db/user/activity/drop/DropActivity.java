/*
 * Holds one exchange-drop activity row and turns its JSON column into per-type drop tables used
 * for random drops. init parses the stored json into DropDetail entries. setAcItems then groups
 * them by type into itemsMap and puts the first parameter of each type into parmaMap. init must
 * run after json is set: the provider calls it after loading rows, and both copy methods call it
 * themselves. Status drives expiry, with only status 1 counting as live, and unCheck combines that
 * with the begin and end times to decide whether an expiry check is due.
 */
package com.weldavan.game.db.user.activity.drop;

import com.alibaba.fastjson.JSON;
import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.keyvalue.ValueIntMapArrayItem;
import com.weldavan.game.user.activity.CommActivity;
import com.weldavan.util.RandomUtil;
import com.weldavan.util.TimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 兑换掉落活动
 */
@DBTable(value = "t_u_drop_activity", mergeType = 2)
public class DropActivity extends CommActivity<DropActivity> {

	/** 掉落配置 **/
	@DBColumn("json")
	private String json;

	/** 更新时间 **/
	@DBColumn("update_time")
	private Date updateTime;
	/** 状态 **/
	@DBColumn("status")
	private int status;

	/**
	 * Rebuilt by setAcItems and not persisted. It stays null until init has parsed a non-empty
	 * json, and while it is null the drop methods return empty lists.
	 */
	private Map<Integer, List<DropDetail>> itemsMap;
	/** key:type,value param**/
	private Map<Integer,Integer> parmaMap;
	
	@Override
	public int getId() {
		return id;
	}

	/**
	 * @return the json
	 */
	public String getJson() {
		return json;
	}

	/**
	 * @param json
	 *            the json to set
	 */
	public void setJson(String json) {
		this.json = json;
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

	/**
	 * @return the status
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(int status) {
		this.status = status;
	}
	
	/**
	 * 是否过期
	 * 
	 * @return
	 */
	@Override
	public boolean isTimeOut() {
		// Any status other than 1 counts as timed out, so an activity whose status is still 0 is
		// treated as expired here.
		if (status != 1) {
			return true;
		}

		return false;
	}
	
	
	/**
	 * 是否跳过过期检测
	 * 
	 * @return
	 */
	public boolean unCheck() {
		// Returns false in only one case, the one where the provider must run its expiry check.
		// That case is status 1, both times set, already begun, and now outside the range, e.g.
		// begin 10:00, end 12:00, now 13:00.
		if (isTimeOut()) {
			return true;
		}
		// 已设置时间范围且已开始
		if (beginTime != null && endTime != null && beginTime.getTime() <= System.currentTimeMillis()) {
			//在时间范围内
			if (TimeUtil.between(new Date(), beginTime, endTime)) {
				return true;
			}
			return false;
		}
		return true;
	}
	
	
	@Override
	public void init() {
		// An empty or missing json leaves itemsMap and parmaMap untouched, so they stay null on a
		// fresh object.
		if(null==json||json.length()<=0){
			return;
		}
		List<DropDetail> itemDetail=JSON.parseArray(json, DropDetail.class);
		setAcItems(json,itemDetail);
	}
	
	/**
	 * Types with no configured entry fall back to 1000000. parmaMap must already be built by init
	 * or setAcItems.
	 */
	public int getParma(int type){
		return parmaMap.containsKey(type) ? parmaMap.get(type) : 1000000;
	}

	/**
	 * @return the parmaMap
	 */
	public Map<Integer, Integer> getParmaMap() {
		return parmaMap;
	}

	/**
	 * @param parmaMap the parmaMap to set
	 */
	public void setParmaMap(Map<Integer, Integer> parmaMap) {
		this.parmaMap = parmaMap;
	}

	/**
	 * Builds fresh maps and swaps them in only at the end, so the previous tables stay in place
	 * until the loop finishes.
	 */
	public void setAcItems(String json,List<DropDetail> items){
		Map<Integer,List<DropDetail>>	itemsMap =new HashMap<>();
		Map<Integer,Integer> parmaMap=new HashMap<>();
		for(DropDetail item:items){
			item.init();
			List<DropDetail> list=itemsMap.get(item.getType());
			if(list == null){
				 list = new ArrayList<>();
				itemsMap.put(item.getType(),list);
			}
			list.add(item);
			// Only the first entry of each type sets that type's parameter. Later entries of the
			// same type with a different value do not change parmaMap.
			if(!parmaMap.containsKey(item.getType())){
				parmaMap.put(item.getType(),item.getParma());
			}
		}
		this.json=json;
		this.itemsMap=itemsMap;
		this.parmaMap=parmaMap;
	}
	
	/**
	 * 获取指定种类的活动物品
	 * @param type
	 * @return
	 */
	public List<DropDetail> getItemList(int type){
		if(itemsMap!=null){
			return itemsMap.get(type);
		}
		return null;
	}

	/**
	 * 掉落物品
	 * @param type
	 * @param item
	 * @return
	 */
	public List<DropDetail> radomDropItems(int type,ValueIntMapArrayItem item){
		List<DropDetail> list=new ArrayList<>();
		if(itemsMap==null){
			return list;
		}
		List<DropDetail> detailList=itemsMap.get(type);
		if(null != detailList){
			for(DropDetail dropDetail:detailList){
				// Each entry rolls once, and only while the player's count for that entry id, read
				// from item, is below its daily cap.
				if(item.getNumber(dropDetail.getId())<dropDetail.getDailyDropNum()){
					// The entry drops when RandomUtil.random(10000) is below its rate, so a rate
					// of 2500 drops when the roll falls under 2500.
					if(RandomUtil.random(10000)<dropDetail.getRate()){
						list.add(dropDetail);
					}
				}
			}
			return list;
		}
		return list;
	}
	
	/**
	 * 掉落物品
	 * @param type
	 * @param item
	 * @param parma
	 * @return
	 */
	public List<DropDetail> radomDropItems(int type,ValueIntMapArrayItem item,int parma){
		List<DropDetail> list=new ArrayList<>();
		if(itemsMap==null){
			return list;
		}
		List<DropDetail> detailList=itemsMap.get(type);
		if(null != detailList){
			for(DropDetail dropDetail:detailList){
				// Only types 1 to 4 are rolled in this overload; any other type yields an empty
				// list.
				if((type>=1&&type<=4)){
					int limit=item.getNumber(dropDetail.getId());
					// A zero on either side would make the division below fail, so such entries
					// are skipped.
					if(0==parma||0 == dropDetail.getParma()){
						continue;
					}
					// The caller's amount buys one roll per whole multiple of the entry's
					// parameter: parma 350 with an entry parameter of 100 gives 3 rolls.
					int num=parma/dropDetail.getParma();
					for(int i =0;i<num;i++){
						if(limit<dropDetail.getDailyDropNum()){
							if(RandomUtil.random(10000)<dropDetail.getRate()){
								list.add(dropDetail);
								// The local count rises with each success, so with a cap of 5 and
								// a stored count of 4 at most one drop is added. The count stored
								// in item is not changed here.
								limit++;
							}
						}else{
							break;
						}
					}
				}
			}
			return list;
		}
		return list;
	}

	@Override
	public DropActivity copy() {
		DropActivity data = new DropActivity();

		data.copyInit(this);
		data.setJson(this.json);
		data.setStatus(this.status);
		// Re-parses json so the copy builds its own itemsMap and parmaMap instead of sharing this
		// object's.
		data.init();

		return data;
	}

	@Override
	public void copy(DropActivity data) {
		copyInit(data);
		this.json=data.getJson();
		this.status=data.getStatus();
		// If data's json is empty, init returns early and this object keeps its previous itemsMap
		// and parmaMap.
		init();
	}
}
