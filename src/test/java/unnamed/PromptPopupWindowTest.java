/*
 * Checks that a click on PromptPopupWindow's content view calls the listener's onDismiss and then
 * onConfirm, without onShow, even though the window was never shown.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PromptPopupWindowTest {

    @Test
    public void tapDismissesThenConfirmsWithoutShowing() {
        PromptPopupWindow window = new PromptPopupWindow(Robolectric.buildActivity(Activity.class).setup().get());
        List<String> calls = new ArrayList<>();
        // The listener is set through the field itself, and each callback only records its name.
        window.listener = new PromptPopupWindow.PromptListener() {
            @Override
            public void onShow() {
                calls.add("show");
            }

            @Override
            public void onConfirm() {
                calls.add("confirm");
            }

            @Override
            public void onDismiss() {
                calls.add("dismiss");
            }
        };
        window.getContentView().performClick();
        // The exact list pins both the order and that onShow was not called.
        assertEquals(Arrays.asList("dismiss", "confirm"), calls);
    }
}
