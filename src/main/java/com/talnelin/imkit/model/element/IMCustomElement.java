/*
 * Abstract element for custom payloads. parseElement reads the data bytes as a JSON CustomMessage
 * envelope and then decodes either the envelope's content string or the whole data into the
 * requested class, depending on businessId.
 */
package com.talnelin.imkit.model.element;

import android.text.TextUtils;

import com.talnelin.imkit.model.element.custom.DriverFile4ParamMap;
import com.talnelin.imkit.qcloud.tim.uikit.business.message.CustomMessage;
import com.talnelin.util.JsonUtil;
import com.talnelin.util.SLog;

/**
 * IM自定义元素模型
 */
public abstract class IMCustomElement extends IMMessageElement {

    /**
     * 获取自定义消息的二进制数据
     */
    public abstract byte[] getData();

    /**
     * 获取自定义消息的描述信息
     */
    public abstract String getDescription();

    /**
     * 获取自定义消息的扩展字段
     */
    public abstract byte[] getExtension();

    /**
     * 自定义消息外层是同一套转发模板，真正数据元素被转换为String存在content字段中
     * 处理起来需要在这里做两次json解析
     */
    public <T> T parseElement(String businessId, Class<T> tClass) {
        T object = null;
        if (getData() == null) {
            return null;
        }
        // Decodes the bytes with the platform's default charset.
        String data = new String(getData());
        try {
            CustomMessage customMessage = JsonUtil.json2Model(data, CustomMessage.class);
            if (customMessage == null) {
                return null;
            }
            String content = customMessage.getContent();
            // An empty businessId decodes the content without checking the envelope's business ID.
            if (TextUtils.isEmpty(businessId)) {
                return JsonUtil.json2Model(content, tClass);
            }
            // For this ID, the whole envelope JSON is decoded rather than its content field.
            if ("custom_oss_file".equals(businessId)) {
                return JsonUtil.json2Model(data, tClass);
            } else if ("driver_file".equals(businessId)) {
                try{
                    // If decoding directly as tClass throws, the content is read as a
                    // DriverFile4ParamMap, and its driver file is cast unchecked to T.
                    return JsonUtil.json2Model(content, tClass);
                }catch (Exception e) {
                    e.printStackTrace();
                    return (T) JsonUtil.json2Model(content, DriverFile4ParamMap.class).getDriverFile();
                }
            } else {
                // Any other ID must equal the envelope's business ID; on a mismatch the method
                // falls through and returns null.
                if (businessId.equals(customMessage.getBusinessID())) {
                    return JsonUtil.json2Model(content, tClass);
                }
            }
        } catch (Exception e) {
            // Any parse failure is printed and logged with the raw data, and the method returns
            // null.
            e.printStackTrace();
            SLog.w("invalid json: " + data + " " + e.getMessage());
        }
        return object;
    }
}
