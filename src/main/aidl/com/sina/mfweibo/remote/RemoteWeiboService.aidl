package com.sina.mfweibo.remote;

import android.os.Bundle;
import com.sina.mfweibo.remote.RemoteWeiboEntity;
import com.sina.mfweibo.remote.model.WeiboRemoteResult;

/**
 * The Weibo client's remote interface: answers an action such as GET_HOME_LIST with a result
 * code and fills the entity list.
 */
interface RemoteWeiboService {
    WeiboRemoteResult getData(String action, in Bundle params, out List<RemoteWeiboEntity> entities);
}
