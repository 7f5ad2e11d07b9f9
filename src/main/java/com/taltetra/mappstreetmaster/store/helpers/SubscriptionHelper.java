/*
 * Holds user-type and tracking constants plus static checks around access. These cover scheduled
 * store launches, restarting an activity after a needRefresh result, storing a UC value taken from
 * a referrer string, and deciding whether to block. Marker files are kept in a "backup" directory
 * on external storage. State lives in UserManager, which PuzzleHelper also updates with the UC and
 * PLAYER types defined here.
 */
package com.taltetra.mappstreetmaster.store.helpers;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.taltetra.mappstreetmaster.application.MyApplicaion;
import com.taltetra.mappstreetmaster.store.StoreActivity;
import com.taltetra.mappstreetmaster.store.managers.UserManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class SubscriptionHelper {

    public final static String PURCHASE_ACTION = "";

    public static final int ENGAGEMENT = 1;
    public static final int INSTALLS = 0;
    public static final int SALES = 3;
    public static final int LEADS = 2;

    /**
     * User types passed to UserManager.setUserType. PuzzleHelper sets PLAYER while a puzzle or
     * coin window runs and UC when it ends; a matched referrer also sets UC.
     */
    public static final int UC = 100;
    public static final int PLAYER = 101;
    public static final int REGISTERED = 102;
    public static final int FREE = 103;

    public static final int NONE = -1;

    public static final int DAY = 60 * 1000 * 60 * 24;

    /**
     * After 1000 ms, opens the subscribe screen under request code 9002.
     */
    public static void check(final Activity activity) {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, StoreActivity.class);
                intent.putExtra("screen", StoreActivity.Screen.SUBSCRIBE);
                activity.startActivityForResult(intent, 9002);
            }
        }, 1000);
    }

    public static void refreshIfNeeded(Activity activity, Intent data){
        Log.w("REMOVEME", "refreshIfNeeded: ");

        boolean needRefresh1 = false;
        Log.w("REMOVEME", "needRefresh1: " + needRefresh1);

        boolean needRefresh = false;

        try {
            // PuzzleHelper sets needRefresh when a window starts. Null data makes this call throw,
            // which is caught here, leaving the flag false.
            needRefresh = data.getBooleanExtra("needRefresh", false);
        }catch (Exception e){
            e.printStackTrace();
        }

        Log.w("REMOVEME", "needRefresh: " + needRefresh);

        if(needRefresh) {
            // Finishes and starts the activity again with its own intent, so it is rebuilt under
            // the new user type.
            activity.finish();
            activity.startActivity(activity.getIntent());
        }
    }


    public static void checkAndSetUcPattern(String referrer) {
        Matcher matcher;
        // Each reluctant group can match nothing and the final .* takes the rest, so the match
        // runs from the first digit to the end of the line. For example, "abc123xyz" gives
        // "123xyz". A referrer with no digit goes to the else branch.
        Pattern promo_id_pattern = Pattern.compile("\\d.*?.*?.*?.*?.*?.*?.*?.*");
        matcher = promo_id_pattern.matcher(referrer);

        if (matcher.find()) {
            UserManager.get().setUc(matcher.group(0));
            UserManager.get().setUserType(UC);
            EventsHelper.fabric("uc referrer", UserManager.get().getUc());
        } else {
            EventsHelper.fabric("unknown referrer", referrer);
        }
    }

    public static boolean hasUC(){
        return !UserManager.get().getUc().isEmpty();
    }

    public static boolean hasTempUC(){
        return !UserManager.get().getTempUc().isEmpty();
    }

    public static boolean needBlock() {
        // Blocks unless the user is a subscriber or of type PLAYER. Example: a non-subscribed user
        // of type UC gets true.
        return !UserManager.get().subscriber && UserManager.get().userType != PLAYER;
    }

    public static boolean checkFlag(int i){
        File scFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/backup");
        scFile.mkdirs();
        // The path is the backup directory plus the package name, "_map_admin0", i and ".sys", so
        // i=1 gives "<package>_map_admin01.sys". If the file is missing it is created empty and
        // false is returned, so the next call with the same i returns true.
        scFile = new File(scFile, MyApplicaion.mContext.getApplicationContext().getPackageName() + "_map_admin0"+i+".sys");
        if(scFile.exists()){
            return true;
        }else {

            try {
                FileOutputStream scfo = new FileOutputStream(scFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            return false;
        }
    }

    public static boolean checkIfExist(int i){
        File scFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/backup");
        scFile.mkdirs();
        // Same path as checkFlag, but this only tests for the file and never creates it.
        scFile = new File(scFile, MyApplicaion.mContext.getApplicationContext().getPackageName() + "_map_admin0"+i+".sys");
        if(scFile.exists()){
            return true;
        }else {
            return false;
        }
    }

    public static boolean referrerReset(){
        File suspicious = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/backup");
        suspicious.mkdirs();
        // These names have no package prefix, so they are different files from the ones checkFlag
        // and checkIfExist use.
        File suspiciousC = new File(suspicious, "map_admin01.sys");
        File suspiciousD = new File(suspicious, "map_admin02.sys");

        if (suspiciousC.exists() || suspiciousD.exists()) {

            // Either file clears the stored UC, so hasUC returns false afterwards.
            UserManager.get().setUc("");

            return true;
        }else {

            return false;
        }
    }

    public static boolean needTimeCheckBlock(long firstTime, long broadAfter) {
        long timeDif = System.currentTimeMillis() - firstTime;

        // True while no more than broadAfter milliseconds have passed since firstTime. Example:
        // firstTime one hour ago with broadAfter DAY gives 3,600,000 <= 86,400,000, so true.
        return timeDif <= broadAfter;
    }

}
