/*
 * Stores the list of sky book qualities from the request for the calling user through the shared
 * sky book helper.
 */
package com.weldavan.game.cmd.skybook;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SSkyBookMsg.SettingSkyBookQualityRequest;
import com.weldavan.game.user.helper.PlayerSkyBookHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 6410, requestClass = SettingSkyBookQualityRequest.class)
public class SettingSkyBookQualityHandler extends AfterLogonCmdHandler<SettingSkyBookQualityRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, SettingSkyBookQualityRequest data) throws Throwable {
		// settingSkyBookQuality returns no status here, so this handler never sends an error code,
		// even for an empty list.
		PlayerSkyBookHelper.getDefault().settingSkyBookQuality(user,data.getQualitysList());
	}

}
