// Stand-in for the push SDK's receiver callback: the app's receiver of each push.
package com.oblatix.push.receiver;

public interface PushReceiverListener {

    void onReceiver(EzPushReceiverInfo info);
}
