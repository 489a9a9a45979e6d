/*
 * Edits the user's nickname. The screen opens with the "name" argument in its field. Tapping the
 * save label returns the typed text to the caller under the same key, with result code 1, and then
 * closes the screen.
 */
package com.talsaria.wangfeng.wifimanage.delegates.me;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.talsaria.wangfeng.latte.delegates.LatteDelegate;
import com.talsaria.wangfeng.wifimanage.R;
import com.joanzapata.iconify.widget.IconTextView;

@SuppressLint("SetTextI18n")
public class UserNameEditDelegate extends LatteDelegate {

    @BindView(R.id.ic_back)
    IconTextView mIcBack;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.ic_edit)
    IconTextView mIcEdit;
    @BindView(R.id.et_name)
    TextInputEditText mEtName;

    public static UserNameEditDelegate newInstance(Bundle args) {
        UserNameEditDelegate fragment = new UserNameEditDelegate();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object getLayout() {
        return R.layout.delegate_user_name_edit;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState, View rootView) {
        mToolbarTitle.setText("修改昵称");

        mIcBack.setVisibility(View.VISIBLE);
        mIcBack.setOnClickListener(v -> pop());

        mIcEdit.setText("保存");
        mIcEdit.setTextColor(getResources().getColor(R.color.colorAccent));
        if (getContext() != null) {
            mIcEdit.setTextSize(16);
        }
        mIcEdit.setVisibility(View.VISIBLE);
        // The text is not checked, so an empty field returns an empty name. The result is set
        // before pop so it is in place when this screen closes.
        mIcEdit.setOnClickListener(v -> {
            String userName = mEtName.getText().toString();
            Bundle bundle = new Bundle();
            bundle.putString("name", userName);
            setFragmentResult(1, bundle);
            pop();
        });

        // Runs after the listeners are set up. A missing "name" key yields null, which the field
        // shows as empty text.
        if (getArguments() != null) {
            mEtName.setText(getArguments().getString("name"));
        }
    }
}
