/*
 * Declares only an empty class, with no fields or methods.
 */
package com.transsion.dorrezo.bean;

public class BlockedDeviceBean {
}
