/*
 * Holds a cache entry as optional key bytes, optional value bytes, an enabled flag and a version,
 * and turns it into a flat binary form and back through the nested serializer. write and read must
 * agree on field order: enabled flag, key length and bytes, value length and bytes, then version,
 * all in DataOutputStream's big-endian encoding.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class CacheRecord
{
    public final byte[] keyBytes;
    public final byte[] valueBytes;
    public final boolean enabled;
    public final int version;

    /**
     * Takes the value array before the key array, the reverse of the stream order, so callers must
     * pass them in this order.
     */
    CacheRecord(byte[] valueBytes, byte[] keyBytes, boolean enabled, int version)
    {
        this.keyBytes = keyBytes;
        this.valueBytes = valueBytes;
        this.enabled = enabled;
        this.version = version;
    }

    static final class CacheRecordSerializer
        implements Serializer
    {

        @Override
        public final void write(OutputStream outputstream, Object obj)
            throws IOException
        {
            CacheRecord cacherecord = (CacheRecord)obj;
            // A null stream or a null record writes nothing and raises no error.
            if (outputstream != null && cacherecord != null)
            {
                // The wrapper's close does nothing, so the caller's stream stays open after the
                // record is written.
                obj = new CacheRecordOutputStream(this, outputstream);
                ((DataOutputStream) (obj)).writeBoolean(cacherecord.enabled);
                // A null key and an empty key both write length 0, so both read back as null.
                // Example: a 3-byte key, a null value and version 7 take 1+4+3+4+4 = 16 bytes.
                if (cacherecord.keyBytes == null)
                {
                    ((DataOutputStream) (obj)).writeInt(0);
                } else
                {
                    ((DataOutputStream) (obj)).writeInt(cacherecord.keyBytes.length);
                    ((DataOutputStream) (obj)).write(cacherecord.keyBytes);
                }
                if (cacherecord.valueBytes == null)
                {
                    ((DataOutputStream) (obj)).writeInt(0);
                } else
                {
                    ((DataOutputStream) (obj)).writeInt(cacherecord.valueBytes.length);
                    ((DataOutputStream) (obj)).write(cacherecord.valueBytes);
                }
                ((DataOutputStream) (obj)).writeInt(cacherecord.version);
                ((DataOutputStream) (obj)).flush();
            }
        }

        @Override
        public final Object read(InputStream inputstream)
            throws IOException
        {
            byte valueBytes[] = null;
            Object record;
            if (inputstream == null)
            {
                record = null;
            } else
            {
                DataInputStream datainputstream = new CacheRecordInputStream(this, inputstream);
                boolean flag = datainputstream.readBoolean();
                int i = datainputstream.readInt();
                byte keyBytes[];
                // A length of zero or below gives a null key and reads no bytes; readFully throws
                // EOFException if the stream ends before i bytes arrive.
                if (i > 0)
                {
                    keyBytes = new byte[i];
                    datainputstream.readFully(keyBytes, 0, i);
                } else
                {
                    keyBytes = null;
                }
                i = datainputstream.readInt();
                if (i > 0)
                {
                    valueBytes = new byte[i];
                    datainputstream.readFully(valueBytes, 0, i);
                }
                record = new CacheRecord(valueBytes, keyBytes, flag, datainputstream.readInt());
            }
            return record;
        }

        CacheRecordSerializer()
        {
        }
    }

}
