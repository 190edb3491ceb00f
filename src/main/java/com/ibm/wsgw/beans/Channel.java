package com.ibm.wsgw.beans;

import com.ibm.wsgw.WSGWException;

import java.util.Map;
import java.util.Properties;

import javax.wsdl.Definition;
import javax.wsdl.WSDLException;

import org.apache.wsif.WSIFResponse;

/**
 * The interface through which the WebServices Gateway drives a channel: its life cycle
 * (init, start, stop, destroy), the generation of the gateway's WSDL and the services it enables.
 */
public interface Channel {

    /**
     * Initialises the channel.
     *
     * @param channelName The name of the channel.
     * @param endPointAddress The address at which clients reach the channel.
     */
    void init(String channelName, String endPointAddress) throws WSGWException;

    /**
     * Destroys the channel.
     *
     * @param channelName The name of the channel.
     */
    void destroy(String channelName) throws WSGWException;

    /**
     * Starts the channel.
     */
    void start() throws WSGWException;

    /**
     * Stops the channel.
     *
     * @param immediate Indicates if the channel is stopped immediately.
     */
    void stop(boolean immediate) throws WSGWException;

    /**
     * Generates the gateway's WSDL from the target service's WSDL.
     *
     * @param implementationDefinition The 'physical' WSDL model of the target Service.
     * @param mapping The addressing of the generated endpoint.
     * @param targetBindings The bindings of the target Service.
     * @param useLazyParsing Whether namespaces are taken from the target WSDL.
     */
    void modifyWSDL(Definition implementationDefinition, Properties mapping, Map targetBindings, Boolean useLazyParsing) throws WSDLException;

    /**
     * Publishes a gateway service through the channel.
     *
     * @param gatewayServiceName The gateway service name.
     * @param namespaceURI An identifier that scopes the service name.
     * @param definition The WSDL model of the service.
     * @param partRepresentation The part representation passed on to the deployment.
     * @param properties Any additional info required to deploy the endpoint.
     */
    void enableService(String gatewayServiceName, String namespaceURI, Definition definition, Integer partRepresentation,
        Properties properties) throws WSGWException;

    /**
     * Withdraws a gateway service from the channel.
     *
     * @param gatewayServiceName The gateway service name.
     * @param namespaceURI An identifier that scopes the service name.
     * @param definition The WSDL model of the service.
     */
    void disableService(String gatewayServiceName, String namespaceURI, Definition definition) throws WSGWException;

    /**
     * Adds the channel's binding and port to the WSDL of a gateway service.
     *
     * @param gatewayServiceName The gateway service name.
     * @param namespaceURI An identifier that scopes the service name.
     * @param definition The 'physical' WSDL model of the target Service.
     * @param targetBindings The bindings of the target Service.
     * @return The updated WSDL.
     */
    Definition addBinding(String gatewayServiceName, String namespaceURI, Definition definition,
        Map targetBindings) throws WSGWException;

    /**
     * Hands an asynchronous response of the target service back to the channel.
     *
     * @param correl The correlation of the response with its request.
     * @param response The response.
     */
    void processResponse(ResponseCorrelation correl, WSIFResponse response) throws WSGWException;
}
