/*
 * Handles command 9493 by asking GuildSiegeHelper to change the headquarters for the requesting
 * user to the given siege id, forwarding any nonzero status to the client.
 */
package com.weldavan.game.cmd.guild.siege;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildSiegeMsg;
import com.weldavan.game.user.helper.GuildSiegeHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 *转移总号令
 */
@CmdDeclare(cmdCode = 9493, requestClass = C2SGuildSiegeMsg.ChangeGuildSiegeHeadquartersRequest.class)
public class ChangeGuildSiegeHeadquartersHandler extends AfterLogonCmdHandler<C2SGuildSiegeMsg.ChangeGuildSiegeHeadquartersRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage packet, C2SGuildSiegeMsg.ChangeGuildSiegeHeadquartersRequest msg) throws Throwable {
		// Only the siege id is read from the request; the acting user comes from the logged-on
		// user passed in, not from the message.
		short isResult = GuildSiegeHelper.getDefault().changeHeadquarters(user, msg.getSiegeId());
		if (isResult != 0) {
			sendErrorMsg(session, isResult);
		}
	}
}
