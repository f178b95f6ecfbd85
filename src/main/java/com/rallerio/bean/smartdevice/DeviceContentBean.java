/*
 * Describes one button entry: numeric type, index, buttonId, coordinates, channelId and
 * orderIndex; text name, function and moduleId; and a list of RMCodeBean values. Only getters and
 * setters are defined, with no constructor beyond the default and no toString, equals or hashCode.
 */
package com.rallerio.bean.smartdevice;

import java.util.List;

public class DeviceContentBean {
	/**
	 * Every long field starts at 0 and cannot be null, so an unset value and a real 0 look the
	 * same to callers.
	 */
	private long type;
	private long index;
	private String name; // 按钮名称
	private String function;
	/**
	 * moduleId is a String while the other ids here are longs, so it may be null and compares as
	 * text.
	 */
	private String moduleId;
	private long buttonId;
	private long coordinateX;
	private long coordinateY;
	private long channelId;
	private long orderIndex;
	private List<RMCodeBean> codeList;
	public long getType() {
		return type;
	}
	public void setType(long type) {
		this.type = type;
	}
	public long getIndex() {
		return index;
	}
	public void setIndex(long index) {
		this.index = index;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getFunction() {
		return function;
	}
	public void setFunction(String function) {
		this.function = function;
	}
	public long getButtonId() {
		return buttonId;
	}
	public void setButtonId(long buttonId) {
		this.buttonId = buttonId;
	}
	public long getCoordinateX() {
		return coordinateX;
	}
	public void setCoordinateX(long coordinateX) {
		this.coordinateX = coordinateX;
	}
	public long getCoordinateY() {
		return coordinateY;
	}
	public void setCoordinateY(long coordinateY) {
		this.coordinateY = coordinateY;
	}
	public long getChannelId() {
		return channelId;
	}
	public void setChannelId(long channelId) {
		this.channelId = channelId;
	}
	public long getOrderIndex() {
		return orderIndex;
	}
	public void setOrderIndex(long orderIndex) {
		this.orderIndex = orderIndex;
	}
	public List<RMCodeBean> getCodeList() {
		return codeList;
	}
	public void setCodeList(List<RMCodeBean> codeList) {
		this.codeList = codeList;
	}
	public String getModuleId() {
		return moduleId;
	}
	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}
	
}
