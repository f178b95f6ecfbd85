package com.rallerio.view.Activity.loudspeaker.callback;

import com.rallerio.bean.loudspeaker.BindingAndUnBinding;

/**
 * Receives BindingAndUnBinding results, separately for unbinding and rebinding.
 */
public interface BindingListener {

    void onUnbound(BindingAndUnBinding result);

    void onRebound(BindingAndUnBinding result);
}
