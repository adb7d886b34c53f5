/*
 * Answers heartbeat command 263 by echoing back to the user a message that carries only this
 * handler's id and an empty body.
 */
package com.weldavan.game.cmd.login;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SLoginMsg;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 心跳命令处理类
 */
@CmdDeclare(cmdCode = 263,
    requestClass = C2SLoginMsg.HeartBeatRequest.class)
public class HeartBeatHandler extends AfterLogonCmdHandler<C2SLoginMsg.HeartBeatRequest> {
  @Override
  protected void doHandle(ISession session, IUser user, CommandMessage message,
      C2SLoginMsg.HeartBeatRequest struct) throws Throwable {
    // With no user bound to the session there is no target for the echo, so error -123 goes to the
    // session instead and nothing else is sent.
    if (user == null) {
      sendErrorMsg(session, (short) -123);
      return;
    }
    CmdUtils.sendCMD(user, new CommandMessage(this.handlerId, new byte[0]));
  }
}
