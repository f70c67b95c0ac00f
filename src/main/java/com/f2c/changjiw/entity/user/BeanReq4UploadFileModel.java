/*
 * Describes one file entry of an upload request: name, org code and note strings plus a thumbnail
 * flag, each behind a getter and setter.
 */
package com.f2c.changjiw.entity.user;

public class BeanReq4UploadFileModel {
	
	private String Name;
	private String OrgCode;
	private String Note;
	/**
	 * Defaults to false, so no thumbnail is requested until the setter is called.
	 */
	private boolean needThumbnail;
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getOrgCode() {
		return OrgCode;
	}
	public void setOrgCode(String orgCode) {
		OrgCode = orgCode;
	}
	public String getNote() {
		return Note;
	}
	public void setNote(String note) {
		Note = note;
	}
	public boolean isNeedThumbnail() {
		return needThumbnail;
	}
	public void setNeedThumbnail(boolean needThumbnail) {
		this.needThumbnail = needThumbnail;
	}
	
	
}
