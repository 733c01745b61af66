/*
 * Collects device, app, locale, telephony and network facts from Android system services and build
 * constants, and most getters read their value on demand and return it as a string. The
 * constructor resolves the application context, the telephony service and the host package's
 * PackageInfo once, and the version getters depend on that lookup having succeeded. getAppId is
 * the one stateful path: on first use it creates a random UUID file in the app's files directory,
 * then caches the file's contents in a static field shared by every instance in the process.
 */
package com.zentano.sdk.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import androidx.core.os.ConfigurationCompat;

import com.zentano.sdk.util.ViewUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

public class DeviceInfo {
    /**
     * Installation id cached for the whole process, not per instance; null until getAppId first
     * reads or creates the APP_ID file.
     */
    private static String appId = null;
    private final Context context;
    private final TelephonyManager telephonyManager;
    /**
     * Left null when the package lookup in the constructor fails; getVersionCode and
     * getVersionName read from it.
     */
    private PackageInfo packageInfo;

    public DeviceInfo(Context context) {
        // Keeping only the application context means a caller passing an Activity does not keep
        // that Activity reachable through this object.
        this.context = context.getApplicationContext();
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the error is only printed, and construction continues with packageInfo
            // left null.
            e.printStackTrace();
        }
    }

    public String getBrand() {
        return Build.BRAND;
    }

    public String getBuildNumber() {
        // Returns a fixed literal rather than anything read from the device or the build.
        return "498393";
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getModel() {
        return Build.MODEL;
    }

    /**
     * Finds the constant name in Build.VERSION_CODES whose value equals the running SDK level,
     * returning "?" when none matches.
     */
    public String getCodename() {
        Class clazz = Build.VERSION_CODES.class;
        Field[] fields = clazz.getFields();
        for (final Field field : fields) {
            final String fieldName = field.getName();
            int fieldValue = -1;

            try {
                // The fields are static, so the object argument is ignored; if a read fails the
                // value stays -1, which cannot equal the positive SDK level.
                fieldValue = field.getInt(new Object());
            } catch (final IllegalArgumentException e) {
                e.printStackTrace();
            } catch (final IllegalAccessException e) {
                e.printStackTrace();
            } catch (final NullPointerException e) {
                e.printStackTrace();
            }

            if (fieldValue == Build.VERSION.SDK_INT) {
                // Returns the first match in the order getFields yields, which Java leaves
                // unspecified, so two constants sharing one value could give either name.
                return fieldName;
            }

        }
        return "?";

    }

    public String getSdkVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public String getSdkVersionName() {
        // Fixed literal, independent of the device and of the host package's versionName.
        return "2.3.7";
    }

    public String getVersionCode() {
        // From API 28 the long version code is used, which also carries the versionCodeMajor bits;
        // earlier levels only have the int field.
        if (Build.VERSION.SDK_INT >= 28) {
            return String.valueOf(packageInfo.getLongVersionCode());
        } else {
            return String.valueOf(packageInfo.versionCode);
        }

    }

    public String getVersionName() {
        return packageInfo.versionName;
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    public String getNetworkOperatorName() {
        // Null when the telephony service is unavailable or reports no operator name.
        if (telephonyManager == null || telephonyManager.getNetworkOperatorName() == null) {
            return null;
        }

        return telephonyManager.getNetworkOperatorName();
    }

    public String getAndroidId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getLocale() {
        // Uses the first locale in the configuration's list in its toString form, for example
        // en_US.
        return ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0).toString();
    }

    public String getCountry2() {
        String res;
        // API 24 added the locale list; older levels expose only the single locale field. The
        // result is just the country part, which is empty for a locale without a country.
        if (Build.VERSION.SDK_INT >= 24) {
            res = context.getResources().getConfiguration().getLocales().get(0).getCountry();
        } else {
            res = context.getResources().getConfiguration().locale.getCountry();
        }

        return res;
    }

    public String getMnc() {
        final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return null;
        }
        final String networkOperator = telephonyManager.getNetworkOperator();
        if (!TextUtils.isEmpty(networkOperator)) {
            // getNetworkOperator returns the three-digit MCC followed by the MNC, so dropping the
            // first three characters leaves the MNC; for example 12345 yields 45.
            return networkOperator.substring(3);
        }
        return null;
    }

    /**
     * Builds a bracketed, comma-separated list of the languages of every enabled input method
     * subtype, such as [en-US, de-DE], or [] when there are none.
     */
    public String getInputMethods() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        final List<InputMethodInfo> imis = imm.getEnabledInputMethodList();

        List<InputMethodSubtype> imis_sub;
        StringBuilder languageList = new StringBuilder();

        languageList.append("[");

        for (InputMethodInfo imi : imis) {
            // Passing true also includes subtypes the system selected implicitly for this input
            // method.
            imis_sub = imm.getEnabledInputMethodSubtypeList(imi, true);

            if (imis_sub.isEmpty()) continue;

            for (InputMethodSubtype subtype : imis_sub) {
                // On API 24 and up the language tag is preferred, with the legacy locale string as
                // the fallback; a subtype with neither is left out.
                if (Build.VERSION.SDK_INT >= 24 && !subtype.getLanguageTag().isEmpty()) {
                    languageList.append(subtype.getLanguageTag()).append(", ");
                } else if (!subtype.getLocale().isEmpty()) {
                    languageList.append(subtype.getLocale()).append(", ");
                }
            }

        }

        // Each entry adds a trailing separator, so the last one is trimmed; the length check stops
        // substring from failing when only the opening bracket is present.
        if (languageList.length()>=2 && languageList.substring(languageList.length() - 2, languageList.length()).equals(", ")) {
            languageList.delete(languageList.length() - 2, languageList.length());
        }

        languageList.append("]");
        return languageList.toString();
    }

    public String getNetworkType() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network, or one that is not connected, is reported as "-".
        if (activeNetworkInfo == null || (!activeNetworkInfo.isConnected())) return "-";

        // Only Wi-Fi and mobile are told apart; any other transport type gives "?", as does an
        // unlisted mobile subtype.
        switch (activeNetworkInfo.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "WIFI";
            case ConnectivityManager.TYPE_MOBILE: {
                switch (activeNetworkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        return "1xRTT";
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        return "CDMA";
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        return "EDGE";
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        return "EHRPD";
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        return "EVDO_0";
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        return "EVDO_A";
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        return "EVDO_B";
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        return "GPRS";
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        return "HSDPA";
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        return "HSPA";
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return "HSPAP";
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        return "HSUPA";
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return "IDEN";
                    case TelephonyManager.NETWORK_TYPE_GSM:
                        return "GSM";
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        return "UMTS";
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return "LTE";
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        return "SCDMA";
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                        return "IWLAN";
                    case 19:
                        return "LTE_CA";
                    default:
                        return "?";
                }
            }
            default:
                return "?";
        }
    }

    public String getTimeZoneName() {
        // Gives the long standard-time name of the default zone in the default locale, not a zone
        // ID, and it is not adjusted for daylight saving.
        return TimeZone.getDefault().getDisplayName();
    }

    public boolean isTwitterInstalled() {
        return ViewUtils.isAppVersionAtLeast(context, "com.twitter.android", 0);
    }

    /**
     * Returns a per-installation UUID string. On first call it writes a random UUID to APP_ID in
     * the files directory if that file is missing, then reads and caches it; any failure is
     * rethrown unchecked.
     */
    public String getAppId() {
        if (appId == null) {
            File installation = new File(context.getFilesDir(), "APP_ID");
            try {
                // The file outlives the process, so later runs read back the same id instead of
                // generating a new one.
                if (!installation.exists())
                    writeRandomUuid(installation);
                appId = readFileText(installation);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return appId;
    }

    private static String readFileText(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        // Reads the whole file into one buffer sized to its length and decodes it with the
        // platform default charset.
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes);
    }

    private static void writeRandomUuid(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        String id = UUID.randomUUID().toString();
        // Writes the 36-character canonical UUID text, replacing any existing content.
        out.write(id.getBytes());
        out.close();
    }


}
