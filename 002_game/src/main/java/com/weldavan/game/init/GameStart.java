package com.weldavan.game.init;

import com.weldavan.game.db.manager.PlayWayManager;
import com.weldavan.game.db.user.server.ServerMailProvider;
import com.weldavan.game.remote.CrossBootstarp;
import com.weldavan.game.server.ChatManager;
import com.weldavan.game.server.ExclusiveBenefitsManager;
import com.weldavan.game.server.GameServerManager;
import com.weldavan.game.server.RechargeManager;
import com.weldavan.game.server.SensitiveWordsManager;
import com.weldavan.game.server.SmallGameManager;
import com.weldavan.game.user.AsyncManager;
import com.weldavan.game.user.activity.ActivityHelper;
import com.weldavan.game.user.helper.GodFightHelper2;
import com.weldavan.game.user.helper.GuildBossHelper;
import com.weldavan.game.user.helper.GuildRelicHelper;
import com.weldavan.game.user.helper.GuildSiegeHelper;
import com.weldavan.game.user.service.GameCommService;
import com.weldavan.game.user.helper.NoticeHelper;
import com.weldavan.game.user.helper.PlayerFirstActivityHelper;
import com.weldavan.game.user.helper.PlayerLianXuHelper;
import com.weldavan.net.msg.SpringProvider;
import com.weldavan.net.netty.context.NettyServer;
import com.weldavan.net.netty.context.SpringContextLoader;
import com.weldavan.servlet.AbstractHandler;
import com.weldavan.servlet.HttpServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.support.AbstractApplicationContext;

/**
 * 游戏服务器启动: loads the Spring context from the classpath (applicationContext.xml and the files
 * it imports; the settings are global.config's keys, a system property of the same name wins),
 * then starts the game in the order the code needs. The listeners' settings are set by server.xml.
 */
public class GameStart {

	private static final Logger logger = LoggerFactory.getLogger(GameStart.class);

	private String tcpHost;
	private int tcpPort;
	private int httpPort;
	private String version;
	private String adminCode;

	public static void main(String[] args) {
		try {
			AbstractApplicationContext context = SpringContextLoader.load("classpath:applicationContext.xml");
			context.getBean(GameStart.class).start(context);
		} catch (Throwable e) {
			logger.error("start game server fail", e);
			System.exit(-1);
		}
	}

	/**
	 * The context has loaded the design data (static_cache.xml, service.xml), set the hosts and the
	 * server id (server_conf.xml) and registered the handlers, gifts and activities (ContextListener).
	 */
	public void start(AbstractApplicationContext context) throws Throwable {
		long now = System.currentTimeMillis();
		new ServiceInit().init();
		CmdService.getDefault().init();
		CrossBootstarp.getDefault().init();

		new AsyncManager().init();
		ServerMailProvider.getDefault().init();
		ChatManager.getDefault().init();
		ExclusiveBenefitsManager.getDefault().init();
		RechargeManager.getDefault().init();
		SensitiveWordsManager.getDefault().init();
		SmallGameManager.getDefault().init();
		NoticeHelper.getDefault().init();
		ActivityHelper.getDefault().init();
		GodFightHelper2.getDefault().init();
		PlayWayManager.getDefault().setCommService(GameCommService.getDefault());
		GuildSiegeHelper.getDefault().init();
		GuildRelicHelper.getDefault().init();
		GuildBossHelper.getDefault().init();
		PlayerFirstActivityHelper.getDefault().init();
		PlayerLianXuHelper.getDefault().init();

		AbstractHandler.setValidateCode(adminCode);
		HttpServer.getDefault().start(httpPort, context);
		// status 2 once listening
		NettyServer.getDefault().start(tcpHost, tcpPort, version, CmdService.getDefault());
		SpringProvider.getDefault().setRunning(true);

		// After running: its first task, the upload of the server ids, is refused before.
		GameServerManager.getDefault().init();
		logger.info("game server start : {}:{}, http {}, {}ms", tcpHost, NettyServer.getDefault().getPort(), httpPort,
				System.currentTimeMillis() - now);
	}

	public void setTcpHost(String tcpHost) {
		this.tcpHost = tcpHost;
	}

	public void setTcpPort(int tcpPort) {
		this.tcpPort = tcpPort;
	}

	public void setHttpPort(int httpPort) {
		this.httpPort = httpPort;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setAdminCode(String adminCode) {
		this.adminCode = adminCode;
	}
}
