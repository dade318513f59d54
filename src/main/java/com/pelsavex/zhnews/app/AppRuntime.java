/*
 * Holds the module list and a refresh flag in static fields shared by the whole process. Replacing
 * the list through setModuleList raises the flag, and lowering it again is left to
 * setRefreshModuleValue(false).
 */
package com.pelsavex.zhnews.app;

import com.pelsavex.zhnews.entity.ModuleEntity;

import java.util.List;

public class AppRuntime {
	private static List<ModuleEntity> m_ModuleList;
	private static boolean m_MustRefreshModule;
	
	public static List<ModuleEntity> getModuleList() {		
		return m_ModuleList;
	}
	
	public static void setModuleList(List<ModuleEntity> p_EntityList) {
		m_ModuleList = p_EntityList;
		AppRuntime.setRefreshModuleValue(true);
	}
	
	public static boolean mustRefreshModule() {
		return m_MustRefreshModule;
	}
	
	public static void setRefreshModuleValue(boolean p_MustRefresh) {
		m_MustRefreshModule = p_MustRefresh;
	}
	
	/**
	 * Appends one fixed entry of type localext to the current list; the list must already be set
	 * and must allow add, or this throws.
	 */
	protected static void appendLocalModule() {
		ModuleEntity oLocalExtModule = new ModuleEntity();
		oLocalExtModule.setID(10000);
		oLocalExtModule.setName("更多");
		oLocalExtModule.setModuleType("localext");
		oLocalExtModule.setIconName("023.png");
		
		m_ModuleList.add(oLocalExtModule);
	}
}
