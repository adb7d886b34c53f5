/*
 * Creates, updates and deletes cumulative-recharge activities kept in the shared
 * RechargeTotalActivityProvider. updateItem parses the JSON body, derives begin and end times
 * through MissionMessage.setTime, and validates the reward details. It then gets or creates the
 * activity under a class-level lock and, under the activity's own lock, checks the time range,
 * copies the fields, runs init, adjusts the status and queues an insert or update. Once the lock
 * is released it flushes the DB queue and notifies online players. Each reply pairs the result
 * code with text from MissionMessage.getMessage.
 */
package com.weldavan.game.servlet.activity.recharge;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.user.activity.recharge.RechargeTotalActivity;
import com.weldavan.game.db.user.activity.recharge.RechargeTotalActivityDBQueue;
import com.weldavan.game.db.user.activity.recharge.RechargeTotalActivityProvider;
import com.weldavan.game.db.user.activity.recharge.RechargeTotalDetail;
import com.weldavan.game.servlet.mission.MissionMessage;
import com.weldavan.game.user.helper.PlayerRechargeTotalHelper;
import com.weldavan.servlet.AbstractHandler;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.TimeUtil;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
public class RechargeTotalServlet extends AbstractHandler{
	private Logger logger = LoggerFactory.getLogger(getClass());
	/**
	 * Holds the provider singleton fetched once, when the servlet instance is created.
	 */
	private RechargeTotalActivityProvider provide = RechargeTotalActivityProvider.getDefault();
	
	/**
	 * <pre>
	 * 添加对应的活动
	 * </pre>
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@RequestMapping(value = "game/activity/recharge_total.do", method = RequestMethod.POST)
	public void updateItem(HttpServletRequest request, HttpServletResponse response) throws IOException{
		
		// Starts at -127, and the catch does not change it, so any Throwable is answered with
		// -127.
		short code = -127;
		String msgJson = null;
		try {
			msgJson = readStr(request);
			
			JSONObject json = JSON.parseObject(msgJson);
			Object[] times = MissionMessage.setTime(json);
			//时间不合法
			if (times == null) {
				// setTime returned null because the time fields are invalid, so the reply is -1.
				code = -1;
				return;
			}
			Date beingTime = (Date) times[0];
			Date endTime = (Date) times[1];
			int id = json.getIntValue("id");
			int type = json.getIntValue("type");
			int endDay = json.getIntValue("endDay");
			int beginDay = json.getIntValue("startDay");
			String infoList = json.getString("infoList");
			int timeType = json.getIntValue("timeType");
			// When infoList is absent the parsed list may be null, and then check fails inside the
			// try and the reply is -127.
			List<RechargeTotalDetail> details = JSON.parseArray(infoList, RechargeTotalDetail.class);
			if (!check(details)) {
				code = -4;
				return;
			}
			
			// Double-checked creation: a second lookup under the class lock makes concurrent first
			// requests for the same id share one instance.
			RechargeTotalActivity activity = provide.get(id);
			if(activity == null){
				//第一次创建
				synchronized (RechargeTotalActivityProvider.class) {
					activity = provide.get(id);
					if(activity == null){
						activity = new RechargeTotalActivity();;
						provide.put(id, activity);
					}
				}
			}


			synchronized (activity) {
				//重再读取多一次，避免重复已经被移除
				activity = provide.get(id);
				//原来的数据库的id
				int nowId = activity.getId();
				//先判断时间，重复则不让修改
				if(!provide.isLegalParam(id, beingTime, endTime)){
					// A rejected placeholder that was only just created, still with id 0, is
					// removed so that illegal times leave no entry behind.
					if(activity.getId() == 0){
						provide.remove(id);
					}
					code = -5;
					return;
				}
				
				activity.setTimeType(timeType);
				activity.setId(id);
				activity.setType(type);
				activity.setBeginTime(beingTime);
				activity.setEndTime(endTime);
				activity.setAcItems(infoList, details);
				activity.setEndDay(endDay);
				activity.setBeginDay(beginDay);
				activity.init();//活动初始化
				
				//从未启动，启动了
				if((activity.getStatus() == 0 || activity.getStatus() == 2)
						&&TimeUtil.between(new Date(), activity.getBeginTime(null), activity.getEndTime(null))){
					activity.setStatus(1);
					PlayerRechargeTotalHelper.getDefault().timeStartAction(activity);
				}else if(activity.getStatus() == 1 &&
						activity.getBeginTime(null).getTime() > System.currentTimeMillis()){//时间设置在了现在开启时间前
					//将状态修改回未开始的状态
					activity.setStatus(0);
				}


				if(nowId == 0){
					provide.insertDB(activity);
				}else{
					provide.updateDB(activity);
				}

			}

			// 提交数据库队列
			RechargeTotalActivityDBQueue.getDefault().flush();
			PlayerRechargeTotalHelper.getDefault().sendOnlineMsg();
			
			code = 0;
		} catch (Throwable e) {
			logger.error("{}", msgJson, e);
		}finally{
			sendToClient(response, createJsonMsg(code, MissionMessage.getMessage(code)));
		}
	}
	
	/**
	 * <pre>
	 * 删除对应的活动
	 * </pre>
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@RequestMapping(value = "game/activity/delect_recharge_total.do", method = RequestMethod.GET)
	public void delectMission(HttpServletRequest request, HttpServletResponse response) throws IOException{
		String message = null;
		// Stays 0 on success. It becomes -2 when deleteActivity reports no such id and -127 on any
		// Throwable.
		short code = 0;
		try {
			int id = getIntParam(request, "id");
			if (provide.deleteActivity(id)) {
				// Players are notified only when the provider actually deleted something.
				PlayerRechargeTotalHelper.getDefault().notifyDelete();
			}else {
				code = -2;
				message = "no find id";
			}
		} catch (Throwable e) {
			code = -127;
			logger.error("{}", message, e);
		}finally{
			sendToClient(response, createJsonMsg(code, MissionMessage.getMessage(code)));
		}
	}
	
	/**
	 * <pre>
	 * 检测参数是否合法
	 * </pre>
	 * @param details
	 * @return
	 */
	public boolean check(List<RechargeTotalDetail> details){
		// An empty list passes. A single detail for which checkResources returns true makes the
		// whole list invalid.
		for (RechargeTotalDetail rechargeTotalDetail : details) {
			if(DataCheckUtil.checkResources(rechargeTotalDetail.getResources())){
				return false;
			}
		}
		return true;
	}
	
}
