/*
 * Adapter exposing a V2TIM group tips element as an IMGroupTipsElement. Type, member count and
 * group ID are read from the SDK element on each call. The operator, member list and both change
 * lists are converted into app model objects and kept in fields, using three private converters
 * that copy selected fields and return null for null input.
 */
package com.talnelin.imkit.model.element.impl;

import com.tencent.imsdk.v2.V2TIMGroupChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupTipsElem;
import com.talnelin.imkit.model.element.IMGroupChangeInfo;
import com.talnelin.imkit.model.element.IMGroupMemberChangeInfo;
import com.talnelin.imkit.model.element.IMGroupMemberInfo;
import com.talnelin.imkit.model.element.IMGroupTipsElement;

import java.util.ArrayList;
import java.util.List;

public class IMTIMGroupTipsElement extends IMGroupTipsElement {
   /**
    * Null means either not yet converted or that the SDK value was null; in the latter case
    * conversion is tried again on every call.
    */
   private IMGroupMemberInfo opMember;
   private List<IMGroupMemberInfo> memberInfoList;
   private List<IMGroupChangeInfo> groupChangeInfoList;
   private List<IMGroupMemberChangeInfo> groupMemberChangeInfoList;
   private final V2TIMGroupTipsElem elem;
   public IMTIMGroupTipsElement(V2TIMGroupTipsElem elem) {
      this.elem = elem;
   }

   @Override
   public int getType() {
      return elem.getType();
   }

   @Override
   public int getMemberCount() {
      return elem.getMemberCount();
   }

   @Override
   public String getGroupId() {
      return elem.getGroupID();
   }

   // The converted values below are built on first access and cached.
   @Override
   public IMGroupMemberInfo getOpMember() {
      // A null SDK operator leaves the cache null and the method returns null.
      if(this.opMember != null){
         return opMember;
      }

      if (elem.getOpMember() != null) {
         this.opMember = convertToIMGroupMemberInfo(elem.getOpMember());
      }

      return opMember;
   }

   @Override
   public List<IMGroupMemberInfo> getMemberInfoList() {
      // The cached list itself is returned, so changes a caller makes to it show up in later
      // calls.
      if(this.memberInfoList != null){
         return memberInfoList;
      }

      // Null entries in the SDK list are skipped, so the result can be shorter than the SDK list;
      // an empty SDK list yields an empty list that is then cached.
      if (elem.getMemberList() != null) {
         this.memberInfoList = new ArrayList<>();
         for(V2TIMGroupMemberInfo member : elem.getMemberList()){
            IMGroupMemberInfo info = convertToIMGroupMemberInfo(member);
            if(info != null){
               this.memberInfoList.add(info);
            }
         }
      }

      return this.memberInfoList;
   }

   @Override
   public List<IMGroupChangeInfo> getGroupChangeInfoList() {
      if(this.groupChangeInfoList != null){
         return groupChangeInfoList;
      }

      // Same null-skipping and caching rule as the member list.
      if (elem.getGroupChangeInfoList() != null) {
         this.groupChangeInfoList = new ArrayList<>();
         for(V2TIMGroupChangeInfo timChangeInfo : elem.getGroupChangeInfoList()){
            IMGroupChangeInfo changeInfo = convertToIMGroupChangeInfo(timChangeInfo);
            if(changeInfo != null){
               this.groupChangeInfoList.add(changeInfo);
            }
         }
      }

      return groupChangeInfoList;
   }

   @Override
   public List<IMGroupMemberChangeInfo> getGroupMemberChangeInfoList() {
      if(this.groupMemberChangeInfoList != null){
         return groupMemberChangeInfoList;
      }

      if (elem.getMemberChangeInfoList() != null) {
         this.groupMemberChangeInfoList = new ArrayList<>();
         for(V2TIMGroupMemberChangeInfo timChangeInfo : elem.getMemberChangeInfoList()){
            IMGroupMemberChangeInfo changeInfo = convertToGroupMemberChangeInfo(timChangeInfo);
            if(changeInfo != null){
               this.groupMemberChangeInfoList.add(changeInfo);
            }
         }
      }

      return groupMemberChangeInfoList;
   }

   /**
    * Copies only the user ID and mute time.
    */
   private IMGroupMemberChangeInfo convertToGroupMemberChangeInfo(V2TIMGroupMemberChangeInfo info){
      if(info == null){
         return null;
      }

      IMGroupMemberChangeInfo res = new IMGroupMemberChangeInfo();
      res.setUserId(info.getUserID());
      res.setMuteTime(info.getMuteTime());
      return res;
   }

   /**
    * Copies the change type, key and value as they are.
    */
   private IMGroupChangeInfo convertToIMGroupChangeInfo(V2TIMGroupChangeInfo info){
      if(info == null){
         return null;
      }

      IMGroupChangeInfo res = new IMGroupChangeInfo();
      res.setType(info.getType());
      res.setKey(info.getKey());
      res.setValue(info.getValue());
      return res;
   }

   /**
    * Copies nickname, face URL, friend remark, name card and user ID; other SDK member fields are
    * not carried over.
    */
   private IMGroupMemberInfo convertToIMGroupMemberInfo(V2TIMGroupMemberInfo member){
      if(member == null){
         return null;
      }
      
      IMGroupMemberInfo info = new IMGroupMemberInfo();
      info.setNickname(member.getNickName());
      info.setFaceURL(member.getFaceUrl());
      info.setFriendRemark(member.getFriendRemark());
      info.setNameCard(member.getNameCard());
      info.setUserId(member.getUserID());
      return info;
   }
}
