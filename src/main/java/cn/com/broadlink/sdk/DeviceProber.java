/*
 * Checks in the background whether devices are online and passes each answer to a StateListener.
 * probeDevices queues one task per device on a pool of ten threads and skips any did already in
 * pendingDids, so no device is queried twice at the same time. Each task removes its did when it
 * finishes, so a later call can probe that device again.
 */
package cn.com.broadlink.sdk;

import cn.com.broadlink.sdk.result.BLControllerDNAControlResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

final class DeviceProber {
	
	public interface StateListener {
		public void onStateChanged(String did, int state);
	}
	
	private ExecutorService executor; 
	HashSet<String> pendingDids;
	Controller controller;
	StateListener listener;
	
	public DeviceProber(Controller controller, StateListener listener) {
		this.controller = controller;
		this.listener = listener;
		executor = Executors.newFixedThreadPool(10);
		pendingDids = new HashSet<String>();
	}
	
	public final void probeDevices(ArrayList<BLProbeDevice> devices) {
		synchronized (pendingDids) {
			for (BLProbeDevice device : devices){
				if (!pendingDids.contains(device.getDid())){
					pendingDids.add(device.getDid());
					executor.execute(new StateQueryTask(device));
				}	
			}
		}
	}

	private final class StateQueryTask implements Runnable {
		private BLProbeDevice device;
		
		public StateQueryTask(BLProbeDevice device) {
			this.device = device;
		}

		@Override
		public final void run() {
			SdkUtils.logDebug("Controller queryState start");
			BLControllerDNAControlResult result = controller.dnaControl(device.getDid(), null, null, "dev_online", null);
			SdkUtils.logDebug("Controller queryState end");
			// Only a successful call with a data object is reported: online true gives state 2,
			// and anything else, including a missing key, gives 3. A nonzero status reports
			// nothing.
			if (result.getStatus() == 0) {
				JSONObject json = result.getData();
				if (json != null) {
					int state = json.optBoolean("online") ? 2 : 3;
					listener.onStateChanged(device.getDid(), state);
				}
			}
			synchronized (pendingDids) {
				pendingDids.remove(device.getDid());
			}
		}
	}
}
