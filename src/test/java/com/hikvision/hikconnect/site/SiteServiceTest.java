package com.hikvision.hikconnect.site;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshListView;
import com.hikvision.hikconnect.site.activity.SiteAuthRequestActivity;
import com.hikvision.hikconnect.site.activity.SiteOwnerTransferActivity;
import com.videogo.arouter.SiteService;
import com.videogo.pre.CloudStub;
import com.videogo.pre.model.hikconvergence.MessageInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.ConvergenceRepository;
import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class SiteServiceTest {

    @Rule
    public final CloudStub.Session cloud = new CloudStub.Session();

    /** Opens the system message list's site message through the site service, as its list does from its screen. */
    private static SiteOwnerTransferActivity openMessage(String msgId) throws Exception {
        MessageInfo message = message(msgId);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().navigation(SiteService.class).openSiteMessage(list, message);
        return open(shadowOf(list).getNextStartedActivity(), SiteOwnerTransferActivity.class);
    }

    private static MessageInfo message(String msgId) throws Exception {
        MessageInfo message = null;
        for (MessageInfo info : ConvergenceRepository.getMessageList(0).remote().getData()) {
            message = msgId.equals(info.getMsgId()) ? info : message;
        }
        return message;
    }

    private static <T extends Activity> T open(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void agreedOwnerTransferMakesTheUserTheSitesOwner() throws Exception {
        SiteOwnerTransferActivity page = openMessage("sm2");
        assertEquals("Office", ((TextView) page.findViewById(R.id.siteTv)).getText().toString());
        assertNull(ConvergenceRepository.getSiteIdByDeviceSerial("C00000001").remote());
        page.findViewById(R.id.agreeTv).performClick();
        CloudStub.idleUntil(page::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("s2", ConvergenceRepository.getSiteIdByDeviceSerial("C00000001").remote());
    }

    @Test
    public void handedOverSiteThenAsksForPermissionsOnItsDevices() throws Exception {
        SiteOwnerTransferActivity transfer = openMessage("sm3");
        transfer.findViewById(R.id.agreeTv).performClick();
        CloudStub.idleUntil(transfer::isFinishing);
        assertEquals("sm3-trust", ConvergenceRepository.checkSiteTrust("s3").remote());
        SiteAuthRequestActivity request = open(shadowOf(transfer).getNextStartedActivity(), SiteAuthRequestActivity.class);
        ListView devices = ((PullToRefreshListView) request.findViewById(R.id.devicePlv)).getRefreshableView();
        CloudStub.idleUntil(() -> devices.getAdapter() != null && devices.getAdapter().getCount() == 1);
        request.findViewById(R.id.agreeTv).performClick();
        CloudStub.idleUntil(request::isFinishing);
        assertNull(ConvergenceRepository.checkSiteTrust("s3").remote());
    }

    @Test
    public void rejectedTransferClosesItsWaitingDialogAndGoesBack() throws Exception {
        int unread = ConvergenceRepository.getMessageCount().remote();
        SiteOwnerTransferActivity page = openMessage("sm2");
        page.findViewById(R.id.rejectTv).performClick();
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        CloudStub.idleUntil(page::isFinishing);
        assertFalse(waiting.isShowing());
        assertEquals(unread - 1, (int) ConvergenceRepository.getMessageCount().remote());
        assertNull(ConvergenceRepository.getSiteIdByDeviceSerial("C00000001").remote());
    }

    @Test
    public void answeredRequestIsRefusedWithItsCodeAndThePageStays() throws Exception {
        SiteOwnerTransferActivity first = openMessage("sm2");
        SiteOwnerTransferActivity second = openMessage("sm2");
        first.findViewById(R.id.rejectTv).performClick();
        CloudStub.idleUntil(first::isFinishing);
        second.findViewById(R.id.agreeTv).performClick();
        CloudStub.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("60020"));
        assertFalse(second.isFinishing());
        assertNull(ConvergenceRepository.getSiteIdByDeviceSerial("C00000001").remote());
    }

    @Test
    public void siteWithNoPendingRequestEndsItsWaitOnTransferComplete() throws Exception {
        SiteOwnerTransferActivity transfer = openMessage("sm2");
        transfer.findViewById(R.id.rejectTv).performClick();
        CloudStub.idleUntil(transfer::isFinishing);
        // The office's only request is answered, so the site asks for nothing.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SiteAuthRequestActivity.class)
                .putExtra("com.videogo.EXTRA_MSG_INFO", message("sm2"));
        SiteAuthRequestActivity request = Robolectric.buildActivity(SiteAuthRequestActivity.class, intent).setup().get();
        View complete = request.findViewById(R.id.transferCompleteRl);
        long end = System.currentTimeMillis() + 15000;
        while (complete.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, complete.getVisibility());
        assertEquals(View.GONE, request.findViewById(R.id.waitRl).getVisibility());
        request.findViewById(R.id.finishBtn).performClick();
        assertTrue(request.isFinishing());
    }
}
