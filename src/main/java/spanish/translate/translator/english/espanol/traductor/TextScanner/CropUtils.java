package spanish.translate.translator.english.espanol.traductor.TextScanner;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Small helpers shared by the scanner and translator screens: permissions, sizes scaled from a
 * 1080x1920 reference screen, toasts and the clipboard.
 */
public class CropUtils {

    /**
     * Asks for the permissions of the list that are not granted yet; nothing is asked when all are.
     */
    public static void checkPermission(Activity activity, String[] permissions) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Only the missing permissions are collected, so the system dialog never repeats one
            // already granted.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            // Every call uses request code 1, so result handlers cannot tell the callers apart by
            // code.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 1);
        }
    }

    /**
     * Width and height both scaled by the screen width, so a square stays square.
     */
    public static RelativeLayout.LayoutParams getParamsR(Context context, int w, int h) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // On a 720px-wide screen, getParamsR(ctx, 300, 300) gives 200x200. Integer division rounds
        // down.
        return new RelativeLayout.LayoutParams(dm.widthPixels * w / 1080, dm.widthPixels * h / 1080);
    }

    /**
     * Width scaled by the screen width, height by the screen height.
     */
    public static RelativeLayout.LayoutParams getParamsL(Context context, int w, int h) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // On a 720x1280 screen, getParamsL(ctx, 540, 960) gives 360x640.
        return new RelativeLayout.LayoutParams(dm.widthPixels * w / 1080, dm.heightPixels * h / 1920);
    }

    public static void Toast(Context context, String msg) {
        android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_SHORT).show();
    }

    public static void copyClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // This replaces whatever the clipboard held before.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        Toast(context, "Copied");
    }
}
