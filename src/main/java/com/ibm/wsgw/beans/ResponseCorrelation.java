package com.ibm.wsgw.beans;

/**
 * Correlates an asynchronous response with the request that the gateway sent for it.
 */
public class ResponseCorrelation {
}
