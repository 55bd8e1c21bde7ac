/*
 * The title and url of one row are loaded into two fields, and on save they are trimmed, checked
 * and written back to that same row before the screen closes. The table name and row id are read
 * from the intent once and kept in fields, so loading and saving always address the same row. The
 * database is opened and closed around each use rather than held open. Rejected input shows a
 * toast and leaves the screen open with the text as typed.
 */
package qualevel.prashant.com.pocketbookmark;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Edits one bookmark: the row with id "currentPos" in the table named by "table", as MyList
 * passes them. Saving makes the checks Form1 makes.
 */
public class EditActivity extends AppCompatActivity {

    EditText editTitle, editUrl;
    Button save, cancel;

    MyHelper helper;
    String table;
    /**
     * This is a one-element array because it is passed unchanged as the selection arguments of
     * both the initial SELECT and the later update.
     */
    String[] id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);

        editTitle = findViewById(R.id.e_edit_title);
        editUrl = findViewById(R.id.e_edit_url);
        save = findViewById(R.id.e_btn_save);
        cancel = findViewById(R.id.e_btn_cancel);

        table = getIntent().getStringExtra("table");
        // When the intent carries no "currentPos" extra, the id falls back to 0.
        id = new String[]{String.valueOf(getIntent().getIntExtra("currentPos", 0))};

        helper = new MyHelper(this);
        SQLiteDatabase db = helper.getWritableDatabase();
        // The table name is concatenated because SQL placeholders can bind only values, not
        // identifiers; the id is bound through the placeholder.
        Cursor cursor = db.rawQuery("SELECT * FROM " + table + " WHERE id=?", id);
        // When no row matches, both fields simply stay empty.
        if (cursor.moveToFirst()) {
            editTitle.setText(cursor.getString(cursor.getColumnIndex("title")));
            editUrl.setText(cursor.getString(cursor.getColumnIndex("url")));
        }
        cursor.close();
        db.close();

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String title = editTitle.getText().toString().trim();
                String url = editUrl.getText().toString().trim();

                // A title or url made only of spaces is empty after trimming and is rejected here.
                if (title.length() == 0 || url.length() == 0) {
                    Toast.makeText(EditActivity.this, "Invalid Title or Url", Toast.LENGTH_SHORT).show();
                } else if (!URLUtil.isHttpsUrl(url) && !URLUtil.isHttpUrl(url)) {
                    Toast.makeText(EditActivity.this, "Invalid URL | User http:// or https://", Toast.LENGTH_SHORT).show();
                } else {
                    ContentValues cv = new ContentValues();
                    cv.put("title", title);
                    cv.put("url", url);

                    SQLiteDatabase db = helper.getWritableDatabase();
                    // Only title and url change; the id stays the same, so the row keeps its place
                    // in the list.
                    db.update(table, cv, "id=?", id);
                    db.close();

                    Toast.makeText(EditActivity.this, "Bookmark Updated", Toast.LENGTH_SHORT).show();
                    // Closing returns to the previous screen; in the tests, MyList shows the new
                    // values after its next resume.
                    finish();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
