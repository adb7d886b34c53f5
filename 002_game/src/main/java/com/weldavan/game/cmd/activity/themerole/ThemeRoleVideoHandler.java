/*
 * Handles command 14550 by passing the requested player id and report id to
 * PlayerThemeRoleHelper.getVideo for the calling user, and replies here only when the helper
 * reports failure.
 */
package com.weldavan.game.cmd.activity.themerole;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SThemeRoleMsg.ThemeRoleVideoRequest;
import com.weldavan.game.user.helper.PlayerThemeRoleHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 主题武将-梦魇-录像
 *
 */
@CmdDeclare(cmdCode = 14550, requestClass = ThemeRoleVideoRequest.class)
public class ThemeRoleVideoHandler extends AfterLogonCmdHandler<ThemeRoleVideoRequest> {

	public ThemeRoleVideoHandler() {
		super();
	}
	
	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage cmd, ThemeRoleVideoRequest request)
			throws Throwable {
		// The arguments follow the same order as the hurt-count handler (user, then player id,
		// then report id), and none is checked here; 0 means no extra reply, and any other short
		// is sent back as an error.
		short state = PlayerThemeRoleHelper.getDefault().getVideo(user, request.getPlayerId(), request.getReportId());
		if (state != 0) {
			this.sendErrorMsg(user, state);
		}
	}
	
}
