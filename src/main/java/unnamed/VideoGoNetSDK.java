package unnamed;

/** The cloud SDK's hold on the session: the signed-in user's session, as UserManager keeps it. */
public class VideoGoNetSDK {

    private static final VideoGoNetSDK INSTANCE = new VideoGoNetSDK();

    public static VideoGoNetSDK getInstance() {
        return INSTANCE;
    }

    public String getSessionId() {
        return UserManager.getSessionId();
    }

    public void setSessionKey(String sessionKey) {
        UserManager.INSTANCE.setSessionKey(sessionKey);
    }
}
