/*
 * Serializable pair of an integer id and an image URL, both public fields.
 */
package com.evlato.gt.Vo;

import java.io.Serializable;

public class Images implements Serializable {
    public String Url;
    public int id;

    public Images(int id, String Url) {
        this.id = id;
        this.Url = Url;
    }
}
