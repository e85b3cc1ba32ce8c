/*
 * Keeps two LiveData streams for a screen, one for the user's info bean and one for a location
 * string. The user info can be pushed through a setter, while the location stream is reached only
 * through its getter.
 */
package com.tu.tuchun.ViewModel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.tu.tuchun.bean.UserInfoBean;

public class UserInfoViewModel extends ViewModel {
    MutableLiveData<UserInfoBean> userInfoLiveData = new MutableLiveData<>();

    public MutableLiveData<UserInfoBean> getUserInfoLiveData() {
        return userInfoLiveData;
    }

    public void setUserInfoLiveData(UserInfoBean userInfoBean) {
        // postValue may be called from a background thread; the value reaches observers later on
        // the main thread, and if several posts arrive before it runs, only the last one is
        // delivered.
        this.userInfoLiveData.postValue(userInfoBean);
    }

    MutableLiveData<String> locationLiveData = new MutableLiveData<>();
    public MutableLiveData<String> getLocationStrLiveData() {
        return locationLiveData;
    }
}
