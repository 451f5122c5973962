/*
 * Robolectric tests of the in-app web page. One test builds the page from its ARouter route,
 * passing a URL and a title resource. It takes the intent that navigation started, launches the
 * page with it, and checks the loaded URL and the title bar text. The other test uses the older
 * intent extras directly. It checks that back moves through the web view's history only when the
 * go-back extra is set, and that otherwise the page finishes.
 */
package com.hikvision.hikconnect.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class CommonWebActivityTest {

    private static final String URL = "http://localhost/views/terms/help.html";

    /**
     * Depth-first search of the view tree. It returns true at the first TextView whose whole text
     * equals the given text. A view that is neither a TextView nor a ViewGroup counts as not
     * showing it.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void routeLoadsTheGivenUrlUnderTheGivenTitle() {
        ARouter.getInstance().build("/main/common/web").withString("url", URL)
                .withInt("forceTitleRes", R.string.account_safe).navigation(RuntimeEnvironment.getApplication());
        // Navigating with the application context only records the started intent, so the test
        // takes that intent and builds the activity from it. This way the extras set on the route
        // reach the page.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CommonWebActivity page = Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf(page.getWebView());
        assertEquals(URL, web.getLastLoadedUrl());
        // The shadow web view loads nothing, so the finished-page callback is invoked by hand
        // before the title bar is searched.
        web.getWebViewClient().onPageFinished(page.getWebView(), URL);
        assertTrue(shows(page.findViewById(R.id.title_bar), page.getString(R.string.account_safe)));
    }

    @Test
    public void backGoesThroughThePagesHistoryOnlyWhenAsked() {
        Intent legacy = new Intent(RuntimeEnvironment.getApplication(), CommonWebActivity.class)
                .putExtra("com.videogo.EXTRA_URL", URL).putExtra("com.videogo.EXTRA_WEBVIEW_GOBACK", true);
        CommonWebActivity history = Robolectric.buildActivity(CommonWebActivity.class, legacy).setup().get();
        assertEquals(URL, shadowOf(history.getWebView()).getLastLoadedUrl());
        // With history available and the go-back extra set, back must call goBack exactly once and
        // leave the activity running.
        shadowOf(history.getWebView()).setCanGoBack(true);
        history.onBackPressed();
        assertEquals(1, shadowOf(history.getWebView()).getGoBackInvocations());
        assertFalse(history.isFinishing());

        Intent plain = new Intent(RuntimeEnvironment.getApplication(), CommonWebActivity.class).putExtra("com.videogo.EXTRA_URL", URL);
        CommonWebActivity closing = Robolectric.buildActivity(CommonWebActivity.class, plain).setup().get();
        // Same history but no go-back extra: back now finishes the page instead of going back.
        shadowOf(closing.getWebView()).setCanGoBack(true);
        closing.onBackPressed();
        assertTrue(closing.isFinishing());
    }
}
