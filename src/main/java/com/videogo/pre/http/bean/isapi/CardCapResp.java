/*
 * Wraps the hub's card capabilities under CardCap.
 */
package com.videogo.pre.http.bean.isapi;

/** GET .../cards/capabilities. */
public class CardCapResp {
    public CardCapInfo CardCap;
}
