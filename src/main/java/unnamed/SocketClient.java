package unnamed;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URI;
import java.nio.ByteBuffer;

/**
 * A WebSocket client run on the thread that the subclass starts with this as its Runnable: it
 * connects to the URI, through the socket the subclass set for a wss address (a ws address gets a
 * plain one, as the library gives), and hands each event to the subclass.
 */
public abstract class SocketClient implements Runnable {
    protected Socket socket;
    protected Thread clientThread;
    private final URI uri;
    private volatile WebSocketClient connection;

    protected SocketClient(URI uri, Boolean isSecure) {
        this.uri = uri;
    }

    public abstract void onOpen() throws UnsupportedEncodingException;

    public abstract void onMessage(String message) throws UnsupportedEncodingException;

    public abstract void onBinaryMessage(ByteBuffer buffer);

    public abstract void onFragment(Framedata frame);

    public abstract void onClose(int code);

    @Override
    public void run() {
        WebSocketClient client = new WebSocketClient(uri) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                try {
                    SocketClient.this.onOpen();
                } catch (UnsupportedEncodingException e) {
                    onError(e);
                }
            }

            @Override
            public void onMessage(String message) {
                try {
                    SocketClient.this.onMessage(message);
                } catch (UnsupportedEncodingException e) {
                    onError(e);
                }
            }

            @Override
            public void onMessage(ByteBuffer bytes) {
                onBinaryMessage(bytes);
            }

            @Override
            public void onFragment(Framedata frame) {
                SocketClient.this.onFragment(frame);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                SocketClient.this.onClose(code);
            }

            @Override
            public void onError(Exception ex) {
                Logger.debug("SocketClient", ex);
            }
        };
        if ("wss".equals(uri.getScheme()) && socket != null) {
            client.setSocket(socket);
        }
        connection = client;
        client.run();
    }

    /** Sends a text frame; before the connection is open it is dropped. */
    public void send(String text) {
        WebSocketClient client = connection;
        if (client != null && client.isOpen()) {
            client.send(text);
        }
    }

    public void close() {
        WebSocketClient client = connection;
        if (client != null) {
            client.close();
        }
    }
}
