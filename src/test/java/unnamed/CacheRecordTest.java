/*
 * Round-trips CacheRecord through CacheRecordSerializer. The four fields come back equal. An empty
 * value and a null key both read back as null. A null record writes nothing, and a null stream
 * reads as null. A stream cut short fails with EOFException. roundTrip writes to memory and reads
 * those bytes back with the same serializer.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class CacheRecordTest {

    private final CacheRecord.CacheRecordSerializer serializer = new CacheRecord.CacheRecordSerializer();

    private CacheRecord roundTrip(CacheRecord record) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        serializer.write(out, record);
        return (CacheRecord) serializer.read(new ByteArrayInputStream(out.toByteArray()));
    }

    @Test
    public void recordIsWrittenAndReadBack() throws IOException {
        byte[] key = "key".getBytes(StandardCharsets.UTF_8);
        byte[] value = "cached value".getBytes(StandardCharsets.UTF_8);
        // The constructor takes value, key, enabled and version in that order, as the assertions
        // read them back.
        CacheRecord read = roundTrip(new CacheRecord(value, key, true, 7));
        assertArrayEquals(key, read.keyBytes);
        assertArrayEquals(value, read.valueBytes);
        assertTrue(read.enabled);
        assertEquals(7, read.version);
        // missing or empty bytes read back as none
        read = roundTrip(new CacheRecord(new byte[0], null, false, 2));
        assertNull(read.keyBytes);
        assertNull(read.valueBytes);
        assertFalse(read.enabled);
    }

    @Test
    public void noStreamOrRecordWritesAndReadsNothing() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        serializer.write(out, null);
        assertEquals(0, out.size());
        assertNull(serializer.read(null));
    }

    @Test(expected = EOFException.class)
    public void cutRecordFailsToRead() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        serializer.write(out, new CacheRecord(new byte[]{1}, new byte[]{2}, true, 1));
        byte[] written = out.toByteArray();
        // Dropping the last two bytes leaves a record that ends early, so read must throw
        // EOFException rather than return a partial record.
        serializer.read(new ByteArrayInputStream(written, 0, written.length - 2));
    }
}
