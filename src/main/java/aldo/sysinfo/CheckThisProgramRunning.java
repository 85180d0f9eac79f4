/*
 * Keeps a second copy of the program from running by binding a given port: if it is taken, check
 * prints a message and exits with status 1, otherwise a non-daemon thread keeps accepting
 * connections on it.
 */
package aldo.sysinfo;

import java.io.IOException;
import java.net.BindException;
import java.net.ServerSocket;

public class CheckThisProgramRunning extends Thread {
	private ServerSocket programOpenedSocket;
	
	public CheckThisProgramRunning(ServerSocket socket){
		super();
		programOpenedSocket=socket;
	}
	public void run(){
		try {
			while(true){
				programOpenedSocket.accept();
			}
		} catch (Exception ex){
			ex.printStackTrace();
		}
	}
	
	public static void check(int programRunningPort) throws IOException{
		try {
			ServerSocket socket=new ServerSocket(programRunningPort);
			CheckThisProgramRunning t=new CheckThisProgramRunning(socket);
			t.start();
		} catch (BindException be){
			System.out.println("Server already running!");
			System.exit(1);
		}
	}
}
