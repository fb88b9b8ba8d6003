/*
 * Decides when and which local notification to post, then posts it. createActivitionNotification
 * checks two time limits and the time since the last app launch, read through GamePrefs, and picks
 * a NotificationDataBean from the matching group in NotificationStore. It then either posts at
 * once through publicNotification, or first has getShowGameData pick a game on a worker thread and
 * hand it to the main-thread handler. publicNotification resolves a bitmap from a bundled
 * drawable, an asset or a Glide download; publicNotifi builds the RemoteViews and the builder, and
 * parsePendingIntent builds the tap target. The static context, the chosen bean and the bitmap are
 * shared fields, so SetContext or CheckContext must run before any post.
 */
package com.melvirex.lenovo.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.Glide;
import com.melvirex.lenovo.data.GamePrefs;
import com.melvirex.lenovo.data.GameGroup;
import com.melvirex.lenovo.data.GameInfo;
import com.melvirex.lenovo.thread.NotImmediateWorkerPool;
import com.melvirex.lenovo.thread.Worker;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.List;

import util.LogUtil;

import com.zentabex.io.snake.zone.slinky.game.R;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import store.GameGroupStore;
import store.NotificationStore;
import store.NotifiedGameStore;
import store.ShownGameStore;

/**
 * The private constructor leaves INSTANCE from the holder as the only instance. All posting starts
 * from createActivitionNotification or createActivitionNotification2.
 */
public class ActivitionNotification {


    private static final String TAG = "ActivitionNotification";
    /**
     * Every builder below posts to this id, and createNotificationChannel registers it on API 26
     * and later.
     */
    private static final String CHANNEL_ID = "GameHall_Notification";

    /**
     * getMainIntent, the handler and the asset lookup read this static context instead of the
     * context they were passed, so it must be set before any notification is built.
     */
    private static Context mContext = null;

    public static Context GetContext() {
        return mContext;
    }

    /**
     * Also hands the context to GamePrefs, which every counter and timestamp below goes through. A
     * later call replaces the stored context.
     */
    public static void SetContext(Context context) {
        ActivitionNotification.mContext = context;
        GamePrefs.SetContext(context);
    }

    /**
     * Runs on every publicNotification call, so the channel exists before notify is called;
     * registering an existing channel id again is allowed and does not throw.
     */
    private void createNotificationChannel(Context context ) {
        // Notification channels exist only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string.channel_name);
            String description =  context.getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            // VISIBILITY_SECRET keeps this channel's notifications off the secure lock screen.
            channel.setLockscreenVisibility(NotificationCompat.VISIBILITY_SECRET);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);

            int highImportance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel highChannel = new NotificationChannel(CHANNEL_ID, name, highImportance);
            channel.setLockscreenVisibility(NotificationCompat.VISIBILITY_SECRET);
            notificationManager.createNotificationChannel(highChannel);
        }
    }

    private ActivitionNotification() {
    }
    /**
     * 获取实例 ,单例模式
     */
    public static ActivitionNotification getInstance() {
        // The JVM creates INSTANCE when InstanceHolder is first loaded, which is on the first call
        // here, and class initialization runs only once even when calls happen concurrently.
        return ActivitionNotification.InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final ActivitionNotification INSTANCE = new ActivitionNotification();
    }


    /**
     * Bean picked by the latest createActivitionNotification or createActivitionNotification2
     * call. The handler reads this field when its message arrives, so a newer call in between
     * changes which bean gets posted for the chosen game.
     */
    private NotificationDataBean notificationDataBean = null;

    /**
     * Last bitmap chosen for a notification. publicNotification and the Glide callbacks overwrite
     * it on each post, and publicNotifi receives it as an argument.
     */
    private Bitmap myBitmap ;

    /**
     * Three bundled pictures for the no-game path: the unlaunch counter modulo the length (3)
     * picks one, and index 0 is the fallback when a game image cannot be found or loaded.
     */
    private int[] notifiBigIconRes = {R.drawable.notification_big_1, R.drawable.ic_noti_r1, R.drawable.ic_noti_r2};

    /**
     * Serves as both the notify id and the PendingIntent request code and is never changed, so
     * each post replaces the notification shown before.
     */
    private int notificationId   = 1;
    /**
     * Message code that getShowGameData sends and the handler checks; the handler does nothing for
     * any other code.
     */
    private static final int EVENT_MSG_SEND_NOTIFI = 80000;


    /**
     * Parses a gamehall URI built from the package name; if parsing throws, it falls back to a
     * launcher intent limited to this package. Both forms carry source=notification and NEW_TASK
     * plus CLEAR_TOP, since a PendingIntent activity starts outside any existing activity.
     * mContext must be set first, otherwise getPackageName throws NullPointerException.
     */
    private Intent getMainIntent() {
        Intent intent = null;
        String pkg = mContext.getPackageName();

        try {
            intent  = Intent.parseUri("gamehall://"+pkg+".center",Intent.URI_INTENT_SCHEME);
            intent.putExtra("source", "notification");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } catch (URISyntaxException e) {
            intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.putExtra("source", "notification");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setPackage(pkg);
        }

        return intent;
    }

    /**
     * Builds and posts the notification from an already chosen bitmap. With no game it advances
     * the unlaunch counter and picks the big-picture or left-text layout, posting synchronously.
     * With a game it blurs the bitmap through Glide and posts from the callback, so that post
     * happens later. The bean's event bundle must already be set, because each branch writes
     * style, contentID and pictureID into it for parsePendingIntent.
     */
    private void publicNotifi(final Context context,Bitmap bitmap, final NotificationDataBean notificationDataBean,
                              final GameInfo gameInfo ){
        LogUtil.log("nf_common_push_lib","publicNotifi....notificationDataBean="+notificationDataBean);
        String title = notificationDataBean.getNotiTitle();
        SpannableString spannableStringTitle = null;
        // Replaces every -XXX- with the game title but bolds only the first one, using the index
        // found before replacing. Example: "Play -XXX- now" with title "Snake" becomes "Play Snake
        // now", and the span covers indices 5 to 10. Without a game the placeholder stays and no
        // span is made.
        if(title.contains("-XXX-")&&gameInfo!=null){
            int startIndex = title.indexOf("-XXX-");
            title = title.replace("-XXX-",gameInfo.getGameTitle());
            spannableStringTitle = new SpannableString(title);
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            int endIndex = startIndex +gameInfo.getGameTitle().length();
            spannableStringTitle.setSpan(styleSpan,startIndex,endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            LogUtil.log("nf_common_push_lib","createActivitionNotification....notificationDataBean.title"+ title);
        }
        SpannableString spannableStringContent = null;
        String notiContent = notificationDataBean.getNotiContent();
        // Same substitution for the content. spannableStringContent stays null when there is no
        // placeholder or no game, and the raw content is shown instead.
        if(notificationDataBean.getNotiContent().contains("-XXX-")&&gameInfo!=null){
            int startIndex = notiContent.indexOf("-XXX-");
            notiContent = notiContent.replace("-XXX-",gameInfo.getGameTitle());
            spannableStringContent = new SpannableString(notiContent);
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            int endIndex = startIndex +gameInfo.getGameTitle().length();
            spannableStringContent.setSpan(styleSpan,startIndex,endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            LogUtil.logWithTag("nf_common_push_lib", "NotificationTest", "contentBold->" + spannableStringContent);
        }
        // Final copies so the Glide callback below can still read them after this method has
        // returned.
        final String tempTitle = title;
        final SpannableString spannableStringTitle1 = spannableStringTitle;
        final SpannableString spannableStringContent1 = spannableStringContent;
        LogUtil.log("nf_common_push_lib","publicNotifi....notificationDataBean1111="+notificationDataBean);
        // Collapsed layout holding only the content text. It is set as the custom content view on
        // API 31 and later in the no-game branches; the game branch does not use it.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notification_unlaunch_gohome_bigpicture_small);
        views.setTextViewText(R.id.content, spannableStringContent ==null?notificationDataBean.getNotiContent():spannableStringContent);
        if(gameInfo == null){
            // Count of unlaunch notifications so far. publicNotification reads it before this
            // method increments it, so both see the same value and the bitmap it decoded matches
            // the layout chosen below.
            int tempcount = GamePrefs.getInt(GamePrefs.LAST_PUBLIC_NOTIFICATION_UNLAUNCH_COUNT, 0);
            //发送未激活通知
            int prefNotiUnlaunchCount =  tempcount%notifiBigIconRes.length;
            //计数+1
            int putInt = tempcount+1;
            GamePrefs.putInt(GamePrefs.LAST_PUBLIC_NOTIFICATION_UNLAUNCH_COUNT, putInt);


            LogUtil.log("nf_common_push_lib","prefNotiUnlaunchCount->tempcount="+tempcount+" prefNotiUnlaunchCount="+prefNotiUnlaunchCount+" putInt="+putInt+" notifiBigIconRes.length="+notifiBigIconRes.length);

            LogUtil.log("nf_common_push_lib","notificationDataBean->"+notificationDataBean);

            // Stores the pre-increment count as the unlaunch group's last index, because
            // getNotificationDataBean skips its own write for UNLAUNCH. Example: storing 4 makes
            // the next UNLAUNCH lookup pick entry 5, or wrap to entry 0 if the group has five or
            // fewer entries.
            GamePrefs.putInt(GamePrefs.LAST_PUBLIC_NOTIFICATION_ID + NotificationGroupData.UNLAUNCH,tempcount);

            final NotificationCompat.Builder builder;
            // Index 0 or 1 gets the big-picture layout and 2 gets left text, so two of every three
            // posts are big pictures. Example: count 7 gives 7 % 3 = 1, a big picture with
            // pictureID 2; count 8 gives 2, left text with pictureID 3.
            if(prefNotiUnlaunchCount<2){
                LogUtil.logWithTag("nf_common_push_lib", "NotificationTest->", "发送未激活大图通知");
                //发送未激活大图通知
                final Bundle  eventBundle= notificationDataBean.getEventBundle();
                eventBundle.putString("style", "2");
                eventBundle.putString("contentID", "" + notificationDataBean.getNotiSign());
                eventBundle.putString("pictureID", "" + (prefNotiUnlaunchCount+1));
                PendingIntent intent = parsePendingIntent(context, notificationDataBean, gameInfo, eventBundle);
                RemoteViews bigView = new RemoteViews(context.getPackageName(), R.layout.notification_unlaunch_gohome_bigpicture);
                bigView.setImageViewBitmap(R.id.big_picture, bitmap);
                bigView.setTextViewText(R.id.content, notificationDataBean.getNotiContent());
                // On API 31 and later the system draws its own header around custom notification
                // views, so the layout's own icon and title views are hidden.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    bigView.setViewVisibility(R.id.big_app_icon, View.INVISIBLE);
                    bigView.setViewVisibility(R.id.big_title, View.INVISIBLE);
                }

                // Below API 31 the big layout is also the collapsed content; on API 31 and later,
                // views is additionally set as the custom content view.
                builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                        .setContent(bigView)
                        .setCustomBigContentView(bigView)
                        .setSmallIcon(R.drawable.ic_stat_ic_notification)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setContentIntent(intent)
                        .setAutoCancel(true);
                if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.S) {
                    builder.setCustomContentView(views);
                }
            }else{
                LogUtil.logWithTag("nf_common_push_lib", "NotificationTest->", "发送未激活左文右图通知" + spannableStringTitle + "--" + title + "--" + notificationDataBean);
                //发送未激活左文右图通知
                final Bundle  eventBundle= notificationDataBean.getEventBundle();
                // Style 0 marks the left-text layout. gameInfo is null in this branch, so no title
                // span exists and the plain title is shown.
                eventBundle.putString("style", "0");
                eventBundle.putString("contentID", "" + notificationDataBean.getNotiSign());
                eventBundle.putString("pictureID", "" + (prefNotiUnlaunchCount+1));
                PendingIntent intent = parsePendingIntent(context, notificationDataBean, gameInfo, eventBundle);
                RemoteViews bigView = new RemoteViews(context.getPackageName(), R.layout.notification_unlaunch_gohome_lefttext);
                bigView.setTextViewText(R.id.content, spannableStringTitle ==null?title:spannableStringTitle);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    bigView.setViewVisibility(R.id.big_app_icon, View.INVISIBLE);
                    bigView.setViewVisibility(R.id.big_title, View.INVISIBLE);
                }

                builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                        .setContent(bigView)
                        .setCustomBigContentView(bigView)
                        .setSmallIcon(R.drawable.ic_stat_ic_notification)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setContentIntent(intent)
                        .setAutoCancel(true);
                if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.S) {
                    builder.setCustomContentView(views);
                }
            }



            NotificationManagerCompat notificationManager =
                    NotificationManagerCompat.from(context);
            notificationManager.notify(notificationId, builder.build());
        }else{
            // Glide applies BlurTransformation to the bitmap, and the notification is built and
            // posted only in onResourceReady. onLoadFailed is not overridden, so a failed load
            // posts nothing.
            LogUtil.logWithTag("nf_common_push_lib","NotificationTest->","发送进入游戏左文右图通知"+spannableStringTitle+"--"+ title+"--"+notificationDataBean+"---"+spannableStringTitle1+"---"+ spannableStringContent1);
            //发送进入游戏左文右图通知

            Glide.with(context)
                    .load(bitmap)
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(context, 5,5)))
                    .into(new CustomTarget<Drawable>(){

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }

                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {

                    // Style 1 marks this game layout. contentID and pictureID are fixed at 0 here,
                    // while the no-game branches use the bean's sign and the picture index.
                    final Bundle  eventBundle= notificationDataBean.getEventBundle();
                    eventBundle.putString("style", "1");
                    eventBundle.putString("contentID", "0");
                    eventBundle.putString("pictureID", "0");

                    final PendingIntent intent = parsePendingIntent(context, notificationDataBean,gameInfo,eventBundle);
                    RemoteViews bigView = new RemoteViews(context.getPackageName(), R.layout.notification_unlaunch_gogame_bigpicture);
                    // The cast expects Glide to deliver a BitmapDrawable; any other Drawable type
                    // throws ClassCastException.
                    bigView.setImageViewBitmap(R.id.big_picture, ((BitmapDrawable) resource).getBitmap());
                    bigView.setTextViewText(R.id.content, spannableStringContent1 == null ? notificationDataBean.getNotiContent() : spannableStringContent1);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        bigView.setViewVisibility(R.id.big_app_icon, View.INVISIBLE);
                        bigView.setViewVisibility(R.id.big_title, View.INVISIBLE);
                    }
                    NotificationCompat.Builder builder;
                    // Unlike the no-game branches, this sets a standard title and text for the
                    // collapsed view and uses the custom layout only when expanded.
                    builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                            .setContentTitle(spannableStringTitle1 == null ? tempTitle : spannableStringTitle1)
                            .setContentText(spannableStringContent1 == null ? notificationDataBean.getNotiContent() : spannableStringContent1)
                            .setCustomBigContentView(bigView)
                            .setSmallIcon(R.drawable.ic_stat_ic_notification)
                            .setPriority(NotificationCompat.PRIORITY_HIGH)
                            .setContentIntent(intent)
                            .setAutoCancel(true);


                    NotificationManagerCompat notificationManager =
                            NotificationManagerCompat.from(context);
                    notificationManager.notify(notificationId, builder.build());
                }
            });
        }

    }

    /**
     * Runs on NotImmediateWorkerPool. It loads the game groups first if GameGroupStore holds none,
     * then picks the first game in group order that is in neither ShownGameStore nor
     * NotifiedGameStore. That game goes into NotifiedGameStore before the message is sent, so it
     * is not picked again. If every game is excluded, no message is sent and nothing is posted.
     */
    private  void getShowGameData(final Context context){
        NotImmediateWorkerPool.getInstance().execute(new Worker() {
            @Override
            protected void runTask() {
                LogUtil.log("nf_common_push_lib","createActivitionNotification....getShowGameData="+"");
                if(GameGroupStore.getGroups().size()<=0){
                    GameGroupStore.load(context.getApplicationContext());
                }
                List<GameGroup> groups = GameGroupStore.getGroups();
                List<GameInfo> shownGames = ShownGameStore.getGames();
                List<GameInfo>   notifiedGames = NotifiedGameStore.getGames();
                boolean found = false;
                for (GameGroup gameGroup : groups) {
                    List<GameInfo> gameInfoList = gameGroup.getGames();
                    for (GameInfo gameInfo :gameInfoList) {
                        if(shownGames.contains(gameInfo))continue;
                        if(notifiedGames.contains(gameInfo))continue;
                        NotifiedGameStore.add(gameInfo);
                        // The notification is built on the main thread by mHandler, which passes
                        // this game to publicNotification.
                        Message msg = mHandler.obtainMessage(EVENT_MSG_SEND_NOTIFI);
                        msg.obj=gameInfo;
                        mHandler.sendMessage(msg);
                        found = true;
                        // The inner break leaves the game loop and found ends the group loop, so
                        // each call picks at most one game.
                        break;
                    }
                    if(found)  break;
                }
            }
        });

    }

    /**
     * Picks the intent by the bean's click type. LAUNCH_MAIN, any other type, and LAUNCH_GAME
     * without a game all use getMainIntent. LAUNCH_GAME with a game keeps the parsed URI intent
     * only when queryIntentActivities finds at least one activity; an empty result, a null parse
     * or a URISyntaxException falls back to getMainIntent. The extras come from eventBundle: scene
     * from createActivitionNotification, and the other three from publicNotifi.
     */
    private PendingIntent parsePendingIntent(Context context, NotificationDataBean notificationDataBean, GameInfo gameInfo, Bundle  eventBundle) {
        Intent intent = null;
        PendingIntent pendingIntent ;

        if(notificationDataBean.getNoticlickT() == NotificationDataBean.LAUNCH_MAIN){ //进游戏中心
            intent = getMainIntent();
        }else if(gameInfo!=null&&notificationDataBean.getNoticlickT() == NotificationDataBean.LAUNCH_GAME){

            try {
                final Intent uri = Intent.parseUri("",Intent.URI_INTENT_SCHEME) ;
                LogUtil.log("nf_common_push_lib","startActivityWithUrl intent....:"+(uri==null));
                PackageManager pm = context.getPackageManager();
                if(uri != null) {
                    intent = uri;
                    LogUtil.log("nf_common_push_lib","startActivityWithUrl intent....:"+intent);

                    List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
                    LogUtil.log("nf_common_push_lib","startActivityWithUrl uri:  ri size:"+infos.size());
                    if (!infos.isEmpty()) {
                        LogUtil.log("nf_common_push_lib","startActivityWithUrl gameDataBean....:"+gameInfo);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |  Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }else{
                        intent = getMainIntent();
                    }
                }else{
                    intent = getMainIntent();
                }
                LogUtil.log("nf_common_push_lib","parsePendingIntent..resolveinfo=.."+intent);

            } catch (URISyntaxException e) {
                intent = getMainIntent();
            }
        }else{
            intent = getMainIntent();
        }

        // Bundle.getString returns null for a missing key, and putExtra then stores a null extra
        // instead of failing.
        intent.putExtra("scene", eventBundle.getString("scene"));
        intent.putExtra("style", eventBundle.getString("style"));
        intent.putExtra("contentID", eventBundle.getString("contentID"));
        intent.putExtra("pictureID", eventBundle.getString("pictureID"));

        LogUtil.log("nf_common_push_lib","intent...."+intent);
        LogUtil.log("nf_common_push_lib","getintent....gameDataBean="+gameInfo);




        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            LogUtil.log("nf_common_push_lib","intent....111111"+intent);

            // API 31+ requires an explicit mutability flag. The request code is always
            // notificationId (1), so each new PendingIntent reuses the same slot, and
            // FLAG_UPDATE_CURRENT replaces the extras of the existing one.
            pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            // Below API 31 no mutability flag is required, so only FLAG_UPDATE_CURRENT is passed.
            pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return pendingIntent;
    }

    /**
     * Bound to the main looper, so a game found on the worker thread in getShowGameData is posted
     * from the main thread. Messages without a GameInfo are dropped. The notificationDataBean
     * field is read when the message is handled, not when it was sent. Returning false lets
     * Handler's own handleMessage run as well, which does nothing because Handler is not
     * subclassed.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(),new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if(msg.what == EVENT_MSG_SEND_NOTIFI){
                GameInfo gameInfo = (GameInfo) msg.obj;
                if(gameInfo==null)return false;
                publicNotification(mContext.getApplicationContext(),notificationDataBean,gameInfo);
            }

            return false;
        }
    });
    /**
     * Registers the channel, then resolves a bitmap and hands it to publicNotifi. Without a game
     * it decodes the bundled picture at the counter modulo 3. With a game it tries the asset
     * images/<title>.webp, then the icon URL through Glide, then bundled picture 0. Only the Glide
     * path posts later, from its callback.
     */
    private void publicNotification(  final Context context,final NotificationDataBean notificationDataBean,  final GameInfo gameInfo) {

        createNotificationChannel(context);

        if (gameInfo == null) {

            int tempcount = GamePrefs.getInt(GamePrefs.LAST_PUBLIC_NOTIFICATION_UNLAUNCH_COUNT, 0);
            //发送未激活通知
            int prefNotiUnlaunchCount =  tempcount%notifiBigIconRes.length;
            LogUtil.log("nf_common_push_lib","publicNotification->tempCount="+tempcount+" prefNotiUnlaunchCount="+prefNotiUnlaunchCount);

            Resources res = context.getResources();
            myBitmap = BitmapFactory.decodeResource(res, notifiBigIconRes[prefNotiUnlaunchCount]);
            publicNotifi(context, myBitmap, notificationDataBean,gameInfo);
        }else{

            final String imageUrl = gameInfo.getGameIconUrl();
            LogUtil.log("nf_common_push_lib","news.getBookName()="+gameInfo.getGameTitle());
            LogUtil.log("nf_common_push_lib","imageUrl="+imageUrl);
            AssetManager assets = mContext.getAssets();
            InputStream inputStream =null;
            try {
                // A missing asset leaves inputStream null; BitmapFactory.decodeStream then returns
                // null, which sends the code into the URL or fallback branches below.
                inputStream = assets.open("images/"+gameInfo.getGameTitle() + ".webp");
            } catch (IOException e) {
                LogUtil.log("nf_common_push_lib","publicNotification: "+e);
            }

            myBitmap = BitmapFactory.decodeStream(inputStream);
            // The stream is closed only after decoding has read it.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LogUtil.log("nf_common_push_lib","publicNotification: "+e);
                }
            }
            // Example: no asset and a URL loads from the URL; no asset and an empty URL uses
            // bundled picture 0; a decoded asset is posted straight away.
            if(myBitmap==null&&!TextUtils.isEmpty(imageUrl)){

                LogUtil.log("nf_common_push_lib","get image from service="+imageUrl);
                try {
                    Glide.with(context)
                            .load(imageUrl)
                            .into(new CustomTarget<Drawable>() {

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {
                                }

                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    LogUtil.log("nf_common_push_lib","onResourceReady="+imageUrl);
                                    BitmapDrawable mBitmapDrawable = (BitmapDrawable) resource;
                                    myBitmap = mBitmapDrawable.getBitmap();
                                    publicNotifi(context, myBitmap, notificationDataBean,gameInfo);
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    LogUtil.log("nf_common_push_lib","onLoadFailed="+imageUrl);
                                    myBitmap = BitmapFactory.decodeResource(context.getResources(), notifiBigIconRes[0]);
                                    publicNotifi(context, myBitmap, notificationDataBean,gameInfo);

                                }
                            });
                }catch (Exception e){
                    // Any exception thrown while starting the Glide load falls back to bundled
                    // picture 0, which is posted at once.
                    myBitmap = BitmapFactory.decodeResource(context.getResources(), notifiBigIconRes[0]);
                    publicNotifi(context, myBitmap, notificationDataBean,gameInfo);
                }

            } else  if(myBitmap==null){
                myBitmap = BitmapFactory.decodeResource(context.getResources(), notifiBigIconRes[0]);
                publicNotifi(context, myBitmap, notificationDataBean,gameInfo);
            }else{
                publicNotifi(context, myBitmap, notificationDataBean,gameInfo);
            }
        }

    }


    /**
     * Sets the context only when none is stored, so the first context passed in stays in use.
     */
    public void CheckContext(Context context){
        if(GetContext()==null){
            SetContext(context);
        }
    }

    /**
     * Checks the limits in order: at least 2 hours (7,200,000 ms) since the last posted
     * notification, then a bucket chosen by the time since the last launch. No stored launch time
     * gives UNLAUNCH with scene 0. 12 to 20 seconds, or 12 to 24 hours, gives BEYOND_12 with scene
     * 1. 24 to 48 hours gives BEYOND_24 with scene 2. 48 hours or more gives BEYOND_48 with scene
     * 3, at most once per 7 days. Any other gap posts nothing.
     */
    public void createActivitionNotification( Context context) {
        // A receiver may start the process: the app's context is then set here.
        CheckContext(context.getApplicationContext());
        // -1 means no launch time or no notification time has been stored yet.
        long lastActivityTime = GamePrefs.getLong(GamePrefs.LAST_LAUNCH_APP_TIME, -1);
        long lastNotificationTime = GamePrefs.getLong(GamePrefs.USER_PUBLIC_NOTIFICATION_TIME, -1);
        // Example for the 2-hour check below: a notification posted 1 hour ago gives 3,600,000 ms,
        // under 7,200,000, so the method returns; a stored -1 always passes.
        long currentTime = System.currentTimeMillis();
        System.out.println("Notification===> createActivitionNotification");
        LogUtil.log("nf_common_push_lib","createActivitionNotification....");
        LogUtil.logWithTag("nf_common_push_lib","NotificationTest->","上次启动时间："+lastActivityTime+"上次通知时间："+lastNotificationTime+" 当前时间-上次通知时间"+(currentTime-lastNotificationTime)+"下一步？"+(lastNotificationTime==-1||(currentTime-lastNotificationTime>=7200000L)));

        //2h限制
        if(lastNotificationTime != -1 && (currentTime - lastNotificationTime < 7200000L))
            return;
        LogUtil.log("nf_common_push_lib","createActivitionNotification 2");
        // Cleared so that a gap matching no bucket leaves it null; the method then returns below
        // without posting or updating the timestamp.
        notificationDataBean = null;
        //查询通知数据
        //发送未激活通知
        if(lastActivityTime ==-1){
            LogUtil.logWithTag("nf_common_push_lib","NotificationTest->","判断为激活通知");

            notificationDataBean = getNotificationDataBean(NotificationGroupData.UNLAUNCH);
            final Bundle  bundle= new Bundle();
            bundle.putString("scene", "0");
            if(notificationDataBean !=null)notificationDataBean.setEventBundle(bundle);
        }else{
            long diffActivityTime = currentTime - lastActivityTime;
            // Example: a launch 15 seconds ago gives 15,000 ms, inside 12,000 to 20,000, so this
            // branch runs; 25 seconds matches no bucket.
            if(diffActivityTime>=12000L&&diffActivityTime<20000L){ //判断为12s通知
                LogUtil.logWithTag("nf_common_push_lib","NotificationTest->","判断为12s通知");

                notificationDataBean = getNotificationDataBean(NotificationGroupData.BEYOND_12);
                final Bundle  bundle= new Bundle();
                bundle.putString("scene", "1");
                if(notificationDataBean !=null)notificationDataBean.setEventBundle(bundle);
            }else if(diffActivityTime>=43200000L&&diffActivityTime<86400000L){ //判断为12h通知
                LogUtil.logWithTag("nf_common_push_lib","NotificationTest->","判断为12h通知");

                notificationDataBean = getNotificationDataBean(NotificationGroupData.BEYOND_12);
                final Bundle  bundle= new Bundle();
                bundle.putString("scene", "1");
                if(notificationDataBean !=null)notificationDataBean.setEventBundle(bundle);
            }else if(diffActivityTime>=86400000L&&diffActivityTime<172800000L){ //判断为24h通知
                LogUtil.logWithTag("nf_common_push_lib","NotificationTest->","判断为24h通知");

                notificationDataBean = getNotificationDataBean(NotificationGroupData.BEYOND_24);
                final Bundle  bundle= new Bundle();
                bundle.putString("scene", "2");
                if(notificationDataBean !=null)notificationDataBean.setEventBundle(bundle);
            }else if(diffActivityTime>=172800000L){ //判断为48h通知
                LogUtil.logWithTag("nf_common_push_lib","NotificationTest->","判断为48h通知");

                // Defaults to 0, so the first lost-user check always passes the 7-day limit of
                // 604,800,000 ms.
                long lastLostUserNotificationTime = GamePrefs.getLong(GamePrefs.LAST_PUBLIC_NOTIFICATION_TIME,0);
                if((currentTime - lastLostUserNotificationTime) < 604800000L) return;//流失用户未激活通知限制为7天一次

                notificationDataBean = getNotificationDataBean(NotificationGroupData.BEYOND_48);

                // Written before the bean is checked, so the 7-day stamp is recorded even when the
                // BEYOND_48 group yields no bean.
                GamePrefs.putLong(GamePrefs.LAST_PUBLIC_NOTIFICATION_TIME, currentTime);
                final Bundle  bundle= new Bundle();
                bundle.putString("scene", "3");
                if(notificationDataBean !=null)notificationDataBean.setEventBundle(bundle);

            }
        }


        if(notificationDataBean ==null){
            LogUtil.logWithTag("nf_common_push_lib","NotificationTest->","notificationDataBean==null,return");
            return;
        }

        LogUtil.log("nf_common_push_lib","getNotificationDataBean....notificationDataBean="+notificationDataBean);
        //获取游戏数据

        int noticlickT = notificationDataBean.getNoticlickT();
        // LAUNCH_GAME hands posting to getShowGameData, which looks for a game on a worker thread;
        // other types post at once with no game.
        if(noticlickT == NotificationDataBean.LAUNCH_GAME){
            getShowGameData(context);
        }else{
            publicNotification(context,notificationDataBean,null);
        }

        // Recorded as soon as posting starts, even when the worker finds no game or a Glide load
        // fails later, so the 2-hour wait starts either way.
        GamePrefs.putLong(GamePrefs.USER_PUBLIC_NOTIFICATION_TIME, System.currentTimeMillis());
    }

    /**
     * Posts an UNLAUNCH notification with scene 0 without any time checks, without CheckContext
     * and without a 7-day stamp, so mContext must already be set. It still records
     * USER_PUBLIC_NOTIFICATION_TIME, which starts the 2-hour wait for
     * createActivitionNotification.
     */
    public void createActivitionNotification2( Context context) {
        LogUtil.logWithTag("nf_common_push_lib","NotificationTest->","判断为激活通知");

        notificationDataBean = getNotificationDataBean(NotificationGroupData.UNLAUNCH);
        final Bundle  bundle= new Bundle();
        bundle.putString("scene", "0");
        if(notificationDataBean !=null)notificationDataBean.setEventBundle(bundle);

        if(notificationDataBean ==null){
            LogUtil.logWithTag("nf_common_push_lib","NotificationTest->","notificationDataBean==null,return");
            return;
        }

        LogUtil.log("nf_common_push_lib","getNotificationDataBean....notificationDataBean="+notificationDataBean);
        //获取游戏数据

        int noticlickT = notificationDataBean.getNoticlickT();
        if(noticlickT == NotificationDataBean.LAUNCH_GAME){
            getShowGameData(context);
        }else{
            publicNotification(context,notificationDataBean,null);
        }

        GamePrefs.putLong(GamePrefs.USER_PUBLIC_NOTIFICATION_TIME, System.currentTimeMillis());
    }

    //获取通知数据
    private NotificationDataBean getNotificationDataBean(int notifiGroup){
        // Loops over every group from NotificationStore.config, and a later group with the same
        // notiGroup replaces an earlier match. The stored last index, default -1, is advanced by
        // one and wraps to 0 once it reaches the list size. Example: size 3 and stored 2 gives 3
        // >= 3, so index 0; stored 0 gives index 1. A matching group must hold at least one entry,
        // because an empty list still reads index 0.
        LogUtil.log("nf_common_push_lib","getNotificationDataBean....notifiGroup="+notifiGroup);
        List<NotificationGroupData> defaultNotifiGroupDataList = NotificationStore.config.getNoti();
        NotificationDataBean notificationDataBean = null;
        // Stays 0 when no group matches, and that 0 is what gets stored after the loop for
        // non-UNLAUNCH groups.
        int index  = 0;
        //查询通知数据-对应状态下的通知数据
        for (NotificationGroupData notificationGroupData : defaultNotifiGroupDataList) {
            LogUtil.log("nf_common_push_lib","getNotificationDataBean....notificationGroupData="+notificationGroupData);
            //对应状态的通知数据
            if(notificationGroupData.getNotiGroup() == notifiGroup){
                // For UNLAUNCH this value is written only by publicNotifi, from the unlaunch
                // counter; the other groups get it from the write after this loop.
                int lastPublicNotificationId = GamePrefs.getInt(GamePrefs.LAST_PUBLIC_NOTIFICATION_ID + notifiGroup, -1);
                //已经过了组里面的所有索引。需要从最开始的默认开始
                if(lastPublicNotificationId+1>=notificationGroupData.getData().size())lastPublicNotificationId=-1;
                 index = lastPublicNotificationId+1;//判断顺序，跳到下一个索引
                notificationDataBean = notificationGroupData.getData().get(index);//数据
            }
        }

        //不是激活通知
        if(notifiGroup!=NotificationGroupData.UNLAUNCH)
            GamePrefs.putInt(GamePrefs.LAST_PUBLIC_NOTIFICATION_ID + notifiGroup, index);

        LogUtil.log("nf_common_push_lib","getNotificationDataBean....notificationDataBean="+notificationDataBean);
        // Stamps the requested group on the bean before returning it; a null result means no group
        // matched.
        if(notificationDataBean!=null)
            notificationDataBean.setNotiGroup(notifiGroup);
        return notificationDataBean;
    }

}
