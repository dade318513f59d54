/*
 * Opens Post from 更多 and plays the system apps it calls: the gallery, through the Pictures content
 * provider under the authority pictures, and the camera, by writing a JPEG at the path the camera
 * intent names. The main test sends text and photos to the stub server and reads back what it
 * stored; the others cover a picked file with no image and the delete menu on a photo. addPhotos
 * and jpeg are also used by RecreationTest.
 */
package com.pelsavex.zhnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;

import com.pelsavex.zhnews.utility.AppUtility;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;

/** The tip-off screen, opened from 更多; the test plays the gallery and the camera. */
public class PostTest extends AppTestBase
{
	/** The gallery's content provider: one picture, whose file is at s_Path. */
	public static class Pictures extends ContentProvider
	{
		/**
		 * Static so a test can set it before the provider is queried; every query answers with
		 * this path.
		 */
		static String s_Path;

		@Override
		public boolean onCreate()
		{
			return true;
		}

		@Override
		public Cursor query(Uri p_Uri, String[] p_Projection, String p_Selection, String[] p_Args, String p_Order)
		{
			// One DATA column and one row, whatever the URI, projection, selection or order asked
			// for.
			MatrixCursor oCursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			oCursor.addRow(new Object[] { s_Path });
			return oCursor;
		}

		@Override
		public String getType(Uri p_Uri)
		{
			// Every URI is reported as a JPEG.
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri p_Uri, ContentValues p_Values)
		{
			// Writes do nothing: insert gives no URI, and delete and update report no rows
			// changed.
			return null;
		}

		@Override
		public int delete(Uri p_Uri, String p_Selection, String[] p_Args)
		{
			return 0;
		}

		@Override
		public int update(Uri p_Uri, ContentValues p_Values, String p_Selection, String[] p_Args)
		{
			return 0;
		}
	}

	@Test
	public void postsTextAndPhotosToTheChosenTarget() throws Exception
	{
		Post oPost = openPost();
		View oView = oPost.getWindow().getDecorView();
		assertEquals("demo报料-示例资讯站", MainTest.title(oView));
		// The first item of the target dialog switches the title to that target.
		oPost.findViewById(R.post_id.btnTo).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("demo报料-示例日报", MainTest.title(oView));

		Gallery oGallery = (Gallery) oPost.findViewById(R.post_id.gallery);
		assertEquals(View.GONE, oGallery.getVisibility());
		String shot = addPhotos(oPost);
		// The gallery picture is listed once though picked twice, followed by the camera shot.
		assertEquals(Arrays.asList(Pictures.s_Path, shot), oPost.getImagePathList());
		assertEquals(View.VISIBLE, oGallery.getVisibility());

		// Empty content is refused without a send, so only one tip-off reaches the server, as the
		// m_Received check below shows.
		MainTest.clickTitleButtonAndWaitFor(oPost, "发送失败:报料内容不能为空");
		EditText oContent = (EditText) oPost.findViewById(R.post_id.content);
		oContent.setText("路口积水");
		MainTest.clickTitleButtonAndWaitFor(oPost, "发送成功");
		// A successful send clears the message and the photo list and hides the gallery.
		assertEquals("", oContent.getText().toString());
		assertEquals(0, oPost.getImagePathList().size());
		assertEquals(View.GONE, oGallery.getVisibility());

		File[] oKept = m_Received.listFiles();
		assertEquals(1, oKept.length);
		// The stored tip-off names the user, the chosen target and the message.
		assertEquals("user: demo\nto: 特报\nmessage: 路口积水\n",
				new String(Files.readAllBytes(new File(oKept[0], "tipoff.txt").toPath()), "UTF-8"));
		// The 900 × 700 gallery picture arrives at 600 × 466: 700 × 600 / 900 = 466.67, kept as
		// 466; the 300-pixel camera shot keeps its width.
		BufferedImage oFirst = ImageIO.read(new File(oKept[0], "picture-1.jpg"));
		assertEquals(600, oFirst.getWidth());
		assertEquals(466, oFirst.getHeight());
		assertEquals(300, ImageIO.read(new File(oKept[0], "picture-2.jpg")).getWidth());

		// a message with an escaped character comes back whole
		answerWith("<response><state>fail</state><massage>图片&amp;文字超出限制</massage></response>");
		oContent.setText("又一处积水");
		MainTest.clickTitleButtonAndWaitFor(oPost, "发送失败:图片&文字超出限制");
	}

	@Test
	public void aPickedPhotoWhoseFileIsGoneShowsAnEmptyCell() throws Exception
	{
		// as on a device, a file that holds no image decodes to no bitmap
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		Post oPost = openPost();
		// Registered here, after Post is open, so only the pick below queries it.
		Robolectric.setupContentProvider(Pictures.class, "pictures");
		// A path in a new directory where no file was ever written.
		Pictures.s_Path = new File(Files.createTempDirectory("gone").toFile(), "gone.jpg").getPath();
		pick(oPost);
		shadowOf(Looper.getMainLooper()).idle();
		Gallery oGallery = (Gallery) oPost.findViewById(R.post_id.gallery);
		assertEquals(1, oGallery.getChildCount());
		// The cell is kept but has no drawable.
		assertNull(((ImageView) oGallery.getChildAt(0)).getDrawable());
	}

	@Test
	public void tappingAPhotoOffersToDeleteItOrAll() throws Exception
	{
		Post oPost = openPost();
		addPhotos(oPost);
		Gallery oGallery = (Gallery) oPost.findViewById(R.post_id.gallery);
		// A plain tap on the second photo opens the delete menu.
		AlertDialog oMenu = tapPhoto(oGallery, 1);
		String[] titles = { "删除所有", "删除", "取消" };
		for (int i = 0; i < titles.length; i++)
		{
			assertEquals(titles[i], oMenu.getListView().getAdapter().getItem(i).toString());
		}
		// 删除 removes only the tapped photo, the camera shot.
		shadowOf(oMenu).clickOnItem(1);
		assertEquals(Arrays.asList(Pictures.s_Path), oPost.getImagePathList());
		// 删除所有 empties the list and hides the gallery.
		shadowOf(tapPhoto(oGallery, 0)).clickOnItem(0);
		assertEquals(0, oPost.getImagePathList().size());
		assertEquals(View.GONE, oGallery.getVisibility());
	}

	private Post openPost() throws Exception
	{
		// An account is saved so the title carries the user name demo.
		AppUtility.saveUserData("demo", "demo123");
		startServer();
		Main oMain = startApp().get();
		MainTest.openFromMore(oMain, 2);
		return AppTestBase.<Post>next(oMain).get();
	}

	/** A photo from the gallery, picked twice, and one from the camera; gives the camera's. */
	static String addPhotos(Post p_Post) throws Exception
	{
		// Registers Pictures under the authority of the content URI that pick sends.
		Robolectric.setupContentProvider(Pictures.class, "pictures");
		// 900 × 700, wider than the 600 pixels the upload is scaled to.
		Pictures.s_Path = jpeg(File.createTempFile("picked", ".jpg"), 900, 700);
		pick(p_Post);
		// Picked twice to show that a repeated pick is added only once.
		pick(p_Post);
		p_Post.findViewById(R.post_id.btnCamera).performClick();
		ShadowActivity.IntentForResult oShot = shadowOf(p_Post).getNextStartedActivityForResult();
		// The test plays the camera: it writes the file at the EXTRA_OUTPUT path itself, then
		// reports success with no data.
		String shot = jpeg(new File(((Uri) oShot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 300, 400);
		shadowOf(p_Post).receiveResult(oShot.intent, Activity.RESULT_OK, null);
		return shot;
	}

	/** Picks the gallery's picture, as the user does through 相册. */
	private static void pick(Post p_Post)
	{
		p_Post.findViewById(R.post_id.btnGallery).performClick();
		ShadowActivity.IntentForResult oRequest = shadowOf(p_Post).getNextStartedActivityForResult();
		// The result carries a content URI that Pictures answers with s_Path.
		shadowOf(p_Post).receiveResult(oRequest.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://pictures/1")));
	}

	private static AlertDialog tapPhoto(Gallery p_Gallery, int p_Position)
	{
		// the reader brings the photo to the middle first
		p_Gallery.setSelection(p_Position);
		// Lets 100 ms of looper time pass so the layout after the selection settles before
		// positions are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// getChildAt counts visible children only, so the position is offset by the first visible
		// one: position 1 with first visible 0 is child 1.
		View oPhoto = p_Gallery.getChildAt(p_Position - p_Gallery.getFirstVisiblePosition());
		float x = (oPhoto.getLeft() + oPhoto.getRight()) / 2f;
		float y = (oPhoto.getTop() + oPhoto.getBottom()) / 2f;
		long now = SystemClock.uptimeMillis();
		p_Gallery.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// The up event comes 10 ms after the down, keeping it a short tap.
		p_Gallery.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String jpeg(File p_File, int p_Width, int p_Height) throws Exception
	{
		// Creates the folder first, as the camera path may not exist yet.
		p_File.getParentFile().mkdirs();
		// A blank RGB image of the given size is enough, since tests check only sizes and paths.
		ImageIO.write(new BufferedImage(p_Width, p_Height, BufferedImage.TYPE_INT_RGB), "jpg", p_File);
		return p_File.getPath();
	}
}
