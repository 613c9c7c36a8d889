/*
 * An unchecked exception, so callers need not declare or catch it; its constructors pass an
 * optional message and cause to RuntimeException.
 */
package com.ixbelor.common.exceptions;

/**
 * TsRuntimeException - unchecked exception type
 * 
 * @see RuntimeException
 * 
 */
public class TsRuntimeException extends RuntimeException
{
  private static final long serialVersionUID = 1L;

  public TsRuntimeException()
  {
    super();
  }

  public TsRuntimeException(String msg)
  {
    super(msg);
  }

  /**
   * Keeps ex as the cause, so its stack trace stays attached.
   */
  public TsRuntimeException(Exception ex)
  {
    super(ex);
  }

  public TsRuntimeException(String msg, Exception ex)
  {
    super(msg, ex);
  }
}
