package unnamed;

import java.io.DataOutputStream;
import java.io.OutputStream;

/**
 * DataOutputStream tied to its serializer. Each write wraps the caller's stream in a new one.
 */
final class CacheRecordOutputStream extends DataOutputStream
{
	final CacheRecord.CacheRecordSerializer serializer;

	CacheRecordOutputStream(CacheRecord.CacheRecordSerializer serializer, OutputStream outputstream)
    {
        super(outputstream);
        this.serializer = serializer;
    }

    // Closing is a no-op so the wrapped stream stays open.
    @Override
    public final void close()
    {
    }
}
