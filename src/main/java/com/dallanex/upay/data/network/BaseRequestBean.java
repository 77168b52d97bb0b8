/*
 * An empty public class with no fields or behaviour of its own.
 */
package com.dallanex.upay.data.network;

public class BaseRequestBean {

}
