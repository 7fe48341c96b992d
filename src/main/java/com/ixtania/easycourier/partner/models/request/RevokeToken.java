package com.ixtania.easycourier.partner.models.request;

/**
 * Asks the server to revoke an access token.
 */
public class RevokeToken {
    /**
     * Set only through the constructor; nothing reads it in this class.
     */
    private String token;

    public RevokeToken(String token) {
        this.token = token;
    }
}
