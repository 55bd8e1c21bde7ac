/*
 * Folders are loaded in onResume, not in onCreate, into the adapter and into two parallel arrays
 * of ids and names. onCreate only sets up an empty adapter and the tap handler, which passes both
 * arrays and the tapped position to MyList. The arrays are rebuilt on every resume, so a tap
 * always indexes the list as it is currently shown. Folders added through FolderActivity or
 * brought back by a restore therefore appear when this screen returns to the foreground.
 */
package qualevel.prashant.com.pocketbookmark;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Launcher screen: lists the folders. A tap opens MyList on that folder; the menu adds a folder
 * or opens the backup through Redirector.
 */
public class MainActivity extends AppCompatActivity {

    ListView listView;
    MyHelper helper;

    /**
     * ids[i] and lbl[i] describe the folder shown at adapter position i; both arrays are replaced
     * together on each resume.
     */
    int[] ids;
    String[] lbl;

    ArrayList<User> arrayList;
    MyAdapter1 adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list view has the id listView2, which the tests also read on the MyList screen.
        setContentView(R.layout.activity_my_list);

        helper = new MyHelper(this);

        listView = findViewById(R.id.listView2);
        arrayList = new ArrayList<>();
        adapter = new MyAdapter1(this, arrayList);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent in = new Intent(MainActivity.this, MyList.class);
                // These are the three extras MyList and Form1 read.
                in.putExtra("ids", ids);
                in.putExtra("lbl", lbl);
                // The position indexes the two arrays; tapping the second row of [Work, News]
                // sends 1, and in the tests MyList then shows "News" as its title.
                in.putExtra("position", position);
                startActivity(in);
            }
        });
    }

    /**
     * Reloads the folders, also after returning from FolderActivity or a restore.
     */
    @Override
    protected void onResume() {
        super.onResume();

        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + MyHelper.table_name, null);
        // The arrays are sized from the row count before the loop, so the loop index fills exactly
        // that many slots.
        ids = new int[cursor.getCount()];
        lbl = new String[cursor.getCount()];

        // Clearing first keeps a return to this screen from adding every folder a second time.
        adapter.clear();
        // The cursor and i advance together. The query has no ORDER BY, so the list follows the
        // order SQLite returns, which the tests expect to be insertion order.
        for (int i = 0; cursor.moveToNext(); i++) {
            ids[i] = cursor.getInt(cursor.getColumnIndex(MyHelper.key_id));
            lbl[i] = cursor.getString(cursor.getColumnIndex(MyHelper.key_folder));
            adapter.add(new User(R.drawable.link, lbl[i]));
        }
        cursor.close();
        db.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 1 and 2 are the ones the tests trigger. Because each item carries an intent,
        // choosing it starts that activity without any onOptionsItemSelected handling here.
        menu.add(0, 1, 0, "Add Folder").setIntent(new Intent(this, FolderActivity.class));
        menu.add(0, 2, 0, "Backup").setIntent(new Intent(this, Redirector.class));
        return super.onCreateOptionsMenu(menu);
    }
}
