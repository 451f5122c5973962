package unnamed;

import android.net.Uri;

import com.videogo.pre.model.qrcode.QRResetPassword;

/** Reads what a scanned text holds before it is dispatched. */
public final class QRCodeParser {

    /** The text a scan carries: a code wrapped in a web link is taken out of it. */
    public static final class QRCodeHiData {
        private final boolean parsed;
        private final String parsedText;

        QRCodeHiData(boolean parsed, String parsedText) {
            this.parsed = parsed;
            this.parsedText = parsedText;
        }

        public boolean isParsed() {
            return parsed;
        }

        public String getParsedText() {
            return parsedText;
        }
    }

    private static final String RESET_PREFIX = "GolbOA:";

    private QRCodeParser() {
    }

    /** A web link's first query value is the code it carries; any other text stands as it is. */
    public static QRCodeHiData parse(String text) {
        if (text != null && (text.startsWith("http://") || text.startsWith("https://"))) {
            Uri uri = Uri.parse(text);
            if (!uri.getQueryParameterNames().isEmpty()) {
                String code = uri.getQueryParameter(uri.getQueryParameterNames().iterator().next());
                if (code != null && !code.isEmpty()) {
                    return new QRCodeHiData(true, code);
                }
            }
        }
        return new QRCodeHiData(false, text);
    }

    /** The password-reset code the text is, or null when it is none. */
    public static QRResetPassword parseResetPassword(String text) {
        return text != null && text.startsWith(RESET_PREFIX) ? new QRResetPassword(text) : null;
    }
}
