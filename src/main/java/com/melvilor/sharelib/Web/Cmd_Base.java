/*
 * Base for web commands that build an XML request, send it to the server's Mobile.aspx page and
 * read the reply. XML builds a request root with login, password and cmd elements, then lets
 * subclasses add elements through AddParms. Each Post method turns that XML into a URL query
 * parameter and sends it either over a direct HTTPS connection or through the Util_Http helpers.
 * CmdResult parses a text reply and throws CmdException unless the reply reports NO_ERROR. The
 * GetXML helpers read single values out of a parsed node list.
 */
package com.melvilor.sharelib.Web;

import android.graphics.Bitmap;

import com.bellara.Util.Util_Http;
import com.bellara.Util.Util_HttpStatus_Actions;
import com.bellara.Util.Util_Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 *  All commands derive from this class.
 */
public abstract class Cmd_Base extends XferDataSocket {

	private final static boolean SHOW_CMD = true;

	// Login credentials
	private final String sLogin = "";
	private final String sPassword = "";
	private final String sCmd;

	// Constructor
	public Cmd_Base( String sCmd_ ) {
		super( sCmd_ );
		// The same name is passed to the socket base class and sent as the cmd element in XML.
		sCmd = sCmd_;
	}

	protected String CmdName() {
		return sCmd;
	}

	protected final void Restore() {
		// All responses must use Cmd_Response.Restore().  This should never be reached.
	}
	
	/**
	 * Appends one child element that holds sItem as text; for example, section "cmd" with item
	 * "GSSCreateSlideShow" adds <cmd>GSSCreateSlideShow</cmd> under root.
	 */
	protected void AddItem( Document doc, Element root, String sSection, String sItem ) {
		Element element = doc.createElement( sSection );
		root.appendChild( element );
		element.appendChild( doc.createTextNode( sItem ) );
	}
	
	protected Element CmdResult( String sResponse ) throws ParserConfigurationException, UnsupportedEncodingException, SAXException, IOException, CmdException {
		DocumentBuilderFactory oFactory = DocumentBuilderFactory.newInstance();
		// Reject DOCTYPE declarations where the parser supports it, to keep external entities out
		try {
			// Parsers that do not know this feature throw, and then only entity-reference
			// expansion is turned off.
			oFactory.setFeature( "http://apache.org/xml/features/disallow-doctype-decl", true );
		} catch ( ParserConfigurationException e ) {
			oFactory.setExpandEntityReferences( false );
		}
		DocumentBuilder oBuilder = oFactory.newDocumentBuilder();
		Document document = oBuilder.parse( new ByteArrayInputStream( (sResponse).getBytes( "UTF-8" ) ) );
		NodeList oRecords = document.getElementsByTagName( "Cmd" );
		// Only the first Cmd element and its first eErrorCode child are read.
		Element oRecord = (Element)oRecords.item( 0 );
		Node eErrorCode = oRecord.getElementsByTagName( "eErrorCode" ).item( 0 );
		// The match is exact and case-sensitive, so any other text, even "no_error" or a code with
		// surrounding white space, throws with that text as its code.
		int iCompareTo = eErrorCode.getTextContent().compareTo( "NO_ERROR" );
		if ( iCompareTo != 0 ) {
			throw new CmdException( eErrorCode.getTextContent() );
		}
		return oRecord;
	}
	
	/**
	 * An empty string counts as all white space and returns true.
	 */
	protected boolean AllWhite( String sData ) {
		for ( int iSi = 0; iSi < sData.length(); ++iSi ) {
			if ( !Character.isWhitespace( (sData.charAt(iSi)) ) ) {
				return false;
			}
		}
		return true;
	}
	
	protected void AddParms( Document doc, Element root ) {}
	
	/**
	 * The index picks one node from the list. GetXMLInt and GetXMLLong throw NumberFormatException
	 * when the text is not a plain decimal number.
	 */
	protected String GetXMLStr( NodeList oCategoryOnePieces, int iParmIndex ) {
		Node oNode = oCategoryOnePieces.item( iParmIndex );
		return oNode.getTextContent();
	}
	
	protected int GetXMLInt( NodeList oCategoryOnePieces, int iParmIndex ) {
		Node oNode = oCategoryOnePieces.item( iParmIndex );
		return Integer.parseInt( oNode.getTextContent() );
	}
	
	protected long GetXMLLong( NodeList oCategoryOnePieces, int iParmIndex ) {
		Node oNode = oCategoryOnePieces.item( iParmIndex );
		return Long.parseLong( oNode.getTextContent() );
	}
	
	/**
	 * Only the exact text "true" yields true; "True" or "1" yield false.
	 */
	protected Boolean GetXMLBool( NodeList oCategoryOnePieces, int iParmIndex ) {
		Node oNode = oCategoryOnePieces.item( iParmIndex );
		return oNode.getTextContent().equals( "true" );
	}

	public String XML() throws ParserConfigurationException, TransformerException {
		DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
		Document doc = docBuilder.newDocument();
		Element root = doc.createElement("request");

		doc.appendChild( root );
		AddItem( doc, root, "login", sLogin );
		AddItem( doc, root, "password", sPassword );
		AddItem( doc, root, "cmd", sCmd );
		AddParms( doc, root );

		// Transform the DOM Object to an XML File
		TransformerFactory transfac = TransformerFactory.newInstance();
		Transformer trans = transfac.newTransformer();
		// The output has no XML declaration and is indented, so the string starts with the request
		// element.
		trans.setOutputProperty( OutputKeys.OMIT_XML_DECLARATION, "yes" );
		trans.setOutputProperty( OutputKeys.INDENT, "yes" );

		// create string from xml tree
		StringWriter sw = new StringWriter();
		StreamResult result = new StreamResult( sw );
		DOMSource source = new DOMSource(doc);
		trans.transform( source, result );
		return sw.toString();
	}

	public String PostDataWithFile( String sPath, Bitmap oBitmap, Util_HttpStatus_Actions oStatus ) {
		String sResult = "";
		try {
			String target = URL();
			// Every '<' becomes '!' before URL encoding; for example, "<cmd>" becomes "!cmd>" and
			// then "%21cmd%3E". The result travels as the request query parameter.
			String content = URLEncoder.encode( XML().replace('<','!'), "UTF-8" );
    		String targeturl = target + "?request=" + content;
	    	Util_Log.Log( sCmd + ": " + targeturl );
	    	sResult = Util_Http.UploadRequestWithFile( targeturl, sPath, oBitmap, oStatus );
	    } catch ( final Throwable e ) {
	    	Util_Log.LogError( "PostDataWithFile: " + e.getLocalizedMessage() );
	    }
		return sResult;
	}

    private String PostData( String target ) throws ParserConfigurationException, TransformerException, IOException {

	    String content = URLEncoder.encode( XML().replace('<','!'), "UTF-8" );
    	target += "?request=" + content;
    	Util_Log.Log( sCmd + ": " + target );
		String response = ""; 
		URL url = new URL(target); 
		HttpsURLConnection conn;
		// The cast requires an https target. The request data travels in the query string, so the
		// output stream is opened and closed without a body.
		conn = (HttpsURLConnection)url.openConnection();
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestProperty( "Content-Type",
				"application/x-www-form-urlencoded");
		try {
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			out.flush();
			out.close();
			BufferedReader in = new BufferedReader(
					new InputStreamReader( conn.getInputStream() ), 8192 );
			// Each line read gets a "\n" appended, so a non-empty reply always ends with a
			// newline.
			try {
				String temp;
				while ((temp=in.readLine())!=null ) response += temp+"\n";
			} finally {
				in.close();
			}
		} finally {
			// Disconnect runs even when reading throws, and the exception still reaches the
			// caller.
			conn.disconnect();
		}
		return response; 
    }
    
    public String URL() {
    	return Util_URL.Path() + "Mobile.aspx";
    }

    /**
     * Unlike the other Post methods, this one lets parse, transform and I/O exceptions reach the
     * caller.
     */
    public String PostData() throws ParserConfigurationException, TransformerException, IOException {
    	return PostData( URL() );
    }
    
    public Bitmap PostDataGetBitmap() {
    	Bitmap bitmap = null;
    			
    	try {
		    String target = URL();
    		String content = URLEncoder.encode( XML().replace('<','!'), "UTF-8" );
    		String targeturl = target + "?request=" + content;
	    	Util_Log.Log( sCmd + ": " + targeturl );
	    	bitmap = Util_Http.LoadBitmapFromUrl( targeturl );
	    } catch ( final Throwable e ) {
	    	Util_Log.LogError( "PostDataGetBitmap: " + e.getLocalizedMessage() );
	    }
    	return bitmap;
    }
    
    public Util_Http.BitmapAndParms PostDataGetBitmapAndParms() {
    	Util_Http.BitmapAndParms bnp = null;
    			
    	try {
		    String target = URL();
    		String content = URLEncoder.encode( XML().replace('<','!'), "UTF-8" );
    		String targeturl = target + "?request=" + content;
	    	bnp = Util_Http.LoadBitmapAndParmsFromUrl( targeturl );
	    } catch ( final Throwable e ) {
	    	Util_Log.LogError( "PostDataGetBitmap: " + e.getLocalizedMessage() );
	    }
    	return bnp;
    }
}
