/*
 * Applies online and offline reports from DeviceProber to the controller's device map, and
 * forwards real state changes to the controller's stateListener.
 */
package cn.com.broadlink.sdk;

final class DeviceStateHandler implements DeviceProber.StateListener {
	final Controller controller;
	
	DeviceStateHandler(Controller controller) {
		this.controller = controller;
	}

	// 2: online, 3: offline; devices in state 1 (found by LAN probe) are left as they are
	@Override
	public final void onStateChanged(String did, int state) {
		// Unknown dids are ignored. lastSeenTime is refreshed on every report, but the listener
		// fires only on a change: a device in 3 that is reported as 2 is set to 2 and notified
		// once, and a second report of 2 only updates the time.
		if (state == 2) {
			BLProbeDevice device = controller.devices.get(did);
			if (device != null && device.getState() != 1) {
				device.lastSeenTime = System.currentTimeMillis();
				if (device.getState() != 2) {
					device.setState(2);
					if (controller.stateListener != null) {
						controller.stateListener.onChanged(did, state);
					}
				}
			}
		} else if (state == 3) {
			BLProbeDevice device = controller.devices.get(did);
			if (device != null && device.getState() != 1) {
				device.lastSeenTime = System.currentTimeMillis();
				if (device.getState() != 3) {
					device.setState(3);
					if (controller.stateListener != null) {
						controller.stateListener.onChanged(did, state);
					}
				}
			}
		}	
	}
	
}
