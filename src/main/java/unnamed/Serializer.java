package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Writes an object to a stream and reads it back, as a cache keeps its records. */
public interface Serializer {

    void write(OutputStream outputStream, Object obj) throws IOException;

    Object read(InputStream inputStream) throws IOException;
}
