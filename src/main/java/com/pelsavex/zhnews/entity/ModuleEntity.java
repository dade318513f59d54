/*
 * Serializable value describing one module, with its display data, a type, a target URL, a default
 * category number and its categories. The category list is created on first access, so
 * getCategoryList never returns null and addCategory always has a list to append to.
 */
package com.pelsavex.zhnews.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ModuleEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private int m_ID;
	private String m_Name;
	private String m_IconName;
	private String m_ModuleType;
	private String m_TargetUrl;
	private int m_DefaultCategory;
	private List<CategoryEntity> m_CategoryList;
	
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
	
	public String getIconName() {
		return m_IconName;
	}
	
	public void setIconName(String p_IconName) {
		m_IconName = p_IconName;
	}
	
	public String getTargetUrl() {
		return m_TargetUrl;
	}
	
	public void setTargetUrl(String p_TargetUrl) {
		m_TargetUrl = p_TargetUrl;
	}
	
	public String getModuleType() {
		return m_ModuleType;
	}
	
	public void setModuleType(String p_ModuleType) {
		m_ModuleType = p_ModuleType;
	}
	
	public int getDefaultCategory() {
		return m_DefaultCategory;
	}
	
	public void setDefaultCategory(int p_DefaultCategory) {
		m_DefaultCategory = p_DefaultCategory;
	}
	
	public List<CategoryEntity> getCategoryList() {
		if(m_CategoryList == null) {
			m_CategoryList = new ArrayList<CategoryEntity>();
		}
		
		return m_CategoryList;
	}
	
	/**
	 * Passing null is allowed: the next getCategoryList call replaces it with a new empty list.
	 */
	public void setCategoryList(List<CategoryEntity> p_CategoryList) {
		m_CategoryList = p_CategoryList;
	}
	
	public void addCategory(CategoryEntity p_Category) {
		// Goes through the getter so the first add creates the list; duplicates and null entries
		// are appended as given.
		List<CategoryEntity> oCategoryList = this.getCategoryList();
		oCategoryList.add(p_Category);
	}
}
