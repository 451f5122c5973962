/*
 * Exercises binding this phone as a terminal and unbinding it, plus the rule that only the latest
 * check code is accepted. Each test starts with a saved login. Pages are reached by opening each
 * started intent as a new activity through open, which also checks the target class. getCode taps
 * the send button and waits until both a new toast and a new code on the session's server appear,
 * and confirm types a code and taps OK. The waits on CloudStub.idleUntil cover the asynchronous
 * cloud call that each tap makes.
 */
package com.hikvision.hikconnect.account.terminalbind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.videogo.arouter.account.AccountTerminalService;
import com.videogo.pre.CloudStub;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.R;
import unnamed.UserManager;

@RunWith(RobolectricTestRunner.class)
public class TerminalBindTest {

    private static final String ACCOUNT = "demo@example.com";

    @Rule
    public final CloudStub.Session cloud = new CloudStub.Session();

    @Before
    public void saveLogin() {
        UserManager.INSTANCE.saveLogin(ACCOUNT, "demo1234", "1");
    }

    private static <T extends Activity> T open(Intent intent, Class<T> type) {
        // Asserting the target class first means a wrong route fails here with both class names,
        // rather than later inside an unexpected activity.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Sends a validate code and gives it as the user would read it. */
    private String getCode(TerminalValidateCodeGetActivity page) throws Exception {
        // The code on the server before the tap is remembered, so the wait below can tell a
        // freshly sent code from an old one.
        String before = cloud.server().sentCheckCode(ACCOUNT);
        int toasts = ShadowToast.shownToastCount();
        page.findViewById(R.id.validate_get_btn).performClick();
        // Requiring both a new toast and a changed code matters for two sends in a row: otherwise
        // the second wait would end at once with the first code still on the server.
        CloudStub.idleUntil(() -> ShadowToast.shownToastCount() > toasts
                && cloud.server().sentCheckCode(ACCOUNT) != null && !cloud.server().sentCheckCode(ACCOUNT).equals(before));
        return cloud.server().sentCheckCode(ACCOUNT);
    }

    private void confirm(TerminalValidateCodeGetActivity page, String code) {
        ((EditText) page.findViewById(R.id.validate_code_et)).setText(code);
        page.findViewById(R.id.validate_ok_btn).performClick();
    }

    @Test
    public void thisPhoneIsBoundWithACodeAndUnboundFromTheList() throws Exception {
        // The manage page is started from the application context, so its intent is read from the
        // application's shadow, not from an activity.
        ARouter.getInstance().navigation(AccountTerminalService.class).toTerminalManage(RuntimeEnvironment.getApplication());
        AccountSafeActivity safe = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), AccountSafeActivity.class);
        CheckBox binding = safe.findViewById(R.id.terminal_bind_cb);
        TextView state = safe.findViewById(R.id.terminal_state_tv);
        // The terminal state text is filled in when the cloud answers, and only then is the
        // checkbox state meaningful.
        CloudStub.idleUntil(() -> state.getText().length() > 0);
        assertFalse(binding.isChecked());
        // Tapping the unchecked box does not bind directly; it opens the validate-code page, which
        // is read from the safety page's started intents.
        binding.performClick();
        TerminalValidateCodeGetActivity bind = open(shadowOf(safe).getNextStartedActivity(), TerminalValidateCodeGetActivity.class);
        confirm(bind, getCode(bind));
        // Binding is done once the code page closes and the box on the safety page turns checked.
        CloudStub.idleUntil(() -> bind.isFinishing() && binding.isChecked());

        safe.findViewById(R.id.terminal_list_tv).performClick();
        TerminalListActivity list = open(shadowOf(safe).getNextStartedActivity(), TerminalListActivity.class);
        ListView terminals = list.findViewById(R.id.terminal_lv);
        // The list loads from the cloud; its one entry is the terminal just bound.
        CloudStub.idleUntil(() -> terminals.getAdapter().getCount() == 1);
        // populateItems lays out the adapter's rows, so getChildAt(0) returns a real row view.
        shadowOf(terminals).populateItems();
        terminals.getChildAt(0).findViewById(R.id.terminal_unbind_btn).performClick();
        TerminalValidateCodeGetActivity unbind = open(shadowOf(list).getNextStartedActivity(), TerminalValidateCodeGetActivity.class);
        confirm(unbind, getCode(unbind));
        // The wait needs both the code page closed and the list empty.
        CloudStub.idleUntil(() -> unbind.isFinishing() && terminals.getAdapter().getCount() == 0);
    }

    @Test
    public void codeSentBeforeTheLastHasExpired() throws Exception {
        // The code page is opened directly, without going through the safety page.
        TerminalValidateCodeGetActivity bind = Robolectric.buildActivity(TerminalValidateCodeGetActivity.class).setup().get();
        String first = getCode(bind);
        // A second code is requested, which replaces the first.
        getCode(bind);
        // Clearing toasts keeps the toasts from the sends from matching the check below.
        ShadowToast.reset();
        confirm(bind, first);
        // The refusal is recognised by the number 101032 appearing in the toast text, and the page
        // must stay open.
        CloudStub.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("101032"));
        assertFalse(bind.isFinishing());
    }
}
