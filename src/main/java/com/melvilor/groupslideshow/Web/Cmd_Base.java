/*
 * Base for server commands, with two transports. Over a socket it uses the XferDataSocket framing
 * with Restore fixed empty, so a command's own fields are written by Build and any reply is read
 * by a separate response object. Over HTTPS, XML builds a request document of login, password,
 * command name and whatever AddParms adds. The PostData methods encode that document into the
 * query of URL() and return the reply as text, a bitmap, or a bitmap with parameters. CmdResult
 * parses a text reply and turns a non-success error code into a CmdException.
 */
package com.melvilor.groupslideshow.Web;

import android.graphics.Bitmap;

import com.melvilor.groupslideshow.Application_GroupSlideShow;
import com.melvilor.groupslideshow.Util.XferDataSocket;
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

public abstract class Cmd_Base extends XferDataSocket
{
	/**
	 * When true, each request logs its full target URL, including the encoded request.
	 */
	final private static boolean	SHOW_CMD	= true;

	/**
	 * Kept apart from the superclass's name, which Receive can overwrite; this one feeds CmdName,
	 * the cmd element and the logs.
	 */
	final private String			sCmd;

	/**
	 * Both stay empty, so every request carries empty login and password elements.
	 */
	private final String			sLogin		= "";
	private final String			sPassword	= "";

	// ---------------------------------------------------------------
	@Override
	protected final void Restore()
	{
	}

	// -----------------------------------------------------------------------------------------------------
	public Cmd_Base(String sCmd)
	{
		super(sCmd);
		this.sCmd = sCmd;

		Application_GroupSlideShow.SetupIPAddress();
	}

	// -----------------------------------------------------------------------------------------------------
	@Override
	protected String CmdName()
	{
		return sCmd;
	}

	// -----------------------------------------------------------------------------------------------------
	protected void AddItem(Document doc, Element root, String sSection, String sItem)
	{
		Element child = doc.createElement(sSection);
		root.appendChild(child);
		child.appendChild(doc.createTextNode(sItem));
	}

	// -----------------------------------------------------------------------------------------------------
	protected Element CmdResult(String sResponse) throws ParserConfigurationException, UnsupportedEncodingException,
			SAXException, IOException, CmdException
	{
		// Parses the reply as UTF-8 XML and takes the first Cmd element; if there is none, oRecord
		// is null and the next line throws NullPointerException.
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		DocumentBuilder b = f.newDocumentBuilder();
		Document doc = b.parse(new ByteArrayInputStream(sResponse.getBytes("UTF-8")));
		NodeList oRecords = doc.getElementsByTagName("Cmd");
		Element oRecord = (Element) oRecords.item(0);

		// eErrorCode
		Node eErrorCode = oRecord.getElementsByTagName("eErrorCode").item(0);
		// Only the exact text NO_ERROR passes; any other code, including an empty one, is thrown
		// as a CmdException carrying that text.
		if (eErrorCode.getTextContent().compareTo("NO_ERROR") != 0)
		{
			throw new CmdException(eErrorCode.getTextContent());
		}

		return oRecord;
	}

	// -----------------------------------------------------------------------------------------------------
	protected boolean AllWhite(String sData)
	{
		// An empty string counts as all white and gives true.
		for (int iSi = 0; iSi < sData.length(); iSi++)
		{
			if (!Character.isWhitespace(sData.charAt(iSi)))
				return false;
		}
		return true;
	}

	// -----------------------------------------------------------------------------------------------------
	protected void AddParms(Document doc, Element root)
	{
	}

	protected String GetXMLStr(NodeList oCategoryOnePieces, int iParmIndex)
	{
		// An index past the end makes item return null, so getTextContent throws
		// NullPointerException.
		Node oNode = oCategoryOnePieces.item(iParmIndex);
		return oNode.getTextContent();
	}

	protected int GetXMLInt(NodeList oCategoryOnePieces, int iParmIndex)
	{
		Node oNode = oCategoryOnePieces.item(iParmIndex);
		// Text that is not a number throws NumberFormatException.
		return Integer.parseInt(oNode.getTextContent());
	}

	protected long GetXMLLong(NodeList oCategoryOnePieces, int iParmIndex)
	{
		Node oNode = oCategoryOnePieces.item(iParmIndex);
		return Long.parseLong(oNode.getTextContent());
	}

	protected Boolean GetXMLBool(NodeList oCategoryOnePieces, int iParmIndex)
	{
		Node oNode = oCategoryOnePieces.item(iParmIndex);
		// Only the exact text "true" gives true; "True" or "1" give false.
		return oNode.getTextContent().equals("true");
	}

	// -----------------------------------------------------------------------------------------------------
	public String XML() throws ParserConfigurationException, TransformerException
	{
		DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder;
		docBuilder = dbfac.newDocumentBuilder();
		Document doc = docBuilder.newDocument();
		// The request holds login, password and cmd children in that order, followed by whatever
		// the subclass's AddParms appends.
		Element root = doc.createElement("request");
		doc.appendChild(root);

		AddItem(doc, root, "login", sLogin);
		AddItem(doc, root, "password", sPassword);
		AddItem(doc, root, "cmd", sCmd);

		AddParms(doc, root);

		// output DOM XML to String
		TransformerFactory transfac = TransformerFactory.newInstance();
		Transformer trans = transfac.newTransformer();
		// The output has no XML declaration and is indented.
		trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		trans.setOutputProperty(OutputKeys.INDENT, "yes");
		StringWriter sw = new java.io.StringWriter();
		StreamResult result = new StreamResult(sw);
		DOMSource source = new DOMSource(doc);
		trans.transform(source, result);
		return sw.toString();
	}

	// -----------------------------------------------------------------------------------------------------
	// Upload a file along with the request and return the server's response
	public String PostDataWithFile(String sPath, Bitmap oBitmap, Util_HttpStatus_Actions oStatus)
	{
		String sResult;

		try
		{
			String target = URL();
			// Every '<' becomes '!' before URL-encoding, and the result is sent as the request
			// query parameter. For example, "<request>" becomes "!request>" and then
			// "%21request%3E". Any failure is logged and gives an empty string.
			String content = URLEncoder.encode(XML().replace('<', '!'), "UTF-8");
			target = target + "?request=" + content;

			if (SHOW_CMD)
				Util_Log.Log(sCmd + ": " + target);

			sResult = Util_Http.UploadRequestWithFile(target, sPath, oBitmap, oStatus);
		}
		catch (Throwable t)
		{
			Util_Log.LogError("PostDataWithFile: " + t.getLocalizedMessage());
			sResult = "";
		}

		return sResult;
	}

	private String PostData(String target) throws ParserConfigurationException, TransformerException, IOException
	{
		String content = URLEncoder.encode(XML().replace('<', '!'), "UTF-8");
		String s = target + "?request=" + content;
		if (SHOW_CMD)
			Util_Log.Log(sCmd + ": " + s);

		String response = "";
		URL url = new URL(s);
		// The cast requires an https URL; any other scheme throws ClassCastException.
		HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		DataOutputStream out = null;
		BufferedReader in = null;
		try
		{
			// The body is opened and closed empty, because the whole request travels in the query
			// string.
			out = new DataOutputStream(conn.getOutputStream());
			out.flush();
			out.close();
			String temp;
			in = new BufferedReader(new InputStreamReader(conn.getInputStream()), 8192);
			while ((temp = in.readLine()) != null)
			{
				// Each line gets a trailing newline, so a non-empty reply always ends with "\n".
				response += temp + "\n";
			}
		}
		finally
		{
			// The nested finally disconnects even if closing a stream throws; exceptions from the
			// exchange itself propagate to the caller.
			try
			{
				if (out != null)
					out.close();
				if (in != null)
					in.close();
			}
			finally
			{
				conn.disconnect();
			}
		}
		return response;
	}

	public String URL()
	{
		// Requests go to Mobile.aspx under the path returned by Util_URL.Path().
		return Util_URL.Path() + "Mobile.aspx";
	}

	public String PostData() throws ParserConfigurationException, TransformerException, IOException
	{
		return PostData(URL());
	}

	public Bitmap PostDataGetBitmap()
	{
		Bitmap oResult;
		try
		{
			String target = URL();
			String content = URLEncoder.encode(XML().replace('<', '!'), "UTF-8");
			target = target + "?request=" + content;

			if (SHOW_CMD)
				Util_Log.Log(sCmd + ": " + target);

			// Any failure is logged and gives null.
			oResult = Util_Http.LoadBitmapFromUrl(target);
		}
		catch (Throwable t)
		{
			Util_Log.LogError("PostDataGetBitmap: " + t.getLocalizedMessage());
			oResult = null;
		}

		return oResult;
	}

	public Util_Http.BitmapAndParms PostDataGetBitmapAndParms()
	{
		Util_Http.BitmapAndParms oResult;
		try
		{
			String target = URL();
			String content = URLEncoder.encode(XML().replace('<', '!'), "UTF-8");
			target = target + "?request=" + content;
			// Uses the same encoding as PostDataWithFile but does not log the target; any failure
			// gives null.
			oResult = Util_Http.LoadBitmapAndParmsFromUrl(target);
		}
		catch (Throwable t)
		{
			Util_Log.LogError("PostDataGetBitmap: " + t.getLocalizedMessage());
			oResult = null;
		}

		return oResult;
	}
}
