/*
 * Switches crash reporting on or off from a boolean in the default shared preferences and gives
 * the reporter the context it needs. getInstance with a context sets the static context that both
 * instances share. onCreate then registers for preference changes and initialises the reporter
 * when enabled. Later writes through setCrashReportEnable reach onSharedPreferenceChanged, which
 * re-initialises or disables the reporter. Crash log files go in a log folder on external storage.
 */
package com.lorvitra.kpxc.gotye;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import com.lorvitra.kpxc.utils.TimeUtil;

import java.io.File;

public final class CrashApplication implements SharedPreferences.OnSharedPreferenceChangeListener
{
    protected static final String LOG_TAG = "ACRA";
    // 启用崩溃日志报告，true为启用
    public static final String PREF_ENABLE_ACRA = "acra.enable";

    public static final String RES_DIALOG_TEXT = "RES_DIALOG_TEXT";
    public static final String RES_DIALOG_ICON = "RES_DIALOG_ICON";
    public static final String RES_DIALOG_TITLE = "RES_DIALOG_TITLE";
    public static final String RES_BUTTON_REPORT = "RES_BUTTON_REPORT";
    public static final String RES_BUTTON_CANCEL = "RES_BUTTON_CANCEL";
    public static final String RES_BUTTON_RESTART = "RES_BUTTON_RESTART";
    public static final String RES_EMAIL_SUBJECT = "RES_EMAIL_SUBJECT";
    public static final String RES_EMAIL_TEXT = "RES_EMAIL_TEXT";

    private static Context mContext;
    private static CrashApplication sInstanceHasContext = null;
    private static CrashApplication sInstanceNoContext = null;

    // The constructor may need a context
    public static CrashApplication getInstance(Context context)
    {
        // The instance is built once, but mContext is replaced on every call, so the latest
        // context applies to both instances.
        if (sInstanceHasContext == null)
        {
            sInstanceHasContext = new CrashApplication(context);
        }
        mContext = context;
        return sInstanceHasContext;
    }

    /**
     * This instance has no context of its own and uses whatever mContext the other factory method
     * last stored.
     */
    public static CrashApplication getInstance()
    {
        if (sInstanceNoContext == null)
        {
            sInstanceNoContext = new CrashApplication();
        }
        return sInstanceNoContext;
    }

    private CrashApplication()
    {
    }

    private CrashApplication(Context context)
    {
        mContext = context;
    }

    /**
     * Returns an empty bundle of crash dialog resources.
     */
    public Bundle getCrashResources()
    {
        Bundle result = new Bundle();

        return result;
    }

    /**
     * Registers for preference changes and initialises ACRA unless it is disabled in the preferences.
     */
    public void onCreate()
    {
        SharedPreferences prefs = getACRASharedPreferences();
        // Registering before reading means any later change to the flag is seen by
        // onSharedPreferenceChanged.
        prefs.registerOnSharedPreferenceChangeListener(this);

        boolean enableAcra = true;
        // A stored value of another type makes getBoolean throw, and the empty catch then leaves
        // the flag at true.
        try {
            enableAcra = prefs.getBoolean(PREF_ENABLE_ACRA, isCrashReportEnableByDefault());
        } catch (Exception e) {
        }

        if (enableAcra) {
            initAcra();
        } else {
            Log.d(LOG_TAG, "ACRA is disabled for " + mContext.getPackageName() + ".");
        }
    }

    private void initAcra()
    {
        Log.d(LOG_TAG, "ACRA is enabled for " + mContext.getPackageName() + ",intializing...");
        ErrorReporter errorReporter = ErrorReporter.getInstance();
        errorReporter.init(mContext);
    }

    /**
     * 获得崩溃日志文件
     */
    public static File getCrashReportFile()
    {
        // Builds the folder gotye.cache/log under external storage, creating it and any missing
        // parents when absent.
        File f = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/" + "gotye.cache" + "/"
                + "log" + "/");
        if (!f.exists())
        {
            f.mkdirs();
        }

        // The file name is the current local time string plus .txt; for example, a time string T
        // gives gotye.cache/log/T.txt. The file itself is not created here.
        return new File(f.getAbsoluteFile() + "/" + TimeUtil.currentLocalTimeString() + ".txt");

    }

    public void onRestart() { }

    public void onCrashed(Thread t, Throwable e)
    {
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        // Only the enable key matters; changes to other keys in the same preferences are ignored.
        if (PREF_ENABLE_ACRA.equals(key)) {
            boolean enableAcra = true;
            try {
                enableAcra = sharedPreferences.getBoolean(key, isCrashReportEnableByDefault());
            } catch (Exception e) {
            }

            if (enableAcra) {
                initAcra();
            } else {
                ErrorReporter.getInstance().disable();
            }
        }
    }

    /**
     * 设置或取消崩溃日志报告，true 为开启
     * 
     * @param enable
     */
    public void setCrashReportEnable(boolean enable) {
        SharedPreferences prefs = getACRASharedPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(CrashApplication.PREF_ENABLE_ACRA, enable);
        // commit writes synchronously, and if onCreate registered the listener, the change then
        // turns the reporter on or off.
        editor.commit();
    }

    public SharedPreferences getACRASharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    public boolean isCrashReportEnableByDefault() {
        return true;
    }

}
