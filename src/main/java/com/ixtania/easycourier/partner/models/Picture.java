/*
 * Holds two image references for one picture, the original and a small one; Serializable so it can
 * travel inside a serialized User or Vehicle.
 */
package com.ixtania.easycourier.partner.models;

import java.io.Serializable;

public class Picture implements Serializable {
    private String original;
    private String small;

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public String getSmall() {
        return small;
    }

    public void setSmall(String small) {
        this.small = small;
    }
}
