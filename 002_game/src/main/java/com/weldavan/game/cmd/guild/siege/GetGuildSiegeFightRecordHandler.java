/*
 * Handles command 9509 by asking GuildSiegeHelper.getFightRecords for the records of the requested
 * siege id and forwarding any nonzero status as an error.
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
 *获取攻城战出战记录
 */
@CmdDeclare(cmdCode = 9509, requestClass = C2SGuildSiegeMsg.GetGuildSiegeFightRecordRequest.class)
public class GetGuildSiegeFightRecordHandler extends AfterLogonCmdHandler<C2SGuildSiegeMsg.GetGuildSiegeFightRecordRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage packet, C2SGuildSiegeMsg.GetGuildSiegeFightRecordRequest msg) throws Throwable {
		// Unlike command 9508, which reads a type, this call is keyed only by the siege id and the
		// requesting user.
		short isResult = GuildSiegeHelper.getDefault().getFightRecords(user, msg.getSiegeId());
		if (isResult != 0) {
			sendErrorMsg(session, isResult);
		}
	}
}
