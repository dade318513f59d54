/*
 * Builds a multipart form POST for one URL and sends it, giving back the response either as
 * trimmed text or as a raw stream. Each add method puts a part into one MultipartEntity that
 * getHttpEntity creates on first use, so parts pile up in call order and stay on the object across
 * sends. send and sendForStream each take a client from HttpRequestClient, attach that entity to a
 * new HttpPost for the URL from the constructor or setUrl, and execute it. Errors inside their try
 * blocks are printed and swallowed, leaving a null result or a part not added.
 */
package com.pelsavex.zhnews.http;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 通用Http请求类。
 */
public class HttpRequest
{
	/**
	 * Null until the first part is added and never cleared, so sending twice posts the same parts
	 * again.
	 */
	protected MultipartEntity m_HttpEntity;
	protected String m_Url;

	/**
	 * 构造器。
	 */
	public HttpRequest()
	{
		
	}
	
	/**
	 * 构造器。
	 * @param p_Url	需要发送的地址。
	 */
	public HttpRequest(String p_Url)
	{
		setUrl(p_Url);
	}

	/**
	 * 发送信息到指定地址。
	 * @return	返回接收到的响应文本。
	 */
	public String send()
	{
		String url = getUrl();
		DefaultHttpClient oHttpClient = HttpRequestClient.getHttpClient();
		HttpPost oHttpPost = new HttpPost(url);
		String responseString = null;
		
		try
		{
			oHttpPost.setEntity(m_HttpEntity);
			HttpResponse oResponse = oHttpClient.execute(oHttpPost);
			
			// Reads the whole body into a String and strips surrounding whitespace, so a reply of
			// "ok" followed by a newline comes back as "ok".
			responseString = EntityUtils.toString(oResponse.getEntity()).trim();
		}
		catch(Exception ex)
		{
			// Any failure here leaves responseString null, which callers must check for.
			ex.printStackTrace();
		}

		return responseString;
	}
	
	/**
	 * 发送信息到指定地址。
	 * @return	返回接收到的响应流。
	 */
	public InputStream sendForStream()
	{
		String url = getUrl();
		DefaultHttpClient oHttpClient = HttpRequestClient.getHttpClient();
		HttpPost oHttpPost = new HttpPost(url);
			
		InputStream oResponseStream = null;
	
		try
		{
			oHttpPost.setEntity(m_HttpEntity);
			HttpResponse oResponse = oHttpClient.execute(oHttpPost);
			
			// The stream is handed over unread; the caller must read it and close it.
			oResponseStream = oResponse.getEntity().getContent();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	
		return oResponseStream;
	}

	/**
	 * 添加字符串部分
	 * @param p_Name	字段名。
	 * @param p_Value	字段值。
	 */
	public void addStringPart(String p_Name, String p_Value)
	{
		try
		{
			MultipartEntity oEntity = getHttpEntity();
			StringBody oContentBody = new StringBody(p_Value, Charset.forName("UTF-8"));
			oEntity.addPart(p_Name, oContentBody);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * 添加文件部分。
	 * @param p_Name		字段名。
	 * @param p_FilePath	文件路径。
	 */
	public void addFilePart(String p_Name, String p_FilePath)
	{
		try
		{
			File oFile = new File(p_FilePath);

			// A missing file adds no part and prints nothing.
			if(!oFile.exists())
			{
				return;
			}

			MultipartEntity oEntity = getHttpEntity();
			FileBody oContentBody = new FileBody(oFile);
			oEntity.addPart(p_Name, oContentBody);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * 添加流内容部分。
	 * @param p_Name		字段名。
	 * @param p_Stream		流对象。
	 * @param p_FileName	文件名。
	 */
	public void addStreamPart(String p_Name, InputStream p_Stream, String p_FileName)
	{
		try
		{
			MultipartEntity oEntity = getHttpEntity();
			InputStreamBody oStreamBody = new InputStreamBody(p_Stream, p_FileName);
			oEntity.addPart(p_Name, oStreamBody);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * 获取需要发送的地址。
	 * @return	地址。
	 */
	public String getUrl()
	{
		return m_Url;
	}
	
	/**
	 * 设置需要发送的地址。
	 * @param p_Url	地址。
	 */
	public void setUrl(String p_Url)
	{
		m_Url = p_Url;
	}
	/**
	 * 获取Http请求实体。如果没有则新建并返回。
	 * @return	Http请求实体。
	 */
	protected MultipartEntity getHttpEntity()
	{
		if(m_HttpEntity == null)
		{
			m_HttpEntity = new MultipartEntity();
		}

		return m_HttpEntity;
	}
}
