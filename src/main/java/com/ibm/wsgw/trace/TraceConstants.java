package com.ibm.wsgw.trace;

/**
 * Marker interface of the classes of the WebServices Gateway that trace.
 */
public interface TraceConstants {
}
