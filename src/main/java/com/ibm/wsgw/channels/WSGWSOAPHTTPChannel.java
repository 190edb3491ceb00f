/*
 * Holds one SOAP over HTTP channel's name and endpoint address, plus a map from service id
 * (namespaceURI#gatewayServiceName) to the WSDL Definition it publishes. storeEndPointAddress and
 * removeEndPointAddress set and clear the name and address, deployService and undeployService add
 * and remove map entries, and getPublishedDefinition reads them back. Every service id resolves to
 * the one channel address.
 */
package com.ibm.wsgw.channels;

import com.ibm.ras.RASTraceLogger;
import com.ibm.wsgw.WSGWException;
import com.ibm.wsgw.trace.Trace;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.wsdl.Definition;

/**
 *
 * <p>
 * Channel for SOAP over HTTP. Clients reach the services that it publishes at the channel's
 * endpoint address; the services are told apart by the namespace of the SOAP body,
 * <code>namespaceURI#gatewayServiceName</code>.
 *
 */
public class WSGWSOAPHTTPChannel extends WSGWSOAPChannel {

    /**
     * The mask comes from the wsgw.trace system property when the class loads, so entry and exit
     * tracing appears only if that mask includes type 4, e.g. -Dwsgw.trace=4.
     */
    private static final RASTraceLogger m_traceLogger = Trace.createRASTraceLogger("IBM","WebSphere","WebServices Gateway",WSGWSOAPHTTPChannel.class,"WebServices Gateway Trace Loggers");

    private String m_channelName;
    private String m_endPointAddress;
    /**
     * Keys are built identically in deployService and undeployService, e.g. namespace urn:x and
     * name Svc give urn:x#Svc.
     */
    private Map m_publishedServices = new HashMap();

    protected String getTransportURI() {
        return "http://schemas.xmlsoap.org/soap/http";
    }

    protected String getWSDLBindingNameModifier() {
        return "SOAP";
    }

    protected void storeEndPointAddress(String channelName, String endPointAddress) throws WSGWException {
    if (m_traceLogger.isLoggable(4L)) m_traceLogger.entry(4L,this,"storeEndPointAddress",new Object[] {channelName, endPointAddress});
        m_channelName = channelName;
        m_endPointAddress = endPointAddress;
    if (m_traceLogger.isLoggable(4L)) m_traceLogger.exit(4L,this,"storeEndPointAddress");
    }

    protected void removeEndPointAddress(String channelName) throws WSGWException {
    if (m_traceLogger.isLoggable(4L)) m_traceLogger.entry(4L,this,"removeEndPointAddress",new Object[] {channelName});
        // Once cleared, getServiceEndPointAddress throws for every service until a new address is
        // stored.
        m_channelName = null;
        m_endPointAddress = null;
    if (m_traceLogger.isLoggable(4L)) m_traceLogger.exit(4L,this,"removeEndPointAddress");
    }

    protected String getEndPointAddress() throws WSGWException {
        return m_endPointAddress;
    }

    /**
     * The service id only goes into the error text; any service gets the channel's single address.
     */
    protected String getServiceEndPointAddress(String serviceId) throws WSGWException {
        String address = getEndPointAddress();
        if (address == null) {
            // The WSGWException constructor builds the message as the key followed by the argument
            // array, e.g. WSGW0006E_key [SOAPEngine, No endpoint address for urn:x#Svc].
            throw new WSGWException(4L,"WSGW0006E_key",new Object[] {"SOAPEngine","No endpoint address for " + serviceId},null);
        }
        return address;
    }

    protected void deployService(String gatewayServiceName, String namespaceURI, Definition definition,
            int partRepresentation, Properties properties) throws WSGWException {
    if (m_traceLogger.isLoggable(4L)) m_traceLogger.entry(4L,this,"deployService",new Object[] {gatewayServiceName, namespaceURI, m_channelName});
        // Deploying the same id again replaces the earlier Definition.
        m_publishedServices.put(namespaceURI + '#' + gatewayServiceName, definition);
    if (m_traceLogger.isLoggable(4L)) m_traceLogger.exit(4L,this,"deployService");
    }

    protected void undeployService(String gatewayServiceName, String namespaceURI) throws WSGWException {
    if (m_traceLogger.isLoggable(4L)) m_traceLogger.entry(4L,this,"undeployService",new Object[] {gatewayServiceName, namespaceURI, m_channelName});
        // Removing an id that was never deployed leaves the map unchanged.
        m_publishedServices.remove(namespaceURI + '#' + gatewayServiceName);
    if (m_traceLogger.isLoggable(4L)) m_traceLogger.exit(4L,this,"undeployService");
    }

    /**
     * Returns the WSDL of a service that the channel publishes.
     *
     * @param serviceId The service id, <code>namespaceURI#gatewayServiceName</code>.
     * @return The published Definition, or null when the service is not published.
     */
    public Definition getPublishedDefinition(String serviceId) {
        return (Definition)m_publishedServices.get(serviceId);
    }
}
