/*
 * HTTP endpoints that save or remove an activity through the common-activity action registered
 * under key 3 in CommActivityManager. A save builds a fresh activity from that action, lets it
 * parse the JSON body, and hands both to the action's update. A delete wraps the id in JSON for
 * the action's remove. Each reply is the ServletResult that the action or this code produces, sent
 * through its toJsonMsg.
 */
package com.weldavan.game.servlet.mission;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.user.activity.CommActivity;
import com.weldavan.game.user.activity.action.CommActivityAction;
import com.weldavan.game.user.activity.action.CommActivityManager;
import com.weldavan.servlet.AbstractHandler;
import com.weldavan.servlet.ServletResult;
import com.weldavan.util.StringUtil;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
public class WanderingMissionServlet extends AbstractHandler{
	
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	
	@RequestMapping(value = "game/mission/wandering.do", method = RequestMethod.POST)
	public void updateItem(HttpServletRequest req, HttpServletResponse response) throws IOException{
		// Code 1 answers a missing action or a failed init, and -1 answers an Exception with its
		// text. Other codes come from the action's update.
		ServletResult result = null;
		try {
			String str = readStr(req);
			logger.info("{}", str);
			JSONObject json = JSONObject.parseObject(str);
			
			CommActivityAction commActivityAction = CommActivityManager.getDefault().get((short) 3);
			if (commActivityAction == null) {
				result = new ServletResult((short) 1, "not found action : 3");
				return;
			}
			
			String fail = null;
			CommActivity commActivity = commActivityAction.newInstance();
			// init returns null on success or a failure text. A null instance reaches this branch
			// with fail still null, so the reply reads "init error : null".
			if(commActivity == null || (fail = commActivity.init(json)) != null){
				result = new ServletResult((short) 1, "init error : " + fail);
				return;
			}
			
			result = commActivityAction.update(commActivity, json);
		} catch (Exception e) {
			String error = StringUtil.toString(e);
			result = new ServletResult((short) -1, error);
			logger.error("{}", error);
		}finally{
			sendToClient(response,result.toJsonMsg());
		}
	}
	
	@RequestMapping(value = "game/mission/delect_wandering.do", method = RequestMethod.GET)
	public void delectMission(HttpServletRequest req,HttpServletResponse response) throws IOException{
		ServletResult result = null;
		try {
			int id = getIntParam(req, "id");
			CommActivityAction commActivityAction = CommActivityManager.getDefault().get((short) 3);
			if (commActivityAction == null) {
				result = new ServletResult((short) 1, "not found action : 3");
				return;
			}
			
			// The action's remove takes a JSON object, so the query parameter id is wrapped as its
			// only key.
			JSONObject json = new JSONObject();
			json.put("id", id);
			
			result = commActivityAction.remove(json);
		} catch (Exception e) {
			String error = StringUtil.toString(e);
			result = new ServletResult((short) -1, error);
			logger.error("{}", error);
		}finally{
			sendToClient(response,result.toJsonMsg());
		}
	}
}
