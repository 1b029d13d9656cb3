/*
 * Stand-in for the Weibo client app's remote service (a host program): its binder implements
 * RemoteWeiboService and answers GET_HOME_LIST from the posts a run hands it, newest first.
 * A run makes it answer the client's bind intent through Robolectric's bindService hooks.
 */
package com.sina.mfweibo.client;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.sina.mfweibo.remote.RemoteMBlog;
import com.sina.mfweibo.remote.RemoteWeiboEntity;
import com.sina.mfweibo.remote.RemoteWeiboService;
import com.sina.mfweibo.remote.model.WeiboRemoteResult;

import java.util.ArrayList;
import java.util.List;

public class WeiboClientService extends Service {

    public static final String GET_HOME_LIST = "com.sina.mfweibo.GET_HOME_LIST";

    private final List<RemoteMBlog> mPosts = new ArrayList<RemoteMBlog>();

    private final RemoteWeiboService.Stub mBinder = new RemoteWeiboService.Stub() {
        @Override
        public WeiboRemoteResult getData(String action, Bundle params, List<RemoteWeiboEntity> entities) {
            WeiboRemoteResult result = new WeiboRemoteResult();
            if (!GET_HOME_LIST.equals(action)) {
                result.setErrcode(-1);
                result.setErrMsg("Unsupported action " + action);
                return result;
            }
            synchronized (mPosts) {
                int size = Math.min(params.getInt("pageSize", mPosts.size()), mPosts.size());
                for (int i = 0; i < size; i++) {
                    entities.add(new RemoteWeiboEntity(mPosts.get(i)));
                }
            }
            return result;
        }
    };

    /** The posts of the home list, newest first. */
    public void setPosts(List<RemoteMBlog> posts) {
        synchronized (mPosts) {
            mPosts.clear();
            mPosts.addAll(posts);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
