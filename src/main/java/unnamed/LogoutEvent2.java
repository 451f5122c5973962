package unnamed;

/** Posted with the number of shares the user has received, 0 once logged out. */
public class LogoutEvent2 {

    public final int count;

    public LogoutEvent2(int count) {
        this.count = count;
    }
}
