package unnamed;

import android.widget.Button;
import android.widget.TextView;

/** The "me" tab's guest controls: leave guest mode, become a user, and the hint to it. */
public class VisitorModeViews {

    public final Button quitVisitorModeButton;
    public final Button becomeOfficialUserButton;
    public final TextView becomeOfficialUserHint;

    public VisitorModeViews(Button quitVisitorModeButton, Button becomeOfficialUserButton, TextView becomeOfficialUserHint) {
        this.quitVisitorModeButton = quitVisitorModeButton;
        this.becomeOfficialUserButton = becomeOfficialUserButton;
        this.becomeOfficialUserHint = becomeOfficialUserHint;
    }
}
