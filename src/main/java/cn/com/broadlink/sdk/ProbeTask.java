/*
 * Runs one scheduled round of LAN discovery. run builds a JSON request from the controller's scan
 * settings, white list, black list and pids, and passes it to controller.client.deviceProbe. It
 * then merges each reported device into controller.devices. New devices are paired, offered to the
 * optional deviceFilter and stored. Known devices get their fields refreshed, move to state 1 and
 * may be paired again. A JSONException ends the round after it is logged.
 */
package cn.com.broadlink.sdk;

import android.text.TextUtils;

import cn.com.broadlink.sdk.result.controller.BLPairResult;

import java.util.HashMap;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ProbeTask extends TimerTask {
	final Controller controller;
	
	ProbeTask(Controller controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		JSONObject param = new JSONObject();
		try {
			param.put("scantime", controller.scanTime);
			param.put("scaninterval", controller.scanInterval);
			JSONArray white = new JSONArray();
			
			// The map is copied under its lock so the loop below does not iterate while other
			// threads change controller.devices.
			HashMap<String, BLProbeDevice> deviceCopy = new HashMap<String, BLProbeDevice>(controller.devices.size());
			synchronized (controller.devices) {
				deviceCopy.putAll(controller.devices);
			}
			for (String did : deviceCopy.keySet()) {
				BLProbeDevice device = deviceCopy.get(did);
				String d = device.getDid();
				String p = device.getpDid();
				// Only devices that have a did and an empty pDid are added to the white list.
				if (!TextUtils.isEmpty(d) && TextUtils.isEmpty(p)) {
					white.put(d);
				}
			}
			JSONArray black;
			synchronized (controller.blackList) {
				black = new JSONArray(controller.blackList);
			}
			JSONArray pids;
			synchronized (controller.pids) {
				pids = new JSONArray(controller.pids);
			}
			param.put("white", white);
			param.put("black", black);
			param.put("pids", pids);
			String paramJson = param.toString();
			SdkUtils.logDebug("Controller probe param: " + paramJson);
			String resultJson = controller.client.deviceProbe(paramJson);
			SdkUtils.logDebug("Controller probe result: " + resultJson);
			JSONObject result = new JSONObject(resultJson);
			int status = result.optInt("status");
			// Any nonzero status leaves the device map untouched.
			if (status == 0) {
				JSONArray list = result.optJSONArray("list");
				for (int i = 0; i < list.length(); i++) {
					JSONObject object = list.optJSONObject(i);
					BLProbeDevice probeDevice = new BLProbeDevice();
					probeDevice.setDid(object.optString("did", null));
					probeDevice.setMac(object.optString("mac", null));
					probeDevice.setPid(object.optString("pid", null));
					probeDevice.setName(object.optString("name", null));
					probeDevice.setType(object.optInt("type"));
					probeDevice.setLock(object.optBoolean("lock"));
					probeDevice.setNewconfig(object.optBoolean("newconfig"));
					probeDevice.setPassword(object.optInt("password"));
					probeDevice.setLanaddr(object.optString("lanaddr", null));
					probeDevice.setState(1);
					probeDevice.lastSeenTime = System.currentTimeMillis();
					JSONObject extend = object.optJSONObject("extend");
					if (extend == null) {
						extend = new JSONObject();
					}
					// Each reported device gets protocol 1 in its extend JSON, replacing any value
					// the probe returned; both the string form and the parsed object are kept.
					extend.put("protocol", 1);
					probeDevice.setExtend(extend.toString());
					probeDevice.extendJson = extend;
					// This first lookup is done without the lock; a new device is stored only
					// after a successful pair call.
					BLProbeDevice foundDevice = controller.devices.get(probeDevice.getDid());
					if (foundDevice == null) {
						BLPairResult pairResult = controller.pair(probeDevice, null);
						if (pairResult.succeed()) {
							probeDevice.setId(pairResult.getId());
							probeDevice.setKey(pairResult.getKey());
							boolean add = true;
							if (controller.deviceFilter != null) {
								// The filter receives a copy, so its changes do not reach the
								// stored device.
								BLProbeDevice filterCopy = probeDevice.copy();
								add = controller.deviceFilter.shouldAdd(filterCopy);
							}
							if (add) {
								synchronized (controller.devices) {
									// Looked up again under the lock because another thread may
									// have stored the same did since the unlocked check; the entry
									// already stored is kept.
									foundDevice = controller.devices.get(probeDevice.getDid());
									if (foundDevice == null) {
										controller.devices.put(probeDevice.getDid(), probeDevice);
									}
								}
							}
							// Called with true after every successful pairing of a new device,
							// whether or not the filter allowed it to be added.
							if (controller.deviceFilter != null) {
								controller.deviceFilter.onDeviceUpdate(probeDevice.copy(), true);
							}
						}
					} else {
						// changed tracks only name, type, lock, id and key; lanaddr and extend are
						// updated without triggering onDeviceUpdate.
						boolean changed = false;
						if (!TextUtils.equals(probeDevice.getName(), foundDevice.getName())) {
							foundDevice.setName(probeDevice.getName());
							changed = true;
						}
						if (probeDevice.getType() != foundDevice.getType()) {
							foundDevice.setType(probeDevice.getType());
							changed = true;
						}
						if (probeDevice.isLock() != foundDevice.isLock()) {
							foundDevice.setLock(probeDevice.isLock());
							changed = true;
						}
						if (!TextUtils.equals(probeDevice.getLanaddr(), foundDevice.getLanaddr())) {
							foundDevice.setLanaddr(probeDevice.getLanaddr());
						}
						if (!probeDevice.getExtend().equals(foundDevice.getExtend())) {
							foundDevice.setExtend(probeDevice.getExtend());
						}
						probeDevice.setState(1);
						foundDevice.lastSeenTime = probeDevice.lastSeenTime;
						// A device seen by the probe moves to state 1, and the listener is told
						// only on that transition; DeviceStateHandler then leaves it in state 1.
						if (foundDevice.getState() != 1) {
							foundDevice.setState(1);
							if (controller.stateListener != null) {
								controller.stateListener.onChanged(foundDevice.getDid(), 1);
							}
						}
						// A device reporting newconfig is paired again, and a different id or key
						// replaces the stored one.
						if (probeDevice.isNewconfig()) {
							BLPairResult pairResult = controller.pair(probeDevice, null);
							if (pairResult.succeed()) {
								if (pairResult.getId() != foundDevice.getId()) {
									foundDevice.setId(pairResult.getId());
									changed = true;
								}
								if (!pairResult.getKey().equals(foundDevice.getKey())) {
									foundDevice.setKey(pairResult.getKey());
									changed = true;
								}
							}
						}
						if (changed && controller.deviceFilter != null) {
							controller.deviceFilter.onDeviceUpdate(foundDevice.copy(), false);
						}
					}
				}
			}
			
		} catch (JSONException e) {
			SdkUtils.logException(e);
		}
	}
	
}
