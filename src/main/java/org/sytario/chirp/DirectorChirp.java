/*
 * Wraps a native object behind a long handle and forwards each call to chirp_genJNI, passing both
 * the handle and this instance. The owned flag decides whether release deletes the native object
 * or only drops the handle.
 */
package org.sytario.chirp;

public class DirectorChirp {
  // Handle of the native object
  private transient long nativePtr;
  // Whether this instance must delete the native object
  protected transient boolean owned;

  protected DirectorChirp(long nativePtr, boolean owned) {
    this.owned = owned;
    this.nativePtr = nativePtr;
  }

  /**
   * Creates a new native object and takes ownership of it, so release will delete it.
   */
  public DirectorChirp() {
    this(chirp_genJNI.new_DirectorChirp(), true);
  }

  public String get_pcm_base64_data(String msg) {
    return chirp_genJNI.DirectorChirp_get_pcm_base64_data(this.nativePtr, this, msg);
  }

  /**
   * Clearing owned before the delete call, and zeroing the handle afterwards, means a second call
   * does nothing. A non-owned handle is zeroed without being deleted.
   */
  public synchronized void release() {
    if (this.nativePtr != 0) {
      if (this.owned) {
        this.owned = false;
        chirp_genJNI.delete_DirectorChirp(this.nativePtr);
      }
      this.nativePtr = 0;
    }
  }

  public void init_system(String config, int log_level) {
    chirp_genJNI.DirectorChirp_init_system__SWIG_0(this.nativePtr, this, config, log_level);
  }

  @Override
  protected void finalize() {
    // Lets garbage collection free an owned native object that was never released explicitly.
    release();
  }

}
