/*
 * Keeps one ActionSheet per BaseActivity and decides whether a caller reuses it or gets a new one.
 * All three public getters go through doGetInstance. The MVVM getters first require an attached
 * ViewModel and pass their view along, while the unmanaged getter passes a null view.
 */
package com.tencent.wemeet.sdk.base.widget.actionsheet;

import android.app.Activity;

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule;
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView;
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMViewKt;
import com.tencent.wemeet.sdk.base.BaseActivity;

@WemeetModule(name = "app")
public final class ActionSheetHolder {
    /**
     * The activity's current sheet. It is replaced whenever a request needs a fresh one, so the
     * holder keeps at most one sheet at a time.
     */
    private ActionSheet mActionSheet = null;

    public ActionSheet getActionSheetDialog() {
        return mActionSheet;
    }

    /**
     * 获取托管的 ActionSheet；ViewModel 未绑定或已在显示时返回 null
     */
    public static ActionSheetInterface get(MVVMView<?> view) {
        if (!MVVMViewKt.isViewModelAttached(view))
            return null;
        return doGetInstance(MVVMViewKt.getActivity(view), view, false, false);
    }

    /**
     * 获取托管的居中 ActionSheet；ViewModel 未绑定或已在显示时返回 null
     */
    public static ActionSheetInterface getCenter(MVVMView<?> view, boolean land) {
        if (!MVVMViewKt.isViewModelAttached(view))
            return null;
        return doGetInstance(MVVMViewKt.getActivity(view), view, true, land);
    }

    /**
     * 获取非托管的 ActionSheet；activity 不是 BaseActivity 或已在显示时返回 null
     */
    public static ActionSheetInterface getUnmanaged(Activity activity) {
        return doGetInstance(activity, null, false, false);
    }

    private static ActionSheetInterface doGetInstance(Activity activity, MVVMView<?> view, boolean center,
            boolean land) {
        if (!(activity instanceof BaseActivity))
            return null;
        BaseActivity baseActivity = (BaseActivity) activity;
        ActionSheetHolder actionSheetHolder = baseActivity.getActionSheetHolder();
        ActionSheet actionSheet = actionSheetHolder.mActionSheet;
        // A new sheet is made when there is none, when the old one is dismissing, or when its
        // layout mode differs. For example, asking for a centered sheet while a bottom one is held
        // replaces the held sheet.
        boolean needCreate = actionSheet == null || actionSheet.isDismissing() ||
                actionSheet.mCenter != center || actionSheet.mLand != land;
        if (needCreate) {
            actionSheet = new ActionSheet(baseActivity, center, land);
            actionSheetHolder.mActionSheet = actionSheet;
        }
        // When needCreate is false the modes already match, so a sheet that is currently showing
        // yields null instead of being handed out a second time.
        if (actionSheet.isShowing() && actionSheet.mCenter == center && actionSheet.mLand == land)
            return null;
        actionSheet.init(view);
        return actionSheet;
    }
}
