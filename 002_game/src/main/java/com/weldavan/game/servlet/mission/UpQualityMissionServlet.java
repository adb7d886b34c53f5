/*
 * HTTP endpoints that create, update and delete up-quality missions, keyed by id and grouped by
 * roleId. Unlike the rebate servlet, an update reads the time fields itself without
 * MissionMessage.setTime, so no window is validated here. Items are validated on a separate
 * instance, then the fields are copied onto the provider's cached mission or a new one, which is
 * inserted or updated. Afterwards the rebate DB queue is flushed and online players may be
 * notified. Replies carry a code and its MissionMessage text.
 */
package com.weldavan.game.servlet.mission;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.user.operatemission.rebate.RebateMissionArtificialDBQueue;
import com.weldavan.game.db.user.operatemission.upquality.UpQualityArtificial;
import com.weldavan.game.db.user.operatemission.upquality.UpQualityArtificialProvider;
import com.weldavan.game.obj.other.UpQualityItem;
import com.weldavan.game.user.helper.PlayerUpQualityMissionHelper;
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
public class UpQualityMissionServlet extends AbstractHandler{
	
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	
	private UpQualityArtificialProvider provide = UpQualityArtificialProvider.getDefault();
	
	
	@RequestMapping(value = "game/mission/up_quality.do", method = RequestMethod.POST)
	public void updateItem(HttpServletRequest req,HttpServletResponse response) throws IOException{
		// -127 stays as the reply if a Throwable is caught. The finally block sends the reply on
		// every path, including the early returns.
		short result = -127;
		String str = null;
		try {
			str = readStr(req);
			logger.info("{}",str);
			JSONObject jsonObj = JSON.parseObject(str);
			
			// A timeType of 0 takes absolute beginTime and endTime and leaves the day fields at 0.
			// A timeType of 1 takes startDay and endDay and leaves the dates null. Any other value
			// leaves all four at null or 0 and is stored as given.
			byte timeType = jsonObj.getByte("timeType");
			Date begin = null;
			Date end = null;
			int beginDay = 0;
			int endDay = 0;
			if (timeType == 0) {
				begin = jsonObj.getDate("beginTime");
				end = jsonObj.getDate("endTime");
			} else if (timeType == 1) {
				beginDay = jsonObj.getIntValue("startDay");
				endDay = jsonObj.getIntValue("endDay");
			}
			
			int id = jsonObj.getIntValue("id");
			int roleId = jsonObj.getIntValue("roleId");
			
			UpQualityArtificial item = provide.get(id);
			if(item == null){
				item = new UpQualityArtificial();
			}
			// Holding the cached instance's lock serializes updates to one existing id.
			synchronized(item){
				// Items are checked on a separate instance first, so a stored instance keeps its
				// fields when the check fails.
				UpQualityArtificial checked = new UpQualityArtificial();
				checked.setId(id);
				checked.setRoleId(roleId);
				checked.setAcItems(jsonObj);
				checked.setStartTime(begin);
				checked.setEndTime(end);
				checked.setTimeType(timeType);
				checked.setBeginDay(beginDay);
				checked.setEndDay(endDay);
				checked.init();
				if(!check(checked.getItems())){
					result = -4;
					return ;
				}
				item.setId(id);
				item.setRoleId(roleId);
				item.setAcItems(jsonObj);
				item.setStartTime(begin);
				item.setEndTime(end);
				item.setTimeType(timeType);
				item.setBeginDay(beginDay);
				item.setEndDay(endDay);
				item.init();
				
				// A failed check answers -4 without storing; the items were already checked above
				// before any stored instance was modified.
				if(!check(item.getItems())){
					result = -4;
					return ;
				}
				
				// The cache is re-read inside the lock, so it decides between insert and update at
				// the moment of writing.
				if(provide.get(id) == null){
					provide.put(id, item);
					provide.insertDB(item);
				}else{
					provide.updateDB(item);
				}
			}
			
			RebateMissionArtificialDBQueue.getDefault().flush();
			
			// New missions are keyed by roleId here. Players are notified if checkNew returns true
			// or this id is the mission held for that roleId.
			Map<Integer,UpQualityArtificial> missions = provide.getNewMissions();
			UpQualityArtificial mission = missions.get(roleId);
			if(provide.checkNew() || (mission != null && mission.getId() == id)){
				PlayerUpQualityMissionHelper.getDefault().sendOnlineMsg();
			}
			
			result = 0;
		} catch (Throwable e) {
			logger.error("{}", str, e);
		}finally{
			sendToClient(response,createJsonMsg(result, MissionMessage.getMessage(result)));
		}
	}
	
	@RequestMapping(value = "game/mission/delect_up_quality.do", method = RequestMethod.GET)
	public void delectMission(HttpServletRequest req,HttpServletResponse response) throws IOException{
		// Replies 0 for a deleted id, -2 for one the provider does not have, and -127 on any
		// Throwable. Players are notified only after a real delete for which checkNew returns
		// true.
		short result = 0;
		String str = null;
		try {
			int id = getIntParam(req, "id");
			boolean find = provide.delItem(id);
			
			if (find) {
				if(provide.checkNew()){
					PlayerUpQualityMissionHelper.getDefault().sendOnlineMsg();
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
	 * Returns false at the first item whose resources make DataCheckUtil.checkResources return
	 * true. An empty list passes.
	 */
	public boolean check(List<UpQualityItem> items){
		for(UpQualityItem item : items){
			if(DataCheckUtil.checkResources(item.getResources())){
				return false;
			}
		}
		return true;
	}
}
