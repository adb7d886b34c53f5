/*
 * HTTP endpoints that create, update and delete rebate missions. An update parses the JSON body
 * and resolves its time window through MissionMessage.setTime. It validates the reward items on a
 * throwaway instance, then copies the fields onto the provider's cached mission or a new one and
 * inserts or updates it in the database. After a change it flushes the rebate DB queue and, when
 * checkNew returns true or the changed mission is current for its type, pushes a message to online
 * players. Every reply is a code plus its MissionMessage.getMessage text.
 */
package com.weldavan.game.servlet.mission;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.user.operatemission.rebate.RebateMissionArtificial;
import com.weldavan.game.db.user.operatemission.rebate.RebateMissionArtificialDBQueue;
import com.weldavan.game.db.user.operatemission.rebate.RebateMissionArtificialProvider;
import com.weldavan.game.obj.other.RebateItem;
import com.weldavan.game.user.helper.PlayerRebateMissionHelper;
import com.weldavan.servlet.AbstractHandler;
import com.weldavan.util.DataCheckUtil;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
public class RebateMissionServlet extends AbstractHandler{
	
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	
	private RebateMissionArtificialProvider provide = RebateMissionArtificialProvider.getDefault();
	
	@RequestMapping(value = "game/mission/rebate.do", method = RequestMethod.POST)
	public void updateItem(HttpServletRequest req,HttpServletResponse response) throws IOException{
		// Starts at -127, so any Throwable caught below is answered with that code. The finally
		// block sends the reply even after the early returns.
		short result = -127;
		String str = null;
		try {
			str = readStr(req);
			logger.info("{}",str);
			JSONObject jsonObj = JSON.parseObject(str);
			
			Object[] objs = MissionMessage.setTime(jsonObj);
			
			if(objs == null){
				result = -1;
				return ;
			}
			
			Date begin = (Date)objs[0];
			Date end = (Date)objs[1];
			int id = jsonObj.getIntValue("id");
			int serialNumber = jsonObj.getIntValue("serialNumber");
			int priceIndex = jsonObj.getIntValue("priceIndex");
			int endDay = jsonObj.getIntValue("endDay");
			int timeType = jsonObj.getIntValue("timeType");
			int startDay = jsonObj.getIntValue("startDay");
			
			RebateMissionArtificial item = provide.get(id);
			if (item == null) {
				item = new RebateMissionArtificial();
			}
			
			// Locking the cached instance keeps two updates of one existing id from interleaving
			// their setters and the insert-or-update choice.
			synchronized (item) {
				// A failed check answers -4 without storing, and a stored mission keeps its old
				// fields.
				RebateMissionArtificial probe = new RebateMissionArtificial();
				probe.setItems(jsonObj);
				probe.init();
				if(!check(probe.getItems())){
					result = -4;
					return ;
				}
				
				item.setId(id);
				item.setType(serialNumber);
				item.setRechargeId(priceIndex);
				item.setItems(jsonObj);
				item.setTimeType(timeType);
				item.setEndDay(endDay);
				item.setBeginTime(begin);
				item.setEndTime(end);
				item.setBeginDay(startDay);
				item.init();
				
				// The provider is read again inside the lock. Only an id still absent is put in
				// the cache and inserted; a present one is updated.
				if (provide.get(id) == null) {
					provide.put(id, item);
					provide.insertDB(item);
				} else {
					provide.updateDB(item);
				}
			}

			RebateMissionArtificialDBQueue.getDefault().flush();

			// New missions are keyed by serialNumber, the value stored as the type. Players are
			// notified if checkNew returns true or this id is the mission held for that type.
			Map<Integer,RebateMissionArtificial> missions = provide.getNewMissions();
			RebateMissionArtificial mission = missions.get(serialNumber);
			if(provide.checkNew() || (mission != null && mission.getId() == id)){
				PlayerRebateMissionHelper.getDefault().sendOnlineMsg();
			}
			
			result = 0;
		} catch (Throwable e) {
			logger.error("{}", str, e);
		}finally{
			sendToClient(response,createJsonMsg(result, MissionMessage.getMessage(result)));
		}
	}
	
	@RequestMapping(value = "game/mission/delect_rebate.do", method = RequestMethod.GET)
	public void delectMission(HttpServletRequest req,HttpServletResponse response) throws IOException{
		// Replies 0 when the id was deleted, -2 when the provider did not find it, and -127 on any
		// Throwable. Only a found delete can notify players.
		short result = 0;
		String str = null;
		
		try {
			int id = getIntParam(req, "id");
			boolean find = provide.delectConfig(id);
			
			if (find) {
				if(provide.checkNew()){
					PlayerRebateMissionHelper.getDefault().sendOnlineMsg();
				}
			} else {
				result = -2;
				str = "no find id";
			}

		} catch (Throwable e) {
			result = -127;
			logger.error("{}", str, e);
		}finally{
			sendToClient(response,createJsonMsg(result, MissionMessage.getMessage(result)));
		}
	}
	
	/**
	 * Stops at the first item whose resources make DataCheckUtil.checkResources return true, and
	 * returns false. An empty list passes.
	 */
	public boolean check(List<RebateItem> items){
		for(RebateItem item : items){
			if(DataCheckUtil.checkResources(item.getResources())){
				return false;
			}
		}
		return true;
	}
}
