/*
 * Holds a vehicle's type, colour, license plates and image; the image has a getter but no setter
 * here, and the class is Serializable so it can travel inside a serialized User.
 */
package com.ixtania.easycourier.partner.models;

import java.io.Serializable;

public class Vehicle implements Serializable {
    private String type;
    private String color;
    private String license_plates;
    private Picture image;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getLicense_plates() {
        return license_plates;
    }

    public void setLicense_plates(String license_plates) {
        this.license_plates = license_plates;
    }

    public Picture getImage() {
        return image;
    }
}
