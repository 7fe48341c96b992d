/*
 * One no-argument callback that a view invokes to report a map click.
 */
package com.ixtania.easycourier.partner.utils;

public interface IMapClick {
    void mapClick();
}
