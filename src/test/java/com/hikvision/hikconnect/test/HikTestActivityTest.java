/*
 * Checks the session debug screen. It must show the current UserManager session and the address of
 * the server behind the cloud rule. The invalid button puts the text invalid_session in place of
 * the session, and the clear button empties the text and the UserManager session. Neither button
 * may change the refresh-session text, which is captured once before any click.
 */
package com.hikvision.hikconnect.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.videogo.pre.CloudStub;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.R;
import unnamed.UserManager;

@RunWith(RobolectricTestRunner.class)
public class HikTestActivityTest {

    @Rule
    public final CloudStub.Session cloud = new CloudStub.Session();

    @Test
    public void sessionIsShownMarkedInvalidAndCleared() {
        HikTestActivity page = Robolectric.buildActivity(HikTestActivity.class).setup().get();
        TextView session = page.findViewById(R.id.session_tv);
        TextView rfSession = page.findViewById(R.id.rfsession_tv);
        String rf = rfSession.getText().toString();
        assertEquals(UserManager.getSession(), session.getText().toString());
        assertEquals(cloud.server().getAddress(),
                ((TextView) page.findViewById(R.id.server_address_tv)).getText().toString());
        // Each click is followed straight by asserts with no looper idling, so the views must be
        // updated within performClick.
        page.findViewById(R.id.invalid_session).performClick();
        assertEquals("invalid_session", session.getText().toString());
        assertEquals(rf, rfSession.getText().toString());
        page.findViewById(R.id.clear_session).performClick();
        assertEquals("", session.getText().toString());
        // Clearing must remove the session from UserManager itself, not only from the view.
        assertNull(UserManager.getSession());
        assertEquals(rf, rfSession.getText().toString());
    }
}
