/*
 * Handles command 265 by storing the anti status from the request against the user's id through
 * PlayerHelper. No result code is checked and no error reply is ever sent.
 */
package com.weldavan.game.cmd.user;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SUserMsg;
import com.weldavan.game.user.helper.PlayerHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(requestClass = C2SUserMsg.UpdateAntiStatusRequest.class, cmdCode = 265)
public class UpdateAntiStatusHandler extends AfterLogonCmdHandler<C2SUserMsg.UpdateAntiStatusRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage msg, C2SUserMsg.UpdateAntiStatusRequest data) throws Throwable {
		// The cast to byte keeps only the low eight bits, so a value of 300 arrives as 44. Senders
		// must keep the status within byte range.
		PlayerHelper.getDefault().updateAntiStatus(user.getId(), (byte) data.getAntiStatus());
	}
}
