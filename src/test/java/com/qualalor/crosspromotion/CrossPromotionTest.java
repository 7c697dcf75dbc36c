package com.qualalor.crosspromotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.EventManager;
import android.support.ItemOrderComparator;
import android.support.LanguageUtil;
import android.support.PromotionItem;
import android.support.PromotionLoader;
import android.support.PromotionPage;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.qualalor.crosspromotion.view.CrossPromotionActivity;
import com.qualalor.crosspromotion.view.WebActivity;
import com.qualalor.crosspromotion.view.WebViewActivity;
import com.squareup.picasso.PicassoProvider;
import com.unity3d.player.UnityPlayer;
import com.zenbevio.csharp.NativeManager;
import com.zenbevio.csharp.UnityUserPlayerActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import testutil.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class CrossPromotionTest {
    /**
     * The URL is kept so tearDown can restore it, because the array is static and shared by all
     * tests.
     */
    private final String hiddenUrl = LanguageUtil.encodedKeys[0];
    private LocalServer server;
    private Activity game;
    /**
     * Counted down on success and on failure alike, so open() waits for the request to end either
     * way.
     */
    private final CountDownLatch answered = new CountDownLatch(1);
    private boolean exited;

    @Before
    public void setUp() throws Exception {
        // Both singletons are reset so each test inits from scratch.
        CrossPromotion.instance = null;
        EventManager.instance = null;
        server = new LocalServer(0);
        // Sends the list request to this test's local server.
        LanguageUtil.encodedKeys[0] = server.url("/apps");
        game = Robolectric.buildActivity(Activity.class).setup().get();
        Robolectric.buildContentProvider(PicassoProvider.class).create(); // the manifest's, as Android starts it
    }

    @After
    public void tearDown() {
        server.close();
        // Restored so later tests see the original value.
        LanguageUtil.encodedKeys[0] = hiddenUrl;
    }

    private final CrossPromotionListener listener = new CrossPromotionListener() {
        public void requestDataSuccess() { answered.countDown(); }
        public void requestDataFailure(int statusCode) { answered.countDown(); }
        public void didClickExit() { exited = true; }
    };

    /** init and start as the game's start does, wait for the answer, then open the screen. */
    private CrossPromotionActivity open(String lan, String exit) throws Exception {
        CrossPromotion.getInstance().init(game, listener);
        CrossPromotion.getInstance().start(game);
        // Waits up to 20 seconds for the list request to end.
        assertTrue(answered.await(20, TimeUnit.SECONDS));
        CrossPromotion.getInstance().show(game, lan, exit);
        // show only records the started intent here, so the screen is built from it by hand.
        Intent intent = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(CrossPromotionActivity.class, intent).setup().get();
    }

    /** Ten apps under the key parseConfig really reads: app 3 is installed, app 7 is a web item. */
    private void serveApps() throws Exception {
        JSONArray apps = new JSONArray();
        for (int i = 0; i < 10; i++) {
            apps.put(new JSONObject().put("packageName", "test.app" + i).put("order", i)
                    .put("iconUrl", server.url("/icon" + i)).put("downloadUrl", "https://127.0.0.1/app" + i)
                    .put("canHide", false).put("appLocalNames", new JSONObject().put("en", "App " + i))
                    .put("device", i == 7 ? "web" : "android").put("isTheme", false).put("promotionVer", 1)
                    .put("promotionTime", 7).put("promotionType", 0));
        }
        apps.getJSONObject(1).getJSONObject("appLocalNames").put("fr", "Appli 1");
        server.body = new JSONObject().put("result", new JSONObject().put("", apps)).toString();
        PackageInfo info = new PackageInfo();
        info.packageName = "test.app3";
        // Installing test.app3 with a launcher activity marks it installed and lets it be opened.
        shadowOf(game.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName("test.app3", "test.app3.Main");
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    private static View cell(GridView grid, int position) {
        // Idling lets the grid lay out its cells before a child is read.
        shadowOf(Looper.getMainLooper()).idle();
        return grid.getChildAt(position);
    }

    @Test
    public void showsPagesOfAppsAndOpensThem() throws Exception {
        serveApps();
        CrossPromotionActivity screen = open("fr", "false");
        assertEquals("POST /apps ", server.requests.get(0));
        // Ten apps at nine per page make two pages, with one dot each.
        assertEquals(2, screen.pointContainer.getChildCount());
        assertEquals(View.GONE, screen.findViewById(R.id.exit_container).getVisibility());
        GridView first = ((PromotionPage) screen.pages.get(0)).gridView;
        GridView last = ((PromotionPage) screen.pages.get(1)).gridView;
        assertEquals(9, first.getAdapter().getCount());
        assertEquals(1, last.getAdapter().getCount());
        // The installed app moves to the front, which leaves test.app9 alone on page two.
        assertEquals("test.app9", ((PromotionItem) last.getAdapter().getItem(0)).packageName);

        // The installed app sorts first and opens; names follow the language, else English.
        View installed = cell(first, 0);
        assertEquals("App 3", ((TextView) installed.findViewById(R.id.app_text_name)).getText());
        // The order is app 3, then apps 0 and 1, so position 2 is app 1, the only app with a
        // French name.
        assertEquals("Appli 1", ((TextView) cell(first, 2).findViewById(R.id.app_text_name)).getText());
        assertEquals(View.GONE, installed.findViewById(R.id.image_download).getVisibility());
        installed.findViewById(R.id.app_image_icon).performClick();
        assertEquals("test.app3", shadowOf(game).getNextStartedActivity().getComponent().getPackageName());

        // Position 7 is still app 7, since only app 3 moved ahead of it.
        View web = cell(first, 7);
        assertEquals("App 7", ((TextView) web.findViewById(R.id.app_text_name)).getText());
        web.findViewById(R.id.app_image_icon).performClick();
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        WebViewActivity webScreen = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        WebView view = webScreen.findViewById(R.id.webView);
        assertEquals("https://127.0.0.1/app7", shadowOf(view).getLastLoadedUrl());

        // Reloaded with one page, the pager can still drop its old second page.
        View second = ((PromotionPage) screen.pages.get(1)).rootView;
        // Dropping the tenth item leaves nine, which fit on one page.
        CrossPromotion.getInstance().getAppInfoList().subList(9, 10).clear();
        new PromotionLoader(screen, screen).run();
        // destroyItem for position 1 must still work after the pages shrank to one.
        screen.viewPager.getAdapter().destroyItem(screen.viewPager, 1, second);
        assertEquals(1, screen.pages.size());
    }

    private static String toGame(String method, String params) {
        // The game gets the parameters inside Lua long brackets, so quotes in them need no
        // escaping.
        return "SDKMessenger.CallLuaMsg(SDKManager:" + method + "([==[" + params + "]==]))";
    }

    /** The game's NativeManager.setNativeCall; waits until the game hears how the list request ended. */
    private UnityUserPlayerActivity startFromTheGame(String ended) throws Exception {
        // sentMessages is static; clearing it keeps earlier tests' messages from ending the wait.
        UnityPlayer.sentMessages.clear();
        UnityUserPlayerActivity app = Robolectric.buildActivity(UnityUserPlayerActivity.class).setup().get();
        NativeManager.setNativeCall();
        shadowOf(Looper.getMainLooper()).idle();
        // Polls every 50 ms for at most 100 tries, about five seconds.
        for (int i = 0; i < 100 && !UnityPlayer.sentMessages.contains(ended); i++) {
            Thread.sleep(50);
        }
        assertTrue(UnityPlayer.sentMessages.toString(), UnityPlayer.sentMessages.contains(ended));
        return app;
    }

    @Test
    public void theGamesNativeCallInitsAndStartsTheModule() throws Exception {
        serveApps();
        UnityUserPlayerActivity app = startFromTheGame(toGame("requestDataSuccess", ""));
        assertEquals("POST /apps ", server.requests.get(0));
        NativeManager.openCrossPromotion("en", "true");
        shadowOf(Looper.getMainLooper()).idle();
        Intent exitScreen = shadowOf(app).getNextStartedActivity();
        assertEquals(CrossPromotionActivity.class.getName(), exitScreen.getComponent().getClassName());
        // Quitting on the exit screen tells the game, which then quits.
        Robolectric.buildActivity(CrossPromotionActivity.class, exitScreen).setup().get()
                .findViewById(R.id.btn_quit).performClick();
        assertTrue(UnityPlayer.sentMessages.contains(toGame("didClickExit", "")));
    }

    @Test
    public void theGameHearsAFailedListRequestWithItsStatus() throws Exception {
        // The 500 answer must reach the game as the failure's status code.
        server.status = 500;
        startFromTheGame(toGame("requestDataFailure", "500"));
    }

    @Test
    public void exitModeQuitsAndReportsIt() throws Exception {
        serveApps();
        CrossPromotionActivity screen = open("en", "true");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.exit_container).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_close).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_cancel).getVisibility());
        screen.findViewById(R.id.btn_quit).performClick();
        assertTrue(screen.isFinishing());
        assertTrue(exited);
    }

    @Test
    public void serverDownShowsTheFailureToast() throws Exception {
        // Closing the server first makes the list request fail.
        server.close();
        open("en", "false");
        // Polls every 50 ms for up to 200 tries, idling each time so the toast posted to the main
        // looper appears.
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("request data failure", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webActivityClosesOnCloseAndHandsMarketLinksOn() {
        Intent html = new Intent(game, WebActivity.class).putExtra("URL", "<a href='close:'>x</a>");
        WebActivity closing = Robolectric.buildActivity(WebActivity.class, html).setup().get();
        // A close: link finishes the screen.
        shadowOf(closing.webView).getWebViewClient().shouldOverrideUrlLoading(closing.webView, "close:");
        assertTrue(closing.isFinishing());

        WebActivity store = Robolectric.buildActivity(WebActivity.class, html).setup().get();
        String market = "market://details?id=test.app1";
        shadowOf(store.webView).getWebViewClient().shouldOverrideUrlLoading(store.webView, market);
        Intent sent = shadowOf(store).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals(market, sent.getDataString());
        // After handing the market link on, the screen finishes.
        assertTrue(store.isFinishing());

        // Without an app-store app the screen closes all the same.
        shadowOf(game.getApplication()).checkActivities(true);
        WebActivity noStore = Robolectric.buildActivity(WebActivity.class, html).setup().get();
        shadowOf(noStore.webView).getWebViewClient().shouldOverrideUrlLoading(noStore.webView, market);
        assertTrue(noStore.isFinishing());
    }

    @Test
    public void ordersInstalledByClicksThenOrder() {
        // Installed items come first, ordered by more clicks, with ties broken by order: d (4
        // clicks), then e and c (1 click, orders 0 and 5), then b and a by order.
        PromotionItem a = item(3, false, 0), b = item(1, false, 0), c = item(5, true, 1),
                d = item(2, true, 4), e = item(0, true, 1);
        List<PromotionItem> items = new ArrayList<>(Arrays.asList(a, b, c, d, e));
        items.sort(new ItemOrderComparator(null));
        assertEquals(Arrays.asList(d, e, c, b, a), items);
    }

    private static PromotionItem item(int order, boolean installed, int clicks) {
        PromotionItem item = new PromotionItem(order, null, null, "p" + order, null, false);
        item.installed = installed;
        item.clickCount = clicks;
        return item;
    }
}
