/*
 * Runs the regular login for a session that is not yet logged on, as a chain of checks in which
 * each failure sends an error code, usually followed by a fixed reply such as the server list, and
 * stops. The order is: key refresh, working out the effective server id, request validation,
 * client info with an IP fallback, the SDK check, device and account bans, then the
 * registration-in-progress and unsubscribe checks, then registration. Only after these does it
 * close any other live session of the same account, load the user, apply the anti-addiction check
 * and hand off to UserHelper.login, with a logging flag set for the duration.
 */
package com.weldavan.game.cmd.login;

import com.weldavan.game.cmd.BeforeLogonCmdHandler;
import com.weldavan.game.general.constants.GameConstants;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SLoginMsg;
import com.weldavan.game.server.ServerConfigure;
import com.weldavan.game.server.ServerInfo;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.user.BanDeviceInfo;
import com.weldavan.game.user.BanInfo;
import com.weldavan.game.user.ClientInfo;
import com.weldavan.game.user.helper.PlayerHelper;
import com.weldavan.game.user.helper.PlayerSenvenDayHelper;
import com.weldavan.game.user.helper.PlayerUnsubscribeHelper;
import com.weldavan.game.user.helper.UserHelper;
import com.weldavan.game.user.util.PlayerUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.game.util.GameLogUtil;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

import java.net.InetSocketAddress;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 常规登录命令处理类
 */
@CmdDeclare(cmdCode = 257, requestClass = C2SLoginMsg.LoginMsg.class)
public class LoginCmdHandler extends BeforeLogonCmdHandler<C2SLoginMsg.LoginMsg> {

  private Logger logger = LoggerFactory.getLogger(this.getClass());
  private UserHelper userHelper = UserHelper.getDefault();
  
  @Override
  protected void doHandle(ISession session, CommandMessage message,
      C2SLoginMsg.LoginMsg request) throws Throwable {

    // 更新密钥
    updateKey(session);
    // nowServerId stays 0 if no ServerInfo is loaded; otherwise it starts as this server's own id.
    int nowServerId = 0;
    ServerInfo serverInfo = ServerInfoManager.getDefault().getServerInfo();
    if (serverInfo != null) {
      nowServerId = serverInfo.getServerId();
    }
    ServerConfigure config = ServerInfoManager.getDefault().getServerConfigure();
    // When the configure lists merged server ids, the requested server id must be among them, and
    // it then replaces nowServerId, so a player asking for merged server 5 on host server 1 is
    // looked up under 5.
    if (config != null && config.getMergeServerIds() != null && config.getMergeServerIds().size() > 0) {
      if (!config.hasMergeServerId(request.getServerId())) {
        logger.error("服务器Id:{}不属于当前合服{}", request.getServerId(), config.getMergeServerIds());
        sendErrorMsg(session, (short) 268);
        session.write(GameConstants.SERVER_LIST);
        return;
      }
      nowServerId = request.getServerId();
    }
    
    // 检查登录信息
    short result = PlayerUtil.checkLogin(request, serverInfo);
    // Zero means the request passed; for 265 SERVER_FULL is written before the error code.
    if (result != 0) {
      if (result == 265) {
        session.write(GameConstants.SERVER_FULL);
      }
      sendErrorMsg(session, result);
      return;
    }

    // 创建登录信息
    ClientInfo clientInfo = PlayerUtil.createClientInfo(request);

    // 如果没有ip取session的IP
    if (clientInfo.getIP() == null || clientInfo.getIP().length() < 1
        || clientInfo.getIP().equals("NAN") || clientInfo.getIP().equals("NULL")) {
      // Falls back to the socket's host string when the client reported no IP, an empty one, or
      // the literal "NAN" or "NULL".
      InetSocketAddress address = (InetSocketAddress) session.remoteAddress();
      if (address != null) {
        clientInfo.setIP(address.getHostString());
      }
    }

    // 设置该连接的会话信息
    setClientInfo(session, clientInfo);

    // sdk渠道校验
    short code = PlayerUtil.checkSDK(session, clientInfo, false);
    // The SDK code alone does not stop login: only a zero account id outside test mode does, so a
    // test client with id 0 carries on. Code -120 sends NEED_ACCOUNT_CODE, which
    // UseAccountCodeHandler follows up; anything else sends VALIDATE_FAILE_MSG.
    if (clientInfo.getId() == 0 && clientInfo.isTest() == false) {
      if (code == -120) {
        session.write(GameConstants.NEED_ACCOUNT_CODE);
      } else {
        session.write(GameConstants.VALIDATE_FAILE_MSG);
      }
      
      logger.error("check client msg error : {}, {}", code, request);
      return;
    }

    // 设备封号判断
    BanDeviceInfo banDeviceInfo = clientInfo.getBanDeviceInfo();
    // The device ban is checked before the account ban; both answer with 269 and the server list.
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
    
    // 正在注册
    if(userHelper.isRegistting(clientInfo.getId())) {
      logger.error("account is registting ：" + request.getAccountId());
      sendErrorMsg(session, (short) 35);
      session.write(GameConstants.SERVER_LIST);
      return;
    }

    // 是否执行注销操作
    if (PlayerUnsubscribeHelper.getDefault().isExecUnsubscribe(clientInfo.getId())) {
      logger.error("account is exec unsubcribe ：{}, {}", request.getAccountId(),clientInfo.getId());
      sendErrorMsg(session, (short) 509);
      session.write(GameConstants.SERVER_LIST);
      return;
    }

    // These are stored on the session only after every check has passed; the session's user id is
    // set from the request's account id, while the account id is the resolved client id.
    setAccountId(session, clientInfo.getId());
    setUserId(session, request.getAccountId());

    // 用户注册
    code = userHelper.regist(clientInfo, serverInfo, nowServerId);
    // A failed registration sends its own code followed by REGIST_LIMIT.
    if (code != 0) {
      sendErrorMsg(session, code);
      session.write(GameConstants.REGIST_LIMIT); // regist limit
      return;
    }

    // 判断在线状态
    IUser user = userHelper.getOnlineByAccountId(clientInfo.getId(), nowServerId);
    // Deals with an account that is already online under the same effective server id before the
    // user is loaded.
    if (user != null && user.getClientInfo() != null) {

      ISession oldSession = user.getSession();
      // A stale online entry whose session is missing or inactive is forced offline; errors from
      // offline are only logged, so login still goes on.
      if (oldSession == null || oldSession.isActive() == false) {
        logger.error("why is online ? {}", user);
        try {
          userHelper.offline(user);
        } catch (Exception e) {
          logger.error("{}", clientInfo, e);
        }
      } else {
        // 自己不用提示，而且避免多次离线
        if (user.getSession() != null && user.getSession().getId().equals(session.getId()) == false) {
          PlayerSenvenDayHelper.getDefault().updateOnlineTime(user);
          ClientInfo oldClientInfo = (ClientInfo) getClientInfo(oldSession);
          logger.warn("relogon notify [{}] , [{}].", clientInfo, oldClientInfo);
          CmdUtils.sendAndClose(user, GameConstants.OTHER_LOGIN);
        }
      }
    }

    // 获取用户信息
    user = userHelper.getUserByAccountId(clientInfo.getId(), nowServerId, true);
    
    // 判断是否处于防沉迷
    if (PlayerHelper.getDefault().noLogin(session, user.getId(), (byte) request.getAntiStatus())) {
      // When noLogin, given the session, user id and anti-addiction status, returns true, login
      // stops here and this handler sends nothing further.
      return;
    }
    
    try {

      // The flag is set before login and cleared in finally, so it is reset even when login
      // throws.
      user.setLogging(true);// 登录中状态

      // 登陆
      userHelper.login(user, clientInfo, session);

    } catch (Exception e) {
      // Login exceptions are swallowed: they are logged only when GameLogUtil.LOGIN_EXCEPTION is
      // set, and the client gets no error from this handler.
      if (GameLogUtil.LOGIN_EXCEPTION)
        logger.error("login error : {}, {}", clientInfo.getId(), nowServerId, e);
      return;
    } finally {
      user.setLogging(false);
    }

  }
  
}
