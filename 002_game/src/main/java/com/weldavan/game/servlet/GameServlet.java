/*
 * Admin HTTP endpoints that operate the running game server. They reload static data and caches,
 * replace the resource-version table, and flush the save queue. They kick sessions, switch the
 * Netty server status, shut the process down, notify players of hot updates, flip static log flags
 * by reflection, end activities early, and forward commands to the cross server through
 * CrossCommsAction. Most handlers start with validate(request) and, when it fails, write the bytes
 * "invalidate code" and do nothing else. Handlers share no fields and act only through the
 * singletons they call, so the order of flush, kick and shutdown steps inside each handler is what
 * matters.
 */
package com.weldavan.game.servlet;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.db.queue.DBQueueProvider;
import com.weldavan.db.queue.DBSaveThreadPool;
import com.weldavan.game.db.data.SensitiveWordsConfigProvider;
import com.weldavan.game.db.manager.GameDataManager;
import com.weldavan.game.db.manager.GameUserManager;
import com.weldavan.game.db.user.activity.drop.DropActivityProvider;
import com.weldavan.game.db.user.activity.exchange.ExchangeActivityProvider;
import com.weldavan.game.db.user.activity.gift.GiftActivityProvider;
import com.weldavan.game.db.user.huigui.sxgl.PlayerHGSXGLMissionProvider;
import com.weldavan.game.db.user.operatemission.rebate.RebateMissionArtificialProvider;
import com.weldavan.game.db.user.operatemission.upquality.UpQualityArtificialProvider;
import com.weldavan.game.db.user.practicemission.PlayerPracticeJournalProvider;
import com.weldavan.game.db.user.road.GameRoadMissionProvider;
import com.weldavan.game.db.user.road.PlayerRoadMissionProvider;
import com.weldavan.game.general.constants.GameConstants;
import com.weldavan.game.init.CmdService;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.server.GameServerManager;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.user.ClientInfo;
import com.weldavan.game.user.SDKClientManager;
import com.weldavan.game.user.SDKLogManager;
import com.weldavan.game.user.activity.CommActivityManager;
import com.weldavan.game.user.helper.PlayerFirstActivityHelper;
import com.weldavan.game.user.helper.PlayerHelper;
import com.weldavan.game.user.helper.PlayerRechargeTotalHelper;
import com.weldavan.game.user.helper.PlayerShopHelper;
import com.weldavan.game.user.helper.TopFightHelper;
import com.weldavan.game.user.helper.UserHelper;
import com.weldavan.game.user.service.LogicManager;
import com.weldavan.game.user.util.PlayerUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.ISession;
import com.weldavan.net.netty.context.NettyServer;
import com.weldavan.net.netty.context.SpringContextLoader;
import com.weldavan.net.util.NetServiceProvider;
import com.weldavan.remote.action.RemoteServerActionFactory;
import com.weldavan.remote.action.cross.CrossCommsAction;
import com.weldavan.servlet.AbstractHandler;
import com.weldavan.util.SensitiveWordsUtil;
import com.weldavan.util.StringUtil;

import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
public class GameServlet extends AbstractHandler {
	private Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * Replaces the per-platform resource version table from a POST body shaped as a JSON array of
	 * objects with "platform" and "version" keys, then optionally pushes it to online players.
	 */
	@RequestMapping(value = "res_version.do", method = RequestMethod.POST)
	public void updateResVersion(HttpServletRequest request, HttpServletResponse response) throws Throwable {
		if (!validate(request)) {
			logger.warn("invalidate code");
			response.getOutputStream().write("invalidate code".getBytes());
			return;
		}
		try {
			String content = readStr(request);
			byte send = getByteParam(request, "send");

			logger.info("update res version : {}, {}", content, send);

			// The map is built fresh and swapped into PlayerHelper.RES_VERSION as a whole, not
			// edited in place. For example, the body [{"platform":" ios ","version":null}] yields
			// "ios" -> "".
			JSONArray array = JSONArray.parseArray(content);
			Map<String, String> map = new HashMap<String, String>();

			JSONObject jsonObject;
			String platform;
			String version;
			for (int i = 0, size = array.size(); i < size; i++) {
				jsonObject = array.getJSONObject(i);

				platform = jsonObject.getString("platform");
				version = jsonObject.getString("version");

				// A missing "platform" key makes trim() throw. The exception is caught below, the
				// reply is the exception text, and RES_VERSION keeps its old map because the
				// assignment comes after the loop.
				map.put(platform.trim(), version == null ? "" : version.trim());
			}

			PlayerHelper.RES_VERSION = map;

			// "ok" is written before the push, so if sendResVersionByOnlines throws, the reply is
			// "ok" followed by the exception text while the new table stays in place.
			response.getWriter().write("ok");

			if (send > 0) {
				PlayerUtil.sendResVersionByOnlines();
			}

		} catch (Exception e) {
			logger.error("", e);
			response.getWriter().write(StringUtil.toString(e));
		}

		// Outside the try, so both the success reply and the error text are flushed.
		response.flushBuffer();
	}

	@RequestMapping(value = "reload.do", method = RequestMethod.GET)
	public void reloadData(HttpServletRequest request, HttpServletResponse response) throws Throwable {
		if (!validate(request)) {
			logger.warn("invalidate code");
			response.getOutputStream().write("invalidate code".getBytes());
			return;
		}

		// Steps run in this fixed order. If one throws, the later ones are skipped, earlier
		// reloads stay applied, UPDATE_ATTR_TIME is not touched, and the reply is the exception
		// text.
		try {
			long start = System.currentTimeMillis();

			// 加载数据
			GameDataManager.getDefault().reload();
			LogicManager.getDefault().reload();

			PlayerShopHelper.getDefault().clearResetTime();
			GameRoadMissionProvider.getDefault().checkFuncs();
			PlayerRoadMissionProvider.getDefault().checkFuncs();
			SensitiveWordsUtil.getDefault().init();
			PlayerPracticeJournalProvider.getDefault().clearCache();
			CommActivityManager.getDefault().reloadCfg();
			PlayerHGSXGLMissionProvider.getDefault().clearCache();
			// 更新所有角色属性
			PlayerHelper.UPDATE_ATTR_TIME = System.currentTimeMillis();

			// Logs the elapsed milliseconds of the whole reload.
			logger.info("reload data : {}", (System.currentTimeMillis() - start));

			response.getWriter().write("ok");
		} catch (Exception e) {
			logger.error("", e);
			response.getWriter().write(StringUtil.toString(e));
		}

		response.flushBuffer();
	}

	@RequestMapping(value = "reload_sensitive.do", method = RequestMethod.GET)
	public void reloadSensitive(HttpServletRequest request, HttpServletResponse response) throws Throwable {

		try {
			long start = System.currentTimeMillis();

			// The sensitive-word config is loaded before SensitiveWordsUtil is re-initialised.
			// reloadData only re-initialises the util without reloading this config.
			SensitiveWordsConfigProvider.getDefault().load();
			SensitiveWordsUtil.getDefault().init();

			logger.info("reload sensitive : {}", (System.currentTimeMillis() - start));

			response.getWriter().write("ok");
		} catch (Exception e) {
			logger.error("", e);
			response.getWriter().write(StringUtil.toString(e));
		}

		response.flushBuffer();
	}

	@RequestMapping(value = "game/reload_sdk.do", method = RequestMethod.GET)
	public void reloadSDK(HttpServletRequest request, HttpServletResponse response) throws Throwable {

		try {
			long start = System.currentTimeMillis();

			// Only the SDK client configuration is reloaded, and the elapsed time is logged.
			SDKClientManager.getDefault().reload();

			logger.info("reload sdk : {}", (System.currentTimeMillis() - start));

			response.getWriter().write("ok");
		} catch (Exception e) {
			logger.error("", e);
			response.getWriter().write(StringUtil.toString(e));
		}

		response.flushBuffer();
	}

	/**
	 * 校验静态数据
	 * 
	 * @param request
	 * @param response
	 * @throws Throwable
	 */
	@RequestMapping(value = "check_data.do", method = RequestMethod.GET)
	public void checkData(HttpServletRequest request, HttpServletResponse response) throws Throwable {
		// When validation fails nothing at all is written to the response.
		if (validate(request)) {
			PrintWriter writer = response.getWriter();

			try {
				// The response writer is handed to GameDataManager, so its check report streams
				// straight into the reply. The "@ok" marker is appended only if checkData returns
				// normally, which lets a caller tell a finished check from an aborted one.
				GameDataManager.getDefault().checkData(writer);

				writer.write("\r\n@ok");

				writer.flush();

			} catch (Exception e) {
				writer.write(StringUtil.toString(e));
				writer.flush();
			}
		}
	}

	/**
	 * 安全关服
	 *
	 * @param request
	 * @param response
	 * @throws Exception
	 */
	@RequestMapping("close_game.do")
	public void closeGame(HttpServletRequest request, HttpServletResponse response) throws Exception {
		if (validate(request)) {
			// The reply is written and flushed first because the process ends with System.exit
			// below and the caller would otherwise get no answer.
			response.getOutputStream().write("OK".getBytes());
			response.flushBuffer();

			logger.warn("Safe close server start");

			// The server status is set to 6 before any shutdown step runs.
			NettyServer.getDefault().setStatus((byte) 6);

			// The save queue is flushed both before and after kickUser, so anything queued while
			// sessions close is flushed as well. The 5 second sleep precedes shutting the save
			// pool. An exception at any step skips the remaining steps but is only logged, and
			// System.exit(0) still runs.
			try {

				// 刷存储
				DBQueueProvider.getDefault().flush();

				// 踢人
				kickUser();

				// 刷存储
				DBQueueProvider.getDefault().flush();

				// 停休眠
				Thread.sleep(5000);

				// 关闭数据保存线程池
				DBSaveThreadPool.getDefault().shutdown();

				// 关闭CmdService线程池
				CmdService.getDefault().shutdown();

				/** 关闭日志线程 */
				SDKLogManager.getDefault().shutdown();

				/** 关闭spring容器 */
				SpringContextLoader.close();

				/**
				 * spring 容器没有关闭 注解 @PreDestroy 需要手动关闭
				 */
				Thread.sleep(1000);
				// Runs after close() and a 1 second pause so that destroy callbacks on the context
				// run as well.
				SpringContextLoader.getContext().destroy();
			} catch (Exception e) {
				logger.error("", e);
			}

			logger.warn("Safe close game server Done!");

			System.exit(0);

		} else {
			logger.warn("invalidate code");
			response.getOutputStream().write("invalidate code".getBytes());
		}
	}

	private void kickUser() {
		// With no sessions (null or empty) it returns at once.
		Collection<ISession> players = NetServiceProvider.getDefault().getAllSession();
		if (players == null || players.isEmpty()) {
			return;
		}

		// 踢人，通知用户
		for (ISession p : players) {
			// Each close has its own try, so one failing session is logged and the loop goes on to
			// the rest.
			try {
				p.close(true, true);

			} catch (Exception ex) {
				logger.error("{}", p, ex);
			}
		}
	}

	/**
	 * 安全断开服务器连接，不关服
	 *
	 * @param request
	 * @param response
	 * @throws Exception
	 */
	@RequestMapping("break_connect.do")
	public void breakConnect(HttpServletRequest request, HttpServletResponse response) throws Exception {
		if (validate(request)) {
			response.getOutputStream().write("OK".getBytes());
			response.flushBuffer();

			logger.warn("break game server connect start ....");

			// Status 6 holds while sessions are kicked and the queue is flushed synchronously. It
			// is then set to 4 outside the try, so 4 is applied even if kicking or flushing
			// throws.
			NettyServer.getDefault().setStatus((byte) 6);

			try {
				// 踢人
				kickUser();

				// 刷存储
				DBQueueProvider.getDefault().syncFlush();

			} catch (Exception e) {
				logger.error("", e);
			}

			NettyServer.getDefault().setStatus((byte) 4);

			logger.warn("break game server connect end ");

		} else {
			logger.warn("invalidate code");
			response.getOutputStream().write("invalidate code".getBytes());
		}

	}

	/**
	 * 安全相开游戏服务器连接
	 * 
	 * @param request
	 * @param response
	 * @throws Exception
	 */
	@RequestMapping("open_connect.do")
	public void openConnect(HttpServletRequest request, HttpServletResponse response) throws Exception {
		if (validate(request)) {
			response.getOutputStream().write("OK".getBytes());
			response.flushBuffer();

			logger.warn("open game server connect start ....");

			// Only the status changes, to 2. Sessions kicked earlier are not restored and must
			// reconnect themselves.
			NettyServer.getDefault().setStatus((byte) 2);

			logger.warn("open game server connect end ");

		} else {
			logger.warn("invalidate code");
			response.getOutputStream().write("invalidate code".getBytes());
		}
	}

	/**
	 * 游戏服务器数据异步刷存储数据库
	 * 
	 * @param request
	 * @param response
	 * @throws Exception
	 */
	@RequestMapping("flush_server_data.do")
	public void flushServerData(HttpServletRequest request, HttpServletResponse response) throws Exception {
		if (validate(request)) {
			// "OK" is sent before syncFlush starts, so it does not report whether the flush
			// succeeded. Failures appear only in the log.
			response.getOutputStream().write("OK".getBytes());
			response.flushBuffer();

			logger.warn("flush game server data start ....");

			try {
				// 刷存储
				DBQueueProvider.getDefault().syncFlush();

			} catch (Exception e) {
				logger.error("", e);
			}

			logger.warn("flush game server data end ");

		} else {
			logger.warn("invalidate code");
			response.getOutputStream().write("invalidate code".getBytes());
		}
	}

	/**
	 * 通知跨服服务器开始刷存储
	 * 
	 * @param request
	 * @param response
	 * @throws Exception
	 */
	@RequestMapping(value = "flush_cross_data.do", method = RequestMethod.GET)
	public void flushCrossData(HttpServletRequest request, HttpServletResponse response) throws Exception {

		if (validate(request)) {

			try { // 跨服刷存储操作
				CrossCommsAction action = RemoteServerActionFactory.getDefault()
						.getCrossRemote(CrossCommsAction.class);

				// The cross server's reply text is passed through unchanged, and a null reply
				// becomes "OK". On an exception the caller gets the exception text instead.
				String msg = action.flushSaveData();
				if (msg == null) {
					msg = "OK";
				}

				response.getOutputStream().write(msg.getBytes());
				response.flushBuffer();
			} catch (Exception e) {
				logger.error("", e);

				response.getOutputStream().write(StringUtil.toString(e).getBytes());
				response.flushBuffer();
			}

		} else {
			logger.warn("invalidate code");
			response.getOutputStream().write("invalidate code".getBytes());
		}
	}

	/**
	 * 通知跨服服务器重新加载数据
	 * 
	 * @param request
	 * @param response
	 * @throws Exception
	 */
	@RequestMapping(value = "reload_cross.do", method = RequestMethod.GET)
	public void reloadCrossData(HttpServletRequest request, HttpServletResponse response) throws Exception {

		if (validate(request)) {

			try { // 跨服重载数据操作
				CrossCommsAction action = RemoteServerActionFactory.getDefault()
						.getCrossRemote(CrossCommsAction.class);

				// A null reply becomes "OK". When the remote call throws, the error is only logged
				// and the caller receives an empty body.
				String msg = action.reloadData();
				if (msg == null) {
					msg = "OK";
				}

				response.getOutputStream().write(msg.getBytes());
				response.flushBuffer();
			} catch (Exception e) {
				logger.error("", e);
			}

		} else {
			logger.warn("invalidate code");
			response.getOutputStream().write("invalidate code".getBytes());
		}

	}

	/**
	 * 更新game 缓存的server 信息时间
	 * 
	 * @param request
	 * @param response
	 * @throws Throwable
	 */
	@RequestMapping(value = "game/server/update.do", method = RequestMethod.GET)
	public void updateServerNotice(HttpServletRequest request, HttpServletResponse response) throws Throwable {
		if (validate(request)) {
			logger.info("update server cache time....");

			// The cache time is updated before the configs are loaded. Neither call is inside a
			// try, so an exception leaves this method without a written reply.
			ServerInfoManager.getDefault().updateInfoCacheTime();
			ServerInfoManager.getDefault().loadServerConfigs();

			response.getOutputStream().write("OK".getBytes());
			response.flushBuffer();
		} else {
			logger.warn("invalidate code");
			response.getOutputStream().write("invalidate code".getBytes());
		}
	}

	/**
	 * 清除指定Provider的缓存数据
	 * 
	 * @param request
	 * @param response
	 * @throws Throwable
	 */
	@SuppressWarnings("unchecked")
	@RequestMapping(value = "clear_provider.do", method = RequestMethod.POST)
	public void clearProvider(HttpServletRequest request, HttpServletResponse response) throws Throwable {
		try {
			// The body is a JSON array of {"className", "init"} objects. getBooleanValue yields
			// false when "init" is absent.
			String content = readStr(request);

			logger.info("clear provider : {}", content);

			// 保存一下缓存数据
			DBQueueProvider.getDefault().flush();

			JSONArray jsonArray = JSONObject.parseArray(content);
			JSONObject jsonObj;

			String className;
			boolean init;
			Class<?> cls;

			for (int i = 0, size = jsonArray.size(); i < size; i++) {
				jsonObj = jsonArray.getJSONObject(i);

				className = jsonObj.getString("className");
				init = jsonObj.getBooleanValue("init");
				// An unknown class name throws ClassNotFoundException. It is caught below with
				// reply code -1, and providers already cleared by earlier entries stay cleared.
				cls = Class.forName(className);

				GameUserManager.getDefault().clearProvider(cls, init);
			}

			sendToClient(response, createJsonMsg((short) 0, "ok"));

		} catch (Throwable e) {
			logger.error("", e);
			sendToClient(response, createJsonMsg((short) -1, StringUtil.toString(e)));
		}
	}

	/**
	 * 设置日志
	 * 
	 * @param request
	 * @param response
	 * @throws Throwable
	 */
	@SuppressWarnings("unchecked")
	@RequestMapping(value = "change_log.do", method = RequestMethod.POST)
	public void changeLog(HttpServletRequest request, HttpServletResponse response) throws Throwable {
		if (!validate(request)) {
			logger.warn("invalidate code");
			response.getOutputStream().write("invalidate code".getBytes());
			return;
		}
		try {
			String content = readStr(request);

			logger.info("change log : {}", content);

			// Expects one object with "className" plus one boolean per static field to set, for
			// example {"className":"a.b.Flags","battle":true,"foo":false}. Here battle becomes
			// true and foo, if no such field exists, is logged as not found and skipped.
			JSONObject json = JSONObject.parseObject(content);

			String className = json.getString("className");

			Class<?> cls = Class.forName(className);

			Map<String, Field> fieldMap = new HashMap<String, Field>();
			// Walks the class and each superclass below Object. Because superclass fields are put
			// later, a name declared at both levels resolves to the superclass field.
			while (cls != Object.class) {
				Field[] fields = cls.getDeclaredFields();
				for (Field field : fields) {
					fieldMap.put(field.getName(), field);
				}

				cls = cls.getSuperclass();
			}

			Field field = null;

			Boolean isOpen;
			for (String name : json.keySet()) {
				if (name.equals("className")) {
					continue;
				}

				field = fieldMap.get(name);

				if (field == null) {
					logger.error("not found log : {}", name);

					continue;
				}

				isOpen = json.getBoolean(name);

				// set(null, ...) only works on static fields that are accessible from here, since
				// setAccessible is never called. A mismatched or null value for a primitive field
				// throws, and fields set before that point keep their new values.
				field.set(null, isOpen);
			}

			sendToClient(response, createJsonMsg((short) 0, "ok"));

		} catch (Throwable e) {
			logger.error("", e);
			sendToClient(response, createJsonMsg((short) -1, StringUtil.toString(e)));
		}
	}

	/**
	 * 执行指令
	 * 
	 * @param request
	 * @param response
	 * @throws Throwable
	 */
	@RequestMapping(value = "game/server/exec_mothed.do", method = RequestMethod.POST)
	public void execMothed(HttpServletRequest request, HttpServletResponse response) throws Throwable {
		if (validate(request)) {
			response.getOutputStream().write("OK".getBytes());
			response.flushBuffer();
		} else {
			logger.warn("invalidate code");
			response.getOutputStream().write("invalidate code".getBytes());
		}
	}

	/**
	 * gm 读取games_server的serverConfig 表所有数据
	 * 
	 * @param request
	 * @param response
	 * @throws Exception
	 */
	@RequestMapping(value = "game/get_server_configs.do", method = RequestMethod.GET)
	public void getServerConfigs(HttpServletRequest request, HttpServletResponse response) throws Exception {
		ServerInfoManager.getDefault().loadServerConfigs();
	}

	/**
	 * 热更通知
	 * 
	 * @param request
	 * @param response
	 * @throws Throwable
	 */
	@RequestMapping(value = "hot_notice.do", method = RequestMethod.GET)
	public void hotNotice(HttpServletRequest request, HttpServletResponse response) throws Throwable {
		if (!validate(request)) {
			logger.warn("invalidate code");
			response.getOutputStream().write("invalidate code".getBytes());
			return;
		}
		try {
			// Only values above 1 mean close. For example, close=1 sends the notice without
			// disconnecting anyone, and close=2 disconnects and evicts every player.
			boolean isClose = (getByteParam(request, "close") > 1);

			long start = System.currentTimeMillis();

			// 刷存储，需要下线，等下线数据保存
			DBQueueProvider.getDefault().flush();

			// 获取所有在线玩家
			List<IUser> users = UserHelper.getDefault().getOnlines();

			// users is taken once at the start, and its size is what the final log line reports.
			// In close mode each user is notified and closed, marked offline and evicted from the
			// user cache; otherwise users only get the HOT_NOTICE command.
			if (!users.isEmpty()) {
				for (IUser user : users) {

					if (isClose) {
						// 通知并且关闭连接
						CmdUtils.sendAndClose(user, GameConstants.HOT_NOTICE);
						user.offline();

						logger.info("remote player cache : {}", user.getId());

						UserHelper.getDefault().removeUser(user.getId());
					} else {
						// 通知热更信息
						CmdUtils.sendCMD(user, GameConstants.HOT_NOTICE);
					}
				}
			}

			// Close mode then flushes the offline saves and sweeps all cached users, including
			// offline ones. The final flush runs only when that cache list was non-empty.
			if (isClose) {
				// 刷存储，等下线数据保存
				DBQueueProvider.getDefault().flush();

				// 清除离线玩家缓存
				List<IUser> list = UserHelper.getDefault().getCacheUsers();

				if (!list.isEmpty()) {
					for (IUser user : list) {
						// A cached user can still be online here, for example after logging in
						// during the first pass, so it is closed before eviction.
						if (user.isOnline()) {
							// 通知并且关闭连接
							CmdUtils.sendAndClose(user, GameConstants.HOT_NOTICE);
							user.offline();
						}

						logger.info("remote player cache : {}", user.getId());

						UserHelper.getDefault().removeUser(user.getId());
					}

					// 刷存储，等下线数据保存
					DBQueueProvider.getDefault().flush();
				}
			}

			logger.info("hot notice : {}, {}", users.size(), (System.currentTimeMillis() - start));

			response.getWriter().write("ok");
		} catch (Exception e) {
			logger.error("", e);
			response.getWriter().write(StringUtil.toString(e));
		}

		response.flushBuffer();
	}

	/**
	 * 清除跨服数据。
	 * @param request
	 * @param response
	 * @throws Throwable
	 */
	@RequestMapping(value = "/game/clear_cross.do", method = RequestMethod.GET)
	public void clearCross(HttpServletRequest request, HttpServletResponse response) throws Throwable {
		// The reply is sent from finally, so the caller gets "ok" or the exception text whether or
		// not the cross call succeeds.
		String msg = "ok";

		try {

			// Clears the cross server data of this server's own id only; no request parameter
			// picks the server.
			int serverId = ServerInfoManager.getDefault().getServerId();

			logger.info("clear cross : {}, {}", request.getRemoteAddr(), serverId);

			CrossCommsAction action = RemoteServerActionFactory.getDefault()
					.getCrossRemote(CrossCommsAction.class);
			action.clearAllCrossData(serverId);

		} catch (Throwable e) {
			logger.error("", e);
			msg = StringUtil.toString(e);

		} finally {
			sendToClient(response, msg);
		}
	}

	/**
	 * 上传serverInfo数据
	 * @param request
	 * @param response
	 * @throws Throwable
	 */
	@RequestMapping(value = "/game/upload_serverInfo.do", method = RequestMethod.POST)
	public void uploadServerInfoCross(HttpServletRequest request, HttpServletResponse response) throws Throwable {
		String msg = "ok";

		try {
			String content = readStr(request);
			logger.info("{}",content);
			JSONObject jsonObj = JSONObject.parseObject(content);
			int serverId = ServerInfoManager.getDefault().getServerId();

			String serverName = jsonObj.getString("serverName");
			// getLongValue gives 0 when "openTime" is missing, and that 0 is still sent to the
			// cross server.
			long openTime = jsonObj.getLongValue("openTime");

			logger.info("upload serverInfo : {}, {}", openTime, serverName);
			// When the cross server is not running the reply is "error" and nothing is sent. The
			// return still passes through finally, which writes the reply.
			if (!GameServerManager.isCrossRunning()){
				msg = "error";
				return;
			}
			// 通知远程跨服服务器修改serverInfo数据
			CrossCommsAction action = RemoteServerActionFactory.getDefault()
					.getCrossRemote(CrossCommsAction.class);
			action.uploadServerInfo(serverId, openTime, serverName);
		} catch (Throwable e) {
			logger.error("", e);
			// Any failure is reported only as "error"; the exception text stays in the log.
			msg = "error";
		} finally {
			sendToClient(response, msg);
		}

	}

	/**
	 * 提前结束活动
	 * 
	 * @param request
	 * @param response
	 * @throws Throwable
	 */
	@RequestMapping(value = "game/early_termination.do", method = RequestMethod.GET)
	public void earlyTermination(HttpServletRequest request, HttpServletResponse response) throws Throwable {
		if (!validate(request)) {
			logger.warn("invalidate code");
			response.getOutputStream().write("invalidate code".getBytes());
			return;
		}
		String msg = "ok";

		try {
			short actType = getShortParam(request, "actType");
			short playWay = getShortParam(request, "playWay");
			logger.info("early termination {}, {}", actType, playWay);

			// 32767 (Short.MAX_VALUE) ends every kind listed in the first branch, and 0 ends
			// nothing locally. The codes 1, 2, 4, 6, 7, 8, -1 and -2 each end one specific
			// activity. Any other code goes to CommActivityManager, so actType=5 calls
			// earlyTermination(5).
			if (actType == 32767) {
				// 全部活动：通用活动提前结束
				CommActivityManager.getDefault().earlyTerminationAll();
				// 返利活动
				RebateMissionArtificialProvider.getDefault().earlyTermination();
				// 升品质活动
				UpQualityArtificialProvider.getDefault().earlyTermination();
				// 累计充值排行
				PlayerRechargeTotalHelper.getDefault().earlyTermination();
				// 兑换
				ExchangeActivityProvider.getDefault().earlyTermination();
				// 掉落
				DropActivityProvider.getDefault().earlyTermination();
				// 礼包
				GiftActivityProvider.getDefault().earlyTermination();
				// 首抽大礼
				PlayerFirstActivityHelper.getDefault().earlyTermination();
				// 占星斗法
				TopFightHelper.getDefault().earlyTermination();
			} else if (actType != 0) {
				// 单个运营活动
				if (actType == 1) {
					// 返利活动
					RebateMissionArtificialProvider.getDefault().earlyTermination();
				} else if (actType == 2) {
					// 升品质活动
					UpQualityArtificialProvider.getDefault().earlyTermination();
				} else if (actType == 4) {
					// 累计充值排行
					PlayerRechargeTotalHelper.getDefault().earlyTermination();
				} else if (actType == 6) {
					// 兑换
					ExchangeActivityProvider.getDefault().earlyTermination();
				} else if (actType == 7) {
					// 掉落
					DropActivityProvider.getDefault().earlyTermination();
				} else if (actType == 8) {
					// 礼包
					GiftActivityProvider.getDefault().earlyTermination();
				} else if (actType == -1) {
					// 首抽大礼
					PlayerFirstActivityHelper.getDefault().earlyTermination();
				} else if (actType == -2) {
					// 占星斗法
					TopFightHelper.getDefault().earlyTermination();
				} else {
					// 通用活动提前结束
					CommActivityManager.getDefault().earlyTermination(actType);
				}
			}

			// Independent of actType, so one request can end a local activity and a cross play
			// mode together. A failure here replies "error", but local terminations already done
			// remain.
			if (playWay != 0) {
				// 通知远程跨服服务器提前结束玩法
				CrossCommsAction action = RemoteServerActionFactory.getDefault()
						.getCrossRemote(CrossCommsAction.class);
				action.earlyTermination(ServerInfoManager.getDefault().getServerId(), playWay);
			}
		} catch (Throwable e) {
			logger.error("", e);
			msg = "error";
		} finally {
			sendToClient(response, msg);
		}
	}

	/**
	 * 打印玩家渠道客户端信息日志
	 *
	 * @param request
	 * @param response
	 * @throws Exception
	 */
	@RequestMapping(value = "game/other/check_up_ch_log.do", method = RequestMethod.GET)
	public void checkUpCHLog(HttpServletRequest request, HttpServletResponse response) throws Exception {
		String msg = "ok";
		try {
			// A missing or non-numeric playerId throws NumberFormatException, which is caught and
			// returned as text.
			int playerId = Integer.valueOf(request.getParameter("playerId"));
			SDKClientManager sdkManager = SDKClientManager.getDefault();
			// A non-positive id and an unknown player are logged separately. A known player with
			// no client info logs nothing, and every case replies "ok" unless something throws.
			if(playerId > 0){
				IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
				if(user != null){
					ClientInfo clientInfo = (ClientInfo)user.getClientInfo();
					if(clientInfo != null){
						logger.info("check_up_ch_log : playerId={}, authType={}, isIntranet={}, clientInfo={}",playerId, sdkManager.getAuthType(),
								clientInfo.isIntranet(), clientInfo.toString());
					}
				}else{
					logger.info("check_up_ch_log_user_err : playerId={}, authType={}",playerId, sdkManager.getAuthType());
				}
			}else{
				logger.info("check_up_ch_log_player_err : playerId={}, authType={}",playerId, sdkManager.getAuthType());
			}

		} catch (Throwable e) {
			logger.error("", e);
			msg = StringUtil.toString(e);
		} finally {
			sendToClient(response, msg);
		}
	}
}
