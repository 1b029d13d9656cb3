/*
 * Runs the extension's settings screen and turns each setting into an action: Weibo login and
 * logout, refresh timing, refresh now, clearing or marking events read, and an about screen. Most
 * actions are not done here but are sent to WeiboExtensionService as a named intent action. Login
 * state is kept in WeiboPreference, and updateSetting copies it into the login check box on resume
 * and after every login, logout or authorization result, so the box follows the stored status
 * rather than the user's tap. Login first tries a Weibo client through a custom URI and falls back
 * to SSO, whose result comes back through onActivityResult to AuthDialogListener.
 */
package com.velnenor.androidapp.weiboextention;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.sina.weibo.SinaApi;
import com.sina.weibo.WeiboPreference;
import com.sonyericsson.extras.liveware.extension.util.ExtensionUtils;
import com.sonyericsson.extras.liveware.extension.util.notification.NotificationUtil;
import com.velnenor.androidapp.weiboextention.control.WeiboExtensionService;
import com.velnenor.androidapp.weiboextention.util.Logger;
import com.velnenor.androidapp.weiboextention.weibo.keep.AccessTokenKeeper;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;
import com.weibo.sdk.android.sso.SsoHandler;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * {@code PreferenceActivity} for this extension. Settings can be changed and/or
 * cleared here.
 *
 */
public class ExtensionPreferenceActivity extends PreferenceActivity implements RequestListener {
  
    /**
     * Passed with REDIRECT_URL to Weibo.getInstance in onCreate; the resulting instance is the one
     * the SSO fallback authorizes against.
     */
    private static final String CONSUMER_KEY = "YOUR_CONSUMER_KEY";

    
    private static final String REDIRECT_URL = "http://developer.example/about/";
    
    /**
     * Refresh choices compared against the parsed list value; each is a multiple of 60 that
     * matches its name, e.g. TIME_900 is 60 * 15 = 900.
     */
    private static final int TIME_0 = 0;
    
    private static final int TIME_900 = 60 * 15;
    
    private static final int TIME_1800 = 60 * 30;
    
    private static final int TIME_3600 = 60 * 60;
    
    private static final int TIME_10800 = 60 * 60 * 3;
    
    private Weibo mWeibo;

    
    /**
     * Set by AuthDialogListener.onComplete from each authorization result; being static, it is
     * shared by every instance of this activity.
     */
    public static Oauth2AccessToken accessToken;
    
    /**
     * Created only when the custom-URI login fails, so it stays null otherwise and
     * onActivityResult checks for that.
     */
    SsoHandler mSsoHandler;
    
    /**
     * Ids for showDialog; onCreateDialog builds dialogs for DIALOG_CLEAR and DIALOG_READ and
     * returns null for any other id, DIALOG_READ_ME included.
     */
    private static final int DIALOG_READ_ME = 1;
    
    private static final int DIALOG_CLEAR = 2;
    
    private static final int DIALOG_READ = 3;
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preferences must be inflated before any findPreference call below, or those lookups
        // would find nothing.
        addPreferencesFromResource(R.xml.preferences);
        
        // Kept as a field because loginWeibo needs it to build the SsoHandler.
        mWeibo = Weibo.getInstance(CONSUMER_KEY, REDIRECT_URL);
        
        CheckBoxPreference preferenceLogin = (CheckBoxPreference) findPreference(getText(R.string.preference_key_login));
        
        preferenceLogin.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(final Preference preference, final Object newValue) {
                // The new value is the state the user asked for: checked starts login, unchecked
                // starts logout.
                if ((Boolean) newValue) {
                   loginWeibo();
                } else {
                   logoutWeibo();
                }
                updateSetting();
                // Returning false stops the framework from saving the tapped value; updateSetting
                // has already set the box from the stored login status, which changes only when
                // login or logout records it.
                return false;
            }
           
        });
        
        ListPreference refreshFrequency =
                (ListPreference) findPreference(getText(R.string.preference_key_refresh_frequency));
        refreshFrequency.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(final Preference preference, final Object newValue) {
                
                Logger.d("---------------------- newValue = " + newValue);
                // parseInt throws NumberFormatException on a non-numeric entry value; e.g. "900"
                // parses to 900 and matches TIME_900, while a number outside the listed cases
                // reaches default and the service is still notified.
                int time =  Integer.parseInt(newValue.toString());
                switch (time) {
                case TIME_0:
                    setRefreshInterval(TIME_0);
                    break;
                case 30:
                    setRefreshInterval(30);
                    break;
                case TIME_900:
                    setRefreshInterval(TIME_900);
                    break;
                case TIME_1800:
                    setRefreshInterval(TIME_1800);
                    break;
                case TIME_3600:
                    setRefreshInterval(TIME_3600);
                  break;
                case TIME_10800:
                    setRefreshInterval(TIME_10800);
                  break;
                default:
                break;
                }
                // Let the service pick up the changed refresh time
                Intent intent = new Intent();
                intent.setClass(ExtensionPreferenceActivity.this, WeiboExtensionService.class);
                intent.setAction(
                        "com.sonyericsson.androidapp.weiboextention.action.refreshchage");
                startService(intent);
                // Returning true lets the ListPreference persist the chosen value.
                return true;
            }
        });
        
        Preference refreshNow = findPreference(getString(R.string.preference_key_refresh_now));
        refreshNow.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

           

			@Override
            public boolean onPreferenceClick(final Preference preference) {
            	// The toast only announces the request; the refresh itself runs in the service
            	// started below.
            	Toast.makeText(ExtensionPreferenceActivity.this, R.string.preference_refresh_notify, Toast.LENGTH_SHORT).show();
            	
                Intent intent = new Intent();
                intent.setClass(ExtensionPreferenceActivity.this, WeiboExtensionService.class);
                intent.setAction(
                        "com.sonyericsson.androidapp.weiboextention.action.refreshnow");
                startService(intent);
                return true;
            }
           
        });
        
        Preference clear = findPreference(getString(R.string.preference_key_clear));
        clear.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
           

			@Override
            public boolean onPreferenceClick(final Preference preference) {
            	// Nothing is cleared here; the dialog from createClearDialog asks for confirmation
            	// first.
            	showDialog(DIALOG_CLEAR);
                return true;
            }
           
        });
        
        Preference about = findPreference(getString(R.string.preference_about));
        about.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
           

            @Override
            public boolean onPreferenceClick(final Preference preference) {
        	startActivity(new Intent(ExtensionPreferenceActivity.this, AboutActivity.class));
                return true;
            }
           
        });
        
        Preference markAsRead = findPreference(getString(R.string.preference_key_mark_as_read));
        markAsRead.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(final Preference preference) {
        	showDialog(DIALOG_READ);
                return true;
            }
           
        });
        
        // When the launching intent does not support history, the clear entry is removed from the
        // screen, so its listener set above never fires.
        if (!ExtensionUtils.supportsHistory(getIntent())) {
            clear = findPreference(getString(R.string.preference_key_clear));
            getPreferenceScreen().removePreference(clear);
        }
    }
    
    private void setRefreshInterval(final int time) {
         
    }

    protected void logoutWeibo() {
        // An empty stored token sends logout through SinaApi.intentLogout; otherwise the stored
        // token is cleared and all WebView cookies are removed, so no web session cookies remain.
        if (AccessTokenKeeper.readAccessToken(this).getToken().equals("")) {
            
            SinaApi.intentLogout(this);
        } else {
            AccessTokenKeeper.clear(this);
            // CookieSyncManager is created before CookieManager is used, as older Android versions
            // require.
            CookieSyncManager.createInstance(getApplicationContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
        }
        // Logout stores LOGOUT; a successful authorization stores LOGIN in
        // AuthDialogListener.onComplete.
        WeiboPreference.setLoginStatus(this, WeiboPreference.LOGOUT);
        // The service is told about the logout only after the LOGOUT status is stored.
        Intent intent = new Intent(this, WeiboExtensionService.class);
        intent.setAction("com.sonyericsson.androidapp.weiboextention.action.logoutweibo");
        startService(intent);
        
    }


    protected void loginWeibo() {
        try {
            // A custom-scheme VIEW intent reaches a Weibo client if one is installed to handle it;
            // startActivity throws when none does, and the catch switches to SSO.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mfsinaweibo://login"));
            // Needed to start the client in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
        } catch (Exception e) {
            // No Weibo client to handle the login, fall back to SSO authorization
            mSsoHandler = new SsoHandler(this, mWeibo);
            // Results of authorize arrive in AuthDialogListener, after onActivityResult forwards
            // the activity result to the handler.
            mSsoHandler.authorize(new AuthDialogListener());
            e.printStackTrace();
        }
    }
    /**
     * Called by showDialog once per id; the dialog returned is kept and shown again on later
     * showDialog calls with the same id.
     */
    @Override
    protected Dialog onCreateDialog(final int id) {
        switch (id) {
            case DIALOG_CLEAR:
                return createClearDialog();
            case DIALOG_READ:
                return createMarkAsReadDialog();
            case DIALOG_READ_ME:
                break;
            default:
                Logger.d("Not a valid dialog id: " + id);
                break;
        }

        return null;
    }
    

    /**
     * Create a mark as read confirm dialog.
     *
     * @return The dialog
     */
    private Dialog createMarkAsReadDialog() {
        return new AlertDialog.Builder(this)
                .setMessage(R.string.pref_set_as_read_message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // Marking runs on a background thread through MarkEventsReadTask, which
                        // reports the outcome with a toast.
                        new MarkEventsReadTask().execute();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.cancel();
                    }
                }
                ).create();
    }
    
    /**
     * Create the clear history dialog.
     *
     * @return the dialog
     */
    private Dialog createClearDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.preference_option_clear_txt)
                    .setTitle(R.string.preference_option_clear)
                    .setIcon(android.R.drawable.ic_input_delete)
                    .setPositiveButton(android.R.string.yes,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(final DialogInterface dialog, final int id) {
                                    // Clearing is handed to the service with the clear action
                                    // instead of running here.
                                    Intent intent =
                                            new Intent(ExtensionPreferenceActivity.this,
                                                    WeiboExtensionService.class);
                                    intent.setAction("com.sonyericsson.androidapp."
                                            +
                                            "weiboextention.action.clear");
                                    startService(intent);
                                }
                            })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.cancel();
                        }
                    });
       return builder.create();
        
     
    }
    @Override
    protected void onResume() {
        super.onResume();
        Logger.d("onResume -------------------------------------------");
        // Resyncing on every resume shows a login status that changed while this screen was
        // hidden.
        updateSetting();
    }
    
    /**
     * Syncs the login check box with the stored login status.
     */
    private void updateSetting() {
        // Both branches write the status into the box's saved value and into its checked state, so
        // the stored preference and the visible box always equal WeiboPreference.getLoginStatus.
        if (WeiboPreference.getLoginStatus(this)) {
            Logger.d("onResume ----- preference_key_login = true");
            CheckBoxPreference login = (CheckBoxPreference) findPreference(getText(
                    R.string.preference_key_login));
            login.getEditor().putBoolean(getString(R.string.preference_key_login), true).commit();
            login.setChecked(true);
        } else {
            Logger.d("onResume ----- preference_key_login = false");
            CheckBoxPreference login = (CheckBoxPreference) findPreference(getText(
                    R.string.preference_key_login));
            login.getEditor().putBoolean(getString(R.string.preference_key_login), false).commit();
            login.setChecked(false);
        }
    }

    @Override
    public void onIOException(final IOException e) {
        
    }

    @Override
    public void onError(final WeiboException e) {
        
    }

    @Override
    public void onComplete(final String response) {
        
    }
    
    /**
     * Receives the SSO authorization outcome; every failure path shows the auth error toast and
     * resyncs the box, so it reverts to the stored status.
     */
    class AuthDialogListener implements WeiboAuthListener {

        @Override
        public void onComplete(final Bundle values) {
            Logger.d("AuthDialogListener | onComplete");
            String token = values.getString("access_token");
            String expires_in = values.getString("expires_in");
            // The expiry arrives as a string from the result bundle; the token's own validity
            // check decides whether anything is stored.
            accessToken = new Oauth2AccessToken(token, expires_in);
            // An invalid session falls through: no token is stored, the status is unchanged and
            // the service is not started.
            if (accessToken.isSessionValid()) {
                // The expiry time is formatted only for the debug log below.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                String date = dateFormat.format(new Date(accessToken.getExpiresTime()));
                Logger.d("\ufffd\ufffd\u05a4\ufffd\u0279\ufffd: \r\n access_token: " 
                        + "\r\nexpires_in: " 
                        + expires_in 
                        + "\r\n\ufffd\ufffd\u0427\ufffd\u06a3\ufffd" + date);
                
                try {
                    // Checks whether the WeiboAPI class can be loaded; the outcome is only logged
                    // and does not stop the login.
                    Class.forName("com.weibo.sdk.android.api.WeiboAPI");
                } catch (ClassNotFoundException e) {
                    Logger.d("com.weibo.sdk.android.api.WeiboAPI not found");
                }
                
                // The token is stored and status LOGIN set before the service is started.
                // updateSetting then reads the new status and checks the box.
                AccessTokenKeeper.keepAccessToken(ExtensionPreferenceActivity.this, accessToken);
                
                WeiboPreference.setLoginStatus(ExtensionPreferenceActivity.this, WeiboPreference.LOGIN);
                Intent intent = new Intent(ExtensionPreferenceActivity.this, WeiboExtensionService.class);
                intent.setAction("com.sonyericsson.androidapp.weiboextention.action.start");
                // The service gets the start action only after the token and LOGIN status are
                // stored.
                startService(intent);
                updateSetting();
        }
     }

        @Override
        public void onError(final WeiboDialogError e) {
            Toast.makeText(getApplicationContext(), R.string.auth_error, Toast.LENGTH_LONG).show();
            updateSetting();
        }

        @Override
        public void onCancel() {
            Toast.makeText(getApplicationContext(), R.string.auth_error, Toast.LENGTH_LONG).show();
            updateSetting();
        }

        @Override
        public void onWeiboException(final WeiboException e) {
            Toast.makeText(getApplicationContext(), R.string.auth_error, Toast.LENGTH_LONG).show();
            updateSetting();
        }
 
    }
    
    @Override
    protected void onActivityResult(final int requestCode, 
            final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("onActivityResult -----------------------");
        // Results reach SsoHandler only when the SSO fallback created it; after a custom-URI login
        // it is null and the result is ignored.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
    
    
    
    /**
     * Async task that clears all events in the database.
     */
    private class ClearEventsTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(final Void... args) {
            // Runs off the UI thread; the count it returns is passed to onPostExecute on the UI
            // thread.
            return NotificationUtil.deleteAllEvents(ExtensionPreferenceActivity.this);
        }

        @Override
        protected void onPostExecute(final Integer result) {
            // Only -1 is read as failure; any other count, zero included, shows the success toast.
            if (result != -1) {
                Toast.makeText(ExtensionPreferenceActivity.this, R.string.clear_success,
                        Toast.LENGTH_SHORT)
                        .show();
            } else {
                Toast.makeText(ExtensionPreferenceActivity.this, R.string.clear_failure,
                        Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }
    
    /**
     * Async task that marks all events in the database as read.
     */
    private class MarkEventsReadTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(final Void... args) {
            // Runs off the UI thread, and its result decides which toast onPostExecute shows.
            return NotificationUtil.markAllEventsAsRead(ExtensionPreferenceActivity.this);
        }

        @Override
        protected void onPostExecute(final Integer result) {
            // Same rule as ClearEventsTask: only -1 counts as failure, so marking zero events
            // still reports success.
            if (result != -1) {
                Toast.makeText(ExtensionPreferenceActivity.this, R.string.pref_mark_as_read_success,
                        Toast.LENGTH_SHORT)
                        .show();
            } else {
                Toast.makeText(ExtensionPreferenceActivity.this, R.string.pref_mark_as_read_failed,
                        Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }
   }
