/*
 * Builds threads named after one pool. The counter is atomic, so calls from several threads at
 * once never reuse a number.
 */
package com.ixbelor.tess.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class SimpleThreadFactory implements ThreadFactory 
{
  private final String poolName;
  private final AtomicInteger threadId;
  
  public SimpleThreadFactory( String _poolName )
  {
    poolName = _poolName;
    threadId = new AtomicInteger( 0 );
  }
  
  public Thread newThread( Runnable run )
  {
    // The counter is incremented before use, so a pool named jobs names its threads jobs.Thread1,
    // jobs.Thread2 and so on.
    return new Thread( run, poolName + ".Thread" + threadId.incrementAndGet( ) );
  }
  
  public String getName( )
  {
    return poolName;
  }
  
}
