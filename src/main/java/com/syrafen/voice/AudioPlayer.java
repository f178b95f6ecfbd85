/*
 * Plays raw 16 kHz mono 16-bit PCM files from a fixed folder through a streaming AudioTrack on one
 * background thread. play cancels the current PlaybackTask and queues a new one. The volatile
 * playing flag is set when a task starts and cleared by stop, cancel and release, and it ends both
 * the read loop and the outer loop. Because the outer loop reopens the file after each pass, a
 * clip repeats until playing is cleared.
 */
package com.syrafen.voice;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.syrafen.voice.util.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class AudioPlayer {

    private final static String logTag = AudioPlayer.class.getSimpleName();
    volatile boolean playing = false ;
    private PlaybackTask playbackTask ;

    private AudioTrack audioTrack ;
    private final ExecutorService executor ;

    AudioPlayer() {
        int minBufferSize = AudioTrack.getMinBufferSize(16000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 16000,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM);
        executor = Executors.newSingleThreadExecutor() ;
    }

    void play(String fileName) {
        if(playbackTask != null) {
            // With a single-thread executor, the new task starts only after the cancelled one's
            // run returns.
            playbackTask.cancel();
            playbackTask = null ;
        }
        playbackTask = new PlaybackTask(fileName);
        executor.execute(playbackTask);
    }

    void stop() {
        if(playing) {
            // 停止就绪检测
            playing = false ;
            audioTrack.stop();
            // 控制播放
            if(playbackTask != null) {
                playbackTask.cancel();
                playbackTask = null ;
            }
        }
    }

    void release() {
        playing = false ;
        if(executor != null && !executor.isShutdown()) {
            // shutdownNow interrupts the worker; the track is then released and cannot be used
            // again.
            executor.shutdownNow();
        }
        if(audioTrack != null) {
            audioTrack.stop();
            audioTrack.release();
        }
    }

    final class PlaybackTask implements Runnable {

        private String fileName ;
        private volatile Thread worker ;

        PlaybackTask(String fileName) {
            this.fileName = fileName ;
        }

        final void cancel() {
            playing = false ;
            Thread t = worker ;
            if(t != null) {
                t.interrupt();
            }
        }

        @Override
        public final void run() {
            worker = Thread.currentThread();
            // 播放就绪
            playing = true ;
            // 创建时主动删除临时文件
            File file = new File("/sdcard/Download/voice/", "temp.pcm");
            // Deletes a leftover temp.pcm in the voice folder; the clip itself is the file named
            // by fileName.
            if(file.exists()) {
                file.delete();
            }

            FileInputStream is = null ;
            try {
                // 开始播放
                audioTrack.play();
                // 循环读取文件并播放 直到停止
                while(playing) {
                    is = new FileInputStream(new File("/sdcard/Download/voice/", fileName));
                    byte[] buffer = new byte[2048] ;
                    // available() reaching 0 marks the end of this file, so the inner loop is one
                    // pass; 2048 bytes is 1024 16-bit samples.
                    while(playing && is.available() > 0) {
                        int len = is.read(buffer, 0, 2048) ;
                        if(len > 0) {
                            // In stream mode write blocks until the data is queued, which paces
                            // the loop to playback speed.
                            audioTrack.write(buffer, 0, len);
                        }
                    }
                    // Closing after each pass lets the next pass reopen from the start; the
                    // finally close covers an exception mid-pass.
                    IOUtils.closeSteam(is);
                }
                // 播放结束
                audioTrack.stop();
            }catch (IOException e) {
                e.printStackTrace();
            }finally {
                IOUtils.closeSteam(is);
            }
        }
    }
}
