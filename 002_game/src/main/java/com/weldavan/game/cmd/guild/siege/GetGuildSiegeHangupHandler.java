/*
 * Handles command 9498, the hang-up data query, by calling GuildSiegeHelper.getHangupMsg with only
 * the user. The request carries nothing that is read.
 */
package com.weldavan.game.cmd.guild.siege;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildSiegeMsg;
import com.weldavan.game.protobuf.c2s.C2SGuildSiegeMsg.GetGuildSiegeHangupRequest;
import com.weldavan.game.user.helper.GuildSiegeHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 9498,
requestClass = C2SGuildSiegeMsg.GetGuildSiegeHangupRequest.class)
public class GetGuildSiegeHangupHandler extends AfterLogonCmdHandler<GetGuildSiegeHangupRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			GetGuildSiegeHangupRequest request) throws Throwable {

		short code = GuildSiegeHelper.getDefault().getHangupMsg(user);
		// A non-zero status from the helper goes back to the client as an error code. Zero ends
		// the call with no further output here.
		if (code != 0) sendErrorMsg(session, code);
	}

}
