package com.ixtania.easycourier.partner.models.response;

/**
 * The newest app version; force_update is nonzero when it must be installed.
 */
public class MobileVersionRes {
    private int version_code;
    /**
     * 0 when absent, so a missing field reads as no forced update.
     */
    private int force_update;

    public int getVersion_code() {
        return version_code;
    }

    public int getForce_update() {
        return force_update;
    }
}
