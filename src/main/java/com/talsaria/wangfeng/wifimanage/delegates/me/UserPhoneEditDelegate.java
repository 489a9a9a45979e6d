/*
 * Edits the phone number the same way the nickname screen edits the name. The "phone" argument
 * fills the field. Saving returns the typed text under "phone" with result code 1 and then closes
 * the screen.
 */
package com.talsaria.wangfeng.wifimanage.delegates.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.talsaria.wangfeng.latte.delegates.LatteDelegate;
import com.talsaria.wangfeng.wifimanage.R;
import com.joanzapata.iconify.widget.IconTextView;

public class UserPhoneEditDelegate extends LatteDelegate {

    @BindView(R.id.ic_back)
    IconTextView mIcBack;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.ic_edit)
    IconTextView mIcEdit;
    @BindView(R.id.et_phone)
    TextInputEditText mEtPhone;

    public static UserPhoneEditDelegate newInstance(Bundle args) {
        UserPhoneEditDelegate fragment = new UserPhoneEditDelegate();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object getLayout() {
        return R.layout.delegate_user_phone_edit;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState, View rootView) {
        mToolbarTitle.setText("更换手机号");

        mIcBack.setVisibility(View.VISIBLE);
        mIcBack.setOnClickListener(v -> pop());

        mIcEdit.setText("保存");
        mIcEdit.setTextColor(getResources().getColor(R.color.colorAccent));
        if (getContext() != null) {
            mIcEdit.setTextSize(16);
        }
        mIcEdit.setVisibility(View.VISIBLE);
        // The text is returned unchecked, so an empty or malformed number reaches the caller
        // exactly as typed. Setting the result before pop keeps it in place for when the screen
        // closes.
        mIcEdit.setOnClickListener(v -> {
            String phone = mEtPhone.getText().toString();
            Bundle bundle = new Bundle();
            bundle.putString("phone", phone);
            setFragmentResult(1, bundle);
            pop();
        });

        // Null arguments leave the field as the layout has it. A missing key gives null, which the
        // field shows as empty.
        if (getArguments() != null) {
            mEtPhone.setText(getArguments().getString("phone"));
        }
    }

}
