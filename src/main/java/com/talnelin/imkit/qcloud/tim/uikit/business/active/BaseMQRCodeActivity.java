/*
 * Turns scanned QR text into navigation. qRCodeType accepts a ychat URI, either directly or nested
 * in a key query parameter, then routes on its authority (user, group or login) and on its path
 * with the leading slash removed. The group path checks expiry, decodes the group id, asks the
 * server whether the current user is a member, and either opens the chat or starts a confirm
 * screen for result. A RESULT_CODE reply then adds the user and opens the chat, using the group id
 * kept in a field between the server check and that reply.
 */
package com.talnelin.imkit.qcloud.tim.uikit.business.active;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.talnelin.api.open.model.im.CheckGroupMemberRequest;
import com.talnelin.api.open.model.im.CheckGroupMemberResponse;
import com.talnelin.api.open.service.DisposableNetworkObserver;
import com.talnelin.api.open.service.ServiceManager;
import com.talnelin.imkit.R;
import com.talnelin.imkit.open.YzDataCallback;
import com.talnelin.imkit.qcloud.tim.uikit.YzIMUIKit;
import com.talnelin.imkit.qcloud.tim.uikit.base.BaseActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.modal.UserApi;
import com.talnelin.imkit.qcloud.tim.uikit.modules.group.GroupManager;
import com.talnelin.imkit.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.talnelin.logger.YzLogger;
import com.talnelin.util.ToastUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Date;

public abstract class BaseMQRCodeActivity extends BaseActivity {

    /**
     * Static, so it is shared by every instance and outlives them; PC login results are forwarded
     * to it, and while it is null they are dropped.
     */
    protected static OnResultReturnListener sOnResultReturnListener;

    public interface OnResultReturnListener {
        void onReturn(Object res, String cmd);
    }

    protected void handleQrCode(String codeDataStr) {
        if (TextUtils.isEmpty(codeDataStr)) {
            ToastUtil.error(this, R.string.zxing_qr_can_not_recognized);
        } else {
            qRCodeType(codeDataStr);
        }
    }

    /**
     * Called after a profile or group chat is opened; overriding it changes whether the scanner
     * closes.
     */
    protected void afterNavigation() {
        finish();
    }

    public void qRCodeType(String qrCodeStr) {
        Uri uri = Uri.parse(qrCodeStr);
        // The scheme check ignores case. A link whose key parameter holds a ychat URI is
        // unwrapped; a key with another scheme, or no key at all, leaves uri null.
        if (uri.getScheme() == null || !"ychat".equals(uri.getScheme().toLowerCase())) {
            // 二维码内容可能放在 key 参数中
            String key = uri.getQueryParameter("key");
            if (!TextUtils.isEmpty(key)) {
                uri = Uri.parse(key);
                if (uri.getScheme() == null || !"ychat".equals(uri.getScheme().toLowerCase())) {
                    uri = null;
                }
            } else {
                uri = null;
            }
        }
        if (uri != null) {
            String qrcodeType = uri.getAuthority();
            String action = uri.getPath();
            if (action != null && action.startsWith("/")) {
                action = action.substring(1);
            }
            if ("user".equals(qrcodeType)) {
                if ("info".equals(action)) {
                    String exist = uri.getQueryParameter("u");
                    // A missing u parameter returns silently without finishing; user actions other
                    // than info also do nothing.
                    if (TextUtils.isEmpty(exist)) {
                        return;
                    }
                    //跳转联系人资料页
                    Intent intent = new Intent(this, FriendProfileActivity.class).putExtra("content", exist);
                    startActivity(intent);
                    afterNavigation();
                }
            } else if ("group".equals(qrcodeType)) {
                handleGroupQRCode(uri, action);
            } else if ("login".equals(qrcodeType)) {
                handleLogin(uri, action);
            } else {
                ToastUtil.error(this, R.string.zxing_qr_can_not_recognized);
                finish();
            }
        } else {
            ToastUtil.error(this, R.string.zxing_qr_can_not_recognized);
            finish();
        }
    }

    /**
     * Only action pc is handled; any other login action does nothing and the activity stays open.
     */
    private void handleLogin(Uri uri, String action) {
        if ("pc".equals(action)) {
            String code = uri.getQueryParameter("code");
            if (!TextUtils.isEmpty(code)) {
                Intent intent = new Intent(this, PCLoginConfirmActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("code", code);
                // Results of the confirm screen reach sOnResultReturnListener through this bridge;
                // the scanner finishes right after starting it.
                PCLoginConfirmActivity.startSelection(this, intent, new PCLoginConfirmActivity.OnResultReturnListener() {
                    @Override
                    public void onReturn(Object res, String cmd) {
                        if (sOnResultReturnListener != null) {
                            sOnResultReturnListener.onReturn(res, cmd);
                        }
                    }
                });
                finish();
            } else {
                ToastUtil.error(this, R.string.zxing_qr_scan_failed);
                finish();
            }
        }
    }

    private void handleGroupQRCode(Uri uri, String action) {
        if ("info".equals(action)) {
            // e is read as milliseconds since the epoch, as Date(long) takes them; a time earlier
            // than now counts as expired, and a non-numeric value as unreadable.
            String expire = uri.getQueryParameter("e");
            if (TextUtils.isEmpty(expire)) {
                ToastUtil.error(this, R.string.zxing_qr_can_not_recognized);
                finish();
                return;
            }
            try {
                long expireTime = Long.parseLong(expire);
                Date expireDate = new Date(expireTime);
                Date now = new Date();
                if (expireDate.before(now)) {
                    ToastUtil.error(this, "该二维码已失效");
                    finish();
                    return;
                }
            } catch (NumberFormatException e) {
                YzLogger.e(e, "invalid group expire time: " + expire);
                ToastUtil.error(this, R.string.zxing_qr_can_not_recognized);
                finish();
                return;
            }
            String exist = uri.getQueryParameter("g");
            String groupId;
            try {
                // Base64.decode throws IllegalArgumentException on malformed input, which maps to
                // null; the bytes become text in the platform default charset.
                groupId = TextUtils.isEmpty(exist) ? null : new String(Base64.decode(exist, Base64.DEFAULT));
            } catch (IllegalArgumentException e) {
                groupId = null;
            }
            if (TextUtils.isEmpty(exist) || groupId == null) {
                ToastUtil.error(this, R.string.zxing_qr_can_not_recognized);
                finish();
                return;
            }
            // groupId is non-null here, but a payload that decodes to an empty string skips the
            // check and leaves the activity open.
            if (!TextUtils.isEmpty(groupId)) {
                this.checkUserInGroup(groupId, null);
            }
        }
    }

    // 当用户不在群里的时候，会返回 NotMember
    private final String ROLE_NotMember = "NotMember";
    private final String ROLE_Member = "Member";
    private String groupId;

    public Disposable checkUserInGroup(String groupId, YzDataCallback<Object> uiKitCallBack) {
        // Stored because onActivityResult needs the id after the confirm screen returns, and that
        // callback carries no id.
        BaseMQRCodeActivity.this.groupId = groupId;
        CheckGroupMemberRequest request = new CheckGroupMemberRequest();
        request.setGroupId(groupId);
        // The request runs on the io scheduler and results arrive on the main thread; the returned
        // Disposable lets a caller cancel it.
        return ServiceManager.getInstance().getGroupService().checkUserInGroup(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableNetworkObserver<CheckGroupMemberResponse>() {
                    @Override
                    public void success(final CheckGroupMemberResponse data) {
                        // Any role other than NotMember, compared ignoring case, counts as joined;
                        // a null role also goes to the chat because equalsIgnoreCase(null) is
                        // false.
                        if (!ROLE_NotMember.equalsIgnoreCase(data.getRole())) {
                            enterGroupChat(groupId);
                        } else {
                            // The member count is passed as text, e.g. 12 becomes "12", under the
                            // groupInfo extra.
                            joinGroupChat(groupId, data.getName(), data.getFaceUrl(), data.getMemberNum() + "");
                        }
                    }

                    @Override
                    public void fail(Throwable e, boolean networkError) {
                        // On failure only a toast is shown; the activity is not finished.
                        YzLogger.e("failed to get group info " + e);
                        ToastUtil.error(BaseMQRCodeActivity.this, R.string.zxing_qr_can_not_recognized);
                    }
                });
    }

    private void addGroupMember(final String groupId) {
        // Adds the signed-in user from UserApi; success opens the chat, any error shows a toast
        // and finishes.
        String account = UserApi.instance().getUserId();
        GroupManager.getInstance().addGroupMember(groupId, account, new YzDataCallback<Object>() {
            @Override
            public void onSuccess(Object groupInfo) {
                enterGroupChat(groupId);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                ToastUtil.error(BaseMQRCodeActivity.this, R.string.zxing_qr_can_not_recognized);
                finish();
            }
        });
    }

    private void enterGroupChat(String groupId) {
        GroupInfo mGroupInfo = new GroupInfo();
        mGroupInfo.setId(groupId);
        YzIMUIKit.startChat(mGroupInfo);
        afterNavigation();
    }

    private void joinGroupChat(String groupId, String nickName, String faceUrl, String memberNum) {
        Intent intent = new Intent(this, ScanJoinGroupConfirmActivity.class);
        intent.putExtra("group_id", groupId);
        intent.putExtra("group_name", nickName);
        intent.putExtra("group_icon", faceUrl);
        intent.putExtra("groupInfo", memberNum);
        // The reply is handled in onActivityResult under REQUEST_CODE 8.
        startActivityForResult(intent, REQUEST_CODE);
    }

    private final int REQUEST_CODE = 8;
    public static final int RESULT_CODE = 10;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_CODE 10 from the confirm screen joins the group; any other result, such as
        // backing out, does nothing.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
            addGroupMember(groupId);
        }
    }
}
