/*
 * Holds a name with a long time value; both fields are package-private, so code in this package
 * can read and write them directly.
 */
package cn.com.broadlink.sdk;

public final class NamedTimestamp {
	String name;
	long time;
	
	@SuppressWarnings("unused")
	private String getName() {
		return name;
	}
	
	@SuppressWarnings("unused")
	private void setTime(long time) {
		this.time = time;
	}

	@SuppressWarnings("unused")
	private void setName(String name) {
		this.name = name;
	}

	@SuppressWarnings("unused")
	private long getTime() {
		return time;
	}
}
