/*
 * Handles command 14542 by calling PlayerThemeRoleHelper.challengeWorldBoss for the user; no field
 * of the challenge request is read, and only a failing state gets a reply here.
 */
package com.weldavan.game.cmd.activity.themerole;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SThemeRoleMsg.ThemeRoleChallengeReq;
import com.weldavan.game.user.helper.PlayerThemeRoleHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 主题武将-挑战世界BOSS
 *
 */
@CmdDeclare(cmdCode = 14542, requestClass = ThemeRoleChallengeReq.class)
public class ThemeRoleWorldBossHandler extends AfterLogonCmdHandler<ThemeRoleChallengeReq> {

	public ThemeRoleWorldBossHandler() {
		super();
	}
	
	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage cmd, ThemeRoleChallengeReq request)
			throws Throwable {
		// Everything about the challenge is decided in challengeWorldBoss from the user alone; a
		// nonzero short is forwarded to sendErrorMsg, and 0 ends the handler without a further
		// message.
		short state = PlayerThemeRoleHelper.getDefault().challengeWorldBoss(user);
		if (state != 0) {
			this.sendErrorMsg(user, state);
		}
	}
	
}
