/*
 * Serves as the shared base for ad-format handlers. It holds per-ad state such as load and show
 * flags, a retry counter, a status code, timestamps and the cooldown time, and leaves the public
 * load, show, close and lifecycle entry points empty for overriding. The protected on* callbacks
 * update that state, report analytics events through AdAnalytics, and toggle the global showing
 * flag, cooldown and loading view on the manager from MainThreadPoster. Order matters:
 * onLoadBefore sets the start time that the load success and failure reports measure from, and
 * onAdShowReady sets the show and impression times that CheckShowEdStatus and the impression
 * reports use. TryLoadAd schedules reloads with exponential backoff through
 * GetAdBase().SendMessageDelayed, keyed by mMapKey.
 */
package com.nf.ad;

import android.app.Activity;
import android.view.MenuItem;

import app.analytics.ConfigAdapter;

import com.nf.model.NFParamAd;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import core.MainThreadPoster;

import util.LogUtil;
import util.PrefStore;
import util.StringUtil;
import util.TimeUtil;

/*
 * @brief 광고 기본 클래스
 */
public class AdInterface
{
    ////////////////////////////////////////////////////////////////
    // Member 변수
    ////////////////////////////////////////////////////////////////
    private long mLoadTime;         ///< 로드 시작한 시간
    /**
     * Set by onAdShowReady; CheckShowEdStatus measures elapsed time from it to clear a status 2
     * that has lasted too long.
     */
    protected long mShowTime;
    /**
     * Set only by onAdShowReady for types 7, 3, 14, 4 and 12, and stays 0 until then; the
     * impression callbacks subtract it to get a duration.
     */
    private long mImpressionTime; ///< SDK 전면 표시 시간
    protected Activity mActivity = null;          ///< Activity

    public NFParamAd mParamAd;           ///< 광고 파라미터

    protected boolean mIsLoaded = false;           ///< 광고 로드 완료 상태
    /**
     * Blocks TryLoadAd from scheduling twice; only the load success and failure callbacks clear
     * it.
     */
    protected boolean mIsLoading = false;          ///< 광고 로드 진행중 상태.
    protected boolean mIsInit = false;
    protected String mPlaceId = "";                 ///< 광고 플레이스 ID

    /**
     * Used by TryLoadAd when it is called with delay 0 and the ad config gives no RefreshTime.
     */
    protected long mBaseRefreshTime = 10000L; ///< 기본 광고 로드 대기 시간.
    /**
     * Exponent for the TryLoadAd backoff, capped at 6; reset to 0 on load success or once it
     * passes 10.
     */
    protected int mRetryAttempt = 0;  ///< 재시도 횟수. 기본 0이다.

    /**
     * Values used here: 2 is treated as already showing, 0 is the normal state restored after a
     * stale show or a show failure, and 3 is set after a close or an impression failure.
     */
    protected int mAdStatus = 0;                         ///< AdData 광고 표시 상태
    /**
     * Values 2 and 3 enable the loading view; value 2 also makes a load failure run the
     * show-failure path.
     */
    public int AutoInit;
    protected String mNetworkName = "";              ///< 광고 네트워크 명칭

    /**
     * Passed with "Load" to SendMessageDelayed, so SetMapKey must be called before TryLoadAd can
     * schedule a usable reload.
     */
    protected String mMapKey;                   ///< 광고 맵 키
    public int mType;                        ///< 광고 포맷 타입
    protected String mTypeName;                     ///< 광고 포맷 타입 명칭
    protected String mAdUnitId;                     ///< 광고 유닛 값
    protected ArrayList<Object> mCacheAd = null;         ///< 광고 캐시 데이터
    /**
     * Filled lazily by GetAdBase.
     */
    protected AdBase adBase;
    /**
     * Combined with mType in TryLoadAd to look up the per-ad config that can override the refresh
     * time.
     */
    protected int mIdx = 1;

    protected AdCallback mCallBack = null;
    /**
     * Static, so it is shared by every instance; once checkNewUser clears it, it stays false for
     * the rest of the process.
     */
    protected static boolean isNewUser = true;
    /**
     * Latched true by checkCd when the cooldown has passed, and set back to false by updateCd.
     */
    protected boolean isCdReady;

    /** 마지막 전면 광고 종료 시각(밀리초 단위) */
    protected long int_cd_time;
    /**
     * Holds distinct unit ids; stays null until the first addCacheCount.
     */
    protected List<String> mLoadedCache;

    /////////////////////////////////////////////////////////////////
    // 생성자
    /////////////////////////////////////////////////////////////////
    public AdInterface()
    {
    }


    /**
     * Resolves the type name once; every analytics event from this class passes it as the first
     * argument.
     */
    public AdInterface(Activity activcity, NFParamAd ad_param, int type)
    {
        mActivity = activcity;
        mParamAd = ad_param;
        mType = type;
        mTypeName = AdManager.GetAdTypeName(type);
    }

    //////////////////////////////////////
    // 광고 기본 함수들
    //////////////////////////////////////

/////////////////////////////////////////////////////////////////
/// 광고 초기화
///
    public void initAd()
    {
    }

    public void initAd(Activity activcity, String adUnitId)
    {
    }

    public boolean isReady(int type, String placeId)
    {
        // This base implementation always reports not ready, so callers only get true from an
        // override.
        return false;
    }

    public boolean isReady2()
    {
        return false;
    }


    public boolean isReady()
    {
        // Delegates with type 1 and an empty place id.
        return isReady(1, "");
    }

    /////////////////////////////////////////////////////////////////
    /// 광고 로드
    ///
    public void loadAd()
    {
    }

    public boolean loadedAd(int mType)
    {
        return false;
    }

/////////////////////////////////////////////////////////////////
/// 광고 표시
///

    public void showAd(String place_id)
    {
    }

    @Deprecated
    public void showAd(String place_id, int xLoc, int yLoc)
    {

    }

    public void showAd(AdParam adParam)
    {
        // Forwards only the place id, so any other AdParam fields are ignored unless an override
        // uses them.
        showAd(adParam.mCpPlaceId);
    }

/////////////////////////////////////////////////////////////////
/// 광고 숨김
///

    public void closeAd()
    {
    }

    public void closeAd(int mType)
    {
    }

/////////////////////////////////////////////////////////////////
/// 광고 삭제
///

    public void onDestroy()
    {
    }

    /// 광고 일시정지
    public void onPause()
    {
    }

    public void onStop()
    {
    }

    /// 광고 재생
    public void onResume()
    {
    }

    /// 옵션 메뉴 선택
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return false;
    }

/////////////////////////////////////////////////////////////////
/// 새로고침(자식사용)
///
    public void OnReloadAd()
    {
    }

/////////////////////////////////////////////////////////////////
/// 상태 확인
///
    public void CheckStatus()
    {
    }


    protected void Reset()
    {
    }

/// 이미 표시 중인지 확인한다. 15초 이상 표시 상태가 지속되면 상태를 초기화한다.
    protected boolean CheckShowEdStatus()
    {
        // With status 2 and a show 16000 ms ago, the status resets to 0 and the method returns
        // false, so a new show may proceed; 10000 ms ago returns true. The log line is written in
        // both cases.
        if (mAdStatus == 2)
        { // 이미 표시중인 광고
            LogUtil.logMessage(GetAdBase().mTagName,LogUtil.typeName(mType), " " + "can not show interstitial(showing)");
            long elapsed = TimeUtil.elapsedSince(mShowTime);
            if (elapsed >= 15000)
            {
                mAdStatus = 0; // 정상화
                return false;
            }
            return true;
        }
        return false;
    }

    public boolean IsInit()
    {
        return mIsInit;
    }

    public void SetIdx(int idx)
    {
        mIdx = idx;
    }

    protected AdBase GetAdBase()
    {
        if (adBase == null)
        {
            // Looked up under the key "nf_ad_lib" and cached; if the lookup returns null, the next
            // call tries again.
            adBase = MainThreadPoster.getAdapterManager().getAd("nf_ad_lib");
        }

        return adBase;
    }

    /// 광고 디스플레이 시작 전
    @Deprecated
    protected void OnAdShowingBefore()
    {
        switch (mType)
        {
            case 4:
            case 12:
                ShowLoadingView();
                break;
        }
    }

    /// 광고 보여주는중
    @Deprecated
    protected void OnAdShowing()
    {
        switch (mType)
        {
        case 7:
        case 3:
        case 14:
        case 4:
        case 12:
            // Marks the global manager as showing for these five types; OnSdkClose and
            // onAdSdkClose clear the flag.
            MainThreadPoster.getAdManager().setAdShowing(true);
            break;
        }

    }

    /// 광고 표시 실패.
    protected void OnAdShowFailed()
    {
        switch (mType)
        {
            case 4:
            case 12:
                mAdStatus = 0;
                HideLoadingView();
                break;
        }
    }

    /// 광고 로드 실패.
    @Deprecated
    protected void OnAdLoadFailed()
    {
        mIsLoading = false;

        // Only AutoInit 2 turns a load failure into a show failure, which resets the status and
        // hides the loading view for types 4 and 12.
        if (AutoInit == 2)
        {
            OnAdShowFailed();
        }
    }

    /// 광고 로드 성공
    @Deprecated
    protected void OnAdLoaded()
    {
        mIsLoaded = true;
        mRetryAttempt = 0;
        mIsLoading = false;
    }


/// 광고 종료.
    protected void OnSdkClose()
    {
        // The outer switch clears the showing flag for all five types, while the inner switch
        // skips type 7. Type 7 therefore gets no status change, data note or time report, and only
        // types 3 and 14 start the manager cooldown.
        switch (mType)
        {
            case 7:
            case 3:
            case 14:
            case 4:
            case 12:
                MainThreadPoster.getAdManager().setAdShowing(false);
                switch (mType)
                {
                    case 3:
                    case 14:
                    case 4:
                    case 12:
                        if (mType == 3 || mType == 14)
                            MainThreadPoster.getAdManager().setCooldown(1L);
                        mAdStatus = 3;
                        MainThreadPoster.getAdManager().NoteAdData( mType, mPlaceId);
                        MainThreadPoster.getEventReporter().reportAdsTime();
                        break;
                }
                break;
        }
    }


/// 광고 노출
    @Deprecated
    protected void OnSdkImpression()
    {
        switch (mType)
        {
            case 4:
            case 12:
                HideLoadingView();
                break;
        }
    }

    /// 광고 노출 실패
    @Deprecated
    protected void OnSdkImpressionFailed()
    {
        // Types 3 and 14 also start the manager cooldown, while types 4 and 12 also hide the
        // loading view; both groups end in status 3.
        switch (mType)
        {
            case 3:
            case 14:
                MainThreadPoster.getAdManager().setCooldown(1L);
                MainThreadPoster.getAdManager().setAdShowing(false);
                mAdStatus = 3;
                break;
            case 4:
            case 12:
                MainThreadPoster.getAdManager().setAdShowing(false);
                mAdStatus = 3;
                HideLoadingView();
                break;
        }
    }


    public String GetAdUnitId()
    {
        // Resolved once and cached. The no-argument constructor leaves mParamAd null, so this
        // needs the three-argument constructor or mParamAd set first. If the chosen value is
        // empty, it is resolved again on the next call.
        if (StringUtil.isEmpty(mAdUnitId))
        {
            mAdUnitId = mParamAd.Value;
            // On a low-end device, LowValue replaces Value only when LowValue is non-empty.
            if (GetAdBase().GetIsLowEndDevice() && !StringUtil.isEmpty(mParamAd.LowValue))
            {
                mAdUnitId = mParamAd.LowValue;
            }
        }

        return mAdUnitId;
    }

    public String GetParamValueId()
    {
        return mParamAd.Value;
    }

    public String GetPlaceId()
    {
        return mPlaceId;
    }

    ///////////////////////////////////////////////////////////////
    /// 광고 로드 재시도 예약
    protected void TryLoadAd(long delay)
    {
        /// 두번 로드 안된다.
        if (mIsLoading)
        {
            // Returning here means a second request while a load is pending is dropped, not
            // queued.
            return;
        }

        long refreshTime = 0;

        try
        {
            // A delay of -1 means reload immediately with no backoff, 0 means use
            // mBaseRefreshTime, and any other value is used as a delay in milliseconds.
            if (delay == -1)
            {
                refreshTime = 0;
            }
            else if (delay == 0)
            {
                refreshTime = mBaseRefreshTime;
            }
            else
            {
                refreshTime = delay;
            }

            long backoff = 0;
            if (delay != -1)
            {
                // The backoff is 2^min(6, attempt) seconds, using the count before this call's
                // increment: attempt 0 gives 1000 ms, attempt 3 gives 8000 ms, and attempt 6 or
                // more gives 64000 ms.
                backoff = TimeUnit.SECONDS.toMillis((long)Math.pow(2, Math.min(6, mRetryAttempt)));
                AdObject adData = MainThreadPoster.getAdManager().GetAdObjectByIdx(mType, mIdx);

                // A non-zero RefreshTime in the config is in seconds and replaces the base or
                // passed delay. For example, delay 0, RefreshTime 30 and attempt 2 give 30000 +
                // 4000 = 34000 ms.
                if (adData != null && adData.mAdConfigData != null && adData.mAdConfigData.RefreshTime != 0)
                {
                    refreshTime = adData.mAdConfigData.RefreshTime * 1000L;
                }

                refreshTime = refreshTime + backoff;
            }

            //////////////////////////////
            /// 재시도 횟수가 10회를 넘으면 더이상 자동 재시도 안한다.
            mRetryAttempt++;
            // Starting from 0, ten calls are scheduled. On the eleventh the counter reaches 11,
            // resets to 0 and returns without scheduling, leaving mIsLoading false, so the next
            // call starts a fresh cycle.
            if (mRetryAttempt > 10)
            {
                LogUtil.logMessage(GetAdBase().mTagName, LogUtil.typeName(mType), " " + "TryLoadAd()=>" + "Don't reload if it exceeds 10 times.");
                mRetryAttempt = 0;
                return;
            }

            // Set before posting the message and kept true until a load success or failure
            // callback clears it.
            mIsLoading = true;
            LogUtil.logDetail(GetAdBase().mTagName, LogUtil.typeName(mType), " TryLoadAd, refreshTime : ", LogUtil.formatMillis(refreshTime), ", mRetryAttempt : ", LogUtil.formatInt(mRetryAttempt));

            /// Handler 로 재시도 대기 시간 설정.
            if (GetAdBase() != null)
            {
                GetAdBase().SendMessageDelayed(mMapKey, "Load", mType, refreshTime);
            }
        }
        catch (Exception e)
        {
            LogUtil.logError("nf_ad_lib", "TryLoadAd()=> " + e.getMessage());
        }
    }


    protected void showAd()
    {

    }

    public boolean isSetCallBack()
    {
        return mCallBack != null;
    }

    /////////////////////////////////
    /// 로딩뷰 처리

    public void ShowLoadingView()
    {
        // Only AutoInit 2 or 3 drives the manager's loading view; for other values this method
        // does nothing.
        switch (AutoInit)
        {
            case 2:
            case 3:
                MainThreadPoster.getAdManager().show();
                break;
        }

    }

    public void HideLoadingView()
    {
        switch (AutoInit)
        {
            case 2:
            case 3:
                // Mirrors ShowLoadingView, so with the same AutoInit value a show and a hide stay
                // balanced.
                MainThreadPoster.getAdManager().hide();
                break;
        }

    }

    public void setCallBack(AdCallback callBack)
    {
        this.mCallBack = callBack;
    }

    public void setAdStatus(int status)
    {
        this.mAdStatus = status;
    }

    public String PlaceId()
    {
        return mPlaceId;
    }

    public void SetMapKey(String map_key)
    {
        this.mMapKey = map_key;
    }

    ////////////////////////////////////
    // 광고 분석 리포팅 함수들
    ////////////////////////////////////

    /**
     * @brief 광고 로드 전
     */
    protected void onLoadBefore()
    {
        // Start time read by onAdSdkLoaded and onAdSdkLoadFailed; it must be set before the load
        // for a duration to be reported.
        mLoadTime = TimeUtil.nowMillis();
    }

    /**
     * @brief 광고 로드
     */
    protected void onLoad()
    {
        // Reports the current retry counter as it stands at load time.
        String additionalParams = "retry attempt:" + mRetryAttempt;
        AdAnalytics.Analytics(mTypeName, "ad_load", "", "", additionalParams, -1, -1);
    }

    /**
     * @brief 광고 로드 성공
     */
    protected void onAdSdkLoaded(String networkName)
    {
        //////////////////////////////
        /// 멤버 변수 초기화
        mIsLoaded = true;
        mRetryAttempt = 0;
        mIsLoading = false;

        //////////////////////////////
        /// 광고 로드 성공 리포트
        long timeTaken = -1; // 기본값
        // Types 1 and 2 never report a duration, and neither does a load without onLoadBefore; in
        // those cases -1 is sent. The time is reset to 0 so the duration is reported only once per
        // load.
        if (mType != 2 && mType != 1 && mLoadTime != 0)
        {
            timeTaken = TimeUtil.nowMillis() - mLoadTime;
            mLoadTime = 0; // 로드 시간 초기화
        }

        AdAnalytics.Analytics(mTypeName, "ad_sdk_load_success", "", networkName, "", -1, timeTaken);
    }

    /**
     * @brief 광고 로드 실패
     */
    protected void onAdSdkLoadFailed(String networkName, String errorCode)
    {
        //////////////////////////////
        /// 멤버 변수 초기화
        mIsLoading = false;

        //////////////////////////////
        /// 광고 로드 실패 리포트
        long timeTaken = -1; // 기본값
        if (mType != 2 && mType != 1 && mLoadTime != 0)
        {
            timeTaken = TimeUtil.nowMillis() - mLoadTime;
            mLoadTime = 0;
        }

        // The network name goes in the fifth argument here, not the fourth as on success, and the
        // error code is not sent.
        AdAnalytics.Analytics(mTypeName, "ad_sdk_load_fail", "", "", networkName, -1, timeTaken);

        //////////////////////////////
        /// AutoInit 2 이면 표시 실패 처리
        if (AutoInit == 2)
        {
            OnAdShowFailed();
        }
    }

    /**
     * @brief 광고 표시 가능 상태
     */
    protected void onAdShowReady()
    {
        long showReadyTime = TimeUtil.nowMillis();
        // This timestamp is what CheckShowEdStatus uses to decide whether a status 2 has gone
        // stale.
        mShowTime = showReadyTime;
        AdAnalytics.Analytics(mTypeName, "ad_show_ready", mPlaceId, "", "", -1, -1);

        /////////
        /// 전면
        /////////
        if (mType == 7 || mType == 3 || mType == 14 || mType == 4 || mType == 12)
        {
            mImpressionTime = TimeUtil.nowMillis();
            MainThreadPoster.getAdManager().setAdShowing(true);
        }
    }

    protected void onAdShowReadyFailed()
    {

    }

    /**
     * @brief 광고 표시
     */
    protected void onAdShow()
    {
        AdAnalytics.Analytics(mTypeName, "ad_show", mPlaceId, "", "", -1, -1);
        // The loading view shown here for types 4 and 12 is hidden again on impression, impression
        // failure or show failure.
        if (mType == 4 || mType == 12 )
        {
            ShowLoadingView();
        }
    }

    /**
     * @brief 광고 닫힘
     */
    protected void onAdClose()
    {
        AdAnalytics.Analytics(mTypeName, "ad_close", mPlaceId, "", "", -1, -1);
    }

    /**
     * @brief 광고 세션 표시 완료
     */
    protected void onAdSdkImpression(String networkName, double price)
    {
        long timeTaken = -1; // 기본값

        // The duration runs from onAdShowReady to the impression. If onAdShowReady never ran,
        // mImpressionTime is 0 and the value is the current epoch time.
        if (mType == 4 || mType == 12
                || mType == 3 || mType == 14)
        {
            long impressionEndTime = TimeUtil.nowMillis();
            timeTaken = impressionEndTime - mImpressionTime;
        }

        AdAnalytics.Analytics(mTypeName, "ad_sdk_impression", mPlaceId, networkName, "", -1, timeTaken);

        if (mType == 4 || mType == 12)
        {
            HideLoadingView();
            MainThreadPoster.getEventReporter().reportRvShow(price);
        }
        else if (mType == 3 || mType == 13 || mType == 14)
        {
            MainThreadPoster.getEventReporter().reportIntShow(price);
        }
    }

    /**
     * @brief 광고 세션 표시 실패
     */
    protected void onSdkImpressionFailed(String networkName, String errorCode, String errorMessage)
    {
        long timeTaken = -1; // 기본값

        if (mType == 4 || mType == 12
                || mType == 3 || mType == 14)
        {
            long impressionEndTime = TimeUtil.nowMillis();
            timeTaken = impressionEndTime - mImpressionTime;
        }

        AdAnalytics.Analytics(mTypeName, "ad_sdk_imp_fail", mPlaceId, networkName, errorCode, -1, timeTaken);

        switch (mType)
        {
            // Unlike OnSdkImpressionFailed, this path also restarts this instance's cooldown
            // through updateCd.
            case 3:
            case 14:
                updateCd();
                MainThreadPoster.getAdManager().setCooldown(1L);
                MainThreadPoster.getAdManager().setAdShowing(false);
                mAdStatus = 3;
                break;
            case 4:
            case 12:
                MainThreadPoster.getAdManager().setAdShowing(false);
                mAdStatus = 3;
                HideLoadingView();
                break;
        }
    }

    /**
     * @brief 광고 세션 끝남
     */
    protected void onAdSdkClose(String networkName)
    {
        AdAnalytics.Analytics(mTypeName, "ad_sdk_close", mPlaceId, networkName, "", -1, -1);

        switch (mType)
        {
            case 7:
            case 3:
            case 14:
            case 4:
            case 12:
                // The cooldown restarts for all five types, including type 7, which otherwise only
                // has its showing flag cleared.
                updateCd();
                MainThreadPoster.getAdManager().setAdShowing(false);
                switch (mType)
                {
                    case 3:
                    case 14:
                    case 4:
                    case 12:
                        if (mType == 3 || mType == 14)
                            MainThreadPoster.getAdManager().setCooldown(1L);
                        mAdStatus = 3;
                        MainThreadPoster.getAdManager().NoteAdData(mType, mPlaceId);
                        MainThreadPoster.getEventReporter().reportAdsTime();
                        break;
                }
                break;
        }
    }

    /**
     * @brief 광고 세션 클릭
     */
    protected void onAdSdkClick(String networkName)
    {
        AdAnalytics.Analytics(mTypeName, "ad_sdk_clicked", mPlaceId, networkName, "", -1, -1);
    }

    /**
     * @brief 광고 세션 보상 지급
     */
    protected void onAdSdkRewarded(String networkName)
    {
        AdAnalytics.Analytics(mTypeName, "ad_sdk_reward", mPlaceId, networkName, "", -1, -1);
    }

    /**
     * @brief 광고 매출 리포트
     */
    protected void onAdSdkRevenue(String networkName, double value)
    {
        AdAnalytics.Analytics(mTypeName, "ad_sdk_revenue", mPlaceId, networkName, "", value, -1);
    }

    ///////////////////////////////////////////

    protected boolean checkCd()
    {
        // The manager's skipAdLimits flag bypasses the cooldown entirely.
        if (MainThreadPoster.getAdManager().skipAdLimits)
        {
            return true;
        }

        if (!isCdReady)
        {
            long currentTime = System.currentTimeMillis();
            double cd_time = ConfigAdapter.getDouble("int_cd_double");
            // The config value is in seconds. With 30 seconds and a last close 31000 ms ago, 31000
            // > 30000 makes it ready. While int_cd_time is still 0, the gap is the whole epoch
            // time, so the first check passes.
            if (currentTime - int_cd_time >  (cd_time * 1000))
            {
                isCdReady = true;
            }
        }

        return isCdReady;
    }


    protected boolean checkNewUser()
    {
        // Skipping limits reports the user as not new, without touching the static flag.
        if (MainThreadPoster.getAdManager().skipAdLimits)
        {
            return false;
        }

        if (isNewUser)
        {
            double new_user_time = ConfigAdapter.getDouble("new_user_int_double");
            long first_open_time = PrefStore.getLong("first_open_time");
            long currentTime = System.currentTimeMillis();

            // The window is in seconds from the stored first-open time; once it has passed, the
            // static flag clears for every instance.
            if (currentTime - first_open_time > new_user_time * 1000.0)
            {
                isNewUser = false;
            }
        }

        return isNewUser;
    }

    protected void updateCd()
    {
        // Called on close and on impression failure so that checkCd counts the cooldown from this
        // moment.
        isCdReady = false;
        int_cd_time = System.currentTimeMillis() ;
    }

    protected void addCacheCount(String _adUnitId)
    {
        if (mLoadedCache == null)
        {
            mLoadedCache = new ArrayList<String>();
        }

        // The contains check keeps each unit id at most once, so getCacheCount counts distinct
        // ids.
        if (!mLoadedCache.contains(_adUnitId))
        {
            mLoadedCache.add(_adUnitId);
        }
    }

    protected void removeCacheCount(String _adUnitId)
    {
        if (mLoadedCache != null)
        {
            if (mLoadedCache.contains(_adUnitId))
            {
                // Removes the String by value through List.remove(Object); absent ids and a null
                // list are ignored.
                mLoadedCache.remove(_adUnitId);
            }
        }
    }

    protected int getCacheCount()
    {
        if (mLoadedCache == null)
        {
            // A list that was never created counts as empty.
            return 0;
        }
        else
        {
            return mLoadedCache.size();
        }
    }
}
