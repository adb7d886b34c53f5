/*
 * Handles the banner-change command by forwarding the requested banner id to
 * GuildHelper.changeBanner and reporting any nonzero return code to the session as an error.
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
 * 修改旗帜
 *
 */
@CmdDeclare(cmdCode = 2321, requestClass = C2SGuildMsg.ChangeGuildBannerRequest.class)
public class ChangeGuildBannerHandler extends AfterLogonCmdHandler<C2SGuildMsg.ChangeGuildBannerRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SGuildMsg.ChangeGuildBannerRequest request) throws Throwable {
		// The banner id goes through unchanged; this handler makes no permission or range check
		// before changeBanner runs.
		short ret = GuildHelper.getDefault().changeBanner(user, request.getBannerId());
		if (ret != 0) {
			sendErrorMsg(session, ret);
		}
	}
}
