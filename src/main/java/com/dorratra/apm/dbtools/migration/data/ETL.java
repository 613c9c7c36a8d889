/*
 * Copies one table from an extractor to a loader through a bounded blocking queue, using a
 * producer thread that reads rows and a consumer thread that loads them. migrate gets the source
 * ResultSet, publishes its metadata in rsmd to both threads, starts them and joins both. The
 * producer marks the end of input with the volatile extractDone flag. The consumer stops once that
 * flag is set and the queue is empty, then commits. A failure in either thread interrupts the
 * other, and migrate returns true only if both threads set complete.
 */
package com.dorratra.apm.dbtools.migration.data;

import com.dorratra.apm.dbtools.migration.data.extract.AExtract;
import com.dorratra.apm.dbtools.migration.data.load.ALoad;
import com.dorratra.apm.dbtools.migration.util.MigrationLogger;
import com.dorratra.apm.dbtools.migration.util.MigrationProperties;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ETL
{
	class Producer implements Runnable
	{
		protected BlockingQueue<Record> queue;
		protected AExtract extractor;
		protected boolean complete = false;
		protected Convertor convertor = null;
		private ResultSet rs = null;

		Producer(BlockingQueue<Record> theQueue, AExtract extractor,
				Convertor convertor)
		{
			queue = theQueue;
			this.extractor = extractor;
			this.convertor = convertor;
		}
		
		void setResultSet(ResultSet rs) 
		{
			this.rs = rs;
		}

		@Override
		public void run()
		{
			try
			{
				convertor.configureConvertor(rsmd);
				
				if (convertor.hasTransformer()) 
				{
					startExtractWithTransformation();
				}
				else
				{
					startExtract();
				}
			}
			catch(Exception e)
			{
				logger.error(Thread.currentThread().getName() + ": thread",	e);

				// Interrupting the consumer makes its poll throw InterruptedException, so it exits
				// without committing and its complete flag stays false.
				consumerThread.interrupt();
			}
		}
		
		private void startExtract() throws SQLException, InterruptedException
		{
			Record record;

			while(rs.next())
			{
				record = convertor.getNextRow(rs);

				if(record != null)
				{
					// put blocks while the queue holds QUEUE_SIZE records, which caps memory use
					// when loading is slower than extraction.
					queue.put(record);
				}
			}

			// The flag is set only after the last put, so the consumer cannot find it set while
			// rows are still on their way into the queue.
			extractDone = true;

			complete = true;
		}
		
		private void startExtractWithTransformation() throws SQLException, InterruptedException
		{
			Record record;

			while(rs.next())
			{
				record = convertor.getNextRowWithTransformation(rs);

				if(record != null)
				{
					queue.put(record);

					logger.info("Max memory: " + Runtime.getRuntime().maxMemory());
					logger.info("Free memory: " + Runtime.getRuntime().freeMemory());
					logger.info("Total memory: " + Runtime.getRuntime().totalMemory());
				}
			}

			extractDone = true;

			complete = true;
		}
	}

	class Consumer implements Runnable
	{
		protected BlockingQueue<Record> queue;
		protected ALoad loader;
		protected boolean complete = false;

		Consumer(BlockingQueue<Record> theQueue, ALoad loader)
		{
			queue = theQueue;
			this.loader = loader;
		}

		@Override
		public void run()
		{
			Record record;

			try
			{
				// rsmd is assigned in migrate before Thread.start, so this thread sees the value.
				loader.prepareStatement(rsmd);

				while(true)  
				{
					// A timed poll rather than take lets the loop re-check extractDone while the
					// queue stays empty.
					record = queue.poll(10, TimeUnit.MILLISECONDS);

					if(record != null)
					{
						// A batch with a failed insert ends the load of this table as failed.
						if (!loader.loadRecord(record))
						{
							throw new SQLException("Failed to insert records into table " + tableName);
						}

						// Set the record to null to release the memory
						record = null;
					}

					// extractDone is volatile, so the consumer sees the producer's write to it.
					if(extractDone && queue.size() == 0)
					{
						// commit the inserts
						complete = loader.commitBatch();

						// The loop ends only here or through an exception. complete takes
						// commitBatch's result, so a failed commit makes migrate return false.
						break;
					}
				}
			}
			catch(Exception ex)
			{
				logger.error(Thread.currentThread().getName() + ": thread INTERRUPTED", ex);

				// Interrupting the producer wakes it from a blocked put, which would otherwise
				// wait on a full queue that nothing drains any more.
				producerThread.interrupt();
			}
		}
	}

	private MigrationLogger logger = MigrationLogger.getLogger(ETL.class);

	protected volatile boolean extractDone = false;

	private Producer producer = null;
	private Consumer consumer = null;
	private String tableName = null;
	protected ResultSetMetaData rsmd = null;
	private AExtract extractor = null;

	private Thread producerThread = null;
	private Thread consumerThread = null;

	ETL(String tableName, AExtract extractor, ALoad loader, Convertor convertor) 
	{
		// QUEUE_SIZE bounds the queue, and LinkedBlockingQueue throws IllegalArgumentException for
		// a capacity below 1.
		int QUEUE_SIZE = MigrationProperties.getInstance().QUEUE_SIZE;

		// queue shared by producer and consumer
		BlockingQueue<Record> myQueue = new LinkedBlockingQueue<>(QUEUE_SIZE);

		this.tableName = tableName;
		this.extractor = extractor;
		
		// producer extracts the data from source and put it in a queue
		producer = new Producer(myQueue, extractor, convertor);

		// consumer loads the data from queue and process it 
		consumer = new Consumer(myQueue, loader);
	}


	/**
	 * If the extractor returns no ResultSet, no threads start, both complete flags stay false, and
	 * the result is false.
	 */
	boolean migrate() throws SQLException
	{
		// get result from source
		ResultSet rs = extractor.getResultSet();
		
		if (rs != null) 
		{
			rsmd = rs.getMetaData();
			producer.setResultSet(rs);
		
			// create producer and consumer thread			
			producerThread = new Thread(producer, tableName + "_extractor");
			consumerThread = new Thread(consumer, tableName + "_loader");
	
			producerThread.start();
			consumerThread.start();
	
			try
			{
				producerThread.join();
			} 
			catch (InterruptedException e)
			{
			}
	
			try
			{
				consumerThread.join();
			}
			catch (InterruptedException e)
			{
			}
		
		}

		// complete is a plain field; completed joins make each thread's writes visible here.
		if(producer.complete && consumer.complete)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
}
