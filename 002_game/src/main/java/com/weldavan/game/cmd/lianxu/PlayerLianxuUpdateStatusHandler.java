/*
 * Handles command 16904 by calling PlayerLianXuHelper.updateStatus for the logged-on user.
 */
package com.weldavan.game.cmd.lianxu;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SLianXuMsg;
import com.weldavan.game.user.helper.PlayerLianXuHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 16904,
    requestClass = C2SLianXuMsg.LianxuFirstStatusRequest.class)
public class PlayerLianxuUpdateStatusHandler
    extends AfterLogonCmdHandler<C2SLianXuMsg.LianxuFirstStatusRequest> {

  /**
   * Unlike the challenge and box handlers, no status code comes back, so this handler never sends
   * an error itself; the request's fields are not read.
   */
  @Override
  protected void doHandle(ISession session, IUser user, CommandMessage message,
      C2SLianXuMsg.LianxuFirstStatusRequest struct) throws Throwable {
    // 更新状态信息
    PlayerLianXuHelper.getDefault().updateStatus(user);
  }
}
