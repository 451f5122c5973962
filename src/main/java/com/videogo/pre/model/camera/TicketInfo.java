package com.videogo.pre.model.camera;

/** The ticket that lets a camera's cloud recordings be played. */
public class TicketInfo {
    private String ticket;

    public String getTicket() {
        return ticket;
    }
}
