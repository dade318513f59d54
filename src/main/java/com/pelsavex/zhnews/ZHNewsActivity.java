/*
 * Serves as the base activity for the app's screens and bundles three helpers. State is carried
 * across recreation by reflection: fields and methods of the concrete subclass marked with
 * SaveInstanceState are read in onSaveInstanceState and written to the Bundle under the
 * annotation's key, and those marked with RestoreInstanceState are filled back from that Bundle in
 * onCreate. Tool bar and title bar helpers work on views that initToolBar and initTitleBar look up
 * once and keep in fields, so those init calls must come first. Clicks go to the empty
 * onToolBarItemClick and onTitleBarButtonClick hooks for subclasses to override, and one lazily
 * built progress dialog is shared by the progress methods.
 */
package com.pelsavex.zhnews;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelsavex.zhnews.annotation.RestoreInstanceState;
import com.pelsavex.zhnews.annotation.SaveInstanceState;
import com.pelsavex.zhnews.toolbar.IPhoneToolBar;
import com.pelsavex.zhnews.toolbar.OnToolBarItemClickListener;
import com.pelsavex.zhnews.toolbar.ToolBarItem;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class ZHNewsActivity extends Activity {

	/**
	 * The one-argument initTitleBar uses text mode, and any value other than TITLEBAR_MODE_IMAGE
	 * is treated as text.
	 */
	public static final int TITLEBAR_MODE_TEXT = 0;
	public static final int TITLEBAR_MODE_IMAGE = 1;

	/**
	 * Null until initToolBar sets it; only clearToolBarItem checks for null, so the other tool bar
	 * helpers need initToolBar to have run.
	 */
	protected IPhoneToolBar m_ToolBar;
	/**
	 * Null until initTitleBar sets it; every title bar helper looks up its child views through it.
	 */
	protected LinearLayout m_TitleBar;

	/**
	 * Created on first use by getProgressDialog and reused for the activity's lifetime.
	 */
	protected ProgressDialog m_ProgressDialog;

	@Override
	protected void onCreate(Bundle p_SavedInstanceState) {

		super.onCreate(p_SavedInstanceState);

		// A subclass that calls super.onCreate first sees the restored values right after it
		// returns; with a null Bundle on first launch both restores do nothing.
		restoreFieldInstanceState(p_SavedInstanceState);
		restorePropertyInstanceState(p_SavedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle p_OutState) {

		super.onSaveInstanceState(p_OutState);

		saveFieldInstanceState(p_OutState);
		savePropertyInstanceState(p_OutState);
	}

	protected void saveFieldInstanceState(Bundle p_OutState) {

		Class<?> oClass = this.getClass();
		// getDeclaredFields covers only fields declared by the runtime class itself, so annotated
		// fields in a parent class are not saved; private fields are included, hence
		// setAccessible.
		Field[] oFieldArray = oClass.getDeclaredFields();
		for (Field oField : oFieldArray) {

			boolean saveTag = oField
					.isAnnotationPresent(SaveInstanceState.class);
			if (saveTag) {
				try {
					oField.setAccessible(true);

					SaveInstanceState oAnnotation = oField
							.getAnnotation(SaveInstanceState.class);
					String key = oAnnotation.key();

					Object value = oField.get(this);

					// saveState drops nulls and values of unsupported types without error.
					saveState(p_OutState, key, value);
				} catch (IllegalArgumentException e) {

					e.printStackTrace();
				} catch (IllegalAccessException e) {

					e.printStackTrace();
				}
			}
		}
	}

	protected void restoreFieldInstanceState(Bundle p_SavedInstanceState) {

		if (p_SavedInstanceState != null) {

			Class<?> oClass = this.getClass();
			Field[] oFieldArray = oClass.getDeclaredFields();
			for (Field oField : oFieldArray) {

				boolean restoreTag = oField
						.isAnnotationPresent(RestoreInstanceState.class);
				if (restoreTag) {
					try {
						oField.setAccessible(true);

						RestoreInstanceState oAnnotation = oField
								.getAnnotation(RestoreInstanceState.class);
						String key = oAnnotation.key();

						// A missing key gives null, and setting null into a primitive field throws
						// IllegalArgumentException, which is only printed and leaves the field
						// unchanged.
						Object value = p_SavedInstanceState.get(key);

						oField.set(this, value);
					} catch (IllegalArgumentException e) {

						e.printStackTrace();
					} catch (IllegalAccessException e) {

						e.printStackTrace();
					}
				}
			}
		}

	}

	protected void savePropertyInstanceState(Bundle p_OutState) {

		Class<?> oClass = this.getClass();

		// Annotated methods are treated as getters: each is invoked with no arguments and its
		// return value is saved. One that takes parameters fails with IllegalArgumentException,
		// which is printed and skipped.
		Method[] oMethodArray = oClass.getDeclaredMethods();
		for (Method oMethod : oMethodArray) {

			boolean saveTag = oMethod
					.isAnnotationPresent(SaveInstanceState.class);
			if (saveTag) {
				try {
					oMethod.setAccessible(true);

					SaveInstanceState oAnnotation = oMethod
							.getAnnotation(SaveInstanceState.class);
					String key = oAnnotation.key();

					Object value = oMethod.invoke(this);

					saveState(p_OutState, key, value);

				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		}

	}

	protected void restorePropertyInstanceState(Bundle p_SavedInstanceState) {

		if (p_SavedInstanceState != null) {

			Class<?> oClass = this.getClass();

			Method[] oMethodArray = oClass.getDeclaredMethods();
			for (Method oMethod : oMethodArray) {

				boolean restoreTag = oMethod
						.isAnnotationPresent(RestoreInstanceState.class);
				if (restoreTag) {
					try {
						oMethod.setAccessible(true);

						RestoreInstanceState oAnnotation = oMethod
								.getAnnotation(RestoreInstanceState.class);
						String key = oAnnotation.key();

						Object value = p_SavedInstanceState.get(key);

						// Annotated methods are treated as setters taking exactly one argument,
						// which is the Bundle value, or null when the key is absent. Exceptions
						// thrown inside the setter arrive wrapped in InvocationTargetException and
						// are only printed.
						oMethod.invoke(this, value);

					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}
				}
			}
		}

	}

	protected void saveState(Bundle p_OutState, String p_Key, Object p_Value) {

		// Picks the Bundle call from the value's simple class name, compared case-insensitively,
		// so only String, Integer and ArrayList qualify. Other List types and null values write
		// nothing, and that key then restores as null.
		if (p_Value != null) {

			String className = p_Value.getClass().getSimpleName();
			if (className.equalsIgnoreCase("string"))
				p_OutState.putString(p_Key, (String) p_Value);
			else if (className.equalsIgnoreCase("integer"))
				p_OutState.putInt(p_Key, (Integer) p_Value);
			else if (className.equalsIgnoreCase("arraylist")) {

				ArrayList<?> oTestTypedValue = (ArrayList<?>) p_Value;
				// The element type is judged by the first item: a list holding "a" and "b" gives
				// String and goes to putStringArrayList. An empty list, or a first item that is
				// neither String nor Integer, writes nothing.
				if (oTestTypedValue.size() > 0) {

					Object oArrayItemValue = oTestTypedValue.get(0);
					String arrayItemType = oArrayItemValue.getClass()
							.getSimpleName();
					if (arrayItemType.equalsIgnoreCase("string")) {

						@SuppressWarnings("unchecked")
						ArrayList<String> oTypedValue = (ArrayList<String>) p_Value;
						p_OutState.putStringArrayList(p_Key, oTypedValue);
					} else if (arrayItemType.equalsIgnoreCase("integer")) {

						@SuppressWarnings("unchecked")
						ArrayList<Integer> oTypedValue = (ArrayList<Integer>) p_Value;
						p_OutState.putIntegerArrayList(p_Key, oTypedValue);
					}
				}
			}

		}
	}

	// =========================================================
	// = * Initiate IPhone Style Tool Bar *
	// =

	protected void initToolBar(int p_ToolBarID) {

		IPhoneToolBar oToolBar = (IPhoneToolBar) findViewById(p_ToolBarID);
		oToolBar.setCanItemActive(false);

		DisplayMetrics oDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(oDisplayMetrics);

		// Scales a base size of 12 by screen density, so a density of 1.5 gives 18 and 2.0 gives
		// 24.
		float fontSize = 12 * oDisplayMetrics.density;
		oToolBar.setFontSize(fontSize);

		final ZHNewsActivity activity = this;
		// Forwards each item click's ID to onToolBarItemClick, which subclasses override.
		oToolBar.setOnItemClickListener(new OnToolBarItemClickListener() {

			@Override
			public void onTabClick(int p_ItemID) {

				activity.onToolBarItemClick(p_ItemID);
			}
		});

		m_ToolBar = oToolBar;
	}

	// =========================================================
	// = * Add Tool Bar Item *
	// =

	protected void addToolBarItem(int p_ItemID, String p_Text,
			int p_IconResourceID) {

		IPhoneToolBar oToolBar = getToolBar();
		ToolBarItem oItem = new ToolBarItem(p_ItemID, p_Text, p_IconResourceID);
		oToolBar.addItem(oItem);
	}

	// =========================================================
	// = * Update Tool Bar Item *
	// = Only supports replacing the Item with the given ID.
	// =

	protected void updateToolBarItem(int p_ItemID, String p_Text,
			int p_IconResourceID) {

		IPhoneToolBar oToolBar = getToolBar();
		ToolBarItem oItem = new ToolBarItem(p_ItemID, p_Text, p_IconResourceID);
		oToolBar.replaceItem(p_ItemID, oItem);
	}

	// =========================================================
	// = * Clear All Tool Bar Tab Item *
	// =

	protected void clearToolBarItem() {

		IPhoneToolBar oToolBar = getToolBar();
		// Unlike the other tool bar helpers, this one does nothing when initToolBar has not run.
		if (oToolBar != null) {
			oToolBar.clearItem();
		}
	}

	// =========================================================
	// = * Show Tool Bar *
	// =

	protected void showToolBar() {

		getToolBar().setVisibility(View.VISIBLE);
	}

	// =========================================================
	// = * Hide Tool Bar *
	// =

	protected void hideToolBar() {

		getToolBar().setVisibility(View.GONE);
	}

	protected void onToolBarItemClick(int p_ItemID) {

	}

	// =========================================================
	// = * Initiate Title Bar *
	// =

	protected void initTitleBar(int p_TitleBarID) {

		initTitleBar(p_TitleBarID, TITLEBAR_MODE_TEXT);
	}

	// =========================================================
	// = * Initiate Title Bar *
	// =

	protected void initTitleBar(int p_TitleBarID, int p_Mode) {

		// The title bar layout must contain children with the image, title, progress and
		// rightContainer IDs from R.titlebar_id, because the helpers below look them up by those
		// IDs.
		LinearLayout oTitleBar = (LinearLayout) findViewById(p_TitleBarID);

		// Initiate Image View Mode or Text View Mode.
		ImageView oImageView = (ImageView) oTitleBar
				.findViewById(R.titlebar_id.image);
		TextView oTextView = (TextView) oTitleBar
				.findViewById(R.titlebar_id.title);
		if (p_Mode == TITLEBAR_MODE_IMAGE) {

			oImageView.setVisibility(View.VISIBLE);
			oTextView.setVisibility(View.GONE);
		} else {

			oImageView.setVisibility(View.GONE);
			oTextView.setVisibility(View.VISIBLE);
		}

		m_TitleBar = oTitleBar;
	}

	// =========================================================
	// = * Set Title Bar Title as Image *
	// =

	protected void setTitleBarImage(int p_ResourceID) {

		ImageView oImageView = (ImageView) getTitleBar().findViewById(
				R.titlebar_id.image);
		oImageView.setImageResource(p_ResourceID);
	}

	// =========================================================
	// = * Set Title Bar Title as Text *
	// =

	protected void setTitleBarText(String p_Title) {

		TextView oTextView = (TextView) getTitleBar().findViewById(
				R.titlebar_id.title);
		oTextView.setText(p_Title);
	}

	// =========================================================
	// = * Show Progress Bar at Title *
	// =

	protected void showTitleBarProgress() {

		ProgressBar oProgressBar = (ProgressBar) getTitleBar().findViewById(
				R.titlebar_id.progress);
		oProgressBar.setVisibility(View.VISIBLE);
	}

	// =========================================================
	// = * Hide Progress Bar at Title *
	// =

	protected void hideTitleProgress() {

		ProgressBar oProgressBar = (ProgressBar) getTitleBar().findViewById(
				R.titlebar_id.progress);
		oProgressBar.setVisibility(View.GONE);
	}

	// =========================================================
	// = * Add Button with Icon Type at Right Side *
	// =

	protected void addTitleBarIconButton(int p_ButtonID, int p_IconResourceID) {

		LayoutInflater oLayoutInflater = LayoutInflater.from(this);
		// Inflated with no parent, so the button has no layout params until addView gives it the
		// container's defaults; the height change below must therefore come after addView.
		ImageButton oImageButton = (ImageButton) oLayoutInflater.inflate(
				R.layout.c_titlebar_iconbutton, null);
		oImageButton.setId(p_ButtonID);
		oImageButton.setImageResource(p_IconResourceID);

		final ZHNewsActivity activity = this;
		oImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// v.getId() is the p_ButtonID set above, so subclasses tell buttons apart by the
				// ID they passed in.
				activity.onTitleBarButtonClick(v.getId());
			}
		});

		LinearLayout oRightContainer = (LinearLayout) getTitleBar()
				.findViewById(R.titlebar_id.rightContainer);
		oRightContainer.addView(oImageButton);

		ViewGroup.LayoutParams oLayoutParams = oImageButton.getLayoutParams();
		oLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		oImageButton.setLayoutParams(oLayoutParams);

	}

	// =========================================================
	// = * Add Button with Text Type at Right Side *
	// =

	protected void addTitleBarTextButton(int p_ButtonID, String p_Text) {

		LayoutInflater oLayoutInflater = LayoutInflater.from(this);
		Button oButton = (Button) oLayoutInflater.inflate(
				R.layout.c_titlebar_textbutton, null);
		oButton.setId(p_ButtonID);
		oButton.setText(p_Text);

		final ZHNewsActivity activity = this;
		oButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				activity.onTitleBarButtonClick(v.getId());
			}
		});

		LinearLayout oRightContainer = (LinearLayout) getTitleBar()
				.findViewById(R.titlebar_id.rightContainer);
		oRightContainer.addView(oButton);

		// The cast holds because a LinearLayout container gives its children
		// LinearLayout.LayoutParams when adding them.
		LinearLayout.LayoutParams oLayoutParams = (LinearLayout.LayoutParams) oButton
				.getLayoutParams();
		oLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		oLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// Layout param margins are in pixels, so this gap does not scale with density, unlike the
		// tool bar font.
		oLayoutParams.rightMargin = 5;
		oLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		oButton.setLayoutParams(oLayoutParams);
	}

	// =========================================================
	// = * Remove All Button in Right Side *
	// =

	protected void clearTitleBarButton() {

		LinearLayout oRightContainer = (LinearLayout) getTitleBar()
				.findViewById(R.titlebar_id.rightContainer);
		// Removes every button added by the two add methods, along with any other child the layout
		// put in the container.
		oRightContainer.removeAllViews();
	}

	protected void onTitleBarButtonClick(int p_ButtonID) {

	}

	public void showProgressDialog() {

		ProgressDialog oDialog = getProgressDialog();
		oDialog.show();
	}

	public void showProgressDialog(String p_Message) {

		ProgressDialog oDialog = getProgressDialog();
		// Sets the message before show so the dialog opens with it already in place.
		updateProgressMessage(p_Message);
		oDialog.show();
	}

	public void dismissProgressDialog() {

		ProgressDialog oDialog = getProgressDialog();
		oDialog.dismiss();
	}

	public void updateProgressMessage(String p_Message) {

		ProgressDialog oDialog = getProgressDialog();
		oDialog.setMessage(p_Message);
	}

	// Lazily creates a shared, non-cancelable indeterminate dialog.
	public ProgressDialog getProgressDialog() {

		if (m_ProgressDialog == null) {

			ProgressDialog oDialog = new ProgressDialog(this);
			oDialog.setIndeterminate(true);
			// Not cancelable, so back presses cannot close it; callers must call
			// dismissProgressDialog.
			oDialog.setCancelable(false);

			m_ProgressDialog = oDialog;
		}

		return m_ProgressDialog;
	}

	protected IPhoneToolBar getToolBar() {
		return m_ToolBar;
	}

	protected LinearLayout getTitleBar() {
		return m_TitleBar;
	}
}
