/*
 * Lets a logged-in user post a free consultation question with a title, a description, a type
 * picked from a server list and at least one image. Picked image paths live in mList and in the
 * grid adapter, which shows one extra "add" cell that opens a camera/album popup handled by
 * SendImgUtils. On save, commit checks the form, turns the paths into files and hands them to
 * SendImgUtils for upload. The upload result arrives in updataImgs, which calls CommitQuest to
 * post the question. On start, init also fetches the question types and an upload token that
 * configures OSSManager.
 */
package com.tu.tuchun.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tu.tuchun.Manager.OSSManager;
import com.tu.tuchun.R;
import com.tu.tuchun.base.BaseActivity;
import com.tu.tuchun.bean.OssTokenBean;
import com.tu.tuchun.bean.TypeBean;
import com.tu.tuchun.http.ConnectCallBack;
import com.tu.tuchun.http.NetworkRequestsURL;
import com.tu.tuchun.http.TuchunHttpUtils;
import com.tu.tuchun.utils.CommonParameter;
import com.tu.tuchun.utils.CommonUtil;
import com.tu.tuchun.utils.SendImgUtils;
import com.tu.tuchun.widget.GrideLayout.CommAdapter2;
import com.tu.tuchun.widget.GrideLayout.XGridLayout;
import com.tu.tuchun.widget.GrideLayout.XQuickViewHolder;
import com.tu.tuchun.widget.PagePickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FreeConsultActivity extends BaseActivity implements SendImgUtils.sendfinishListener, View.OnClickListener {
    private TextView title, desc, type;
    XGridLayout gridLayout;
    /**
     * Local file paths of the picked images, in grid order. addImage, addimgs and the cancel
     * button change this list and the adapter together, so the two must stay in step.
     */
    private List<String> mList = new ArrayList<>();
    CommAdapter2 commAdapter;
    Dialog pageDialog;
    PagePickerView pagePickerView;
    /**
     * Filled by updataImgs just before CommitQuest sends them. coverUrl is the first uploaded URL
     * and images is the whole list joined by CommonUtil.listToString; both are empty strings when
     * the list is empty.
     */
    String coverUrl, images;
    SendImgUtils utils;
    private List<TypeBean> mTypelist = new ArrayList<>();
    /**
     * Running count of picked images, raised in addImage and addimgs and lowered by the cancel
     * button; it is passed to utils.fromalbum when the album is opened.
     */
    int imagecount = 0;
    /**
     * Value of the chosen TypeBean; "-1" means no type has been picked yet, and commit rejects
     * that.
     */
    String typestatus = "-1";

    @Override
    public void setContentView() {
        setTitle("免费图文咨询");
        setContentView(R.layout.activity_free_consult);
        // The utils object reports back to this activity through addImage, addimgs and updataImgs.
        // The 4 passed here matches the grid, which hides its add cell once four images are shown.
        utils = new SendImgUtils(getLoginUserId(), this, 4, false);
    }

    @Override
    public void init() {
        gridLayout = (XGridLayout) findViewById(R.id.XGridLayout);
        findViewById(R.id.tv_save).setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        desc = (TextView) findViewById(R.id.desc);
        type = (TextView) findViewById(R.id.type);
        type.setOnClickListener(this);


        // The adapter draws one cell per path plus the trailing add cell. With two images,
        // positions 0 and 1 load the files through Glide and position 2 shows the add icon. With
        // four images, position 4 is the add cell and its image is hidden, so no more can be added
        // from the grid.
        gridLayout.setAdapter(commAdapter = new CommAdapter2<String>(this, mList, R.layout.item_publish_gridview) {
            @Override
            public void convert(final XQuickViewHolder holder, String item, final int position) {
                Log.e("------->", position + "::" + mList.size());
                ImageView imageView = (ImageView) holder.getView().findViewById(R.id.item_grida_image);
                ImageView cancel = (ImageView) holder.getView().findViewById(R.id.iv_communication_cancel);
                // the cell after the last image is the "add photo" button
                if (position == mList.size()) {
                    cancel.setVisibility(View.GONE);
                    imageView.setImageResource(R.mipmap.icon_communication_photo);
                    if (position == 4) {
                        imageView.setVisibility(View.GONE);
                    }
                } else {
                    Glide.with(FreeConsultActivity.this)
                            .load(new File(mList.get(position)))
                            .into(imageView);
                }
                // Removing an image updates mList, imagecount and the adapter in one step, so the
                // next convert pass sees the shorter list. The cancel view is hidden on the add
                // cell, so this runs only for real images.
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mList.remove(position);
                        imagecount = imagecount - 1;
                        commAdapter.remove(position);
                    }
                });
                // The same view acts as the add button on the trailing cell and as a preview link
                // on image cells; the viewer gets the whole list and the tapped index.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (position == mList.size()) {
                            showWindow(holder.getView());
                        } else {
                            display.gotoImageViewPagerActivity((ArrayList<String>) mList, position);
                        }
                    }
                });
            }
        });
        // Both requests run asynchronously. Until getQuestType succeeds, mTypelist stays empty and
        // tapping the type field does nothing.
        getQuestType();
        getossToken();

    }

    /**
     * Fetches temporary storage credentials and passes them to OSSManager.init. A reply without
     * the success code, a parse error or a network failure leaves OSSManager untouched and shows
     * nothing to the user.
     */
    public void getossToken() {
        TuchunHttpUtils.get(FreeConsultActivity.this, NetworkRequestsURL.Oss_Tokeb, new ConnectCallBack() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String json) {

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        OssTokenBean bean = new Gson().fromJson(jsonObject.optString("result"), OssTokenBean.class);
                        OSSManager.init(bean.getAccessKeyId(), bean.getAccessKeySecret(), bean.getSecurityToken());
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

    /**
     * Posts the question. It is called only from updataImgs after the upload step.
     * Any reply or failure hides the progress dialog; finish runs only when appCode equals
     * KEY_SUCCESS, and otherwise the server's message or a failure is shown.
     */
    private void CommitQuest() {
        // "type" carries typestatus, which commit has already checked is not "-1".
        Map<String, String> params = new HashMap<>();
        params.put("coverUrl", coverUrl);
        params.put("image", images);
        params.put("userId", getLoginUserId());
        params.put("title", title.getText().toString());
        params.put("describe", desc.getText().toString());
        params.put("type", "" + typestatus);

        TuchunHttpUtils.postEntity(this, NetworkRequestsURL.mSaveQuestionURL, params, new ConnectCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String json) {
                hideProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        finish();
                    } else {
                        AlertToast(jsonObject.optString("appMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AlertToast("请求失败");
                }
            }

            @Override
            public void onFaile(Exception e) {
                hideProgressDialog();
                AlertToast("请求失败");
            }
        });
    }

    /**
     * Asks for the first page of up to ten consult types. On success mTypelist is replaced with
     * the parsed TypeBean list; any other outcome keeps the previous list.
     */
    private void getQuestType() {
        Map<String, String> param = new HashMap<>();
        param.put("name", "consult_type");
        param.put("pageNo", "1");
        param.put("pageSize", "10");
        param.put("signature", "string");
        TuchunHttpUtils.postEntity(this, NetworkRequestsURL.getQuestType, param, new ConnectCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        mTypelist = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<List<TypeBean>>() {
                        }.getType());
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

    private PopupWindow popupWindow;

    /**
     * Builds the photo source popup only on the first call and reuses it afterwards. The camera
     * and album buttons dismiss it first, then start the matching SendImgUtils flow; results come
     * back through onActivityResult or onRequestPermissionsResult.
     */
    private void showWindow(View view) {


        if (popupWindow == null) {

            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
            View popcontentview = layoutInflater.inflate(R.layout.popup_photo_select, null);
            TextView tv_pop_camera = (TextView) popcontentview.findViewById(R.id.tv_pop_camera);
            TextView tv_pop_select_photo = (TextView) popcontentview.findViewById(R.id.tv_pop_select_photo);
            ImageView iv_popup_cancel = (ImageView) popcontentview.findViewById(R.id.iv_popup_cancel);
            tv_pop_camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    utils.canera(FreeConsultActivity.this, 0);
                }
            });
            tv_pop_select_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    utils.fromalbum(FreeConsultActivity.this, imagecount);
                }
            });

            popupWindow = new PopupWindow(popcontentview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });

        // A background drawable is set so that the outside-touchable setting can close the popup
        // when the user taps outside it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SendImgUtils reads the camera or album result here. In the permission callback below,
        // the trailing 0 is the same value that showWindow passes to utils.canera.
        utils.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        utils.onRequestPermissionsResult(requestCode, permissions, grantResults, this, 0);
    }

    @Override
    public void onEventMainThread(String s) {

    }

    @Override
    public void setListenerForWidget() {

    }

    @Override
    public void addimgs(List<String> list) {
        // Album picks arrive as a batch and camera shots arrive one at a time. Both paths add to
        // mList, imagecount and the adapter together.
        imagecount = imagecount + list.size() ;
        mList.addAll(list);

        commAdapter.addAll(list);

    }

    @Override
    public void addImage(String image) {
        imagecount=imagecount+1;
        mList.add(image);
        commAdapter.add(image);

    }

    /**
     * At the WAITING_FOR_UPLOADING_IMAGE step the first URL becomes the cover and the whole list
     * is joined into images. An empty list submits empty strings. Any other step is a failed
     * upload, reported from the upload's own thread.
     */
    @Override
    public void updataImgs(List<String> imgs, NetworkRequestsURL.STEP step) {
        if (step == NetworkRequestsURL.STEP.WAITING_FOR_UPLOADING_IMAGE) {
            if (imgs.size() > 0) {
                coverUrl = imgs.get(0);
                images = CommonUtil.listToString(imgs);
                CommitQuest();
            } else {
                coverUrl = "";
                images = "";
                CommitQuest();
            }
        } else {
            runOnUiThread(() -> {
                hideProgressDialog();
                AlertToast("请求失败");
            });
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure: title, description, type, at
     * least one image, then login. Title and description count as empty when they hold only
     * whitespace.
     */
    public void commit() {
        if (title.getText().toString().trim().length() == 0) {
            AlertToast("标题不能为空");
            return;

        }
        if (desc.getText().toString().trim().length() == 0) {
            AlertToast("描述不能为空");
            return;

        }

        if (typestatus.equals("-1")) {
            AlertToast("类型不能为空");
            return;
        }
        if (mList != null && mList.size() != 0) {

        } else {
            AlertToast("图片不能为空");
            return;
        }
        if (!isLogin()) {
            return;
        }
        if (mList != null && mList.size() != 0) {
            // The progress dialog stays up during the upload and is hidden by CommitQuest's
            // callbacks or by updataImgs on a failed step. If any path no longer points to an
            // existing file, the dialog is hidden and nothing is uploaded, even if the earlier
            // files were fine.
            showProgressDialog("请稍后");
            List<File> files = new ArrayList<>();
            for (int i = 0; i < mList.size(); i++) {
                File f = new File(mList.get(i));
                if (!f.exists()) {
                    hideProgressDialog();
                    AlertToast("图片不存在，请删除之后再尝试");
                    return;
                }
                files.add(f);

            }
            // When the upload finishes, updataImgs is called, and it posts the question.
            utils.commitimgs(files, display.getContext());

        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_save:
                commit();
                break;
            case R.id.type:
                // The picker is offered only after the types have loaded.
                if (mTypelist != null && mTypelist.size() > 0) {

                    showTypeView();
                }

                break;
            case R.id.view_wheeltime_sure_btn:
                // The picker index maps straight into mTypelist because the picker's labels were
                // built from it in the same order.
                typestatus = mTypelist.get(pagePickerView.getCurrentIndex()).getValue();
                type.setText(mTypelist.get(pagePickerView.getCurrentIndex()).getLabel());
                pageDialog.dismiss();
                break;
            case R.id.view_wheeltime_cancel_btn:

                pageDialog.dismiss();
                break;
            default:
                break;
        }
    }

    void showTypeView() {

        // The dialog and picker are built once, from the types loaded at that moment; later calls
        // only show the dialog again.
        if (pageDialog == null) {
            pageDialog = new Dialog(FreeConsultActivity.this, R.style.LabelPickerDialog);
            pagePickerView = new PagePickerView(FreeConsultActivity.this);
            ((Button) pagePickerView.findViewById(R.id.view_wheeltime_sure_btn)).setOnClickListener(this);
            ((Button) pagePickerView.findViewById(R.id.view_wheeltime_cancel_btn)).setOnClickListener(this);
            ArrayList<String> strings = new ArrayList<>();
            for (TypeBean item : mTypelist) {
                strings.add(item.getLabel());
            }
            pagePickerView.setData(strings);
            // A view can have only one parent, so any existing parent drops it before it becomes
            // the dialog content.
            if (pagePickerView.getParent() != null) {
                ((ViewGroup) pagePickerView.getParent()).removeAllViews();
            }


            pageDialog.setContentView(pagePickerView);

            Window dialogWindow = pageDialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setBackgroundDrawableResource(R.color.dialog_transparent_bg);
        }
        pageDialog.show();

    }
}
