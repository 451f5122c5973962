/*
 * Collects `aj` keys mapped to strings, plus a locked flag.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ProviderStateMap
{
    protected Map<com.flurry.sdk.aj, String> entries;
    public boolean locked;

    ProviderStateMap()
    {
        entries = new HashMap();
    }

    private ProviderStateMap(Map<com.flurry.sdk.aj, String> ref, boolean flag )
    {
        entries=ref;
        locked=flag;
    }

    final void addEntry(com.flurry.sdk.aj key, String s)
    {
        entries.put(key, s);
    }

    /**
     * Returns the live map, so changes made by the caller show up in this object.
     */
    public final Map<com.flurry.sdk.aj, String> getEntries()
    {
        return entries;
    }

    @Override
    public final String toString()
    {
        // The map's text is followed directly by the flag, for example "{}false" when the map is
        // empty.
        return (new StringBuilder()).append(entries).append(locked).toString();
    }

    final ProviderStateMap copyReadOnly()
    {
        // unmodifiableMap gives a read-only view, so entries added to this object later still
        // appear in the copy.
        return new ProviderStateMap(Collections.unmodifiableMap(entries), locked);
    }


}
