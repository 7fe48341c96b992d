/*
 * One no-argument callback that a view invokes to report a list click.
 */
package com.ixtania.easycourier.partner.utils;

public interface IListClick {
    void listClick();
}
