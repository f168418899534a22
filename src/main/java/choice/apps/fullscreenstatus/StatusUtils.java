/*
 * Helpers for the video screens: locating and sharing downloaded videos, showing snackbars, and
 * checking network access, storage permission and installed apps. Downloaded files sit in a folder
 * on external storage named by the caller and created on demand by createAppDir. getVideoFile
 * names each file after the last segment of its URL. shareVideo passes that file to other apps as
 * a FileProvider URI. Only shareVideo and sharePackage need the instance; every other member is
 * static.
 */
package choice.apps.fullscreenstatus;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;

public class StatusUtils {
    /**
     * Last snackbar made by showSnackbar; each call replaces it.
     */
    public static Snackbar snackbar ;
    /**
     * Package that the latest shareVideo call limited its chooser to, or empty when no package was
     * chosen.
     */
    String sharePackage;
    private static volatile StatusUtils instance = null;

    /**
     * Uses the system display metrics and truncates toward zero: 10 dp at density 2.625 gives 26
     * px.
     */
    public static int dpToPx(int dp)
    {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int px = (int) (dp * displayMetrics.density);
        return px;
    }
    public static StatusUtils getInstance() {
        if (instance == null) {
            synchronized (StatusUtils.class) {

                instance = new StatusUtils();

            }
        }

        return instance;
    }


    /**
     * Uses the URL text after the last slash as the file name, so ".../v/clip1.mp4" maps to
     * clip1.mp4. Split drops trailing empty parts, so ".../v/" yields "v". Returns null only when
     * the folder cannot be created; whether the file exists is not checked.
     */
    public static File getVideoFile(StatusItem item, String folderPath){
        String video=item.getVideoUrl();
        String[] arrayString=video.split("/");
        String fileName=arrayString[arrayString.length-1];
        File dir=createAppDir(folderPath);
        if (dir != null) {
            File fileVideo=new File(dir,fileName);
            return fileVideo;
        }
        return null;
    }


    /**
     * Indexes the file, wraps it in a content URI, and opens a chooser for a video send intent
     * that grants read access. shareUsing values 0, 1 and 2 each restrict the intent to one fixed
     * package; any other value leaves every app in the chooser. checkTargetAppInstalled numbers
     * the same three packages 1, 2 and 3.
     */
    public void shareVideo(Activity context, StatusItem item, int shareUsing,String folderPath){
        // Cleared first, so a shareUsing value outside 0 to 2 does not keep the package from an
        // earlier call.
        sharePackage="";
        File file=getVideoFile(item,folderPath);
        scanMediaFile(context,file);
        Uri photoURI = FileProvider.getUriForFile(context, "choice.apps.fullscreenstatus.provider",file);
        Intent shareIntent=new Intent(Intent.ACTION_SEND)
                .setType("video/*")
                .putExtra(Intent.EXTRA_STREAM, photoURI)
                .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name))
                .putExtra(Intent.EXTRA_TEXT, "Download Videos for WhatsApp status\nhttp://share.example/app")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        if (shareUsing == 0){
            sharePackage="com.whatsapp";
            shareIntent.setPackage(sharePackage);
        }else if (shareUsing == 1){
            sharePackage="com.instagram.android";
            shareIntent.setPackage(sharePackage);
        }else if (shareUsing == 2){
            sharePackage="com.facebook.katana";
            shareIntent.setPackage(sharePackage);
        }
        context.startActivity(Intent.createChooser(shareIntent, "Share video using"));
    }

    /**
     * Removes only the space character: "my clip 1" becomes "myclip1", while tabs stay.
     */
    public static String removeSpaces(String str){
        String fileName="";
        fileName=str.replace(" ","");
        return fileName;
    }


    /**
     * Asks the media scanner to index the file; with no MIME type given, the scanner infers it
     * from the extension. Completion goes to MediaScanListener.
     */
    public static void scanMediaFile(Context context, File file){
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, new MediaScanListener());
    }

    /**
     * Changes nothing for a null view or for layout params without margins; requestLayout applies
     * the new margins.
     */
    public static void setViewMargins(View view, int left, int top, int right, int bottom) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p =
                    (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * Short snackbar with 20 px side and bottom margins and the bg_snack_bar background; it is
     * brought to the front so that sibling views do not cover it.
     */
    public static void showSnackbar(View view, String message){
        snackbar =  Snackbar.make( view, message, Snackbar.LENGTH_SHORT);
        setViewMargins(snackbar.getView(),20,0,20,20);
        snackbar.getView().setBackground(ResourcesCompat.getDrawable(AppController.getInstance().getResources(), R.drawable.bg_snack_bar,null));
        snackbar.getView().bringToFront();
        snackbar.show();
    }

    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * Returns true when write permission is granted, or before Marshmallow, where permissions come
     * with the install. Otherwise it returns false at once and either shows a rationale dialog,
     * shows a dialog that runs GrantPermissionListener when the stored flag is set, or asks the
     * system directly. The caller must retry after the user answers.
     */
    public static boolean checkStoragePermission(Activity activity, int IMAGE_PICK_CODE){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                dialog.setTitle("Need Storage Permission");
                dialog.setMessage("This app needs storage permission.");
                dialog.setPositiveButton("Grant", new StoragePermissionListener(activity,IMAGE_PICK_CODE));
                dialog.setNegativeButton("Cancel", new NoOpCancelListener());
                dialog.show();
            } else if (AppController.getInstance().getPrefs().getBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                dialog.setTitle("Need Storage Permission");
                dialog.setMessage("This app needs storage permission.");
                dialog.setPositiveButton("Grant", new GrantPermissionListener(activity));
                dialog.setNegativeButton("Cancel", new CancelDialogListener());
                dialog.show();
            } else {

                ActivityCompat
                        .requestPermissions(activity,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},IMAGE_PICK_CODE);
            }
            // Set on every path that returns false, so the direct system request happens only
            // until the flag is first stored.
            AppController.getInstance().getPrefs().setBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
            return false;
        } else {
            return true;
        }
    }


    /**
     * Values 1 to 5 each map to one fixed package. When that package is missing, a snackbar on
     * view asks the user to install it, and the method returns false. Any other value, including
     * 0, returns true without a check.
     */
    public static boolean checkTargetAppInstalled(Activity activity,int sharingValue,View view){
        if (sharingValue == 1){
            if (isPackageInstalled(activity,"com.whatsapp")){
                return true;
            }else {
                StatusUtils.showSnackbar(view,"Install WhatsApp first");
                return false;
            }
        }
        if (sharingValue == 2){
            if (isPackageInstalled(activity,"com.instagram.android")){
                return true;
            }else {
                StatusUtils.showSnackbar(view,"Install Instagram first");
                return false;
            }
        }
        if (sharingValue == 3){
            if (isPackageInstalled(activity,"com.facebook.katana")){
                return true;
            }else {
                StatusUtils.showSnackbar(view,"Install Facebook first");
                return false;
            }
        }
        if (sharingValue == 5){
            if (isPackageInstalled(activity,"com.facebook.orca")){
                return true;
            }else {
                StatusUtils.showSnackbar(view,"Install Facebook Messenger first");
                return false;
            }
        }
        if (sharingValue == 4){
            if (isPackageInstalled(activity,"com.bsb.hike")){
                return true;
            }else {
                StatusUtils.showSnackbar(view,"Install Hike First");
                return false;
            }
        }
        return true;
    }

    /**
     * Treats NameNotFoundException as "not installed" and prints its stack trace.
     */
    public static boolean isPackageInstalled(Context context, final String PACKAGE_NAME) {
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo info = packageManager.getPackageInfo(PACKAGE_NAME, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Creates the folder under the external storage root together with any missing parents.
     * Returns null only when creation fails. An existing entry with that name, even a plain file,
     * is returned as is.
     */
    public static File createAppDir(String dirName){
        File path=new File(Environment.getExternalStorageDirectory()+ File.separator+dirName);
        if (!path.exists() && !path.isDirectory()) { // check if it doesn't exists and isn't a directory
            if (path.mkdirs()) {
                Log.i("CreateDir", "App dir created");
            } else {
                Log.w("CreateDir", "Unable to create app dir!");
                return null;
            }
        } else {
            Log.i("CreateDir", "App dir already exists");
        }
        return path;
    }

    /**
     * Compares case-insensitively to avoid repeating the maker: maker "abc" with model "ABC 5"
     * gives "ABC 5", and with model "Z5" gives "Abc Z5".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Uppercases only the first character; null or empty input gives "".
     */
    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Requests two storage and two network permissions under code 11111; before Marshmallow
     * nothing is requested.
     */
    public static void requestStoragePermissions(Activity activity){
        String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            activity.requestPermissions(permissions, 11111);
        }
    }
}
