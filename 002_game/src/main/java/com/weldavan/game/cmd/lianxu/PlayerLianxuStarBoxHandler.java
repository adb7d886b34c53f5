/*
 * Handles command 16901: the star value from the request selects which star box
 * PlayerLianXuHelper.getStarBox grants, and the returned status decides whether an error goes
 * back.
 */
package com.weldavan.game.cmd.lianxu;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SLianXuMsg;
import com.weldavan.game.user.helper.PlayerLianXuHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 16901,
    requestClass = C2SLianXuMsg.LianxuReceiveStarRequest.class)
public class PlayerLianxuStarBoxHandler
    extends AfterLogonCmdHandler<C2SLianXuMsg.LianxuReceiveStarRequest> {
  @Override
  protected void doHandle(ISession session, IUser user, CommandMessage message,
      C2SLianXuMsg.LianxuReceiveStarRequest struct) throws Throwable {
    // 领取星级宝箱
    short code = PlayerLianXuHelper.getDefault().getStarBox(user, struct.getStar());
    // Any nonzero result is sent as an error code; success sends nothing from here.
    if (code != 0) {
      sendErrorMsg(session, code);
    }
  }

}
