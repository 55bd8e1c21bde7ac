/*
 * Acts as a gate in front of BackupActivity. On API 23 and later it checks the read and write
 * external storage permissions. If both are granted, it opens BackupActivity and finishes;
 * otherwise it requests both. onRequestPermissionsResult opens BackupActivity only when both come
 * back granted. Below API 23 these permissions are granted at install, so BackupActivity opens at
 * once.
 */
package qualevel.prashant.com.pocketbookmark;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class Redirector extends AppCompatActivity {

    /**
     * Request code 7 tags the permission request so that onRequestPermissionsResult can recognise
     * the answer to it.
     */
    public static final int RequestPermissionCode = 7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redirector);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (CheckingPermissionIsEnabledOrNot()) {

                openBackup();


            }

            // Calling method to enable permission.
            else {

                RequestMultiplePermission();

            }
        } else {
            openBackup();
        }

    }

    // Checking permission is enabled or not using function starts from here.
    public boolean CheckingPermissionIsEnabledOrNot() {

        int FirstPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int SecondPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Both permissions must be granted; if either is missing, onCreate requests them again.
        return FirstPermissionResult == PackageManager.PERMISSION_GRANTED &&
                SecondPermissionResult == PackageManager.PERMISSION_GRANTED;
    }

    // Requesting multiple permission to user.
    private void RequestMultiplePermission() {

        // Creating string array for PERMISSIONs.
        ActivityCompat.requestPermissions(Redirector.this, new String[]
                {
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, RequestPermissionCode);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == RequestPermissionCode) {

            // The result array is empty when the request is cancelled. In that case nothing
            // happens and this screen stays open.
            if (grantResults.length > 0) {

                // The indexes follow the order of the request array: 0 is read and 1 is write.
                boolean ReadExternalStoragePermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean WriteExternalStoragePermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                if (ReadExternalStoragePermission && WriteExternalStoragePermission) {
                    Toast.makeText(this, "Permission Granted", Toast.LENGTH_LONG).show();
                    openBackup();
                } else {
                    // On denial, BackupActivity is not opened and this screen stays visible.
                    Toast.makeText(this, "Permission Denied", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * finish() removes this screen from the back stack, so pressing back in BackupActivity does
     * not return here.
     */
    private void openBackup() {
        startActivity(new Intent(Redirector.this,BackupActivity.class));
        finish();
    }

}
