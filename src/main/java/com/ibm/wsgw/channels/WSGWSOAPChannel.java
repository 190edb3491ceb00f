package com.ibm.wsgw.channels;

import com.ibm.ras.RASMessageLogger;
import com.ibm.ras.RASTraceLogger;
import com.ibm.wsdl.extensions.mime.MIMEConstants;
import com.ibm.wsdl.extensions.soap.SOAPConstants;
import com.ibm.wsgw.WSGWException;
import com.ibm.wsgw.beans.Channel;
import com.ibm.wsgw.beans.ResponseCorrelation;
import com.ibm.wsgw.trace.Trace;
import com.ibm.wsgw.trace.TraceConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.wsdl.Binding;
import javax.wsdl.BindingFault;
import javax.wsdl.BindingInput;
import javax.wsdl.BindingOperation;
import javax.wsdl.BindingOutput;
import javax.wsdl.Definition;
import javax.wsdl.Import;
import javax.wsdl.Operation;
import javax.wsdl.Port;
import javax.wsdl.PortType;
import javax.wsdl.Service;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.extensions.mime.MIMEContent;
import javax.wsdl.extensions.mime.MIMEMultipartRelated;
import javax.wsdl.extensions.mime.MIMEPart;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.wsdl.extensions.soap.SOAPBody;
import javax.wsdl.extensions.soap.SOAPFault;
import javax.wsdl.extensions.soap.SOAPHeader;
import javax.wsdl.extensions.soap.SOAPHeaderFault;
import javax.wsdl.extensions.soap.SOAPOperation;
import javax.xml.namespace.QName;

import org.apache.wsif.WSIFResponse;

/**
 *
 * <p>
 * Channel for SOAP method of transport to the actual Service.
 *
 */
public abstract class WSGWSOAPChannel implements Channel, TraceConstants {

    public static final String copyright = " Materials - Property of IBM    "+
 		"(c) Copyright IBM Corp. 2001, 2002 All Rights Reserved.    "+
 		"US Government Users Restricted Rights - Use, duplication or    "+
 		"disclosure restricted by GSA ADP Schedule Contract with    "+
 		"IBM Corp.    ";

    /**
     * Keys of the mapping properties read by modifyWSDL. The address key gives the soap:address
     * location of every generated port. The action key gives the soapAction of every generated
     * operation. The method namespace key gives the namespace URI put on generated body, header
     * and fault elements when lazy parsing is off.
     */
    public static final String MAPPING_SOAPADDRESS = "SOAPCHANNEL_MAPPING_SOAPADDRESS";
    public static final String MAPPING_SOAPACTIONURI = "SOAPCHANNEL_MAPPING_SOAPACTIONURI";
    public static final String MAPPING_METHODNAMESPACEURI = "SOAPCHANNEL_MAPPING_METHODNAMESPACEURI";

    // *************************************** Begin RAS Classes *************************************************
    private static final RASTraceLogger m_traceLogger = Trace.createRASTraceLogger("IBM","WebSphere","WebServices Gateway",WSGWSOAPChannel.class,"WebServices Gateway Trace Loggers");
	private static final RASMessageLogger m_msgLogger = Trace.createRASMessageLogger("IBM","WebSphere","WebServices Gateway",WSGWSOAPChannel.class,"com.ibm.wsgw.ras.WSGWMessages");
     
    
    public WSGWSOAPChannel() {
	}

    
    /**
         * This method generates the deployment WSDL using the target service's WSDL. The target 'physical' WSDL
         * model of the service represents network addressing and underlying transport protocol related parts
         * such as <service> and <port> XML elements that are modified according to the virtualization of
         * the WebServices gateway. 
         * <p>The service/port element declarations are instantiated by the channel using the information
         * received through the mapping properties.</p>  
         * 
         * @param implementationDefinition The 'physical' WSDL model of the target Service. 
         * @param mapping A properties collection for any addition info required to generate the endpoint
       */
    public void modifyWSDL(Definition implementationDefinition, Properties mapping, Map targetBindings, Boolean useLazyParsing) throws WSDLException {
    	final String METHOD_NAME="modifyWSDL";
    	
    // The level check comes first, so the argument array is built only while entry tracing is on.
    if (m_traceLogger.isLoggable(4L)) m_traceLogger.entry(4L,this,METHOD_NAME,new Object[] {implementationDefinition, mapping, targetBindings, useLazyParsing});
    // Precondition: the implementation definition has at least one service and one import. Only
    // the first of each is used, and an empty map ends here with an exception from the iterator.
    // Generated ports are added to this first service.
    Service service = ((Service)implementationDefinition.getServices().values().iterator().next());
    Definition interfaceDefinition;
    // getImports maps a namespace to a list of imports. The first import's definition is treated
    // as the interface definition that receives the generated bindings.
    List importList = (List)implementationDefinition.getImports().values().iterator().next();
    interfaceDefinition = ((Import)(importList.iterator().next())).getDefinition();
    
    //pick a unique list of porttypes that need a binding with the SOAP extensions
    HashMap portTypeMap = new HashMap();
    Iterator targetBindingsIterator = targetBindings.values().iterator();
    while(targetBindingsIterator.hasNext()) {
        Binding targetBinding = (Binding)targetBindingsIterator.next();
        PortType pt = targetBinding.getPortType();
        if(pt!= null) {
            // Keying by port type gives one generated binding per port type, even when several
            // target bindings share it. The binding seen last for a port type overwrites earlier
            // ones and supplies the style, use and per-operation details.
            portTypeMap.put(pt,targetBinding);
        }        
    }
    
    // HashMap order, so bindings and ports are not added in the order of targetBindings.
    Iterator portTypes = portTypeMap.keySet().iterator();
    while (portTypes.hasNext()) {
        PortType pt = (PortType)portTypes.next();
       
        Binding targetBinding = (Binding)portTypeMap.get(pt);
        
        if (m_traceLogger.isLoggable (16L))
            m_traceLogger.trace(16L,this,METHOD_NAME,"Processing port type",new Object[] {pt});
        
        List targetBindingOperations=null;
        // A target binding carrying a SOAP 1.1 soap:binding element defaults to document style
        // with literal use. Any other binding defaults to rpc with encoded use. These defaults
        // apply only when the target declares no style or use of its own.
        boolean soaptag = isSoap(targetBinding);
        
        //Fetch the extensibilityElements
        String defaultStyle = getSOAPBindingExtElementStyle(targetBinding);
        String defaultUse = getSOAPBindingExtElementUse(targetBinding);
        
        // When no operation has a plain soap:body with a use, the use is sought in soap:body
        // elements nested in mime:multipartRelated parts.
        if (defaultUse == null)         
            defaultUse = getMIMEMultipartRelatedBindingExtElementUse(targetBinding);   
                
        if(defaultStyle == null) {
            
            if (soaptag) {
                defaultStyle = "document";
            } else {
                defaultStyle = "rpc";
            }
        }
        if(defaultUse == null) {                 
            
            if (soaptag) {
                defaultUse = "literal"; 
            } else {
                defaultUse = "encoded"; 
            }
        }
        
        targetBindingOperations = targetBinding.getBindingOperations();

        if (m_traceLogger.isLoggable (16L))
            m_traceLogger.trace(16L,this,METHOD_NAME,"Default encoding style",new Object[] {defaultStyle});
        
        if (m_traceLogger.isLoggable (16L))
            m_traceLogger.trace(16L,this,METHOD_NAME,"Default encoding use",new Object[] {defaultUse});

        //Get the extensionRegistry
        ExtensionRegistry wsdlextreg = interfaceDefinition.getExtensionRegistry();
        //First we create a SOAPBinding
        SOAPBinding soapBinding = (SOAPBinding)wsdlextreg.createExtension(Binding.class,SOAPConstants.Q_ELEM_SOAP_BINDING);
        soapBinding.setStyle(defaultStyle);
        soapBinding.setTransportURI(getTransportURI());

        //WSDL can have an non-SOAP HTTP binding in the original physcial WSDL as well, but create this anyway
        Binding binding = interfaceDefinition.createBinding();
        // The name is the port type local name, the channel's modifier and "Binding", in the
        // interface definition's target namespace. For port type "Quote" and modifier "SOAP" this
        // gives "QuoteSOAPBinding", and the port made at the end of this loop becomes
        // "QuoteSOAPBindingPort".
        binding.setQName(new QName(interfaceDefinition.getTargetNamespace(),pt.getQName().getLocalPart() + getWSDLBindingNameModifier() + "Binding"));
        binding.setPortType(pt);
        binding.addExtensibilityElement(soapBinding);
        //Only create binding operations for operations that are defined in port type
	    List operations = pt.getOperations();
	    Iterator operationList = operations.iterator();
    	while (operationList.hasNext()){
    	    Operation abstractOperation = (Operation)operationList.next();
    		BindingOperation operation = interfaceDefinition.createBindingOperation();
    		BindingInput bindingInput;
    		BindingOutput bindingOutput;
    		// Input and output are created only when the port type operation has them. They carry
    		// the same names, so overloaded operations can be told apart.
    		if(abstractOperation.getInput() != null) {            
    		    bindingInput = interfaceDefinition.createBindingInput();
    		    operation.setBindingInput(bindingInput);
    		    bindingInput.setName(abstractOperation.getInput().getName());            
    		}		
    		if (abstractOperation.getOutput() != null) {            
    		    bindingOutput = interfaceDefinition.createBindingOutput();
    		    operation.setBindingOutput(bindingOutput);            
    		    bindingOutput.setName(abstractOperation.getOutput().getName());            
    		}

    		Iterator targetOperationIterator = targetBindingOperations.iterator();
    		while (targetOperationIterator.hasNext()) {
    			BindingFault bindingFault;
    			BindingOperation bindingOperation = (BindingOperation)targetOperationIterator.next();
    			if (bindingOperation.getName().equals(abstractOperation.getName())) {
    				Iterator targetFaultIterator = bindingOperation.getBindingFaults().values().iterator();
    				while (targetFaultIterator.hasNext()) {
						BindingFault targetBindingFault = (BindingFault) targetFaultIterator
										.next();
						// Only the fault names are set here. createSOAPBindingOperations later
						// finds these faults by the same names and adds their soap:fault elements,
						// so the names must match the target's.
						bindingFault = interfaceDefinition.createBindingFault();
						bindingFault.setName(targetBindingFault.getName());
						operation.addBindingFault(bindingFault);
					}
					// Only the first target binding operation with this name supplies faults.
					break;
				}
			}
    	    
    	    operation.setName(abstractOperation.getName());

    		// Create the SOAP operation element
    		SOAPOperation soapOp = (SOAPOperation)wsdlextreg.createExtension(BindingOperation.class,SOAPConstants.Q_ELEM_SOAP_OPERATION);
    		// Copies of the binding-wide defaults for this operation. createSOAPBindingOperations
    		// may replace them with operation-level values, but only its own parameters change, so
    		// the defaults stay intact for the next operation.
    		String style = defaultStyle;
            String use = defaultUse;

            createSOAPBindingOperations(targetBindingOperations, style, use, abstractOperation, operation, mapping, wsdlextreg, useLazyParsing);

            binding.addBindingOperation(operation);
        }
        
        // Adding the binding to the WSDL
        interfaceDefinition.addBinding(binding);
        // Marks the binding as defined in this document rather than only referenced.
        binding.setUndefined(false);
        // End of WSDL binding element creation

        // WSDL service & port creation for the gateway interface starts here
        Port port = implementationDefinition.createPort();
        port.setName(binding.getQName().getLocalPart() + "Port");
        port.setBinding(binding);
        SOAPAddress addr = (SOAPAddress) wsdlextreg.createExtension(Port.class,SOAPConstants.Q_ELEM_SOAP_ADDRESS);
        // A missing MAPPING_SOAPADDRESS entry leaves the location null.
        addr.setLocationURI(mapping.getProperty(MAPPING_SOAPADDRESS));
        port.addExtensibilityElement(addr);         
        service.addPort(port);      
        }
        // The service came from this definition, and it is added again under its QName only when
        // it holds at least one port.
        if (service.getPorts().size()>0) {
            implementationDefinition.addService(service);
        }
    
        // Declares the soap prefix on both definitions, so the generated soap:binding,
        // soap:operation, soap:body and soap:address elements can be written with it.
        implementationDefinition.addNamespace("soap","http://schemas.xmlsoap.org/wsdl/soap/");
        interfaceDefinition.addNamespace("soap","http://schemas.xmlsoap.org/wsdl/soap/");
        
    if (m_traceLogger.isLoggable(4L)) m_traceLogger.exit(4L,this,METHOD_NAME);
        
    }
    
    private boolean isSoap(Binding targetBinding) {
        
        List targetExtensibilityElements = targetBinding.getExtensibilityElements();
        Iterator teeIterator = targetExtensibilityElements.iterator();
        while (teeIterator.hasNext()) {
            ExtensibilityElement ee = (ExtensibilityElement)teeIterator.next();
            // Only the SOAP 1.1 WSDL binding namespace counts; a binding from any other namespace
            // is treated as non-SOAP.
            if(ee.getElementType().getLocalPart().equals("binding") && 
            (ee.getElementType().getNamespaceURI().equals("http://schemas.xmlsoap.org/wsdl/soap/"))) {
                return true;
            }
        }
                
        return false;
    }
    
    /**
     * @param targetBinding
     * @return the style of the first soap:binding element that declares one, or null
     */
    private String getSOAPBindingExtElementStyle(Binding targetBinding) {          
        List targetExtensibilityElements = targetBinding.getExtensibilityElements();
        Iterator teeIterator = targetExtensibilityElements.iterator();
        while (teeIterator.hasNext()) {
            ExtensibilityElement ee = (ExtensibilityElement)teeIterator.next();
            if(ee.getElementType().getLocalPart().equals("binding") && 
            (ee.getElementType().getNamespaceURI().equals("http://schemas.xmlsoap.org/wsdl/soap/"))){
                // The first soap:binding with a style wins. One without a style is skipped rather
                // than ending the search.
                if(((SOAPBinding)ee).getStyle()!=null ){
                    return ((SOAPBinding)ee).getStyle();
                }
            }
        }
        return null;
    }
    
    
    // get the default 'use' of the Binding from the defaultBinding
    private String getSOAPBindingExtElementUse(Binding targetBinding) {    
        return getBindingExtElementUse(targetBinding,SOAPBody.class);
    }
	
	private String getMIMEMultipartRelatedBindingExtElementUse(Binding targetBinding) {  
	    return getBindingExtElementUse(targetBinding,MIMEMultipartRelated.class);
	}
	
	// get the default 'use' of the Binding from the defaultBinding
	private String getBindingExtElementUse(Binding targetBinding, Class eeClass) {	    
		String use = null;
		List targetBindingOperations = targetBinding.getBindingOperations();
		if (targetBindingOperations != null) {
		    Iterator bindingOperation = targetBindingOperations.iterator();
		    // Operations are scanned in order, and the first one that yields a use stops the scan.
		    // The input's elements are read when there is an input, otherwise the output's.
		    while (bindingOperation.hasNext() && (use == null)) {
		        ExtensibilityElement ee=null;
		        BindingOperation bindingOp = (BindingOperation)bindingOperation.next();
		        BindingInput bindingOpInput = bindingOp.getBindingInput();
		        BindingOutput bindingOpOutput = bindingOp.getBindingOutput();
		        
		        List opElements = null;
		            if(bindingOpInput != null) {
		                opElements = bindingOpInput.getExtensibilityElements();
		            } else {
		                opElements = bindingOpOutput.getExtensibilityElements();
		            }
		        
		        if(opElements!=null) {
		            Iterator eeIterator = opElements.iterator();
		            while (eeIterator.hasNext()) {
		                ee = (ExtensibilityElement)eeIterator.next();
		                // Class names are compared, so the requested kind decides which branch may
		                // set the use. A plain soap:body is ignored while looking for the MIME
		                // kind, and vice versa.
		                if( (ee instanceof SOAPBody) && eeClass.getName().equals(SOAPBody.class.getName())) {
		                    if(((SOAPBody)ee).getUse()!= null) {
		                        use=((SOAPBody)ee).getUse();
		                        //no need to continue looking......
		                        break;
		                    }
		                } else if( (ee instanceof MIMEMultipartRelated) && eeClass.getName().equals(MIMEMultipartRelated.class.getName())) {
		                    List mimePartsList = ((MIMEMultipartRelated)ee).getMIMEParts();
		                    Iterator mimeParts = mimePartsList.iterator();
		                    while(mimeParts.hasNext()) {
							    Object obj = mimeParts.next();                        
		                        if(obj instanceof MIMEPart) {
		                        	MIMEPart mimePart = (MIMEPart)obj;
		                        	List mimePartExtElems = mimePart.getExtensibilityElements();                            
		                            Iterator mimeElems = mimePartExtElems.iterator();
		                            while (mimeElems.hasNext()) {
		                                ExtensibilityElement eeMime = (ExtensibilityElement)mimeElems.next();
		                                if ((eeMime instanceof SOAPBody)  && (((SOAPBody)eeMime).getUse() != null)) {
		                                	use=((SOAPBody)eeMime).getUse();                                           
		                                    // This break leaves only the loop over one part's
		                                    // elements. The scan of the remaining mime:parts goes
		                                    // on, so a later part's soap:body use replaces an
		                                    // earlier one within the same multipartRelated.
		                                    break;
		                                }
		                            }
		                        }
		                        
		                    }
		                }
		            }
		        }
            }
        }
        return use;
    }

	/**
	 * This method publishes the default endpoint using the target 'physical' WSDL. The default endpoint WSDL is
	 * created in the modifyWSDL call.
	 * 
	 * @param gatewayServiceName The gateway service name that will be aggregated with the namespace to form the endpoint name.
	 * @param namespaceURI An identifier that can be used for scoping the service name. (Eg: URI for the SOAP WSDL/JAR file).
	 * @param definition The 'physical' WSDL model of the target Service.
	 * @param partRepresentation The part representation passed on to the deployment
	 * @param properties A properties collection for any addition info required to deploy the endpoint
	 * 
	 */
  
	public void enableService(String gatewayServiceName, String namespaceURI, Definition definition, Integer partRepresentation,
		Properties properties) throws WSGWException {
			
    if (m_traceLogger.isLoggable(4L)) m_traceLogger.entry(4L,this,"enableService",new Object[] {gatewayServiceName, namespaceURI, definition, partRepresentation,
             properties});
		// partRepresentation is unboxed here, so it must not be null.
		deployService(gatewayServiceName,namespaceURI,definition,partRepresentation.intValue(),properties);
        
    if (m_traceLogger.isLoggable(4L)) m_traceLogger.exit(4L,this,"enableService");
    }	
    
    
	/**
	 * This method removes the active endpoint using the target 'physical' WSDL. 
	 * 
	 * @param namespaceURI An identifier that can be used for scoping the service name. (Eg: URI for the SOAP WSDL/JAR file).
	 * @param gatewayServiceName The gateway service name that will be aggregated with the namespace to form the endpoint name.
	 * @param definition The 'physical' WSDL model of the target Service.
	 * 
	 */
	public void disableService(String gatewayServiceName, String namespaceURI, Definition definition) throws WSGWException {
    if (m_traceLogger.isLoggable(4L)) m_traceLogger.entry(4L,this,"disableService",new Object[] {gatewayServiceName,namespaceURI,definition});
			
		undeployService(gatewayServiceName,namespaceURI);
        
    if (m_traceLogger.isLoggable(4L)) m_traceLogger.exit(4L,this,"disableService");
	}
	
	/**
	 * This method adds a new 'implementation' interface to a service that is already enabled using the target 'physical' WSDL.
	 * 	This providess different protocol bindings (Eg: HTTP) to access a gateway service. This occurs when a service is already
	 * enabled to work under the SOAP/HTTP protocol and the need arises for enabling the same service to support access via
	 * HTTP GET or POST bindings. The WSDL is updated with this new interface definition. 
	 * 
	 * @param gatewayServiceName The gateway service name that will be aggregated with the namespace to form the endpoint name.
	 * @param namespaceURI An identifier that can be used for scoping the service name. (Eg: URI for the SOAP WSDL/JAR file).
	 * @param definition The 'physical' WSDL model of the target Service.
	 * @param targetBindings The bindings of the 'physical' WSDL model of the target Service.
	 * 
	 * @return Definition Returns the updated WSDL along with the new port enabling information.
	 */
	public Definition addBinding(String gatewayServiceName, String namespaceURI, Definition definition,
		Map targetBindings) throws WSGWException {
    if (m_traceLogger.isLoggable(4L)) m_traceLogger.entry(4L,this,"addBinding",new Object[] {gatewayServiceName, namespaceURI, definition});
            
      // The service ID is the namespace URI, '#', then the service name; "urn:quotes" and "Quote"
      // give "urn:quotes#Quote". It is the key for the endpoint address. Unless lazy parsing is
      // on, it is also the namespace placed on generated bodies, headers and faults.
      String serviceID = new StringBuffer().append(namespaceURI).append('#').append(gatewayServiceName).toString();
      
      Properties mapping = new Properties();
      try {
          mapping.setProperty(MAPPING_SOAPADDRESS,getServiceEndPointAddress(serviceID));
          // An empty SOAP action is written on every generated soap:operation.
          mapping.setProperty(MAPPING_SOAPACTIONURI,"");
          mapping.setProperty(MAPPING_METHODNAMESPACEURI,serviceID);
          modifyWSDL(definition,mapping,targetBindings, isUsingLazyParsing(gatewayServiceName));
      } catch (Exception e) {
        if (m_traceLogger.isLoggable(8L)) m_traceLogger.exception(8L,this," addBinding ",e);
        throw new WSGWException(4L,"WSGW0006E_key",new Object[] {"SOAPEngine",e.toString()},e);
      }
      if (m_traceLogger.isLoggable(4L)) m_traceLogger.exit(4L,this,"addBinding",new Object[] {definition});
      // The same definition is returned, modified in place.
      return definition;
	  
    }	


    /**
     * Gives the soap:address location for a service ID of the form namespace URI, '#', service
     * name.
     */
    protected abstract String getServiceEndPointAddress(String serviceId) throws WSGWException;

    
	/**
	 * This method enables services to perform stop processing for the Channel.
	 * 
	 * @param immediate Indicates if the channel is stopped immediately.
	 * 
	 */
	public void stop(boolean immediate) throws WSGWException{
    if (m_traceLogger.isLoggable(4L)) m_traceLogger.entry(4L,this,"stop",new Object[] {new Boolean(immediate)});
        
    if (m_traceLogger.isLoggable(4L)) m_traceLogger.exit(4L,this,"stop");

	}


    /**
     * Starts this instance of the channel.
     * 
     */

	public void start() throws WSGWException {
    if (m_traceLogger.isLoggable(4L)) m_traceLogger.entry(4L,this,"start");
        
    if (m_traceLogger.isLoggable(4L)) m_traceLogger.exit(4L,this,"start");
	}



	public void init(String channelName, String endPointAddress) throws WSGWException{   
    if (m_traceLogger.isLoggable(4L)) m_traceLogger.entry(4L,this,"init",new Object[] {channelName});

        // The endpoint address is stored per channel name and removed again in destroy.
        storeEndPointAddress(channelName, endPointAddress);
	   
    if (m_traceLogger.isLoggable(4L)) m_traceLogger.exit(4L,this,"init");
	}

    public void destroy(String channelName) throws WSGWException{
    if (m_traceLogger.isLoggable(4L)) m_traceLogger.entry(4L,this,"destroy",new Object[] {channelName});
    
        removeEndPointAddress(channelName);
        

    if (m_traceLogger.isLoggable(4L)) m_traceLogger.exit(4L,this,"destroy");
    }

    /**
     * Inserted between the port type name and "Binding" to name the generated binding.
     */
    protected abstract String getWSDLBindingNameModifier();
    
    
    protected abstract void deployService(String gatewayServiceName, String namespaceURI,
            Definition definition, int partRepresentation,
            Properties properties)
            throws WSGWException;

    protected abstract void undeployService(String gatewayServiceName,
            String namespaceURI)
            throws WSGWException;

    protected abstract void storeEndPointAddress(String gatewayServiceName,String endPointAddress)
            throws WSGWException;
    
    protected abstract void removeEndPointAddress(String gatewayServiceName)
            throws WSGWException;
    
    protected abstract String getEndPointAddress()
    throws WSGWException;

    public void processResponse(ResponseCorrelation correl, WSIFResponse response)throws WSGWException{
		
	}
	
  /* Follow these guidelines
    *   <mime:multipartRelated>
    *     <mime:part>
    *       <soap:body parts="someparts" use="literal" />
    *     </mime:part>
    *     <mime:part>
    *       <mime:content part="photo" type="image/jpeg"/>
    *     </mime:part>
    *   </mime:multipartRelated>
    *
    * @param targetBOE  WSDL binding operation element, eg. BindingInput
    * @param wsdlextreg  WSDL extension registry
    * @param soapStyle  SOAP style
    * @param use  SOAP literal or encoded
    * @param mapping  The mapping Properties(defined within the invoking channel class)
    * @param lazyParsing  Whether the namespace URI is taken from the target soap:body
    * @return  MIMEMultipartRelated element.
    */
    private MIMEMultipartRelated addMIMEPartsToBindingOperationElement (Serializable targetBOE, ExtensionRegistry wsdlextreg,
                                                                        String soapStyle, String use, Properties mapping, Boolean lazyParsing)
                                                                                             throws WSDLException {
        final String METHOD_NAME = "addMIMEPartsToBindingOperationElement";
    if (m_traceLogger.isLoggable (4L))
        m_traceLogger.entry (4L, this, METHOD_NAME, new Object[] {targetBOE, wsdlextreg, soapStyle, use, mapping, lazyParsing});

        // Quiesce compiler warnings using minimal initialization
        Iterator extElements = null;
        MIMEMultipartRelated multipartRelated=null;
        
      
        // targetBOE must be a BindingInput, BindingOutput or BindingFault. The new
        // multipartRelated is created for the same parent type.
        if (targetBOE instanceof BindingInput) {
            extElements = ((BindingInput) targetBOE).getExtensibilityElements().iterator();

            
            multipartRelated = (MIMEMultipartRelated)wsdlextreg.createExtension(BindingInput.class,MIMEConstants.Q_ELEM_MIME_MULTIPART_RELATED);

        } 
        
        if (targetBOE instanceof BindingOutput) {
            extElements = ((BindingOutput) targetBOE).getExtensibilityElements().iterator();
            multipartRelated = (MIMEMultipartRelated)wsdlextreg.createExtension(BindingOutput.class,MIMEConstants.Q_ELEM_MIME_MULTIPART_RELATED);
        }
        
        if (targetBOE instanceof BindingFault) {
            extElements = ((BindingFault) targetBOE).getExtensibilityElements().iterator();
            multipartRelated = (MIMEMultipartRelated)wsdlextreg.createExtension(BindingFault.class,MIMEConstants.Q_ELEM_MIME_MULTIPART_RELATED);
        }
        
        while (extElements.hasNext()) {
            ExtensibilityElement ee = (ExtensibilityElement) extElements.next();
                // Matched on local name only; the element is then assumed to be a
                // MIMEMultipartRelated.
                if( ee.getElementType().getLocalPart().equals("multipartRelated") ) {
                    if (m_traceLogger.isLoggable (16L))
                        m_traceLogger.trace(16L,this,METHOD_NAME,"Read multipartRelated");
                    MIMEMultipartRelated targetMultipartRelated = (MIMEMultipartRelated)ee;
                    Iterator mimeMultipartRelatedPartsIterator = targetMultipartRelated.getMIMEParts().iterator();
                    while (mimeMultipartRelatedPartsIterator.hasNext()){
                        // For each MIMEPart in the targetMultipartRelated get the MIMEParts
                        MIMEPart originalMIMEPart = (MIMEPart) mimeMultipartRelatedPartsIterator.next();
                        Iterator mimePartsIterator = originalMIMEPart.getExtensibilityElements().iterator();
                        while (mimePartsIterator.hasNext()) { 
                            // A new mime:part is made for every extensibility element inside each
                            // target mime:part. A target part holding two elements therefore
                            // yields two generated parts, and an element of unknown kind still
                            // yields an empty mime:part.
                            MIMEPart aMIMEPart = (MIMEPart) wsdlextreg.createExtension(MIMEMultipartRelated.class,MIMEConstants.Q_ELEM_MIME_PART);
                            ExtensibilityElement originalMIMEPartEE = (ExtensibilityElement) mimePartsIterator.next();
                            if(originalMIMEPartEE.getElementType().getLocalPart().equals("body")) {
                                // The mapped namespace is used unless lazy parsing is on and the
                                // element is a SOAPBody. In that case the target body's own
                                // namespace is kept.
                                String exportedNamespaceURI = mapping.getProperty(WSGWSOAPChannel.MAPPING_METHODNAMESPACEURI);
                                if (lazyParsing.booleanValue()) {
                                    if (originalMIMEPartEE instanceof SOAPBody) {
                                        exportedNamespaceURI = ((SOAPBody)originalMIMEPartEE).getNamespaceURI();
                                    } else if (m_traceLogger.isLoggable (16L)) {
                                        m_traceLogger.trace(16L,this,METHOD_NAME,"SOAPBody expected",new Object[]{originalMIMEPartEE.getClass()});
                                    }
                                }
                                SOAPBody body = (SOAPBody)wsdlextreg.createExtension(MIMEPart.class,SOAPConstants.Q_ELEM_SOAP_BODY);
                                body.setNamespaceURI(exportedNamespaceURI);
                                // Parts stay null when the element named body is not a SOAPBody.
                                List parts = (originalMIMEPartEE instanceof SOAPBody) ? ((SOAPBody)originalMIMEPartEE).getParts() : null;
                                System.out.println("XXX Parts = "+parts);
                                body.setParts(parts);
                                // The use comes from the caller, not from the target body.
                                // "encoded" also sets the SOAP encoding style, and any other value
                                // becomes literal.
                                if(use.equals("encoded")) {
                                    LinkedList encodingStyles = new LinkedList();
                                    encodingStyles.add("http://schemas.xmlsoap.org/soap/encoding/");
                                    body.setEncodingStyles(encodingStyles);
                                    body.setUse("encoded");
                                } else {
                                    body.setUse("literal");
                                }
                             
                                aMIMEPart.addExtensibilityElement(body);
                                if (m_traceLogger.isLoggable (16L))
                                    m_traceLogger.trace(16L,this,METHOD_NAME,"Added soap:body part.");
                            } else if(originalMIMEPartEE.getElementType().getLocalPart().equals("content")) {
                                // Only the part and type are copied into a fresh mime:content.
                                MIMEContent targetMIMEContentPart = (MIMEContent)originalMIMEPartEE;
                                String MIMEContentPart = targetMIMEContentPart.getPart();
                                String MIMEContentType = targetMIMEContentPart.getType();
                                MIMEContent aMIMEContentPart = (MIMEContent)wsdlextreg.createExtension(MIMEPart.class,MIMEConstants.Q_ELEM_MIME_CONTENT);
                                aMIMEContentPart.setPart(MIMEContentPart);
                                aMIMEContentPart.setType(MIMEContentType);
                                aMIMEPart.addExtensibilityElement(aMIMEContentPart);
                                if (m_traceLogger.isLoggable (16L))
                                    m_traceLogger.trace(16L,this,METHOD_NAME,"Added mime:content part : ",new Object[]{MIMEContentPart});
                            } else {
                                if (m_traceLogger.isLoggable (16L))
                                    m_traceLogger.trace(16L,this,METHOD_NAME,"Read unknown part");
                            }

                            multipartRelated.addMIMEPart(aMIMEPart);
                        }
                    }
                }
            }
		
    if (m_traceLogger.isLoggable (4L))
        m_traceLogger.exit (4L, this, METHOD_NAME);
		return multipartRelated;

    }

 
    
    /**
    * Checks if the WSDL binding operation element has a multipartRelated element, which
    * has implications for how we construct a BindingInput, BindingOutput or BindingFault 
    * element.
    *
    * @param bindingOperationElement  WSDL binding operation element, eg. BindingInput
    * @return  True if there is a multipartRelated element in this binding operation element,
    *             otherwise false.
    */
    private boolean bindingOperationElementHasMIMEParts (Serializable bindingOperationElement) 
                                             throws WSDLException {
        final String METHOD_NAME = "bindingOperationElementHasMIMEParts";
    if (m_traceLogger.isLoggable (4L))
        m_traceLogger.entry (4L, this, METHOD_NAME, new Object[] {bindingOperationElement});

        boolean result = false;
        // A null element has no MIME parts. Detection is by the local name "multipartRelated" in
        // any namespace.
        if (bindingOperationElement != null) {
            Iterator extElements = null;
            if (bindingOperationElement instanceof BindingInput) {
                extElements = ((BindingInput) bindingOperationElement).getExtensibilityElements().iterator();
            } 
            if (bindingOperationElement instanceof BindingOutput) {
                extElements = ((BindingOutput) bindingOperationElement).getExtensibilityElements().iterator();
            }
            if (bindingOperationElement instanceof BindingFault) {
                extElements = ((BindingFault) bindingOperationElement).getExtensibilityElements().iterator();
            }
           
            while (extElements.hasNext()) {
                ExtensibilityElement ee = (ExtensibilityElement)extElements.next();
                if (ee.getElementType().getLocalPart().equals("multipartRelated")) {
                    result = true;
                    break;
                } 
            }
        }

    if (m_traceLogger.isLoggable (4L))
        m_traceLogger.exit (4L, this, METHOD_NAME);
        return result;
    }


    /**
    * Generates BindingInput, BindingOutput and BindingFault element for the implementation
    * WSDL, using the existing WSDL as a template for learning about WSDL extensibility
    * elements.
    *
    * @param wsdlextreg  The extension registry
    * @param targetBOE  Binding operation element (eg. BindingInput) from the target(physical) WSDL
    * @param generatedBOE  Binding operation element (eg. BindingInput) for the implementation WSDL
    * @param style  Encoding style ('rpc' or 'document')
    * @param use  Encoding use: ('encoded' or 'literal')
    * @param mapping  The mapping Properties(defined within the invoking channel class)
    * @param lazyParsing  Whether the namespace URI is taken from the target element
    */
    private void createBindingOperationElementsForGeneratedWSDL (ExtensionRegistry wsdlextreg,
                                                                 Serializable targetBOE,
                                                                 Serializable generatedBOE,
                                                                 String style,
                                                                 String use,
                                                                 Properties mapping,
                                                                 Boolean lazyParsing)
                                            throws WSDLException {
        final String METHOD_NAME = "createBindingOperationElementsForGeneratedWSDL";
    if (m_traceLogger.isLoggable (4L))
        m_traceLogger.entry (4L, this, METHOD_NAME, new Object[] {wsdlextreg, targetBOE, generatedBOE, 
                                                                                  style, use, mapping, lazyParsing});
        // With no generated counterpart nothing is added, as when the port type operation lacks
        // that input or output.
        if (generatedBOE != null) {
            if (bindingOperationElementHasMIMEParts(targetBOE)) {
                MIMEMultipartRelated multipartRelated 
                    = addMIMEPartsToBindingOperationElement(targetBOE, wsdlextreg, style, use, mapping, lazyParsing); 
                if (targetBOE instanceof BindingInput) {
                    ((BindingInput)generatedBOE).addExtensibilityElement(multipartRelated);
                } else if (targetBOE instanceof BindingOutput) {
                    ((BindingOutput)generatedBOE).addExtensibilityElement(multipartRelated);
                } else if (targetBOE instanceof BindingFault) {
                    ((BindingFault)generatedBOE).addExtensibilityElement(multipartRelated);
                }
            } else {
                String exportedNamespaceURI =null;
                // With lazy parsing, the namespace of the first soap:body or soap:fault in the
                // target is taken. If there is none, it stays null.
                if (lazyParsing.booleanValue()) {
                    // lazy parsing so we need to find out the namespaceURI set on the target soap:body or soap:fault

                    List extensibilityElements = null;
                    if (targetBOE instanceof BindingInput) {
                        extensibilityElements = ((BindingInput)targetBOE).getExtensibilityElements();
                    } else if (targetBOE instanceof BindingOutput) {
                        extensibilityElements = ((BindingOutput)targetBOE).getExtensibilityElements();
                    } else if (targetBOE instanceof BindingFault) {
                        extensibilityElements = ((BindingFault)targetBOE).getExtensibilityElements();
                    }
                    
                    for (Iterator eeIterator = extensibilityElements.iterator(); eeIterator.hasNext(); ) {
                        ExtensibilityElement ee = (ExtensibilityElement) eeIterator.next();
                        if (ee instanceof SOAPBody) {
                            exportedNamespaceURI = ((SOAPBody)ee).getNamespaceURI();
                            break;
                        } else if (ee instanceof SOAPFault) {
                            exportedNamespaceURI = ((SOAPFault)ee).getNamespaceURI();
                            break;
                        }
                        
                    }
                } else {
                    exportedNamespaceURI = mapping.getProperty(WSGWSOAPChannel.MAPPING_METHODNAMESPACEURI);
                }
                if (targetBOE instanceof BindingInput) {
                    List soapHeaders = new ArrayList();
                    // Fills soapHeaders as a side effect. The body is added before the headers,
                    // and the headers keep their target order.
                    List soapBodyParts = getBodyPartsAndHeadersFromTarget(targetBOE, soapHeaders);
                    ((BindingInput) generatedBOE).addExtensibilityElement(createSOAPBody(soapBodyParts, BindingInput.class,mapping, wsdlextreg, style, use, exportedNamespaceURI));

                    for (int i = 0; i < soapHeaders.size(); i++) {
                        ((BindingInput) generatedBOE).addExtensibilityElement(createSOAPHeader((SOAPHeader)soapHeaders.get(i), BindingInput.class, mapping, exportedNamespaceURI, wsdlextreg));
                    }
                }
                if (targetBOE instanceof BindingOutput) {
                    List soapHeaders = new ArrayList();
                    List soapBodyParts = getBodyPartsAndHeadersFromTarget(targetBOE, soapHeaders);
                    ((BindingOutput) generatedBOE).addExtensibilityElement(createSOAPBody(soapBodyParts, BindingOutput.class, mapping, wsdlextreg, style, use, exportedNamespaceURI));
                    for (int i = 0; i < soapHeaders.size(); i++) {
                        ((BindingOutput) generatedBOE).addExtensibilityElement(createSOAPHeader((SOAPHeader)soapHeaders.get(i), BindingOutput.class, mapping, exportedNamespaceURI, wsdlextreg));
                    }
                }
                // A generated fault gets a soap:fault built only from the use and the namespace;
                // nothing is copied from the target fault.
                if (targetBOE instanceof BindingFault) {
                    ((BindingFault) generatedBOE).addExtensibilityElement(createSOAPFault(mapping, wsdlextreg, style, use, exportedNamespaceURI));
                }
            }
        }
    if (m_traceLogger.isLoggable (4L))
        m_traceLogger.exit (4L, this, METHOD_NAME); 
    }


    /**
    *
    * @param targetBOE  Binding operation element (eg. BindingInput) from the target(physical) WSDL
    * @param soapHeaders  List of SOAP headers from the target(physical) WSDL
    * @return  List of SOAP Body parts from the target(physical) WSDL
    */
    private List getBodyPartsAndHeadersFromTarget (Serializable targetBOE, List soapHeaders) {
        final String METHOD_NAME = "getBodyPartsAndHeadersFromTarget";
    if (m_traceLogger.isLoggable (4L))
        m_traceLogger.entry (4L, this, METHOD_NAME, new Object[] {targetBOE, soapHeaders});
        
        List soapBodyParts = null;
        List targetExtElems = null;
        
        // A BindingFault yields null parts and adds no headers. If several soap:body elements are
        // present, the last one's parts are returned.
        if (targetBOE instanceof BindingInput) {
            targetExtElems = ((BindingInput) targetBOE).getExtensibilityElements();
        } else if (targetBOE instanceof BindingOutput) {
            targetExtElems = ((BindingOutput) targetBOE).getExtensibilityElements();
        } 

        if(targetExtElems!=null) {
            for (int i = 0; i < targetExtElems.size(); i++) {
                    ExtensibilityElement extElem = (ExtensibilityElement)targetExtElems.get(i);
                if (extElem instanceof SOAPBody) {
                    soapBodyParts = ((SOAPBody)extElem).getParts();
                } else if (extElem instanceof SOAPHeader) {
                    soapHeaders.add(extElem);
                }   
            }
        }
        
    if (m_traceLogger.isLoggable (4L))
        m_traceLogger.exit (4L, this, METHOD_NAME, new Object[] {soapBodyParts, soapHeaders});
        return soapBodyParts;
    }
	
	
	/**
	 * 
	 * @param targetBindingOperations Binding Operations for the Target WSDL 
	 * @param style  Encoding style ('rpc' or 'document')
	 * @param use  Encoding use: ('encoded' or 'literal')
	 * @param abstractOperation Corresponding operation in PortType
	 * @param operation SOAP Binding operation for the implementation WSDL
	 * @param mapping The mapping Properties(defined within the invoking channel class)
	 * @param wsdlextreg  The extension registry
	 * @param lazyParsing  Whether the namespace URI is taken from the target elements
	 */
	private void createSOAPBindingOperations(List targetBindingOperations, String style, String use, Operation abstractOperation,
		BindingOperation operation, Properties mapping, ExtensionRegistry wsdlextreg, Boolean lazyParsing) throws WSDLException {
    final String METHOD_NAME = "createSOAPBindingOperations";
    if (m_traceLogger.isLoggable (4L))
        m_traceLogger.entry (4L, this, METHOD_NAME, new Object[] {targetBindingOperations, style, use,
                                                                                  abstractOperation, operation, mapping, wsdlextreg, lazyParsing});
		// A fresh soap:operation is made per call and added to the generated operation for each
		// matching target operation.
		SOAPOperation soapOp = (SOAPOperation)wsdlextreg.createExtension(BindingOperation.class,SOAPConstants.Q_ELEM_SOAP_OPERATION);
		BindingInput targetBindingInput=null;
		BindingOutput targetBindingOutput=null;
		
		
		if (targetBindingOperations != null) {
		    Iterator bindingOperation = targetBindingOperations.iterator();
		    while (bindingOperation.hasNext()) {
		        ExtensibilityElement ee=null;
				BindingOperation bindingOp =
						(BindingOperation) bindingOperation.next();
				// Every target operation with this name is processed, not only the first.
				if (abstractOperation.getName().equals(bindingOp.getName())) {
					List extensibilityElements = bindingOp.getExtensibilityElements();
					for (Iterator eeIterator = extensibilityElements.iterator(); eeIterator.hasNext();) {
						ee = (ExtensibilityElement)eeIterator.next();
						if(ee.getElementType().getLocalPart().equals("operation") && 
						ee.getElementType().getNamespaceURI().equals("http://schemas.xmlsoap.org/wsdl/soap/")){
							// An operation's soap:operation style overrides the binding default.
							// The search stops at the first soap:operation even when it has no
							// style.
							if(((SOAPOperation)ee).getStyle()!=null) {
								style = ((SOAPOperation)ee).getStyle();
							}
							//no need to continue looking......
							break;
						}
					}
					
					// The use comes from the target input's soap:body when there is an input,
					// otherwise from the output's. Without a soap:body use, the binding default
					// stays.
					BindingInput bindingOpInput = bindingOp.getBindingInput();
					if(bindingOpInput != null) {
					    List inputElements = bindingOpInput.getExtensibilityElements();
					    Iterator inputEeIterator = inputElements.iterator();
					    while (inputEeIterator.hasNext()) {
					        ee = (ExtensibilityElement)inputEeIterator.next();
					        if( (ee instanceof SOAPBody) && ((SOAPBody)ee).getUse() != null) {
							    use=((SOAPBody)ee).getUse();
							    //no need to continue looking......
							    break;
					        }
					    }
					} else {
					    BindingOutput bindingOpOutput = bindingOp.getBindingOutput();
					    List outputElements = bindingOpOutput.getExtensibilityElements();
					    Iterator outputEeIterator = outputElements.iterator();
					    while (outputEeIterator.hasNext()) {
					        ee = (ExtensibilityElement)outputEeIterator.next();
					        if( (ee instanceof SOAPBody) && ((SOAPBody)ee).getUse() != null) {
							    use=((SOAPBody)ee).getUse();
							    //no need to continue looking......
							    break;
					        }
					    }
					}
					
					soapOp.setStyle(style);
					soapOp.setSoapActionURI(mapping.getProperty(WSGWSOAPChannel.MAPPING_SOAPACTIONURI));
					operation.addExtensibilityElement(soapOp);

					// These calls do nothing for a side the generated operation lacks, since its
					// element is then null.
					createBindingOperationElementsForGeneratedWSDL (wsdlextreg, bindingOp.getBindingInput(), operation.getBindingInput(), style, use, mapping, lazyParsing);
	                createBindingOperationElementsForGeneratedWSDL (wsdlextreg, bindingOp.getBindingOutput(), operation.getBindingOutput(), style, use, mapping, lazyParsing);

                    Object targetBindingFaultsArray[] = bindingOp.getBindingFaults().values().toArray();
                    for (int i=0; i < targetBindingFaultsArray.length; i++) {
                        BindingFault bindingFault = null;
                        BindingFault targetBindingFault = (BindingFault) targetBindingFaultsArray[i];

                        // Generated faults were named after the target faults in modifyWSDL, so
                        // this name lookup pairs each target fault with its counterpart.
                        Object bindingFaultsArray[] = operation.getBindingFaults().values().toArray();
                        for (int j=0; j < bindingFaultsArray.length; j++) {
                            bindingFault = (BindingFault) bindingFaultsArray[j];
                            if (bindingFault.getName()!= null) {
                                if (bindingFault.getName().equals(targetBindingFault.getName())) {
                                    break;
                                }
                            }
                        }
 
                        createBindingOperationElementsForGeneratedWSDL (wsdlextreg, targetBindingFault, bindingFault, style, use, mapping, lazyParsing);
                    }
 
                }              
            }

        }
	    
    if (m_traceLogger.isLoggable (4L))
        m_traceLogger.exit (4L, this, METHOD_NAME); 
	}

    /**
    *
    * @param soapBodyParts  List of SOAP Body parts from the target(physical) WSDL
    * @param parentType  BindingInput, BindingOutput or BindingFault
    * @param mapping  The mapping Properties(defined within the invoking channel class)
    * @param wsdlextreg  The extension registry
    * @param style  Encoding style ('rpc' or 'document')
    * @param use  Encoding use: ('encoded' or 'literal')
    * @return  An implementation WSDL SOAP Body element
    */
    private SOAPBody createSOAPBody (List soapBodyParts, Class parentType, Properties mapping, 
                                   ExtensionRegistry wsdlextreg, String style, String use, String exportedNamespaceURI)
                          throws WSDLException {
	final String METHOD_NAME = "createSOAPBody" ;
    if (m_traceLogger.isLoggable (4L))
        m_traceLogger.entry (4L, this, METHOD_NAME, new Object[] {soapBodyParts, mapping, wsdlextreg, style, use, exportedNamespaceURI});
     
        SOAPBody body = (SOAPBody) wsdlextreg.createExtension(parentType,SOAPConstants.Q_ELEM_SOAP_BODY);
        body.setNamespaceURI(exportedNamespaceURI);

	    // With a null use no use attribute is written. "encoded" adds the SOAP encoding style, and
	    // any other value becomes literal.
	    if (use != null) {
            if(use.equals("encoded")) {
                LinkedList encodingStyles = new LinkedList();
                encodingStyles.add("http://schemas.xmlsoap.org/soap/encoding/");
                body.setEncodingStyles(encodingStyles);
                body.setUse("encoded");
            } else {
                body.setUse("literal");
            }
	    }
   
		// A null or empty parts list leaves the parts attribute off, which in WSDL 1.1 means the
		// body carries all message parts.
		if (soapBodyParts != null && soapBodyParts.size() > 0) {
		    body.setParts(soapBodyParts);
		}
        
    if (m_traceLogger.isLoggable (4L))
        m_traceLogger.exit (4L, this, METHOD_NAME);
        
		return body;
	}

    /**
    * Creates an implementation WSDL SOAP Header element, using the target(physical) WSDL 
    * SOAP Header element as a template.
    *
    * @param targetHeader  SOAPHeader from the target(physical) WSDL
    * @param parentType  BindingInput, BindingOutput or BindingFault
    * @param mapping  The mapping Properties(defined within the invoking channel class)
    * @param exportedNamespaceURI  Namespace URI set on the generated header
    * @param wsdlextreg  The extension registry
    * @return  An implementation WSDL SOAP Header element
    */
    private  SOAPHeader createSOAPHeader (SOAPHeader targetHeader, Class parentType, Properties mapping, 
                                            String exportedNamespaceURI, ExtensionRegistry wsdlextreg) 
                           throws WSDLException {
        final String METHOD_NAME = "createSOAPHeader";
    if (m_traceLogger.isLoggable (4L))
        m_traceLogger.entry (4L, this, METHOD_NAME, new Object[] {targetHeader, parentType, mapping, wsdlextreg});

        SOAPHeader header = (SOAPHeader) wsdlextreg.createExtension(
                                            parentType,
                                            SOAPConstants.Q_ELEM_SOAP_HEADER);
        // Only the namespace is replaced. Message, part, encoding styles, use and header faults
        // come from the target header, and the target's header fault objects themselves are added.
        header.setNamespaceURI(exportedNamespaceURI);
        header.setEncodingStyles(targetHeader.getEncodingStyles());
        header.setMessage(targetHeader.getMessage());
        header.setPart(targetHeader.getPart());
        List soapHeaderFaults = targetHeader.getSOAPHeaderFaults();
        for (int i = 0; i < soapHeaderFaults.size(); i++) {
            header.addSOAPHeaderFault((SOAPHeaderFault) soapHeaderFaults.get(i));
        }
        header.setUse(targetHeader.getUse());



    if (m_traceLogger.isLoggable (4L))
        m_traceLogger.exit (4L, this, METHOD_NAME);
        return header;
    }

    /**
    * @param mapping  The mapping Properties(defined within the invoking channel class)
    * @param wsdlextreg  The extension registry
    * @param style  Encoding style ('rpc' or 'document')
    * @param use  Encoding use: ('encoded' or 'literal')
    * @return  An implementation WSDL SOAP Fault element
    */
    private SOAPFault createSOAPFault (Properties mapping, ExtensionRegistry wsdlextreg, String style, String use, String exportedNamespaceURI)
                        throws WSDLException {
	final String METHOD_NAME = "createSOAPFault" ;
    if (m_traceLogger.isLoggable (4L))
        m_traceLogger.entry (4L, this, METHOD_NAME, new Object[] {mapping, wsdlextreg, 
                                                                                  style, use, exportedNamespaceURI});
     
		SOAPFault fault = (SOAPFault) wsdlextreg.createExtension(BindingFault.class,SOAPConstants.Q_ELEM_SOAP_FAULT);
		fault.setNamespaceURI(exportedNamespaceURI);
		// use must be non-null here. Every value that reaches this call is either a binding
		// default or a target use that was checked for null.
		if(use.equals("encoded")) {
			LinkedList encodingStyles = new LinkedList();
			encodingStyles.add("http://schemas.xmlsoap.org/soap/encoding/");
			fault.setEncodingStyles(encodingStyles);
			fault.setUse("encoded");
		} else {
			fault.setUse("literal");
		}        
    if (m_traceLogger.isLoggable (4L))
        m_traceLogger.exit (4L, this, METHOD_NAME);
		return fault;
	}



	/**
	 * Written as the transport URI of each generated soap:binding.
	 */
	protected abstract String getTransportURI();
    /**
     * Default false. When a subclass returns true, the namespace URIs of generated body, header
     * and fault elements are taken from the target WSDL instead of the service ID.
     */
    protected Boolean isUsingLazyParsing(String gatewayServiceName) {
        return Boolean.FALSE;
    }
}
