/*
 * Runs controller.scan() on its own thread once started; the thread ends when scan returns.
 */
package cn.com.broadlink.sdk;

final class ScanThread extends Thread {
	final Controller controller;
	
	ScanThread(Controller controller) {
		this.controller = controller;
	}
	
	@Override
	public final void run() {
		super.run();
		controller.scan();
	}
	
}
