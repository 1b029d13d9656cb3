/*
 * Keeps a notification event feed filled with posts from the user's Weibo home timeline. Start and
 * refresh intents schedule a repeating alarm that sends this service the ADD action. Each ADD
 * reads the saved access token: an empty token binds to the Weibo client's remote service and
 * pulls its home list, and any other token calls the public statuses API, whose JSON reply arrives
 * in onComplete. Both paths skip posts whose id is already stored as friend_key and bulk insert
 * the rest in reverse of the returned order. Tapping an event reads its friend_key and opens that
 * post, while clear and logout intents delete every event.
 */
package com.velnenor.androidapp.weiboextention.control;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.sina.mfweibo.remote.RemoteMBlog;
import com.sina.mfweibo.remote.RemoteWeiboEntity;
import com.sina.mfweibo.remote.RemoteWeiboService;
import com.sina.mfweibo.remote.model.WeiboRemoteResult;
import com.sina.weibo.WeiboPreference;
import com.sonyericsson.extras.liveware.aef.notification.Notification;
import com.sonyericsson.extras.liveware.extension.util.ExtensionService;
import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;
import com.sonyericsson.extras.liveware.extension.util.notification.NotificationUtil;
import com.sonyericsson.extras.liveware.extension.util.registration.RegistrationInformation;
import com.sonyericsson.extras.liveware.extension.util.widget.WidgetExtension;
import com.velnenor.androidapp.weiboextention.ExtensionPreferenceActivity;
import com.velnenor.androidapp.weiboextention.R;
import com.velnenor.androidapp.weiboextention.util.Logger;
import com.velnenor.androidapp.weiboextention.weibo.ActivityInvokeAPI;
import com.velnenor.androidapp.weiboextention.weibo.StatusesAPI;
import com.velnenor.androidapp.weiboextention.weibo.WeiboAPI;
import com.velnenor.androidapp.weiboextention.weibo.keep.AccessTokenKeeper;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeiboExtensionService extends ExtensionService implements RequestListener{

	/**
     * The eventstream ContentProvider authority.
     */
    public static final String AUTHORITY = "com.sonyericsson.eventstream";
    
    /** Base URI of the eventstream ContentProvider. */
    public static final Uri BASE_URI = Uri.parse("content://" + AUTHORITY);

    /** Path segment for the events table. */
    static final String EVENTS_PATH = "events";

    /** Events table URI. */
    static final Uri URI = Uri.withAppendedPath(BASE_URI, EVENTS_PATH);
    
    static final String EVENT_KEY = "event_key";

    /**
     * Key passed to NotificationUtil.getSourceId to find the source row that every event of this
     * extension is inserted under; a result of -1 stops any insert.
     */
    public static final String EXTENSION_SPECIFIC_ID = "EXTENSION_SPECIFIC_ID_WEIBO";

    /**
     * Actions dispatched by onStartCommand; ADD is private and is only built by this service's own
     * alarm PendingIntents.
     */
    public static final String INTENT_ACTION_CLEAR_EVENT = "com.sonyericsson.androidapp.weiboextention.action.clear";

    public static final String INTENT_ACTION_LOGOUT_WEIBO = "com.sonyericsson.androidapp.weiboextention.action.logoutweibo";

    public static final String INTENT_REFRESH_CHANGE = "com.sonyericsson.androidapp.weiboextention.action.refreshchage";

    public static final String INTENT_REFRESH_NOW = "com.sonyericsson.androidapp.weiboextention.action.refreshnow";
    
    public static final String INTENT_ACTION_START = "com.sonyericsson.androidapp.weiboextention.action.start";

    public static final String INTENT_ACTION_STOP = "com.sonyericsson.androidapp.weiboextention.action.stop";

    private static final String INTENT_ACTION_ADD = "com.sonyericsson.androidapp.weiboextention.action.add";

    private static final long INTERVAL = 10 * 1000;

    /**
     * Proxy to the Weibo client's remote service, set in onServiceConnected and reset to null on
     * disconnect; doSync does nothing while it is null.
     */
    private RemoteWeiboService mWeiboRemoteService = null;
    
    /**
     * Last non-empty home list from the remote service; a refresh that fails or returns nothing
     * keeps the previous list, so those posts are checked again.
     */
    private List<RemoteWeiboEntity> mRemoteWeiboEntities = new ArrayList<RemoteWeiboEntity>();

    /**
     * Value SyncBlogTask returns as its result.
     */
    private boolean isUpdateOk = false;

    /**
     * Post ids of the latest fetch in the order received, rebuilt by doSync and onComplete and
     * read by getUpdateBlogNum.
     */
    private ArrayList<String> eventKeyListNow = new ArrayList<String>();
    
    /**
     * Ids that getUpdateBlogNum found new on its latest call.
     */
    private ArrayList<String> eventKeyListUpdate = new ArrayList<String>();

    /**
     * Ids seen on the previous getUpdateBlogNum call, compared against eventKeyListNow to find new
     * ones.
     */
    private ArrayList<String> eventKeyListBefore = new ArrayList<String>();
    
    public WeiboExtensionService() {
        // Registers under the extension key; createWidgetExtension passes the same literal to the
        // widget.
        super("com.sonyericsson.androidapp.weiboextention.key");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The base class handles its own intents first, and its return value is passed back
        // unchanged.
        int retVal = super.onStartCommand(intent, flags, startId);
        if (intent != null) {
            if (INTENT_ACTION_START.equals(intent.getAction())) {
                Logger.d("onStart action: INTENT_ACTION_START");
                startAddData();
                stopSelfCheck();
            } else if (INTENT_ACTION_STOP.equals(intent.getAction())) {
                Logger.d("onStart action: INTENT_ACTION_STOP");
                stopAddData();
                stopSelfCheck();
            } else if (INTENT_ACTION_ADD.equals(intent.getAction())) {
                Logger.d("onStart action: INTENT_ACTION_ADD");
    			// An empty token string picks the path through the installed client's remote
    			// service; any other token calls the public API with it.
    			Oauth2AccessToken oauth2AccessToken = AccessTokenKeeper.readAccessToken(this);
    			
    			String at = oauth2AccessToken.getToken();
    			if(at.equals("")){
    				doSyncBlogTask();
    			}else{
    				doSyncBlogTaskWithPublicApi(oauth2AccessToken);
    			}
                stopSelfCheck();
            } else if (INTENT_REFRESH_CHANGE.equals(intent.getAction())) {
                // Cancelling first matters when the new interval is 0: startAddData then schedules
                // nothing, so without the cancel the old alarm would keep firing.
                stopAddData();
                stopSelfCheck();
                startAddData();
                stopSelfCheck();
            } else if (INTENT_REFRESH_NOW.equals(intent.getAction())) {
                // Fires the ADD action once, right now, through the alarm service. Request code 1
                // keeps this PendingIntent apart from the repeating one, which it would replace.
                Intent i = new Intent(this, WeiboExtensionService.class);
                i.setAction(INTENT_ACTION_ADD);
                AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
                PendingIntent pi = PendingIntent.getService(this, 1, i, 0);
                am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                        SystemClock.elapsedRealtime(),
                        pi);
            } else if (INTENT_ACTION_CLEAR_EVENT.equals(intent.getAction())) {
                // Deletes all events in the background and shows a toast with the result.
                new ClearEventsTask().execute();
            } else if (INTENT_ACTION_LOGOUT_WEIBO.equals(intent.getAction())) {
                // Stops polling before wiping events; ClearEventsTaskAskLogin then inserts the
                // login prompt once the delete succeeds.
                stopAddData();
                stopSelfCheck();
                new ClearEventsTaskAskLogin().execute();
            }
        }
        return retVal;
    }
    
    /**
     * Asks for 25 posts, page 1; this service is the RequestListener, so the JSON text arrives in
     * onComplete, and onError and onIOException ignore failures.
     */
    private void doSyncBlogTaskWithPublicApi(Oauth2AccessToken oauth2AccessToken){
		StatusesAPI statusesAPI = new StatusesAPI(oauth2AccessToken);
		statusesAPI.homeTimeline(0L, 0L, 25, 1, false, WeiboAPI.FEATURE.ALL, false, this);
    }

    
    /**
     * Schedules a repeating wakeup alarm whose first firing is now, so an ADD runs at once and
     * then every interval. For example, the default "900" gives 900000 ms, about every 15 minutes.
     * An interval of 0 means polling is off: the intent gets the STOP action but no alarm is set.
     */
    private void startAddData() {
        Intent i = new Intent(this, WeiboExtensionService.class);

        long interval = getRefreshInterval();
        Logger.d("------------------------ interval = " + interval);
        if (interval == 0) {
        	Logger.d("------------------------ 00000000000000000");
            i.setAction(INTENT_ACTION_STOP);
        } else {
        	Logger.d("------------------------ 111111111111111111");
            i.setAction(INTENT_ACTION_ADD);
            AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
            // Request code 0 with the ADD action is the identity stopAddData rebuilds to cancel
            // this alarm; the one-shot alarm from REFRESH_NOW uses code 1.
            PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
            am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime(),
                    interval,
                    pi);
        }
    }
    
    /**
     * The preference holds seconds as a decimal string, with "900" as the default, and the result
     * is in milliseconds. Long.valueOf throws NumberFormatException on a non-numeric value.
     */
    private long getRefreshInterval() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String time = prefs.getString(getString(R.string.preference_key_refresh_frequency), "900");
        Logger.d("getRefreshInterval = " + Long.valueOf(time));
        return Long.valueOf(time) * 1000;
    }

    /**
     * Builds an intent equal by component and action with the same request code, so the
     * PendingIntent matches the one from startAddData and cancel removes the repeating alarm.
     */
    private void stopAddData() {
        AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(this, WeiboExtensionService.class);
        i.setAction(INTENT_ACTION_ADD);
        PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
        am.cancel(pi);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void onViewEvent(Intent intent) {
        // Only the "action_1" event action is handled; a missing event id becomes -1.
        String action = intent.getStringExtra("action");
        int eventId = intent.getIntExtra("event_id", -1);
        if ("action_1".equals(action)) {
            doAction1(eventId);
        }
    }

    @Override
    protected void onRefreshRequest() {

    }
    
    /**
     * Without a client login, opens the preference screen instead. Otherwise it finds the event
     * row by _id, takes its friend_key (the post id stored at insert) and launches a view intent
     * for that post. If starting it throws, it falls back to ActivityInvokeAPI when the client
     * package is installed, or to an install prompt.
     */
    public void  doAction1(int eventId) {
    	if (!WeiboPreference.getLoginStatus(this)) {
            Intent intent = new Intent(this, ExtensionPreferenceActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else {
	    	Logger.d("doAction1 event id: " + eventId);
	    	Cursor cursor = null;
	    	try {
	    		String weiboid= "";
	    		// The id is concatenated into the selection. With -1 no row matches, and weiboid
	    		// stays the empty string, which still passes the null check below.
	    		cursor = getContentResolver().query(Notification.Event.URI, null, "_id = " + eventId, null, null);
	    		if (cursor != null && cursor.moveToFirst()) {
	    			int weiboidIndex = cursor.getColumnIndex("friend_key");
	    			weiboid = cursor.getString(weiboidIndex);
	    		}
	    		Logger.d("doAction1 ---------------- weiboid = "+weiboid);
	    		// getString returns null for a row with no friend_key, such as the login prompt
	    		// from askLogin, so tapping it opens nothing.
	    		if(weiboid != null) {
	    			try {
	    				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mfsinaweibo://detaillist/"+weiboid+"/"));
	    				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    				startActivity(intent);
	    			} catch (Exception e) {
	    				e.printStackTrace();
	    				if(isWeiboInstall()) {
	    					ActivityInvokeAPI.openDetail(getBaseContext(), weiboid);
	    				} else {
	    					notifyInstallWeibo();
	    				}
	    			}
	    			
	    		}
	        } catch (SQLException e) {
	            // Query failures are only logged, and the finally block closes the cursor in every
	            // case.
	            Logger.e("Failed to query event", e);
	        } catch (SecurityException e) {
	            Logger.e("Failed to query event", e);
	        } catch (IllegalArgumentException e) {
	            Logger.e("Failed to query event", e);
	        } finally {
	    		if (cursor != null) {
	    			cursor.close();
	    		}
	    	}
        }
    }
    
    /**
     * Shows a short toast, then opens the client download page in a browser as a new task.
     */
    private void notifyInstallWeibo() {
    	Toast.makeText(this, R.string.install_weibo, Toast.LENGTH_SHORT).show();
    	Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://down.sina.cn/weibo/default/system/soft_id/1/mid/13204?sid=2"));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }
    
    @Override
    public void onRegisterResult(boolean result) {
        // On success, old events are removed first. Polling starts only when both the extension's
        // own login preference and the client's login status are true; otherwise the login prompt
        // event is inserted.
        super.onRegisterResult(result);
        Logger.d("onRegisterResult");
        if (result) {
            NotificationUtil.deleteAllEvents(this);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            boolean isActive = prefs.getBoolean(getString(R.string.preference_key_login), false);
            boolean isLogin = WeiboPreference.getLoginStatus(this);
            Logger.d("onRegisterResult -------- isActive = " + isActive);
            Logger.d("onRegisterResult -------- isLoging = " + isLogin);
            if (isActive && isLogin) {
                startAddData();
            } else {
            	askLogin();
            }
         }
    }

    /**
     * Inserts one event holding the login prompt text under this extension's source, already
     * marked read and with no friend_key; nothing is inserted if the source id is -1.
     */
    private void askLogin() {
        String message = getString(R.string.adk_login);
        long time = System.currentTimeMillis();
        long sourceId = NotificationUtil.getSourceId(this, EXTENSION_SPECIFIC_ID);
        if (sourceId == -1L) {
        	Logger.d("Failed to insert data");
        } else {
        	ContentValues eventValues = new ContentValues();
        	eventValues.put("readStatus", true);
        	eventValues.put("display_name", "");
        	eventValues.put("message", message);
        	eventValues.put("personal", 1);
        	eventValues.put("profile_image_uri", "");
        	eventValues.put("publishedTime", time);
        	eventValues.put("sourceId", sourceId);
            try {
                getContentResolver().insert(Notification.Event.URI, eventValues);
                getContentResolver().notifyChange(Notification.Event.URI, null);
            } catch (IllegalArgumentException e) {
                Logger.e("Failed to insert event", e);
            } catch (SecurityException e) {
                Logger.e("Failed to insert event, is Live Ware Manager installed?", e);
            } catch (SQLException e) {
                Logger.e("Failed to insert event", e);
            }
        }
    }
    
    /**
     * Unbinds only when a proxy was received, which happens after a successful bind.
     */
    @Override
    public void onDestroy() {
        if (mWeiboRemoteService != null) {
            unbindService(mServiceConnection);
        }
        super.onDestroy();

    }

    @Override
    protected RegistrationInformation getRegistrationInformation() {
        return new ExtensionRegistrationInformation(this);
    }

    @Override
    protected boolean keepRunningWhenConnected() {
        return false;
    }
    
    @Override
    public WidgetExtension createWidgetExtension(String hostAppPackageName) {
        // Widget uses the same extension key as the constructor, the tap-to-login text and the
        // launcher icon.
        return new WeiboWidget(this, new Handler(), hostAppPackageName,
                "com.sonyericsson.androidapp.weiboextention.key", R.string.tap_to_login,
                R.drawable.ic_launcher);
    }

    @Override
    public ControlExtension createControlExtension(String hostAppPackageName) {
        return new WeiboExtensionControl(this, hostAppPackageName);
    }
    
    /**
     * Binding is asynchronous. The first doSyncBlogTask finds the proxy still null and does
     * nothing, so a sync is started again here as soon as the proxy exists.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Logger.d("onServiceConnected");
			mWeiboRemoteService = RemoteWeiboService.Stub.asInterface(service);
			doSyncBlogTask();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mWeiboRemoteService = null;
		}
	};
	
	

	/**
	 * Binds only while no proxy is held; BIND_AUTO_CREATE starts the remote service if it is not
	 * running.
	 */
	private void connectSinaMBService() {
		if (mWeiboRemoteService == null) {
			final Intent intent = new Intent("com.sina.mfweibo.remote.action.RemoteWeiboService");
			// Service intents must name their package; the remote service lives in the client.
			intent.setPackage("com.sina.mfweibo");
			this.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
		}
	}
	
	/**
	 * Binding and the background sync are started together. Once connected, the call from
	 * onServiceConnected finds the proxy set, skips binding and syncs.
	 */
	private void doSyncBlogTask() {
		connectSinaMBService();
		SyncBlogTask task = new SyncBlogTask();
		task.execute();
	}
	
	/**
	 * Runs doSync off the main thread; any exception is printed, and onPostExecute only calls
	 * super.
	 */
	class SyncBlogTask extends AsyncTask<Void, Integer, Boolean> {
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			Logger.d("SyncBlogTask | doInBackground");
			try {
				ContentResolver cr = WeiboExtensionService.this.getContentResolver();
				doSync(cr);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return isUpdateOk;
		}
	}
	
	/**
	 * Asks the remote service for the home list with picture size 240 and 25 per page, and the
	 * service fills remoteEntityRefreshed. A negative errcode or an empty list keeps the previous
	 * entities. The entities are then walked in reverse and turned into event rows. For example,
	 * with [A, B, C] where B is already stored, C and then A are inserted.
	 */
	public void doSync(ContentResolver cr) {
		if (mWeiboRemoteService != null) {
			try {
				final Bundle params = new Bundle();
				params.putInt("picSize", 240);
				params.putInt("pageSize", 25);
				params.putString("gid", "");
				params.putString("maxId", "");

				List<RemoteWeiboEntity> remoteEntityRefreshed = new ArrayList<RemoteWeiboEntity>();
				
				final WeiboRemoteResult result = mWeiboRemoteService.getData("com.sina.mfweibo.GET_HOME_LIST", params, remoteEntityRefreshed);
				Logger.d("WeiboExtensionService | doSync | result = " + result.toString());
				
				if (result.getErrcode() < 0) {
					Logger.d("WeiboExtensionService | Error --- " + result.getErrcode());
				} else {
					Logger.d("WeiboExtensionService | doSync |remoteEntityRefreshed.size() = " + remoteEntityRefreshed.size());
					if (remoteEntityRefreshed.size() != 0) {
						mRemoteWeiboEntities.clear();
						mRemoteWeiboEntities = remoteEntityRefreshed;
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			Logger.d("SinaPluginService |insertEventTable | mRemoteWeiboEntities.size() = " + mRemoteWeiboEntities.size());
			
			eventKeyListNow.clear();
	        for (int i = 0; i < mRemoteWeiboEntities.size(); i++) {
	        	// Each entity must wrap a RemoteMBlog; a ClassCastException here escapes to
	        	// SyncBlogTask's catch.
	        	RemoteMBlog remoteMBlog = (RemoteMBlog) mRemoteWeiboEntities.get(i).getEntity();
	        	String msgEventKey = remoteMBlog.getMblogid();
	        	eventKeyListNow.add(msgEventKey);
	        }
	        
	        ArrayList<ContentValues> cvsUpdate = new ArrayList<ContentValues>();
	        for (int i = 0; i < mRemoteWeiboEntities.size(); i++) {
	        	RemoteMBlog remoteMBlog = (RemoteMBlog) mRemoteWeiboEntities.get(mRemoteWeiboEntities.size() - 1 - i).getEntity();
	        	
	        	/* Only add blogs that are not yet in the database */
	        	if (!isInDatabase(new String[]{remoteMBlog.getMblogid()})) {
	        		
	        		/* Store named temporary for easy use. */
	        		String name = remoteMBlog.getNick();
	        		
	        		/* Set current time as published time */
	        		long time = System.currentTimeMillis();
	        		
	                /* Query sourceId for insert. */
	                long sourceId = NotificationUtil.getSourceId(this, EXTENSION_SPECIFIC_ID);

	                /* Return if there is a failure */
	                if (sourceId == -1L) {
	                	// Returning here skips the bulk insert, so rows already built in this pass
	                	// are not stored.
	                	Logger.d("Failed to insert data");
	                    return;
	                }
	                // Builds "rtreason @rtrootnick:content", adding each part only when it is
	                // non-null. For example, "nice", "bob" and "hi" give "nice @bob:hi", and a
	                // plain post gives just its content.
	                StringBuffer sb = new StringBuffer();
	                String rtreason = remoteMBlog.getRtreason();
	                String rtrootnick = remoteMBlog.getRtrootnick();
					String content = remoteMBlog.getContent();
					if (rtreason != null) {
	                    sb.append(rtreason);
	                    sb.append(" ");
	                }
					if (rtrootnick != null) {
	                    sb.append("@");
	                    sb.append(rtrootnick);
	                    sb.append(":");
	                }
					if (content != null) {
	                    sb.append(content);
	                }
					// Rows start unread, and friend_key holds the post id that isInDatabase and
					// doAction1 match on.
					ContentValues eventValues = new ContentValues();
					eventValues.put("readStatus", false);
					eventValues.put("display_name", name);
					eventValues.put("message", sb.toString());
					eventValues.put("personal", 1);
					eventValues.put("friend_key", remoteMBlog.getMblogid());
					String pic_url = remoteMBlog.getPortrait();
					Logger.d("Image pic_url = " + pic_url);
					if (pic_url != null) {
						Uri pic_uri = null;
						try {
							// The avatar is saved as "<nick>.png", so users with the same nick
							// share a file. A failed download leaves profile_image_uri out of the
							// row.
							pic_uri = getImageURI(pic_url, name + ".png");
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (pic_uri != null) {
							eventValues.put("profile_image_uri", pic_uri.toString());
						}
					}
	                
					eventValues.put("publishedTime", time);
					eventValues.put("sourceId", sourceId);
					
					Logger.d("SinaPluginServie | insertEventTable OK //////////////////////");
	            
					cvsUpdate.add(eventValues);
							
	        	}
	        }
	        // Copies the list into the array form bulkInsert takes, keeping the insertion order.
	        ContentValues[] updateBlog = new ContentValues[cvsUpdate.size()];
	        for (ContentValues cv : cvsUpdate) {
	        	updateBlog[cvsUpdate.indexOf(cv)] = cv;
	        }
	        
	        try {
	            // Runs even when nothing is new, with an empty array. notifyChange then alerts
	            // observers of the events URI, and provider errors are only logged.
	            getContentResolver().bulkInsert(Notification.Event.URI, updateBlog);
	            getContentResolver().notifyChange(Notification.Event.URI, null);
	        } catch (IllegalArgumentException e) {
	            Logger.e("Failed to insert event", e);
	        } catch (SecurityException e) {
	            Logger.e("Failed to insert event, is Live Ware Manager installed?", e);
	        } catch (SQLException e) {
	            Logger.e("Failed to insert event", e);
	        }
		}
	}
	
	/**
	 * True when at least one event row has this friend_key. Any exception, including a null cursor
	 * reaching getCount, leaves the result false, so the post is treated as new.
	 */
	private boolean isInDatabase(String[] blog_id) {
		Logger.d("######################## blog_id = " + blog_id[0]);
		boolean result = false;
		Cursor c = null;
		try {
			c = getContentResolver().query(Notification.Event.URI, new String[]{"friend_key"}, "friend_key" + "=?", blog_id, null);
			Logger.d("######################## c = " + c.getCount());
			if (c.getCount() == 0) {
				result = false;
			}
			else {
				result= true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return result;
	}
	
    /**
     * Counts ids in eventKeyListNow that were absent on the previous call, then remembers the
     * current ids. For example, with before [1,2,3] and now [4,1,2] it returns 1, the update list
     * becomes [4] and before becomes [4,1,2]. When before is empty, every current id counts as
     * new. The count is also saved through WeiboPreference.
     */
    private int getUpdateBlogNum() {
    	int num = 0;
    	eventKeyListUpdate.clear();
    	if (eventKeyListBefore.isEmpty()) {
			for (int i = 0; i < eventKeyListNow.size(); i++) {
				eventKeyListBefore.add(eventKeyListNow.get(i));
				eventKeyListUpdate.add(eventKeyListNow.get(i));
			}
			num = eventKeyListNow.size();
		} else {
			for (int i = 0; i < eventKeyListNow.size(); i++) {
				if (!eventKeyListBefore.contains(eventKeyListNow.get(i))) {
					num++;
					eventKeyListUpdate.add(eventKeyListNow.get(i));
				}
			}
			eventKeyListBefore.clear();
			for (int i = 0; i < eventKeyListNow.size(); i++) {
				eventKeyListBefore.add(eventKeyListNow.get(i));
			}
		}
    	WeiboPreference.setUpdateNumber(this, num);
    	return num;
	}
	
	/**
	 * Counts event rows with readStatus = 1; a failed query leaves 0.
	 */
	private int getReadNumber() {
		int number = 0;
		Cursor c = null;
    	try {
    		c = NotificationUtil.queryEvents(this, new String[] { "readStatus" }, "readStatus" + "=1", null, null);
    		number = c.getCount();
    		Logger.d("@@@@@@@@@@@@@@@@@ Update number = " + c.getCount());
    	} catch (Exception e) {
    		e.printStackTrace();
    	}finally {
    		if (c != null) {
    			c.close();
    		}
    	}
    	return number;
	}
    
	/**
	 * Downloads the image at path into a "cache" folder on external storage and returns its file
	 * URI, or null on any non-200 response. A name whose canonical path leaves that folder, such
	 * as "../x.png", is rejected. An existing file of the same name is overwritten.
	 */
	public Uri getImageURI(String path, String file_name) throws Exception {
		File cache = new File(Environment.getExternalStorageDirectory(), "cache");// 创建保存目录
		Logger.d("Environment.getExternalStorageDirectory() = " + Environment.getExternalStorageDirectory());
		if (!cache.exists()) {// 如果该目录不存在，创建该目录
			cache.mkdirs();
		}
		File file = new File(cache, file_name);
		String cachePath = cache.getCanonicalPath() + File.separator;
		if (!file.getCanonicalPath().startsWith(cachePath)) {
			throw new IOException("Invalid file name: " + file_name);
		}
		// 从网络上获取图片 
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// Only the connect timeout is set, at 5 seconds, and the finally block always disconnects.
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		conn.setDoInput(true);
		try {
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				try (InputStream is = conn.getInputStream(); FileOutputStream fos = new FileOutputStream(file)) {
					byte[] buffer = new byte[1024];
					int len = 0;
					while ((len = is.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
					}
				}
				// 返回一个URI对象
				return Uri.fromFile(file);
			}
			return null;
		} finally {
			conn.disconnect();
		}
	}
	
	/**
	 * Deletes every event off the main thread; a result of -1 means failure, and the toast is
	 * shown back on the main thread.
	 */
	private class ClearEventsTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(Void... nothing) {
            return NotificationUtil.deleteAllEvents(WeiboExtensionService.this);
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (result.intValue() != -1) {
                Toast.makeText(WeiboExtensionService.this, R.string.clear_success, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(WeiboExtensionService.this, R.string.clear_failure, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same delete as ClearEventsTask, but after a successful delete it also inserts the login
     * prompt; a failed delete adds no prompt.
     */
    private class ClearEventsTaskAskLogin extends AsyncTask<Void, Void, Integer> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(Void... nothing) {
            return NotificationUtil.deleteAllEvents(WeiboExtensionService.this);
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (result.intValue() != -1) {
                Toast.makeText(WeiboExtensionService.this, R.string.clear_success, Toast.LENGTH_SHORT).show();
                askLogin();
            } else {
                Toast.makeText(WeiboExtensionService.this, R.string.clear_failure, Toast.LENGTH_SHORT).show();
            }
        }
    }

	@Override
	public void onComplete(String publicTimeLine) {
		Logger.d("Weibo public timeline = " + publicTimeLine);
		try {
			JSONObject jsonObject = new JSONObject(publicTimeLine);
			JSONArray statusesArr = jsonObject.getJSONArray("statuses");
			Logger.d("onComplete | statusesArr.length() = " + statusesArr.length());
			
			eventKeyListNow.clear();
    		for (int i = 0; i < statusesArr.length(); i++) {
    			JSONObject status = statusesArr.getJSONObject(i);
            	String msgEventKey = status.getString("id");
            	eventKeyListNow.add(msgEventKey);
            }
            
            ArrayList<ContentValues> cvsUpdate = new ArrayList<ContentValues>();
            for (int i = 0; i < statusesArr.length(); i++) {
            	JSONObject status = statusesArr.getJSONObject(statusesArr.length() - 1 - i);
            	
            	/* Only add statuses that are not yet in the database */
            	if (!isInDatabase(new String[]{status.getString("id")})) {
            		JSONObject user = status.getJSONObject("user");
            		/* Store named temporary for easy use. */
            		String name = user.getString("name");
            		
            		/* Set current time as published time */
            		long time = System.currentTimeMillis();
            		
                    /* Query sourceId for insert. */
                    long sourceId = NotificationUtil.getSourceId(this, EXTENSION_SPECIFIC_ID);

                    /* Return if there is a failure */
                    if (sourceId == -1L) {
                    	Logger.d("Failed to insert data");
                        return;
                    }
                    StringBuffer sb = new StringBuffer();
                    sb.append(status.getString("text"));
                    JSONObject retweetd_status = null;
                    try {
                    	// A status with no retweeted_status throws here and keeps only its own
                    	// text. With one, the result reads "text @name:retweeted text".
                    	retweetd_status = status.getJSONObject("retweeted_status");
                    	JSONObject retweetd_user = retweetd_status.getJSONObject("user");
                    	String rtrootnick = retweetd_user.getString("name");
    					String content = retweetd_status.getString("text");
    					if (rtrootnick != null) {
    						sb.append(" @");
                            sb.append(rtrootnick);
                            sb.append(":");
                        }
    					if (content != null) {
                            sb.append(content);
                        }
					} catch (JSONException e) {
						e.printStackTrace();
					}

					
					ContentValues eventValues = new ContentValues();
					eventValues.put("readStatus", false);
					eventValues.put("display_name", name);
					eventValues.put("message", sb.toString());
					eventValues.put("personal", 1);
					eventValues.put("friend_key", status.getString("id"));
					String pic_url = user.getString("profile_image_url");
					Logger.d("Image pic_url = " + pic_url);
					if (pic_url != null) {
						Uri pic_uri = null;
						try {
							pic_uri = getImageURI(pic_url, name + ".png");
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (pic_uri != null) {
							eventValues.put("profile_image_uri", pic_uri.toString());
						}
					}
					
                    
					eventValues.put("publishedTime", time);
					eventValues.put("sourceId", sourceId);
					
					Logger.d("SinaPluginServie | insertEventTable OK //////////////////////");
                
					cvsUpdate.add(eventValues);
							
            	}
            }
            ContentValues[] updateBlog = new ContentValues[cvsUpdate.size()];
            for (ContentValues cv : cvsUpdate) {
            	updateBlog[cvsUpdate.indexOf(cv)] = cv;
            }
            
            try {
                getContentResolver().bulkInsert(Notification.Event.URI, updateBlog);
                getContentResolver().notifyChange(Notification.Event.URI, null);
            } catch (IllegalArgumentException e) {
                Logger.e("Failed to insert event", e);
            } catch (SecurityException e) {
                Logger.e("Failed to insert event, is Live Ware Manager installed?", e);
            } catch (SQLException e) {
                Logger.e("Failed to insert event", e);
            }
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(WeiboException e) {
	}

	@Override
	public void onIOException(IOException e) {
	}
	
	/**
	 * True only when the package manager finds the client package; NameNotFoundException gives
	 * false.
	 */
	private boolean isWeiboInstall() {
		PackageInfo packageInfo = null;
		try {
			packageInfo = getPackageManager().getPackageInfo("com.sina.weibo", 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
			e.printStackTrace();
		}
		return packageInfo == null ? false : true;
	}
}
