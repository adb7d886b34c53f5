/*
 * Handles the apply-list request. It first asks GuildHelper.isFuncOpen and calls getApplyList only
 * if that passes; no return code is checked and no error is sent from this handler.
 */
package com.weldavan.game.cmd.guild;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildMsg;
import com.weldavan.game.user.helper.GuildHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 获取申请列表
 *
 */
@CmdDeclare(cmdCode = 2313, requestClass = C2SGuildMsg.GetGuildApplyListRequest.class)
public class GetGuildApplyListHandler extends AfterLogonCmdHandler<C2SGuildMsg.GetGuildApplyListRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SGuildMsg.GetGuildApplyListRequest request) throws Throwable {
		// When the function is not open, the request is dropped silently with no reply sent from
		// here.
		if (!GuildHelper.getDefault().isFuncOpen(user)) {
			return;
		}
		GuildHelper.getDefault().getApplyList(user);
	}
}
