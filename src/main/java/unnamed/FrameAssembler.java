/*
 * Joins a fragmented WebSocket message. Call append for each frame in order, then read the opcode
 * and the whole payload. Any frame that is not a continuation starts a new message and drops what
 * was gathered.
 */
package unnamed;

import org.java_websocket.framing.Framedata;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/** Joins the fragments of one WebSocket message: the first fragment's opcode and every payload in turn. */
public final class FrameAssembler {
    private final ByteArrayOutputStream payload = new ByteArrayOutputStream();
    private Framedata.Opcode opcode;

    public void append(Framedata frame) {
        if (frame.getOpcode() != Framedata.Opcode.CONTINUOUS) {
            opcode = frame.getOpcode();
            payload.reset();
        }
        // The duplicate is read, so the frame's own buffer position is left as it was.
        ByteBuffer data = frame.getPayloadData().duplicate();
        byte[] bytes = new byte[data.remaining()];
        data.get(bytes);
        payload.write(bytes, 0, bytes.length);
    }

    public ByteBuffer getPayload() {
        // Each call copies the gathered bytes afresh. Before the first append the payload is empty
        // and the opcode is null.
        return ByteBuffer.wrap(payload.toByteArray());
    }

    public Framedata.Opcode getOpcode() {
        return opcode;
    }
}
