/*
 * Fetches the signed-in user's profile and then logs into the Hyphenate chat service. A successful
 * reply is parsed into UserInfoBean and pushed to the optional view model. Its nickname, avatar,
 * membership, expiry and type are saved to shared preferences. Only then does chat login start
 * with the given id and password. The listener hears back only after chat login succeeds,
 * receiving the unread message count and the profile. HTTP failures and login errors are only
 * logged.
 */
package com.tu.tuchun.Manager;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.tu.tuchun.ViewModel.UserInfoViewModel;
import com.tu.tuchun.bean.UserInfoBean;
import com.tu.tuchun.cache.UserCacheManager;
import com.tu.tuchun.http.ConnectCallBack;
import com.tu.tuchun.http.NetworkRequestsURL;
import com.tu.tuchun.http.TuchunHttpUtils;
import com.tu.tuchun.utils.CommonParameter;
import com.tu.tuchun.utils.SharePreferencesUtils;

import org.json.JSONObject;

public class UserInfoManager {

    public interface onSuccesslistener {
        void getinfoSuccess(int count, UserInfoBean mUserInfoBean);
    }

    /**
     * id and pwd are not sent with the profile request; they are used only for the chat login that
     * follows it.
     */
    public static void getUserData(Context context, final String id, String pwd , final onSuccesslistener listener, UserInfoViewModel viewModel) {
        TuchunHttpUtils.get(context, NetworkRequestsURL.mGetUserInfoURL, new ConnectCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String obj) {
                try {
                    JSONObject json = new JSONObject(obj);
                    if (json.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        UserInfoBean mBean = new Gson().fromJson(json.optString("result"), UserInfoBean.class);
                        // The view model receives the parsed bean even when it is null. The
                        // preference writes and login below run only for a non-null bean.
                        if (viewModel != null) {
                            viewModel.getUserInfoLiveData().setValue(mBean);
                        }
                        if (mBean != null) {
                            SharePreferencesUtils.writeStrConfig("username", mBean.getNickname(), context);
                            SharePreferencesUtils.writeStrConfig("userheadimg", mBean.getHeadPic(), context);
                            SharePreferencesUtils.writeBooleanConfig("user_menber", mBean.isMember(), context);
                            SharePreferencesUtils.writeStrConfig("expireTime", mBean.getExpireTime(), context);
                            SharePreferencesUtils.writeStrConfig("type", mBean.getType()+"", context);
                            //登陆环信
                            EMClient.getInstance().login(id, pwd, new EMCallBack() {
                                @Override
                                public void onSuccess() {
                                    // Groups and conversations are loaded before
                                    // getUnreadMessageCount is read, so the count passed to the
                                    // listener covers those loaded conversations.
                                    EMClient.getInstance().groupManager().loadAllGroups();
                                    EMClient.getInstance().chatManager().loadAllConversations();
                                    Log.e("onSuccess-------->", "登陆成功");
                                    UserCacheManager.save(id,pwd,mBean.getHeadPic());
                                    int count = EMClient.getInstance().chatManager().getUnreadMessageCount();
                                    listener.getinfoSuccess(count,mBean);
                                }

                                @Override
                                public void onProgress(int progress, String status) {
                                    Log.e("onProgress-------->",progress+"::"+status);

                                }

                                @Override
                                public void onError(final int code, String message) {
                                    Log.e("onError-------->",code+"::"+message);

                                }
                            });

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("emsg-------->",e.toString());
                }
            }

            @Override
            public void onFaile(Exception e) {
                Log.e("------->","失败");
            }
        });
    }

}
