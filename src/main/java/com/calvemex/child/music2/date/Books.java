/*
 * Holds one book entry read from the shelf XML: display name, asset image path, shortened info
 * text and a content path, plus a title kept in a static field and so shared by every instance.
 */
package com.calvemex.child.music2.date;

public class Books {
	private static String title = "";
	private String bname = "";
	private String img = "";
	private String info = "";
	private String path = "";

	public String getBname() {
		return bname;
	}

	public String getImg() {
		return img;
	}

	public String getInfo() {
		return info;
	}

	public String getPath() {
		return path;
	}

	public String getTitle() {
		return title;
	}

	public void setBname(String paramString) {
		this.bname = paramString;
	}

	public void setImg(String paramString) {
		this.img = paramString;
	}

	public void setInfo(String paramString) {
		// The info text is stored already shortened by TextUtil.getStrOfNum, so a null argument
		// throws here.
		this.info = TextUtil.getStrOfNum(paramString);
	}

	public void setPath(String paramString) {
		this.path = paramString;
	}

	public void setTitle(String paramString) {
		Books.title = paramString;
	}
}
