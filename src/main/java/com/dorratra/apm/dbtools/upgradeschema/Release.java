/*
 * Holds a named release and the upgrade tuples added to it, in order.
 */
package com.dorratra.apm.dbtools.upgradeschema;

import java.util.ArrayList;
import java.util.List;

public class Release {

	private String releaseName;

	private List<UpgradeTuple> upgradeTuples;

	public Release(String releaseName) {
		this.releaseName = releaseName;
	}

	public void addUpgradeTuple(UpgradeTuple upgradeTuple) {
		// The list is created on the first add, so getUpgradeTuples returns null, not an empty
		// list, when nothing has been added.
		if (upgradeTuples == null) {
			upgradeTuples = new ArrayList<UpgradeTuple>();
		}
		upgradeTuples.add(upgradeTuple);
	}

	public List<UpgradeTuple> getUpgradeTuples() {
		return upgradeTuples;
	}

	public String getReleaseName() {
		return releaseName;
	}

}
