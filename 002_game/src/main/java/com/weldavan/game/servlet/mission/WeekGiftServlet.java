/*
 * HTTP endpoints that create, update and delete week or month gift entries. An update needs a
 * startTime and a singleType listed in GiftConstants.WeekType.TOTAL. It validates the gift items
 * on a throwaway instance, then copies the fields onto the provider's cached entry or a new one
 * and inserts or updates it. It then flushes the week-month DB queue and may notify online
 * players. Replies are a code with its MissionMessage text.
 */
package com.weldavan.game.servlet.mission;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.data.temp.WeekMonthGiftActItem;
import com.weldavan.game.db.user.operatemission.week.WeekMonthArtificial;
import com.weldavan.game.db.user.operatemission.week.WeekMonthArtificialBQueue;
import com.weldavan.game.db.user.operatemission.week.WeekMonthArtificialProvider;
import com.weldavan.game.general.constants.GiftConstants;
import com.weldavan.game.user.helper.PlayerWeekMonthGiftHelper;
import com.weldavan.servlet.AbstractHandler;
import com.weldavan.util.DataCheckUtil;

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
public class WeekGiftServlet extends AbstractHandler{
	
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	
	private WeekMonthArtificialProvider weekGiftItemProvider = WeekMonthArtificialProvider.getDefault();
	
	
	@RequestMapping(value = "game/gift/week_gift.do", method = RequestMethod.POST)
	public void updateItem(HttpServletRequest req,HttpServletResponse response) throws IOException{
		// The reply is -1 for a missing startTime, -3 for an unlisted type, -4 for bad items, 0 on
		// success, and stays -127 for any Throwable. The finally block sends it on every path.
		short result = -127;
		String str = null;
		try {
			str = readStr(req);
			JSONObject jsonObj = JSON.parseObject(str);
			logger.info("{}",str);
			// Only a start time is read; no end time or timeType is taken from the body.
			Date begin = jsonObj.getDate("startTime");
			if(begin == null){
				result = -1;
				return ;
			}
			
			int id = jsonObj.getIntValue("id");
			int type = jsonObj.getIntValue("singleType");
			
			if(!GiftConstants.WeekType.TOTAL.contains(type)){
				result = -3;
				return ;
			}
			WeekMonthArtificial item = weekGiftItemProvider.get(id);
			if(item == null){
				item = new WeekMonthArtificial();
			}
			
			// Locking the cached entry serializes updates to the same existing id.
			synchronized(item){
				// A failed check answers -4 without storing, and a stored gift keeps its old
				// fields.
				WeekMonthArtificial probe = new WeekMonthArtificial();
				probe.setId(id);
				probe.setAcItems(jsonObj);
				probe.setStartTime(begin);
				probe.setType(type);
				probe.init();
				if(!check(probe.getItems())){
					result = -4;
					return ;
				}
				
				item.setId(id);
				item.setAcItems(jsonObj);
				item.setStartTime(begin);
				item.setType(type);
				item.init();
				
				// Checked inside the lock, so only an id still missing from the cache is cached
				// and inserted; others are updated.
				if(weekGiftItemProvider.get(id) == null){
					weekGiftItemProvider.put(id, item);
					weekGiftItemProvider.insertDB(item);
				}else{
					weekGiftItemProvider.updateDB(item);
				}
			}
			WeekMonthArtificialBQueue.getDefault().flush();
			
			// Looks up the provider under the type value. Players are notified if checkNew returns
			// true or that entry has this id.
			WeekMonthArtificial temp = weekGiftItemProvider.get(type);
			if(weekGiftItemProvider.checkNew() || (temp != null && temp.getId() == id)){
				
				PlayerWeekMonthGiftHelper.getDefault().sendOnlineMsg();
			}
			
			result = 0;
		} catch (Throwable e) {
			logger.error("{}", str, e);
		}finally{
			sendToClient(response,createJsonMsg(result, MissionMessage.getMessage(result)));
		}
	}
	
	@RequestMapping(value = "game/gift/delect_week_gift.do",method = RequestMethod.GET)
	public void delectItem(HttpServletRequest req,HttpServletResponse response)throws IOException{
		// The reply is 0 even for an unknown id; an exception answers -127. Only the notification
		// depends on the delete result.
		short result = 0;
		
		String str = "";
		try{
			int id = getIntParam(req, "id");
			boolean find = weekGiftItemProvider.delItem(id);
			
			if(find && weekGiftItemProvider.checkNew()){
				PlayerWeekMonthGiftHelper.getDefault().sendOnlineMsg();
			}
		} catch (Exception e) {
			result = -127;
			logger.error("{}", str, e);
		}finally{
			sendToClient(response, createJsonMsg(result,MissionMessage.getMessage(result)));
		}
	}
	
	/**
	 * Returns false at the first item whose resource makes DataCheckUtil.checkResources return
	 * true. An empty list passes.
	 */
	public boolean check(List<WeekMonthGiftActItem> items){
		for(WeekMonthGiftActItem item : items){
			if(DataCheckUtil.checkResources(item.getResource())){
				return false;
			}
		}
		return true;
	}
}
