/*
 * Serves GET and POST admin endpoints that read or change guilds and their members, then reply
 * with a JSON envelope built by createJsonMsg(code, msg). Each handler uses the same shape: checks
 * that fail set code to 1 and a message and return early, and the finally block sends exactly one
 * reply on every path, including thrown exceptions. Guild and GuildMember objects come from the
 * provider singletons and are changed in place, then written through updateDB. Online members are
 * told about changes through the private notice helpers, which walk guild.getMembers(), skip
 * players who are not online, and send a CommandMessage with a protobuf payload. Shared Guild
 * state is guarded by guild.lock()/unlock() for status changes and member removal, and by the
 * Guild.class monitor for renames.
 */
package com.weldavan.game.servlet.guild;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.data.guild.GuildConfig;
import com.weldavan.game.db.data.guild.GuildConfigProvider;
import com.weldavan.game.db.user.guild.Guild;
import com.weldavan.game.db.user.guild.GuildApplyProvider;
import com.weldavan.game.db.user.guild.GuildMember;
import com.weldavan.game.db.user.guild.GuildMemberProvider;
import com.weldavan.game.db.user.guild.GuildProvider;
import com.weldavan.game.db.user.noticecross.NoticeGuild;
import com.weldavan.game.db.user.noticecross.NoticeGuildProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CGuildMsg;
import com.weldavan.game.user.AsyncManager;
import com.weldavan.game.user.helper.GuildHelper;
import com.weldavan.game.user.helper.UserHelper;
import com.weldavan.game.user.set.GuildApplySet;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.servlet.AbstractHandler;
import com.weldavan.util.StringUtil;
import com.weldavan.util.TimeUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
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
public class GuildServlet extends AbstractHandler {

	private Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * Provider and helper singletons are fetched once when the controller is built and shared by
	 * every request it handles.
	 */
	private GuildMemberProvider guildMemberProvider = GuildMemberProvider.getDefault();
	private GuildProvider guildProvider = GuildProvider.getDefault();
	private UserHelper userHelper = UserHelper.getDefault();
	private GuildConfigProvider guildConfigProvider = GuildConfigProvider.getDefault();

	@RequestMapping(value = "game/guild/get_guild_all.do", method = RequestMethod.GET)
	public void getGuildAll(HttpServletRequest request, HttpServletResponse response) throws IOException {
		short code = 0;
		String msg = "";
		try {
			// All guilds the provider holds; with none, msg becomes "[]".
			Collection<Guild> guildList = guildProvider.values();

			List<JSONObject> jsonList = new ArrayList<>();
			JSONObject json;
			IUser user;
			for (Guild guild : guildList) {
				json = new JSONObject();
				json.put("guildId", guild.getGuildId());
				json.put("name", guild.getName());
				json.put("level", guild.getLevel());
				json.put("power", guild.getPower());
				json.put("boom", guild.getBoom());
				json.put("applyType", guild.getApplyType());
				json.put("applyLevel", guild.getApplyLevel());
				json.put("playerId", guild.getPlayerId());
				// A leader without a user record still gets an entry, with playerName set to "".
				user = userHelper.getUserByPlayerId(guild.getPlayerId());
				json.put("playerName", user == null ? "" : user.getName());
				json.put("bannerId", guild.getBannerId());
				json.put("declaration", guild.getDeclaration());
				json.put("memberNum", guild.getMemberSize());
				json.put("operateId", guild.getOperateId());
				json.put("operateTime", TimeUtil.formatYMDhms(guild.getOperateTime()));
				json.put("createTime", TimeUtil.formatYMDhms(guild.getCreateTime()));
				json.put("status", guild.getStatus());

				jsonList.add(json);
			}
			// The JSON array is sent as a string in msg, and createJsonMsg wraps it with code 0.
			msg = jsonList.toString();
		} catch (Exception e) {
			msg = StringUtil.toString(e);
			logger.error("", e);
			return;
		} finally {
			sendToClient(response, createJsonMsg(code, msg));
		}
	}

	@RequestMapping(value = "/game/guild/get_guild_members.do", method = RequestMethod.GET)
	public void getGuildMembers(HttpServletRequest request, HttpServletResponse response) throws IOException {
		short code = 0;
		String msg = "";
		try {

			int guildId = getIntParam(request, "guildId");

			Guild guild = guildProvider.get(guildId);
			if (guild == null) {
				code = 1;
				msg = "not found guild : " + guildId;
				return;
			}

			List<JSONObject> jsonList = new ArrayList<>();
			GuildMember guildMember;
			IUser user;
			JSONObject json;
			// Members with no user record are skipped, so the array can hold fewer entries than
			// the guild's memberNum.
			for (int playerId : guild.getMembers()) {
				user = userHelper.getUserByPlayerId(playerId);
				if (user == null) {
					continue;
				}
				guildMember = guildMemberProvider.get(playerId);
				json = new JSONObject();

				json.put("competence", guildMember.getCompetence());
				json.put("playerId", playerId);
				json.put("name", user.getName());
				json.put("power", user.getPower());
				json.put("joinTime", TimeUtil.formatYMDhms(guildMember.getJoinTime()));
				json.put("quitTime", TimeUtil.formatYMDhms(guildMember.getQuitTime()));
				json.put("loginTime", TimeUtil.formatYMDhms(user.getLoginTime()));
				json.put("logoutTime", TimeUtil.formatYMDhms(user.getLogoutTime()));
				json.put("dedication", guildMember.getDedication());
				json.put("totalDedication", guildMember.getTotalDedication());
				json.put("todayDedication", guildMember.getTodayDedication());

				jsonList.add(json);
			}

			msg = jsonList.toString();
		} catch (Exception e) {
			msg = StringUtil.toString(e);
			logger.error("", e);
			return;
		} finally {
			sendToClient(response, createJsonMsg(code, msg));
		}
	}

	@RequestMapping(value = "game/guild/change_guild_competence.do", method = RequestMethod.GET)
	public void changeGuildCompetence(HttpServletRequest request, HttpServletResponse response) throws IOException {
		short code = 0;
		String msg = "";
		try {

			int playerId = getIntParam(request, "playerId");

			IUser user = userHelper.getUserByPlayerId(playerId);
			if (user == null) {
				code = 1;
				msg = "not found player : " + playerId;
				return;
			}

			// Read only after the player is found, so an unknown player is reported before the
			// competence value is checked.
			byte competence = getByteParam(request, "competence");

			// Only 1 through 4 pass this check; for example 0 or 5 are rejected.
			if (competence <= 0 || competence > 4) {
				code = 1;
				msg = "competence type error : " + competence;
				return;
			}

			GuildMember targetMember = guildMemberProvider.get(playerId);

			if (targetMember.getGuildId() <= 0) {
				code = 1;
				msg = "not join guild : " + playerId;
				return;
			}

			// Asking for the rank the member already holds ends here with code 0 and nothing
			// written. This also means the member-limit count below never includes the target.
			if (targetMember.getCompetence() == competence) {
				return;
			}

			Guild guild = guildProvider.get(targetMember.getGuildId());

			if (guild == null) {
				code = 1;
				msg = "not found guild : " + targetMember.getGuildId();
				return;
			}

			// 设置为会长
			if (competence == 1) {
				// 非会长
				if (guild.getPlayerId() != playerId) {
					// The current leader's record is fetched and demoted to 4, and the target is
					// promoted to 1. Both records are persisted before the guild row changes.
					GuildMember guildMember = guildMemberProvider.get(guild.getPlayerId());
					// 保存原会长为会员
					guildMember.setCompetence((byte) 4);
					// 保存成为会长
					targetMember.setCompetence((byte) 1);

					guildMemberProvider.updateDB(guildMember);
					guildMemberProvider.updateDB(targetMember);

					// The guild's leader id moves to the target; operateId and status are cleared
					// to 0 before the guild is persisted.
					guild.setPlayerId(targetMember.getPlayerId());
					guild.setOperateId(0);
					guild.setStatus((byte) 0);
					guildProvider.updateDB(guild);

					GuildHelper.getDefault().changeLeader(guild, guildMember, targetMember);
					GuildHelper.getDefault().updateCrossGuild(guild, (byte) 1);
				}

			} else {
				// The current leader cannot be moved to any rank other than 1 here; leadership
				// only changes through the branch above.
				if (guild.getPlayerId() == playerId) {
					code = 1;
					msg = "competence error : " + playerId + "-" + competence;
					return;
				}

				// Rank 4 has no cap. Any other rank is checked against the limit that the guild
				// level's config allows for it.
				if (competence != 4) {
					// 检查当前等级人数是否大于限制
					int has = 0;
					for (int pid : guild.getMembers()) {
						GuildMember member = guildMemberProvider.get(pid);
						// Counts only members whose record still points at this guild. For
						// example, with a limit of 2 and two members already at rank 3, has is 2,
						// and promoting a third to rank 3 is refused.
						if (member.getGuildId() == guild.getGuildId() && member.getCompetence() == competence) {
							has++;
						}
					}
					GuildConfig config = guildConfigProvider.get(guild.getLevel());
					int num = GuildHelper.getDefault().getMemberNum(config, competence);
					if (has >= num) {
						code = 1;
						msg = "member limit!";
						return;
					}
				}

				// 设置成功
				targetMember.setCompetence(competence);
				// The guild row itself is not touched for rank changes; only the member record is
				// persisted before online members are notified.
				guildMemberProvider.updateDB(targetMember);

				noticeMemberMsg(targetMember, guild);
			}

		} catch (Exception e) {
			msg = StringUtil.toString(e);
			logger.error("", e);
			return;
		} finally {
			sendToClient(response, createJsonMsg(code, msg));
		}
	}

	/**
	 * 发送修改的成员信息
	 * 
	 * @param member
	 * @param guild
	 */
	private void noticeMemberMsg(GuildMember member, Guild guild) {
		// Builds a payload holding the member's id and new rank, with notice set to false, and
		// sends it as command 2315 to every online guild member.
		S2CGuildMsg.ChangeGuildCompetenceResponse.Builder builder = S2CGuildMsg.ChangeGuildCompetenceResponse
				.newBuilder();
		builder.setMemberId(member.getPlayerId());
		builder.setCompetence(member.getCompetence());
		builder.setNotice(false);

		for (int playerId : guild.getMembers()) {
			IUser target = UserHelper.getDefault().getOnlineByPlayerId(playerId);

			if (target != null) {
				// build() runs once per online member, so each one gets its own serialized payload
				// from the same builder state.
				CmdUtils.sendCMD(target, new CommandMessage(2315,
						builder.build().toByteArray()));
			}
		}
	}

	@RequestMapping(value = "game/guild/exec_guild_status.do", method = RequestMethod.GET)
	public void execGuildStatus(HttpServletRequest request, HttpServletResponse response) throws IOException {
		short code = 0;
		String msg = "";
		try {
			int guildId = getIntParam(request, "guildId");
			byte status = getByteParam(request, "status");

			Guild guild = guildProvider.get(guildId);
			if (guild == null) {
				code = 1;
				msg = "not found guild : " + guildId;
				return;
			}
			
            // Logs the guild's status before the change next to the requested one.
            logger.info("exec guild status: " + guildId + "-" + status + "-" + guild.getStatus());

			// execStatus runs while holding the guild's lock, and unlock is in finally so the lock
			// is released even when execStatus throws.
			try {
				guild.lock();

				GuildHelper.getDefault().execStatus(guild, status);
			} finally {
				guild.unlock();
			}

		} catch (Exception e) {
			msg = StringUtil.toString(e);
			logger.error("", e);
			return;
		} finally {
			sendToClient(response, createJsonMsg(code, msg));
		}
	}

	@RequestMapping(value = "game/guild/remove_guild_member.do", method = RequestMethod.GET)
	public void removeGuildMember(HttpServletRequest request, HttpServletResponse response) throws IOException {
		short code = 0;
		String msg = "";
		try {

			int playerId = getIntParam(request, "playerId");

			IUser user = userHelper.getUserByPlayerId(playerId);
			if (user == null) {
				code = 1;
				msg = "not found player : " + playerId;
				return;
			}

			// The member record is checked first, so a player outside any guild is refused before
			// any guild lookup.
			GuildMember targetMember = guildMemberProvider.get(playerId);

			if (targetMember.getGuildId() <= 0) {
				code = 1;
				msg = "not join guild : " + playerId;
				return;
			}

			Guild guild = guildProvider.get(targetMember.getGuildId());

			if (guild == null) {
				code = 1;
				msg = "not found guild : " + targetMember.getGuildId();
				return;
			}

			// 会长不能删除
			if (guild.getPlayerId() == playerId) {
				code = 1;
				msg = "remove member error : " + targetMember.getGuildId() + "-" + playerId;
				return;
			}

			// The member record is updated and persisted before the guild's member set changes.
			// The set removal happens under the guild lock.
			targetMember.quitGuild(false);
			guildMemberProvider.updateDB(targetMember);

			// Rank data below is taken after delMember, so it uses the reduced member count.
			try {
				guild.lock();
				guild.delMember(playerId);
			} finally {
				guild.unlock();
			}

			// 在线就通知（清除自己公会数据等）
			GuildHelper.getDefault().quitGuild(user, guild, false);

			// 修改军团排行信息
			GuildHelper.getDefault().getRankList().update(guild.getGuildId(), new Date(),
					guild.getLevel(), guild.getMemberSize(), guild.getPower());

			// 通知被踢玩家和其他会员
			noticeQuitMsg(guild, targetMember);

		} catch (Exception e) {
			msg = StringUtil.toString(e);
			logger.error("", e);
			return;
		} finally {
			sendToClient(response, createJsonMsg(code, msg));
		}
	}

	/**
	 * 通告退会信息
	 * 
	 * @param guild
	 * @param member
	 */
	private void noticeQuitMsg(Guild guild, GuildMember member) {
		// 推送消息
		S2CGuildMsg.QuitGuildReponse.Builder builder = S2CGuildMsg.QuitGuildReponse.newBuilder();
		// The payload carries only the removed member's id. It is serialized once and the same
		// bytes go to every recipient as command 2316.
		builder.setMemberId(member.getPlayerId());
		byte[] datas = builder.build().toByteArray();

		IUser target = null;
		// 通知公会成员
		for (int pid : guild.getMembers()) {
			// Offline members are skipped; only players currently online receive the push.
			target = UserHelper.getDefault().getOnlineByPlayerId(pid);

			if (target == null) {
				continue;
			}

			CmdUtils.sendCMD(target, new CommandMessage(2316, datas));
		}

		// 通知被踢成员
		target = UserHelper.getDefault().getOnlineByPlayerId(member.getPlayerId());
		// This runs after delMember in removeGuildMember, so the removed player is reached through
		// this separate lookup when online.
		if (target != null) {
			CmdUtils.sendCMD(target, new CommandMessage(2316, datas));
		}
	}

	@RequestMapping(value = "game/guild/change_declaration.do", method = RequestMethod.POST)
	public void changeDeclaretion(HttpServletRequest request, HttpServletResponse response) throws IOException {
		short code = 0;
		String msg = "";
		try {
			// The declaration comes from a JSON request body, not from query parameters.
			String text = readStr(request);

			JSONObject json = JSONObject.parseObject(text);

			// fastjson's getIntValue returns 0 when the key is absent, so a body without guildId
			// looks up guild 0.
			int guildId = json.getIntValue("guildId");

			Guild guild = guildProvider.get(guildId);

			if (guild == null) {
				code = 1;
				msg = "not found guild : " + guildId;
				return;
			}

			String declaration = json.getString("declaration");
			// A missing declaration is stored as an empty string; otherwise surrounding whitespace
			// is trimmed before saving and broadcasting.
			declaration = declaration == null ? "" : declaration.trim();
			guild.setDeclaration(declaration);
			guildProvider.updateDB(guild);

			noticeNoticeMsg(guild, declaration);
		} catch (Exception e) {
			msg = StringUtil.toString(e);
			logger.error("", e);
			return;
		} finally {
			sendToClient(response, createJsonMsg(code, msg));
		}
	}

	/**
	 * Sends the new declaration as command 2323 to each online member of the guild.
	 */
	private void noticeNoticeMsg(Guild guild, String declaration) {
		S2CGuildMsg.ChangeGuildDeclarationResponse.Builder builder = S2CGuildMsg.ChangeGuildDeclarationResponse
				.newBuilder();

		builder.setDeclaration(declaration);

		for (int playerId : guild.getMembers()) {
			IUser target = UserHelper.getDefault().getOnlineByPlayerId(playerId);

			if (target != null) {
				CmdUtils.sendCMD(target, new CommandMessage(2323,
						builder.build().toByteArray()));
			}
		}
	}

	@RequestMapping(value = "game/guild/join_guild.do", method = RequestMethod.GET)
	public void joinGuild(HttpServletRequest request, HttpServletResponse response) throws IOException {
		short code = 0;
		String msg = "";
		try {

			int playerId = getIntParam(request, "playerId");

			IUser user = userHelper.getUserByPlayerId(playerId);
			if (user == null) {
				code = 1;
				msg = "not found player : " + playerId;
				return;
			}

			GuildMember targetMember = guildMemberProvider.get(playerId);

			// A player already in a guild is refused before the guildId parameter is even read.
			if (targetMember.getGuildId() > 0) {
				code = 1;
				msg = "has guild : " + playerId;
				return;
			}

			// 加入公会
			int guildId = getIntParam(request, "guildId");

			Guild guild = guildProvider.get(guildId);

			if (guild == null) {
				code = 1;
				msg = "not found guild : " + guildId;
				return;
			}

			// The guild's apply set is passed to passMember together with the guild and player.
			// Its short result becomes the reply code, where 0 means joined.
			GuildApplySet guildApplySet = GuildApplyProvider.getDefault().get(guild.getGuildId());

			code = GuildHelper.getDefault().passMember(guild, guildApplySet, playerId, null);

			// 公会人数已满
			if (code == 2310) {
				code = 1;
				msg = "guild member limit : " + guildId + "-" + playerId;
				return;
			}

			// Any other non-zero result is reported as code 1.
			if (code != 0) {
				code = 1;
				msg = "join guild error code : " + guildId + "-" + playerId + "-" + code;
				return;
			}

			// 修改军团排行信息
			GuildHelper.getDefault().getRankList().update(guild.getGuildId(), new Date(),
					guild.getLevel(), guild.getMemberSize(), guild.getPower());

		} catch (Exception e) {
			msg = StringUtil.toString(e);
			logger.error("", e);
			return;
		} finally {
			sendToClient(response, createJsonMsg(code, msg));
		}
	}

	/**
	 * Sets how players may join and the minimum level for joining, then persists the guild.
	 */
	@RequestMapping(value = "game/guild/change_condition.do", method = RequestMethod.GET)
	public void changeCondition(HttpServletRequest request, HttpServletResponse response) throws Throwable {
		short code = 0;
		String msg = "";
		try {
			int guildId = getIntParam(request, "guildId");

			Guild guild = guildProvider.get(guildId);

			if (guild == null) {
				code = 1;
				msg = "not found guild : " + guildId;
				return;
			}

			int applyType = getIntParam(request, "applyType");
			int applyLevel = getIntParam(request, "applyLevel");

			// applyType must be 1, 2 or 3. Both parameters are read before this check.
			if (applyType < 1 || applyType > 3) {
				code = 1;
				msg = "applyType error : " + applyType;
				return;
			}
			guild.setApplyType(applyType);
			// Non-positive levels become 1; for example applyLevel 0 or -5 is stored as 1, while
			// 30 stays 30.
			guild.setApplyLevel(applyLevel <= 0 ? 1 : applyLevel);

			guildProvider.updateDB(guild);

			// For type 1, auditMember is called with the leader's user, 0 and true. This only
			// happens when the leader's user record is found.
			if (applyType == 1) {
				IUser user = userHelper.getUserByPlayerId(guild.getPlayerId());
				if (user != null) {
					GuildHelper.getDefault().auditMember(user, 0, true);
				}
			}
		} catch (Exception e) {
			msg = StringUtil.toString(e);
			logger.error("", e);
			return;
		} finally {
			sendToClient(response, createJsonMsg(code, msg));
		}
	}

	/**
	 * Lives under game/user, but works on a guild's NoticeGuild record and queues a cross-server
	 * guild update.
	 */
	@RequestMapping(value = "game/user/reset_cross_guild.do", method = RequestMethod.GET)
	public void resetNoticeCrossGuild(HttpServletRequest request, HttpServletResponse response) throws IOException {
		short code = 0;
		String msg = "";
		try {
			int guildId = getIntParam(request, "guildId");
			// Any positive reset value clears the NoticeGuild before the update is queued. The
			// update is queued either way.
			byte reset = getByteParam(request, "reset");

			Guild guild = GuildProvider.getDefault().get(guildId);
			if (guild == null) {
				code = 1;
				msg = "not found guild " + guildId + "!";
			} else {
				// Uses the NoticeGuild keyed by the same guild id.
				NoticeGuild noticeGuild = NoticeGuildProvider.getDefault().get(guild.getGuildId());
				if (reset > 0) {
					noticeGuild.reset();
				}

				AsyncManager.updateCrossGuild(guild.getGuildId());
			}
		} catch (Exception e) {
			// Unlike most handlers here, an exception sets code to -1 so it differs from success.
			code = -1;
			msg = StringUtil.toString(e);
			logger.error("", e);
			return;
		} finally {
			sendToClient(response, createJsonMsg(code, msg));
		}
	}

	// 修改军团名称
	@RequestMapping(value = "game/guild/change_name.do", method = RequestMethod.GET)
	public void changeGuildName(HttpServletRequest request, HttpServletResponse response) throws Throwable {
		short code = 0;
		String msg = "";
		try {
			// The name is trimmed in place inside the condition. A null name is reported as "name
			// error : null!".
			String name = getParam(request, "name");
			if (name == null || (name = name.trim()).length() == 0) {
				code = 1;
				msg = "name error : " + name + "!";
				return;
			}

			int guildId = getIntParam(request, "guildId");
			Guild guild = guildProvider.get(guildId);
			if (guild == null) {
				code = 1;
				msg = "not found guild " + guildId + "!";
				return;
			}

			boolean change = false;
			// The name check and the set-and-persist run as one step under the Guild.class
			// monitor. Another request holding the same monitor cannot take the name between the
			// check and the write.
			synchronized (Guild.class) {
				if (!guildProvider.existName(name)) {
					change = true;
					guild.setName(name);
					guildProvider.updateDB(guild);
				}
			}

			// A name that is already taken leaves change false. The guild stays unchanged and the
			// reply still carries code 0 with an empty msg.
			if (change) {
				IUser user;
				for (int playerId : guild.getMembers()) {
					user = userHelper.getOnlineByPlayerId(playerId);
					if (user == null) {
						continue;
					}
					// A fresh builder is made for each online member, and the new name is sent as
					// command 2320.
					S2CGuildMsg.RenameGuildResponse.Builder builder = S2CGuildMsg.RenameGuildResponse.newBuilder();
					builder.setName(name);
					CmdUtils.sendCMD(user, new CommandMessage(2320,
							builder.build().toByteArray()));
				}

				// 更新跨服军团信息
				GuildHelper.getDefault().updateCrossGuild(guild, (byte) 2);
			}

		} catch (Exception e) {
			code = -1;
			msg = StringUtil.toString(e);
			logger.error("", e);
			return;
		} finally {
			sendToClient(response, createJsonMsg(code, msg));
		}
	}

}
