/*
 * Shows the bookmarks of one folder and opens them. The folder is picked by "position" in the
 * "ids" array passed with the intent, and its rows live in a table named "table" plus that id.
 * addToList copies that table into the adapter and into currentIds, which maps each list position
 * to its row id. It runs from onCreate and again from onResume, so rows added or edited on other
 * screens appear on return. Tapping a row opens its URL, a long press opens EditActivity for that
 * row, and the menu opens Form1 for this folder.
 */
package qualevel.prashant.com.pocketbookmark;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class MyList extends AppCompatActivity {

    ListView listView;

    SQLiteDatabase db;
    MyHelper helper;
    Cursor cursor;

    int[] ids, currentIds;
    String[] lbl;

    Intent intent;
    Bundle bundle;
    int pos;

    String url=null;

    ArrayList<User> arrayList;
    MyAdapter1 adapter;

    /**
     * count is the write index into currentIds while addToList runs. It is reset to 0 before and
     * after each pass.
     */
    int count=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_list);


        helper = new MyHelper(this);

        intent = getIntent();
        bundle = intent.getExtras();
        pos = bundle.getInt("position");
        ids = bundle.getIntArray("ids");
        lbl = bundle.getStringArray("lbl");

        db = helper.getWritableDatabase();

        listView = findViewById(R.id.listView2);

        arrayList = new ArrayList<>();
        adapter = new MyAdapter1(this, arrayList);
        listView.setAdapter(adapter);
        adapter.clear();


        // The table is created on the first visit, so the SELECT in addToList and the insert in
        // Form1 find it even for a new folder. The connection is closed right away because
        // addToList opens its own.
        db.execSQL("CREATE TABLE IF NOT EXISTS table" + ids[pos] + "(id INTEGER PRIMARY KEY, title TEXT, url TEXT)");
        db.close();
        addToList();


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                User user = adapter.getItem(position);

                // the URL is the part after the first line break
                int index=user.name.indexOf("\n");

                // Each label is "title\nurl", and addToList replaces line breaks in titles with
                // spaces. The first line break therefore always comes right before the URL.
                String link=user.name.substring(index+1,user.name.length());

                // ACTION_VIEW with the parsed URL lets the system choose an app that handles the
                // link. If no app can handle it, startActivity throws ActivityNotFoundException.
                Intent in=new Intent(Intent.ACTION_VIEW, Uri.parse(link));

                startActivity(in);

            }
        });


        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {

                Intent in=new Intent(getApplicationContext(),EditActivity.class);

                // currentIds[i] is the database id of the row at list position i. It is filled in
                // the same order as the adapter in addToList, so positions and ids match as long
                // as the list has not changed in between.
                in.putExtra("currentPos",currentIds[i]);
                in.putExtra("table","table"+ids[pos]);

                startActivity(in);
                return true;
            }
        });


        // Covers the case where getSupportActionBar returns null and setTitle would throw; the
        // screen then shows no folder title.
        try {
            ActionBar actionBar=getSupportActionBar();
            actionBar.setTitle(lbl[pos]);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }catch (Exception e){
        }

    }

    /**
     * Rebuilds the list from scratch. It clears the adapter, sizes currentIds to the row count,
     * and adds one User per row whose name is the title and URL joined by a line break. An empty
     * table gives an empty list and a currentIds of length 0.
     */
    private void addToList() {

        count=0;
        db = helper.getWritableDatabase();
        cursor = db.rawQuery("SELECT * FROM table" + ids[pos], null);
        currentIds=new int[cursor.getCount()];

        String title = null;

        adapter.clear();

        if (cursor.moveToFirst()) {

            do {

                // Line breaks become spaces and the title is cut to its first 50 characters, so a
                // 60-character title shows only 50. The stored title is not changed.
                title = cursor.getString(cursor.getColumnIndex("title")).replace("\n", " ");

                if (title.length() > 50) {
                    title = title.substring(0, 50);
                }
                String link=cursor.getString(cursor.getColumnIndex("url"));

                // The id column is INTEGER PRIMARY KEY, so its text form is a decimal number that
                // Integer.valueOf can parse.
                currentIds[count]=Integer.valueOf(cursor.getString(cursor.getColumnIndex("id")));

                User user = new User(R.drawable.link, title + "\n" + link);
                adapter.add(user);
                count++;

            } while (cursor.moveToNext());

        }
        count=0;
        db.close();
        cursor.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.list_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Form1 receives the same three extras this screen received, so it inserts into this
        // folder's table.
        if (item.getItemId() == R.id.item_bookmark) {
            Intent i = new Intent(this, Form1.class);
            i.putExtra("ids", ids);
            i.putExtra("lbl", lbl);
            i.putExtra("position", pos);
            startActivity(i);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the list is loaded twice at start. Later
        // calls refresh the list after Form1 or EditActivity finish.
        addToList();
    }
}
