/*
 * Keeps the server's in-memory chat history for the world, private, guild, cross-server and
 * cross-team channels, and pushes messages to clients as command 2561 protobuf responses. A chat
 * request goes through chat(), which checks switches, gag and rate limits, "@" commands, length
 * and sensitive-word filters. It then calls sendChatMsg, which routes by chat type to a channel
 * method that appends to a bounded list and notifies recipients. World messages are also queued in
 * worldNoticeList and pushed to online players only when checkSendChatMsgByWorld drains that
 * queue. On login, sendAllMsg replays the stored history, hiding banked messages from everyone but
 * their author and hiding blacklisted senders. The clear and delete methods remove matching
 * entries and broadcast command 2567, and also forward cross and cross-team deletions to the cross
 * server through CrossCommsAction.
 */
package com.weldavan.game.user.helper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.data.InviteMsgConfig;
import com.weldavan.game.db.data.InviteMsgConfigProvider;
import com.weldavan.game.db.data.SensitiveWordsNumberConfigProvider;
import com.weldavan.game.db.data.chat.ChatRewardsConfig;
import com.weldavan.game.db.data.chat.ChatRewardsConfigProvider;
import com.weldavan.game.db.user.Player;
import com.weldavan.game.db.user.chat.ChatRewards;
import com.weldavan.game.db.user.chat.ChatRewardsProvider;
import com.weldavan.game.db.user.chat.PlayerChatRewards;
import com.weldavan.game.db.user.chat.PlayerChatRewardsProvider;
import com.weldavan.game.db.user.friend.PlayerFriendBlackProvider;
import com.weldavan.game.db.user.friend.PlayerFriendProvider;
import com.weldavan.game.db.user.guild.Guild;
import com.weldavan.game.db.user.guild.GuildMember;
import com.weldavan.game.db.user.guild.GuildMemberProvider;
import com.weldavan.game.db.user.guild.GuildProvider;
import com.weldavan.game.db.user.record.PlayerReportTarget;
import com.weldavan.game.db.user.record.PlayerReportTargetProvider;
import com.weldavan.game.general.constants.ChatConstants;
import com.weldavan.game.general.constants.RolePracticeConstants;
import com.weldavan.game.general.constants.UserConstants;
import com.weldavan.game.obj.other.ChatCrossMessage;
import com.weldavan.game.obj.other.ChatMessage;
import com.weldavan.game.obj.other.MissionParams;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SChatMsg;
import com.weldavan.game.protobuf.s2c.S2CChatMsg;
import com.weldavan.game.server.ChatManager;
import com.weldavan.game.server.GameServerManager;
import com.weldavan.game.server.SensitiveWordsManager;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.user.AsyncManager;
import com.weldavan.game.user.BanInfo;
import com.weldavan.game.user.ClientInfo;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerFriendBlackSet;
import com.weldavan.game.user.set.PlayerFriendSet;
import com.weldavan.game.user.set.PlayerReportTargetSet;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.game.util.MijiUtil;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.remote.action.RemoteServerActionFactory;
import com.weldavan.remote.action.cross.CrossCommsAction;
import com.weldavan.util.SensitiveWordsUtil;
import com.weldavan.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 聊天处理辅助方法
 * 
 */
public class ChatHelper extends LogicService {
	private Logger logger = LoggerFactory.getLogger(this.getClass());

	/**
	 * Single shared instance; all chat history lives in instance fields, so every caller must go
	 * through getDefault to see the same lists.
	 */
	private static final ChatHelper DEFAULT = new ChatHelper();

	/**
	 * 
	 * get default instance
	 * 
	 * @return
	 */
	public static ChatHelper getDefault() {
		return DEFAULT;
	}

	/**
	 * World history capped at ChatConstants.MAX_CHAT_SIZE, with the oldest entry dropped first.
	 * Appends and removals lock this list, and the same lock guards the swap of worldNoticeList.
	 */
	private List<ChatMessage> worldList = new ArrayList<ChatMessage>();
	/**
	 * Pending world messages not yet pushed to online players. It is volatile because
	 * checkSendChatMsgByWorld replaces the reference with a fresh list.
	 */
	private volatile List<ChatMessage> worldNoticeList = new ArrayList<ChatMessage>();
	/**
	 * For each player id, the conversation keys built by getUserChatKey, so a login replay can
	 * find every private conversation the player took part in.
	 */
	private Map<Integer, List<String>> userKeyMap = new ConcurrentHashMap<Integer, List<String>>();
	/**
	 * Private conversations keyed by the pair key from getUserChatKey; both participants' key
	 * lists point at the same entry.
	 */
	private Map<String, List<ChatMessage>> userMap = new ConcurrentHashMap<String, List<ChatMessage>>();
	/**
	 * Guild histories by guild id, each capped at MAX_CHAT_SIZE by sendGuild and locked on the
	 * list itself.
	 */
	private Map<Integer, List<ChatMessage>> guildMap = new ConcurrentHashMap<Integer, List<ChatMessage>>();
	/**
	 * Cross-server messages shown on this server, both sent locally and received through
	 * sendCrossChatMsg(ChatCrossMessage); capped at MAX_CHAT_SIZE.
	 */
	private List<ChatCrossMessage> crossList = new ArrayList<ChatCrossMessage>();
	/**
	 * Cross-team messages, kept like crossList but filled through sendCrossTeamChatMsg.
	 */
	private List<ChatCrossMessage> crossTeamList = new ArrayList<ChatCrossMessage>();

	private final UserHelper userHelper = UserHelper.getDefault();

	private final RemoteServerActionFactory actionFactory = RemoteServerActionFactory.getDefault();

	private final ChatRewardsProvider chatRewardsProvider = ChatRewardsProvider.getDefault();

	private final ChatRewardsConfigProvider chatRewardsConfigProvider = ChatRewardsConfigProvider.getDefault();

	private final PlayerChatRewardsProvider playerChatRewardsProvider = PlayerChatRewardsProvider.getDefault();

	/**
	 * Looked up for each recipient so that messages from senders on that recipient's blacklist are
	 * skipped.
	 */
	private PlayerFriendBlackProvider playerFriendBlackProvider = PlayerFriendBlackProvider.getDefault();

	/**
	 * 聊天
	 * 
	 * @param user
	 * @param request
	 * @return
	 */
	public short chat(IUser user, C2SChatMsg.ChatRequest request) {
		// Switch 12 closed rejects every chat, GM or not, before any other check.
		if (!ServerSwitchManager.getDefault().isOpen(12)) {
			return 2564;
		}

		// One timestamp serves the gag check, the rate check and the record passed to addChat, so
		// all three agree.
		long now = System.currentTimeMillis();

		ClientInfo clientInfo = (ClientInfo) user.getClientInfo();
		// Without client info both the gag check and the rate check are skipped.
		if (clientInfo != null) {
			BanInfo gagInfo = clientInfo.getGagInfo();
			// A gag applies only while its end time is strictly after now; a null end time does
			// not block.
			if (gagInfo != null //
					&& gagInfo.getEndTime() != null //
					&& gagInfo.getEndTime().getTime() > now) {
				return 2561;
			}

			// A non-GM whose last chat time is not earlier than now is rejected; GMs bypass this
			// limit.
			if (clientInfo.getLastChatTime() >= now && !user.isGM()) {
				return 2563;
			}
		}

		final byte chatType = (byte) request.getChatType();
		final int eidtId = request.getEidtId();
		// Trimmed text is used for every check and for the sent message, but addChat below
		// receives the untrimmed request content.
		final String content = request.getContent().trim();

		short code = 0;
		// Text starting with "@" and carrying no edit id runs as a command and is never stored or
		// broadcast. Result 0 echoes "已处理：" plus the text to the sender only, -127 is passed
		// through, and any other code becomes 2565.
		if (eidtId == 0 && content.startsWith("@")) {
			code = MijiUtil.executeMiji(user, content, false);
			if (code == 0) {

				ChatMessage msg = new ChatMessage(chatType, user.getId(), 0, "已处理：" + content, 0, 0);
				sendMsg(user, msg);

				return 0;
			} else if (code == -127) {
				return code;
			}
			return 2565;
		}

		// GMs skip the function-open check, the length limit and both word filters.
		if (!user.isGM()) {
			if (!isFuncOpen(user)) {
				return 2564;
			}
			if (StringUtil.getLenght(content) > ChatConstants.MAX_CHAT_LENGTH) {
				return 2566;
			}

			// A message hit by the number limit is echoed only to its sender and reported as
			// success. It is not stored, broadcast or passed to addChat.
			if (SensitiveWordsNumberConfigProvider.getDefault().isNumberLimit(content)) {
				logger.info("number limit : {}, {}", user.getId(), content);

				ChatMessage msg = new ChatMessage(chatType, user.getId(), 0, content, 0, 0);
				sendMsg(user, msg);

				return 0;
			}

			String filteredWord = null;
			// A hit in the first filter is allowed through when isShareCode accepts it; otherwise
			// the text is recorded through addWords with 2 and code 5 is returned.
			if ((filteredWord = SensitiveWordsUtil.filter(content)) != null) {
				logger.info("has sensitive word : {}, {}, {}", user.getId(), content, filteredWord);
				if (!SensitiveWordsUtil.isShareCode(content, filteredWord)) {
					ChatManager.getDefault().addWords(user, 2, content);
					return 5;
				}
			}

			// The second filter has no share-code exception, so any hit is recorded and rejected
			// with 5.
			if ((filteredWord = SensitiveWordsManager.getDefault().filter((byte) 2, content)) != null) {
				logger.info("has sensitive word : {}, {}, {}", user.getId(), content, filteredWord);
				ChatManager.getDefault().addWords(user, 2, content);
				return 5;
			}
		}

		// Passing now makes the stored message time match the timestamp used in the checks above.
		code = sendChatMsg(user, chatType, content, eidtId, request.getPlayerId(), request.getTeamId(), 0, "", now);

		// Only a send that returns 0 is recorded by ChatManager.
		if (code == 0) {
			ChatManager.getDefault().addChat(user, request.getChatType(), request.getContent(), request.getPlayerId(), now);
		}

		return code;
	}

	/**
	 * 扩展
	 * 
	 * @param user
	 * @param chatType
	 * @param content
	 * @param eidtId
	 * @param targetId
	 * @param teamId
	 * @param inviteId
	 * @return
	 */
	public short sendChatMsg(IUser user, byte chatType, String content, int eidtId, int targetId, long teamId, int inviteId, String inviteJumpParams) {
		// Same routing as the full overload, stamped with the current time.
		return sendChatMsg(user, chatType, content, eidtId, targetId, teamId, inviteId, inviteJumpParams, System.currentTimeMillis());
	}

	/**
	 * chat
	 * 
	 * @param user
	 * @param chatType
	 * @param content
	 * @return
	 */
	public short sendChatMsg(IUser user, byte chatType, String content) {
		// Plain send with no edit, target, team or invite. inviteJumpParams is null here, which is
		// ignored because inviteId 0 never attaches invite data.
		return sendChatMsg(user, chatType, content, 0, 0, 0, 0, null, System.currentTimeMillis());
	}

	/**
	 * 
	 * @param user
	 * @param chatType
	 * @param content
	 * @param eidtId
	 * @param targetId
	 * @param teamId
	 * @param inviteId
	 * @return
	 */
	public short sendChatMsg(IUser user, byte chatType, String content, int eidtId, int targetId, long teamId, int inviteId, String inviteJumpParams, long time) {
		// Cross and world-team chats carry a ChatCrossMessage with a snapshot of the sender's
		// profile; every other type uses ChatMessage.
		if (chatType == ChatConstants.CHAT_CROSS) {
			// Both cross paths return 27 when the cross server is not running and 10 when switch 8
			// is closed, before any message is built.
			if (!GameServerManager.isCrossRunning()) {
				return 27;
			}

			if (!ServerSwitchManager.getDefault().isOpen(8)) {
				return 10;
			}

			ChatCrossMessage msg = newChatCrossMessage(user, chatType, content, eidtId, teamId);
			return sendCrossChatMsg(user, msg);
		} else if (chatType == ChatConstants.CHAT_DRAGON_CAVE_TEAM) {
			// Dragon-cave team chat is handled entirely by DragonCaveHelper, with no storage here.
			return DragonCaveHelper.getDefault().sendChatMsg(user, teamId, content);
		} else if (chatType == ChatConstants.CHAT_WORLD_TEAM) {
			if (!GameServerManager.isCrossRunning()) {
				return 27;
			}

			if (!ServerSwitchManager.getDefault().isOpen(8)) {
				return 10;
			}

			// A world-team message needs a nonzero team id; 0 returns 1.
			if (teamId == 0) {
				return 1;
			}

			ChatCrossMessage msg = newChatCrossMessage(user, chatType, content, eidtId, teamId);
			return sendCrossTeamChatMsg(user, msg);
		}

		// Built before branching so the world, user and guild paths share one object. An
		// unrecognised type falls through to return 1 without storing it.
		ChatMessage msg = newChatMessage(user, chatType, content, eidtId, targetId, teamId, inviteId, inviteJumpParams);

		if (chatType == ChatConstants.CHAT_WORLD) {
			return sendWorld(user, msg);
		} else if (chatType == ChatConstants.CHAT_USER) {
			// Chatting to oneself or to a non-positive id returns 1.
			if (user.getId() == targetId || targetId <= 0) {
				return 1;
			}

			// An unknown target id returns 271.
			IUser target = UserHelper.getDefault().getUserByPlayerId(targetId);
			if (target == null) {
				return 271;
			}

			// Only the sender's own friend set is checked; a target missing from it returns 2050.
			PlayerFriendSet playerFriendSet = PlayerFriendProvider.getDefault().get(user.getId());
			if (!playerFriendSet.isEmpty() && playerFriendSet.containsKey(targetId)) {
				return sendFriend(user, target, msg);
			}
			return 2050;
		} else if (chatType == ChatConstants.CHAT_GUILD) {
			GuildMember guildMember = GuildMemberProvider.getDefault().get(user.getId());
			// A player with no guild (id 0 or below) gets 2307, and a guild id with no guild
			// record gets 2306.
			if (guildMember.getGuildId() <= 0) {
				return 2307;
			}

			Guild guild = GuildProvider.getDefault().get(guildMember.getGuildId());
			if (guild == null) {
				return 2306;
			}

			// The sender's guild competence is stored on the message and copied into every
			// ChatInfo built from it.
			msg.setCompetence(guildMember.getCompetence());
			return sendGuild(user, guild, msg);
		}
		return 1;
	}

	/**
	 * 
	 * @param user
	 * @param chatType
	 * @param content
	 * @param eidtId
	 * @param targetId
	 * @return
	 */
	public ChatMessage newChatMessage(IUser user, byte chatType, String content, int eidtId, int targetId, long teamId, int inviteId, String inviteJumpParams) {
		ChatMessage msg = new ChatMessage(chatType, user.getId(), targetId, content, eidtId, teamId);
		// Invite data is attached only for a positive invite id; otherwise inviteJumpParams is
		// ignored.
		if (inviteId > 0) {
			msg.invite(inviteId, inviteJumpParams);
		}
		return msg;
	}

	/**
	 * 
	 * @param user
	 * @param msg
	 */
	public short sendWorld(IUser user, ChatMessage msg) {
		// The unlocked size check is only a fast path. It is repeated under the lock because
		// another thread may already have trimmed the list. Example: at MAX_CHAT_SIZE entries,
		// index 0 is removed and the new message appended, so the size stays at the cap. Both
		// branches also queue the message in worldNoticeList.
		if (worldList.size() >= ChatConstants.MAX_CHAT_SIZE) {
			synchronized (worldList) {
				if (worldList.size() >= ChatConstants.MAX_CHAT_SIZE) {
					worldList.remove(0);
				}

				worldList.add(msg);
				worldNoticeList.add(msg);
			}
		} else {
			synchronized (worldList) {
				worldList.add(msg);
				worldNoticeList.add(msg);
			}
		}

		// 上报
		if (isReport(user, msg)) {
			// A banked message stays in worldList and worldNoticeList, but it earns no rewards or
			// mission progress and does not wake the chat task.
			return 0;
		}

		// 聊天奖励
		chatRewards(user, msg.getMessage());

		// 发完消息检测 任务
		PlayerMissionHelper.getDefault().updateProgress(user, new MissionParams(2101, 1));

		// Other players get the message only after checkSendChatMsgByWorld drains worldNoticeList;
		// this call signals AsyncManager.
		AsyncManager.rouseChat();

		return 0;
	}

	/**
	 * 发送聊天
	 * 
	 * @param user
	 */
	public void sendAllMsg(IUser user) {

		// 玩家黑名单数据
		PlayerFriendBlackSet blackSet = playerFriendBlackProvider.get(user.getId());

		// One response collects the whole replay in order: world, private, guild, cross, then
		// cross-team.
		S2CChatMsg.ChatResponse.Builder builder = S2CChatMsg.ChatResponse.newBuilder();

		// Iterating over a copy means the world lock is not held while building protobufs.
		for (ChatMessage msg : new ArrayList<ChatMessage>(worldList)) {
			// Banked messages are shown only to their author; every other reader skips them.
			if (msg.isBank() && msg.getFromId() != user.getId()) {
				continue;
			}

			// 黑名单中的玩家 屏蔽聊天内容
			if (blackSet.containsKey(msg.getFromId())) {
				continue;
			}

			// Building with the reader's id lets readMsg fill otherId and hand over an edit marker
			// addressed to this reader.
			builder.addChat(buildChatInfo(user.getId(), msg));
		}

		// 玩家与玩家的
		List<ChatMessage> chats = null;
		// Each key is a conversation this player sent or received, registered by sendFriend.
		for (String key : getUserKeys(user.getId())) {
			chats = getUserChats(key);
			if (chats.isEmpty()) {
				continue;
			}

			for (ChatMessage msg : chats) {
				if (msg.isBank() && msg.getFromId() != user.getId()) {
					continue;
				}

				// 黑名单中的玩家 屏蔽聊天内容
				if (blackSet.containsKey(msg.getFromId())) {
					continue;
				}

				builder.addChat(buildChatInfo(user.getId(), msg));
			}
		}

		// 工会的
		GuildMember guildMember = GuildMemberProvider.getDefault().get(user.getId());
		// The containsKey check avoids getGuildListMsg creating an empty list for a guild that
		// never chatted.
		if (guildMember.getGuildId() > 0 && guildMap.containsKey(guildMember.getGuildId())) {
			chats = getGuildListMsg(guildMember.getGuildId());
			if (chats != null && !chats.isEmpty()) {
				for (ChatMessage msg : new ArrayList<ChatMessage>(chats)) {
					if (msg.isBank() && msg.getFromId() != user.getId()) {
						continue;
					}
					// 黑名单中的玩家 屏蔽聊天内容
					if (blackSet.containsKey(msg.getFromId())) {
						continue;
					}

					builder.addChat(buildChatInfo(user.getId(), msg));
				}
			}
		}

		if (!crossList.isEmpty()) {
			for (ChatCrossMessage msg : new ArrayList<ChatCrossMessage>(crossList)) {
				if (msg.isBank() && msg.getFromId() != user.getId()) {
					continue;
				}
				// 黑名单中的玩家 屏蔽聊天内容
				if (blackSet.containsKey(msg.getFromId())) {
					continue;
				}
				builder.addChat(buildChatInfo(user.getId(), msg));
			}
		}

		if (!crossTeamList.isEmpty()) {
			for (ChatCrossMessage msg : new ArrayList<ChatCrossMessage>(crossTeamList)) {
				if (msg.isBank() && msg.getFromId() != user.getId()) {
					continue;
				}
				// 黑名单中的玩家 屏蔽聊天内容
				if (blackSet.containsKey(msg.getFromId())) {
					continue;
				}
				builder.addChat(buildChatInfo(user.getId(), msg));
			}
		}

		// Sent even when nothing matched, so the client always gets a 2561 response at login.
		CmdUtils.sendCMD(user, new CommandMessage(2561, builder.build().toByteArray()));
	}

	/**
	 * genc send chat msg by cross
	 * 
	 * @param user
	 * @param msg
	 */
	private short sendCrossChatMsg(IUser user, ChatCrossMessage msg) {
		// The message is stored and pushed on this server first and then forwarded to the cross
		// server. Success is reported without waiting on the remote call's result.
		CrossCommsAction action = actionFactory.getCrossRemote(CrossCommsAction.class);

		// 本服
		sendCrossChatMsg(msg);
		// 跨服
		action.sendChatMsg(msg);
		return 0;
	}

	/**
	 * genc send chat msg by cross
	 * 
	 * @param user
	 * @param msg
	 */
	private short sendCrossTeamChatMsg(IUser user, ChatCrossMessage msg) {
		CrossCommsAction action = actionFactory.getCrossRemote(CrossCommsAction.class);

		// 本服
		sendCrossTeamChatMsg(msg);
		// 跨服
		action.sendTeamChatMsg(msg);
		return 0;
	}

	/**
	 * 
	 * @param user
	 * @param chatType
	 * @param content
	 * @param eidtId
	 * @return
	 */
	private ChatCrossMessage newChatCrossMessage(IUser user, byte chatType, String content, int eidtId, long teamId) {
		// The sender's name, levels, icon, frame, sex and server are copied onto the message. The
		// cross overload of buildChatInfo reads only these fields and never looks the sender up.
		// The target id is always 0.
		ChatCrossMessage msg = new ChatCrossMessage(chatType, user.getId(), 0, content, eidtId, user.getPracticeId(), teamId);
		msg.setName(user.getName());
		msg.setVipLevel(user.getVipLevel());
		msg.setLevel(user.getLevel());
		msg.setUseIcon(user.getUseIcon());
		msg.setUseFrame(user.getUseFrame());
		msg.setSex(user.getSex());
		msg.setServerId(user.getServerId());
		msg.setServerName(ServerInfoManager.getDefault().getServerName(user.getServerId()));
		return msg;
	}

	/**
	 * 
	 * @param msg
	 */
	public void sendCrossChatMsg(ChatCrossMessage msg) {
		// Switch 8 is checked here as well, so messages arriving while it is closed are dropped
		// without being stored.
		if (!ServerSwitchManager.getDefault().isOpen(8)) {
			return;
		}

		// Same bounded append as sendWorld: at the cap, the oldest entry is removed before adding.
		if (crossList.size() >= ChatConstants.MAX_CHAT_SIZE) {
			synchronized (crossList) {
				if (crossList.size() >= ChatConstants.MAX_CHAT_SIZE) {
					crossList.remove(0);
				}
				crossList.add(msg);
			}
		} else {
			crossList.add(msg);
		}

		// Unlike world chat, cross messages are pushed to online players right away.
		noticeOnlineChat(msg);
	}

	/**
	 * 
	 * @param msg
	 */
	public void sendCrossTeamChatMsg(ChatCrossMessage msg) {
		// Same switch 8 gate as sendCrossChatMsg.
		if (!ServerSwitchManager.getDefault().isOpen(8)) {
			return;
		}

		if (crossTeamList.size() >= ChatConstants.MAX_CHAT_SIZE) {
			synchronized (crossTeamList) {
				if (crossTeamList.size() >= ChatConstants.MAX_CHAT_SIZE) {
					crossTeamList.remove(0);
				}
				crossTeamList.add(msg);
			}
		} else {
			crossTeamList.add(msg);
		}

		// Cross-team messages are pushed right away to every online player, subject only to the
		// blacklist filter in noticeOnlineChat.
		noticeOnlineChat(msg);
	}

	/**
	 * 
	 * @param user
	 * @param msg
	 */
	public void sendMsg(IUser user, ChatMessage msg) {
		// Pushes a single message to one user, built with that user's id as the reader so an edit
		// marker addressed to them is used up.
		S2CChatMsg.ChatResponse.Builder builder = S2CChatMsg.ChatResponse.newBuilder();
		builder.addChat(buildChatInfo(user.getId(), msg));
		CmdUtils.sendCMD(user, new CommandMessage(2561, builder.build().toByteArray()));
	}

	/**
	 * build reply
	 * 
	 * @param msg
	 * @return
	 */
	private S2CChatMsg.ChatInfo.Builder buildChatInfo(int readId, ChatMessage msg) {
		// The sender's profile is read at build time, not stored on the message. If the sender
		// can't be found, fixed defaults are used, with server name "not found".
		S2CChatMsg.ChatInfo.Builder bl = S2CChatMsg.ChatInfo.newBuilder();
		bl.setPlayerId(msg.getFromId());
		bl.setChatType(msg.getChatType());
		bl.setContent(msg.getMessage());
		bl.setTime(msg.getCreateTime().getTime());
		// Team id is set only when nonzero, so ordinary messages leave the field unset.
		if (msg.getTeamId() != 0) {
			bl.setTeamId(msg.getTeamId());
		}
		IUser target = userHelper.getUserByPlayerId(msg.getFromId());
		if (target != null) {
			bl.setName(target.getName());
			bl.setVipLevel(target.getVipLevel());
			bl.setLevel(target.getLevel());
			bl.setUseIcon(target.getUseIcon());
			bl.setUseFrame(target.getUseFrame());
			bl.setSex(target.getSex());
			bl.setPracticeId(target.getPracticeId());
			// The sender's player object is cast to Player to read the identity.
			bl.setIdentity(((Player) target.getPlayer()).getIdentity());
			bl.setServerId(target.getServerId());
			bl.setServerName(ServerInfoManager.getDefault().getServerName(target.getServerId()));
		} else {
			bl.setName(UserConstants.INIT_NAME);
			bl.setVipLevel(0);
			bl.setLevel(1);
			bl.setUseIcon(0);
			bl.setUseFrame(0);
			bl.setSex(1);
			bl.setPracticeId(RolePracticeConstants.DEFAULT_PRACTICE_ID);
			bl.setIdentity(0);
			bl.setServerId(0);
			bl.setServerName("not found");
		}
		// readMsg can change the message itself (readEidt), so building a ChatInfo is not free of
		// side effects.
		bl.setEidtId(readMsg(readId, bl, msg));
		bl.setCompetence(msg.getCompetence());

		if (msg.getInviteId() > 0) {
			bl.setInviteId(msg.getInviteId());
			bl.setInviteParams(msg.getInviteJumpParams());
		}

		return bl;
	}

	/**
	 * cross build reply
	 * 
	 * @param msg
	 * @return
	 */
	private S2CChatMsg.ChatInfo.Builder buildChatInfo(int readId, ChatCrossMessage msg) {
		S2CChatMsg.ChatInfo.Builder bl = S2CChatMsg.ChatInfo.newBuilder();
		bl.setPlayerId(msg.getFromId());
		bl.setChatType(msg.getChatType());
		bl.setContent(msg.getMessage());
		bl.setTime(msg.getCreateTime().getTime());
		if (msg.getTeamId() != 0) {
			bl.setTeamId(msg.getTeamId());
		}
		bl.setName(msg.getName());
		bl.setVipLevel(msg.getVipLevel());
		bl.setLevel(msg.getLevel());
		bl.setUseIcon(msg.getUseIcon());
		bl.setUseFrame(msg.getUseFrame());
		bl.setSex(msg.getSex());
		bl.setServerId(msg.getServerId());
		bl.setServerName(msg.getServerName());
		// With reader 0, as in broadcasts, readMsg is skipped and no edit id is set.
		if (readId > 0) {
			bl.setEidtId(readMsg(readId, bl, msg));
		}
		bl.setPracticeId(msg.getPracticeId());
		// Cross messages carry no identity, so it is always 0.
		bl.setIdentity(0);
		return bl;
	}

	/**
	 * if read msg and set true
	 * 
	 * @param playerId
	 * @param msg
	 * @return
	 */
	private int readMsg(int playerId, S2CChatMsg.ChatInfo.Builder builder, ChatMessage msg) {
		// Reader 0 means a shared broadcast build, so no reader-specific fields are set and the
		// edit marker is left untouched.
		if (playerId <= 0) {
			return 0;
		}

		// For private chat, otherId is the other participant from the reader's side. Example:
		// reader 5 on a message from 5 to 9 gets 9; reader 5 on a message from 9 also gets 9.
		if (msg.getChatType() == ChatConstants.CHAT_USER) {
			if (msg.getFromId() == playerId) {
				builder.setOtherId(msg.getTargetId());
			} else {
				builder.setOtherId(msg.getFromId());
			}
		}

		// The edit id names the player who should see the marker. It is handed out once, then
		// readEidt is set. Example: with eidtId 42, reader 42 gets 42 the first time and 0
		// afterwards.
		if (msg.getEidtId() > 0 && msg.getEidtId() == playerId && !msg.isReadEidt()) {
			msg.setReadEidt(true);
			return msg.getEidtId();
		}
		return 0;
	}

	/**
	 * 
	 * if read msg and set true
	 * 
	 * @param playerId
	 * @param builder
	 * @param msg
	 * @return
	 */
	private int readMsg(int playerId, S2CChatMsg.ChatInfo.Builder builder, ChatCrossMessage msg) {
		// Same rules as the ChatMessage overload. ChatCrossMessage objects built in
		// newChatCrossMessage have target 0, so the sender's own private-chat otherId would be 0.
		if (playerId <= 0) {
			return 0;
		}

		if (msg.getChatType() == ChatConstants.CHAT_USER) {
			if (msg.getFromId() == playerId) {
				builder.setOtherId(msg.getTargetId());
			} else {
				builder.setOtherId(msg.getFromId());
			}
		}

		// The read flag is set on the cross message object, so only the first matching delivery on
		// this server carries the marker.
		if (msg.getEidtId() > 0 && msg.getEidtId() == playerId && !msg.isReadEidt()) {
			msg.setReadEidt(true);
			return msg.getEidtId();
		}
		return 0;
	}

	/**
	 * send chat msg
	 */
	public void checkSendChatMsgByWorld() {
		// A cheap unlocked check to skip the swap when nothing is pending.
		if (worldNoticeList.isEmpty()) {
			return;
		}

		List<ChatMessage> list = null;
		// The swap happens under the same lock that sendWorld holds while appending, so no message
		// can be added to the old list after it is taken.
		synchronized (worldList) {
			list = worldNoticeList;
			worldNoticeList = new ArrayList<ChatMessage>(8);
		}
		List<IUser> onlines = UserHelper.getDefault().getOnlines();
		// With no one online, the drained messages are not pushed but remain in worldList for
		// later login replays.
		if (onlines.isEmpty() || list.isEmpty()) {
			return;
		}

		// 玩家黑名单数据
		PlayerFriendBlackSet blackSet = null;

		// Each ChatInfo is built once with reader 0 and reused for every recipient; index i keeps
		// infos aligned with list.
		List<S2CChatMsg.ChatInfo> infos = new ArrayList<S2CChatMsg.ChatInfo>(list.size());
		for (ChatMessage msg : list) {
			infos.add(buildChatInfo(0, msg).build());
		}

		S2CChatMsg.ChatInfo info = null;
		ChatMessage msg = null;
		S2CChatMsg.ChatInfo.Builder bl = null;
		S2CChatMsg.ChatResponse.Builder builder = null;
		for (IUser user : onlines) {

			// Players whose function is not open, or who are still logging in, get nothing from
			// this pass.
			if (!isFuncOpen(user) || user.isLogging()) {
				continue;
			}

			blackSet = playerFriendBlackProvider.get(user.getId());
			builder = S2CChatMsg.ChatResponse.newBuilder();
			for (int i = 0; i < list.size(); i++) {
				msg = list.get(i);
				// Bank messages were already echoed to their sender by isReport.
				if (msg.isBank()) {
					continue;
				}
				// 黑名单中的玩家 屏蔽聊天内容
				if (blackSet.containsKey(msg.getFromId())) {
					continue;
				}

				info = infos.get(i);
				// The edit target gets a copy of the shared info with its edit id filled. readMsg
				// sets readEidt, so only the first such recipient receives the marker.
				if (user.getId() == msg.getEidtId() && !msg.isReadEidt()) {
					bl = info.toBuilder();
					bl.setEidtId(readMsg(user.getId(), bl, msg));
					builder.addChat(bl);
				} else {
					builder.addChat(info);
				}
			}
			// Recipients whose messages were all filtered out are not sent an empty response.
			if (builder.getChatCount() > 0) {
				CmdUtils.sendCMD(user, new CommandMessage(2561, builder.build().toByteArray()));
			}
		}
		list = null;
	}

	/**
	 * send chat msg
	 */
	private void noticeOnlineChat(ChatCrossMessage msg) {
		// 玩家黑名单数据
		PlayerFriendBlackSet blackSet = null;

		S2CChatMsg.ChatResponse.Builder builder = S2CChatMsg.ChatResponse.newBuilder();
		// The shared payload is serialized before the loop, so later changes to bl for the edit
		// target do not alter what other players receive.
		S2CChatMsg.ChatInfo.Builder bl = buildChatInfo(0, msg);
		builder.addChat(bl.build());
		CommandMessage message = new CommandMessage(2561, builder.build().toByteArray());

		for (IUser user : UserHelper.getDefault().getOnlines()) {
			// Online status is checked again because the online list may include players who have
			// since gone offline.
			if (user.isOnline()) {
				blackSet = playerFriendBlackProvider.get(user.getId());
				// 黑名单中的玩家 屏蔽聊天内容
				if (blackSet.containsKey(msg.getFromId())) {
					continue;
				}

				// The edit target gets its own response with the edit id set by readMsg; everyone
				// else gets the shared bytes.
				if (user.getId() == msg.getEidtId() && !msg.isReadEidt()) {
					S2CChatMsg.ChatResponse.Builder obuilder = S2CChatMsg.ChatResponse.newBuilder();
					bl.setEidtId(readMsg(user.getId(), bl, msg));
					obuilder.addChat(bl);
					CmdUtils.sendCMD(user, new CommandMessage(2561, obuilder.build().toByteArray()));
				} else {
					CmdUtils.sendCMD(user, message);
				}
			}
		}
	}

	/**
	 * if friend, get cache key
	 * 
	 * @param playerId
	 * @param targetId
	 * @return
	 */
	private String getUserChatKey(int playerId, int targetId) {
		// The larger id comes first, so both directions of a conversation share one key. Example:
		// (3, 7) and (7, 3) both give "7-3".
		if (playerId > targetId) {
			return new StringBuilder().append(playerId).append("-").append(targetId).toString();
		}
		return new StringBuilder().append(targetId).append("-").append(playerId).toString();
	}

	/**
	 * 
	 * @param user
	 * @param target
	 * @param msg
	 */
	private short sendFriend(IUser user, IUser target, ChatMessage msg) {
		// 黑名单数据
		PlayerFriendBlackSet blackSet = playerFriendBlackProvider.get(target.getId());
		// 玩家在对方黑名单中 只发给自己 不发给对方
		if (blackSet.containsKey(user.getId())) {
			sendMsg(user, msg);
			return 0;
		}

		// The key is registered for both participants, so either one's login replay includes the
		// conversation; the contains checks prevent duplicate keys.
		String key = getUserChatKey(user.getId(), target.getId());
		List<String> ukeys = getUserKeys(user.getId());
		List<String> tkeys = getUserKeys(target.getId());
		if (!ukeys.contains(key)) {
			ukeys.add(key);
		}
		if (!tkeys.contains(key)) {
			tkeys.add(key);
		}

		// The message is stored before the report check, so a banked message is still kept and
		// replayed to its author.
		getUserChats(key).add(msg);

		// 上报
		if (isReport(user, msg)) {
			return 0;
		}

		// Both participants get the message, each built with their own id, so the target receives
		// the edit marker if it names them.
		sendMsg(user, msg);
		sendMsg(target, msg);
		return 0;
	}

	/**
	 * get player user chat key
	 * 
	 * @param playerId
	 * @return
	 */
	private List<String> getUserKeys(int playerId) {
		// Double-checked creation under the map lock means concurrent first callers share one
		// list. The live list is returned and callers add to it directly.
		List<String> keys = userKeyMap.get(playerId);
		if (keys == null) {
			synchronized (userKeyMap) {
				keys = userKeyMap.get(playerId);
				if (keys == null) {
					keys = new ArrayList<String>();
					userKeyMap.put(playerId, keys);
				}
				return keys;
			}
		}
		return keys;
	}

	/**
	 * 
	 * @param key
	 * @return
	 */
	private List<ChatMessage> getUserChats(String key) {
		// Same double-checked creation as getUserKeys. A lookup for an unseen key leaves an empty
		// list in userMap.
		List<ChatMessage> chats = userMap.get(key);
		if (chats == null) {
			synchronized (userMap) {
				chats = userMap.get(key);
				if (chats == null) {
					chats = new ArrayList<ChatMessage>();
					userMap.put(key, chats);
				}
				return chats;
			}
		}
		return chats;
	}

	/**
	 * 
	 * @param user
	 * @param guild
	 * @param msg
	 */
	private short sendGuild(IUser user, Guild guild, ChatMessage msg) {
		// Same bounded append as sendWorld, but locked on this guild's own list.
		List<ChatMessage> list = getGuildListMsg(guild.getGuildId());
		if (list.size() >= ChatConstants.MAX_CHAT_SIZE) {
			synchronized (list) {
				if (list.size() >= ChatConstants.MAX_CHAT_SIZE) {
					list.remove(0);
				}

				list.add(msg);
			}
		} else {
			list.add(msg);
		}

		// 上报
		if (isReport(user, msg)) {
			// A banked guild message is stored but shown only to its author, already done by
			// isReport.
			return 0;
		}

		noticeGuildChat(msg, guild);
		return 0;
	}

	/**
	 * 
	 * @param guildId
	 * @return
	 */
	private List<ChatMessage> getGuildListMsg(int guildId) {
		// An unknown guild id gets a new empty list added to guildMap, so even lookups grow the
		// map.
		List<ChatMessage> list = guildMap.get(guildId);
		if (list == null) {
			synchronized (guildMap) {
				list = guildMap.get(guildId);
				if (list == null) {
					list = new ArrayList<ChatMessage>();
					guildMap.put(guildId, list);
				}
			}
		}
		return list;
	}

	/**
	 * notice all guild member refush message
	 * 
	 * @param msg
	 * @param guild
	 */
	private void noticeGuildChat(ChatMessage msg, Guild guild) {
		S2CChatMsg.ChatResponse.Builder builder = S2CChatMsg.ChatResponse.newBuilder();
		S2CChatMsg.ChatInfo.Builder bl = buildChatInfo(0, msg);
		builder.addChat(bl.build());
		CommandMessage message = new CommandMessage(2561, builder.build().toByteArray());

		try {
			IUser user = null;
			// Only online members are sent the message. Any exception is logged and stops the
			// remaining deliveries, but it does not reach sendGuild, which still returns 0.
			for (int playerId : guild.getMembers()) {
				user = UserHelper.getDefault().getOnlineByPlayerId(playerId);
				if (user != null) {
					// The edit target is handled as in noticeOnlineChat: a separate response with
					// the edit id, while others get the pre-serialized message.
					if (user.getId() == msg.getEidtId() && !msg.isReadEidt()) {
						S2CChatMsg.ChatResponse.Builder obuilder = S2CChatMsg.ChatResponse.newBuilder();
						bl.setEidtId(readMsg(user.getId(), bl, msg));
						obuilder.addChat(bl);
						CmdUtils.sendCMD(user, new CommandMessage(2561, obuilder.build().toByteArray()));
					} else {
						CmdUtils.sendCMD(user, message);
					}
				}
			}
		} catch (Exception e) {
			logger.error("", e);
		}
	}

	/**
	 * 
	 * 上报
	 * 
	 * @param user
	 * @param msg
	 * @return
	 */
	private boolean isReport(IUser user, ChatMessage msg) {
		// A sender is banked if any report entry has a count above 10. Example: counts 3 and 11
		// bank the message; a highest count of exactly 10 does not.
		PlayerReportTargetSet playerReportSet = PlayerReportTargetProvider.getDefault().get(user.getId());
		if (playerReportSet.size() > 0) {
			// 超过上报次数10次 屏蔽
			for (PlayerReportTarget playerReportTarget : playerReportSet.values()) {
				if (playerReportTarget.getNumber() > 10) {
					// The bank flag makes every replay and broadcast loop show this message only
					// to its author.
					msg.setBank(true);
					S2CChatMsg.ChatResponse.Builder builder = S2CChatMsg.ChatResponse.newBuilder();
					S2CChatMsg.ChatInfo.Builder bl = buildChatInfo(0, msg);
					builder.addChat(bl.build());
					CommandMessage message = new CommandMessage(2561, builder.build().toByteArray());

					// The sender still sees their own message. Returning true tells the caller to
					// skip normal delivery and rewards.
					CmdUtils.sendCMD(user, message);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 清除单条聊天信息
	 * 
	 * @param playerId
	 * @param content
	 */
	public void clearChat(int playerId, String content) {

		// An empty world list ends the call here, before the cross and cross-team steps below run.
		if (worldList.isEmpty()) {
			return;
		}
		S2CChatMsg.DelChatMsg.Builder builder = S2CChatMsg.DelChatMsg.newBuilder();
		builder.setChatType(ChatConstants.CHAT_WORLD);

		// Null or empty content removes all of the player's world messages; otherwise only
		// messages whose text equals it exactly are removed.
		boolean hasContent = content != null && content.length() > 0;
		synchronized (worldList) {
			// The iterator's remove is used while holding the lock, so entries can be deleted
			// during the scan.
			Iterator<ChatMessage> it = worldList.iterator();
			ChatMessage msg = null;
			while (it.hasNext()) {
				msg = it.next();
				if (msg.getFromId() == playerId//
						&& (!hasContent || content.equals(msg.getMessage()))) {
					it.remove();
					S2CChatMsg.DelChatInfo.Builder bl = S2CChatMsg.DelChatInfo.newBuilder();
					bl.setPlayerId(playerId);
					// Each delete entry carries the message's creation time in milliseconds, which
					// clients can use to identify it.
					bl.setTime(msg.getCreateTime().getTime());
					builder.addInfos(bl);
				}
			}
		}

		// The cross clear is forwarded with this server's id and also applied to the local copy,
		// but only when the local list is non-empty and the cross server is running.
		if (!crossList.isEmpty() && GameServerManager.isCrossRunning()) {
			CrossCommsAction action = actionFactory.getCrossRemote(CrossCommsAction.class);
			action.clearChat(ServerInfoManager.getDefault().getServerId(), playerId, content);
			clearCrossChat(playerId, content);
		}

		if (!crossTeamList.isEmpty() && GameServerManager.isCrossRunning()) {
			CrossCommsAction action = actionFactory.getCrossRemote(CrossCommsAction.class);
			action.clearTeamChat(ServerInfoManager.getDefault().getServerId(), playerId, content);
			clearCrossTeamChat(playerId, content);
		}

		// A single 2567 notice listing every removed world message is sent to all online players.
		if (builder.getInfosCount() > 0) {
			List<IUser> onlines = userHelper.getOnlines();
			if (!onlines.isEmpty()) {
				CommandMessage msg = new CommandMessage(2567, builder.build().toByteArray());
				for (IUser user : onlines) {
					CmdUtils.sendCMD(user, msg);
				}
			}
		}
	}

	/**
	 * 清除单条聊天信息
	 * 
	 * @param playerId
	 * @param content
	 */
	public void clearCrossChat(int playerId, String content) {

		// Same matching rules as clearChat's world step, applied to crossList.
		if (crossList.isEmpty()) {
			return;
		}
		S2CChatMsg.DelChatMsg.Builder builder = S2CChatMsg.DelChatMsg.newBuilder();
		builder.setChatType(ChatConstants.CHAT_CROSS);

		boolean hasContent = content != null && content.length() > 0;
		synchronized (crossList) {
			Iterator<ChatCrossMessage> it = crossList.iterator();
			ChatCrossMessage msg = null;
			while (it.hasNext()) {
				msg = it.next();
				if (msg.getFromId() == playerId//
						&& (!hasContent || content.equals(msg.getMessage()))) {
					it.remove();
					S2CChatMsg.DelChatInfo.Builder bl = S2CChatMsg.DelChatInfo.newBuilder();
					bl.setPlayerId(playerId);
					bl.setTime(msg.getCreateTime().getTime());
					builder.addInfos(bl);
				}
			}
		}
		// Removed cross messages are announced under CHAT_CROSS in a single 2567 notice.
		if (builder.getInfosCount() > 0) {
			List<IUser> onlines = userHelper.getOnlines();
			if (!onlines.isEmpty()) {
				CommandMessage msg = new CommandMessage(2567, builder.build().toByteArray());
				for (IUser user : onlines) {
					CmdUtils.sendCMD(user, msg);
				}
			}
		}
	}

	/**
	 * 清除单条聊天信息
	 * 
	 * @param playerId
	 * @param content
	 */
	public void clearCrossTeamChat(int playerId, String content) {

		// Same matching rules as clearChat, applied to crossTeamList.
		if (crossTeamList.isEmpty()) {
			return;
		}
		S2CChatMsg.DelChatMsg.Builder builder = S2CChatMsg.DelChatMsg.newBuilder();
		builder.setChatType(ChatConstants.CHAT_WORLD_TEAM);

		boolean hasContent = content != null && content.length() > 0;
		synchronized (crossTeamList) {
			Iterator<ChatCrossMessage> it = crossTeamList.iterator();
			ChatCrossMessage msg = null;
			while (it.hasNext()) {
				msg = it.next();
				if (msg.getFromId() == playerId//
						&& (!hasContent || content.equals(msg.getMessage()))) {
					it.remove();
					S2CChatMsg.DelChatInfo.Builder bl = S2CChatMsg.DelChatInfo.newBuilder();
					bl.setPlayerId(playerId);
					bl.setTime(msg.getCreateTime().getTime());
					builder.addInfos(bl);
				}
			}
		}
		// Removed cross-team messages are announced under CHAT_WORLD_TEAM in a single 2567 notice.
		if (builder.getInfosCount() > 0) {
			List<IUser> onlines = userHelper.getOnlines();
			if (!onlines.isEmpty()) {
				CommandMessage msg = new CommandMessage(2567, builder.build().toByteArray());
				for (IUser user : onlines) {
					CmdUtils.sendCMD(user, msg);
				}
			}
		}
	}

	/**
	 * 发送系统促发邀请消息
	 * 
	 * @param user
	 * @param id
	 * @return
	 */
	public short sendInviteMsg(IUser user, int id, String jumpParams, Object... params) {
		// An unknown invite config id returns 3 and sends nothing.
		InviteMsgConfig config = InviteMsgConfigProvider.getDefault().get(id);
		if (config == null) {
			return 3;
		}
		return sendInviteMsg(user, config, jumpParams, params);
	}

	/**
	 * 发送系统促发邀请消息
	 * 
	 * @param user
	 * @param config
	 * @param params
	 * @return
	 */
	public short sendInviteMsg(IUser user, InviteMsgConfig config, String jumpParams, Object... params) {
		String content = config.getContent();
		// The template is run through String.format only when params are given; otherwise it is
		// sent as written.
		if (params != null && params.length > 0) {
			content = String.format(config.getContent(), params);
		}
		// The config id becomes the invite id, so invite data is attached when the id is positive.
		// The message takes the normal type routing but none of chat()'s switch, gag or filter
		// checks.
		return sendChatMsg(user, config.getChatType(), content, 0, 0, 0, config.getId(), jumpParams);
	}

	@Override
	public int getOpenId() {
		return 111;
	}

	/**
	 * get weight
	 * 
	 * @return
	 */
	@Override
	public int getSWeight() {
		return 6000101;
	}

	/**
	 * open trigger
	 * 
	 * @param user
	 */
	@Override
	public void openTrigger(IUser user) {
	}

	/**
	 * 登录消息
	 * 
	 * @param user
	 */
	@Override
	public void loginMsg(IUser user) {
		// Every login replays the full stored history through sendAllMsg.
		sendAllMsg(user);
	}

	/**
	 * 处理 聊天奖励 (一人只有一次 时间期限内的 聊天奖励)
	 * 
	 * @param user
	 * @param context
	 *            聊天内容
	 */
	public void chatRewards(IUser user, String context) {

		// 聊天奖励
		if (!chatRewardsProvider.isEmpty()) {
			// Rewards from chatRewardsProvider are tried first and keyed by the exact text. A
			// match that is in time and unclaimed is granted and ends the method.
			ChatRewards chatRewards = chatRewardsProvider.get(context);
			if (chatRewards != null && chatRewards.getResources() != null && !chatRewards.isOutTime(System.currentTimeMillis())) {
				// 玩家聊天奖励
				PlayerChatRewards playerChatRewards = playerChatRewardsProvider.get(user.getId());
				if (!playerChatRewards.isReceive(context)) {
					// The claim is recorded and saved before items are given. Both reward sources
					// check this same per-text record, so the same text can't be claimed twice
					// through either source.
					playerChatRewards.addContext(context);
					playerChatRewardsProvider.updateDB(playerChatRewards);
					DropUtil.give(user, chatRewards.getResources(), 2561, (byte) 1);
					return;
				}
			}
		}

		// 内置奖励
		ChatRewardsConfig config = chatRewardsConfigProvider.get(context);
		// Built-in rewards are tried only when no provider reward was granted. Because the claim
		// record is shared, text already claimed through the provider finds nothing here.
		if (config != null && config.getResources() != null && !config.isOutTime(System.currentTimeMillis())) {
			// 玩家聊天奖励
			PlayerChatRewards playerChatRewards = playerChatRewardsProvider.get(user.getId());
			if (!playerChatRewards.isReceive(context)) {
				playerChatRewards.addContext(context);
				playerChatRewardsProvider.updateDB(playerChatRewards);
				DropUtil.give(user, config.getResources(), 2561, (byte) 1);
				return;
			}
		}
	}

	public void delChatMsg(JSONArray array) {
		// Entries are first grouped by chatType, so each type produces at most one 2567 notice.
		if (array.isEmpty()) {
			return;
		}

		Map<Byte, List<JSONObject>> chatMap = new HashMap<Byte, List<JSONObject>>();
		JSONObject json = null;
		byte chatType = 0;
		for (int i = 0; i < array.size(); i++) {
			json = array.getJSONObject(i);
			chatType = json.getByteValue("chatType");
			List<JSONObject> list = chatMap.get(chatType);
			if (list == null) {
				list = new ArrayList<JSONObject>();
				chatMap.put(chatType, list);
			}

			list.add(json);
		}

		List<IUser> onlines = userHelper.getOnlines();
		for (Map.Entry<Byte, List<JSONObject>> entry : chatMap.entrySet()) {
			chatType = entry.getKey();

			S2CChatMsg.DelChatMsg.Builder builder = S2CChatMsg.DelChatMsg.newBuilder();
			builder.setChatType(chatType);
			// World deletions run only when the world list is non-empty.
			if (chatType == ChatConstants.CHAT_WORLD && !worldList.isEmpty()) {
				for (JSONObject obj : entry.getValue()) {
					int playerId = obj.getIntValue("playerId");
					long time = obj.getLongValue("time");

					synchronized (worldList) {
						for (int i = 0; i < worldList.size(); i++) {
							ChatMessage msg = worldList.get(i);
							// Messages match by sender and by creation time at whole-second
							// precision. Example: stored 123456 ms and requested 123999 ms both
							// give 123. Only the first match per entry is removed.
							if (msg.getFromId() != playerId || msg.getCreateTime().getTime() / 1000 != time / 1000) {
								continue;
							}

							worldList.remove(i);

							S2CChatMsg.DelChatInfo.Builder bl = S2CChatMsg.DelChatInfo.newBuilder();
							bl.setPlayerId(playerId);
							// The notice echoes the requested time rather than the stored one.
							bl.setTime(time);
							builder.addInfos(bl);
							break;
						}
					}
				}
			} else if (chatType == ChatConstants.CHAT_CROSS) {
				// Cross deletions are forwarded and applied locally by delCrossChat, which sends
				// its own notice. This builder stays empty, so no second notice goes out for this
				// type.
				CrossCommsAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossCommsAction.class);
				action.delCrossChat(ServerInfoManager.getDefault().getServerId(), entry.getValue());
				delCrossChat(entry.getValue());
			} else if (chatType == ChatConstants.CHAT_WORLD_TEAM) {
				CrossCommsAction action = RemoteServerActionFactory.getDefault().getCrossRemote(CrossCommsAction.class);
				action.delCrossTeamChat(ServerInfoManager.getDefault().getServerId(), entry.getValue());
				delCrossTeamChat(entry.getValue());
			} else if (chatType == ChatConstants.CHAT_USER) {
				for (JSONObject obj : entry.getValue()) {
					int playerId = obj.getIntValue("playerId");
					int targetId = obj.getIntValue("targetId");
					long time = obj.getLongValue("time");
					// The conversation is found by pair key; getUserChats leaves an empty list
					// behind if the key is new.
					String key = getUserChatKey(playerId, targetId);
					List<ChatMessage> list = getUserChats(key);
					synchronized (list) {
						for (int i = 0; i < list.size(); i++) {
							ChatMessage msg = list.get(i);
							if (msg.getFromId() != playerId || msg.getCreateTime().getTime() / 1000 != time / 1000) {
								continue;
							}
							list.remove(i);
							S2CChatMsg.DelChatInfo.Builder bl = S2CChatMsg.DelChatInfo.newBuilder();
							bl.setPlayerId(playerId);
							bl.setTime(time);
							builder.addInfos(bl);
							break;
						}
					}
				}
			} else if (chatType == ChatConstants.CHAT_GUILD) {
				IUser user = null;
				int guildId = 0;
				for (JSONObject obj : entry.getValue()) {
					int playerId = obj.getIntValue("playerId");
					// The guild is taken from the sender's current guild. Unknown players and
					// players with no guild are skipped.
					user = userHelper.getUserByPlayerId(playerId);

					if (user == null) {
						continue;
					}

					guildId = user.getGuildId();
					if (guildId <= 0) {
						continue;
					}

					long time = obj.getLongValue("time");
					List<ChatMessage> list = getGuildListMsg(guildId);
					synchronized (list) {
						for (int i = 0; i < list.size(); i++) {
							ChatMessage msg = list.get(i);
							if (msg.getFromId() != playerId || msg.getCreateTime().getTime() / 1000 != time / 1000) {
								continue;
							}
							list.remove(i);
							S2CChatMsg.DelChatInfo.Builder bl = S2CChatMsg.DelChatInfo.newBuilder();
							bl.setPlayerId(playerId);
							bl.setTime(time);
							builder.addInfos(bl);
							break;
						}
					}
				}
			}

			// One notice per chat type, sent only when something was removed.
			if (!onlines.isEmpty() && builder.getInfosCount() > 0) {
				CommandMessage msg = new CommandMessage(2567, builder.build().toByteArray());
				for (IUser user : onlines) {
					CmdUtils.sendCMD(user, msg);
				}
			}
		}
	}

	/**
	 * 清除单条聊天信息
	 * 
	 * @param list
	 */
	public void delCrossChat(List<JSONObject> list) {

		// Same second-level matching as delChatMsg, applied to crossList; the first match per
		// entry is removed.
		if (crossList.isEmpty()) {
			return;
		}
		S2CChatMsg.DelChatMsg.Builder builder = S2CChatMsg.DelChatMsg.newBuilder();
		builder.setChatType(ChatConstants.CHAT_CROSS);

		for (JSONObject json : list) {
			int playerId = json.getIntValue("playerId");
			long time = json.getLongValue("time");

			synchronized (crossList) {
				for (int i = 0; i < crossList.size(); i++) {
					ChatCrossMessage msg = crossList.get(i);
					if (msg.getFromId() != playerId || msg.getCreateTime().getTime() / 1000 != time / 1000) {
						continue;
					}
					crossList.remove(i);
					S2CChatMsg.DelChatInfo.Builder bl = S2CChatMsg.DelChatInfo.newBuilder();
					bl.setPlayerId(playerId);
					bl.setTime(time);
					builder.addInfos(bl);
					break;
				}
			}
		}
		// Removed cross messages are announced under CHAT_CROSS to all online players.
		if (builder.getInfosCount() > 0) {
			List<IUser> onlines = userHelper.getOnlines();
			if (!onlines.isEmpty()) {
				CommandMessage msg = new CommandMessage(2567, builder.build().toByteArray());
				for (IUser user : onlines) {
					CmdUtils.sendCMD(user, msg);
				}
			}
		}
	}

	/**
	 * 清除单条聊天信息
	 * 
	 * @param list
	 */
	public void delCrossTeamChat(List<JSONObject> list) {

		// Same second-level matching, applied to crossTeamList.
		if (crossTeamList.isEmpty()) {
			return;
		}
		S2CChatMsg.DelChatMsg.Builder builder = S2CChatMsg.DelChatMsg.newBuilder();
		builder.setChatType(ChatConstants.CHAT_WORLD_TEAM);

		for (JSONObject json : list) {
			int playerId = json.getIntValue("playerId");
			long time = json.getLongValue("time");

			synchronized (crossTeamList) {
				for (int i = 0; i < crossTeamList.size(); i++) {
					ChatCrossMessage msg = crossTeamList.get(i);
					if (msg.getFromId() != playerId || msg.getCreateTime().getTime() / 1000 != time / 1000) {
						continue;
					}
					crossTeamList.remove(i);
					S2CChatMsg.DelChatInfo.Builder bl = S2CChatMsg.DelChatInfo.newBuilder();
					bl.setPlayerId(playerId);
					bl.setTime(time);
					builder.addInfos(bl);
					break;
				}
			}
		}
		// Removed cross-team messages are announced under CHAT_WORLD_TEAM to all online players.
		if (builder.getInfosCount() > 0) {
			List<IUser> onlines = userHelper.getOnlines();
			if (!onlines.isEmpty()) {
				CommandMessage msg = new CommandMessage(2567, builder.build().toByteArray());
				for (IUser user : onlines) {
					CmdUtils.sendCMD(user, msg);
				}
			}
		}
	}

}
