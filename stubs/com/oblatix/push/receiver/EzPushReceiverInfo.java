// Stand-in for the push SDK's push: its id, the text shown, the app's extension, the sound asked
// for and, for an alarm panel, the panel's part.
package com.oblatix.push.receiver;

public class EzPushReceiverInfo {

    public String id;
    public String message;
    public String ext;
    public String sound;
    public String evbeza;

    public EzPushReceiverInfo(String id, String message, String ext) {
        this.id = id;
        this.message = message;
        this.ext = ext;
    }
}
