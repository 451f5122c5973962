/*
 * Pairs a success flag with a message, both fixed at construction.
 */
package unnamed;

public final class StatusResult
{
    public final boolean success;
    public final String message;

    public StatusResult(boolean flag, String s)
    {
        success = flag;
        message = s;
    }
}
