package unnamed;

import android.widget.Button;

/** The "me" tab's log out and quit buttons, shown together. */
public class LogoutQuitButtons {

    public final Button logoutButton;
    public final Button quitButton;

    public LogoutQuitButtons(Button logoutButton, Button quitButton) {
        this.logoutButton = logoutButton;
        this.quitButton = quitButton;
    }
}
