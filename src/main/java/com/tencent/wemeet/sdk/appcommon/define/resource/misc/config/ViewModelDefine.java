/*
 * Defines integer codes for view models that query contacts and country codes, pick button themes,
 * set toast flags and check an HTTP status. Each group is an @IntDef annotation type with SOURCE
 * retention plus the int constants it lists, so the grouping is checked only when compiling. The
 * contact and country code action groups both start at 1, so a value is meaningful only alongside
 * its annotation.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.misc.config;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Shares its simple name with the whiteboard ViewModelDefine in another package, so code using
 * both must refer to at least one by its full name.
 */
public class ViewModelDefine {


  /**
   * 查询联系人
   */

  @Retention(RetentionPolicy.SOURCE)
  @IntDef({QueryContact_kActionQueryContact, QueryContact_kActionSelectContact, QueryContact_kActionSelectPhoneNumber, QueryContact_kActionCancelQueryContact})
  public @interface wemeetQueryContactAction {}

  /**
   * 请求联系人并显示列表
   */
  public static final int QueryContact_kActionQueryContact = 1;
  
  /**
   * 选择联系人
   */
  public static final int QueryContact_kActionSelectContact = 2;
  
  /**
   * 选择号码
   */
  public static final int QueryContact_kActionSelectPhoneNumber = 3;
  
  /**
   * 取消搜索联系人
   */
  public static final int QueryContact_kActionCancelQueryContact = 4;






  /**
   * Country code actions run 1 to 5 with no gap and reuse the numbers of the contact query actions
   * above.
   */
  @Retention(RetentionPolicy.SOURCE)
  @IntDef({QueryCountryCode_kActionQueryCountryCode, QueryCountryCode_kActionCheckCountryCode, QueryCountryCode_kActionGetDefaultCountry, QueryCountryCode_kActionSelectCountry, QueryCountryCode_kActionCheckAreaAndPhone})
  public @interface wemeetQueryCountryCodeAction {}

  public static final int QueryCountryCode_kActionQueryCountryCode = 1;
  
  public static final int QueryCountryCode_kActionCheckCountryCode = 2;
  
  public static final int QueryCountryCode_kActionGetDefaultCountry = 3;
  
  public static final int QueryCountryCode_kActionSelectCountry = 4;
  
  public static final int QueryCountryCode_kActionCheckAreaAndPhone = 5;
  
  /**
   * This source group has a single member, so 1 is the only value it allows.
   */
  @Retention(RetentionPolicy.SOURCE)
  @IntDef({QueryCountryCode_kRegisterSms})
  public @interface wemeetQueryCountryCodeFrom {}

  public static final int QueryCountryCode_kRegisterSms = 1;




  /**
   * 主题相关的全局定义
   */

  @Retention(RetentionPolicy.SOURCE)
  @IntDef({Theme_kButtonTypePureBlue, Theme_kButtonTypeNoBorderGrayTitle, Theme_kButtonTypeGrayBorderGrayTitle, Theme_kButtonTypeGrayBorderBlackTitle, Theme_kButtonTypeGrayBorderBlueTitle})
  public @interface wemeetThemeButonType {}

  /**
   * 纯蓝色Button
   */
  public static final int Theme_kButtonTypePureBlue = 0;
  
  /**
   * 无边框灰色字体
   */
  public static final int Theme_kButtonTypeNoBorderGrayTitle = 1;
  
  /**
   * 灰色边框灰色字体
   */
  public static final int Theme_kButtonTypeGrayBorderGrayTitle = 2;
  
  /**
   * 灰色边框黑色字体
   */
  public static final int Theme_kButtonTypeGrayBorderBlackTitle = 3;
  
  /**
   * 灰色边框蓝色字体
   */
  public static final int Theme_kButtonTypeGrayBorderBlueTitle = 4;




  /**
   * The flag values 1, 2 and 4 are distinct powers of two, each using its own bit. For example,
   * TopMost | CenterInScreen gives 3, and both flags can still be read back with a bitwise AND.
   */
  @Retention(RetentionPolicy.SOURCE)
  @IntDef({Toast_kFlagTopMost, Toast_kFlagCenterInScreen, Toast_kFlagLargeMode})
  public @interface wemeetToastFlag {}

  /**
   * 弹窗位于最上层
   */
  public static final int Toast_kFlagTopMost = 1;
  
  /**
   * 弹窗位于屏幕中央
   */
  public static final int Toast_kFlagCenterInScreen = 2;
  
  /**
   * 弹窗大小更大
   */
  public static final int Toast_kFlagLargeMode = 4;




  /**
   * The single member is 200, the standard HTTP success status code.
   */
  @Retention(RetentionPolicy.SOURCE)
  @IntDef({StateCode_kHttpStatusOK})
  public @interface wemeetStateCodeNet {}

  /**
   * HttpOK
   */
  public static final int StateCode_kHttpStatusOK = 200;


}
