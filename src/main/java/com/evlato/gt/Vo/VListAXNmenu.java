/*
 * Pairs an int icon value with a display name and an identifier string, all set by the constructor
 * but left public and mutable.
 */
package com.evlato.gt.Vo;

public class VListAXNmenu {

    public int icon;
    public  String names,namesId;
    public VListAXNmenu(int icon, String names, String namesId) {
        this.icon = icon;
        this.names = names;
        this.namesId = namesId;
    }
}
