/*
 * Equips the sky book instance named in the request onto the given role through the shared sky
 * book helper, and sends a nonzero result back as an error code.
 */
package com.weldavan.game.cmd.skybook;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SSkyBookMsg.EquipSkyBookRequest;
import com.weldavan.game.user.helper.PlayerSkyBookHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 6403, requestClass = EquipSkyBookRequest.class)
public class EquipSkyBookHandler extends AfterLogonCmdHandler<EquipSkyBookRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, EquipSkyBookRequest data) throws Throwable {
		// Role id and instance id are passed through unchecked; upSkyBook returns zero when the
		// equip succeeds.
		short errorCode = PlayerSkyBookHelper.getDefault().upSkyBook(user, data.getRoleId() , data.getInstanceId());
		if (errorCode != 0) {
			sendErrorMsg(session, errorCode);
		}
	}

}
