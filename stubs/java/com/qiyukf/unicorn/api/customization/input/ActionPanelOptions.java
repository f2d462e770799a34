// Stand-in for the customer-service chat SDK (com.qiyukf.unicorn): the panel of actions under the input bar.
package com.qiyukf.unicorn.api.customization.input;

public class ActionPanelOptions {
    public ActionListProvider actionListProvider;
}
