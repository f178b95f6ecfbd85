/*
 * Turns text into speech and plays it. synthesize names a timestamped .pcm file and queues a
 * SynthesisTask on a single-thread executor. The task gets Base64 PCM from the native chirp
 * synthesizer, decodes it, writes it to the voice folder and posts message 1 to a Handler, which
 * hands the file name to AudioPlayer.play unless release has run. stopPlayback interrupts
 * synthesis and stops the player; release shuts down the executor, releases the player and drops
 * queued messages.
 */
package com.syrafen.voice;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Base64;

import com.syrafen.voice.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.sytario.chirp.DirectorChirp;

public final class VoiceSynthesizer {

    private static final String logTag = VoiceSynthesizer.class.getSimpleName() ;
    static {
        System.loadLibrary("chirp_generator");
    }

    // chirp 语音合成器
    private DirectorChirp synthesizer ;
    private AudioPlayer player ;
    private SynthesisTask synthesisTask ;
    private boolean released ;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            // Skips messages still arriving after release, since the player is released by then.
            if (released) {
                return;
            }
            switch (msg.what) {
                case 1:
                    player.play((String) msg.obj);
                    break;
            }
        }
    } ;

    private ExecutorService executor = Executors.newSingleThreadExecutor();
    public VoiceSynthesizer() {
        final File dir = new File("/sdcard/Download/voice/");
        if(!dir.exists()) {
            dir.mkdirs() ;
        }else {
            // An existing folder is emptied on the executor, so the clear runs before any queued
            // synthesis and cannot remove a file being written.
            executor.execute(new Runnable() {
                @Override
                public final void run() {
                    FileUtils.clearDirectory(dir);
                }
            });
        }
        synthesizer = new DirectorChirp();
        synthesizer.init_system("/sdcard/Download/voice/", 16000);
        player = new AudioPlayer();
    }

    private void startSynthesis(String text, String fileName) {
        if(synthesisTask != null) {
            // Interrupt only sets a flag; the old task still runs and is kept from posting only if
            // it sees the flag at its final check.
            synthesisTask.interruptThread();
            synthesisTask = null ;
        }
        synthesisTask = new SynthesisTask(text, fileName);
        executor.execute(synthesisTask);
    }

    public final void stopPlayback() {
        // 打断合成线程
        if(synthesisTask != null) {
            synthesisTask.interruptThread();
            synthesisTask = null ;
        }
        // 停止播放
        player.stop();
    }

    public final void synthesize(@NonNull String text) {
        long currentTime = System.currentTimeMillis();
        // Two calls in the same millisecond share a name; run then empties the file before
        // writing.
        String fileName = currentTime + ".pcm";
        startSynthesis(text, fileName);
    }

    public final void release() {
        released = true ;
        if(executor != null && ! executor.isShutdown()) {
            executor.shutdownNow();
        }

        player.release();
        // remove all msg
        handler.removeCallbacksAndMessages(null);
    }

    private final class SynthesisTask implements Runnable {

        private String text ;
        private String fileName ;
        private File outputFile ;
        private volatile Thread worker ;

        SynthesisTask(String text, String fileName) {
            this.text = text ;
            this.fileName = fileName ;
            outputFile = new File("/sdcard/Download/voice/", fileName);
        }

        void interruptThread() {
            Thread t = worker ;
            if (t != null) {
                t.interrupt();
            }
        }

        @Override
        public final void run() {
            worker = Thread.currentThread();
            // The file is recreated empty because writeBytes appends; otherwise a reused name
            // would hold two clips.
            if(outputFile.exists()){
                // 清空文件
                outputFile.delete();
                try {
                    outputFile.createNewFile() ;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // 合成结果为 Base64 编码的音频数据
            String base64Str = synthesizer.get_pcm_base64_data(text);

            byte[] buffer = Base64.decode(base64Str, Base64.DEFAULT);

            // A task that was interrupted before this check, or whose write failed, never reaches
            // the player.
            if (!FileUtils.writeBytes(buffer, outputFile, true) || Thread.currentThread().isInterrupted()) {
                return;
            }
            // 通知主线程播放合成好的文件
            Message msg = handler.obtainMessage(1);
            msg.obj = fileName ;
            handler.sendMessage(msg);
        }
    }
}
