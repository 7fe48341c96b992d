/*
 * Receives the Facebook Graph user once its profile data is fetched.
 */
package com.ixtania.easycourier.partner.utils;

import com.facebook.model.GraphUser;

public interface IFacebookFetchDataCallback {
    void handleFetchedData(GraphUser user);
}
