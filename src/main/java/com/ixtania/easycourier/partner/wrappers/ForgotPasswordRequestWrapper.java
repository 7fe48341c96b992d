/*
 * Request body for a password reset that carries only the email address.
 */
package com.ixtania.easycourier.partner.wrappers;

public class ForgotPasswordRequestWrapper {
    private String email;

    public static ForgotPasswordRequestWrapper getForgotPasswordWrapper(String email) {
        ForgotPasswordRequestWrapper wrapper = new ForgotPasswordRequestWrapper();
        wrapper.email = email;
        return wrapper;
    }
}
