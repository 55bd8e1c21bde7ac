/*
 * Receives links shared from other apps and saves them into a chosen folder. On create it loads
 * every folder into a spinner and keeps each folder's id in ids at the same index. With no
 * folders, it hides the spinner and disables Add. For an ACTION_SEND intent, the title is
 * prefilled from EXTRA_SUBJECT and the URL from EXTRA_TEXT. Add applies the same checks as Form1,
 * then inserts into "table" plus the selected folder's id.
 */
package qualevel.prashant.com.pocketbookmark;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class ShareActivity extends AppCompatActivity {

    MyHelper helper;
    Intent intent;
    String action;
    Spinner spinner;
    Button s_add, s_cancel;
    EditText s_url,s_title;

    TextView txt;

    int[] ids;
    String[] items, lbl;
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        helper = new MyHelper(this);

        spinner = findViewById(R.id.s_spinner);
        s_add = findViewById(R.id.s_btn_add);
        s_cancel = findViewById(R.id.s_btn_cancel);
        s_title = findViewById(R.id.s_edit_title);
        s_url = findViewById(R.id.s_edit_url);
        txt=findViewById(R.id.s_text);

        intent = getIntent();
        action = intent.getAction();

        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + MyHelper.table_name, null);


        // With zero folders ids stays null, and disabling Add keeps its click handler, which
        // indexes ids, from running.
        if (cursor.getCount() < 1) {

            spinner.setVisibility(View.GONE);
            txt.setText("No folder found.\nPlease create folder first.");
            s_add.setEnabled(false);

        } else {

            s_add.setEnabled(true);
            txt.setText("Choose Folder");
            spinner.setVisibility(View.VISIBLE);

            // items feeds the spinner, ids maps each spinner position to a folder id, and lbl
            // copies items. For folders "Work" with id 2 and "News" with id 5, picking position 1
            // writes to "table5".
            items = new String[cursor.getCount()];
            ids = new int[cursor.getCount()];
            lbl = new String[cursor.getCount()];
            int i = 0;

            if (cursor.moveToFirst()) {
                do {

                    items[i] = cursor.getString(cursor.getColumnIndex(MyHelper.key_folder));
                    lbl[i] = items[i];
                    ids[i] = Integer.valueOf(cursor.getString(cursor.getColumnIndex(MyHelper.key_id)));
                    i++;

                } while (cursor.moveToNext());

                adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, items);
                spinner.setAdapter(adapter);
                // Selecting index 0 means getSelectedItemPosition returns a valid index from the
                // start while folders exist.
                spinner.setSelection(0);

            }

        }


        db.close();
        cursor.close();

        // Only a send action prefills the fields; otherwise both start empty. getStringExtra
        // returns null for a missing extra, and setText(null) leaves the field empty.
        if (Intent.ACTION_SEND.equals(action)) {

            s_title.setText(intent.getStringExtra(Intent.EXTRA_SUBJECT));
            s_url.setText(intent.getStringExtra(Intent.EXTRA_TEXT));

        }


        s_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String title = s_title.getText().toString().trim();
                String url = s_url.getText().toString().trim();
                int pos = spinner.getSelectedItemPosition();

                SQLiteDatabase db = helper.getWritableDatabase();
                // The folder's table is created before validation, so it exists even after a
                // rejected Add. This covers folders that have never been opened in MyList.
                db.execSQL("CREATE TABLE IF NOT EXISTS table" + ids[pos] + "(id INTEGER PRIMARY KEY, title TEXT, url TEXT)");

                if (title.length() > 0) {
                    if (url.length() > 0) {
                        // The same scheme-prefix rule as in Form1 applies. Shared text that has
                        // words before the link fails this check and must be edited down to the
                        // bare URL.
                        if (URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url)) {

                            ContentValues cv = new ContentValues();
                            cv.put("title", title);
                            cv.put("url", url);

                            db.insert("table" + ids[pos], null, cv);

                            Toast.makeText(ShareActivity.this, "Saved", Toast.LENGTH_SHORT).show();
                            // The screen finishes only on success; invalid input keeps it open for
                            // correction.
                            finish();

                        } else {
                            Toast.makeText(ShareActivity.this, "Invalid URL | User http:// or https://", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ShareActivity.this, "Invalid Title or Url", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ShareActivity.this, "Invalid Title or Url", Toast.LENGTH_SHORT).show();
                }

                // The connection is closed on every path, after a save or after rejected input.
                db.close();
            }
        });

        s_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
