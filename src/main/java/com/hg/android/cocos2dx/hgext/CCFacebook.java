package com.hg.android.cocos2dx.hgext;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.util.Log;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.internal.SessionTracker;
import com.hg.android.cocos2dx.Application;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CCFacebook {
	
	// key for saving session wrapper state
	private static final String SESSION_IS_ACTIVE_KEY = "com.hg.android.cocos2dx.hgext.CCFacebook.sessionIsActiveKey";
	
	// ======= data ========
	
	private static String userId = null;
	private static String applicationAccessToken = null;
	private static String mApplicationSecret = "";
	/**
	 * Every request method pre-increments this, so the first identifier handed out is 1.
	 * Identifier 0 is left for results from the session status callback and the authorize dialog
	 * listener.
	 */
	private static int requestCounter = 0;
	/**
	 * Created in onCreate. Every request reads its session, so onCreate must run before any
	 * request.
	 */
	private static SessionTracker sSessionTracker = null;
	
	public static Facebook mFacebook;
	private static AsyncFacebookRunner mAsyncRunner;
	
	/**
	 * Error codes for native code: -1 for dialog, SDK and I/O failures, and -2 for a cancelled
	 * dialog. Graph responses with an error and session-state failures report 0 instead.
	 */
	private final static int FACEBOOK_ERROR_INTERNAL = -1;
	private final static int FACEBOOK_ERROR_CANCELED = -2;
	
	// id of the app
	private static String sApplicationId = null;
	
	// activity object
	private static Activity sActivity = null;
	
	/**
	 * Records whether login or logout was started last. DefaultSessionStatusCallback reads it to
	 * interpret state changes.
	 */
	private static FacebookRequestType sLoginType = FacebookRequestType.FACEBOOK_REQUEST_AUTHORIZE;
	
	/**
	 * The ordinal of each constant is the request type handed to native code. Inserting, removing
	 * or reordering constants changes the numbers native code receives.
	 */
	public enum FacebookRequestType {
		FACEBOOK_REQUEST_AUTHORIZE,
        FACEBOOK_REQUEST_LOGOUT,
       
        FACEBOOK_REQUEST_TYPE_SELF,
        FACEBOOK_REQUEST_TYPE_FRIEND_LIST,
        FACEBOOK_REQUEST_TYPE_FRIEND_INVITE,
        FACEBOOK_REQUEST_TYPE_FRIEND_CHALLENGE,
        FACEBOOK_REQUEST_TYPE_APP_FRIENDS,
        
        FACEBOOK_REQUEST_TYPE_POST_SCORE,
        FACEBOOK_REQUEST_TYPE_GET_SCORE,
        
        FACEBOOK_REQUEST_TYPE_POST_ACTION,
        FACEBOOK_REQUEST_TYPE_GET_ACTION,
        
        FACEBOOK_REQUEST_TYPE_POST_APPREQUEST,
        FACEBOOK_REQUEST_TYPE_GET_APPREQUEST,
        FACEBOOK_REQUEST_TYPE_DELETE_APPREQUEST,
        
        FACEBOOK_REQUEST_TYPE_UPLOAD_PHOTO,
        
        FACEBOOK_REQUEST_TYPE_RAW_GRAPH,
        FACEBOOK_REQUEST_TYPE_RAW_FQL,
        FACEBOOK_REQUEST_TYPE_RAW_FQL_BATCH,
	}
	
    // ======= activity overrides ========
	
	public static void onCreate(Activity activity, Bundle savedInstanceState) {
		// Must run before registerAppId and any request, since it sets the activity and the
		// session tracker they use.
		sActivity = activity;
		
		// create a session tracker
		Session.StatusCallback statusCallback = new DefaultSessionStatusCallback();
		sSessionTracker = new SessionTracker(activity, statusCallback);
		
		// restore the session, if previous state exists
		if (savedInstanceState != null) {
			// The saved flag decides whether the restored session becomes the active session again
			// or is only tracked.
			Session session = Session.restoreSession(activity, null, statusCallback, savedInstanceState); 
			if (session != null) {
				boolean savedIsActiveSession = savedInstanceState.getBoolean(SESSION_IS_ACTIVE_KEY);
				if (savedIsActiveSession) {
					// restore the session that was saved as active
					if (Session.getActiveSession() == null) {
						Session.setActiveSession(session);
					}
				} else {
					// restore the session that was saved as tracking
					sSessionTracker.setSession(session);
				}
			}
		}
	}
	
	public static void onDestroy() {
		if(sSessionTracker != null) {
			sSessionTracker.stopTracking();
		}
		// Session builders later read sActivity, so they need onCreate to run again before they
		// are used.
		sActivity = null;
	}
	
	public static void onSaveInstanceState(Bundle outState) {
		// save current session state
		if (sSessionTracker != null && sSessionTracker.getSession() != null) {
        	Session session = sSessionTracker.getSession();
        	Session.saveSession(session, outState);
        	// Read back in onCreate. The session and flag are written only when the tracker holds
        	// a session.
        	outState.putBoolean(SESSION_IS_ACTIVE_KEY, sSessionTracker.isTrackingActiveSession());
		}
	}
	
	/**
	 * The host activity must forward its results here so that a login started by requestAuthorize
	 * can finish.
	 */
	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (sSessionTracker != null && sSessionTracker.getSession() != null) {
			sSessionTracker.getSession().onActivityResult(activity, requestCode, resultCode, data);
		}
	}
	
	// ======= implementations ========
	
	private static class FacebookDialogListener implements Facebook.DialogListener {
		/**
		 * Passes dialog callbacks to native code with the type and identifier fixed at creation.
		 */
		private FacebookRequestType requestType_;
		private int requestIdentifier_;
		
		public FacebookDialogListener(FacebookRequestType type, int identifier) {
			requestType_ = type;
			requestIdentifier_ = identifier;
		}
		@Override
		public void onCancel() {
			onRequestFailed(requestType_.ordinal(), requestIdentifier_, FACEBOOK_ERROR_CANCELED, "");			
		}
		@Override
		public void onComplete(Bundle values) {
			
			String result = "";
			
			// Only authorize and friend-invite results get special handling. Other types,
			// including the friend challenge, report success with an empty string.
			switch(requestType_) 
			{
				case FACEBOOK_REQUEST_AUTHORIZE:
					// save the access token settings
					{
						// Stores the token under the same keys that registerAppId reads back and
						// requestLogout resets.
						Editor editor = Application.getInstance().getPreferences(Context.MODE_PRIVATE).edit();
			            editor.putString("access_token", mFacebook.getAccessToken());
			            editor.putLong("access_expires", mFacebook.getAccessExpires());
			            editor.commit();
					}
					break;
				case FACEBOOK_REQUEST_TYPE_FRIEND_INVITE:
					// build a compatible json string to return 
					{
						// Collects recipients from the keys "to[0]", "to[1]", ... and stops at the
						// first missing index. For example, to[0]=123 and to[1]=456 give
						// [{"uid":123},{"uid":456}], and no recipients give "[]". The uid is not
						// quoted, so a numeric id appears as a JSON number.
						int index = 0;
						result = "[";
						for(;;) {
							String uid = values.getString("to[" + index + "]");
							if (uid != null) {
								if (index > 0) {
									result += ",";
								}
								result += "{\"uid\":" + uid + "}";
								index++;
							} else {
								break;
							}
						}
						result += "]";
					}
					break;
				default :
					break;
			}
			onRequestSuccess(requestType_.ordinal(), requestIdentifier_, result);
		}
		@Override
		public void onError(DialogError e) {
			onRequestFailed(requestType_.ordinal(), requestIdentifier_, FACEBOOK_ERROR_INTERNAL, e.getMessage());			
		}
		@Override
		public void onFacebookError(FacebookError e) {
			onRequestFailed(requestType_.ordinal(), requestIdentifier_, FACEBOOK_ERROR_INTERNAL, "FacebookError: "+e.getErrorCode()+" Message: "+e.getMessage());
		}

	}
	
	/**
	 * In this class it reports only the failure paths of post score, post app request and delete
	 * app request. Every exception maps to code -1.
	 */
	private static class FacebookRequestListener implements AsyncFacebookRunner.RequestListener {

		private FacebookRequestType requestType_;
		private int requestIdentifier_;
		
		public FacebookRequestListener(FacebookRequestType type, int identifier) {
			requestType_ = type;
			requestIdentifier_ = identifier;
		}
		
		@Override
		public void onComplete(String response, Object state) {
			onRequestSuccess(requestType_.ordinal(), requestIdentifier_, response);
		}

		@Override
		public void onFacebookError(FacebookError e, Object state) {
			onRequestFailed(requestType_.ordinal(), requestIdentifier_, FACEBOOK_ERROR_INTERNAL, e.getMessage());
		}

		@Override
		public void onFileNotFoundException(FileNotFoundException e, Object state) {
			onRequestFailed(requestType_.ordinal(), requestIdentifier_, FACEBOOK_ERROR_INTERNAL, e.getMessage());
		}

		@Override
		public void onIOException(IOException e, Object state) {
			onRequestFailed(requestType_.ordinal(), requestIdentifier_, FACEBOOK_ERROR_INTERNAL, e.getMessage());
		}

		@Override
		public void onMalformedURLException(MalformedURLException e, Object state) {
			onRequestFailed(requestType_.ordinal(), requestIdentifier_, FACEBOOK_ERROR_INTERNAL, e.getMessage());
		}
		
	}
	
	/**
	 * initializes the facebook subsystem.
	 * @return true if succeeded.
	 */
	public static boolean init() 
	{
		// After init, mFacebook stays null until registerAppId runs. Dialog requests and the
		// application token request depend on it.
		mFacebook = null;
		mAsyncRunner = null;
		
		return true;
	}	
	
	
	/**
	 * registers the application.
	 * @param applicationId application id.
	 * @param applicationSecret application secret.
	 */
	public static void registerAppId(String applicationId, String applicationSecret) {
		mFacebook = new Facebook(applicationId);
		mAsyncRunner = new AsyncFacebookRunner(mFacebook);
		// Used only by requestApplicationAccessToken for the client credentials request.
		mApplicationSecret = applicationSecret;
		sApplicationId = applicationId;// save application id
		
        // get existing access token if any
        SharedPreferences preferences = Application.getInstance().getPreferences(Context.MODE_PRIVATE);
        // Restores the token saved by the authorize dialog listener. A missing token or an expiry
        // of 0 leaves the Facebook object's own values in place.
        String accessToken = preferences.getString("access_token", null);
        long expires = preferences.getLong("access_expires", 0);
        if(accessToken != null) {
            mFacebook.setAccessToken(accessToken);
        }
        if(expires != 0) {
            mFacebook.setAccessExpires(expires);
        }
		
        // check if current session is valid
        Session session = sSessionTracker.getSession();
        if (session == null) {
        	session = new Session.Builder(sActivity)
        			.setApplicationId(sApplicationId)        			
        			.build();
        }
        
        // A session in the token-loaded state is opened with no open request and made active, so a
        // returning user is logged in without calling requestAuthorize.
        if (session.getState() == SessionState.CREATED_TOKEN_LOADED) {        	
        	// auto login
        	session.openForRead(null);
        	Session.setActiveSession(session);
        }
        
	}
	
	/**
	 * Initiates the authorization process. Before you can make API calls to Facebook, the user must grant your
	 * application permission on his/her behalf.
	 */
	public static void requestAuthorize(boolean forceDialogAuthentication, String permissions) {
		sLoginType = FacebookRequestType.FACEBOOK_REQUEST_AUTHORIZE;
		
		FacebookDialogListener listener = new FacebookDialogListener(FacebookRequestType.FACEBOOK_REQUEST_AUTHORIZE, 0);
		
		if (isSessionValid() == false) {
			String[] requestedPermissions;
            if (permissions == null) {
                requestedPermissions = new String[] {};
            } else {
            	// Permissions are comma separated and trimmed, e.g. "email, user_likes" becomes
            	// ["email", "user_likes"].
            	requestedPermissions = permissions.split(",");
            	int i = requestedPermissions.length;
            	while(--i >= 0) {
            		requestedPermissions[i] = requestedPermissions[i].trim();	
            	}
            }
            
            final String[] permissionArray = requestedPermissions;
            
        	Application.getInstance().runOnUiThread(new Runnable() {
        		public void run() {
        			
        			Session session = sSessionTracker.getSession();
        			
        			// create a new session, if neccessary
        			if (session == null || session.getState().isClosed()) {
        				session = new Session.Builder(sActivity)
        					.setApplicationId(sApplicationId)
        					.build();
        				Session.setActiveSession(session);
        			}
        			
        			// open it, if neccessary
        			if (!session.isOpened()) {
        				Session.OpenRequest openRequest = new Session.OpenRequest(sActivity);
        				List<String> permissionList = Arrays.asList(permissionArray);
                		openRequest.setPermissions(permissionList);                		
                		if (forceDialogAuthentication) {
                			openRequest.setLoginBehavior(SessionLoginBehavior.SUPPRESS_SSO);
                		}
                		else {
                			openRequest.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
                		}
                		// The login activity returns with this request code, and onActivityResult
                		// forwards that result to the tracked session.
                		openRequest.setRequestCode(0xFACE);
                		
                		try {
                			// Any requested permission opens the session for publishing; with no
                			// permissions it is opened for reading only.
                			if (permissionList.size() > 0){
                				session.openForPublish(openRequest);
                			}
                			else {
                				session.openForRead(openRequest);
                			}
                		} catch (UnsupportedOperationException e) {
	                  		Log.d("ccf", "Error in facebook subsystem.", e);
	                  	} 
        			}
    				
        		}
        	});
		}
		else {
			// Already logged in: the listener is called directly. It saves the token preferences
			// and reports success with identifier 0, without going through the UI thread.
			listener.onComplete(new Bundle());
		}
	}
	
	/**
	 * Initiates the logout process. Deactivates the saved access token.<br>
	 * During the process, the method jniOnRequestSuccess(int, int, String) or jniOnRequestFailed(int, int, int, String) will be called.
	 * @return Identifier of the asynchronous request.
	 */
	public static int requestLogout() {
		int counter = ++requestCounter;
		sLoginType = FacebookRequestType.FACEBOOK_REQUEST_LOGOUT;
		
		boolean loggedOut = false;
		if (sSessionTracker != null) {
			Session session = sSessionTracker.getOpenSession();
			if (session != null) {
				session.closeAndClearTokenInformation();
				loggedOut = true;
			}
		}
		
        userId = null;
        applicationAccessToken = null;
        
        Editor editor = Application.getInstance().getPreferences(Context.MODE_PRIVATE).edit();
        editor.putString("access_token", null);
        // Resetting access_expires to 0 matches the check in registerAppId, so no expiry is
        // restored on the next registration.
        editor.putLong("access_expires", 0);
        editor.commit();
        
        // With an open session, the result arrives later through DefaultSessionStatusCallback once
        // the session closes. Success is reported here, with the returned identifier, only when no
        // session was open.
        if (!loggedOut) {
        	onRequestSuccess(FacebookRequestType.FACEBOOK_REQUEST_LOGOUT.ordinal(), counter, "");        	
        }
		return counter;
	}	
	
	/**
	 * Reports login and logout results with identifier 0, not the value returned by requestLogout.
	 * What a state means depends on sLoginType: a closed session is a failure while authorizing
	 * and a success while logging out, and an opened session is the reverse.
	 */
	private static class DefaultSessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state, Exception exception) {	
			if (state.isClosed()) {
				if (sLoginType == FacebookRequestType.FACEBOOK_REQUEST_AUTHORIZE) {
					String error = "";
					if (exception != null) {
						error = exception.getLocalizedMessage();
					}
					onRequestFailed(FacebookRequestType.FACEBOOK_REQUEST_AUTHORIZE.ordinal(), 0, 0 , error);
				}
				else if (sLoginType == FacebookRequestType.FACEBOOK_REQUEST_LOGOUT) {
					onRequestSuccess(FacebookRequestType.FACEBOOK_REQUEST_LOGOUT.ordinal(), 0, "");
				}
			}
			else if (state.isOpened()) {
				if (sLoginType == FacebookRequestType.FACEBOOK_REQUEST_AUTHORIZE) {
					onRequestSuccess(FacebookRequestType.FACEBOOK_REQUEST_AUTHORIZE.ordinal(), 0, "");
				}
				else if (sLoginType == FacebookRequestType.FACEBOOK_REQUEST_LOGOUT) {
	        		String error = "";
					if (exception != null) {
						error = exception.getLocalizedMessage();
					}
					onRequestFailed(FacebookRequestType.FACEBOOK_REQUEST_LOGOUT.ordinal(), 0,0 , error);
				}
			}
		}
	}
	
	/**
	 * Gets the list of friends of the current user.<br>
	 * During the process, the method jniOnRequestSuccess(int, int, String) or jniOnRequestFailed(int, int, int, String) will be called.
	 * @return Identifier of the asynchronous request.
	 */
	public static int requestFriends() {
		final int counter = ++requestCounter;
        
        Application.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                requestFriendsThreaded(counter);
            } });
        
		return counter;
	}
    
    static void requestFriendsThreaded(final int requestID) {
		Bundle params = new Bundle();
        // Sent as FQL through the REST method fql.query; the result is reported as FRIEND_LIST.
        params.putString("query", "SELECT uid, name, pic_square FROM user WHERE uid IN (SELECT uid2 FROM friend WHERE uid1 = me())");
        
        DefaultRequestCallback requestCallback = new DefaultRequestCallback(FacebookRequestType.FACEBOOK_REQUEST_TYPE_FRIEND_LIST, requestID);
        Request fqlRequest = new Request(sSessionTracker.getSession(), null, params, HttpMethod.POST, requestCallback);
        fqlRequest.setRestMethod("fql.query");
        
        Request.executeBatchAsync(fqlRequest);
    
	}
	
	/**
	 * Gets the list of app-using friends of the current user.<br>
	 * During the process, the method jniOnRequestSuccess(int, int, String) or jniOnRequestFailed(int, int, int, String) will be called.
	 * @return Identifier of the asynchronous request.
	 */
	public static int requestAppFriends() {
		final int counter = ++requestCounter;
		
		
        Application.getInstance().runOnUiThread(new Runnable() {
            public void run() {
	    		Bundle params = new Bundle();
		        params.putString("query", "SELECT uid, name, pic_square FROM user WHERE is_app_user AND uid IN (SELECT uid2 FROM friend WHERE uid1 = me())");
		        
		        DefaultRequestCallback requestCallback = new DefaultRequestCallback(FacebookRequestType.FACEBOOK_REQUEST_TYPE_APP_FRIENDS, counter);
		        Request fqlRequest = new Request(sSessionTracker.getSession(), null, params, HttpMethod.POST,requestCallback);
		        fqlRequest.setRestMethod("fql.query");
		        
		        Request.executeBatchAsync(fqlRequest);
            }
        });
        
		return counter;
	}

	/**
	 * Get your own profile data.<br>
	 * During the process, the method jniOnRequestSuccess(int, int, String) or jniOnRequestFailed(int, int, int, String) will be called.
	 * @return Identifier of the asynchronous request.
	 */
	public static int requestMe(final String fields) {
		final int counter = ++requestCounter;
		Application.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	requestMeThreaded(counter, fields);
            } });
		return counter;
	}
    
    static int requestMeThreaded(final int counter, final String fields) {
    	Bundle params = new Bundle();
        String requestedFields = fields;
        if (requestedFields == null || requestedFields.length() == 0) {
        	// These default fields are used when fields is null or empty.
        	requestedFields = "id, name, first_name, last_name, gender, locale, username, timezone, updated_time, birthday, picture";
        }
        params.putString("fields", requestedFields);
        
        Request meRequest = new Request(sSessionTracker.getSession(), "me", params, null, 
        		new DefaultRequestCallback(FacebookRequestType.FACEBOOK_REQUEST_TYPE_SELF, counter));
        Request.executeBatchAsync(meRequest);
        
        return counter;
    }
	
    /**
	 *  Uploads a photo.<br>
	 * During the process, the method jniOnRequestSuccess(int, int, String) or jniOnRequestFailed(int, int, int, String) will be called.
	 * @param image The image in a byte array.
	 * @return Identifier of the asynchronous request.
	 */
    public static int requestUploadPhoto(final byte[] image) {
		final int counter = ++requestCounter;
		
        Application.getInstance().runOnUiThread(new Runnable() {
            public void run() {
		
		        Bundle params = new Bundle();
		        params.putByteArray("picture", image);
		        
		        DefaultRequestCallback requestCallback = new DefaultRequestCallback(FacebookRequestType.FACEBOOK_REQUEST_TYPE_UPLOAD_PHOTO, counter);
		        Request photoRequest = new Request(sSessionTracker.getSession(), null, params, HttpMethod.POST,requestCallback);
		        photoRequest.setRestMethod("photos.upload");
		        Request.executeBatchAsync(photoRequest);
            }
        });
        return counter;
	}
    
    /**
	 * Uploads the current score of the user.<br>
	 * The user id is fetched first, if it is not known yet.<br>
	 * During the process, the method jniOnRequestSuccess(int, int, String) or jniOnRequestFailed(int, int, int, String) will be called.
	 * @param score The score to be posted.
	 * @return Identifier of the asynchronous request.
	 */
    public static int requestPostScore(final int score) {
    	final int counter = ++requestCounter;
		
    	Runnable uploadScore = new Runnable() {
            public void run() {
                
                // Blocking call. It fills userId on success and leaves it null on any failure.
                requestUserId();
                
                FacebookRequestListener listener = new FacebookRequestListener(FacebookRequestType.FACEBOOK_REQUEST_TYPE_POST_SCORE, counter);
                
                
                if (userId != null){
                    
                    Application.getInstance().runOnUiThread(new Runnable() {
                        public void run() {
	                        Bundle params = new Bundle();
	                        // The score is sent as its decimal string; for example, 1500 becomes
	                        // "1500".
	                        params.putString("score",Integer.toString(score));
	                        
	                        DefaultRequestCallback requestCallback = new DefaultRequestCallback(FacebookRequestType.FACEBOOK_REQUEST_TYPE_POST_SCORE, counter);
	        		        Request scoreRequest = new Request(sSessionTracker.getSession(), userId + "/scores", params, HttpMethod.POST,requestCallback);
	        		        Request.executeBatchAsync(scoreRequest);
                        }
	        		});
                }
                else {
                    // A missing user id is reported as error code -1 with this message.
                    listener.onIOException(new IOException("failed to post scores"), null);
                }
            }
        };
    	  
        // requestUserId blocks on a network call. Because of that, a new thread is used when
        // either the user id or the application token is not yet cached. With both cached, the
        // work runs on the calling thread and only posts the request to the UI thread.
        if (applicationAccessToken == null || userId == null) {
            (new Thread(uploadScore)).start();
        }
        else {
            uploadScore.run();
        }
       
        
        return counter;
	}
    
    /**
     * Gets the scores of the application via the graph api.
     * @return Identifier of the asynchronous request.
     */
    public static int requestGetScore() {
    	final int counter = ++requestCounter;
		
        Application.getInstance().runOnUiThread(new Runnable() {
            public void run() {
		
		        Bundle params = new Bundle();
		        params.putString("fields", "user, score");
		        
		        DefaultRequestCallback requestCallback = new DefaultRequestCallback(FacebookRequestType.FACEBOOK_REQUEST_TYPE_GET_SCORE, counter);
		        // Scores are read for the application id, not for the user.
		        Request scoreRequest = new Request(sSessionTracker.getSession(), sApplicationId + "/scores", params, null, requestCallback);
		        Request.executeBatchAsync(scoreRequest);
            
        	}
        });
    	
        return counter;
    }
    
    
    /**
	 * Posts an app request.<br>
	 * Requires the secret application key, passed to registerAppId.<br>
	 * During the process, the method jniOnRequestSuccess(int, int, String) or jniOnRequestFailed(int, int, int, String) will be called.
	 * @param toUserId (String) Facebook id to send an app request to
	 * @param message (String) A string message to act as the user's notification text
	 * @param keys (String array) Request data keys. Example: key1, key2, key3, ...
	 * @param values (String array) Request data values. The value to match the key. Example: data1, data2, data3, ...
	 * @return Identifier of the asynchronous request.
	 */
    public static int requestPostAppRequest(final String toUserId, final String message, final String[] keys, final String[] values) {
		final int counter = ++requestCounter;
		
		Runnable createAppRequest = new Runnable() {
            @Override
            public void run() {
                requestApplicationAccessToken();
                FacebookRequestListener listener = new FacebookRequestListener(FacebookRequestType.FACEBOOK_REQUEST_TYPE_POST_APPREQUEST, counter);
                
                if (applicationAccessToken != null) {
                	
                	Bundle params = new Bundle();
                	JSONObject data = new JSONObject();
                	
                	try {
	                	// Keys and values are paired by index, so values needs at least as many
	                	// entries as keys. The pairs are sent as one JSON object in "data", e.g.
	                	// {"k1":"v1"}.
	                	for (int i = 0; i < keys.length; i++ ) {
	                		data.put(keys[i], values[i]);
	                	}
                	
                		params.putString("message", message);
                		params.putString("data", data.toString());
                		// The application token is sent with the app request, not the user's
                		// token.
                		params.putString("access_token", applicationAccessToken);
                		
                		Application.getInstance().runOnUiThread(new Runnable() {
                            public void run() {
                            	DefaultRequestCallback requestCallback = new DefaultRequestCallback(FacebookRequestType.FACEBOOK_REQUEST_TYPE_POST_APPREQUEST, counter);
                    	        Request appRequest = new Request(sSessionTracker.getSession(), toUserId + "/apprequests", params, HttpMethod.POST,requestCallback);
                    	        Request.executeBatchAsync(appRequest);
                    	        
                            }
                        });
                    
                	}
                	catch (JSONException e) {
                		// A JSON failure is reported as a request failure with code -1.
                		listener.onMalformedURLException(new MalformedURLException(e.getMessage()), null);
                    }

                }
                else {
                    listener.onIOException(new IOException("failed to post app request"), null);
                }
                
            }
        };
        
        // requestApplicationAccessToken blocks on a network request, so a new thread is used until
        // the token is cached.
        if (applicationAccessToken == null) {
            (new Thread(createAppRequest)).start();
        }
        else {
            createAppRequest.run();
        }
        
       
        return counter;
	}
    
    
    /**
	 * Gets the app requests of the current user.<br>
	 * During the process, the method jniOnRequestSuccess(int, int, String) or jniOnRequestFailed(int, int, int, String) will be called.
	 * @return Identifier of the asynchronous request.
	 */
    public static int requestGetAppRequests() {
    	
    	final int counter = ++requestCounter;
    	
    	Application.getInstance().runOnUiThread(new Runnable() {
            public void run() {
		
		        Bundle params = new Bundle();
		        params.putString("query", "SELECT recipient_uid, request_id, app_id, message, data FROM apprequest WHERE recipient_uid = me() AND app_id = " + sApplicationId);

		        DefaultRequestCallback requestCallback = new DefaultRequestCallback(FacebookRequestType.FACEBOOK_REQUEST_TYPE_GET_APPREQUEST, counter);
		        Request fqlRequest = new Request(sSessionTracker.getSession(), null, params, HttpMethod.POST, requestCallback);
		        fqlRequest.setRestMethod("fql.query");
		        
		        Request.executeBatchAsync(fqlRequest);
            }
        });
		return counter;
	}
    
    /**
	 * Delete an app request.<br> 
	 * If the id contains no "_", the id of the current user is appended.<br>
	 * During the process, the method jniOnRequestSuccess(int, int, String) or jniOnRequestFailed(int, int, int, String) will be called.
	 * @param appRequestId the id of the request
	 * @return Identifier of the asynchronous request.
	 */
    public static int requestDeleteAppRequest(final String appRequestId) {
    	final int counter = ++requestCounter;
    	
    	Runnable deleteAppRequest = new Runnable() {
            public void run() {
			
		        String fullRequestId = appRequestId;
		        // An id without "_" is completed with the user id; for example, "123" with user
		        // 456 becomes "123_456". If the user id cannot be fetched, the delete fails with
		        // code -1. appRequestId must not be null.
		        if (!fullRequestId.contains("_"))
		        {
		            requestUserId();
		            if (userId != null) {
		                fullRequestId = fullRequestId + "_" + userId;
		            }
		            else {
		                fullRequestId = null;
		            }
		        }
		        
		        final FacebookRequestListener listener = new FacebookRequestListener(FacebookRequestType.FACEBOOK_REQUEST_TYPE_DELETE_APPREQUEST, counter);
		        if (fullRequestId != null) {
		        	final String requestStr = fullRequestId;
		        	
		        	Application.getInstance().runOnUiThread(new Runnable() {
                        public void run() {
                        	DefaultRequestCallback requestCallback = new DefaultRequestCallback(FacebookRequestType.FACEBOOK_REQUEST_TYPE_DELETE_APPREQUEST, counter);
                	        Request appRequest = new Request(sSessionTracker.getSession(), requestStr, new Bundle(), HttpMethod.DELETE,requestCallback);
                	        Request.executeBatchAsync(appRequest);
                        }
        			});
		        } else {		        	
		            listener.onIOException(new IOException("failed to delete app request"), null);
		        }
            }
        };
        
        // the user id has to be fetched synchronously, so do it off the calling thread
        if (userId == null && appRequestId.contains("_") == false) {
            (new Thread(deleteAppRequest)).start();
        }
        else {
        	deleteAppRequest.run();
        }
        
        return counter;
	}
    
    
    /**
	 * Sends an invite to users, that are not using this app yet.<br>
	 * During the process, the method jniOnRequestSuccess(int, int, String) or jniOnRequestFailed(int, int, int, String) will be called.
	 * @param message (String) A string message to act as the user's notification text
	 * @param recipients (String) Comma separated list of facebook ids. Example: id1, id2, id3, ...
	 * @return Identifier of the asynchronous request.
	 */
    public static int requestFriendInvite(final String message, final String recipients) {
		final int counter = ++requestCounter;
		
		Application.getInstance().runOnUiThread(new Runnable() {
            public void run() {
		
		        Bundle params = new Bundle();
		        // Requires registerAppId and a tracked session. The session's token is passed
		        // explicitly, and recipients go in "to" as a comma separated id list.
		        params.putString("access_token", sSessionTracker.getSession().getAccessToken());
		        if (message != null) {
		            params.putString("message", message);
		        }
		        if (recipients != null) {
		            params.putString("to", recipients);
		        }

		        mFacebook.dialog(Application.getContext(), "apprequests", params, new FacebookDialogListener(FacebookRequestType.FACEBOOK_REQUEST_TYPE_FRIEND_INVITE, counter));
		        
            }
        });
        
		return counter;
	}
    
    /**
	 * Send a request for challenging another user.<br>
	 * During the process, the method jniOnRequestSuccess(int, int, String) or jniOnRequestFailed(int, int, int, String) will be called.
	 * @param message (String) A string message to act as the user's notification text
	 * @param recipients (String) Comma separated list of facebook ids. Example: id1, id2, id3, ...
	 * @return Identifier of the asynchronous request.
	 */
	public static int requestFriendChallenge(final String message, final String recipients) {
		final int counter = ++requestCounter;
		
		Application.getInstance().runOnUiThread(new Runnable() {
			public void run() {
	        
	            Bundle params = new Bundle();
	            params.putString("access_token", sSessionTracker.getSession().getAccessToken());
	            if (message != null) {
	                params.putString("message", message);
	            }
	            if (recipients != null) {
	                params.putString("to", recipients);
	            }
	    
	            mFacebook.dialog(Application.getContext(), "apprequests", params, new FacebookDialogListener(FacebookRequestType.FACEBOOK_REQUEST_TYPE_FRIEND_CHALLENGE, counter));
			}
		});
        
        
		return counter;
	}
	
	
	/**
	 * Posts an OpenGraph action.<br>
	 * During the process, the method jniOnRequestSuccess(int, int, String) or jniOnRequestFailed(int, int, int, String) will be called.
	 * @param objectId (package) name that will be used in the opengraph object
	 * @param methodPath (type) name of the open graph class
	 * @param keys (String array) OpenGraph action data keys. Example: key1, key2, key3, ...
	 * @param values (String array) OpenGraph action data values. The value to match the key. Example: data1, data2, data3, ...
	 * @return Identifier of the asynchronous request.
	 */
    public static int requestPostAction(final String objectId, final String methodPath, final String[] keys, final String[] values) {
		final int counter = ++requestCounter;
		
		Application.getInstance().runOnUiThread(new Runnable() {
            public void run() {
		
		        Bundle params = new Bundle();
		        
		        // Keys and values are paired by index, so values must have at least as many
		        // entries as keys.
		        for (int i = 0; i < keys.length; i++ )
		        	params.putString(keys[i], values[i]);
		        	
		        DefaultRequestCallback requestCallback = new DefaultRequestCallback(FacebookRequestType.FACEBOOK_REQUEST_TYPE_POST_ACTION, counter);
		        Request request = new Request(sSessionTracker.getSession(), "me/" + objectId + ":" + methodPath, params, HttpMethod.POST, requestCallback);
		        
		        Request.executeBatchAsync(request);
		        
            }
        });        
        return counter;
	}
	

	
    /**
	 * Get the last posted action of a certain type.<br>
	 * During the process, the method jniOnRequestSuccess(int, int, String) or jniOnRequestFailed(int, int, int, String) will be called.
	 * @param objectId (package) name that will be used in the opengraph object
	 * @param methodPath (type) name of the open graph class
	 * @param targetId id of the profile which the action has to be taken from
	 * @return Identifier of the asynchronous request.
	 */
	public static int requestGetAction(final String objectId, final String methodPath, String targetId) {
		final int counter = ++requestCounter;
		// A null or empty target reads the current user's actions, giving a path such as
		// "me/game:type".
		final String id = (targetId == null || targetId.length() == 0) ? "me": targetId;
		
		Application.getInstance().runOnUiThread(new Runnable() {
            public void run() {
		
		        // there is no parameter !
		        Bundle params = new Bundle();
		        
		        DefaultRequestCallback requestCallback = new DefaultRequestCallback(FacebookRequestType.FACEBOOK_REQUEST_TYPE_GET_ACTION, counter);
		        Request request = new Request(sSessionTracker.getSession(), id + "/" + objectId + ":" + methodPath, params, HttpMethod.GET, requestCallback);
		        
		        Request.executeBatchAsync(request);
            }
        });
	    
		return counter;
	}
	
	/**
	 * Executes a raw GraphAPI command to retrieve information.<br>
	 * During the process, the method jniOnRequestSuccess(int, int, String) or jniOnRequestFailed(int, int, int, String) will be called.
	 * @param command The full graph api command, e.g. /me?fields=picture.height(100)
	 * @return Identifier of the asynchronous request.
	 */
	public static int requestRawGraph(final String command) {
		final int counter = ++requestCounter;
		
		Application.getInstance().runOnUiThread(new Runnable() {
            public void run() {
            	DefaultRequestCallback requestCallback = new DefaultRequestCallback(FacebookRequestType.FACEBOOK_REQUEST_TYPE_RAW_GRAPH, counter);
    	        Request graphRequest = new Request(sSessionTracker.getSession(), command, null, null, requestCallback);
    	        Request.executeBatchAsync(graphRequest);              
            }
        });
		return counter;
	}
	
	
	/**
	 * Executes a raw FQL command to retrieve information.<br>
	 * During the process, the method jniOnRequestSuccess(int, int, String) or jniOnRequestFailed(int, int, int, String) will be called.
	 * @param query The FQL command to be executed.
	 * @return Identifier of the asynchronous request.
	 */
	public static int requestRawFQL(final String query) {
		final int counter = ++requestCounter;
	
		Application.getInstance().runOnUiThread(new Runnable() {
            public void run() {
				Bundle params = new Bundle();
		        params.putString("query", query);
		        
		        DefaultRequestCallback requestCallback = new DefaultRequestCallback(FacebookRequestType.FACEBOOK_REQUEST_TYPE_RAW_FQL, counter);
		        Request fqlRequest = new Request(sSessionTracker.getSession(), null, params, HttpMethod.POST, requestCallback);
		        fqlRequest.setRestMethod("fql.query");		        
		        Request.executeBatchAsync(fqlRequest);
            }
        });
		
		return counter;
	}
	
	/**
	 * Executes a raw FQL command to retrieve information.<br>
	 * During the process, the method jniOnRequestSuccess(int, int, String) or jniOnRequestFailed(int, int, int, String) will be called.
	 * @param queries The FQL commands to be executed.
	 * @return Identifier of the asynchronous request.
	 */
	public static int requestRawFQLBatch(final String[] queries) {
		final int counter = ++requestCounter;
		
		JSONObject jsonFQL = new JSONObject();
		
		try {
			// Queries are named starting from 1. For example, ["a","b"] becomes
			// {"query1":"a","query2":"b"}, which is sent as "queries".
			for (int i = 0; i < queries.length; i++) {
				jsonFQL.put("query" + (i + 1), queries[i]);
			}
		} catch (JSONException e) {
			// Returns -1 without any callback, although the counter has already advanced.
			return -1;
		}
	
		Application.getInstance().runOnUiThread(new Runnable() {
            public void run() {
            	Bundle params = new Bundle();
    	        params.putString("queries", jsonFQL.toString());
    	        
    	        DefaultRequestCallback requestCallback = new DefaultRequestCallback(FacebookRequestType.FACEBOOK_REQUEST_TYPE_RAW_FQL_BATCH, counter);
		        Request fqlRequest = new Request(sSessionTracker.getSession(), null, params, HttpMethod.POST, requestCallback);
		        fqlRequest.setRestMethod("fql.multiquery");
		        
		        Request.executeBatchAsync(fqlRequest);
            }
        });
		
		return counter;
	}
	
	
    private static void requestApplicationAccessToken() {
    	if (applicationAccessToken == null) {
    	     
			Bundle params = new Bundle();
	        params.putString("client_id", sApplicationId);
	        params.putString("client_secret", mApplicationSecret);
	        params.putString("grant_type", "client_credentials");

	        try {
	        	// Blocking call on the calling thread. A response of the form "access_token=..."
	        	// is reduced to the token itself. Any failure leaves the token null, so the next
	        	// call tries again.
	        	applicationAccessToken = mFacebook.request("oauth/access_token", params, "POST");
	        	applicationAccessToken = applicationAccessToken.replace("access_token=", "");
	        }
	        catch(Exception e) {
	        	applicationAccessToken = null;
	        }

    	}
    }
    
    private static void requestUserId() {
        // The value is cached until requestLogout clears it.
        if (userId == null) {
            Bundle params = new Bundle();
            params.putString("fields", "id");
            
            Request request = new Request(sSessionTracker.getSession(), "me", params, null, null);
            try {
            	Response response = request.executeAndWait();
            	// Any failure is caught and leaves userId null, so the next caller tries again.
            	// This includes a response with no graph object or no id.
            	userId = response.getGraphObject().getProperty("id").toString();
            } catch (Exception e){
            	userId = null;
            }
        }
    }
	
	
	/**
	 * Carries the type and identifier, so native code can match each result to the identifier that
	 * was returned to it.
	 */
	private static class DefaultRequestCallback implements Request.Callback {
		private FacebookRequestType mRequestType;
		private int mRequestId;
		
		DefaultRequestCallback(FacebookRequestType requestType, int requestId) {
			mRequestType = requestType;
			mRequestId = requestId;
		}
		
		@Override
		public void onCompleted(Response response) {
			// A graph error maps to error code 0 with the SDK's message.
			if (response.getError() == null) {
				onRequestSuccess(mRequestType.ordinal(), mRequestId, response);
			} else {
				String errorMessage = "";
				if (response.getError() != null) {
					errorMessage = response.getError().getErrorMessage();
				}
				onRequestFailed(mRequestType.ordinal(), mRequestId, 0, errorMessage);
			}
		}
	}

	// =============== callbacks to native code ================
		
	public static void onRequestSuccess(int requestType, int requestIdentifier, Response response) {
		// Native code reads the response through the stepper instead of as a string.
		JsonStepper jsonStepper = new JsonStepper(response);
    	jniOnRequestSuccess(requestType, requestIdentifier, jsonStepper);
	}
	
    /**
     * String results reach native code on the UI thread. onRequestFailed and the Response overload
     * call native code on whatever thread they run on.
     */
    public static void onRequestSuccess(final int requestType, final int requestIdentifier, final String response) {
        Application.getInstance().runOnUiThread(new Runnable() {
            public void run() {
            	jniOnRequestSuccess(requestType, requestIdentifier, response);
            }
        });
    }
	
    public native static void jniOnRequestSuccess(int requestType, int requestIdentifier, String response);
    public native static void jniOnRequestSuccess(int requestType, int requestIdentifier, JsonStepper stepper);
    
    public static void onRequestFailed(final int requestType, final int requestIdentifier, final int errorCode, final String message) {
        jniOnRequestFailed(requestType, requestIdentifier, errorCode, message);
    }
    
    public native static void jniOnRequestFailed(int requestType, int requestIdentifier, int errorCode, String message);


	// == facebook session data ==

	// Is There Any Valid Session 
	public static boolean isSessionValid() {
		// Only an open session counts as valid.
		return sSessionTracker != null && sSessionTracker.getOpenSession() != null;		
	}		

}
