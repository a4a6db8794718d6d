/*
 * Shows remembered accounts in a popup list: setAccounts rebuilds one inflated row per account,
 * and each row dismisses the popup before it reports. Tapping the row body passes the row's index
 * and text to the AccountSelectListener. The row's login button looks the account up in UserStore
 * and hands the stored UserBean, or null if there is none, to the UserBeanCallback. Both listeners
 * are read at click time, so they may be set before or after setAccounts.
 */
package com.android.login.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * 已记住账户的下拉列表：点一行回填账户, 点 "登录" 用该账户重新登录
 */
public class AccountPopup extends PopupWindow {

    private final Context context;
    private final LinearLayout listLayout;
    private AccountSelectListener listener;
    private UserBeanCallback callback;

    public AccountPopup(Context context) {
        super(context);
        this.context = context;
        listLayout = new LinearLayout(context);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        setContentView(listLayout);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
    }

    public void setListener(AccountSelectListener listener) {
        this.listener = listener;
    }

    public void setCallback(UserBeanCallback callback) {
        this.callback = callback;
    }

    /**
     * Clears earlier rows first so repeated calls do not stack. Only the row whose index equals
     * selected is marked, so -1 or an out-of-range value marks none. Elements become text through
     * String.valueOf, so a null element shows as "null".
     */
    public void setAccounts(List accounts, int selected) {
        listLayout.removeAllViews();
        for (int i = 0; i < accounts.size(); i++) {
            final int index = i;
            final String account = String.valueOf(accounts.get(i));
            View row = LayoutInflater.from(context).inflate(ResourceUtil.getIdentifier(context, "layout", "account_item"), listLayout, false);
            TextView accountText = (TextView) row.findViewById(ResourceUtil.getIdentifier(context, "id", "itemAccount"));
            accountText.setText(account);
            row.setSelected(i == selected);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onAccountSelected(index, account);
                    }
                }
            });
            row.findViewById(ResourceUtil.getIdentifier(context, "id", "itemLogin")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (callback != null) {
                        // The key is the displayed text, so a lookup only finds a user when the
                        // element's string form equals the stored account.
                        callback.onResult(UserStore.getUserMap().get(account));
                    }
                }
            });
            listLayout.addView(row);
        }
    }
}
