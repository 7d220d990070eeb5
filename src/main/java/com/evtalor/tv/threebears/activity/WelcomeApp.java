/*
 * Runs the splash screen: a cursor slides back and forth along a line while site parsers are
 * requested and a stored uc code is ensured, fetching one if needed. At each animation repeat
 * configReady is checked; once true the animation stops, a splash ad opens and CacheService
 * handles the cache. Ad callbacks either go straight to MainActivity or, once the ad is
 * displaying, arm a 4200 ms timeout that does the same. A Handler carries that timeout and a skip
 * countdown, and onDestroy clears it so no delayed message outlives the activity.
 */
package com.evtalor.tv.threebears.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsaria.euthenia.manager.DalsariaAdManager;
import com.dalsaria.euthenia.manager.OnAdDisplayListener;
import com.dalsaria.euthenia.ui.IAdContainer;
import com.evtalor.tv.threebears.BuildConfig;
import com.evtalor.tv.threebears.MainActivity;
import com.evtalor.tv.threebears.R;
import com.evtalor.tv.threebears.base.BaseTvActivity;
import com.evtalor.tv.threebears.data.CacheService;
import com.evtalor.tv.threebears.data.PreferenceStore;
import com.evtalor.tv.threebears.data.SiteParserLoader;
import com.evtalor.tv.threebears.data.VersionUpdater;
import com.evtalor.tv.threebears.framewrok.service.ImageLoader;
import com.evtalor.tv.threebears.framewrok.service.ServiceManager;
import com.evtalor.tv.threebears.framewrok.util.ActivityNavigator;
import com.evtalor.tv.threebears.framewrok.util.Logger;
import com.evtalor.tv.threebears.newmoudel.resp.RespAd;
import com.evtalor.tv.threebears.util.AppUtils;

import java.util.List;

public class WelcomeApp extends BaseTvActivity
{
    public String TAG = "WelcomeApp";
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        initViews();
    }
    
    private ImageView loadingCursor;
    private ImageView loadingImg;
    private TextView skipText;
    private ImageView logoImg;
    private ObjectAnimator loadingAnimator;
    private boolean configReady;
    
    private void initViews()
    {
        loadingCursor = (ImageView)findViewById(R.id.loading_cursor);
        loadingImg = (ImageView)findViewById(R.id.loading_img);
        skipText = (TextView)findViewById(R.id.skip);

        logoImg = (ImageView) findViewById(R.id.iv_dalsaria_logo);
        // The logo shows only in debug builds; INVISIBLE keeps its space in the layout.
        logoImg.setVisibility(BuildConfig.DEBUG ? View.VISIBLE : View.INVISIBLE);
        final View line = findViewById(R.id.iv_line);
        // The cursor's travel depends on measured widths, so the animator is built on the first
        // layout pass, and the listener removes itself so this runs once.
        line.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                line.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                Logger.log(TAG, "onGlobalLayout: " + loadingCursor.getX() + " width=" + line.getWidth());
                // Travel runs from 0 to line width minus cursor width, keeping the cursor on the
                // line; a 600 px line and a 40 px cursor give 0 to 560 px.
                loadingAnimator = ObjectAnimator.ofFloat(loadingCursor, "translationX", 0, line.getWidth() - loadingCursor.getWidth());
                loadingAnimator.setDuration(2000);
                loadingAnimator.setRepeatMode(ValueAnimator.REVERSE);
                // Reversing with infinite repeats makes onAnimationRepeat fire every 2000 ms, the
                // only place configReady is polled, so the ad opens no sooner than one pass after
                // start.
                loadingAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                loadingAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                loadingAnimator.addListener(new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationStart(Animator animation)
                    {
                        super.onAnimationStart(animation);
                        // Reset before the uc check, which may set it true at once or later from
                        // the request callback.
                        configReady=false;
                        //配置解析规则
                        ServiceManager.getInstance().getService(SiteParserLoader.class);
                        //获取uccode
                        checkUserConfig();
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation)
                    {
                        super.onAnimationRepeat(animation);
                        Logger.log(TAG, "onAnimationRepeat: " + configReady);
                        if (configReady)
                        {
                            // Cancelling stops further repeats, so the ad and the cache handling
                            // run once.
                            loadingAnimator.cancel();
                            loadingCursor.clearAnimation();
                            //请求闪屏广告，
                            loadSplashAd();
                            //处理缓存数据
                            getSingleton(CacheService.class).handleCache();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        super.onAnimationEnd(animation);
                        Logger.log(TAG, "onAnimationEnd: ");
                    }
                });
                loadingAnimator.start();
            }
        });
    }

    private IAdContainer adContainer;
    List<RespAd> adList;

    private void loadSplashAd()
    {
        adContainer =DalsariaAdManager.getInstance().createSplashAdContainer(this);
        // adDisplayed tracks whether the ad is on screen; the end callbacks clear it before
        // leaving, and onTriggered leaves only when nothing is displaying.
        adContainer.setOnAdDisplayListener(new OnAdDisplayListener()
        {
            @Override
            public void onDisplaying()
            {
                Logger.log("IAdContainer", "onDisplaying: ");
                // Only the first onDisplaying arms the timeout, and the handler check stops
                // posting after onDestroy has released it.
                if (handler != null && !adDisplayed)
                {
                    adDisplayed = true;
                    //超时后跳转主页
                    handler.sendEmptyMessageDelayed(timeoutMsg, adTimeoutMillis);
                }
            }
            @Override
            public void onFailed(Throwable throwable)
            {
                Logger.log("IAdContainer", "onFailed: " + throwable.getMessage());
                adDisplayed=false;
                jumpToMain();
            }

            @Override
            public void onFinished()
            {
                Logger.log("IAdContainer", "onFinished: ");
                adDisplayed=false;
                jumpToMain();
            }
            @Override
            public void onClosed()
            {
                Logger.log("IAdContainer", "onClosed: ");
                adDisplayed=false;
                jumpToMain();
            }

            @Override
            public void onTerminated()
            {
                Logger.log("IAdContainer", "onTerminated: ");
            }

            @Override
            public void onSkipped()
            {
                Logger.log("IAdContainer", "onSkipped: ");
                adDisplayed=false;
                jumpToMain();
            }

            @Override
            public void onTriggered()
            {
                Logger.log("IAdContainer", "onTriggered: ");
                if(!adDisplayed){
                    jumpToMain();
                }
            }
        });
        adContainer.open();
    }

    private void checkUserConfig()
    {
        // With a stored uc the splash may proceed at the next repeat; otherwise the request's
        // result decides.
        if (TextUtils.isEmpty(getSingleton(PreferenceStore.class).getUc()))
        {
            requestConfig();
        }
        else
        {
            configReady=true;
        }
    }
    
    public void requestConfig()
    {
        getSingleton(VersionUpdater.class).requestUcCode(0, new VersionUpdater.ResultCallback()
        {
            @Override
            public void onResult(boolean result, String msg)
            {
                if (result)
                {
                    configReady = true;
                }
                else
                {
                    // Without a uc the app cannot be entered: the message says so and the splash
                    // closes instead of looping on.
                    ActivityNavigator.showToast(msg);
                    finish();
                }
            }
        });
    }
    
    public void jumpToMain()
    {
        // Starts MainActivity and closes the splash so it is not left behind it.
        ActivityNavigator.startActivity(this, MainActivity.class);
        finish();
    }

    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Dropping pending messages and nulling handler stops the countdown and the timeout, whose
        // code checks handler for null before acting.
        releaseHandler();

        if (loadingAnimator != null)
        {
            loadingAnimator.cancel();
            loadingCursor.clearAnimation();
        }
    }

    private String adImageUrl;

    private final int countdownMsg=0;
    private final int showAdMsg=1;
    private final int timeoutMsg=2;
    /**
     * Milliseconds between the ad starting to display and the forced move to MainActivity.
     */
    private final int adTimeoutMillis=4200;
    /**
     * Shown as 5, 4, 3, 2 and 1 at one-second steps once the ad image appears; the tick that
     * reaches 1 jumps to MainActivity, four seconds after the image.
     */
    private int countdown=5;
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if(msg.what==countdownMsg)
            {
                countdown--;
                String hint=String.format(getString(R.string.skip_1),countdown);
                skipText.setText(hint);
                if(countdown<=1)
                {
                    jumpToMain();
                }
                else if (handler != null)
                {
                    handler.sendEmptyMessageDelayed(countdownMsg, 1000);
                }
            }
            else if (msg.what==showAdMsg)
            {
                // Skips the work once the activity is finishing or the handler has been released.
                if (handler == null || isFinishing())
                {
                    return;
                }
                getSingleton(ImageLoader.class).loadImage(WelcomeApp.this,loadingImg, adImageUrl, -1);
                skipText.setVisibility(View.VISIBLE);
                String hint=String.format(getString(R.string.skip_1),countdown);
                skipText.setText(hint);
                handler.sendEmptyMessageDelayed(countdownMsg, 1000);

                if(AppUtils.isNotEmpty(adList)){
                    TextUtils.isEmpty(adList.get(0).getLink());
                }
            }
            else if (msg.what==timeoutMsg)
            {
                // The timeout acts only while the ad is still displaying; otherwise an end
                // callback has already navigated.
                if (handler == null || isFinishing() || !adDisplayed)
                {
                    return;
                }
                jumpToMain();
            }
        }
    };

    /**
     * Set by onDisplaying, cleared by the ad's end callbacks, and read by the timeout and by
     * onTriggered.
     */
    private boolean adDisplayed=false;
    private void releaseHandler(){
        if (handler != null)
        {
            handler.removeCallbacksAndMessages(null);
        }
        handler=null;
    }

}
