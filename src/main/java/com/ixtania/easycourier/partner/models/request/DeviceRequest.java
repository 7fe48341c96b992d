package com.ixtania.easycourier.partner.models.request;

import android.os.Build;

/**
 * Registers this device for push under a "device" key.
 */
public class DeviceRequest {
    private DeviceEntity device;

    public void setDevice(DeviceEntity device) {
        this.device = device;
    }

    public static class DeviceEntity {
        private String device_token;
        private String client;
        private String device_name;
        /**
         * Stays 0 if never set, because the field is a primitive.
         */
        private int mobile_version;

        public void setDevice_token(String device_token) {
            this.device_token = device_token;
        }

        public void setClient(String client) {
            this.client = client;
        }

        /**
         * Names the device by its maker and model, e.g. "Google Pixel 7".
         */
        public void setDevice_name() {
            // Reads the Build fields when called. Without this call device_name stays null.
            device_name = Build.MANUFACTURER + " " + Build.MODEL;
        }

        public void setMobile_version(int mobile_version) {
            this.mobile_version = mobile_version;
        }
    }
}
