package com.sina.mfweibo.remote;

parcelable RemoteWeiboEntity;
