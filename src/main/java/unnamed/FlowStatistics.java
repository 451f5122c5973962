package unnamed;

/**
 * The bytes that the play windows have streamed since the app started, and of them the bytes that
 * went over mobile data rather than Wi-Fi.
 */
public final class FlowStatistics {

    private static final FlowStatistics INSTANCE = new FlowStatistics();

    private long totalFlow;
    private long mobileFlow;

    private FlowStatistics() {
    }

    public static FlowStatistics getInstance() {
        return INSTANCE;
    }

    public synchronized void addFlow(long flow, boolean mobile) {
        totalFlow += flow;
        if (mobile) {
            mobileFlow += flow;
        }
    }

    public synchronized long getTotalFlow() {
        return totalFlow;
    }

    public synchronized long getMobileFlow() {
        return mobileFlow;
    }
}
