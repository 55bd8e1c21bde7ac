package qualevel.prashant.com.pocketbookmark;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's database, which holds the folders table. Each folder's bookmarks live in a table
 * named "table" plus the folder id, created by MyList and ShareActivity.
 */
public class MyHelper extends SQLiteOpenHelper {

    public static final String table_name = "folders";
    public static final String key_id = "id";
    public static final String key_folder = "folder";

    public MyHelper(Context context) {
        super(context, "pocketbookmark.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table_name + "(" + key_id + " INTEGER PRIMARY KEY, " + key_folder + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
