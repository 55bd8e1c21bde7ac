package qualevel.prashant.com.pocketbookmark;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class Form1 extends AppCompatActivity {

    int[] ids;
    String[] lbl;
    int pos;

    EditText editTitle, editUrl;
    Button ok, cancel;
    MyPref pref;
    Bundle bundle;

    Intent in;
    SQLiteDatabase db;
    MyHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form1);

        pref = new MyPref();

        editTitle = findViewById(R.id.edit_title);
        editUrl = findViewById(R.id.edit_url);
        ok = findViewById(R.id.btn_add);
        cancel = findViewById(R.id.btn_cancel);

        in = getIntent();
        // getExtras() is not null-checked, so this screen must be started with an intent that
        // carries "ids" and "position", as MyList's menu does. "lbl" is read here but not used.
        bundle = in.getExtras();
        ids = bundle.getIntArray("ids");
        lbl = bundle.getStringArray("lbl");
        pos = bundle.getInt("position");

        helper = new MyHelper(this);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String title, url;

                title = editTitle.getText().toString();
                url = editUrl.getText().toString();

                title = title.trim();
                url = url.trim();

                if (title.length() > 0) {
                    if (url.length() > 0) {

                        if (URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url)) {
                            addToTable(title, url);
                            finish();
                        } else {
                            Toast.makeText(Form1.this, "Invalid URL | User http:// or https://", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        // An empty URL and an empty title show the same message, so the toast does
                        // not say which field is missing.
                        Toast.makeText(Form1.this, "Invalid Title or Url", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Form1.this, "Invalid Title or Url", Toast.LENGTH_SHORT).show();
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

    /**
     * Inserts into the per-folder table chosen by ids[pos]. For ids = {3, 7} and pos = 1, the row
     * goes to "table7". The table must already exist; MyList creates it before its menu can open
     * this screen. The connection is closed after the toast.
     */
    private void addToTable(String title, String url) {

        db = helper.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("title", title);
        cv.put("url", url);
        db.insert("table" + ids[pos], null, cv);


        Toast.makeText(Form1.this, "Bookmark Added", Toast.LENGTH_SHORT).show();
        db.close();
    }

}
