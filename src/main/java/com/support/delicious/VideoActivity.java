/*
 * Plays one ad item's cached video full screen on a loop, with a close image, a download button
 * that opens the store page for the item, and an optional banner placed from a cached JSON config.
 * launch packs the item id, config name, referral and tag into the intent. onCreate looks the item
 * up in AdManager, builds every view in code and hands the button to bindButton. When the banner
 * reports another item, the video fades to a solid background, the button is rebound, and the new
 * item's video is loaded and faded back in. The static bitmap cache is shared by all instances.
 */
package com.support.delicious;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.android.common.SdkCache;
import com.android.common.SdkEnv;
import com.android.common.SdkLog;
import com.android.view.GifView;
import com.support.google.AdManager;
import com.support.google.ads.SdkEvents;

import java.util.HashMap;

import org.json.JSONObject;

public class VideoActivity extends Activity {
    /**
     * referral is passed to the store opener on every click, and tag is sent with both the show
     * and the click events.
     */
    public String referral;
    public String tag;
    VideoView videoView;
    TransitionDrawable transitionDrawable;
    /**
     * Lives for the whole process and is keyed by cache file name or by item.imageName; entries
     * are never removed, so each image is decoded at most once.
     */
    private static HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
    /**
     * The button's stock background, captured before bindButton can replace it, so items without a
     * usable image can get it back.
     */
    private Drawable defaultBackground;
    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this screen; the fade transition is
     * applied only when the caller is an Activity.
     */
    public static void launch(Context context, String tag, int appId, String config, String referral) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("appid", appId);
        intent.putExtra("config", config);
        intent.putExtra("referral", referral);
        intent.putExtra("tag", tag);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity)context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    protected void onCreate(
        @Nullable
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives id 0; if no item matches, the screen finishes before any view is
        // built, so the rest of onCreate can rely on adItem being non-null.
        final int appId = getIntent().getIntExtra("appid", 0);
        referral = getIntent().getStringExtra("referral");
        tag = getIntent().getStringExtra("tag");
        final AdManager.AdItem adItem = AdManager.getInstance().items.get(appId);
        if (adItem == null) {
            SdkLog.log("appid " + appId + " is empty");
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        setContentView(root);

        final VideoView video = new VideoView(this);
        final ColorDrawable dimColor = new ColorDrawable(0x10000000);
        final ColorDrawable blackColor = new ColorDrawable(0xff000000);
        // The transition fades from the first drawable to the second; it is used as the video's
        // background to cover the switch between two videos.
        final TransitionDrawable transition = transitionDrawable = new TransitionDrawable(new Drawable[]{dimColor, blackColor});
        root.addView(video,
            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        root.setBackgroundColor(0xff000000);

        // Returning true marks the error as handled, so the completion listener below is not
        // called and does not restart a broken video.
        video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                new AlertDialog.Builder(VideoActivity.this)
                    .setMessage(android.R.string.VideoView_error_text_unknown)
                    .setPositiveButton(android.R.string.VideoView_error_button,
                        null)
                    .setCancelable(true)
                    .show();
                return true;
            }
        });
        // loop the video
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.start();
            }
        });
        this.videoView = video;
        final String videoPath = SdkCache.cache().makeUri("video" + adItem.videoId, false);

        video.setVideoURI(Uri.parse(videoPath));

        ImageView close = new ImageView(this);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The close image is read from the cache once and then reused from the static map; the put
        // also runs when the entry already existed.
        Bitmap bitmap = bitmapCache.containsKey("delicious_close.png") ? bitmapCache.get("delicious_close.png") : SdkCache.cache().openBitmap("delicious_close.png", true);
        bitmapCache.put("delicious_close.png", bitmap);
        close.setImageBitmap(bitmap);
        // 40 px padding on each side of a 160x160 box leaves 80x80 for the image in the top-right
        // corner.
        close.setPadding(40,40,40,40);
        root.addView(close, new FrameLayout.LayoutParams(160, 160, Gravity.TOP|Gravity.RIGHT));

        final Button button = new Button(this);
        root.addView(button, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP|Gravity.CENTER_HORIZONTAL));

        defaultBackground = button.getBackground();

        // Shrinks the button to 80% scale, makes it visible and animates it back to full size;
        // bindButton posts it after the item's delay and cancels any earlier posting.
        final Runnable animation = new Runnable() {
            @Override
            public void run() {
                button.setScaleX(1.F - .2F);
                button.setScaleY(1.F - .2F);
                button.setVisibility(Button.VISIBLE);
                button.animate().scaleX(1.F).scaleY(1.F).start();
            }
        };

        bindButton(adItem, button, animation);

        // banner
        final String config = getIntent().getStringExtra("config");
        // The config extra names a cached text file whose "interstitial" object holds the banner
        // frame in design pixels, the design screen size "sw" and "sh", and the "banner" settings.
        String data = SdkCache.cache().readText(config, true, false);
        try {
            JSONObject obj = new JSONObject(data).getJSONObject("interstitial");
            String frame = obj.getString("bannerFrame");
            float scaleWidth = SdkEnv.env().screenWidth / (float)obj.getInt("sw");
            float scaleHeight = SdkEnv.env().screenHeight / (float)obj.getInt("sh");
            // The frame is "x,y,width,height" with spaces removed, each scaled by the
            // screen-to-design ratio; for example, sw 720 on a 1080-wide screen gives 1.5, so x 10
            // becomes 15 and width 700 becomes 1050.
            String[] frameArr = frame.replace(" ", "").split(",");
            final int x = (int) (scaleWidth * Integer.parseInt(frameArr[0]));
            final int y = (int) (scaleHeight * Integer.parseInt(frameArr[1]));
            final int width = (int) (scaleWidth * Integer.parseInt(frameArr[2]));
            final int height = (int) (scaleHeight * Integer.parseInt(frameArr[3]));

            // On a new item: the transition becomes the video background, playback stops, the
            // transition is reset to its first layer and fades to the second over 200 ms, and the
            // button is rebound; the new video is loaded only after those 200 ms.
            View banner = BannerFactory.create(this, appId, obj.getJSONObject("banner"), height, new BannerFactory.BannerListener() {
                @Override
                public void onLoaded(GifView bannerView, final AdManager.AdItem nextItem) {
                    videoView.setBackgroundDrawable(transition);
                    videoView.stopPlayback();
                    transition.resetTransition();
                    transition.startTransition(200);
                    bindButton(nextItem, button, animation);

                    SdkEnv.postDelay(new Runnable() {
                        @Override
                        public void run() {
                            videoView.setVideoURI(Uri.parse(SdkCache.cache().makeUri("video" + nextItem.videoId, false)));
                            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    // Once prepared, seeking to 1 ms shows the first frame, the
                                    // fade is reversed over 400 ms, and the background is removed
                                    // after the same 400 ms.
                                    mp.seekTo(1);
                                    transition.reverseTransition(400);
                                    SdkEnv.postDelay(new Runnable() {
                                        @Override
                                        public void run() {
                                            videoView.setBackgroundDrawable(null);
                                        }
                                    }, 400);
                                        videoView.start();
                                }
                            });

                        }
                    }, 200);

                }
            });
            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                params.topMargin = y;
            params.leftMargin = x;
            addContentView(banner, params);

            // The show event and the ad image are reached only when the whole banner setup
            // succeeds; a missing key or a short frame array jumps to the catch, leaving just the
            // video, close image and button.
            SdkEnv.sendEvent(SdkEvents.AD_SHOW, "delicious", tag, AdManager.AdType.VIDEO);

            ImageView ad = new ImageView(this);
            ad.setImageBitmap(SdkCache.cache().openBitmap("delicious-ad.png", true));
            addContentView(ad, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Places the button so its center sits at item.yRatio of the screen height and gives it the
     * item's image scaled from a 720-pixel-wide design, or the stock background with the text
     * "Download". Called once from onCreate and again for each item the banner reports.
     */
    public void bindButton(final AdManager.AdItem item, final Button button, Runnable animation) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) button.getLayoutParams();
        params.topMargin = (int) (item.yRatio * SdkEnv.env().screenHeight) - button.getMeasuredHeight() / 2;
        if (!item.imageName.isEmpty()) {
            // Image lookup order: the static map by imageName, then the cache file "down" plus
            // imageName if it exists, otherwise null.
            Bitmap bitmap = bitmapCache.containsKey(item.imageName) ? bitmapCache.get(item.imageName) : (SdkCache.cache().has("down" + item.imageName, false) ? SdkCache.cache().openBitmap("down" + item.imageName, false) : null);
            if (bitmap != null) {
                bitmapCache.put(item.imageName, bitmap);
                button.setBackgroundDrawable(new BitmapDrawable(bitmap));
                // Example: on a 1080-wide screen the scale is 1.5, so a 300x100 image becomes
                // 450x150; with yRatio 0.8 and height 1920, topMargin is 1536 - 75 = 1461.
                final float scale = SdkEnv.env().screenWidth / 720.f;
                params.width = (int) (bitmap.getWidth() * scale);
                params.height = (int) (bitmap.getHeight() * scale);
                params.topMargin = (int) (item.yRatio * SdkEnv.env().screenHeight) - params.height / 2;
                button.setText("");
            } else {
                button.setBackgroundDrawable(defaultBackground);
                button.setText("Download");
            }
        } else {
            button.setBackgroundDrawable(defaultBackground);
            button.setText("Download");
        }
        button.setLayoutParams(params);

        // Cancels a reveal still pending from the previous item so it cannot show this button
        // early; a delay of 0 shows it at once, any other delay hides it until the animation runs.
        SdkEnv.remove(animation);
        if (item.delay == 0) {
            button.setVisibility(Button.VISIBLE);
        } else {
            button.setVisibility(Button.INVISIBLE);
            SdkEnv.postDelay(animation, item.delay);
        }
        // Each bind sets a new listener so clicks always open the current item's package; the
        // button shrinks to 80% and returns to full size after 100 ms as press feedback.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                button.setScaleX(1.F - .2F);
                button.setScaleY(1.F - .2F);
                SdkEnv.openPlayStore(item.packageName, referral);
                SdkEnv.sendEvent(SdkEvents.AD_CLICK, "delicious", tag, AdManager.AdType.VIDEO);
                SdkEnv.postDelay(new Runnable() {
                    @Override
                    public void run() {
                        button.setScaleX(1.F);
                        button.setScaleY(1.F);
                    }
                }, 100);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here and restarting in onResume (only when not already playing) keeps the video
        // from running while the screen is hidden.
        if (videoView != null)
            videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null && !videoView.isPlaying())
            videoView.start();
    }
}
