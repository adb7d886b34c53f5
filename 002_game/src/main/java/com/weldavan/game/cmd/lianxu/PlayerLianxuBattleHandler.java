/*
 * Handles command 16898 for logged-on users by passing the requested stage to
 * PlayerLianXuHelper.challenge, which does all the work and returns a status code.
 */
package com.weldavan.game.cmd.lianxu;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SLianXuMsg;
import com.weldavan.game.user.helper.PlayerLianXuHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 16898,
    requestClass = C2SLianXuMsg.LianxuBattleRequest.class)
public class PlayerLianxuBattleHandler
    extends AfterLogonCmdHandler<C2SLianXuMsg.LianxuBattleRequest> {
  @Override
  protected void doHandle(ISession session, IUser user, CommandMessage message,
      C2SLianXuMsg.LianxuBattleRequest struct) throws Throwable {
    // 发送挑战信息
    short code = PlayerLianXuHelper.getDefault().challenge(user, struct.getStage());
    // Zero means success and this handler sends nothing more; any other value goes back to the
    // client as an error.
    if (code != 0) {
      sendErrorMsg(session, code);
    }
  }
}
