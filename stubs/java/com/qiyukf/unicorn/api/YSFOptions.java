// Stand-in for the customer-service chat SDK (com.qiyukf.unicorn): the SDK's options.
package com.qiyukf.unicorn.api;

import com.qiyukf.unicorn.api.customization.input.InputPanelOptions;

public class YSFOptions {
    public UICustomization uiCustomization;
    public InputPanelOptions inputPanelOptions;
}
