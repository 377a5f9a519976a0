/*
 * Connects a Cocos2d-x game's native code to Android and to a cloud, payment and analytics SDK.
 * Native code calls the public static methods, which post work to the UI thread and call Facade,
 * IvyCloud or UMengHelper. Each result is posted back to the GL thread and passed to a matching
 * native callback. Many cloud calls sign in first when the native side passes an empty uuid, store
 * the returned id with localSetUUID, and then run a Core method. Static fields carry state between
 * calls: onCreate must set instance before any bridge runs, inType links the text dialog to its
 * input callback, and the sales fields link a sales click to its payment result.
 */
package com.zalrovex.plane;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;

import com.h.a.z.u.Facade;
import com.h.a.z.u.IMyCloud;
import com.h.a.z.u.IvyCloud;
import com.h.a.z.u.f.IPaymentResult;
import com.h.a.z.u.u.CommonUtil;
import com.h.a.z.u.u.HttpHelper;
import com.h.a.z.u.umeng.UMengHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MainActivity extends Cocos2dxActivity implements Facade.ICallbackListener, Facade.ICompleteListener, IPaymentResult {
	
	/**
	 * Set in onCreate and dereferenced by nearly every static bridge, so native code must not call
	 * those bridges before the activity has been created.
	 */
	public static MainActivity instance;
	/**
	 * Holds the type from the last showEditTextBox call, so inputCallBack can hand it back to
	 * native code with the entered text.
	 */
	public static int inType = 0;

	private static final boolean IS_FREE_TEST = false; // TRUE FOR TEST
	
	/**
	 * Analytics names for purchases, indexed by the Facade payment code minus one: code 1 maps to
	 * "bomb" and code 15 to "tupolibao". A code outside 1 to 15 makes onSuccess throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final String[] PAY_NAME = {
		"bomb",
		"shield",
		"life",
		"diamond",
		"tuhaolibao",
		"zhanluelibao",
		"yijianmanji",
		"newPlayerGift",
		"sixPlane",
		"bluevip",
		"purplevip",
		"redvip",
		"openbox",
		"yijiantupo",
		"tupolibao"
	};
	
	/**
	 * The sales response text and sales index saved by a successful getHLSales call.
	 * callPaymentResult replays them to native code when the payment followed a sales click.
	 */
	public static String rebateStr = null;
	public static int salesId = 0;
	/**
	 * Set on the GL thread when the cloud reports a sales click, and cleared by the next
	 * callPaymentResult, so only the payment result right after a click is treated as a sales
	 * payment.
	 */
	public static boolean isSalesCallBack = false;

	static {
		// Runs during class initialisation, before onCreate sets instance, so funnel steps 0 and 1
		// are sent without a uid. Step 1 is sent only if loading the native library did not throw.
		funnel(0);
		System.loadLibrary("plane");
		funnel(1);
	}
	/*---------------------------------------------------------------*/
	/*                     INITIAL						 */
	/*--------------------------------------------------------------*/
	public static boolean hasMoreGameBtn() { return false; }

	/**
	 * Facade is initialised here with this activity as both its callback and its completion
	 * listener, before any lifecycle forward or bridge can reach it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be assigned before Facade.onCreate and before the sales listener can fire, since
		// both paths lead to code that reads instance.
		instance = this;
		
    	Facade.Instance().onCreate (instance, 5000L, this, this, IS_FREE_TEST);

		// The cloud SDK delivers sales clicks on a thread this code does not choose. Moving the
		// flag write and the native call onto the GL thread orders them with callPaymentResult,
		// which reads and clears the same flag there.
		IvyCloud.Instance().setOnSalesClick( new Facade.ICallbackListener()
		{
			@Override
			public void callback(final String info)
			{
				instance.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						isSalesCallBack = true;
						onGetSalesByUserDefine(info);
					}
				});
			}
		} );
	}

    /**
     * Each lifecycle override calls the superclass first and then forwards the same event to
     * Facade; onResume also passes this activity.
     */
    @Override
    public void onStart() {
        super.onStart();
    	Facade.Instance().onStart();
    
    }

    @Override
    public void onResume() {
        super.onResume();
    	Facade.Instance().onResume(this);
    
    }
 
    @Override
    public void onPause() {
    	super.onPause();
        Facade.Instance().onPause();
    
    }
    
    @Override
    public void onStop() {
		super.onStop();
		Facade.Instance().onStop();
    
    }

    @Override
    public void onDestroy() {
    	super.onDestroy();
        Facade.Instance().onDestroy();
    
    }
    
    /**
     * Facade calls this when its initialisation completes. Native music is switched to Facade's
     * stored setting, then funnel step 2 is sent, now with a uid because instance is already set.
     */
    @Override
	public void success()
	{
		// init music
		nativeInitMusic( Facade.Instance().isMusicOn() );
		funnel(2);
	}

    /*--------------------------------------------------------------*/

	

	
	/*---------------------------------------------------------------*/
	/*                     NATIVE FUNCTION						 */
	/*--------------------------------------------------------------*/
    static native void transInprtStr (String str, int type);
    /**
     * Native entry points. Most callers in this class post them with runOnGLThread so that they
     * run on the game's GL thread.
     */
    static native void nativePayCallback(boolean succeed, final int payIdx);
    static native void localSetUUID(String str);
    static native void onSubmitScoreCallback(boolean succeed);
    static native void onSubmitNameCallback(int msgId);
    static native void onGetRankCallback (boolean succeed, String rank, int type1, int type2);
    static native void nativeAlertDialogCallback (boolean succeed);
    static native void onVerifyCodeCallback (boolean succeed);
    static native void nativeInitMusic(boolean isMusicOn);
    static native void getHLNetWorkCallBack(boolean isGood);
    static native void onCheckNotiveCallback (boolean succeed, String msg);
    static native void nativeSetIsPushAd(boolean succeed);
    static native void onGetPreRankCallback (boolean succeed, String json);
    static native void onGetSalesCallback (int idx, boolean succeed, String json);
    static native void onGetSalesPaymentResult (int idx, boolean succeed,  String json);
    static native void onGetSalesMailCallBcak (boolean succeed, String json);
    static native void onGetSalesByUserDefine (String json);
	/*--------------------------------------------------------------*/

	
	/*---------------------------------------------------------------*/
	/*                     CALL BACK FUNC						 */
	/*--------------------------------------------------------------*/

	@Override
	public void callback(String info) 
	{
		// Only logs the text; the info string from Facade is not passed on to native code.
		Log.d("Plane", "ICallbackListener callback:" + info);
	}

	
	/**
	 * Facade reports a completed payment with a code equal to the native pay index plus one, as
	 * sendSms set it. The purchase is recorded with UMengHelper under PAY_NAME[code - 1], with
	 * count 1 and price 0.0, before native code is told.
	 */
	@Override
	public void onSuccess(int code, Object... msg)
	{
		// complete the payment
		UMengHelper.pay(code, PAY_NAME[code - 1], 1, 0.0);
		// The raw Facade code is passed on; callPaymentResult subtracts one before calling native
		// code.
		callPaymentResult (true, code);
		Log.d("Plane", "onSuccess");
	}
	
	/**
	 * Failure, cancel and timeout all reach native code as the same unsuccessful result, so native
	 * code cannot tell them apart.
	 */
	@Override
	public void onFailure(int code, Object... msg) {
		callPaymentResult (false, code);
		Log.d("Plane", "onFailure");
	}
	
	@Override
	public void onCancel(int code, Object... msg) {
		//cancel the payment
		callPaymentResult (false, code);
		Log.d("Plane", "onCancel");
	}
	
	@Override
	public void onTimesOut(int code, Object... msg) {
		callPaymentResult (false, code);
		Log.d("Plane", "onTimesOut");
	}
	/*--------------------------------------------------------------*/

	
	/*---------------------------------------------------------------*/
	/*                      TOOL						 		         */
	/*---------------------------------------------------------------*/
	public static void inputCallBack(String str)
    {	
    	// The entered text is trimmed and sent on the GL thread together with inType, the type
    	// recorded by the most recent showEditTextBox call.
    	instance.runOnGLThread(new Runnable()
    	{
	        public void run() {
	        	transInprtStr(str.trim(), inType);
	        }
    	});
    }
	
	/**
	 * Shows the more-games screen only when hasMoreGameBtn reports true.
	 */
	public static void moreGame() {
		if (hasMoreGameBtn())
			Facade.Instance().showMoreGame();
	}
	
	/*--------------------------------------------------------------*/
	
	
	/*---------------------------------------------------------------*/
	/*                     RANK					 */
	/*--------------------------------------------------------------*/
	// type: 0 level, 1 boss, 2 endless, 3 tianti
    public static void submitScore(final String uuid, final String playerName, final int score, final int type) {
    	// Runs on the UI thread, where the cloud calls start. The outcome returns to native code
    	// through callSubmitScoreCallback on the GL thread.
    	instance.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
            	// An empty uuid means native code has no cloud id yet. The device's unique
            	// identifier is signed in, the returned id is stored natively and then used for
            	// the submission. A failed sign-in reports a failed submission.
            	if (uuid.equals(""))
            	{
            		IvyCloud.Instance().signInCloud(Facade.Instance().getUniqueIdentifier(), new IMyCloud.OnDataLoadedListener()
                    { 
                        @Override
                        public void onFailure(String msg) { 
                        	callSubmitScoreCallback(false); 
                        }

                        @Override
                        public void onSuccess(final String msg) 
                        {
                        	localSetUUID(msg);
                            submitScoreCore(msg, playerName, score, type);
                        }
                    });
            	}
            	else
            	{
            	   	submitScoreCore(uuid, playerName, score, type);
            	}
            }
    	});
    }
    
    /**
     * Maps the native ranking type to a leaderboard name: 0 and 1 share "score", 2 is "endless"
     * and 3 is "tianti". Any other value returns null, which is passed to IvyCloud unchanged.
     */
    private static String getTopNameByType(int type) {
    	String topName = null;
    	switch (type)
    	{
    		case 0:
			case 1: {
				topName = "score";
			}
			break;
			case 2: {
				topName = "endless";
			}
			break;
			case 3: {
				topName = "tianti";
			}
			break;
    	}
    	
    	return topName;
    }
    
    /**
     * Wraps the IvyCloud call in runOnUiThread because it is also reached from sign-in callbacks.
     * Activity.runOnUiThread runs it at once when the caller is already on the UI thread.
     */
    private static void submitScoreCore(String uuid, String playerName, int score, final int type) {
    	instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
        		IvyCloud.Instance().submitScore(getTopNameByType(type), score, playerName, new IMyCloud.OnSubmitListener()
        		{
        			@Override
        			public void onResult(IMyCloud.SUBMIT_RESULT result)
        			{
                        // Only SUCCESS counts as success; every other SUBMIT_RESULT reaches native
                        // code as a failure.
                        callSubmitScoreCallback(IMyCloud.SUBMIT_RESULT.SUCCESS == result);
        			}
        		});
            }
        });
    }
    
    private static void callSubmitScoreCallback (final boolean succeed) {
    	
    	instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
            	onSubmitScoreCallback(succeed);
            }
        });
    }
    
    /**
     * Follows the same sign-in-first rule as submitScore. type and idx are carried through
     * unchanged so native code can match each reply to its request.
     */
    public static void getRankingList(final String uuid, final int type, final int idx, final int page) {
    	instance.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
            	if (uuid.equals(""))
            	{
            		IvyCloud.Instance().signInCloud(Facade.Instance().getUniqueIdentifier(), new IMyCloud.OnDataLoadedListener()
                    { 
                        @Override
                        public void onFailure(String msg) {
                        	callGetRankCallback(false, "", type, idx);
                        }
                	
                        @Override
                        public void onSuccess(final String msg) 
                        {
                        	// Here localSetUUID is posted to the GL thread, while the ranking
                        	// request starts at once from the sign-in callback.
                        	instance.runOnGLThread(new Runnable() {
                                @Override
                                public void run()
                                {
                                	localSetUUID (msg);
                                }
                            });
                            getRankingListCore(msg, type, idx, page);
                        }
                    });
            	}
            	else
            	{
            		getRankingListCore(uuid, type, idx, page);
            	}
            }
        });
    }
    
    /**
     * Requests one page of ten entries with bounds page * 10 and page * 10 + 9, so page 2 asks for
     * 20 and 29. A failure reports an empty string with the same type and idx.
     */
    private static void getRankingListCore(String uuid, final int type, final int idx, int page) {
		IvyCloud.Instance().requestLeaderBoardsData(getTopNameByType(type), page * 10 + 0, page * 10 + 9, new IMyCloud.OnDataLoadedListener()
		{
			@Override
			public void onFailure(String msg) {
				callGetRankCallback(false, "",  type, idx);
			}
	
			@Override
			public void onSuccess(String json)
			{
                callGetRankCallback(true, json, type, idx);
			}
		});
    }

    /**
     * type and idx are handed back unchanged, so native code can tell which request this reply
     * answers.
     */
    private static void callGetRankCallback (final boolean succeed, final String msg, final int type, final int idx) {
    	
    	instance.runOnGLThread(new Runnable() {
            @Override
            public void run()
            {
            	onGetRankCallback(succeed, msg, type, idx);
            }
        });
    }
		

    /**
     * Fetches the previous week's "tianti" leaderboard and delivers it to native code as JSON
     * through onGetPreRankCallback.
     */
    public static void getPreRankingList(final String uuid) {
    	instance.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
            	// This follows the same sign-in-first rule. A sign-in failure is reported as a
            	// failed, empty ranking on the GL thread.
            	if (uuid.equals(""))
            	{
            		IvyCloud.Instance().signInCloud(Facade.Instance().getUniqueIdentifier(), new IMyCloud.OnDataLoadedListener()
                    { 
                        @Override
                        public void onFailure(String msg) {
                        	instance.runOnGLThread(new Runnable() {
                                @Override
                                public void run()
                                {
                                	onGetPreRankCallback(false, "");
                                }
                            });
                        }
                	
                        @Override
                        public void onSuccess(final String msg) 
                        {
                        	instance.runOnGLThread(new Runnable() {
                                @Override
                                public void run()
                                {
                                	localSetUUID (msg);
                                }
                            });
                            getPreRankingListCore(msg);
                        }
                    });
            	}
            	else
            	{
                	getPreRankingListCore(uuid);
            	}
            }
        });
    }
    
    private static void getPreRankingListCore(String uuid) {

		// The range arguments are both 0 as passed. On success the reply text goes to native code
		// untouched; on failure an empty string is sent.
		IvyCloud.Instance().requestPreWeekLeaderBoardsData("tianti", 0, 0, new IMyCloud.OnDataLoadedListener()
		{
			@Override
			public void onFailure(String msg) {
				instance.runOnGLThread(new Runnable() {
		            @Override
		            public void run()
		            {
		            	onGetPreRankCallback (false, "");
		            }
		        });
			}
	
			@Override
			public void onSuccess(final String json)
			{
				instance.runOnGLThread(new Runnable() {
		            @Override
		            public void run()
		            {
		            	onGetPreRankCallback (true, json);
		            }
		        });
			}
		});

    }

    // verify a code
    public static void verifyCode(final String uuid, final String code) {
    	
    	// Signs in first when uuid is empty and stores the returned id. In either case
    	// verification runs with the code alone, and a sign-in failure reports the code as
    	// unverified.
    	instance.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
            	if (uuid.equals(""))
            	{
                	IvyCloud.Instance().signInCloud(Facade.Instance().getUniqueIdentifier(), new IMyCloud.OnDataLoadedListener()
                    { 
                        @Override
                        public void onFailure(String msg) {
                        	callVerifyCodeCallback(false);
                        }

                        @Override
                        public void onSuccess(final String msg) 
                        {
                        	localSetUUID(msg);
                            verifyCodeCore(code);
                        }
                    });
            	}
            	else
            	{
            		verifyCodeCore(code);
            	}
            }
        });
    }
    
    /**
     * The listener's result is first moved to the GL thread and then handed to
     * callVerifyCodeCallback, which posts the native call to the GL thread again.
     */
    private static void verifyCodeCore(final String code) {
    	instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	IvyCloud.Instance().verifyCode(code, new IMyCloud.OnVerifiedListener()
                {
                    @Override
                    public void onVerified(final boolean verified)
                    {
                        instance.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                            	callVerifyCodeCallback (verified);
                            }
                        });
                    }
                });
            }
        });
    }
    
    private static void callVerifyCodeCallback (final boolean verified) {
    	instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
            	onVerifyCodeCallback(verified);
            }
        });
    }
    
    
    /**
     * Sends the mail id to IvyCloud for verification from the UI thread.
     */
    public static void verifyMail(final int mailId) {
    	
    	instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	IvyCloud.Instance().verifyMail(mailId, new IMyCloud.OnVerifiedListener()
                {
                    @Override
                    public void onVerified(final boolean verified)
                    {
                        instance.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                });
            }
        });
    }
    
    
    private static void submitNameCore (final String name) {
    	instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	IvyCloud.Instance().submitName(name.trim(), new IMyCloud.OnSubmitListener()
                {
            		@Override
            		public void onResult(IMyCloud.SUBMIT_RESULT result)
                    {
            			// the result is not used
            			if (IMyCloud.SUBMIT_RESULT.SUCCESS == result || IMyCloud.SUBMIT_RESULT.DUPLICATE != result)
                        {
                        }
                    }
                });
            }
        });
    }

    
    private static void verifyNameCore (final String name) {
    	instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	// The name is trimmed before it is submitted, so "  Ace " is sent as "Ace".
            	IvyCloud.Instance().submitName(name.trim(), new IMyCloud.OnSubmitListener()
                {
            		@Override
            		public void onResult(IMyCloud.SUBMIT_RESULT result)
                    {
            			// Maps the submission result to a native message id: SUCCESS gives 1,
            			// DUPLICATE gives -1 and any other result gives 0. The id is delivered by
            			// callVerifyNameCallback on the GL thread.
            			if (IMyCloud.SUBMIT_RESULT.SUCCESS == result)
                        {
                           // you ve succeeded in submitting
                        	callVerifyNameCallback(1);
                        }
                        else if (IMyCloud.SUBMIT_RESULT.DUPLICATE == result)
                        {
                            // someone uses that name
                        	callVerifyNameCallback(-1);
                        }
                        else
                        {
                        	callVerifyNameCallback(0);
                        }
                    }
                });
            }
        });
    }
    
    private static void callVerifyNameCallback (final int msgId) {
    	instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
            	onSubmitNameCallback(msgId);
            }
        });
    }
    
    
    /**
     * Signs in from the caller's thread without switching to the UI thread. A failed sign-in is
     * not reported to native code; on success the returned cloud id is stored natively.
     */
    public static void signIn()
    {	
    	IvyCloud.Instance().signInCloud(Facade.Instance().getUniqueIdentifier(), new IMyCloud.OnDataLoadedListener()
        { 
            @Override
            public void onFailure(String msg) {}

            @Override
            public void onSuccess(String uuid) 
            {
            	localSetUUID(uuid);
            }
        });
    }
    
    /**
     * Builds the level analytics name from the type's name followed by the stage number, so type 1
     * with stage 3 becomes "Boss3".
     */
    public static void startLevel(final int type, final int stage){
    	instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	UMengHelper.startLevel(getLevelNameByType(type) + stage);
            }
        });
    }
    
    public static void finishLevel(final int type, final int stage){
    	instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	UMengHelper.finishLevel(getLevelNameByType(type) + stage);
            }
        });
    }
    
    public static void failLevel(final int type, final int stage){
    	instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	UMengHelper.failLevel(getLevelNameByType(type) + stage);
            }
        });
    }
  
    /**
     * Forwards the diamond amount and reason code to UMengHelper.bonus unchanged.
     */
    public static void bonusDiamond(final int diamond, final int reason){
    	instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	UMengHelper.bonus(diamond, reason);
            }
        });
    }
    
    /**
     * Uses names separate from the leaderboard mapping. Any type outside 0 to 3 returns null,
     * which string concatenation turns into "null", so type 7 with stage 2 gives "null2".
     */
    private static String getLevelNameByType(final int type){
    	String name = null;
    	switch (type)
    	{
    	    case 0:
    	    {
    	    	name = "level";
    	    }
    	    break;
    	    case 1:
    	    {
    	    	name = "Boss";
    	    } 
    	    break;
    	    case 2:
    	    {
    	    	name = "Endless";
    	    } 
    	    break;
    	    case 3:
    	    {
    	    	name = "Ladder";
    	    } 
    	    break;
    	}
    	
    	return name;
    }
    
    /**
     * Follows the same sign-in-first flow as submitScore, but without a callback: neither a
     * sign-in failure nor the submission result reaches native code.
     */
    public static void submitAttack(final String uuid, final String uname, final int score, final int type) {
    	instance.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
            	if (uuid.equals(""))
            	{
                	IvyCloud.Instance().signInCloud(Facade.Instance().getUniqueIdentifier(), new IMyCloud.OnDataLoadedListener()
                    { 
                        @Override
                        public void onFailure(String msg) {}

                        @Override
                        public void onSuccess(final String msg) 
                        {
                        	localSetUUID(msg);
                            submitAttackCore(msg, uname, score, type);
                        }
                    });
            	}
            	else
            	{
            		submitAttackCore(uuid, uname, score, type);
            	}
            }
        });
    }
    
    /**
     * Uses the same leaderboard mapping as submitScoreCore, with uname as the player name.
     */
    private static void submitAttackCore(String uuid, final String uname, final int score, final int type) {
    	instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
        		IvyCloud.Instance().submitScore(getTopNameByType(type), score, uname, new IMyCloud.OnSubmitListener()
        		{
        			@Override
        			public void onResult(IMyCloud.SUBMIT_RESULT result) {}
        		});
            }
        });
    }

    
    /**
     * Answers at once from CommonUtil's online check, unlike the bridges that reply through
     * callbacks.
     */
    public static boolean getHLNetWork(){
        return CommonUtil.isDeviceOnline();
    }
    
    
    /**
     * Requests sales data for idx in zh_CN from the UI thread. The success and failure replies
     * both reach native code with the same idx.
     */
    public static void getHLSales(final int idx)
    {
    	instance.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
            	IvyCloud.Instance().requestSales(idx, IMyCloud.LANG_CODE.zh_CN, true, new IMyCloud.OnDataLoadedListener()
            	{
            		@Override
            		public void onFailure(final String json) {
            			instance.runOnGLThread(new Runnable() {
	                        @Override
	                        public void run()
	                        {
	                        	onGetSalesCallback (idx, false, json);
	                        }
	                    });
            		}
            	
            		@Override
            		public void onSuccess(final String json) {
            			// Stored before the GL post so that a later sales payment result can
            			// replay this response. Each later successful call overwrites both values.
            			rebateStr = json;
            			salesId = idx;
            			instance.runOnGLThread(new Runnable() {
	                        @Override
	                        public void run()
	                        {
	                        	onGetSalesCallback (idx, true, json);
	                        }
	                    });
            		}
            	});	
            }
        });
    }

    /**
     * Requests mail entries with bounds 0 and 9. Only a success reaches native code; a failure is
     * logged on the GL thread under the tag "false" and no reply is sent.
     */
    public static void getHLMail()
    {
    	instance.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
				IvyCloud.Instance().requestMail(0, 9, new IMyCloud.OnDataLoadedListener()
                { 
                    @Override
                    public void onFailure(final String msg) {
                    	instance.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.v("false", msg);
                            }
                        });
                    }
                    
                    @Override
                    public void onSuccess(final String json)
                    {
                    	instance.runOnGLThread(new Runnable() {
                            @Override
                            public void run()
                            {
                            	onGetSalesMailCallBcak(true, json);
                            }
                        });
                    }
                });
            }
        });
    }
    
    /**
     * Reports success only when the request succeeded and the notice text is not blank after
     * trimming, so a reply of "  " counts as no notice. The untrimmed text is still passed along.
     */
    private static void callNativeNoticeCallback (final boolean succeed, final String msg) 
    {
    	instance.runOnGLThread(new Runnable() {
            @Override
            public void run()
            {
            	onCheckNotiveCallback(succeed && !(msg.trim().equals("")), msg);
            }
        });
    }
    
    /**
     * Delivers the dialog outcome on the GL thread: true for the positive button and false for the
     * negative one.
     */
    private static void  callAlertDialogCallback (final boolean succeed)
    {
    	instance.runOnGLThread(new Runnable() {
            @Override
            public void run()
            {
            	nativeAlertDialogCallback(succeed);
            }
        });
    }
    
	/**
	 * Asks IvyCloud for the current notice. A failure is sent as an empty message, so native code
	 * sees false.
	 */
	public static void checkNewNotice()
	{
		instance.runOnUiThread(new Runnable() {
            @Override
            public void run() 
            {
				IvyCloud.Instance().requestNotice(new IMyCloud.OnDataLoadedListener()
                { 
                    @Override
                    public void onFailure(String msg)
                    {
                    	callNativeNoticeCallback(false, "");
                    }
                    
                    @Override
                    public void onSuccess(String msg) {
                    	callNativeNoticeCallback(true, msg); 
                    }

                });
            }
        });
	}
	
	/**
	 * Builds the dialog on the UI thread. Because it cannot be cancelled with Back, it closes
	 * through one of its two buttons, and each button reports through callAlertDialogCallback.
	 */
	public static void  showAlertDialog(final String title, final String msg) 
    {
    	instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	new AlertDialog
        		.Builder(instance)
        		.setTitle(title)
        		.setMessage(msg)
        		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
        			@Override
        			public void onClick(DialogInterface dialog, int which) {
        				callAlertDialogCallback(true);
        			}
    			})
    			.setNegativeButton("取消", new DialogInterface.OnClickListener() {
    				@Override
    				public void onClick(DialogInterface dialog, int which) {
                        callAlertDialogCallback(false);
    				}
    			})// 设置取消
    			.setCancelable(false) // 设置是否可以通过点击 Back 键取消
    			.create().show();
            }
        });

    }
    
    /**
     * Records type in inType before opening Cocos2d-x's text dialog with an empty initial text and
     * the given title. inputCallBack reads inType when the text is delivered.
     */
    public static void  showEditTextBox(final String title, final int type) 
	{
    	instance.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
            	inType = type;
            	instance.showEditTextDialog("", title, 0, 3, 0, 100);
            }
        });

	}
    
    /**
     * Runs on the caller's thread and needs instance. The duration goes straight to
     * Vibrator.vibrate in milliseconds.
     */
    public static void vibrate(int milliseconds) {

    	Vibrator v = (Vibrator) instance.getSystemService(Context.VIBRATOR_SERVICE);
    	v.vibrate(milliseconds);
    }
    
    /**
     * Opens the feedback page in Facade's web view, with the app id and the cloud user id as query
     * parameters. An empty uuid triggers a sign-in first, and a failed sign-in shows a toast
     * instead of the page.
     */
    public static void showFeedBackPage(final String uuid) {
    	instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (uuid.equals("")) {
                	IvyCloud.Instance().signInCloud(Facade.Instance().getUniqueIdentifier(), new IMyCloud.OnDataLoadedListener() {
                        @Override
                        public void onFailure(String msg) {
                        	CommonUtil.Toast("联网失败，请检查网络连接。");
                        }

                        @Override
                        public void onSuccess(String msg) {
                        	localSetUUID(msg);

                        	// The id returned by sign-in, not the empty uuid argument, goes into
                        	// the page address.
                        	Facade.Instance().showInWebView(instance, "https://studio.example/cloud/feedback/cn/_index.php?appid=" + Facade.Instance().getAppId() + "&uid=" + msg, true);
                        }
                    });
                }
                else {
                	Facade.Instance().showInWebView(instance, "https://studio.example/cloud/feedback/cn/_index.php?appid=" + Facade.Instance().getAppId() + "&uid=" + uuid, true);
                }
            }
        });
    }
    
    /**
     * Follows the same sign-in-first flow as showFeedBackPage, but the page address is fixed and
     * does not include the id.
     */
    public static void showActivityPage(final String uuid) 
    {
    	instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	String url = "http://mp.weixin.qq.com/s?__biz=MjM5MzY0OTE0OQ==&mid=202569776&idx=1&sn=e5d921f85826473c4d458ac0e753a91c#rd";
            	if (uuid.equals("")) {
                	IvyCloud.Instance().signInCloud(Facade.Instance().getUniqueIdentifier(), new IMyCloud.OnDataLoadedListener() {
                        @Override
                        public void onFailure(String msg) {
                        	CommonUtil.Toast("联网失败，请检查网络连接。");
                        }

                        @Override
                        public void onSuccess(String msg) {
                        	localSetUUID(msg);

                        	Facade.Instance().showInWebView(instance, url, true);
                        }
                    });
                }
                else {
                	Facade.Instance().showInWebView(instance, url, true);
                }
            }
        });
        

    }
    
    /**
     * Native pay indexes start at 0 and Facade codes start at 1, so payIdx 0 is billed as code 1,
     * which is "bomb" in PAY_NAME.
     */
    public static void sendSms(final int payIdx, final int payNumber, final boolean pppg)
    {
    	instance.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
            	// Registers this activity as the payment listener before each billing, so the
            	// outcome comes back through onSuccess, onFailure, onCancel or onTimesOut.
            	Facade.Instance().setPaymentCallback(instance);
            	Facade.Instance().doBilling(payIdx + 1, payNumber, "");
            }
        });
    }
    
    public static boolean isChinaMobile()
    {
    	// True when Facade reports payment type 1.
    	return Facade.Instance().getPaymentType() == 1;
    }
    
    /**
     * Receives the Facade code and subtracts one, so code 1 reaches nativePayCallback as index 0,
     * the same value sendSms was given.
     */
    public static void callPaymentResult(final boolean succeed, int payIdx) 
    {
    	instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
            	
            	// The sales result is sent before the pay result, and the flag is cleared for
            	// every outcome, so a sales click affects only the next payment result.
            	if (isSalesCallBack) {
            		onGetSalesPaymentResult (salesId, succeed, rebateStr);
            	}
            	
            	isSalesCallBack = false;
            	nativePayCallback(succeed, payIdx - 1);
            }
        });
    }
    
    public static boolean showSmsPrice()
    {
    	return false;
    }
    
    /**
     * Shows the network failure toast on the UI thread.
     */
    private static void setOnHLSalesClick() {
    	instance.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
            	CommonUtil.Toast("联网失败，请检查网络连接。");
            }
        });
    }
    
    /**
     * Hands the login to Facade on the UI thread.
     */
    public static void login360() {
    	instance.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
            	Facade.Instance().login();
            }
        });
    }
    
    /**
     * Forwards the quit request to Facade on the UI thread.
     */
    public static void exitGame() {
    	instance.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
            	Facade.Instance().onQuit();
            }
        });
    }
    
    /**
     * Forwards the pause request to Facade on the UI thread.
     */
    public static void pauseGame() {
    	instance.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
            	Facade.Instance().pause();
            }
        });
    }
    
    /**
     * Records a named analytics event through UMengHelper, passing a null context.
     */
    public static void onEvent(final String event) {
    	instance.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
            	UMengHelper.onEvent(null, event);
            }
        });
    }
    /*--------------------------------------------------------------*/
    public static void funnel(int idx)
	{
		// Branches on instance. During class initialisation it is still null, so only the step
		// index is sent; once onCreate has run, Facade's unique identifier is sent as uid along
		// with the index.
		if (instance == null)
		{
            HttpHelper.makeRequest(false, "http://studio.example/mobile/stat_uid.php", null, 
                    new String[] {
            	"idx", String.valueOf (idx)
            });
		}
		else
		{
            HttpHelper.makeRequest(false, "https://studio.example/mobile/stat_uid.php", null, 
                   new String[] {
            	"uid", Facade.Instance().getUniqueIdentifier(), 
            	"idx", String.valueOf (idx)
            });
		}
	}
	
    /*--------------------------------------------------------------*/

}
