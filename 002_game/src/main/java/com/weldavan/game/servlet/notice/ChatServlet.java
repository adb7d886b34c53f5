/*
 * Provides HTTP endpoints that act on the game's chat: toggling world chat through ChatManager,
 * clearing or deleting chat messages through ChatHelper, maintaining chat reward entries,
 * resetting per-player reward data and reloading sensitive words. Reward entries are keyed by
 * their trimmed context string and kept in two places, the in-memory ChatRewardsProvider map and
 * its database table; add and delete change both together. Each handler sends one JSON reply built
 * by createJsonMsg, with code 0 on success. The reward and sensitive-word handlers catch failures
 * and reply -1 with the exception text instead.
 */
package com.weldavan.game.servlet.notice;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.user.chat.ChatRewards;
import com.weldavan.game.db.user.chat.ChatRewardsProvider;
import com.weldavan.game.db.user.chat.PlayerChatRewardsProvider;
import com.weldavan.game.server.ChatManager;
import com.weldavan.game.server.SensitiveWordsManager;
import com.weldavan.game.user.helper.ChatHelper;
import com.weldavan.servlet.AbstractHandler;
import com.weldavan.util.StringUtil;
import com.weldavan.util.TimeUtil;

import java.io.IOException;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
public class ChatServlet extends AbstractHandler {

	/**
	 * Used to log the raw request bodies of reward edits and the stack trace of a failed
	 * sensitive-word reload.
	 */
	private Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * 修改世界聊天状态
	 * 
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@RequestMapping(value = "game/chat/change.do", method = RequestMethod.GET)
	public void changeChat(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// 切换状态
		ChatManager.getDefault().changeOpen();

		// Request parameters are not read, and the reply carries no information about the
		// resulting chat state.
		sendToClient(response, createJsonMsg((short) 0, ""));
	}

	/**
	 * 清楚玩家聊天内容
	 * 
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@RequestMapping(value = "game/chat/clear_chat.do", method = RequestMethod.POST)
	public void clearChat(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// The body must be a JSON object; fastjson's getIntValue turns a missing playerId into 0
		// and getString turns a missing content into null, and both are passed on unchecked. There
		// is no try block here, so a parse failure escapes as an exception instead of producing a
		// -1 reply.
		JSONObject object = JSONObject.parseObject(getDataStr(request));
		int playerId = object.getIntValue("playerId");
		String content = object.getString("content");
		ChatHelper.getDefault().clearChat(playerId, content);
		sendToClient(response, createJsonMsg((short) 0, ""));
	}

	/**
	 * 删除聊天记录
	 * 
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@RequestMapping(value = "game/chat/del_chat.do", method = RequestMethod.POST)
	public void delChat(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// The whole parsed array is handed to delChatMsg, so the format of its elements is decided
		// there.
		JSONArray array = JSONArray.parseArray(getDataStr(request));
		ChatHelper.getDefault().delChatMsg(array);
		sendToClient(response, createJsonMsg((short) 0, ""));
	}

	@RequestMapping(value = "game/chat/add_chat_rewards.do", method = RequestMethod.POST)
	public void addChatRewards(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// The finally block sends exactly one reply with these values, whether the loop finishes
		// or throws.
		short code = 0;
		String msg = "ok";
		try {
			String dataStr = getDataStr(request);
			logger.info("add chat rewards : {}", dataStr);
			// Each array element is an object with context, rewards and optional beginTime and
			// endTime. Elements are handled one at a time, so an exception part way leaves earlier
			// elements applied while the reply reports -1.
			JSONArray array = JSONArray.parseArray(dataStr);
			String context = null;
			String rewards = null;
			Date beginTime = null;
			Date endTime = null;
			ChatRewards data = null;
			// Read once, so every element is judged against the same instant.
			long now = System.currentTimeMillis();
			for (int i = 0; i < array.size(); i++) {
				JSONObject object = array.getJSONObject(i);
				context = object.getString("context");
				rewards = object.getString("rewards");
				if (context == null || rewards == null) {
					logger.error("context error : {}, {}", context, rewards);
					continue;
				}
				// Trimming here keeps keys consistent with delete, which also trims; for example "
				// hi " and "hi" name the same entry.
				context = context.trim();
				if (context.length() == 0) {
					logger.error("context error : {}, {}", context, rewards);
					continue;
				}
				rewards = rewards.trim();
				if (rewards.length() == 0) {
					logger.error("context error : {}, {}", context, rewards);
					continue;
				}

				endTime = object.getDate("endTime");
				// A null endTime means no end and is accepted; an endTime equal to now is rejected
				// because the test is <=.
				if (endTime != null && endTime.getTime() <= now) {
					logger.error("time out : {}, {}", context, endTime);
					continue;
				}

				// beginTime is not checked; it may be null or later than endTime.
				beginTime = object.getDate("beginTime");
				// An existing entry is the same object held in the cache, so it is changed in
				// place and only written back with updateDB; its context never changes.
				data = ChatRewardsProvider.getDefault().get(context);
				if (data == null) {
					data = new ChatRewards();
					data.setContext(context);
					data.setRewards(rewards);
					data.setBeginTime(beginTime);
					data.setEndTime(endTime);
					// init runs after every setter, so it sees the final field values before the
					// entry is cached or stored.
					data.init();
					// The entry is cached before insertDB runs; if insertDB throws, it stays in
					// the map and the reply is -1.
					ChatRewardsProvider.getDefault().put(context, data);
					ChatRewardsProvider.getDefault().insertDB(data);
				} else {
					data.setRewards(rewards);
					data.setBeginTime(beginTime);
					data.setEndTime(endTime);
					data.init();
					ChatRewardsProvider.getDefault().updateDB(data);
				}
			}

		} catch (Throwable e) {
			// Catching Throwable turns any failure, including Errors, into a -1 reply carrying the
			// exception text.
			code = -1;
			msg = StringUtil.toString(e);
		} finally {
			sendToClient(response, createJsonMsg(code, msg));
		}
	}

	@RequestMapping(value = "game/chat/del_chat_rewards.do", method = RequestMethod.POST)
	public void delChatRewards(HttpServletRequest request, HttpServletResponse response) throws IOException {
		short code = 0;
		String msg = "ok";
		try {
			String dataStr = getDataStr(request);
			logger.info("del chat rewards : {}", dataStr);
			JSONArray array = JSONArray.parseArray(dataStr);
			String context = null;
			ChatRewards data = null;
			for (int i = 0; i < array.size(); i++) {
				JSONObject object = array.getJSONObject(i);
				context = object.getString("context");
				// Contexts go through the same null and blank checks as in add.
				if (context == null) {
					logger.error("context : {}", context);
					continue;
				}
				context = context.trim();
				if (context.length() == 0) {
					logger.error("context : {}", context);
					continue;
				}

				// Unknown contexts are skipped quietly; the database delete runs only for an entry
				// that was actually in the map.
				data = ChatRewardsProvider.getDefault().remove(context);
				if (data != null) {
					ChatRewardsProvider.getDefault().deleteDB(data);
				}
			}

		} catch (Throwable e) {
			code = -1;
			msg = StringUtil.toString(e);
		} finally {
			sendToClient(response, createJsonMsg(code, msg));
		}
	}

	@RequestMapping(value = "game/chat/get_chat_rewards.do", method = RequestMethod.GET)
	public void getChatRewards(HttpServletRequest request, HttpServletResponse response) throws IOException {
		short code = 0;
		String msg = "";
		try {
			JSONArray array = new JSONArray();
			if (!ChatRewardsProvider.getDefault().isEmpty()) {
				JSONObject object = null;
				for (ChatRewards data : ChatRewardsProvider.getDefault().values()) {
					object = new JSONObject();
					object.put("context", data.getContext());
					object.put("rewards", data.getRewards());
					// Dates are written only when set, so a null date leaves its key out of the
					// object instead of sending null.
					if (data.getBeginTime() != null) {
						object.put("beginTime", TimeUtil.formatYMDhms(data.getBeginTime()));
					}
					if (data.getEndTime() != null) {
						object.put("endTime", TimeUtil.formatYMDhms(data.getEndTime()));
					}
					array.add(object);

				}
			}
			// The list is serialized into the message field, so the client receives a JSON string
			// inside the reply; no entries gives "[]".
			msg = array.toJSONString();
		} catch (Throwable e) {
			code = -1;
			msg = StringUtil.toString(e);
		} finally {
			sendToClient(response, createJsonMsg(code, msg));
		}
	}

	@RequestMapping(value = "game/chat/reset_chat_rewards.do", method = RequestMethod.GET)
	public void resetChatRewards(HttpServletRequest request, HttpServletResponse response) throws IOException {
		short code = 0;
		String msg = "ok";
		try {
			// Taken straight from the query string, with no trimming or null check, unlike the add
			// and delete handlers.
			String context = getParam(request, "context");
			logger.info("reset chat rewards : {}", context);
			PlayerChatRewardsProvider.getDefault().resetAllData(context);

		} catch (Throwable e) {
			code = -1;
			msg = StringUtil.toString(e);
		} finally {
			sendToClient(response, createJsonMsg(code, msg));
		}
	}

	/**
	 * 重新加载敏感词
	 * 
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@RequestMapping(value = "game/other/notice_sensitive_words.do", method = RequestMethod.GET)
	public void noticeSensitiveWords(HttpServletRequest request, HttpServletResponse response) throws IOException {
		short code = 0;
		String msg = "";
		try {
			logger.info("reload sensitive words!");
			SensitiveWordsManager.getDefault().reload();
		} catch (Exception e) {
			code = -1;
			msg = StringUtil.toString(e);
			logger.error("", e);
		} finally {
			sendToClient(response, createJsonMsg(code, msg));
		}
	}
}
