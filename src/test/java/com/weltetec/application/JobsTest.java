/*
 * Robolectric tests drive the app through its screens. launch() starts the entry activity with
 * external storage mounted, and each test follows started intents through the press helpers. The
 * helpers read the file list adapter's HashMap rows by their "name" and "icon" keys, tap or
 * long-press rows, and write or read fixture files as UTF-8 under the project folder. Assertions
 * check real files on disk, the location label, the latest toast and the latest alert dialog, so
 * each check depends on the clicks made before it.
 */
package com.weltetec.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weltetec.application.atys.GatewayActivity;
import com.weltetec.application.atys.HelpActivity;
import com.weltetec.application.atys.NewFileActivity;
import com.weltetec.application.atys.OpenFileActivity;
import com.weltetec.application.view.CodeEditView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

//每个任务一个测试，都从GatewayActivity开始，像用户那样点按钮
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
	/**
	 * Built fresh for every test in launch(); pressGateway clicks its buttons.
	 */
	private GatewayActivity gateway;
	private File project;//<存储根目录>/CYuYanFile

	@Before
	public void launch() {
		// This must be set before the activity is built, because the launch test expects the
		// folder to be created and a toast naming the storage root.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);//手机装了SDCard
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.weltetec.application");
		// Confirms that the launcher entry for the package resolves to GatewayActivity, so every
		// test starts where a user would.
		assertEquals(GatewayActivity.class.getName(), launch.getComponent().getClassName());
		// setup() takes the activity through create, start and resume, so its views and click
		// listeners exist before any click.
		gateway = Robolectric.buildActivity(GatewayActivity.class, launch).setup().get();
		project = new File(Environment.getExternalStorageDirectory(), "CYuYanFile");
	}

	//点首页的按钮，再启动它发出的Intent
	private <T extends Activity> T press(Activity from, Class<T> cls) {
		// getNextStartedActivity removes the oldest intent the activity started, so each call uses
		// up one start; if none is pending, the test fails.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private <T extends Activity> T pressGateway(int buttonId, Class<T> cls) {
		gateway.findViewById(buttonId).performClick();
		return press(gateway, cls);
	}

	private static File write(File file, String text) throws IOException {
		// Creates missing parent folders, so fixtures such as "sub/x.c" or "dir/sub/y.c" can be
		// written in one call.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		return file;
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	/**
	 * Reads the adapter rows in display order; each row is a HashMap whose "name" entry is the
	 * shown file name.
	 */
	private static List<String> names(OpenFileActivity open) {
		ListView list = open.findViewById(R.id.lv_filetree);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add((String) ((HashMap) list.getAdapter().getItem(i)).get("name"));
		}
		return names;
	}

	private static void tap(OpenFileActivity open, String name) {
		ListView list = open.findViewById(R.id.lv_filetree);
		int position = names(open).indexOf(name);
		// The position is also passed as the row id, the pair a real tap would supply.
		list.performItemClick(null, position, position);
	}

	private static String location(OpenFileActivity open) {
		return ((TextView) open.findViewById(R.id.tv_location)).getText().toString();
	}

	//长按第一行，在删除对话框里点 which 按钮
	private static AlertDialog longPress(OpenFileActivity open, int which) {
		ListView list = open.findViewById(R.id.lv_filetree);
		// Calls the long-click listener directly for row 0 with a null view, so only the position
		// counts; every caller leaves exactly one entry in the folder.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(which).performClick();
		// Runs anything the button click posted to the main thread, so the caller's assertions see
		// its effect.
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void launchShowsThreeButtonsAndMakesTheFolder() {
		// Each of the three gateway buttons must show a non-empty label.
		for (int id : new int[] {R.id.btn_newFile, R.id.btn_openFile, R.id.btn_help}) {
			assertFalse(((Button) gateway.findViewById(id)).getText().toString().isEmpty());
		}
		assertTrue(project.isDirectory());
		assertTrue(ShadowToast.getTextOfLatestToast().contains(project.getParent()));
	}

	@Test
	public void helpShowsTheHelpText() {
		HelpActivity help = pressGateway(R.id.btn_help, HelpActivity.class);
		ViewGroup content = help.findViewById(android.R.id.content);
		// Expects the help TextView to be the first child of the layout's root view.
		TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		assertEquals(help.getString(R.string.help_text), text.getText().toString());
	}

	@Test
	public void browseListsFoldersFirstThenFilesByFirstLetterWithIcons() throws IOException {
		write(new File(project, "b.c"), "");
		write(new File(project, "a.txt"), "");
		write(new File(project, "Z.C"), "");
		new File(project, "d").mkdir();
		new File(project, "c").mkdir();
		OpenFileActivity open = pressGateway(R.id.btn_openFile, OpenFileActivity.class);
		// Folders come first, then files. "Z.C" sorts before "a.txt" because 'Z' is code 90 and
		// 'a' is 97, so files are ordered by character code with case mattering.
		assertEquals(Arrays.asList("c", "d", "Z.C", "a.txt", "b.c"), names(open));
		assertEquals(project.getPath(), location(open));
		ListView list = open.findViewById(R.id.lv_filetree);
		// Both folders get the folder icon, both "Z.C" and "b.c" get the C icon whatever their
		// case, and "a.txt" gets the plain icon.
		int[] icons = {R.drawable.wenjianjia, R.drawable.wenjianjia, R.drawable.cyuyanwenjian,
				R.drawable.putongwenjian, R.drawable.cyuyanwenjian};
		for (int i = 0; i < icons.length; i++) {
			assertEquals(icons[i], ((HashMap) list.getAdapter().getItem(i)).get("icon"));
			// Inflating each row proves the icon resource really decodes to a bitmap, not just
			// that the id is stored.
			ImageView icon = list.getAdapter().getView(i, null, list).findViewById(R.id.iv_filetree_item);
			assertNotNull(((BitmapDrawable) icon.getDrawable()).getBitmap());
		}
	}

	@Test
	public void navigateIntoAFolderBackAndHome() throws IOException {
		// Writing the file also creates the "sub" folder the test navigates into.
		write(new File(project, "sub/x.c"), "");
		OpenFileActivity open = pressGateway(R.id.btn_openFile, OpenFileActivity.class);
		tap(open, "sub");
		assertEquals(project.getPath() + "/sub", location(open));
		assertEquals(Arrays.asList("x.c"), names(open));
		// Go-back moves up one level; go-home jumps straight to the project folder even from
		// inside "sub".
		open.findViewById(R.id.btn_goback).performClick();
		assertEquals(project.getPath(), location(open));
		tap(open, "sub");
		open.findViewById(R.id.btn_gohome).performClick();
		assertEquals(project.getPath(), location(open));
		assertEquals(Arrays.asList("sub"), names(open));
	}

	@Test
	public void goBackAtTheFileSystemRootSaysSo() {
		OpenFileActivity open = pressGateway(R.id.btn_openFile, OpenFileActivity.class);
		// Climbs one level per click until the label reads "/"; this ends only if go-back
		// eventually reaches the file system root.
		while (!location(open).equals("/")) {
			open.findViewById(R.id.btn_goback).performClick();
		}
		// One more click at the root must leave the location unchanged and only show the toast.
		open.findViewById(R.id.btn_goback).performClick();
		assertEquals("当前是根目录了", ShadowToast.getTextOfLatestToast());
		assertEquals("/", location(open));
	}

	@Test
	public void tappingACFileInAnyCaseOpensItAndOtherFilesDoNot() throws IOException {
		write(new File(project, "A.C"), "");
		write(new File(project, "a.txt"), "");
		OpenFileActivity open = pressGateway(R.id.btn_openFile, OpenFileActivity.class);
		// A non-C file must show the toast and start no activity.
		tap(open, "a.txt");
		assertEquals("这不是我的菜。", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(open).getNextStartedActivity());
		// An upper-case ".C" still opens the editor; press fails if the started intent is missing
		// or targets another class.
		tap(open, "A.C");
		press(open, NewFileActivity.class);
	}

	@Test
	public void deleteAsksThenRemovesTheFile() throws IOException {
		File file = write(new File(project, "a.c"), "");
		OpenFileActivity open = pressGateway(R.id.btn_openFile, OpenFileActivity.class);
		// The neutral button must leave the file in place, and the later negative press must
		// delete it.
		AlertDialog dialog = longPress(open, DialogInterface.BUTTON_NEUTRAL);
		assertEquals("删除文件", shadowOf(dialog).getTitle().toString());
		assertTrue(file.exists());
		longPress(open, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(file.exists());
		// After deleting, the list is reloaded and shows the now-empty folder.
		assertEquals(0, names(open).size());
	}

	@Test
	public void deletingAFolderRemovesEverythingInIt() throws IOException {
		// Nested folders with content check that deletion removes folders recursively, not just
		// empty ones.
		write(new File(project, "dir/sub/y.c"), "int y;");
		write(new File(project, "dir/x.c"), "int x;");
		longPress(pressGateway(R.id.btn_openFile, OpenFileActivity.class), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(new File(project, "dir").exists());
	}

	@Test
	public void newFileSavesTheCodeUnderTheTypedName() throws IOException {
		NewFileActivity editor = pressGateway(R.id.btn_newFile, NewFileActivity.class);
		((EditText) editor.findViewById(R.id.et_filename)).setText("hello");
		((EditText) editor.findViewById(R.id.et_code)).setText("int main(){}\n");
		editor.findViewById(R.id.btn_save).performClick();
		// The typed name "hello" is saved with ".c" added.
		assertEquals("int main(){}\n", read(new File(project, "hello.c")));
	}

	@Test
	public void newFileWithAnEmptyNameSavesNothing() {
		NewFileActivity editor = pressGateway(R.id.btn_newFile, NewFileActivity.class);
		((EditText) editor.findViewById(R.id.et_code)).setText("int x;");
		editor.findViewById(R.id.btn_save).performClick();
		// This relies on the project folder starting empty in each test, so any file in it would
		// mean something was saved.
		assertEquals(0, project.list().length);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("文件名不能为空"));
	}

	@Test
	public void openedCFileIsEditedAndSavedBack() throws IOException {
		File file = write(new File(project, "main.c"), "int a;");
		OpenFileActivity open = pressGateway(R.id.btn_openFile, OpenFileActivity.class);
		tap(open, "main.c");
		NewFileActivity editor = press(open, NewFileActivity.class);
		EditText code = editor.findViewById(R.id.et_code);
		assertEquals("int a;", code.getText().toString());
		// Appending to the loaded text checks that the save writes the full edited content back to
		// the original path, not to a new name.
		code.append("\nint b;");
		editor.findViewById(R.id.btn_save).performClick();
		assertEquals("int a;\nint b;", read(file));
	}

	@Test
	public void editorDrawsANumberForEachLine() {
		NewFileActivity editor = pressGateway(R.id.btn_newFile, NewFileActivity.class);
		CodeEditView code = editor.findViewById(R.id.et_code);
		code.setText("a\nb\nc");
		// Runs work posted after setText, so the view has its lines laid out before it is drawn.
		shadowOf(Looper.getMainLooper()).idle();
		final List<String> numbers = new ArrayList<>();
		final List<Float> lines = new ArrayList<>();
		final int[] shaded = {0};
		// The Canvas subclass records calls instead of painting: text calls collect the drawn
		// strings, rectangle calls are counted, and line calls keep their starting x.
		code.draw(new Canvas(Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				numbers.add(text);
			}

			@Override
			public void drawRect(float left, float top, float right, float bottom, Paint paint) {
				shaded[0]++;
			}

			@Override
			public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
				lines.add(startX);
			}
		});
		// For three lines, the test expects the numbers "1" to "3", exactly two rectangles and one
		// line starting at x = 120.
		assertEquals(Arrays.asList("1", "2", "3"), numbers);
		assertEquals(2, shaded[0]);
		assertEquals(Arrays.asList(120f), lines);
	}
}
