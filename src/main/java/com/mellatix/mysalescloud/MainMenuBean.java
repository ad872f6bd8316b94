package com.mellatix.mysalescloud;

/**
 * One entry of the app menu: logo file, name and the URL it opens.
 */
public class MainMenuBean {
	/**
	 * Logo kept as a file name string, not a resource id.
	 */
	private String menuLogo;
	private String menuName;
	/**
	 * Address opened when the entry is chosen.
	 */
	private String menuURL;

	public String getMenuLogo() {
		return menuLogo;
	}

	public void setMenuLogo(String menuLogo) {
		this.menuLogo = menuLogo;
	}

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public String getMenuURL() {
		return menuURL;
	}

	public void setMenuURL(String menuURL) {
		this.menuURL = menuURL;
	}

}
