package com.peltenor.independent.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.peltenor.mobilecampus.AppTestSupport;
import com.peltenor.mobilecampus.utils.DES;
import com.peltenor.stubserver.SchoolServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // BaseApplication is not in the build yet
public class PantoHttpRequestUtilsTest {

	private SchoolServer server;
	private String answer;
	private boolean failed;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void login(String user, String password) throws Exception {
		JSONObject obj = new JSONObject();
		obj.put("UserID", user);
		obj.put("PassWord", DES.encryptDES(password, "YOUR_KEY"));
		PantoHttpRequestUtils.request(RuntimeEnvironment.getApplication(),
				PantoHttpRequestUtils.getUrl("UserService", "Login"), obj, new IPantoHttpRequestCallBack() {
					public void onSuccess(String result) {
						answer = result;
					}

					public void onFailure() {
						failed = true;
					}
				});
		AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return answer != null || failed;
			}
		});
	}

	private JSONObject parsed() throws Exception {
		return new JSONObject(answer);
	}

	@Test
	public void loginWithTheRightPasswordAnswersTheUser() throws Exception {
		login("T001", "123456");
		JSONObject user = parsed().getJSONArray("RecordDetail").getJSONObject(0);
		assertEquals("1", parsed().getString("RecordStatus"));
		assertEquals("张明", user.getString("UserName"));
		assertEquals(0, user.getInt("Type"));
	}

	@Test
	public void aWrongPasswordIsRefused() throws Exception {
		login("S001", "654321");
		assertEquals("0", parsed().getString("RecordStatus"));
	}

	@Test
	public void anUnreachableServerReachesOnFailure() throws Exception {
		server.stop();
		login("T001", "123456");
		assertTrue(failed);
	}
}
