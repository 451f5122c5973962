package unnamed;

import android.view.View;
import android.widget.Button;

import com.videogo.widget.BottomLineTextView;

/** The "me" tab's login group: the login button, the guest login button and its tips link. */
public class VisitorLoginViews {

    public final Button loginButton;
    public final Button visitorLoginButton;
    public final BottomLineTextView visitorLoginModeTipsView;

    public VisitorLoginViews(Button loginButton, Button visitorLoginButton, BottomLineTextView visitorLoginModeTipsView) {
        this.loginButton = loginButton;
        this.visitorLoginButton = visitorLoginButton;
        this.visitorLoginModeTipsView = visitorLoginModeTipsView;
    }

    /** Shows or hides the whole group. */
    public void setVisibility(int visibility) {
        loginButton.setVisibility(visibility);
        visitorLoginButton.setVisibility(visibility);
        visitorLoginModeTipsView.setVisibility(visibility);
    }
}
