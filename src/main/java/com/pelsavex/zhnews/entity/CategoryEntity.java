/*
 * Serializable value holding an integer ID, a name and a URL; ModuleEntity keeps a list of these,
 * and both implement Serializable so the list can be serialized along with its module.
 */
package com.pelsavex.zhnews.entity;

import java.io.Serializable;

public class CategoryEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private int m_ID;
	private String m_Name;
	private String m_Url;
	
	public int getID() {
		return m_ID;
	}
	
	public void setID(int p_ID) {
		m_ID = p_ID;
	}
	
	public String getName() {
		return m_Name;
	}
	
	public void setName(String p_Name) {
		m_Name = p_Name;
	}
	
	public String getUrl() {
		return m_Url;
	}
	
	public void setUrl(String p_Url) {
		m_Url = p_Url;
	}
}
