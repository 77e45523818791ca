/*
 * Loads Twitter screen names into a PostgreSQL table on a worker thread that main pauses and
 * resumes on a fixed 15-minute cycle. The worker recreates the table, reads names from a file, and
 * for each of at most four non-blank names asks twitterName for handles, inserting one name and
 * handle row per non-blank handle. Pausing uses a volatile flag and a monitor: pauseThread only
 * sets the flag, the worker blocks in checkForPaused before each line, and resumeThread clears the
 * flag and wakes it. The worker sets finished on success or on error, which ends main's loop.
 */
package quavotia;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;

import quavotia.engine.util.db.Database;
import quavotia.engine.util.db.Schema;

class TimingThread extends Thread 
{
  private final Object PAUSE_MONITOR = new Object();
  private volatile boolean pauseThreadFlag = false; // concurrency management
  public volatile boolean finished = false;

  public TimingThread() 
  {

  }
  
  @SuppressWarnings("resource")
	public void run()
	{
		String machine = "jdbc:postgresql://127.0.0.1:5432/postgres";
		String userid = "postgres";
		String passwd = "<password>";
		
		int dbType = 2;
		try{
			Database m_database = new Database(machine, userid, passwd, dbType);

			m_database.connect();
			Schema schema = new Schema();
			schema.addColumn("person_name", Types.VARCHAR);
			schema.addColumn("twitter_screen_name", Types.VARCHAR);
			m_database.createTable("twitter_screen_names_1", schema, true);
			
			String wd = System.getProperty("user.dir");
			BufferedReader in = new BufferedReader(new FileReader(wd + "/Twitter/gt_names.txt"));
			String line = "";
			int count = 0;
			long uId = 2338788337L;
			twitterName t = new twitterName(line, uId);
			// readLine runs before count < 4 is tested, so once four names are done one more line
			// is read and dropped.
			while((line=in.readLine())!= null && count < 4)
			{
				// A pause takes effect only between lines, so a lookup already running finishes
				// before the worker blocks.
				checkForPaused();
				
				if(line.matches("[\\s]*")){
					continue;
				}
				line = line.trim();
				count++;
				t.setName(line);
				ArrayList<String> names = t.outputHandles();
				for(int i = 0; i<names.size(); i++){
					String name = names.get(i);
					if(name.matches("[\\s]*"))
						continue;
					ArrayList<String> values = new ArrayList<String>();
					values.add(line);
					values.add(name);
					m_database.insert("twitter_screen_names_1", values);
				}
			}
			in.close();
			m_database.closeConnection();
			finished = true;
		}catch(SQLException | IOException e){
			// An error also ends the worker, so main stops pausing it.
			e.printStackTrace();
			finished = true;
		}

		
	}

  private void checkForPaused() 
  {
    synchronized (PAUSE_MONITOR)
    {
      // Waiting in a loop sends the worker back to wait if it wakes while the flag is still set;
      // exceptions, interrupts included, are swallowed.
      while (pauseThreadFlag) 
      {
        try
        {
          PAUSE_MONITOR.wait(); // pause thread
        } catch (Exception e) 
        {}
      }
    }
  }

  public void pauseThread() throws InterruptedException 
  {
    pauseThreadFlag = true; // set the flag
  }

  public void resumeThread() 
  {
    synchronized (PAUSE_MONITOR) 
    {
      pauseThreadFlag = false;
      // notify wakes one waiter, which is enough because only run calls checkForPaused.
      PAUSE_MONITOR.notify();
    }

  }
  public static void main(String[] argv) throws InterruptedException{

	TimingThread thread = new TimingThread();
	thread.start();
    // The worker first runs 15 minutes unpaused; finished is then read once per cycle, so main can
    // pause and sleep one more cycle after the worker ends.
    Thread.sleep(900000);
    int count = 0;
    while(thread.finished == false){
    	thread.pauseThread();
    	System.out.println("sleep: "+count);
    	Thread.sleep(900000);
    	thread.resumeThread();
    	System.out.println("wake up: "+count);
    	count++;
    }
  }

}
