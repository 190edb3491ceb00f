/*
 * Tests the SOAP over HTTP channel against the StockQuote.wsdl test resource. Each test starts
 * from a fresh channel initialised at ADDRESS and a freshly read definition. Generated bindings
 * are looked up in the definition imported under INTERFACE_NS, and ext picks the first
 * extensibility element of a given WSDL4J type, failing the test when there is none. The tests
 * cover the SOAP bindings and ports that addBinding generates, modifyWSDL with a mapping and lazy
 * parsing, the exceptions addBinding raises, and publishing through enableService and
 * disableService.
 */
package com.ibm.wsgw.channels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.wsgw.WSGWException;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.wsdl.Binding;
import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Import;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.extensions.mime.MIMEContent;
import javax.wsdl.extensions.mime.MIMEMultipartRelated;
import javax.wsdl.extensions.mime.MIMEPart;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.wsdl.extensions.soap.SOAPBody;
import javax.wsdl.extensions.soap.SOAPFault;
import javax.wsdl.extensions.soap.SOAPHeader;
import javax.wsdl.extensions.soap.SOAPOperation;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.xml.namespace.QName;

import org.junit.Before;
import org.junit.Test;

public class WSGWSOAPHTTPChannelTest {

    static final String ADDRESS = "http://localhost:9080/wsgw/soaphttp";
    static final String NS = "http://example.com/stockquote";
    static final String INTERFACE_NS = NS + "/interface";
    static final String SERVICE_ID = NS + "#StockQuote";
    /**
     * A single-element list, because getEncodingStyles returns a list and assertEquals compares
     * the lists element by element.
     */
    static final List ENCODING = Collections.singletonList("http://schemas.xmlsoap.org/soap/encoding/");

    WSGWSOAPHTTPChannel channel;
    Definition definition;

    static Definition read(String name) throws Exception {
        WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();
        reader.setFeature("javax.wsdl.verbose", false);
        // The name is resolved as a classpath resource, so the WSDL files must sit at the root of
        // the test resources. Turning verbose off keeps WSDL4J from printing progress while it
        // reads.
        return reader.readWSDL(WSGWSOAPHTTPChannelTest.class.getResource("/" + name).toString());
    }

    /**
     * The first element of the type wins, in list order.
     */
    static Object ext(List elements, Class type) {
        for (Iterator i = elements.iterator(); i.hasNext();) {
            Object element = i.next();
            if (type.isInstance(element)) {
                return element;
            }
        }
        fail("no " + type.getName() + " in " + elements);
        // fail throws an AssertionError, so this return is reached only to satisfy the compiler.
        return null;
    }

    static Definition interfaceOf(Definition implementation) {
        // The generated bindings live in the interface definition that the implementation imports
        // under INTERFACE_NS, not in the implementation itself. get(0) takes the first import of
        // that namespace.
        return ((Import)((List)implementation.getImports().get(INTERFACE_NS)).get(0)).getDefinition();
    }

    static BindingOperation operation(Definition implementation, String binding, String operation) {
        Binding generated = interfaceOf(implementation).getBinding(new QName(INTERFACE_NS, binding));
        assertNotNull(binding, generated);
        // With null input and output names the operation is matched on its name alone.
        return generated.getBindingOperation(operation, null, null);
    }

    @Before
    public void setUp() throws Exception {
        // A new channel and definition are made for every test because addBinding and modifyWSDL
        // change the definition they are given.
        channel = new WSGWSOAPHTTPChannel();
        channel.init("SOAPHTTPChannel", ADDRESS);
        definition = read("StockQuote.wsdl");
    }

    @Test
    public void addBindingGeneratesASOAPBindingAndPortPerPortType() throws Exception {
        // addBinding returns the very definition it was passed, changed in place, and not a copy.
        assertSame(definition, channel.addBinding("StockQuote", NS, definition, definition.getAllBindings()));

        // rpc/encoded target: soap:binding, soap:operation, soap:body, the copied soap:header, soap:fault
        Binding quote = interfaceOf(definition).getBinding(new QName(INTERFACE_NS, "StockQuoteSOAPBinding"));
        // The port type keeps its local name but is expected in the interface namespace.
        assertEquals(new QName(INTERFACE_NS, "StockQuote"), quote.getPortType().getQName());
        SOAPBinding soapBinding = (SOAPBinding)ext(quote.getExtensibilityElements(), SOAPBinding.class);
        assertEquals("rpc", soapBinding.getStyle());
        assertEquals("http://schemas.xmlsoap.org/soap/http", soapBinding.getTransportURI());
        BindingOperation getQuote = quote.getBindingOperation("getQuote", null, null);
        SOAPOperation soapOperation = (SOAPOperation)ext(getQuote.getExtensibilityElements(), SOAPOperation.class);
        // No mapping is given here, so the soapAction is expected to be empty. The modifyWSDL test
        // sets it to urn:action.
        assertEquals("", soapOperation.getSoapActionURI());
        assertEquals("rpc", soapOperation.getStyle());
        List input = getQuote.getBindingInput().getExtensibilityElements();
        SOAPBody body = (SOAPBody)ext(input, SOAPBody.class);
        assertEquals("encoded", body.getUse());
        assertEquals(ENCODING, body.getEncodingStyles());
        assertEquals(SERVICE_ID, body.getNamespaceURI());
        SOAPHeader header = (SOAPHeader)ext(input, SOAPHeader.class);
        // The header copied from the target keeps its part and its message's local name, but it
        // moves to the interface namespace and to SERVICE_ID.
        assertEquals(new QName(INTERFACE_NS, "AuthHeader"), header.getMessage());
        assertEquals("credentials", header.getPart());
        assertEquals(SERVICE_ID, header.getNamespaceURI());
        assertEquals(SERVICE_ID, ((SOAPBody)ext(getQuote.getBindingOutput().getExtensibilityElements(), SOAPBody.class)).getNamespaceURI());
        SOAPFault fault = (SOAPFault)ext(getQuote.getBindingFault("QuoteFault").getExtensibilityElements(), SOAPFault.class);
        assertEquals("encoded", fault.getUse());
        assertEquals(SERVICE_ID, fault.getNamespaceURI());

        // document/literal target whose input is MIME multipart: a soap:body part and a mime:content part
        BindingOperation uploadChart = operation(definition, "ChartUploadSOAPBinding", "uploadChart");
        assertEquals("document", ((SOAPOperation)ext(uploadChart.getExtensibilityElements(), SOAPOperation.class)).getStyle());
        List parts = ((MIMEMultipartRelated)ext(uploadChart.getBindingInput().getExtensibilityElements(), MIMEMultipartRelated.class)).getMIMEParts();
        // Part order matters: index 0 must carry the soap:body and index 1 the mime:content.
        assertEquals(2, parts.size());
        SOAPBody partBody = (SOAPBody)ext(((MIMEPart)parts.get(0)).getExtensibilityElements(), SOAPBody.class);
        assertEquals("literal", partBody.getUse());
        // The body names only the symbol part, so the chart part travels as the image/png MIME
        // part.
        assertEquals(Arrays.asList("symbol"), partBody.getParts());
        assertEquals(SERVICE_ID, partBody.getNamespaceURI());
        MIMEContent content = (MIMEContent)ext(((MIMEPart)parts.get(1)).getExtensibilityElements(), MIMEContent.class);
        assertEquals("chart", content.getPart());
        assertEquals("image/png", content.getType());

        // non-SOAP (http:binding) target: rpc/encoded by default
        BindingOperation getName = operation(definition, "StockNameSOAPBinding", "getName");
        // The http:binding target has no SOAP style or use to copy, so rpc and encoded are
        // expected as the defaults.
        assertEquals("rpc", ((SOAPOperation)ext(getName.getExtensibilityElements(), SOAPOperation.class)).getStyle());
        assertEquals("encoded", ((SOAPBody)ext(getName.getBindingInput().getExtensibilityElements(), SOAPBody.class)).getUse());

        // a port per new binding with the channel's soap:address, beside the target's own port
        Service service = definition.getService(new QName(NS, "StockQuoteService"));
        // Three generated ports, one for each binding checked above, plus the target's own port
        // give 4.
        assertEquals(4, service.getPorts().size());
        // Each generated port is named after its binding's local name with Port appended.
        Port port = service.getPort("StockQuoteSOAPBindingPort");
        assertSame(quote, port.getBinding());
        assertEquals(ADDRESS, ((SOAPAddress)ext(port.getExtensibilityElements(), SOAPAddress.class)).getLocationURI());
    }

    @Test
    public void modifyWSDLWithLazyParsingKeepsTheTargetNamespaces() throws Exception {
        Properties mapping = new Properties();
        // The mapping overrides the soap:address and the soapAction.
        mapping.setProperty(WSGWSOAPChannel.MAPPING_SOAPADDRESS, "http://localhost:9080/other");
        mapping.setProperty(WSGWSOAPChannel.MAPPING_SOAPACTIONURI, "urn:action");
        mapping.setProperty(WSGWSOAPChannel.MAPPING_METHODNAMESPACEURI, "urn:mapped");
        // With lazy parsing set to TRUE, the namespaces of the body, fault and MIME body come from
        // the target WSDL. So the assertions below expect urn:target-quote and urn:target-chart
        // rather than the mapped urn:mapped.
        channel.modifyWSDL(definition, mapping, definition.getAllBindings(), Boolean.TRUE);

        BindingOperation getQuote = operation(definition, "StockQuoteSOAPBinding", "getQuote");
        assertEquals("urn:action", ((SOAPOperation)ext(getQuote.getExtensibilityElements(), SOAPOperation.class)).getSoapActionURI());
        assertEquals("urn:target-quote", ((SOAPBody)ext(getQuote.getBindingInput().getExtensibilityElements(), SOAPBody.class)).getNamespaceURI());
        assertEquals("urn:target-quote", ((SOAPFault)ext(getQuote.getBindingFault("QuoteFault").getExtensibilityElements(), SOAPFault.class)).getNamespaceURI());
        MIMEPart part = (MIMEPart)((MIMEMultipartRelated)ext(operation(definition, "ChartUploadSOAPBinding", "uploadChart")
            .getBindingInput().getExtensibilityElements(), MIMEMultipartRelated.class)).getMIMEParts().get(0);
        assertEquals("urn:target-chart", ((SOAPBody)ext(part.getExtensibilityElements(), SOAPBody.class)).getNamespaceURI());
        // the http:binding target has no namespace of its own
        assertNull(((SOAPBody)ext(operation(definition, "StockNameSOAPBinding", "getName").getBindingInput().getExtensibilityElements(), SOAPBody.class)).getNamespaceURI());
        Port port = definition.getService(new QName(NS, "StockQuoteService")).getPort("ChartUploadSOAPBindingPort");
        // The mapped address replaces ADDRESS on the generated ports.
        assertEquals("http://localhost:9080/other", ((SOAPAddress)ext(port.getExtensibilityElements(), SOAPAddress.class)).getLocationURI());
    }

    @Test
    public void addBindingFailuresEndInWSGWException() throws Exception {
        // The interface WSDL imports nothing, so it has no INTERFACE_NS import to hold the
        // generated bindings.
        Definition noImports = read("StockQuoteInterface.wsdl");
        try {
            channel.addBinding("StockQuote", NS, noImports, noImports.getAllBindings());
            fail("a WSDL that imports nothing");
        } catch (WSGWException e) {
            // WSGWException builds its message as the key followed by its arguments, so the key is
            // checked by substring. The underlying failure is expected to be kept as the cause.
            assertTrue(e.getMessage(), e.getMessage().contains("WSGW0006E_key"));
            assertNotNull(e.getCause());
        }
        // After destroy the channel has no endpoint address, so the call that succeeds in the
        // other tests now has to fail.
        channel.destroy("SOAPHTTPChannel");
        try {
            channel.addBinding("StockQuote", NS, definition, definition.getAllBindings());
            fail("a destroyed channel has no endpoint address");
        } catch (WSGWException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("No endpoint address"));
        }
    }

    @Test
    public void enableServicePublishesAndDisableServiceRemoves() throws Exception {
        // addBinding comes before enableService, the same order GatewayExample uses.
        channel.addBinding("StockQuote", NS, definition, definition.getAllBindings());
        channel.enableService("StockQuote", NS, definition, Integer.valueOf(0), new Properties());
        // Published definitions are looked up by SERVICE_ID, and the lookup returns the same
        // definition object that was enabled.
        assertSame(definition, channel.getPublishedDefinition(SERVICE_ID));
        channel.disableService("StockQuote", NS, definition);
        // After disableService the same lookup is expected to return null.
        assertNull(channel.getPublishedDefinition(SERVICE_ID));
    }
}
