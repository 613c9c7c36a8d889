/*
 * Wraps an upgrade file name and classifies it by its suffix.
 */
package com.dorratra.apm.dbtools.upgradeschema;

public class UpgradePath {

	private String upgradeFileName;

	public UpgradePath(String upgradeFileName) {
		this.upgradeFileName = upgradeFileName;
	}

	public boolean isUpgradeFileXML() {
		// The suffix test is case-sensitive, so "a.XML" counts as neither XML nor SQL, and a name
		// matching neither suffix makes all three checks false.
		if (upgradeFileName != null && upgradeFileName.endsWith(".xml")) {
			return true;
		}
		return false;
	}
	
	public boolean isUpgradeFileSQL() {
		if (upgradeFileName != null && upgradeFileName.endsWith(".sql")) {
			return true;
		}
		return false;
	}
	
	public boolean isUpgradeFileNULL() {
		if (upgradeFileName == null) {
			return true;
		}
		return false;
	}

	public String getUpgradeFile() {
		return upgradeFileName;
	}
}
