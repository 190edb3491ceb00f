/*
 * Stands in for IBM's WebSphere Web Services Gateway, the program that loads and drives the channel
 * (it can't be had): it does the gateway's part for one service, in the gateway's order.
 */

import com.ibm.wsgw.WSGWException;
import com.ibm.wsgw.beans.Channel;
import com.ibm.wsgw.channels.WSGWSOAPHTTPChannel;

import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.wsdl.Definition;
import javax.wsdl.Import;
import javax.wsdl.WSDLException;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.wsdl.xml.WSDLWriter;

/**
 * Publishes a target service through the SOAP over HTTP channel and prints the gateway's WSDL.
 * Arguments: the target's implementation WSDL, the gateway service name and, optionally, the
 * channel's endpoint address.
 */
public class GatewayExample {

    /**
     * @param args WSDL path, gateway service name [, channel endpoint address]
     */
    public static void main(String[] args) {
        if (args.length < 2) {
            System.err.println("usage: GatewayExample <implementation WSDL> <gateway service name> [<channel endpoint address>]");
            System.exit(2);
        }
        String serviceName = args[1];
        String address = args.length > 2 ? args[2] : "http://localhost:9080/wsgw/soaphttp";
        Channel channel = new WSGWSOAPHTTPChannel();
        try {
            channel.init("SOAPHTTPChannel", address);
            channel.start();
            WSDLFactory factory = WSDLFactory.newInstance();
            WSDLReader reader = factory.newWSDLReader();
            reader.setFeature("javax.wsdl.verbose", false);
            Definition definition = reader.readWSDL(args[0]);
            String namespaceURI = definition.getTargetNamespace();
            String serviceId = namespaceURI + '#' + serviceName;

            channel.addBinding(serviceName, namespaceURI, definition, definition.getAllBindings());
            channel.enableService(serviceName, namespaceURI, definition, Integer.valueOf(0), new Properties());

            Definition published = ((WSGWSOAPHTTPChannel)channel).getPublishedDefinition(serviceId);
            WSDLWriter writer = factory.newWSDLWriter();
            writer.writeWSDL(published, System.out);
            for (Iterator imports = published.getImports().values().iterator(); imports.hasNext();) {
                for (Iterator i = ((List)imports.next()).iterator(); i.hasNext();) {
                    Import imported = (Import)i.next();
                    System.out.println();
                    System.out.println("<!-- imported " + imported.getLocationURI() + " -->");
                    writer.writeWSDL(imported.getDefinition(), System.out);
                }
            }
            System.out.println();

            channel.disableService(serviceName, namespaceURI, definition);
            System.out.println("Service " + serviceId + " still published: "
                + (((WSGWSOAPHTTPChannel)channel).getPublishedDefinition(serviceId) != null));
            channel.stop(false);
            channel.destroy("SOAPHTTPChannel");
        } catch (WSGWException | WSDLException e) {
            System.err.println(e.getMessage());
            System.exit(1);
        }
    }
}
