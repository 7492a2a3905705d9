/*
 * Wraps Google Play Games sign-in, leaderboards and achievements for one Activity. OnCreate builds
 * the sign-in client. Connect then tries a silent sign-in, and if the user must sign in it
 * launches the interactive sign-in screen, whose result returns through onActivityResult, which
 * the Activity must forward. A successful sign-in creates the achievement and leaderboard clients
 * and a failure clears them. The caller polls ConnectResult, LeaderboardsUIBusy and
 * AchievementUIBusy, each using 0, 1 and -1 states, instead of receiving callbacks.
 */
package org.elmeria;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

//-----------------------------------------------------------------------
// Google Play Game 서비스
//
//-----------------------------------------------------------------------
public class GXPPlayGame {
	private final static int CODE_UNUSED = 5001;
    private static String TAG = "GXPPlayService";
	/**
	 * Request code for the interactive sign-in screen; onActivityResult uses it to tell the
	 * sign-in result apart from the UI screens.
	 */
	private static final int CODE_GAME_SIGN_IN = 9001;
	/**
	 * Request codes for the leaderboard and achievement screens; onActivityResult resets the
	 * matching busy state to 0 when one of them returns.
	 */
	private static final int CODE_LEADERBOARDS = 11000;
    private static final int CODE_ACHIEVEMENT  = 12000;

    /**
     * Set by OnCreate and used as context and listener scope by every later call, so OnCreate must
     * run first.
     */
    Activity	m_Activity;

	/**
	 * Stays null if OnCreate fails, and the null checks elsewhere then turn most calls into no-ops
	 * or failures.
	 */
	private GoogleSignInClient		mGoogleSignInClient	    = null;
    /**
     * Both clients are non-null only between onConnected and onDisconnected, and each one is bound
     * to the signed-in account.
     */
    private AchievementsClient 		mAchievementsClient 	= null;
    private LeaderboardsClient 		mLeaderboardsClient 	= null;

	private int		mConnectResult		= 0;	// 0 : 초기값/연결성공 1 : 연결중 -1 실패
	private boolean	mIntentInProgress	= false;
    private int		mLeaderBoardResult		= 0;	// 0 : 초기값/종료 1 : 동작중 -1 실패
    private int		mAchievementsResult	= 0;	// 0 : 초기값/종료 1 : 동작중 -1 실패
	/**
	 * Set by Connect and passed to every GXPDebug.LogFW call.
	 */
	private boolean	mDebugMode		= false;
	
	//----------------------------------------------------------
	public GXPPlayGame () {
	}

	//----------------------------------------------------------
    public void OnCreate(Activity activity) {
        // Resets all three states so a recreated Activity starts from idle.
        m_Activity = activity;
        mConnectResult = 0;
        mLeaderBoardResult = 0;
        mAchievementsResult = 0;

        // 이하루틴 추가할때 반드시 gms/googlesign등 lib import가 되어있지 확인해야함 ..
        try {
            // Create the client used to sign in to Google services.
            mGoogleSignInClient = GoogleSignIn.getClient(activity,
                    new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build());

            GoogleSignInAccount signedInAccount = GoogleSignIn.getLastSignedInAccount(m_Activity);
            if(signedInAccount != null) {
                GoogleSignIn.hasPermissions(signedInAccount);
            }
        } catch (Exception e) {
        }
        catch (NoClassDefFoundError e) {
        }
    }

    //-------------------------------------
	private void startSignInIntent() {
        if (mGoogleSignInClient == null) return;

        GXPDebug.LogFW(TAG, "startSignInIntent", mDebugMode);
        Intent intent = mGoogleSignInClient.getSignInIntent();
        // Its result arrives in onActivityResult with CODE_GAME_SIGN_IN; until then ConnectResult
        // stays 1.
        m_Activity.startActivityForResult(intent, CODE_GAME_SIGN_IN);
	}

    //-------------------------------------
    private void signInSilently() {
        // Without a sign-in client the attempt fails at once, so ConnectResult does not stay 1.
        if (mGoogleSignInClient == null) {
            mConnectResult = -1;
            return;
        }

        GXPDebug.LogFW(TAG, "signInSilently", mDebugMode);
        // The listener is scoped to m_Activity, so the Task API drops it if that Activity stops
        // first.
        mGoogleSignInClient.silentSignIn().addOnCompleteListener(m_Activity,
                new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(Task<GoogleSignInAccount> task) {
                        if (task.isSuccessful()) {
                            GXPDebug.LogFW(TAG, "SignIn success", mDebugMode);
                            // onConnected sets ConnectResult to 0 and builds the game clients.
                            onConnected(task.getResult());
                        } else {
                            // Clients are cleared before the status code is inspected, so no stale
                            // client survives a failed attempt.
                            onDisconnected();

                            try {
                                // On a failed task this rethrows the failure as ApiException so
                                // its status code can be read. Other failure types are not caught
                                // here.
                                task.getResult(ApiException.class);
                            } catch (ApiException apiException) {
                                int code = apiException.getStatusCode();
                                // SIGN_IN_REQUIRED is recoverable: the interactive screen is shown
                                // and ConnectResult stays 1 rather than becoming -1.
                                if (code == GoogleSignInStatusCodes.SIGN_IN_REQUIRED) {
                                    GXPDebug.LogFW(TAG, "Connect error[" + code + "] SIGN_IN_REQUIRED", mDebugMode);
                                    startSignInIntent();
                                } else {
                                    mConnectResult = -1;
                                }
                            }
                        }
                    }
        });
    }

    //-------------------------------------
    private void onConnected(GoogleSignInAccount googleSignInAccount) {
        if (mGoogleSignInClient == null) return;

		GXPDebug.LogFW(TAG, "onConnected", mDebugMode);
        // 0 means both "connected" and "initial", so callers need IsSignIn to tell them apart.
        mConnectResult = 0;

        mAchievementsClient = Games.getAchievementsClient(m_Activity, googleSignInAccount);
        mLeaderboardsClient = Games.getLeaderboardsClient(m_Activity, googleSignInAccount);
	}

    //-------------------------------------
    private void onDisconnected() {
		GXPDebug.LogFW(TAG, "onDisconnected", mDebugMode);

        mAchievementsClient = null;
        mLeaderboardsClient = null;

        // Busy flags are reset so a caller polling LeaderboardsUIBusy or AchievementUIBusy does
        // not wait forever once the clients are gone.
        mAchievementsResult = 0;
        mLeaderBoardResult = 0;
    }

	//----------------------------------------------------------
    // Activity에 적용해줘야함
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e(TAG, "onActivityResult(" + requestCode + ")" + resultCode);

		if (requestCode == CODE_GAME_SIGN_IN) {
            // Extracts the account from the returned data; a cancelled or failed screen yields a
            // failed task.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

            try {
                // On a failed task this throws ApiException, sending control to the catch block
                // instead of onConnected.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                onConnected(account);
            } catch (ApiException apiException) {
                int code = apiException.getStatusCode();
                String message = apiException.getMessage();

                String error = "onActivityResult error[" + code + "]";
                if(code == GoogleSignInStatusCodes.SIGN_IN_REQUIRED) error += "SIGN_IN_REQUIRED";
				Log.e(TAG, error + ":" + message);
				// ConnectResult is set to -1 before the clients are cleared; onDisconnected leaves
				// it unchanged, so -1 remains.
				mConnectResult = -1;
				onDisconnected();
			}
        } else {
            if(requestCode == CODE_LEADERBOARDS) {
                mLeaderBoardResult = 0;
            }

            if(requestCode == CODE_ACHIEVEMENT) {
                mAchievementsResult = 0;
            }

            // After any other result, a missing last signed-in account is treated as a lost
            // connection: for example, returning from the leaderboard screen with no account gives
            // ConnectResult -1 and null clients.
            if (!IsSignIn()) {
                mConnectResult = -1;
                onDisconnected();
            }
        }
	}
	
	//----------------------------------------------------------
	public void	Connect(boolean bDebug) {
		mDebugMode = bDebug;
		GXPDebug.LogFW(TAG, "Connect", mDebugMode);

		// Set to 1 before signInSilently, which may change it to -1 at once (no client) or to 0 or
		// -1 later from its callback.
		mConnectResult = 1;
        signInSilently();
	}
	
	/**
	 * Example poll: 1 means keep waiting, 0 with IsSignIn true means connected, and -1 means
	 * failed.
	 */
	public int	ConnectResult()			{ return mConnectResult; }
	public boolean IsSignIn()			{
        if (mGoogleSignInClient == null) return false;

        // Reads the cached account from GoogleSignIn, not the game clients, so this can be true
        // before onConnected has run.
        GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(m_Activity);
        return signInAccount!=null;
    }
	
	//----------------------------------------------------------
	public void OpenLeaderboardsUI(String leaderboardId) {
        if (mGoogleSignInClient == null) return;

        // Cleared first so a failure earlier in this call is reported fresh rather than left over
        // from a previous call.
        mLeaderBoardResult = 0;
        if(mLeaderboardsClient==null) {
            mLeaderBoardResult = -1;
            Log.e(TAG, "OpenLeaderboardsUI -- not connect");
            return;
        }

        // Stays 1 until onActivityResult sees CODE_LEADERBOARDS, or turns -1 if its intent can't be fetched.
        mLeaderBoardResult = 1;
        // An empty id opens the list of all leaderboards; a non-empty id opens that single board.
        // The id must not be null, since length() is called on it.
        if (leaderboardId.length() <= 0) {
            mLeaderboardsClient.getAllLeaderboardsIntent().addOnSuccessListener(
                    new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            // Returning from this screen reaches onActivityResult with
                            // CODE_LEADERBOARDS, which clears the busy state.
                            m_Activity.startActivityForResult(intent, CODE_LEADERBOARDS);
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    mLeaderBoardResult = -1;
                }
            });
        } else {
            mLeaderboardsClient.getLeaderboardIntent(leaderboardId).addOnSuccessListener(
                    new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            m_Activity.startActivityForResult(intent, CODE_LEADERBOARDS);
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    mLeaderBoardResult = -1;
                }
            });
        }
    }
	
	/**
	 * True only while a leaderboard screen is being fetched or shown.
	 */
	public boolean	LeaderboardsUIBusy()	{ return mLeaderBoardResult == 1; }
	
	public void	LeaderboardsSubmit(String name, long iScore)
	{
        // Scores submitted while not connected are dropped without any report.
        if(mLeaderboardsClient==null) return;
		GXPDebug.LogFW(TAG, "LeaderboardsSubmit:" + name + ":" + iScore, mDebugMode);
        // The score is sent without waiting for a result, so the caller gets no confirmation.
        mLeaderboardsClient.submitScore(name, iScore);
    }
	
	//----------------------------------------------------------
	public void OpenAchievementUI()
	{
        // No sign-in client check here; a null achievements client alone reports -1.
        mAchievementsResult = 0;

        if(mAchievementsClient == null) {
            mAchievementsResult = -1;
            Log.e(TAG, "OpenAchievementUI -- not connect");
            return;
        }

        // Stays 1 until onActivityResult sees CODE_ACHIEVEMENT, or turns -1 if its intent can't be fetched.
        mAchievementsResult = 1;
	    mAchievementsClient.getAchievementsIntent().addOnSuccessListener(new OnSuccessListener<Intent>() {
            @Override
            public void onSuccess(Intent intent) {
                // Returning from this screen reaches onActivityResult with CODE_ACHIEVEMENT, which
                // resets the busy state.
                m_Activity.startActivityForResult(intent, CODE_ACHIEVEMENT);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                mAchievementsResult = -1;
            }
        });
	}
	
	/**
	 * True only while the achievements screen is being fetched or shown.
	 */
	public boolean	AchievementUIBusy()		{ return mAchievementsResult==1; }
	
	public void	AchievementUnlock(String name) {
        // Unlocks requested while not connected are dropped without any report.
        if(mAchievementsClient == null) return;
		GXPDebug.LogFW(TAG, "AchievementUnlock:" + name, mDebugMode);
        mAchievementsClient.unlock(name);
	}
	
	//----------------------------------------------------------
	public void OnPause() {}
	/**
	 * Lifecycle hooks with empty bodies, so the Activity can call them at any time with no effect.
	 */
	public void OnStop() {}
	public void OnResume() {}

}
