package com.dorratra.apm.catalyst.common;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Date;

import org.w3c.dom.Element;

/**
 * This class represents alert as USM usm-core:Alert object.
 */
public class Alert extends DataEntity implements Externalizable {
	/**
	 * This is an enumeration of possible alert severities.
	 *
	 */
	public enum AlertSeverity {
		NORMAL("Normal"),
		INFORMATIONAL("Informational"),
		UNKNOWN("Unknown"),
		MINOR("Minor"),
		MAJOR("Major"),
		CRITICAL("Critical"),
		FATAL("Fatal");

		String fAlertSeverity;

		AlertSeverity(String severity) {
			fAlertSeverity = severity;
		}

		/**
		 * @return severity string.
		 */
		public String getSeverity() {
			return fAlertSeverity;
		}

		/**
		 * Gets severity enum by string.
		 *
		 * @param severity alert severity value.
		 * @return severity enum.
		 */
		public static AlertSeverity getSeverity(String severity) {
			// Matching ignores case, so "critical" and "CRITICAL" both map to CRITICAL.
			for (AlertSeverity alertSeverity : AlertSeverity.values()) {
				if (alertSeverity.getSeverity().equalsIgnoreCase(severity)) {
					return alertSeverity;
				}
			}

			// Callers get null, not an exception, for a null or unrecognised severity string.
			return null;
		}
	}

	/**
	 * This is an enumeration of possible alert types.
	 *
	 */
	public enum AlertType {
		/**
		 * Several types share the "Risk-" prefix, but getType compares whole strings, so "Risk"
		 * maps only to RISK.
		 */
		RISK("Risk"),
		CAPACITY("Risk-Capacity"),
		CHANGE("Risk-Change"),
		FAULT("Risk-Fault"),
		SECURITY("Risk-Security"),
		PERFORMANCE("Risk-Performance"),
		ROOTCAUSE("Risk-RootCause"),
		QUALITY("Quality"),
		COMPLIANCE("Compliance"),
		COST("Cost");

		String fAlertType;

		AlertType(String type) {
			fAlertType = type;
		}

		/**
		 * @return string that represents the alert type.
		 */
		public String getAlertType() {
			return fAlertType;
		}

		/**
		 * Find type of the alert.
		 *
		 * @param type alert type string.
		 * @return alert type.
		 */
		public static AlertType getType(String type) {
			for (AlertType alertType : AlertType.values()) {
				if (alertType.getAlertType().equalsIgnoreCase(type)) {
					return alertType;
				}
			}

			// Null is returned for a null or unrecognised type string.
			return null;
		}
	}

	/**
	 * Public no-argument constructor required by Externalizable for readExternal to rebuild the
	 * object.
	 */
	public Alert() {
	}

	/**
	 * usm-core:Severity element
	 */
	private String fSeverity;
	/**
	 * usm-core:AlertType element
	 */
	private String fType;
	/**
	 * usm-core:Summary element
	 */
	private String fSummary;
	/**
	 * usm-core:Message element
	 */
	private String fMessage;
	/**
	 * usm-core:OccurrenceTimestamp element
	 */
	private Date fOccurrenceTime;
	/**
	 * usm-core:AlertedMdrProduct element
	 */
	private String fAlertedMdrProduct;
	/**
	 * usm-core:AlertedMdrProdInstance element
	 */
	private String fAlertedMdrProdInstance;
	/**
	 * usm-core:AlertedMdrElementID element
	 */
	private String fAlertedMdrElementId;
	/**
	 * usm-core:IsCleared element
	 */
	private boolean fCleared;
	/**
	 * Host on which this alert is produced.
	 */
	private ComputerSystem fHost;

	/*
	 * (non-Javadoc)
	 *
	 * @see com.dorratra.apm.catalyst.common.DataEntity#setFromXML(org.w3c.dom.Element)
	 */
	@Override
	public void setFromXML(Element e) {
		// Base fields are read first; the alert fields after it are independent of each other, so
		// their order does not matter.
		super.setFromXML(e);
		setAlertedMdrProductFromXML(e);
		setAlertedMdrProdInstanceFromXML(e);
		setAlertedMdrElementIdFromXML(e);
		setSeverityFromXML(e);
		setTypeFromXML(e);
		setSummaryFromXML(e);
		setMessageFromXML(e);
		setClearedFromXML(e);
		setOccurrenceTimeFromXML(e);
	}

	/**
	 * @return usm alerted mdr product.
	 */
	public String getAlertedMdrProduct() {
		return fAlertedMdrProduct;
	}

	/**
	 * @param alertedMdrProduct alerted mdr product.
	 */
	public void setAlertedMdrProduct(String alertedMdrProduct) {
		fAlertedMdrProduct = alertedMdrProduct;
	}

	/**
	 * Sets usm MDR product to which this alert belongs
	 *
	 * @param e XML element from which to get product.
	 */
	public void setAlertedMdrProductFromXML(Element e) {
		setAlertedMdrProduct(getValueByName(e, "usm-core:AlertedMdrProduct"));
	}

	/**
	 * @return usm alerted mdr product instance.
	 */
	public String getAlertedMdrProdInstance() {
		return fAlertedMdrProdInstance;
	}

	/**
	 * @param alertedMdrProdInstance usm alerted mdr product instance.
	 */
	public void setAlertedMdrProdInstance(String alertedMdrProdInstance) {
		fAlertedMdrProdInstance = alertedMdrProdInstance;
	}

	/**
	 * Sets usm MDR product instance for which this alert is raised.
	 *
	 * @param e XML element from which to get product instance.
	 */
	public void setAlertedMdrProdInstanceFromXML(Element e) {
		setAlertedMdrProdInstance(getValueByName(e, "usm-core:AlertedMdrProdInstance"));
	}

	/**
	 * @return usm alerted mdr element id.
	 */
	public String getAlertedMdrElementId() {
		return fAlertedMdrElementId;
	}

	/**
	 * @param alertedMdrElementId usm alerted mdr element id.
	 */
	public void setAlertedMdrElementId(String alertedMdrElementId) {
		fAlertedMdrElementId = alertedMdrElementId;
	}

	/**
	 * Sets usm MDR element id for which this alert is raised.
	 *
	 * @param e XML element from which to get mdr element id.
	 */
	public void setAlertedMdrElementIdFromXML(Element e) {
		setAlertedMdrElementId(getValueByName(e, "usm-core:AlertedMdrElementID"));
	}

	/**
	 * @return alert severity.
	 */
	public String getSeverity() {
		return fSeverity;
	}

	/**
	 * @param severity alert severity.
	 */
	public void setSeverity(String severity) {
		fSeverity = severity;
	}

	/**
	 * Sets alert severity for this alert.
	 *
	 * @param e XML element from which to get severity.
	 */
	public void setSeverityFromXML(Element e) {
		setSeverity(getValueByName(e, "usm-core:Severity"));
	}

	/**
	 * @return alert type.
	 */
	public String getType() {
		return fType;
	}

	/**
	 * @param type alert type.
	 */
	public void setType(String type) {
		fType = type;
	}

	/**
	 * Sets alert type for this alert.
	 *
	 * @param e XML element from which to get alert type.
	 */
	public void setTypeFromXML(Element e) {
		setType(getValueByName(e, "usm-core:AlertType"));
	}

	/**
	 * @return alert summary.
	 */
	public String getSummary() {
		return fSummary;
	}

	/**
	 * @param summary alert summary.
	 */
	public void setSummary(String summary) {
		fSummary = summary;
	}

	/**
	 * Sets alert summary for this alert.
	 *
	 * @param e XML element from which to get summary.
	 */
	public void setSummaryFromXML(Element e) {
		setSummary(getValueByName(e, "usm-core:Summary"));
	}

	/**
	 * @return alert message.
	 */
	public String getMessage() {
		return fMessage;
	}

	/**
	 * @param message alert message.
	 */
	public void setMessage(String message) {
		fMessage = message;
	}

	/**
	 * Sets alert message for this alert.
	 *
	 * @param e XML element from which to get alert message.
	 */
	public void setMessageFromXML(Element e) {
		setMessage(getValueByName(e, "usm-core:Message"));
	}

	/**
	 * Returns alert message if it is not empty, otherwise returns the summary.
	 *
	 * @return alert message or summary.
	 */
	public String getDescription() {
		String description = getMessage();
		// An empty message counts as absent, so the summary is used; the result can still be null
		// when both are unset.
		if ((description == null) || (description.length() == 0)) {
			description = getSummary();
		}
		return description;
	}

	/**
	 * @return alert occurrence time.
	 */
	public Date getOccurrenceTime() {
		return fOccurrenceTime;
	}

	/**
	 * Sets time this alert occurred.
	 *
	 * @param time occurrence time.
	 */
	public void setOccurrenceTime(Date time) {
		fOccurrenceTime = time;
	}

	/**
	 * Sets time this alert occurred.
	 *
	 * @param e XML element from which to get alert occurrence time.
	 */
	public void setOccurrenceTimeFromXML(Element e) {
		setOccurrenceTime(getDateValueByName(e, "usm-core:OccurrenceTimestamp"));
	}

	/**
	 * @return host computer system on which this alert occurred.
	 */
	public ComputerSystem getHost() {
		return fHost;
	}

	/**
	 * @param host computer system on which this alert occurred.
	 */
	public void setHost(ComputerSystem host) {
		fHost = host;
	}

	/**
	 * @return whether this alert is cleared or not.
	 */
	public boolean isCleared() {
		return fCleared;
	}

	/**
	 * @param timeInterval age in milliseconds after which the alert expires; 0 means never.
	 * @return whether this alert has been expired or not.
	 */
	public boolean isExpired(long timeInterval) {
		// Zero disables expiry, so such alerts never expire whatever their age.
		if (timeInterval == 0) {
			return false;
		}
		// An alert without an occurrence time is never treated as expired.
		if (fOccurrenceTime == null) {
			return false;
		}
		// Strictly greater than: with an interval of 60000, an alert exactly 60000 ms old has not
		// yet expired.
		if ((System.currentTimeMillis() - fOccurrenceTime.getTime()) > timeInterval) {
			return true;
		}
		return false;
	}

	/**
	 * @param cleared flag to set for this alert.
	 */
	public void setCleared(boolean cleared) {
		fCleared = cleared;
	}

	/**
	 * Sets the alert cleared.
	 *
	 * @param e XML element from which to get alert cleared property
	 */
	public void setClearedFromXML(Element e) {
		setCleared(getBooleanValueByName(e, "usm-core:IsCleared"));
	}

	/**
	 * @return string representing usm alert instance.
	 */
	@Override
	public String toString() {
		// Name and value strings alternate in the array passed to makeEntityName.
		return makeEntityName("Alert", new String[] { "Id", getMdrElementId(), "Summary", fSummary, "URL", getUrlParams(),
				"Time", fOccurrenceTime != null ? fOccurrenceTime.toString() : "n/a", "Cleared:",
				String.valueOf(fCleared), "For Host:", getHost() != null ? getHost().getDnsName() : "n/a" });
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.dorratra.apm.catalyst.common.DataEntity#toStringDetailed()
	 */
	@Override
	public String toStringDetailed() {
		String parentFields = super.toStringDetailed();
		// The first argument is null because these fields are appended to the parent's detail text
		// rather than forming their own entity name.
		String fields = makeEntityName(null,
				new String[] { "Severity", fSeverity, "Type", fType, "Summary", fSummary, "Message", fMessage,
						"Alerted Mdr Product", fAlertedMdrProduct, "Alerted Mdr Product Instance", fAlertedMdrProdInstance,
						"Alerted Element ID", fAlertedMdrElementId, "URL", getUrlParams(), "Occurrence Time",
						fOccurrenceTime != null ? fOccurrenceTime.toString() : "n/a", "Is Cleared", String.valueOf(fCleared) });

		return parentFields + fields;
	}

	/**
	 * Builds the alert details URL from the product, product instance, URL parameters, host and element ids, and
	 * stores it as the URL parameters of this alert.
	 */
	public void setAlertDetailsLink() {
		// The host's URL parameters are passed as null when no host is set.
		String urlStr = ProductUrlParser.processURL(getMdrProduct(), getMdrProdInstance(), getUrlParams(),
				getHost() != null ? getHost().getUrlParams() : null, getMdrElementId(), getAlertedMdrElementId());
		// Overwrites the URL parameters that were just read, so calling this twice feeds the built
		// URL back into processURL.
		setUrlParams(urlStr);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.io.Externalizable#writeExternal(java.io.ObjectOutput)
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// The parent's fields come first; readExternal must read in exactly this order and with
		// the same types.
		super.writeExternal(out);

		out.writeObject(fSeverity);
		out.writeObject(fType);
		out.writeObject(fSummary);
		out.writeObject(fMessage);
		out.writeObject(fAlertedMdrProduct);
		out.writeObject(fAlertedMdrProdInstance);
		out.writeObject(fAlertedMdrElementId);
		out.writeObject(fOccurrenceTime);
		out.writeObject(fHost);
		// The boolean is written last with writeBoolean, so it must be read with readBoolean, not
		// readObject.
		out.writeBoolean(fCleared);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.io.Externalizable#readExternal(java.io.ObjectInput)
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Reads mirror writeExternal field for field; adding a field means changing both methods
		// together.
		super.readExternal(in);

		fSeverity = (String) in.readObject();
		fType = (String) in.readObject();
		fSummary = (String) in.readObject();
		fMessage = (String) in.readObject();
		fAlertedMdrProduct = (String) in.readObject();
		fAlertedMdrProdInstance = (String) in.readObject();
		fAlertedMdrElementId = (String) in.readObject();
		fOccurrenceTime = (Date) in.readObject();
		fHost = (ComputerSystem) in.readObject();

		fCleared = in.readBoolean();
	}

	@Override
	public String getEntityType() {
		return "usm-core:Alert";
	}
}
