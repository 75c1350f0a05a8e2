package com.evlato.gt.ActivityLockViaServer;

/**
 * Answer of "getme/getStatusOfCmd": the time of the last command in seconds (t), its flag (c)
 * and its message (m). Callers read the fields directly.
 */
public class GetStatusModel {

    public long t;

    public int c;

    public String m;
}
