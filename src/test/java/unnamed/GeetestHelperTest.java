package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.videogo.pre.CloudStub;
import com.videogo.pre.model.other.GeetestHeaderInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class GeetestHelperTest {

    @Rule
    public final CloudStub.Session cloud = new CloudStub.Session();

    private AtomicReference<GeetestHeaderInfo> check(boolean serverUp) throws Exception {
        GeetestHelper helper = new GeetestHelper(Robolectric.buildActivity(Activity.class).setup().get());
        if (!serverUp) {
            // The server is stopped after the helper is built but before start, so only the check
            // itself meets the stopped server.
            cloud.server().stop();
        }
        AtomicReference<GeetestHeaderInfo> answer = new AtomicReference<>();
        // A separate flag is needed because a failed check delivers null, which would look the
        // same as no call yet.
        boolean[] called = new boolean[1];
        helper.start(header -> {
            answer.set(header);
            called[0] = true;
            return Unit.INSTANCE;
        });
        CloudStub.idleUntil(() -> called[0]);
        return answer;
    }

    @Test
    public void passedCheckGivesTheCallerItsAnswer() throws Exception {
        GeetestHeaderInfo header = check(true).get();
        assertNotNull(header);
        // A passed check returns the challenge it was given unchanged, along with a non-empty
        // validate value.
        assertEquals(header.originalChallenge, header.challenge);
        assertFalse(header.validate.isEmpty());
    }

    @Test
    public void checkWithoutRegistrationFails() throws Exception {
        // With no server the callback still runs, with null.
        assertNull(check(false).get());
    }
}
