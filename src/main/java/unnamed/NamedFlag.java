/*
 * Pairs a string name with a boolean, both fixed at construction.
 */
package unnamed;

public final class NamedFlag
{
    public final String name;
    public final boolean enabled;

    public NamedFlag(String s, boolean f)
    {
        name = s;
        enabled = f;
    }
}
