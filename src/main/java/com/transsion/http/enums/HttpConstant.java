/*
 * Enum with no constants, and toString keeps the default name-based result.
 */
package com.transsion.http.enums;

public enum HttpConstant {
    ;

    @Override
    public String toString() {
        return super.toString();
    }
}
