/*
 * Runs the libGDX game ImpossibleFly in a full-screen Android activity. An AdMob banner sits on
 * top of the game view, at the bottom centre. onCreate builds a RelativeLayout, adds the game view
 * and then the banner, and sets the layout as the content view. showAds posts a message to a
 * Handler, and the Handler changes the banner's visibility on the thread that created the
 * activity. The banner is destroyed in onDestroy.
 */
package com.pelviza.impossiblefly;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class MainActivity extends AndroidApplication implements View.OnClickListener, AdListener, IActivityRequestHandler {
    RelativeLayout layout;
    AdView adMob;
    
    int W, H;
    
    /**
     * These are Message.what codes: showAds sends them and handleMessage reads them.
     */
    private final int HIDE_ADS = 0;
    private final int SHOW_ADS = 1;
    private final int SHOW_HEYZAP = 2;

    @SuppressLint("HandlerLeak")
	protected Handler handler = new Handler() {
        @Override
                public void handleMessage(Message msg) {
            // Any code other than HIDE_ADS and SHOW_ADS matches no case and is ignored.
            switch (msg.what) {
            case HIDE_ADS: 
                    adMob.setVisibility(View.GONE);
                    
            break;
            case SHOW_ADS:				
                    adMob.setVisibility(View.VISIBLE);
                    
            break;
            }
        }
};
	
	
	// Метод открытия определенной ссылки в Android
    public void openURL(String url) {
        // Uri.parse does not check the string. If no installed app handles the URI, startActivity
        // throws ActivityNotFoundException.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            
            layout = new RelativeLayout(this);
            
            // Hide the window title. 
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            
            // Window features and flags are set before setContentView at the end of onCreate.
            // requestWindowFeature in particular must come before it.
            this.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            
            // Clearing FORCE_NOT_FULLSCREEN stops that flag from overriding the full-screen flag
            // set just above.
            this.getWindow().clearFlags(
            		WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
            		);
            
            AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
            // Chooses the OpenGL ES 1.x renderer of the libGDX Android backend, not ES 2.0.
            cfg.useGL20 = false;
                        
            View gameView = initializeForView(new ImpossibleFly(this), cfg);
            
            // The game view is added first, so the banner added later in AddAdMob is drawn above
            // it.
            layout.addView(gameView);
            
            AddAdMob();
			AddLeadBolt();
    
            setContentView(layout);
        }

    public void AddAdMob()
    {
        // Create the adView
        adMob = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
        // Ad events are sent to this activity's AdListener methods, and all of them are empty.
        adMob.setAdListener(this);
        
        // Initiate a generic request to load it with an ad
        AdRequest request = new AdRequest();
        
        adMob.loadAd(request);
        
        // Add the AdView to the view hierarchy. The view will have no size
        // until the ad is loaded.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Together with CENTER_HORIZONTAL, this pins the banner to the bottom centre of the game
        // view.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout.addView(adMob, params);
        
    }
    
    public void AddLeadBolt()
    {
    	
    }
    
    // AdMob
    @Override
    public void onDismissScreen(Ad arg0) {

    }
    
    @Override
    public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {

    }

    @Override
    public void onLeaveApplication(Ad arg0) {

    }

    @Override
    public void onPresentScreen(Ad arg0) {

    }

    @Override
    public void onReceiveAd(Ad arg0) {

    }
    
            
	@Override
    public void onClick(View v) {
	
		
	}
    
    
    @Override
    public void onPause()
    {
            super.onPause();
    }

    @Override
    public void onResume()
    {
            super.onResume();
    }

    @Override
    public void onDestroy()
    {
            // adMob is set in onCreate, so it is non-null here if onCreate finished.
            adMob.destroy();
            super.onDestroy();            
    }

    public void showAds(boolean show) {    	
    	// This only queues a message, and the banner's visibility changes later on the handler's
    	// thread.
    	handler.sendEmptyMessage(show ? SHOW_ADS : HIDE_ADS);
    	
    }
    
    public void showHeyZap(boolean show) {    	
    	handler.sendEmptyMessage(SHOW_HEYZAP);
    	
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	
    }

    
}
