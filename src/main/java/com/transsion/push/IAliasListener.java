/*
 * Callback with two outcomes: success carries nothing, failure carries an error message.
 */
package com.transsion.push;

public interface IAliasListener {
    void onSuccess();

    void onFail(String errorMsg);
}
