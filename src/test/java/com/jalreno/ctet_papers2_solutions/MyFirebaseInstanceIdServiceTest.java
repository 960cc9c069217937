/*
 * Runs the token-refresh service against a local endpoint by sending plain HTTP through it as a
 * proxy. The helper asserts that the token and a non-empty userId were stored in both cases. It
 * then returns whether the success line was logged: true with PushServer answering, false with
 * nothing listening.
 */
package com.jalreno.ctet_papers2_solutions;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.iid.FirebaseInstanceId;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.ServerSocket;

import pushserver.PushServer;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseInstanceIdServiceTest {

    static boolean refreshStoresTheTokenAndHearsSuccess(int proxyPort) throws Exception {
        // These JVM-wide properties send every plain-HTTP request, whatever its host, to localhost
        // on that port.
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(proxyPort));
        AppLauncher.refreshToken();
        SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences(Constant.PREF_NAME, Context.MODE_PRIVATE);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), pref.getString(Constant.REG_ID, null));
        assertFalse(pref.getString("userId", "").isEmpty());
        return ShadowLog.getLogsForTag("MyFirebaseInstanceIdService").stream()
                .anyMatch(item -> item.msg.equals("onPostExecute: RESULT OF SERVER success"));
    }

    @Test
    public void registersTheTokenWithTheServer() throws Exception {
        HttpServer server = PushServer.start(0);
        try {
            assertTrue(refreshStoresTheTokenAndHearsSuccess(server.getAddress().getPort()));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void keepsTheTokenWhenNoServerAnswers() throws Exception {
        // Binding port 0 and then closing picks a port that most likely has no listener, so the
        // request is refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        assertFalse(refreshStoresTheTokenAndHearsSuccess(closed.getLocalPort()));
    }
}
