package com.ixtania.easycourier.partner.wrappers;

import java.util.List;

/**
 * An answer that may carry an error message or a list of them.
 */
public class ResponseWrapper {
    /**
     * Either field may be null; an answer can carry one, the other or neither.
     */
    private String error;
    private List<String> errors;

    public String getError() {
        return error;
    }

    public List<String> getErrors() {
        return errors;
    }
}
