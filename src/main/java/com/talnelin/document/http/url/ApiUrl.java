package com.talnelin.document.http.url;

/**
 * @Desc api接口地址
 */

public class ApiUrl {

    //网络接口地址
    public static String baseUrl = "https://api.pds.example/";
    //获取文件列表
    public static String fileListUrl = "/v2/file/list";
    //根据文件id获取文件信息
    public static String getFileInfoUrl = "/v2/file/get";
    //根据文件id获取下载文件的url链接
    public static String getDownloadUrl = "/v2/file/get_download_url";
    //创建文件
    public static String createFileUrl = "/v2/file/create";
    //修改文件名
    public static String updateFileUrl = "/v2/file/update";
    //给文件或文件夹添加指定用户的权限
    public static String addPermissionUrl = "/v2/file/add_permission";
    //文件上传创建后文件不可用，调用该接口通知文件上传已完成
    public static String completeFileUrl = "/v2/file/complete";
    //搜索文件
    public static String searchFileUrl = "/v2/file/search";
    //将文件或者文件夹移动到另外一个文件夹
    public static String moveFileUrl = "/v2/file/move";
    //列出共享空间中，目前用户收到的文件列表
    public static String receivedFileListUrl = "/v2/file/list_received_file";
    //列出共享空间中，目前用户共享的文件列表
    public static String sharingFileListUrl = "/v2/file/list_sharing_file";
    //删除文件或文件夹
    public static String deleteFileUrl = "/v2/file/delete";
    //列出回收站中的文件或文件夹
    public static String recyclebinListUrl = "/v2/recyclebin/list";
    //将回收站中的文件或文件夹恢复到原来的位置
    public static String recyclebinRestoreUrl = "/v2/recyclebin/restore";
    //将文件从网盘转移到回收站
    public static String recyclebinTrashUrl = "/v2/recyclebin/trash";
    //清空回收站
    public static String recyclebinClearUrl = "/v2/recyclebin/clear";
}
