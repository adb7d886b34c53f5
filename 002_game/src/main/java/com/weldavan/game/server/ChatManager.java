/*
 * Collects chat and "words" records as JSON strings in two in-memory queues and uploads them by
 * HTTP POST from a background thread, using endpoints derived from host. init schedules that
 * thread. The thread reads the endpoint addresses once, waits 30 seconds, reads the open flag from
 * the check endpoint, and then loops forever draining both queues. openChat gates both enqueuing
 * and sending; it can also be changed at runtime through changeOpen or setOpenChat. addReport and
 * addFeedback skip the queues and POST synchronously on the caller's thread, building their
 * endpoint URL on first use.
 */
package com.weldavan.game.server;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.user.Player;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.feedback.GameFeedback;
import com.weldavan.game.db.user.guild.Guild;
import com.weldavan.game.db.user.guild.GuildMember;
import com.weldavan.game.db.user.guild.GuildMemberProvider;
import com.weldavan.game.db.user.guild.GuildProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.ClientInfo;
import com.weldavan.game.user.helper.UserHelper;
import com.weldavan.thread.msg.TaskMsg;
import com.weldavan.thread.msg.TaskMsgProvider;
import com.weldavan.util.HttpUtil;

import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 上传聊天记录
 * 
 */
public class ChatManager {

	private static final ChatManager DEFAULT = new ChatManager();

	public static ChatManager getDefault() {
		return DEFAULT;
	}

	private final Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * Unbounded queue filled by addChat; the upload loop removes at most one record per pass.
	 */
	private final LinkedBlockingQueue<String> chatQueue = new LinkedBlockingQueue<>();

	/**
	 * Unbounded queue filled by addWords and drained the same way as chatQueue.
	 */
	private final LinkedBlockingQueue<String> wordsQueue = new LinkedBlockingQueue<>();

	private String host;
	private boolean openChat;
	/**
	 * reportUrl and feedbackUrl are built from host on first use and then reused, so a later
	 * setHost does not change them.
	 */
	private String reportUrl;
	private String feedbackUrl;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		if (host.indexOf("http") == -1) {
			host = "http://" + host.trim();
		}
		this.host = host;
	}

	/**
	 * Each call schedules a separate "up-chat-msg" thread that never ends. Calling init twice
	 * gives two consumers on the same queues.
	 */
	public void init() {
		TaskMsg msg = new TaskMsg(new Runnable() {
			@Override
			public void run() {
				Thread t = new Thread(new Runnable() {
					@Override
					public void run() {
						String chatAddress = getDefault().getChatAddress();

						String wordsAddress = getDefault().getWordsAddress();

						// If either address is missing, chatAddress is set to null and an error is
						// logged. The words upload checks only wordsAddress for null.
						if (chatAddress == null || chatAddress.trim().length() == 0 || wordsAddress == null
								|| wordsAddress.trim().length() == 0) {
							chatAddress = null;
							logger.error("chat address not setting!");
						}

						try {
							Thread.sleep(30 * 1000);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}

						logger.info("chat address : {}", chatAddress);

						// Read once at startup; getOpenChat returns false on any error, which
						// leaves the loop idle until openChat is changed elsewhere.
						openChat = getOpenChat(getDefault().getCheckAddress());
						int count = 0;
						while (true) {
							try {
								// While uploads are closed, the thread sleeps in 5-second steps,
								// and addChat and addWords return early, so the queues stop
								// growing.
								while (!openChat) {
									Thread.sleep(5000);
								}

								// Sleeps 5 seconds when both queues are empty and 0.5 seconds
								// otherwise. With one record per queue per pass, 100 queued chat
								// records take at least 50 seconds to send.
								if (chatQueue.isEmpty() && wordsQueue.isEmpty()) {
									Thread.sleep(5000);
								} else {
									Thread.sleep(500);
								}
							} catch (InterruptedException e) {
							}

							if (!chatQueue.isEmpty()) {
								try {
									String chat = chatQueue.poll();

									// continue restarts the pass and skips the words queue for
									// that pass; poll can return null if another consumer emptied
									// the queue after the isEmpty check.
									if (chat == null) {
										continue;
									}

									try {
										HttpUtil.sendPost(chatAddress, false, chat, 3000);
									} catch (Throwable e) {
										logger.error("send chat exception : {}", chat);
									}
								} catch (Throwable e) {
								}
							}

							if (!wordsQueue.isEmpty()) {
								try {
									String chat = wordsQueue.poll();

									if (chat == null) {
										continue;
									}

									if (wordsAddress != null) {
										// count tracks words records attempted and appears only in
										// the error log.
										count++;
										try {
											HttpUtil.sendPost(wordsAddress, false, chat, 3000);
										} catch (Throwable e) {
											logger.error("send chat exception : {}, {}", chat, count);
										}
									}
								} catch (Throwable e) {
								}
							}
						}
					}
				}, "up-chat-msg");
				t.start();
			}
		});

		TaskMsgProvider.getDefault().addTaskMsg(msg);
	}

	/**
	 * 获取通道开关状态
	 * 
	 * @param url
	 *            检查地址
	 * @return
	 */
	public boolean getOpenChat(String url) {
		try {
			String result = HttpUtil.sendGet(url, 3000);
			// Only a body of exactly "1" means open. A null result throws NullPointerException,
			// which the catch turns into false.
			return result.equals("1");
		} catch (Throwable e) {
			logger.error(url, e);
		}
		return false;
	}

	/**
	 * Flips the flag, affecting both new enqueues and the upload loop's wait.
	 */
	public void changeOpen() {
		openChat = !openChat;
		logger.info("change open status {}, {}", openChat, host);
	}

	public boolean isOpenChat() {
		return openChat;
	}

	public void setOpenChat(boolean openChat) {
		this.openChat = openChat;
	}

	/**
	 * Appends "/chat/add.do" unless host already contains it; returns null while host is unset.
	 * getCheckAddress and getWordsAddress below follow the same rule with their own paths.
	 */
	public String getChatAddress() {
		if (host != null) {
			String address = host;
			if (address.indexOf("/chat/add.do") == -1) {
				address = address + "/chat/add.do";
			}
			return address;
		}
		return null;
	}

	public String getCheckAddress() {
		if (host != null) {
			String address = host;
			if (address.indexOf("/chat/check.do") < 0) {
				address = address + "/chat/check.do";
			}
			return address;
		}
		return null;
	}

	public String getWordsAddress() {
		if (host != null) {
			String address = host;
			if (address.indexOf("/chat/report_words.do") == -1) {
				address = address + "/chat/report_words.do";
			}
			return address;
		}

		return null;
	}

	/**
	 * Builds one JSON record from the player, player info, client channel and optional target and
	 * guild data, then queues it. The caller supplies the time. Any exception, such as a null
	 * player, silently drops the record.
	 */
	public void addChat(IUser user, int chatType, String context, int targetId, long time) {
		if (!openChat) {
			return;
		}

		try {
			Player player = (Player) user.getPlayer();
			PlayerInfo playerInfo = (PlayerInfo) user.getPlayerInfo();

			JSONObject json = new JSONObject();

			json.put("serverId", ServerInfoManager.getDefault().getServerId());

			ClientInfo clientInfo = (ClientInfo) user.getClientInfo();

			// A missing client info or a null channel is recorded as "NAN".
			if (clientInfo != null && clientInfo.getChannel() != null) {
				json.put("channel", clientInfo.getChannel().trim());
			} else {
				json.put("channel", "NAN");
			}

			json.put("playerId", player.getPlayerId());
			json.put("userid", player.getUserid());
			json.put("name", player.getName());
			json.put("level", playerInfo.getLevel());
			json.put("vipLevel", playerInfo.getVipLevel());
			json.put("chatType", chatType);
			json.put("chatTime", time);
			json.put("context", context);
			json.put("targetId", targetId);

			// Target fields are added only for a positive targetId whose user lookup succeeds;
			// otherwise only targetId is recorded.
			if (targetId > 0) {
				IUser target = UserHelper.getDefault().getUserByPlayerId(targetId);
				if (target != null) {
					json.put("targetName", target.getName());
					json.put("targetLevel", target.getLevel());
					json.put("targetVipLevel", target.getVipLevel());
				}
			}

			GuildMember member = GuildMemberProvider.getDefault().get(user.getId());
			// guildName is added only when the member has a positive guild id and that guild is
			// found.
			if (member != null && member.getGuildId() > 0) {
				Guild guild = GuildProvider.getDefault().get(member.getGuildId());
				if (guild != null) {
					json.put("guildName", guild.getName());
				}
			}

			chatQueue.add(json.toJSONString());
		} catch (Throwable e) {
		}
	}

	/**
	 * Builds the same base fields as addChat, but the timestamp is taken here with
	 * System.currentTimeMillis() rather than supplied by the caller.
	 */
	public void addWords(IUser user, int wordsType, String context) {
		if (!openChat) {
			return;
		}

		try {
			Player player = (Player) user.getPlayer();
			PlayerInfo playerInfo = (PlayerInfo) user.getPlayerInfo();
			JSONObject json = new JSONObject();

			json.put("serverId", ServerInfoManager.getDefault().getServerId());

			ClientInfo clientInfo = (ClientInfo) user.getClientInfo();

			if (clientInfo != null && clientInfo.getChannel() != null) {
				json.put("channel", clientInfo.getChannel().trim());
			} else {
				json.put("channel", "NAN");
			}
			json.put("playerId", player.getPlayerId());
			json.put("userid", player.getUserid());
			json.put("name", player.getName());
			json.put("level", playerInfo.getLevel());
			json.put("vipLevel", playerInfo.getVipLevel());
			json.put("wordsType", wordsType);
			json.put("wordsTime", System.currentTimeMillis());
			json.put("context", context);

			wordsQueue.add(json.toJSONString());
		} catch (Throwable e) {
		}
	}

	/**
	 * Gated only by host, not by openChat. It sends on the caller's thread with a 3-second
	 * timeout. The context is the user's string form, then CRLF, then the given text. Failures are
	 * discarded.
	 */
	public void addReport(IUser user, String context) {
		if (host == null) {
			return;
		}

		try {
			if (reportUrl == null) {
				String address = host;
				if (address.indexOf("/user/report_collect.do") == -1) {
					address = address + "/user/report_collect.do";
				}
				reportUrl = address;
			}

			JSONObject json = new JSONObject();
			json.put("serverId", ServerInfoManager.getDefault().getServerId());
			json.put("playerId", user.getId());
			json.put("userid", user.getUserId());
			StringBuilder buffer = new StringBuilder();
			buffer.append(user);
			buffer.append("\r\n");
			buffer.append(context);
			json.put("context", buffer.toString());
			HttpUtil.sendPost(reportUrl, false, json.toJSONString(), 3000);
		} catch (Throwable e) {
		}
	}

	/**
	 * Converts data with fastjson's toJSON, which must yield a JSONObject for the cast, then adds
	 * serverId and sends on the caller's thread. Any failure is discarded.
	 */
	public void addFeedback(IUser user, GameFeedback data) {
		if (host == null) {
			return;
		}

		try {
			if (feedbackUrl == null) {
				String address = host;
				if (address.indexOf("/user/feedback.do") == -1) {
					address = address + "/user/feedback.do";
				}
				feedbackUrl = address;
			}

			JSONObject json = (JSONObject) JSONObject.toJSON(data);
			json.put("serverId", ServerInfoManager.getDefault().getServerId());
			HttpUtil.sendPost(feedbackUrl, false, json.toJSONString(), 3000);
		} catch (Throwable e) {
		}
	}
}
