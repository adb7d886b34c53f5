/*
 * Two endpoints over a player's goods: a GET that lists one player's goods as a JSON array, and a
 * POST that removes goods listed in a JSON body. Both find the player through
 * UserHelper.getUserByPlayerId. They reply with code 1 when no user is found, -1 on an exception
 * and 0 otherwise. The reply is sent in finally, so early returns still answer the caller.
 */
package com.weldavan.game.servlet.user;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.user.goods.PlayerGoods;
import com.weldavan.game.db.user.goods.PlayerGoodsProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.PlayerGoodsHelper;
import com.weldavan.game.user.helper.UserHelper;
import com.weldavan.game.user.set.PlayerGoodsSet;
import com.weldavan.servlet.AbstractHandler;
import com.weldavan.util.StringUtil;
import com.weldavan.util.TimeUtil;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
public class UserOtherServlet extends AbstractHandler {
	private Logger logger = LoggerFactory.getLogger(getClass());
	
	@RequestMapping(value = "game/user/get_player_goods.do", method = RequestMethod.GET)
	public void getUserGoods(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		String msg = "";
		short code = 0;
		try {
			int playerId = getIntParam(req, "playerId");
			IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
			if(user == null){
				code = 1;
				msg = "not found user : " + playerId;
				return;
			}
			
			JSONArray array = new JSONArray();
			PlayerGoodsSet goodsSet = PlayerGoodsProvider.getDefault().get(playerId);
			if (!goodsSet.isEmpty()) {
				for(PlayerGoods goods:goodsSet.values()){
					JSONObject json = new JSONObject();
					json.put("goodsId", goods.getTemplateId());
					json.put("number", goods.getNumber());
					json.put("createTime", TimeUtil.formatYMDhms(goods.getCreateTime()));
					json.put("updateTime", TimeUtil.formatYMDhms(goods.getLastUpdate()));
					array.add(json);
				}
			}
			// The goods list travels as the msg string; an empty goods set gives "[]".
			msg = array.toJSONString();
		} catch (Exception e) {
			code = -1;
			msg = StringUtil.toString(e);
			logger.error("", e);
		} finally {
			sendToClient(resp, createJsonMsg(code, msg));
		}
	}
	
	@RequestMapping(value = "game/user/del_player_goods.do", method = RequestMethod.POST)
	public void delUserGoods(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		String msg = "";
		short code = 0;
		try {
			// The body is JSON such as {"playerId":1001,"goods":[{"goodsId":5,"number":2}]}. A
			// missing playerId reads as 0 through getIntValue.
			String json = readStr(req);
			logger.info("del user goods : {}", json);
			JSONObject data = JSONObject.parseObject(json);
			int playerId = data.getIntValue("playerId");
			
			IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
			if(user == null){
				code = 1;
				msg = "not found online user!";
				return;
			}
			
			JSONArray goods = data.getJSONArray("goods");
			// A missing or empty goods list returns with code 0, so the caller sees success
			// although nothing was removed.
			if(goods == null || goods.isEmpty()) return;
			
			JSONObject goodsObj = null;
			// Each entry goes to PlayerGoodsHelper.lost on its own, with 262 passed unchanged. If
			// one entry throws, the entries before it have already been passed to lost, the rest
			// are skipped, and code -1 is returned.
			for(int i=0;i< goods.size();i++){
				goodsObj = goods.getJSONObject(i);
				PlayerGoodsHelper.getDefault().lost(user, goodsObj.getIntValue("goodsId"), goodsObj.getIntValue("number"), 262);
			}
		} catch (Exception e) {
			code = -1;
			msg = StringUtil.toString(e);
			logger.error("", e);
		} finally {
			sendToClient(resp, createJsonMsg(code, msg));
		}
	}
}
