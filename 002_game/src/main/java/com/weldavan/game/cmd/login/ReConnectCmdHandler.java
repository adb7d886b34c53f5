/*
 * Reattaches a client to its user after a dropped connection, with the same opening steps as the
 * regular login: server id resolution with the merged-server check, request validation, client
 * info with IP fallback, the SDK check and bans. It then closes any other active session of the
 * account, either with an OTHER_LOGIN notice or silently, loads the user and passes it to
 * UserHelper.reconnect. The registration, registration-in-progress, unsubscribe and anti-addiction
 * steps of the login path are not run here.
 */
package com.weldavan.game.cmd.login;

import com.weldavan.game.cmd.BeforeLogonCmdHandler;
import com.weldavan.game.general.constants.GameConstants;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SLoginMsg;
import com.weldavan.game.server.ServerConfigure;
import com.weldavan.game.server.ServerInfo;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.user.BanDeviceInfo;
import com.weldavan.game.user.BanInfo;
import com.weldavan.game.user.ClientInfo;
import com.weldavan.game.user.helper.UserHelper;
import com.weldavan.game.user.util.PlayerUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

import java.net.InetSocketAddress;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 断线重连命令处理类
 */
@CmdDeclare(cmdCode = 260,
    requestClass = C2SLoginMsg.ReConnectRequest.class)
public class ReConnectCmdHandler extends BeforeLogonCmdHandler<C2SLoginMsg.ReConnectRequest> {

  private Logger logger = LoggerFactory.getLogger(this.getClass());
  private UserHelper userHelper = UserHelper.getDefault();

  @Override
  protected void doHandle(ISession session, CommandMessage message,
      C2SLoginMsg.ReConnectRequest request) throws Throwable {

    updateKey(session);

    int nowServerId = 0;
    ServerInfo serverInfo = ServerInfoManager.getDefault().getServerInfo();
    if (serverInfo != null) {
      nowServerId = serverInfo.getServerId();
    }
    ServerConfigure config = ServerInfoManager.getDefault().getServerConfigure();
    if (config != null && config.getMergeServerIds() != null && config.getMergeServerIds().size() > 0) {
      if (!config.hasMergeServerId(request.getServerId())) {
        logger.error("服务器Id:{}不属于当前合服{}", request.getServerId(), config.getMergeServerIds());
        sendErrorMsg(session, (short) 268);
        session.write(GameConstants.SERVER_LIST);
        return;
      }
      nowServerId = request.getServerId();
    }

    // 校验断线重连
    short code = PlayerUtil.checkReConnect(request, serverInfo);
    // Unlike login, the error code goes out first and every failure is followed by a second
    // message: SERVER_FULL for 265, SERVER_LIST for any other code.
    if (code != 0) {
      sendErrorMsg(session, code);
      if (code == 265) {
        session.write(GameConstants.SERVER_FULL);
      } else {
        session.write(GameConstants.SERVER_LIST);
      }
      return;
    }

    // 创建客户端信息
    ClientInfo clientInfo = PlayerUtil.createClientInfo(request);

    // 如果没有ip取session的IP
    if (clientInfo.getIP() == null || clientInfo.getIP().length() < 1
        || clientInfo.getIP().equals("NAN") || clientInfo.getIP().equals("NULL")) {
      InetSocketAddress address = (InetSocketAddress) session.remoteAddress();
      if (address != null) {
        clientInfo.setIP(address.getHostString());
      }
    }

    // 设置该连接的会话信息
    setClientInfo(session, clientInfo);

    // sdk渠道校验
    code = PlayerUtil.checkSDK(session, clientInfo, true);
    // A zero id fails with no test-mode exception here, and checkSDK is called with true where
    // login passes false; the need-code reply goes through CmdUtils.sendCMD instead of a direct
    // write.
    if (clientInfo.getId() == 0) {
      if (code == -120) {
        CmdUtils.sendCMD(session, GameConstants.NEED_ACCOUNT_CODE);
      } else {
        session.write(GameConstants.VALIDATE_FAILE_MSG); // SDK VALIDAT ERROR
      }
      logger.error("check client msg error : {}", request);
      return;
    }

    // 设备封号判断
    BanDeviceInfo banDeviceInfo = clientInfo.getBanDeviceInfo();
    if (banDeviceInfo != null && banDeviceInfo.isEnabled()) {
      logger.error("deviceid is ban ：{}, {}", request.getDeviceid(), request.getAccountId());
      sendErrorMsg(session, (short) 269);
      session.write(GameConstants.SERVER_LIST);
      return;
    }

    // 用户封号判断
    BanInfo banInfo = clientInfo.getBanInfo();
    if (banInfo != null && banInfo.isEnabled()) {
      logger.error("account is ban ：" + request.getAccountId());
      sendErrorMsg(session, (short) 269);
      session.write(GameConstants.SERVER_LIST);
      return;
    }

    // As in login, the session ids are set only after all checks pass.
    setAccountId(session, clientInfo.getId());
    setUserId(session, request.getAccountId());

    // 断开旧的session
    IUser oldUser = userHelper.getOnlineByAccountId(clientInfo.getId(), nowServerId);
    // Only an old session that is active and has a different id from this one is closed; a
    // reconnect on the same session leaves it alone.
    if (oldUser != null && oldUser.getClientInfo() != null) {
      // 断开连接
      if (oldUser.getSession() != null && oldUser.getSession().isActive()
          && oldUser.getSession().getId().equals(session.getId()) == false) {
        // 判断需不需要断开  ServerSwitch id = 15
        boolean otherLogin = ServerSwitchManager.getDefault().isOpen(15);
        // With switch 15 closed, otherLogin becomes true only when both sockets' host strings are
        // known and differ; any exception while comparing is ignored and counts as the same host.
        if (!otherLogin) {
          try {
            ISession oldSession = oldUser.getSession();
            if (oldSession != null) {
              InetSocketAddress otherAddress = (InetSocketAddress) session.remoteAddress();
              InetSocketAddress oldAddress = (InetSocketAddress) oldSession.remoteAddress();
              if (otherAddress != null && oldAddress != null
                  && otherAddress.getHostString().equals(oldAddress.getHostString()) == false) {
                otherLogin = true;
              }
            }
  
          } catch (Throwable t) {
            // ignore
          }
        }
        // Two different hosts, or switch 15 open, send OTHER_LOGIN before closing; the same host
        // closes the old session without notice.
        if (otherLogin) {
          CmdUtils.sendAndClose(oldUser.getSession(), GameConstants.OTHER_LOGIN);
        } else {
          CmdUtils.close(oldUser.getSession());
        }
      }
    }

    // 获取用户
    IUser user = userHelper.getUserByAccountId(clientInfo.getId(), nowServerId, true);
    // Unlike login, a missing user is answered with error 271 before reconnect is attempted.
    if (user == null) {
      sendErrorMsg(session, (short) 271);
      return;
    }
    
    // 重新连接
    userHelper.reconnect(user, clientInfo, session);

  }

}
