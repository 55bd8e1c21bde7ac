/*
 * Collects a folder name from a text field and, on OK, inserts it as one new row in the folder
 * table through MyHelper and closes the screen. Cancel closes the screen without writing anything.
 */
package qualevel.prashant.com.pocketbookmark;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class FolderActivity extends AppCompatActivity {

    SharedPreferences sp;
    SharedPreferences.Editor editor;
    EditText editText;
    Button ok,cancel;
    String pattern="folder_item";

    SQLiteDatabase db;
    MyHelper helper;
    Cursor cursor;
    int folder_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder);

        sp=getSharedPreferences("pocketbookmark",Context.MODE_PRIVATE);

        editText=findViewById(R.id.edit_name);
        ok=findViewById(R.id.bt_ok);
        cancel=findViewById(R.id.bt_cancel);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Whitespace is trimmed first, so an entry of only spaces counts as empty. In that
                // case OK does nothing: no row is written, no message appears, and the screen
                // stays open.
                String fname=editText.getText().toString().trim();
                if (fname.length()>0){

                    // A helper and a writable connection are opened on each click and closed right
                    // after the insert, so nothing stays open between clicks. This code does not
                    // check for an existing folder with the same name.
                    helper=new MyHelper(FolderActivity.this);
                    db=helper.getWritableDatabase();

                    ContentValues cv=new ContentValues();
                    cv.put(MyHelper.key_folder,fname);
                    db.insert(MyHelper.table_name,null,cv);

                    db.close();

                    Toast.makeText(FolderActivity.this, "Folder Added.", Toast.LENGTH_SHORT).show();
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
