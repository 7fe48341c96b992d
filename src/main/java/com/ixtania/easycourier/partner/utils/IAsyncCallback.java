/*
 * Callback pair for a background task: before it starts, and its result.
 */
package com.ixtania.easycourier.partner.utils;

public interface IAsyncCallback<T> {
    void handlePreExecute();

    void handlePostExecute(T result);
}
