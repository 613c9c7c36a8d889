package com.dorratra.apm.catalyst.common;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * This class is used to pass the information about different problems that happened in Catalyst to the user for proper
 * action.
 */
public class CatalystProblem extends Throwable implements Externalizable {

	/** REST connection problem */
	public static final int REST_CONNECTION_FAILED = 1;
	/** REST connection problem */
	public static final int REST_CONNECTION_TIMEOUT = 2;
	/** REST connection problem */
	public static final int REST_INVALID_URL = 3;
	/** REST connection problem */
	public static final int REST_AUTHENTICATION = 4;
	/** Subscription problem */
	public static final int CATALYST_INACTIVE = 5;
	/** Data problem */
	public static final int INVALID_XML = 6;
	/** Catalyst problem */
	public static final int UNRECOGNIZED_DATABASE = 7;
	/** Subscription problem */
	public static final int SUBSCRIPTION_CLOSED_BY_SERVER = 8;
	/** Host problem */
	public static final int UNKNOWN_HOST = 9;
	/** Alerts problem */
	public static final int DATABASE_ALERTS_DISABLED = 10;
	/** REST problem */
	public static final int REST_INVALID_RESPONSE_TYPE = 11;
	/** Subscription problem */
	public static final int CATALYST_DISCONNECTED = 12;
	/** Subscription problem */
	public static final int CATALYST_RECONNECTED = 13;

	/**
	 * Type of problem. See the list of constants above.
	 */
	private int fProblemId;
	/**
	 * Problem detail description
	 */
	private String fMessage;

	public CatalystProblem() {
	}

	/**
	 * Constructor
	 *
	 * @param problemType problem type/id.
	 * @param message problem description.
	 */
	public CatalystProblem(int problemType, String message) {
		fProblemId = problemType;
		fMessage = message;
	}

	/**
	 * Constructor
	 *
	 * @param problemType problem type/id.
	 * @param exception exception that occurred in catalyst.
	 */
	public CatalystProblem(int problemType, Exception exception) {
		fProblemId = problemType;
		// The message comes from the exception's localized message, which can be null; a null
		// exception throws here.
		fMessage = exception.getLocalizedMessage();
	}

	/**
	 * @return problem Id/type.
	 */
	public int getProblemId() {
		return fProblemId;
	}

	/**
	 * @param id problem Id/type.
	 */
	public void setProblemId(int id) {
		fProblemId = id;
	}

	/**
	 * {@inheritDoc}
	 *
	 * @return description of the problem.
	 */
	@Override
	public String getMessage() {
		// Returns the stored field rather than the Throwable message, so the text survives
		// externalization.
		return fMessage;
	}

	/**
	 * Empty implementation, so no stack trace is printed.
	 */
	@Override
	public void printStackTrace() {
	}

	/**
	 * @param message message describing the problem.
	 */
	public void setMessage(String message) {
		fMessage = message;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.io.Externalizable#writeExternal(java.io.ObjectOutput)
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// Only the id and message are written; the cause and stack trace of the Throwable are not
		// transferred.
		out.writeInt(fProblemId);
		out.writeObject(fMessage);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.io.Externalizable#readExternal(java.io.ObjectInput)
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Must read the int and then the object, in the same order writeExternal wrote them.
		fProblemId = in.readInt();
		fMessage = (String) in.readObject();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Name and value strings alternate in the array passed to makeEntityName.
		return DataEntity.makeEntityName("Catalyst Problem", new String[] { "Problem Id:", String.valueOf(fProblemId),
				"Problem Description", fMessage });
	}
}
