/*
 * Lets a user pick exactly two interest tags and saves them along with the rest of the User passed
 * in the intent. Tags from loadTagList fill up to eight CheckBox children of the root layout.
 * onCheckedChanged keeps the selected StatusInfo entries in list, caps them at two by unticking
 * the oldest, and refreshes the label. The next button requires two picks and writes them into the
 * User both as a Tag list and as a bracketed id string. It uploads the head image first when the
 * User carries one, then calls updateInfo, which opens UserDataActivity on success.
 */
package com.ixsatro.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsatro.Controller;
import com.ixsatro.R;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.TagResultList;
import com.ixsatro.http.rs.UserCompleteInfoResult;
import com.ixsatro.model.Tag;
import com.ixsatro.model.User;
import com.ixsatro.tools.AnimationUtils;
import com.ixsatro.tools.LogUtils;
import com.ixsatro.tools.MD5Utils;
import com.ixsatro.tools.StringUtils;
import com.ixsatro.tools.ToastUtil;
import com.ixsatro.upload.ImageUploadManager;

import java.util.ArrayList;
import java.util.List;

public class MyInterestActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private static final String EXTRA_USER = "user";

    private TextView nameTv;
    private TextView mNextTv;
    private LinearLayout mRootLayout;
    private CheckBox checkBox;
    /**
     * Holds the selected tags in the order they were checked; index 0 is the oldest and is the one
     * unticked when a third tag is chosen.
     */
    private ArrayList<StatusInfo> list = new ArrayList<StatusInfo>();
    private ArrayList<StatusInfo> dealList = new ArrayList<StatusInfo>();
    /**
     * pageIndex is never changed, so the first page of tags is always requested; offset 8 is both
     * the page size and the number of checkboxes filled.
     */
    private int pageIndex;
    private int offset = 8;
    private User user;

    public static void actives(Context context, User user) {
        Intent intent = new Intent(context, MyInterestActivity.class);
        intent.putExtra(EXTRA_USER, user);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest);
        // The User comes from the intent as a Serializable extra and is the object that onClick
        // edits and updateInfo sends.
        user = (User) getIntent().getSerializableExtra(EXTRA_USER);
        initView();
        initData();
    }

    private void initView() {
        nameTv = (TextView) findViewById(R.id.tv_name);
        mNextTv = (TextView) findViewById(R.id.tv_next);
        // Handled by onClick below, which acts only when this view is the one clicked.
        mNextTv.setOnClickListener(this);
        mRootLayout = (LinearLayout) findViewById(R.id.rl_root);
    }

    private void initData() {
        mRequest.loadTagList(pageIndex, offset, new ResultCallback<TagResultList>() {

            @Override
            public void onCallback(TagResultList result) {
                if (result.isSuccess()) {
                    // This local list holds the server's tags and hides the selected-tags field of
                    // the same name inside the callback.
                    ArrayList<Tag> list = result.getResult_data();
                    List<Tag> datas = list;
                    // More than eight tags are cut to the first eight, so twelve tags fill
                    // children 0 to 7 and the rest are dropped. The layout must hold at least that
                    // many CheckBox children, because child i is cast and used directly.
                    if (list != null && list.size() > offset) {
                        datas = list.subList(0, offset);
                    }
                    for (int i = 0; datas != null && i < datas.size(); i++) {
                        checkBox = (CheckBox) mRootLayout.getChildAt(i);
                        checkBox.setVisibility(View.VISIBLE);
                        checkBox.setText(datas.get(i).getName());
                        // The tag id is stored on the view so that onCheckedChanged can copy it
                        // into StatusInfo.tagID.
                        checkBox.setTag(datas.get(i).getId());
                        checkBox.setOnCheckedChangeListener(MyInterestActivity.this);
                    }
                } else {
                    ToastUtil.showToast(mContext, result.getMsg(mContext), Toast.LENGTH_LONG);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mNextTv) {
            // Since onCheckedChanged caps the selection at two, this branch goes on only with
            // exactly two tags.
            if (list.size() < 2) {
                Toast.makeText(mContext, getString(R.string.my_interest_check_err), Toast.LENGTH_LONG).show();
            } else {
                String headImg = user.getHead_image_url();
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("[");
                ArrayList<Tag> tags = new ArrayList<Tag>();
                for (StatusInfo info : list) {
                    // For tag ids 3 and 7 the buffer becomes "[3,7," here; after the loop the
                    // trailing comma is removed and "]" appended, giving "[3,7]". list is
                    // non-empty at that point, so deleteCharAt always has a character to remove.
                    stringBuffer.append(info.tagID).append(",");
                    Tag tag = new Tag();
                    tag.setId(info.tagID);
                    tag.setName(info.name);
                    tags.add(tag);
                }
                user.setTag_list(tags);
                stringBuffer = stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                stringBuffer = stringBuffer.append("]");
                user.setTag(stringBuffer.toString());
                // A non-empty head image path is uploaded first and replaced by the returned key
                // before the profile is saved; otherwise the profile is saved with the head image
                // value as it was.
                if (!StringUtils.isEmpty(headImg)) {
                    showWaitDialog();
                    upload(headImg);
                } else {
                    updateInfo();
                }
            }
        }
    }

    public void upload(String path) {
        User u = Controller.getInstance(mContext).getUser();
        // The upload key is the MD5 of the logged-in uid plus "_head_image", with "0" used as the
        // uid when nobody is logged in, so a given user always gets the same key.
        String target = u == null ? "0" : u.getUid();
        target = MD5Utils.getMD5String(target + "_head_image");
        new ImageUploadManager(mContext, mRequest).upload(path, target, new ImageUploadManager.UploadCallBack() {
            @Override
            public void onComplete(String path, String key) {
                user.setHead_image_url(key);
                updateInfo();
            }

            @Override
            public void onFail() {
                hideWaitDialog();
            }
        });
    }

    private void updateInfo() {
        mRequest.updateInfo(user, new ResultCallback<UserCompleteInfoResult>() {

            @Override
            public void onCallback(UserCompleteInfoResult result) {
                // The wait dialog is hidden before the result is checked, so it closes on success
                // and on failure alike.
                hideWaitDialog();
                if (result.isSuccess()) {
                    UserDataActivity.actives(mContext, user);
                } else {
                    ToastUtil.showToast(mContext, result.getMsg(mContext), Toast.LENGTH_LONG);
                }
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // A selection in list is identified by the view id, not the tag id, so removal on untick
        // matches by view.
        int id = compoundButton.getId();
        LogUtils.d("xx", "viewId=========>>>>" + id);
        if (isChecked) {
            // 爱好最多选两个，超出时取消最早选中的那个
            if (list.size() >= 2) {
                // Unchecking re-enters this method with isChecked false and removes that entry before the
                // new one is added. This keeps the list at two. Checkbox view ids must be unique.
                CheckBox cb = (CheckBox) findViewById(list.get(0).id);
                cb.setChecked(false);
            }
            StatusInfo statusInfo = new StatusInfo();
            statusInfo.id = id;
            statusInfo.name = compoundButton.getText().toString();
            statusInfo.tagID = (String) compoundButton.getTag();
            list.add(statusInfo);
        } else {
            StatusInfo sta = null;
            // If duplicate entries existed, the last match would be the one removed; with unique
            // ids there is at most one.
            for (StatusInfo info : list) {
                if (info.id == id) {
                    sta = info;
                }
            }
            if (sta != null) {
                list.remove(sta);
            }
        }
        // Checking and unchecking play opposite property animations on the box itself, including
        // the untick that drops the oldest choice.
        if (isChecked) {
            AnimationUtils.increasePropertyAnimation(mContext, compoundButton);
        } else {
            AnimationUtils.OutPropertyAnimation(mContext, compoundButton);
        }
        updateNameTv();
    }

    /**
     * Builds the label from the selected names in check order, each followed by a space. Two picks
     * "A" and "B" give "我的爱好:A B ", and an empty selection leaves only the prefix.
     */
    private void updateNameTv() {
        StringBuffer buffer = new StringBuffer("");
        for (StatusInfo info : list) {
            buffer = buffer.append(info.name).append(" ");
        }
        String yz = "我的爱好:";
        String text = buffer.toString();
        nameTv.setText(yz + text);
    }

    /**
     * One selected tag: id is the CheckBox view id (-1 until set), name is its text, and tagID is
     * the tag id stored on the view.
     */
    class StatusInfo {
        private int id = -1;
        private String name = "";
        private String tagID;

    }
}
