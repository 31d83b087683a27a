/*
 * Defines the integer codes that the whiteboard and annotation view models exchange: annotation
 * menu items and title kinds, annotation manager actions, toolbar actions, tool types, toolbar
 * item kinds and base whiteboard actions. Each group pairs an @IntDef annotation type with the
 * public static final int constants it lists, so an int parameter or field tagged with that
 * annotation should take only that group's values. The constants are compile-time ints, so Java
 * copies their values into every caller, and changing a value means recompiling all users.
 * Numbering restarts in each group, so one number means different things in different groups: 0 is
 * both the Mouse tool type and the EnterEdit toolbar item.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.whiteboard;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ViewModelDefine {


  /**
   * iOS/Android标注菜单选项按钮
   */

  @Retention(RetentionPolicy.SOURCE)
  @IntDef({AnnotationMenu_kMenuItemAnnotationConfiguration, AnnotationMenu_kMenuItemAllowOtherCooperation, AnnotationMenu_kMenuItemShowCooperationName})
  public @interface wemeetAnnotationMenuMenuItem {}

  /**
   * 标注配置菜单选项
   */
  public static final int AnnotationMenu_kMenuItemAnnotationConfiguration = 0;
  
  /**
   * 允许更改选项
   */
  public static final int AnnotationMenu_kMenuItemAllowOtherCooperation = 1;
  
  /**
   * 显示协作名字选项
   */
  public static final int AnnotationMenu_kMenuItemShowCooperationName = 2;




  /**
   * 菜单title的显示内容
   */

  @Retention(RetentionPolicy.SOURCE)
  @IntDef({AnnotationMenu_kNone, AnnotationMenu_kAnnotationConfiguration})
  public @interface wemeetAnnotationMenuTitleType {}

  /**
   * 未指定
   */
  public static final int AnnotationMenu_kNone = 0;
  
  /**
   * 标注配置
   */
  public static final int AnnotationMenu_kAnnotationConfiguration = 1;






  /**
   * 标注管理类相关功能
   */

  @Retention(RetentionPolicy.SOURCE)
  @IntDef({Annotation_kActionSetWindowBlockInfo, Annotation_kActionAnnotationWndCreateFailed})
  public @interface wemeetAnnotationAction {}

  /**
   * 设置窗口块信息
   */
  public static final int Annotation_kActionSetWindowBlockInfo = 100;
  
  /**
   * 创建标注窗口失败
   */
  public static final int Annotation_kActionAnnotationWndCreateFailed = 101;






  /**
   * 工具栏viewModel通信
   */

  @Retention(RetentionPolicy.SOURCE)
  @IntDef({WhiteboardToolbar_kActionEnterEdit, WhiteboardToolbar_kActionEnd, WhiteboardToolbar_kActionToolbarItemClick, WhiteboardToolbar_kActionBrushColorItemClick, WhiteboardToolbar_kActionBrushThicknessItemClick, WhiteboardToolbar_kActionSetCursorImageWithBrushType, WhiteboardToolbar_kActionSaveWhiteboardImage, WhiteboardToolbar_kActionSaveImageToDB, WhiteboardToolbar_kActionHideBrushItems, WhiteboardToolbar_kActionSetSaveCurBoardResult, WhiteboardToolbar_kActionClearItemClick, WhiteboardToolbar_kActionGraphicalShapeItemClick, WhiteboardToolbar_kActionGraphicalDrawStyleItemClick, WhiteboardToolbar_kActionTextFontSizeItemClick, WhiteboardToolbar_kActionTextFontStyleItemClick, WhiteboardToolbar_kActionGraphicalSelectedItemUpdate, WhiteboardToolbar_kActionShiftTapDownClick, WhiteboardToolbar_kActionPermissionStorage})
  public @interface wemeetWhiteboardToolbarAction {}

  /**
   * 当前白板工具栏进入编辑
   * <p> int：无
   */
  public static final int WhiteboardToolbar_kActionEnterEdit = 1;
  
  /**
   * 当前白板工具栏退出编辑
   * <p> int：无
   */
  public static final int WhiteboardToolbar_kActionEnd = 0;
  
  /**
   * 点击工具栏的某项按钮
   * <p> int：按钮的类型ToolbarItem
   */
  public static final int WhiteboardToolbar_kActionToolbarItemClick = 2;
  
  /**
   * 笔刷颜色改变
   * <p> int：确定的颜色
   */
  public static final int WhiteboardToolbar_kActionBrushColorItemClick = 3;
  
  /**
   * 笔刷粗细改变
   * <p> int：确定的粗细
   */
  public static final int WhiteboardToolbar_kActionBrushThicknessItemClick = 4;
  
  /**
   * 修改白板工具类型
   * <p> 白板工具类型
   */
  public static final int WhiteboardToolbar_kActionSetCursorImageWithBrushType = 5;
  
  /**
   * 保存白板的截图到手机相册
   * <p> 需要保存的截图的白板的编号
   */
  public static final int WhiteboardToolbar_kActionSaveWhiteboardImage = 6;
  
  /**
   * 保存白板的截图到数据库
   * <p> 需要保存的截图的白板的编号
   */
  public static final int WhiteboardToolbar_kActionSaveImageToDB = 7;
  
  /**
   * 隐藏画笔的大小选择框和字体大小选择框
   * <p> int：无
   */
  public static final int WhiteboardToolbar_kActionHideBrushItems = 8;
  
  /**
   * 设置保存白板结果到viewModel
   * <p> 需要改变的目标值
   */
  public static final int WhiteboardToolbar_kActionSetSaveCurBoardResult = 9;
  
  /**
   * 清空白板，以及获取权限检查
   * <p> int：无
   */
  public static final int WhiteboardToolbar_kActionClearItemClick = 10;
  
  /**
   * 选择了某项图形
   * <p> int：某项图形
   */
  public static final int WhiteboardToolbar_kActionGraphicalShapeItemClick = 11;
  
  /**
   * 选择了描边或填充
   * <p> int：描边或填充类型
   */
  public static final int WhiteboardToolbar_kActionGraphicalDrawStyleItemClick = 12;
  
  /**
   * 选择了字体的大小
   * <p> int：字体大小的类型
   */
  public static final int WhiteboardToolbar_kActionTextFontSizeItemClick = 13;
  
  /**
   * 选择字体的倾斜
   * <p> int：字体的倾斜类型
   */
  public static final int WhiteboardToolbar_kActionTextFontStyleItemClick = 14;
  
  /**
   * 文字或图形的选择更改
   * <p> int：选择类型
   */
  public static final int WhiteboardToolbar_kActionGraphicalSelectedItemUpdate = 15;
  
  /**
   * Win：按住shift单击
   * <p> int：无
   */
  public static final int WhiteboardToolbar_kActionShiftTapDownClick = 16;
  
  /**
   * 权限判断
   * <p> 权限类型
   */
  public static final int WhiteboardToolbar_kActionPermissionStorage = 17;




  /**
   * 白板工具类型
   */
  @Retention(RetentionPolicy.SOURCE)
  @IntDef({WhiteboardToolbar_kToolTypeMouse, WhiteboardToolbar_kToolTypePen, WhiteboardToolbar_kToolTypeHightlighter, WhiteboardToolbar_kToolTypeEraser, WhiteboardToolbar_kToolTypeLaserPointer, WhiteboardToolbar_kToolTypeChoice, WhiteboardToolbar_kToolTypeGraphical, WhiteboardToolbar_kToolTypeText})
  public @interface wemeetWhiteboardToolbarToolType {}

  /**
   * Mac平台用的，用来收回当前的道具
   */
  public static final int WhiteboardToolbar_kToolTypeMouse = 0;
  
  /**
   * 画笔
   */
  public static final int WhiteboardToolbar_kToolTypePen = 1;
  
  /**
   * 高亮笔
   */
  public static final int WhiteboardToolbar_kToolTypeHightlighter = 2;
  
  /**
   * 橡皮擦
   */
  public static final int WhiteboardToolbar_kToolTypeEraser = 3;
  
  /**
   * 激光笔
   */
  public static final int WhiteboardToolbar_kToolTypeLaserPointer = 4;
  
  /**
   * 选择
   */
  public static final int WhiteboardToolbar_kToolTypeChoice = 5;
  
  /**
   * 图形
   */
  public static final int WhiteboardToolbar_kToolTypeGraphical = 6;
  
  /**
   * 文字
   */
  public static final int WhiteboardToolbar_kToolTypeText = 7;




  /**
   * 白板toolbar的item分类
   * <p> 需要和白板所有的toolbar的item一一对应，所以一般在switch中使用最佳;
   * <p> 请确保所有类型都有配置，不然在使用viewModel层数据或处理逻辑时会抛出异常;
   */
  @Retention(RetentionPolicy.SOURCE)
  @IntDef({WhiteboardToolbar_kToolbarItemEnterEdit, WhiteboardToolbar_kToolbarItemExitEdit, WhiteboardToolbar_kToolbarItemChoice, WhiteboardToolbar_kToolbarItemLaserPointer, WhiteboardToolbar_kToolbarItemLine, WhiteboardToolbar_kToolbarItemPen, WhiteboardToolbar_kToolbarItemHightlighter, WhiteboardToolbar_kToolbarItemText, WhiteboardToolbar_kToolbarItemGraphical, WhiteboardToolbar_kToolbarItemArrow, WhiteboardToolbar_kToolbarItemEraser, WhiteboardToolbar_kToolbarItemUndo, WhiteboardToolbar_kToolbarItemRedo, WhiteboardToolbar_kToolbarItemMore, WhiteboardToolbar_kToolbarItemSave, WhiteboardToolbar_kToolbarItemClear, WhiteboardToolbar_kToolbarItemClose, WhiteboardToolbar_kToolbarItemCooperaion, WhiteboardToolbar_kToolbarItemMouse})
  public @interface wemeetWhiteboardToolbarToolbarItem {}

  /**
   * 进入白板编辑
   */
  public static final int WhiteboardToolbar_kToolbarItemEnterEdit = 0;
  
  /**
   * 退出白板编辑
   */
  public static final int WhiteboardToolbar_kToolbarItemExitEdit = 1;
  
  /**
   * 选择
   */
  public static final int WhiteboardToolbar_kToolbarItemChoice = 2;
  
  /**
   * 激光笔
   */
  public static final int WhiteboardToolbar_kToolbarItemLaserPointer = 3;
  
  /**
   * 直线
   */
  public static final int WhiteboardToolbar_kToolbarItemLine = 4;
  
  /**
   * 画笔
   */
  public static final int WhiteboardToolbar_kToolbarItemPen = 5;
  
  /**
   * 荧光笔
   */
  public static final int WhiteboardToolbar_kToolbarItemHightlighter = 6;
  
  /**
   * 文字
   */
  public static final int WhiteboardToolbar_kToolbarItemText = 7;
  
  /**
   * 图形
   */
  public static final int WhiteboardToolbar_kToolbarItemGraphical = 8;
  
  /**
   * 箭头
   */
  public static final int WhiteboardToolbar_kToolbarItemArrow = 9;
  
  /**
   * 橡皮擦
   */
  public static final int WhiteboardToolbar_kToolbarItemEraser = 10;
  
  /**
   * 撤销
   */
  public static final int WhiteboardToolbar_kToolbarItemUndo = 11;
  
  /**
   * 重做
   */
  public static final int WhiteboardToolbar_kToolbarItemRedo = 12;
  
  /**
   * 更多选项
   */
  public static final int WhiteboardToolbar_kToolbarItemMore = 13;
  
  /**
   * 保存
   */
  public static final int WhiteboardToolbar_kToolbarItemSave = 14;
  
  /**
   * 清空
   */
  public static final int WhiteboardToolbar_kToolbarItemClear = 15;
  
  /**
   * 关闭
   */
  public static final int WhiteboardToolbar_kToolbarItemClose = 17;
  
  /**
   * Android用来协作白板的,Mac和win用单个cooppercontainer代替了
   */
  public static final int WhiteboardToolbar_kToolbarItemCooperaion = 18;
  
  /**
   * android在略缩情况下特有的：收缩当前白板道具，变成光标
   */
  public static final int WhiteboardToolbar_kToolbarItemMouse = 16;






  /**
   * 共享白板基本功能
   */

  @Retention(RetentionPolicy.SOURCE)
  @IntDef({WhiteboardBase_kActionInitConfig, WhiteboardBase_kActionSetBitmap, WhiteboardBase_kActionMouseEvent, WhiteboardBase_kActionGetToolType, WhiteboardBase_kActionGetTextFontSize, WhiteboardBase_kActionGetTextFontColor, WhiteboardBase_kActionSetTextFontName, WhiteboardBase_kActionDrawingText, WhiteboardBase_kActionEndEditText, WhiteboardBase_kActionEditingText, WhiteboardBase_kActionEnterText, WhiteboardBase_kActionShouldRender, WhiteboardBase_kActionSetUiTextEditRowRect, WhiteboardBase_kActionGetCanvasRowTextRect, WhiteboardBase_kActionGetEditingTextSize, WhiteboardBase_kActionHandleUpdateCooperationData, WhiteboardBase_kActionGetCooperateScale, WhiteboardBase_kActionInitCursorRowPath, WhiteboardBase_kActionCheckToolBarState})
  public @interface wemeetWhiteboardBaseAction {}

  /**
   * 初始化白板（需要首先调用）
   */
  public static final int WhiteboardBase_kActionInitConfig = 0;
  
  /**
   * 设置图片
   */
  public static final int WhiteboardBase_kActionSetBitmap = 1;
  
  /**
   * 控制白板的操作
   */
  public static final int WhiteboardBase_kActionMouseEvent = 2;
  
  /**
   * 获得当前白板工具栏工具
   */
  public static final int WhiteboardBase_kActionGetToolType = 3;
  
  /**
   * 获得白板编辑文字的字体大小
   */
  public static final int WhiteboardBase_kActionGetTextFontSize = 4;
  
  /**
   * 获得白板编辑文字的字体颜色
   */
  public static final int WhiteboardBase_kActionGetTextFontColor = 5;
  
  /**
   * 设置文本字体名字
   */
  public static final int WhiteboardBase_kActionSetTextFontName = 6;
  
  /**
   * 绘制一段文字
   */
  public static final int WhiteboardBase_kActionDrawingText = 7;
  
  /**
   * 结束编辑文字
   */
  public static final int WhiteboardBase_kActionEndEditText = 8;
  
  /**
   * 正在编辑文字
   */
  public static final int WhiteboardBase_kActionEditingText = 9;
  
  /**
   * 开始编辑文字
   */
  public static final int WhiteboardBase_kActionEnterText = 10;
  
  /**
   * 是否要刷新UI
   */
  public static final int WhiteboardBase_kActionShouldRender = 11;
  
  /**
   * 设置白板编辑窗口的像素范围
   */
  public static final int WhiteboardBase_kActionSetUiTextEditRowRect = 12;
  
  /**
   * 获取画布白板行的文字在编辑文字中的范围
   */
  public static final int WhiteboardBase_kActionGetCanvasRowTextRect = 13;
  
  /**
   * 获取在编辑的行文字的总长度
   */
  public static final int WhiteboardBase_kActionGetEditingTextSize = 14;
  
  /**
   * 在初始化时调用一次，在协作数据更新时调用，Win中使用
   */
  public static final int WhiteboardBase_kActionHandleUpdateCooperationData = 15;
  
  /**
   * 返回白板协作缩放比例，Win中使用
   */
  public static final int WhiteboardBase_kActionGetCooperateScale = 16;
  
  /**
   * 获取cursor初始位置，Win中使用
   */
  public static final int WhiteboardBase_kActionInitCursorRowPath = 17;
  
  /**
   * 检测当前的道具是否可以用，Win中使用
   */
  public static final int WhiteboardBase_kActionCheckToolBarState = 18;


}
