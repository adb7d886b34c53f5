/*
 * Redeems an account activation code before logon: the account id, channel and code go to
 * SDKClientManager.useAccountCode. A zero result writes ACCOUNT_CODE_SUCCESS, and any other result
 * is returned as an error.
 */
package com.weldavan.game.cmd.login;

import com.weldavan.game.cmd.BeforeLogonCmdHandler;
import com.weldavan.game.general.constants.GameConstants;
import com.weldavan.game.protobuf.c2s.C2SLoginMsg;
import com.weldavan.game.user.SDKClientManager;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 使用账号激活码
 */
@CmdDeclare(cmdCode = 284,
    requestClass = C2SLoginMsg.AccountCodeRequest.class)
public class UseAccountCodeHandler extends BeforeLogonCmdHandler<C2SLoginMsg.AccountCodeRequest> {

  @Override
  protected void doHandle(ISession session, CommandMessage message,
      C2SLoginMsg.AccountCodeRequest request) throws Throwable {

    short code = SDKClientManager.getDefault().useAccountCode(request.getAccountId(),
        request.getChannel(), request.getAccountCode());
    if (code != 0) {
      // This uses the sendErrorMsg form that also takes this handler's id, while the other
      // handlers here pass only the code.
      sendErrorMsg(session, this.handlerId, code);
    } else {
      session.write(GameConstants.ACCOUNT_CODE_SUCCESS);
    }
  }
}
