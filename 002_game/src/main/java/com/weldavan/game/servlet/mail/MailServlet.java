/*
 * HTTP admin endpoints that create, change and delete player mail and server-wide mail. Each POST
 * handler reads the body with getDataStr, parses it with fastjson, and builds or edits PlayerMail
 * or ServerMail objects through their providers and helpers before flushing pending database work.
 * Every handler except getServerMails replies with createJsonMsg. The code there is 0 on success,
 * or -1 with the exception text when anything in the try block throws. The delete and change
 * handlers group request rows by player id, so each player's mail set and online lookup is fetched
 * once. They send status notices only to players who are online.
 */
package com.weldavan.game.servlet.mail;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.user.mail.PlayerMail;
import com.weldavan.game.db.user.mail.PlayerMailBakDBQueue;
import com.weldavan.game.db.user.mail.PlayerMailDBQueue;
import com.weldavan.game.db.user.mail.PlayerMailProvider;
import com.weldavan.game.db.user.server.ServerMail;
import com.weldavan.game.db.user.server.ServerMailProvider;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.general.constants.MailConstants;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.PlayerMailHelper;
import com.weldavan.game.user.helper.PlayerServerMailHelper;
import com.weldavan.game.user.helper.UserHelper;
import com.weldavan.game.user.set.PlayerMailSet;
import com.weldavan.servlet.AbstractHandler;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.StringUtil;
import com.weldavan.util.TimeUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
public class MailServlet extends AbstractHandler {
	
	private Logger logger = LoggerFactory.getLogger(getClass());
	
	/**
	 * {
		 * "mailInfo": {
			 * "title": mail_title,
			 * "outline": mail_outline,
			 * "content": mail_content,
			 * "attach": attachments_format,
			 * "startTime": mail_effective_time_start,
			 * "endTime": mail_effective_time_end
		 * },
		 * "target": receiver_ids
	 * }
	 * 发指定玩家邮件
	 * @param request
	 * @param response
	 * @throws IOException 
	 */
	@RequestMapping(value = "game/mail/to_player.do",  method = RequestMethod.POST)
	public void mailToPlayer(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// code stays 0 unless the try block throws, and msg then holds the exception text; the
		// finally block sends this reply on both paths.
		short code = 0;
		String msg = "";
		try {
			String data = getDataStr(request);
			logger.info("send mail : {}", data);
			JSONObject jsonObject = JSON.parseObject(data);
			// target is a comma-separated list of player ids, split at the parseListByInt call
			// below; each id gets its own PlayerMail.
			String targetExpression = jsonObject.getString("target");
			JSONObject jsonMail = jsonObject.getJSONObject("mailInfo");
			String title = jsonMail.getString("title");
			String subTitle = jsonMail.getString("outline");
			String attachment = jsonMail.getString("attach");
			String txtParams = jsonMail.getString("content");
			String beginTimeStr = jsonMail.getString("startTime");
			String endTimeStr = jsonMail.getString("endTime");
			
			// Every comma in the attachment becomes an underscore before parsing and storage, so
			// "x,y" is stored as "x_y"; a null or empty attachment is left as it is.
			if (attachment != null && attachment.length() > 0) {
				attachment = attachment.replaceAll(",", "_");
			}
			Date beginTime = null;
			// The trimmed text is assigned back before the length check, so a whitespace-only
			// startTime leaves beginTime null instead of reaching parseYMDhms.
			if (beginTimeStr != null && (beginTimeStr=beginTimeStr.trim()).length() > 0) {
				beginTime = TimeUtil.parseYMDhms(beginTimeStr);
			}
			
			Date endTime = null;
			if (endTimeStr != null && (endTimeStr=endTimeStr.trim()).length() > 0) {
				endTime = TimeUtil.parseYMDhms(endTimeStr);
			}
			
			// The parse result is used only for this log line; when it is null the mail is still
			// built with the same attachment string.
			Resource[] resources = ItemUtil.parseResources(attachment);
			if (resources == null) {//非法
				logger.info("not resource : {}", data);
			}
			
			 List<PlayerMail> playerMails = new ArrayList<>();
			 // The separator is the regex "\\,", a literal comma, so "101,102" yields two
			 // PlayerMail objects with identical content.
			 List<Integer> playerIds = StringUtil.parseListByInt(targetExpression, "\\,");
			 PlayerMail playerMail;
			 for (int playerId : playerIds) {
				 playerMail = new PlayerMail();
				 playerMail.setPlayerId(playerId);
				 playerMail.setAttachment(attachment);
				 playerMail.setStatus(MailConstants.NEW);
				 // Mail created for named players uses type 1, while the broadcast in mailToAll
				 // builds a ServerMail with type 2.
				 playerMail.setType((short)1);
				 playerMail.setTitle(title);
				 playerMail.setSubtitle(subTitle);
				 playerMail.setTxtParams(txtParams);
				 playerMail.setBeginTime(beginTime);
				 playerMail.setEndTime(endTime);
				 playerMails.add(playerMail);
			 }
			 
			// All mails in the batch go to addMails in one call, and flushDB runs afterwards in
			// the same request.
			PlayerMailProvider.getDefault().addMails(playerMails);
			
			PlayerMailProvider.getDefault().flushDB();
		} catch (Exception e) {
			code = -1;
			msg = StringUtil.toString(e);
			logger.error("", e);
		} finally {
			sendToClient(response, createJsonMsg(code, msg));
		}
	}
	
	/**
	 * Takes a JSON array where each element carries its own playerId, title, subTitle, attachment,
	 * content and dates, so one request can send different mail to different players; note the key
	 * names differ from mailToPlayer.
	 */
	@RequestMapping(value = "game/mail/send_mails.do",  method = RequestMethod.POST)
	public void sendMails(HttpServletRequest request, HttpServletResponse response) throws IOException {
		short code = 0;
		String msg = "";
		try {
			String data = getDataStr(request);
			logger.info("send mail : {}", data);
			JSONArray array = JSONArray.parseArray(data);
			JSONObject json;
			List<PlayerMail> playerMails = new ArrayList<>();
			int playerId;
			String title;
			String subTitle;
			String attachment;
			String txtParams;
			Date beginTime;
			Date endTime;
			for (int i = 0; i < array.size(); i++) {
				json = array.getJSONObject(i);
				// fastjson getIntValue returns 0 for a missing playerId, so such an element still
				// produces a mail addressed to player 0.
				playerId = json.getIntValue("playerId");
				title = json.getString("title");
				subTitle = json.getString("subTitle");
				attachment = json.getString("attachment");
				txtParams = json.getString("content");
				// Dates are read with fastjson getDate, not TimeUtil.parseYMDhms, so their
				// accepted format is whatever fastjson converts; a missing key gives null.
				beginTime = json.getDate("beginTime");
				endTime = json.getDate("endTime");
				
				if (attachment != null && attachment.length() > 0) {
					attachment = attachment.replaceAll(",", "_");
				}
				
				Resource[] resources = ItemUtil.parseResources(attachment);
				if (resources == null) {//非法
					logger.info("not resource : {}", data);
				}
				
				PlayerMail playerMail = new PlayerMail();
				playerMail.setPlayerId(playerId);
				playerMail.setAttachment(attachment);
				playerMail.setStatus(MailConstants.NEW);
				playerMail.setType((short)1);
				playerMail.setTitle(title);
				playerMail.setSubtitle(subTitle);
				playerMail.setTxtParams(txtParams);
				playerMail.setBeginTime(beginTime);
				playerMail.setEndTime(endTime);
				playerMails.add(playerMail);
			}
			
			// An empty array skips both provider calls but still answers code 0.
			if (!playerMails.isEmpty()) {
				PlayerMailProvider.getDefault().addMails(playerMails);
				
				PlayerMailProvider.getDefault().flushDB();
			}
		} catch (Exception e) {
			code = -1;
			msg = StringUtil.toString(e);
			logger.error("", e);
		} finally {
			sendToClient(response, createJsonMsg(code, msg));
		}
	}
	
	/**
	 * {
		 * "mailInfo": {
			 * "title": mail_title,
			 * "channels": channel_names,
			 * "outline": mail_outline,
			 * "content": mail_content,
			 * "attach": attachments_format,
			 * "startTime": mail_effective_time_start,
			 * "endTime": mail_effective_time_end,
		 * 	 "level": user_lvl,
		 * 	 "vipLevel": user_vip_lvl
		 * }
		 * }
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@RequestMapping(value = "game/mail/to_all.do",  method = RequestMethod.POST)
	public void mailToAll(HttpServletRequest request, HttpServletResponse response) throws IOException {
		short code = 0;
		String msg = "";
		try {
			String data = getDataStr(request);
			logger.info("send mail : {}", data);
			JSONObject jsonObject = JSON.parseObject(data);
			JSONObject jsonMail = jsonObject.getJSONObject("mailInfo");
			String title = jsonMail.getString("title");
			String subTitle = jsonMail.getString("outline");
			String attachment = jsonMail.getString("attach");
			String txtParams = jsonMail.getString("content");
			String beginTimeStr = jsonMail.getString("startTime");
			String endTimeStr = jsonMail.getString("endTime");
			String channels = jsonMail.getString("channels");
			// level and vipLevel default to 0 when their keys are absent; getShortValue and
			// getByteValue narrow the JSON number to short and byte.
			short level = jsonMail.containsKey("level") ? jsonMail.getShortValue("level") : 0;
			byte vipLevel = jsonMail.containsKey("vipLevel") ? jsonMail.getByteValue("vipLevel") : 0;
			
			if (attachment != null && attachment.length() > 0) {
				attachment = attachment.replaceAll(",", "_");
			}
			
			Date beginTime = null;
			if (beginTimeStr != null && (beginTimeStr=beginTimeStr.trim()).length() > 0) {
				beginTime = TimeUtil.parseYMDhms(beginTimeStr);
			}
			
			Date endTime = null;
			if (endTimeStr != null && (endTimeStr=endTimeStr.trim()).length() > 0) {
				// Unlike mailToPlayer, a blank endTime is not left null; the fallback of 604800000
				// ms is 7 × 24 × 3600 × 1000.
				endTime = TimeUtil.parseYMDhms(endTimeStr);
			} else {
				// 默认7天后过期
				endTime = new Date(System.currentTimeMillis() + 604800000L);
			}
			
			Resource[] resources = ItemUtil.parseResources(attachment);
			if (resources == null) {//非法
				logger.info("not resource : {}", data);
			}
			
			// A single ServerMail record holds the broadcast, including its level, vipLevel and
			// channels values, and is handed to PlayerServerMailHelper instead of being expanded
			// into PlayerMail rows here.
			ServerMail serverMail = new ServerMail();
			serverMail.setType((short)2);
			serverMail.setCreateTime(new Date());
			serverMail.setTitle(title);
			serverMail.setSubtitle(subTitle);
			serverMail.setTxtParams(txtParams);
			serverMail.setAttachment(attachment);
			serverMail.setBeginTime(beginTime);
			serverMail.setEndTime(endTime);
			serverMail.setLevel(level);
			serverMail.setVipLevel(vipLevel);
			serverMail.setChannels(channels);
			PlayerServerMailHelper.getDefault().addServerMail(serverMail);
			PlayerMailProvider.getDefault().flushDB();
		} catch (Exception e) {
			code = -1;
			msg = StringUtil.toString(e);
			logger.error("", e);
		}
		// The reply is sent after the try/catch instead of in a finally block; because the catch
		// absorbs every Exception, normal failures still reach this line.
		sendToClient(response, createJsonMsg(code, msg));
	}

	/**
	 * 删除邮件
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@RequestMapping(value = "game/mail/delete.do", method = RequestMethod.POST)
	public void deleteMail(HttpServletRequest request, HttpServletResponse response) throws IOException {
		short code = 0;
		String msg = "";
		try {
			// The body is a JSON array of objects, each with playerId and mailId, and each object
			// names one mail to delete.
			String data = getDataStr(request);
			logger.info("delete mail : {}", data);
			JSONArray array = JSON.parseArray(data);
			Map<Integer, List<Integer>> mailMap = new HashMap<>();
			int mailId = 0;
			int playerId = 0;
			JSONObject json = null;
			List<Integer> mails = null;
			for (int i = 0; i < array.size(); i++) {
				json = array.getJSONObject(i);
				playerId = json.getIntValue("playerId");
				mailId = json.getIntValue("mailId");
				// Builds the per-player list lazily; a mailId repeated for the same player is
				// added twice, and the second pass finds it already removed from the set.
				mails = mailMap.get(playerId);
				if (mails == null) {
					mails = new ArrayList<>();
					mailMap.put(playerId, mails);
				}
				mails.add(mailId);
			}
			
			PlayerMailSet playerMailSet = null;
			PlayerMail playerMail = null;
			IUser online = null;
			List<PlayerMail> deletes = null;
			for (Entry<Integer, List<Integer>> entry : mailMap.entrySet()) {
				playerMailSet = PlayerMailProvider.getDefault().get(entry.getKey());
				online = UserHelper.getDefault().getOnlineByPlayerId(entry.getKey());
				// deletes is created only for online players and stays null otherwise; the online
				// != null test below guards it from a null dereference.
				deletes = online != null ? new ArrayList<>() : null;
				for (int id : entry.getValue()) {
					playerMail = playerMailSet.get(id);
					// Unknown ids and mails whose status is HAVE_RECEIVED are skipped. The status
					// is set to DELETE before removal, so the notice to an online player carries
					// the deleted state.
					if (playerMail != null && playerMail.getStatus() != MailConstants.HAVE_RECEIVED) {
						playerMail.setStatus(MailConstants.DELETE);
						playerMailSet.remove(playerMail);
						PlayerMailProvider.getDefault().deleteDB(playerMail);
						if (deletes != null) {
							deletes.add(playerMail);
						}
					}
				}
				if (online != null && !deletes.isEmpty()) {
					PlayerMailHelper.getDefault().noticeStatus(online, deletes);
				}
			}
			// Both the mail queue and the backup mail queue are flushed directly here, instead of
			// going through PlayerMailProvider.flushDB as the other handlers do.
			PlayerMailDBQueue.getDefault().flush();
			PlayerMailBakDBQueue.getDefault().flush();
		} catch (Exception e) {
			code = -1;
			msg = StringUtil.toString(e);
			logger.error("", e);
		} finally {
			sendToClient(response, createJsonMsg(code, msg));
		}
	}

	/**
	 * 变更邮件
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@RequestMapping(value = "game/mail/change.do", method = RequestMethod.POST)
	public void changeMail(HttpServletRequest request, HttpServletResponse response) throws IOException {
		short code = 0;
		String msg = "";
		try {
			String data = getDataStr(request);
			logger.info("change mail : {}", data);
			// Each array element holds playerId, mailId and a new status; the full JSON object is
			// kept per mail so its status can be read later.
			JSONArray array = JSON.parseArray(data);
			Map<Integer, Map<Integer, JSONObject>> mailMap = new HashMap<>();
			int mailId = 0;
			int playerId = 0;
			JSONObject json = null;
			Map<Integer, JSONObject> map = null;
			for (int i = 0; i < array.size(); i++) {
				json = array.getJSONObject(i);
				playerId = json.getIntValue("playerId");
				mailId = json.getIntValue("mailId");
				map = mailMap.get(playerId);
				if (map == null) {
					map = new HashMap<>();
					mailMap.put(playerId, map);
				}
				// HashMap.put keys on mailId, so if one player's mail appears twice, only the last
				// element's status is applied.
				map.put(mailId, json);
			}

			PlayerMailSet playerMailSet = null;
			PlayerMail playerMail = null;
			IUser online = null;
			List<PlayerMail> deletes = null;
			List<PlayerMail> notices = null;
			for (Entry<Integer, Map<Integer, JSONObject>> entry : mailMap.entrySet()) {
				playerMailSet = PlayerMailProvider.getDefault().get(entry.getKey());
				online = UserHelper.getDefault().getOnlineByPlayerId(entry.getKey());
				deletes = null;
				notices = null;
				if (online != null) {
					deletes = new ArrayList<>();
					notices = new ArrayList<>();
				}
				for (Entry<Integer, JSONObject> mentry : entry.getValue().entrySet()) {
					playerMail = playerMailSet.get(mentry.getKey());
					if (playerMail != null && playerMail.getStatus() != MailConstants.HAVE_RECEIVED) {
						json = mentry.getValue();
						// getByteValue gives 0 when status is missing. A mail that lands on DELETE
						// is removed as in deleteMail, and any other status is saved with
						// updateDB.
						playerMail.setStatus(json.getByteValue("status"));
						if (playerMail.getStatus() == MailConstants.DELETE) {
							playerMailSet.remove(playerMail);
							PlayerMailProvider.getDefault().deleteDB(playerMail);
							if (deletes != null) {
								deletes.add(playerMail);
							}
						} else {
							PlayerMailProvider.getDefault().updateDB(playerMail);
							if (notices != null) {
								notices.add(playerMail);
							}
						}
					}
				}
				// deletes and notices are non-null exactly when the player is online. Removed
				// mails go out through noticeStatus, and changed ones are resent in full through
				// sendMsgs.
				if (online != null) {
					if (!deletes.isEmpty()) {
						PlayerMailHelper.getDefault().noticeStatus(online, deletes);
					}
					if (!notices.isEmpty()) {
						PlayerMailHelper.getDefault().sendMsgs(online, notices);
					}
				}
			}
			PlayerMailProvider.getDefault().flushDB();
		} catch (Exception e) {
			code = -1;
			msg = StringUtil.toString(e);
			logger.error("", e);
		} finally {
			sendToClient(response, createJsonMsg(code, msg));
		}
	}
	
	/**
	 * Returns a bare JSON array of every server mail, without the code/msg wrapper the other
	 * handlers use.
	 */
	@RequestMapping(value = "game/mail/get_smail_list.do", method = RequestMethod.GET)
	public void getServerMails(HttpServletRequest request, HttpServletResponse response) throws IOException {
		JSONArray array = new JSONArray();
		array.addAll(ServerMailProvider.getDefault().values());
		sendToClient(response, array.toJSONString());
	}
	
	@RequestMapping(value = "game/mail/smail_del.do", method = RequestMethod.GET)
	public void delServerMail(HttpServletRequest request, HttpServletResponse response) throws IOException {
		short code = 0;
		String msg = "";
		try {
			// The id comes from the request parameter, not the body.
			int id = getIntParam(request, "id");
			 logger.info("delete server mail : {}", id);
			 ServerMail data = ServerMailProvider.getDefault().get(id);
			 // An unknown id is reported only in msg; code stays 0, unlike changeServerMail, which
			 // sets -1 in the same case.
			 if (data == null) {
				 msg = "not found id : " + id;
			 } else {
				 ServerMailProvider.getDefault().del(data);
			 }
		} catch (Exception e) {
			code = -1;
			msg = StringUtil.toString(e);
			logger.error("", e);
		} finally {
			sendToClient(response, createJsonMsg(code, msg));
		}
	}
	
	@RequestMapping(value = "game/mail/smail_change.do", method = RequestMethod.POST)
	public void changeServerMail(HttpServletRequest request, HttpServletResponse response) throws IOException {
		short code = 0;
		String msg = "";
		try {
			String text = getDataStr(request);
			 logger.info("change server mail : {}", text);
			 JSONObject json = JSONObject.parseObject(text);
			 // The body is bound straight onto a ServerMail, and its id chooses which stored mail
			 // is edited.
			 ServerMail data = JSON.toJavaObject(json, ServerMail.class);
			 ServerMail exist = ServerMailProvider.getDefault().get(data.getId());
			 if (exist == null) {
				 msg = "not found mail id : " + data.getId();
				 code = -1;
			 } else {
				 // Only the listed content, time, level, vipLevel and channels fields are copied
				 // onto the stored object, so id, type and createTime keep their stored values.
				 // init runs on the incoming copy first and then on the stored object after the
				 // copy.
				 data.init();
				 exist.setTitle(data.getTitle());
				 exist.setSubtitle(data.getSubtitle());
				 exist.setTxtParams(data.getTxtParams());
				 exist.setAttachment(data.getAttachment());
				 exist.setBeginTime(data.getBeginTime());
				 exist.setEndTime(data.getEndTime());
				 exist.setLevel(data.getLevel());
				 exist.setVipLevel(data.getVipLevel());
				 exist.setChannels(data.getChannels());
				 exist.init();
				 ServerMailProvider.getDefault().updateDB(exist);
				 PlayerMailProvider.getDefault().flushDB();
				 // After the update is saved and flushed, checkSend runs in the same request.
				 PlayerServerMailHelper.getDefault().checkSend();
			 }
		} catch (Exception e) {
			code = -1;
			msg = StringUtil.toString(e);
			logger.error("", e);
		} finally {
			sendToClient(response, createJsonMsg(code, msg));
		}
	}
}
