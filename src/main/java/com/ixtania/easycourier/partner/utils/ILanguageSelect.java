/*
 * Reports which language was chosen, by its position in the list.
 */
package com.ixtania.easycourier.partner.utils;

public interface ILanguageSelect {
    void handleLanguageSelected(int index);
}
