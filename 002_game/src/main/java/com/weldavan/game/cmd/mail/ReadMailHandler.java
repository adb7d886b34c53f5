/*
 * Handles command 3587 by marking one of the user's mails as read, passing the request id to the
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
 * 阅读邮件
 * 
 */
@CmdDeclare(cmdCode = 3587, requestClass = C2SMailMsg.ReadMailRequest.class)
public class ReadMailHandler extends AfterLogonCmdHandler<C2SMailMsg.ReadMailRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SMailMsg.ReadMailRequest request) throws Exception {
		// Only a nonzero result gets a reply from this handler, and that code goes to sendErrorMsg
		// as it is; zero sends nothing here.
		short code = PlayerMailHelper.getDefault().readMail(user, request.getId());
		if (code != 0) {
			sendErrorMsg(session, code);
		}
	}

}
