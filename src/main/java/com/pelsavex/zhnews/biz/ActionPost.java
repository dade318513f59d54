/*
 * Posts a message with optional pictures as a multipart request and parses the XML reply.
 * initHttpRequest first lets the base set the URL, then adds user, to and message as string parts
 * and one stream part per picture. setContext must be called before doAction, since the pictures
 * are read through an ImageHelper built from that context; afterwards getPostState and
 * getPostMessage read the parsed reply.
 */
package com.pelsavex.zhnews.biz;

import android.content.Context;

import com.pelsavex.zhnews.R;
import com.pelsavex.zhnews.http.HttpRequest;
import com.pelsavex.zhnews.parser.PostParserHandler;
import com.pelsavex.zhnews.utility.ImageHelper;
import com.pelsavex.zhnews.utility.StringHelper;

import java.io.InputStream;
import java.util.List;

import org.xml.sax.helpers.DefaultHandler;

public class ActionPost extends ActionBase {
	private PostParserHandler m_ParserHandler;
	private String m_UserName;
	private String m_To;
	private String m_Message;
	private List<String> m_PictureList;
	private Context context;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	protected void initHttpRequest() {
		// Runs first so the URL is in place before any parts are added.
		super.initHttpRequest();

		HttpRequest oHttpRequest = this.getHttpRequest();

		oHttpRequest.addStringPart("user", this.getUserName());
		oHttpRequest.addStringPart("to", this.getTo());
		oHttpRequest.addStringPart("message", this.getMessage());

		// Built even when there are no pictures; any exception here or while reading a picture is
		// caught in sendRequest, making doAction return -100.
		ImageHelper imageHelper = new ImageHelper(context);
		List<String> oPictureList = this.getPictureList();
		if (oPictureList != null && oPictureList.size() > 0) {
			for (String picturePath : oPictureList) {
				imageHelper.loadImage(picturePath);
				InputStream oInputStream = imageHelper.getThumbStream(600, 600);
				// Every picture uses the same part name and file name; each gets its own part,
				// added in list order.
				oHttpRequest.addStreamPart("picture[]", oInputStream, "pelsavex.jpg");
			}
		}
	}

	protected String getApiUrl() {
		return StringHelper.get(R.string.api_post);
	}

	protected DefaultHandler getParserHandler() {
		if (m_ParserHandler == null) {
			m_ParserHandler = new PostParserHandler();
		}

		return m_ParserHandler;
	}

	public String getPostState() {
		PostParserHandler oParserHandler = (PostParserHandler) this.getParserHandler();

		return oParserHandler.getPostState();
	}

	public String getPostMessage() {
		PostParserHandler oParserHandler = (PostParserHandler) this.getParserHandler();

		return oParserHandler.getPostMessage();
	}

	public String getUserName() {
		return m_UserName;
	}

	public void setUserName(String p_UserName) {
		m_UserName = p_UserName;
	}

	public String getTo() {
		return m_To;
	}

	public void setTo(String p_To) {
		m_To = p_To;
	}

	public String getMessage() {
		return m_Message;
	}

	public void setMessage(String p_Message) {
		m_Message = p_Message;
	}

	public List<String> getPictureList() {
		return m_PictureList;
	}

	public void setPictureList(List<String> p_PictureList) {
		m_PictureList = p_PictureList;
	}
}
