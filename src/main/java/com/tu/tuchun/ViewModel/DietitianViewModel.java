/*
 * Holds one dietitian detail bean as LiveData; the getter returns the same mutable instance every
 * time, so callers both observe and update it there.
 */
package com.tu.tuchun.ViewModel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.tu.tuchun.bean.PrefessorDetailBean;

public class DietitianViewModel extends ViewModel {
    MutableLiveData<PrefessorDetailBean> detailBeanLiveData = new MutableLiveData<>();

    public MutableLiveData<PrefessorDetailBean> getDietitanLiveData() {
        return detailBeanLiveData;
    }
}
