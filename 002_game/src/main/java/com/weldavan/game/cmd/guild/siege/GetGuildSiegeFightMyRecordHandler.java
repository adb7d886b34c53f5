/*
 * Handles command 9508 by calling GuildSiegeHelper.getMyFightRecords with the requesting user and
 * the type field of the request, reporting a nonzero status as an error.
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
 *获取攻城战个人出战记录
 */
@CmdDeclare(cmdCode = 9508, requestClass = C2SGuildSiegeMsg.GetGuildSiegeMyFightRecordRequest.class)
public class GetGuildSiegeFightMyRecordHandler extends AfterLogonCmdHandler<C2SGuildSiegeMsg.GetGuildSiegeMyFightRecordRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage packet, C2SGuildSiegeMsg.GetGuildSiegeMyFightRecordRequest msg) throws Throwable {
		
		// The type value is passed exactly as received; no range check happens in this handler, so
		// any checking of it can only happen in the helper.
		short isResult = GuildSiegeHelper.getDefault().getMyFightRecords(user, msg.getType());
		
		if (isResult != 0) {
			sendErrorMsg(session, isResult);
		}
	}
}
