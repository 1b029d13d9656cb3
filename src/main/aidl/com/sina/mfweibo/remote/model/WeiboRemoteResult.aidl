package com.sina.mfweibo.remote.model;

parcelable WeiboRemoteResult;
