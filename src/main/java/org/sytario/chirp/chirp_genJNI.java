/*
 * Declares the static native entry points that DirectorChirp forwards to. The JVM resolves these
 * from a native library at runtime. Every method after the constructor and destructor takes the
 * handle plus the calling DirectorChirp instance. Overloads of one operation share a base name and
 * differ by their __SWIG_n suffix.
 */
package org.sytario.chirp;

public class chirp_genJNI {
  /**
   * Returns the handle that DirectorChirp stores as nativePtr.
   */
  public final static native long new_DirectorChirp();
  /**
   * DirectorChirp calls this only from release, and only when it owns the handle.
   */
  public final static native void delete_DirectorChirp(long nativePtr);
  public final static native String DirectorChirp_get_msg_from_pcm_data_loop__SWIG_0(long nativePtr, DirectorChirp _self, long inputPtr, long inputLen, long loops);
  /**
   * Same call as the __SWIG_0 variant but without the loops argument.
   */
  public final static native String DirectorChirp_get_msg_from_pcm_data_loop__SWIG_1(long nativePtr, DirectorChirp _self, long inputPtr, long inputLen);
  public final static native String DirectorChirp_get_msg_from_pcm_data(long nativePtr, DirectorChirp _self, long inputPtr, long inputLen);
  public final static native String DirectorChirp_get_pcm_base64_data(long nativePtr, DirectorChirp _self, String outputMsg);
  public final static native String DirectorChirp_get_msg_from_base64_pcm_data(long nativePtr, DirectorChirp _self, String base64PcmData);
  public final static native void DirectorChirp_reset_head_detect(long nativePtr, DirectorChirp _self);
  public final static native boolean DirectorChirp_is_decode_finished(long nativePtr, DirectorChirp _self);
  /**
   * DirectorChirp.init_system binds to this variant, which takes a log level. The variants below
   * drop trailing arguments one at a time.
   */
  public final static native void DirectorChirp_init_system__SWIG_0(long nativePtr, DirectorChirp _self, String version, int logLevel);
  public final static native void DirectorChirp_init_system__SWIG_1(long nativePtr, DirectorChirp _self, String version);
  public final static native void DirectorChirp_init_system__SWIG_2(long nativePtr, DirectorChirp _self);
}
