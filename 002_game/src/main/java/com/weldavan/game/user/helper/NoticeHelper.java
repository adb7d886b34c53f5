/*
 * Loads timed broadcasts, server notices and a client notice from a remote HTTP service keyed by
 * this server's id, and pushes game messages built from them to online users. setHost must run
 * before init, and init fills all three stores once. The load methods re-run a fetch on the task
 * thread. Game code calls triggerBroadcast or addNoticeByParams to queue messages, and each call
 * to scanning turns due broadcasts into queued messages, then sends the queued messages. Pop-up
 * messages all go out in one scan, while other broadcasts go out one per interval.
 */
package com.weldavan.game.user.helper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.data.chat.BroadcastConfig;
import com.weldavan.game.db.data.chat.BroadcastConfigProvider;
import com.weldavan.game.general.constants.ChatConstants;
import com.weldavan.game.obj.other.NoticeMessage;
import com.weldavan.game.obj.other.NoticeParam;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CChatMsg;
import com.weldavan.game.protobuf.s2c.S2CUserMsg;
import com.weldavan.game.server.ClientNotice;
import com.weldavan.game.server.ServerBroadcast;
import com.weldavan.game.server.ServerInfo;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.server.ServerNotice;
import com.weldavan.game.user.ClientInfo;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.thread.msg.TaskMsg;
import com.weldavan.thread.msg.TaskMsgProvider;
import com.weldavan.util.HttpUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <b>desc:</b> 公告(广播)
 * 
 */

public class NoticeHelper extends LogicService {
	/**
	 * Single shared instance; triggerBroadcast queues through getDefault(), so messages always
	 * land in this instance's queues.
	 */
	private static final NoticeHelper DEFAULT = new NoticeHelper();

	public static NoticeHelper getDefault() {
		return DEFAULT;
	}

	private Logger logger = LoggerFactory.getLogger(this.getClass());
	private String host;
	/**
	 * Earliest time scanning may release the next broadcastQueue message; stays 0 until init sets
	 * it, so without init the first broadcast is not delayed.
	 */
	private long nextNoticeTime;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		if (host.indexOf("http") == -1) {
			host = "http://" + host.trim();
		}
		this.host = host;
	}

	/** 全服通知/弹跑马灯的 */
	private Queue<NoticeMessage> broadcastQueue = new ConcurrentLinkedQueue<NoticeMessage>();
	/** 系统消息(服务器公告) */
	private Queue<NoticeMessage> noticeQueue = new ConcurrentLinkedQueue<NoticeMessage>();
	/** 广播列表 */
	private List<ServerBroadcast> broadcastList = new ArrayList<ServerBroadcast>();
	/** 系统消息公告 */
	private volatile List<ServerNotice> noticeList = new ArrayList<ServerNotice>();
	/** 不需要广播的玩家ID */
	private List<Integer> skipBroadcastIds = new ArrayList<Integer>();
	/** 客户端消息公告 */
	private ClientNotice clientNotice;


	/**
	 * 初始化数据
	 */
	public void init() {
		// Without a host no URL can be built, so nothing is loaded and nextNoticeTime is left
		// unset.
		if (host == null) {
			logger.error("init notice exception : not found uc host!");
			return;
		}

		// Holds back the first queued broadcast for one minute after startup.
		nextNoticeTime = System.currentTimeMillis() + 60000L;
		initBroadcastList();
		initNotice(false);
		initClientNoticeRewards();
	}

	/**
	 * 初始化广播列表
	 */
	private void initBroadcastList() {
		ServerInfo serverInfo = ServerInfoManager.getDefault().getServerInfo();
		String url = host + "/notice/broadcast_list.do" + "?serverId=" + serverInfo.getServerId();

		try {
			String result = HttpUtil.sendGet(url, 5000);

			JSONObject json = JSONObject.parseObject(result);

			// Only status 0 counts as success; on any other status the previously loaded broadcast
			// list is kept unchanged.
			if (json.getIntValue("status") == 0) {
				logger.info("get broadcast : {}, {}", url, result);

			} else {
				logger.error("get broadcast error : {}, {}", url, result);
				return;
			}

			List<ServerBroadcast> broadcastList = JSONArray.parseArray(json.getString("msg"), ServerBroadcast.class);
			// Sorts ascending by weight, e.g. weights 5 and 3 end up as 3 then 5.
			if (broadcastList.size() > 1) {
				Collections.sort(broadcastList, new Comparator<ServerBroadcast>() {
					@Override
					public int compare(ServerBroadcast o1, ServerBroadcast o2) {
						return o1.getWeight() - o2.getWeight();
					}
				});
			}

			// A broadcast whose init fails is logged but still kept in the list.
			for (ServerBroadcast broadcast : broadcastList) {
				try {
					broadcast.init();
				} catch (Exception e) {
					logger.error(broadcast.toString(), e);
				}
			}
			// The field is swapped for a new list rather than changed in place, so a scan already
			// iterating the old list keeps a consistent view.
			this.broadcastList = broadcastList;
		} catch (Throwable t) {
			logger.error(url, t);
		}
	}

	/**
	 * 初始化公告
	 * 
	 * @param notice
	 *            为true时，比较更新并发送通知
	 */
	private void initNotice(boolean notice) {
		ServerInfo serverInfo = ServerInfoManager.getDefault().getServerInfo();
		String url = host + "/notice/notice_game_get.do" + "?serverId=" + serverInfo.getServerId();

		try {
			List<ServerNotice> sends = new ArrayList<>();
			String result = HttpUtil.sendGet(url, 5000);

			JSONObject json = JSONObject.parseObject(result);

			if (json.getIntValue("status") == 0) {
				logger.info("get notice : {}, {}", url, result);

			} else {
				logger.error("get notice error : {}, {}", url, result);
				return;
			}

			List<ServerNotice> noticeList = JSONArray.parseArray(json.getString("msg"), ServerNotice.class);
			if (noticeList != null && !noticeList.isEmpty()) {
				boolean send = false;
				// Merging with earlier data happens only on a reload (notice true) and only when
				// notices were loaded before.
				boolean hasOld = notice && !this.noticeList.isEmpty();
				for (ServerNotice data : noticeList) {
					data.init();
					// A notice whose id is new is always treated as sendable; a matching old id
					// can reset this below.
					send = true;
					// 查找之前的一样数据，并把原来的已通知列表添加到现在的列表中
					if (hasOld) {
						for (ServerNotice old : this.noticeList) {
							if (old.getId() != data.getId()) {
								continue;
							}
							// Carrying over the old ids keeps the record of users already
							// notified, so a reload does not re-push to them unless the notice
							// changed.
							data.setNoticeIds(old.getNoticeIds());
							try {
								// Marks the notice for resending only if a time, priority,
								// content, title, label or channel differs, e.g. same id with
								// priority 1 changed to 2 gives true.
								send = old.getBeginTime().getTime() != data.getBeginTime().getTime()
										|| old.getEndTime().getTime() != data.getEndTime().getTime()
										|| old.getPriority() != data.getPriority()
										|| !old.getContent().equals(data.getContent())
										|| !old.getTitle().equals(data.getTitle())
										|| !old.getLabel().equals(data.getLabel())
										|| !old.getChannels().equals(data.getChannels());
							} catch (Throwable e) {
								logger.error("{}, {}", old.getId(), e);
								// A comparison that throws, for example on a null field, is
								// treated as unchanged so nothing is re-pushed.
								send = false;
							}
							break;
						}
					}

					// On the first load nothing is pushed; players receive the list at login
					// through sendNoticeMsg.
					if (send && notice) {
						sends.add(data);
					}
				}

				// 旧公告在新列表中没有的，删除客户端的公告
				if (!this.noticeList.isEmpty()) {
					try {
						List<IUser> onlines = UserHelper.getDefault().getOnlines();

						// Each old notice whose id is missing from the new list gets a delete
						// command sent to online users whose platform the notice covers.
						for (ServerNotice data : this.noticeList) {
							boolean del = true;
							if (!noticeList.isEmpty()) {
								for (ServerNotice target : noticeList) {
									if (data.getId() != target.getId()) {
										continue;
									}
									del = false;
									break;
								}
							}
							if (del) {
								S2CUserMsg.DeleteGameNoticeMsg.Builder builder = S2CUserMsg.DeleteGameNoticeMsg.newBuilder();
								builder.setId(data.getId());
								byte[] datas = builder.build().toByteArray();

								for (IUser user : onlines) {
									if (data.has(user.getPlatform())) {
										CmdUtils.sendCMD(user, (short) 296, datas);
									}
								}
							}
						}
					} catch (Throwable t) {
						logger.error("", t);
					}
				}

				// Replaced only after the delete pass, because that pass reads the old list
				// through this.noticeList.
				this.noticeList = noticeList;
			} else {
				// With an empty or absent list nothing is pushed, and every old notice is deleted
				// from matching clients.
				notice = false;
				if (!this.noticeList.isEmpty()) {
					// 如果没有，把全部旧的删除
					List<IUser> onlines = UserHelper.getDefault().getOnlines();

					for (ServerNotice data : this.noticeList) {
						S2CUserMsg.DeleteGameNoticeMsg.Builder builder = S2CUserMsg.DeleteGameNoticeMsg.newBuilder();
						builder.setId(data.getId());
						byte[] datas = builder.build().toByteArray();

						for (IUser user : onlines) {
							if (data.has(user.getPlatform())) {
								CmdUtils.sendCMD(user, (short) 296, datas);
							}
						}
					}
				}
				// Keeps noticeList non-null so later isEmpty checks cannot fail.
				this.noticeList = noticeList == null ? new ArrayList<ServerNotice>() : noticeList;
			}

			// 发送公告通知
			if (!sends.isEmpty()) {
				// 移到任务线程中去执行
				TaskMsg msg = new TaskMsg(new Runnable() {
					@Override
					public void run() {
						// Runs on the task thread: each online user gets one message with every
						// new or changed notice that has content, has started, has not timed out
						// and matches their platform.
						List<IUser> onlines = UserHelper.getDefault().getOnlines();
						for (IUser user : onlines) {
							S2CUserMsg.NoticeGameNoticeMsg.Builder builder = S2CUserMsg.NoticeGameNoticeMsg.newBuilder();
							for (ServerNotice serverNotice : sends) {
								if (serverNotice.getContent() == null || serverNotice.getContent().length() == 0
										|| !serverNotice.isStart() || serverNotice.isTimeout()
										|| !serverNotice.has(user.getPlatform())) {
									continue;
								}
								try {
									List<Integer> ids = serverNotice.getNoticeIds();
									if (!ids.contains(user.getId())) {
										// The id is checked again under the list's lock so that
										// this task and sendNoticeMsg cannot add the same user
										// twice.
										synchronized (ids) {
											if (!ids.contains(user.getId())) {
												ids.add(user.getId());
											}
										}
									}
								} catch (Throwable t) {
									t.printStackTrace();
								}
								// The notice is included even if the user was already recorded,
								// because a change is the reason it is in sends.
								builder.addInfos(buildNoticeMsg(serverNotice));
							}
							if (builder.getInfosCount() > 0) {
								CmdUtils.sendCMD(user, new CommandMessage(
										294, builder.build().toByteArray()));
							}
						}
					}
				});
				TaskMsgProvider.getDefault().addTaskMsg(msg);
			}
		} catch (Throwable t) {
			logger.error(url, t);
		}
	}

	/**
	 * 初始化客户端公告
	 */
	private void initClientNoticeRewards() {
		ServerInfo serverInfo = ServerInfoManager.getDefault().getServerInfo();
		String url = host + "/notice/client_notice_game_get.do" + "?serverId=" + serverInfo.getServerId();

		try {
			String result = HttpUtil.sendGet(url, 5000);

			JSONObject json = JSONObject.parseObject(result);

			if (json.getIntValue("status") == 0) {
				logger.info("get client notice : {}, {}", url, result);

			} else {
				logger.error("get notice error : {}, {}", url, result);
				return;
			}

			ClientNotice data = JSONObject.parseObject(json.getString("msg"), ClientNotice.class);
			// A client notice is accepted only with a positive type and a non-empty app version,
			// mail title and mail content; otherwise the previous one stays.
			if (data == null || data.getType() <= 0 || data.getAppVersion() == null
					|| data.getAppVersion().length() == 0 || data.getMailTitle() == null
					|| data.getMailContent() == null || data.getMailTitle().length() == 0
					|| data.getMailContent().length() == 0) {
				return;
			}

			data.init();
			this.clientNotice = data;
		} catch (Throwable t) {
			logger.error(url, t);
		}
	}

	/**
	 * 加载广播
	 */
	public void loadBroadcast() {
		// Runs the blocking HTTP fetch, with its 5000 ms timeout, on the task thread instead of
		// the caller's thread.
		TaskMsg msg = new TaskMsg(new Runnable() {
			@Override
			public void run() {
				initBroadcastList();
			}
		});
		TaskMsgProvider.getDefault().addTaskMsg(msg);
	}

	/**
	 * 加载公告
	 */
	public void loadNotice() {
		TaskMsg msg = new TaskMsg(new Runnable() {
			@Override
			public void run() {
				// Passing true compares against the current notices and pushes changes and
				// deletions to online users.
				initNotice(true);
			}
		});
		TaskMsgProvider.getDefault().addTaskMsg(msg);
	}

	/**
	 * 加载客户端信息
	 */
	public void loadClientNotice() {
		TaskMsg msg = new TaskMsg(new Runnable() {
			@Override
			public void run() {
				initClientNoticeRewards();
			}
		});
		TaskMsgProvider.getDefault().addTaskMsg(msg);
	}

	/**
	 * <b>description :</b>是否在广播配值中配值 <br>
	 * <b>method : isTrigger </b>
	 * 
	 * @param type
	 *            公告类型
	 * @param value
	 *            触发值
	 * @return
	 */
	public boolean isTrigger(int type, int value) {
		BroadcastConfig config = BroadcastConfigProvider.getDefault().get(type);
		// An unknown type counts as not triggered.
		if (config != null && config.isTrigger(value)) {
			return true;
		}
		return false;
	}

	/**
	 * 根据Id添加广播
	 * 
	 * @param id
	 * @param params
	 */
	public void addNoticeByParams(int id, Object... params) {
		try {
			BroadcastConfig config = BroadcastConfigProvider.getDefault().get(id);

			// Pop-up configs feed noticeQueue, which is fully drained on every scan; the rest feed
			// broadcastQueue, which is rate-limited; an unknown id is dropped with only an info
			// log.
			if (config == null) {
				logger.info("not found notice config : {}", id);
			} else if (config.isPopUp()) {
				noticeQueue.add(new NoticeMessage(id, params));
			} else {
				broadcastQueue.add(new NoticeMessage(id, params));
			}
		} catch (Throwable e) {
			logger.error("", e);
		}
	}

	/**
	 * 添加广播
	 * 
	 * @param id
	 * @param message
	 * @param channelArray
	 */
	public void addNotice(int id, String message, String[] channelArray) {
		// scanning passes id 0, so timed broadcasts are queued only if a config with id 0 exists.
		BroadcastConfig config = BroadcastConfigProvider.getDefault().get(id);
		if (config == null) {
			logger.info("not found notice config : {}, {}", id, message);
		} else if (config.isPopUp()) {
			noticeQueue.add(new NoticeMessage(id, message, channelArray));
		} else {
			broadcastQueue.add(new NoticeMessage(id, message, channelArray));
		}
	}

	/**
	 * 扫描处理广播
	 */
	public void scanning() {
		// 判断广播
		if (broadcastList != null && !broadcastList.isEmpty()) {
			long now = System.currentTimeMillis();
			boolean hasTimeOut = false;
			for (ServerBroadcast serverBroadcast : broadcastList) {
				// Entries that have timed out or have no next time are skipped and flagged for
				// cleanup; an entry is queued once its next time is at or before now, and initTime
				// then schedules its next run.
				if (serverBroadcast.isTimeOut(now) || serverBroadcast.getNextTime() == null) {
					hasTimeOut = true;
					continue;
				} else if (serverBroadcast.getNextTime().getTime() > now) {
					continue;
				}
				addNotice(0, serverBroadcast.getContent(), serverBroadcast.getChannelArray());
				serverBroadcast.initTime(now);
			}

			// 移除超时
			if (hasTimeOut) {
				// Removes entries from a copy, and only those whose end time has passed, so an
				// entry with no next time but a later end time stays; the field is replaced only
				// when something was removed.
				try {
					List<ServerBroadcast> list = new ArrayList<ServerBroadcast>(broadcastList);
					Iterator<ServerBroadcast> it = list.iterator();
					while (it.hasNext()) {
						ServerBroadcast serverBroadcast = it.next();
						if (serverBroadcast.getEndTime() != null && serverBroadcast.getEndTime().getTime() <= now) {
							it.remove();
							logger.info("time out remove broadcast : {}", serverBroadcast);
						}
					}
					if (broadcastList.size() != list.size()) {
						broadcastList = list;
					}
				} catch (Throwable t) {
					logger.error("", t);
				}
			}
		}

		// 执行系统消息
		if (!noticeQueue.isEmpty()) {
			// Every queued pop-up message is sent in this single call, however many there are.
			NoticeMessage msg = noticeQueue.poll();
			while (msg != null) {
				execNotice(msg);
				msg = noticeQueue.poll();
			}
		}

		// At most one broadcast is released per NOTIFY_INTERVAL_TIME, e.g. three queued messages
		// go out over at least three scans spaced by that interval.
		if (!broadcastQueue.isEmpty() && nextNoticeTime <= System.currentTimeMillis()) {
			nextNoticeTime = System.currentTimeMillis() + ChatConstants.NOTIFY_INTERVAL_TIME;

			NoticeMessage msg = broadcastQueue.poll();
			if (msg != null) {
				execNotice(msg);
			}
		}
	}

	/**
	 * 执行广播通知
	 * 
	 * @param msg
	 */
	private void execNotice(NoticeMessage msg) {
		try {
			// 执行广播
			BroadcastConfig bconfig = BroadcastConfigProvider.getDefault().get(msg.getId());
			// Without a config, the per-user isSend filter is skipped and every online user passes
			// that check.
			boolean checkSend = bconfig != null;

			S2CChatMsg.NoticeMsg.Builder builder = S2CChatMsg.NoticeMsg.newBuilder();
			builder.setType(msg.getId());
			if (msg.getMessage() != null) {
				builder.setContext(msg.getMessage());
			} else {
				builder.setContext("");
			}

			// 添加参数
			Object[] params = msg.getParams();
			if (params != null && params.length > 0) {
				S2CChatMsg.NoticeParamInfo.Builder bl = null;
				for (Object param : params) {
					bl = S2CChatMsg.NoticeParamInfo.newBuilder();
					// A NoticeParam keeps its type, id and text, with quality sent only when
					// positive; any other object is sent as its toString text with type 0 and id
					// 0.
					if (param instanceof NoticeParam) {
						NoticeParam np = (NoticeParam) param;
						bl.setType(np.getType());
						bl.setId(np.getId());
						bl.setParamText(np.getText());

						if (np.getQuality() > 0) {
							bl.setQuality(np.getQuality());
						}
					} else {
						bl.setType(0);
						bl.setId(0);
						bl.setParamText(param.toString());
					}
					builder.addParams(bl);
				}

			}

			// Serialized once and the same bytes are sent to every recipient.
			byte[] datas = builder.build().toByteArray();
			List<IUser> onlines = UserHelper.getDefault().getOnlines();
			for (IUser user : onlines) {
				// 判断是否要发送广播
				if (checkSend && !bconfig.isSend(user)) {
					continue;
				}

				// Users with no ClientInfo skip the platform check and receive the message.
				ClientInfo info = (ClientInfo) user.getClientInfo();
				if (info != null && !msg.isSend(info.getPlatform())) {
					continue;
				}

				CmdUtils.sendCMD(user, new CommandMessage(2563, datas));
			}
		} catch (Exception e) {
			logger.error("", e);
		}
	}

	/**
	 * 请求公告列表
	 * 
	 * @param user
	 * @param get
	 *            已获取过的
	 */
	public void sendNoticeMsg(IUser user, boolean get) {
		// The function-open check applies only to the login path (get false); an explicit request
		// skips it.
		if (!get && !isFuncOpen(user)) {
			return;
		}

		S2CUserMsg.GameNoticeInfo gameNoticeInfo = null;
		S2CUserMsg.NoticeGameNoticeMsg.Builder nbuilder = null;

		S2CUserMsg.GetGameNoticeResponse.Builder builder = S2CUserMsg.GetGameNoticeResponse.newBuilder();
		// With no notices an empty response is still sent, but with notices and no ClientInfo the
		// method sends nothing.
		if (noticeList != null && !noticeList.isEmpty()) {
			ClientInfo info = (ClientInfo) user.getClientInfo();
			if (info == null) {
				return;
			}

			for (ServerNotice serverNotice : noticeList) {
				if (serverNotice.getContent() == null || serverNotice.getContent().length() == 0
						|| !serverNotice.isStart() || serverNotice.isTimeout()
						|| !serverNotice.has(info.getPlatform())) {
					continue;
				}

				gameNoticeInfo = buildNoticeMsg(serverNotice);
				builder.addInfos(gameNoticeInfo);

				// On the login path, notices this user has not been recorded for are also pushed
				// as a separate notification after the list.
				if (!get) {
					try {
						List<Integer> ids = serverNotice.getNoticeIds();
						if (!ids.contains(user.getId())) {
							synchronized (ids) {
								if (!ids.contains(user.getId())) {
									ids.add(user.getId());
								}
							}

							if (nbuilder == null) {
								nbuilder = S2CUserMsg.NoticeGameNoticeMsg.newBuilder();
							}
							nbuilder.addInfos(gameNoticeInfo);
						}
					} catch (Exception e) {
					}
				}
			}
		}
		CmdUtils.sendCMD(user, new CommandMessage(285, builder.build().toByteArray()));

		if (nbuilder != null && nbuilder.getInfosCount() > 0) {
			CmdUtils.sendCMD(user,
					new CommandMessage(294, nbuilder.build().toByteArray()));
		}
	}

	/* 创建公告类 */
	public S2CUserMsg.GameNoticeInfo buildNoticeMsg(ServerNotice serverNotice) {
		S2CUserMsg.GameNoticeInfo.Builder builder = S2CUserMsg.GameNoticeInfo.newBuilder();

		builder.setId(serverNotice.getId());
		// A null label falls back to the title, a null begin or end time is sent as 0, and show is
		// true only when getShow() is 1.
		builder.setLabel(serverNotice.getLabel() == null ? serverNotice.getTitle() : serverNotice.getLabel());
		builder.setTitle(serverNotice.getTitle());
		builder.setContext(serverNotice.getContent());
		builder.setBeginTime(serverNotice.getBeginTime() == null ? 0 : serverNotice.getBeginTime().getTime());
		builder.setEndTime(serverNotice.getEndTime() == null ? 0 : serverNotice.getEndTime().getTime());
		builder.setPriority(serverNotice.getPriority());
		builder.setShow(serverNotice.getShow() == 1);

		return builder.build();
	}

	/**
	 * 触发广播通知
	 * 
	 * @param type
	 *            触发类型
	 * @param value
	 *            触发值
	 * @params 消息中的参数
	 */
	public void triggerBroadcast(IUser user, int type, int value, Object... params) {
		// Test users and users in the skip list never trigger broadcasts; a null user skips both
		// checks.
		if (user != null) {
			if (user.isTest()) {
				return;
			}
			if (!skipBroadcastIds.isEmpty() && skipBroadcastIds.contains(user.getId())) {
				return;
			}
		}
		triggerBroadcast(type, value, params);
	}

	public void triggerBroadcast(int type, int value, Object... params) {
		try {
			List<BroadcastConfig> configs = BroadcastConfigProvider.getDefault().getTypeList(type);
			if (configs == null) {
				return;
			}
			// Both branches queue every config for the type whose isTrigger(value) holds; an empty
			// list queues nothing.
			if (configs.size() != 1) {
				for (BroadcastConfig config : configs) {
					if (config.isTrigger(value)) {
						NoticeHelper.getDefault().addNoticeByParams(config.getId(), params);
					}
				}
				return;
			}

			BroadcastConfig config = configs.get(0);
			if (config.isTrigger(value)) {
				NoticeHelper.getDefault().addNoticeByParams(config.getId(), params);
			}
		} catch (Throwable t) {
			logger.error("", t);
		}
	}

	/**
	 * 提交客户端邮件
	 * 
	 * @param user
	 */
	public void triggerClientMail(IUser user) {
		if (clientNotice == null) {
			return;
		}
	}

	@Override
	public int getOpenId() {
		return 516;
	}

	@Override
	public int getSWeight() {
		return 9000301;
	}

	@Override
	public void openTrigger(IUser user) {
	}

	@Override
	public void loginMsg(IUser user) {
		// Login uses get false, so it records the user on each visible notice and also pushes the
		// ones new to them.
		sendNoticeMsg(user, false);
	}

	/**
	 * 执行不发送广播的玩家Id
	 * 
	 * @param user
	 * @param remove
	 */
	public void execSkipBroadcastId(IUser user, boolean remove) {
		synchronized (skipBroadcastIds) {
			if (remove) {
				// The cast makes remove work by value, e.g. user id 5 removes the element 5 rather
				// than the element at index 5; adding skips ids already present.
				skipBroadcastIds.remove((Integer) user.getId());
			} else {
				if (!skipBroadcastIds.contains(user.getId())) {
					skipBroadcastIds.add(user.getId());
				}
			}
		}
	}
}
