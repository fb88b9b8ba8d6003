/*
 * Base game activity that forwards each lifecycle callback to the shared ActivityService, always
 * after calling the framework's own handler. It also gives the game small helpers: copying to the
 * clipboard, hiding the splash and starting the SDK. Subclasses must implement onGameReady. The
 * root view is an empty FrameLayout set in onCreate, and the splash is set up later, in
 * onPostCreate.
 */
package h6;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import core.MainThreadPoster;
import y2.SdkInitializer;

/**
 * The game's activity: the Unity view under the app's overlay (splash image, ad containers), with
 * the activity's lifecycle handed to ActivityService.
 */
public abstract class BaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty FrameLayout is the root here; nothing else is added until the splash setup in
        // onPostCreate.
        setContentView(new FrameLayout(this));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after onCreate has finished, subclass overrides included, so the
        // splash setup sees the finished view tree.
        MainThreadPoster.getActivityService().setupSplashView();
    }

    @Override
    protected void onStart() {
        // Each callback calls super first, as Android requires, and only then tells the service.
        super.onStart();
        MainThreadPoster.getActivityService().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MainThreadPoster.getActivityService().handleResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MainThreadPoster.getActivityService().handlePause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        MainThreadPoster.getActivityService().handleStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainThreadPoster.getActivityService().handleDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MainThreadPoster.getActivityService().handleNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of activities started from here reach the service only through this forward.
        MainThreadPoster.getActivityService().handleActivityResult(requestCode, resultCode, data);
    }

    /** Called once the game has loaded. */
    public abstract void onGameReady();

    /**
     * Replaces the clipboard's primary clip with plain text labelled "text".
     */
    public void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /** Takes the splash logo off the game. */
    public void hideLogo() {
        // This may be called from a non-UI thread, and views may only be changed on the UI thread,
        // so the change is posted there.
        runOnUiThread(() -> MainThreadPoster.getActivityService().setSplashVisible(false));
    }

    public void initSdk() {
        // Passes this activity to the shared SdkInitializer.
        SdkInitializer.getInstance().Init(this);
    }
}
