/*
 * Drains the connection's send queue on a loop thread, waiting on the queue as its monitor until
 * data arrives. Each byte array is then prefixed with a length header and written to the
 * connection's output stream in one write. Progress and errors are reported through the
 * connection's setPriority and setTimeout codes, and sent payload lengths are added to retryCount.
 * Since the thread sleeps in wait, only a notify on sendQueue or an interrupt wakes it.
 */
package unnamed;

import java.io.IOException;

/**
 * send daemon thread
 */
class SendThread extends LoopThread {
    final SocketConnection connection;
    
    SendThread(SocketConnection connection) {
        this.connection = connection;
    }
    
    @Override
    public void run() {
        setRunning(true);
        // 4: send engine started
        connection.setPriority(4);
        
        try{
        
            while(!isStopped()) {
                // wait to send
                synchronized(connection.sendQueue) {
                    while(( connection.sendQueue != null) && connection.sendQueue.isEmpty()) {
                        try {
                            connection.sendQueue.wait();
                        }catch( InterruptedException ie) {
                            // An interrupt while not stopped just resumes waiting; when stopped,
                            // the break leaves the wait so the outer loop can exit.
                            if( isStopped())break;
                        }//try
                    }
                }//synchronized
                if ( connection.sendQueue != null && !connection.sendQueue.isEmpty()) {                
                 byte[] data = (byte[])connection.sendQueue.poll();
                 if(data != null) {
                     // For a 10-byte payload and an n-byte header, the combined buffer is n+10
                     // bytes, with the payload starting at offset n.
                     byte[] header = SocketConnection.buildHeader(data.length);
                                byte[] dataToSend = new byte[header.length + data.length];           
                                System.arraycopy(header, 0, dataToSend, 0, header.length);
                                System.arraycopy(data, 0, dataToSend, header.length, data.length);
                    connection.outputStream.write(dataToSend, 0,dataToSend.length);
                    connection.outputStream.flush();
                    //notice channel sent
                     connection.retryCount += data.length;
                    // 11: send progress
                    connection.setTimeout(11);
                 } 
                } 
            }//while
        } catch( IOException ex) {
            Logger.logVerbose("Socket", "Send thread IOException happend");
            ex.printStackTrace();
            // 9: send error
            connection.setTimeout(9);
        }
        catch( Exception ex) {
            Logger.logVerbose("Socket", "Send thread Exception happend");
            ex.printStackTrace();
            connection.setTimeout(9);
        } finally {
            // Anything still queued is discarded when the thread ends, whether normally or after
            // an error.
            if (connection.sendQueue != null) {
                connection.sendQueue.clear();
            }
            setRunning(false);
        }        
   }//run
 }
