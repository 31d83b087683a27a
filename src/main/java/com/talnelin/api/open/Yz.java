/*
 * Exposes server endpoints as one callback-style method per operation, covering users, tools,
 * groups, announcements, talking sessions, remarks and file upload. Most methods take or build a
 * request model and create a fresh response model of the type that endpoint expects. They pass
 * both, with a relative path and the caller's listener, to the inherited requestPost; results
 * reach callers only through the listener, never as return values. getCarWebViewUrl and upload
 * instead fill a RequestParams themselves and drive ConnectDataTask directly. The remark and
 * upload methods read the current user id or token from SharedUtils at call time.
 */
package com.talnelin.api.open;

import com.talnelin.api.network.ConnectDataTask;
import com.talnelin.api.network.OnResultDataListener;
import com.talnelin.api.network.RequestParams;
import com.talnelin.api.open.model.AddApplyStaticsReq;
import com.talnelin.api.open.model.BaseBooleanResponse;
import com.talnelin.api.open.model.BaseReq;
import com.talnelin.api.open.model.BaseResp;
import com.talnelin.api.open.model.BaseStringResponse;
import com.talnelin.api.open.model.CheckToolTokenReq;
import com.talnelin.api.open.model.CheckToolTokenResp;
import com.talnelin.api.open.model.CreateGroupReq;
import com.talnelin.api.open.model.CreateGroupResp;
import com.talnelin.api.open.model.DestroyGroupReq;
import com.talnelin.api.open.model.GetCarWebViewUrlResp;
import com.talnelin.api.open.model.GetCityListResp;
import com.talnelin.api.open.model.GetFriendByMobileResp;
import com.talnelin.api.open.model.GetGroupMsgReq;
import com.talnelin.api.open.model.GetGroupMsgResp;
import com.talnelin.api.open.model.GetImageConfigResp;
import com.talnelin.api.open.model.GetTenantGroupListReq;
import com.talnelin.api.open.model.GetTenantGroupListResp;
import com.talnelin.api.open.model.GetToolListByUserIdResp;
import com.talnelin.api.open.model.GetToolTokenReq;
import com.talnelin.api.open.model.GetToolTokenResp;
import com.talnelin.api.open.model.GetUserByParamReq;
import com.talnelin.api.open.model.GetUserByParamResp;
import com.talnelin.api.open.model.GetUserListByMobilesReq;
import com.talnelin.api.open.model.GetUserListByMobilesResp;
import com.talnelin.api.open.model.GetVersionResp;
import com.talnelin.api.open.model.GroupAnnounceReq;
import com.talnelin.api.open.model.GroupAnnounceResp;
import com.talnelin.api.open.model.GroupMemberResp;
import com.talnelin.api.open.model.InviteUserReq;
import com.talnelin.api.open.model.LoginReq;
import com.talnelin.api.open.model.LoginResp;
import com.talnelin.api.open.model.RegisterReq;
import com.talnelin.api.open.model.RemarkDeleteRequest;
import com.talnelin.api.open.model.RemarkDeleteResponse;
import com.talnelin.api.open.model.RemarkListGetRequest;
import com.talnelin.api.open.model.RemarkListGetResponse;
import com.talnelin.api.open.model.RemarkUpdateRequest;
import com.talnelin.api.open.model.RemarkUpdateResponse;
import com.talnelin.api.open.model.SendGroupMessageReq;
import com.talnelin.api.open.model.SendMessageReq;
import com.talnelin.api.open.model.SendSmsReq;
import com.talnelin.api.open.model.SysUserReq;
import com.talnelin.api.open.model.TalkCloseRequest;
import com.talnelin.api.open.model.TalkMemberQueryRequest;
import com.talnelin.api.open.model.TalkMemberQueryResponse;
import com.talnelin.api.open.model.TalkStartRequest;
import com.talnelin.api.open.model.TalkSyncMemberRequest;
import com.talnelin.api.open.model.UpdateMobileReq;
import com.talnelin.api.open.model.UploadResp;
import com.talnelin.util.SharedUtils;

import java.io.File;

/**
 * Inherits requestPost and clientModelUrl from ApiClient; its only field is the static instance,
 * so one object can serve every call.
 */
public class Yz extends ApiClient {

	/**
	 * Stays null until the first getSession call creates the shared client.
	 */
	private static Yz INSTANCE;
	public static Yz getSession(){
		// Created lazily on first use; every later call returns the same object, so all callers
		// share one client.
		if(INSTANCE==null){
			INSTANCE = new Yz();
		}
		return INSTANCE;
	}

	/**
	 * 发送短信
	 */
	public void sendSms(SendSmsReq req, OnResultDataListener onResultDataListener) {
		// A new response object is allocated on every call rather than kept in a field, so two
		// requests of the same kind never share a response instance.
		BaseResp resp = new BaseResp();
		requestPost("user/sendSms", req, resp, onResultDataListener);
	}

	/**
	 * 注册
	 */
	public void register(RegisterReq req, OnResultDataListener onResultDataListener) {
		// Registration expects the same LoginResp type as login, getUserByUserId, getUserByMobile
		// and sysUser.
		LoginResp resp = new LoginResp();
		requestPost("user/register", req, resp, onResultDataListener);
	}
	
	/**
	 * 重置密码
	 */
	public void resetPwd(RegisterReq req, OnResultDataListener onResultDataListener) {
		// resetPwd, update and updatePwd all reuse RegisterReq, so one request model carries the
		// fields for registration and these profile and password changes.
		BaseResp resp = new BaseResp();
		requestPost("user/resetPwd", req, resp, onResultDataListener);
	}

	/**
	 * 登录
	 */
	public void login(LoginReq req, OnResultDataListener onResultDataListener) {
		LoginResp resp = new LoginResp();
		requestPost("user/login", req, resp, onResultDataListener);
	}
	
	/**
	 * 修改资料
	 */
	public void update(RegisterReq req, OnResultDataListener onResultDataListener, Object... args) {
		BaseResp resp = new BaseResp();
		// The trailing args are forwarded unchanged to requestPost; their meaning is defined
		// there, not in this method.
		requestPost("user/update", req, resp, onResultDataListener, args);
	}
	
	/**
	 * 修改密码
	 */
	public void updatePwd(RegisterReq req, OnResultDataListener onResultDataListener) {
		BaseResp resp = new BaseResp();
		requestPost("user/updatePwd", req, resp, onResultDataListener);
	}

	/**
	 * 根据userId获取用户信息
	 */
	public void getUserByUserId(LoginReq req, OnResultDataListener onResultDataListener) {
		LoginResp resp = new LoginResp();
		requestPost("user/getUserByUserId", req, resp, onResultDataListener);
	}

	/**
	 * 根据手机号获取用户信息
	 */
	public void getUserByMobile(LoginReq req, OnResultDataListener onResultDataListener) {
		LoginResp resp = new LoginResp();
		requestPost("user/getUserByMobile", req, resp, onResultDataListener);
	}

	/**
	 * 根据参数获取用户信息
	 */
	public void getUserByParam(GetUserByParamReq req, OnResultDataListener onResultDataListener) {
		GetUserByParamResp resp = new GetUserByParamResp();
		requestPost("user/getUserByParam", req, resp, onResultDataListener);
	}

	/**
	 * Takes a caller-built UpdateMobileReq and expects only a BaseResp, so the listener learns
	 * success or failure but gets no user data back.
	 */
	public void updateMobile(UpdateMobileReq req,OnResultDataListener onResultDataListener){
		BaseResp resp = new BaseResp();
		requestPost("user/updateMobile", req, resp, onResultDataListener);
	}

	/**
	 * 获取工具列表
	 */
	public void getToolListByUserId(OnResultDataListener onResultDataListener) {
		GetToolListByUserIdResp resp = new GetToolListByUserIdResp();
		// The body is a fresh BaseReq with no fields set here; getVersion and getCityList do the
		// same and need no caller input beyond the listener.
		requestPost("tool/getToolListByUserId", new BaseReq(), resp, onResultDataListener);
	}

	/**
	 * 创建讨论组
	 */
	public void createGroup(CreateGroupReq req, OnResultDataListener onResultDataListener) {
		CreateGroupResp resp = new CreateGroupResp();
		requestPost("newgroup/createGroup", req, resp, onResultDataListener);
	}

	/**
	 * 删除群成员
	 */
	public void deleteGroupUser(CreateGroupReq req, OnResultDataListener onResultDataListener) {
		// Member removal reuses CreateGroupReq as its request and expects a GroupMemberResp
		// instead of the CreateGroupResp that createGroup uses.
		GroupMemberResp resp = new GroupMemberResp();
		requestPost("newgroup/deleteGroupUser", req, resp, onResultDataListener);
	}

	public void destroyGroup(DestroyGroupReq req, OnResultDataListener onResultDataListener) {
		BaseResp resp = new BaseResp();
		requestPost("newgroup/destroyGroup", req, resp, onResultDataListener);
	}

	public void getGroupMsg(GetGroupMsgReq req, OnResultDataListener onResultDataListener) {
		GetGroupMsgResp resp = new GetGroupMsgResp();
		// Uses the group/ prefix, while the other group calls in this class use newgroup/.
		requestPost("group/getGroupMsg", req, resp, onResultDataListener);
	}

	public void getVersion(OnResultDataListener onResultDataListener) {
		GetVersionResp resp = new GetVersionResp();
		requestPost("api/getVersion", new BaseReq(), resp, onResultDataListener);
	}

    public void getTencentMettingToken(OnResultDataListener onResultDataListener, Object... args) {
    	// Builds its own request with a fixed tool code, so callers cannot pick the tool;
    	// getToolToken below takes a caller-built GetToolTokenReq and expects the same response
    	// type.
    	GetToolTokenReq req = new GetToolTokenReq();
    	req.setToolCode("code001");
        GetToolTokenResp resp = new GetToolTokenResp();
        requestPost("tool/getTencentMettingToken", req, resp, onResultDataListener, args);
    }

	public void getToolToken(GetToolTokenReq req, OnResultDataListener onResultDataListener, Object... args) {
		GetToolTokenResp resp = new GetToolTokenResp();
		// Extra args are passed through to requestPost as in update.
		requestPost("tool/getToolToken", req, resp, onResultDataListener, args);
	}

	public void getFriendByMobile(GetUserByParamReq req, OnResultDataListener onResultDataListener) {
		GetFriendByMobileResp resp = new GetFriendByMobileResp();
		// Takes the same GetUserByParamReq as getUserByParam but expects a GetFriendByMobileResp.
		requestPost("user/getFriendByMobile", req, resp, onResultDataListener);
	}

	public void sysUser(SysUserReq req, OnResultDataListener onResultDataListener) {
		LoginResp resp = new LoginResp();
		requestPost("api/sysUser", req, resp, onResultDataListener);
	}

	public void addApplyStatics(AddApplyStaticsReq req, OnResultDataListener onResultDataListener) {
		BaseResp resp = new BaseResp();
		requestPost("apply/addApplyStatics", req, resp, onResultDataListener);
	}

	public void checkToolToken(CheckToolTokenReq req, OnResultDataListener onResultDataListener) {
		CheckToolTokenResp resp = new CheckToolTokenResp();
		// Checks a token obtained from getToolToken or getTencentMettingToken by posting a
		// CheckToolTokenReq; the verdict arrives as CheckToolTokenResp.
		requestPost("api/checkToolToken", req, resp, onResultDataListener);
	}

	public void getUserListByMobiles(GetUserListByMobilesReq req, OnResultDataListener onResultDataListener) {
		GetUserListByMobilesResp resp = new GetUserListByMobilesResp();
		// Looks up several users in one request; the list of mobiles travels inside
		// GetUserListByMobilesReq.
		requestPost("user/getUserListByMobiles", req, resp, onResultDataListener);
	}

	public void inviteUser(InviteUserReq req, OnResultDataListener onResultDataListener) {
		BaseResp resp = new BaseResp();
		requestPost("user/inviteUser", req, resp, onResultDataListener);
	}

	public void getCityList(OnResultDataListener onResultDataListener) {
		GetCityListResp resp = new GetCityListResp();
		requestPost("api/getCityList", new BaseReq(), resp, onResultDataListener);
	}

	public void getImageConfig(OnResultDataListener onResultDataListener, Object... args) {
		GetImageConfigResp resp = new GetImageConfigResp();
		// Posts to api/getStsToken while expecting a GetImageConfigResp, with an empty BaseReq
		// body and the extra args forwarded.
		requestPost("api/getStsToken", new BaseReq(), resp, onResultDataListener, args);
	}

	public void sendMessage(SendMessageReq req, OnResultDataListener onResultDataListener) {
		BaseResp resp = new BaseResp();
		// One-to-one custom text goes to api/sendCustomTextFormToMsg; group text uses the separate
		// sendCustomGroupTextMsg endpoint below.
		requestPost("api/sendCustomTextFormToMsg", req, resp, onResultDataListener);
	}

	public void sendCustomGroupTextMsg(SendGroupMessageReq req, OnResultDataListener onResultDataListener) {
		BaseResp resp = new BaseResp();
		requestPost("api/sendCustomGroupTextMsg", req, resp, onResultDataListener);
	}

	public void getTenantGroupList(GetTenantGroupListReq req, OnResultDataListener onResultDataListener) {
		GetTenantGroupListResp resp = new GetTenantGroupListResp();
		// The tenant's group list is requested with a caller-built GetTenantGroupListReq.
		requestPost("newgroup/getTenantGroupList", req, resp, onResultDataListener);
	}
	/**
	 * 更新群主信息
	 * @param params
	 * @param onResultDataListener
	 */
	public void updateGroupMaster(CreateGroupReq params, OnResultDataListener onResultDataListener) {
		// Changing the group owner reuses both CreateGroupReq and CreateGroupResp from
		// createGroup.
		CreateGroupResp resp = new CreateGroupResp();
		requestPost("newgroup/updateGroupMaster", params, resp, onResultDataListener);
	}

	/**
	 * 创建或修改群公告
	 * @param params
	 * @param onResultDataListener
	 */
	public void modifyGroupAnnounce(GroupAnnounceReq params, OnResultDataListener onResultDataListener) {
		GroupAnnounceResp resp = new GroupAnnounceResp();
		// This path starts with a slash, like the announcement, talking and remark paths;
		// requestPost receives the string exactly as written.
		requestPost("/newgroup/modifyAnnounce", params, resp, onResultDataListener);
	}

	/***
	 * 获取群公告
	 * @param params
	 * @param onResultDataListener
	 */
	public void getGroupAnnounce(GroupAnnounceReq params, OnResultDataListener onResultDataListener){
		GroupAnnounceResp resp = new GroupAnnounceResp();
		// Reading an announcement uses the same request and response types as modifying it.
		requestPost("/newgroup/getAnnounce", params, resp, onResultDataListener);
	}

	public void addGroupAnnounceRead(GroupAnnounceReq params, OnResultDataListener onResultDataListener){
		// Marking an announcement read and checking read state both expect a BaseBooleanResponse.
		BaseBooleanResponse resp = new BaseBooleanResponse();
		requestPost("/newgroup/addAnnounceRead", params, resp, onResultDataListener);
	}

	public void checkGroupAnnounceRead(GroupAnnounceReq params, OnResultDataListener onResultDataListener){
		BaseBooleanResponse resp = new BaseBooleanResponse();
		requestPost("/newgroup/checkAnnounceRead", params, resp, onResultDataListener);
	}

	/**
	 * 邀请同事加入讨论组
	 * @param params
	 * @param onResultDataListener
	 */
	public void startTalking(TalkStartRequest params, OnResultDataListener onResultDataListener){
		// Starting, closing and syncing a talking session all expect a BaseStringResponse; only
		// queryMember expects a member-list response type.
		BaseStringResponse resp = new BaseStringResponse();
		requestPost("/talking/startTalking", params, resp, onResultDataListener);
	}

	/**
	 * 关闭讨论组
	 * @param params
	 * @param onResultDataListener
	 */
	public void closeTalking(TalkCloseRequest params, OnResultDataListener onResultDataListener){
		BaseStringResponse resp = new BaseStringResponse();
		requestPost("/talking/closeTalking", params, resp, onResultDataListener);
	}

	/**
	 * 查询讨论组成员列表
	 * @param params
	 * @param onResultDataListener
	 */
	public void queryMember(TalkMemberQueryRequest params, OnResultDataListener onResultDataListener){
		TalkMemberQueryResponse resp = new TalkMemberQueryResponse();
		// Returns the session's members as a TalkMemberQueryResponse.
		requestPost("/talking/queryMember", params, resp, onResultDataListener);
	}

	/**
	 * 讨论组群成员同步
	 * @param params
	 * @param onResultDataListener
	 */
	public void syncMember(TalkSyncMemberRequest params, OnResultDataListener onResultDataListener){
		BaseStringResponse resp = new BaseStringResponse();
		requestPost("/talking/syncMember", params, resp, onResultDataListener);
	}

	public void getCarWebViewUrl(String url,OnResultDataListener onResultDataListener){
		RequestParams params = new RequestParams();
		// The url is used as given and not passed through clientModelUrl, so the caller must
		// supply a complete address.
		params.url = url;
		params.onResultDataListener = onResultDataListener;
		params.req = new BaseReq();
		params.resp = new GetCarWebViewUrlResp();
		// Sent as a GET through doGet, unlike the POSTs elsewhere; the listener receives a
		// GetCarWebViewUrlResp.
		new ConnectDataTask(params).doGet();
	}

	public void upload(String path, OnResultDataListener onResultDataListener) {
		RequestParams params = new RequestParams();
		// Bypasses requestPost, so the full address is built here from the relative path with
		// clientModelUrl.
		params.url = clientModelUrl("api/upload");
		params.onResultDataListener = onResultDataListener;
		params.req = new BaseReq();
		params.resp = new UploadResp();
		// The path is wrapped in a File as is; it is not checked for existence here.
		params.addFileParam("file", new File(path));
		// The token is read once and sent both as a form field and as a header, so both always
		// carry the same value.
		String userToken = SharedUtils.getString("userToken");
		params.addTextParam("token", userToken);
		params.addHeader("token", userToken);
		// uploadFile performs the transfer; the outcome reaches the listener as an UploadResp.
		new ConnectDataTask(params).uploadFile();
	}

	public void updateRemark(String toUserId, String remark, OnResultDataListener onResultDataListener){
		RemarkUpdateRequest params = new RemarkUpdateRequest();
		// The sender is always the user id last stored in SharedUtils, so a remark is set on
		// behalf of the stored user, never an arbitrary one.
		params.setFromUserId(SharedUtils.getString("userId"));
		params.setToUserId(toUserId);
		params.setRemark(remark);
		RemarkUpdateResponse res = new RemarkUpdateResponse();
		// Only the target user and remark text come from the caller.
		requestPost("/user/setRemark", params, res, onResultDataListener);
	}

	public void deleteRemark(String toUserId, OnResultDataListener onResultDataListener){
		RemarkDeleteRequest params = new RemarkDeleteRequest();
		// Deletion also takes the sender from storage, so only the stored user's remark for
		// toUserId is targeted.
		params.setFromUserId(SharedUtils.getString("userId"));
		params.setToUserId(toUserId);
		RemarkDeleteResponse res = new RemarkDeleteResponse();
		requestPost("/user/deleteRemark", params, res, onResultDataListener);
	}

	public void getRemarkList(OnResultDataListener onResultDataListener){
		RemarkListGetRequest params = new RemarkListGetRequest();
		// Lists the remarks made by the stored user; no other filter is set.
		params.setFromUserId(SharedUtils.getString("userId"));
		RemarkListGetResponse res = new RemarkListGetResponse();
		requestPost("/user/getRemarkList", params, res, onResultDataListener);
	}
}
