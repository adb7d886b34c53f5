/*
 * Handles command 3589 by deleting one mail of the current user, chosen by the request id, through
 * the shared PlayerMailHelper instance.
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
 * 删除邮件
 * 
 */
@CmdDeclare(cmdCode = 3589, requestClass = C2SMailMsg.DeleteMailRequest.class)
public class DeleteMailHandler extends AfterLogonCmdHandler<C2SMailMsg.DeleteMailRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SMailMsg.DeleteMailRequest request) throws Exception {
		// A zero result sends nothing from this method, while any nonzero short goes unchanged to
		// the session through sendErrorMsg.
		short code = PlayerMailHelper.getDefault().deleteMail(user, request.getId());
		if (code != 0) {
			sendErrorMsg(session, code);
		}
	}

}
