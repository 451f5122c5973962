/*
 * Holds a pointer to a native encryptor and forwards each call to it through homecontrolpanelJNI,
 * passing the pointer and this object.
 */
package com.evbeza.homecontrol.libhomecontrol;

public class PanelEncrypt {
  /**
   * Only an owned pointer is freed.
   */
  protected transient boolean owned = true;
  public transient long nativeHandle;

  public PanelEncrypt() {
    this(homecontrolpanelJNI.new_PanelEncrypt__SWIG_0());
  }

  private PanelEncrypt(long ptr) {
    nativeHandle = ptr;
  }

  /**
   * Frees the native object at most once, and only if it is owned, then zeroes the pointer; the
   * finalizer runs this when the object is collected.
   */
  private synchronized void releaseNative() {
    if (nativeHandle != 0L) {
      if (owned) {
        owned = false;
        homecontrolpanelJNI.delete_PanelEncrypt(nativeHandle);
      }
      nativeHandle = 0L;
    }
  }

  @Override
  protected void finalize() {
    releaseNative();
  }

  /**
   * Returns the native status code; HomeControl takes 0 as a finished key exchange and 5 as not
   * finished yet.
   */
  public final int initialKeyMessages() {
    return homecontrolpanelJNI.PanelEncrypt_InitialKeyMessages(nativeHandle, this);
  }

  public final void setOutputEncoding(boolean useDataMode) {
    homecontrolpanelJNI.PanelEncrypt_SetOutputEncoding(nativeHandle, this, useDataMode);
  }

  public final void receiveFromPanel(byte[] panelData, int len) {
    homecontrolpanelJNI.PanelEncrypt_ReceivedFromPanel__SWIG_1(nativeHandle, this, panelData, len);
  }

  public final int encryptSend(byte[] data, int len) {
    return homecontrolpanelJNI.PanelEncrypt_EncryptSendMessage__SWIG_1(nativeHandle, this, data, len);
  }

  public final void initialise() {
    homecontrolpanelJNI.PanelEncrypt_Initialise(nativeHandle, this);
  }

  public final int pendingSendLength() {
    return homecontrolpanelJNI.PanelEncrypt_PendSendBufferLen(nativeHandle, this);
  }

  public final String pendingSendData() {
    return homecontrolpanelJNI.PanelEncrypt_PendSendBufferData(nativeHandle, this);
  }

  public final void clearPendingSend() {
    homecontrolpanelJNI.PanelEncrypt_PendSendBufferClear(nativeHandle, this);
  }

}
