package com.ibm.wsgw.trace;

import com.ibm.ras.RASMessageLogger;
import com.ibm.ras.RASTraceLogger;

/**
 * Creates the RAS loggers of the WebServices Gateway. The trace types that are loggable come from the
 * system property <code>wsgw.trace</code>: a mask of types (4 entry/exit, 8 exception, 16 trace point);
 * unset means off.
 */
public class Trace {

    private static final String TRACE_PROPERTY = "wsgw.trace";

    /**
     * Creates the trace logger of a class.
     *
     * @param organization The organization (e.g. IBM).
     * @param product The product (e.g. WebSphere).
     * @param component The component (e.g. WebServices Gateway).
     * @param clazz The class that traces.
     * @param group The group of trace loggers.
     * @return The trace logger, with the mask of <code>wsgw.trace</code>.
     */
    public static RASTraceLogger createRASTraceLogger(String organization, String product, String component, Class clazz, String group) {
        return new RASTraceLogger(clazz.getName(), Long.decode(System.getProperty(TRACE_PROPERTY, "0")).longValue());
    }

    /**
     * Creates the message logger of a class.
     *
     * @param organization The organization (e.g. IBM).
     * @param product The product (e.g. WebSphere).
     * @param component The component (e.g. WebServices Gateway).
     * @param clazz The class that logs.
     * @param resourceBundle The resource bundle that holds the messages.
     * @return The message logger.
     */
    public static RASMessageLogger createRASMessageLogger(String organization, String product, String component, Class clazz, String resourceBundle) {
        return new RASMessageLogger(clazz.getName(), resourceBundle);
    }
}
