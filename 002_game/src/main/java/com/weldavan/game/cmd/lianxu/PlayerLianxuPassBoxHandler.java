/*
 * Handles command 16902 by asking PlayerLianXuHelper.getPassBox to grant the pass box to the
 * logged-on user. The request's fields are not read here.
 */
package com.weldavan.game.cmd.lianxu;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SLianXuMsg;
import com.weldavan.game.user.helper.PlayerLianXuHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 16902,
    requestClass = C2SLianXuMsg.LianxuReceiveBoxRequest.class)
public class PlayerLianxuPassBoxHandler
    extends AfterLogonCmdHandler<C2SLianXuMsg.LianxuReceiveBoxRequest> {
  @Override
  protected void doHandle(ISession session, IUser user, CommandMessage message,
      C2SLianXuMsg.LianxuReceiveBoxRequest struct) throws Throwable {
    // 领取宝箱
    short code = PlayerLianXuHelper.getDefault().getPassBox(user);
    // Only a nonzero code produces a reply from this handler; on zero, any reply is left to the
    // helper.
    if (code != 0) {
      sendErrorMsg(session, code);
    }
  }
}
