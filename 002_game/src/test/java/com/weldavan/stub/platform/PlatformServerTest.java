package com.weldavan.stub.platform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.server.ServerInfo;
import com.weldavan.game.server.ServerSwitch;
import com.weldavan.game.user.BanInfo;
import com.weldavan.game.user.ClientInfo;
import com.weldavan.util.HttpUtil;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The stand-in asked in the forms of the game's callers (ServerInfoManager and ServerSwitchManager
 * post the form field serverId; SDKClientManager posts the ClientInfo JSON) and its answers read
 * into the game's own classes.
 */
public class PlatformServerTest {

	private static final String SETTINGS = "{port:0, serverId:7, serverName:'S7', showName:'Seven', openTime:'2024-01-01 00:00:00',"
			+ " maxLoginCount:50, switches:[{switchType:1, open:true}, {switchType:2, open:false}],"
			+ " accounts:[{userId:'known', channel:'dev', id:1001}, {userId:'other', channel:'dev', id:1002}],"
			+ " rechargeWhite:[{userId:'known', channel:'dev', quota:1000}]}";

	private PlatformServer platform;
	private String host;

	@BeforeEach
	public void start() throws Exception {
		platform = new PlatformServer(JSON.parseObject(SETTINGS));
		platform.start();
		host = "http://127.0.0.1:" + platform.getPort();
	}

	@AfterEach
	public void stop() {
		platform.stop();
	}

	@Test
	public void serverInfoSwitchesAndSignIn() throws Exception {
		ServerInfo info = JSON.toJavaObject(JSONObject.parseObject(postForm("/server/get.do", "7")), ServerInfo.class);
		assertEquals("Seven", info.getShowName());
		assertEquals(50, info.getMaxLoginCount());
		assertTrue(info.getOpenTime().before(new Date()));
		assertEquals("error", postForm("/server/get.do", "8"));

		List<ServerSwitch> switches = JSONArray.parseArray(postForm("/server/switch/list_server.do", "7"), ServerSwitch.class);
		assertTrue(switches.get(0).isOpen(System.currentTimeMillis()));
		assertFalse(switches.get(1).isOpen(System.currentTimeMillis()));

		assertEquals(-117, signIn("stranger", false).getIntValue("status"));
		JSONObject accepted = signIn("known", false);
		assertEquals(0, accepted.getIntValue("status"));
		assertEquals(1001, accepted.getJSONObject("msg").getIntValue("id"));
		assertTrue(accepted.getJSONObject("msg").getBooleanValue("rechargeWhite"));
	}

	private JSONObject signIn(String userId, boolean needAccountCode) {
		ClientInfo clientInfo = new ClientInfo();
		clientInfo.setUserId(userId);
		clientInfo.setChannel("dev");
		clientInfo.setIP("127.0.0.1");
		JSONObject request = (JSONObject) JSON.toJSON(clientInfo);
		request.put("authType", 0);
		request.put("needAccountCode", needAccountCode);
		return JSONObject.parseObject(HttpUtil.sendPost(host + "/gameserver/logon_ch_sdk.do", true, request.toJSONString(), 3000));
	}

	private String postForm(String path, String serverId) throws Exception {
		HttpPost post = new HttpPost(host + path);
		post.setEntity(new UrlEncodedFormEntity(Collections.singletonList(new BasicNameValuePair("serverId", serverId))));
		return execute(post);
	}

	private static String execute(HttpPost post) throws Exception {
		try (CloseableHttpClient client = HttpClients.createDefault(); CloseableHttpResponse response = client.execute(post)) {
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		}
	}
}
