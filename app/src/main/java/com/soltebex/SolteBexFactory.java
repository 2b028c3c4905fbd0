/*
 * Mediates ad requests for one placement at a time across a priority-ordered list of ad network
 * adapters. The placement settings come from a dispatcher download and are also cached per
 * placement in shared preferences. The static side (initialize, resetParameter, prepareAdNetworks,
 * savePlacements) fetches that JSON on a background thread, fills the shared placement map and
 * reports readiness on the main looper. An instance then needs setPlacementId and
 * setSolteBexFactoryListener, and after that a create call, which passes the checks in
 * initializeRequest and walks adapters from priority 1 upward until one accepts; an asynchronous
 * failure resumes the walk at the next priority. Adapter callbacks come back through the listener
 * interfaces this class implements and are reposted on the main looper, which updates capping, the
 * running-request count and debug events before calling the caller's listener.
 */
package com.soltebex;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.soltebex.global.MNGConstants;
import com.soltebex.listener.SolteBexSDKFactoryListener;
import com.soltebex.listener.SolteBexFactoryListener;
import com.soltebex.listener.MNGBannerListener;
import com.soltebex.listener.MNGClickListener;
import com.soltebex.listener.MNGInfeedListener;
import com.soltebex.listener.MNGInterstitialListener;
import com.soltebex.listener.MNGNativeCollectionListener;
import com.soltebex.listener.MNGNativeListener;
import com.soltebex.listener.MNGRefreshListener;
import com.soltebex.util.SolteBexType;
import com.soltebex.util.MNGAnalyticsManager;
import com.soltebex.util.MNGCappingManager;
import com.soltebex.util.MNGDebugLog;
import com.soltebex.util.MNGEvent;
import com.soltebex.util.MNGEventAnalyticsManager;
import com.soltebex.util.MNGFrame;
import com.soltebex.util.MNGImpressionAnalyticsManager;
import com.soltebex.util.MNGImpressionAnalyticsType;
import com.soltebex.util.MNGInterstitialManager;
import com.soltebex.util.MNGPlacementServer;
import com.soltebex.util.MNGPreference;
import com.soltebex.util.MNGRequestAnalyticsManager;
import com.soltebex.util.MNGServer;
import com.soltebex.util.MNGSharedPreferences;
import com.soltebex.util.MNGStack;
import com.soltebex.util.MNGUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the listener for every adapter it creates, so banner, infeed, interstitial, native,
 * collection, click and refresh callbacks all return here before being relayed to mListener.
 * mListener is called without a null check, so it must be set before a request is made.
 */
public class SolteBexFactory extends MNGAdapter implements MNGBannerListener, MNGClickListener, MNGInfeedListener, MNGInterstitialListener, MNGNativeCollectionListener,
MNGNativeListener, MNGRefreshListener	
{
	private static final String TAG							= SolteBexFactory.class.getSimpleName();
	/**
	 * Maps each placement id to its parsed settings and is shared by all instances. It is replaced
	 * as a whole after each successful download, and parseCurrentPlacement fills it one entry at a
	 * time from the cache.
	 */
	private static HashMap<String, MNGPlacementServer> mPlacementsAdServers = new HashMap<String, MNGPlacementServer>();
	private Context mContext;
    /**
     * Context kept from initialize so the download thread can post the initialization callback and
     * start beacons.
     */
    private static Context mCallBackContext;
	/**
	 * True from a create call that an adapter accepted until the load, fail or release that ends
	 * it. While it is true, every create call returns false.
	 */
	private boolean mBusy									= false;
	/**
	 * Adapter servers of the current placement, keyed by priority as a decimal string with "1"
	 * first. It is null when the placement is unknown.
	 */
	private HashMap<String, MNGServer> mAdServers;
	/**
	 * Priority of the adapter now in use. 0 means none has been tried yet, and selectNextAdapter
	 * increments it before each lookup.
	 */
	private int mCurrentAdapterPriority;
	private SolteBexAdapter mCurrentAdapter;
	private MNGCollectionAdapter mCollectionAdapter;
	private String mPlacementId;
	private MNGSharedPreferences mSharedPreferences;
    private static boolean mIsInitialized                   = false;
    private int mRefreshRate;
    private boolean mAutoDisplay;
    private static String mAppId;
    /**
     * Makes resetParameter start at most one dispatcher download at a time. dispatcherDidLoad and
     * dispatcherDidFail clear it.
     */
    private static boolean mIsDownloading                   = false;
    private static SolteBexSDKFactoryListener mSolteBexSDKFactoryListener;
    /**
     * Count of requests in flight across all instances. It rises when a create call succeeds and
     * falls when that request loads, fails or is released.
     */
    private static int mNumberOfRunningFactory              = 0;
    private MNGCappingManager mMNGCappingManager;
    private Handler mHandler;
    /**
     * Handed to each adapter together with mTimeOut. It is kept apart from mHandler, which carries
     * the callback reposts and is cleared on release.
     */
    private Handler mTimeoutHandler;
    private MNGFrame mFrame;
    /**
     * Per-request copy of mDebugActivated, taken in selectAdServers. mMNGEvent and mMNGStack exist
     * only while it is true, which is why every event helper checks it first.
     */
    private boolean mIsModeDebug = false;
    private static boolean mDebugActivated                  = false;
    private MNGEvent mMNGEvent;
    private MNGStack mMNGStack;
    private MNGContainerView mMNGContainerView;
    private String mKeyWords;
    private MNGPreference mPreference;
    /**
     * Passed to banner containers as their requestable flag. It defaults to true and is changed
     * through setRefreshable.
     */
    private boolean mRequestContainer                       = true;
    /**
     * True while this instance holds the shared interstitial-shown flag in MNGInterstitialManager.
     * It lets the instance clear that flag on disappear, failure or release.
     */
    private boolean mCurrentFactoryIsShowingInterstitial = false;
    private SolteBexFactoryListener mListener;
    
    public SolteBexFactory(Context context)
    {
        // When initialize hasn't been called, the constructor logs and carries on. Both handlers
        // run on the context's main looper, and the timeout starts at 1000 ms until setTimeOut
        // changes it.
        super(context);
        mContext = context;
        if(mAppId == null)
        {
            Log.e(TAG, "You must call SolteBexFactory.initialize(YOUR_APP_ID)");
        }

        mSharedPreferences = new MNGSharedPreferences(mContext);
        mHandler = new Handler(mContext.getMainLooper());
		mTimeoutHandler = new Handler(mContext.getMainLooper());
        mTimeOut = 1000;
    	mCurrentAdapterPriority = 0;
    	mMNGCappingManager = MNGCappingManager.getInstance();
    }
    
    /**
     * Records the frame size on the debug event. Outside debug mode mMNGEvent is never created, so
     * the call does nothing.
     */
    private void addEventExtra(int width, int height)
    {
    	if(mIsModeDebug)
    	{
    		mMNGEvent.addExtra(width, height);
    	}
    }
    
    private void addEventExtra(boolean isInterstitialAutoDisplay)
    {
        if(mIsModeDebug)
        {
            mMNGEvent.addExtra(isInterstitialAutoDisplay);
        }
    }
    
    /**
     * Appends the placement's keywords to the request preference, ending each piece with a
     * semicolon. With no placement keywords, the caller's preference comes back unchanged. For
     * caller keyword "sport" and placement keywords "news", the result's keyword is "sport;news;";
     * with a null preference it is "news;".
     */
    private MNGPreference adjustPreference(MNGPreference preference)
    {
        if(mKeyWords == null || mKeyWords.isEmpty())
        {
        	return preference;
        }
        if(preference == null)
        {
            preference = new MNGPreference();
            preference.setKeyword(mKeyWords.concat(";"));
            return preference;
        }
        // A copy carries the keywords, so a preference the caller reuses doesn't gather them again.
        MNGPreference adjusted = new MNGPreference();
        // Only the keyword is set on the copy. It is built on the caller's keyword when there is
        // one.
        if(preference.getKeyword() == null)
    	{
        	adjusted.setKeyword(mKeyWords.concat(";"));
    	}
    	else
    	{
        	adjusted.setKeyword(preference.getKeyword().concat(";").concat(mKeyWords).concat(";"));
    	}
    	return adjusted;
    }
    
    @Override
    public void bannerDidLoad(final View banner, final int adServerPriority)
    {
    	// On the main looper, this records the impression with the priority the adapter reported
    	// and ends capping and busy state through onDidLoad. It then wraps the view in a new
    	// container set up from the current adapter and hands that container to the listener.
    	mHandler.post(new Runnable()
    	{
            @Override
            public void run()
            {
                MNGDebugLog.d(TAG, "Banner Loaded from adNetwork " + mCurrentAdapter);
                MNGCreativeData creativeDataForImpression = mCurrentAdapter.getCreativeData();
                MNGImpressionAnalyticsManager.getInstance().addImpression(mPlacementId, MNGImpressionAnalyticsType.MNGBannerImpression, creativeDataForImpression, adServerPriority, mContext);
                onDidLoad();
                mCurrentAdapter.setAdServerPriority(adServerPriority);
                mCurrentAdapter.setIsInterstitial(false);
                // Detaches the previous container's delegate before the field points at the new
                // container.
                if(mMNGContainerView != null)
                {
                    mMNGContainerView.removeDelegate();
                }

                mMNGContainerView = new MNGContainerView(mContext, banner, mCurrentAdapter, mPreference);
                mMNGContainerView.setPlacementId(mPlacementId);
                mMNGContainerView.setIsInterstitial(false);
                mMNGContainerView.setCreativeData(mCurrentAdapter.getCreativeData());
                mMNGContainerView.setRenderer(mCurrentAdapter.getRenderer());
                mMNGContainerView.setParameter(mCurrentAdapter.getServers());
                mMNGContainerView.setFrame(mFrame);
                mMNGContainerView.setRefreshRate(mRefreshRate);
                mMNGContainerView.setDispatcherJs(MNGSharedPreferences.retrieveDispatcherJS(mContext));
                mMNGContainerView.setRequestable(mRequestContainer);
                mMNGContainerView.setDebug(MNGConstants.DEBUG_MODE);
                mListener.adapterDidLoad(mMNGContainerView);
            }
        });
    }
    
    @Override
    public void bannerDidFail(final Exception exception)
    {
        // Ends the adapter's debug stack, then resumes the walk at the next priority with the same
        // frame and preference. The listener hears of the failure only when no later adapter
        // accepts.
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                stackEnd(exception);
                MNGDebugLog.d(TAG, "Banner Failed from adNetwork " + mCurrentAdapter);
                if (!reCreateBanner(mFrame, mPreference))
                {
                    onDidFail();
                    mListener.adapterDidFail(exception);
                }
            }
        });
    }
    
    @Override
    public void bannerResize(final MNGFrame loaderFrame)
    {
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Ignored when there is no frame or no banner container has been built yet.
                if (loaderFrame != null && mMNGContainerView != null)
                {
                    mMNGContainerView.resize(loaderFrame);
                }
            }
        });
    }
    
    public boolean createBanner()
    {
        return createBanner(null, null);
    }
    
    public boolean createBanner(MNGFrame frame)
    {
        return createBanner(frame, null);
    }
    
    @Override
    public boolean createBanner(MNGFrame frame, MNGPreference preference)
    {
    	// A refusal here returns false with no callback to follow. On true, the result arrives
    	// later through bannerDidLoad or bannerDidFail.
    	if(!initializeRequest("createBanner", preference))
    	{
    		return false;
    	}
        mPreference = adjustPreference(preference);
        if(frame == null)
        {
            // With no frame given, the banner defaults to 320 by 50.
            MNGDebugLog.d(TAG, "frame is not set using default size");
            mFrame = new MNGFrame(320, 50);
        }
        else
        {   
        	// A width of -1 asks for the full screen width. The device width in pixels is
        	// converted to dp by MNGUtils and paired with the caller's height.
        	if(mContext != null && frame.getWidth() == -1)
            {
        	    float widthDevice = mContext.getResources().getDisplayMetrics().widthPixels;
        	    int dpWidth = (int) MNGUtils.convertPixelsToDp(widthDevice, mContext);
        	    mFrame = new MNGFrame(dpWidth, frame.getHeight());
            }
            else
            {
            	mFrame = frame;
            }
            MNGDebugLog.d(TAG, "frame size w : " + frame.getWidth() + " h :" + frame.getHeight());
        }
        addEventExtra(mFrame.getWidth(), mFrame.getHeight());
        // initializeRequest reset the priority to 0, so this tries the configured adapters from
        // priority 1.
        boolean success = reCreateBanner(mFrame, mPreference);
        if(success)
        {
        	// Counted only when an adapter accepted. The matching decrement comes in onDidLoad,
        	// onDidFail or releaseMemory.
        	mNumberOfRunningFactory++; 
        	MNGRequestAnalyticsManager.getInstance().addRequest(mPlacementId, mContext);
        }
        else
        {
        	// No adapter accepted, so the debug event ends here with -1 and no callback follows.
        	eventEnd("-1");
        }
        mBusy = success;
    	return success;
    }
    
    public boolean createBanner(MNGPreference preference)
    {
        return createBanner(null, preference);
    }

    public boolean createInfeed()
    {
        return createInfeed(null, null);
    }

    public boolean createInfeed(MNGFrame frame)
    {
        return createInfeed(frame, null);
    }

    @Override
    public boolean createInfeed(MNGFrame frame, MNGPreference preference)
    {
        // Same flow as createBanner, except that a width of -1 is passed through unchanged instead
        // of being widened to the screen.
        if (!initializeRequest("createInfeed", preference))
        {
            return false;
        }
        mPreference = adjustPreference(preference);
        if (frame == null)
        {
            MNGDebugLog.d(TAG, "infeed frame is not set using default size");
            mFrame = new MNGFrame(320, 50);
        }
        else
        {
            MNGDebugLog.d(TAG, "infeed frame size w : " + frame.getWidth() + " h :" + frame.getHeight());
            mFrame = frame;
        }
        addEventExtra(mFrame.getWidth(), mFrame.getHeight());
        boolean success = reCreateInfeed(mFrame, mPreference);
        if (success)
        {
            mNumberOfRunningFactory++;
            MNGRequestAnalyticsManager.getInstance().addRequest(mPlacementId, mContext);
        }
        else
        {
            eventEnd("-1");
        }
        mBusy = success;
        return success;
    }

    public boolean createInfeed(MNGPreference preference)
    {
        return createInfeed(null, preference);
    }

    /**
     * Gatekeeper for every create call except createNativeCollection. The order matters:
     * selectAdServers refreshes mIsModeDebug and the placement's servers before
     * initializeMNGEvent, so each failure after that can end the event just created.
     */
    private boolean initializeRequest(String request, MNGPreference preference)
    {
        // Refuses while a request is outstanding or before setPlacementId. No debug event exists
        // yet at this point, so none is closed.
        if(mPlacementsAdServers == null || mBusy || mPlacementId == null)
        {
        	MNGDebugLog.d(TAG, "initialize request failed");
            return false;
        }
        mCurrentAdapterPriority = 0;
        selectAdServers();
        
        initializeMNGEvent(request, preference);
        
        // Each later refusal closes the debug event with its own code: 5 when offline, 2 when the
        // placement has no servers, 3 when capped.
        if(!MNGUtils.isOnline(mContext))
        {
        	MNGDebugLog.e(TAG, "Check your internet connection");
        	eventEnd("5");
        	return false;
        }
        
        if(mAdServers == null)
        {
            MNGDebugLog.e(TAG, "Wrong placement _ Id : " + mPlacementId + " _ " + request);
            eventEnd("2");
            return false;
        }
        // onDidLoad sets the current index to the maximum. While both are positive, every request
        // is refused and decreaseCurrentCappingIndex is called, so requests go through again once
        // the index reaches zero.
        if(mMNGCappingManager.getMaxCapping(mPlacementId) > 0 && mMNGCappingManager.getCurrentCappingIndex(mPlacementId) > 0)
        {
        	MNGDebugLog.d(TAG, "Your request has been capped _ current capping is :" + mMNGCappingManager.getCurrentCappingIndex(mPlacementId));
        	mMNGCappingManager.decreaseCurrentCappingIndex(mPlacementId);
        	eventEnd("3");
        	return false;
        }
        MNGDebugLog.d(TAG, request);
        return true;
    }

    private void initializeMNGEvent(String request, MNGPreference preference)
    {
    	if(mIsModeDebug)
    	{
    		mMNGEvent = new MNGEvent(mContext, mPlacementId, request, mMNGCappingManager.getCurrentCappingIndex(mPlacementId), mMNGCappingManager.getMaxCapping(mPlacementId), preference);
    	}
    }
    
    /**
     * Starts a debug stack entry named after the server, with the current priority. It must follow
     * initializeMNGEvent because it adds to mMNGEvent.
     */
    private void initializeMNGStack(MNGServer server)
    {
    	if(mIsModeDebug)
    	{
    		mMNGStack = new MNGStack(server.getServerName(), "" + mCurrentAdapterPriority);
    		mMNGEvent.addStack(mMNGStack);
    	}
    }
    
    @Override
    public void releaseMemory()
    {
        MNGDebugLog.d(TAG, "release memory called");
        if (isBusy())
        {
            mBusy = false;
            mNumberOfRunningFactory--;
            if(mIsModeDebug)
            {
            	stackEnd(new Exception("This operation has been canceld"));
                mMNGEvent.onEnd("1");
                MNGEventAnalyticsManager.getInstance().addEvent(mMNGEvent, mContext);
            }
            // An auto-display interstitial reserved at request time but still loading gives the
            // shared flag back here.
            if(mCurrentFactoryIsShowingInterstitial)
            {
                MNGInterstitialManager.getInstance().setInterstitialShowen(false);
                mCurrentFactoryIsShowingInterstitial = false;
            }
        }

        releaseCollection();
        // While this factory's interstitial is on screen, the adapter and pending callbacks are
        // kept. That keeps the interstitial working and still lets interstitialDisappear reach the
        // listener and clear the shared flag.
        if(!mCurrentFactoryIsShowingInterstitial)
        {
            releaseCurrentAdapter();
            mHandler.removeCallbacksAndMessages(null);
        }
        else{
            MNGDebugLog.w(TAG, "Releasing interstitial while it's on screen");
        }
        super.releaseMemory();
    }

    private void releaseCurrentAdapter()
    {
        if(mMNGContainerView != null)
        {
        	mMNGContainerView.releaseMemory();
        	mMNGContainerView = null;
        }

        if(mCurrentAdapter != null)
        {
            mCurrentAdapter.releaseMemory();
            mCurrentAdapter = null;
        }
    }

    private void releaseCollection()
    {
        if (mCollectionAdapter != null)
        {
            mCollectionAdapter.releaseMemory();
            mCollectionAdapter = null;
        }
    }

    /**
     * Sets the process-wide debug constant. Each adapter receives it through setDebugMode,
     * together with the downloaded debug flag.
     */
    public static void setDebugModeEnabled(boolean isDebug)
    {
    	MNGConstants.DEBUG_MODE = isDebug;
    }
    
    /**
     * Copies the current placement's refresh rate, keywords, capping and adapter servers into this
     * instance at the start of each request. A null mAdServers afterwards makes initializeRequest
     * refuse the request.
     */
    public void selectAdServers()
    {
    	if(mPlacementsAdServers == null)
    	{
    		mAdServers = null;
    		return;
    	}
    	mIsModeDebug = mDebugActivated;
    	MNGPlacementServer pServers = mPlacementsAdServers.get(mPlacementId);
    	if(pServers == null)
    	{
    		mAdServers = null;
    		return;
    	}
        mRefreshRate = pServers.getRefreshRate();
        mKeyWords = pServers.getKyeWords();
        int maxCapping = pServers.getCapping();
        int cappingShift = pServers.getCappingShift();
        // The stored maximum is one less than the configured capping, so a config capping of 3
        // passes 2 and a capping of 1 passes 0.
        mMNGCappingManager.setMaxCapping(mPlacementId, maxCapping -1, cappingShift);
        mAdServers = pServers.getAdServers();
    }
       
    /**
     * Rebuilds one placement from the JSON that savePlacements cached, so it can be used before or
     * without a fresh download. Unlike prepareAdNetworks, it adds the placement only when it lists
     * adservers. A missing field aborts the parse, logs the error and leaves the map unchanged.
     */
    private void parseCurrentPlacement()
    {
        String placementJson = mSharedPreferences.getPlacement(mPlacementId);
        HashMap<String, MNGServer> adServers;
        if (placementJson != null)
        {
            MNGDebugLog.d(TAG, "parsing json placement ...");
            try
            {
                JSONObject placementObject = new JSONObject(placementJson);
                adServers = new HashMap<String, MNGServer>();
                int refreshRate = placementObject.getInt("refresh-rate");
                int capping = placementObject.getInt("capping");
                String id = placementObject.getString("id");
                int cappingShift = placementObject.getInt("capping-shift");
                String keywords = placementObject.getString("keywords");
                if(placementObject.has("adservers"))
                {
                    JSONObject adservers = placementObject.getJSONObject("adservers");
                    for (int i = 0; i < adservers.names().length(); i++)
                    {
                        String adserverName = (String) adservers.names().get(i);
                        JSONObject adserverObject = adservers.getJSONObject(adserverName);
                        int priority = adserverObject.getInt("priority");
                        String adapter = adserverObject.getString("adapter");
                        JSONObject paramObject = adserverObject.getJSONObject("params");
                        HashMap<String, String> params = new HashMap<String, String>();
                        for (int j = 0; j < paramObject.names().length(); j++)
                        {
                            params.put(paramObject.names().getString(j), paramObject.getString(paramObject.names().getString(j)));
                        }
                        MNGServer adServer = new MNGServer(params, adserverName, adapter);
                        // Keys are the priority as text, so priority 2 is stored under "2" for
                        // selectNextAdapter. When two servers share a priority, only the later one
                        // is kept.
                        adServers.put("" + priority, adServer);
                    }
                    mPlacementsAdServers.put(id, new MNGPlacementServer(capping, cappingShift, refreshRate, keywords, adServers));
                }
            }
            catch (JSONException e)
            {
                MNGDebugLog.e(TAG, "JSONException :" + e.toString());
            }
        }
    }
    
    /**
     * On success, both debug records are ended and the capping index is reset to the maximum so
     * that later requests are capped. Busy state and the running count are then released.
     */
    private void onDidLoad()
    {
    	stackEnd(null);
    	mMNGCappingManager.setCurrentCappingIndex(mPlacementId, mMNGCappingManager.getMaxCapping(mPlacementId));
    	eventEnd("1");
    	mNumberOfRunningFactory--;
    	mBusy = false;
    }
    
    private void onDidFail()
    {
    	// Failure leaves capping untouched, so the next request is not capped because of it.
    	eventEnd("1");
    	mNumberOfRunningFactory--;
    	mBusy = false;
        MNGDebugLog.e(TAG, "No ads");
    }
    
    /**
     * Stack end codes: 1 on success, 3 when the exception's text contains TimeoutException, and 2
     * for any other exception.
     */
    private void stackEnd(Exception exception)
    {
    	if(!mIsModeDebug)
    	{
    		return;
    	}
    	if(exception != null)
    	{
            if(exception.toString().contains("TimeoutException"))
            {
                mMNGStack.onEnd("3");
            }
            else
            {
                mMNGStack.onEnd("2");
            }
    	}
    	else
    	{
    		mMNGStack.onEnd("1");
    	}
    }

    private void eventEnd(String status)
    {
    	if(!mIsModeDebug)
    	{
    		return;
    	}
       	mMNGEvent.onEnd(status);
    	MNGEventAnalyticsManager.getInstance().addEvent(mMNGEvent, mContext);
    }
    
    private void stackStart(String name)
    {
    	if(!mIsModeDebug)
    	{
    		return;
    	}
    	mMNGStack.onStart(name);
    }
    
    /**
     * Moves to the next priority and builds its adapter, releasing the previous adapter first.
     * Priorities must run from 1 without gaps: the first missing key resets the priority to 0 and
     * returns null, which ends the walk, so with servers at 1 and 3 the one at 3 is never reached.
     * Network adapters are built only after MNGUtils.isClass finds their library class.
     */
    private SolteBexAdapter selectNextAdapter()
    {
        releaseCurrentAdapter();
        SolteBexAdapter adapter = null;
        mCurrentAdapterPriority = mCurrentAdapterPriority + 1;
        MNGDebugLog.d(TAG, "Current adapter priority is " + mCurrentAdapterPriority);
        MNGServer server = mAdServers.get("" + mCurrentAdapterPriority);
        if(server != null)
        {
            String adapterName = server.getAdapterName();
        	initializeMNGStack(server);
            // Adapter names are matched exactly, including case.
            if(adapterName.equals("smartAdServer"))
            {
                MNGDebugLog.d(TAG, "MNGSmartAdServer selected " + server.toString());
                if (MNGUtils.isClass("com.smartadserver.android.library.SASBannerView"))
                {
                	adapter = new MNGSASAdapter(server.getParameter(), mContext, mTimeoutHandler, mTimeOut);
                }
            }
            else if(adapterName.equals("dfp"))
            {
                MNGDebugLog.d(TAG, "MNGDFP selected " + server.toString());
                if (MNGUtils.isClass("com.google.android.gms.ads.doubleclick.PublisherAdView"))
                {
                	adapter = new MNGDFPAdapter(server.getParameter(), mContext, mTimeoutHandler, mTimeOut);
                }
            }
            else if(adapterName.equals("mngperf"))
            {
                MNGDebugLog.d(TAG, "MNGMngperf selected " + server.toString());
                adapter = new MNGMngPerfAdapter(server.getParameter(), mContext, mTimeoutHandler, mTimeOut);
            }
            else if(adapterName.equals("fb"))
            {
                MNGDebugLog.d(TAG, "MNGFb selected " + server.toString());
                if (MNGUtils.isClass("com.facebook.ads.AdView"))
                {
                    adapter = new MNGFacebookAdapter(server.getParameter(), mContext, mTimeoutHandler, mTimeOut);
                }
            }
            else if(adapterName.equals("appsFire"))
            {
                MNGDebugLog.d(TAG, "MNGAppsFire selected " + server.toString());
                adapter = new MNGAppsFireAdapter(server.getParameter(), mContext, mTimeoutHandler, mTimeOut);
            }
            else if(adapterName.equals("retency"))
            {
                MNGDebugLog.d(TAG, "MNGRetency selected " + server.toString());
                if (MNGUtils.isClass("com.retency.sdk.android.banner.AdView"))
                {
                	adapter = new MNGRetencyAdapter(server.getParameter(), mContext, mTimeoutHandler, mTimeOut);
                }
            }
            else if(adapterName.equals("amazon"))
            {
                MNGDebugLog.d(TAG, "MNGAmazon selected " + server.toString());
                if (MNGUtils.isClass("com.amazon.device.ads.AdLayout"))
                {
                	adapter = new MNGAmazonAdapter(server.getParameter(), mContext, mTimeoutHandler, mTimeOut);
                }
            }
            else if(adapterName.equals("flurry"))
            {
                MNGDebugLog.d(TAG, "MNGFlurry selected " + server.toString());
                if(MNGUtils.isClass("com.flurry.android.ads.FlurryAdBanner") && MNGUtils.isClass("com.flurry.android.FlurryAgent"))
                {
                	adapter = new MNGFlurryAdapter(server.getParameter(), mContext, mTimeoutHandler, mTimeOut);
                }
            }
            else if(adapterName.equals("ogury"))
			{
				MNGDebugLog.d(TAG, "MNGOgury selected " + server.toString());
				if(MNGUtils.isClass("io.presage.Presage"))
				{
					adapter = new MNGOguryAdapter(server.getParameter(), mContext, mTimeoutHandler, mTimeOut);
				}
			}
            else
            {
            	MNGDebugLog.d(TAG, "Adapter not found " + server.toString());
            }
            // An adapter whose SDK class is not on the classpath, or whose name is unknown, still
            // yields a plain SolteBexAdapter. This keeps the caller's loop going with a non-null
            // adapter for this priority instead of ending the chain early.
            if(adapter == null)
            {
            	adapter = new SolteBexAdapter(mContext);
            }
        }
        else
        {
        	MNGDebugLog.d(TAG, "Current Adapter is empty");
        	mCurrentAdapterPriority = 0;
            return null;
        }
        return adapter;
    }
    
    public boolean createInterstitial()
    {
        // Requests default to auto-display.
        return createInterstitial(null, true);
    }

    public boolean createInterstitial(MNGPreference preference)
    {
        return createInterstitial(preference, true);
    }

    @Override
    public boolean createInterstitial(MNGPreference preference, boolean autoDisplay)
    {
        // With auto-display, the shared interstitial manager can veto the request up front. A
        // successful start reserves the shared shown flag before anything has loaded, and
        // interstitialDidFail or releaseMemory gives it back if nothing is shown.
        if (!initializeRequest("createInterstitial", preference)) {return false;}
        // Only auto-display requests are checked here. Manual ones are checked in
        // displayInterstitial and isInterstitialReady instead.
        if(autoDisplay && MNGInterstitialManager.getInstance().shouldIgnore())
        {
            MNGDebugLog.d(TAG, "Create Interstitial ignored");
            eventEnd("8");
            return false;
        }
        mPreference = adjustPreference(preference);
        mAutoDisplay = autoDisplay;
        MNGDebugLog.d(TAG, "Auto display " + mAutoDisplay);
        addEventExtra(mAutoDisplay);
        boolean success = reCreateInterstitial(mPreference, mAutoDisplay);
        if (success)
        {
            if(mAutoDisplay)
            {
                MNGInterstitialManager.getInstance().setInterstitialShowen(true);
                //if current factory display interstitial
                mCurrentFactoryIsShowingInterstitial = true;
            }

            mNumberOfRunningFactory++;
            MNGRequestAnalyticsManager.getInstance().addRequest(mPlacementId, mContext);
        }
        else
        {
        	eventEnd("-1");
        }
        mBusy = success;
        return success;
    }

    public boolean createInterstitial(boolean autoDisplay)
    {
        return createInterstitial(null, autoDisplay);
    }

    public boolean createNative()
    {
        return createNative(null);
    }

    @Override
    public boolean createNative(MNGPreference preference)
    {
    	// Requests a single native object. The result comes through nativeObjectDidLoad or
    	// nativeObjectDidFail.
    	if(!initializeRequest("createNative", preference))
    	{
    		return false;
    	}
        mPreference = adjustPreference(preference);
        boolean success = reCreateNative(mPreference);
        if(success)
        {
            mNumberOfRunningFactory++;
            MNGRequestAnalyticsManager.getInstance().addRequest(mPlacementId, mContext);
        }
        else
        {
        	eventEnd("-1");
        }
        mBusy = success;
        return success;
    }
    
    public boolean createNativeCollection(int size)
    {
        return createNativeCollection(size, null);
    }
    
    @Override
    public boolean createNativeCollection(int size, MNGPreference preference)
    {
        // Hands the whole request to one MNGCollectionAdapter and skips initializeRequest. That
        // means no connectivity, capping or placement-server check, no debug event and no request
        // analytics. The timeout is passed in seconds, so 5000 ms gives 5.
        if (mPlacementsAdServers == null || mBusy || mPlacementId == null)
        {
            return false;
        }
        // Any earlier collection adapter is released before a new one takes its place.
        releaseCollection();
        mCollectionAdapter = new MNGCollectionAdapter(mContext, size, mPlacementId ,mTimeOut / 1000, preference);
        mCollectionAdapter.setNativeCollectionListener(this);
        mCollectionAdapter.setClickListener(this);
        boolean success = mCollectionAdapter.createNativeObject();
        if (success)
        {
            mNumberOfRunningFactory++;
        }
        mBusy = success;
        return success;
    }

    @Override
    public boolean displayInterstitial()
    {
        // Shows a loaded interstitial only once: after a successful display the adapter is marked
        // consumed, and later calls return false until a new request replaces it. In manual mode,
        // the shared flag is reserved here, after the display succeeds.
        if(!mAutoDisplay && MNGInterstitialManager.getInstance().shouldIgnore())
        {
            MNGDebugLog.d(TAG, "Display Interstitial ignored");
            return false;
        }

        if(mCurrentAdapter != null)
        {
            if(mCurrentAdapter.isInterstitialConsumed())
            {
                MNGDebugLog.d(TAG, "Interstitial consumed");
                return false;
            }
            if (mCurrentAdapter.displayInterstitial())
            {
                if(!mAutoDisplay)
                {
                    MNGInterstitialManager.getInstance().setInterstitialShowen(true);
                    //if current factory display interstitial
                    mCurrentFactoryIsShowingInterstitial = true;
                }
                mCurrentAdapter.interstitialConsumed();
                return true;
            }
            MNGDebugLog.d(TAG, "Display Interstitial failed");
            return false;
        }
        MNGDebugLog.d(TAG, "You must do an interstitial request");
        return false;
    }

    @Override
    public boolean isInterstitialReady()
    {
        // Returns false instead of readiness when the shared manager vetoes a manual interstitial
        // or the current one has already been shown.
        if(!mAutoDisplay && MNGInterstitialManager.getInstance().shouldIgnore())
        {
            MNGDebugLog.d(TAG, "Interstitial ready ignored");
            return false;
        }

        if(mCurrentAdapter != null)
        {
            if(mCurrentAdapter.isInterstitialConsumed())
            {
                MNGDebugLog.d(TAG, "Interstitial consumed");
                return false;
            }
            return mCurrentAdapter.isInterstitialReady();
        }
        MNGDebugLog.d(TAG, "You must do an interstitial request");
        return false;
    }

    public boolean isBusy()
    {
        return mBusy;
    }

    public static void initialize(Context context, String appId)
    {
        // Must run before any instance makes requests. If dispatcher settings are cached, the SDK
        // is marked initialized at once and the listener is notified. A download then starts when
        // MNGUtils returns no expiry date or the current date is past it.
        mAppId = appId;
        mCallBackContext = context;
        MNGSharedPreferences sharedPreferences = new MNGSharedPreferences(context);

        if(sharedPreferences.getDispatcher() != null)
        {
            mIsInitialized = true;
            onSolteBexSDKFactoryDidInitialized();
        }

        String expiresDate = sharedPreferences.getExpiresDate();
        Date currentDate = MNGUtils.getCurrentDate();
        Date expiry = MNGUtils.getDate(expiresDate);
        if(mPlacementsAdServers == null || expiry == null || currentDate == null ||currentDate.after(expiry))
        {
            resetParameter(context, sharedPreferences);
        }
    }

    private static void resetParameter(final Context context, final MNGSharedPreferences sharedPreferences)
    {
        // When a download is running or the device is offline, this returns quietly. The next
        // initialize or setPlacementId tries again.
        if(mIsDownloading || !MNGUtils.isOnline(context))
        {
            return;
        }
        MNGDebugLog.d(TAG, "Reset parameter");
        mIsDownloading = true;
        // The network call runs off the main thread. Listener notification is posted back to the
        // main looper by onSolteBexSDKFactoryDidInitialized.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                String dispatcherURL = "";
                InputStream inputStream = null;

                // A server set in MNGConstants overrides the dispatcher address stored in
                // preferences.
                if (MNGConstants.SERVER == null)
                {
                    dispatcherURL = sharedPreferences.getDispatcher();
                }
                else
                {
                    dispatcherURL = MNGConstants.SERVER;
                }
                try
                {
                    HttpClient client = new DefaultHttpClient();
                    URI uri = null;
                    uri = new URI(MNGConstants.DISPATCHER_PREFIX + dispatcherURL + MNGConstants.APPID + mAppId);
                    HttpGet method = new HttpGet(uri);

                    HttpResponse resp;

                    resp = client.execute(method);
                    // Any status other than 200 is raised as ParseException, so it takes the same
                    // failure path as bad JSON.
                    if (resp.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {throw new ParseException("" + resp.getStatusLine());}
                    HttpEntity entity = resp.getEntity();
                    inputStream = entity.getContent();
                    String jsonData = MNGUtils.convertStreamToString(inputStream);
                    // Parsing runs before saving. If the JSON lacks a required field,
                    // prepareAdNetworks throws, and neither the cache nor the analytics managers
                    // are touched.
                    prepareAdNetworks(jsonData);

                    savePlacements(jsonData, sharedPreferences);

                    MNGEventAnalyticsManager.getInstance().init(context);
                    MNGRequestAnalyticsManager.getInstance().init(context);
                    MNGImpressionAnalyticsManager.getInstance().init(context);
                    dispatcherDidLoad();
                }
                catch (URISyntaxException e)
                {
                    dispatcherDidFail();
                    MNGDebugLog.e(TAG, "Parsing url failed " + dispatcherURL);
                }
                catch (ParseException e)
                {
                    dispatcherDidFail();
                    MNGDebugLog.e(TAG, "Parsing server response data failed  " + e.toString());
                }
				catch (Exception e)
				{
					dispatcherDidFail();
					MNGDebugLog.e(TAG, "Error while moving baiting folder : " + e.getMessage());
				}
				finally
                {
                    // The stream is closed after success or failure. A close error calls
                    // dispatcherDidFail again, which only clears mIsDownloading.
                    if (inputStream != null)
                    {
                        try
                        {
                            inputStream.close();
                        }
                        catch (IOException e)
                        {
                            dispatcherDidFail();
                            MNGDebugLog.e(TAG, "Close stream failed  ");
                        }
                    }
                }
            }

        }).start();
    }

    /**
     * Caches each placement's JSON under its id, so parseCurrentPlacement can rebuild it later
     * without a download. A parse error stops the loop and leaves the placements saved before it.
     */
    private static void savePlacements(String jsonData, MNGSharedPreferences sharedPreferences)
    {
        try {
            JSONObject mainObject = new JSONObject(jsonData);
            JSONArray placements = mainObject.getJSONArray("placements");
            for (int i = 0; i < placements.length(); i++) {
                JSONObject placement = placements.getJSONObject(i);
                sharedPreferences.setPlacement(placement.getString("id"), placement.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void dispatcherDidLoad()
    {
        // Runs on the download thread. Only the first successful download marks the SDK
        // initialized, starts beacons when the beacon adapter asks for it and notifies the
        // listener. Later downloads only refresh the map.
        mIsDownloading = false;
        MNGDebugLog.d(TAG, "Dispatcher did load");
        if(!mIsInitialized)
        {
            mIsInitialized = true;
            if(MAdvertiseBeaconAdapter.isNeedToInitBeacon())
            {
                MAdvertiseBeaconAdapter.initBeacons(mCallBackContext);
            }
            onSolteBexSDKFactoryDidInitialized();
        }
    }

    private static void dispatcherDidFail()
    {
        // Clears the download guard so a later call can retry. Initialization state is kept, so
        // cached settings stay in use.
        mIsDownloading = false;
        MNGDebugLog.e(TAG, "Dispatcher did fail");
    }

    private static void onSolteBexSDKFactoryDidInitialized()
    {
        // Posts onInitialized to the main looper of the context given to initialize. A listener
        // set after this point is not called for that initialization, so set it before initialize.
        if(mSolteBexSDKFactoryListener != null && mCallBackContext != null)
        {
            Handler handler = new Handler(mCallBackContext.getMainLooper());
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    mSolteBexSDKFactoryListener.onInitialized();
                }
            });
        }
    }

    public static void setSolteBexSDKFactoryListener(SolteBexSDKFactoryListener listener)
    {
        // Static, so a single listener serves the whole process.
        mSolteBexSDKFactoryListener = listener;
    }

    public void setSolteBexFactoryListener(SolteBexFactoryListener listener)
    {
        mListener = listener;
    }

    public static boolean isInitialized()
    {
        return mIsInitialized;
    }

    private static void prepareAdNetworks(String jsonData)
    {
        // Builds the new placement map in a local variable and swaps it in only after every
        // placement has parsed, so readers see either the old map or the complete new one. A debug
        // value of "0" turns debug events off, and any other value turns them on. A placement
        // without adservers is still stored with an empty server map, so a request for it finds
        // nothing at priority 1 and ends with -1 instead of 2.
        try
        {
            HashMap<String, MNGPlacementServer> placementsAdServers = new HashMap<String, MNGPlacementServer>();
            JSONObject mainObject = new JSONObject(jsonData);
            JSONArray placements = new JSONArray(mainObject.getString("placements"));
            if(mainObject.getString("debug").equals("0"))
            {
            	mDebugActivated = false;
            	MNGDebugLog.setDebugEevent(mDebugActivated);
            }
            else
            {
            	mDebugActivated = true;
            	MNGDebugLog.setDebugEevent(mDebugActivated);
            }
            for (int i = 0; i < placements.length(); i++)
            {
                JSONObject placement = placements.getJSONObject(i);
                HashMap<String, MNGServer> adServers = new HashMap<String, MNGServer>();
                String id = placement.getString("id");
                int refreshRate = placement.getInt("refresh-rate");
                int capping = placement.getInt("capping");
                int cappingShift = placement.getInt("capping-shift");
                String keywords = placement.getString("keywords");
                if(placement.has("adservers"))
                {
                    JSONObject adservers = placement.getJSONObject("adservers");
                    for (int j = 0; j < adservers.names().length(); j++)
                    {
                        String adserverName = (String) adservers.names().get(j);
                        JSONObject adserver = adservers.getJSONObject(adserverName);
                        int priority = adserver.getInt("priority");
                        String adapter = adserver.getString("adapter");
                        JSONObject paramObject = adserver.getJSONObject("params");
                        HashMap<String, String> params = new HashMap<String, String>();
                        for (int k = 0; k < paramObject.names().length(); k++)
                        {
                            params.put(paramObject.names().getString(k), paramObject.getString(paramObject.names().getString(k)));
                        }
                        MNGServer adServer = new MNGServer(params, adserverName, adapter);
                        adServers.put("" + priority, adServer);
                    }
                }
                placementsAdServers.put(id, new MNGPlacementServer(capping, cappingShift , refreshRate, keywords, adServers));
            }
            mPlacementsAdServers = placementsAdServers;
        }
        catch (JSONException e)
        {
            MNGDebugLog.e(TAG, "JSONException :" + e.toString());
            // The download fails rather than initialising the SDK without placements.
            throw new ParseException(e.toString());
        }
    }

    @Override
    public void onAdClicked()
    {
    	// Posted so that the listener's clicked method runs on the main looper, wherever the
    	// adapter reported the click.
    	mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
    	        mListener.clicked();
            }
        });
    }

    @Override
    public void nativeObjectDidLoad(final MNGNativeObject nativeObject)
    {
    	// The listener gets the object along with the current adapter's type, read on the main
    	// looper after the post.
    	mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                stackEnd(null);
                onDidLoad();
                mListener.onNativeLoaded(nativeObject, mCurrentAdapter.getType());
            }
        });
    }
    
    @Override
    public void nativeObjectDidFail(final Exception exception)
    {
		// Ends this adapter's stack, then tries the next priority with the saved preference. The
		// listener hears of the failure only once every remaining adapter has refused or none is
		// left.
		mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
            	stackEnd(exception);
                if(!reCreateNative(mPreference))
                {
                	onDidFail();
                    mListener.nativeDidFail(exception);
                }
            }
        });
    }

    @Override
    public void nativeAdCollectionDidLoad(final ArrayList<MNGNativeObject> nativeObjects)
    {
        // Collection results bypass onDidLoad and onDidFail, so capping and debug events are left
        // alone. Only the running count and busy state are reset.
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
            	mListener.onNativeCollectionLoaded(nativeObjects);
                mNumberOfRunningFactory--;
                mBusy = false;
            }
        });
    }

    @Override
    public void nativeAdCollectionDidFail(final Exception exception)
    {
		// Same bookkeeping as a collection load, with the failure passed to the listener first.
		mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
            	mListener.nativeCollectionDidFail(exception);
                mNumberOfRunningFactory--;
                mBusy = false;
            }
        });
    }

    private boolean reCreateInterstitial(MNGPreference preference, boolean autoDisplay)
    {
        // This walk is shared in form by all four request types. It sets the adapter up for the
        // type, starts its debug stack with the adapter's timeout and asks the adapter to start. A
        // synchronous refusal ends that stack with an error and moves to the next priority. It
        // returns true once an adapter accepts, leaving that adapter in mCurrentAdapter to deliver
        // the result. It returns false once the priorities run out, with the priority back at 0.
        boolean success = false;
        mCurrentAdapter = selectNextAdapter();
        while (mCurrentAdapter != null && !success)
        {
            mCurrentAdapter.setRequestType(SolteBexType.SolteBexTypeInterstitial);
            mCurrentAdapter.setInterstitialListener(this);
            mCurrentAdapter.setClickListener(this);
            // Debug is on for the adapter when either the process-wide constant or the downloaded
            // flag is set.
            mCurrentAdapter.setDebugMode(MNGConstants.DEBUG_MODE || mDebugActivated);
            stackStart("" + mCurrentAdapter.getTimeOut());
            success = mCurrentAdapter.createInterstitial(preference, autoDisplay);
            if(!success)
            {
                stackEnd(new Exception("The adapter refused the request"));
                mCurrentAdapter = selectNextAdapter();
            }
        }
        return success;
    }
    private boolean reCreateNative(MNGPreference preference)
    {
        // Same walk as reCreateInterstitial, for native requests, with this instance as native
        // listener.
        boolean success = false;
        mCurrentAdapter = selectNextAdapter();
        while (mCurrentAdapter != null && !success)
        {
            mCurrentAdapter.setRequestType(SolteBexType.SolteBexTypeNative);
            mCurrentAdapter.setNativeListener(this);
            mCurrentAdapter.setClickListener(this);
            mCurrentAdapter.setDebugMode(MNGConstants.DEBUG_MODE || mDebugActivated);
            stackStart("" + mCurrentAdapter.getTimeOut());
            success = mCurrentAdapter.createNative(preference);
            if(!success)
            {
                stackEnd(new Exception("The adapter refused the request"));
                mCurrentAdapter = selectNextAdapter();
            }
        }
        return success;
    }
    
    private boolean reCreateInfeed(MNGFrame frame, MNGPreference preference)
    {
        // Same walk for infeed requests, passing the frame chosen in createInfeed.
        boolean success = false;
        mCurrentAdapter = selectNextAdapter();
        while (mCurrentAdapter != null && !success)
        {
            mCurrentAdapter.setRequestType(SolteBexType.SolteBexTypeInfeed);
            mCurrentAdapter.setInfeedListener(this);
            mCurrentAdapter.setClickListener(this);
            mCurrentAdapter.setDebugMode(MNGConstants.DEBUG_MODE || mDebugActivated);
            stackStart("" + mCurrentAdapter.getTimeOut());
            success = mCurrentAdapter.createInfeed(frame, preference);
            if(!success)
            {
                stackEnd(new Exception("The adapter refused the request"));
                mCurrentAdapter = selectNextAdapter();
            }
        }
        
        return success;
    }
    
    private boolean reCreateBanner(MNGFrame frame, MNGPreference preference)
    {
        // Same walk for banner requests. bannerDidFail calls it again to continue from the
        // priority where the failed adapter stopped.
        boolean success = false;
        mCurrentAdapter = selectNextAdapter();
        while (mCurrentAdapter != null && !success)
        {
            mCurrentAdapter.setRequestType(SolteBexType.SolteBexTypeBanner);
            mCurrentAdapter.setBannerListener(this);
            mCurrentAdapter.setClickListener(this);
            mCurrentAdapter.setDebugMode(MNGConstants.DEBUG_MODE || mDebugActivated);
            stackStart("" + mCurrentAdapter.getTimeOut());
            success = mCurrentAdapter.createBanner(frame, preference);
            if(!success)
            {
                stackEnd(new Exception("The adapter refused the request"));
                mCurrentAdapter = selectNextAdapter();
            }
        }
        return success;
    }
    
    public void setPlacementId(String placementId)
    {
    	// Must be called before any request. If the placement is not in the shared map yet, it is
    	// rebuilt from the cached JSON. A missing or passed expiry date then starts a download,
    	// and this instance sees the new map only at its next request, through selectAdServers.
    	if(mAppId == null)
    	{
    		Log.e(TAG, "You must call SolteBexFactory.initialize(YOUR_APP_ID)");
    	}
    	mPlacementId = placementId;
    	if(mPlacementsAdServers.get(mPlacementId) == null)
        {
            parseCurrentPlacement();
        }
    	String expiresDate = mSharedPreferences.getExpiresDate();
        Date currentDate = MNGUtils.getCurrentDate();
        Date expiry = MNGUtils.getDate(expiresDate);
        if(expiry == null || currentDate == null ||currentDate.after(expiry))
        {
            resetParameter(mContext, mSharedPreferences);
        }
    }
    
    void setRefreshable(boolean refreshable)
    {
        // Package-private. False makes banner containers built after this call non-requestable.
        this.mRequestContainer = refreshable;
    }
    
    public static int getNumberOfRunningFactory()
    {
    	// Process-wide count of outstanding requests across all instances.
    	return mNumberOfRunningFactory;
    }

    public void setTimeOut(int timeOutSec)
    {
    	// Takes seconds and stores milliseconds. Only values above one second are kept, so 5
    	// becomes 5000, while 1, 0 or a negative value leave the current timeout. A change applies
    	// only to adapters created afterwards.
    	if(timeOutSec * 1000 > 1000)
    	{
    		mTimeOut = timeOutSec * 1000;
    	}
    }
    
    @Override
    public void infeedDidFail(final Exception exception)
	{
		// When no later adapter accepts, an impression is recorded for the factory through
		// MNGAnalyticsManager before the failure is reported.
		mHandler.post(new Runnable()
		{
				@Override
				public void run()
				{
					stackEnd(exception);
					if(!reCreateInfeed(mFrame, mPreference))
					{
					    MNGAnalyticsManager.getInstance().addImpressionForFactory(mPlacementId,mContext);
					    onDidFail();
						mListener.infeedDidFail(exception);
					}
				}
		});
	}
    
    @Override
    public void infeedDidLoad(final View layout)
	{
		// Builds the container as bannerDidLoad does, but records no impression and sets neither
		// requestable nor debug, then passes it to the listener's infeedDidLoad.
		mHandler.post(new Runnable()
		{
				@Override
				public void run()
				{
				    stackEnd(null);
					onDidLoad();
					if(mMNGContainerView != null)
		            {
						mMNGContainerView.removeDelegate();
		            }
				    mMNGContainerView = new MNGContainerView(mContext, layout, mCurrentAdapter, mPreference);
				    
				    mMNGContainerView.setPlacementId(mPlacementId);
				    mMNGContainerView.setIsInterstitial(false);
				    mMNGContainerView.setCreativeData(mCurrentAdapter.getCreativeData());
				    mMNGContainerView.setRenderer(mCurrentAdapter.getRenderer());
				    mMNGContainerView.setParameter(mCurrentAdapter.getServers());
				    mMNGContainerView.setFrame(mFrame);
				    mMNGContainerView.setRefreshRate(mRefreshRate);
				    mMNGContainerView.setDispatcherJs(MNGSharedPreferences.retrieveDispatcherJS(mContext));
				    mListener.infeedDidLoad(mMNGContainerView);
				}
		});   
	}

    @Override
    public void interstitialDidFail(final Exception exception)
    {
        // Retries with the same auto-display setting, so a fallback adapter behaves the way the
        // first one was asked to.
        mHandler.post(new Runnable()
        {
            
            @Override
            public void run()
            {
            	stackEnd(exception);
                if(!reCreateInterstitial(mPreference, mAutoDisplay))
                {
                    onDidFail();
                    // The interstitial reserved at request time will never be shown
                    if(mAutoDisplay)
                    {
                        MNGInterstitialManager.getInstance().setInterstitialShowen(false);
                        mCurrentFactoryIsShowingInterstitial = false;
                    }
                	mListener.interstitialDidFail(exception); 
                }
            }
        });
    }

    @Override
    public void interstitialDidLoad()
    {
        // Only the listener is told. In manual mode the interstitial waits for
        // displayInterstitial.
        mHandler.post(new Runnable()
        {

            @Override
            public void run()
            {
            	stackEnd(null);
                onDidLoad();
                mListener.interstitialDidLoad();
                
            }
        });
    }

    @Override
    public void interstitialDisappear()
    {
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                MNGDebugLog.d(TAG, "Interstitial disappear ");
                // Current factory is not displaying interstitial any more
                MNGInterstitialManager.getInstance().setInterstitialShowen(false);
                mCurrentFactoryIsShowingInterstitial = false;
                mListener.interstitialDisappear();
            }
        });
    }

    @Override
    public void onRefreshFailed(final Exception exception)
    {
        // The listener is told first, then the current adapter's resources are released while
        // mCurrentAdapter keeps its reference.
        mHandler.post(new Runnable()
        {
            
            @Override
            public void run()
            {
                MNGDebugLog.d(TAG, "onRefreshFailed");
                mListener.onRefreshFailed(exception);
                if(mCurrentAdapter != null)
                {
                    mCurrentAdapter.releaseMemory();
                }
            }
        });
    }

    @Override
    public void onRefreshSucceed()
    {
        // Only relays the success; refreshes leave counters and capping untouched.
        mHandler.post(new Runnable()
        {

            @Override
            public void run()
            {
                MNGDebugLog.d(TAG, "onRefreshSucceed");
                mListener.onRefreshSucceed();
            }
        });
    }


}
