/*
 * Runs the game server's startup steps in a fixed order: game logging, a schema check on Windows,
 * the player id range check, the SDK account flag, and then the other managers. Player ids are
 * split into blocks of 131072 per server, so an id divided by 131072 gives the server that owns
 * it. On first start, with no players, the auto-increment value is checked against the configured
 * server id and an initial player is created. Any thrown exception or failed check ends the
 * process with exit code -1.
 */
package com.weldavan.game.init;

import com.weldavan.game.db.user.PlayerDaoImpl;
import com.weldavan.game.db.user.PlayerProvider;
import com.weldavan.game.db.user.other.KeyValue;
import com.weldavan.game.db.user.other.KeyValueCache;
import com.weldavan.game.general.constants.UserConstants;
import com.weldavan.game.server.ServerConfigure;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.user.SDKClientManager;
import com.weldavan.game.user.service.LogicManager;
import com.weldavan.game.user.util.PlayerUtil;
import com.weldavan.game.util.GameLogUtil;
import com.weldavan.tool.CheckDBUtil;
import com.weldavan.util.PropertyUtil;
import com.weldavan.util.SensitiveWordsUtil;

import java.sql.Connection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 游戏服务器初始化
 */
public class ServiceInit {

    public void init() {
        Logger logger = LoggerFactory.getLogger(this.getClass());
        long now = System.currentTimeMillis();
        logger.info("init game service...");
        try {
            PropertyUtil.CROSS = false;

            // 游戏日志初始化
            GameLogUtil.init();

            // 检查数据库结构
            if (PropertyUtil.isWindows()) {
                // The connection is closed in finally even when the check throws.
                Connection conn = PlayerDaoImpl.getDefault().getDataSource().getConnection();
                try {
                    String value = CheckDBUtil.checkBase(conn, "com/weldavan/game/db", null);
                    // A non-null result describes a mismatch and is thrown so the outer catch
                    // exits.
                    if (value != null) {
                        throw new Exception(value);
                    }
                } finally {
                    conn.close();
                }
            }

            int count = PlayerDaoImpl.getDefault().count();
            // 第一次启动,生成初始玩家
            ServerConfigure serverConfigure = ServerInfoManager.getDefault().getServerConfigure();
            // An empty player table marks the first start.
            if (count <= 0) {
                int autoId = PlayerDaoImpl.getDefault().queryAutoIncrement();
                // Example: auto-increment 262145 divided by 131072 is 2, which passes only for
                // server id 2; a value below 131072 gives 0 and always fails.
                int sid = autoId / 131072;
                if (sid > 0 && sid == serverConfigure.getId()) {
                    logger.info("player auto_increment check ok : {}, {}, {}", serverConfigure.getId(), autoId, sid);
                } else {
                    logger.error("player auto_increment error : {}, {}, {}", serverConfigure.getId(), autoId, sid);
                    // Instead of stopping, the configured server id is passed to
                    // modifyAutoIncrement before the initial player is created.
                    PlayerDaoImpl.getDefault().modifyAutoIncrement(serverConfigure.getId());
                }

                int playerId = 0;
                try {
                    playerId = PlayerDaoImpl.getDefault().callCreate(serverConfigure.getId(), 0, "0", "0", "0",
                            UserConstants.INIT_NAME, UserConstants.INIT_ICON[0]);
                    // A non-positive id means creation failed, and the process exits.
                    if (playerId <= 0) {
                        logger.error("init player fail : {}", playerId);
                        System.exit(-1);
                    }

                    // Set to -1 on the first-start path and on the single-server path, but not
                    // when several merged server ids are configured.
                    PlayerUtil.checkTime = -1;
                    PlayerProvider.getDefault().addDefPid(playerId);
                } catch (Exception e) {
                    logger.error("init player execption : ", e);
                    System.exit(-1);
                }

            } else {
                // The owner check runs only without merged ids or with exactly one.
                if (serverConfigure.getMergeServerIds() == null || serverConfigure.getMergeServerIds().size() == 1) {
                    // 检查玩家ID所属服务器
                    int minId = PlayerDaoImpl.getDefault().queryMin();
                    // Example: smallest id 131073 gives 1; any result that is 0 or not the
                    // configured id exits.
                    int sid = minId / 131072;
                    if (sid <= 0 || sid != serverConfigure.getId()) {
                        logger.error("player auto_increment error : {}, {}, {}", serverConfigure.getId(), minId, sid);
                        System.exit(-1);
                    }

                    PlayerUtil.checkTime = -1;

                }
            }

            // SDK 账号校验标志
            KeyValue keyValue = KeyValueCache.getDefault().findByKey(1);
            // An empty value becomes "0", leaving the flag off; otherwise it is parsed as a byte
            // and any nonzero value turns on account checks. Text that is not a byte number throws
            // and exits through the outer catch.
            if (keyValue.getValue().length() == 0) {
                keyValue.setValue("0");
            } else {
                if (Byte.valueOf(keyValue.getValue()) != 0) {
                    SDKClientManager.getDefault().setAccountCode(true);
                }
            }


            // 敏感词语管理器
            SensitiveWordsUtil.getDefault().init();
            // 玩家逻辑管理器
            LogicManager.getDefault().init();
            // 服务器信息
            ServerInfoManager.getDefault().init();

            // SDK 请求类
            SDKClientManager.getDefault().init();

            // Logs the total startup time in milliseconds.
            logger.info("init game service over! use time : {}", System.currentTimeMillis() - now);
        } catch (Exception e) {
            logger.error("", e);
            // Every exception in the sequence stops the server here with code -1.
            System.exit(-1);
        }
    }

}
