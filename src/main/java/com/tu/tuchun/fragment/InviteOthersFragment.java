/*
 * Fetches the user's invitation code and its image and shows them. initView starts one post to the
 * invitation endpoint. When the response's appCode equals the success key, the code goes into
 * tv_code and to the listener if one is set, and Glide loads the image URL into iv_code.
 */
package com.tu.tuchun.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tu.tuchun.R;
import com.tu.tuchun.base.BaseFragment;
import com.tu.tuchun.http.ConnectCallBack;
import com.tu.tuchun.http.NetworkRequestsURL;
import com.tu.tuchun.http.TuchunHttpUtils;
import com.tu.tuchun.utils.CommonParameter;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONObject;

public class InviteOthersFragment extends BaseFragment {
    private TextView tv_code;
    private ImageView iv_code;
    /**
     * Optional receiver of the code. It gets the code only if setInviteListerer was called before
     * the response arrives.
     */
    InviteListerer listerer;
    public  static InviteOthersFragment instanceFragment() {
        return new InviteOthersFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_invite_others,container,false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        tv_code= (TextView) view.findViewById(R.id.tv_code);
        iv_code= (ImageView) view.findViewById(R.id.iv_code);
        getInviteList();
    }
    private void getInviteList() {
        // The map is left empty, so the request carries no fields of its own.
        HashMap<String ,String>map=new HashMap<>();
        TuchunHttpUtils.postEntity(getActivity(), NetworkRequestsURL.mInvitationURL, map, new ConnectCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jb=new JSONObject(response);
                    // Any other appCode is ignored. A missing result object throws a
                    // NullPointerException here; the catch below handles it, and nothing is shown.
                    if (jb.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        tv_code.setText(jb.optJSONObject("result").optString("invitationCode"));
                        if (listerer!=null) {
                            listerer.getInviteCode(jb.optJSONObject("result").optString("invitationCode"));
                        }
                        // Glide.with(Activity) ties the load to the activity's lifecycle.
                        Glide.with(getActivity()).load(jb.optJSONObject("result").optString("invitationCodeUrl")).into(iv_code);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFaile(Exception e) {
            }
        });
    }
    public void setInviteListerer(InviteListerer listerer) {
        this.listerer=listerer;
    }

    @SuppressLint("NewApi")
    public void onEventMainThread(String msg) {
        
    }
    public interface InviteListerer {
        /**
         * Receives the invitation code from getInviteList's success path, on the thread that
         * delivers the callback.
         */
        void getInviteCode(String invitationCode);
    }
}
