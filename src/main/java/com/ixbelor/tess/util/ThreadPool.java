/*
 * Extends the standard executor with named threads and a throttled invokeAll. invokeAll wraps each
 * callable so that it hands back a semaphore permit when it ends. The submitting thread takes a
 * permit before each submit, so at most maxParallelTasks wrapped tasks are unfinished at once. It
 * then waits on every future in order and returns them.
 */
package com.ixbelor.tess.util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPool 
  extends ThreadPoolExecutor 
{
  private final String poolName;
  
  static class ConcurrentCallableTask implements Callable<Object> 
  {
    // wrapper class that will allow the callable tasks to run and indicate to the originating Semaphore that they've finished
    
    private final Callable<?> callable;
    private final Semaphore executingTasks;
    
    public ConcurrentCallableTask( Callable<?> callable, Semaphore executingTasks ) 
    {
      this.callable = callable;
      this.executingTasks = executingTasks;
    }
    
    @Override
    public Object call( ) 
      throws Exception 
    {
      Object retval = null;
      
      try 
      {
        retval = this.callable.call( );
      } 
      finally 
      {
        // Releasing in finally frees the slot even when the task throws; without it the submitting
        // loop would wait on acquire indefinitely.
        this.executingTasks.release( );
      }
      
      return retval;
    }
  }
    
	public ThreadPool( String _poolName,  int _poolSize )
	{
		// A size of zero still gets a maximum of one, because the executor rejects a maximum below
		// one. With an unbounded queue, threads past the core size are never started.
		super( _poolSize, ( _poolSize == 0 ) ? 1 : _poolSize, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>( ) );
		super.setThreadFactory( new SimpleThreadFactory( _poolName ) );
		
		this.poolName = _poolName;
	}
	
	public ThreadPool( String _poolName,  int _minPoolSize, int _maxPoolSize, int _keepAlive, int _queueSizeLimit )
	{
      // New threads past the minimum start only once the bounded queue is full; when both are
      // full, the rejection handler receives the task.
      super( _minPoolSize, _maxPoolSize, _keepAlive, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>( _queueSizeLimit ) );
      super.setThreadFactory( new SimpleThreadFactory( _poolName ) );
		
      this.poolName = _poolName;
	}
  
	/**
	 * Submits all tasks, running at most maxParallelTasks of them at once, and
	 * blocks until every task has completed.
	 */
	public List<Future<?>> invokeAll(List<Callable<?>> callableList, int maxParallelTasks )
  {
	  // Capping keeps permits in line with runnable threads: asking for 10 on a pool with a
	  // maximum of 4 gives 4 permits.
	  if ( maxParallelTasks > this.getMaximumPoolSize( ) )
	  {
	    maxParallelTasks = this.getMaximumPoolSize( );
	  }
	  
    final List<Future<?>> futureList = new ArrayList<Future<?>>( callableList.size( ) );
    final Semaphore executingTasks = new Semaphore( maxParallelTasks );        

    for ( int i = 0; i < callableList.size( ); i++ ) 
    {
      try 
      {
        executingTasks.acquire( );
      } 
      catch ( InterruptedException ex ) 
      {
        // the permit is still taken, so the limit holds; the interrupt is kept for the caller
        executingTasks.acquireUninterruptibly( );
        Thread.currentThread( ).interrupt( );
      }
      
      futureList.add( this.submit( new ConcurrentCallableTask( callableList.get( i ), executingTasks ) ) );
    }
    
    for ( int i = 0; ( i < futureList.size( ) ); i++ )
    {
      try
      {
        // Task failures and interrupts are caught here; each future still holds its own outcome
        // for the caller.
        futureList.get( i ).get( ); // block on completion
      } 
      catch ( ExecutionException | InterruptedException e )
      {
      }
    }
    
    return futureList;
  }
	
	public String getPoolName( )
	{
		return this.poolName;
	}
}
