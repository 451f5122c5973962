package unnamed;

/** A screen that tells whether it is still active; as an update check's host, active is alive. */
public interface ActivityHost extends MainTabHost {

    boolean isActive();

    @Override
    default boolean isAlive() {
        return isActive();
    }
}
