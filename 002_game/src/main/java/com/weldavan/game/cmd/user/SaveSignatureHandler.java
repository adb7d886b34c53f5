/*
 * Handles command 266 by passing the requesting user and the signature text from the request to
 * PlayerHelper.modifySignature. It sends a reply from here only when that call returns a nonzero
 * code.
 */
package com.weldavan.game.cmd.user;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SUserMsg;
import com.weldavan.game.user.helper.PlayerHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(requestClass = C2SUserMsg.SaveSignatureRequest.class, cmdCode = 266)
public class SaveSignatureHandler extends AfterLogonCmdHandler<C2SUserMsg.SaveSignatureRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage msg, C2SUserMsg.SaveSignatureRequest data) throws Throwable {
		short ret = PlayerHelper.getDefault().modifySignature(user, data.getSignature());
		// Zero counts as success and ends the handler without sending anything more. Any other
		// short code goes to the session unchanged through sendErrorMsg.
		if (ret != 0) {
			sendErrorMsg(session, ret);
		}
	}
}
