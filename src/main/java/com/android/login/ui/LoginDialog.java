/*
 * Shows the login dialog and handles its clicks. show inflates the layout, pre-fills the last
 * saved user and registers this object as the click listener for each button. onClick dispatches
 * on the clicked view's id by comparing it to ResourceUtil lookups. Requests go through
 * AccountService with the callback field, a LoginResultHandler that holds this dialog so it can
 * close it and reach owner and listener when a reply arrives. Switching to change-password or
 * register closes this dialog and passes the same callback and SDK listener onward.
 */
package com.android.login.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sdk.lg.port.LoginSDKListener;
import com.android.sdk.lg.port.UserBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LoginDialog implements View.OnClickListener ,AccountSelectListener {

    /**
     * owner and listener are set only in show, so onClick and the result handler depend on show
     * having run first.
     */
    Context owner = null;
    AlertDialog dialog = null;
    private EditText accountInput = null;
    /**
     * Saved users keyed by account name, reloaded from UserStore each time the dropdown button is
     * clicked.
     */
    private Map accountMap = null;
    LoginSDKListener listener = null;
    LoginListener callback = new LoginResultHandler(this);

    /**
     * 显示已记住的账户列表
     */
    private void showAccountList() {
        List accountList = new ArrayList();
        accountList.addAll(accountMap.keySet());

        AccountPopup popup = new AccountPopup(owner);
        popup.setAccounts(accountList, 0);
        popup.setListener(this);
        // The popup gets two hooks: this dialog receives onAccountSelected to fill the fields, and
        // ReloginCallback sends a verify request for a UserBean it is handed.
        popup.setCallback(new ReloginCallback(this));
        showDropdown(popup);
    }

    private void showDropdown(AccountPopup popup) {
        // The popup is given the account field's width so the dropdown lines up beneath it.
        popup.setWidth(accountInput.getWidth());
        popup.showAsDropDown(accountInput);
    }

    /**
     * 回填已记住的用户账户
     *
     * @param position [in] 位置顺序
     * @param account  [in] 用户名
     */
    private void fillAccount(int position, String account) {
        // Positions from 0 up to the map size are accepted. The call is also dropped while
        // accountInput is null, which it is until the dropdown button sets it and again after each
        // fill.
        if (position < 0 || position > accountMap.size() || accountInput == null) {
            return;
        }

        accountInput.setText(account);

        // The password field is reached by walking two parents up from the account field and then
        // down into etLayout, so this depends on the layout's nesting.
        LinearLayout tableLayout = (LinearLayout) accountInput.getParent();
        LinearLayout loginLayout= (LinearLayout) tableLayout.getParent();
        LinearLayout etLayout = (LinearLayout) loginLayout.findViewById(ResourceUtil.getIdentifier(owner, "id", "etLayout"));
        EditText passwdInput = (EditText) etLayout.findViewById(ResourceUtil.getIdentifier(owner, "id", "et_passwd"));
       String passwd="";
       // If the map has no entry for the account, the lookup yields null and the caught exception
       // leaves the password empty. A stored null password is also written as empty.
       try{
       passwd= ((UserBean)accountMap.get(account)).getPasswd();
       }catch(NullPointerException e){
       }
        passwdInput.setText(passwd==null?"":passwd);

        // Clearing the reference makes any further selection do nothing until the dropdown button
        // is clicked again.
        accountInput = null;
    }

    /* (non-Javadoc)
     * 	@see com.android.login.ui.AccountSelectListener#onAccountSelected
     */
    @Override
    public void onAccountSelected(int index, String account) {
        fillAccount(index, account);
    }

    public void show(Context context, LoginSDKListener l) {
        owner = context;
        listener = l;
        RelativeLayout loginContentView = (RelativeLayout) LayoutInflater.from(context)
                .inflate(ResourceUtil.getIdentifier(context, "layout", "base_layout_login"), null);
        dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.getWindow().setContentView(loginContentView);
        Window window = dialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView passwdStatus = (TextView) window.findViewById(ResourceUtil.getIdentifier(context, "id", "passwdStatus"));
        // The eye toggle starts tagged "close", matching a hidden password, so its first click
        // shows the password.
        passwdStatus.setTag("close");
        passwdStatus.setOnClickListener(this);

        // Pre-fills the account and password of the last saved user, if there is one.
        UserBean userBean = UserStore.getLastUser();
        EditText accountInput = (EditText) window.findViewById(ResourceUtil.getIdentifier(context, "id", "et_account"));
        accountInput.setOnClickListener(this);
        if (userBean != null) {
            accountInput.setText(userBean.getAccount());
            EditText passwdInput = (EditText) window.findViewById(ResourceUtil.getIdentifier(context, "id", "et_passwd"));
            passwdInput.setText(userBean.getPasswd());
        }

        window.findViewById(ResourceUtil.getIdentifier(context, "id", "showMore")).setOnClickListener(this);
        window.findViewById(ResourceUtil.getIdentifier(context, "id", "changePasswd")).setOnClickListener(this);
        window.findViewById(ResourceUtil.getIdentifier(context, "id", "forgetPasswd")).setOnClickListener(this);
        window.findViewById(ResourceUtil.getIdentifier(context, "id", "loginBtn")).setOnClickListener(this);
        window.findViewById(ResourceUtil.getIdentifier(context, "id", "quickLogin")).setOnClickListener(this);
        window.findViewById(ResourceUtil.getIdentifier(context, "id", "register")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (ResourceUtil.getIdentifier(owner, "id", "showMore") == viewId) {
            /* 显示账户列表*/
            LinearLayout tableLayout = (LinearLayout) v.getParent();
            this.accountInput = (EditText) tableLayout.findViewById(ResourceUtil.getIdentifier(owner, "id", "et_account"));
            this.accountMap = UserStore.getUserMap();
            showAccountList();
        } else if (ResourceUtil.getIdentifier(owner, "id", "passwdStatus") == viewId) {
            /* 显示密码*/
            LinearLayout tableLayout = (LinearLayout) v.getParent();
            EditText passwdInput = (EditText) tableLayout.findViewById(ResourceUtil.getIdentifier(owner, "id", "et_passwd"));
            Object status = v.getTag();
            // The tag records the current state. On "open" (visible), a click switches to a
            // password input type and the closed-eye icon; any other tag does the reverse.
            if ("open".equals(status)) {
                //点击隐藏密码
                passwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                v.setBackgroundResource(ResourceUtil.getIdentifier(owner, "drawable", "z_eye_close"));
                v.setTag("close");
            } else {
                //点击显示密码
                passwdInput.setInputType(InputType.TYPE_CLASS_TEXT);
                v.setBackgroundResource(ResourceUtil.getIdentifier(owner, "drawable", "z_eye_open"));
                v.setTag("open");
            }

        } else if (ResourceUtil.getIdentifier(owner, "id", "changePasswd") == viewId) {
            // 修改密码
            this.dialog.dismiss();
            ChangePasswdDialog changePasswdDialog = new ChangePasswdDialog();
            changePasswdDialog.show(owner, callback, listener);
        } else if (ResourceUtil.getIdentifier(owner, "id", "forgetPasswd") == viewId) {
            //忘记密码
            ToastUtil.showLongToast(owner, "请联系客服处理");
            return;
        } else if (ResourceUtil.getIdentifier(owner, "id", "loginBtn") == viewId) {
            //登录按钮
            LinearLayout tl = (LinearLayout) v.getParent();
            EditText etAccount = (EditText) tl.findViewById(ResourceUtil.getIdentifier(owner, "id", "et_account"));
            EditText passwdInput = (EditText) tl.findViewById(ResourceUtil.getIdentifier(owner, "id", "et_passwd"));
            String account = etAccount.getText().toString();
            String passwd = passwdInput.getText().toString();

            // The empty account is reported first, so with both fields empty only the account
            // toast appears.
            if (account == null || account.isEmpty()) {
                ToastUtil.showShortToast(owner, "请输入用户名");
            } else if (passwd == null || passwd.isEmpty()) {
                ToastUtil.showShortToast(owner, "请输入密码");
            } else {
                AccountService.getInstance().login(owner, account, passwd, callback);
            }
            return;

        } else if (ResourceUtil.getIdentifier(owner, "id", "quickLogin") == viewId) {
            //快速登录

            AccountService.getInstance().quickLogin(owner, callback);
        } else if (ResourceUtil.getIdentifier(owner, "id", "register") == viewId) {
            //注册
            this.dialog.dismiss();
            RegisterDialog registerDialog = new RegisterDialog();
            registerDialog.show(owner, callback, listener);
            return;
        }
    }


}
