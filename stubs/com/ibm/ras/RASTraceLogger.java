/*
 * Stand-in for IBM's RAS toolkit trace logger, com.ibm.ras.RASTraceLogger (IBM's RAS toolkit is not
 * served by Maven Central). Holds a name and a mask of trace types, and writes one line to standard
 * error for each entry, exit, trace point and exception whose type is in the mask.
 */
package com.ibm.ras;

import java.util.Arrays;

/**
 * A trace logger that writes to standard error.
 */
public class RASTraceLogger {

    private final String m_name;
    private final long m_mask;

    /**
     * @param name The name of the logger.
     * @param mask The trace types that are loggable.
     */
    public RASTraceLogger(String name, long mask) {
        m_name = name;
        m_mask = mask;
    }

    /**
     * @param type A trace type.
     * @return Whether the type is in the logger's mask.
     */
    public boolean isLoggable(long type) {
        return (m_mask & type) != 0;
    }

    /**
     * Traces the entry of a method.
     */
    public void entry(long type, Object obj, String method) {
        write(obj, method, "ENTRY", "");
    }

    /**
     * Traces the entry of a method with its arguments.
     */
    public void entry(long type, Object obj, String method, Object[] args) {
        write(obj, method, "ENTRY", Arrays.toString(args));
    }

    /**
     * Traces the exit of a method.
     */
    public void exit(long type, Object obj, String method) {
        write(obj, method, "EXIT", "");
    }

    /**
     * Traces the exit of a method with its results.
     */
    public void exit(long type, Object obj, String method, Object[] results) {
        write(obj, method, "EXIT", Arrays.toString(results));
    }

    /**
     * Traces a point in a method.
     */
    public void trace(long type, Object obj, String method, String text) {
        write(obj, method, "TRACE", text);
    }

    /**
     * Traces a point in a method with values.
     */
    public void trace(long type, Object obj, String method, String text, Object[] values) {
        write(obj, method, "TRACE", text + " " + Arrays.toString(values));
    }

    /**
     * Traces an exception caught in a method.
     */
    public void exception(long type, Object obj, String method, Throwable e) {
        write(obj, method, "EXCEPTION", String.valueOf(e));
    }

    private void write(Object obj, String method, String kind, String values) {
        System.err.println("[" + m_name + "] " + obj.getClass().getName() + "." + method.trim() + " " + kind + " " + values);
    }
}
