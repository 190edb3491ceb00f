/*
 * Stand-in for IBM's RAS toolkit message logger, com.ibm.ras.RASMessageLogger (IBM's RAS toolkit is not
 * served by Maven Central). The channel creates one and never calls it: it holds only what Trace passes.
 */
package com.ibm.ras;

/**
 * A logger of messages taken from a resource bundle.
 */
public class RASMessageLogger {

    private final String m_name;
    private final String m_resourceBundle;

    /**
     * @param name The name of the logger.
     * @param resourceBundle The name of the resource bundle that holds the messages.
     */
    public RASMessageLogger(String name, String resourceBundle) {
        m_name = name;
        m_resourceBundle = resourceBundle;
    }
}
