// Stand-in for iFlytek MSC: speech error; the real SDK can't be had here.
package com.iflytek.cloud;

public class SpeechError extends Exception {
}
