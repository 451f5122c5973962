package com.mcu.iVMS.business.sadpdevice;

/** The local network search found another device: its list is to be shown again. */
public class RefreshSadpListEvent {
}
