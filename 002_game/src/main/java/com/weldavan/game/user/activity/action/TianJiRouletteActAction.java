/*
 * Validates and stores a roulette activity and lists stored ones as JSON. update reads the first
 * "infoList" entry and checks the consume strings. It parses the pool, boxes, gifts, exchanges and
 * ranks into item lists through ItemUtil and rejects the request at the first failed rule. Gift
 * entries tied to a recharge have their resource type forced to 0, and the gift string is rebuilt
 * when that changes anything. Only then are the strings set on data, init called, and the activity
 * added or merged in the provider.
 */
package com.weldavan.game.user.activity.action;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.user.activity.tianji.TianJiBox;
import com.weldavan.game.db.user.activity.tianji.TianJiExchange;
import com.weldavan.game.db.user.activity.tianji.TianJiGift;
import com.weldavan.game.db.user.activity.tianji.TianJiItem;
import com.weldavan.game.db.user.activity.tianji.TianJiRankRewards;
import com.weldavan.game.db.user.activity.tianji.TianJiRoulette;
import com.weldavan.game.db.user.activity.tianji.TianJiRouletteProvider;
import com.weldavan.net.declare.ActivityDeclare;
import com.weldavan.servlet.ServletResult;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.TimeUtil;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 天机神卜
 */
@ActivityDeclare(actType = 11)
public class TianJiRouletteActAction extends CommActivityAction<TianJiRoulette> {

	@Override
	public TianJiRoulette newInstance() {
		return new TianJiRoulette();
	}

	@Override
	public ServletResult update(TianJiRoulette data, JSONObject actJson) {
		JSONArray infoArray = actJson.getJSONArray("infoList");
		if (infoArray.isEmpty()) {
			return new ServletResult((short) 1, "infoList is empty!");
		}
		
		JSONObject json = infoArray.getJSONObject(0);
		String oneConsume = json.getString("oneConsume");
		if(oneConsume == null || oneConsume.length() == 0) {
			return new ServletResult((short) 1, "oneConsume error!");
		}		
		String tenConsume = json.getString("tenConsume");
		if(tenConsume == null || tenConsume.length() == 0) {
			return new ServletResult((short) 1, "tenConsume error!");
		}
		// score and floors are not checked, and getIntValue makes a missing key 0.
		int score = json.getIntValue("score");
		int floors = json.getIntValue("floors");
		String roulettePool = json.getString("roulettePool");
		String numBoxs = json.getString("numBoxs");
		String gifts = json.getString("gifts");
		String exchanges = json.getString("exchanges");
		String ranks = json.getString("ranks");
		
		List<TianJiItem> itemList = ItemUtil.parseByJsonToItem(roulettePool, TianJiItem.class);
		// The pool must hold exactly 16 items, and a null parse result is reported as size -1.
		if(itemList == null || itemList.size() != 16) {
			return new ServletResult((short) 1, 
					new StringBuilder("roulettePool size error : ").append(itemList == null ? -1 : itemList.size()).toString());
		}
		Set<Integer> numIds = new HashSet<Integer>();
		// Together with the count check, this makes the ids exactly 1 to 16, each once. For
		// example, ids 1 to 15 plus a second 15 pass the range test but fail as "roulettePool item
		// error : 15".
		for(TianJiItem item : itemList) {
			if(item.getId() <= 0 || item.getId() > 16) {
				return new ServletResult((short) 1, 
						new StringBuilder("roulettePool item number error : ").append(item.getId()).toString());
			}
			if(numIds.contains(item.getId())) {
				return new ServletResult((short) 1, 
						new StringBuilder("roulettePool item error : ").append(item.getId()).toString());
			}
			numIds.add(item.getId());
		}
		List<TianJiBox> boxList = ItemUtil.parseByJsonToItem(numBoxs, TianJiBox.class);
		// Exactly five boxes are required, and their contents are not checked here.
		if(boxList == null || boxList.size() != 5) {
			return new ServletResult((short) 1, 
					new StringBuilder("numBoxs size error : ").append(boxList == null ? -1 : boxList.size()).toString());
		}
		
		List<TianJiGift> giftList = ItemUtil.parseByJsonToItem(gifts, TianJiGift.class);
		if(giftList == null || giftList.isEmpty()) {
			return new ServletResult((short) 1, "gifts not found!");
		}
		//处理资源
		boolean change = false;
		// A gift with rechargeId above 0 must have resType 0. Any other value is overwritten and
		// change is set.
		for(TianJiGift gdata : giftList) {
			if(gdata.getRechargeId() > 0) {  //充值
				if(gdata.getResType() != 0) {
					gdata.setResType((byte) 0);
					change = true;
				}
			}
		}
		if(change) {
			// The string is re-serialized only when a gift was altered, so the stored gifts string
			// carries the forced values. Otherwise the request text is kept as sent.
			gifts = JSON.toJSONString(giftList, false);
		}
		
		List<TianJiExchange> exchangeList = ItemUtil.parseByJsonToItem(exchanges, TianJiExchange.class);
		if(exchangeList == null || exchangeList.isEmpty()) {
			return new ServletResult((short) 1, "exchanges not found!");
		}
		List<TianJiRankRewards> rankList = ItemUtil.parseByJsonToItem(ranks, TianJiRankRewards.class);
		// ranks may be an empty list, and only a null parse result fails.
		if(rankList == null) {
			return new ServletResult((short) 1, "ranks not found!");
		}
		
		data.setOneConsume(oneConsume);
		data.setTenConsume(tenConsume);
		data.setScore(score);
		data.setFloors(floors);
		data.setRoulettes(roulettePool);
		data.setNumBoxs(numBoxs);
		data.setGifts(gifts);
		data.setExchanges(exchanges);
		data.setRanks(ranks);
		
		// data is only touched once every check has passed, so a rejected request leaves it
		// unchanged. init runs after all the setters.
		data.init();
		
		// 检查新旧合并
		TianJiRoulette oldData = TianJiRouletteProvider.getDefault().get(data.getId());
		if (oldData == null) {
			data.setCreateTime(new Date());
			TianJiRouletteProvider.getDefault().add(data);
		} else {
			oldData.copy(data);
			TianJiRouletteProvider.getDefault().update(oldData);
		}
		return new ServletResult((short) 0, "ok");
	}

	@Override
	public ServletResult remove(JSONObject json) {
		TianJiRouletteProvider.getDefault().delete(json.getIntValue("id"));
		return new ServletResult((short) 0, "ok");
	}
	
	@Override
	protected String getAllByJsonStr() {
		JSONArray array = new JSONArray();
		JSONObject json;
		for(TianJiRoulette data : TianJiRouletteProvider.getDefault().values()) {
			json = new JSONObject();
			json.put("id", data.getId());
			json.put("beginTime", TimeUtil.formatYMDhms(data.getBeginTime()));
			json.put("endTime", TimeUtil.formatYMDhms(data.getEndTime()));
			
			json.put("oneConsume", data.getOneConsume());
			json.put("tenConsume", data.getTenConsume());
			json.put("score", data.getScore());
			json.put("floors", data.getFloors());
			// The output keys match the keys update reads, and the pool comes from getRoulettes.
			json.put("roulettePool", data.getRoulettes());
			json.put("numBoxs", data.getNumBoxs());
			json.put("gifts", data.getGifts());
			json.put("exchanges", data.getExchanges());
			json.put("ranks", data.getRanks());
			array.add(json);
		}
		return array.toJSONString();
	}
}
