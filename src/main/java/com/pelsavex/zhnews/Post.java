/*
 * Lets a user compose a tip from typed text, images from the camera or a picker, and one of three
 * destinations, then send it in the background. onCreate builds the title bar, binds the buttons
 * and gallery, and fills the title, text box and thumbnail strip. Image results come back through
 * onActivityResult into a deduplicated path list that backs the gallery adapter; the gallery's
 * context menu removes one or all entries. The title bar button starts PostTask, which hands user
 * name, destination, text and paths to ActionPost and reports the outcome with toasts. Methods
 * tagged SaveInstanceState/RestoreInstanceState carry "to", "message", "imagelist" and
 * "tempimagepath" across recreation.
 */
package com.pelsavex.zhnews;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.Toast;

import com.pelsavex.zhnews.annotation.RestoreInstanceState;
import com.pelsavex.zhnews.annotation.SaveInstanceState;
import com.pelsavex.zhnews.biz.ActionPost;
import com.pelsavex.zhnews.utility.AppUtility;
import com.pelsavex.zhnews.view.ImageAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Post extends ZHNewsActivity {
    /**
     * Destination values; m_To holds one of them and getToDisplayName maps each to its label.
     */
    protected static final String TO_TEBAO = "特报";
    protected static final String TO_WANBAO = "晚报";
    protected static final String TO_ZHNEWS = "新闻网";
    /**
     * Request codes passed to startActivityForResult so onActivityResult can tell a camera shot
     * from a picker result.
     */
    protected static final int CODE_REQUEST_SHOT = 1;
    protected static final int CODE_REQUEST_GALLERY = 2;

    /**
     * Starts at TO_ZHNEWS, changes only through the selectTo dialog or a restore, and is sent as
     * the post's destination.
     */
    private String m_To = TO_ZHNEWS;
    /**
     * Created on the first updateGallery call over the list getImagePathList returns; later calls
     * only notify it of changes.
     */
    private ImageAdapter m_GalleryAdapter;
    /**
     * Null until getImagePathList first runs, so read it through that getter rather than directly.
     */
    private List<String> m_ImagePathList;
    private String m_Message;
    /**
     * Set by openCamera before the capture starts, then read back when its result arrives, because
     * the camera writes to this file instead of returning the image in the Intent.
     */
    private String m_TempPhotoPath;
    /**
     * Written by the gallery's long-click listener just before the context menu opens;
     * removeCurrentImage uses it as the index.
     */
    private int m_CurrentSelectedImage;

    @Override
    public void onCreate(Bundle p_SavedInstanceState) {
        super.onCreate(p_SavedInstanceState);
        this.setContentView(R.layout.a_post);
        this.initTitleBar();
        this.bindEvent();
        this.refreshTitleText();
        this.refreshMessage();
        this.updateGallery();
    }

    @Override
    public void onActivityResult(int p_RequestCode, int p_ResultCode, Intent p_Data) {
        String oImagePath;
        boolean hasAddPath;
        if (p_RequestCode == CODE_REQUEST_SHOT && p_ResultCode == Activity.RESULT_OK) {
            try {
                oImagePath = this.getTempImagePath();
                hasAddPath = this.addImagePath(oImagePath);
                if (hasAddPath) {
                    this.updateGallery();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (p_RequestCode == CODE_REQUEST_GALLERY && p_ResultCode == Activity.RESULT_OK) {
            // The picker returns a content Uri; querying its DATA column on the first row turns it
            // into a file path string for the list.
            Uri oUri = p_Data.getData();
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor oCursor = this.managedQuery(oUri, proj, null, null, null);
            int index = oCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            oCursor.moveToFirst();
            oImagePath = oCursor.getString(index);
            hasAddPath = this.addImagePath(oImagePath);
            if (hasAddPath) {
                this.updateGallery();
            }
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu p_Menu, View p_View, ContextMenu.ContextMenuInfo p_MenuInfo) {
        p_Menu.add(0, 0, 0, "删除所有");
        p_Menu.add(0, 1, 0, "删除");
        p_Menu.add(0, 2, 0, "取消");
    }

    @Override
    public boolean onContextItemSelected(MenuItem p_Item) {
        int id = p_Item.getItemId();

        switch (id) {
            case 0:
                this.clearImage();
                break;
            case 1:
                this.removeCurrentImage();
                break;
            case 2:
                closeContextMenu();
                break;
        }

        // Returns false for every item, including unknown ids.
        return false;
    }

    protected void initTitleBar() {
        super.initTitleBar(R.post_id.titlebar);
        // Button id 0; onTitleBarButtonClick ignores the id, so any title bar button submits.
        this.addTitleBarTextButton(0, "提交");
    }

    protected void refreshTitleText() {
        String oUserName = AppUtility.loadUserName();
        if (oUserName == null) {
            oUserName = "";
        }
        // With user name "abc" and m_To TO_TEBAO this yields "abc报料-示例日报"; a null name becomes an
        // empty prefix.
        String oText = String.format("%s%s-%s", oUserName, "报料", Post.this.getToDisplayName(m_To));
        this.setTitleBarText(oText);
    }

    protected void refreshMessage() {
        String oMessage = this.getMessage();
        this.setInputMessage(oMessage);
    }

    protected void bindEvent() {
        Button oGalleryButton = (Button) this.findViewById(R.post_id.btnGallery);
        oGalleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Post.this.openGallery();
            }
        });

        Button oCameraButton = (Button) this.findViewById(R.post_id.btnCamera);
        oCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Post.this.openCamera();
            }
        });

        Button oToButton = (Button) this.findViewById(R.post_id.btnTo);
        oToButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Post.this.selectTo();
            }
        });

        Gallery oGallery = (Gallery) this.findViewById(R.post_id.gallery);
        this.registerForContextMenu(oGallery);
        oGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p_Parent, View p_View, int p_Position, long p_ID) {
                // A plain tap opens the context menu as well
                p_View.performLongClick();
            }
        });
        // A tap is forwarded as a long click, so this listener records the position for both
        // gestures before the menu appears.
        oGallery.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> p_Parent, View p_View, int p_Position, long p_ID) {
                Post.this.m_CurrentSelectedImage = p_Position;
                // Returning false leaves the long click unconsumed, letting the registered context
                // menu open.
                return false;
            }
        });
    }

    @Override
    protected void onTitleBarButtonClick(int p_ButtonID) {
        // A fresh task per click, since an AsyncTask instance can execute only once.
        PostTask oTask = new PostTask();
        oTask.execute();
    }

    protected void openCamera() {
        // Path under the external storage root, e.g. <root>/zhnews/zhnews-12345.jpg, where the
        // number is the current time in milliseconds, so successive shots get distinct names.
        String oFilename = Environment.getExternalStorageDirectory() + File.separator + "zhnews" + File.separator + "zhnews-" + System.currentTimeMillis() + ".jpg";

        Intent oIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        oIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(oFilename)));
        File oPathFile = new File(oFilename).getParentFile();
        // Creates the zhnews folder when missing; a failure is only printed and the capture is
        // still launched.
        if (!oPathFile.exists() && !oPathFile.mkdirs()) {
            try {
                throw new IOException("Path to file could not be created.");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Must be stored before launching, since onActivityResult reads it back to know which file
        // was written.
        this.setTempImagePath(oFilename);
        this.startActivityForResult(oIntent, CODE_REQUEST_SHOT);
    }

    protected void openGallery() {
        Intent oIntent = new Intent();
        oIntent.setType("image/*");
        oIntent.setAction(Intent.ACTION_GET_CONTENT);
        oIntent = Intent.createChooser(oIntent, "选择图片");
        this.startActivityForResult(oIntent, CODE_REQUEST_GALLERY);
    }

    protected void selectTo() {
        final CharSequence[] toDisplayItems = {"示例日报", "示例晚刊", "示例资讯站"};
        // Parallel to toDisplayItems: choosing item 1 sets m_To to TO_WANBAO.
        final CharSequence[] toValueItems = {TO_TEBAO, TO_WANBAO, TO_ZHNEWS};

        AlertDialog.Builder oBuilder = new AlertDialog.Builder(this);
        oBuilder.setTitle("爆料给");
        oBuilder.setItems(toDisplayItems, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                m_To = toValueItems[item].toString();
                Post.this.refreshTitleText();
            }
        });
        AlertDialog oAlert = oBuilder.create();
        oAlert.show();
    }

    protected void updateGallery() {
        List<String> oData = this.getImagePathList();
        Gallery oGallery = (Gallery) this.findViewById(R.post_id.gallery);
        // Bound only once; afterwards notifyDataSetChanged refreshes the thumbnails from the same
        // list.
        if (m_GalleryAdapter == null) {
            m_GalleryAdapter = new ImageAdapter(this, oData);
            oGallery.setAdapter(m_GalleryAdapter);
        }
        // The strip is hidden while no images are listed.
        if (oData.size() > 0) {
            oGallery.setVisibility(View.VISIBLE);
        } else {
            oGallery.setVisibility(View.GONE);
        }
        m_GalleryAdapter.notifyDataSetChanged();
    }

    @SaveInstanceState(key = "to")
    protected String getTo() {
        return m_To;
    }

    @RestoreInstanceState(key = "to")
    protected void setTo(String p_To) {
        m_To = p_To;
    }

    protected String getMessage() {
        return m_Message;
    }

    @RestoreInstanceState(key = "message")
    protected void setMessage(String p_Message) {
        m_Message = p_Message;
    }

    @SaveInstanceState(key = "message")
    protected String getInputMessage() {
        // Reads the live text box; this is what gets saved under "message" and what PostTask
        // sends.
        EditText oContentView = (EditText) this.findViewById(R.post_id.content);
        return oContentView.getText().toString();
    }

    /**
     * refreshMessage feeds the restored m_Message in here, so typed text reappears after
     * recreation.
     */
    protected void setInputMessage(String p_Message) {
        EditText oContentView = (EditText) this.findViewById(R.post_id.content);
        oContentView.setText(p_Message);
    }

    protected void clearMessage() {
        ((EditText) this.findViewById(R.post_id.content)).setText("");
    }

    @SaveInstanceState(key = "imagelist")
    protected List<String> getImagePathList() {
        if (m_ImagePathList == null) {
            m_ImagePathList = new ArrayList<String>();
        }
        return m_ImagePathList;
    }

    @RestoreInstanceState(key = "imagelist")
    protected void setImagePathList(List<String> p_ImagePathList) {
        m_ImagePathList = p_ImagePathList;
    }

    /**
     * Linear scan with exact string equality; returns true only when the path was appended. With
     * list [a], adding a returns false and the caller skips the redraw.
     */
    protected boolean addImagePath(String p_ImagePath) {
        boolean hasSameFile = false;
        boolean ret = false;
        List<String> oImagePathList = this.getImagePathList();
        for (int nImage = 0; nImage < oImagePathList.size(); nImage++) {
            if (oImagePathList.get(nImage).equals(p_ImagePath)) {
                hasSameFile = true;
                break;
            }
        }
        if (!hasSameFile) {
            oImagePathList.add(p_ImagePath);
            ret = true;
        }
        return ret;
    }

    protected void removeCurrentImage() {
        List<String> oData = this.getImagePathList();
        // m_CurrentSelectedImage is an int, so this removes by position rather than by value.
        oData.remove(m_CurrentSelectedImage);
        this.updateGallery();
    }

    protected void clearImage() {
        List<String> oData = this.getImagePathList();
        // Empties the same list instance the adapter holds, so updateGallery then hides the strip.
        oData.clear();
        this.updateGallery();
    }

    @SaveInstanceState(key = "tempimagepath")
    protected String getTempImagePath() {
        return m_TempPhotoPath;
    }

    @RestoreInstanceState(key = "tempimagepath")
    protected void setTempImagePath(String p_ImagePath) {
        m_TempPhotoPath = p_ImagePath;
    }

    /**
     * Returns null for any value other than the three constants.
     */
    protected String getToDisplayName(String p_ToValue) {
        String ret = null;
        if (p_ToValue.equals(TO_TEBAO)) {
            ret = "示例日报";
        } else if (p_ToValue.equals(TO_WANBAO)) {
            ret = "示例晚刊";
        } else if (p_ToValue.equals(TO_ZHNEWS)) {
            ret = "示例资讯站";
        }
        return ret;
    }

    /**
     * Shows a progress dialog, sends through ActionPost off the UI thread, and maps the integer
     * result to a toast.
     */
    protected class PostTask extends AsyncTask<Void, Void, Integer> {
        private String m_PostState;
        private String m_PostMessage;

        @Override
        protected void onPreExecute() {
            Post.this.showProgressDialog("正在发送, 请稍候...");
        }

        @Override
        protected Integer doInBackground(Void... p_Params) {
            String oUserName = AppUtility.loadUserName();
            String oTo = Post.this.getTo();
            String oContent = Post.this.getInputMessage();
            List<String> oImagePathList = Post.this.getImagePathList();

            ActionPost oPostAction = new ActionPost();
            oPostAction.setUserName(oUserName);
            oPostAction.setTo(oTo);
            oPostAction.setMessage(oContent);
            oPostAction.setPictureList(oImagePathList);

            // Positive results mean a server reply was obtained, so only then are its state and
            // message copied for onPostExecute.
            int nResult = oPostAction.doAction();

            if (nResult > 0) {
                m_PostState = oPostAction.getPostState();
                m_PostMessage = oPostAction.getPostMessage();
            }

            return nResult;
        }

        @Override
        protected void onPostExecute(Integer p_Result) {
            // The dialog is dismissed first so it never stays up, whatever the result.
            Post.this.dismissProgressDialog();

            // -100 and -200 get specific messages; any other negative value gets the generic
            // failure text.
            if (p_Result == -100) {
                Toast.makeText(Post.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            } else if (p_Result == -200) {
                Toast.makeText(Post.this, "服务器返回未知信息", Toast.LENGTH_SHORT).show();
            } else if (p_Result < 0) {
                Toast.makeText(Post.this, "发送失败", Toast.LENGTH_SHORT).show();
            } else {
                // On a "success" state the text and all images are cleared; any other state shows
                // the server's message after the failure prefix.
                if (m_PostState.equals("success")) {
                    Toast.makeText(Post.this, "发送成功", Toast.LENGTH_SHORT).show();
                    Post.this.clearMessage();
                    Post.this.clearImage();
                } else {
                    String oMessage = String.format("发送失败:%s", m_PostMessage);
                    Toast.makeText(Post.this, oMessage, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
