package com.videogo.util;

import com.videogo.common.NetworkManager;

/** Checks of what the user typed, and whether the phone has a network. */
public final class ValidateUtil {

    private ValidateUtil() {
    }

    /** Whether the text is one character repeated (such as "aaaaaa"); empty text is not. */
    public static boolean isAllSameCharacter(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        for (int i = 1; i < text.length(); i++) {
            if (text.charAt(i) != text.charAt(0)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNetworkAvailable() {
        return NetworkManager.getInstance().getNetworkState().isConnected;
    }
}
