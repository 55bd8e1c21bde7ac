/*
 * Both buttons share one copy routine, and its boolean result picks the toast text. The database
 * path comes from MyHelper's database name and the backup path is fixed under the external storage
 * root. Both paths are computed once in onCreate and reused by every click. A restore writes the
 * saved file over the live database file, so the folders shown afterwards are those from the time
 * of the backup.
 */
package qualevel.prashant.com.pocketbookmark;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Copies the database file to a folder of the app on external storage (back up) and back over
 * the database (restore). Redirector starts it once the storage permissions are granted.
 */
public class BackupActivity extends AppCompatActivity {

    Button backupButton, restoreButton;
    File database, backup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup);

        backupButton = findViewById(R.id.b_btn_backup);
        restoreButton = findViewById(R.id.b_btn_restore);

        database = getDatabasePath(new MyHelper(this).getDatabaseName());
        // The file name is fixed and FileOutputStream truncates on open, so each backup replaces
        // the previous one and only the latest is kept.
        backup = new File(Environment.getExternalStorageDirectory(), "pocketbookmark/backup.db");

        backupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This creates the pocketbookmark folder on the first backup, and its result is
                // ignored because it is false when the folder already exists. Without the folder,
                // opening the output stream would throw and the toast would say "Backup Failed".
                backup.getParentFile().mkdirs();
                Toast.makeText(BackupActivity.this, copy(database, backup) ? "Backup Done" : "Backup Failed", Toast.LENGTH_SHORT).show();
            }
        });

        restoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking first gives a missing backup its own message. Without it, the failed
                // open of the source would report "Restore Failed" instead.
                if (!backup.exists()) {
                    Toast.makeText(BackupActivity.this, "No Backup Found", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(BackupActivity.this, copy(backup, database) ? "Restore Done" : "Restore Failed", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Try-with-resources closes both streams on success and on failure. Any IOException, such as a
     * missing source or an unwritable target, becomes false rather than an exception reaching the
     * click handler.
     */
    private boolean copy(File from, File to) {
        try (FileInputStream in = new FileInputStream(from); FileOutputStream out = new FileOutputStream(to)) {
            // The copy starts at position 0 and asks for as many bytes as the source file holds at
            // that moment.
            out.getChannel().transferFrom(in.getChannel(), 0, in.getChannel().size());
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
