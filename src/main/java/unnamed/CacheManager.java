package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/** In-memory cache of per-login data, dropped at each launch. */
public class CacheManager {

    private static final CacheManager INSTANCE = new CacheManager();

    private final ConcurrentHashMap<String, Object> entries = new ConcurrentHashMap<>();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public void clear() {
        entries.clear();
    }
}
