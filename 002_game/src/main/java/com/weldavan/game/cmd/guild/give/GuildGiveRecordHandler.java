/*
 * Handles command code 8709 by asking the default GuildGiveHelper for the logged-in user's give
 * record. A nonzero status is turned into an error message on the session.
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
 * 获取仙盟赠送记录
 */
@CmdDeclare(cmdCode = 8709, requestClass = C2SGuildGiveMsg.GuildGiveRecordRequest.class)
public class GuildGiveRecordHandler extends AfterLogonCmdHandler<C2SGuildGiveMsg.GuildGiveRecordRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SGuildGiveMsg.GuildGiveRecordRequest request)
			throws Throwable {
		// getGiveRecord takes only the user, and no request field is read. A zero status ends the
		// handler without any reply from here.
		short code = GuildGiveHelper.getDefault().getGiveRecord(user);
		// For a nonzero status, the same code is passed straight to sendErrorMsg.
		if (code != 0) {
			sendErrorMsg(session, code);
		}
	}

}
