/*
 * A checked exception whose constructors pass an optional message and cause straight to Exception.
 */
package com.ixbelor.common.exceptions;

/**
 * TsException - checked exception type
 * 
 * @see Exception
 * 
 */
public class TsException extends Exception
{
  private static final long serialVersionUID = 1L;

  public TsException()
  {
    super();
  }

  public TsException(String msg)
  {
    super(msg);
  }

  /**
   * The message becomes the cause's toString, or null when ex is null.
   */
  public TsException(Exception ex)
  {
    super(ex);
  }

  public TsException(String msg, Exception ex)
  {
    super(msg, ex);
  }
}
