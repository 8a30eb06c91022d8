package com.eldanex.ycmx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.eldanex.ycmx.Activity.LauncherActivity;
import com.eldanex.ycmx.Activity.MainActivity;
import com.eldanex.ycmx.Activity.UpdateActivity;
import com.eldanex.ycmx.api.Api;
import com.eldanex.ycmx.api.ApiResult;

import org.junit.Test;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

public class StartTest extends AppTest {

    @Test
    public void startSignsInAndOpensHomeTabWithTheUser() {
        app.getSharedPreferences("User", 0).edit().putString("UnionID", "union-lin").commit();
        open(LauncherActivity.class);
        Intent[] main = new Intent[1];
        waitFor(() -> (main[0] = nextStarted()) != null);
        assertEquals(MainActivity.class.getName(), main[0].getComponent().getClassName());
        MainActivity home = open(MainActivity.class, main[0]);
        waitFor(() -> "林小满".equals(text(home, R.id.Fragment_Middle_Txt_Nick)));
    }
}
