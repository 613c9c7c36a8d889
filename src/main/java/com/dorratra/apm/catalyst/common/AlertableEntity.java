package com.dorratra.apm.catalyst.common;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * This class represents Alertable entity object.
 *
 */
public class AlertableEntity extends DataEntity {
	/**
	 * Alert link
	 */
	private String fAlertsLink;
	/**
	 * Parts link
	 */
	private String[] fPartsLinks = new String[0];
	/**
	 * Alternate MDRs
	 */
	private String[] fReferenceMdrs;
	/**
	 * Actual usm type, can be usm product or Host
	 */
	private String fType = "";
	/**
	 * List of usm mdr instances associated with this entity (Product)
	 */
	private transient ArrayList<AlertableEntity> fMdrInstances = new ArrayList<AlertableEntity>();
	/**
	 * List of parts (type,instance)
	 */
	private transient AlertableEntity[] fParts;
	/**
	 * Time stamp of last occurred alert in milliseconds
	 */
	private transient long fLastAlertTime;

	/**
	 * Default constructor
	 */
	public AlertableEntity() {
	}

	/**
	 * Constructor
	 *
	 * @param type The actual entity type.
	 */
	public AlertableEntity(String type) {
		fType = type;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.dorratra.apm.catalyst.common.DataEntity#setFromXML(org.w3c.dom.Element)
	 */
	@Override
	public void setFromXML(Element e) {
		super.setFromXML(e);
	}

	/**
	 * Sets the links from xml.
	 *
	 * @param e XML element which contains link.
	 * @param partLinkNames parts link names.
	 * @param alertExcludedMdrs alert excluded mdrs names.
	 */
	@Override
	public void setLinksFromXML(Element e, String[] partLinkNames, List<String> alertExcludedMdrs) {
		setPartsLinkFromXML(e, partLinkNames);
		setAlertsLinkFromXML(e);
		setReferenceMdrsFromXML(e, alertExcludedMdrs);
	}

	/**
	 * @return the alerts link.
	 */
	public String getAlertsLink() {
		return fAlertsLink;
	}

	/**
	 * @param alertsLink the alerts link.
	 */
	public void setAlertsLink(String alertsLink) {
		fAlertsLink = alertsLink;
	}

	/**
	 * Sets all alerts link from XML
	 *
	 * @param e XML element which contains alerts link.
	 */
	public void setAlertsLinkFromXML(Element e) {
		// A null result leaves the current link unchanged, while an empty result clears it to "".
		String[] links = findLinks(e, "AllItemAlerts", false);
		if (links != null) {
			if (links.length == 0) {
				setAlertsLink("");
			}
			else {
				// Only the first match is kept when several links are found.
				setAlertsLink(links[0]);
			}
		}
	}

	/**
	 * @return list of parts links.
	 */
	public String[] getPartsLinks() {
		return fPartsLinks;
	}

	/**
	 * @return last occurrence alert time in milliseconds.
	 */
	public long getLastAlertTime() {
		return fLastAlertTime;
	}

	/**
	 * Sets last occurred alert time.
	 *
	 * @param millis time in milliseconds.
	 */
	public void setLastAlertTime(long millis) {
		this.fLastAlertTime = millis;
	}

	/**
	 * Sets usm mdr parts links
	 *
	 * @param links list of usm mdr parts links
	 */
	public void setPartsLinks(String[] links) {
		this.fPartsLinks = links;
	}

	/**
	 * Sets all parts link from xml.
	 *
	 * @param e XML element which contains parts link.
	 * @param partLinkNames parts link names.
	 */
	public void setPartsLinkFromXML(Element e, String[] partLinkNames) {
		String[] links = findLinks(e, partLinkNames);

		setPartsLinks(links);
	}

	/**
	 * @return array of usm alertable entity instances inside current entity.
	 */
	public AlertableEntity[] getParts() {
		return fParts;
	}

	/**
	 * Sets the usm alertable entity instances inside this entity.
	 *
	 * @param parts list of usm mdr parts
	 */
	public void setParts(AlertableEntity[] parts) {
		this.fParts = parts;
	}

	/**
	 * @return alternate MDRs, if any
	 */
	public String[] getReferenceMdrs() {
		return fReferenceMdrs;
	}

	/**
	 * Sets the list of any alternate MDRs that exist for this alertable object
	 *
	 * @param mdrs List of mdrs from xml.
	 */
	public void setReferenceMdrs(String[] mdrs) {
		this.fReferenceMdrs = mdrs;
	}

	/**
	 * Sets the list of any alternate MDRs that exist for this alertable object
	 *
	 * @param e XML element from which to read alternate MDRs.
	 * @param alertExcludedMdrs MDRs which should be excluded.
	 */
	public void setReferenceMdrsFromXML(Element e, List<String> alertExcludedMdrs) {
		// The reference list is replaced only when at least one alternate link exists; otherwise
		// the previous value is kept.
		String[] links = findLinks(e, "alternate");
		if (links.length > 0) {
			List<String> filteredLinks = new ArrayList<String>();

			for (String link : links) {
				boolean exclude = false;
				for (String excludedPattern : alertExcludedMdrs) {
					// A link is excluded when it contains "mdr=" followed by the pattern anywhere,
					// so a pattern "ab" also excludes "mdr=abc".
					if (link.indexOf("mdr=" + excludedPattern) >= 0) {
						exclude = true;
						break;
					}
				}

				if (!exclude) {
					filteredLinks.add(link);
				}
			}

			// Can store an empty array when every link is excluded.
			setReferenceMdrs(filteredLinks.toArray(new String[0]));
		}
	}

	/**
	 * @return list of usm mdr instances associated with this entity.
	 */
	public ArrayList<AlertableEntity> getMdrInstances() {
		return fMdrInstances;
	}

	/**
	 * @param cs add this instances to the list
	 */
	public void addMdrInstance(AlertableEntity cs) {
		// Duplicates are not checked, so the same instance may be added more than once.
		fMdrInstances.add(cs);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.io.Externalizable#writeExternal(java.io.ObjectOutput)
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// The three link fields and the type are written; the MDR instances, parts and last alert
		// time are not restored by readExternal.
		super.writeExternal(out);

		out.writeObject(fAlertsLink);
		out.writeObject(fPartsLinks);
		out.writeObject(fReferenceMdrs);
		out.writeObject(fType);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.io.Externalizable#readExternal(java.io.ObjectInput)
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		super.readExternal(in);

		fAlertsLink = (String) in.readObject();
		fPartsLinks = (String[]) in.readObject();
		fReferenceMdrs = (String[]) in.readObject();
		fType = (String) in.readObject();
	}

	@Override
	public String getEntityType() {
		return fType;
	}

	/**
	 * @return string representing this entity.
	 */
	@Override
	public String toString() {
		return makeEntityName(fType, new String[] { "Product", getMdrProduct(), "Product Instance", getMdrProdInstance(),
				"ElementId", getMdrElementId() });
	}
}
