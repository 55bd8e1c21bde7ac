/*
 * Robolectric tests that drive the app's screens as a user would. Two helpers, folder and
 * bookmark, fill the database directly, and each test then builds activities and clicks their
 * widgets. A test moves from one screen to the next by taking the intent an activity started, via
 * getNextStartedActivity, and building the next activity from it. Checks read the visible list
 * through labels and messages through ShadowToast. The expected lists assume each test starts with
 * an empty database.
 */
package qualevel.prashant.com.pocketbookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** Each job of the app, driven through its screens as a user would. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkAppTest {

    @Test
    public void start_launcherListsFolders() {
        folder("Work");
        folder("News");
        // The launch intent is resolved from the manifest, so this also checks that MainActivity
        // is the launcher entry.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("qualevel.prashant.com.pocketbookmark");
        Activity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // The order is the order of insertion, Work then News.
        assertEquals("[Work, News]", labels(main));
    }

    @Test
    public void addFolder_fromMenu_blankNameAddsNothing() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Item id 1 is "Add Folder"; its intent is then collected as the activity it started.
        menu(main.get()).performIdentifierAction(1, 0);
        FolderActivity form = Robolectric.buildActivity(FolderActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup().get();

        ((EditText) form.findViewById(R.id.edit_name)).setText("   ");
        // A name made only of spaces must leave the form open.
        form.findViewById(R.id.bt_ok).performClick();
        assertFalse(form.isFinishing());
        ((EditText) form.findViewById(R.id.edit_name)).setText("Recipes");
        form.findViewById(R.id.bt_ok).performClick();
        assertTrue(form.isFinishing());

        // Pause and resume rerun the reload in MainActivity.onResume.
        main.pause().resume();
        assertEquals("[Recipes]", labels(main.get()));
    }

    @Test
    public void openFolder_listsBookmarksUnderFolderName_upLeadsBack() {
        folder("Work");
        int news = folder("News");
        // The bookmark goes into News's table, and openFolder(1) below selects News, so the list
        // must read the table of the tapped folder.
        bookmark(news, "An article whose title runs well past fifty characters, to be cut", "https://example.com/a");
        MyList list = openFolder(1).get();

        assertEquals("News", list.getSupportActionBar().getTitle());
        // The label is the title cut to its first fifty characters ("...fifty charac"), a line
        // break, then the url.
        assertEquals("[An article whose title runs well past fifty charac\nhttps://example.com/a]", labels(list));
        // Home is handled, and the parent screen is MainActivity.
        assertTrue(list.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(android.R.id.home)));
        assertEquals(MainActivity.class.getName(), list.getSupportParentActivityIntent().getComponent().getClassName());
    }

    @Test
    public void addBookmark_throughMenuAndForm1_invalidEntriesAddNothing() {
        folder("Work");
        ActivityController<MyList> controller = openFolder(0);
        MyList list = controller.get();
        // The menu item with the id item_bookmark starts Form1.
        menu(list).performIdentifierAction(R.id.item_bookmark, 0);
        Form1 form = Robolectric.buildActivity(Form1.class, shadowOf(list).getNextStartedActivity()).setup().get();

        // An empty title is rejected before the url is looked at.
        fill(form, R.id.edit_title, "", R.id.edit_url, "https://example.com");
        form.findViewById(R.id.btn_add).performClick();
        assertEquals("Invalid Title or Url", ShadowToast.getTextOfLatestToast());
        fill(form, R.id.edit_title, "Docs", R.id.edit_url, "ftp://example.com");
        form.findViewById(R.id.btn_add).performClick();
        assertEquals("Invalid URL | User http:// or https://", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // A rejected url stays in the field, and the empty list shows nothing was inserted.
        assertEquals("ftp://example.com", ((EditText) form.findViewById(R.id.edit_url)).getText().toString());
        assertEquals("[]", labels(list));

        // Spaces around both values are trimmed before saving.
        fill(form, R.id.edit_title, " Docs ", R.id.edit_url, " https://example.com/docs ");
        form.findViewById(R.id.btn_add).performClick();
        assertTrue(form.isFinishing());
        controller.pause().resume();
        assertEquals("[Docs\nhttps://example.com/docs]", labels(list));
    }

    @Test
    public void openBookmark_startsViewIntentWithItsUrl_evenWithLineBreakInUrl() {
        int work = folder("Work");
        bookmark(work, "Plain", "https://example.com/a");
        bookmark(work, "Broken", "https://example.com/b\nc");
        MyList list = openFolder(0).get();
        ListView listView = list.findViewById(R.id.listView2);

        // Tapping a bookmark starts an ACTION_VIEW intent whose data is the stored url.
        listView.performItemClick(null, 0, 0);
        Intent view = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.com/a"), view.getData());
        listView.performItemClick(null, 1, 1);
        // The url, line break included, is passed on unchanged.
        assertEquals(Uri.parse("https://example.com/b\nc"), shadowOf(list).getNextStartedActivity().getData());
    }

    @Test
    public void editBookmark_longPressEditsThatRow_invalidUrlKeepsIt() {
        int work = folder("Work");
        bookmark(work, "First", "https://example.com/1");
        bookmark(work, "Second", "https://example.com/2");
        ActivityController<MyList> controller = openFolder(0);
        MyList list = controller.get();
        ListView listView = list.findViewById(R.id.listView2);
        // The long-click listener is called directly for position 1, which should open
        // EditActivity on the row titled Second.
        listView.getOnItemLongClickListener().onItemLongClick(listView, null, 1, 1);
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();

        assertEquals("Second", ((EditText) edit.findViewById(R.id.e_edit_title)).getText().toString());
        assertEquals("https://example.com/2", ((EditText) edit.findViewById(R.id.e_edit_url)).getText().toString());
        // A url without a scheme is rejected and neither row changes, as the reload after pause
        // and resume shows.
        fill(edit, R.id.e_edit_title, "Changed", R.id.e_edit_url, "example.com");
        edit.findViewById(R.id.e_btn_save).performClick();
        assertEquals("Invalid URL | User http:// or https://", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        controller.pause().resume();
        assertEquals("[First\nhttps://example.com/1, Second\nhttps://example.com/2]", labels(list));

        // The trailing space is trimmed, and only the second row is rewritten.
        fill(edit, R.id.e_edit_title, "Changed", R.id.e_edit_url, "http://example.org ");
        edit.findViewById(R.id.e_btn_save).performClick();
        assertTrue(edit.isFinishing());
        controller.pause().resume();
        assertEquals("[First\nhttps://example.com/1, Changed\nhttp://example.org]", labels(list));
    }

    @Test
    public void shareLink_savedTrimmedIntoChosenFolder() {
        folder("Work");
        folder("News");
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, "Shared").putExtra(Intent.EXTRA_TEXT, " https://example.com/s\n");
        // Asking which activity handles a plain-text ACTION_SEND checks that ShareActivity is the
        // first match.
        assertEquals(ShareActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(send, 0).get(0).activityInfo.name);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, send).setup().get();

        ((Spinner) share.findViewById(R.id.s_spinner)).setSelection(1);
        share.findViewById(R.id.s_btn_add).performClick();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertTrue(share.isFinishing());
        // The subject became the title, and the text lost its leading space and trailing line
        // break.
        assertEquals("[Shared\nhttps://example.com/s]", labels(openFolder(1).get()));
    }

    @Test
    public void shareLink_withNoFolder_saysSoAndDisablesAdd() {
        // No folders exist, so the share screen must say so and disable the add button.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class,
                new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "https://example.com")).setup().get();

        assertEquals("No folder found.\nPlease create folder first.", ((TextView) share.findViewById(R.id.s_text)).getText().toString());
        assertFalse(((Button) share.findViewById(R.id.s_btn_add)).isEnabled());
    }

    @Test
    public void backupAndRestore_fromMenu_withPermissionsGranted() {
        // The permissions are granted up front so that Redirector starts BackupActivity straight
        // away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        folder("Work");
        folder("News");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        menu(main.get()).performIdentifierAction(2, 0);
        Redirector redirector = Robolectric.buildActivity(Redirector.class,
                shadowOf(main.get()).getNextStartedActivity()).setup().get();
        Activity backup = Robolectric.buildActivity(BackupActivity.class,
                shadowOf(redirector).getNextStartedActivity()).setup().get();

        // Restoring before any backup exists must give the "No Backup Found" message.
        backup.findViewById(R.id.b_btn_restore).performClick();
        assertEquals("No Backup Found", ShadowToast.getTextOfLatestToast());
        backup.findViewById(R.id.b_btn_backup).performClick();
        assertEquals("Backup Done", ShadowToast.getTextOfLatestToast());
        // This folder is added after the backup, so the restore must remove it.
        folder("Later");
        backup.findViewById(R.id.b_btn_restore).performClick();
        assertEquals("Restore Done", ShadowToast.getTextOfLatestToast());
        main.pause().resume();
        // Only the folders saved in the backup remain.
        assertEquals("[Work, News]", labels(main.get()));
    }

    @Test
    public void backup_permissionsDenied_startsNoBackupActivity() {
        Redirector redirector = Robolectric.buildActivity(Redirector.class).setup().get();
        // With nothing granted, Redirector asks for permissions; these are the ones it asked for.
        String[] asked = shadowOf(redirector).getLastRequestedPermission().requestedPermissions;
        // Robolectric shows the permission prompt as a started activity, so it is taken off the
        // queue here. Otherwise the assertNull below would find it.
        shadowOf(redirector).getNextStartedActivity(); // the permission prompt

        // The second permission is denied while the first is granted.
        redirector.onRequestPermissionsResult(Redirector.RequestPermissionCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(redirector).getNextStartedActivity());
    }

    private static int folder(String name) {
        SQLiteDatabase db = new MyHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(MyHelper.key_folder, name);
        // The insert returns the new rowid. For an INTEGER PRIMARY KEY column that rowid is the id
        // itself, so it can be used to name the folder's bookmark table.
        int id = (int) db.insert(MyHelper.table_name, null, cv);
        db.close();
        return id;
    }

    private static void bookmark(int folder, String title, String url) {
        SQLiteDatabase db = new MyHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // The table is named "table" plus the folder id with id, title and url columns, the layout
        // the tests expect MyList to read.
        db.execSQL("CREATE TABLE IF NOT EXISTS table" + folder + "(id INTEGER PRIMARY KEY, title TEXT, url TEXT)");
        ContentValues cv = new ContentValues();
        cv.put("title", title);
        cv.put("url", url);
        db.insert("table" + folder, null, cv);
        db.close();
    }

    /** Taps the folder at this position on the launcher screen and opens the MyList it starts. */
    private static ActivityController<MyList> openFolder(int position) {
        // A new MainActivity is built on each call, and position is the row of the folder list to
        // tap.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ListView) main.findViewById(R.id.listView2)).performItemClick(null, position, position);
        return Robolectric.buildActivity(MyList.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    private static Menu menu(Activity activity) {
        // Queued main-looper work runs first so that the options menu is built before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
    }

    private static void fill(Activity activity, int titleId, String title, int urlId, String url) {
        ((EditText) activity.findViewById(titleId)).setText(title);
        ((EditText) activity.findViewById(urlId)).setText(url);
    }

    /**
     * The output matches List.toString, such as "[Work, News]". Each item is cast to User, so this
     * only works for lists whose adapters hold User items.
     */
    private static String labels(Activity activity) {
        ListView listView = activity.findViewById(R.id.listView2);
        StringBuilder text = new StringBuilder("[");
        for (int i = 0; i < listView.getCount(); i++) {
            text.append(i > 0 ? ", " : "").append(((User) listView.getItemAtPosition(i)).name);
        }
        return text.append("]").toString();
    }
}
