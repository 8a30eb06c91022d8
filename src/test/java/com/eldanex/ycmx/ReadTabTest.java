/*
 * Exercises the reading tab's paged article list and the article screen it opens. readList
 * switches to tab 1 and waits for the list. scrollToEnd selects the last row, waits until it is
 * laid out, then calls the ReadFragment's scroll callback with IDLE, which requests the next page.
 * Server calls are counted by path to tell whether a page request was made.
 */
package com.eldanex.ycmx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;

import com.eldanex.ycmx.Activity.MainActivity;
import com.eldanex.ycmx.Activity.PostWebActivity;
import com.eldanex.ycmx.Activity.ShareActivity;
import com.eldanex.ycmx.bean.ShareConfig;
import com.eldanex.ycmx.fragment.ReadFragment;

import org.junit.Test;

import java.net.URLEncoder;

public class ReadTabTest extends AppTest {

    private ListView readList(MainActivity main) {
        main.findViewById(R.id.Activity_Main_Layout_Btn1).performClick();
        waitFor(() -> main.findViewById(R.id.Fragment_Read_Log) != null);
        return main.findViewById(R.id.Fragment_Read_Log);
    }

    private static void scrollToEnd(MainActivity main, ListView list) {
        list.setSelection(list.getCount() - 1);
        waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        // The callback is called on the ReadFragment found among the support fragment manager's
        // fragments, since that fragment listens to the list, not the activity.
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof ReadFragment) {
                ((ReadFragment) page).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            }
        }
    }

    @Test
    public void listPagesUntilAPageIsEmpty() throws Exception {
        signIn("union-lin");
        MainActivity main = open(MainActivity.class);
        ListView list = readList(main);
        waitFor(() -> list.getCount() == 10);
        // The test makes four AppPosts/SelectForApp calls in turn. The first returns 10 posts. The
        // second is made to fail and must leave the message view hidden. The third adds 3 posts,
        // for 13. The fourth returns nothing, after which a further scroll makes no call and the
        // count stays at 13.
        server.failNext.put("AppPosts/SelectForApp", 1);
        scrollToEnd(main, list);
        waitFor(() -> server.calls.stream().filter("AppPosts/SelectForApp"::equals).count() == 2
                && main.findViewById(R.id.Fragment_Read_Message).getVisibility() == View.GONE);
        scrollToEnd(main, list);
        waitFor(() -> list.getCount() == 13);
        scrollToEnd(main, list);
        waitFor(() -> server.calls.stream().filter("AppPosts/SelectForApp"::equals).count() == 4);
        scrollToEnd(main, list);
        // The sleep covers a request that must not happen, so a late call would still be counted
        // before the check.
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals(4, server.calls.stream().filter("AppPosts/SelectForApp"::equals).count());
        assertEquals(13, list.getCount());
    }

    @Test
    public void aRowOpensThePostWhoseShareCarriesItsIdAndLink() throws Exception {
        signIn("union-lin");
        MainActivity main = open(MainActivity.class);
        ListView list = readList(main);
        waitFor(() -> list.getCount() == 10);
        // Row 2 is post 3. Its screen loads baseUrl/post/3?from=app in the WebView and shows the
        // read reward text.
        list.performItemClick(list.getChildAt(2), 2, 0);
        Intent post = nextStarted();
        PostWebActivity screen = open(PostWebActivity.class, post);
        String postUrl = server.baseUrl + "/post/3?from=app";
        assertEquals(postUrl, shadowOf((WebView) screen.findViewById(R.id.Activity_PostsWeb_WebView)).getLastLoadedUrl());
        assertEquals("有效阅读0.50友力/次，多转多赚", text(screen, R.id.Activity_PostsWeb_Txt_Score));

        screen.findViewById(R.id.Activity_PostsWeb_Btn_Share).performClick();
        Intent[] share = new Intent[1];
        waitFor(() -> (share[0] = nextStarted()) != null);
        assertEquals(ShareActivity.class.getName(), share[0].getComponent().getClassName());
        ShareConfig config = (ShareConfig) share[0].getSerializableExtra("ShareConfig");
        // The share link carries the post address, URL-encoded in WxPostUrl, followed by PostID=3.
        assertEquals(server.baseUrl + "/s/1?WxPostUrl=" + URLEncoder.encode(postUrl, "UTF-8") + "&PostID=3", config.getUrl());
        assertEquals("第3篇文章", config.getTitle());
    }
}
