package com.videogo.pyronix.bean;

/**
 * The alarm panel push server's answer to a message pull; its fields are the ones the app reads
 * (none yet).
 */
public class MessageResponse {
}
