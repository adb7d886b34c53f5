/*
 * Handles command 282 by recording the guide id from a SaveGuideLoggerRequest for the user through
 * PlayerHelper.saveGuideId.
 */
package com.weldavan.game.cmd.user;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SLoginMsg;
import com.weldavan.game.user.helper.PlayerHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(requestClass = C2SLoginMsg.SaveGuideLoggerRequest.class, cmdCode = 282)
public class UpdateGuideLoggerHandler extends AfterLogonCmdHandler<C2SLoginMsg.SaveGuideLoggerRequest> {
	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage msg, C2SLoginMsg.SaveGuideLoggerRequest data) throws Throwable {
		// Unlike the signature and unsubscribe handlers, this one reads no result code. The client
		// therefore never gets an error reply from this method.
		PlayerHelper.getDefault().saveGuideId(user, data.getGuideId());
	}
}
