/*
 * Extends RespBaseBean with one CurrentFamilyData that holds a family_id and a family_name, both
 * strings.
 */
package com.rallerio.bean.smartdevice;

public class CurrentFamilyBean extends RespBaseBean {
	private CurrentFamilyData data;

	public CurrentFamilyData getData() {
		return data;
	}

	public void setData(CurrentFamilyData data) {
		this.data = data;
	}

	/**
	 * Public non-static inner class with no toString, so printing it gives Object's
	 * class-name-and-hash form.
	 */
	public class CurrentFamilyData{
		private String family_id;
		private String family_name;

		
		public String getFamily_id() {
			return family_id;
		}
		public String getFamily_name() {
			return family_name;
		}
		public void setFamily_id(String family_id) {
			this.family_id = family_id;
		}
		public void setFamily_name(String family_name) {
			this.family_name = family_name;
		}
	}
}
