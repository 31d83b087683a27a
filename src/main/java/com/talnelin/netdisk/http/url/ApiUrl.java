/*
 * Holds the remote API's base address and the endpoint strings used for drive, file, sharing,
 * collaborator, recycle-bin, shared-space and recently-seen-file operations, one public static
 * String per operation. None of the fields is final, so any code can reassign them at runtime.
 */
package com.talnelin.netdisk.http.url;

public class ApiUrl {
  /**
   * Kept separate from the endpoint strings below and ends with a slash; being non-final, it can
   * be switched to another host at runtime.
   */
  public static  String baseUrl = "https://domain-id.api.aliyunpds.com/";

    // 获取网盘空间
    public static String driveSizeUrl = "v2/drive/get";

    // 文件（夹）-列表
    public static String fileListUrl = "/v2/file/list";

    // 文件（夹）-搜索
    public static String searchFileUrl = "/v2/file/search";

    // 文件（夹）-创建
    public static String createFileUrl = "/v2/file/create";

    // 文件（夹）-更新
    public static String updateFileUrl = "/v2/file/update";

    // 文件（夹）-获取
    public static String  getFileInfoUrl = "/v2/file/get";

    // 文件（夹）-删除
    public static String deleteFileUrl = "/v2/file/delete";

    // 文件（夹）-移动
    public static String  moveFileUrl = "/v2/file/move";

    // 文件-完成上传
    public static String completeFileUrl  = "/v2/file/complete";

    // 文件（夹）-获取下载地址
    public static String getDownloadUrl = "/v2/file/get_download_url";

    // 获取分享列表接口
    public static String sharingFileListUrl = "/v2/file/list_sharing_file";

    // 获取收到的分享列表接口
    public static String receivedFileListUrl = "/v2/file/list_received_file";

    // 文件（夹）-获取协作成员列表
    public static String  permissionListUrl = "v2/file/list_permission";

    // 文件（夹）-删除协作成员
    public static String removePermissionUrl  = "/v2/file/remove_permission";

    // 文件（夹）-创建协作成员
    public static String addPermissionUrl = "/v2/file/add_permission";

    // 回收站-列表
    public static String recyclebinListUrl = "/v2/recyclebin/list";

    // 回收站-还原
    public  static String recyclebinRestoreUrl = "/v2/recyclebin/restore";

    // 回收站-删除
    public  static String recyclebinTrashUrl = "/v2/recyclebin/trash";

    // 回收站-清空
    public  static String recyclebinClearUrl = "/v2/recyclebin/clear";

    /**
     * From here on the values are bare operation names with no slash or /v2/ prefix, unlike the
     * file and recycle-bin paths above.
     */
    public static String createSpaceUrl = "createShareSpace"; //创建空间

    public static String getShareSpaceList = "getShareSpaceList"; // 获取空间列表

    public static String updateShareSpaceMember = "updateShareSpaceMember"; // 添加空间移除成员


    public static String updateShareSpace = "updateShareSpace";

    /**
     * The field name says permission list, but the value is the getShareSpace operation name.
     */
    public static String getSpacePermissionListUrl = "getShareSpace";

    public static String  deleteSpaceUrl = "deleteShareSpace";  // 删除空间

    public static String getLatestSeenFiles = "getLatestSeenFiles"; // 展示最近访问的文件

    public static  String addLatestSeenFile = "addLatestSeenFile";   // 添加文件

    public static  String deleteLatestSeenFile = "deleteLatestSeenFile";  // 删除文件
}
