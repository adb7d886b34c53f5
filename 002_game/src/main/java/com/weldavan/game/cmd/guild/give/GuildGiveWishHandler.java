/*
 * Handles command code 8706 by passing the role id from the request to GuildGiveHelper.wish for
 * the logged-in user. Any nonzero status comes back to the client as an error.
 */
package com.weldavan.game.cmd.guild.give;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildGiveMsg;
import com.weldavan.game.user.helper.GuildGiveHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 赠送祝福
 */
@CmdDeclare(cmdCode = 8706, requestClass = C2SGuildGiveMsg.GuildGiveWishRequest.class)
public class GuildGiveWishHandler extends AfterLogonCmdHandler<C2SGuildGiveMsg.GuildGiveWishRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SGuildGiveMsg.GuildGiveWishRequest request)
			throws Throwable {
		// The role id goes to wish unchanged, and checks on it happen inside wish. The short it
		// returns is the only result this handler looks at.
		short code = GuildGiveHelper.getDefault().wish(user, request.getRoleId());
		// Zero means nothing is sent from here, and any other value is relayed through
		// sendErrorMsg.
		if (code != 0) {
			sendErrorMsg(session, code);
		}
	}

}
