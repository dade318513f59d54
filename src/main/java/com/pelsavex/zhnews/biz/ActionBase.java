/*
 * Base of the network actions: doAction asks the subclass for a URL, sends the request and feeds
 * the response stream to the subclass's SAX handler. initHttpRequest sets the URL on a lazily
 * created HttpRequest that lives as long as the action, and subclasses may override it to add
 * parts. Parsed values stay in the handler, so a subclass reads them only after doAction returns.
 */
package com.pelsavex.zhnews.biz;

import com.pelsavex.zhnews.http.HttpRequest;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public abstract class ActionBase {
	protected HttpRequest m_HttpRequest;
	
	/**
	 * Returns 1 on success, -100 when no stream came back (including any exception while building
	 * or sending the request) and -200 when parsing threw.
	 */
	public int doAction() {
		int result = 1;
		
		InputStream oResponseStream = this.sendRequest();
		if (oResponseStream == null) {
			result = -100;	
		}
		else {
			int parseResult = this.parseResponse(oResponseStream);
			if(parseResult < 0) {
				result = -200;
			}
		}
		
		return result;
	}
	
	protected abstract String getApiUrl();
	
	protected abstract DefaultHandler getParserHandler();
	
	protected InputStream sendRequest() {
		InputStream oResponseStream = null;
		
		try {			
			this.initHttpRequest();
			
			HttpRequest oRequest = this.getHttpRequest();
			oResponseStream = oRequest.sendForStream();
		} 
		catch (Exception ex) {
			ex.printStackTrace();			
		}
		
		return oResponseStream;
	}
	
	protected int parseResponse(InputStream p_ResponseStream) {
		int result = 1;		
		
		try {
			SAXParserFactory oParserFactory = SAXParserFactory.newInstance();
			// the handlers match on the local name, which only a namespace-aware parser fills in
			oParserFactory.setNamespaceAware(true);
			SAXParser oParser = oParserFactory.newSAXParser();
			XMLReader oXmlReader = oParser.getXMLReader();
			// the response comes from the network, so external entities are not resolved
			oXmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			oXmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DefaultHandler oParseHandler = this.getParserHandler();
			
			oXmlReader.setContentHandler(oParseHandler);
			InputSource oSource = new InputSource(p_ResponseStream);
			oXmlReader.parse(oSource);
		}
		catch(Exception ex) {
			ex.printStackTrace();
			result = -1;
		}		
		
		return result;
	}
	
	protected void initHttpRequest() {
		String url = this.getApiUrl();
		
		HttpRequest oRequest = this.getHttpRequest();
		oRequest.setUrl(url);
	}
	
	protected HttpRequest getHttpRequest() {
		// Created once and reused, so initHttpRequest and sendRequest work on the same object.
		if(m_HttpRequest == null) {
			m_HttpRequest = new HttpRequest();
		}
		
		return m_HttpRequest;
	}
}
