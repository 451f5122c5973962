// Stand-in for the analytics SDK's app-state event (kept in the app under a lost name): the state
// the app has just reached.
package unnamed;

public class Event {
    public final com.flurry.sdk.p state;

    public Event(com.flurry.sdk.p state) {
        this.state = state;
    }
}
