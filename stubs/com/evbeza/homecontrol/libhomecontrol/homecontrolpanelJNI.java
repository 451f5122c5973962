package com.evbeza.homecontrol.libhomecontrol;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the panel library's JNI glue (native libhomecontrolpanel, which cannot load here).
 * It keeps each PanelEncrypt's buffers and speaks the stand-in panel's plain frames, one a line:
 * "K" and the password hash to open a session (the panel answers "KOK" or "KNO"), "D" and the
 * Base64 of a message's bytes, "B" to say goodbye. It does no encryption. The socket's thread and
 * the screen's share the send buffer: a clear drops only what the last length reported, not what
 * was queued since.
 */
public final class homecontrolpanelJNI {

    /** The password hash the relay keeps: SHA-256 of password, a zero byte and the panel id, 32 hex digits. */
    public static String passwordHash(String password, String panelId) {
        if (password.length() >= 32) {
            return password;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(password.getBytes(StandardCharsets.UTF_8));
            digest.update((byte) 0);
            byte[] hash = digest.digest(panelId.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return hex.substring(0, 32);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class Session {
        final StringBuilder pending = new StringBuilder();
        final StringBuilder received = new StringBuilder();
        int reported;
        String keyMessage;
        boolean keySent;
        boolean open;
    }

    private static final Map<Long, Session> SESSIONS = new HashMap<>();
    private static long nextHandle = 1;

    private homecontrolpanelJNI() {
    }

    private static synchronized Session session(long handle) {
        return SESSIONS.get(handle);
    }

    public static synchronized long new_PanelEncrypt__SWIG_0() {
        SESSIONS.put(nextHandle, new Session());
        return nextHandle++;
    }

    public static synchronized void delete_PanelEncrypt(long handle) {
        SESSIONS.remove(handle);
    }

    public static synchronized void PanelEncrypt_Initialise(long handle, PanelEncrypt encrypt) {
        Session s = session(handle);
        s.pending.setLength(0);
        s.received.setLength(0);
        s.keySent = false;
        s.open = false;
    }

    public static void PanelEncrypt_SetPanelInfo(long handle, PanelEncrypt encrypt, String panelId, String password, int mode) {
        session(handle).keyMessage = "K" + passwordHash(password == null ? "" : password, panelId);
    }

    public static void PanelEncrypt_SetSendCallBackFunc(long handle, PanelEncrypt encrypt, int a, int b) {
    }

    public static void PanelEncrypt_SetOutputEncoding(long handle, PanelEncrypt encrypt, boolean dataMode) {
    }

    /** 0 once the panel took the key, 5 while its answer is awaited, 3 when it refused the password. */
    public static synchronized int PanelEncrypt_InitialKeyMessages(long handle, PanelEncrypt encrypt) {
        Session s = session(handle);
        if (!s.keySent) {
            s.pending.append(s.keyMessage).append('\n');
            s.keySent = true;
            return 5;
        }
        String line = nextLine(s);
        if (line == null) {
            return 5;
        }
        s.open = "KOK".equals(line);
        return s.open ? 0 : 3;
    }

    public static void PanelEncrypt_ReceivedFromPanel__SWIG_1(long handle, PanelEncrypt encrypt, byte[] data, int length) {
        session(handle).received.append(new String(data, 0, length, StandardCharsets.UTF_8));
    }

    public static synchronized int PanelEncrypt_EncryptSendMessage__SWIG_1(long handle, PanelEncrypt encrypt, byte[] data, int length) {
        byte[] message = new byte[length];
        System.arraycopy(data, 0, message, 0, length);
        session(handle).pending.append('D').append(Base64.getEncoder().encodeToString(message)).append('\n');
        return 0;
    }

    /** 0 with the next message in buffer and its length in length[0]; 1 when none is complete. */
    public static int PanelEncrypt_DecryptReceivedMessage__SWIG_1(long handle, PanelEncrypt encrypt, byte[] buffer, int[] length) {
        Session s = session(handle);
        String line = nextLine(s);
        while (line != null && !line.startsWith("D")) {
            line = nextLine(s);
        }
        if (line == null) {
            return 1;
        }
        byte[] message = Base64.getDecoder().decode(line.substring(1));
        length[0] = Math.min(message.length, buffer.length);
        System.arraycopy(message, 0, buffer, 0, length[0]);
        return 0;
    }

    public static synchronized int PanelEncrypt_SendByeMessage(long handle, PanelEncrypt encrypt) {
        session(handle).pending.append("B\n");
        return 0;
    }

    public static synchronized int PanelEncrypt_PendSendBufferLen(long handle, PanelEncrypt encrypt) {
        Session s = session(handle);
        s.reported = s.pending.length();
        return s.reported;
    }

    public static synchronized String PanelEncrypt_PendSendBufferData(long handle, PanelEncrypt encrypt) {
        return session(handle).pending.toString();
    }

    public static synchronized void PanelEncrypt_PendSendBufferClear(long handle, PanelEncrypt encrypt) {
        Session s = session(handle);
        s.pending.delete(0, Math.min(s.reported, s.pending.length()));
        s.reported = 0;
    }

    private static String nextLine(Session s) {
        int end = s.received.indexOf("\n");
        if (end < 0) {
            return null;
        }
        String line = s.received.substring(0, end);
        s.received.delete(0, end + 1);
        return line;
    }
}
