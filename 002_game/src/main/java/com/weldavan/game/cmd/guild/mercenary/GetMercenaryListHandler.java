/*
 * Handles command code 4356 by asking GuildMercenaryHelper.getMercenaryList for the mercenary list
 * of the camp named in the request. A nonzero result is sent back as an error.
 */
package com.weldavan.game.cmd.guild.mercenary;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildMercenaryMsg;
import com.weldavan.game.user.helper.GuildMercenaryHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 获取仙盟佣兵列表
 */
@CmdDeclare(cmdCode = 4356, requestClass = C2SGuildMercenaryMsg.GetGuildMercenaryListRequest.class)
public class GetMercenaryListHandler extends AfterLogonCmdHandler<C2SGuildMercenaryMsg.GetGuildMercenaryListRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SGuildMercenaryMsg.GetGuildMercenaryListRequest request)
			throws Throwable {
		// The camp value is narrowed to byte before the call, so only values from -128 to 127 pass
		// through unchanged. A camp of 300, for example, reaches the helper as 44.
		short result = GuildMercenaryHelper.getDefault().getMercenaryList(user, (byte)request.getCamp());
		if (result != 0) {
			sendErrorMsg(session, result);
		}
	}

}
