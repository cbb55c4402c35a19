package com.dortatra.nc.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.fingerprint.FingerprintManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.dortatra.nc.Dart;
import com.dortatra.nc.MainActivity;
import com.dortatra.nc.Started;
import com.dortatra.nc.Toasts;
import com.dortatra.nc.reader.FileDisplayActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DeviceCallsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Dart dart;

    @Before
    public void launch() {
        Robolectric.buildActivity(MainActivity.class).setup();
        dart = new Dart();
        while (Started.next(i -> true) != null) ; // the start's own routes
    }

    private Object system(String type, String parameters) {
        return dart.call("hrd://system", type, parameters).value;
    }

    /**
     * Builds a resolve entry for a package and activity, used to make intent queries return chosen
     * apps.
     */
    private static ResolveInfo app(String pkg, String activity) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = activity;
        return info;
    }

    /**
     * Registers a package, so a check for that installed app finds it.
     */
    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void cacheSizeThenClearEmptiesIt() throws Exception {
        File file = new File(app.getCacheDir(), "img/a.png");
        file.getParentFile().mkdirs();
        // 2048 bytes in a subfolder of the cache dir are counted, and 2048 / 1024 shows as
        // "2.00KB". After clear the empty cache reads "0.0Byte", a different format from the KB
        // one.
        Files.write(file.toPath(), new byte[2048]);
        assertEquals("2.00KB", system("cache", ""));
        system("clear", "");
        assertFalse(file.exists());
        assertEquals("0.0Byte", system("cache", ""));
    }

    @Test
    public void exitSettingsAndBrowserStartTheirScreens() {
        // exit starts an ACTION_MAIN intent with CATEGORY_HOME.
        system("exit", "");
        Intent home = Started.next(Intent.ACTION_MAIN);
        assertEquals(true, home.hasCategory(Intent.CATEGORY_HOME));
        system("openSysSetting", "");
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, Started.next(i -> true).getAction());
        // An empty type with a browserUrl parameter opens that address through ACTION_VIEW.
        system("", "{\"browserUrl\":\"https://nc.example/help\"}");
        assertEquals(Uri.parse("https://nc.example/help"), Started.next(Intent.ACTION_VIEW).getData());
    }

    @Test
    public void gpsAndFingerprintReportTheDevice() {
        ShadowLocationManager location = shadowOf(app.getSystemService(LocationManager.class));
        // GPS reads as on when the network provider alone is enabled: both off gives false, and
        // network on gives true.
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        assertEquals(false, system("isOpenGPS", ""));
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        assertEquals(true, system("isOpenGPS", ""));
        // Fingerprint hardware reads as detected once both the system feature and the manager's
        // hardware flag are set, and not before.
        assertEquals(false, system("isHardwareDetected", ""));
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ((ShadowFingerprintManager) Shadow.extract(app.getSystemService(FingerprintManager.class))).setIsHardwareDetected(true);
        assertEquals(true, system("isHardwareDetected", ""));
    }

    @Test
    public void mapAppsListsTheInstalledOnesAndOpenNavigatesOnlyInThem() {
        // With no map package the list is the empty string, and with two installed it names both,
        // comma separated.
        assertEquals("", dart.call("hrd://map", "mapApps", "").value);
        install("com.autonavi.minimap");
        install("com.tencent.map");
        assertEquals("aMap,tencentMap", dart.call("hrd://map", "mapApps", "").value);
        String to = "{\"mapType\":\"%s\",\"lat\":\"39.9\",\"lon\":\"116.4\",\"address\":\"A B\"}";
        // Asking for a map type whose package is not installed starts nothing.
        dart.call("hrd://map", "open", String.format(to, "baiduMap"));
        assertNull(Started.next(i -> true));
        dart.call("hrd://map", "open", String.format(to, "aMap"));
        // The installed package gets a route-plan uri with dlat, dlon and the url-encoded address,
        // so "A B" becomes "A%20B".
        Intent nav = Started.next(i -> true);
        assertEquals("com.autonavi.minimap", nav.getPackage());
        assertEquals("amapuri://route/plan/?dlat=39.9&dlon=116.4&dname=A%20B&dev=0&t=0", nav.getDataString());
    }

    @Test
    public void callPhoneDialsOrTellsTheNumberIsMissing() {
        // A phoneNum opens the dialer with a tel: uri, while a missing number shows an alert
        // dialog instead.
        dart.call("hrd://callPhone", "", "{\"phoneNum\":\"10086\"}");
        assertEquals(Uri.parse("tel:10086"), Started.next(Intent.ACTION_DIAL).getData());
        dart.call("hrd://callPhone", "", "{}");
        assertEquals("电话号码为空", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void shareUrlOffersOnlyTheChatApps() {
        // The text to share travels under the "version" key of the call map.
        Map<String, Object> share = Map.of("url", "hrd://shareUrl", "type", "", "version", "https://nc.example/p");
        dart.call(share);
        // With nothing answering ACTION_SEND for text/plain, the call shows a toast that sharing
        // failed.
        assertEquals("分享失败，只支持分享到QQ、微信、钉钉", Toasts.latest());
        // Of three resolve entries, the chooser's EXTRA_INTENT targets only the ShareImgUI one
        // with the text as EXTRA_TEXT. The other package and the AddFavoriteUI entry are not
        // offered as initial intents.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), List.of(
                app("com.tencent.mm", "com.tencent.mm.ui.tools.AddFavoriteUI"), app("org.other", "Send"),
                app("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")));
        dart.call(share);
        Intent chooser = Started.next(Intent.ACTION_CHOOSER);
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", target.getComponent().getClassName());
        assertEquals("https://nc.example/p", target.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(0, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS, Parcelable.class).length);
    }

    @Test
    public void deviceAndNativeInfo() throws Exception {
        // setUserId runs first, and every value in the deviceInfo reply must then be text other
        // than "null".
        dart.call("hrd://setUserId", "", "{\"cellphone\":\"13800000000\"}");
        JSONObject info = new JSONObject((String) dart.call("hrd://deviceInfo", "", "").value);
        for (Iterator<String> keys = info.keys(); keys.hasNext(); ) {
            assertNotEquals("null", info.getString(keys.next()));
        }
        assertEquals("1.68.12", info.getString("version"));
        assertEquals("6812", info.getString("versionCode"));
        // nativeInfo answers only the version name, as a JSON object.
        assertEquals("{\"version\":\"1.68.12\"}", dart.call("hrd://nativeInfo", "", "").value);
    }

    @Test
    public void aliLoginIsFalseWithoutAlipayAndNoWhenSignInFails() {
        // Nothing resolves the uri the check uses, so the answer is "false". Once an app resolves
        // it, the sign-in that follows fails here and answers "no".
        assertEquals("false", dart.call("hrd://aliLogin", "auth", "").value);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), app("com.eg.android.AlipayGphone", "Auth"));
        assertEquals("no", dart.call("hrd://aliLogin", "auth", "").value);
    }

    /** The address the file screen's page loaded. */
    private static String shown(Intent intent) {
        // Builds the file screen from the started intent. The first child of its content view is a
        // LinearLayout, and that layout's second child is the WebView that loads the address.
        FileDisplayActivity screen = Robolectric.buildActivity(FileDisplayActivity.class, intent).setup().get();
        LinearLayout layout = (LinearLayout) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        return shadowOf((WebView) layout.getChildAt(1)).getLastLoadedUrl();
    }

    @Test
    public void previewShowsTheFileOrToastsAnEmptyAddress() {
        // fileUrl with fileName starts FileDisplayActivity, which loads the url unchanged. An
        // empty fileUrl starts nothing and shows a toast.
        dart.call("hrd://preview", "", "{\"fileUrl\":\"https://files.example/a.pdf\",\"fileName\":\"a.pdf\"}");
        assertEquals("https://files.example/a.pdf", shown(Started.next(FileDisplayActivity.class)));
        dart.call("hrd://preview", "", "{\"fileUrl\":\"\"}");
        assertNull(Started.next(FileDisplayActivity.class));
        assertEquals("文件地址错误", ShadowToast.getTextOfLatestToast());
    }
}
