/*
 * Robolectric tests of the start path and of the API envelope, run against AppTest's in-process
 * server. Each test first changes server.state or server.failNext, then drives activities with
 * open, waitFor and nextStarted. It then checks the Intent started next, the text shown or the
 * ApiResult returned.
 */
package com.eldanex.ycmx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanex.app.MyApplication;
import com.eldanex.ycmx.Activity.ExchangeDetailActivity;
import com.eldanex.ycmx.Activity.LauncherActivity;
import com.eldanex.ycmx.Activity.MainActivity;
import com.eldanex.ycmx.Activity.UpdateActivity;
import com.eldanex.ycmx.api.Api;
import com.eldanex.ycmx.api.ApiResult;

import org.junit.Test;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class StartTest extends AppTest {

    /**
     * Saves the UnionID and opens LauncherActivity. It returns the first Intent the launcher
     * starts, with waitFor polling nextStarted until one appears.
     */
    private Intent launch() {
        app.getSharedPreferences("User", 0).edit().putString("UnionID", "union-lin").commit();
        open(LauncherActivity.class);
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    @Test
    public void startSignsInAndOpensHomeTabWithTheUser() {
        Intent main = launch();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity home = open(MainActivity.class, main);
        // Passes once the server's nick for this UnionID shows in the home fragment.
        waitFor(() -> "林小满".equals(text(home, R.id.Fragment_Middle_Txt_Nick)));
    }

    @Test
    public void aSplashOrderWithAnUnknownSourceStillOpensTheHomeTab() {
        server.state.getAsJsonObject("Config").addProperty("AdOpenRadio", "14");
        app.getSharedPreferences("User", 0).edit().putString("UnionID", "union-lin").commit();
        LauncherActivity start = open(LauncherActivity.class);
        // Checked right after open: with this AdOpenRadio the launcher has put exactly one view
        // into Activity_Launcher_Open, and the start must still end at MainActivity.
        assertEquals(1, ((ViewGroup) start.findViewById(R.id.Activity_Launcher_Open)).getChildCount());
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void newerVersionInConfigOffersTheUpdate() throws Exception {
        server.state.getAsJsonObject("Config").addProperty("VersionCode", 15);
        server.state.getAsJsonObject("Config").addProperty("VersionMust", "false");
        // With this VersionCode the launcher starts UpdateActivity instead of MainActivity;
        // VersionMust is given as a string.
        Intent update = launch();
        assertEquals(UpdateActivity.class.getName(), update.getComponent().getClassName());
        UpdateActivity screen = open(UpdateActivity.class, update);
        assertEquals("1.5", text(screen, R.id.Activity_Update_Txt_Name));
        assertEquals("修复了一些问题", text(screen, R.id.Activity_Update_Txt_Explain));

        // The first download of /app.apk breaks off after a partial body. The button must come
        // back enabled with the retry text and start no install. The second click must produce an
        // install Intent whose file matches the served bytes.
        server.failNext.put("/app.apk", 1);
        TextView download = screen.findViewById(R.id.Activity_Update_Btn_Download);
        download.performClick();
        waitFor(() -> download.isEnabled());
        assertEquals("重新下载", download.getText().toString());
        assertNull(nextStarted());
        download.performClick();
        Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = nextStarted()) != null);
        try (InputStream apk = new URL(server.baseUrl + "/app.apk").openStream()) {
            assertArrayEquals(apk.readAllBytes(), Files.readAllBytes(Paths.get(install[0].getData().getPath())));
        }
    }

    @Test
    public void anExpiredSessionGoesBackToTheStart() {
        signIn("union-lin");
        // The app still holds the old token, which no user now matches, so its next signed call is
        // refused with 3000. The app must then start LauncherActivity and finish the screen.
        server.user(1).addProperty("Token", "token-renewed");
        ExchangeDetailActivity screen = open(ExchangeDetailActivity.class, new Intent(app, ExchangeDetailActivity.class).putExtra("ProductID", 11));
        Intent[] start = new Intent[1];
        waitFor(() -> (start[0] = nextStarted()) != null);
        assertEquals(LauncherActivity.class.getName(), start[0].getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void envelopeGivesResultDataOrResultMsgAndADeadHostGives2000() throws Exception {
        signIn("union-lin");
        String token = MyApplication.USER_DATA.getToken();
        ApiResult info = Api.personalInfo(token);
        assertEquals(0, info.getCode());
        assertTrue(info.getData(), info.getData().contains("\"Nick\":\"林小满\""));

        // An unknown invitation code is refused with ResultCode 1, and its ResultMsg arrives as
        // the result's data.
        ApiResult refused = Api.addFriendForCode(token, "YQ99999999");
        assertEquals(1, refused.getCode());
        assertEquals("邀请码不存在", refused.getData());

        String dead;
        // Binds a free port and closes it when the block ends, so nothing listens there and a call
        // to it cannot connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            dead = "http://127.0.0.1:" + socket.getLocalPort();
        }
        // A mutable list, since the failed call drops the dead host from it. Afterwards
        // Api.baseUrl is null and only the live host is left.
        Api.hosts = new ArrayList<>(List.of(server.baseUrl, dead));
        Api.baseUrl = dead;
        assertEquals(2000, Api.personalInfo(token).getCode());
        assertNull(Api.baseUrl);
        assertEquals(List.of(server.baseUrl), Api.hosts);
    }
}
