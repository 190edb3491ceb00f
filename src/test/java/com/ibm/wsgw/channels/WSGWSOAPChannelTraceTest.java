/*
 * Checks which trace types the SOAP over HTTP channel writes to standard error when wsgw.trace is
 * 4. The static block sets the property before the test first uses the channel classes, because
 * their trace loggers read the mask when they are created.
 */
package com.ibm.wsgw.channels;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.wsdl.Definition;

import org.junit.Test;

/**
 * Runs in a JVM of its own (surefire's reuseForks=false): the channel's trace loggers take their mask
 * from wsgw.trace when the channel classes are loaded.
 */
public class WSGWSOAPChannelTraceTest {

    static {
        // Long.decode reads 4 as the entry/exit bit only, which leaves exception (8) and trace
        // point (16) switched off.
        System.setProperty("wsgw.trace", "4");
    }

    @Test
    public void tracesOnlyTheTypesSwitchedOn() throws Exception {
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream saved = System.err;
        System.setErr(new PrintStream(err, true));
        try {
            WSGWSOAPHTTPChannel channel = new WSGWSOAPHTTPChannel();
            channel.init("SOAPHTTPChannel", WSGWSOAPHTTPChannelTest.ADDRESS);
            Definition definition = WSGWSOAPHTTPChannelTest.read("StockQuote.wsdl");
            channel.addBinding("StockQuote", WSGWSOAPHTTPChannelTest.NS, definition, definition.getAllBindings());
        } finally {
            // Restored in finally so that a failing channel call does not leave standard error
            // captured.
            System.setErr(saved);
        }
        String trace = err.toString();
        assertTrue(trace, trace.contains("WSGWSOAPHTTPChannel.init ENTRY [SOAPHTTPChannel]"));
        assertTrue(trace, trace.contains("WSGWSOAPHTTPChannel.storeEndPointAddress EXIT"));
        assertTrue(trace, trace.contains("WSGWSOAPHTTPChannel.createSOAPHeader ENTRY"));
        assertFalse("trace points (16) are off", trace.contains(" TRACE "));
    }
}
