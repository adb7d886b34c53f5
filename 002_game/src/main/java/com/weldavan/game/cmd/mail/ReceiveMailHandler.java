/*
 * Handles command 3588 by claiming the rewards of one mail, chosen by the request id, through the
 * shared PlayerMailHelper instance.
 */
package com.weldavan.game.cmd.mail;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SMailMsg;
import com.weldavan.game.user.helper.PlayerMailHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 领取邮件奖励
 * 
 */
@CmdDeclare(cmdCode = 3588, requestClass = C2SMailMsg.ReceiveMailRequest.class)
public class ReceiveMailHandler extends AfterLogonCmdHandler<C2SMailMsg.ReceiveMailRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SMailMsg.ReceiveMailRequest request) throws Exception {
		// The helper reports failure as a nonzero short, which goes straight to sendErrorMsg; a
		// zero result sends nothing from this method.
		short code = PlayerMailHelper.getDefault().receiveMail(user, request.getId());
		if (code != 0) {
			sendErrorMsg(session, code);
		}
	}

}
