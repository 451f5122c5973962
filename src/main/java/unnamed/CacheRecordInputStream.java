package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

 /**
  * DataInputStream tied to its serializer. Each read wraps the caller's stream in a new one.
  */
 final class CacheRecordInputStream extends DataInputStream
{
	final CacheRecord.CacheRecordSerializer serializer;

	CacheRecordInputStream(CacheRecord.CacheRecordSerializer serializer, InputStream inputstream)
    {
        super(inputstream);
        this.serializer = serializer;
    }

    // Closing is a no-op so the wrapped stream stays open.
    @Override
    public final void close()
    {
    }
}
