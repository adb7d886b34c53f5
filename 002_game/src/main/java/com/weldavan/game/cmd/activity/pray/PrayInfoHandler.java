/*
 * Handles command 14544 by asking the shared PlayerPrayHelper to send the user's pray information;
 * no field of the request is read.
 */
package com.weldavan.game.cmd.activity.pray;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SPrayActivityMsg.PrayInfoRequest;
import com.weldavan.game.user.helper.PlayerPrayHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 祈服信息
 *
 */
@CmdDeclare(cmdCode = 14544, requestClass = PrayInfoRequest.class)
public class PrayInfoHandler extends AfterLogonCmdHandler<PrayInfoRequest> {

	public PrayInfoHandler() {
		super();
	}
	
	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage cmd, PrayInfoRequest request)
			throws Throwable {
		// When sendMsg returns 0 the handler adds nothing; a nonzero short goes back to the user
		// through sendErrorMsg.
		short state = PlayerPrayHelper.getDefault().sendMsg(user);
		if (state != 0) {
			this.sendErrorMsg(user, state);
		}
	}
}
