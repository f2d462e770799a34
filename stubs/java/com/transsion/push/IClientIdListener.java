// Stand-in for the push SDK (com.transsion.push): receives the client id, or why there is none.
package com.transsion.push;

public interface IClientIdListener {
    void onSuccess(String clientId);

    void onFail(String message);
}
